/*
 * Reads and writes chat messages kept in per-conversation SQLite tables, going through the
 * DatabaseManager singleton for every statement. Rows become ChatMessage objects through
 * cursorToMessage, and messages become ContentValues for inserts and updates. Callers either pass
 * the table name or have it derived from a message's local conversation ID through
 * DataBaseUtil.getChatMessageTable, which lets a batch write touch several tables inside one
 * transaction. The query and write methods catch exceptions, print them, and return null, false,
 * 0, -1 or an empty list instead of throwing. groupMessagesByDate gathers the file messages
 * (messagetype 3) of every conversation and buckets them by calendar period.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.FileBeanHead;
import com.ixbebex.ZHChat.model.search.SearchChatBean;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A static-only helper that holds no state apart from its log tag. Nearly every call reaches the
 * database through DatabaseManager.getInstance(context); searchChats and loadAllChatMessages use
 * the application context instead.
 */
public class ChatMessageDb {
    private static final String TAG = "d";
    /**
     * Writes a batch of edited messages, each to the table derived from its own
     * localconversationID, matching rows by netmessageid. Only the columns put below change:
     * localmessageid, sender, receiver, receiveroperation and the param columns keep their stored
     * values. A null or empty list does nothing. The updates run while a transaction is open on
     * the writable database. setTransactionSuccessful is reached only if no update throws, so
     * endTransaction in finally commits only a pass that completed.
     */
    public static void updateMessages(Context context, List<ChatMessage> chatMessages) {
        if (chatMessages != null && chatMessages.size() > 0) {
            SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
            try {
                db.beginTransaction();
                for (ChatMessage chatMessage : chatMessages) {
                    String tableName = DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID());
                    ContentValues message = new ContentValues();
                    message.put("content", chatMessage.getContent());
                    message.put("universalinfo", chatMessage.getUniversalinfo());
                    message.put("senderoperation", chatMessage.getSenderoperation());
                    message.put("displaymessagetime", chatMessage.getDisplaymessagetime());
                    message.put("messagetime", chatMessage.getMessagetime());
                    message.put("messagetype", chatMessage.getMessagetype());
                    // Null or empty revokeInfo is stored as "", the same normalisation
                    // cursorToMessage applies when it reads the column back.
                    message.put("revokeInfo", TextUtils.isEmpty(chatMessage.getRevokeInfo()) ? "" : chatMessage.getRevokeInfo());
                    message.put("usersToAttract", TextUtils.isEmpty(chatMessage.getUsersToAttract()) ? "" : chatMessage.getUsersToAttract());
                    // A message whose netmessageid matches no row changes nothing and is not
                    // reported; the loop simply moves on.
                    DatabaseManager.getInstance(context).update(tableName, message, "netmessageid =? ", new String[]{chatMessage.getNetmessageid()});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
    /**
     * Like updateMessages, but the caller names a single table for the whole batch and only
     * displaymessagetime is written. Messages that belong to another conversation match no row in
     * chatMessageTable and are left untouched.
     */
    public static void updateDisplayMessageTime(Context context, List<ChatMessage> chatMessages, String chatMessageTable){
        if (chatMessages != null && chatMessages.size() > 0) {
            SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
            try {
                db.beginTransaction();
                for (ChatMessage chatMessage : chatMessages) {
                    ContentValues message = new ContentValues();
                    message.put("displaymessagetime", chatMessage.getDisplaymessagetime());
                    DatabaseManager.getInstance(context).update(chatMessageTable, message, "netmessageid =? ", new String[]{chatMessage.getNetmessageid()});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
    /**
     * Rewrites the row whose localmessageid equals the message's, using key as the table name.
     * Unlike updateMessages it also overwrites netmessageid, localconversationID, sender and
     * receiver, so a row first stored under its local id can receive its netmessageid here. param2
     * and param3 are not written. Returns true when at least one row changed, and false when
     * nothing matched, on an exception, or for a null message.
     */
    public static boolean updateMessageByLocalId(Context context, String key, ChatMessage chatMessage) {
        if (chatMessage != null) {
            ContentValues values = new ContentValues();
            values.put("netmessageid", chatMessage.getNetmessageid());
            values.put("localconversationID", chatMessage.getLocalconversationID());
            values.put("messagetype", chatMessage.getMessagetype());
            values.put("content", chatMessage.getContent());
            values.put("universalinfo", chatMessage.getUniversalinfo());
            values.put("messagetime", chatMessage.getMessagetime());
            values.put("sender", chatMessage.getSender());
            values.put("receiver", chatMessage.getReceiver());
            values.put("senderoperation", chatMessage.getSenderoperation());
            values.put("receiveroperation", chatMessage.getReceiveroperation());
            values.put("displaymessagetime", chatMessage.getDisplaymessagetime());
            values.put("revokeInfo", TextUtils.isEmpty(chatMessage.getRevokeInfo()) ? "" : chatMessage.getRevokeInfo());
            values.put("usersToAttract", TextUtils.isEmpty(chatMessage.getUsersToAttract()) ? "" : chatMessage.getUsersToAttract());
            values.put("param1", chatMessage.getParam1());
            try {
                // update reports the number of rows affected, so 0 means no row carried this
                // localmessageid.
                return DatabaseManager.getInstance(context).update(key, values, "localmessageid =? ", new String[]{chatMessage.getLocalmessageid()}) != 0;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        Log.d(TAG, "chatMessage not null");
        return false;
    }

    /**
     * 将发送中的消息置为失败
     */
    public static void updateFailedStateBySending(Context context){
        // The table list is read from sqlite_master at call time, so conversation tables created
        // later are covered automatically. Each matching table is changed by its own UPDATE
        // statement, with no shared transaction.
        Cursor cursor = null;
        try {
            // The escape clause makes the underscore literal; otherwise _ would match any single
            // character, and a table such as "chatmessageX1" would also be selected.
            String sql = "select name from sqlite_master where type='table' and name like 'chatmessage\\_%' escape '\\';";
            cursor = DatabaseManager.getInstance(context).rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                for (int i = 0 ; i < cursor.getCount(); i++){
                    // The table name has to be concatenated because SQL placeholders can bind
                    // values but not identifiers.
                    String newSql = "UPDATE " + cursor.getString(0)  + " SET senderoperation = 4 WHERE senderoperation = 2;";
                    DatabaseManager.getInstance(context).execSQL(newSql);
                    // The loop is driven by getCount, with moveToFirst above and one moveToNext
                    // per pass, so each table name is read exactly once.
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, e.getCause(),"updateFailedStateBySending ...");
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * An upsert keyed on netmessageid. When no row has that id, the message is inserted together
     * with its localmessageid. Otherwise the existing row is updated and its stored localmessageid
     * is kept. Returns true when the insert or update result is non-zero; any exception gives
     * false.
     */
    public static boolean saveOrUpdateMessage(Context context, String tbName, ChatMessage chatMessage) {
        // The lookup reads chatMessage before any null check, so callers must pass a non-null
        // message.
        ChatMessage chatMsg = findByNetMessageId(context, tbName,chatMessage.getNetmessageid());
        if (chatMessage != null) {
            ContentValues values = new ContentValues();
            values.put("netmessageid",chatMessage.getNetmessageid());
            values.put("localconversationID", chatMessage.getLocalconversationID());
            values.put("messagetype", chatMessage.getMessagetype());
            values.put("content", chatMessage.getContent());
            values.put("universalinfo", chatMessage.getUniversalinfo());
            values.put("messagetime", chatMessage.getMessagetime());
            values.put("sender", chatMessage.getSender());
            values.put("receiver", chatMessage.getReceiver());
            values.put("senderoperation", chatMessage.getSenderoperation());
            values.put("receiveroperation", chatMessage.getReceiveroperation());
            values.put("displaymessagetime", chatMessage.getDisplaymessagetime());
            values.put("revokeInfo", TextUtils.isEmpty(chatMessage.getRevokeInfo()) ? "" : chatMessage.getRevokeInfo());
            values.put("usersToAttract", TextUtils.isEmpty(chatMessage.getUsersToAttract()) ? "" : chatMessage.getUsersToAttract());
            values.put("param1", chatMessage.getParam1());
            try {
                long result = 0;
                // chatMsg is only used to choose the branch; its stored values are not merged into
                // the new ones.
                if (chatMsg == null) {
                    values.put("localmessageid", chatMessage.getLocalmessageid());
                    result = DatabaseManager.getInstance(context).insert(tbName, values);
                } else {
                    result = DatabaseManager.getInstance(context).update(tbName, values, "netmessageid =? ", new String[]{chatMessage.getNetmessageid()});
                }
                return result != 0;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            Log.d(TAG, "chatMessage  is null");
        }
        return false;
    }

    /**
     * key is the table name. An empty localmessageid returns false without querying. If count
     * throws, result stays 0 and the answer is false.
     */
    public static boolean hasLocalMessage(Context context, String key, String localmessageid) {
        long result = 0;
        if (!TextUtils.isEmpty(localmessageid)) {
            try {
                result = DatabaseManager.getInstance(context).count(key, "localmessageid=?", new String[]{localmessageid});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result != 0;
        } else {
            Log.d(TAG, "primary key localmessageid is  not null");
        }
        return false;
    }
    /**
     * Maps the cursor's current row without moving or closing the cursor, so the caller has to
     * position it first and close it afterwards. Columns are found by name, so their order in the
     * result does not matter. Every column listed must be present, which means a SELECT * or an
     * equivalent full-row query is required. revokeInfo and usersToAttract come back as "" rather
     * than null, matching how the write methods store them.
     */
    public static ChatMessage cursorToMessage(Cursor cursor) {
        int localmessageid_index = cursor.getColumnIndex("localmessageid");
        int netmessageid_index = cursor.getColumnIndex("netmessageid");
        int localconversationID_index = cursor.getColumnIndex("localconversationID");
        int messagetype_index = cursor.getColumnIndex("messagetype");
        int content_index = cursor.getColumnIndex("content");
        int universalinfo_index = cursor.getColumnIndex("universalinfo");
        int messagetime_index = cursor.getColumnIndex("messagetime");
        int sender_index = cursor.getColumnIndex("sender");
        int receiver_index = cursor.getColumnIndex("receiver");
        int senderoperation_index = cursor.getColumnIndex("senderoperation");
        int receiveroperation_index = cursor.getColumnIndex("receiveroperation");
        int displaymessagetime_index = cursor.getColumnIndex("displaymessagetime");
        int param1_index = cursor.getColumnIndex("param1");
        int param2_index = cursor.getColumnIndex("param2");
        int param3_index = cursor.getColumnIndex("param3");
        int revokeInfo_index = cursor.getColumnIndex("revokeInfo");
        int usersToAttract_index = cursor.getColumnIndex("usersToAttract");
        String localmessageid = cursor.getString(localmessageid_index);
        String netmessageid = cursor.getString(netmessageid_index);
        String localconversationID = cursor.getString(localconversationID_index);
        int messageType = cursor.getInt(messagetype_index);
        String content = cursor.getString(content_index);
        String universalInfo = cursor.getString(universalinfo_index);
        String msgTime = cursor.getString(messagetime_index);
        String sender = cursor.getString(sender_index);
        String receiver = cursor.getString(receiver_index);
        int splendidnessSenderOperation = cursor.getInt(senderoperation_index);
        int receiverOperation = cursor.getInt(receiveroperation_index);
        int displayMessageTime = cursor.getInt(displaymessagetime_index);
        String param1 = cursor.getString(param1_index);
        String param2 = cursor.getString(param2_index);
        String param3 = cursor.getString(param3_index);
        String revokeInfo = cursor.getString(revokeInfo_index);
        String usersToAttract = cursor.getString(usersToAttract_index);

        // The constructor takes the twelve core fields; the three param columns and the two text
        // fields are set afterwards.
        ChatMessage chatMessage = new ChatMessage(localmessageid, netmessageid, localconversationID, messageType, content,
                universalInfo, msgTime, sender, receiver, splendidnessSenderOperation, receiverOperation, displayMessageTime);
        chatMessage.setParam1(param1);
        chatMessage.setParam2(param2);
        chatMessage.setParam3(param3);
        chatMessage.setRevokeInfo(TextUtils.isEmpty(revokeInfo) ? "" : revokeInfo);
        chatMessage.setUsersToAttract(TextUtils.isEmpty(usersToAttract) ? "" : usersToAttract);
        return chatMessage;
    }

    /**
     * Counts by loading every row of the table and taking the cursor's getCount, not by SELECT
     * COUNT. Returns 0 for an empty table and also when the query throws, for example when the
     * table does not exist.
     */
    public static int countMessages( Context context, String tableName) {
        int results = 0;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).query(tableName, null, null, null, null, null, null);
            if (cursor != null) {
                results = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 插入消息via localMessageID
     */
    public static boolean insertMessageIfAbsent(Context context, String tableName, ChatMessage chatMessage) {
        // Inserts only when no row in tableName already carries this localmessageid; a duplicate
        // logs and returns false. chatMessage is read before it is null-checked, so it must be
        // non-null.
        ChatMessage chatMsg = findByLocalMessageId(context, tableName,chatMessage.getLocalmessageid());
        long result = 0;
        if (chatMsg == null && chatMessage != null) {
            ContentValues values = new ContentValues();
            values.put("localmessageid",chatMessage.getLocalmessageid());
            values.put("netmessageid",chatMessage.getNetmessageid());
            values.put("localconversationID", chatMessage.getLocalconversationID());
            values.put("messagetype", chatMessage.getMessagetype());
            values.put("content", chatMessage.getContent());
            values.put("universalinfo", chatMessage.getUniversalinfo());
            values.put("messagetime", chatMessage.getMessagetime());
            values.put("sender", chatMessage.getSender());
            values.put("receiver", chatMessage.getReceiver());
            values.put("senderoperation", chatMessage.getSenderoperation());
            values.put("receiveroperation", chatMessage.getReceiveroperation());
            values.put("displaymessagetime", chatMessage.getDisplaymessagetime());
            values.put("revokeInfo", TextUtils.isEmpty(chatMessage.getRevokeInfo()) ? "" : chatMessage.getRevokeInfo());
            values.put("usersToAttract", TextUtils.isEmpty(chatMessage.getUsersToAttract()) ? "" : chatMessage.getUsersToAttract());
            values.put("param1", chatMessage.getParam1());
            try {
                result = DatabaseManager.getInstance(context).insert(tableName, values);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // SQLiteDatabase.insert reports failure as -1, so both -1 and 0 count as not inserted.
            return result != 0 && result != -1;
        } else {
            Log.d(TAG, "chatMessage  not null or 该数据已存在");
        }
        return false;
    }

    /**
     * Despite the name, it collects only file messages: for every conversation it calls
     * queryFileMessages on that conversation's table, so each message has its FileBean parsed from
     * JSON content and rows without a netmessageid are skipped. Returns null when there are no
     * conversations, and a possibly empty list otherwise.
     */
    private static List<ChatMessage> loadAllChatMessages() {
        List<ConversationBean> allConversationBeans = ConversationDao.getAllConversations(MyApplication.appContext);
        if (allConversationBeans != null && allConversationBeans.size() > 0){
            List<ChatMessage> fileBeans = new ArrayList<>();
            for (ConversationBean conversationBean : allConversationBeans) {
                String chatMessageTable = DataBaseUtil.getChatMessageTable(conversationBean.getLocalconversationID());
                List<ChatMessage> tempFiles = queryFileMessages(MyApplication.appContext, chatMessageTable);
                if (tempFiles != null && tempFiles.size() > 0){
                    fileBeans.addAll(tempFiles);
                }
            }
            return fileBeans;
        }
        return null;
    }

    /**
     * Returns the first row whose localmessageid matches, or null when nothing matches or the
     * query throws.
     */
    public static ChatMessage findByLocalMessageId(Context context, String tbName, String localMessageId) {
        ChatMessage chatMessage = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null, "localmessageid = ? ", new String[]{localMessageId},null,null,null,null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessage;
    }

    /**
     * 获取data with key 查询
     */
    public static List<SearchChatBean> searchChats(SearchOption searchOption){
        // Builds a single SELECT from the option map and turns each row into a SearchChatBean. The
        // table name comes from the option "chatRestrainTableName"; without it an empty list is
        // returned straight away. Keyword, file-only mode, sender and time bounds each add an AND
        // clause to the same WHERE. count and offset become LIMIT and OFFSET. Any exception leaves
        // whatever beans were collected before it was thrown.
        List<SearchChatBean> searchChatBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            String tableName = (String) searchOption.get("chatRestrainTableName");
            if (tableName == null) return searchChatBeans;
            String keyword =  searchOption.getKeyword();
            int offset = searchOption.getOffset();
            int count = searchOption.getCount();
            // The stored value must be a Boolean; when the key is absent the search defaults to
            // not file-only.
            boolean searchFile = (Boolean) searchOption.getOrDefault("chatRestrainFileType", Boolean.FALSE);
            // A lone "%" is treated as no keyword, because LIKE '%%%' would match every row
            // anyway. With valid false, no text filter is added.
            boolean valid = !TextUtils.isEmpty(keyword) && !"%".equals(keyword);
            // Every search excludes messagetype 4 and senderoperation 5, whatever other options
            // are set.
            String beFiltered = " WHERE chat.messagetype != 4 AND chat.senderoperation != 5";
            if (valid){
                // 转义单引号，避免关键字破坏 SQL 语句
                String escapedKeyword = keyword.replace("'", "''");
                if (searchFile){
                    // In file-only mode only param1 of messagetype 3 is matched. For example, the
                    // keyword it's becomes chat.param1 LIKE '%it''s%'.
                    beFiltered += " AND (chat.messagetype = 3 AND chat.param1 LIKE '%"+escapedKeyword+"%')";
                }else {
                    // Otherwise a row matches when it is a type 1 message whose content contains
                    // the keyword, or a type 3 message whose param1 contains it.
                    beFiltered += " AND ((chat.messagetype = 1 AND chat.content LIKE '%"+escapedKeyword+"%') OR (chat.messagetype = 3 AND chat.param1 LIKE '%"+escapedKeyword+"%'))";
                }
            }else if (searchFile){
                // File-only mode without a keyword returns all type 3 messages that pass the base
                // filter.
                beFiltered += " AND chat.messagetype = 3";
            }
            String chatSender = (String) searchOption.getOrDefault("chatRestrainSender", "");
            if (!TextUtils.isEmpty(chatSender)){
                // The sender is embedded as a quoted literal, with single quotes doubled the same
                // way as the keyword.
                beFiltered += " AND chat.sender = '" + chatSender.replace("'", "''") +"'";
            }
            String limitation1 = (String) searchOption.getOrDefault("chatRestrainGreaterThanTime", null);
            if (!TextUtils.isEmpty(limitation1)){
                // The bound is appended unquoted, so it must be a plain number string. For
                // example, "1000" adds AND chat.messagetime > 1000.
                beFiltered += " AND chat.messagetime > " + limitation1;
            }
            String limitation2 = (String) searchOption.getOrDefault("chatRestrainLessThanTime", null);
            if (!TextUtils.isEmpty(limitation2)){
                beFiltered += " AND chat.messagetime < " + limitation2;
            }
            // Only the presence of the key matters, not its value. Present means oldest first;
            // absent means newest first.
            boolean order = searchOption.containsKey("chatOrderTimeAsc");
            String orderTimeAsc = " chat.messagetime" + (order ? " ASC ": " DESC ");
            // orderTimeAsc is never empty, so ORDER BY is always present. With count 20 and offset
            // 40 the statement ends: ORDER BY chat.messagetime DESC LIMIT 20 OFFSET 40; which is
            // the third page of twenty.
            String sql = "SELECT * FROM " + tableName + " AS chat" + beFiltered + (!TextUtils.isEmpty(orderTimeAsc) ? " ORDER BY " + orderTimeAsc : "") +
                    " LIMIT " +count + " OFFSET " + offset + ";";
            cursor = DatabaseManager.getInstance(MyApplication.appContext).getReadableDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    SearchChatBean searchChatBean = new SearchChatBean();
                    searchChatBean.toSearchBean(cursorToMessage(cursor));
                    // setSearchType gets whether a real keyword was applied, so beans from
                    // filter-only searches are marked as such.
                    searchChatBean.setSearchType(valid);
                    // When the hit list is non-empty, start takes its first element and end its
                    // last; with a single element both get the same value.
                    List<Integer> ranges = searchChatBean.getIndexOfHits(keyword);
                    if (!ranges.isEmpty()){
                        int size = ranges.size();
                        searchChatBean.setStart(ranges.get(0));
                        searchChatBean.setEnd(ranges.get(size - 1));
                    }
                    searchChatBeans.add(searchChatBean);
                    cursor.moveToNext();
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return searchChatBeans;
    }

    /**
     * Returns every row in the table's storage order, because no ORDER BY is given. An empty table
     * or a failed query gives an empty list.
     */
    public static List<ChatMessage> queryAllMessages(Context context,String tbName) {
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).query(tbName, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    chatMessageList.add(cursorToMessage(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessageList;
    }

    /**
     * Picks the row with the greatest messagetime, or null for an empty table or on error. The
     * cursor is closed on both of the normal return paths.
     */
    public static ChatMessage findLatestMessage(Context context, String tbName) {
        try {
            Cursor cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                    null, null, null, null, "messagetime" + " desc ", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ChatMessage chatMessage = cursorToMessage(cursor);
                cursor.close();
                return chatMessage;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like findLatestMessage, but only among rows whose displaymessagetime equals 1.
     */
    public static ChatMessage findLatestDisplayedMessage(Context context, String tbName) {
        try {
            Cursor cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                    "displaymessagetime =? ", new String[]{"1"}, null, null, "messagetime" + " desc ", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ChatMessage chatMessage = cursorToMessage(cursor);
                cursor.close();
                return chatMessage;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载某时间及之后的全部消息，以及之前的若干条消息
     */
    public static List<ChatMessage> loadMessagesAroundTime(Context context, String tbName, String messageTime) {
        // Both queries read newest first, and each row is inserted at index 0, so the final list
        // is in ascending time order. For example, with times 1 to 10 and messageTime 8, the first
        // query yields 10, 9, 8 and builds [8, 9, 10]. The second query yields 7, 6, 5, 4, 3, and
        // prepending each of them gives [3, 4, ... , 10].
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据

        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();

        try {
            sb.append("select * from ");
            sb.append(tbName);
            sb.append(" where ");
            sb.append("messagetime");
            sb.append(">=? ");
            sb.append("order by ");
            sb.append("messagetime");
            sb.append(" desc ");
            sb.append(";");
            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(context).getReadableDatabase();
            cursor = sqLiteDatabase.rawQuery(sb.toString(), new String[]{
                    messageTime
            });
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    chatMessageList.add(0, cursorToMessage(cursor));
                    cursor.moveToNext();
                }
            }

            sb.setLength(0);
            sb.append("select * from ");
            sb.append(tbName);
            sb.append(" where ");
            sb.append("messagetime");
            sb.append("<? ");
            sb.append("order by ");
            sb.append("messagetime");
            sb.append(" desc ");
            // SQLite reads "LIMIT 0 ,5" as offset 0, count 5: it takes at most the five newest
            // rows before messageTime.
            sb.append(" limit 0 ,5");
            sb.append(";");

            // The first cursor is closed before the variable is reused. finally only closes
            // whichever cursor is current, so without this line the first one would stay open.
            if (cursor != null) cursor.close();
            cursor = sqLiteDatabase.rawQuery(sb.toString(), new String[]{
                    messageTime
            });

            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    chatMessageList.add(0, cursorToMessage(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessageList;
    }

    /**
     * 获取某时间段内的聊天记录
     * @param beforeTime 开始时间
     * @param endTime 结束时间
     */
    public static List<ChatMessage> queryMessagesInTimeRange(Context context, String tbName, String beforeTime, String endTime) {
        // Returns messages with beforeTime <= messagetime < endTime, oldest first. Both bounds are
        // bound as string arguments, so a message at exactly endTime falls into the next range.
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据
        Cursor cursor = null;
        String keys = "messagetime" + " >=? "+
                " and " +
                "messagetime" + " <? ";
        try {
            cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                    keys, new String[]{beforeTime, endTime}, null, null, "messagetime" + " asc ", null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    chatMessageList.add(cursorToMessage(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessageList;
    }

    /**
     * 获取某时间段内的聊天记录
     * @param beforeTime 开始时间
     * @param endTime 结束时间
     */
    public static List<ChatMessage> queryMessagesRawByTimeRange(Context context, String tbName, long beforeTime, long endTime) {
        // Covers the same half-open range as queryMessagesInTimeRange, but the long bounds are
        // written into the SQL as numeric literals and no ORDER BY is given. Rows with an empty
        // netmessageid are dropped. For example, bounds 100 and 200 produce messagetime >= 100 AND
        // messagetime < 200.
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据
        Cursor cursor = null;
        String sqL = "SELECT * FROM " + tbName + " WHERE " + "messagetime" + " >= " + beforeTime + " AND "+
                "messagetime" + " < " + endTime + ";";
        try {
            cursor = DatabaseManager.getInstance(context).rawQuery(sqL, null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    ChatMessage chatMessage = cursorToMessage(cursor);
                    if (!TextUtils.isEmpty(chatMessage.getNetmessageid())){
                        chatMessageList.add(chatMessage);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessageList;
    }


    public static ChatMessage findFirstMessageByTypeAndContent(Context context, String tableName, int messageType, String keyword, boolean fromEnd) {
        ChatMessage chatMessage = null;
        // String.valueOf turns a null keyword into the text "null", so a null search looks for
        // that word instead of failing. fromEnd true returns the newest match and false the
        // oldest, with LIMIT 1 keeping only that one row.
        String findSql = "SELECT * FROM " + tableName +  " WHERE " + "messagetype" + " == "+messageType + " AND " +
                "content" +  " like " +  " '%" + String.valueOf(keyword).replace("'", "''") + "%' " + " ORDER BY " + "messagetime" + (fromEnd ? " DESC " : " ASC ")+ " LIMIT 1;";
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).rawQuery(findSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                chatMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessage;
    }

    /**
     * A perPageNUmbers of -1 means the default page size of 20. When totalNumbers is below the
     * page size, the whole table is read without a limit. Otherwise the limit string
     * "offset,count" skips the rows already loaded. For example, 40 loaded with a page of 20 gives
     * "40,20": the 41st to 60th newest rows. order names the sort column and is concatenated
     * directly into the ORDER BY.
     */
    public static List<ChatMessage> queryMessagePage(Context context, String tbName, String order, int hasLoadedItemNumbers, int totalNumbers, int perPageNUmbers) {
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据
        Cursor cursor = null;
        if (perPageNUmbers == -1) {
            perPageNUmbers = 20;
        }
        try {
            if (totalNumbers < perPageNUmbers) {
                cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                        null, null, null, null, order + " desc", null);
            } else {
                cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                        null, null, null, null, order + " desc", hasLoadedItemNumbers + "," + perPageNUmbers);
            }
            //从前往后获取，数据从后往前
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    //取得比当前这一页小的一页数据
                    chatMessageList.add(0, cursorToMessage(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatMessageList;
    }

    /**
     * Reads at most 20 rows next to loadedMessageTime. When isLoadMore is false it takes newer
     * rows (messagetime > loadedMessageTime) in ascending order and appends them. When it is true
     * it takes older rows in descending order and prepends each one. Either way the list comes out
     * in ascending order. The filter always compares messagetime while the sort uses the caller's
     * column, so the window is contiguous in time only when that column is messagetime.
     */
    public static List<ChatMessage> loadMessagesPage(Context context, String tbName, String order, boolean isLoadMore, String loadedMessageTime) {
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据
        Cursor cursor = null;

        try {
            if (!isLoadMore){
                //升序获取数据
                StringBuilder sb = new StringBuilder();
                sb.append("messagetime");
                sb.append(" >? ");
                String keys1 = sb.toString();
                cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                        keys1, new String[]{loadedMessageTime}, null, null, order + " asc ", "0,20");
            }else {
                //降序获取数据
                StringBuilder sb = new StringBuilder();
                sb.append("messagetime");
                sb.append(" <? ");
                String keys1 = sb.toString();
                cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                        keys1, new String[]{loadedMessageTime}, null, null, order + " desc ", "0,20");
            }
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    //取得比当前这一页小的一页数据
                    if (isLoadMore) {
                        chatMessageList.add(0, cursorToMessage(cursor));
                    } else {
                        chatMessageList.add(cursorToMessage(cursor));
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessageList;
    }

    /**
     * isFirst true sorts in descending order and so returns the newest messagetime; false returns
     * the oldest. Messages of type 4 are ignored. The result is 0 for an empty table, for an empty
     * messagetime, or when parsing or the query throws.
     */
    public static long getEdgeMessageTime(Context context, String tbName, boolean isFirst) {
        try {
            String desc = isFirst ?  " desc " : " asc ";
            Cursor cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null,
                    "messagetype !=? ", new String[]{"4"}, null, null, "messagetime" + desc, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ChatMessage chatMessage = ChatMessageDb.cursorToMessage(cursor);
                cursor.close();
                return Long.parseLong(TextUtils.isEmpty(chatMessage.getMessagetime()) ? "0" : chatMessage.getMessagetime());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }



    /**
     * 查询 messagetype 为 2、senderoperation 不为 5 的消息
     */
    public static List<ChatMessage> queryPendingMessages(Context context, String tbName, String startTime) {
        // A null startTime drops the lower time bound. Otherwise only rows with messagetime >=
        // startTime are returned. Results are oldest first, and rows without a netmessageid are
        // skipped.
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据
        Cursor cursor = null;
        try {
            String keys="";
            String[] values = null;
            if (startTime == null) {
                keys = "messagetype =? "+
                        "and " +
                        "senderoperation !=? ";

                 values = new String[]{
                        "2", "5"
                };
            }else {
                keys = "messagetype =? "+
                        "and " +
                        "senderoperation !=? "
                        + "and "
                        +"messagetime >=? ";
                 values = new String[]{"2", "5", startTime + ""};
            }
            cursor = DatabaseManager.getInstance(context).query(tbName, null,
                    keys, values, null, null, "messagetime" + " asc ");
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    ChatMessage chatMessage = cursorToMessage(cursor);
                    if (!TextUtils.isEmpty(chatMessage.getNetmessageid())){
                        chatMessageList.add(chatMessage);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatMessageList;
    }

    public static List<ChatMessage> queryFileMessages( Context context, String tbName) {
        // Each type 3 row that has a netmessageid gets its content parsed as FileBean JSON. If one
        // row's content fails to parse, the exception ends the loop and is caught below, so only
        // the messages collected before that row are returned.
        List<ChatMessage> chatMessageList = new ArrayList<>();//返回的数据
        Cursor cursor = null;
        String keys = "messagetype =? ";
        try {
            cursor = DatabaseManager.getInstance(context).query(tbName, null,
                    keys, new String[]{"3"}, null, null, null);
            if (cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    ChatMessage chatMessage = cursorToMessage(cursor);
                    if (!TextUtils.isEmpty(chatMessage.getNetmessageid())){
                        chatMessage.setFileBean(new Gson().fromJson(chatMessage.getContent(), FileBean.class));
                        chatMessageList.add(chatMessage);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatMessageList;
    }

    /**
     * 返回时间与给定项相同的已有项
     */
    private static FileBeanHead findMatchingHead(Map<FileBeanHead, List<ChatMessage>> fileBeans, FileBeanHead stringFileTypeEntry){
        if (fileBeans != null && fileBeans.size() > 0){
            Set<FileBeanHead> stringFileTypeEntries = fileBeans.keySet();
            for (FileBeanHead stringFileType : stringFileTypeEntries) {
                if (TextUtils.equals(stringFileType.getTime(),stringFileTypeEntry.getTime())){
                    return stringFileType;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the same row as findLatestMessage, the greatest messagetime, but uses query without
     * a limit argument and closes the cursor in finally.
     */
    public static ChatMessage findNewestMessage(Context context, String tbName) {
        Cursor cursor = null;
        ChatMessage chatMessage = null;
        try {
            cursor = DatabaseManager.getInstance(context).query(tbName, null, null, null, null, null, "messagetime" + " desc ");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessage;
    }

    /**
     * Returns the first row whose netmessageid matches, or null when there is none or the query
     * throws. saveOrUpdateMessage uses it to decide between insert and update.
     */
    public static ChatMessage findByNetMessageId(Context context, String tbName, String netMessageId) {
        ChatMessage chatMessage = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).queryWithLimit(tbName, null, "netmessageid = ? ",
                    new String[]{netMessageId}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessage;
    }

    /**
     * 两个时间戳之间的消息数量
     */
    public static int countMessagesInTimeRange(Context context, String tableName, long startTime, long endTime) {
        // Counts messages in the range startTime <= messagetime < endTime, excluding type 4. The
        // bounds are written as quoted literals; for 100 and 200 the condition reads messagetime
        // >= '100' AND messagetime < '200'. The result is -1 when the query fails, which is
        // different from 0 for an empty range.
        String sql = "SELECT COUNT(*) FROM " + tableName + " WHERE messagetype != '4' AND " +
                "messagetime >= " + "'" + startTime + "'" + " AND " +
                "messagetime < " + "'" + endTime + "'" + ";";
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

    /**
     * 按内容关键字查询 messagetype 为 1 的消息
     */
    public static List<ChatMessage> searchMessagesByContent(Context context, String tbName, String keyWrod, int hasLoadedItemNUmbers, int reLoadAll) {
        // Results stay newest first, because rows are appended in the order the query returns
        // them. A null keyword searches for the text "null".
        List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();//返回的数据
        Cursor cursor = null;
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("select * from ");
            sb.append(tbName);
            sb.append(" where ");
            sb.append("messagetype");
            sb.append("=? and ");
            sb.append("content");
            sb.append(" like '%");
            sb.append(String.valueOf(keyWrod).replace("'", "''"));
            sb.append("%' ");
            sb.append("order by ");
            sb.append("messagetime");
            sb.append(" desc ");

            SQLiteDatabase mdb = DatabaseManager.getInstance(context).getReadableDatabase();

            // Paging applies only when reLoadAll is 25 or more; below that, every match is
            // returned. For example, reLoadAll 30 with 50 already loaded appends "limit 50,25",
            // which gives matches 51 to 75.
            if (reLoadAll >= 25) {
                sb.append("limit ");
                sb.append(hasLoadedItemNUmbers);
                sb.append(",25");
            }

            sb.append(";");

            cursor = mdb.rawQuery(sb.toString(), new String[]{
                    "1"
            });

            if (cursor != null && cursor.moveToFirst()) {
                //向后获取数据
                for (int i = 0; i < cursor.getCount(); i++) {
                    chatMessageList.add(cursorToMessage(cursor));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return chatMessageList;
    }

    public static void insertMessages(Context context, List<ChatMessage> chatMessages){
        // Inserts each message into the table derived from its own localconversationID, inside one
        // transaction. No existence check is made, so repeated messages depend on the table's own
        // constraints. A null list throws inside the try block; the exception is printed and the
        // transaction ends without being marked successful.
        SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
        try {
            db.beginTransaction();
            for (ChatMessage chatMessage : chatMessages) {
                String tableName = DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID());
                ContentValues message = new ContentValues();
                message.put("localmessageid",chatMessage.getLocalmessageid());
                message.put("netmessageid",chatMessage.getNetmessageid());
                message.put("localconversationID", chatMessage.getLocalconversationID());
                message.put("messagetype", chatMessage.getMessagetype());
                message.put("content", chatMessage.getContent());
                message.put("universalinfo", chatMessage.getUniversalinfo());
                message.put("messagetime", chatMessage.getMessagetime());
                message.put("sender", chatMessage.getSender());
                message.put("receiver", chatMessage.getReceiver());
                message.put("senderoperation", chatMessage.getSenderoperation());
                message.put("receiveroperation", chatMessage.getReceiveroperation());
                message.put("displaymessagetime", chatMessage.getDisplaymessagetime());
                message.put("revokeInfo", TextUtils.isEmpty(chatMessage.getRevokeInfo()) ? "" : chatMessage.getRevokeInfo());
                message.put("usersToAttract", TextUtils.isEmpty(chatMessage.getUsersToAttract()) ? "" : chatMessage.getUsersToAttract());
                message.put("param1", chatMessage.getParam1());
                long res_add = DatabaseManager.getInstance(context).insert(tableName, message);
                // Logs the insert result next to two fields that AesUtil extracts from the
                // conversation ID.
                Log.d("groupSys--》",  res_add + "-->\n" +AesUtil.getSecondLastField(chatMessage.getLocalconversationID()) + "_"+AesUtil.getLastField(chatMessage.getLocalconversationID()));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Buckets every conversation's file messages by period: today, this month, last month, another
     * month this year, or an earlier year. The checks run in that order, so each message lands in
     * the first period that fits. Returns null when loadAllChatMessages yields null or nothing.
     * The map is a HashMap, so callers cannot rely on the order of the buckets.
     */
    public static Map<FileBeanHead, List<ChatMessage>> groupMessagesByDate(){
        List<ChatMessage> chatMessages = loadAllChatMessages();
        if (chatMessages != null && chatMessages.size() > 0){
            //“今天、本月、上个月、某月、某年某月”按5类归类
            Map<FileBeanHead, List<ChatMessage>> stringListMap = new HashMap<>();
            for (int i = 0; i <chatMessages.size() ; i++) {
                ChatMessage chatMessage = chatMessages.get(i);
                // messagetime is parsed outside any try block, so a null or non-numeric time
                // throws to the caller.
                long msgTime = Long.parseLong(chatMessage.getMessagetime());
                FileBeanHead fileBeanHead = new FileBeanHead();
                if (DateUtils.isToday(msgTime)){
                    //今天的
                    fileBeanHead.setType(1);
                    fileBeanHead.setFormatTime("今天");
                    // Only today's key has day precision (yyyy-MM-dd), while every other bucket
                    // uses yyyy-MM. Today's messages therefore never share a bucket with earlier
                    // messages from the same month.
                    fileBeanHead.setTime(   ""+DateUtils.formatTime("" + msgTime, "yyyy-MM-dd"));
                }else if (DateUtils.isThisMonth(msgTime)){
                    //本月的
                    fileBeanHead.setType(2);
                    fileBeanHead.setFormatTime("本月");
                    fileBeanHead.setTime(   ""+DateUtils.formatTime("" + msgTime, "yyyy-MM"));
                }else if (DateUtils.isLastMonth(msgTime)){
                    //上个月的
                    fileBeanHead.setType(3);
                    fileBeanHead.setFormatTime("上个月");
                    fileBeanHead.setTime(   ""+DateUtils.formatTime("" + msgTime, "yyyy-MM"));
                }else if (DateUtils.isThisYear(msgTime)){
                    //今年的
                    fileBeanHead.setType(4);
                    fileBeanHead.setFormatTime(DateUtils.formatDate(msgTime,"MM月"));
                    fileBeanHead.setTime(   ""+DateUtils.formatTime("" + msgTime, "yyyy-MM"));
                }else {
                    //以前年的
                    fileBeanHead.setType(5);
                    fileBeanHead.setFormatTime(DateUtils.formatDate(msgTime,"yyyy年MM月"));
                    fileBeanHead.setTime(   ""+DateUtils.formatTime("" + msgTime, "yyyy-MM"));
                }
                List<ChatMessage> temp = new ArrayList<>();
                // Buckets are matched by getTime, not by map lookup. On a match, the existing list
                // is extended and the existing key object is reused. Because put then receives the
                // same key object, it replaces that entry instead of adding a second key, whatever
                // FileBeanHead's equals does.
                FileBeanHead matchingHead = findMatchingHead(stringListMap, fileBeanHead);
                if (matchingHead != null){
                    //表示当前的聊天记录 与旧的相同
                    temp = stringListMap.get(matchingHead);
                    fileBeanHead = matchingHead;
                }
                temp.add(chatMessage);
                stringListMap.put(fileBeanHead,temp);
            }
            return stringListMap;
        }
        return null;
    }
}
