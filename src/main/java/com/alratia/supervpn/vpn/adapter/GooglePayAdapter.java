/*
 * A RecyclerView adapter that lists subscription offers, one row per ProductInfo. For each row it
 * shows the formatted price of the first pricing phase and a period label chosen by the billing
 * period's last letter. Tapping a row's content area calls doChecked, which marks that row as the
 * only checked one and rebinds every row, so the highlighted background moves.
 * getCheckedProductInfo then returns the first checked item. The adapter owns its backing list;
 * setList refills it by copying elements.
 */
package com.alratia.supervpn.vpn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.alratia.supervpn.R;
import com.alratia.supervpn.vpn.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class GooglePayAdapter extends RecyclerView.Adapter<GooglePayAdapter.MyViewHolder> {
    private final Context mContext;
    private final Callback callback;
    /**
     * Owned by the adapter and filled only through setList, so the list passed in can change later
     * without affecting what is shown.
     */
    private final ArrayList<ProductInfo> list;

    public interface Callback {
        void onPay(ProductDetails.SubscriptionOfferDetails offerDetails);
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView periodView;
        private TextView priceView;
        private LinearLayout rootView;
        private LinearLayout contentView;

        /**
         * The ids are looked up in item_googlepay, the layout that onCreateViewHolder inflates.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.periodView = itemView.findViewById(R.id.period_view);
            this.priceView = itemView.findViewById(R.id.price_view);
            this.rootView = itemView.findViewById(R.id.root_view);
            this.contentView = itemView.findViewById(R.id.content_layout);
        }

        public final LinearLayout getContentView() {
            return this.contentView;
        }

        public final TextView getPeriodView() {
            return this.periodView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final LinearLayout getRootView() {
            return this.rootView;
        }

        public final void setContentView(LinearLayout linearLayout) {
            this.contentView = linearLayout;
        }

        public final void setPeriodView(TextView textView) {
            this.periodView = textView;
        }

        public final void setPriceView(TextView textView) {
            this.priceView = textView;
        }

        public final void setRootView(LinearLayout linearLayout) {
            this.rootView = linearLayout;
        }
    }

    public GooglePayAdapter(Context mContext, Callback callback) {
        this.mContext = mContext;
        this.callback = callback;
        this.list = new ArrayList<>();
    }

    /**
     * Walks every index once and checks only the one equal to position. With four items and
     * position 2, item 2 is checked and items 0, 1 and 3 are unchecked. A position outside the
     * range, such as -1, unchecks them all.
     */
    public final void doChecked(int position) {
        int size = this.list.size();
        if (size > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                ProductInfo item = CollectionsKt.getOrNull(this.list, index);
                boolean isTarget = position == index;
                if (isTarget) {
                    if (item != null) {
                        item.setChecked(true);
                    }
                } else if (item != null) {
                    item.setChecked(false);
                }
                if (next >= size) {
                    break;
                }
                index = next;
            }
        }
        // Rebinds every row, because changing the checked item also changes the background of the
        // item that was checked before.
        notifyDataSetChanged();
    }

    /**
     * Scans in list order and returns the first checked item, or null when the list is empty or
     * nothing is checked.
     */
    public final ProductInfo getCheckedProductInfo() {
        Boolean checked;
        int size = this.list.size();
        for (int i = 0; i < size; i++) {
            ProductInfo productInfo = CollectionsKt.getOrNull(this.list, i);
            if (productInfo == null) {
                checked = null;
            } else {
                checked = productInfo.getChecked();
            }
            if (checked) {
                return CollectionsKt.getOrNull(this.list, i);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Returns the live internal list; changing it directly does not notify the RecyclerView.
     */
    public final ArrayList<ProductInfo> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ProductInfo item = CollectionsKt.getOrNull(this.list, position);
        // Each step is null-guarded, so a missing offer, missing phases or an empty phase list all
        // leave pricingPhase null and the price text empty.
        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = item == null ? null : item.getSubscriptionOfferDetails();
        ProductDetails.PricingPhase pricingPhase = null;
        if (subscriptionOfferDetails != null) {
            ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
            if (pricingPhases != null) {
                List<ProductDetails.PricingPhase> phaseList = pricingPhases.getPricingPhaseList();
                if (phaseList != null) {
                    pricingPhase = CollectionsKt.getOrNull(phaseList, 0);
                }
            }
        }
        TextView priceView = holder.getPriceView();
        String price;
        if (pricingPhase == null) {
            price = null;
        } else {
            price = pricingPhase.getFormattedPrice();
        }
        priceView.setText(price);
        String billingPeriod = pricingPhase == null ? null : pricingPhase.getBillingPeriod();
        // Billing periods are ISO 8601 durations, so "P1M" ends in M and gets the month label. A
        // suffix not listed here leaves the period text untouched.
        if (billingPeriod != null && billingPeriod.endsWith("W")) {
            holder.getPeriodView().setText(this.mContext.getString(R.string.google_pay_period_week_shown_text));
        } else if (billingPeriod != null && billingPeriod.endsWith("M")) {
            holder.getPeriodView().setText(this.mContext.getString(R.string.google_pay_period_month_shown_text));
        } else if (billingPeriod != null && billingPeriod.endsWith("D")) {
            holder.getPeriodView().setText(this.mContext.getString(R.string.google_pay_period_day_shown_text));
        } else if (billingPeriod != null && billingPeriod.endsWith("Y")) {
            holder.getPeriodView().setText(this.mContext.getString(R.string.google_pay_period_year_shown_text));
        }
        Boolean checked;
        if (item == null) {
            checked = null;
        } else {
            checked = item.getChecked();
        }
        if (checked.booleanValue()) {
            holder.getContentView().setBackgroundResource(R.drawable.bg_button_gray_radius_12_checked);
        } else {
            holder.getContentView().setBackgroundResource(R.drawable.bg_button_gray_radius_12_normal);
        }
        // The lambda captures the position at bind time; doChecked's full rebind renews it.
        holder.getContentView().setOnClickListener(view -> doChecked(position));
        // Consume clicks on the item's root so only the content area reacts
        holder.getRootView().setOnClickListener(view -> {
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_googlepay, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Clears the list before copying, then notifies once, so the previous rows are fully replaced;
     * an empty argument leaves the adapter empty.
     */
    public final void setList(ArrayList<ProductInfo> list) {
        this.list.clear();
        int size = list.size();
        if (size > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                this.list.add(list.get(index));
                if (next >= size) {
                    break;
                }
                index = next;
            }
        }
        notifyDataSetChanged();
    }
}
