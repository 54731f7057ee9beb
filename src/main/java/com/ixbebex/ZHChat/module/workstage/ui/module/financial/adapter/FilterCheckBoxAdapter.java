/*
 * Shows FinCheckBoxModel names in two styles. In checked style each row uses selector text and
 * background and is marked selected from isChecked; otherwise every row gets a fixed grey text and
 * plain shape background. setCheckedStyle switches the style and rebinds all rows.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;

public class FilterCheckBoxAdapter extends BaseRecyclerAdapter<FinCheckBoxModel> {

    /**
     * 是否选择状态样式
     */
    private boolean checkedStyle = true;

    public FilterCheckBoxAdapter(Context context) {
        super(context);
    }

    /**
     * Calls notifyDataSetChanged so rows already on screen pick up the new style.
     */
    public void setCheckedStyle(boolean isChecked) {
        this.checkedStyle = isChecked;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_filter_check_box_list;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder mHolder, int tPosition, FinCheckBoxModel tData) {
        TextView tvName = mHolder.itemView.findViewById(R.id.tv_name);
        // A null item leaves the reused row as it was bound before.
        if (tData != null) {
            if (checkedStyle) {
                tvName.setTextColor(mContext.getResources().getColorStateList(R.color.selector_filter_check_box_list_text));
                tvName.setBackgroundResource(R.drawable.selector_filter_check_box_list_bg);
                tvName.setSelected(tData.isChecked());
            } else {
                // This branch does not touch the selected state, so isChecked has no effect in it.
                tvName.setTextColor(Color.parseColor("#ABACAC"));
                tvName.setBackgroundResource(R.drawable.shape_check_box_list_bg);
            }
            tvName.setText(tData.getName());
        }
    }
}
