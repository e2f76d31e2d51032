package playbilling;

/** Stand-in for the Play Billing library's product details: id and its one-time offer. */
public class ProductInfo {
    public final String productId;
    private final OneTimeOffer offer;

    public ProductInfo(String productId, OneTimeOffer offer) {
        this.productId = productId;
        this.offer = offer;
    }

    public OneTimeOffer getOneTimeOffer() {
        return offer;
    }

    @Override
    public String toString() {
        // Throws when offer is null; the library's ProductDetails prints its JSON instead.
        return productId + " " + offer.formattedPrice;
    }

    public static class OneTimeOffer {
        public final String formattedPrice;
        public final String offerToken;

        public OneTimeOffer(String formattedPrice, String offerToken) {
            this.formattedPrice = formattedPrice;
            this.offerToken = offerToken;
        }
    }
}
