package com.android.vending.billing.util;

/** Stand-in for Play billing: an inventory that holds no purchase. */
public class Inventory {

    public boolean hasPurchase(String sku) {
        return false;
    }
}
