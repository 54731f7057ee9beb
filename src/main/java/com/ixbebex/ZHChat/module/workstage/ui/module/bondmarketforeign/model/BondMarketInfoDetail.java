/*
 * Holds the quote snapshot for one bond as text: latest price, yield change, buy and sell prices
 * with amounts, total dealt amount and the day's rates. cleanData empties the market figures but
 * leaves the bond's identity fields and change flags, so the same object can take the next update
 * for that bond. getTradingModeCode rewrites one code on the way out, and toString prints most
 * fields.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.io.Serializable;

/**
 * Inherits whatever BaseResponse3 declares. cleanData and toString touch only the fields declared
 * here.
 */
public class BondMarketInfoDetail extends BaseResponse3 implements Serializable {

    private String bondCode;
    private String settlementSpeed;
    private String latestPrice;
    private String yieldChangePoint;
    private String changeRange;
    private String buyPrice;
    private String buyAmount;
    private String sellPrice;
    private String sellAmount;
    private String totalDealAmount;
    private String yesterdayRate;
    private String todayRate;
    private String highestRate;
    private String lowestRate;
    private String tradingModeCode;
    /**
     * Two flags declared on one line. Neither cleanData nor toString touches them, so they survive
     * a reset and do not appear in the printed form.
     */
    private String sellPriceChangeFlag, buyPriceChangeFlag;

    /**
     * Resets only the market figures to null. bondCode, settlementSpeed, tradingModeCode and both
     * change flags keep their values, so a cleared object still identifies its bond and trading
     * mode.
     */
    public void cleanData(){
        latestPrice = null;yieldChangePoint = null;
        changeRange = null;buyPrice = null;
        buyAmount = null;sellPrice = null;
        sellAmount = null;totalDealAmount = null;
        yesterdayRate = null;todayRate = null;
        sellAmount = null;highestRate = null;
        lowestRate = null;changeRange = null;
    }


    /**
     * Getters other than getTradingModeCode return the stored text unchanged. For the market
     * fields that means null after cleanData.
     */
    public String getBondCode() {
        return bondCode;
    }

    public String getBuyAmount() {
        return buyAmount;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public String getBuyPriceChangeFlag() {
        return buyPriceChangeFlag;
    }

    public String getChangeRange() {
        return changeRange;
    }

    public String getHighestRate() {
        return highestRate;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public String getLowestRate() {
        return lowestRate;
    }

    public String getSellAmount() {
        return sellAmount;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSellPriceChangeFlag() {
        return sellPriceChangeFlag;
    }

    public String getSettlementSpeed() {
        return settlementSpeed;
    }

    public String getTodayRate() {
        return todayRate;
    }

    public String getTotalDealAmount() {
        return totalDealAmount;
    }

    public String getTradingModeCode() {
        // A stored "ODM" is returned as "X-Bond", but the field itself keeps "ODM", so toString
        // still prints the raw code. A value set directly as "X-Bond" is returned unchanged.
        if("ODM".equals(tradingModeCode)){
            return "X-Bond";
        }
        return tradingModeCode;
    }

    public String getYesterdayRate() {
        return yesterdayRate;
    }

    public String getYieldChangePoint() {
        return yieldChangePoint;
    }

    /**
     * Setters store the argument unchanged, with no null or format check.
     */
    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setBuyPriceChangeFlag(String buyPriceChangeFlag) {
        this.buyPriceChangeFlag = buyPriceChangeFlag;
    }

    public void setChangeRange(String changeRange) {
        this.changeRange = changeRange;
    }

    public void setHighestRate(String highestRate) {
        this.highestRate = highestRate;
    }

    public void setLatestPrice(String latestPrice) {
        this.latestPrice = latestPrice;
    }

    public void setLowestRate(String lowestRate) {
        this.lowestRate = lowestRate;
    }

    public void setSellAmount(String sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPriceChangeFlag(String sellPriceChangeFlag) {
        this.sellPriceChangeFlag = sellPriceChangeFlag;
    }

    public void setSettlementSpeed(String settlementSpeed) {
        this.settlementSpeed = settlementSpeed;
    }

    public void setTodayRate(String todayRate) {
        this.todayRate = todayRate;
    }

    public void setTotalDealAmount(String totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    public void setTradingModeCode(String tradingModeCode) {
        this.tradingModeCode = tradingModeCode;
    }

    public void setYesterdayRate(String yesterdayRate) {
        this.yesterdayRate = yesterdayRate;
    }

    public void setYieldChangePoint(String yieldChangePoint) {
        this.yieldChangePoint = yieldChangePoint;
    }


    @Override
    public String toString() {
        // Builds the text by concatenation, so a null field appears as the word null inside the
        // quotes, e.g. latestPrice='null' after cleanData.
        return "BondMarketInfoDetail{" +
                "bondCode='" + bondCode + '\'' +
                ", settlementSpeed='" + settlementSpeed + '\'' +
                ", latestPrice='" + latestPrice + '\'' +
                ", yieldChangePoint='" + yieldChangePoint + '\'' +
                ", changeRange='" + changeRange + '\'' +
                ", buyPrice='" + buyPrice + '\'' +
                ", buyAmount='" + buyAmount + '\'' +
                ", sellPrice='" + sellPrice + '\'' +
                ", sellAmount='" + sellAmount + '\'' +
                ", totalDealAmount='" + totalDealAmount + '\'' +
                ", yesterdayRate='" + yesterdayRate + '\'' +
                ", todayRate='" + todayRate + '\'' +
                ", highestRate='" + highestRate + '\'' +
                ", lowestRate='" + lowestRate + '\'' +
                ", tradingModeCode='" + tradingModeCode + '\'' +
                '}';
    }
}
