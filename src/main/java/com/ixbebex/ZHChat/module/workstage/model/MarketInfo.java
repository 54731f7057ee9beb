/*
 * One market row: its full JSON data as a string, a primary key, the names of fields seen to
 * change on incremental pushes, and an order used for sorting.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketInfo implements Comparable {
    private String data; //完整的数据data部分
    private String primaryKey;
    private List<String> mUpdateKey;
    private int order;

    public MarketInfo(String data, String primaryKey) {
        this.data = data;
        this.primaryKey = primaryKey;
    }

    /**
     * Parses data on every call and returns the field as text, or "" when data is empty or
     * unparsable, the key is absent, or the value is the text "null".
     */
    public String getFieldValue(String key) {
        String result = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                result = jsonObject.optString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.equals("null", result)) {
            return "";
        }
        return result;
    }

    public String getData() {
        return data;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Sorts ascending by order; anything that is not a MarketInfo compares as equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof MarketInfo) {
            MarketInfo marketInfo = (MarketInfo) o;
            return order - marketInfo.getOrder();
        }
        return 0;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Creates the list on first use and returns the live list, which MarketDataGroup appends
     * changed keys to.
     */
    public List<String> getUpdateKeys() {
        if (mUpdateKey == null) {
            mUpdateKey = new ArrayList<>();
        }
        return mUpdateKey;
    }

    public void setData(String data) {
        this.data = data;
    }
}
