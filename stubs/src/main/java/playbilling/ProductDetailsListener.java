package playbilling;

import java.util.List;

/** Stand-in for the Play Billing library's product details listener. */
public interface ProductDetailsListener {
    void onProductDetailsResponse(BillingOutcome result, List<ProductInfo> list);
}
