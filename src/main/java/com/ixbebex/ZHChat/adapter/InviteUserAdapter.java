package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoader;

import java.util.List;

/**
 * One grid cell a user of an invitation: round avatar and nickname.
 */
public class InviteUserAdapter extends BaseRecyclerAdapter<UserInfo> {

    public InviteUserAdapter(Context context) {
        super(context);
    }

    public InviteUserAdapter(Context context, List<UserInfo> users) {
        super(context, users);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_invite_user;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, UserInfo user) {
        ImageLoader.loadRoundAvatar(mContext, user.getAvatar(), (ImageView) holder.getView(R.id.iv_user_img));
        ((TextView) holder.getView(R.id.tv_name)).setText(user.getNickName());
    }
}
