/*
 * Forwards a view click to a static handler on MainActivity.Companion, passing the stored activity
 * and the clicked view, so one class can back two different click actions.
 */
package com.alratia.supervpn;

import android.view.View;

/**
 * A kind of 0 routes to navbarStartClick. Any other kind routes to googlePayClick.
 */
public final class MainClickListener
        implements View.OnClickListener {
    /**
     * Fixed at construction, this value picks the handler on every click.
     */
    public final int kind;

    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            default:
                MainActivity.Companion.googlePayClick(this.activity, view);
                return;
            case 0:
                break;
        }
        MainActivity.Companion.navbarStartClick(this.activity, view);
    }
}
