/*
 * Holds one row of a bond quote list: the bond's identity, its bid side, its offer side and its
 * latest deal, all kept as strings. Equality and hashing use only quoteSoldId, so rows with the
 * same id match in equals-based lookups whatever their prices. cleanData wipes the bid, offer and
 * deal fields but keeps the bond identity, so the same object can be refilled. compareTo orders
 * rows by a time string chosen by itemType, and clone gives a field-by-field copy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Implementing Cloneable lets clone rely on Object.clone, and the MultiItemEntity item type both
 * selects the list row layout and the sort key in compareTo.
 */
public class BondMarketQuoteInfo implements Serializable, Comparable<BondMarketQuoteInfo>, MultiItemEntity, Cloneable {

    private String showCode;
    private String bondCode;
    private String tradeMarket;
    private String bondShortName;
    private String settlementSpeed;
    private String marketTime;
    private String updateTime;
    private String tradingModeCode;
    private String term;
    /**
     * Whole days of the term as an int; cleanData resets it to 0, not to a missing value.
     */
    private int termDay;
    private String generateTime;
    private String marketMaker;
    private String bidId;
    private String bidPrice;
    private String bidAmount;
    private String bidPriceChangeFlag;
    /**
     * Never the raw bid id: the setter always stores the argument with the suffix "_bid".
     */
    private String bidHighLightSoleId;
    private String ofrId;
    private String ofrPrice;
    private String ofrAmount;
    private String ofrPriceChangeFlag;
    /**
     * Stored as the argument with the suffix "_ofr", so the bid and offer keys differ even when
     * both sides share an id.
     */
    private String ofrHighLightSoleId;
    private String dealId;
    private String latestPrice;
    private String yieldChangePoint;
    private String changeRange;
    private String totalDealAmount;
    private String bidPriceType;
    private String bidPriceRemark;
    private String bidSettlementSpeed;
    private String bidVolRemark;
    private String bidQuoteStatus;
    private String ofrPriceType;
    private String ofrPriceRemark;
    private String ofrSettlementSpeed;
    private String ofrVolRemark;
    private String ofrQuoteStatus;
    /**
     * The only field read by equals and hashCode; no other field affects identity.
     */
    private String quoteSoldId;
    /**
     * Returned through getItemType, and compareTo sorts by updateTime when it is 1 and by
     * marketTime otherwise.
     */
    private int itemType;

    public BondMarketQuoteInfo() {
    }

    /**
     * Only the three identity fields are set here; every other String stays null and termDay and
     * itemType stay 0.
     */
    public BondMarketQuoteInfo(String bondCode, String tradeMarket, String settlementSpeed) {
        this.bondCode = bondCode;
        this.tradeMarket = tradeMarket;
        this.settlementSpeed = settlementSpeed;
    }

    /**
     * Resets the bid, offer and deal fields, the times, the term and the trading mode. It leaves
     * showCode, bondCode, tradeMarket, bondShortName, settlementSpeed, the remark, type, speed and
     * status fields of each side, the highlight ids, quoteSoldId and itemType untouched.
     */
    public void cleanData() {
        bidId = null;
        bidPrice = null;
        bidAmount = null;
        bidPriceChangeFlag = null;

        ofrId = null;
        ofrPrice = null;
        ofrAmount = null;
        ofrPriceChangeFlag = null;

        dealId = null;
        latestPrice = null;
        yieldChangePoint = null;

        // Both times become "" rather than null. compareTo treats "" as a present time that is
        // smaller than any non-empty string, so a cleared row sorts after every timed row, whereas
        // a null time would sort it before them.
        marketTime = "";
        updateTime = "";
        term = null;
        termDay = 0;
        tradingModeCode = null;
    }

