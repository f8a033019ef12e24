// Stand-in for Google Mobile Ads (not served by any registry here): a banner view; it loads nothing over the network, reports each load as loaded
// and then shows an "Ad" label as its content. With no network connected a load fails, as a request that cannot go out does, after a second.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The banner takes the size's height.
     */
    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    @SuppressWarnings("deprecation")
    public void loadAd(AdRequest adRequest) {
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (destroyed) {
                    return;
                }
                System.out.println("[ad] banner failed " + adUnitId);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("Network error"));
                }
            }, 1000);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            System.out.println("[ad] banner shown " + adUnitId);
            TextView content = new TextView(getContext());
            content.setText("Ad");
            removeAllViews();
            addView(content);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Ends the banner: its content goes, and a load under way reports nothing. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
