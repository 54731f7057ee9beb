/*
 * Binds checkbox models for the flow-layout group with its own item layout, colouring each label
 * by checked state or, when disabled, in grey; unlike the grid adapter it leaves width to the
 * label text and applies no text scaling.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

public class StaggeredCheckBoxAdapter extends BaseRecyclerAdapter<CheckBoxModel> {

    private boolean enabled = true;

    public StaggeredCheckBoxAdapter(Context context) {
        super(context);
    }

    public void setItemsEnabled(boolean enabled){
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_list1;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, CheckBoxModel model) {
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        if(model != null){
            // The selector colour and background react to setSelected, so the checked state shows
            // only while enabled; the disabled branch leaves the selected flag as it was.
            if(enabled){
                tvName.setTextColor(mContext.getResources().getColorStateList(R.color.selector_check_box_list_text));
                tvName.setBackgroundResource(R.drawable.selector_check_box_list_bg);
                tvName.setSelected(model.isChecked());
            }else{
                tvName.setTextColor(0xFFABACAC);
                tvName.setBackgroundResource(R.drawable.shape_check_box_list_bg);
            }

            tvName.setText(model.getName());
        }
    }
}
