/*
 * Renders a received depth-market notification through NotifyRowHolder. The adapter takes the type
 * and layout from here; the holder binds the notification, and then the base class binds send
 * status. Long-press clears the context menu and returns true.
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

public class DepthMarketNotifyReceivedRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.DEPTH_MARKET_NOTIFY_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new NotifyRowHolder(contentView);
    }

    @Override
    protected void bindContent(final ChatAdapterHost host, ChattingBaseViewHolder holder, final ChatMessage chatMessage, final int position) {
        NotifyRowHolder notifyRowHolder = (NotifyRowHolder) holder;
        notifyRowHolder.bindNotify(host, chatMessage, position);
        // Among the received rows in this package, only this one also binds send status.
        bindSendStatus(host, position, holder, chatMessage);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        // Removes any items already placed in the menu before returning true.
        menu.clear();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_depthmarket_notify_receiver;
    }
}
