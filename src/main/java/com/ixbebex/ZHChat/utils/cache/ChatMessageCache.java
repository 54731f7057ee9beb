/*
 * Keeps the latest chat message for each conversation account, checking an LRU memory map before
 * the account's message table in the database. getMessageTimestamp is the main path: it reads the
 * time of the cached message and queries the database only when memory gives no positive time,
 * then caches what the database returned. cacheMessage and removeMessage update or drop the memory
 * copy for one account.
 */
package com.ixbebex.ZHChat.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

/**
 * 聊天消息缓存
 */
public class ChatMessageCache extends BaseCache<ChatMessage> {

    private static ChatMessageCache instance;
    private LruMemoryCache<String, ChatMessage> memoryCache;

    private Context context;

    private ChatMessageCache(Context context) {
        this.context = context;
        memoryCache = new LruMemoryCache<>();
        memoryCache.createCache();
    }

    public static ChatMessageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatMessageCache.class) {
                if (instance == null) {
                    instance = new ChatMessageCache(context);
                }
            }
        }
        return instance;
    }

    @Override
    public ChatMessage getFromMemory(String key) {
        return memoryCache.get(key);
    }

    /**
     * The database path asks for the latest displayed message, unlike findMessage, which asks for
     * the latest message of any kind.
     */
    @Override
    public ChatMessage loadFromDb(String key) {
        String chatMessageTable = DataBaseUtil.getChatMessageTable(key);
        return ChatMessageDb.findLatestDisplayedMessage(context, chatMessageTable);
    }

    /**
     * Reads straight from the account's table and never touches the memory cache; an empty or null
     * key gives null.
     */
    public ChatMessage findMessage(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String tableName = DataBaseUtil.getChatMessageTable(key);
        ChatMessage latestMessage = ChatMessageDb.findLatestMessage(context, tableName);
        if (latestMessage != null) {
            return latestMessage;
        }
        return null;
    }


    /**
     * Example: a cached message with time "0" or an empty time falls through to the database; a
     * stored message with time "12345" returns 12345 and is put into memory. A non-numeric time
     * makes Long.parseLong throw NumberFormatException.
     */
    public long getMessageTimestamp(String mOtherAccount) {

        if (TextUtils.isEmpty(mOtherAccount)) {
            return 0L;
        }

        ChatMessage temp = getFromMemory(mOtherAccount);
        String messageTime = "0";
        if (temp != null) {
            messageTime = temp.getMessagetime();
        }
        long time = TextUtils.isEmpty(messageTime) ? 0 : Long.parseLong(messageTime);
        if (time > 0) {
            return time;
        }

        temp = loadFromDb(mOtherAccount);
        String dbMessageTime = "0";
        if (temp != null) {
            dbMessageTime = temp.getMessagetime();
            putToMemory(mOtherAccount, temp);
        }
        return TextUtils.isEmpty(dbMessageTime) ? 0 : Long.parseLong(dbMessageTime);

    }


    @Override
    public boolean putToMemory(String key, ChatMessage value) {
        return memoryCache.put(key, value);
    }

    public void cacheMessage(String otherSideAccount, ChatMessage chatMessage) {
        if (!TextUtils.isEmpty(otherSideAccount)) {
            memoryCache.put(otherSideAccount, chatMessage);
        }
    }


    public void removeMessage(String openid) {
        if (openid != null) {
            memoryCache.remove(openid);
        }
    }



}
