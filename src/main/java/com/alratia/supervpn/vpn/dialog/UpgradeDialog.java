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
        TextView textView = (TextView) findViewById(R.id.btn_ok);
        textView.setOnClickListener(v -> onOkClick(this, v));
        int type = this.type;
        // Types 1 and 2 offer an upgrade, and any other type shows a plain OK button.
        textView.setText(type == 1 || type == 2 ? ctx.getString(R.string.dialog_upgrade) : ctx.getString(R.string.common_ok));
        View findViewById = findViewById(R.id.btn_cancel);
        findViewById.setOnClickListener(v -> onCancelClick(this, v));
        // Only the optional upgrade (type 2) shows Cancel.
        findViewById.setVisibility(this.type == 2 ? View.VISIBLE : View.GONE);
        // A forced upgrade (type 1) cannot be closed with back or an outside touch.
        setCancelable(this.type != 1);
        TextView textView2 = (TextView) findViewById(R.id.title);
        int titleType = this.type;
        // Types 1 and 2 put version into the title. Type 3 and any unknown type fall back to the
        // latest-version message.
        textView2.setText(titleType == 1 || titleType == 2 ? ctx.getString(R.string.dialog_upgrade_new_version, this.version) : titleType == 3 ? ctx.getString(R.string.dialog_upgrade_latest) : titleType == 4 ? ctx.getString(R.string.dialog_upgrade_failed) : ctx.getString(R.string.dialog_upgrade_latest));
    }

    // A forced upgrade keeps the dialog open after opening the store.
    private static final void onOkClick(UpgradeDialog upgradeDialog, View view) {
        int type = upgradeDialog.type;
        if (type == 1) {
            PermissionUtil permissionUtil = PermissionUtil.INSTANCE;
            Context context = upgradeDialog.ctx;
            String packageName = context.getPackageName();
            permissionUtil.openGooglePlay(context, packageName);
        } else if (type == 2) {
            PermissionUtil permissionUtil2 = PermissionUtil.INSTANCE;
            Context context2 = upgradeDialog.ctx;
            String packageName2 = context2.getPackageName();
            permissionUtil2.openGooglePlay(context2, packageName2);
            upgradeDialog.dismiss();
        } else {
            upgradeDialog.dismiss();
        }
    }

    private static final void onCancelClick(UpgradeDialog upgradeDialog, View view) {
        upgradeDialog.dismiss();
    }

}
