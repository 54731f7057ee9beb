/*
 * Carries one money-market quote row: its identity (topic and trade type code), live rate and deal
 * figures, sell and reverse quotes, earlier and opening levels, and two trend-point lists. Every
 * figure is kept as the text it was given, with no parsing here. equals and hashCode rest on the
 * trade type code alone, and getItemType lets a multi-type list choose the X-Repo layout.
 * cleanData wipes the live figures so the row can be refilled, and clone returns a shallow copy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MoneyMarketQuoteInfo implements Serializable, Cloneable, MultiItemEntity {

    /**
     * Key formatted as "topic_code" by the two-argument constructor; the no-argument constructor
     * leaves it null until it is set.
     */
    private String tradeSoleId;
    private String topicTypeName;
    private String tradeTypeCode;
    private String latestRate;
    private String latestRateChange;
    private String weighted;
    private String weightedChange;
    private String totalDealAmount;
    private String preWeightedAveRate;
    private String preClosingRate;
    private String openingRate;
    private String highestRate;
    private String lowestRate;
    private String marketTime;
    private String updateTime;
    private String sellRate;
    private String sellAmount;
    private String sellChangeSign;
    private String reverseRate;
    private String reverseAmount;
    private String reverseChangeSign;

    /**
     * Trend point lists. cleanData does not clear them, and clones share them with the original.
     */
    private List<TrendPoint> trendChart;
    private List<TrendPoint> nowTrendChart;

    /**
     * Flags that are only set and read through their accessors; cleanData leaves them unchanged.
     */
    private boolean isTrendChartAddData;
    private boolean isTrendChartFullData;

    public MoneyMarketQuoteInfo(){}

    /**
     * For example, topic "X-Repo" and code "R001" give tradeSoleId "X-Repo_R001". A null part
     * appears as the text "null".
     */
    public MoneyMarketQuoteInfo(String tradeTypeCode, String topicTypeName){
        this.tradeTypeCode = tradeTypeCode;
        this.topicTypeName = topicTypeName;
        this.tradeSoleId = String.format("%s_%s", topicTypeName, tradeTypeCode);
    }

    public String getTradeSoleId() {
        return tradeSoleId;
    }

    public String getTopicTypeName() {
        return topicTypeName;
    }

    public String getTradeTypeCode() {
        return tradeTypeCode;
    }

    public String getLatestRate() {
        return latestRate;
    }

    public String getLatestRateChange() {
        return latestRateChange;
    }

    public String getWeighted() {
        return weighted;
    }

    public String getWeightedChange() {
        return weightedChange;
    }

    public String getTotalDealAmount() {
        return totalDealAmount;
    }

    public String getPreWeightedAveRate() {
        return preWeightedAveRate;
    }

    public String getPreClosingRate() {
        return preClosingRate;
    }

    public String getOpeningRate() {
        return openingRate;
    }

    public String getHighestRate() {
        return highestRate;
    }

    public String getLowestRate() {
        return lowestRate;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getSellRate() {
        return sellRate;
    }

    public String getSellAmount() {
        return sellAmount;
    }

    public String getSellChangeSign() {
        return sellChangeSign;
    }

    public String getReverseRate() {
        return reverseRate;
    }

    public String getReverseAmount() {
        return reverseAmount;
    }

    public String getReverseChangeSign() {
        return reverseChangeSign;
    }

    /**
     * The id is set on its own: changing the topic or code later through the setters does not
     * rebuild it.
     */
    public void setTradeSoleId(String tradeSoleId) {
        this.tradeSoleId = tradeSoleId;
    }

    public void setTopicTypeName(String topicTypeName) {
        this.topicTypeName = topicTypeName;
    }

    public void setTradeTypeCode(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }

    public void setLatestRate(String latestRate) {
        this.latestRate = latestRate;
    }

    public void setLatestRateChange(String latestRateChange) {
        this.latestRateChange = latestRateChange;
    }

    public void setWeighted(String weighted) {
        this.weighted = weighted;
    }

    public void setWeightedChange(String weightedChange) {
        this.weightedChange = weightedChange;
    }

    public void setTotalDealAmount(String totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    public void setPreWeightedAveRate(String preWeightedAveRate) {
        this.preWeightedAveRate = preWeightedAveRate;
    }

    public void setPreClosingRate(String preClosingRate) {
        this.preClosingRate = preClosingRate;
    }

    public void setOpeningRate(String openingRate) {
        this.openingRate = openingRate;
    }

    public void setHighestRate(String highestRate) {
        this.highestRate = highestRate;
    }

    public void setLowestRate(String lowestRate) {
        this.lowestRate = lowestRate;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSellRate(String sellRate) {
        this.sellRate = sellRate;
    }

    public void setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellChangeSign(String sellChangeSign) {
        this.sellChangeSign = sellChangeSign;
    }

    public void setReverseRate(String reverseRate) {
        this.reverseRate = reverseRate;
    }

    public void setReverseAmount(String reverseAmount) {
        this.reverseAmount = reverseAmount;
    }

    public void setReverseChangeSign(String reverseChangeSign) {
        this.reverseChangeSign = reverseChangeSign;
    }

    public List<TrendPoint> getTrendChart() {
        return trendChart;
    }

    public void setTrendChart(List<TrendPoint> trendChart) {
        this.trendChart = trendChart;
    }

    public List<TrendPoint> getNowTrendChart() {
        return nowTrendChart;
    }

    public void setNowTrendChart(List<TrendPoint> nowTrendChart) {
        this.nowTrendChart = nowTrendChart;
    }

    public boolean isTrendChartAddData() {
        return isTrendChartAddData;
    }

    public void setTrendChartAddData(boolean trendChartAddData) {
        isTrendChartAddData = trendChartAddData;
    }

    public boolean isTrendChartFullData() {
        return isTrendChartFullData;
    }

    public void setTrendChartFullData(boolean trendChartFullData) {
        isTrendChartFullData = trendChartFullData;
    }

    /**
     * Clears the latest rate and its change, the weighted value and its change, the total deal
     * amount, both times, and the sell and reverse quotes. It keeps the identity, the previous
     * weighted and closing rates, the opening, highest and lowest rates, the trend lists and the
     * flags.
     */
    public void cleanData() {
        this.latestRate = null;
        this.latestRateChange = null;
        this.weighted = null;
        this.weightedChange = null;
        this.totalDealAmount = null;

        this.marketTime = null;
        this.updateTime = null;

        this.sellRate = null;
        this.sellAmount = null;
        this.sellChangeSign = null;
        this.reverseRate = null;
        this.reverseAmount = null;
        this.reverseChangeSign = null;
    }

    @Override
    public int getItemType() {
        // 1: X-Repo item, 0: other items
        return "X-Repo".equals(getTopicTypeName()) ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact class, so an instance of a subclass never equals a
        // MoneyMarketQuoteInfo.
        if(obj != null && MoneyMarketQuoteInfo.class == obj.getClass()){
            MoneyMarketQuoteInfo o = (MoneyMarketQuoteInfo) obj;
            // Only the trade type code counts. Two quotes with the same code but different topics
            // are equal, and two null codes are equal to each other.
            return Objects.equals(this.tradeTypeCode, o.tradeTypeCode);

        } else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the code to match equals; a null code hashes to 0.
        return Objects.hashCode(tradeTypeCode);
    }

    @Override
    public MoneyMarketQuoteInfo clone() {
        MoneyMarketQuoteInfo clone = null;
        try {
            clone = (MoneyMarketQuoteInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public String toString() {
        // Lists every field, including the trend lists through their own toString.
        return "MoneyMarketQuoteInfo{" +
                "tradeSoleId='" + tradeSoleId + '\'' +
                ", topicTypeName='" + topicTypeName + '\'' +
                ", tradeTypeCode='" + tradeTypeCode + '\'' +
                ", latestRate='" + latestRate + '\'' +
                ", latestRateChange='" + latestRateChange + '\'' +
                ", weighted='" + weighted + '\'' +
                ", weightedChange='" + weightedChange + '\'' +
                ", totalDealAmount='" + totalDealAmount + '\'' +
                ", preWeightedAveRate='" + preWeightedAveRate + '\'' +
                ", preClosingRate='" + preClosingRate + '\'' +
                ", openingRate='" + openingRate + '\'' +
                ", highestRate='" + highestRate + '\'' +
                ", lowestRate='" + lowestRate + '\'' +
                ", marketTime='" + marketTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", sellRate='" + sellRate + '\'' +
                ", sellAmount='" + sellAmount + '\'' +
                ", sellChangeSign='" + sellChangeSign + '\'' +
                ", reverseRate='" + reverseRate + '\'' +
                ", reverseAmount='" + reverseAmount + '\'' +
                ", reverseChangeSign='" + reverseChangeSign + '\'' +
                ", trendChart=" + trendChart +
                ", nowTrendChart=" + nowTrendChart +
                ", isTrendChartAddData=" + isTrendChartAddData +
                ", isTrendChartFullData=" + isTrendChartFullData +
                '}';
    }
}
