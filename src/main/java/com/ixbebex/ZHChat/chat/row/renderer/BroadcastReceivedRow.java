/*
 * Renders a received business broadcast as a share-link row. The adapter takes the type and layout
 * from here, wraps the view in a ShareLinkRowHolder and binds the link content. Unlike the
 * transmit variant, no send status is bound. The context menu offers only forwarding.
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

/**
 * 收到的业务广播
 */
public class BroadcastReceivedRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.BROADCAST_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new ShareLinkRowHolder(contentView);
    }

    @Override
    protected void bindContent(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage value, int position) {
        ((ShareLinkRowHolder) holder).bindShareLink(host, value, position);
    }


    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        ChattingViewTag chattingViewTag = (ChattingViewTag) v.getTag();
        int position = chattingViewTag.position;
        // The group id is the row position read from the pressed view's ChattingViewTag, and 15
        // serves as both item id and order for the forward action.
        menu.add(position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_broad_cast_receive;
    }
}
