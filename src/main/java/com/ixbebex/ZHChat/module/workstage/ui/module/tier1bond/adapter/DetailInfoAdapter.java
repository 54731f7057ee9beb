/*
 * Shows each KeyValue as a label/value row. Empty text becomes "--", state 0 rows are drawn dark
 * and all other states grey, and the divider is hidden on the final row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.KeyValue;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

public class DetailInfoAdapter extends BaseQuickAdapter<KeyValue, BaseViewHolder> {

    public DetailInfoAdapter() {
        super(R.layout.item_detail_label_info_list);
    }

    private String formatText(String text) {
        // The "--" fallback applies whenever LinkTextUtils.isEmptyText reports the text as empty.
        return LinkTextUtils.isEmptyText(text) ? "--" : text;
    }
    @Override
    protected void convert(BaseViewHolder helper, KeyValue item) {
        // Text sizes are rescaled on every bind, including when a view is recycled.
        Tier1BondApi.scaleTextSizes(helper.itemView);
        helper.setText(R.id.tv_key, formatText(item.getKey()));
        helper.setText(R.id.tv_value, formatText(item.getValue()));
        // State 0 gets color_333333 for both texts. Any non-zero state gets color_96969C.
        if (item.getState() == 0) {
            helper.setTextColor(R.id.tv_key, getRecyclerView().getResources().getColor(R.color.color_333333));
            helper.setTextColor(R.id.tv_value, getRecyclerView().getResources().getColor(R.color.color_333333));
        } else {
            helper.setTextColor(R.id.tv_key, getRecyclerView().getResources().getColor(R.color.color_96969C));
            helper.setTextColor(R.id.tv_value, getRecyclerView().getResources().getColor(R.color.color_96969C));
        }
        // With five items, positions 0 to 3 show the divider and position 4 hides it.
        helper.setVisible(R.id.line, helper.getAdapterPosition() != mData.size() - 1);
    }
}
