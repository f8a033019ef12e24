/*
 * Builds a full-window confirmation dialog with a title, a message, and OK and Cancel buttons, set
 * up through chained setters that each return the dialog itself. The constructor inflates the
 * layout and looks up every view, so the setters can be called any time after construction, before
 * or after show(). Tapping either button layout first runs the matching listener, if one was set,
 * and then dismisses the dialog. Other ways of closing it, such as the back key when cancelable,
 * run neither listener.
 */
package com.alratia.supervpn.common.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alratia.supervpn.R;

public final class CommonDialog extends Dialog implements View.OnClickListener {

    private CancelListener cancelListener;
    private OkListener okListener;
    private LinearLayout okLayout;
    private LinearLayout cancelLayout;
    private TextView cancelView;
    private TextView okView;
    private TextView messageView;
    private TextView titleView;

    public interface CancelListener {
        void onClick();
    }

    public interface OkListener {
        void onClick();
    }

    public CommonDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    /**
     * Whatever theme is passed, init() runs here, so every view field is set before the first
     * setter can reach it. The one-argument constructor passes CommonDialogStyle.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // The content view must be set first, because findViewById finds nothing until the layout
        // is inflated.
        setContentView(R.layout.dialog_common);
        getWindow().setBackgroundDrawableResource(R.color.dialog_bg_color);
        // MATCH_PARENT in both directions makes the dialog cover the whole screen, with
        // dialog_bg_color behind the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        titleView = findViewById(R.id.title_view);
        messageView = findViewById(R.id.message_tv);
        cancelView = findViewById(R.id.cancel_view);
        okView = findViewById(R.id.ok_view);
        cancelLayout = findViewById(R.id.cancel_layout);
        // Clicks are taken on the whole button layouts, not on the inner text views, and onClick
        // tells them apart by id.
        cancelLayout.setOnClickListener(this);
        okLayout = findViewById(R.id.ok_layout);
        okLayout.setOnClickListener(this);
    }

    public CommonDialog cancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public CommonDialog cancelText(int textId) {
        cancelView.setText(textId);
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. With GONE the Cancel button disappears and OK is left
     * as the only button.
     */
    public CommonDialog cancelVisibility(int visibility) {
        cancelLayout.setVisibility(visibility);
        return this;
    }

    /**
     * This only governs closing by the back key and outside touches. The buttons still dismiss the
     * dialog either way.
     */
    public CommonDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommonDialog messageCenter() {
        messageView.setGravity(Gravity.CENTER);
        return this;
    }

    public CommonDialog messageColor(int resId) {
        // resId must be a color resource id, not a color value, because it is looked up through
        // Resources.getColor.
        messageView.setTextColor(getContext().getResources().getColor(resId));
        return this;
    }

    public CommonDialog messageLeft() {
        messageView.setGravity(Gravity.LEFT);
        return this;
    }

    public CommonDialog messageText(int textId) {
        messageView.setText(textId);
        return this;
    }

    public CommonDialog messageText(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    /**
     * fontPath is relative to the app's assets folder, and a new Typeface is created on every
     * call.
     */
    public CommonDialog messageTextFontPath(String fontPath) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
        messageView.setTypeface(typeface);
        return this;
    }

    public CommonDialog messageTextSize(int textSize) {
        // TextView.setTextSize(float) reads the value in scaled pixels, so 14 gives 14sp, not 14
        // pixels.
        messageView.setTextSize(textSize);
        return this;
    }

    public CommonDialog okBackgrand(int okBackgrandId) {
        // Only the OK text view gets the new background. The clickable ok_layout around it is
        // unchanged.
        okView.setBackgroundResource(okBackgrandId);
        return this;
    }

    public CommonDialog okColor(int resId) {
        okView.setTextColor(getContext().getResources().getColor(resId));
        return this;
    }

    public CommonDialog okListener(OkListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public CommonDialog okText(int textId) {
        okView.setText(textId);
        return this;
    }

    public CommonDialog okTextSize(int textSize) {
        okView.setTextSize(textSize);
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener runs while the dialog is still showing. The isShowing check skips dismiss
        // when the listener has already closed the dialog.
        switch (v.getId()) {
            case R.id.ok_layout:
                if (okListener != null) {
                    okListener.onClick();
                }
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.cancel_layout:
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    public CommonDialog titleColor(int resId) {
        // Uses the same color-resource rule as messageColor.
        titleView.setTextColor(getContext().getResources().getColor(resId));
        return this;
    }

    public CommonDialog titleText(int textId) {
        titleView.setText(textId);
        return this;
    }

    public CommonDialog titleText(String text) {
        titleView.setText(text);
        return this;
    }

}
