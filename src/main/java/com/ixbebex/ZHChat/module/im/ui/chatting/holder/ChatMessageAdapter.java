/*
 * A ChattingRowDelegate for ChatMessage items, built from a map of view types to ChatRow
 * renderers. It picks each item's view type through ChattingRowTypes.resolveViewType, always
 * passing false as the second argument.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import com.ixbebex.ZHChat.chatting.adapter.ChattingRowTypes;
import com.ixbebex.ZHChat.chat.row.renderer.ChatRow;
import com.ixbebex.ZHChat.model.ChatMessage;

import java.util.HashMap;

public class ChatMessageAdapter extends ChattingRowDelegate<ChatMessage> {

    public ChatMessageAdapter(HashMap<Integer, ChatRow> map) {
        super(map);
    }

    @Override
    protected int getItemType(ChatMessage itemData) {

        return ChattingRowTypes.resolveViewType(itemData, false);
    }
}
