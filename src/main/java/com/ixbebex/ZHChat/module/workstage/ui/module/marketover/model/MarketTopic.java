/*
 * Holds one market category's rows and merges pushed JSON messages into them. parseMessage accepts
 * a Map or a JSON string and reads its clear, full_push and update_time fields. It blanks cached
 * rows when a full or clearing push arrives, records the topic's publish time, then sends each
 * data object to updateOptionInfo (for the option-quote topic prefix) or to updateMarketInfo. Both
 * updaters find a row in mMarketInfos, merge the new fields into its JSON data string, stamp it,
 * and append it to marketTopicInfoList, which lists only the rows touched by the latest message.
 * keys must be set before parsing, since keys.get(0) names the primary-key field of every row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model;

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

public class MarketTopic implements Serializable, Cloneable {

    /**市场分类类型名称*/
    private String mMarketTypeName;
    /**市场分类类型 0单数据，1多数据*/
    private int marketType;

    /**市场分类id*/
    private int mMarketId;
    /**key定位市场中关键内容 例如货币对*/
    private List<String> keys;
    /**title 市场分类展示数据名称*/
    private List<String> titles;
    /**订阅渠道名称*/
    private List<String> channelName;
    /**订阅topic名称*/
    private String topicName;
    /**排序*/
    private List<String> mOrder;
    /**
     * Publish time per topic in milliseconds; parseMessage writes it unless the message clears,
     * and only clearData("ALL") empties it.
     */
    private Map<String, Long> update_time = new HashMap<>();
    /**
     * Flags of the most recently parsed message, where 1 means set; the updaters read full_push to
     * choose between merging a whole row and patching changed fields.
     */
    private int full_push;
    private int clear;

    /**市场分类中对应展示的数据*/
    private List<MarketTopicInfo> mMarketInfos;
    /**
     * Rows touched by the latest parseMessage call, in processing order; a key repeated within one
     * message puts the same row here twice.
     */
    public List<MarketTopicInfo> marketTopicInfoList = new ArrayList<>();

    public MarketTopic(){}

    public MarketTopic(int marketType, List<String> channelName, String topicName) {
        this.marketType = marketType;
        this.channelName = channelName;
        this.topicName = topicName;
    }

    /**
     * Returns null when the id is empty, when no row matches, or when any exception occurs while
     * reading a row's data, which is printed rather than thrown.
     */
    private MarketTopicInfo findMarketInfo(JSONObject object, String soleId) {
        try {
            String sId = marketType == 0 ? soleId : keys.get(0);
            if (TextUtils.isEmpty(sId)){
                return null;
            }
            for (int i=0, size=mMarketInfos.size(); i<size; i++){
                MarketTopicInfo info = mMarketInfos.get(i);
                JSONObject infoObject = new JSONObject(info.getData());
                String id = marketType == 0 ? info.getMarketSoleId() : keys.get(0);
                if (info.getRelateChannel() != null) {
                    // A row fed by a related channel also answers to that channel's id, e.g.
                    // relate channel C with data key value EUR gives C_EUR.
                    String relateMarketSoleId = String.format("%s_%s", info.getRelateChannel().getRelateChannelName(), infoObject.getString(keys.get(0)));
                    if (sId.equals(id) || sId.equals(relateMarketSoleId)){
                        return mMarketInfos.get(i);
                    }
                } else if (sId.equals(id)) {
                    return mMarketInfos.get(i);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void parseMessage(Object data, String topic){
        parseMessage(data, topic, false);
    }

    /**
     * Resets the per-message list, parses the envelope, applies clear or full-push blanking, then
     * merges every data object into the cached rows.
     */
    public void parseMessage(Object data, String topic, boolean isNewDataUpdate){
        if (mMarketInfos == null){
            mMarketInfos = new ArrayList<>();
        }
        if (marketTopicInfoList == null){
            marketTopicInfoList = new ArrayList<>();
        }
        // Emptied on every call, so marketTopicInfoList must be read before the next message is
        // parsed.
        marketTopicInfoList.clear();
        if (null == titles){
            titles = new ArrayList<>();
        }

        JSONObject jsonObject = null;
        long updateTime = 0;
        try {
            // Any other input type throws ClassCastException, which the JSONException handler
            // below does not catch.
            if (data instanceof Map) {
                jsonObject = new JSONObject((Map) data);
            } else {
                jsonObject = new JSONObject((String) data);
            }
            clear = jsonObject.optInt("clear");
            String updateTimeStr = jsonObject.optString("update_time");
            full_push = jsonObject.optInt("full_push");
            // Blanking this topic's rows first means fields missing from a full push end up empty
            // instead of keeping stale values.
            if (full_push == 1 || clear == 1) {//是否全量推送，清空缓存数据，重新放入数据
                this.clearData(topic);
            }
            // update_time is either a "yyyy/MM/dd HH:mm" date or epoch digits; an empty or
            // non-numeric value such as "" fails Long.parseLong and leaves updateTime at 0.
            if (updateTimeStr.contains("/")) {
                updateTime = DateUtils.parseToMillis(updateTimeStr, "yyyy/MM/dd HH:mm");
            } else {
                try {
                    updateTime = Long.parseLong(updateTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.printErrorStackTrace("MarketTopic", e.getCause(), "parseMessage update_time error.");
                }
            }

            // A clearing message does not record a publish time for the topic.
            if (clear != 1) {
                update_time.put(topic, updateTime);
            }
            // Topics with this prefix carry a single data object and return early, so the sort
            // below is skipped for them.
            if (topic.startsWith("/DEPTHMKT/DTLS/OPTION/BIL/QT")){
                updateOptionInfo(jsonObject.optJSONObject("data"), topic, isNewDataUpdate, updateTime);
                return;
            }
            JSONArray array = jsonObject.optJSONArray("data");
            // Array payloads merge each object element and skip other elements, then rows are
            // sorted ascending by order; otherwise a single data object is merged.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (array.get(i) instanceof JSONObject) {
                        JSONObject pullObject = (JSONObject) array.get(i);
                        updateMarketInfo(pullObject, topic, isNewDataUpdate, updateTime);
                    }
                }
                Collections.sort(mMarketInfos);
            } else {
                JSONObject pullObject = jsonObject.optJSONObject("data");
                if (pullObject != null) {
                    updateMarketInfo(pullObject, topic, isNewDataUpdate, updateTime);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearData(){
        clearData("ALL");
    }

    /***
     * 对数据进行置空
     */
    public void clearData(String topic){
        // Creates the list when it is null so the loop can run on a fresh object.
        if (mMarketInfos == null){
            mMarketInfos = new ArrayList<>();
        }
        for (MarketTopicInfo info : mMarketInfos){
            boolean removeDirect = topic.equals(info.getChannelName()) || topic.equals("ALL");
            if (!removeDirect && info.getRelateChannel() != null &&  topic.equals(info.getRelateChannel().getRelateChannelName())){
                removeDirect = true;
            }
            if (!removeDirect){
                continue;
            }
            // A row without a related channel starts from this empty object, so its data shrinks
            // to the primary key alone, e.g. {"pair":"EURUSD"}.
            JSONObject j = new JSONObject();
            try {
                if (info.getRelateChannel() != null) {
                    // When the related channel clears, only the field that channel fills is
                    // blanked and the row's other values stay.
                    if (topic.equals(info.getRelateChannel().getRelateChannelName())) {
                        j = new JSONObject(info.getData());
                        j.put(info.getRelateChannel().getKey(), "");
                    }else{
                        j = new JSONObject(info.getData());
                        for (String key : this.keys){
                            // When the row's own channel clears, the field filled by the related
                            // channel is kept; "ALL" blanks it as well.
                            if (info.getRelateChannel().getKey().equals(key) && !topic.equals("ALL")){
                                continue;
                            }
                            j.put(key, "");
                        }
                    }
                }
                j.put(keys.get(0), info.getPrimaryKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            info.setData(j.toString());
        }
        // Publish times are dropped only on a full clear, not per topic.
        if (topic.equals("ALL")){
            update_time.clear();
        }
    }

    /**
     * Merges one data object into its row: the primary-key value plus the topic give an id, the
     * row is found or, for type 1, created, and the fields are copied in as strings.
     */
    private void updateMarketInfo(JSONObject object, String topic, boolean isNewDataUpdate, long publish_time) throws JSONException {
        // Objects without the primary-key field are ignored.
        if (!object.has(keys.get(0))){
            return;
        }

        String key = object.getString(keys.get(0));
        // On this topic a key contained in "O/N" loses its slashes, e.g. "O/N" becomes "ON", and
        // the object is updated so the stored data matches.
        if (topic != null && topic.equals("/marketdata/usdbir_usdciror") && "O/N".contains(key)){
            key = key.replace("/", "");
            object.put(keys.get(0), key);
        }

        // Uses the same channel_key form as MarketTopicInfo's four-argument constructor, e.g.
        // topic "/md/fx" with key "EURUSD" gives "/md/fx_EURUSD", so indexOf matches through
        // equals on marketSoleId.
        String sId = String.format("%s_%s", topic, key);
        MarketTopicInfo marketTopicInfo = null;
        List<String> channels = getChannelName();

        // Type 0 only handles subscribed channels; when no row has this id, it falls back to rows
        // whose related channel name plus primary key equals it.
        if (marketType == 0 && channels.contains(topic)) {
            int index = mMarketInfos.indexOf(new MarketTopicInfo(sId));
            if (index == -1){
                for (int i=0; i<mMarketInfos.size(); i++){
                    MarketTopicInfo info = mMarketInfos.get(i);
                    if (info.getRelateChannel() != null &&
                            String.format("%s_%s", info.getRelateChannel().getRelateChannelName(), info.getPrimaryKey()).equals(sId)){
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1){
                marketTopicInfo = mMarketInfos.get(index);
            }
        } else if (marketType == 1) {
            marketTopicInfo = findMarketInfo(object, sId);
            if (marketTopicInfo == null) {//新增数据 没有则添加
                marketTopicInfo = new MarketTopicInfo(object.toString(), keys.get(0));
                mMarketInfos.add(marketTopicInfo);
            }
        }

        // Unmatched data is dropped and is not added to marketTopicInfoList.
        if (marketTopicInfo == null){
            return;
        }

        // For incremental pushes, changed keys are marked against the old data before the merge
        // overwrites it.
        if (full_push == 0){
            marketTopicInfo = findMarketInfo(object, sId);
            if (marketTopicInfo == null){
                return;
            }
            //非全量数据判断更新部分数值
            markUpdatedKeys(marketTopicInfo, object, new JSONObject(marketTopicInfo.getData()));
        }
        JSONObject updateObj = new JSONObject(marketTopicInfo.getData());

        // Every field is stored through optString, so numbers and nested values become strings,
        // e.g. 1.5 becomes "1.5".
        Iterator iterator = object.keys();
        while (iterator.hasNext()){
            String k = (String) iterator.next();
            String v = object.optString(k);
            updateObj.put(k, v);
        }

        // Only incremental pushes flag the row as having new data.
        marketTopicInfo.setHasNewData(full_push == 0);
        marketTopicInfo.setNewDataTime(System.currentTimeMillis());
        marketTopicInfo.setData(updateObj.toString());
        // The row's update time only moves forward; an older publish time is ignored.
        if (publish_time > marketTopicInfo.getUpdateTime()){
            marketTopicInfo.setUpdateTime(publish_time);
        }
        marketTopicInfoList.add(marketTopicInfo);
    }

    /**
     * Finds the row whose marketSoleId is the topic itself (type 0 only); an incremental push
     * patches just bid_rate and ask_rate, while a full push replaces the row's data with the whole
     * object.
     */
    private void updateOptionInfo(JSONObject object, String topic, boolean isNewDataUpdate, long publish_time) throws JSONException {
        List<String> channels = getChannelName();
        MarketTopicInfo marketTopicInfo = null;
        if (marketType == 0 && channels.contains(topic)) {
            int index = mMarketInfos.indexOf(new MarketTopicInfo(topic));
            if (index != -1){
                marketTopicInfo = mMarketInfos.get(index);
            }
        }

        if (marketTopicInfo == null || object == null){
            return;
        }

        JSONObject marketTopicInfoData = object;
        if (full_push == 0) {
            String data = marketTopicInfo.getData();
            // With no stored data yet, the incoming object itself becomes the row's data.
            if (TextUtils.isEmpty(data)) {
                marketTopicInfoData = object;
            } else {
                marketTopicInfoData = new JSONObject(data);
            }

            if (object.has("bid_rate")) {
                marketTopicInfoData.put("bid_rate", object.optString("bid_rate"));
                // Change flags are copied under camelCase names, defaulting to "3" when absent;
                // the rate name is appended to the update keys without a duplicate check.
                marketTopicInfoData.put("bidPrcChngF", object.optString("bid_prc_chng_f", "3"));
                marketTopicInfo.getUpdateKey().add("bid_rate");
            }
            if (object.has("ask_rate")) {
                marketTopicInfoData.put("ask_rate", object.optString("ask_rate"));
                marketTopicInfoData.put("askPrcChngF", object.optString("ask_prc_chng_f", "3"));
                marketTopicInfo.getUpdateKey().add("ask_rate");
            }
        } else {
            //为方便操作封装bidPrcChngF与askPrcChngF
            object.remove("rate_hstry");
            String bidPrcChngF = object.optString("bid_prc_chng_f", "3");
            String askPrcChngF = object.optString("ask_prc_chng_f", "3");
            object.put("bidPrcChngF", bidPrcChngF);
            object.put("askPrcChngF", askPrcChngF);
        }

        // Writes the row's tenor into prd on every update, so readers of the data find it there.
        marketTopicInfoData.put("prd", marketTopicInfo.getTenor());
        marketTopicInfo.setHasNewData(full_push == 0);
        marketTopicInfo.setNewDataTime(System.currentTimeMillis());
        marketTopicInfo.setData(marketTopicInfoData.toString());
        if (publish_time > marketTopicInfo.getUpdateTime()) {
            marketTopicInfo.setUpdateTime(publish_time);
        }
        marketTopicInfoList.add(marketTopicInfo);
    }

    /**
     * Returns the live list, so changes made by a caller affect later lookups.
     */
    public List<MarketTopicInfo> getMarketInfos() {
        return mMarketInfos;
    }

    /**
     * Reflects only the most recently parsed message.
     */
    public boolean isFullPush() {
        return full_push == 1;
    }

    public boolean isClear() {
        return clear == 1;
    }

    public void setMarketInfos(List<MarketTopicInfo> marketInfos) {
        mMarketInfos = marketInfos;
    }

    public void setOrder(List<String> order) {
        this.mOrder = order;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public String getMarketTypeName() {
        return mMarketTypeName;
    }

    public void setMarketTypeName(String marketTypeName) {
        mMarketTypeName = marketTypeName;
    }

    public List<String> getOrder() {
        return mOrder;
    }

    public List<String> getTitles() {
        return titles;
    }

    public int getMarketType() {
        return marketType;
    }

    public List<String> getChannelName() {
        return channelName;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setChannelName(List<String> channelName) {
        this.channelName = channelName;
    }

    public Map<String, Long> getUpdateTime() {
        return update_time;
    }

    public List<String> getKeys() {
        return keys;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getMarketId() {
        return mMarketId;
    }

    public void setMarketId(int marketId) {
        mMarketId = marketId;
    }

    /**
     * Adds each configured key whose new value is non-empty, not "null", differs from the old
     * value and is not yet listed, e.g. bid "1.10" to "1.11" adds bid; nothing in this class
     * removes entries.
     */
    private void markUpdatedKeys(MarketTopicInfo info, JSONObject newInfo, JSONObject oldInfo) {
        for (String key : keys) {
            if (newInfo.has(key)
                    && !TextUtils.isEmpty(newInfo.optString(key))
                    && !"null".equals(newInfo.optString(key))
                    && !TextUtils.equals(newInfo.optString(key), oldInfo.optString(key))
                    && !info.getUpdateKey().contains(key)) {
                info.getUpdateKey().add(key);
            }
        }
    }

    /**
     * A shallow copy: the lists and the update_time map are shared with the original; null is
     * returned only on CloneNotSupportedException, which cannot occur here because the class
     * implements Cloneable.
     */
    @Override
    public MarketTopic clone() {
        MarketTopic o = null;
        try {
            o = (MarketTopic)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
