package com.ixbebex.ZHChat.chat;

import android.content.Context;
import android.database.Cursor;

import com.ixbebex.ZHChat.utils.database.DatabaseManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unread counts of conversations. A conversation opened is reset to 0, one marked unread again
 * counts 1; logging out forgets them all. An account's total comes from its saved conversations.
 */
public final class UnreadCounter {
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    private UnreadCounter() {
    }

    public static void resetCount(String conversationId) {
        if (conversationId != null) {
            counts.put(conversationId, 0);
        }
    }

    public static void markRead(String conversationId) {
        if (conversationId != null) {
            counts.put(conversationId, 1);
        }
    }

    public static void clearAll() {
        counts.clear();
    }

    /** The unread messages of all conversations saved for the account with this identifier. */
    public static int getUnreadCount(Context context, String owner) {
        try (Cursor cursor = DatabaseManager.getInstance(context).rawQuery(
                "SELECT SUM(unreadCount) FROM conversation WHERE owner = ?", new String[]{owner})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
