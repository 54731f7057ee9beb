package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.AesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of the logged-in user (table "conversation"), newest first with the
 * pinned ones on top.
 */
public class ConversationDao {

    private static final String TABLE = "conversation";

    private static String owner() {
        return MyApplication.getInstance().getIdentifier2();
    }

    private static ContentValues toValues(ConversationBean c) {
        ContentValues values = new ContentValues();
        values.put("localconversationID", c.getLocalconversationID());
        values.put("conversationType", c.getConversationType());
        values.put("universalInfo", c.getUniversalInfo());
        values.put("owner", c.getOwner() != null ? c.getOwner() : owner());
        values.put("otherPartID", c.getOtherPartID());
        values.put("unreadCount", c.getUnreadCount());
        values.put("lastOperationTime", String.valueOf(c.getLastOperationTime()));
        values.put("someoneAttractMe", c.getSomeoneAttractMe());
        values.put("state", c.getState());
        values.put("topDisplay", c.getTopDisplay() ? 1 : 0);
        values.put("draft", c.getDraft());
        values.put("param1", c.getParam1());
        values.put("param2", c.getParam2());
        values.put("param3", c.getParam3());
        return values;
    }

    private static ConversationBean fromCursor(Cursor cursor) {
        ConversationBean c = new ConversationBean();
        c.setLocalconversationID(cursor.getString(cursor.getColumnIndexOrThrow("localconversationID")));
        c.setConversationType(cursor.getInt(cursor.getColumnIndexOrThrow("conversationType")));
        c.setUniversalInfo(cursor.getString(cursor.getColumnIndexOrThrow("universalInfo")));
        c.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
        c.setOtherPartID(cursor.getString(cursor.getColumnIndexOrThrow("otherPartID")));
        c.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow("unreadCount")));
        String time = cursor.getString(cursor.getColumnIndexOrThrow("lastOperationTime"));
        c.setLastOperationTime(time == null || !time.matches("\\d+") ? 0 : Long.parseLong(time));
        c.setSomeoneAttractMe(cursor.getInt(cursor.getColumnIndexOrThrow("someoneAttractMe")));
        c.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
        c.setTopDisplay(cursor.getInt(cursor.getColumnIndexOrThrow("topDisplay")) == 1);
        c.setDraft(cursor.getString(cursor.getColumnIndexOrThrow("draft")));
        c.setParam1(cursor.getString(cursor.getColumnIndexOrThrow("param1")));
        c.setParam2(cursor.getString(cursor.getColumnIndexOrThrow("param2")));
        c.setParam3(cursor.getString(cursor.getColumnIndexOrThrow("param3")));
        return c;
    }

    /** Writes the conversation, replacing the stored one with the same id. */
    public static boolean saveConversation(Context context, ConversationBean conversation) {
        return DatabaseManager.getInstance(context).insertOrReplace(TABLE, toValues(conversation)) != -1;
    }

    public static boolean insertConversation(Context context, ConversationBean conversation) {
        return saveConversation(context, conversation);
    }

    public static boolean insertOrReplace(Context context, ConversationBean conversation) {
        return saveConversation(context, conversation);
    }

    public static boolean hasConversation(Context context, String conversationId) {
        return DatabaseManager.getInstance(context).count(TABLE, "localconversationID = ?", new String[]{conversationId}) > 0;
    }

    public static ConversationBean getConversation(Context context, String conversationId) {
        try (Cursor cursor = DatabaseManager.getInstance(context).query(TABLE, null, "localconversationID = ?",
                new String[]{conversationId}, null, null, null)) {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    /** The stored conversation, or a new empty one that is stored now. */
    public static ConversationBean getOrCreateConversation(Context context, String conversationId) {
        ConversationBean conversation = getConversation(context, conversationId);
        if (conversation == null) {
            conversation = new ConversationBean(conversationId, AesUtil.getConversationType(conversationId), "", owner(),
                    AesUtil.getLastField(conversationId), 0, System.currentTimeMillis());
            saveConversation(context, conversation);
        }
        return conversation;
    }

    /** The user's conversations: pinned first, then the most recent. */
    public static List<ConversationBean> getAllConversations(Context context) {
        List<ConversationBean> list = new ArrayList<>();
        try (Cursor cursor = DatabaseManager.getInstance(context).query(TABLE, null, "owner = ?", new String[]{owner()},
                null, null, "topDisplay DESC, CAST(lastOperationTime AS INTEGER) DESC")) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    /** The people and groups of the user's conversations, most recent first. */
    public static List<Object> getConversationTargets(Context context) {
        List<Object> targets = new ArrayList<>();
        for (ConversationBean conversation : getAllConversations(context)) {
            int type = AesUtil.getConversationType(conversation.getLocalconversationID());
            if (type == 0) {
                UserInfo user = UserInfoDao.getUserByIdentifier(context, conversation.getOtherPartID());
                if (user != null) {
                    targets.add(user);
                }
            } else if (type == 1) {
                Groupbean group = GroupDataUtil.getGroup(context, conversation.getOtherPartID());
                if (group != null) {
                    targets.add(group);
                }
            }
        }
        return targets;
    }

    /** The unread messages of all the user's conversations. */
    public static int getTotalUnreadCount(Context context) {
        try (Cursor cursor = DatabaseManager.getInstance(context).rawQuery(
                "SELECT SUM(unreadCount) FROM conversation WHERE owner = ?", new String[]{owner()})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
