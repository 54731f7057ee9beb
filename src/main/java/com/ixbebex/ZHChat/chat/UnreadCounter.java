package com.ixbebex.ZHChat.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbebex.ZHChat.MyApplication;

import java.util.Map;

/**
 * Unread messages per conversation, kept per account in the preferences so that the account
 * switch screen can show the count of an account that is not logged in. Keys are
 * "account|conversationId"; the conversation calls act on the logged-in account.
 */
public class UnreadCounter {

    private static final String PREFS = "unread_counter";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String conversationId) {
        return MyApplication.getInstance().getIdentifier2() + "|" + conversationId;
    }

    /**
     * One more unread message in the conversation of the logged-in account.
     */
    public static synchronized void increment(String conversationId) {
        SharedPreferences prefs = prefs(MyApplication.appContext);
        String key = key(conversationId);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static synchronized void resetCount(String conversationId) {
        prefs(MyApplication.appContext).edit().remove(key(conversationId)).apply();
    }

    /**
     * Marks the conversation unread again after it was read: it counts one message.
     */
    public static synchronized void markRead(String conversationId) {
        prefs(MyApplication.appContext).edit().putInt(key(conversationId), 1).apply();
    }

    /**
     * The sum over all conversations of the given account.
     */
    public static synchronized int getUnreadCount(Context context, String account) {
        int count = 0;
        String prefix = account + "|";
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Integer) {
                count += (Integer) entry.getValue();
            }
        }
        return count;
    }

    public static synchronized void clearAll() {
        prefs(MyApplication.appContext).edit().clear().apply();
    }
}
