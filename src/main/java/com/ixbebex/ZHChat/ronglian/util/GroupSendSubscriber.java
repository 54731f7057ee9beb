/*
 * Takes the group, type 5 or group-hair ECMessage that sendWithAtMembers built on an io thread and
 * picks its send route on the main thread. Message types 14 and 15 ignore the built message and go
 * through sendBusinessCard and sendBondSnapshot. Type 1 text may first pass a sensitive-word check
 * whose callbacks read this object's fields and later call sendTypedMessage. Other types go
 * straight to sendTypedMessage.
 */
package com.ixbebex.ZHChat.ronglian.util;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

final class GroupSendSubscriber extends Subscriber<ECMessage> {
    /**
     * Sends a built group, type 5 or group-hair message: business cards and bond
     * snapshots go through the app's API, text messages may first pass a
     * sensitive-word check.
     *
     * @param context          Application context used to resolve message-related resources.
     * @param message          Chat domain model containing all sending information.
     * @param sync             Whether the final state is passed on to MessageSyncHelper.
     * @param listener         Callback for sending progress and status changes.
     * @param conversation     Conversation type.
     */
    GroupSendSubscriber(Context context, ChatMessage message, boolean sync, ChatMessageListener listener, int conversation) {
        this.context = context;
        this.message = message;
        this.sync = sync;
        this.listener = listener;
        this.conversation = conversation;
    }

    /**
     * Package-private so that GroupSensitiveCallback and GroupSendCallback can read the send
     * context.
     */
    final Context context;
    final ChatMessage message;
    final boolean sync;
    final ChatMessageListener listener;
    final int conversation;

    public void onCompleted() {
    }

    public void onNext(ECMessage ecMessage) {
        if (message.getMessagetype() == 14) {
            ChatMessageSender.sendBusinessCard(context, message, listener, sync);
        } else if (message.getMessagetype() == 15) {
            ChatMessageSender.sendBondSnapshot(context, message, listener, sync);
        } else if (message.getMessagetype() == 1) {
            // With the permission set and Constant.isFromForeign() true, only type 1 conversations
            // go through RongMessageHelper's check; the AtomicBoolean is shared with the callback
            // to record that a send has started.
            if (UserPermission.isNeedVerifySensitiveWordInFx() && Constant.isFromForeign()) {
                //国际版本发送敏感词
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                GroupSensitiveCallback callback = new GroupSensitiveCallback(this, UuidUtils.randomUuid(), atomicBoolean, ecMessage);

                if (conversation == 1) {//群消息
                    //获取群id 和群名称
                    Groupbean groupbean = message.getGroupbean();
                    // With no group bean, nothing is sent and the stored state stays as it was.
                    if (groupbean != null)
                        RongMessageHelper.Companion.sendGroupMessage(message.getContent(), groupbean.getMultiChatID(), groupbean.getMultiChatName(), callback);
                } else {
                    //其他会话类型直接发送
                    ChatMessageSender.sendTypedMessage(context, ecMessage, message, listener, sync, conversation);
                }

            } else if (Constant.isFromLocal()) {

                // In local builds with sensitive checking enabled, the text goes to
                // sendLocalMessage with the receiver as the only group id, and GroupSendCallback
                // decides whether it is sent.
                if (MyApplication.getInstance().isSensitiveEnabled()) {
                    //是否开启了敏感审核功能
                    GroupSendCallback callback = new GroupSendCallback(this, UuidUtils.randomUuid(), ecMessage);
                    Map<String, Object> params = new HashMap<>();
                    params.put("token", MyApplication.getInstance().getToken());
                    params.put("userlogin", MyApplication.getInstance().getLoginName());
                    params.put("content", message.getContent());
                    params.put("groupIds", new String[]{message.getReceiver()});
                    ApiClient.getInstance().sendLocalMessage(params, callback);
                } else {
                    ChatMessageSender.sendTypedMessage(context, ecMessage, message, listener, sync, conversation);
                }
            } else {
                ChatMessageSender.sendTypedMessage(context, ecMessage, message, listener, sync, conversation);
            }
        } else {
            ChatMessageSender.sendTypedMessage(context, ecMessage, message, listener, sync, conversation);
        }
    }

    /**
     * Errors thrown while building the message on the io thread arrive here and mark the message
     * failed.
     */
    public void onError(Throwable th) {
        Logger.error("testrl", "" + th);
        ChatMessageSender.updateSendStatus(context, message, false, sync);
        listener.onMessageStatus(message, "" + th);
    }


}
