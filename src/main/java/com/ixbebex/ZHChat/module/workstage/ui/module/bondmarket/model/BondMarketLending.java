/*
 * Serializable list row for one tradeTypeCode, holding its rate, weighted value, change, deal
 * amount and time strings. Identity rests on tradeTypeCode alone: equals and hashCode ignore every
 * other field. cleanData wipes those other fields but keeps the code, so a cleared object still
 * matches its entry in lists and hash sets. LendVariety names the codes as enum constants, each
 * carrying a matching string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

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
    private String weightedChange;
    private String weightedChangeFlag;
    private String tradeTypeCode;

    /**
     * Each constant's lend string equals its name, for example L1M holds "L1M", so name() and
     * getLend give the same code until setLend changes it.
     */
    public enum LendVariety {
        L001("L001"),
        L007("L007"),
        L014("L014"),
        L021("L021"),
        L1M("L1M"),
        L2M("L2M"),
        L3M("L3M"),
        L4M("L4M"),
        L6M("L6M"),
        L9M("L9M"),
        L1Y("L1Y");
        private String lend;

        LendVariety(String lend) {
            this.lend = lend;
        }

        public String getLend() {
            return lend;
        }

        /**
         * An enum constant is one shared instance, so setLend changes the string seen by every
         * holder of that constant.
         */
        public void setLend(String lend) {
            this.lend = lend;
        }
    }

    /**
     * Leaves tradeTypeCode null; two such objects are equal, because Objects.equals treats two
     * nulls as equal.
     */
    public BondMarketLending() {
    }

    /**
     * Nulls every field except tradeTypeCode, so equals and hashCode give the same result before
     * and after.
     */
    public void cleanData() {
        this.id = null;
        this.latestRate = null;
        this.latestRateChange = null;
        this.weighted = null;
        this.weightedChange = null;
        this.weightedChangeFlag = null;
        this.totalDealAmount = null;
        this.marketTime = null;
        this.updateTime = null;
    }

    public boolean equals(Object obj) {
        BondMarketLending lending;
        // Requires the exact class, not instanceof, so a subclass instance never equals a
        // BondMarketLending; two objects with code L007 and different latestRate values are equal.
        return obj != null && BondMarketLending.class == obj.getClass() && Objects.equals(this.tradeTypeCode, (lending = (BondMarketLending) obj).tradeTypeCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.tradeTypeCode);
    }

    public BondMarketLending(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }

    public String getId() {
        return this.id;
    }

    public String getLatestRate() {
        return this.latestRate;
    }

    public String getLatestRateChange() {
        return this.latestRateChange;
    }

    public String getMarketTime() {
        return this.marketTime;
    }

    public String getTotalDealAmount() {
        return this.totalDealAmount;
    }

    public String getTradeTypeCode() {
        return this.tradeTypeCode;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWeighted() {
        return this.weighted;
    }

    public String getWeightedChange() {
        return this.weightedChange;
    }

    public String getWeightedChangeFlag() {
        return this.weightedChangeFlag;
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
     * Changes the value that equals and hashCode use, so the code of an object held in a HashSet
     * or used as a HashMap key should not be changed while it is stored there.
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

    public String toString() {
        return "BondMarketLending{id=" + this.id + ", latestRate='" + this.latestRate + "', tradeTypeCode='" + this.tradeTypeCode + "', latestRateChange='" + this.latestRateChange + "', weighted='" + this.weighted + "', weightedChange='" + this.weightedChange + "', totalDealAmount='" + this.totalDealAmount + "', weightedChangeFlag='" + this.weightedChangeFlag + "', marketTime='" + this.marketTime + "', updateTime='" + this.updateTime + "'}";
    }

    @Override // com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
    public int getItemType() {
        // Always 0, whatever the field values.
        return 0;
    }
}
