/*
 * Holds one quotation message: its body as an org.json array and a second body as an org.json
 * object, plus the send time, sender id, sender name and sender instn_cn_shrt_nm as strings, and a
 * flag marking a market quotation.
 */
package com.ixbebex.ZHChat.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivateQuotation {

    private JSONArray content;
    private JSONObject  content2;

    /**
     * The send time is kept as text and not parsed into a date here.
     */
    private String send_time;
    private String sender_id;
    private String sender_instn_cn_shrt_nm;
    private String sender_name;
    private boolean isMarket; // 是否是市场报价

    public JSONObject  getContent2() {
        return content2;
    }

    /**
     * Returns this so calls can be chained, e.g. new PrivateQuotation().setContent2(obj). The
     * other setters return void and cannot be chained.
     */
    public PrivateQuotation setContent2(JSONObject  content2) {
        this.content2 = content2;
        return this;
    }

    public boolean isMarket() {
        return isMarket;
    }

    public void setContent(JSONArray content) {
        this.content = content;
    }

    public void setMarket(boolean market) {
        isMarket = market;
    }

    public JSONArray getContent() {
        return content;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_instn_cn_shrt_nm() {
        return sender_instn_cn_shrt_nm;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setSender_instn_cn_shrt_nm(String sender_instn_cn_shrt_nm) {
        this.sender_instn_cn_shrt_nm = sender_instn_cn_shrt_nm;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }
}
