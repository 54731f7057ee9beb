package com.ixbebex.ZHChat.chat;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList1;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList2;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.module.home.ConversationRefreshNotifier;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.ConversationDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings a message that was sent, received or changed into the local store and the screens: its
 * conversation's messages table, the conversation row (last message, unread count), the
 * conversation list and an open chat.
 */
public class MessageSyncHelper {

    private static final String TAG = "MessageSyncHelper";
    /** The row type of a grey tip line in a chat. */
    static final int TIP_MESSAGE_TYPE = 4;

    public interface BroadcastInfoCallback {
        void onSuccess2(QueryBroadCastInfoNew info);
    }

    public interface PrivacyListCallback {
        void onSuccess(ForeignSwapPrivacyList2 list);

        void onError(String error);
    }

    public static void syncMessage(Context context, ChatMessage message) {
        syncMessageDetailed(context, message, true);
    }

    /**
     * Stores the message and its conversation; a message from someone else counts as unread when
     * countUnread is set (an open chat clears it again when it shows the message).
     */
    public static void syncMessageDetailed(Context context, ChatMessage message, boolean countUnread) {
        String conversationId = message.getLocalconversationID();
        if (TextUtils.isEmpty(conversationId)) {
            Logger.warn(TAG, "message without conversation: " + message.getLocalmessageid());
            return;
        }
        DatabaseManager.getInstance(context).createTable(conversationId);
        ChatMessageDb.saveOrUpdateMessage(context, DataBaseUtil.getChatMessageTable(conversationId), message);

        ConversationBean conversation = ConversationDao.getOrCreateConversation(context, conversationId);
        conversation.setChatMessage(message);
        String time = message.getMessagetime();
        if (time != null && time.matches("\\d+")) {
            conversation.setLastOperationTime(Long.parseLong(time));
        }
        boolean incoming = !TextUtils.equals(message.getSender(), MyApplication.getInstance().getIdentifier2());
        if (countUnread && incoming) {
            conversation.setUnreadCount(conversation.getUnreadCount() + 1);
        }
        conversation.setState(1);
        ConversationDao.saveConversation(context, conversation);
        ConversationRefreshNotifier.getInstance().scheduleRefresh(conversationId,
                new RefreshConversation(RefreshConversation.REFRSH_ITEM_CONVERSATION, conversation));
        EventBus.getDefault().post(message);
    }

    /** A friend's message (request or acceptance) goes into the conversation with that friend. */
    public static void syncFriendMessage(ChatMessage message) {
        syncMessageDetailed(MyApplication.appContext, message, true);
    }

    /** Puts a grey tip line (e.g. "this user is disabled") under the message in its chat. */
    public static void sendTipMsg(Context context, ChatMessage message, String content) {
        ChatMessage tip = new ChatMessage();
        tip.setLocalmessageid(UuidUtils.randomUuid());
        tip.setLocalconversationID(message.getLocalconversationID());
        tip.setMessagetype(TIP_MESSAGE_TYPE);
        tip.setContent(content);
        tip.setSender(message.getSender());
        tip.setReceiver(message.getReceiver());
        tip.setMessagetime(String.valueOf(System.currentTimeMillis()));
        syncMessageDetailed(context, tip, false);
    }

    /** Asks the server for a broadcast's details. */
    public static void queryBroadcastInfo(String messageId, final BroadcastInfoCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgid", messageId);
        ApiClient.getInstance().postQueryBroadCastInfo(params, new ApiSubscriber<QueryBroadCastInfoNew>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(QueryBroadCastInfoNew response) {
                callback.onSuccess2(response);
            }

            @Override
            public void onError(String msg) {
                callback.onSuccess2(null);
            }
        });
    }

    /**
     * The stored broadcast with what the server now says of it (status, text, files); the stored
     * one as it was when the answer is no good.
     */
    public static BroadcastInfo mergeBroadcastInfo(Context context, BroadcastInfo stored, QueryBroadCastInfoNew answer) {
        if (answer == null || answer.getCode() != 0) {
            return stored;
        }
        BroadcastInfo fresh = answer.parseBroadInfo();
        stored.setStatus(fresh.getStatus());
        if (!TextUtils.isEmpty(fresh.getContent())) {
            stored.setContent(fresh.getContent());
        }
        if (!TextUtils.isEmpty(fresh.getImUEditor())) {
            stored.setImUEditor(fresh.getImUEditor());
        }
        if (fresh.getFileListEntities() != null) {
            stored.setFileListEntities(fresh.getFileListEntities());
        }
        if (!TextUtils.isEmpty(fresh.getTitle())) {
            stored.setTitle(fresh.getTitle());
        }
        return stored;
    }

    /** The inner content object of a private-quote message (its "content" field holds JSON). */
    private static JSONObject innerContent(JSONObject message) throws JSONException {
        return new JSONObject(message.optString("content"));
    }

    /** Asks the server for the private quote that the message points at by its msg_id. */
    public static void queryPrivacyList(String content, final PrivacyListCallback callback) {
        String msgId;
        try {
            msgId = innerContent(new JSONObject(content)).optString("msg_id");
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msg_ids", Collections.singletonList(msgId));
        ApiClient.getInstance().queryPrivateDetailByIds(params, new ApiSubscriber<ForeignSwapPrivacyList1>(UuidUtils.randomUuid()) {
            @Override
            public void onSuccess(ForeignSwapPrivacyList1 response) {
                List<ForeignSwapPrivacyList2> result = response.getResult();
                if (result == null || result.isEmpty()) {
                    callback.onError("no private quote " + msgId);
                } else {
                    callback.onSuccess(result.get(0));
                }
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /** The message content with the fetched quote kept inside, so the next load needs no request. */
    public static String buildPrivacyContent(String content, ForeignSwapPrivacyList2 list) {
        try {
            JSONObject message = new JSONObject(content);
            JSONObject inner = innerContent(message);
            inner.put("ForeignSwapPrivacyList2", new JSONObject(new Gson().toJson(list)));
            message.put("content", inner.toString());
            return message.toString();
        } catch (JSONException e) {
            return content;
        }
    }
}
