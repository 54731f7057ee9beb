/*
 * Renders a received group announcement with its own receive layout, wrapping the view in a
 * GroupAnnounceHolder whose bindGroupAnnounce fills the content. No send status is bound, and the
 * long-press menu gets no items.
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

public class GroupAnnouncementReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.GROUP_ANNOUNCEMENT_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new GroupAnnounceHolder(view);
    }

    /**
     * The cast to GroupAnnounceHolder matches what createViewHolder returns for this row.
     */
    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        ((GroupAnnounceHolder) holder).bindGroupAnnounce(host, message, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        // Adds no entries at all, so the menu is left exactly as it was passed in.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_group_announcement_receive;
    }
}
