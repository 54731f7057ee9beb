/*
 * Renders a sent group announcement. The transmit layout is wrapped in a GroupAnnounceHolder, and
 * bindGroupAnnounce fills the content. The inherited send-status binding then runs on the same
 * holder. The context menu is left empty.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.GroupAnnounceHolder;

public class GroupAnnouncementTransmitRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.GROUP_ANNOUNCEMENT_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new GroupAnnounceHolder(view);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        GroupAnnounceHolder viewHolder = (GroupAnnounceHolder) holder;
        viewHolder.bindGroupAnnounce(host, message, position);
        // Send status is bound only on this transmit side, after the content, and receives the
        // same position and message.
        bindSendStatus(host, position, viewHolder,message);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        // Returns false without adding items, the same as the received announcement row.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_group_announcement_transmit;
    }
}
