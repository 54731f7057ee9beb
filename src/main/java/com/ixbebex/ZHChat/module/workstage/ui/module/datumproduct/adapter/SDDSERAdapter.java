/*
 * Shows exchange rate rows from SDDSExchargeRateModel items, followed by one footer row that
 * carries no data. getItemCount adds one to the list size, and getItemViewType marks the position
 * equal to the list size as the footer. onCreateViewHolder inflates one layout per type, and
 * onBindViewHolder fills only content holders. refresh swaps in a new list and redraws the whole
 * set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;

import java.util.ArrayList;
import java.util.List;

public class SDDSERAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder; their values only
     * need to differ from each other.
     */
    protected final static int SDDSER_VIEW_TYPE_ITEM_CONTENT = 0x7;
    protected final static int SDDSER_VIEW_TYPE_ITEM_CONTENT_BOTTOM = 0x8;

    private List<SDDSExchargeRateModel> list;
    private Context mContext;

    public SDDSERAdapter(List<SDDSExchargeRateModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }


    /**
     * A null list is first replaced with an empty one, so with no data position 0 is the footer.
     */
    private boolean isFoot(int position) {
        if (list == null) {
            list = new ArrayList<>();
        }

        return position == list.size();
    }

    @Override
    public int getItemCount() {
        // Counts the data items plus the footer; a null list counts as the footer only.
        return list == null ? 1 : list.size() + 1;
    }

    /**
     * With three items, positions 0 to 2 are content rows and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {

        if (isFoot(position)) {
            return SDDSER_VIEW_TYPE_ITEM_CONTENT_BOTTOM;
        } else {
            return SDDSER_VIEW_TYPE_ITEM_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // The footer holder fails this test, so its position, which equals the list size, is
            // never passed to list.get.
            if (holder instanceof SDDSERChildContentHolder) {
                SDDSExchargeRateModel item = list.get(position);

                SDDSERChildContentHolder contentViewHolder = (SDDSERChildContentHolder) holder;
                contentViewHolder.tenorTv.setText(TextUtils.isEmpty(item.getCcy()) ? "--" : item.getCcy());
                contentViewHolder.spotTv.setText(TextUtils.isEmpty(item.getSpotPrc()) ? "--" : item.getSpotPrc());
                contentViewHolder.rate3.setText(TextUtils.isEmpty(item.getThreeFwdPrc()) ? "--" : item.getThreeFwdPrc());
                contentViewHolder.rate6.setText(TextUtils.isEmpty(item.getSixFwdPrc()) ? "--" : item.getSixFwdPrc());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SDDSER_VIEW_TYPE_ITEM_CONTENT) {
            return new SDDSERChildContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_sdds_excharge_rate, parent, false));
        } else if (viewType == SDDSER_VIEW_TYPE_ITEM_CONTENT_BOTTOM) {
            return new SDDSERChildFoodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benchmarket_sdds_excharge_rate_bottom, parent, false));
        }

        // Reached only for a view type this adapter never produces.
        return null;
    }

    /**
     * reset
     */
    public void refresh(List<SDDSExchargeRateModel> newList) {
        // A null argument leaves the current list in place, because only the local variable is
        // reassigned; the redraw still happens.
        if (newList == null) {
            newList = new ArrayList<>();
        } else {
            this.list = newList;
        }

        notifyDataSetChanged();
    }

    class SDDSERChildContentHolder extends RecyclerView.ViewHolder {

        /**
         * tenorTv shows the currency, spotTv the spot price, and rate3 and rate6 the three- and
         * six-month forward prices.
         */
        TextView tenorTv, spotTv, rate3, rate6;

        public SDDSERChildContentHolder(View view) {
            super(view);

            tenorTv = view.findViewById(R.id.item_benchmarket_sdds_rate_ccy);
            spotTv = view.findViewById(R.id.item_benchmarket_sdds_rate_spot);
            rate3 = view.findViewById(R.id.item_benchmarket_sdds_rate_3);
            rate6 = view.findViewById(R.id.item_benchmarket_sdds_rate_6);
        }
    }

    class SDDSERChildFoodHolder extends RecyclerView.ViewHolder {

        public SDDSERChildFoodHolder(View view) {
            super(view);

        }
    }
}
