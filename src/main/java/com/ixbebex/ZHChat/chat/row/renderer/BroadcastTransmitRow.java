/*
 * Renders a transmit-side broadcast with the same ShareLinkRowHolder as the received row, then
 * binds send status after the link content. The context menu always offers forward and adds revoke
 * only when canRevoke passes for this host and message.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ShareLinkRowHolder;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class BroadcastTransmitRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.BROADCAST_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new ShareLinkRowHolder(contentView);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage value, int position) {
        ShareLinkRowHolder shareLinkRowHolder = (ShareLinkRowHolder) holder;
        shareLinkRowHolder.bindShareLink(host, value, position);
        // Send status is bound through the base class only after the holder has filled in the
        // link.
        bindSendStatus(host, position, holder, value);
    }


    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        ChattingViewTag chattingViewTag = (ChattingViewTag) v.getTag();
        int position = chattingViewTag.position;
        // Forward is added first, but it has order 15 and revoke has 14, so Android lists revoke
        // above forward when both are present.
        menu.add(position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        if (canRevoke(host, value)) {
            menu.add(position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke));
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_broad_cast_transmit;
    }
}
