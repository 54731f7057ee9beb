/*
 * List adapter for LPR rows that puts each model's period and LPR value into the item layout's two
 * text views.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;

/**
 * LPR 列表
 */
public class LPRInnerAdapter extends BaseRecyclerAdapter<LPRModel> {
    public LPRInnerAdapter(Context context) {
        super(context);
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.item_benchmarket_lpr;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder viewHolder, int position, LPRModel model) {
        TextView tenorTv = (TextView) viewHolder.getView(R.id.item_benchmarket_lpr_tenor);
        TextView lprTv = (TextView) viewHolder.getView(R.id.item_benchmarket_lpr_lpr);
        // A null or empty period or rate is shown as a double-dash placeholder instead of blank
        // text.
        tenorTv.setText(TextUtils.isEmpty(model.getPrd()) ? "--" : model.getPrd());
        lprTv.setText(!TextUtils.isEmpty(model.getLprRate()) ? model.getLprRate() : "--");
    }
}
