package playbilling;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Stand-in for the Play Billing library's purchase flow parameters. */
public class FlowParams {
    public final List<SkuDetails> skuDetailsList;
    public final List<ProductParams> productParamsList;

    FlowParams(Builder builder) {
        skuDetailsList = builder.skuDetailsList;
        productParamsList = builder.productParamsList;
    }

    public static class Builder {
        public List<SkuDetails> skuDetailsList;
        public List<ProductParams> productParamsList;

        /**
         * Builds without checks; the library's build throws IllegalArgumentException when no
         * product details are given.
         */
        public FlowParams build() {
            return new FlowParams(this);
        }
    }

    public static class ProductParams {
        public final ProductInfo productDetails;
        public final String offerToken;

        public ProductParams(Builder builder) {
            productDetails = builder.productDetails;
            offerToken = builder.offerToken;
        }

        public static class Builder {
            public ProductInfo productDetails;
            public String offerToken;
        }
    }
}
