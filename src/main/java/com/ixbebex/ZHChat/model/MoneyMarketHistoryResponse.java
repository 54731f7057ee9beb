/*
 * Holds one history row of a money market series and converts it into chart points.
 * toBarPointModel pairs the time key with totalDealAmount, and toLinePoint pairs weightedAveRate
 * with the time key parsed as a long. The time key is marketDate when it is non-empty and
 * marketTime otherwise, the same fallback getMarketDate applies.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;

import java.io.Serializable;

public class MoneyMarketHistoryResponse implements Serializable {
         private String marketDate;
         private String marketTime;
         private String weightedAveRate;
         private String totalDealAmount;

    public String getMarketDate() {
        return TextUtils.isEmpty(marketDate)?marketTime:marketDate;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getTotalDealAmount() {
        return totalDealAmount;
    }

    public String getWeightedAveRate() {
        return weightedAveRate;
    }

    public void setMarketDate(String marketDate) {
        this.marketDate = marketDate;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setTotalDealAmount(String totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    public void setWeightedAveRate(String weightedAveRate) {
        this.weightedAveRate = weightedAveRate;
    }

    public ValuePoint toBarPointModel(){
        return ValuePoint.parse(TextUtils.isEmpty(marketDate)?marketTime:marketDate, totalDealAmount);
    }

    public DataPoint toLinePoint(){
        // Requires the chosen key to be a decimal integer string. Long.parseLong throws
        // NumberFormatException otherwise, including when both marketDate and marketTime are empty
        // or null.
        return new DataPoint(weightedAveRate, Long.parseLong(TextUtils.isEmpty(marketDate)?marketTime:marketDate));
    }

    @Override
    public String toString() {
        return "MoneyMarketHistoryResponse{" +
                "marketDate='" + marketDate + '\'' +
                ", marketTime='" + marketTime + '\'' +
                ", weightedAveRate='" + weightedAveRate + '\'' +
                ", totalDealAmount='" + totalDealAmount + '\'' +
                '}';
    }
}
