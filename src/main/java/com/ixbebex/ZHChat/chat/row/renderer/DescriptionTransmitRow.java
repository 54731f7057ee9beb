/*
 * Renders a transmit-side description message through TextRowHolder, binding the text and then the
 * send status. Its context menu always offers copy, offers forward only when the sender operation
 * is 3, and offers revoke when canRevoke passes. Touch handling first lets the text holder consume
 * the event.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.TextRowHolder;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public class DescriptionTransmitRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.DESCRIPTION_ROW_TRANSMIT;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new TextRowHolder(contentView);
    }

    @Override
    protected void bindContent(final ChatAdapterHost host, ChattingBaseViewHolder holder, final ChatMessage value, int position) {
        TextRowHolder textRowHolder = (TextRowHolder) holder;
        textRowHolder.bindText(host, value, position);
        bindSendStatus(host, position, holder, value);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        ChattingViewTag chattingViewTag = (ChattingViewTag) v.getTag();
        int position = chattingViewTag.position;
        menu.add(position, 11, 11, LanguageHelper.getAppString(R.string.app_copy));
        // Forward is limited to sender operation 3; for any other value, only copy and possibly
        // revoke appear.
        if (value.getSenderoperation() == 3) {
            menu.add(position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        }

        // With orders 11, 14 and 15, the menu lists copy, revoke, forward when all three are
        // added.
        if (canRevoke(host, value)) {
            menu.add(position, 14, 14, LanguageHelper.getAppString(R.string.app_revoke));
        }
        return false;
    }

    /**
     * 是否点中了聊天的文本消息
     */
    @Override
    public boolean onItemTouch(View v, int position, ChattingBaseViewHolder holder, MotionEvent event) {
        // The text holder gets the first chance at the touch; an unconsumed touch, or a holder of
        // another type, goes to the base class.
        if (holder instanceof TextRowHolder && ((TextRowHolder) holder).onItemTouch(v, position, event)) {
            return true;
        }
        return super.onItemTouch(v, position, holder, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_description_transmit;
    }
}
