/*
 * List adapter for buy-back order rows that puts each model's rate name and interest rate into the
 * item layout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;

/**
 * 回购列表
 */
public class BuyBackAdapter extends BaseRecyclerAdapter<BuyBackOrderModel> {
    public BuyBackAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_benchmarket_buyback_order;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder viewHolder, int position, BuyBackOrderModel model) {
        TextView tenorTv = (TextView) viewHolder.getView(R.id.item_benchmarket_buyback_tenor);
        TextView lprTv = (TextView) viewHolder.getView(R.id.item_benchmarket_buyback_lpr);
        // TextUtils.isEmpty treats null and an empty string alike, so in either column both show
        // the double-dash placeholder.
        tenorTv.setText(TextUtils.isEmpty(model.getRateNm()) ? "--" : model.getRateNm());
        lprTv.setText(!TextUtils.isEmpty(model.getIntRate()) ? model.getIntRate() : "--");
    }
}
