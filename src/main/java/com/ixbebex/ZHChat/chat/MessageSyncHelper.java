package com.ixbebex.ZHChat.chat;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList1;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList2;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.push.PushItem;
import com.ixbebex.ZHChat.push.PushQueue;
import com.ixbebex.ZHChat.push.PushSpecs;
import com.ixbebex.ZHChat.ronglian.util.ChatMessageSender;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.MessageTransUtil;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.BroadcastDao;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;

/**
 * Where every chat message ends up once it has arrived (IM SDK, CometD, offline batch), been sent,
 * changed state or been recalled: it is written to its conversation's chat table (a row with the
 * same local id, else the same server id, is replaced), the conversation row takes it as its last
 * message and, for a new message from someone else, one more unread; the open chat screen
 * (EventBus: the ChatMessage) and the conversation list (RefreshConversation 1) are told, and a
 * new received message is announced by a system notification while the app is in the background.
 */
public class MessageSyncHelper {

    private static final String TAG = MessageSyncHelper.class.getSimpleName();
    /**
     * The account of the NAFMII investor service, whose messages have their own notification.
     */
    private static final String NAFMII_ACCOUNT = "iDeal_nafmii-2-rmb";
    private static final String PRIVACY_DETAIL_PATH = "/cfetsmessenger/fxpush/restapi/brokpvtmkt/querydetailbyids";

    public interface PrivacyListCallback {
        void onSuccess(ForeignSwapPrivacyList2 privacyList);

        void onError(String error);
    }

    public interface BroadcastInfoCallback {
        void onSuccess(QueryBroadCastInfoNew response);

        void onError(String errInfo);
    }

    public static void syncMessage(Context context, ChatMessage message) {
        syncMessageDetailed(context, message, true);
    }

    /**
     * @param notify whether a new message from someone else may raise a notification (false for
     *               copies of the user's own messages from another device)
     */
    public static synchronized void syncMessageDetailed(Context context, ChatMessage message, boolean notify) {
        if (message == null || TextUtils.isEmpty(message.getLocalconversationID())) {
            return;
        }
        try {
            String conversationId = message.getLocalconversationID();
            String tableName = DataBaseUtil.getChatMessageTable(conversationId);
            DatabaseManager.getInstance(context).createTable(conversationId);
            if (TextUtils.isEmpty(message.getLocalmessageid())) {
                message.setLocalmessageid(IdGenerator.getInstance().nextId() + "");
            }
            if (TextUtils.isEmpty(message.getMessagetime())) {
                message.setMessagetime(System.currentTimeMillis() + "");
            }
            boolean isNew = false;
            if (!DataBaseUtil.updateChatMessageByKey(context, tableName, message)) {
                isNew = TextUtils.isEmpty(message.getNetmessageid())
                        || ChatMessageDb.findByNetMessageId(context, tableName, message.getNetmessageid()) == null;
                if (isNew) {
                    // Same time-label rule as for sent messages (ChatMessageSender.saveMessage).
                    long lastTime = ChatMessageCache.getInstance(context).getMessageTimestamp(conversationId);
                    if (DateUtils.shouldDisplayTime(message.getMessagetime(), "" + lastTime)) {
                        ChatMessageCache.getInstance(context).cacheMessage(conversationId, message);
                        message.setDisplaymessagetime(1);
                    } else {
                        message.setDisplaymessagetime(0);
                    }
                }
                DataBaseUtil.saveChatMessage(context, tableName, message);
            }
            if (message.getMessagetype() == 6) {
                // An exchange broadcast is also kept in the broadcast table that BroadcastActivity lists.
                BroadcastInfo broadcast = MessageTransUtil.parseRadioMessage(message);
                if (broadcast != null) {
                    DataBaseUtil.saveBroadcast(context, broadcast);
                }
            }
            boolean received = isReceived(message) && isNew;
            ConversationBean conversation = saveConversation(context, message, received);
            if (message.getSenderInfo() == null) {
                // The open chat draws and quotes the sender's name from it, as it does for a loaded message.
                message.setSenderInfo(UserInfoCache2.getInstance(context).getUser(message.getSender()));
            }
            if (message.getMessagetype() == 14 && message.getShareCardInfo() == null) {
                // A card shows and opens its user, looked up as the chat does for a card it loads.
                String cardId = new JSONObject(new JSONObject(message.getContent()).optString("content")).optString("cardId");
                UserInfoCache2.getInstance(context).loadUserAsync(cardId, user -> {
                    message.setShareCardInfo(user);
                    // A user the server answers for comes after the message is handed on: the open chat redraws its row.
                    EventBus.getDefault().post(message);
                });
            }
            EventBus.getDefault().post(message);
            EventBus.getDefault().post(new RefreshConversation(1, conversation));
            if (received && notify) {
                notifyMessage(context, message);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, e, "syncMessage");
        } finally {
            // One counted message of the offline batch (IMChattingHelper counts those whose sender
            // is not the receiver) is done.
            if (!TextUtils.equals(message.getSender(), message.getReceiver())) {
                IMChattingHelper.getInstance().offlineCounter.updateAndGet(count -> count > 0 ? count - 1 : 0);
            }
        }
    }

