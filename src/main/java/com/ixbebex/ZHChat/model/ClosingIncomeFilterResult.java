/*
 * Holds the result of a yield-filter calculation for one account: the bond type, the floating-rate
 * bond condition, the rating and the benchmark price are each stored twice, as an int code and as
 * a display string. Every field is written and read only through independent setters and getters,
 * so nothing here keeps a code and its string consistent; callers must set both. toString prints
 * all nine fields for logging.
 */
package com.ixbebex.ZHChat.model;

/**
 * 收益率筛选计算的结果
 */

public class ClosingIncomeFilterResult {

    private String account;//委托账户/唯一id
    private int bondType;//债券类型
    private String bondTypeStr;//债券类型 普通债券/浮息债券
    /**
     * No code here checks bondType before this value is set or read, so it holds whatever the
     * caller last stored, even for ordinary bonds.
     */
    private int FloatingInterstBondType;//浮息债券时的浮息债券筛选条件
    private String FloatingInterstBondTypeStr;//浮息债券时的浮息债券筛选条件
    private int rating;//评级
    private String ratingStr;//评级
    /**
     * Like the other code/string pairs, datum and datumStr are separate fields, and setting one
     * leaves the other unchanged.
     */
    private int datum;//基准价格
    private String datumStr;//基准价格

    public String getAccount() {
        return account;
    }

    public int getBondType() {
        return bondType;
    }

    public String getBondTypeStr() {
        return bondTypeStr;
    }

    public int getDatum() {
        return datum;
    }

    public String getDatumStr() {
        return datumStr;
    }

    public int getFloatingInterstBondType() {
        return FloatingInterstBondType;
    }

    public String getFloatingInterstBondTypeStr() {
        return FloatingInterstBondTypeStr;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingStr() {
        return ratingStr;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBondType(int bondType) {
        this.bondType = bondType;
    }

    public void setBondTypeStr(String bondTypeStr) {
        this.bondTypeStr = bondTypeStr;
    }

    public void setDatum(int datum) {
        this.datum = datum;
    }

    public void setDatumStr(String datumStr) {
        this.datumStr = datumStr;
    }

    /**
     * The assignment needs no this. because the capitalised field name differs from the lowercase
     * parameter, so the parameter does not shadow it.
     */
    public void setFloatingInterstBondType(int floatingInterstBondType) {
        FloatingInterstBondType = floatingInterstBondType;
    }

    public void setFloatingInterstBondTypeStr(String floatingInterstBondTypeStr) {
        FloatingInterstBondTypeStr = floatingInterstBondTypeStr;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setRatingStr(String ratingStr) {
        this.ratingStr = ratingStr;
    }

    /**
     * String fields that were never set print as 'null' inside the quotes, and int fields print 0,
     * so unset values stay visible.
     */
    @Override
    public String toString() {
        return "ClosingIncomeFilterResult{" +
                "account='" + account + '\'' +
                ", bondType=" + bondType +
                ", bondTypeStr='" + bondTypeStr + '\'' +
                ", FloatingInterstBondType=" + FloatingInterstBondType +
                ", FloatingInterstBondTypeStr='" + FloatingInterstBondTypeStr + '\'' +
                ", rating=" + rating +
                ", ratingStr='" + ratingStr + '\'' +
                ", datum=" + datum +
                ", datumStr='" + datumStr + '\'' +
                '}';
    }
}
