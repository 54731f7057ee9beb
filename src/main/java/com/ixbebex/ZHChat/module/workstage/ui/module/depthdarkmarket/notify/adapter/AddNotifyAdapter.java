/*
 * Binds each AddNotifyModel to an item_add_notify_dark row, showing its dimension's dec text and
 * its icon resource. A tap on the whole row goes to the setOnClickListener field inherited from
 * BaseRecyclerAdapter, with the model and the bound position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.AddNotifyModel;

import java.util.List;

public class AddNotifyAdapter extends BaseRecyclerAdapter<AddNotifyModel> {

    public AddNotifyAdapter(Context context, List<AddNotifyModel> mData) {
        super(context, mData);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, AddNotifyModel addNotifyModel) {
        ImageView imageView = (ImageView) holder.getView(R.id.item_add_notify_icon);
        TextView textView = (TextView) holder.getView(R.id.item_add_notify_type);
        textView.setText(addNotifyModel.getDimension().dec);
        imageView.setImageResource(addNotifyModel.getIconId());
        // A new click listener is set on every bind, so a recycled row reports the position and
        // model of its latest bind. A tap does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClickListener != null) {
                    setOnClickListener.onItemClick(addNotifyModel, position);
                }
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_add_notify_dark;
    }
}
