/*
 * Renders a received shared link through ShareLinkHolder, whose bindShareLink fills in the card,
 * and offers a single forward item on long press.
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
 * 接收到的分享链接消息
 */
public class ShareLinkReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.SHARE_LINK_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View itemView) {
        return new ShareLinkHolder(itemView);
    }

    @Override
    protected void bindContent(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        ShareLinkHolder shareLinkHolder = (ShareLinkHolder) chatBaseViewHolder;
        // Received links have no send status, so only the body is bound here; sender info and
        // highlighting are added by bindRow.
        shareLinkHolder.bindShareLink(chatAdapterView, detail, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView) {
        // The long-pressed view must carry a ChattingViewTag. Its position is the group id of the
        // forward item, whose id and order are both 15.
        ChattingViewTag tag = (ChattingViewTag) v.getTag();

        menu.add(tag.position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));

        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_share_link_receive;
    }
}
