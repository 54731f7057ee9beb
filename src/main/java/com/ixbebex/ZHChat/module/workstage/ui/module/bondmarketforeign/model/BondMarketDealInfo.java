/*
 * Represents one deal record, filled either by Gson through objectFromData or field by field from
 * a fastjson2 JSONObject through parse. Identity rests on recordId alone, while natural ordering
 * puts the most recently updated record first, so de-duplicating and sorting use different fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Objects;

public class BondMarketDealInfo implements Serializable, Comparable<BondMarketDealInfo> {

    private String dealAmount;
    private String dealDir;
    private String dealPrice;
    private String dealStatus;
    private long dealTime;
    private String recordId;
    private String tradingMethod;
    private long updateTime;

    public static BondMarketDealInfo objectFromData(String str) {

        return new Gson().fromJson(str, BondMarketDealInfo.class);
    }


    /**
     * Two records are equal when recordId matches, even if price, amount or times differ. Two
     * records whose recordId is null are equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o || BondMarketDealInfo.class != o.getClass()) {
            return false;
        }
        BondMarketDealInfo that = (BondMarketDealInfo) o;
        return Objects.equals(recordId, that.recordId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(recordId);
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getDealDir() {
        // A raw direction of "DONE" is reported as "TRD". Any other value, including null, passes
        // through, and the stored field keeps "DONE".
        if("DONE".equals(dealDir)){
            return "TRD";
        }
        return dealDir;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public long getDealTime() {
        return dealTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTradingMethod() {
        return tradingMethod;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void parse(JSONObject data) {
        if (null == data) {
            return;
        }
        // dealTime and updateTime come from getLong as boxed values. If either key is absent,
        // unboxing throws and the catch prints the error. Fields assigned before that step keep
        // their new values, while later ones, recordId included, keep their old values.
        try {
            dealPrice = (data.getString("dealPrice"));
            dealAmount = (data.getString("dealAmount"));
            tradingMethod = (data.getString("tradingMethod"));
            dealDir = (data.getString("dealDir"));
            dealStatus = (data.getString("dealStatus"));
            dealTime = data.getLong("dealTime");
            updateTime = data.getLong("updateTime");
            recordId = (data.getString("recordId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setDealAmount(String dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setDealDir(String dealDir) {
        this.dealDir = dealDir;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    /**
     * Takes an int and widens it into the long field.
     */
    public void setDealTime(int dealTime) {
        this.dealTime = dealTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setTradingMethod(String tradingMethod) {
        this.tradingMethod = tradingMethod;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 按更新时间倒序排列
     */
    @Override
    public int compareTo(BondMarketDealInfo o) {
        // The arguments are swapped. With this.updateTime at 100 and o.updateTime at 200, the
        // result is positive, so the record updated at 200 sorts first.
        return Long.compare(o.getUpdateTime(), getUpdateTime());
    }
}