    @Override
    public boolean equals(Object o) {
        // Class identity is checked with getClass, so a subclass instance is never equal to a
        // BondMarketQuoteInfo.
        if (o == null) {
            return false;
        }
        if (BondMarketQuoteInfo.class == o.getClass()) {
            BondMarketQuoteInfo other = (BondMarketQuoteInfo) o;
            // Objects.equals treats two null ids as equal, so two rows that both have no
            // quoteSoldId compare equal.
            return Objects.equals(quoteSoldId, other.quoteSoldId);
        } else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps the hashCode contract; a null id
        // hashes to 0.
        return Objects.hashCode(quoteSoldId);
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public String getBidHighLightSoleId() {
        return bidHighLightSoleId;
    }

    public String getBidId() {
        return bidId;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public String getBidPriceChangeFlag() {
        return bidPriceChangeFlag;
    }

    public String getBidPriceRemark() {
        return bidPriceRemark;
    }

    public String getBidPriceType() {
        return bidPriceType;
    }

    public String getBidQuoteStatus() {
        return bidQuoteStatus;
    }

    public String getBidSettlementSpeed() {
        return bidSettlementSpeed;
    }

    public String getBidVolRemark() {
        return bidVolRemark;
    }

    public String getBondCode() {
        return bondCode;
    }

    public String getBondShortName() {
        return bondShortName;
    }

    public String getChangeRange() {
        return changeRange;
    }

    public String getDealId() {
        return dealId;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLatestPrice() {
        return latestPrice;
    }

    public String getMarketMaker() {
        return marketMaker;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getOfrAmount() {
        return ofrAmount;
    }

    public String getOfrHighLightSoleId() {
        return ofrHighLightSoleId;
    }

    public String getOfrId() {
        return ofrId;
    }

    public String getOfrPrice() {
        return ofrPrice;
    }

    public String getOfrPriceChangeFlag() {
        return ofrPriceChangeFlag;
    }

    public String getOfrPriceRemark() {
        return ofrPriceRemark;
    }

    public String getOfrPriceType() {
        return ofrPriceType;
    }

    public String getOfrQuoteStatus() {
        return ofrQuoteStatus;
    }

    public String getOfrSettlementSpeed() {
        return ofrSettlementSpeed;
    }

    public String getOfrVolRemark() {
        return ofrVolRemark;
    }

    public String getQuoteSoldId() {
        return quoteSoldId;
    }

    public String getSettlementSpeed() {
        return settlementSpeed;
    }

    public String getShowCode() {
        return showCode;
    }

    public String getTerm() {
        return term;
    }

    public int getTermDay() {
        return termDay;
    }

    public String getTotalDealAmount() {
        return totalDealAmount;
    }

    public String getTradeMarket() {
        return tradeMarket;
    }

    public String getTradingModeCode() {
        // The stored field keeps the raw code. Only this getter swaps "ODM" for its display label,
        // and toString still prints "ODM".
        if ("ODM".equals(tradingModeCode)) {
            return "X-Bond";
        }

        return tradingModeCode;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getYieldChangePoint() {
        return yieldChangePoint;
    }

    public boolean isOnlyDeal() {
        // True for a row that has neither a bid id nor an offer id, such as a row holding only
        // deal data.
        return LinkTextUtils.isEmptyText(bidId) && LinkTextUtils.isEmptyText(ofrId);
    }

    public boolean isSpeedT0() {
        // Only the exact strings "1" and "1 T+0" count as same-day settlement. "T+0" on its own,
        // any other value, or null gives false.
        return "1".equals(settlementSpeed) || "1 T+0".equals(settlementSpeed);
    }

    public void setBidAmount(String bidAmount) {
        this.bidAmount = bidAmount;
    }

    public void setBidHighLightSoleId(String bidId) {
        // For example, "123" is stored as "123_bid". A null argument is concatenated as
        // "null_bid".
        this.bidHighLightSoleId = bidId + "_bid";
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setBidPriceChangeFlag(String bidPriceChangeFlag) {
        this.bidPriceChangeFlag = bidPriceChangeFlag;
    }

    public void setBidPriceRemark(String bidPriceRemark) {
        this.bidPriceRemark = bidPriceRemark;
    }

    public void setBidPriceType(String bidPriceType) {
        this.bidPriceType = bidPriceType;
    }

    public void setBidQuoteStatus(String bidQuoteStatus) {
        this.bidQuoteStatus = bidQuoteStatus;
    }

    public void setBidSettlementSpeed(String bidSettlementSpeed) {
        this.bidSettlementSpeed = bidSettlementSpeed;
    }

    public void setBidVolRemark(String bidVolRemark) {
        this.bidVolRemark = bidVolRemark;
    }

    public void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public void setBondShortName(String bondShortName) {
        this.bondShortName = bondShortName;
    }

    public void setChangeRange(String changeRange) {
        this.changeRange = changeRange;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    /**
     * Changing this after sorting changes which time field compareTo reads, so a sorted list may
     * need sorting again.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLatestPrice(String latestPrice) {
        this.latestPrice = latestPrice;
    }

    public void setMarketMaker(String marketMaker) {
        this.marketMaker = marketMaker;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setOfrAmount(String ofrAmount) {
        this.ofrAmount = ofrAmount;
    }

    public void setOfrHighLightSoleId(String ofrId) {
        // For example, "123" is stored as "123_ofr". A null argument becomes "null_ofr".
        this.ofrHighLightSoleId = ofrId + "_ofr";
    }

    public void setOfrId(String ofrId) {
        this.ofrId = ofrId;
    }

    public void setOfrPrice(String ofrPrice) {
        this.ofrPrice = ofrPrice;
    }

    public void setOfrPriceChangeFlag(String ofrPriceChangeFlag) {
        this.ofrPriceChangeFlag = ofrPriceChangeFlag;
    }

    public void setOfrPriceRemark(String ofrPriceRemark) {
        this.ofrPriceRemark = ofrPriceRemark;
    }

    public void setOfrPriceType(String ofrPriceType) {
        this.ofrPriceType = ofrPriceType;
    }

    public void setOfrQuoteStatus(String ofrQuoteStatus) {
        this.ofrQuoteStatus = ofrQuoteStatus;
    }

    public void setOfrSettlementSpeed(String ofrSettlementSpeed) {
        this.ofrSettlementSpeed = ofrSettlementSpeed;
    }

    public void setOfrVolRemark(String ofrVolRemark) {
        this.ofrVolRemark = ofrVolRemark;
    }

    public void setQuoteSoldId(String quoteSoldId) {
        this.quoteSoldId = quoteSoldId;
    }

    public void setSettlementSpeed(String settlementSpeed) {
        this.settlementSpeed = settlementSpeed;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTermDay(int termDay) {
        this.termDay = termDay;
    }

    public void setTotalDealAmount(String totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    public void setTradeMarket(String tradeMarket) {
        this.tradeMarket = tradeMarket;
    }

    public void setTradingModeCode(String tradingModeCode) {
        this.tradingModeCode = tradingModeCode;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setYieldChangePoint(String yieldChangePoint) {
        this.yieldChangePoint = yieldChangePoint;
    }

    @Override
    public String toString() {
        // Lists only part of the state: each side's price type, remark, settlement speed, volume
        // remark and quote status are left out, along with quoteSoldId and itemType.
        // tradingModeCode is printed raw, without the getter's mapping.
        return "BondMarketQuoteInfo{" +
                "showCode='" + showCode + '\'' +
                ", bondCode='" + bondCode + '\'' +
                ", tradeMarket='" + tradeMarket + '\'' +
                ", bondShortName='" + bondShortName + '\'' +
                ", settlementSpeed='" + settlementSpeed + '\'' +
                ", marketTime='" + marketTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", tradingModeCode='" + tradingModeCode + '\'' +
                ", term='" + term + '\'' +
                ", termDay=" + termDay +
                ", generateTime='" + generateTime + '\'' +
                ", marketMaker='" + marketMaker + '\'' +
                ", bidId='" + bidId + '\'' +
                ", bidPrice='" + bidPrice + '\'' +
                ", bidAmount='" + bidAmount + '\'' +
                ", bidPriceChangeFlag='" + bidPriceChangeFlag + '\'' +
                ", bidHighLightSoleId='" + bidHighLightSoleId + '\'' +
                ", ofrId='" + ofrId + '\'' +
                ", ofrPrice='" + ofrPrice + '\'' +
                ", ofrAmount='" + ofrAmount + '\'' +
                ", ofrPriceChangeFlag='" + ofrPriceChangeFlag + '\'' +
                ", ofrHighLightSoleId='" + ofrHighLightSoleId + '\'' +
                ", dealId='" + dealId + '\'' +
                ", latestPrice='" + latestPrice + '\'' +
                ", yieldChangePoint='" + yieldChangePoint + '\'' +
                ", changeRange='" + changeRange + '\'' +
                ", totalDealAmount='" + totalDealAmount + '\'' +
                '}';
    }

    @Override
    public BondMarketQuoteInfo clone() {
        BondMarketQuoteInfo obj = null;
        try {
            // Object.clone copies every field, and the Strings are shared between the copy and the
            // original. Because the class implements Cloneable the exception does not occur, so
            // the null fallback is not reached.
            obj = (BondMarketQuoteInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int compareTo(BondMarketQuoteInfo o) {
        // oLeft holds the other row's time and oRight holds this row's time, so the comparison
        // order is reversed and later times sort first.
        String oLeft;
        String oRight;

        // item type 1 sorts by update time, others by market time
        if (itemType == 1) {
            oLeft = o.getUpdateTime();
            oRight = getUpdateTime();
        } else {
            oLeft = o.getMarketTime();
            oRight = getMarketTime();
        }

        // Null times sort first. If only the other row's time is null, the result is 1 and this
        // row goes after it; if only this row's time is null, the result is -1 and this row goes
        // before it.
        if (oLeft == null && oRight == null) {
            return 0;
        } else if (oLeft == null) {
            return 1;
        } else if (oRight == null) {
            return -1;
        } else {
            // The comparison is lexicographic on the raw strings. Taking this row as "10:00" and
            // the other as "09:00", "09:00".compareTo("10:00") is negative, so this row sorts
            // first. This works as time order only when the strings share one fixed-width format.
            return oLeft.compareTo(oRight);
        }
    }
}
