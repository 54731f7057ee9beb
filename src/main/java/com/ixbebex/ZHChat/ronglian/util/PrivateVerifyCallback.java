/*
 * Handles the reply to the receiver check that PrivateVerifyAction starts for a direct message.
 * Error code "0" sends by message type, with the action's receiver info, origin flag, listener and
 * sync: type 2 as an image, type 3 as a file, and anything else through sendPrivateMessage. Any
 * other code or a failed request marks the message failed. Codes 210, 220, 320, 321, 330 and 360
 * also store the server's error text as a local notice.
 */
package com.ixbebex.ZHChat.ronglian.util;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ErsSingleCallback;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyResponse;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;

class PrivateVerifyCallback extends ErsSingleCallback<GetPrivateMsgVerifyResponse> {
    PrivateVerifyCallback(PrivateVerifyAction privateVerifyAction, ChatMessage chatMessage) {
        this.outer = privateVerifyAction;
        this.message = chatMessage;
    }

    private final PrivateVerifyAction outer;
    private final ChatMessage message;

    @Override
    protected void handleFailure(Throwable th) {
        PrivateVerifyAction action = outer;
        ChatMessageSender.updateSendStatus(action.context, message, false, action.sync);
        // The status text is the errormsg_server string resource.
        action.listener.onMessageStatus(message, MyApplication.appContext.getString(R.string.errormsg_server));
    }

    @Override
    public void onResult(ERSResponseHead head, GetPrivateMsgVerifyResponse response) {
        if ("0".equals(head.getError_code())) {
            int chatType = message.getMessagetype();
            if (chatType == 2) {
                String content = message.getContent();
                ImageInfo info = new Gson().fromJson(content, ImageInfo.class);
                PrivateVerifyAction action = outer;
                ChatMessageSender.sendImageMessage(action.context, message, action.info,
                        info.getOriginUrl(), action.isOrigin, action.listener, action.sync);
            } else if (chatType == 3) {
                // outer.message and message are the same object, since verifyAndSendPrivate passes
                // the message both to Observable.just and to PrivateVerifyAction.
                String content = outer.message.getContent();
                FileBean bean = new Gson().fromJson(content, FileBean.class);
                PrivateVerifyAction action1 = this.outer;
                ChatMessageSender.sendFileMessage(action1.context, action1.message, action1.info,
                        bean, action1.listener, action1.sync);
            } else {
                PrivateVerifyAction action2 = outer;
                ChatMessageSender.sendPrivateMessage(action2.context, message, action2.info,
                        action2.listener, action2.sync);
            }
            // An error message other than success on code 0 adds a notice with that text after the
            // send has been dispatched.
            if (!"success".equals(head.getError_msg()) && "0".equals(head.getError_code()))
                ChatMessageSender.sendWarningNotice(outer.context, message, head.getError_msg());
            return;
        }
        PrivateVerifyAction action3 = outer;
        ChatMessageSender.updateSendStatus(action3.context, message, false, action3.sync);
        // Refused receivers are reported with an empty status text.
        action3.listener.onMessageStatus(message, "");
        if ("210".equals(head.getError_code()) ||
                "320".equals(head.getError_code()) ||
                "321".equals(head.getError_code()) ||
                "330".equals(head.getError_code()) ||
                "220".equals(head.getError_code()) ||
                "360".equals(head.getError_code())) {
            "210".equals(head.getError_code());
            ChatMessageSender.sendWarningNotice(outer.context, message, head.getError_msg());
        }
    }
}
