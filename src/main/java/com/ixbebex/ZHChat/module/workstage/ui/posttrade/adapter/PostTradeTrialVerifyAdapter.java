/*
 * Binds each trial-verification row. The counterparty institution name, calculation date, begin
 * date, threshold and threshold amount go into their text views. The download button is registered
 * as a child click, so taps reach the list's child-click listener rather than the item-click
 * listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeTrialVerifyBean;

public final class PostTradeTrialVerifyAdapter extends BaseQuickAdapter<PostTradeTrialVerifyBean, BaseViewHolder> {

    public PostTradeTrialVerifyAdapter() {
        super(R.layout.item_post_trade_trial_verify_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PostTradeTrialVerifyBean item) {
        // A null item returns at once, leaving a recycled row showing its previous values.
        if (item == null) {
            return;
        }
        if (holder != null) holder.setText(R.id.trial_verify_org, item.getCpInstnName());
        if (holder != null) holder.setText(R.id.trial_verify_calculate_date, item.getCalculateDate());
        if (holder != null) holder.setText(R.id.trial_verify_begin_date, item.getBeginDate());
        if (holder != null) holder.setText(R.id.trial_verify_threshold, item.getThreshold());
        if (holder != null) holder.setText(R.id.trial_verify_threshold_amount, item.getThresholdAmount());

        if (holder != null) holder.addOnClickListener(R.id.trial_verify_download);

    }
}
