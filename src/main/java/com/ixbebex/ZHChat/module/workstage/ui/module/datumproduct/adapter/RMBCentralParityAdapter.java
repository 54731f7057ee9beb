/*
 * Binds one central parity row: the currency pair name, its reference price and its change in
 * points. The change is shown in a badge whose colour and arrow follow the sign of that change.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityModel;

//基准行情-人民币中间价
public class RMBCentralParityAdapter extends BaseRecyclerAdapter<RMBCentralParityModel> {

    public RMBCentralParityAdapter(Context c) {
        super(c);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, RMBCentralParityModel item) {

        TextView ccyTv = (TextView) holder.getView(R.id.item_rmb_cp_ccy);
        TextView valueTv = (TextView) holder.getView(R.id.item_rmb_cp_central_price);
        View dpView = holder.getView(R.id.item_rmb_cp_dp_view);
        ImageView dpImg = (ImageView) holder.getView(R.id.item_rmb_cp_dp_image);
        TextView dpTv = (TextView) holder.getView(R.id.item_rmb_cp_dp_tv);

        ccyTv.setText(TextUtils.isEmpty(item.getCcyPairCdNm()) ? "--" : item.getCcyPairCdNm());
        // The CNY.MYR pair gets 13sp text instead of 14sp. Both branches set a size, so a reused
        // view does not keep the other pair's size.
        if (TextUtils.equals("CNY.MYR", item.getCcyPairCd())) {
            ccyTv.setTextSize(13);
        } else {
            ccyTv.setTextSize(14);
        }
        String prc = item.getRefPrcVl();
        valueTv.setText(TextUtils.isEmpty(prc) ? "- -" : prc);

        // Starts at zero, so an empty or non-numeric change falls to the flat branch; "-12" parses
        // to -12.0 and takes the green branch, while "5" takes the red one.
        double dpValue = 0.0d;
        String dp = item.getRefPrcPnt();
        dpTv.setText(TextUtils.isEmpty(dp) ? "- -" : dp);
        if (!TextUtils.isEmpty(dp)) {
            try {
                dpValue = Double.parseDouble(dp);
            } catch (Exception e) {
                // 非数字按平盘处理
                dpValue = 0.0d;
            }
        }
        if (dpValue > 0) {
            //上涨 红色
            dpImg.setVisibility(View.VISIBLE);
            dpView.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
            dpImg.setImageResource(R.mipmap.icon_trigle_red);
            dpTv.setTextColor(Color.parseColor("#EA4949"));
        } else if (dpValue < 0) {
            //下跌 绿色
            dpImg.setVisibility(View.VISIBLE);
            dpView.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
            dpImg.setImageResource(R.mipmap.icon_trigle_green);
            dpTv.setTextColor(Color.parseColor("#219730"));
        } else {
            //平盘
            dpView.setBackground(null);
            dpImg.setVisibility(View.INVISIBLE);
            dpTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_rmb_central_parity;
    }
}
