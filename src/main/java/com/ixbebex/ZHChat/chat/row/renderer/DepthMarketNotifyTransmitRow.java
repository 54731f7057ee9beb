/*
 * Renders a transmit-side depth-market notification with the same NotifyRowHolder and binding
 * steps as the received row; only the row type and layout differ. Binding fills the notification,
 * then the send status, and long-press empties the context menu.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.NotifyRowHolder;

public class DepthMarketNotifyTransmitRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.DEPTH_MARKET_NOTIFY_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {

        return new NotifyRowHolder(contentView);
    }

    @Override
    protected void bindContent(final ChatAdapterHost host, ChattingBaseViewHolder holder, final ChatMessage value, int position) {
        // The cast requires the NotifyRowHolder created by createViewHolder; another holder class
        // throws ClassCastException.
        NotifyRowHolder textRowHolder = (NotifyRowHolder) holder;
        textRowHolder.bindNotify(host, value, position);
        bindSendStatus(host, position, holder, value);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        // Clearing the menu means this row contributes no copy, forward or revoke items.
        menu.clear();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_depthmarket_notify_sender;
    }
}
