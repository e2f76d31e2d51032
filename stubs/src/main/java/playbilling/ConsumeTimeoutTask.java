package playbilling;

import billing.BillingTask;

/** Stand-in for the Play Billing library's timeout of a consume: answers the listener with a timeout. */
public class ConsumeTimeoutTask implements Runnable {
    private final PlayBillingClient client;
    private final BillingTask listener;
    private final ConsumeRequest request;

    public ConsumeTimeoutTask(PlayBillingClient client, BillingTask listener, ConsumeRequest request) {
        this.client = client;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        client.log(24, 4, BillingOutcomes.SERVICE_TIMEOUT);
        listener.onConsumeResponse(BillingOutcomes.SERVICE_TIMEOUT, request.purchaseToken);
    }
}
