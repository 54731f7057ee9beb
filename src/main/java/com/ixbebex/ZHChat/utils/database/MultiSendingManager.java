/*
 * Finds group-sent chat messages whose keyed content involves given relationship IDs, masks the
 * main subject name in both language versions of that content, and maintains the side table
 * "chatmessageExtensionForMultiSending" that links a message ID to a multi-sending ID.
 * handleRelationships builds a probe message and key list and passes them to
 * handleMultiSendingMessages. That method joins a conversation's message table with the side
 * table, masks each row through maskKeyedContent, writes the changed messages back, deletes their
 * side-table rows and posts the changed list on the EventBus. The remaining methods insert, look
 * up, delete and test side-table rows, and find the newest message in a conversation that has no
 * multi-sending link.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ChatMessageExtensionMultiSendingBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.KeyBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiSendingManager {
    /**
     * Parses the message's JSON content and rewrites it in place when a checked key is in
     * relationshipSubIds, returning the same message object. It returns null when nothing was
     * replaced, when either key array is missing or the key array is empty, or when the content is
     * not valid JSON.
     */
    private static ChatMessage maskKeyedContent(List<KeyBean> relationshipSubIds, ChatMessage message) {
        try {
            String contentStr = message.getContent();
            JSONObject contentJSON = new JSONObject(contentStr);
            // optJSONArray yields null for a missing or non-array field, and the guard below then
            // skips all masking.
            JSONArray keyArray = contentJSON.optJSONArray("key");
            JSONArray enKeyArray = contentJSON.optJSONArray("enkey");
            int oridinaryType = contentJSON.optInt("operateType");
            String content = contentJSON.optString("content");
            String enContent = contentJSON.optString("enContent");

            // Only the key array must be non-empty, but both branches below also read the last
            // element of enKeyBeans.
            if(keyArray != null && keyArray.length() > 0 && enKeyArray != null) {
                List<KeyBean> keyBeans = new ArrayList<>();
                List<KeyBean> enKeyBeans = new ArrayList<>();
                for(int i = 0; i < keyArray.length(); i ++) {
                    JSONObject jsonObject = keyArray.optJSONObject(i);
                    KeyBean keyBean = new KeyBean();
                    keyBean.setKeyValue(jsonObject.optString("keyValue"));
                    keyBean.setStart(jsonObject.optInt("start"));
                    keyBean.setEnd(jsonObject.optInt("end"));
                    keyBean.setUserName(jsonObject.optString("userName"));
                    keyBeans.add(keyBean);
                }

                for(int i = 0; i < enKeyArray.length(); i ++) {
                    JSONObject jsonObject = enKeyArray.optJSONObject(i);
                    KeyBean keyBean = new KeyBean();
                    keyBean.setKeyValue(jsonObject.optString("keyValue"));
                    keyBean.setStart(jsonObject.optInt("start"));
                    keyBean.setEnd(jsonObject.optInt("end"));
                    keyBean.setUserName(jsonObject.optString("userName"));
                    enKeyBeans.add(keyBean);
                }

                // With three or more keys, the first and last keys are not tested. The last key is
                // always the one whose name gets replaced.
                if(keyBeans.size() > 2) {
                    KeyBean mainKeyValue ;
                    // Walks only the middle keys, from index 1 to size-2. The first one that
                    // matches and whose names are found in both strings ends the method. If no
                    // middle key leads to a replacement, the loop falls through to return null.
                    for(int i = 1; i < keyBeans.size() - 1; i ++) {
                        relationshipSubIds.indexOf(keyBeans.get(i));

                        // Membership is decided by List.contains, so it depends on KeyBean.equals.
                        if(relationshipSubIds.contains(keyBeans.get(i))) {
                            mainKeyValue = keyBeans.get(keyBeans.size() - 1);
                            KeyBean enMainKeyValue = enKeyBeans.get(enKeyBeans.size() - 1);
                            // The last occurrence of the main key's name is replaced. Both the
                            // Chinese and English indexes are checked before replacing.
                            int _index = content.lastIndexOf(mainKeyValue.getUserName());
                            int _en_index = enContent.lastIndexOf(enMainKeyValue.getUserName());
                            // Both language strings must contain their main key's name. If either
                            // is missing, neither is changed and the search goes on.
                            if(_index > -1 && _en_index > -1) {
                                //将其主体替换成“查看详情”
                                StringBuilder strB = new StringBuilder();
                                strB.append(content);
                                // Example: content "ab to cde" with main name "cde" gives _index
                                // 6. Characters 6 to 9 become "查看详情", giving the 10-character "ab
                                // to 查看详情".
                                strB.replace(_index, _index + mainKeyValue.getUserName().length(), "查看详情");
                                mainKeyValue.setUserName("查看详情");
                                // end is set to the new total length of the string, which is 10 in
                                // the example above.
                                mainKeyValue.setEnd(strB.length());
                                keyBeans.set(keyBeans.size() - 1, mainKeyValue);

                                StringBuffer strBuffer = new StringBuffer();
                                strBuffer.append(enContent);
                                strBuffer.replace(_en_index, _en_index + enMainKeyValue.getUserName().length(), "view details");
                                enMainKeyValue.setUserName("view details");
                                enMainKeyValue.setEnd(strBuffer.toString().length());
                                enKeyBeans.set(enKeyBeans.size() - 1, enMainKeyValue);

                                // The payload is rebuilt with the same field names that were read.
                                // Gson writes the two KeyBean lists from their objects, so the
                                // updated userName and end values are stored.
                                Map<String, Object> contents = new HashMap<>();
                                contents.put("enContent", strBuffer.toString());
                                contents.put("enkey", enKeyBeans);
                                contents.put("content", strB.toString());
                                contents.put("key", keyBeans);
                                contents.put("operateType", oridinaryType);
                                message.setContent(new Gson().toJson(contents));
                                return message;
                            }
                        }
                    }
                } else {
                    // With one or two keys, only the first key is tested. The replacement itself
                    // matches the branch above.
                    if(relationshipSubIds.contains(keyBeans.get(0))) {
                        KeyBean mainKeyValue;
                        mainKeyValue = keyBeans.get(keyBeans.size() - 1);
                        KeyBean enMainKeyValue = enKeyBeans.get(enKeyBeans.size() - 1);
                        int _index = content.lastIndexOf(mainKeyValue.getUserName());
                        int _en_index = enContent.lastIndexOf(enMainKeyValue.getUserName());
                        if(_index > -1 && _en_index > -1) {
                            //将其主体替换成“查看详情”
                            StringBuilder strB = new StringBuilder(content);
                            strB.replace(_index, _index + mainKeyValue.getUserName().length(), "查看详情");
                            mainKeyValue.setUserName("查看详情");
                            mainKeyValue.setEnd(strB.length());
                            keyBeans.set(keyBeans.size() - 1, mainKeyValue);

                            StringBuilder enStrB = new StringBuilder(enContent);
                            enStrB.replace(_en_index, _en_index + enMainKeyValue.getUserName().length(), "view details");
                            enMainKeyValue.setUserName("view details");
                            enMainKeyValue.setEnd(enStrB.length());
                            enKeyBeans.set(enKeyBeans.size() - 1, enMainKeyValue);

                            Map<String, Object> contents = new HashMap<>();
                            contents.put("enContent", enStrB.toString());
                            contents.put("enkey", enKeyBeans);
                            contents.put("content", strB.toString());
                            contents.put("key", keyBeans);
                            contents.put("operateType", oridinaryType);
                            message.setContent(new Gson().toJson(contents));
                            return message;
                        }
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Select-list fragment for the side table under alias cmfmm. It is appended directly after
     * getChatMessageColumns in the joined queries.
     */
    public static String getMultiSendingColumns() {
        return "cmfmm.messageId," +
                "cmfmm.param1," +
                "cmfmm.param2," +
                "cmfmm.param3," +
                "cmfmm.multiSendingId";
    }

    /**
     * Deletes side-table rows by messageId, one bean at a time, between beginTransaction and
     * endTransaction on the writable database. A null or empty list does nothing.
     */
    public static void deleteMultiSendingBeans(List<ChatMessageExtensionMultiSendingBean> multiSendingBeans) {
        if(multiSendingBeans != null && multiSendingBeans.size() > 0) {
            SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getWritableDatabase();
            db.beginTransaction();
            for (ChatMessageExtensionMultiSendingBean  multiSendingBean : multiSendingBeans) {

                // Each delete has its own catch, so one failing row does not skip the rest or stop
                // the transaction from being marked successful.
                try {
                    long result =  DatabaseManager.getInstance(MyApplication.appContext).delete("chatmessageExtensionForMultiSending",
                            "messageId=?", new String[]{multiSendingBean.getMessageId()});
                    // Logs "true" when at least one row was deleted for this message ID.
                    Logger.error("deleteChatMessageExtensionMultiSendingBean", (result != 0) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already be positioned on a
     * row. param1 is read as an int and the other fields as strings.
     */
    private static ChatMessageExtensionMultiSendingBean readMultiSendingBean(Cursor cursor) {
        int messageIdIndex = cursor.getColumnIndex("messageId");
        int multiSendingIdIndex = cursor.getColumnIndex("multiSendingId");
        int param1Index = cursor.getColumnIndex("param1");
        int param2Index = cursor.getColumnIndex("param2");
        int param3Index = cursor.getColumnIndex("param3");
        ChatMessageExtensionMultiSendingBean bean = new ChatMessageExtensionMultiSendingBean();
        bean.setMessageId(cursor.getString(messageIdIndex));
        bean.setMultiSendingId(cursor.getString(multiSendingIdIndex));
        bean.setParam1(cursor.getInt(param1Index));
        bean.setParam2(cursor.getString(param2Index));
        bean.setParam3(cursor.getString(param3Index));
        return bean;
    }

    /**
     * The list ends with a trailing comma because getMultiSendingColumns is always concatenated
     * right after it. The message's param1 is aliased msgparam1, so the name "param1" in a joined
     * row resolves to cmfmm.param1, which readMultiSendingBean reads.
     */
    public static String getChatMessageColumns() {
        return  "chmsg.localmessageid," +
                "chmsg.netmessageid," +
                "chmsg.localconversationID," +
                "chmsg.messagetype," +
                "chmsg.content," +
                "chmsg.universalinfo," +
                "chmsg.messagetime," +
                "chmsg.sender," +
                "chmsg.receiver," +
                "chmsg.senderoperation," +
                "chmsg.receiveroperation," +
                "chmsg.displaymessagetime," +
                "chmsg.revokeInfo," +
                "chmsg.usersToAttract," +
                "chmsg.param1 as msgparam1," +
                "chmsg.param2," +
                "chmsg.param3,";
    }

    /**
     * Upserts a side-table row keyed by messageId. An existing row is updated, otherwise a new row
     * is inserted. It returns false for an empty message ID.
     */
    public static boolean saveMultiSendingBean(Context context, ChatMessageExtensionMultiSendingBean multiSendingBean) {
        // The lookup decides between insert and update below.
        ChatMessageExtensionMultiSendingBean _multiSendingBean = findMultiSendingBean(context, multiSendingBean.getMessageId());
        if(multiSendingBean == null || TextUtils.isEmpty(multiSendingBean.getMessageId())) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("messageId", multiSendingBean.getMessageId());
        contentValues.put("multiSendingId", multiSendingBean.getMultiSendingId());
        contentValues.put("param1", multiSendingBean.getParam1());
        contentValues.put("param2", multiSendingBean.getParam2());
        contentValues.put("param3", multiSendingBean.getParam3());
        long result = 0;
        try {
            if (_multiSendingBean == null) {
                result = DatabaseManager.getInstance(context).insert("chatmessageExtensionForMultiSending", contentValues);
            } else {
                result = DatabaseManager.getInstance(context).update("chatmessageExtensionForMultiSending", contentValues,
                        "messageId =? ",  new String[]{multiSendingBean.getMessageId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // result stays 0 if the database call throws, so a failure reports false.
        return result != 0;
    }


    /**
     * Returns the side-table row whose messageId equals the given ID, or null when there is none
     * or the query throws. The cursor is closed in every case.
     */
    public static ChatMessageExtensionMultiSendingBean findMultiSendingBean(Context context, String netMessageId) {
        Cursor cursor = null;
        ChatMessageExtensionMultiSendingBean multiSendingBean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("chatmessageExtensionForMultiSending",
                    null, "messageId =? "
                    , new String[]{netMessageId}, null, null, null, null);
            if(cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read.
                cursor.moveToNext();
                multiSendingBean = readMultiSendingBean(cursor);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return multiSendingBean;
    }

    /**
     * Returns true unless a row exists with this messageId and param1 equal to "1". A query error
     * also gives true, because the bean stays null.
     */
    public static boolean isMultiSendingAbsent(Context context, String netMessageId) {
        Cursor cursor = null;
        ChatMessageExtensionMultiSendingBean multiSendingBean = null;
        try {
            cursor = DatabaseManager.getInstance(context).query("chatmessageExtensionForMultiSending",
                    null, "messageId =? and param1 =? "
                            , new String[]{netMessageId,"1"}, null, null, null, null);
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                multiSendingBean = readMultiSendingBean(cursor);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return multiSendingBean == null;
    }

    /**
     * 将群发消息中涉及关系人的内容替换为“查看详情”，并删除对应的群发扩展记录
     */
    public static void handleMultiSendingMessages(ChatMessage chatMessage, List<KeyBean> relationshipBeans) {
        Cursor cursor = null;
        List<ChatMessageExtensionMultiSendingBean> multiSendingBeans = new ArrayList<>();
        List<ChatMessage> chatMessages = new ArrayList<>();

        if(chatMessage != null) {
            // The message table is chosen from the probe message's conversation ID.
            String tableName = DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID());
            SQLiteDatabase database = DatabaseManager.getInstance(MyApplication.appContext).getReadableDatabase();

            // The WHERE clause tests cmfmm columns, so rows without a side-table match are dropped
            // and the LEFT JOIN acts like an inner join. Here the join key is chmsg.netmessageid.
            String sql = "SELECT " + getChatMessageColumns() + getMultiSendingColumns() +
                    " FROM " + tableName + " AS chmsg" +
                    " LEFT JOIN " +  "chatmessageExtensionForMultiSending" + " AS cmfmm" + " ON chmsg.netmessageid=cmfmm.messageId"
                    + " WHERE cmfmm.multiSendingId = ?"
                    + " AND " + " cmfmm.param1 = \"1\";";
            try {
                // The probe message's receiver is used as the multiSendingId to match.
                cursor = database.rawQuery(sql, new String[]{String.valueOf(chatMessage.getReceiver())});
                Logger.error("testyun", sql);

                // With no matching rows, no messages are updated, nothing is deleted and no event
                // is posted.
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i ++) {
                        // The message and its side-table bean are read from the same row, which
                        // keeps the two lists below index-aligned.
                        ChatMessage _chatMessage = ChatMessageDb.cursorToMessage(cursor);
                        ChatMessageExtensionMultiSendingBean _multiSendingBean = readMultiSendingBean(cursor);
                        // Only messages that were actually masked are kept, each paired with its
                        // own side-table row.
                        ChatMessage maskedChatMessage = maskKeyedContent(relationshipBeans, _chatMessage);
                        if(maskedChatMessage != null) {
                            chatMessages.add(maskedChatMessage);
                            multiSendingBeans.add(_multiSendingBean);
                        }
                        cursor.moveToNext();
                    }
                    // The masked messages are saved first. Their side-table rows are then deleted
                    // so later calls no longer match them, and listeners get the same list. When
                    // rows matched but none were masked, an empty list is still passed on and
                    // posted.
                    ChatMessageDb.updateMessages(MyApplication.appContext, chatMessages);
                    deleteMultiSendingBeans(multiSendingBeans);
                    EventMessage<List<ChatMessage>> listEventMessage = new EventMessage<>(262161, chatMessages);
                    EventBus.getDefault().post(listEventMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * Does nothing for a null or empty list. Otherwise it masks group-sent messages that were sent
     * to selfID and involve any of the given relationships.
     */
    public static void handleRelationships(String selfID, List<RelationshipBean> relationshipBeans) {
        if(relationshipBeans != null && relationshipBeans.size() > 0) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setReceiver(selfID);
            // The conversation key is built from the application's identifier and selfID. It
            // selects the message table that handleMultiSendingMessages queries.
            chatMessage.setLocalconversationID(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), selfID));
            List<KeyBean> keys = new ArrayList<>();
            for (RelationshipBean bean :  relationshipBeans) {
                KeyBean keyBean = new KeyBean();
                // Only keyValue is filled in. maskKeyedContent tests its message keys for
                // membership in these beans.
                keyBean.setKeyValue(bean.getSubID());
                keys.add(keyBean);
            }
            handleMultiSendingMessages(chatMessage, keys);
        }
    }

    /**
     * Returns the newest message in the conversation that has no side-table link, or null when
     * there is none or the query fails.
     */
    public static ChatMessage findLatestPlainMessage(String localconversationID) {
        Cursor cursor = null;
        String tableName = DataBaseUtil.getChatMessageTable(localconversationID);
        SQLiteDatabase database = DatabaseManager.getInstance(MyApplication.appContext).getReadableDatabase();

        // This join uses chmsg.localmessageid. IS NULL keeps messages without a side-table row,
        // and DESC ordering puts the newest message first.
        String sql =  "SELECT " + getChatMessageColumns() + getMultiSendingColumns() +
                " FROM " + tableName + " AS chmsg" +
                " LEFT JOIN " +  "chatmessageExtensionForMultiSending" + " AS cmfmm" + " ON chmsg.localmessageid=cmfmm.messageId"
                + " WHERE " +   "cmfmm.multiSendingId IS NULL "
                + " ORDER BY " + "chmsg.messagetime DESC;";


        ChatMessage chatMessage = null;
        try {
            cursor = database.rawQuery(sql, null);
            Logger.debug("testyun", sql);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                chatMessage = ChatMessageDb.cursorToMessage(cursor);
                // cursorToMessage does not set param1 here, so the message's own param1 is read
                // back through its msgparam1 alias.
                chatMessage.setParam1(cursor.getString(cursor.getColumnIndex("msgparam1")));
                cursor.close();
                return chatMessage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
