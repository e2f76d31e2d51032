package playbilling;

import java.util.List;

/** Stand-in for the Play Billing library's product details query. */
public class ProductQuery {
    public final List<Product> products;

    public ProductQuery(Builder builder) {
        // Unlike the library's build(), which rejects a missing or mixed-type product list, this
        // accepts any list unchecked.
        products = builder.products;
    }

    public static class Builder {
        public List<Product> products;
    }

    public static class Product {
        public final String productId;
        public final String productType;

        public Product(Builder builder) {
            productId = builder.productId;
            productType = builder.productType;
        }

        public static class Builder {
            public String productId;
            public String productType;
        }
    }
}
