/*
 * Renders a received post-trade announcement with its own receive layout, binding content through
 * PostTradeAnnounceHolder's bindPostTradeAnnounce. No send status is bound. The context menu is
 * left empty while buildContextMenu returns true, unlike the group announcement rows, which return
 * false.
 */
package com.ixbebex.ZHChat.chat.rows.posttrade;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.posttrade.PostTradeAnnounceHolder;

public class PostTradeAnnouncementReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.POST_TRADE_ANNOUNCEMENT_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new PostTradeAnnounceHolder(view);
    }

    /**
     * The cast relies on the holder having come from createViewHolder, which always builds a
     * PostTradeAnnounceHolder.
     */
    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        ((PostTradeAnnounceHolder) holder).bindPostTradeAnnounce(host, message, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_post_trade_announcement_receive;
    }
}
