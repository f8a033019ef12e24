/*
 * Shows the consent screen for the privacy policy and terms of service. The description text gets
 * two underlined, clickable ranges that open bundled HTML pages in WebActivity. Agreeing stores
 * the agreePrivacy flag and moves on to MainActivity, while closing asks for confirmation in a
 * dialog and then finishes the screen. Each interaction is reported to analytics.
 */
package com.alratia.supervpn;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alratia.supervpn.common.analytics.AnalyticsUtil;
import com.alratia.supervpn.common.base.ui.activity.BaseActivity;
import com.alratia.supervpn.common.base.ui.dialog.CommonDialog;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.WebActivity;

public final class PrivacyActivity extends BaseActivity {

    private ImageView closeView;
    private TextView agreeView;
    private TextView privacyView;

    /**
     * Colors are resolved when the activity object is constructed, through the application
     * singleton rather than the activity's own resources, so the application must already be
     * created.
     */
    private int privacyTextColor = MainApplication.Companion.instance().getResources().getColor(R.color.color_99DFDBFF);
    private int privacyLinkColor = MainApplication.Companion.instance().getResources().getColor(R.color.color_99DFDBFF);

    /**
     * Relies on privacyView having been bound in initViews. Both link labels must occur inside the
     * full text: indexOf returns -1 otherwise, giving a negative span start that setSpan rejects.
     * Only the first occurrence of each label is linked.
     */
    private void setPrivacyText() {
        String fullText = getString(R.string.splash_terms_privacy_desc);
        String privacyText = getString(R.string.splash_privacy);
        String termsText = getString(R.string.splash_terms);

        int privacyStart = fullText.indexOf(privacyText);
        // Example: full text "Read Privacy and Terms" with label "Privacy" gives start 5 and end 5
        // + 7 = 12, an exclusive end covering exactly the label.
        int privacyEnd = privacyText.length() + privacyStart;
        int termsStart = fullText.indexOf(termsText);
        int termsEnd = termsText.length() + termsStart;
        SpannableString spannableString = new SpannableString(fullText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(privacyLinkColor);
        spannableString.setSpan(foregroundColorSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() { 
            @Override 
            public void onClick(View view) {
                WebActivity.Companion.start(PrivacyActivity.this, "file:///android_asset/PrivacyPolicyV1.html", PrivacyActivity.this.getString(R.string.app_privacy), false);
                AnalyticsUtil.Companion.getSInstance().stat("accept_privacy_page_pravicy_button_click");
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                // updateDrawState runs when the span is drawn, so the link color and underline
                // come from here regardless of the default link style.
                textPaint.setColor(PrivacyActivity.this.privacyLinkColor);
                textPaint.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() { 
            @Override 
            public void onClick(View view) {
                WebActivity.Companion.start(PrivacyActivity.this, "file:///android_asset/TermsofServiceV1.html", PrivacyActivity.this.getString(R.string.app_terms), false);
                AnalyticsUtil.Companion.getSInstance().stat("accept_privacy_page_terms_button_click");
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PrivacyActivity.this.privacyLinkColor);
                ds.setUnderlineText(true);
            }
        };

        // Each clickable range matches its colored and underlined range, so the tappable area is
        // exactly the highlighted label.
        spannableString.setSpan(clickableSpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, termsStart, termsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.privacyView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // links would not respond.
        this.privacyView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity 
    public void initData(Bundle bundle) {
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity 
    public void initViews() {
        this.closeView = findViewById(R.id.close_view);
        this.agreeView = findViewById(R.id.agree_view);
        this.privacyView = findViewById(R.id.privacy_view);
        // The activity itself is the click listener, and onClick below tells the two views apart
        // by id.
        this.closeView.setOnClickListener(this);
        this.agreeView.setOnClickListener(this);
        AnalyticsUtil.Companion.getSInstance().stat("accept_privacy_page_open");
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity 
    public boolean isAutoRequestPermission() {
        return false;
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity 
    public void loadViewsData() {
        setPrivacyText();
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity, android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.agree_view) {
            // openMainActivity starts the next screen and calls finish(), but the code below still
            // runs in this call, so the consent flag and analytics event are still recorded.
            openMainActivity();
            SpHelper.INSTANCE.put("agreePrivacy", Boolean.TRUE);
            AnalyticsUtil.Companion.getSInstance().stat("accept_privacy_button_click");
        } else if (id == R.id.close_view) {
            AnalyticsUtil.Companion.getSInstance().stat("accept_privacy_page_close_button_click");
            // Closing only asks for confirmation; the dialog's OK button finishes this screen
            // without storing consent. Dismissing the dialog in any other way leaves the screen
            // open.
            new CommonDialog(this).titleText(R.string.dialog_privacy_title).messageText(R.string.dialog_privacy_content).okText(R.string.dialog_privacy_quit).okListener(new CommonDialog.OkListener() { 
                @Override // com.alratia.supervpn.common.base.ui.dialog.CommonDialog.OkListener 
                public void onClick() {
                    PrivacyActivity.this.finish();
                }
            }).show();
        }
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity, android.app.Activity
    public void onResume() {
        super.onResume();
    }

    /**
     * finish() removes the consent screen so Back from MainActivity does not return to it.
     */
    public final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override // com.alratia.supervpn.common.base.ui.activity.BaseActivity 
    public int setLayoutId() {
        return R.layout.activity_privacy;
    }
}
