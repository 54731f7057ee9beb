/*
 * Holds the rows of one subscribed market-data topic and applies pushed JSON messages to them.
 * parseMessage reads the clear, full_push and update_time header and blanks the channel's rows on
 * a full or clearing push. It then routes the data to updateOptionInfo for option quote channels,
 * or item by item to updateMarketInfo, which finds the row keyed by channel plus the value of
 * keys[0] and merges the new fields into its stored JSON text. Rows persist in mMarketInfos across
 * messages, while marketTopicInfoList is emptied on each parse and collects only the rows that
 * message touched. keys, with the primary-key field first, must be set before any message is
 * parsed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场行情的一个话题，一个话题可以订阅多个市场。
 */
public class MarketTopic implements Serializable, Cloneable {

    /**
     * Selects the lookup rule. 0 matches rows by channel-qualified id, and only for subscribed
     * channels. 1 matches through findMarketInfo and appends rows that are not found. With other
     * values updateMarketInfo changes nothing.
     */
    private int marketType;//MarketType
    /**
     * The subscribed channels. It must be set before marketType-0 messages arrive, and a channel
     * missing from it changes no row.
     */
    private List<String> channelName;//订阅的channel名称列表
    private String topicName;//订阅的主题名称

    private int mMarketId;//市场ID
    private String mMarketTypeName;//市场类型
    private List<String> mOrder;
    private List<MarketTopicInfo> mMarketInfos;//市场列表
    /**
     * Public and reset at the start of every parse, so it lists only the rows changed by the
     * latest message, in update order.
     */
    public List<MarketTopicInfo> marketTopicInfoList = new ArrayList<>();//接收到的信息列表

    /**
     * Both come from the latest message through optInt, so a missing field reads as 0.
     */
    private int clear; // 清除之前行情数据
    private int full_push; // 全量(1)/增量(0)推送
    /**
     * Holds the last parsed update_time per channel name. A clearing push does not overwrite it,
     * and only clearData for ALL empties it.
     */
    private Map<String, Long> update_time = new HashMap<String, Long>(); // 更新时间
    /**
     * keys.get(0) names the primary-key field that identifies a row, and most parse and clear
     * paths read it, so the list must be non-empty.
     */
    private List<String> keys; // 此数组表示数据推送时对应的Key值
    private List<String> titles;

    public MarketTopic() {
    }

    public List<String> getChannelName() {
        return channelName;
    }

