package com.alratia.supervpn.vpn.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class PurchaseListener implements PurchasesUpdatedListener {
    /**
     * Passes the billing result and purchase list on to handlePurchases.
     */
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        GooglePay.INSTANCE.handlePurchases(result, purchases);
    }
}
