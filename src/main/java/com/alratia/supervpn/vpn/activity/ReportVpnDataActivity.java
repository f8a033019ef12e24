/*
 * Shows a finished VPN connection's summary, read from intent extras, along with an adaptive
 * banner ad at the bottom of the screen. initViews binds the views and calls initAdView, which
 * puts a fresh AdView into the container and waits for the first layout pass. onInitLayoutComplete
 * then calls loadBanner with the primary unit. loadBanner does nothing for a stored VIP or when
 * the remote ad switch is off; otherwise it sizes the banner with getAdSize and loads it. A failed
 * load rebuilds the AdView and tries the fallback unit once, a successful payment event hides the
 * container, and onDestroy destroys the AdView.
 */
package com.alratia.supervpn.vpn.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.alratia.supervpn.R;
import com.alratia.supervpn.common.analytics.AnalyticsUtil;
import com.alratia.supervpn.common.base.ui.activity.BaseActivity;
import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.event.GooglePayResultEvent;

import org.greenrobot.eventbus.Subscribe;

public final class ReportVpnDataActivity extends BaseActivity {
    /**
     * Guards the first banner load; because it stays true, an AdView rebuilt after a failed load
     * gets no layout listener and must be loaded directly.
     */
    private boolean initialLayoutComplete;
    /**
     * The only live banner; each initAdView call replaces it.
     */
    private AdView adView;
    private RelativeLayout ad_view_container;

    private ImageView backView;
    private ImageView regionIconView;
    private TextView regionNameView;
    private TextView durationTv;
    private TextView byteInTv;
    private TextView byteOutTv;
    private TextView clientByteInTv;
    private TextView clientByteOutTv;

    @Override
    public int setLayoutId() {
        return R.layout.activity_report_vpn_data;
    }

    /**
     * onEvent can only receive GooglePayResultEvent while this activity is registered with the
     * event bus.
     */
    @Override
    public boolean isRegisterEventbus() {
        return true;
    }

    @Override
    public boolean isAutoRequestPermission() {
        return false;
    }

