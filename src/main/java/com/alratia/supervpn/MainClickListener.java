package com.alratia.supervpn;

import android.view.View;

/**
 * A kind of 0 routes to onNavbarStartClick. Any other kind routes to onGooglePayClick.
 */
public final class MainClickListener
        implements View.OnClickListener {
    public final int kind;

    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            default:
                MainActivity.onGooglePayClick(this.activity, view);
                return;
            case 0:
                break;
        }
        MainActivity.onNavbarStartClick(this.activity, view);
    }
}
