/*
 * Callback contract for chat messages: one method each for a sent message, a received message, and
 * a status change with a status string.
 */
package com.ixbebex.ZHChat.ronglian.util;

import com.ixbebex.ZHChat.model.ChatMessage;

public interface ChatMessageListener {
    void onMessageSent(ChatMessage msg);
    void onMessageReceived(ChatMessage msg);
    void onMessageStatus(ChatMessage msg, String status);
}
