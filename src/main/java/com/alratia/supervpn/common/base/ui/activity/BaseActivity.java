/*
 * Supplies a shared activity skeleton with location-permission handling. onCreate hides the title,
 * lets a subclass read the launching intent, and sets a common root that holds the subclass
 * layout. It then calls initData, initViews and loadViewsData in that order and can register with
 * EventBus. When isAutoRequestPermission is true, each onStart asks for location access but
 * requires GPS to be on first. The permission result either shows a settings dialog or calls
 * runWithAllPermissions.
 */
package com.alratia.supervpn.common.base.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alratia.supervpn.R;
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog;
import com.alratia.supervpn.common.utils.LocationUtil;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.PermissionUtil;
import com.alratia.supervpn.common.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
  private final String TAG = BaseActivity.class.getSimpleName();

  private RelativeLayout layoutBaseRoot;

  private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

  private final String[] mPermissionsArray = new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };

  private CommonDialog gpsDialog;

  private final boolean hasPermission() {
    // Both fine and coarse location must be granted.
    return (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED);
  }

  public boolean hasAllPermissions() {
    return (hasPermission() && LocationUtil.INSTANCE.isGPSEnable());
  }

  public boolean isRegisterEventbus() {
    return false;
  }

  public abstract int setLayoutId();

  public abstract void initData(Bundle bundle);

  public abstract void initViews();

  public boolean isAutoRequestPermission() {
    return false;
  }

  public void runWithAllPermissions() {}

  public void loadViewsData() {}

  public void onClick(View v) {
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This call must come before setContentView, because the framework rejects window features
    // requested after the content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Intent intent = getIntent();
    preShowActivity(intent);
    // The base root is set first, and initBaseView inflates the subclass layout from setLayoutId
    // into it. As a result, initData and initViews can already find the subclass's views.
    setContentView(R.layout.activity_base);
    initBaseView();
    initData(savedInstanceState);
    initViews();
    loadViewsData();
    // Registration comes after setup, so events reach only an initialized activity. onDestroy
    // unregisters under the same flag, so that flag must not change during the activity's life.
    if (isRegisterEventbus())
      EventBus.getDefault().register(this);
  }

  public void onDestroy() {
    if (isRegisterEventbus())
      EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void onPause() {
    super.onPause();
  }

  public void onResume() {
    super.onResume();
    LogUtil.INSTANCE.d(this.TAG, " BaseActivity onResume");
  }

  public void onStart() {
    super.onStart();
    LogUtil.INSTANCE.d(this.TAG, "onStart");
    // This runs on every start, so returning from settings or from the GPS screen asks again.
    if (isAutoRequestPermission())
      requestAppPermissions();
  }

  public void onStop() {
    super.onStop();
    LogUtil.INSTANCE.d(this.TAG, " BaseActivity onStop");
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results for other request codes are ignored, as are the empty arrays delivered when a
    // request is interrupted.
    if (!isFinishing() && permissions.length != 0 && requestCode == this.REQUEST_CODE_ASK_PERMISSIONS && grantResults.length > 0) {
      boolean hasAllPermissionsGranted = true;
      // Only the first permission's rationale is checked; when it returns false, the
      // neverAskLocationPermissionAgain flag is stored as true.
      boolean shouldShowPermision = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
      if (!shouldShowPermision)
        SpHelper.INSTANCE.put("neverAskLocationPermissionAgain", true);
      int length = grantResults.length,
              j;
      // j advances only on grants. The first denial shows one settings dialog and breaks, which
      // skips runWithAllPermissions; with results {granted, denied}, j stops at 1.
      for (j = 0; j < length; ) {
        if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
          hasAllPermissionsGranted = false;
          (new CommonDialog(this)).titleText(R.string.notice_text)
                  .messageText(R.string.permission_forbidden)
                  .cancelVisibility(View.GONE)
                  .okListener(new CommonDialog.OkListener() {
                    public void onClick() {
                      PermissionUtil.INSTANCE.goSetting(BaseActivity.this);
                    }
                  })
                  .show();
          break;
        } else {
          j++;
        }
      }
      if (hasAllPermissionsGranted)
        runWithAllPermissions();
    }
  }

  public void preShowActivity(Intent intent) {
  }

  public final void requestAppPermissions() {
    // GPS takes priority. With GPS off, the lazily created dialog is reused and no permission
    // request is made, so permissions are requested on a later start once GPS is on.
    if (!LocationUtil.INSTANCE.isGPSEnable()) {
      if (this.gpsDialog == null) {
        this.gpsDialog = new CommonDialog(this)
                .titleText(R.string.notice_text)
                .messageText(R.string.permission_forbidden)
                .cancelVisibility(View.GONE)
                .okListener(new CommonDialog.OkListener() {
                  public void onClick() {
                    LocationUtil.INSTANCE.openGPS(BaseActivity.this);
                  }
                });
      }
      this.gpsDialog.show();
      return;
    }
    ActivityCompat.requestPermissions(this, this.mPermissionsArray, this.REQUEST_CODE_ASK_PERMISSIONS);
  }

  public void initBaseView() {
    this.layoutBaseRoot = findViewById(R.id.layout_base_root);
    this.layoutBaseRoot.setFitsSystemWindows(true);
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    // Passing the root attaches the inflated layout to it and lays it out with the root's layout
    // parameters.
    layoutInflater.inflate(setLayoutId(), this.layoutBaseRoot);
  }
}
