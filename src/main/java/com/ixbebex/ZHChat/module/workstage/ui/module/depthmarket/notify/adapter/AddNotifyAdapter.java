/*
 * Binds each row of a list of notification types: the title comes from the description of the
 * model's dimension, and the icon comes either from an image picked per dimension or from the
 * model's own icon id. A tap on a row passes the model and its bind-time position to the click
 * listener held by the base adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.adapter;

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

    public AddNotifyAdapter(Context context, List<AddNotifyModel> datas) {
        super(context, datas);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, AddNotifyModel bean) {
        ImageView icon = (ImageView) holder.getView( R.id.item_add_notify_icon);
        TextView title = (TextView) holder.getView( R.id.item_add_notify_type);
        title.setText(bean.getDimension().dec);

        // When options exist and are not in their default state, the icon is chosen by dimension,
        // and only the five dimensions listed below set an image here.
        if(options != null && !options.isDefaultState()){
            switch (bean.getDimension()){
                case UP_DOWN_TRACK:
                    icon.setImageResource(R.mipmap.black_icon_notify_updown);
                    break;
                case QUOTATION_TRACK:
                    icon.setImageResource(R.mipmap.black_icon_notify_quotation);
                    break;
                case STOP_PROFIT_TRACK:
                    icon.setImageResource(R.mipmap.black_icon_notyify_profit_track);
                    break;
                case BASE_PRICE_NOTIFY:
                    icon.setImageResource(R.mipmap.black_icon_notify_base_price);
                    break;
                case DEAL_TRACK:
                    icon.setImageResource(R.mipmap.black_icon_notify_ideal);
                    break;
            }

        }else{
            // In the default state, or with no options at all, the model supplies the image
            // resource id directly.
            icon.setImageResource(bean.getIconId());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when no listener has been set; the position is the one captured
                // when this row was bound.
                if (setOnClickListener != null)
                    setOnClickListener.onItemClick(bean, position);
            }
        });


    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_add_notify;
    }
}
