/*
 * Binds each write-off registration row. The institution's full name goes into the name view, and
 * the user view shows the nickname tagged according to userFrom. The view is registered for child
 * clicks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistrationInfo;

public final class PostTradeWriteOffOrgAdapter extends BaseQuickAdapter<PostTradeWriteOffRegistrationInfo, BaseViewHolder> {

    public PostTradeWriteOffOrgAdapter() {
        super(R.layout.item_post_trade_write_off_regitstration_org_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PostTradeWriteOffRegistrationInfo item) {
        if (item == null) {
            return;
        }
        if (holder != null) holder.setText(R.id.post_trade_name, item.getInstnCnFullNm());

        // userFrom "1" appends the 外汇 tag and "2" the 本币 tag. Any other value, or null, leaves the
        // text empty.
        if (holder != null) holder.setText(R.id.post_trade_user, "");
        // The null check is needed because a switch on a null String throws NullPointerException.
        if (item.getUserFrom() != null) switch (item.getUserFrom()) {
            case "1":
                if (holder != null) holder.setText(R.id.post_trade_user, item.getNickName() + "(外汇)");
                if (holder != null) holder.setVisible(R.id.post_trade_user, true);
                break;
            case "2":
                if (holder != null) holder.setText(R.id.post_trade_user, item.getNickName() + "(本币)");
                if (holder != null) holder.setVisible(R.id.post_trade_user, true);
                break;
        }
        // Visibility is decided here by userId alone and overrides the switch. For example,
        // userFrom "1" with an empty userId gets tagged text but stays hidden.
        if (holder != null)
            holder.setVisible(R.id.post_trade_user, item.getUserId() != null && item.getUserId().length() > 0);

        if (holder != null) holder.addOnClickListener(R.id.post_trade_user);

    }
}
