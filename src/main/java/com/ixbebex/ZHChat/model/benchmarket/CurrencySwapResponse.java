/*
 * One quote row with six text fields: id, rlsTime, prd, bidRate, askRate and avgRate. The
 * accessors store and return values unchanged, so an unset field reads as null, and nothing checks
 * that avgRate lies between bidRate and askRate.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 货币掉期
 */

public class CurrencySwapResponse {
    /**
     * 主键
     */
    private String id;
    /**
     * 更新时间
     */
    private String rlsTime;
    /**
     * 期限品种
     */
    private String prd;
    /**
     * 买价
     */
    private String bidRate;
    /**
     * 卖价
     */
    private String askRate;
    /**
     * 成交价
     */
    private String avgRate;

    /**
     * Accessors are ordered by name, not by the field order above.
     */
    public String getAskRate() {
        return askRate;
    }

    public String getAvgRate() {
        return avgRate;
    }

    public String getBidRate() {
        return bidRate;
    }

    public String getId() {
        return id;
    }

    public String getPrd() {
        return prd;
    }

    public String getRlsTime() {
        return rlsTime;
    }

    public void setAskRate(String askRate) {
        this.askRate = askRate;
    }

    public void setAvgRate(String avgRate) {
        this.avgRate = avgRate;
    }

    public void setBidRate(String bidRate) {
        this.bidRate = bidRate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setRlsTime(String rlsTime) {
        this.rlsTime = rlsTime;
    }

    /**
     * Follows the field declaration order and quotes every value, so a field that was never set
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "CurrencySwapResponse{" +
                "id='" + id + '\'' +
                ", rlsTime='" + rlsTime + '\'' +
                ", prd='" + prd + '\'' +
                ", bidRate='" + bidRate + '\'' +
                ", askRate='" + askRate + '\'' +
                ", avgRate='" + avgRate + '\'' +
                '}';
    }
}
