package com.ixbebex.ZHChat.adapter;

import android.content.Context;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.model.FriendGroupInfo;

import java.util.List;

/**
 * The friend groups of GroupActivity: each row shows the group name (s2) and its member count.
 */
public class FriendGroupAdapter extends BaseRecyclerAdapter<FriendGroupInfo> {

    public FriendGroupAdapter(Context context, List<FriendGroupInfo> data) {
        super(context, data);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.rv_friend_group_item;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, FriendGroupInfo group) {
        holder.setText2(R.id.tv_friend_group_name, group.getS2());
        holder.setText2(R.id.tv_friend_group_count, String.valueOf(group.getUserInfos() == null ? 0 : group.getUserInfos().size()));
    }
}
