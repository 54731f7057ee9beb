/*
 * Renders a received group invite row with the invite verify receive layout, binding content
 * through GroupInviteHolder. Its context menu offers delete and complain entries keyed to the row
 * position. Unlike the file rows, it returns true from buildContextMenu.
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

public class GroupInviteReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.GROUP_INVITE_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new GroupInviteHolder(view);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        ((GroupInviteHolder) holder).bindGroupInvite(host, message, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage message, ChatAdapterHost host) {
        ChattingViewTag hold = (ChattingViewTag) v.getTag();
        // A view without a ChattingViewTag adds nothing, yet the method still returns true.
        if (hold != null) {
            // Ids double as order values, so delete (12) sorts before complain (16); the tag's
            // position is passed as the group id.
            menu.add(hold.position, 12, 12, LanguageHelper.getAppString(R.string.app_delete));
            menu.add(hold.position, 16, 16, LanguageHelper.getAppString(R.string.app_complain));

        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_group_invite_verify_receive;
    }
}
