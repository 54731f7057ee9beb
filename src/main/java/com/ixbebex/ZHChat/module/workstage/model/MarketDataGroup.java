/*
 * Keeps one market channel's rows as MarketInfo entries and merges pushed JSON into them.
 * parseUpdate reads the push flags and resets rows to their primary keys on a full push or clear.
 * It then passes each data object to applyMarketObject, which finds or creates the matching row
 * and either overwrites it or, on an incremental push, first records which watched fields changed.
 * setKeys must run before any parse, because the first key names the primary-key field used in
 * every lookup.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketDataGroup {

    private String channelName;
    private String topicName;
    private int marketType;
    /**
     * First entry names the primary-key field; every entry is a field watched for changes.
     */
    private List<String> keys;

    private List<String> mOrder;
    private List<String> titles;
    private List<MarketInfo> mMarketInfos;
    private String update_time;
    private int full_push;
    private int clear;
    private List<Object> mRelateChannelList;
    private String mMarketName;

    public MarketDataGroup(int marketType, String channelName, String topicName) {
        this.marketType = marketType;
        this.channelName = channelName;
        this.topicName = topicName;
    }


    /**
     * For marketType 0, takes the primary-key value from the given JSON and returns the first
     * stored row whose parsed data holds the same value; an empty key or a JSONException gives
     * null.
     */
    private MarketInfo findMarketInfo(JSONObject jsonObject) {
        try {
            String mainKey;
            if (marketType == 0) {
                mainKey = jsonObject.getString(keys.get(0));
            } else {
                mainKey = keys.get(0);
            }
            if (TextUtils.isEmpty(mainKey)) { //主key是空就返回null
                return null;
            }
            int size = mMarketInfos.size();
            for (int i = 0; i < size; i++) {
                JSONObject infoJson = new JSONObject(mMarketInfos.get(i).getData());
                String targetMainKey;
                if (marketType == 0) {
                    targetMainKey = infoJson.getString(keys.get(0));
                } else {
                    targetMainKey = keys.get(0);
                }
                if (mainKey.equals(targetMainKey)) {
                    return mMarketInfos.get(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void applyMarketObject(JSONObject object) throws JSONException {
        //1.获取primaryKey
        if (!object.has(keys.get(0))) return;
        String primaryKey = object.getString(keys.get(0));
        // For this channel a key contained in "O/N" loses its slashes, so "O/N" becomes "ON", and
        // the object is rewritten to match.
        if("/marketdata/usdbir_usdciror".equals(channelName) && "O/N".contains(primaryKey)) {
            primaryKey = primaryKey.replace("/", "");
            object.put(keys.get(0), primaryKey);
        }
        //2.根据Order和primaryKey去找到目标
        //3.找不到就去创建
        MarketInfo target = null;
        if (mOrder != null && mOrder.indexOf(primaryKey) != -1) {
            target = mMarketInfos.get(mOrder.indexOf(primaryKey));
        } else if (marketType == 1) {
            //创建
            target = findMarketInfo(object);
            if (target == null) {
                target = new MarketInfo(object.toString(), keys.get(0));
                //直接加到后面
                mMarketInfos.add(target);
            }
        }
        //4.如果是增量更新，就找到它，更新它
        if (target == null) return;
        // On an incremental push the row is found again by key so its old data can be diffed
        // before being replaced; a full push just overwrites the target.
        if (full_push == 0) {
            MarketInfo info = findMarketInfo(object);
            if (info != null) {
                JSONObject oldJson = new JSONObject(info.getData());
                collectChangedKeys(info, object, oldJson);
                info.setData(object.toString());
            }
        } else {
            target.setData(object.toString());
        }

    }

    /**
     * Adds a watched key to the row's update list once, when the key is present, its new value is
     * non-empty and not the text "null", and it differs from the old value; e.g. bid 1.2 to 1.3
     * adds "bid", while a blank bid is skipped.
     */
    private void collectChangedKeys(MarketInfo info, JSONObject newJson, JSONObject oldJson) {
        for (String key : keys) {
            if (!newJson.has(key)) continue;
            if (TextUtils.isEmpty(newJson.optString(key))
                    || "null".equals(newJson.optString(key))) {
                continue;
            }
            if (!TextUtils.equals(newJson.optString(key), oldJson.optString(key))) {
                if (!info.getUpdateKeys().contains(key)) {
                    info.getUpdateKeys().add(key);
                }
            }
        }
    }

    /**
     * Rewrites each row's data to an object holding only its stored primary key under the first
     * key name.
     */
    public void resetToKeysOnly() {
        if (mMarketInfos == null) {
            mMarketInfos = new ArrayList<>();
        }
        for (MarketInfo info : mMarketInfos) {
            JSONObject o = new JSONObject();
            try {
                o.put(keys.get(0), info.getPrimaryKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setData(o.toString());
        }

    }


    public List<String> getKeys() {
        return keys;
    }

    public List<MarketInfo> getMarketInfos() {
        return mMarketInfos;
    }

    public String getTopicName() {
        return topicName;
    }

    public void parseUpdate(Object data) {
        if (mMarketInfos == null) {
            mMarketInfos = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }

        try {

            JSONObject jsonObject;
            // data must be a Map or a String; any other type fails the String cast.
            if (data instanceof Map) {
                jsonObject = new JSONObject((Map)data);
            } else {
                jsonObject = new JSONObject((String)data);
            }

            clear = jsonObject.optInt("clear");
            update_time = jsonObject.optString("update_time");
            full_push = jsonObject.optInt("full_push");
            JSONArray array = jsonObject.optJSONArray("data");
            //全量推送或清除时，只保留主键，其余字段清空。
            if (full_push == 1 || clear == 1) {
                resetToKeysOnly();
            }

            // A non-empty array is applied element by element, skipping non-objects, then rows are
            // sorted by order; otherwise "data" is tried as one object, and an empty array changes
            // nothing.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) instanceof JSONObject) {
                        applyMarketObject((JSONObject) array.get(i));
                    }
                }
                Collections.sort(mMarketInfos);
            } else {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object != null) applyMarketObject(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
