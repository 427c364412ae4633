// Stand-in for Play Billing's v1 SkuDetails: a product's id and price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Takes id and price directly, unlike Play Billing, which builds SkuDetails from the store's
     * JSON.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
