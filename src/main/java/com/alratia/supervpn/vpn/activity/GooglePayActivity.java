/*
 * Shows a product's Google Play subscription offers in a two-column list, lets the user check one
 * and starts the purchase. Each onResume shows a connecting dialog and asks the GooglePay
 * singleton to query the product. The answer comes back through onGetProductDetailsSuccess, which
 * builds the adapter list, or through onGetProductDetailsFailed, which only offers a way out.
 * Submit passes the stored ProductDetails and the checked offer's token to launchBilling, and a
 * GooglePayResultEvent from the event bus closes the screen. Ads are switched off from initViews
 * until onDestroy, and leaving always goes through confirmFinish.
 */
package com.alratia.supervpn.vpn.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.alratia.supervpn.MainApplication;
import com.alratia.supervpn.R;
import com.alratia.supervpn.common.base.ui.activity.BaseActivity;
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog;
import com.alratia.supervpn.common.ui.dialog.LoadingDialog;
import com.alratia.supervpn.common.utils.LogUtil;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.adapter.GooglePayAdapter;
import com.alratia.supervpn.vpn.adapter.MyItemDecorator;
import com.alratia.supervpn.vpn.bean.ProductInfo;
import com.alratia.supervpn.vpn.event.GooglePayResultEvent;
import com.alratia.supervpn.vpn.util.GooglePay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.Subscribe;

public final class GooglePayActivity extends BaseActivity implements GooglePayAdapter.Callback, GooglePay.OrderCallback {
    /**
     * Static so the delayed Runnable in loadViewsData can call it; backView must already have been
     * set by initViews.
     */
    private static final void showBackView(GooglePayActivity activity) {
        activity.backView.setVisibility(View.VISIBLE);
    }

