/*
 * Binds CheckBoxModel items into rows of a checkbox and a name, keeping each model's checked flag
 * in step with its checkbox. A tap on the row only flips the checkbox. The checkbox's change
 * listener then writes the new state into the model and passes position, model and state to the
 * optional OnCheckBoxCheckedListener. The checkbox drawable follows the default state of the skin
 * options inherited from the base adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

import java.util.List;

public class CheckBoxDialogAdapter extends BaseRecyclerAdapter<CheckBoxModel> {

    private OnCheckBoxCheckedListener checkListener;

    public CheckBoxDialogAdapter(Context ctx, List<CheckBoxModel> datas) {
        super(ctx, datas);
    }


    /**
     * Giving each position its own view type means RecyclerView only reuses a holder for the
     * position it was first made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setCheckListener(OnCheckBoxCheckedListener l) {
        this.checkListener = l;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_check_box_dark_dialog;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, final CheckBoxModel item) {
        final CheckBox checkBox = holder.getView(R.id.cb_select);
        TextView textView = holder.getView(R.id.tv_name);

        // The white circle drawable is used for the default skin state, and the plain circle
        // otherwise, including when no options are set.
        if (options != null && options.isDefaultState()) {
            checkBox.setButtonDrawable(R.drawable.bond_filter_checkbox_style_circle_white);
        } else {
            checkBox.setButtonDrawable(R.drawable.bond_filter_checkbox_style_circle);
        }

        // Detach the listener left by an earlier bind of this holder, so the setChecked below
        // does not report a change. The new listener is attached below.
        checkBox.setOnCheckedChangeListener(null);
        if (item != null) {
            checkBox.setChecked(item.isChecked());
            textView.setText(item.getName());
        }

        // The model is not changed here; setChecked fires the listener attached below, which
        // updates it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!item.isChecked());
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item != null) {
                    item.setChecked(isChecked);
                }
                // The position reported is the one captured at this bind.
                if (checkListener != null) {
                    checkListener.onChecked(position, item, isChecked);
                }
            }
        });

    }

    public interface OnCheckBoxCheckedListener {
        void onChecked(int pos, CheckBoxModel model, boolean isChecked);
    }
}
