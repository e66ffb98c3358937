package com.android.vending.billing.util;

/** Stand-in for Play billing: a purchased item. The stand-in's purchase flow never makes one. */
public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
