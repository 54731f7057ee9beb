/*
 * Renders a shared link sent by the current user. ShareLinkHolder binds the body, then
 * bindSendStatus shows the sending or failure state. Its long-press menu always offers forward and
 * adds revoke when canRevoke allows it.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ShareLinkHolder;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

/**
 * 自己发出的分享链接消息
 */
public class ShareLinkTransmitRow extends BaseChattingRow {


    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.SHARE_LINK_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {
        return new ShareLinkHolder(itemView);
    }

    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        ShareLinkHolder shareLinkHolder = (ShareLinkHolder) chatBaseViewHolder;
        shareLinkHolder.bindShareLink(chatAdapterView, detail, position);
        // Delivery state is bound after the link body, using the same position that is stored in
        // the status icon's tag.
        bindSendStatus(chatAdapterView, position, shareLinkHolder, detail);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        // The view must carry a ChattingViewTag, whose position becomes each item's group id.
        ChattingViewTag tag = (ChattingViewTag) v.getTag();

        menu.add(tag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));

        // Revoke (id 14) needs an own message with senderoperation 3, no edit mode, and no more
        // than 60 s since messagetime.
        if (canRevoke(chatView, detail)) {
            menu.add(tag.position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke));
        }


        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_share_link_transmit;
    }
}
