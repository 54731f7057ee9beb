/*
 * Binds one detail row in the nested list under a tender row: counterparty department and name,
 * tender quantity, and an order status label.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BONDSTATUS_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubsInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

/**
 * 详细情况
 */

public class SubsInfoAdapter extends BaseQuickAdapter<SubsInfoList, BaseViewHolder> {

    public SubsInfoAdapter() {
        super(R.layout.item_tab_next_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubsInfoList item) {
        Tier1BondApi.scaleTextSizes(helper.itemView);
        // Shown as "dept/name"; String.format writes a null part as "null".
        helper.setText(R.id.tv_name, String.format("%s/%s", item.getCounterDept(), item.getCounterName()));
        helper.setText(R.id.tv_bid_volume, item.getTenderQuantity());


        // Empty or "--" shows "--". Any other value is parsed as an int, with no
        // NumberFormatException caught here. A code with no BONDSTATUS_TYPE match also shows "--".
        if (!TextUtils.isEmpty(item.getOrderStatus()) && !TextUtils.equals("--",item.getOrderStatus())) {
            BONDSTATUS_TYPE orderStatus = BONDSTATUS_TYPE.getBondStatus(Integer.parseInt(item.getOrderStatus()));
            if (orderStatus != null) {
                helper.setText(R.id.tv_state, orderStatus.getStatus());
            } else {
                helper.setText(R.id.tv_state, "--");
            }
        } else {
            helper.setText(R.id.tv_state, "--");
        }

    }
}
