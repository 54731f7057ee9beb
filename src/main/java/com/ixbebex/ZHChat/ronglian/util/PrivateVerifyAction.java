package com.ixbebex.ZHChat.ronglian.util;

import android.content.Context;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.UserInfo;

import rx.functions.Action1;

/**
 * RxJava action that first verifies the receiver of a private message via the API,
 * then dispatches the appropriate pipeline.
 */
final class PrivateVerifyAction implements Action1<ChatMessage> {
    /**
     * isOrigin is the original-resolution flag.
     */
    PrivateVerifyAction(Context context, boolean sync, ChatMessageListener chatMessageListener, UserInfo userInfo, boolean isOrigin, ChatMessage chatMessage) {
        this.context = context;
        this.sync = sync;
        this.listener = chatMessageListener;
        this.info = userInfo;
        this.isOrigin = isOrigin;
        this.message = chatMessage;
    }

    final Context context;
    final boolean sync;
    final ChatMessageListener listener;
    final UserInfo info;
    final boolean isOrigin;
    final ChatMessage message;

    @Override
    public void call(ChatMessage chatMessage) {
        // The argument is the message from Observable.just in verifyAndSendPrivate. Only its
        // receiver id is sent, and the answer goes to PrivateVerifyCallback.
        ApiClient.getInstance().verifyPrivateReceiver(chatMessage.getReceiver(),
                new PrivateVerifyCallback(this, chatMessage));
    }
}
