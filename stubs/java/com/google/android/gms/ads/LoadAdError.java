// Stand-in for Google Mobile Ads (not served by any registry here): a failed ad load (the stand-in's loads do not fail).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
