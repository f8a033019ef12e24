/*
 * Shows a list of ServerInfo rows in a RecyclerView and keeps one check mark per selected address
 * in step with it. The list is held by reference: setList swaps it in, and onBindViewHolder reads
 * the name, icon, checked flag, speed text and VIP badge from the item at each position. A tap on
 * a row runs doSelectServer with that row's address, which rewrites the checked flag on every
 * item, and then tells the NavItemClickListener the position. Each change to the flags ends with
 * notifyDataSetChanged, so every visible row is rebound.
 */
package com.alratia.supervpn.vpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alratia.supervpn.R;
import com.alratia.supervpn.vpn.bean.ServerInfo;
import com.alratia.supervpn.vpn.listener.NavItemClickListener;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * The list must be non-null whenever RecyclerView asks for the count or binds a row, because
 * getItemCount and onBindViewHolder throw through Intrinsics.checkNotNull on null. The select and
 * clear methods simply do nothing on a null list.
 */
public final class ServerListRVAdapter extends RecyclerView.Adapter<ServerListRVAdapter.MyViewHolder> {
    /**
     * Receives the tapped position after the selection flags have been updated.
     */
    private final NavItemClickListener listener;
    /**
     * Used to inflate rows, start Glide loads and read the speed format strings.
     */
    private final Context mContext;

    /**
     * Shared by reference with callers of setList and getList, so edits made through either are
     * what the next bind shows. It starts empty, so the count is 0 before setList.
     */
    private ArrayList<ServerInfo> serverLists;

    /**
     * Caches the six child views of one row so that binding does not search the view tree again.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkedView;
        private TextView serverCountry;
        private ImageView serverIcon;
        private LinearLayout serverItemLayout;
        private TextView timeDelayView;
        private ImageView vipView;

        /**
         * Looks each view up by id once. checkNotNullExpressionValue throws if the inflated layout
         * lacks an id, and the casts throw if a view has another type.
         */
        public MyViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");

            View itemLayoutView = view.findViewById(R.id.serverItemLayout);
            Intrinsics.checkNotNullExpressionValue(itemLayoutView, "itemView.findViewById(R.id.serverItemLayout)");
            this.serverItemLayout = (LinearLayout) itemLayoutView;

