/*
 * Stores one cached entry keyed by an id, with an int and a string payload. updateChatLastMessage
 * writes data2 as JSON holding a chat message's local id and time, and parsUnReadId reads that
 * local id back, so both must use the same key.
 */
package com.ixbebex.ZHChat.model;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CacheBean implements Serializable {

    public static final String GROUP_INVITE_STATE = "user_group_invite_state";
    public static final String GROUP_ANNOUNCE_HAS_CLICK = "click_group_announce_detail";//点击过 群公告
    private String cacheId;//群id ,个人id,  等等唯一的Id
    private int data1;//特选 为0  缓存的为其他
    private String data2;

    public static final String UNREAD_SPECIAL = "_%^$@#@**";

    public CacheBean(String cacheId, int data1, String data2) {
        this.cacheId = cacheId;
        this.data1 = data1;
        this.data2 = data2;
    }

    public String getCacheId() {
        return cacheId;
    }

    public int getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    /**
     * Returns null when LinkTextUtils reports data2 as empty or when data2 is not valid JSON, in
     * which case the exception is printed and swallowed. For valid JSON without the key, optString
     * returns "" rather than null.
     */
    public String parsUnReadId() {
        try {
            if (!LinkTextUtils.isEmptyText(data2)) {
                JSONObject jsonObject = new JSONObject(data2);
                return jsonObject.optString("localChatMessageId");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public void setData1(int data1) {
        this.data1 = data1;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    @Override
    public String toString() {
        return "CacheBean{" +
                "cacheId='" + cacheId + '\'' +
                ", data1=" + data1 +
                ", data2='" + data2 + '\'' +
                '}';
    }

    /**
     * Replaces data2 completely, dropping any other keys it held. messageTime goes through
     * getMessagetime, so it is "0" rather than empty.
     */
    public void updateChatLastMessage(ChatMessage chatMessage) {
        Map<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("localChatMessageId", chatMessage.getLocalmessageid());
        objectObjectHashMap.put("messageTime", chatMessage.getMessagetime());
        Gson gson = new Gson();
        data2 = gson.toJson(objectObjectHashMap);
    }

    public CacheBean() {
    }
}
