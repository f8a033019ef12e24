// Stand-in for Google Play Billing (not served by any registry here): a past purchase (the stand-in keeps no history).
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
}
