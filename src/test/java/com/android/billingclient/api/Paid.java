package com.android.billingclient.api;

import org.json.JSONException;

/** Test-only: makes the billing stand-in report an owned, unacknowledged purchase of a product, or none again. */
public final class Paid {
    private Paid() {
    }

    public static void own(String sku) throws JSONException {
        BillingClient.owned.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":1,\"purchaseToken\":\"t\"}", ""));
    }

    public static void clear() {
        BillingClient.owned.clear();
    }
}
