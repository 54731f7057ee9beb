/*
 * Shows CheckBoxModel names as text chips whose selected look follows the checked flag, or as
 * fixed chips when selection is turned off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

public class CheckBoxListAdapter extends BaseRecyclerAdapter<CheckBoxModel> {

    private boolean selectable = true;

    public CheckBoxListAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Rebinds every row so the new mode shows at once.
     */
    public void setSelectable(boolean selectable){
        this.selectable  = selectable;
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_list1;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, CheckBoxModel item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_name);
        if (item != null) {
            // In selectable mode the color and background selectors react to the selected state,
            // which mirrors isChecked. In the other mode a fixed opaque text color and a plain
            // background are used, and the selected state is left as it was.
            if(selectable){
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.selector_check_box_list_text));
                textView.setBackgroundResource(R.drawable.selector_check_box_list_bg);
                textView.setSelected(item.isChecked());
            }else{
                textView.setTextColor(0xffabacac);
                textView.setBackgroundResource(R.drawable.shape_check_box_list_bg);
            }
            textView.setText(item.getName());
        }
    }
}
