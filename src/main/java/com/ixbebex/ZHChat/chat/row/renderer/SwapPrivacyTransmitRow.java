/*
 * Renders a swap privacy snapshot sent by the current user. SwapPrivacyHolder binds the body, then
 * bindSendStatus shows the sending or failure state taken from senderoperation.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.SwapPrivacyHolder;

/**
 * 自己发出的互换隐私快照消息
 */
public class SwapPrivacyTransmitRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.SWAP_PRIVACY_SNAPSHOT_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {
        return new SwapPrivacyHolder(itemView);
    }

    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        // The cast holds only if the adapter passes in the holder that createViewHolder built for
        // this row type.
        SwapPrivacyHolder holder = (SwapPrivacyHolder) chatBaseViewHolder;
        // 绑定消息内容
        holder.bindSwapPrivacy(chatAdapterView, detail, position);
        // 绑定发送状态
        bindSendStatus(chatAdapterView, position, holder, detail);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_swap_privacy_snapshot_transmit;
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        // No menu items are added, so revoke is never offered for this row even when canRevoke
        // would allow it; true is returned.
        return true;
    }
}
