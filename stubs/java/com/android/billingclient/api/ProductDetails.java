// Stand-in for Google Play Billing (not served by any registry here): a product with its subscription offers, as read from billing-catalogue.json.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    String productId;
    String productType;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class SubscriptionOfferDetails {
        private String offerToken;
        private PricingPhases pricingPhases;

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private String formattedPrice;
        private String billingPeriod;

        public String getFormattedPrice() {
            return formattedPrice;
        }

        /**
         * An ISO 8601 period such as P1W.
         */
        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
