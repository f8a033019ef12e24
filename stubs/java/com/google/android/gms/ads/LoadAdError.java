// Stand-in for Google Mobile Ads (not served by any registry here): a failed ad load (a banner load fails with no network).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
