package playbilling;

import billing.BillingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for the Play Billing library's store calls: a product details query, or a consume. */
public class BillingCall implements Callable<Void> {
    private final PlayBillingClient client;
    private final Object request;
    private final Object listener;

    public BillingCall(PlayBillingClient client, ProductQuery query, ProductDetailsListener listener) {
        this.client = client;
        this.request = query;
        this.listener = listener;
    }

    public BillingCall(PlayBillingClient client, ConsumeRequest request, BillingTask listener) {
        this.client = client;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public Void call() {
        if (request instanceof ProductQuery) {
            List<ProductInfo> list = new ArrayList<>();
            for (ProductQuery.Product product : ((ProductQuery) request).products) {
                String[] offer = client.store.product(product.productId);
                if (offer != null) {
                    list.add(new ProductInfo(product.productId, new ProductInfo.OneTimeOffer(offer[0], offer[1])));
                }
            }
            client.log(0, 7, BillingOutcomes.OK);
            client.resultHandler().post(() -> ((ProductDetailsListener) listener).onProductDetailsResponse(BillingOutcomes.OK, list));
        } else {
            String token = ((ConsumeRequest) request).purchaseToken;
            // Any failed consume becomes ITEM_NOT_OWNED here, while the library passes on the
            // response code the store returns.
            BillingOutcome result = client.store.consume(token) ? BillingOutcomes.OK : BillingOutcomes.ITEM_NOT_OWNED;
            client.log(8, 4, result);
            client.resultHandler().post(() -> ((BillingTask) listener).onConsumeResponse(result, token));
        }
        return null;
    }
}
