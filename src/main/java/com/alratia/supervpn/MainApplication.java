/*
 * Holds the process-wide application object and the app-open ad flow, and sets up analytics, the
 * ads SDK and the HTTP client once at startup. Activity callbacks record the started activity, and
 * a process lifecycle observer tries to show an ad on it whenever the app returns to the
 * foreground. The inner manager loads one ad, keeps it for four hours, and shows it only outside
 * per-path cooldowns read from the ad config store. The companion's static flags are shared by all
 * of these: canShowAd gates foreground ads and isShowingAd blocks overlapping shows.
 */
package com.alratia.supervpn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.alratia.supervpn.common.analytics.AnalyticsUtil;
import com.alratia.supervpn.common.network.HttpClientManager;
import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.SpHelper;

import java.util.Date;
import java.util.Objects;

public final class MainApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final Companion Companion = new Companion();
    private static boolean canShowAd = true;
    private static boolean isShowingAd;
    @SuppressLint("StaticFieldLeak")
    private static MainApplication instance;
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // The singleton is published first so that anything later in startup, or
        // Companion.instance(), can reach it.
        instance = this;

        AnalyticsUtil.Companion.getSInstance().init();

        registerActivityLifecycleCallbacks(this);

        LogUtil.INSTANCE.d("tag_ad", "Google Mobile Ads SDK Version: " + MobileAds.getVersion());
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Process-level observation makes ON_RESUME fire when the whole app returns to the
        // foreground, not on each activity resume.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The manager is created after MobileAds.initialize is called, so it exists before any
        // loadAd or showAdIfAvailable call from an activity.
        appOpenAdManager = new AppOpenAdManager();

        HttpClientManager.Companion.getInstance();
    }

    public final void loadAd(Activity activity,
                             OnLoadAdListener onLoadAdListener) {
        appOpenAdManager.loadAd(activity, onLoadAdListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, only a MainActivity may replace the tracked activity; any other
        // activity start leaves the previous one as the target for the next foreground ad.
        if (!isShowingAd || (activity instanceof MainActivity)) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onMoveToForeground() {
        LogUtil.INSTANCE.d("tag_ad", "onMoveToForeground");
        if (currentActivity != null) {
            Activity activity = currentActivity;
            // The splash path is skipped here because the splash screen shows its own ad through
            // showAdIfAvailable with a listener; canShowAd lets other code suppress the resume ad.
            if (!(activity instanceof SplashActivity) && canShowAd &&
                    DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(this), "adBackgroundToFrontSwitch", false)) {
                appOpenAdManager.showAdIfAvailable(activity);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Replaces the manager, which drops any cached ad, load-in-progress state and failed flag,
     * then starts a fresh load with the application context and no listener.
     */
    public final void resetParams() {
        appOpenAdManager = new AppOpenAdManager();
        appOpenAdManager.loadAd(this, null);
    }

    public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public interface OnLoadAdListener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public static MainApplication instance() {
        return Companion.instance();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Throws NullPointerException if called before onCreate has stored the instance.
         */
        public final MainApplication instance() {
            MainApplication application = instance;
            Objects.requireNonNull(application);
            return application;
        }

        public final boolean getCanShowAd() {
            return canShowAd;
        }

        public final void setCanShowAd(boolean flag) {
            canShowAd = flag;
        }

        public final boolean isShowingAd() {
            return isShowingAd;
        }

        public static void setShowingAd(boolean flag) {
            isShowingAd = flag;
        }
    }

    public final class AppOpenAdManager {
        private boolean isLoadFailed;
        AppOpenAd appOpenAd;
        boolean isLoadingAd;
        long loadTime;

        /**
         * Does nothing while a load is running or a cached ad is still fresh, when both ad
         * switches are off, or when the stored isVip flag is true. In those cases the listener is
         * never called, so callers must not wait on it.
         */
        public final void loadAd(Context context, OnLoadAdListener onLoadAdListener) {
            if (!this.isLoadingAd && !isAdAvailable()) {
                if (DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adLaunchSwitch", false)
                        || DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adBackgroundToFrontSwitch", false)) {
                    SpHelper helper = SpHelper.INSTANCE;
                    boolean isVip = false;
                    if (helper.find("isVip")) {
                        SharedPreferences sp = helper.getSp();
                        isVip = sp.getBoolean("isVip", false);
                    }
                    if (!isVip) {
                        // Set before the request so a second call arriving before either callback
                        // returns early instead of starting a parallel load.
                        this.isLoadingAd = true;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // After a failed load the other ad unit is requested
                        AppOpenAd.load(context, isLoadFailed() ? "ca-app-pub-0000000000000000/0000000001" : "ca-app-pub-0000000000000000/0000000002", adRequest, 1, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override 
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                AppOpenAdManager.this.isLoadingAd = false;
                                LogUtil.INSTANCE.d("tag_ad", "onAdFailedToLoad: " + loadAdError.getMessage());
                                AppOpenAdManager.this.setLoadFailed(true);
                                if (onLoadAdListener != null) {
                                    onLoadAdListener.onAdLoadFailed();
                                }
                            }

                            @Override 
                            public void onAdLoaded(AppOpenAd ad) {
                                AppOpenAdManager.this.appOpenAd = ad;
                                AppOpenAdManager.this.isLoadingAd = false;
                                // The load timestamp starts the four-hour freshness window checked
                                // by isAdAvailable.
                                AppOpenAdManager.this.loadTime = new Date().getTime();
                                LogUtil.INSTANCE.d("tag_ad", "onAdLoaded.");
                                if (onLoadAdListener != null) {
                                    onLoadAdListener.onAdLoaded();
                                }
                            }
                        });
                    }
                }
            }
        }

        /**
         * A null ad means none is loaded or the last one was already shown; an ad older than four
         * hours counts as unavailable and is replaced on the next load.
         */
        private boolean isAdAvailable() {
            return this.appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // 3,600,000 ms is one hour, so numHours = 4 gives a 14,400,000 ms window.
            return new Date().getTime() - this.loadTime < 3600000 * numHours;
        }

        public final boolean isLoadFailed() {
            return this.isLoadFailed;
        }

        public final void setLoadFailed(boolean z) {
            this.isLoadFailed = z;
        }

        public final void showAdIfAvailable(Activity activity) {
            showAdIfAvailable(activity, new OnShowAdCompleteListener() { 
                @Override 
                public void onShowAdComplete() {
                }
            });
        }

        /**
         * The listener is called exactly once on every path except the already-showing one: at
         * once when skipped, otherwise after the ad is dismissed or fails to show.
         */
        public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            if (Companion.isShowingAd()) {
                LogUtil.INSTANCE.d("tag_ad", "The app open ad is already showing.");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Intervals are in seconds, last-show times in milliseconds
            if (activity instanceof SplashActivity) {
                // Example: last show at 1,000,000 ms, interval 30, now 1,029,999 ms gives 29,999 /
                // 1000 = 29 < 30, so the show is skipped. With the defaults (last show 0, interval
                // 0) the check never blocks.
                if ((currentTimeMillis - DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adLaunchLastShow", 0L)) / 1000 < DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adLaunchInterval", 0)) {
                    LogUtil.INSTANCE.d("tag_ad", "reach interval limit.");
                    onShowAdCompleteListener.onShowAdComplete();
                    return;
                }
            } else if ((currentTimeMillis - DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adBackgroundToFrontLastShow", 0L)) / 1000 < DataStoreUtilsKt.getData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adBackgroundToFrontInterval", 0)) {
                LogUtil.INSTANCE.d("tag_ad", "reach interval limit.");
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            // The caller is released at once instead of waiting, and a load is started so a later
            // show can succeed.
            if (!isAdAvailable()) {
                LogUtil.INSTANCE.d("tag_ad", "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity, null);
                return;
            }
            LogUtil.INSTANCE.d("tag_ad", "Will show ad.");
            this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() { 
                @Override 
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An app-open ad can be shown only once, so both end callbacks clear it, reset
                    // the shared flag and preload the next ad.
                    AppOpenAdManager.this.appOpenAd = null;
                    Companion.setShowingAd(false);
                    LogUtil.INSTANCE.d("tag_ad", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    onShowAdCompleteListener.onShowAdComplete();
                    AppOpenAdManager.this.loadAd(activity, null);
                }

                @Override 
                public void onAdDismissedFullScreenContent() {
                    AppOpenAdManager.this.appOpenAd = null;
                    Companion.setShowingAd(false);
                    LogUtil.INSTANCE.d("tag_ad", "onAdDismissedFullScreenContent.");
                    onShowAdCompleteListener.onShowAdComplete();
                    AppOpenAdManager.this.loadAd(activity, null);
                }

                @Override 
                public void onAdShowedFullScreenContent() {
                    LogUtil.INSTANCE.d("tag_ad", "onAdShowedFullScreenContent.");
                    // The last-show time goes to the key that matches the branch used in the
                    // interval check above, so each path keeps its own cooldown.
                    if (activity instanceof SplashActivity) {
                        DataStoreUtilsKt.putData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adLaunchLastShow", System.currentTimeMillis());
                    } else {
                        DataStoreUtilsKt.putData(DataStoreUtilsKt.getAdConfig(MainApplication.this), "adBackgroundToFrontLastShow", System.currentTimeMillis());
                    }
                }
            });
            // The flag is raised before show() so any re-entrant call returns early while the ad
            // is on screen.
            Companion.setShowingAd(true);
            this.appOpenAd.show(activity);
        }
    }
}
