// Stand-in for Google Mobile Ads (not served by any registry here): a banner view; it loads nothing over the network, reports each load as loaded
// and then shows an "Ad" label as its content.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;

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

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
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
}
