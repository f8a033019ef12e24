package com.alratia.supervpn.vpn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alratia.supervpn.R;
import com.alratia.supervpn.common.utils.PermissionUtil;

/**
 * Upgrade prompt whose buttons, title and cancelability all depend on the type code from
 * UpgradeType.
 */
public final class UpgradeDialog extends Dialog {

    private final int type;
    private final String version;
    private Context ctx;

    public UpgradeDialog(Context mContext, int type, String version) {
        super(mContext);
        this.type = type;
        this.version = version;
        ctx = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        TextView okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(v -> onOkClick(this, v));
        // Both upgrade types offer an upgrade, and any other type shows a plain OK button.
        okButton.setText(this.type == UpgradeType.TYPE_FORCE_VERSION || this.type == UpgradeType.TYPE_NEW_VERSION ? ctx.getString(R.string.dialog_upgrade) : ctx.getString(R.string.common_ok));
        View cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(v -> onCancelClick(this, v));
        // Only the optional upgrade shows Cancel.
        cancelButton.setVisibility(this.type == UpgradeType.TYPE_NEW_VERSION ? View.VISIBLE : View.GONE);
        // A forced upgrade cannot be closed with back or an outside touch.
        setCancelable(this.type != UpgradeType.TYPE_FORCE_VERSION);
        TextView titleView = findViewById(R.id.title);
        // Both upgrade types put version into the title. TYPE_IS_LATEST and any unknown type fall
        // back to the latest-version message.
        titleView.setText(this.type == UpgradeType.TYPE_FORCE_VERSION || this.type == UpgradeType.TYPE_NEW_VERSION ? ctx.getString(R.string.dialog_upgrade_new_version, this.version) : this.type == UpgradeType.TYPE_IS_LATEST ? ctx.getString(R.string.dialog_upgrade_latest) : this.type == UpgradeType.TYPE_FAILED ? ctx.getString(R.string.dialog_upgrade_failed) : ctx.getString(R.string.dialog_upgrade_latest));
    }

    // A forced upgrade keeps the dialog open after opening the store.
    private static final void onOkClick(UpgradeDialog upgradeDialog, View view) {
        int type = upgradeDialog.type;
        if (type == UpgradeType.TYPE_FORCE_VERSION) {
            PermissionUtil.INSTANCE.openGooglePlay(upgradeDialog.ctx, upgradeDialog.ctx.getPackageName());
        } else if (type == UpgradeType.TYPE_NEW_VERSION) {
            PermissionUtil.INSTANCE.openGooglePlay(upgradeDialog.ctx, upgradeDialog.ctx.getPackageName());
            upgradeDialog.dismiss();
        } else {
            upgradeDialog.dismiss();
        }
    }

    private static final void onCancelClick(UpgradeDialog upgradeDialog, View view) {
        upgradeDialog.dismiss();
    }

}
