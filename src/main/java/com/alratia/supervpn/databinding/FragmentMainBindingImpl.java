/*
 * Concrete binding for fragment_main that finds its views by ID and hands them to
 * FragmentMainBinding. The static sViewsWithIds table maps each view ID to a slot in the array
 * that mapBindings fills from the inflated tree, with slot 0 as the root. The private constructor
 * takes the slots out in field order. No variables or observable fields are bound, so the
 * dirty-flag cycle only clears the flag.
 */
package com.alratia.supervpn.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alratia.supervpn.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means bindings are pending: -1 at construction, 1 after invalidateAll and 0 after
     * executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentMainBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 22 slots: the root plus the 21 IDs in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow sViewsWithIds. For example, R.id.byteInTv maps to 15, and
        // bindings[15] is the second view argument, byteInTv. Reordering one side without the
        // other hands a view to the wrong field or fails the cast.
        super(bindingComponent, root, 0, (RelativeLayout)bindings[1], (TextView)bindings[15], (TextView)bindings[17], (LinearLayout)bindings[10], (LinearLayout)bindings[4], (ImageView)bindings[5], (LinearLayout)bindings[20], (TextView)bindings[9], (TextView)bindings[16], (Chronometer)bindings[7], (TextView)bindings[21], (TextView)bindings[8], (ImageView)bindings[11], (TextView)bindings[12], (TextView)bindings[13], (LinearLayout)bindings[2], (ImageView)bindings[3], (TextView)bindings[18], (RelativeLayout)bindings[19], (LinearLayout)bindings[14], (TextView)bindings[6]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout)bindings[0];
        // Clears the root's tag and marks the root as owned by this binding before the first
        // invalidate schedules a rebind.
        this.mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable ID and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never forces a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        // There are no included layouts, so no slots are kept for includes.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ad_container, 1);
        sViewsWithIds.put(R.id.unconnect_layout, 2);
        sViewsWithIds.put(R.id.unconnect_view, 3);
        sViewsWithIds.put(R.id.connected_layout, 4);
        sViewsWithIds.put(R.id.connected_view, 5);
        sViewsWithIds.put(R.id.vpn_status_view, 6);
        sViewsWithIds.put(R.id.durationTv, 7);
        sViewsWithIds.put(R.id.note_view, 8);
        sViewsWithIds.put(R.id.descTv, 9);
        sViewsWithIds.put(R.id.connect_info_layout, 10);
        sViewsWithIds.put(R.id.region_icon_view, 11);
        sViewsWithIds.put(R.id.region_name_view, 12);
        sViewsWithIds.put(R.id.time_delay_view, 13);
        sViewsWithIds.put(R.id.vpn_data_layout, 14);
        sViewsWithIds.put(R.id.byteInTv, 15);
        sViewsWithIds.put(R.id.download_unit_view, 16);
        sViewsWithIds.put(R.id.byteOutTv, 17);
        sViewsWithIds.put(R.id.upload_unit_view, 18);
        sViewsWithIds.put(R.id.vip_layout, 19);
        sViewsWithIds.put(R.id.connectionStatus, 20);
        sViewsWithIds.put(R.id.lastPacketReceiveTv, 21);
    }
}
