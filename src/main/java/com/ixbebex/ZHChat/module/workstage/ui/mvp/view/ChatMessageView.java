/*
 * Callbacks a chat screen implements: message added, updated and sent, a batch of loaded messages
 * with its start position and a moved flag, and the end of a refresh, plus a map of request
 * parameters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.mvp.view;

import com.ixbebex.ZHChat.model.ChatMessage;

import java.util.HashMap;
import java.util.List;

/**
 * 会话View
 */
public interface ChatMessageView {
    void onMessageAdded(ChatMessage message);

    void onMessageUpdated(ChatMessage message);

    void onMessageSent(ChatMessage message);

    HashMap<String, Object> getParams();

    void onMessagesLoaded(int from, List<ChatMessage> messageList, boolean moved);

    void onRefreshComplete();
}
