/*
 * Holds one parsed market push: its update time, full-push and clear flags, and the payload as
 * either a single JSONObject or a JSONArray. Getters cover the flags and the single object; the
 * array and the time have only setters.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketPushMessage {
    private long update_time;
    private int full_push;
    private int clear;
    private JSONArray dataArray;
    private JSONObject data;

    public int getClear() {
        return clear;
    }

    public JSONObject getData() {
        return data;
    }

    public int getFullPush() {
        return full_push;
    }

    public void setClear(int clear) {
        this.clear = clear;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setDataArray(JSONArray dataArray) {
        this.dataArray = dataArray;
    }

    public void setFullPush(int full_push) {
        this.full_push = full_push;
    }

    public void setUpdateTime(long update_time) {
        this.update_time = update_time;
    }
}
