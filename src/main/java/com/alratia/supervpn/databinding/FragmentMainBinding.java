/*
 * Data binding class for the fragment_main layout, exposing its 21 identified views as public
 * final fields. The static inflate overloads inflate the layout through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view already inflated from it. Both
 * pass R.layout.fragment_main so the library can build the matching concrete subclass, which
 * supplies the views to the constructor.
 */
package com.alratia.supervpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alratia.supervpn.R;

public abstract class FragmentMainBinding extends ViewDataBinding {
    /**
     * Each field is non-null and set once in the constructor; which view lands in which field
     * depends only on the argument order the subclass uses.
     */
    @NonNull
    public final RelativeLayout adContainer;
    @NonNull
    public final TextView byteInTv;
    @NonNull
    public final TextView byteOutTv;
    @NonNull
    public final LinearLayout connectInfoLayout;
    @NonNull
    public final LinearLayout connectedLayout;
    @NonNull
    public final ImageView connectedView;
    @NonNull
    public final LinearLayout connectionStatus;
    @NonNull
    public final TextView descTv;
    @NonNull
    public final TextView downloadUnitView;
    /**
     * A Chronometer rather than a TextView, so it can count elapsed time itself between start and
     * stop.
     */
    @NonNull
    public final Chronometer durationTv;
    @NonNull
    public final TextView lastPacketReceiveTv;
    @NonNull
    public final TextView noteView;
    @NonNull
    public final ImageView regionIconView;
    @NonNull
    public final TextView regionNameView;
    @NonNull
    public final TextView timeDelayView;
    @NonNull
    public final LinearLayout unconnectLayout;
    @NonNull
    public final ImageView unconnectView;
    @NonNull
    public final TextView uploadUnitView;
    @NonNull
    public final RelativeLayout vipLayout;
    @NonNull
    public final LinearLayout vpnDataLayout;
    @NonNull
    public final TextView vpnStatusView;

    /**
     * _localFieldCount, the number of observable fields the binding tracks, goes straight to
     * ViewDataBinding. The view arguments must come in the same order as the fields so that each
     * name gets its own view.
     */
    public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout adContainer, TextView byteInTv, TextView byteOutTv, LinearLayout connectInfoLayout, LinearLayout connectedLayout, ImageView connectedView, LinearLayout connectionStatus, TextView descTv, TextView downloadUnitView, Chronometer durationTv, TextView lastPacketReceiveTv, TextView noteView, ImageView regionIconView, TextView regionNameView, TextView timeDelayView, LinearLayout unconnectLayout, ImageView unconnectView, TextView uploadUnitView, RelativeLayout vipLayout, LinearLayout vpnDataLayout, TextView vpnStatusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainer = adContainer;
        this.byteInTv = byteInTv;
        this.byteOutTv = byteOutTv;
        this.connectInfoLayout = connectInfoLayout;
        this.connectedLayout = connectedLayout;
        this.connectedView = connectedView;
        this.connectionStatus = connectionStatus;
        this.descTv = descTv;
        this.downloadUnitView = downloadUnitView;
        this.durationTv = durationTv;
        this.lastPacketReceiveTv = lastPacketReceiveTv;
        this.noteView = noteView;
        this.regionIconView = regionIconView;
        this.regionNameView = regionNameView;
        this.timeDelayView = timeDelayView;
        this.unconnectLayout = unconnectLayout;
        this.unconnectView = unconnectView;
        this.uploadUnitView = uploadUnitView;
        this.vipLayout = vipLayout;
        this.vpnDataLayout = vpnDataLayout;
        this.vpnStatusView = vpnStatusView;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses no binding component; with attachToRoot true, the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the new tree is not attached and its XML layout params are
        // not resolved against a container.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because inflateInternal builds the binding registered for
        // fragment_main, which is this class or a subclass.
        return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, (ViewGroup)null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_main, using no binding component.
     */
    public static FragmentMainBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes the layout ID so the library can pick the binding class that matches the view.
        return (FragmentMainBinding)ViewDataBinding.bind(component, view, R.layout.fragment_main);
    }
}
