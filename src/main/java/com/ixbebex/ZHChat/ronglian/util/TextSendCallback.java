/*
 * Handles the local-build sensitive-word request that TextSendSubscriber makes for direct text.
 * Success sends the held ECMessage through sendTextMessage, and both error paths mark the message
 * failed using the subscriber's context, message and sync.
 */
package com.ixbebex.ZHChat.ronglian.util;

import com.yuntongxun.ecsdk.ECMessage;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.BaseResponse;

/**
 * Sends the direct chat text once the server's sensitive-word check passed.
 */
class TextSendCallback extends ApiSubscriber<BaseResponse> {
    TextSendCallback(TextSendSubscriber textSendSubscriber, String key, ECMessage ecMessage) {
        super(key);
        this.outer = textSendSubscriber;
        this.ecMessage = ecMessage;
    }

    private final TextSendSubscriber outer;
    private final ECMessage ecMessage;

    @Override
    public void onError(String msg) {
        ChatMessageSender.updateSendStatus(outer.context, outer.message, false, outer.sync);
    }

    @Override
    public void onError2(BaseResponse baseResponse) {
        super.onError2(baseResponse);
        ChatMessageSender.updateSendStatus(outer.context, outer.message, false, outer.sync);
        // Only error 901701 also reports a status and posts the sensitive-word notice; other
        // errors only mark failure.
        if (baseResponse.getError_code() == 901701) {
            outer.listener.onMessageStatus(outer.message, "敏感词");
            ChatMessageSender.postSensitiveWarning(outer.message, outer.message.getContent());
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        ChatMessageSender.sendTextMessage(outer.context, ecMessage, outer.message, outer.listener, outer.sync);
    }
}
