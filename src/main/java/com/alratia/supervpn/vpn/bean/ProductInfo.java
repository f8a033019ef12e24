/*
 * Pairs one subscription offer from the billing library with a selection flag. The no-argument
 * constructor leaves the offer null and checked false. Unlike the other beans in this package, it
 * is not Serializable.
 */
package com.alratia.supervpn.vpn.bean;

import com.android.billingclient.api.ProductDetails;

public final class ProductInfo {
    private boolean checked;
    private ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails;

    public ProductInfo() {
    }

    public ProductInfo(ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails, boolean checked) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
        this.checked = checked;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final ProductDetails.SubscriptionOfferDetails getSubscriptionOfferDetails() {
        return this.subscriptionOfferDetails;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setSubscriptionOfferDetails(ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }
}
