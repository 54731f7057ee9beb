/*
 * Holds one real-time money market sample and converts it into bar and line chart points. The time
 * key is marketTime: setDealTime overwrites it with any deal time that LinkTextUtils.isEmptyText
 * does not report empty. getMarketTime falls back to dealTime when marketTime is empty, and both
 * conversions read the key through getMarketTime.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

public class MoneyMarketRealTimeResponse {
    private String marketTime;
    private String weightedAveRate;
    private String amount;
    private String dealTime;

    public String getAmount() {
        return amount;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getMarketTime() {
        return LinkTextUtils.isEmptyText(marketTime)?getDealTime():marketTime;
    }

    public String getWeightedAveRate() {
        return weightedAveRate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
        // A later setMarketTime call still replaces this value, so the result depends on which
        // setter runs last.
        if (!LinkTextUtils.isEmptyText(dealTime)){
            this.marketTime = dealTime;
        }
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setWeightedAveRate(String weightedAveRate) {
        this.weightedAveRate = weightedAveRate;
    }

    public ValuePoint toBarPointModel(){
        return ValuePoint.parse(getMarketTime(), amount);
    }

    public DataPoint toLinePoint(){
        // Needs getMarketTime to return a decimal integer string; otherwise Long.parseLong throws
        // NumberFormatException.
        return new DataPoint(weightedAveRate, Long.parseLong(getMarketTime()));
    }

    @Override
    public String toString() {
        return "MoneyMarketRealTimeResponse{" +
                "marketTime='" + marketTime + '\'' +
                ", weightedAveRate='" + weightedAveRate + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
