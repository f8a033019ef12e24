/*
 * Full-screen modal loading indicator: a dialog with a spinning ProgressWheel and a text label.
 * The wheel runs only between show() and dismiss(), which start and stop it around the base Dialog
 * calls.
 */
package com.alratia.supervpn.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.alratia.supervpn.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {

    private ProgressWheel loadingImageView;
    private TextView loadingTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        init();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Runs from both constructors, so the views are looked up before any setContent call.
     * Registering listeners on the root and content layouts makes them clickable, so taps on them
     * go to the empty onClick.
     */
    private void init() {
        setContentView(R.layout.dialog_loading);
        this.findViewById(R.id.root_lv).setOnClickListener(this);
        this.findViewById(R.id.content_lv).setOnClickListener(this);
        loadingImageView = findViewById(R.id.loading_image_view);
        loadingTextView = findViewById(R.id.loading_text_view);
    }

    @Override
    public void onClick(View v) {
    }

    public void setContent(int resId) {
        loadingTextView.setText(resId);
    }

    public void setContent(String str) {
        loadingTextView.setText(str);
    }

    @Override
    public void show() {
        // start the wheel spinning
        this.loadingImageView.spin();
        super.show();
        // Size is set after super.show() so the window exists, and MATCH_PARENT on both axes makes
        // the dialog cover the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // stop the wheel and reset its progress
        this.loadingImageView.stopSpinning();
        super.dismiss();
    }
}
