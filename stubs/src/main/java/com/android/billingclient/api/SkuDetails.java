package com.android.billingclient.api;

/** Stand-in for the Play Billing library's SKU details: product id and formatted price. */
public class SkuDetails {
    public final String sku;
    public final String price;

    /**
     * Takes the id and price directly; the library's constructor parses the SKU JSON string
     * instead.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    @Override
    public String toString() {
        return sku + " " + price;
    }
}
