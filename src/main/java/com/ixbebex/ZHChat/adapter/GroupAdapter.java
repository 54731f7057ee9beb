package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.utils.ImageLoader;

import java.util.List;

/**
 * A row a group chat: its avatar and name.
 */
public class GroupAdapter extends BaseRecyclerAdapter<Groupbean> {

    public GroupAdapter(Context context, List<Groupbean> groups) {
        super(context, groups);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_group_chat;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, Groupbean group) {
        if (group == null) return;
        ImageLoader.loadRoundAvatar(mContext, group.getMultiChatAvatar(), (ImageView) holder.getView(R.id.iv_group_avatar));
        ((TextView) holder.getView(R.id.tv_group_name)).setText(group.getMultiChatName());
    }
}
