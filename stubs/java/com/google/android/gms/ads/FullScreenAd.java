// Stand-in for Google Mobile Ads (not served by any registry here): what showing any full-screen ad does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class FullScreenAd {
    private FullScreenAd() {
    }

    /**
     * On the main thread: showed, impression, the reward (for a rewarded ad, else null), then
     * dismissed, as when the user watches to the end and closes the ad.
     */
    public static void show(String kind, FullScreenContentCallback callback, Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("[ad] " + kind + " shown");
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