    /**
     * A friend request or friend change (custom type 201): stored in the private conversation
     * like any message, without a notification of its own.
     */
    public static void syncFriendMessage(ChatMessage message) {
        syncMessageDetailed(MyApplication.appContext, message, false);
    }

    /**
     * A local notice (message type 4) with the given text in the conversation of the message,
     * e.g. why it could not be sent.
     */
    public static void sendTipMsg(Context context, ChatMessage message, String tip) {
        ChatMessageSender.sendWarningNotice(context, message, tip);
    }

    private static boolean isReceived(ChatMessage message) {
        return message.getSenderoperation() != 5
                && !TextUtils.equals(message.getSender(), MyApplication.getInstance().getIdentifier2());
    }

    private static ConversationBean saveConversation(Context context, ChatMessage message, boolean received) {
        String conversationId = message.getLocalconversationID();
        ConversationBean conversation = DataBaseUtil.getConversation(context, conversationId);
        if (conversation == null) {
            conversation = new ConversationBean();
            conversation.setLocalconversationID(conversationId);
            conversation.setOtherPartID(AesUtil.getLastField(conversationId));
            conversation.setConversationType(AesUtil.getConversationType(conversationId));
            conversation.setUniversalInfo("");
            conversation.setOwner(MyApplication.getInstance().getIdentifier2());
        }
        long time;
        try {
            time = Long.parseLong(message.getMessagetime());
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        if (time >= conversation.getLastOperationTime()) {
            conversation.setLastOperationTime(time);
        }
        conversation.setChatMessage(message);
        if (received) {
            conversation.setUnreadCount(conversation.getUnreadCount() + 1);
            conversation.setState(1);
            UnreadCounter.increment(conversationId);
        }
        DataBaseUtil.saveConversation(context, conversation);
        return conversation;
    }

    private static void notifyMessage(Context context, ChatMessage message) {
        RXMessage im = new RXMessage();
        im.setFrom(message.getSender());
        im.setSessionId(message.getReceiver());
        if (!IMChattingHelper.shouldNotify(im)) {
            return;
        }
        PushItem.PushItemBuilder<ChatMessage> builder;
        if (TextUtils.equals(NAFMII_ACCOUNT, message.getSender())) {
            builder = PushSpecs.nafmiiSpec(message).setAction("com.ixbebex.ZHChat.push.nafmii");
        } else if (message.getMessagetype() == 6) {
            builder = PushSpecs.broadcastSpec(message).setAction("com.ixbebex.ZHChat.push.ideal.broadcast");
        } else {
            if (AesUtil.getConversationType(message.getLocalconversationID()) == 5 && message.getGroupbean() == null) {
                message.setGroupbean(GroupCache.getInstance(context).getGroup(message.getReceiver()));
            }
            if (message.getGroupbean() == null && message.getSenderInfo() == null) {
                return;
            }
            builder = PushSpecs.chatSpec(message).setAction("com.ixbebex.ZHChat.push.ChatMessage");
        }
        PushQueue.getInstance().enqueue(builder.build());
    }

    /**
     * Fetches the quote details of a swap privacy message (message type 13) whose content does
     * not carry them yet.
     *
     * @param content the message content: JSON whose "content" holds JSON with "originData", the
     *                pushed quote with its "msg_id"
     */
    public static void queryPrivacyList(String content, final PrivacyListCallback callback) {
        String msgId;
        try {
            JSONObject inner = new JSONObject(new JSONObject(content).optString("content"));
            msgId = new JSONObject(inner.optString("originData")).optString("msg_id");
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msg_ids", Collections.singletonList(msgId));
        ApiClient.getInstance().requestJson(Constant.IP_PATH + PRIVACY_DETAIL_PATH, params,
                new Callback<com.alibaba.fastjson2.JSONObject>() {
                    @Override
                    public void onResponse(Call<com.alibaba.fastjson2.JSONObject> call, Response<com.alibaba.fastjson2.JSONObject> response) {
                        if (response.body() == null) {
                            callback.onError(response.message());
                            return;
                        }
                        ForeignSwapPrivacyList1 list = new Gson().fromJson(response.body().toJSONString(), ForeignSwapPrivacyList1.class);
                        List<ForeignSwapPrivacyList2> result = list == null ? null : list.getResult();
                        if (result == null || result.isEmpty()) {
                            callback.onError("no detail for " + msgId);
                        } else {
                            callback.onSuccess(result.get(0));
                        }
                    }

                    @Override
                    public void onFailure(Call<com.alibaba.fastjson2.JSONObject> call, Throwable t) {
                        callback.onError(t.getMessage());
                    }
                });
    }

    /**
     * The message content with the fetched details under "ForeignSwapPrivacyList2" of its inner
     * "content", where the chat screens read them; the content unchanged when it is not JSON.
     */
    public static String buildPrivacyContent(String content, ForeignSwapPrivacyList2 privacyList) {
        try {
            JSONObject outer = new JSONObject(content);
            JSONObject inner = new JSONObject(outer.optString("content"));
            inner.put("ForeignSwapPrivacyList2", new JSONObject(new Gson().toJson(privacyList)));
            outer.put("content", inner.toString());
            return outer.toString();
        } catch (JSONException e) {
            return content;
        }
    }

    /**
     * Fetches one exchange broadcast by its message id; the callback gets the reply as it came,
     * or the error's text.
     */
    public static void queryBroadcastInfo(String messageId, final BroadcastInfoCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgid", messageId);
        ApiClient2.getInstance().postQueryBroadCastInfo(params, new Subscriber<QueryBroadCastInfoNew>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onNext(QueryBroadCastInfoNew response) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * The stored broadcast updated with what the server now says about it (title, text, files,
     * source, time and status) and saved again under its stored receiver; null when the reply is
     * missing or failed.
     */
    public static BroadcastInfo mergeBroadcastInfo(Context context, BroadcastInfo local, QueryBroadCastInfoNew response) {
        if (response == null || response.getCode() != 0) {
            return null;
        }
        BroadcastInfo remote = response.parseBroadInfo();
        local.setTitle(remote.getTitle());
        local.setContent(remote.getContent());
        local.setImUEditor(remote.getImUEditor());
        local.setFileListEntities(remote.getFileListEntities());
        local.setBroadcastingName(remote.getBroadcastingName());
        local.setBroadcastingSource(remote.getBroadcastingSource());
        local.setTime(remote.getTime());
        local.setStatus(remote.getStatus());
        BroadcastInfo stored = BroadcastDao.getBroadcast(context, local.getMessageId());
        if (stored != null) local.setReceiver(stored.getReceiver());
        DataBaseUtil.saveBroadcast(context, local);
        return local;
    }
}
