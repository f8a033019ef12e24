package com.android.billingclient.api;

/** Test code only: makes the billing stand-in answer with one paid purchase, or unpaid again. */
public final class Paid {

    public static void set(boolean paid) throws Exception {
        BillingClient.paidForTests.clear();
        if (paid) {
            BillingClient.paidForTests.add(new Purchase("{\"purchaseToken\": \"test-token\"}", ""));
        }
    }
}
