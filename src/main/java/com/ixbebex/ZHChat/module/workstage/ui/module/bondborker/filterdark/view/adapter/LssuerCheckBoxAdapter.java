/*
 * Binds LssuerModel items into rows of a checkbox and the bond short name, using the same dark
 * dialog row layout as the CheckBoxModel dialog adapter. Unlike that adapter, a row tap flips the
 * model's flag first, copies it to the checkbox, then reports to the listener. The checkbox itself
 * gets no change listener here.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.LssuerModel;

import java.util.List;

public class LssuerCheckBoxAdapter extends BaseRecyclerAdapter<LssuerModel> {

    private OnLssuerCheckedListener checkListener;

    public LssuerCheckBoxAdapter(Context ctx, List<LssuerModel> datas) {
        super(ctx, datas);
    }

    /**
     * One view type per position, so a holder is only reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setCheckListener(OnLssuerCheckedListener l) {
        this.checkListener = l;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_dark_dialog;
    }


    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, final LssuerModel item) {
        final CheckBox checkBox = holder.getView(R.id.cb_select);
        TextView textView = holder.getView(R.id.tv_name);

        if (options != null && options.isDefaultState()) {
            checkBox.setButtonDrawable(R.drawable.bond_filter_checkbox_style_circle_white);
        } else {
            checkBox.setButtonDrawable(R.drawable.bond_filter_checkbox_style_circle);
        }

        if (item != null) {
            checkBox.setChecked(item.isChecked());
            textView.setText(item.getBondShortName());
        }

        // The click handler is attached only if a listener exists at bind time. setCheckListener
        // must therefore be called before rows are bound, or those rows stay without one until
        // they are rebound.
        if(checkListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setChecked(!item.isChecked());
                    checkBox.setChecked(item.isChecked());
                    checkListener.onChecked(position, item, checkBox.isChecked());
                }
            });
        }
    }

    public interface OnLssuerCheckedListener {
        void onChecked(int pos, LssuerModel model, boolean isChecked);
    }
}
