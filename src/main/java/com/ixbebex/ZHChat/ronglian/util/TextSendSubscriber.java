package com.ixbebex.ZHChat.ronglian.util;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

/**
 * Receives the built direct message on the main thread and picks the final route by message type.
 */
final class TextSendSubscriber extends Subscriber<ECMessage> {
    /**
     * Sends a built direct chat message: business cards and bond snapshots go
     * through the app's API, text messages may first pass a sensitive-word check.
     *
     * @param context    Application context used to resolve message-related resources.
     * @param message    Chat domain model containing all sending information.
     * @param sync       Whether the final state is passed on to MessageSyncHelper.
     * @param listener   Callback for sending progress and status changes.
     */
    TextSendSubscriber(Context context, ChatMessage message, boolean sync, ChatMessageListener listener) {
        this.context = context;
        this.message = message;
        this.sync = sync;
        this.listener = listener;
    }

    final Context context;
    final ChatMessage message;
    final boolean sync;
    final ChatMessageListener listener;

    public void onCompleted() {
    }

    public void onNext(ECMessage ecMessage) {
        // Business cards (14) and bond snapshots (15) ignore the built SDK message and go through
        // the app's API.
        if (message.getMessagetype() == 14) {
            ChatMessageSender.sendBusinessCard(context, message, listener, sync);
        } else if (message.getMessagetype() == 15) {
            ChatMessageSender.sendBondSnapshot(context, message, listener, sync);
        } else if (message.getMessagetype() == 1) {
            // In foreign builds with the sensitive-word permission, text is checked through
            // RongMessageHelper first. Receiver fields are empty strings when no receiver info is
            // set.
            if (UserPermission.isNeedVerifySensitiveWordInFx()
                    && Constant.isFromForeign()) {
                //国际版本发送敏感词
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                // A new AtomicBoolean per message, shared only with this callback.
                TextSensitiveCallback callback = new TextSensitiveCallback(
                        this, UuidUtils.randomUuid(), atomicBoolean, ecMessage);
                UserInfo receiver = message.getRecriverInfo();
                String targetId = "";
                String nickName = "";
                String organizationName = "";
                if (receiver != null) {
                    targetId = receiver.getLoginname();
                    nickName = receiver.getNickName();
                    organizationName = receiver.getOrganizationBean() != null
                            ? receiver.getOrganizationBean().getName() : "";
                }
                RongMessageHelper.Companion.sendPrivateMessage(message.getContent(),
                        targetId, nickName, organizationName, callback);

            } else if (Constant.isFromLocal()) {
                //发送内地版本的敏感词
                if (MyApplication.getInstance().isSensitiveEnabled()) {
                    //是否开启了敏感审核功能
                    TextSendCallback callback =
                            new TextSendCallback(this, UuidUtils.randomUuid(), ecMessage);
                    // In local builds with the check enabled, the text goes to the server first.
                    // TextSendCallback sends through the SDK only on success; the receiver is an
                    // empty string when no receiver info is set.
                    Map<String, Object> params = new HashMap<>();
                    params.put("token", MyApplication.getInstance().getToken());
                    params.put("userlogin", MyApplication.getInstance().getLoginName());
                    params.put("content", message.getContent());
                    params.put("receiveUsers", new String[]{message.getRecriverInfo() != null
                            ? message.getRecriverInfo().getLoginname() : ""});
                    ApiClient.getInstance().sendLocalMessage(params, callback);
                } else {
                    ChatMessageSender.sendTextMessage(context, ecMessage, message, listener, sync);
                }
            } else {
                ChatMessageSender.sendTextMessage(context, ecMessage, message, listener, sync);
            }

        } else {
            ChatMessageSender.sendTextMessage(context, ecMessage, message, listener, sync);
        }
    }

    /**
     * A failure while building marks the row failed and reports the throwable's text.
     */
    public void onError(Throwable th) {
        ChatMessageSender.updateSendStatus(context, message, false, sync);
        listener.onMessageStatus(message, "" + th);
    }


}
