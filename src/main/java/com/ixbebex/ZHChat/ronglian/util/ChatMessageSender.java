/*
 * Takes an outgoing ChatMessage from local storage through sending to a final state.
 * sendWithRecipientCheck handles new messages and sendMessage handles rows already stored; both
 * first fill in receiver or group data, then route by the conversation type AesUtil reads from the
 * local conversation id. Types 1, 4 and 5 go to the image, file or @-mention senders, and other
 * types go through PrivateVerifyAction's receiver check. Text paths build the ECMessage and its
 * JSON user data on an io thread and hand it to GroupSendSubscriber or TextSendSubscriber, which
 * may run a sensitive-word check before calling back into sendTypedMessage or sendTextMessage. SDK
 * and API results are written back through updateSendStatus, which stores senderoperation 3 or 4
 * and can pass the message to MessageSyncHelper.
 */
package com.ixbebex.ZHChat.ronglian.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.model.BusinessCardResponse;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RadioInfo;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.TransmitBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.grouphair.send.GroupHairMessageSender;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.advert.AdvertWebFragment;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Base64Utils;
import com.ixbebex.ZHChat.utils.BitmapLoader;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.GroupMessageFactory;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.JsonDraftHelper;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.OrganizationCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.agentweb.utils.UriUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds, stores and sends outgoing chat messages, either through the IM SDK
 * or through the app's own APIs, and keeps their local send state up to date.
 */
public class ChatMessageSender {

    /**
     * Resolves the receiver, stores the outgoing message locally and then sends it
     * on the route that fits its conversation and message type.
     *
     * @param context  application context
     * @param message  the outgoing chat record
     * @param listener callback for delivery state
     * @param sync     whether the final state is passed on to {@link MessageSyncHelper}
     */
    public static synchronized void sendWithRecipientCheck(
            final Context context,
            final ChatMessage message,
            final ChatMessageListener listener,
            final boolean sync) {
        // resolveRecipient writes the message to its chat table before calling back, so a row
        // exists whatever happens next. The callback may arrive after this method has returned
        // when the receiver has to be loaded from the server. Its status is false for a null
        // message, an unresolved direct receiver or a failed database write.
        resolveRecipient(context, message, new OnCommonListener<Boolean>() {
            @Override
            public void onSucceed(Boolean status) {
                // The routing below is the same as in sendMessage; only the way receiver and group
                // data were prepared differs.
                if (status) {
                    // onMessageSent fires before any network call, so the listener sees the
                    // pending message first; the final state comes later through onMessageReceived
                    // or onMessageStatus.
                    listener.onMessageSent(message);
                    int conversationType = AesUtil.getConversationType(message.getLocalconversationID());
                    if (conversationType == 1
                            || conversationType == 5
                            || conversationType == 4) {
                        // Send image, file or text in a group conversation.
                        int messageType = message.getMessagetype();
                        // Type 2 content is ImageInfo JSON whose originUrl holds the local file
                        // path; sendImageMessage does nothing when that file is missing.
                        if (messageType == 2) {
                            String content = message.getContent();
                            Gson gson = new Gson();
                            ImageInfo info = gson.fromJson(content, ImageInfo.class);
                            sendImageMessage(context, message, null, info.getOriginUrl(),
                                    message.isPictureOrigin(), listener, sync);
                        } else if (messageType == 3) {
                            // Type 3 content is FileBean JSON; sendFileMessage sends only when its
                            // localPath exists.
                            String content = message.getContent();
                            Gson gson = new Gson();
                            FileBean bean = gson.fromJson(content, FileBean.class);
                            sendFileMessage(context, message, null, bean, listener, sync);
                        } else {
                            // Every other message type, text included, goes through
                            // sendWithAtMembers. GroupSendSubscriber then sends types 14 and 15
                            // through the app's API and the rest through the SDK, text possibly
                            // after a sensitive-word check.
                            sendWithAtMembers(context, message, message.getGroupbean(),
                                    message.getAtMember(), listener, sync, conversationType);
                        }
                    } else {
                        // Other conversations: the receiver is verified by the API before sending.
                        verifyAndSendPrivate(context, message, message.getRecriverInfo(),
                                message.isPictureOrigin(), listener, sync);
                    }
                } else if (message != null && listener != null) {
                    // A failed resolve only marks the stored row failed (senderoperation 4). The
                    // listener gets no onMessageStatus call here, and a null listener leaves the
                    // row untouched.
                    updateSendStatus(context, message, false, sync);
                }
            }
        });
    }

    /**
     * Sends a business card through the app's API instead of the IM SDK.
     */
    static void sendBusinessCard(
            final Context context,
            final ChatMessage message,
            final ChatMessageListener listener,
            final boolean sync) {
        // Success needs response code 0, and the server's msgId becomes the netmessageid when a
        // body is present. Any other code or a transport error marks the message failed and
        // reports a fixed status text.
        ApiSubscriber<ERSResponse3<BusinessCardResponse>> ersResponse3ApiSubscriber = new ApiSubscriber<ERSResponse3<BusinessCardResponse>>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String errorMssage) {
                updateSendStatus(context, message, false, sync);
                listener.onMessageStatus(message, "send message error");
            }

