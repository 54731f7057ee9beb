/*
 * Holds filter choices for measure parameters: an account plus three selections, namely price
 * source, RMB rate source and volatility type. Each selection is kept both as an int id and as a
 * string. Nothing in the class links an id to its string, so callers must set both halves together
 * to keep them in step. toString prints all seven fields, starting with account.
 */
package com.ixbebex.ZHChat.model;

public class MeasureParameterFilterResult {


    /**
     * Int ids default to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int priceSourceId;
    /**
     * String form of the same selection; it may be null while priceSourceId reads 0, since neither
     * setter touches the other field.
     */
    private String priceSourceIdStr;

    private String account;

    private int rmbRateSourceId;
    private String rmbRateSourceIdStr;


    private int volatilityTypeId;
    private String volatilityTypeIdStr;

    public String getAccount() {
        return account;
    }

    public int getPriceSourceId() {
        return priceSourceId;
    }

    public String getPriceSourceIdStr() {
        return priceSourceIdStr;
    }

    public int getRmbRateSourceId() {
        return rmbRateSourceId;
    }

    public String getRmbRateSourceIdStr() {
        return rmbRateSourceIdStr;
    }

    public int getVolatilityTypeId() {
        return volatilityTypeId;
    }

    public String getVolatilityTypeIdStr() {
        return volatilityTypeIdStr;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPriceSourceId(int priceSourceId) {
        this.priceSourceId = priceSourceId;
    }

    public void setPriceSourceIdStr(String priceSourceIdStr) {
        this.priceSourceIdStr = priceSourceIdStr;
    }

    public void setRmbRateSourceId(int rmbRateSourceId) {
        this.rmbRateSourceId = rmbRateSourceId;
    }

    public void setRmbRateSourceIdStr(String rmbRateSourceIdStr) {
        this.rmbRateSourceIdStr = rmbRateSourceIdStr;
    }

    public void setVolatilityTypeId(int volatilityTypeId) {
        this.volatilityTypeId = volatilityTypeId;
    }

    public void setVolatilityTypeIdStr(String volatilityTypeIdStr) {
        this.volatilityTypeIdStr = volatilityTypeIdStr;
    }

    @Override
    public String toString() {
        return "MeasureParameterFilterResult{" +
                "account='" + account + '\'' +
                ", priceSourceId=" + priceSourceId +
                ", priceSourceIdStr='" + priceSourceIdStr + '\'' +
                ", rmbRateSourceId=" + rmbRateSourceId +
                ", rmbRateSourceIdStr='" + rmbRateSourceIdStr + '\'' +
                ", volatilityTypeId=" + volatilityTypeId +
                ", volatilityTypeIdStr='" + volatilityTypeIdStr + '\'' +
                '}';
    }
}