            View iconView = view.findViewById(R.id.region_icon_view);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.region_icon_view)");
            this.serverIcon = (ImageView) iconView;

            View nameView = view.findViewById(R.id.region_name_view);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.region_name_view)");
            this.serverCountry = (TextView) nameView;

            View checkView = view.findViewById(R.id.checked_view);
            Intrinsics.checkNotNullExpressionValue(checkView, "itemView.findViewById(R.id.checked_view)");
            this.checkedView = (ImageView) checkView;

            View delayView = view.findViewById(R.id.time_delay_view);
            Intrinsics.checkNotNullExpressionValue(delayView, "itemView.findViewById(R.id.time_delay_view)");
            this.timeDelayView = (TextView) delayView;

            View vipBadgeView = view.findViewById(R.id.vip_view);
            Intrinsics.checkNotNullExpressionValue(vipBadgeView, "itemView.findViewById(R.id.vip_view)");
            this.vipView = (ImageView) vipBadgeView;
        }

        public final ImageView getCheckedView() {
            return this.checkedView;
        }

        public final TextView getServerCountry() {
            return this.serverCountry;
        }

        public final ImageView getServerIcon() {
            return this.serverIcon;
        }

        public final LinearLayout getServerItemLayout() {
            return this.serverItemLayout;
        }

        public final TextView getTimeDelayView() {
            return this.timeDelayView;
        }

        public final ImageView getVipView() {
            return this.vipView;
        }

        /**
         * Each setter rejects null through checkNotNullParameter, so a holder never stores a
         * missing view.
         */
        public final void setCheckedView(ImageView imageView) {
            Intrinsics.checkNotNullParameter(imageView, "<set-?>");
            this.checkedView = imageView;
        }

        public final void setServerCountry(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.serverCountry = textView;
        }

        public final void setServerIcon(ImageView imageView) {
            Intrinsics.checkNotNullParameter(imageView, "<set-?>");
            this.serverIcon = imageView;
        }

        public final void setServerItemLayout(LinearLayout linearLayout) {
            Intrinsics.checkNotNullParameter(linearLayout, "<set-?>");
            this.serverItemLayout = linearLayout;
        }

        public final void setTimeDelayView(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.timeDelayView = textView;
        }

        public final void setVipView(ImageView imageView) {
            Intrinsics.checkNotNullParameter(imageView, "<set-?>");
            this.vipView = imageView;
        }
    }

    public ServerListRVAdapter(Context context, NavItemClickListener navItemClickListener) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(navItemClickListener, "listener");
        
        this.mContext = context;
        this.listener = navItemClickListener;
        this.serverLists = new ArrayList<>();
    }

    /**
     * Runs for a tap on row i. It marks every item whose address matches that row's address as
     * checked and all others as unchecked, then reports i. Because selection goes by address, two
     * rows with the same address would both show as checked.
     */
    private static final void onServerItemClick(ServerListRVAdapter adapter, int i, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        ArrayList<ServerInfo> list = adapter.serverLists;
        Intrinsics.checkNotNull(list);
        adapter.doSelectServer(list.get(i).getAddress());
        adapter.listener.clickedItem(i);
    }

    /**
     * Sets checked to false on each item and rebinds all rows. With a null list it does nothing,
     * not even the notify.
     */
    public final void clearCheckedStatus() {
        ArrayList<ServerInfo> list = this.serverLists;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ServerInfo info = CollectionsKt.getOrNull(list, i);
                if (info != null) {
                    info.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<ServerInfo> list = this.serverLists;
        Integer count = list != null ? Integer.valueOf(list.size()) : null;
        // A null list gives null here, and checkNotNull then throws.
        Intrinsics.checkNotNull(count);
        return count.intValue();
    }

    /**
     * Returns the held list itself, so changing it without a notify leaves the screen stale.
     */
    public final ArrayList<ServerInfo> getList() {
        return this.serverLists;
    }

    @Override
    public ServerListRVAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with attachToRoot set to false because RecyclerView attaches the row itself.
        // The parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.server_list_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MyViewHolder(view);
    }

    /**
     * Stores the reference as given, null included, and rebinds every row. A null list makes the
     * next count or bind throw.
     */
    public final void setList(ArrayList<ServerInfo> list) {
        this.serverLists = list;
        notifyDataSetChanged();
    }

    /**
     * Walks every item and sets checked to true where the address equals selectedAddress and to
     * false elsewhere. The match is case-sensitive, and two nulls count as equal. For example,
     * addresses a, b, a with "a" selected give true, false, true. A null list skips both the loop
     * and the notify.
     */
    public final void doSelectServer(String selectedAddress) {
        ArrayList<ServerInfo> list = this.serverLists;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ServerInfo info = CollectionsKt.getOrNull(list, i);
                String address = info != null ? info.getAddress() : null;
                if (StringsKt.equals(address, selectedAddress, false)) {
                    if (info != null) {
                        info.setChecked(true);
                    }
                } else {
                    if (info != null) {
                        info.setChecked(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Fills one row from the item at position i. Each part is set on both branches, so a recycled
     * holder never keeps a value from the item it showed before.
     */
    @Override
    public void onBindViewHolder(ServerListRVAdapter.MyViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        TextView serverCountry = holder.getServerCountry();
        Intrinsics.checkNotNull(this.serverLists);
        serverCountry.setText(this.serverLists.get(i).getName());

        Intrinsics.checkNotNull(this.serverLists);
        String icon = this.serverLists.get(i).getIcon();
        // Glide loads a non-null, non-empty icon value. Without one, a recycled row drops the
        // earlier server's icon (and its pending load) and shows the layout's default.
        if (icon != null && icon.length() != 0) {
            RequestManager requestManager = Glide.with(this.mContext);
            Intrinsics.checkNotNull(this.serverLists);
            requestManager.load(this.serverLists.get(i).getIcon()).into(holder.getServerIcon());
        } else {
            Glide.with(this.mContext).clear(holder.getServerIcon());
            holder.getServerIcon().setImageResource(R.mipmap.usa_flag);
        }
        
        // Replaced on each bind, so the captured i is the position this holder was last bound to.
        holder.getServerItemLayout().setOnClickListener(view -> onServerItemClick(this, i, view));
        
        Intrinsics.checkNotNull(this.serverLists);
        // The check mark is drawn as the view's background, not its image source.
        if (this.serverLists.get(i).getChecked()) {
            holder.getCheckedView().setBackgroundResource(R.mipmap.checkbox_common_checked);
        } else {
            holder.getCheckedView().setBackgroundResource(R.mipmap.checkbox_common_normal);
        }
        
        Intrinsics.checkNotNull(this.serverLists);
        String netSpeed = this.serverLists.get(i).getNetSpeed();
        // an empty speed or the "999999999" value shows the default text
        if (netSpeed == null || netSpeed.length() == 0 ||
                "999999999".equals(netSpeed)) {
            TextView timeDelayView = holder.getTimeDelayView();
            String defaultFormat = this.mContext.getString(R.string.time_delay_default);
            Intrinsics.checkNotNullExpressionValue(defaultFormat, "mContext.getString(R.string.time_delay_default)");
            String defaultText = String.format(defaultFormat, Arrays.copyOf(new Object[]{"--"}, 1));
            Intrinsics.checkNotNullExpressionValue(defaultText, "format(format, *args)");
            timeDelayView.setText(defaultText);
        } else {
            TextView delayView = holder.getTimeDelayView();
            String delayFormat = this.mContext.getString(R.string.time_delay);
            Intrinsics.checkNotNullExpressionValue(delayFormat, "mContext.getString(R.string.time_delay)");
            Object[] args = new Object[1];
            Intrinsics.checkNotNull(this.serverLists);
            args[0] = this.serverLists.get(i).getNetSpeed();
            // The speed string is passed unparsed as the only format argument, so the string
            // resource decides how it reads.
            String delayText = String.format(delayFormat, Arrays.copyOf(args, 1));
            Intrinsics.checkNotNullExpressionValue(delayText, "format(format, *args)");
            delayView.setText(delayText);
        }

        ArrayList<ServerInfo> vipList = this.serverLists;
        Intrinsics.checkNotNull(vipList);
        boolean isVip = vipList.get(i).isVipServer();

        // GONE rather than INVISIBLE, so a non-VIP row leaves no space for the badge.
        if (isVip) {
            holder.getVipView().setVisibility(View.VISIBLE);
        } else {
            holder.getVipView().setVisibility(View.GONE);
        }
    }
}