            @Override
            public void onSuccess(ERSResponse3<BusinessCardResponse> t) {
                if (t.getCode() == 0) {
                    if (t.getBody() != null) {
                        message.setNetmessageid(t.getBody().getMsgId());
                    }
                    updateSendStatus(context, message, true, sync);
                    listener.onMessageReceived(message);
                } else {
                    updateSendStatus(context, message, false, sync);
                    listener.onMessageStatus(message, "send message error");
                }
            }
        };
        // The card request authenticates with the current account identifier and token from
        // MyApplication; deviceNo is always the string android.
        final Map<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");
        // cardSelf is the identifier from the message's share card info, so getShareCardInfo()
        // must be set for card messages.
        String identifier = message.getShareCardInfo().getIdentifier();
        params.put("cardSelf", identifier);
        // A receiver starting with lowercase g is sent as groupId. Any other receiver needs
        // getRecriverInfo() set, because its identifier becomes cardReceiver. sendBondSnapshot
        // uses the same prefix test, while sendBondNotice compares without regard to case.
        if (message.getReceiver().startsWith("g")) {
            params.put("groupId", message.getReceiver());
        } else {
            params.put("cardReceiver", message.getRecriverInfo().getIdentifier());
        }
        // clientMsgId carries the local message id to the server.
        params.put("clientMsgId", message.getLocalmessageid());
        ApiClient.getInstance().sendBusinessCard(params, ersResponse3ApiSubscriber);
    }

    /**
     * Sends an already built text or rich-text message through the IM SDK's chat manager.
     */
    static synchronized void sendTextMessage(
            final Context context,
            final ECMessage ecMessage,
            final ChatMessage message,
            final ChatMessageListener listener,
            final boolean sync) {
        // initChatManager runs before each lookup; when getChatManager still returns null, the
        // message is marked failed at once.
        IMChattingHelper.getInstance().initChatManager();
        ECChatManager chatManager = IMChattingHelper.getChatManager();
        if (chatManager != null) {
            chatManager.sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
                @Override
                public void onProgress(String msgId, int total, int progress) {
                    Logger.debug("testrl", "onProgress");
                }

                @Override
                public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                    Logger.debug("testrl", "onSendMessageComplete-->" + error.errorCode + "\nmessage-->" + message);
                    int errorCode = error.errorCode;
                    // Error 170001 is checked before the null test on the returned message. That
                    // code therefore always shows its toast and passes the same text to the
                    // listener, whatever the SDK returned.
                    if (errorCode == 170001) {
                        ToastUtil.showShortToast("文本输入字数超过限制");
                        updateSendStatus(context, message, false, sync);
                        listener.onMessageStatus(message, "文本输入字数超过限制");
                    } else {
                        // Without a returned message there is no msg id to store, so the send
                        // counts as failed.
                        if (ecMessage == null) {
                            updateSendStatus(context, message, false, sync);
                            listener.onMessageStatus(message, "send message error");
                        } else {
                            // Success needs all three: code 200, a TXT or RICH_TEXT message, and a
                            // non-empty msg id. Code 200 with an empty id still fails, and the
                            // listener then gets the code and error text joined in one string.
                            if (errorCode == 200 && (ecMessage.getType() == ECMessage.Type.TXT || ecMessage.getType() == ECMessage.Type.RICH_TEXT) && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                                // For rich text the stored content is replaced by a TransmitBean
                                // built from the SDK's preview body, so the local copy holds the
                                // server's remote URL.
                                if (ecMessage.getType() == ECMessage.Type.RICH_TEXT) {
                                    ECPreviewMessageBody previewMessageBody = (ECPreviewMessageBody) ecMessage.getBody();
                                    Logger.error("transmit","previewMessageBody="+previewMessageBody.toString());
                                    // For an HD preview, _sd is appended to the remote URL before
                                    // it is copied, so a URL ending in /abc is stored as /abc_sd.
                                    // setRemoteUrl also changes the SDK's own body object.
                                    if(previewMessageBody.isHD()){
                                        String url = previewMessageBody.getRemoteUrl();
                                        url += "_sd";
                                        previewMessageBody.setRemoteUrl(url);
                                    }
                                    TransmitBean transmitBean=new TransmitBean(previewMessageBody.getTitle(),previewMessageBody.getDescContent(),
                                            previewMessageBody.getRemoteUrl(),previewMessageBody.getUrl());
                                    message.setContent(new Gson().toJson(transmitBean));
                                }
                                // Setting senderoperation 3 here matches what updateSendStatus
                                // writes for success. Unlike sendTypedMessage, this path keeps the
                                // message time and does not replace it with the SDK's msgTime.
                                message.setNetmessageid(ecMessage.getMsgId());
                                message.setSenderoperation(3);
                                updateSendStatus(context, message, true, sync);
                                listener.onMessageReceived(message);

                                // Only plain text, and only when Constant.isFromForeign() holds,
                                // records an id mapping through RongMsgIdMapper, after the
                                // listener has been told of success.
                                if (ECMessage.Type.TXT == ecMessage.getType()){
                                    if (Constant.isFromForeign()){
                                        RongMsgIdMapper.Companion.putMappingFromMessage(message);
                                    }
                                }

                            } else {
                                updateSendStatus(context, message, false, sync);
                                listener.onMessageStatus(message, error.errorCode + "-->errmsg--》" + error.errorMsg);
                            }
                        }
                    }
                }
            });
        } else {
            // With no chat manager, the message fails without reaching the SDK.
            updateSendStatus(context, message, false, sync);
            listener.onMessageStatus(message, "manager not no null");
        }

    }

    /**
     * Sends a file message. Group-hair conversations go through
     * {@link GroupHairMessageSender}, direct, group and type 5 conversations
     * through the IM SDK's chat manager.
     */
    static synchronized void sendFileMessage(
            final Context context,
            final ChatMessage message,
            final UserInfo receiverInfo,
            final FileBean fileBean,
            final ChatMessageListener listener,
            final boolean sync) {
        // When the local file is missing nothing is sent, no status is written and the listener is
        // not called, so the row keeps the state it was stored with.
        if (new File(fileBean.getLocalPath()).exists()) {
            // buildFileMessage fills the user data by conversation type; it runs before routing,
            // so both routes send the same message.
            ECMessage ecMessage = ChatMessageSender.buildFileMessage(message, fileBean);
            int conversationType = AesUtil.getConversationType(message.getLocalconversationID());
            // Types 0, 1 and 5 use the chat manager and type 4 uses GroupHairMessageSender. Any
            // other type leaves the message unsent with no status change.
            if (conversationType == 0 || conversationType == 1 || conversationType == 5) {
                // These conversation types share the IM manager route.
                IMChattingHelper.getInstance().initChatManager();
                ECChatManager chatManager = IMChattingHelper.getChatManager();
                if (chatManager != null) {
                    chatManager.sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
                        @Override
                        public void onProgress(String msgId, int total, int progress) {
                            Logger.debug("testrl", "onProgress");
                        }

                        @Override
                        public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                            Logger.debug("testrl", "msg-->" + error.errorMsg + "\ncode-->" + error.errorCode);
                            // A null returned message fails early, before its type is read.
                            if (ecMessage == null) {
                                updateSendStatus(context, message, false, sync);
                                listener.onMessageStatus(message, "send message error");
                                return;
                            }
                            // Success needs code 200, a FILE message and a non-empty msg id.
                            if (error.errorCode == 200 && ecMessage.getType() == ECMessage.Type.FILE && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                                ECFileMessageBody fileMessageBody = (ECFileMessageBody) ecMessage.getBody();
                                // The remote URL from the SDK body is written into the FileBean,
                                // which is stored back as the content JSON; the message time
                                // becomes the SDK's msgTime as a decimal string.
                                fileBean.setRemoteUrl(fileMessageBody.getRemoteUrl());
                                Gson gson = new Gson();
                                message.setContent(gson.toJson(fileBean));
                                message.setNetmessageid(ecMessage.getMsgId());
                                message.setMessagetime("" + ecMessage.getMsgTime());
                                updateSendStatus(context, message, true, sync);
                                listener.onMessageReceived(message);
                            } else {
                                updateSendStatus(context, message, false, sync);
                                listener.onMessageStatus(message, error.errorMsg);
                            }
                        }
                    });
                } else {
                    updateSendStatus(context, message, false, sync);
                    listener.onMessageStatus(message, "manager not no null");
                }
            } else if (conversationType == 4) {
                // Group‑hair channel: route through the dedicated sender.
                GroupHairMessageSender.getInstance().sendMessage(ecMessage, new GroupHairMessageSender.SendCallback() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                        // Same success test as the chat-manager route, applied to the result
                        // GroupHairMessageSender reports.
                        if (error.errorCode == 200 && ecMessage.getType() == ECMessage.Type.FILE && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                            ECFileMessageBody fileMessageBody = (ECFileMessageBody) ecMessage.getBody();
                            fileBean.setRemoteUrl(fileMessageBody.getRemoteUrl());
                            Gson gson = new Gson();
                            message.setContent(gson.toJson(fileBean));
                            message.setNetmessageid(ecMessage.getMsgId());
                            message.setMessagetime("" + ecMessage.getMsgTime());
                            updateSendStatus(context, message, true, sync);
                            listener.onMessageReceived(message);
                        } else {
                            // Errors 2012 and 2014 also store a local notice with the error text
                            // through sendWarningNotice before the failure is recorded.
                            if (error.errorCode == 2012 || error.errorCode == 2014) {
                                sendWarningNotice(context, message, error.errorMsg);
                            }
                            updateSendStatus(context, message, false, sync);
                            listener.onMessageStatus(message, error.errorMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends an already built message of a group, type 5 or group-hair conversation.
     *
     * @param context          application context
     * @param ecMessage        the pre-built IM SDK message
     * @param message          the corresponding internal chat record
     * @param listener         callback for delivery status
     * @param sync             whether the final state is passed on to {@link MessageSyncHelper}
     * @param conversationType the conversation type
     */
    static synchronized void sendTypedMessage(
            final Context context,
            final ECMessage ecMessage,
            final ChatMessage message,
            final ChatMessageListener listener,
            final boolean sync,
            final int conversationType) {
        // Only types 1, 4 and 5 are sent; any other type returns without a status change.
        if (conversationType == 1
                || conversationType == 5
                || conversationType == 4) {
            // Type 4 returns right after handing the message to GroupHairMessageSender, so it
            // never reaches the chat manager below.
            if (conversationType == 4) {
                // Group‑hair channel.
                GroupHairMessageSender.getInstance().sendMessage(ecMessage, new GroupHairMessageSender.SendCallback() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                        // On this route only TXT counts as success, while the chat-manager route
                        // below also accepts RICH_TEXT.
                        if (error.errorCode == 200 && ecMessage.getType() == ECMessage.Type.TXT && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                            message.setNetmessageid(ecMessage.getMsgId());
                            message.setMessagetime(String.valueOf(ecMessage.getMsgTime()));
                            updateSendStatus(context, message, true, sync);
                            listener.onMessageReceived(message);
                        } else {
                            // Errors 2012, 2014 and 99999 add a local notice with the error text
                            // before the failure is recorded.
                            if (error.errorCode == 2012 || error.errorCode == 2014 || error.errorCode == 99999) {
                                sendWarningNotice(context, message, error.errorMsg);
                            }
                            updateSendStatus(context, message, false, sync);
                            listener.onMessageStatus(message, error.errorMsg);
                        }
                    }
                });
                return;
            }
            // Group and type 5 conversations go through the IM manager.
            IMChattingHelper.getInstance().initChatManager();
            ECChatManager chatManager = IMChattingHelper.getChatManager();
            if (chatManager != null) {
                chatManager.sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
                    @Override
                    public void onProgress(String msgId, int total, int progress) {
                        Logger.debug("testrl", "onProgress");
                    }

                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                        Logger.debug("testrl", "onSendMessageComplete-->" + error.errorCode + "\nmessage-->" + message);
                        int errorCode = error.errorCode;
                        // Error 170001 is handled before the null check, as in sendTextMessage.
                        if (errorCode == 170001) {
                            ToastUtil.showShortToast("文本输入字数超过限制");
                            updateSendStatus(context, message, false, sync);
                            listener.onMessageStatus(message, "文本输入字数超过限制");
                        } else if (errorCode == 580010) {
                            updateSendStatus(context, message, false, sync);
                            listener.onMessageStatus(message, "该群被禁言");
                            //通过消息展示
                            ChatMessage chatMessage = GroupMessageFactory.buildProhibitedMessage(message);
                            MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
                        } else {
                            if (ecMessage == null) {
                                updateSendStatus(context, message, false, sync);
                                listener.onMessageStatus(message, "send message error");
                            } else {
                                // Same success test and rich-text handling as sendTextMessage,
                                // except that here the message time is replaced by the SDK's
                                // msgTime.
                                if (errorCode == 200 && (ecMessage.getType() == ECMessage.Type.TXT || ecMessage.getType() == ECMessage.Type.RICH_TEXT) && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                                    if (ecMessage.getType() == ECMessage.Type.RICH_TEXT) {
                                        ECPreviewMessageBody previewMessageBody = (ECPreviewMessageBody) ecMessage.getBody();
                                        Logger.error("transmit","previewMessageBody="+previewMessageBody.toString());
                                        if(previewMessageBody.isHD()){
                                            String url = previewMessageBody.getRemoteUrl();
                                            url += "_sd";
                                            previewMessageBody.setRemoteUrl(url);
                                        }
                                        TransmitBean transmitBean=new TransmitBean(previewMessageBody.getTitle(),previewMessageBody.getDescContent(),
                                                previewMessageBody.getRemoteUrl(),previewMessageBody.getUrl());
                                        message.setContent(new Gson().toJson(transmitBean));
                                    }
                                    message.setNetmessageid(ecMessage.getMsgId());
                                    message.setMessagetime("" + ecMessage.getMsgTime());
                                    updateSendStatus(context, message, true, sync);
                                    listener.onMessageReceived(message);

                                    if (ECMessage.Type.TXT == ecMessage.getType()){
                                        if (Constant.isFromForeign()){
                                            RongMsgIdMapper.Companion.putMappingFromMessage(message);
                                        }
                                    }
                                } else {
                                    updateSendStatus(context, message, false, sync);
                                    // Error 580011 shows an extra toast; the failure status and
                                    // listener call happen as for any other error.
                                    if (error.errorCode == 580011){
                                        CustomToast.showAppToast("发送内容敏感存在敏感词");
                                    }
                                    listener.onMessageStatus(message, error.errorMsg);
                                }
                            }
                        }
                    }
                });
            } else {
                updateSendStatus(context, message, false, sync);
                listener.onMessageStatus(message, "manager not no null");
            }
        }
    }

    /**
     * Builds the message with its @‑mentioned members off the main thread and
     * hands it to {@link GroupSendSubscriber}.
     *
     * @param context       application context
     * @param message       the outgoing chat record
     * @param groupbean     target group
     * @param atMembers     the @‑mentioned members
     * @param listener      callback for delivery status
     * @param sync          whether the final state is passed on to {@link MessageSyncHelper}
     * @param conversation  the conversation type
     */
    private static synchronized void sendWithAtMembers(
            final Context context,
            final ChatMessage message,
            final Groupbean groupbean,
            final String[] atMembers,
            final ChatMessageListener listener,
            final boolean sync,
            final int conversation) {
        // The user data and the ECMessage are built on an io thread, and
        // GroupSendSubscriber.onNext runs on the Android main thread. An exception thrown while
        // building reaches GroupSendSubscriber.onError, which marks the message failed.
        Observable.create(new Observable.OnSubscribe<ECMessage>() {
                    @Override
                    public void call(final Subscriber<? super ECMessage> subscriber) {
                        // buildUserDataMap may rewrite the message's param1 and content for type 5
                        // sub-links, and it runs before buildTransmitEcMessageAt reads the
                        // message.
                        Map<String, String> params = buildUserDataMap(context, message, conversation);
                        ECMessage ecMessage = MessageTransUtil.buildTransmitEcMessageAt(message, params, atMembers);
                        // Only onNext is emitted; the send itself starts in the subscriber.
                        subscriber.onNext(ecMessage);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GroupSendSubscriber(context, message, sync, listener, conversation));

    }

    /**
     * Sends an image message. Group-hair conversations go through
     * {@link GroupHairMessageSender}, direct, group and type 5 conversations
     * through the IM SDK's chat manager.
     */
    static synchronized void sendImageMessage(
            final Context context,
            final ChatMessage message,
            final UserInfo receiverInfo,
            final String filePath,
            final boolean origin,
            final ChatMessageListener listener,
            final boolean sync) {
        // A missing image file means no send, no status change and no listener call.
        if (new File(filePath).exists()) {
            // filePath is the local path; for group sends it comes from ImageInfo.originUrl.
            ECMessage ecMessage = buildImageMessage(message, filePath, origin);
            int conversationType = AesUtil.getConversationType(message.getLocalconversationID());
            // Same routing as sendFileMessage: types 0, 1 and 5 use the chat manager, and type 4
            // uses GroupHairMessageSender.
            if (conversationType == 0 || conversationType == 1 || conversationType == 5) {
                IMChattingHelper.getInstance().initChatManager();
                ECChatManager chatManager = IMChattingHelper.getChatManager();
                if (chatManager != null) {
                    chatManager.sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
                        @Override
                        public void onProgress(String msgId, int total, int progress) {
                            Logger.debug("testrl", "onProgress");
                        }

                        @Override
                        public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                            Logger.debug("testrl", "msg-->" + error.errorMsg + "\ncode-->" + error.errorCode);
                            if (ecMessage == null) {
                                updateSendStatus(context, message, false, sync);
                                listener.onMessageStatus(message, "send message error");
                                return;
                            }
                            if (error.errorCode == 200 && ecMessage.getType() == ECMessage.Type.IMAGE && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                                ECImageMessageBody imgMsgBody = (ECImageMessageBody) ecMessage.getBody();
                                // For an HD picture, _sd is appended to the remote URL before it
                                // is stored, so the content points at that variant. The same call
                                // changes the SDK body.
                                if (imgMsgBody.isHPicture()) {
                                    String url = imgMsgBody.getRemoteUrl();
                                    url += "_sd";
                                    imgMsgBody.setRemoteUrl(url);
                                }

                                // The content becomes ImageInfo JSON built from remote URL,
                                // thumbnail URL, an empty local path, height and width, in that
                                // argument order.
                                ImageInfo imageInfo = new ImageInfo(imgMsgBody.getRemoteUrl(), imgMsgBody.getThumbnailFileUrl(), "", imgMsgBody.getHeight(), imgMsgBody.getWidth());
                                Gson gson = new Gson();
                                message.setContent(gson.toJson(imageInfo));
                                message.setNetmessageid(ecMessage.getMsgId());
                                message.setMessagetime("" + ecMessage.getMsgTime());
                                updateSendStatus(context, message, true, sync);
                                listener.onMessageReceived(message);
                            } else {
                                updateSendStatus(context, message, false, sync);
                                listener.onMessageStatus(message, error.errorMsg);
                            }
                        }
                    });
                } else {
                    updateSendStatus(context, message, false, sync);
                    listener.onMessageStatus(message, "manager not no null");
                }


            } else if (conversationType == 4) {
                GroupHairMessageSender.getInstance().sendMessage(ecMessage, new GroupHairMessageSender.SendCallback() {
                    @Override
                    public void onSendMessageComplete(ECError error, ECMessage ecMessage) {
                        if (error.errorCode == 200 && ecMessage.getType() == ECMessage.Type.IMAGE && !TextUtils.isEmpty(ecMessage.getMsgId())) {
                            ECImageMessageBody messageBody = (ECImageMessageBody) ecMessage.getBody();
                            // Unlike the chat-manager route, no _sd suffix is added here, and the
                            // SDK body's local URL is kept in the stored ImageInfo.
                            ImageInfo imageInfo = new ImageInfo(messageBody.getRemoteUrl(), messageBody.getThumbnailFileUrl(), messageBody.getLocalUrl(), messageBody.getHeight(), messageBody.getWidth());
                            Gson gson = new Gson();
                            message.setContent(gson.toJson(imageInfo));
                            message.setNetmessageid(ecMessage.getMsgId());
                            message.setMessagetime("" + ecMessage.getMsgTime());
                            updateSendStatus(context, message, true, sync);
                            listener.onMessageReceived(message);
                        } else {
                            // Errors 2012 and 2014 add a local notice, as on the file route.
                            if (error.errorCode == 2012 || error.errorCode == 2014) {
                                sendWarningNotice(context, message, error.errorMsg);
                            }
                            updateSendStatus(context, message, false, sync);
                            listener.onMessageStatus(message, error.errorMsg);
                        }
                    }
                });
            }


        }
    }

    /**
     * Verifies the receiver through the API before sending, unless the
     * conversation is a group chat.
     *
     * @param context  application context
     * @param message  the outgoing chat record
     * @param info     the target recipient
     * @param origin   whether to send original-resolution image
     * @param listener callback for delivery status
     * @param sync     whether the final state is passed on to {@link MessageSyncHelper}
     */
    private static synchronized void verifyAndSendPrivate(
            final Context context,
            final ChatMessage message,
            final UserInfo info,
            final boolean origin,
            final ChatMessageListener listener,
            final boolean sync) {
        // Type 1 does nothing here and leaves the status as it was. Both callers in this class
        // only reach this method for types other than 1, 4 and 5.
        int conversationType = AesUtil.getConversationType(message.getLocalconversationID());
        if (conversationType != 1) {
            // The message is emitted on an io thread and PrivateVerifyAction runs on the main
            // thread, where it starts the API receiver check. PrivateVerifyCallback then picks the
            // send path using the origin flag passed here.
            Observable.just(message)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PrivateVerifyAction(context, sync, listener, info, origin, message));
        }
    }

    /**
     * For broadcast messages of custom type 607 or 611, puts the trimmed broadcast
     * data, Base64 encoded, into the user data map.
     */
    private synchronized static Map<String, String> putBroadcastData(final Map<String, String> params, ChatMessage chatMessage) {
        // Only type 6 messages whose param1 contains customtype=607 or customtype=611 are handled;
        // for everything else the map comes back unchanged.
        if (chatMessage.getMessagetype() == 6) {
            String broadcastUserData = chatMessage.getBroadcastInfo().getParam1();
            if (broadcastUserData != null) {
                if (broadcastUserData.contains("customtype=607") || broadcastUserData.contains("customtype=611")) {
                    // Everything after the first comma is taken as the Base64 payload, so for
                    // customtype=607,XXXX the payload is XXXX. With no comma, indexOf gives -1,
                    // lastIndex becomes 0 and the whole string is decoded.
                    int lastIndex = broadcastUserData.indexOf(",") + 1;
                    broadcastUserData.substring(0, lastIndex);
                    String jsonData = broadcastUserData.substring(lastIndex);
                    try {
                        Logger.error("radioMsg", new String(Base64Utils.decode(jsonData)));
                        // The decoded JSON is parsed with fastjson into RadioInfo, and msgid is
                        // copied from id.
                        RadioInfo radioInfo = JSON.parseObject(new String(Base64Utils.decode(jsonData)), RadioInfo.class);
                        radioInfo.setMsgid(radioInfo.getId());
                        String body = radioInfo.getBody();
                        // Bodies longer than 100 characters are cut to their first 100, so a
                        // 250-character body keeps characters 0 to 99.
                        if (body != null && body.length() > 100) {
                            radioInfo.setBody(body.substring(0, 100));
                        }

                        // The editor content is blanked and the file list dropped, so only the
                        // trimmed RadioInfo is re-encoded into the user data.
                        if (!TextUtils.isEmpty(radioInfo.getImUEditor()))
                            radioInfo.setImUEditor("");
                        if (radioInfo.getFileList() != null && radioInfo.getFileList().size() > 0)
                            radioInfo.setFileList(null);
                        String newBroadcastData = new Gson().toJson(radioInfo);
                        // The key depends on the build: Broadcast_UserData when
                        // Constant.isFromIM() is true, Broadcast_Data otherwise.
                        if (Constant.isFromIM()) {
                            params.put("Broadcast_UserData", Base64Utils.encode(newBroadcastData.getBytes()));
                        } else {
                            params.put("Broadcast_Data", Base64Utils.encode(newBroadcastData.getBytes()));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // The same map is changed in place and returned; the callers in this class ignore the
        // return value.
        return params;
    }

    /**
     * Writes the conversation record to the local database and announces
     * the refresh through EventBus.
     */
    private synchronized static void saveConversation(Context context, ChatMessage message, Groupbean groupbean, GroupHairBean groupHairBean) {
        // The conversation record is looked up by the message's local conversation id.
        String localConversationId = message.getLocalconversationID();
        ConversationBean conversationBean = DataBaseUtil.getConversation(context, localConversationId);
        int conversationType = AesUtil.getConversationType(localConversationId);
        // A new record takes its other-party id from the last field of the local id. Its last
        // operation time is parsed from the message time, so a non-numeric messagetime throws
        // NumberFormatException.
        if (conversationBean == null) {
            conversationBean = new ConversationBean();
            conversationBean.setUniversalInfo("");
            conversationBean.setLocalconversationID(localConversationId);
            conversationBean.setOtherPartID(AesUtil.getLastField(localConversationId));
            conversationBean.setConversationType(conversationType);
            conversationBean.setLastOperationTime(Long.parseLong(message.getMessagetime()));
            conversationBean.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());
            conversationBean.setChatMessage(message);
            conversationBean.setDraft(JsonDraftHelper.clearDraftAndAt(conversationBean.getDraft()));
            conversationBean.setLastOperationTime(Long.parseLong(message.getMessagetime()));
            // New records are written with DataBaseUtil.updateConversation and existing ones with
            // DataBaseUtil.saveConversation.
            boolean updateState = DataBaseUtil.updateConversation(context, conversationBean);
            // The group or group-hair bean is set only after a successful write, on the object
            // posted in RefreshConversation, so it reaches EventBus subscribers but is not part of
            // the write.
            if (updateState) {
                if (conversationType == 5 || conversationType == 1) {
                    conversationBean.setGroupbean(groupbean);
                } else if (conversationType == 4) {
                    conversationBean.setGroupHairBean(groupHairBean);
                }
                EventBus.getDefault().post(new RefreshConversation(1, conversationBean));

            }
        } else {
            // An existing record keeps its other-party id. Its type, time, owner and last message
            // are refreshed, and its draft passes through JsonDraftHelper.clearDraftAndAt.
            conversationBean.setUniversalInfo("");
            conversationBean.setConversationType(conversationType);
            conversationBean.setLastOperationTime(Long.parseLong(message.getMessagetime()));
            conversationBean.setOwner(MyApplication.getInstance().getUserInfo().getIdentifier());
            conversationBean.setChatMessage(message);
            conversationBean.setDraft(JsonDraftHelper.clearDraftAndAt(conversationBean.getDraft()));
            boolean updateState = DataBaseUtil.saveConversation(context, conversationBean);
            if (updateState) {
                if (conversationType == 5 || conversationType == 1) {
                    conversationBean.setGroupbean(groupbean);
                } else if (conversationType == 4) {
                    conversationBean.setGroupHairBean(groupHairBean);
                }
                EventBus.getDefault().post(new RefreshConversation(1, conversationBean));
            }
        }
    }

    /**
     * Fills in missing group data, stores the outgoing message in its chat table
     * and updates the conversation record.
     *
     * @return true when the message was stored
     */
    private static boolean saveMessage(Context context, ChatMessage message, int conversationType, Groupbean groupbean) {
        // For types 1 and 5, a missing group is looked up in GroupCache by receiver id; a cache
        // miss leaves it null.
        if (conversationType == 1
                || conversationType == 5) {
            if (groupbean == null) {
                Groupbean bean = GroupCache.getInstance(context).getGroup(message.getReceiver());
                if (bean != null) {
                    message.setGroupbean(bean);
                }
            }
        }
        // For type 4, a missing group-hair bean is loaded from GroupDataUtil2; the result may be
        // null and is set either way.
        if (conversationType == 4) {
            if (message.getGroupHairBean() == null) {
                GroupHairBean groupHairBean = GroupDataUtil2.getGroupHairById(context, message.getReceiver());
                message.setGroupHairBean(groupHairBean);
            }
        }

        boolean solveState = false;


        String localConversationId = message.getLocalconversationID();
        // senderoperation goes to 1 and then to 2 before the write, so the stored row holds 2, the
        // same value prepareConversation writes.
        message.setSenderoperation(1);
        message.setReceiveroperation(0);
        String tableName = DataBaseUtil.getChatMessageTable(localConversationId);
        // The first time a table name is absent from StringCache's memory,
        // DatabaseManager.clearChatTable runs for that conversation and the name is cached. This
        // happens once per table while the name stays cached.
        boolean isCache = StringCache.getInstance(context).contains(tableName);
        if (!isCache) {
            DatabaseManager.getInstance(context).clearChatTable(localConversationId);
            StringCache.getInstance(context).putToMemory(tableName, tableName);
        }
        // Whether to show a time is decided against the conversation's last cached timestamp. When
        // it is shown, this message is cached as the new reference and displaymessagetime becomes
        // 1; otherwise it is 0.
        long lastTime = ChatMessageCache.getInstance(context).getMessageTimestamp(localConversationId);
        boolean shownTime = DateUtils.shouldDisplayTime("" + message.getMessagetime(), "" + lastTime);
        if (shownTime) {
            ChatMessageCache.getInstance(context).cacheMessage(localConversationId, message);
            message.setDisplaymessagetime(1);
        } else {
            message.setDisplaymessagetime(0);
        }
        message.setSenderoperation(2);
        // Only a successful row write updates the conversation record and makes the method return
        // true.
        boolean updateState = DataBaseUtil.updateChatMessage(context, tableName, message);
        if (updateState) {
            //insert or update conversationBean
            saveConversation(context, message, groupbean, message.getGroupHairBean());
            solveState = true;
        }
        return solveState;
    }

    /**
     * Builds an IM SDK file message whose user data carries the sender's and,
     * depending on the conversation, the receiver's or the group's fields.
     */
    private synchronized static ECMessage buildFileMessage(ChatMessage chatMessage,
                                                           FileBean fileBean) {
        // A missing file gives null; sendFileMessage checks that the file exists before calling.
        File file=new File(fileBean.getLocalPath());
        boolean isExists=file.exists();
        if (isExists){
            ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
            ecMessage.setTo(chatMessage.getReceiver());
            // The SDK message reuses the local message id as its msg id, and uses the receiver as
            // both target and session id.
            ecMessage.setMsgId(chatMessage.getLocalmessageid());
            ecMessage.setSessionId(chatMessage.getReceiver());
            ECFileMessageBody ecFileMessageBody = new ECFileMessageBody();
            ecFileMessageBody.setFileName(fileBean.getFileName());
            ecFileMessageBody.setFileExt(fileBean.getFileExt());
            ecFileMessageBody.setLocalUrl(fileBean.getLocalPath());
            ecFileMessageBody.setLength(fileBean.getFileLength());
            ecFileMessageBody.setIsCompress(false);
            ecMessage.setTo(chatMessage.getReceiver());
            ecMessage.setBody(ecFileMessageBody);
            Map<String, String> extMsgData = new HashMap<>();
            int conversationType = AesUtil.getConversationType(chatMessage.getLocalconversationID());
            // Type 0 carries sender and receiver fields and needs getRecriverInfo() set. When
            // Constant.isFromIM() is true, userlogin, senderid and receiverId hold identifiers;
            // otherwise they hold login names.
            if (conversationType == 0) {
                UserInfo user1Info = MyApplication.getInstance().getUserInfo();
                extMsgData.put("userimg", user1Info.getAvatar());
                extMsgData.put("avatar", user1Info.getAvatar());
                extMsgData.put("receiverName", chatMessage.getRecriverInfo().getNickName());
                extMsgData.put("sendRole", "" + user1Info.getRole());
                extMsgData.put("sender_deptinfo", user1Info.getOrganizationBean() != null ? user1Info.getOrganizationBean().getName() : "");
                extMsgData.put("msg_identifier", chatMessage.getLocalmessageid());
                if (Constant.isFromIM()) {
                    extMsgData.put("userlogin", user1Info.getIdentifier());
                    extMsgData.put("senderid", user1Info.getIdentifier());
                    extMsgData.put("receiverId", chatMessage.getRecriverInfo().getIdentifier());
                } else {
                    extMsgData.put("userlogin", user1Info.getLoginname());
                    extMsgData.put("senderid", user1Info.getLoginname());
                    extMsgData.put("receiverId", chatMessage.getRecriverInfo().getLoginname());
                }

                extMsgData.put("senderName", user1Info.getNickName());
                extMsgData.put("content_type", "" + chatMessage.getMessagetype());
                extMsgData.put("receiverImg", chatMessage.getRecriverInfo().getAvatar());
                extMsgData.put("msg_type", "0");
                extMsgData.put("receiverRole", "" + chatMessage.getRecriverInfo().getRole());
                extMsgData.put("receiver_deptinfo", chatMessage.getRecriverInfo().getOrganizationBean() != null ? chatMessage.getRecriverInfo().getOrganizationBean().getName() : "");
                extMsgData.put("fileName", fileBean.getFileName());
                extMsgData.put("fileSize", "" + fileBean.getFileLength());

            } else {

                // Other types carry sender and group fields. A missing organization is loaded from
                // OrganizationCache and set on the shared UserInfo, so later builds find it there.
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                OrganizationBean organizationBean = null;
                if (userInfo.getOrganizationBean() == null && !TextUtils.isEmpty(userInfo.getOrganizationId())) {
                    organizationBean = OrganizationCache.getInstance(MyApplication.getInstance()).get(userInfo.getOrganizationId());
                    userInfo.setOrganizationBean(organizationBean);
                } else {
                    organizationBean = userInfo.getOrganizationBean();
                }
                if (Constant.isFromIM()) {
                    extMsgData.put("senderid", userInfo.getIdentifier());
                } else {
                    extMsgData.put("senderid", userInfo.getLoginname());
                }

                extMsgData.put("senderName", userInfo.getNickName());

                extMsgData.put("userimg", userInfo.getAvatar());
                extMsgData.put("avatar", userInfo.getAvatar());
                // deptinfo is put again at the end of this branch from organizationBean, and that
                // later value is the one kept.
                extMsgData.put("deptinfo", userInfo.getOrganizationBean() != null ? userInfo.getOrganizationBean().getName() : "");
                // This branch uses the key filename and msg_type 11, while the type 0 branch uses
                // fileName and msg_type 0.
                extMsgData.put("filename", fileBean.getFileName());
                extMsgData.put("role", "" + userInfo.getRole());
                extMsgData.put("msg_type", "11");
                extMsgData.put("fileSize", "" + fileBean.getFileLength());
                extMsgData.put("msg_identifier", chatMessage.getLocalmessageid());
                if (conversationType == 1
                        || conversationType == 5) {
                    Groupbean groupbean = chatMessage.getGroupbean();
                    if (groupbean != null) {
                        extMsgData.put("groupid", groupbean.getMultiChatID());
                        extMsgData.put("groupname", groupbean.getMultiChatName());
                    }
                    // Type 5 gets grouptype 55 even when no group bean is present.
                    if (conversationType == 5)
                        extMsgData.put("grouptype", "55");
                } else if (conversationType == 4) {
                    GroupHairBean groupHairBean = chatMessage.getGroupHairBean();
                    if (groupHairBean != null){
                        extMsgData.put("groupid", groupHairBean.getGroupHairID());
                        extMsgData.put("groupname", groupHairBean.getGroupHairName());
                    }
                }
                extMsgData.put("platform", "2");
                extMsgData.put("deptinfo", organizationBean != null ? organizationBean.getName() : "");

            }
            // platform and content_type are written after the branch, for every conversation type.
            extMsgData.put("platform", "2");
            extMsgData.put("content_type", "" + chatMessage.getMessagetype());
            Gson gson = new Gson();
            String extinfo = gson.toJson(extMsgData);
            // Gson serializes the map into a flat JSON object used as the SDK user data. The
            // sender is the current user's identifier, and the time is taken when the message is
            // built.
            ecMessage.setUserData(extinfo);
            ecMessage.setFrom(MyApplication.getInstance().getUserInfo().getIdentifier());
            ecMessage.setMsgTime(System.currentTimeMillis());
            ecMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
            ecMessage.setDirection(ECMessage.Direction.SEND);
            return ecMessage;
        }
        return null;


    }

    /**
     * Builds the flat user data for types 1, 4 and 5 sent through sendWithAtMembers: sender, group
     * and organization fields, broadcast data and, for message type 5, sub-link fields from
     * param1. The conversationId parameter receives the conversation type from sendWithAtMembers.
     */
    private synchronized static Map<String, String> buildUserDataMap(
            Context context,
            ChatMessage message,
            int conversationId) {
        Map<String, String> extMsgData = new HashMap<>();

        int chatType = message.getMessagetype();
        // When Constant.isFromIM() is true, senderid is identifier2; otherwise it is the login
        // name.
        if (Constant.isFromIM()) {
            extMsgData.put("senderid", MyApplication.getInstance().getIdentifier2());
        } else {
            extMsgData.put("senderid", "" + MyApplication.getInstance().getLoginName());
        }


        extMsgData.put("sendername", "" + MyApplication.getInstance().getUserInfo().getNickName());
        extMsgData.put("avatar", MyApplication.getInstance().getUserInfo().getAvatar());

        if (conversationId == 1
                || conversationId == 5) {
            Groupbean groupbean = message.getGroupbean();
            // Group id and name are added only when a group bean is set, and grouptype 55 marks
            // type 5.
            if (groupbean != null) {
                extMsgData.put("groupid", groupbean.getMultiChatID());
                extMsgData.put("groupname", groupbean.getMultiChatName());
                if (conversationId == 5)
                    extMsgData.put("grouptype", "55");
            }

        } else if (conversationId == 4) {
            GroupHairBean groupHairBean = message.getGroupHairBean();
            if (groupHairBean != null){
                extMsgData.put("groupid", groupHairBean.getGroupHairID());
                extMsgData.put("groupname", groupHairBean.getGroupHairName());
            }

        }

        extMsgData.put("content_type", "" + chatType);
        extMsgData.put("msgtype", "11");
        extMsgData.put("role", "" + MyApplication.getInstance().getUserInfo().getRole());
        extMsgData.put("platform", "2");

        OrganizationBean organizationBean = null;
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // A missing organization is loaded from OrganizationCache and cached on the shared
        // UserInfo.
        if (userInfo.getOrganizationBean() == null && !TextUtils.isEmpty(userInfo.getOrganizationId())) {
            organizationBean = OrganizationCache.getInstance(context).get(userInfo.getOrganizationId());
            userInfo.setOrganizationBean(organizationBean);
        } else {
            organizationBean = userInfo.getOrganizationBean();
        }

        extMsgData.put("deptinfo", organizationBean != null ? organizationBean.getName() : "");

        // File fields default to empty strings and size 0, so these keys are always present.
        extMsgData.put("filePath", "");
        extMsgData.put("fileName", "");
        extMsgData.put("filesize", "0");
        // msg_identifier here is a fresh IdGenerator id, not the local message id the other
        // builders use.
        extMsgData.put("msg_identifier", "" + IdGenerator.getInstance().nextId());
        // Broadcast data is merged before the type 11 override below.
        putBroadcastData(extMsgData, message);
        // Type 11 forces content_type 11 and sends the message content as filePath.
        if (chatType == 11) {
            extMsgData.put("content_type", "11");
            extMsgData.put("filePath", message.getContent());
        }
        else if (message.getMessagetype() == 5 && !TextUtils.isEmpty(message.getParam1())) {
            //组装子链接数据
            try {
                // param1 is copied only when it is a JSON object with both releaseMethod and id.
                // Each key is added as a string after the standard fields, so a same-named key
                // such as senderid replaces the value set above.
                org.json.JSONObject jsonObject=new org.json.JSONObject(message.getParam1());
                if(jsonObject.has("releaseMethod")&&jsonObject.has("id")){
                    //子链接数据
                    Iterator<String> sIterator = jsonObject.keys();
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        //获取子链接key-value
                        String value = jsonObject.getString(key);
                        extMsgData.put(key,value);
                    }
                    if(extMsgData.containsKey("msgAdUrl")){
                        String adUrl=extMsgData.get("msgAdUrl");
                        // When isRmbYearPage accepts msgAdUrl, sharedby with the login name is
                        // appended to it. The new URL is then written to the map, to the transmit
                        // bean when its link also matches, to param1 and to the content.
                        if(AdvertWebFragment.isRmbYearPage(adUrl)){
                            //添加sharedby参数
                            Uri adUri= Uri.parse(adUrl);
                            Uri uri= UriUtil.appendQueryParam(adUri,"sharedby",MyApplication.getInstance().getLoginName());
                            //更新adUrl
                            String linkUrl=uri.toString();
                            extMsgData.put("msgAdUrl",linkUrl);
                            //更新消息对象中adUrl
                            TransmitBean transmitBean=message.getTransmitBean();
                            if(transmitBean!=null&&AdvertWebFragment.isRmbYearPage(transmitBean.getLinkUrl())){
                                transmitBean.setLinkUrl(linkUrl);
                            }
                            jsonObject.put("msgAdUrl",linkUrl);
                            message.setParam1(jsonObject.toString());
                            message.setContent(GsonUtils.toJson(transmitBean));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return extMsgData;
    }

    /**
     * Builds an IM SDK image message whose user data carries the sender's and,
     * depending on the conversation, the receiver's or the group's fields plus
     * the image size.
     *
     * @param chatMessage the outgoing chat record
     * @param filePath    full path to the image file
     * @param origin      whether to use original resolution
     */
    private synchronized static ECMessage buildImageMessage(ChatMessage chatMessage,
                                                            String filePath,
                                                            boolean origin) {
        // A missing file gives null.
        File file = new File(filePath);
        if (file.exists()) {
            ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
            ecMessage.setTo(chatMessage.getReceiver());
            ecMessage.setMsgId(chatMessage.getLocalmessageid());
            ecMessage.setSessionId(chatMessage.getReceiver());
            ECImageMessageBody imgBody = new ECImageMessageBody();
            imgBody.setFileName(MiscUtils.getFileNameFromPath(filePath));
            imgBody.setFileExt(MiscUtils.getExtensionWithoutDot(filePath));
            imgBody.setLocalUrl(filePath);
            // For origin images the HD flag is set, both lengths become the file size, and height
            // and width are set to 0; other images leave these unset.
            imgBody.setIsHPicture(origin);
            if (origin) {
                imgBody.setOriginFileLength(file.length());
            }
            if (origin) {
                imgBody.setLength(file.length());
                imgBody.setHeight(0);
                imgBody.setWidth(0);
            }

            ecMessage.setBody(imgBody);


            Map<String, String> extMsgData = new HashMap<>();
            extMsgData.put("content_type", "" + chatMessage.getMessagetype());
            int conversationType = AesUtil.getConversationType(chatMessage.getLocalconversationID());
            // Type 0 writes the receiver id as receiverName, where buildFileMessage uses the
            // nickname, and it needs getRecriverInfo() for the other receiver fields.
            if (conversationType == 0) {
                UserInfo user1Info = MyApplication.getInstance().getUserInfo();
                extMsgData.put("fileName", MiscUtils.getFileNameFromPath(filePath));
                extMsgData.put("userimg", user1Info.getAvatar());
                extMsgData.put("avatar", user1Info.getAvatar());
                extMsgData.put("receiverName", chatMessage.getReceiver());
                extMsgData.put("sendRole", "" + user1Info.getRole());
                extMsgData.put("sender_deptinfo", user1Info.getOrganizationBean() != null ? user1Info.getOrganizationBean().getName() : "");
                extMsgData.put("msg_identifier", chatMessage.getLocalmessageid());
                if (Constant.isFromIM()) {
                    extMsgData.put("userlogin", user1Info.getIdentifier());
                    extMsgData.put("senderid", user1Info.getIdentifier());
                    extMsgData.put("receiverId", chatMessage.getRecriverInfo().getIdentifier());
                } else {
                    extMsgData.put("userlogin", user1Info.getLoginname());
                    extMsgData.put("senderid", user1Info.getLoginname());
                    extMsgData.put("receiverId", chatMessage.getRecriverInfo().getLoginname());
                }

                extMsgData.put("senderName", user1Info.getNickName());
                extMsgData.put("content_type", "" + chatMessage.getMessagetype());
                extMsgData.put("receiverImg", chatMessage.getRecriverInfo().getAvatar());
                extMsgData.put("msg_type", "0");
                extMsgData.put("receiverRole", "" + chatMessage.getRecriverInfo().getRole());
                extMsgData.put("receiver_deptinfo", chatMessage.getRecriverInfo().getOrganizationBean() != null ? chatMessage.getRecriverInfo().getOrganizationBean().getName() : "");


            } else {

                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                OrganizationBean organizationBean = null;
                // Organization lookup works as in buildFileMessage and caches the result on the
                // shared UserInfo.
                if (userInfo.getOrganizationBean() == null && !TextUtils.isEmpty(userInfo.getOrganizationId())) {
                    organizationBean = OrganizationCache.getInstance(MyApplication.getInstance()).get(userInfo.getOrganizationId());
                    userInfo.setOrganizationBean(organizationBean);
                } else {
                    organizationBean = userInfo.getOrganizationBean();
                }
                if (Constant.isFromIM()) {
                    extMsgData.put("senderid", userInfo.getIdentifier());
                } else {
                    extMsgData.put("senderid", userInfo.getLoginname());
                }

                extMsgData.put("senderName", userInfo.getNickName());
                extMsgData.put("fileName", MiscUtils.getFileNameFromPath(filePath));
                extMsgData.put("role", "" + userInfo.getRole());
                extMsgData.put("avatar", userInfo.getAvatar());
                extMsgData.put("content_type", "" + chatMessage.getMessagetype());
                extMsgData.put("msg_type", "11");
                // fileSize is always 0 for images here.
                extMsgData.put("fileSize", "" + 0);
                extMsgData.put("msg_identifier", chatMessage.getLocalmessageid());
                if (conversationType == 1
                        || conversationType == 5
                       ) {
                    Groupbean groupbean = chatMessage.getGroupbean();
                    if (groupbean != null) {
                        extMsgData.put("groupid", groupbean.getMultiChatID());
                        extMsgData.put("groupname", groupbean.getMultiChatName());
                        if (conversationType == 5)
                            extMsgData.put("grouptype", "55");
                    }
                }else if (conversationType==4){
                    GroupHairBean groupHairBean = chatMessage.getGroupHairBean();
                    if (groupHairBean != null){
                        extMsgData.put("groupid", groupHairBean.getGroupHairID());
                        extMsgData.put("groupname", groupHairBean.getGroupHairName());
                    }
                }

                extMsgData.put("platform", "2");
                extMsgData.put("deptinfo", organizationBean != null ? organizationBean.getName() : "");

            }

            BitmapFactory.Options options = BitmapLoader.decodeBounds(filePath);
            extMsgData.put("imginfo", "outWidth://" + options.outWidth + ",outHeight://" + options.outHeight
                    + ",THUMBNAIL://");
            Gson gson = new Gson();
            String extinfo = gson.toJson(extMsgData);
            ecMessage.setUserData(extinfo);
            ecMessage.setFrom(MyApplication.getInstance().getUserInfo().getIdentifier());
            ecMessage.setMsgTime(System.currentTimeMillis());
            ecMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);
            ecMessage.setDirection(ECMessage.Direction.SEND);
            return ecMessage;
        }
        return null;
    }

    /**
     * Builds the user data of a direct chat message with sender and receiver
     * fields, sub-link data and broadcast data.
     */
    private synchronized static Map<String, String> buildPrivateUserData(Context context, ChatMessage message) {
        // Builds user data for direct messages sent through sendPrivateMessage; recriverInfo must
        // be non-null, since its fields are read below.
        UserInfo recriverInfo = message.getRecriverInfo();

        int chatType = message.getMessagetype();

        Map<String, String> extMsgData = new HashMap<>();

        // Sub-link fields are copied first here, so the standard fields put afterwards replace any
        // same-named keys; buildUserDataMap copies them in the opposite order.
        if (chatType == 5 && !TextUtils.isEmpty(message.getParam1())) {
            //组装子链接数据
            try {
                org.json.JSONObject jsonObject=new org.json.JSONObject(message.getParam1());
                if(jsonObject.has("releaseMethod")&&jsonObject.has("id")){
                    //子链接数据
                    Iterator<String> sIterator = jsonObject.keys();
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        //获取子链接key-value
                        String value = jsonObject.getString(key);
                        extMsgData.put(key,value);
                    }
                    if(extMsgData.containsKey("msgAdUrl")){
                        String adUrl=extMsgData.get("msgAdUrl");
                        // Same sharedby rewrite as in buildUserDataMap, applied to the map,
                        // transmit bean, param1 and content.
                        if(AdvertWebFragment.isRmbYearPage(adUrl)){
                            //添加sharedby参数
                            Uri adUri= Uri.parse(adUrl);
                            Uri uri= UriUtil.appendQueryParam(adUri,"sharedby",MyApplication.getInstance().getLoginName());
                            //更新adUrl
                            String linkUrl=uri.toString();
                            extMsgData.put("msgAdUrl",linkUrl);
                            //更新消息对象中adUrl
                           TransmitBean transmitBean=message.getTransmitBean();
                            if(transmitBean!=null&&AdvertWebFragment.isRmbYearPage(transmitBean.getLinkUrl())){
                                transmitBean.setLinkUrl(linkUrl);
                            }
                            jsonObject.put("msgAdUrl",linkUrl);
                            message.setParam1(jsonObject.toString());
                            message.setContent(GsonUtils.toJson(transmitBean));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // msg_identifier is the local message id.
        extMsgData.put("msg_identifier", message.getLocalmessageid());
        extMsgData.put("senderName", MyApplication.getInstance().getUserInfo().getNickName());
        // Both senderId and senderid are written: identifier2 when Constant.isFromIM() is true,
        // the login name otherwise.
        if (Constant.isFromIM()) {
            extMsgData.put("userlogin", MyApplication.getInstance().getIdentifier2());
            extMsgData.put("senderId", MyApplication.getInstance().getIdentifier2());
            extMsgData.put("senderid", MyApplication.getInstance().getIdentifier2());
        } else {
            extMsgData.put("userlogin", MyApplication.getInstance().getLoginName());
            extMsgData.put("senderId", MyApplication.getInstance().getUserInfo().getLoginname());
            extMsgData.put("senderid", MyApplication.getInstance().getUserInfo().getLoginname());
        }
        extMsgData.put("userimg", MyApplication.getInstance().getUserInfo().getAvatar());
        extMsgData.put("avatar", MyApplication.getInstance().getUserInfo().getAvatar());
        extMsgData.put("sendRole", "" + MyApplication.getInstance().getUserInfo().getRole());
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // A missing organization is loaded from OrganizationCache and kept on the shared UserInfo.
        if (userInfo.getOrganizationBean() == null && !TextUtils.isEmpty(userInfo.getOrganizationId())) {
            OrganizationBean organizationBean = OrganizationCache.getInstance(context).get(userInfo.getOrganizationId());
            MyApplication.getInstance().getUserInfo().setOrganizationBean(organizationBean);
        }

        extMsgData.put("sender_deptinfo", MyApplication.getInstance().getUserInfo().getOrganizationBean() != null ? MyApplication.getInstance().getUserInfo().getOrganizationBean().getName() : "");
        // Receiver fields use the identifier when Constant.isFromIM() is true and the login name
        // otherwise.
        if (Constant.isFromIM()) {
            extMsgData.put("receiver", recriverInfo.getIdentifier());
            extMsgData.put("receiverId", recriverInfo.getIdentifier());
        } else {
            extMsgData.put("receiver", recriverInfo.getLoginname());
            extMsgData.put("receiverId", recriverInfo.getLoginname());
        }
        extMsgData.put("receiverName", recriverInfo.getNickName());
        extMsgData.put("receiverRole", "" + recriverInfo.getRole());
        extMsgData.put("receiver_deptinfo", recriverInfo.getOrganizationBean() != null ? recriverInfo.getOrganizationBean().getName() : "");
        // File fields are blank, and msgtype is 0 for direct messages.
        extMsgData.put("msgtype", "0");
        extMsgData.put("fileName", "");
        extMsgData.put("fileType", "");
        extMsgData.put("fileSize", "");
        extMsgData.put("localPath", "");
        extMsgData.put("content_type", "" + message.getMessagetype());
        extMsgData.put("platform","2");
        // Type 11 forces content_type 11 and carries the content as filePath.
        if (chatType == 11) {
            extMsgData.put("content_type", "11");
            extMsgData.put("filePath", message.getContent());
        }
        // Broadcast data is merged last.
        putBroadcastData(extMsgData, message);
        return extMsgData;
    }


    /**
     * Resolves the receiver of a direct chat, then stores the message locally
     * and reports through the listener whether that worked.
     */
    private synchronized static void resolveRecipient(final Context context,
                                                  final ChatMessage chatMessage,
                                                  final OnCommonListener<Boolean> listener) {
        // A null message is reported as false without touching the database.
        if (chatMessage == null) {
            if (listener != null) {
                listener.onSucceed(false);
            }
            return;
        }
        final int conversationType = AesUtil.getConversationType(chatMessage.getLocalconversationID());
        final Groupbean groupbean = chatMessage.getGroupbean();
        UserInfo userInfo = chatMessage.getRecriverInfo();
        // Only type 0 resolves a user; other types are stored straight away at the end.
        if (conversationType == 0) {
            if (userInfo == null) {
                // A missing receiver info is looked up in UserInfoCache2 by receiver id.
                userInfo = UserInfoCache2.getInstance(context).get(chatMessage.getReceiver());
            }

            // Without a user, the message is still stored so that the caller can mark the row
            // failed.
            if (userInfo == null) {
                saveMessage(context, chatMessage, conversationType, groupbean);
                if (listener != null) {
                    listener.onSucceed(false);
                }
                return;
            }

            // A user without a login name is reloaded from the server. The result arrives in these
            // callbacks after this method returns, and the early return keeps the message from
            // being stored twice.
            if (TextUtils.isEmpty(userInfo.getLoginname())) {
                UserInfoCache2.getInstance(context).loadFromServer(chatMessage.getReceiver(), new CacheMissListener<UserInfo>() {
                    @Override
                    public void onNoCacheLoader(String key) {
                        saveMessage(context, chatMessage, conversationType, groupbean);
                        if (listener != null) {
                            listener.onSucceed(false);
                        }
                    }

                    @Override
                    public void onCacheLoader(UserInfo user) {
                        // Only a loaded user with a login name is attached, and then the store
                        // result decides the status; otherwise the message is stored and false is
                        // reported.
                        if (user != null && !TextUtils.isEmpty(user.getLoginname())) {
                            chatMessage.setRecriverInfo(user);
                            boolean state = saveMessage(context, chatMessage, conversationType, groupbean);
                            if (listener != null) {
                                listener.onSucceed(state);
                            }
                        } else {
                            saveMessage(context, chatMessage, conversationType, groupbean);
                            if (listener != null) {
                                listener.onSucceed(false);
                            }
                        }
                    }
                });
                return;
            }
            // A cached user with a login name is attached before the message is stored.
            chatMessage.setRecriverInfo(userInfo);
        }


        boolean state = saveMessage(context, chatMessage, conversationType, groupbean);
        if (listener != null) {
            listener.onSucceed(state);
        }

    }

    /**
     * Fills in the receiver or group data of an already stored message and marks
     * it in the database for sending again.
     *
     * @param context     application context
     * @param chatMessage the record to be sent
     * @return true when the receiver or group data of a direct, group, type 5 or
     *         group-hair conversation is present
     */
    private synchronized static boolean prepareConversation(Context context,
                                                        ChatMessage chatMessage) {
        if (chatMessage == null) {
            return false;
        }
        // state ends true only for type 0 with a receiver, types 1 and 5 with a group, and type 4;
        // any other type gives false.
        boolean state = true;
        final int conversationType = AesUtil.getConversationType(chatMessage.getLocalconversationID());
        final Groupbean groupbean = chatMessage.getGroupbean();
        UserInfo userInfo = chatMessage.getRecriverInfo();
        if (conversationType == 0) {
            if (userInfo == null) {
                userInfo = UserInfoCache2.getInstance(context).get(chatMessage.getReceiver());
                if (userInfo != null) {
                    chatMessage.setRecriverInfo(userInfo);
                    state = true;
                } else {
                    state = false;
                }
            } else {
                state = true;
            }

        } else {
            state = false;
        }
        if (conversationType == 1
                || conversationType == 5) {
            // For types 1 and 5, the earlier false is replaced by the result of the group lookup.
            if (groupbean == null) {
                Groupbean bean = GroupCache.getInstance(context).getGroup(chatMessage.getReceiver());
                if (bean != null) {
                    state = true;
                    chatMessage.setGroupbean(bean);
                } else {
                    state = false;
                }
            } else {
                state = true;
            }
        }
        // Type 4 is always true, even when GroupDataUtil2 returns no group-hair bean.
        if (conversationType == 4) {
            state=true;
            if (chatMessage.getGroupHairBean()==null){
                GroupHairBean groupHairBean = GroupDataUtil2.getGroupHairById(context, chatMessage.getReceiver());
                chatMessage.setGroupHairBean(groupHairBean);
            }
        }
        // The row is rewritten by key with senderoperation 2 even when false is returned;
        // sendMessage then marks it 4.
        String tableName = DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID());
        chatMessage.setSenderoperation(2);
        DataBaseUtil.updateChatMessageByKey(context, tableName, chatMessage);
        return state;
    }


    /**
     * Stores a local notice message with the given text in the conversation of
     * the given message and passes it on to {@link MessageSyncHelper}.
     */
    public synchronized static void sendWarningNotice(Context context,
                                                   ChatMessage chatMessage,
                                                   String errorMsg) {

        // The notice is a type 4 message with a new local id in the same conversation; its content
        // is JSON with one content key holding the error text.
        ChatMessage msg = new ChatMessage();
        msg.setLocalmessageid("" + IdGenerator.getInstance().nextId());
        msg.setLocalconversationID(chatMessage.getLocalconversationID());
        msg.setSender(chatMessage.getSender());
        msg.setReceiver(chatMessage.getReceiver());
        msg.setMessagetype(4);
        Map<String, String> params = new HashMap<>();
        params.put("content", errorMsg);
        Gson gson = new Gson();
        msg.setContent(gson.toJson(params));
        msg.setMessagetime("" + System.currentTimeMillis());


        String localConversationId = msg.getLocalconversationID();
        String tableName = DataBaseUtil.getChatMessageTable(localConversationId);
        // Time display is decided as in saveMessage, against the conversation's last cached
        // timestamp.
        long lastTime = ChatMessageCache.getInstance(context).getMessageTimestamp(chatMessage.getLocalconversationID());
        boolean shownTime = DateUtils.shouldDisplayTime("" + msg.getMessagetime(), "" + lastTime);
        if (shownTime) {
            ChatMessageCache.getInstance(context).cacheMessage(localConversationId, msg);
            msg.setDisplaymessagetime(1);
        } else {
            msg.setDisplaymessagetime(0);
        }
        // After a successful updateChatMessage, the row is written again by key. The notice is
        // synced regardless of the write result, and this method has no sync flag.
        boolean updateState = DataBaseUtil.updateChatMessage(context, tableName, msg);
        if (updateState) {
            DataBaseUtil.updateChatMessageByKey(context, tableName, msg);
        }
        MessageSyncHelper.syncMessage(context, msg);

    }

    /**
     * Posts a notice message through EventBus saying that the given content
     * contains sensitive words and was not sent.
     *
     * @param chatMessage the original chat record that triggered the alert
     * @param errorMsg    the text quoted in the notice body
     */
    synchronized static void postSensitiveWarning(ChatMessage chatMessage, String errorMsg) {

        // The warning is not stored; it is only posted on EventBus as a type 4 message.
        ChatMessage msg = new ChatMessage();
        msg.setLocalmessageid("" + IdGenerator.getInstance().nextId());
        msg.setLocalconversationID(chatMessage.getLocalconversationID());
        msg.setSender(chatMessage.getSender());
        msg.setReceiver(chatMessage.getReceiver());
        msg.setMessagetype(4);
        Map<String, String> params = new HashMap<>();

        StringBuffer stringBuffer = new StringBuffer();
        // For errorMsg abc the content becomes 消息内容“abc”包含敏感词，发送失败.
        stringBuffer.append("消息内容“").append(errorMsg).append("”包含敏感词，发送失败");
        params.put("content", stringBuffer.toString());
        Gson gson = new Gson();
        msg.setContent(gson.toJson(params));
        msg.setMessagetime("" + System.currentTimeMillis());
        EventBus.getDefault().post(msg);

    }

    /**
     * Prepares an already stored message and sends it on the route that fits
     * its conversation and message type.
     *
     * @param context  application context
     * @param message  the chat record to be sent
     * @param listener callback for delivery status
     * @param sync     whether the final state is passed on to {@link MessageSyncHelper}
     */
    public synchronized static void sendMessage(
            final Context context,
            final ChatMessage message,
            final ChatMessageListener listener,
            final boolean sync) {
        // prepareConversation reads only caches and the database, with no server lookup, and
        // rewrites the row as sending before routing.
        boolean results = prepareConversation(context, message);
        if (results) {
            // onMessageSent fires before any network call, as in sendWithRecipientCheck, whose
            // routing this repeats.
            listener.onMessageSent(message);
            int conversationType = AesUtil.getConversationType(message.getLocalconversationID());
            if (conversationType == 1
                    || conversationType == 5
                    || conversationType == 4) {
                // Send image, file or text in a group conversation.
                int messageType = message.getMessagetype();
                if (messageType == 2) {
                    String content = message.getContent();
                    Gson gson = new Gson();
                    ImageInfo info = gson.fromJson(content, ImageInfo.class);
                    sendImageMessage(context, message, null, info.getOriginUrl(),
                            message.isPictureOrigin(), listener, sync);
                } else if (messageType == 3) {
                    String content = message.getContent();
                    Gson gson = new Gson();
                    FileBean bean = gson.fromJson(content, FileBean.class);
                    sendFileMessage(context, message, null, bean, listener, sync);
                } else {
                    sendWithAtMembers(context, message, message.getGroupbean(),
                            message.getAtMember(), listener, sync, conversationType);
                }
            } else {
                // Other conversations: the receiver is verified by the API before sending.
                verifyAndSendPrivate(context, message, message.getRecriverInfo(),
                        message.isPictureOrigin(), listener, sync);
            }
        } else {
            // On failure, the row is marked failed only when both message and listener are set;
            // the listener gets no status call.
            if (message != null && listener != null) {
                updateSendStatus(context, message, false, sync);
            }
        }
    }

    /**
     * Writes the delivery state back to the local database and,
     * optionally, passes the message on to {@link MessageSyncHelper}.
     *
     * @param context        application context
     * @param chatMessage   the chat record to update
     * @param sendSucess    whether the delivery was successful
     * @param needSyncServe whether to pass the message on to {@link MessageSyncHelper}
     */
    synchronized static void updateSendStatus(Context context, ChatMessage chatMessage, boolean sendSucess,
                                              boolean needSyncServe) {
        // 3 marks success and 4 failure; the row is found by key in the conversation's chat table.
        if (sendSucess) {
            chatMessage.setSenderoperation(3);
        } else {
            chatMessage.setSenderoperation(4);
        }
        DataBaseUtil.updateChatMessageByKey(context, DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID()), chatMessage);
        // The sync uses the application context, not the one passed in.
        if (needSyncServe) {
            MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
        }
    }

    /**
     * Sends a bond snapshot message through the app's API instead of the IM SDK.
     *
     * @param context  application context
     * @param message message content containing the snapshot
     * @param listener callback for the submission result
     * @param sync    whether the final state is passed on to {@link MessageSyncHelper}
     */
    static void sendBondSnapshot(final Context context,
                                 final ChatMessage message,
                                 final ChatMessageListener listener,
                                 final boolean sync) {
        // Bond snapshots go to the snapshot API with the login name instead of through the IM SDK.
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        // clientMsgIds is an array holding the single local message id.
        params.put("clientMsgIds", new String[]{message.getLocalmessageid()});
        try {
            // snapshotId comes from the content parsed as BondSnapShotDetail; a parse failure
            // leaves it out and the request is still sent.
            BondSnapShotDetail bean = GsonUtils.fromJson(message.getContent(), BondSnapShotDetail.class);
            if (bean != null) {
                params.put("snapshotId", bean.getSnapshotId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray groupArray = new JSONArray();
        // A receiver starting with lowercase g goes into recvGroups as one JSON object. It carries
        // groupname when the group bean is set and grouptype 55 for type 5, and recvIds is then an
        // empty list.
        if (message.getReceiver().startsWith("g")) {
            JSONObject groupJson = new JSONObject();
            groupJson.put("groupid", message.getReceiver());
            Groupbean bean = message.getGroupbean();
            if (bean != null) {
                groupJson.put("groupname", bean.getMultiChatName());
            }
            if(AesUtil.getConversationType(message.getLocalconversationID())==5){
                groupJson.put("grouptype", "55");
            }
            groupArray.add(groupJson);
            params.put("recvGroups", groupArray);

            params.put("recvIds", new ArrayList<String>());

        } else {
            UserInfo bean = message.getRecriverInfo();
            // Direct receivers use the login name, or the receiver id with iDeal_ removed when no
            // receiver info is set, so iDeal_abc becomes abc.
            params.put("recvIds", Collections.singletonList(bean == null ? message.getReceiver().replace("iDeal_", "") : bean.getLoginname()));
        }

        // The message is posted on EventBus before the request is made.
        EventBus.getDefault().post(message);

        ApiClient.getInstance().sendSnapshot(params, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                if (response != null && response.body() != null) {
                    JSONObject jsonObject = response.body();
                    // Success needs error_code present and 0, plus a non-empty rec_groups or
                    // rec_users_resp array; anything else, including a null body, marks the
                    // message failed.
                    if (jsonObject.containsKey("error_code") && jsonObject.getIntValue("error_code") == 0) {
                        JSONArray array = jsonObject.getJSONArray("rec_groups");
                        if(array!=null&&array.size()>0){
                            updateSendStatus(context, message, true, sync);
                            listener.onMessageReceived(message);
                            return;
                        }
                        array = jsonObject.getJSONArray("rec_users_resp");
                        if(array!=null&&array.size()>0){
                            updateSendStatus(context, message, true, sync);
                            listener.onMessageReceived(message);
                            return;
                        }
                    }
                }
                updateSendStatus(context, message, false, sync);
                listener.onMessageStatus(message, "send message error");
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                updateSendStatus(context, message, false, sync);
                listener.onMessageStatus(message, "send message error");
            }
        });

    }

    /**
     * Sends the first bond of the message's bond id list to its receiver
     * via {@link Tier1BondApi}.
     *
     * @param context  application context
     * @param message the chat record containing the bond IDs
     */
    public static void sendBondNotice(Context context, final ChatMessage message) {
        // Content must be JSON with a bondIdList array, and only its first id is submitted. A
        // receiver starting with G in either case is a group; otherwise the receiver info's login
        // name is used.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(message.getContent());
                org.json.JSONArray bondIds = json.getJSONArray("bondIdList");
                boolean isGroupChat = message.getReceiver().toUpperCase().startsWith("G");
                String[] individuals = isGroupChat ? new String[0] : new String[]{message.getRecriverInfo().getLoginname()};
                String[] groups = isGroupChat ? new String[]{message.getReceiver()} : new String[0];
                // No send status is written here; both results dismiss the loading dialog, and
                // success shows a toast.
                Tier1BondApi.submitSubscriberGroups(bondIds.getString(0), "1", individuals, groups, new ICommonListener() {
                    @Override
                    public void onSucceed(Object o) {
                        LoadingDialogUtil.dismissLoading();
                        CustomToast.showAppToast("发送成功");
                    }

                    @Override
                    public void onFailed(Object o) {
                        LoadingDialogUtil.dismissLoading();
                    }
                });
            } catch (JSONException e) {
                // An empty bondIdList makes getString(0) throw JSONException, which is printed and
                // ends the call without a request.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the direct chat message off the main thread and hands it to
     * {@link TextSendSubscriber}.
     *
     * @param context  application context
     * @param message the outgoing chat record
     * @param info    the target recipient info
     * @param listener callback for delivery status
     * @param sync    whether the final state is passed on to {@link MessageSyncHelper}
     */
    synchronized static void sendPrivateMessage(final Context context,
                                                final ChatMessage message,
                                                final UserInfo info,
                                                final ChatMessageListener listener,
                                                final boolean sync) {
        // The user data and the ECMessage are built on an io thread and TextSendSubscriber runs on
        // the main thread. An exception while building reaches its onError, which marks the
        // message failed.
        Observable.create(new Observable.OnSubscribe<ECMessage>() {
                    @Override
                    public void call(final Subscriber<? super ECMessage> subscriber) {
                        // buildPrivateUserData may rewrite param1 and content for sub-links before
                        // buildTransmitEcMessage reads the message.
                        Map<String, String> params = buildPrivateUserData(context, message);
                        ECMessage ecMessage = MessageTransUtil.buildTransmitEcMessage(message, params,
                                info);
                        subscriber.onNext(ecMessage);

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextSendSubscriber(context, message, sync, listener));
    }
}
