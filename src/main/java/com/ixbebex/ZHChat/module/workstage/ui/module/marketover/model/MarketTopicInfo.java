/*
 * Holds one displayed market row: its order, channel, unique id and the latest merged quote fields
 * as a JSON string. Equality and hashing use only marketSoleId, so MarketTopic can find a row in a
 * list by probing with an id string, while compareTo sorts rows by order. get reads one field from
 * the JSON data, and getUpdateKey lazily creates the list of field names changed by incremental
 * pushes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketTopicInfo implements Comparable, Serializable {
    private int order;
    /**数据渠道名称*/
    private String channelName;
    private String topic;
    /**唯一标识*/
    private String marketSoleId;
    private String primaryKey;
    private RelateChannel mRelateChannel;
    private String currency;
    private String tenor;
    private String data;
    private boolean hasNewData;
    private long updateTime;
    private long newDataTime;
    private List<String> mUpdateKey;

    /**
     * Ascending by order, e.g. 2 against 5 gives -3 so the first row sorts earlier; comparing with
     * any other type reports equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof MarketTopicInfo){
            MarketTopicInfo i = (MarketTopicInfo) o;
            return order - i.getOrder();
        }
        return 0;
    }

    /**
     * Requires the exact class, and two rows with a null marketSoleId count as equal, which holds
     * for every row built by the data constructor.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null != obj && obj.getClass () == MarketTopicInfo.class) {
            MarketTopicInfo value = (MarketTopicInfo) obj;
            return Objects.equals (this.marketSoleId, value.marketSoleId);
        } else return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(marketSoleId);
    }

    /**
     * Returns "" when data is empty or unparseable, when the field is missing, or when its value
     * is JSON null, which optString renders as "null".
     */
    public String get(String k){
        String v = "";
        if (!TextUtils.isEmpty(data)){
            try {
                JSONObject j = new JSONObject(data);
                v = j.optString(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.equals("null", v) ? "" : v;
    }

    /**marketSoleId由渠道名称与主键组成*/
    public MarketTopicInfo(int order, String primaryKey, String topic, String channelName) {
        this.order = order;
        this.primaryKey = primaryKey;
        this.topic = topic;
        this.channelName = channelName;
        this.marketSoleId = String.format("%s_%s", channelName, primaryKey);
    }

    /**数据收到之后赋值key*/
    public MarketTopicInfo(String data, String primaryKey) {
        this.data = data;
        this.primaryKey = primaryKey;
    }

    /**
     * Used as an equality probe for List.indexOf.
     */
    public MarketTopicInfo(String marketSoleId) {
        this.marketSoleId = marketSoleId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getMarketSoleId() {
        return marketSoleId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public RelateChannel getRelateChannel() {
        return mRelateChannel;
    }

    public void setRelateChannel(RelateChannel relateChannel) {
        mRelateChannel = relateChannel;
    }

    public void setMarketSoleId(String marketSoleId) {
        this.marketSoleId = marketSoleId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getData() {
        return data;
    }

    public String getTopic() {
        return topic;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTenor() {
        return tenor;
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public boolean isHasNewData() {
        return hasNewData;
    }

    public void setHasNewData(boolean hasNewData) {
        this.hasNewData = hasNewData;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getNewDataTime() {
        return newDataTime;
    }

    public void setNewDataTime(long newDataTime) {
        this.newDataTime = newDataTime;
    }

    /**
     * Never returns null; the list is created on first use and kept.
     */
    public List<String> getUpdateKey() {
        if (mUpdateKey == null){
            mUpdateKey = new ArrayList<>();
        }
        return mUpdateKey;
    }

    public void setUpdateKey(List<String> updateKey) {
        mUpdateKey = updateKey;
    }

    /**
     * A second channel that feeds part of a row; its name combined with the row's primary key
     * gives another id the row answers to, and key names the data field that clearData blanks when
     * that channel clears.
     */
    public static class RelateChannel implements Serializable{
        /**关联渠道名称*/
        private String relateChannelName;
        /**关联渠道数据唯一关键字*/
        private String relatePrimaryKey;
        /**关联渠道展示关键字*/
        private String relateKey;
        /**关联渠道在数据中对应的字段*/
        private String key;

        public RelateChannel(){}

        public RelateChannel(String relateChannelName, String relatePrimaryKey, String relateKey) {
            this.relateChannelName = relateChannelName;
            this.relatePrimaryKey = relatePrimaryKey;
            this.relateKey = relateKey;
        }

        public String getRelateChannelName() {
            return relateChannelName;
        }

        public void setRelateChannelName(String relateChannelName) {
            this.relateChannelName = relateChannelName;
        }

        public void setRelatePrimaryKey(String relatePrimaryKey) {
            this.relatePrimaryKey = relatePrimaryKey;
        }

        public void setRelateKey(String relateKey) {
            this.relateKey = relateKey;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

}
