/*
 * Holds one lending-rate row keyed by tradeTypeCode: latest and weighted rates, their changes, the
 * dealt amount and times, all as text. Equality and hash code use tradeTypeCode alone, so a list
 * or set can locate the row for a code and have its other fields replaced, or cleared by
 * cleanData, while the key stays. It is a list item of a single type through getItemType, and
 * LendVariety lists term codes as enum constants.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Objects;

public class BondMarketLending implements Serializable, MultiItemEntity {

    private String id;
    private String latestRate;
    private String latestRateChange;
    private String marketTime;
    private String totalDealAmount;
    private String updateTime;
    private String weighted;
    private String tradeTypeCode;

    private String weightedChange;
    private String weightedChangeFlag;


    /**
     * 清除数据，tradeTypeCode 保留
     */
    public void cleanData(){
        id = null;latestRate = null;
        latestRateChange = null;weighted = null;
        weightedChange = null;weightedChangeFlag = null;
        totalDealAmount = null;marketTime = null;
        updateTime = null;
    }

    /**
     * The no-argument constructor leaves every field null, including tradeTypeCode, so all such
     * instances equal one another.
     */
    public BondMarketLending() {

    }

    /**
     * Only tradeTypeCode is compared. new BondMarketLending("L007") equals any row whose code is
     * "L007", whatever its rates.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o || BondMarketLending.class != o.getClass()) {
            return false;
        }
        BondMarketLending that = (BondMarketLending) o;
        return Objects.equals(tradeTypeCode, that.tradeTypeCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tradeTypeCode);
    }

    /**
     * Gives the same field state that cleanData leaves behind, with only tradeTypeCode set.
     */
    public BondMarketLending(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }

    public String getId() {
        return id;
    }

    public String getLatestRate() {
        return latestRate;
    }

    public String getLatestRateChange() {
        return latestRateChange;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public String getTotalDealAmount() {
        return totalDealAmount;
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

    public String getWeightedChangeFlag() {
        return weightedChangeFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatestRate(String latestRate) {
        this.latestRate = latestRate;
    }

    public void setLatestRateChange(String latestRateChange) {
        this.latestRateChange = latestRateChange;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public void setTotalDealAmount(String totalDealAmount) {
        this.totalDealAmount = totalDealAmount;
    }

    /**
     * Changing tradeTypeCode changes equals and hashCode. A row already held in a hash-based
     * collection should be removed before this call and re-added after it.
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

    public void setWeightedChangeFlag(String weightedChangeFlag) {
        this.weightedChangeFlag = weightedChangeFlag;
    }

    @Override
    public int getItemType() {
        // Returns 0 for every instance, so all rows share one view type.
        return 0;
    }

    @Override
    public String toString() {
        return "BondMarketLending{" +
                "id=" + id +
                ", latestRate='" + latestRate + '\'' +
                ", tradeTypeCode='" + tradeTypeCode + '\'' +
                ", latestRateChange='" + latestRateChange + '\'' +
                ", weighted='" + weighted + '\'' +
                ", weightedChange='" + weightedChange + '\'' +
                ", totalDealAmount='" + totalDealAmount + '\'' +
                ", weightedChangeFlag='" + weightedChangeFlag + '\'' +
                ", marketTime='" + marketTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    public enum LendVariety {
        /**
         * Each constant's lend string equals its own name, e.g. L1M holds "L1M".
         */
        L001("L001"), L007("L007"), L014("L014"), L021("L021"),
        L1M("L1M"), L2M("L2M"), L3M("L3M"), L4M("L4M"),
        L6M("L6M"), L9M("L9M"), L1Y("L1Y");
        private String lend;

        LendVariety(String lend) {
            this.lend = lend;
        }

        public String getLend() {
            return lend;
        }

        /**
         * Enum constants are single shared instances, so setLend changes the value that every part
         * of the process sees for that constant.
         */
        public void setLend(String lend) {
            this.lend = lend;
        }
    }


}
