/*
 * Holds one set of filter choices: an account plus four selections (currency, RMB rate, swaps rate
 * and swaps). Each selection is stored twice, as an int id and as a string. Nothing links an id to
 * its string, so callers must set both together to keep them matching. toString prints every
 * field, including the swaps pair declared after the accessors.
 */
package com.ixbebex.ZHChat.model;

public class ImpliedRateFilterResult {
    private String account;
    /**
     * Int ids default to 0 and strings to null until set, so an unset selection shows as 0 and
     * null in toString.
     */
    private int currencyId;
    private String currencyIdStr;
    private int rmbRateId;
    private String rmbRateIdStr;
    private int swapsRateId;
    private String swapsRateIdStr;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyIdStr() {
        return currencyIdStr;
    }

    public void setCurrencyIdStr(String currencyIdStr) {
        this.currencyIdStr = currencyIdStr;
    }

    public int getRmbRateId() {
        return rmbRateId;
    }

    public void setRmbRateId(int rmbRateId) {
        this.rmbRateId = rmbRateId;
    }

    public String getRmbRateIdStr() {
        return rmbRateIdStr;
    }

    public void setRmbRateIdStr(String rmbRateIdStr) {
        this.rmbRateIdStr = rmbRateIdStr;
    }

    public int getSwapsRateId() {
        return swapsRateId;
    }

    public void setSwapsRateId(int swapsRateId) {
        this.swapsRateId = swapsRateId;
    }

    public String getSwapsRateIdStr() {
        return swapsRateIdStr;
    }

    public void setSwapsRateIdStr(String swapsRateIdStr) {
        this.swapsRateIdStr = swapsRateIdStr;
    }

    /**
     * swapsId is separate from swapsRateId, and each pair is set on its own.
     */
    public int getSwapsId() {
        return swapsId;
    }

    public void setSwapsId(int swapsId) {
        this.swapsId = swapsId;
    }

    public String getSwapsIdStr() {
        return swapsIdStr;
    }

    public void setSwapsIdStr(String swapsIdStr) {
        this.swapsIdStr = swapsIdStr;
    }

    private int swapsId;
    private String swapsIdStr;

    @Override
    public String toString() {
        return "ImpliedRateFilterResult{" +
                "account='" + account + '\'' +
                ", currencyId=" + currencyId +
                ", currencyIdStr='" + currencyIdStr + '\'' +
                ", rmbRateId=" + rmbRateId +
                ", rmbRateIdStr='" + rmbRateIdStr + '\'' +
                ", swapsRateId=" + swapsRateId +
                ", swapsRateIdStr='" + swapsRateIdStr + '\'' +
                ", swapsId=" + swapsId +
                ", swapsIdStr='" + swapsIdStr + '\'' +
                '}';
    }
}
