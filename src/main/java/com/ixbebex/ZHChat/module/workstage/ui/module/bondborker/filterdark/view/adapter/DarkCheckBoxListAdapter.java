/*
 * Dark-themed chip list that switches, like the plain list, between a selectable look driven by
 * each model's checked flag and a fixed look. It also swaps the font weight by checked state,
 * widens chips whose size is set, and rescales the row's text sizes on each bind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class DarkCheckBoxListAdapter extends BaseRecyclerAdapter<CheckBoxModel> {

    private boolean selectable = true;

    public DarkCheckBoxListAdapter(Context ctx) {
        super(ctx);
    }

    public void setSelectable(boolean selectable){
        this.selectable  = selectable;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_dark_list;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, CheckBoxModel item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_name);
        if (item != null) {
            if(selectable){
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.selector_check_box_list_dark_text));
                textView.setBackgroundResource(R.drawable.selector_check_box_list_dark_bg);
                textView.setSelected(item.isChecked());
                // Checked chips use the medium font, unchecked ones the light font.
                textView.setTypeface(ResourcesCompat.getFont(mContext,item.isChecked()? R.font.source_hansanscn_medium :R.font.source_hansanscn_light));
            }else{
                textView.setTextColor(0xffabacac);
                textView.setBackgroundResource(R.drawable.shape_check_box_list_bg);
            }
            textView.setText(item.getName());
            // Any nonzero size fixes the width at 130dp, converted to pixels with the application
            // context. A size of 0 keeps the width from the layout.
            if(item.getSize()!=0){
              textView.setWidth(ScreenAdapter.dpToPxWithContext(MyApplication.appContext,130f));
            }
        }
        // This runs even when the item is null, so text scaling is applied to every bound row.
        Tier1BondApi.scaleTextSizes(holder.itemView);
    }
}