    /**
     * Ignored once the activity is finishing or destroyed. Being invisible rather than gone, the
     * container still takes up its space.
     */
    @Subscribe
    public final void onEvent(GooglePayResultEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            // A failed payment result leaves the banner as it is.
            if (event.getPayResult()) {
                this.ad_view_container.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initViews() {
        backView = findViewById(R.id.back_view);
        // Guarded because findViewById returns null when the layout lacks the id.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    finish();
                }
            });
        }
        regionIconView = findViewById(R.id.region_icon_view);
        regionNameView = findViewById(R.id.region_name_view);
        durationTv = findViewById(R.id.durationTv);
        byteInTv = findViewById(R.id.byteInTv);
        byteOutTv = findViewById(R.id.byteOutTv);
        clientByteInTv = findViewById(R.id.clintByteInTv);
        clientByteOutTv = findViewById(R.id.clientByteOutTv);
        // Runs after the views are bound, since initAdView looks up the ad container itself.
        initAdView();
        AnalyticsUtil.Companion.getSInstance().stat("connection_report_page_show");
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Destroying the AdView before super releases the ad's resources while the activity still
        // exists.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void runWithAllPermissions() {

    }

    @Override
    public void loadViewsData() {
        // Each view is null-checked, and getStringExtra gives null for a missing key, which
        // setText shows as empty text.
        if (this.regionNameView != null) {
            this.regionNameView.setText(getIntent().getStringExtra("name"));
        }
        if (this.durationTv != null) {
            this.durationTv.setText(getIntent().getStringExtra("duration"));
        }
        if (this.byteInTv != null) {
            this.byteInTv.setText(getIntent().getStringExtra("byteIn"));
        }
        if (this.byteOutTv != null) {
            this.byteOutTv.setText(getIntent().getStringExtra("byteOut"));
        }
        String connectId = getIntent().getStringExtra("connectId");
        String uname = getIntent().getStringExtra("uname");
        String address = getIntent().getStringExtra("address");
        String icon = getIntent().getStringExtra("icon");
        long totalByteInToByte = getIntent().getLongExtra("totalByteInToByte", 0L);
        long totalByteOutToByte = getIntent().getLongExtra("totalByteOutToByte", 0L);
        // The icon is loaded only for a non-null, non-empty URL, so a missing icon keeps the
        // layout's default image.
        if (icon != null && icon.length() != 0) {
            Glide.with(this).load(icon).into(this.regionIconView);
        }
    }

    /**
     * Loads into the current AdView, so callers must run initAdView first; on the retry path the
     * new AdView has no unit id yet.
     */
    private final void loadBanner(String adUnitId) {
        SpHelper helper = SpHelper.INSTANCE;
        boolean isVip;
        // The VIP flag counts only when the key exists in SharedPreferences; otherwise the user is
        // treated as non-VIP and may see ads.
        if (!helper.find("isVip")) {
            isVip = false;
        } else {
            SharedPreferences sp = helper.getSp();
            isVip = sp.getBoolean("isVip", false);
        }
        if (isVip) {
            return;
        }
        // The ad config switch defaults to false, so no banner loads until the config stores true.
        boolean adSwitch = DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(this), "adReportBottomSwitch", Boolean.FALSE).booleanValue();
        if (!adSwitch) {
            return;
        }
        AdView adView = this.adView;
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(getAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp, which the adaptive banner API takes.
     */
    private final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = this.ad_view_container.getWidth();
        // A width of zero means the container has not been measured yet, so the full screen width
        // is used instead.
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) outMetrics.widthPixels;
        }

        // For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Static and given the activity so that the layout listener lambda has one fixed entry point.
     */
    public static void onInitLayoutComplete(ReportVpnDataActivity activity) {
        // The flag is never reset, so later layout passes do not load a second time.
        if (!activity.initialLayoutComplete) {
            activity.initialLayoutComplete = true;
            activity.loadBanner("YOUR_REPORT_BANNER_AD_UNIT_ID");
        }
    }

    /**
     * Always builds a new AdView, destroying the earlier one, and empties the container first, so
     * only one banner is ever attached. The load waits for a layout pass so that getAdSize can read
     * a real container width.
     */
    public final void initAdView() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        this.adView = new AdView(this);
        this.ad_view_container = findViewById(R.id.ad_container);
        // Emptying the container first keeps the rebuilt AdView from sitting beside the destroyed
        // one.
        this.ad_view_container.removeAllViews();
        this.ad_view_container.addView(this.adView);
        // Load the banner only once, after the container has been laid out and its width is known
        if (!this.initialLayoutComplete) {
            this.ad_view_container.getViewTreeObserver().addOnGlobalLayoutListener(() -> onInitLayoutComplete(this));
        }
        adView.setAdListener(new AdListener() {
            public void onAdClicked() {
                LogUtil.INSTANCE.d("tag_ad", "adView->onAdClicked");
            }

            public void onAdClosed() {
                LogUtil.INSTANCE.d("tag_ad", "adView->onAdClosed");
            }

            // Rebuilds the AdView and loads the fallback unit directly, because the layout
            // listener will not trigger another load. A failed fallback unit ends the tries.
            public void onAdFailedToLoad(LoadAdError adError) {
                LogUtil.INSTANCE.d("tag_ad", "adView->onAdFailedToLoad -- " + adError);
                // Here adView is the activity's field, which is the AdView that just failed,
                // because no rebuild has happened yet at this point.
                if ("YOUR_REPORT_BANNER_FALLBACK_AD_UNIT_ID".equals(adView.getAdUnitId())) {
                    return;
                }
                initAdView();
                loadBanner("YOUR_REPORT_BANNER_FALLBACK_AD_UNIT_ID");
            }

            public void onAdImpression() {
                LogUtil.INSTANCE.d("tag_ad", "adView->onAdImpression");
            }

            public void onAdLoaded() {
                LogUtil.INSTANCE.d("tag_ad", "adView->onAdLoaded");
            }

            public void onAdOpened() {
                LogUtil.INSTANCE.d("tag_ad", "adView->onAdOpened");
            }
        });
    }

}
