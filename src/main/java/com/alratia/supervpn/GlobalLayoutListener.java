/*
 * Relays a view tree's global-layout callback to a static handler picked by kind: 0 goes to
 * MainFragment.onInitialLayout, any other value goes to
 * ReportVpnDataActivity.onInitLayoutComplete.
 */
package com.alratia.supervpn;

import android.view.ViewTreeObserver;

import com.alratia.supervpn.vpn.activity.ReportVpnDataActivity;

public final class GlobalLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;

    /**
     * The target is cast to the class that the kind selects, so a mismatched pairing throws
     * ClassCastException when layout fires.
     */
    public final Object target;

    public GlobalLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onGlobalLayout() {
        switch (this.kind) {
            default:
                ReportVpnDataActivity.onInitLayoutComplete((ReportVpnDataActivity) this.target);
                return;
            case 0:
                break;
        }
        MainFragment.onInitialLayout((MainFragment) this.target);
    }
}