    /**
     * A missing isVip key counts as not VIP. Only non-VIP users see the give-up dialog: its cancel
     * button finishes the screen, and no ok listener is attached here. VIP users leave at once.
     */
    private final void confirmFinish() {
        SpHelper helper = SpHelper.INSTANCE;
        boolean isVip = false;
        if (helper.find("isVip")) {
            isVip = helper.getSp().getBoolean("isVip", false);
        }
        if (!isVip) {
            new CommonDialog(this).titleText(R.string.notice_text).cancelText(R.string.dialog_confirm_give_up_give_up).okText(R.string.dialog_confirm_give_up_upgrade_now).messageText(R.string.dialog_confirm_give_up_experience).cancelListener(new CommonDialog.CancelListener() {
                @Override
                public void onClick() {
                    GooglePayActivity.this.finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    /**
     * Does nothing for a finishing activity or a dialog that is not showing. initSubmitingDialog
     * must have run first, because the field is read without a null check.
     */
    private final void dismissSubmitingDialog() {
        if (isFinishing()) {
            return;
        }
        Dialog dialog = this.submitingDialog;
        if (!dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Made non-cancelable so the back key does not close it.
     */
    private final void initSubmitingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        this.submitingDialog = loadingDialog;
        loadingDialog.setContent(R.string.dialog_progress_submiting);
        this.submitingDialog.setCancelable(false);
    }

    /**
     * Does nothing when the adapter is not built yet or nothing is checked. A null offer token on
     * the checked offer throws NullPointerException here.
     */
    private final void onSubmitClick() {
        GooglePayAdapter googlePayAdapter = this.googlePayAdapter;
        ProductInfo checkedProductInfo = googlePayAdapter != null ? googlePayAdapter.getCheckedProductInfo() : null;
        if (checkedProductInfo != null) {
            // The stored ProductDetails is the same object the offers were taken from, so the
            // token belongs to that product.
            GooglePay.INSTANCE.launchBilling(this, this.productDetails, Objects.requireNonNull(checkedProductInfo.getSubscriptionOfferDetails().getOfferToken()));
        }
    }

    private final void showSubmitingDialog() {
        if (isFinishing()) {
            return;
        }
        Dialog dialog = this.submitingDialog;
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Only ever enables the submit button. With no adapter or an empty list, its alpha and enabled
     * state stay as they were.
     */
    public final void checkSubmitStatus() {
        GooglePayAdapter googlePayAdapter = this.googlePayAdapter;
        Collection list = googlePayAdapter != null ? googlePayAdapter.getList() : null;
        if (list != null && !list.isEmpty()) {
            TextView textView = this.submitView;
            textView.setAlpha(1.0f);
            textView.setEnabled(true);
        }
    }

    public final void dismissLoadingDialog() {
        // Any exception, such as one from a window that is already gone, is swallowed and only
        // logged.
        try {
            if (isFinishing()) {
                return;
            }
            Dialog dialog = this.loadingDialog;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.INSTANCE.e("MainFragment", "activity has been destroyed");
        }
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initViews() {
        // Creates every view reference, the adapter and both dialogs, so it must run before
        // loadViewsData, onResume or any dialog method touches them.
        this.titleView = findViewById(R.id.title_view);
        ImageView imageView = findViewById(R.id.back_view);
        this.backView = imageView;
        imageView.setOnClickListener(this);
        TextView textView = findViewById(R.id.submit_tv);
        this.submitView = textView;
        textView.setOnClickListener(this);
        this.recyclerView = findViewById(R.id.recycle_view);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(false);
        }
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.item_list_divider);
        // Throws NullPointerException if the divider drawable cannot be resolved, before any
        // decoration is added.
        Objects.requireNonNull(drawable);
        divider.setDrawable(drawable);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(divider);
        }
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new MyItemDecorator());
        }
        // Two columns, so the offers are laid out in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.layoutManager = gridLayoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        this.googlePayAdapter = new GooglePayAdapter(this, this);
        if (recyclerView != null) {
            recyclerView.setAdapter(this.googlePayAdapter);
        }
        initSubmitingDialog();
        initLoadingDialog();
        // Ads stay disabled for this screen's lifetime; onDestroy turns them back on.
        MainApplication.Companion.setCanShowAd(false);
    }

    @Override
    public void loadViewsData() {
        // Routes product-query results to this activity; onDestroy clears it so the singleton
        // stops pointing at a dead activity.
        GooglePay.INSTANCE.setOrderCallback(this);
        SpHelper helper = SpHelper.INSTANCE;
        boolean isVip = false;
        if (helper.find("isVip")) {
            isVip = helper.getSp().getBoolean("isVip", false);
        }
        if (isVip) {
            ImageView imageView = this.backView;
            // 0 is View.VISIBLE.
            imageView.setVisibility(0);
        } else {
            // Non-VIP users only get the back button after a delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> showBackView(this), 3000L);
        }
    }

    public final void initLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        this.loadingDialog = loadingDialog;
        loadingDialog.setContent(R.string.dialog_progress_connecting);
        this.loadingDialog.setCancelable(false);
    }

    @Override
    public boolean isRegisterEventbus() {
        // onEvent can only be delivered while this activity is registered on the bus.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than back_view and submit_tv are ignored.
        int id = view.getId();
        if (id == R.id.back_view) {
            confirmFinish();
        } else if (id != R.id.submit_tv) {
        } else {
            onSubmitClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops later query results from reaching this destroyed activity.
        GooglePay.INSTANCE.setOrderCallback(null);
        MainApplication.Companion.setCanShowAd(true);
    }

    @Subscribe
    public final void onEvent(GooglePayResultEvent event) {
        // Any result event closes the screen, whatever it carries. The guard avoids calling finish
        // on an activity that is already closing or gone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        finish();
    }

    @Override
    public void onGetProductDetailsFailed() {
        // Closes the connecting dialog shown by onResume before the error dialog appears.
        dismissLoadingDialog();
        // Cancel is hidden. OK closes the screen because there is nothing to buy.
        new CommonDialog(this).titleText(R.string.notice_text).messageText(R.string.network_error).cancelVisibility(View.GONE).okListener(new CommonDialog.OkListener() {
            @Override
            public void onClick() {
                GooglePayActivity.this.finish();
            }
        }).show();
    }

    @Override
    public void onGetProductDetailsSuccess(ProductDetails productDetails) {
        Integer count;
        LogUtil.INSTANCE.d("GooglePayActivity", "onGetProductDetails");
        dismissLoadingDialog();
        // Stored even when null, and read later by onSubmitClick.
        this.productDetails = productDetails;
        ArrayList<ProductInfo> productInfoList = new ArrayList<>();
        if (productDetails != null) {
            List offers = productDetails.getSubscriptionOfferDetails();
            // Only a non-empty offer list reaches the adapter. With null productDetails or no
            // offers, the adapter keeps its previous list.
            if (!(offers != null ? offers.isEmpty() : null).booleanValue()) {
                List offersForSize = productDetails.getSubscriptionOfferDetails();
                if (offersForSize != null) {
                    count = Integer.valueOf(offersForSize.size());
                } else {
                    count = null;
                }
                // Example: three offers give lastIndex 2. The loop visits indices 0, 1 and 2 and
                // builds checked flags true, false, false. getOrNull would yield null only for an
                // out-of-range index.
                int lastIndex = count.intValue() - 1;
                if (lastIndex >= 0) {
                    int index = 0;
                    while (true) {
                        ProductDetails.SubscriptionOfferDetails offerDetails = null;
                        // The first offer starts out checked
                        if (index == 0) {
                            List currentOffers = productDetails.getSubscriptionOfferDetails();
                            if (currentOffers != null) {
                                offerDetails = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.getOrNull(currentOffers, index);
                            }
                            productInfoList.add(new ProductInfo(offerDetails, true));
                        } else {
                            List currentOffers = productDetails.getSubscriptionOfferDetails();
                            if (currentOffers != null) {
                                offerDetails = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.getOrNull(currentOffers, index);
                            }
                            productInfoList.add(new ProductInfo(offerDetails, false));
                        }
                        if (index == lastIndex) {
                            break;
                        }
                        index++;
                    }
                }
                GooglePayAdapter googlePayAdapter = this.googlePayAdapter;
                if (googlePayAdapter != null) {
                    googlePayAdapter.setList(productInfoList);
                }
            }
        }
        // Runs on every path, so a list set by an earlier query still enables submit.
        checkSubmitStatus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed so it goes through the same confirmation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPay(ProductDetails.SubscriptionOfferDetails offerDetails) {
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog();
        // Each resume starts a fresh query. When the result arrives, the list is rebuilt and the
        // check returns to the first offer.
        GooglePay.INSTANCE.startConnection("actionQueryProduct");
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_googlepay;
    }

    public final void showLoadingDialog() {
        // Skips showing a dialog for a finishing activity and never shows an already visible
        // dialog twice.
        if (isFinishing()) {
            return;
        }
        Dialog dialog = this.loadingDialog;
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    private final String TAG = "GooglePayActivity";
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Null until initViews runs; the methods that use it check for that first.
     */
    private GooglePayAdapter googlePayAdapter;
    private TextView titleView;
    private ImageView backView;
    private TextView submitView;
    private LoadingDialog loadingDialog;
    /**
     * Separate from loadingDialog: it carries the submitting text instead of the connecting one.
     */
    private LoadingDialog submitingDialog;
    /**
     * The last ProductDetails passed to onGetProductDetailsSuccess; handed to launchBilling on
     * submit.
     */
    private ProductDetails productDetails;
}
