/*
 * Binds CheckBoxModel rows to a single label whose look depends on enabledStyle. Enabled rows use
 * selector resources and show isChecked through the view's selected state. Disabled rows get a
 * fixed opaque text colour and a plain background shape.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvefilter.checkboxlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

public class CheckBoxListAdapter extends BaseRecyclerAdapter<CheckBoxModel> {
    private boolean enabledStyle = true;// 可用样式

    public CheckBoxListAdapter(Context context) {
        super(context);
    }

    public void setEnabledStyle(boolean enabledStyle) {
        this.enabledStyle = enabledStyle;
        // Rebinds every row so the style switch shows at once, not only on rows bound later.
        notifyDataSetChanged();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_list_for_four_column;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, CheckBoxModel itemData) {
        TextView tv = holder.itemView.findViewById(R.id.tv_name);
        // The "100JPY.CNY" label gets the smaller 13sp size; all other names use 14sp.
        if (TextUtils.equals(itemData.getName(), "100JPY.CNY")) {
            tv.setTextSize(13);
        } else {
            tv.setTextSize(14);
        }

        if (itemData != null) {
            if (enabledStyle) {
                tv.setTextColor(mContext.getResources().getColorStateList(R.color.selector_check_box_list_text));
                tv.setBackgroundResource(R.drawable.selector_check_box_list_bg);
                // The check state is carried only by setSelected, which the selector drawables
                // react to.
                tv.setSelected(itemData.isChecked());
            } else {
                // The disabled look does not set the selected state, so it shows no check.
                tv.setTextColor(0xFFABACAC);
                tv.setBackgroundResource(R.drawable.shape_check_box_list_bg);
            }
            tv.setText(itemData.getName());
        }
    }
}
