/*
 * Spaces RecyclerView items: every item gets a bottom margin of grid_view_row_margin, and only
 * items at odd layout positions also keep that margin as a left margin.
 */
package com.alratia.supervpn.vpn.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alratia.supervpn.MainApplication;
import com.alratia.supervpn.R;

public final class MyItemDecorator extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = MainApplication.Companion.instance().getResources().getDimensionPixelSize(R.dimen.grid_view_row_margin);
        outRect.bottom = MainApplication.Companion.instance().getResources().getDimensionPixelSize(R.dimen.grid_view_row_margin);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getLayoutPosition() : -1;
        // Position 3 keeps its left margin, while 0 and 4 drop it; a missing holder gives -1, and
        // since -1 % 2 is -1, that item keeps it too.
        boolean keepLeftMargin = position != 0 && position % 2 != 0;
        // Items in the first column get no left margin
        if (!keepLeftMargin) {
            outRect.left = 0;
            return;
        }
    }
}
