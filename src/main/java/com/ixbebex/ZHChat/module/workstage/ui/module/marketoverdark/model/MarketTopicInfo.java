/*
 * Holds one market topic record: identifying keys, a sort order, a raw JSON payload read field by
 * field through get, and update tracking such as timestamps, a new-data flag and a list of updated
 * keys. Identity for equals and hashCode rests only on marketSoleId, which the four-argument
 * constructor derives from channel name and primary key, while sorting uses order. The record and
 * its nested RelateChannel are both Serializable, so a record serializes together with its link to
 * a related channel.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketTopicInfo implements Comparable, Serializable {
    private String data;
    private String primaryKey;
    private String marketSoleId;
    private int order;
    private String topic;
    private String tenor;
    private String currency;
    private String channelName;
    private long updateTime;
    private long newDataTime;
    private boolean hasNewData;
    private RelateChannel mRelateChannel;
    private List<String>   mUpdateKey;

    /**
     * Leaves marketSoleId null, so two records built this way compare equal unless setMarketSoleId
     * is called.
     */
    public MarketTopicInfo(String data, String primaryKey) {
        this.data = data;
        this.primaryKey = primaryKey;
    }

    public MarketTopicInfo(String marketSoleId) {
        this.marketSoleId = marketSoleId;
    }

    public MarketTopicInfo(int order, String primaryKey, String topic, String channelName) {
        this.order = order;
        this.primaryKey = primaryKey;
        this.topic = topic;
        this.channelName = channelName;
        // Example: channel "CH" and key "K1" give "CH_K1"; a null part is formatted as the text
        // "null".
        marketSoleId = String.format("%s_%s", channelName, primaryKey);
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof MarketTopicInfo) {
            MarketTopicInfo t = (MarketTopicInfo) o;
            // Ascending by order: order 2 against order 5 gives -3, so the first record sorts
            // earlier.
            return order - t.getOrder();
        }
        // Any other kind of object counts as equal in order.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The classes must match exactly, so an instance of a subclass never equals a
        // MarketTopicInfo.
        if (obj == null || obj.getClass() != MarketTopicInfo.class)
            return false;
        MarketTopicInfo that = (MarketTopicInfo) obj;
        // Data, order and the other fields are ignored, so records with the same id count as
        // duplicates in sets and maps even when their payloads differ; changing marketSoleId while
        // a record sits in a hash set breaks lookup.
        return Objects.equals(marketSoleId, that.marketSoleId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(marketSoleId);
    }

    /**
     * Parses data afresh on every call, so each lookup re-reads the whole JSON; null or empty
     * data, a missing key or a parse failure all return an empty string.
     */
    public String get(String key) {
        String value = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                value = jsonObject.optString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //值为"null"的数据转换为空字符串
        if (TextUtils.equals("null", value))
            value = "";
        return value;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getData() {
        return data;
    }

    public String getMarketSoleId() {
        return marketSoleId;
    }

    public long getNewDataTime() {
        return newDataTime;
    }

    public int getOrder() {
        return order;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public RelateChannel getRelateChannel() {
        return mRelateChannel;
    }

    public String getTenor() {
        return tenor;
    }

    public String getTopic() {
        return topic;
    }

    public List<String> getUpdateKey() {
        // Created lazily so callers can add to it directly; after setUpdateKey(null), the next
        // call supplies a new empty list.
        if (mUpdateKey == null) {
            mUpdateKey = new ArrayList<>();
        }
        return mUpdateKey;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isHasNewData() {
        return hasNewData;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHasNewData(boolean hasNewData) {
        this.hasNewData = hasNewData;
    }

    public void setMarketSoleId(String marketSoleId) {
        this.marketSoleId = marketSoleId;
    }

    public void setNewDataTime(long newDataTime) {
        this.newDataTime = newDataTime;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setRelateChannel(RelateChannel relateChannel) {
        mRelateChannel = relateChannel;
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public void setUpdateKey(List<String> updateKey) {
        mUpdateKey = updateKey;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public static class RelateChannel implements Serializable {
        private String key;
        private String relateChannelName;
        private String relateKey;
        private String relatePrimaryKey;

        public RelateChannel() {
        }

        /**
         * Leaves key null; it is set only through setKey.
         */
        public RelateChannel(String relateChannelName, String relatePrimaryKey, String relateKey) {
            this.relateChannelName = relateChannelName;
            this.relatePrimaryKey = relatePrimaryKey;
            this.relateKey = relateKey;
        }

        public String getKey() {
            return key;
        }

        public String getRelateChannelName() {
            return relateChannelName;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRelateChannelName(String relateChannelName) {
            this.relateChannelName = relateChannelName;
        }

        public void setRelateKey(String relateKey) {
            this.relateKey = relateKey;
        }

        public void setRelatePrimaryKey(String relatePrimaryKey) {
            this.relatePrimaryKey = relatePrimaryKey;
        }
    }
}
