/*
 * Binds each Welfare.WelfareDetail to a row of item_my_energy_dialog_layout, striping rows by
 * position and showing the day, its walk count and a "+"-prefixed energy value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.health.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Welfare;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

public class EnergyDialogAdapter extends BaseQuickAdapter<Welfare.WelfareDetail, BaseViewHolder> {

    public EnergyDialogAdapter() {
        super(R.layout.item_my_energy_dialog_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Welfare.WelfareDetail item) {
        LinearLayout rootView = helper.getView(R.id.item_root_view);
        TextView tvWalkCount = helper.getView(R.id.tv_walk_count);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvEnergy = helper.getView(R.id.tv_energy);
        if (item != null) {
            // Even positions get the tinted background and odd ones white; both branches set a
            // color because recycled rows keep their last one.
            if (helper.getAdapterPosition() % 2 == 0) {
                rootView.setBackgroundColor(Color.parseColor("#FFF3F8FE"));
            } else {
                rootView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
            // A walk count that parses to zero or less shows "0", so "-5" shows "0".
            tvWalkCount.setText(Integer.parseInt(item.getWalkCount()) > 0 ? item.getWalkCount() : "0");
            tvTime.setText(item.getWalkDay());
            // Energy is parsed as a float: "3.5" shows "+3.5", while "0" or a negative value shows
            // "+0".
            tvEnergy.setText(Float.parseFloat(item.getPublicWelfare()) > 0 ? "+" + item.getPublicWelfare() : "+0");
        }
    }
}
