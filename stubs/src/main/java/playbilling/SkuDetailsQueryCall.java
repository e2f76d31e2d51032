package playbilling;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's SKU details query to the store. */
public class SkuDetailsQueryCall implements Callable<Void> {
    private final PlayBillingClient client;
    private final List<String> skus;
    private final SkuDetailsListener listener;

    public SkuDetailsQueryCall(PlayBillingClient client, String type, List<String> skus, SkuDetailsListener listener) {
        this.client = client;
        // type is ignored, whereas the library queries only SKUs of that type.
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            String[] offer = client.store.product(sku);
            if (offer != null) {
                list.add(new SkuDetails(sku, offer[0]));
            }
        }
        client.log(0, 8, BillingOutcomes.OK);
        client.resultHandler().post(() -> listener.onSkuDetailsResponse(BillingOutcomes.OK, list));
        return null;
    }
}
