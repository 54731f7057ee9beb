/*
 * Renders a sent group invite row with the invite verify transmit layout. Content is bound through
 * GroupInviteHolder, and then the inherited send-status binding runs on it. The context menu
 * matches the received invite row, with delete and complain entries and a true return.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.GroupInviteHolder;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class GroupInviteTransmitRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.GROUP_INVITE_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new GroupInviteHolder(view);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        GroupInviteHolder groupInviteHolder = (GroupInviteHolder) holder;
        groupInviteHolder.bindGroupInvite(host, message, position);
        // Send status follows the content bind and uses the same holder, position and message.
        bindSendStatus(host, position, groupInviteHolder,message);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        ChattingViewTag hold = (ChattingViewTag) v.getTag();
        // With a null tag no items are added; the return value stays true either way.
        if (hold != null) {
            menu.add(hold.position, 12, 12, LanguageHelper.getAppString(R.string.app_delete));
            // Order 16 places complain after delete (12).
            menu.add(hold.position, 16, 16, LanguageHelper.getAppString(R.string.app_complain));
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_group_invite_verify_transmit;
    }
}
