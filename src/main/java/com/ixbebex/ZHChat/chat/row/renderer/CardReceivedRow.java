/*
 * Renders a received card share. The adapter takes the row type and layout from here, creates a
 * ShareCardHolder over the inflated view and binds the card into it. No send status is bound, and
 * long-press adds no menu items.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ShareCardHolder;

public class CardReceivedRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.CARD_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new ShareCardHolder(contentView);
    }

    /**
     * Casts to the ShareCardHolder built by createViewHolder and binds the card; nothing else on
     * the row is set.
     */
    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage chatMessage, int position) {
        ((ShareCardHolder) holder).bindShareCard(host, chatMessage, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_card_receive;
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage chatMessage, ChatAdapterHost host) {
        return false;
    }
}
