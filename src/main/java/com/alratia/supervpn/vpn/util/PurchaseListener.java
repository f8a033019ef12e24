package com.alratia.supervpn.vpn.util;

import com.android.billingclient.api.c_2;

import java.util.ArrayList;

import m2.k_2;

public final class PurchaseListener implements k_2 {
    /**
     * Passes the billing result and purchase list on to forwardPurchases.
     */
    public static void a(c_2 result, ArrayList purchases) {
        GooglePay$processPurchases$1$1.forwardPurchases(result, purchases);
    }
}
