/*
 * Handles the foreign-build sensitive-word check for direct text that TextSendSubscriber starts.
 * onSuccess, onError2 codes other than 1 and the three listed onError texts send the held
 * ECMessage through sendTextMessage. Error code 1 and an ApiException that comes before any send
 * mark the message failed, using the subscriber's context, message, listener and sync.
 */
package com.ixbebex.ZHChat.ronglian.util;

import com.yuntongxun.ecsdk.ECMessage;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.exception.ApiException;
import com.ixbebex.ZHChat.model.SensitiveId;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the direct chat text after the sensitive-word check; the AtomicBoolean
 * keeps the message from being sent twice.
 */
class TextSensitiveCallback extends ApiSubscriber<SensitiveId> {
    TextSensitiveCallback(TextSendSubscriber textSendSubscriber, String key, AtomicBoolean atomicBoolean,
                          ECMessage ecMessage) {
        super(key);
        this.outer = textSendSubscriber;
        this.handled = atomicBoolean;
        this.ecMessage = ecMessage;
    }

    private final TextSendSubscriber outer;
    private final AtomicBoolean handled;
    private final ECMessage ecMessage;

    @Override
    public void onError2(SensitiveId sensitiveId) {
        super.onError2(sensitiveId);
        if (sensitiveId.getError_code() == 1) {
            ChatMessageSender.updateSendStatus(outer.context, outer.message, false, outer.sync);
            outer.listener.onMessageStatus(outer.message, "敏感词");
            ChatMessageSender.postSensitiveWarning(outer.message, outer.message.getContent());
            // Code 1 ends here: the message is failed, the status reported and a warning notice
            // posted, without sending.
            return;
        }
        if (sensitiveId.getError_code() == 2) {
            // Code 2 records a mapping from the local message id to the returned id before
            // sending.
            RongMsgIdMapper.Companion.putMapping(outer.message.getLocalmessageid(), sensitiveId.getId());
        }
        // The shared flag lets this path send only when no other path of this callback already
        // did.
        if (!handled.get()) {
            handled.set(true);
            ChatMessageSender.sendTextMessage(outer.context, ecMessage, outer.message, outer.listener, outer.sync);
        }
    }

    @Override
    public void onSuccess(SensitiveId sensitiveId) {
        handled.set(true);
        ChatMessageSender.sendTextMessage(outer.context, ecMessage, outer.message, outer.listener, outer.sync);
    }

    /**
     * Only these three error texts still send. A refused check goes on to onError2; a failed
     * request is marked failed in onError(ApiException).
     */
    @Override
    public void onError(String msg) {
        if (msg.equals("服务器异常") || msg.equals("服务器异常404") || msg.equals("解析错误")) {
            handled.set(true);
            ChatMessageSender.sendTextMessage(outer.context, ecMessage, outer.message, outer.listener, outer.sync);
        }
    }

    @Override
    protected void onError(ApiException apiex) {
        super.onError(apiex);
        // Skipped once a send has started from this callback, so a started send is not overwritten
        // with failure.
        if (!handled.get()) {
            ChatMessageSender.updateSendStatus(outer.context, outer.message, false, outer.sync);
            outer.listener.onMessageStatus(outer.message, apiex.message);
        }
    }
}
