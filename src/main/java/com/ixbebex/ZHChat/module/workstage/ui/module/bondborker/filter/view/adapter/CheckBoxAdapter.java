/*
 * Binds checkbox models into the fixed-grid group, drawing each label as selected or not from the
 * model, or in a flat grey style when the whole group is disabled.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class CheckBoxAdapter extends BaseRecyclerAdapter<CheckBoxModel> {

    private boolean enabled = true;

    public CheckBoxAdapter(Context context) {
        super(context);
    }

    public void setItemsEnabled(boolean enabled){
        // notifyDataSetChanged rebinds every visible row so the new style applies at once.
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_list;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, CheckBoxModel model) {
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        if(model != null){
            if(enabled){
                tvName.setTextColor(mContext.getResources().getColorStateList(R.color.selector_check_box_list_text));
                tvName.setBackgroundResource(R.drawable.selector_check_box_list_bg);
                tvName.setSelected(model.isChecked());
            }else{
                tvName.setTextColor(0xFFABACAC);
                tvName.setBackgroundResource(R.drawable.shape_check_box_list_bg);
            }

            tvName.setText(model.getName());
            // A non-zero size gives a fixed 130dp width; TextView.setWidth pins both minimum and
            // maximum, so the else branch resets both because a recycled view may still carry the
            // fixed width from an earlier item.
            if (model.getSize() != 0.0F) {
                tvName.setWidth(ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 130.0F));
            } else {
                tvName.setMinWidth(0);
                tvName.setMaxWidth(Integer.MAX_VALUE);
            }
        }
        // Runs even when model is null, so every bound row gets the text scaling.
        Tier1BondApi.scaleTextSizes(holder.itemView); // 缩放文本
    }
}
