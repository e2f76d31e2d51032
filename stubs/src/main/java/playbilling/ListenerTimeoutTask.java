package playbilling;

import java.util.ArrayList;

/** Stand-in for the Play Billing library's timeout of a details query: answers the listener with a timeout. */
public class ListenerTimeoutTask implements Runnable {
    private final PlayBillingClient client;
    private final Object listener;

    public ListenerTimeoutTask(PlayBillingClient client, Object listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.log(24, 7, BillingOutcomes.SERVICE_TIMEOUT);
        if (listener instanceof ProductDetailsListener) {
            ((ProductDetailsListener) listener).onProductDetailsResponse(BillingOutcomes.SERVICE_TIMEOUT, new ArrayList<>());
        } else {
            ((SkuDetailsListener) listener).onSkuDetailsResponse(BillingOutcomes.SERVICE_TIMEOUT, null);
        }
    }
}
