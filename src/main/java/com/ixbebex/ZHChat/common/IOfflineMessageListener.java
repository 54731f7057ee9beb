/*
 * Callback delivering one chat message together with its conversation refresh record.
 */
package com.ixbebex.ZHChat.common;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.RefreshConversation;

public interface IOfflineMessageListener {
    void onResult(ChatMessage chatMessage,RefreshConversation refreshConversation);
}
