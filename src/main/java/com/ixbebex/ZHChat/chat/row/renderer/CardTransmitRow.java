/*
 * Renders a transmit-side card share. A ShareCardHolder is created for the inflated layout, the
 * card is bound, and then the base class binds the send status over it. The context menu gets no
 * items from this row, so neither copy, forward nor revoke is offered.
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

public class CardTransmitRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.CARD_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new ShareCardHolder(contentView);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage chatMessage, int position) {
        ShareCardHolder shareCardHolder = (ShareCardHolder) holder;
        shareCardHolder.bindShareCard(host, chatMessage, position);
        bindSendStatus(host, position, holder, chatMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_card_transmit;
    }

    /**
     * Adds nothing to the menu; unlike the transmit text and broadcast rows, revoke is never
     * offered here.
     */
    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage chatMessage, ChatAdapterHost host) {
        return false;
    }
}
