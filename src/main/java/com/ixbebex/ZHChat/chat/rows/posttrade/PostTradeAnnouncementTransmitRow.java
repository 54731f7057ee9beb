/*
 * Renders a sent post-trade announcement with the transmit layout. It binds content through
 * PostTradeAnnounceHolder, then calls the static BaseChattingRow.bindSendStatus on the same
 * holder. The context menu gets no items, and the method returns true.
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

public class PostTradeAnnouncementTransmitRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.POST_TRADE_ANNOUNCEMENT_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new PostTradeAnnounceHolder(view);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        PostTradeAnnounceHolder viewHolder = (PostTradeAnnounceHolder) holder;
        viewHolder.bindPostTradeAnnounce(host, message, position);
        // Qualified call to the inherited static helper; it runs after the content bind and takes
        // the same position and message.
        BaseChattingRow.bindSendStatus(host, position, viewHolder,message);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        // Leaves the menu empty; the received post-trade row returns true as well.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_post_trade_announcement_transmit;
    }
}
