// Stand-in for Google Play Billing (not served by any registry here): a billing client that takes no payment.
// Setup succeeds, product details come from billing-catalogue.json on the class path, the
// purchase flow answers USER_CANCELED with no purchase and purchase queries return none. Only a
// test can make it paid, by adding purchases to the package-private list paidForTests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    /**
     * Written by tests only: the purchases the flow and the queries answer with.
     */
    static final List<Purchase> paidForTests = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Answers with the catalogue entries whose id and type match the asked products.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        ProductDetails[] catalogue = new Gson().fromJson(new InputStreamReader(BillingClient.class.getResourceAsStream("/billing-catalogue.json")), ProductDetails[].class);
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : catalogue) {
                if (details.productId.equals(product.productId) && details.productType.equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(paidForTests);
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * No history is kept.
     */
    public void queryPurchaseHistoryAsync(String productType, PurchaseHistoryResponseListener responseListener) {
        post(() -> responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /**
     * An offer token that is not one of its product's offers is a developer error. Otherwise the
     * flow starts and the listener hears USER_CANCELED with no purchase (or OK with the test
     * purchases).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            if (item.productDetails.getSubscriptionOfferDetails().stream().noneMatch(offer -> offer.getOfferToken().equals(item.offerToken))) {
                return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Unknown offer token " + item.offerToken);
            }
        }
        List<Purchase> purchases = new ArrayList<>(paidForTests);
        post(() -> listener.onPurchasesUpdated(purchases.isEmpty()
                ? new BillingResult(BillingResponseCode.USER_CANCELED, "No payment taken")
                : new BillingResult(BillingResponseCode.OK, ""), purchases.isEmpty() ? null : purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = owned(params.purchaseToken);
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = owned(params.purchaseToken);
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult owned(String purchaseToken) {
        for (Purchase purchase : paidForTests) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return new BillingResult(BillingResponseCode.OK, "");
            }
        }
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Not owned: " + purchaseToken);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String SUBS = "subs";
    }
}
