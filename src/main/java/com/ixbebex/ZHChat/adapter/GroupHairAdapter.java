/*
 * Binds GroupHairBean items to rows built from the item_group_hair layout, on top of
 * BaseRecyclerAdapter. The base class gets the layout from attachLayoutRes and calls
 * toBindViewHolder for each row. Each row shows the bean's name and names text. Taps on its send
 * view and long presses on its content view go to an optional OnGroupHairClickListener.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.GroupHairBean;

public class GroupHairAdapter extends BaseRecyclerAdapter<GroupHairBean> {

    private OnGroupHairClickListener clickListener;

    public GroupHairAdapter(Context context) {
        super(context);
    }

    public void setOnGroupHairClickListener(OnGroupHairClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_group_hair;
    }

    /**
     * Views are fetched through the holder's getView by id. Both listeners read clickListener when
     * the event happens, so a listener set after binding still receives events, with the position
     * and bean captured at bind time.
     */
    @Override
    protected void toBindViewHolder(CommonViewHolder holder, final int position, final GroupHairBean bean) {
        ImageView groupHairIcon = (ImageView) holder.getView(R.id.item_grouphair_icon);
        TextView groupHairName = (TextView) holder.getView(R.id.item_grouphair_name);
        TextView groupHairSend = (TextView) holder.getView(R.id.item_grouphair_send);
        TextView groupHairNum = (TextView) holder.getView(R.id.item_grouphair_num);
        View relyContent = holder.getView(R.id.item_grouphair_view);

        groupHairName.setText(bean.getGroupHairName());
        groupHairNum.setText(bean.getNames());
        groupHairSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSendClick(position, bean);
                }
            }
        });

        relyContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onHairLongClick(v, bean);
                }
                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });

    }

    /**
     * Callback pair: onSendClick gets the row position and bean, and onHairLongClick gets the
     * pressed view and bean.
     */
    public interface OnGroupHairClickListener {
        void onSendClick(int pos, GroupHairBean groupHairBean);

        void onHairLongClick(View view, GroupHairBean groupHairBean);
    }
}
