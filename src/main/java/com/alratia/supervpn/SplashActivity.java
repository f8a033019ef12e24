/*
 * Routes a fresh launch to the main page or the privacy page, optionally showing an ad first.
 * initData creates a handler bound weakly to the activity and starts a remote config fetch, whose
 * ad_config JSON is copied into the ad-config DataStore. Each onResume calls loadAd. With privacy
 * agreed, loadAd arms a 3000 ms timer that opens MainActivity and asks the application for an ad;
 * an ad that arrives cancels the timer and opens MainActivity once it has been shown. Without
 * agreement, only a 1000 ms timer to the privacy page is armed.
 */
package com.alratia.supervpn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.alratia.supervpn.common.base.ui.activity.BaseActivity;
import com.alratia.supervpn.common.utils.DataStoreUtilsKt;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.SpHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class SplashActivity extends BaseActivity {
  private handler.WeekHandler weekHandler;

  /**
   * This becomes true when the single ad retry runs. Nothing here sets it back to false, so later
   * failures are not retried, even after a later resume.
   */
  private boolean reload;

  /**
   * This is the what code of the delayed open-page message; removing messages by this code is how
   * a loaded ad cancels the timed navigation.
   */
  private final int MESSAGE_OPEN_LOCATION_PAGE = 3000;
  private final long TIME_DELAY_OPEN_MAIN_PAGE = 3000;
  private final long TIME_DELAY_OPEN_PRIVACY_PAGE = 1000;
  private boolean adLoaded;

  public final boolean getAdLoaded() {
    return this.adLoaded;
  }

  public final void setAdLoaded(boolean flag) {
    this.adLoaded = flag;
  }

  /**
   * Runs when the fetch finishes. A failed task or an empty ad_config returns before any write.
   * Missing keys are stored with the defaults false or 0, so JSON lacking adLaunchSwitch switches
   * that ad off.
   */
  private static final void handleAdConfigComplete(FirebaseRemoteConfig remoteConfig, SplashActivity splashActivity, Task task) {
    if (task.isSuccessful()) {
      try {
        String adConfigJson = remoteConfig.getString("ad_config");
        if (adConfigJson.length() == 0)
          return;
        LogUtil.INSTANCE.d("tag_ad", adConfigJson);
        // A string that is not a JSON object throws here, before any DataStore write, and the
        // catch below only prints it.
        JSONObject json = new JSONObject(adConfigJson);
        DataStore<Preferences> adConfig = DataStoreUtilsKt.getAdConfig(splashActivity);
        boolean launchSwitch = json.optBoolean("adLaunchSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adLaunchSwitch", launchSwitch);
        boolean mainTopSwitch = json.optBoolean("adMainTopSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adMainTopSwitch", mainTopSwitch);
        boolean backgroundToFrontSwitch = json.optBoolean("adBackgroundToFrontSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adBackgroundToFrontSwitch", backgroundToFrontSwitch);
        boolean stopVpnSwitch = json.optBoolean("adStopVPNSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adStopVPNSwitch", stopVpnSwitch);
        boolean startVpnSwitch = json.optBoolean("adStartVPNSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adStartVPNSwitch", startVpnSwitch);
        boolean reportBottomSwitch = json.optBoolean("adReportBottomSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adReportBottomSwitch", reportBottomSwitch);
        boolean helpBottomSwitch = json.optBoolean("adHelpBottomSwitch", false);
        DataStoreUtilsKt.putData(adConfig, "adHelpBottomSwitch", helpBottomSwitch);
        int launchInterval = json.optInt("adLaunchInterval", 0);
        DataStoreUtilsKt.putData(adConfig, "adLaunchInterval", launchInterval);
        int backgroundToFrontInterval = json.optInt("adBackgroundToFrontInterval", 0);
        DataStoreUtilsKt.putData(adConfig, "adBackgroundToFrontInterval", backgroundToFrontInterval);
        int startVpnInterval = json.optInt("adStartVPNInterval", 0);
        DataStoreUtilsKt.putData(adConfig, "adStartVPNInterval", startVpnInterval);
        int stopVpnInterval = json.optInt("adStopVPNInterval", 0);
        DataStoreUtilsKt.putData(adConfig, "adStopVPNInterval", stopVpnInterval);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  public final int getMESSAGE_OPEN_LOCATION_PAGE() {
    return this.MESSAGE_OPEN_LOCATION_PAGE;
  }

  public final long getTIME_DELAY_OPEN_MAIN_PAGE() {
    return this.TIME_DELAY_OPEN_MAIN_PAGE;
  }

  public final long getTIME_DELAY_OPEN_PRIVACY_PAGE() {
    return this.TIME_DELAY_OPEN_PRIVACY_PAGE;
  }

  public final boolean getReload() {
    return this.reload;
  }

  public final void setReload(boolean flag) {
    this.reload = flag;
  }

  private final void getAdConfig() {
    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    // The activity-scoped overload drops the listener when the activity stops, so a fetch that
    // finishes after the splash closes writes nothing.
    remoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> handleAdConfigComplete(remoteConfig, this, task));
  }

  public final void gotoMapPage() {
    loadAd();
  }

  public int setLayoutId() {
    return R.layout.activity_splash;
  }

  public void initData(Bundle bundle) {
    // The handler holds the activity through a WeakReference. doMessage rereads agreePrivacy when
    // the timer fires, so the destination reflects the value at that moment rather than when the
    // timer was armed.
    this.weekHandler = new handler.WeekHandler(new WeakReference<>(this)) {
      public void doMessage(Message message) {
        if (message.what == SplashActivity.this.getMESSAGE_OPEN_LOCATION_PAGE())
          if (SpHelper.INSTANCE.find("agreePrivacy")) {
            SplashActivity.this.openMainActivity();
          } else {
            SplashActivity.this.openPrivacyActivity();
          }
      }
    };
    getAdConfig();
  }

  public void initViews() {}

  public boolean isAutoRequestPermission() {
    return false;
  }

  public void onDestroy() {
    // A page that is left opens nothing later: the pending open-page message and ad retry go.
    if (this.weekHandler != null)
      this.weekHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void onResume() {
    super.onResume();
    gotoMapPage();
  }

  public final void openMainActivity() {
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  public final void openPrivacyActivity() {
    startActivity(new Intent(this, PrivacyActivity.class));
    finish();
  }

  public void runWithAllPermissions() {
    gotoMapPage();
  }

  /**
   * A worked failure path: an ad fails just after a resume, and the retry at 1000 ms re-arms the
   * 3000 ms timer. Without an ad, MainActivity therefore opens near 4000 ms, and a second failure
   * is not retried.
   */
  public final void loadAd() {
    if (SpHelper.INSTANCE.find("agreePrivacy")) {
      if (this.weekHandler != null) {
        // Removing the message first keeps a single pending one when loadAd runs again from a
        // resume or the retry.
        this.weekHandler.removeMessages(this.MESSAGE_OPEN_LOCATION_PAGE);
        this.weekHandler.sendEmptyMessageDelayed(this.MESSAGE_OPEN_LOCATION_PAGE, this.TIME_DELAY_OPEN_MAIN_PAGE);
      }
      MainApplication.Companion.instance().loadAd(this, new MainApplication.OnLoadAdListener() {
        public void onAdLoadFailed() {
          // Only the first failure schedules a retry, because the runnable sets reload before it
          // calls loadAd again.
          if (!SplashActivity.this.getReload()) {
            if (SplashActivity.this.weekHandler != null)
              SplashActivity.this.weekHandler.postDelayed(new Runnable() {
                public void run() {
                  SplashActivity.this.setReload(true);
                  SplashActivity.this.loadAd();
                }
              }, 1000L);
          }
        }

        public void onAdLoaded() {
          SplashActivity.this.setAdLoaded(true);
          if (SplashActivity.this.weekHandler != null)
            SplashActivity.this.weekHandler.removeMessages(SplashActivity.this.getMESSAGE_OPEN_LOCATION_PAGE());
          MainApplication.Companion.instance().showAdIfAvailable(SplashActivity.this, new MainApplication.OnShowAdCompleteListener() {
            public void onShowAdComplete() {
              // The callback can arrive after the activity is finishing or destroyed, and in that
              // case no second page is started.
              if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed())
                SplashActivity.this.openMainActivity();
            }
          });
          MainApplication.Companion.instance().resetParams();
        }
      });
    } else {
      // Without agreement no ad is requested. doMessage opens the privacy page after 1000 ms,
      // unless agreement has been stored in the meantime.
      if (this.weekHandler != null) {
        this.weekHandler.removeMessages(this.MESSAGE_OPEN_LOCATION_PAGE);
        this.weekHandler.sendEmptyMessageDelayed(this.MESSAGE_OPEN_LOCATION_PAGE, this.TIME_DELAY_OPEN_PRIVACY_PAGE);
      }
    }
  }
}
