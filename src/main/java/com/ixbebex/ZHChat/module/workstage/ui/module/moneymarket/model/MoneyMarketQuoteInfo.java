package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Holds one money-market quote as plain strings: rates, changes, amounts and times, plus sell-side
 * and reverse-side figures. Equality and hashCode use tradeTypeCode alone, so two quotes with the
 * same code but different topics are equal, and a HashSet keeps only one of them. The two-argument
 * constructor also builds tradeSoleId from the topic and the code, but no setter rebuilds it
 * later. cleanData clears the live figures and keeps identity and reference values. clone makes a
 * field-by-field copy.
 */
public class MoneyMarketQuoteInfo implements Serializable, Cloneable {

    /**
     * Built by the two-argument constructor as topic, underscore, code. For topic "rate" and code
     * "1D" it is "rate_1D", and a null topic gives "null_1D".
     */
    private String tradeSoleId; // 唯一id
    private String reverseAmount; // 逆回购总量
    private String reverseChangeSign; // 逆回购变化
    private String preClosingRate; // 昨收利率
    private String reverseRate; // 逆回购利率
    private String updateTime; // 更新时间
    private String preWeightedAveRate; // 昨收加权利率
    private String sellChangeSign; // 卖单变化
    private String sellRate; //  卖单利率
    private String highestRate; // 最高利率
    private String lowestRate; // 最低利率
    private String topicTypeName; // 主题类型名称
    private String openingRate; // 开盘利率
    private String sellAmount;  // 卖单量
    private String tradeTypeCode; // 期限类型代码
    private String marketTime; // 市场时间
    private String latestRate; // 最新利率
    private String latestRateChange; // 最新利率涨跌幅度
    private String weighted; // 加权利率
    private String weightedChange; // 加权利率涨跌幅度
    private String totalDealAmount; // 总成交量

    /**
     * Leaves every field null, tradeSoleId included, until the setters are called.
     */
    public MoneyMarketQuoteInfo() {

    }

    public MoneyMarketQuoteInfo(String tradeTypeCode, String topicTypeName) {
        this.tradeTypeCode = tradeTypeCode;
        this.topicTypeName = topicTypeName;
        this.tradeSoleId = String.format("%s_%s", topicTypeName, tradeTypeCode);
    }

    /**
     * Clears 13 live fields: latest and weighted rates with their changes, total deal amount, both
     * times, and all sell and reverse fields. It keeps 8 fields: tradeSoleId, tradeTypeCode,
     * topicTypeName, opening, highest, lowest, previous closing and previous weighted rates.
     */
    public void cleanData() {
        latestRate = null;
        latestRateChange = null;
        weighted = null;
        weightedChange = null;
        totalDealAmount = null;
        marketTime = null;
        updateTime = null;

        sellRate = null;
        sellAmount = null;
        sellChangeSign = null;
        reverseRate = null;
        reverseAmount = null;
        reverseChangeSign = null;
    }

    @Override
    public boolean equals(Object o) {
        // The exact class check makes a subclass instance never equal, which keeps equals
        // symmetric.
        if (o == null || o.getClass() != MoneyMarketQuoteInfo.class) {
            return false;
        }
        MoneyMarketQuoteInfo temp = (MoneyMarketQuoteInfo) o;
        // Two quotes whose tradeTypeCode is null compare equal.
        return Objects.equals(this.tradeTypeCode, temp.tradeTypeCode);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal quotes share a hash; a null code hashes
        // to 0.
        return Objects.hashCode(tradeTypeCode);
    }

    public String getHighestRate() {
        return highestRate;
    }

    public String getLatestRate() {
        return latestRate;
    }

    public String getLatestRateChange() {
        return latestRateChange;
    }

    public String getLowestRate() {
        return lowestRate;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getOpeningRate() {
        return openingRate;
    }

    public String getPreClosingRate() {
        return preClosingRate;
    }

    public String getPreWeightedAveRate() {
        return preWeightedAveRate;
    }

    public String getReverseAmount() {
        return reverseAmount;
    }

    public String getReverseChangeSign() {
        return reverseChangeSign;
    }

    public String getReverseRate() {
        return reverseRate;
    }

    public String getSellAmount() {
        return sellAmount;
    }

    public String getSellChangeSign() {
        return sellChangeSign;
    }

    public String getSellRate() {
        return sellRate;
    }

    public String getTopicTypeName() {
        return topicTypeName;
    }

    public String getTotalDealAmount() {
        return totalDealAmount;
    }

    public String getTradeSoleId() {
        return tradeSoleId;
    }

    public String getTradeTypeCode() {
        return tradeTypeCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeighted() {
        return weighted;
    }

    public String getWeightedChange() {
        return weightedChange;
    }

    public void setHighestRate(String highestRate) {
        this.highestRate = highestRate;
    }

    public void setLatestRate(String latestRate) {
        this.latestRate = latestRate;
    }

    public void setLatestRateChange(String latestRateChange) {
        this.latestRateChange = latestRateChange;
    }

    public void setLowestRate(String lowestRate) {
        this.lowestRate = lowestRate;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setOpeningRate(String openingRate) {
        this.openingRate = openingRate;
    }

    public void setPreClosingRate(String preClosingRate) {
        this.preClosingRate = preClosingRate;
    }

    public void setPreWeightedAveRate(String preWeightedAveRate) {
        this.preWeightedAveRate = preWeightedAveRate;
    }

    public void setReverseAmount(String reverseAmount) {
        this.reverseAmount = reverseAmount;
    }

    public void setReverseChangeSign(String reverseChangeSign) {
        this.reverseChangeSign = reverseChangeSign;
    }

    public void setReverseRate(String reverseRate) {
        this.reverseRate = reverseRate;
    }

    public void setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellChangeSign(String sellChangeSign) {
        this.sellChangeSign = sellChangeSign;
    }

    public void setSellRate(String sellRate) {
        this.sellRate = sellRate;
    }

    public void setTopicTypeName(String topicTypeName) {
        this.topicTypeName = topicTypeName;
    }

    public void setTotalDealAmount(String totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    /**
     * Overrides the derived id directly. Setting the topic or code later does not change it.
     */
    public void setTradeSoleId(String tradeSoleId) {
        this.tradeSoleId = tradeSoleId;
    }

    /**
     * This field drives equals and hashCode, so changing it while the object sits in a HashMap or
     * HashSet makes it impossible to find there.
     */
    public void setTradeTypeCode(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeighted(String weighted) {
        this.weighted = weighted;
    }

    public void setWeightedChange(String weightedChange) {
        this.weightedChange = weightedChange;
    }

    @Override
    public String toString() {
        // Prints tradeSoleId under the label highLightSoleId and leaves out the topic name and all
        // sell and reverse fields.
        return "MoneyMarketQuoteInfo{" +
                "highLightSoleId='" + tradeSoleId + '\'' +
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
                '}';
    }

    @Override
    public MoneyMarketQuoteInfo clone() {
        MoneyMarketQuoteInfo moneyMarketQuoteInfo = null;
        try {
            moneyMarketQuoteInfo =  (MoneyMarketQuoteInfo)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return moneyMarketQuoteInfo;
    }
}
