// Stand-in for Google Play Billing (not served by any registry here): told how an acknowledge went.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
