/*
 * Renders a received description message as text through TextRowHolder. The adapter takes the type
 * and layout from here and binds the text; no send status is bound. Long-press offers copy and
 * forward. Touches go to the text holder first, so a touch it consumes never reaches the base
 * class's row handling.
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

public class DescriptionReceivedRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.DESCRIPTION_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        return new TextRowHolder(contentView);
    }

    @Override
    protected void bindContent(final ChatAdapterHost host, ChattingBaseViewHolder holder, final ChatMessage value, final int position) {
        TextRowHolder textRowHolder = (TextRowHolder) holder;
        textRowHolder.bindText(host, value, position);
    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        ChattingViewTag chattingViewTag = (ChattingViewTag) v.getTag();
        int position = chattingViewTag.position;
        // The position from the pressed view's ChattingViewTag becomes the group id. Copy uses 11
        // and forward uses 15 as both id and order, so copy is listed first.
        menu.add(position, 11, 11, LanguageHelper.getAppString(R.string.app_copy));
        menu.add(position, 15, 15, LanguageHelper.getAppString(R.string.app_forward));
        return false;
    }

    /**
     * 是否点中了聊天的文本消息
     */
    @Override
    public boolean onItemTouch(View v, int position, ChattingBaseViewHolder holder, MotionEvent event) {
        // Returns true as soon as the text holder consumes the touch; an unconsumed touch, or a
        // holder of another type, falls through to the base class.
        if (holder instanceof TextRowHolder && ((TextRowHolder) holder).onItemTouch(v, position, event)) {
            return true;
        }
        return super.onItemTouch(v, position, holder, event);
    }
    

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_description_receive;
    }


}
