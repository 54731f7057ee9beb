/*
 * Binds one reference rate row with two text fields: the rate type from getRefRateTp and the rate
 * from getRefExchngRate. Each is shown as "- -" when it is null or empty, and the row layout is
 * given by attachLayoutRes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.benchmarket.RMBReferRateModel;

//基准行情-人民币参考汇率
public class RMBReferRateAdapter extends BaseRecyclerAdapter<RMBReferRateModel> {

    public RMBReferRateAdapter(Context c) {
        super(c);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, RMBReferRateModel item) {
        TextView tenorTv = (TextView) holder.getView(R.id.item_benchmarket_rmb_referrate_tenor);
        TextView usdTv = (TextView) holder.getView(R.id.item_benchmarket_rmb_referrate_usd);

        String tenor = item.getRefRateTp();
        tenorTv.setText(TextUtils.isEmpty(tenor) ? "- -" : tenor);
        String usd = item.getRefExchngRate();
        usdTv.setText(TextUtils.isEmpty(usd) ? "- -" : usd);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_benchmarket_rmb_referrate;
    }
}
