/*
 * Binds a post-trade user row, putting the account into the name view and the organisation name
 * into the org view. A null item returns without touching the row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser;

public final class PostTradeUserAdapter extends BaseQuickAdapter<PostTradeUser, BaseViewHolder> {
    public PostTradeUserAdapter() {
        super(R.layout.item_post_trade_org_manage_user_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PostTradeUser item) {
        if (item == null) {
            return;
        }

        if (holder != null) holder.setText(R.id.post_trade_name, item.getPostTradeAccount());

        if (holder != null) holder.setText(R.id.post_trad_org, item.getPostTradeOrgName());

    }
}