    public String getTopicName() {
        return topicName;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Object.clone is shallow, so the copy shares its lists and map with this topic.
     */
    @Override
    public MarketTopic clone() {
        MarketTopic o = null;
        try {
            o = (MarketTopic) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public MarketTopic(int marketType, List<String> channelName, String topicName) {
        this.marketType = marketType;
        this.channelName = channelName;
        this.topicName = topicName;
    }

    //解析消息
    public void parseMessage(Object msg, String channelName) {
        parseMessage(msg, channelName, false);
    }

    public void parseMessage(Object msg, String channelName, boolean isRecall) {
        if (mMarketInfos == null) {
            mMarketInfos = new ArrayList<>();
        }
        if (marketTopicInfoList == null) {
            marketTopicInfoList = new ArrayList<>();
        }
        marketTopicInfoList.clear();
        try {
            if (titles == null) {
                titles = new ArrayList<>();
            }
            // msg must be a Map or a JSON string. Any other type fails the cast, which the
            // JSONException handler below does not catch.
            JSONObject obj = msg instanceof Map ? new JSONObject((Map) msg) : new JSONObject((String) msg);
            clear = obj.optInt("clear");
            String update_time_string = obj.optString("update_time");
            full_push = obj.optInt("full_push");

            // A full push or clear first blanks this channel's rows through clearData, so fields
            // missing from the new data end up blank or absent instead of keeping old values.
            if (full_push == 1 || clear == 1) {
                clearData(channelName);
            }

            long unixtime = 0;
            // A value containing a slash is read with the pattern yyyy/MM/dd HH:mm. Anything else
            // must be a plain number, and an unparsable value leaves unixtime at 0, which cannot
            // raise a stored update time of 0 or more.
            if (update_time_string.contains("/")) {
                unixtime = DateUtils.parseToMillis(update_time_string, "yyyy/MM/dd HH:mm");
            } else {
                try {
                    unixtime = Long.parseLong(update_time_string);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.printErrorStackTrace("MarketTopic", e.getCause(), "parseMessage update_time error.");
                }
            }
            if (clear != 1) {
                update_time.put(channelName, unixtime);
            }

            //期权报价channel单独处理
            if (channelName.startsWith("/DEPTHMKT/DTLS/OPTION/BIL/QT")) {
                updateOptionInfo(obj.optJSONObject("data"), channelName, isRecall, unixtime);
            } else {
                JSONArray data = obj.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        if (data.get(i) instanceof JSONObject) {
                            updateMarketInfo((JSONObject) data.get(i), channelName, isRecall, unixtime);
                        }
                    }
                    Collections.sort(mMarketInfos);
                } else {
                    JSONObject data_json = obj.optJSONObject("data");
                    if (data_json != null) {
                        updateMarketInfo(data_json, channelName, isRecall, unixtime);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channelName parameter here receives the channel-qualified id, such as /x_ABC. For
     * marketType 0 it is compared with each row's marketSoleId, and for rows with a related
     * channel also with that channel's name joined to the row's keys[0] value. For other types
     * both sides become keys[0], so the first row is taken unless reading its data throws. Any
     * exception ends the search with null.
     */
    private MarketTopicInfo findMarketInfo(JSONObject obj, String channelName) {
        MarketTopicInfo mti = null;
        try {
            if (marketType != 0) { // marketType非0时, channelName都是keys[0];
                channelName = keys.get(0);
            }
            if (TextUtils.isEmpty(channelName)) {
                return null;
            }
            int len = mMarketInfos.size();
            for (int i = 0; i < len; i++) {
                MarketTopicInfo marketTopicInfo = mMarketInfos.get(i);
                JSONObject infoJson = new JSONObject(marketTopicInfo.getData());
                String marketSoleId;

                if (marketType == 0) {
                    marketSoleId = marketTopicInfo.getMarketSoleId();
                } else { // marketType非0时, marketSoleId都是keys[0];
                    marketSoleId = keys.get(0);
                }

                if (marketTopicInfo.getRelateChannel() != null) {
                    String relateChanelId = String.format("%s_%s", marketTopicInfo.getRelateChannel().getRelateChannelName(), infoJson.getString(keys.get(0)));
                    if (channelName.equals(marketSoleId) || channelName.equals(relateChanelId)) {
                        mti = mMarketInfos.get(i);
                        break;
                    }
                } else {
                    if (channelName.equals(marketSoleId)) {
                        mti = mMarketInfos.get(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mti;
    }

    private void updateMarketInfo(JSONObject obj, String channelName, boolean isRecall, long unixtime) throws JSONException {
        // Items lacking the keys[0] field cannot be matched to a row and are skipped.
        if (!obj.has(keys.get(0))) {
            return;
        }

        MarketTopicInfo marketTopicInfo = null;
        String marketId = obj.getString(this.keys.get(0));
        //该channel下O/N需要去掉“/”
        if (channelName != null && channelName.equals("/marketdata/usdbir_usdciror")){
            // On this channel, any id that is a substring of O/N has its slash removed and written
            // back into obj, so O/N is stored and matched as ON.
            if ("O/N".contains(marketId)){
                marketId = marketId.replace("/", "");
                obj.put(this.keys.get(0), marketId);
            }
        }

        // Row ids join channel and id with an underscore: channel /a and id X give /a_X.
        marketId = String.format("%s_%s", channelName, marketId);
        /*
            1.根据market id, 在mMarketInfos找到对应索引。
            2.遍历最新keys, 找到需要更新的key。
            3.更新该key的value。
         */
        int index = -1;
        List<String> marketTypeNameList = getChannelName();
        // For marketType 0 the row is found by equality with a MarketTopicInfo built from that id,
        // and failing that by matching a related channel's name joined to a row's primary key.
        if (marketType == 0 && marketTypeNameList.contains(channelName)) {
            //认为该marketid未改变。则更新keys的值
            index = mMarketInfos.indexOf(new MarketTopicInfo(marketId));
            if (index == -1) { //如果没找到，则根据relate channel名称和primary_key组合查找。
                for (int i = 0; i < mMarketInfos.size(); i++) {
                    MarketTopicInfo mti = mMarketInfos.get(i);
                    if (mti.getRelateChannel() != null) {
                        String relateIdIndex = String.format("%s_%s", mti.getRelateChannel().getRelateChannelName(), mti.getPrimaryKey());
                        if (relateIdIndex.equals(marketId)) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        } else if (marketType == 1) {
            marketTopicInfo = findMarketInfo(obj, marketId);
            if (marketTopicInfo == null) {
                marketTopicInfo = new MarketTopicInfo(obj.toString(), this.keys.get(0));
                mMarketInfos.add(marketTopicInfo);
            }
        }

        if (index != -1) {
            marketTopicInfo = mMarketInfos.get(index);
        }

        if (marketTopicInfo == null) {
            return;
        }

        JSONObject mti_old_data = null;
        // An incremental push repeats the lookup through findMarketInfo and drops the item if that
        // finds nothing. Before merging, it records which fields differ from the stored data.
        if (full_push == 0) {
            marketTopicInfo = findMarketInfo(obj, marketId);
            if (marketTopicInfo != null) {
                mti_old_data = new JSONObject(marketTopicInfo.getData());
                collectUpdateKeys(marketTopicInfo, obj, mti_old_data);
            } else {
                return;
            }
        }
        // New fields are merged over the stored JSON as strings through optString, so a number
        // pushed as 1.5 is stored as the text 1.5. Stored fields missing from the item are kept.
        JSONObject mti_data = new JSONObject(marketTopicInfo.getData());
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String s = iterator.next();
            mti_data.put(s, obj.optString(s));
        }

        // hasNewData is true only for incremental pushes. The stored update time only moves
        // forward, so an older or unparsed timestamp leaves it unchanged.
        marketTopicInfo.setHasNewData(full_push == 0);
        marketTopicInfo.setNewDataTime(System.currentTimeMillis());
        marketTopicInfo.setData(mti_data.toString());
        if (unixtime > marketTopicInfo.getUpdateTime()) {
            marketTopicInfo.setUpdateTime(unixtime);
        }
        marketTopicInfoList.add(marketTopicInfo);
    }

    public int getMarketId() {
        return mMarketId;
    }

    public String getMarketTypeName() {
        return mMarketTypeName;
    }

    public void setMarketTypeName(String mMarketTypeName) {
        this.mMarketTypeName = mMarketTypeName;
    }

    public List<MarketTopicInfo> getMarketInfos() {
        return mMarketInfos;
    }

    public void setMarketInfos(List<MarketTopicInfo> mMarketInfos) {
        this.mMarketInfos = mMarketInfos;
    }

    public List<String> getOrder() {
        return mOrder;
    }

    public void setOrder(List<String> mOrder) {
        this.mOrder = mOrder;
    }


    public void setChannelName(List<String> channelName) {
        this.channelName = channelName;
    }

    public void setMarketId(int mMarketId) {
        this.mMarketId = mMarketId;
    }

    /**
     * Option rows are found by channel name alone, not channel plus id, and only for marketType 0
     * with a subscribed channel. A null data object or a missing row changes nothing.
     */
    private void updateOptionInfo(JSONObject obj, String channelName, boolean isRecall, long unixtime) throws JSONException {
        MarketTopicInfo marketTopicInfo = null;
        List<String> marketTypeNameList = getChannelName();
        int index = -1;
        if (marketType == 0 && marketTypeNameList.contains(channelName)) {
            //认为该marketid未改变。则更新keys的值
            index = mMarketInfos.indexOf(new MarketTopicInfo(channelName));
            if (index != -1) {
                marketTopicInfo = mMarketInfos.get(index);
            }
        }

        if (marketTopicInfo == null || obj == null) {
            return;
        }

        JSONObject mti_data = null;
        // On an incremental push, only bid_rate and ask_rate are copied onto the stored data, or
        // onto obj itself when nothing is stored yet. Each gets its change flag under a camel-case
        // name, defaulting to 3 when absent, and is recorded as an updated key.
        if (full_push == 0) {
            String mti_old_data = marketTopicInfo.getData();
            mti_data = TextUtils.isEmpty(mti_old_data) ? obj : new JSONObject(mti_old_data);
            if (obj.has("bid_rate")) {
                mti_data.put("bid_rate", obj.optString("bid_rate"));
                mti_data.put("bidPrcChngF", obj.optString("bid_prc_chng_f", "3"));
                marketTopicInfo.getUpdateKey().add("bid_rate");
            }
            if (obj.has("ask_rate")) {
                mti_data.put("ask_rate", obj.optString("ask_rate"));
                mti_data.put("askPrcChngF", obj.optString("ask_prc_chng_f", "3"));
                marketTopicInfo.getUpdateKey().add("ask_rate");
            }
        } else {
            // On a full push, the incoming object becomes the row's data minus rate_hstry, with
            // both change flags copied to camel-case names and defaulting to 3.
            mti_data = obj;
            mti_data.remove("rate_hstry");
            String bidPrcChngF = mti_data.optString("bid_prc_chng_f", "3");
            String askPrcChngF = mti_data.optString("ask_prc_chng_f", "3");
            mti_data.put("bidPrcChngF", bidPrcChngF);
            mti_data.put("askPrcChngF", askPrcChngF);

        }
        mti_data.put("prd", marketTopicInfo.getTenor());//数据加入期限tenor

        marketTopicInfo.setHasNewData(full_push == 0);
        marketTopicInfo.setNewDataTime(System.currentTimeMillis());
        marketTopicInfo.setData(mti_data.toString());
        if (unixtime > marketTopicInfo.getUpdateTime()) {
            marketTopicInfo.setUpdateTime(unixtime);
        }
        marketTopicInfoList.add(marketTopicInfo);
    }


    /**
     * 收集那些需要更新的key
     *
     * @param marketTopicInfo  主题市场信息
     * @param newJson          最新json数据
     * @param oldJson：原始json数据
     */
    private void collectUpdateKeys(MarketTopicInfo marketTopicInfo, JSONObject newJson, JSONObject oldJson) {
        // A key is recorded only if its new value is present, non-empty and not the text null,
        // differs from the old value as a string, and is not already recorded. For example, old
        // price 1.2 and new 1.3 add price once. Nothing here removes recorded keys.
        for (String key : keys) {
            if (!newJson.has(key) || TextUtils.isEmpty(newJson.optString(key)) ||
                    "null".equals(newJson.optString(key))) {
                continue;
            }

            if (TextUtils.equals(newJson.optString(key), oldJson.optString(key)) ) {
                continue;
            }

            if (marketTopicInfo.getUpdateKey().contains(key)) {
                continue;
            }
            marketTopicInfo.getUpdateKey().add(key);
        }
    }

    /**
     * 清除当前topic数据
     */
    public void clearData() {
        // ALL is the sentinel that selects every row and also empties update_time.
        String clearChannleName = "ALL";
        clearData(clearChannleName);
    }

    /**
     * 清除指定channel的数据
     *
     * @param clearChannleName
     */
    public void clearData(String clearChannleName) {
        if (mMarketInfos == null) {
            mMarketInfos = new ArrayList<>();
        }

        // A row is selected when its own channel or its related channel matches the name, or when
        // the name is ALL.
        for (MarketTopicInfo mti : mMarketInfos) {
            boolean b = clearChannleName.equals(mti.getChannelName()) || clearChannleName.equals("ALL");
            if (!b) {
                if (mti.getRelateChannel() != null) {
                    b = clearChannleName.equals(mti.getRelateChannel().getRelateChannelName());
                }
            }

            if (!b) {
                continue;
            }
            // Rows without a related channel are rebuilt holding only the primary key, so every
            // other field is dropped. Rows with one keep their data with values blanked: clearing
            // the related channel blanks only the related key, while any other name blanks every
            // field in keys except the related key, which ALL blanks too.
            JSONObject mti_data = new JSONObject();
            try {
                if (mti.getRelateChannel() != null) {
                    if (clearChannleName.equals(mti.getRelateChannel().getRelateChannelName())) {
                        mti_data = new JSONObject(mti.getData());
                        mti_data.put(mti.getRelateChannel().getKey(), "");
                    } else {
                        mti_data = new JSONObject(mti.getData());
                        for (String key : keys) {
                            if (mti.getRelateChannel().getKey().equals(key) && !clearChannleName.equals("ALL")) {
                                continue;
                            }
                            mti_data.put(key, "");
                        }
                    }
                }
                // The primary key is written back after blanking, so later lookups that read
                // keys[0] from the data still find it.
                mti_data.put(keys.get(0), mti.getPrimaryKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mti.setData(mti_data.toString());
        }

        // A single-channel clear leaves update_time alone, and parseMessage overwrites that
        // channel's entry unless the message is a clearing one.
        if (clearChannleName.equals("ALL")) {
            update_time.clear();
        }

    }

    public boolean isClear() {
        return clear == 1;
    }

    public boolean isFullPush() {
        return full_push == 1;
    }

    public int getMarketType() {
        return marketType;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Long> getUpdateTime() {
        return update_time;
    }
}
