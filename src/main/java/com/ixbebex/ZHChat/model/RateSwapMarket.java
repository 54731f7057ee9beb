/*
 * Carries one rate-swap market record as a plain bean: an account, a curve type, two curve names,
 * and a time and a fix-and-close value. The time and fix-and-close values are each held both as a
 * single string and as a list of strings. Nothing is computed here. Fields are filled through
 * setters and read back through getters, and toString prints all eight fields.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class RateSwapMarket {


    /**
     * account :
     * curveType : string
     * fixAndCloseList : ["string","string"]   开闭场
     * rateFixAndCloseCurve : string
     * rateMarketCurve : string
     * timeList : ["string","string"]
     */

    private String account;
    private String curveType;

    /**
     * The single time and fixAndClose values are kept apart from timeList and fixAndCloseList. No
     * code here keeps a single value in step with its list, so each one must be set on its own.
     */
    private String time;
    private String fixAndClose;
    private String rateMarketCurve;
    private String rateFixAndCloseCurve;

    /**
     * Setters store the given list and getters return that same list, not a copy, so a change a
     * caller makes to either list shows up in this bean.
     */
    private List<String> timeList;
    private List<String> fixAndCloseList;

    public String getAccount() {
        return account;
    }

    public String getCurveType() {
        return curveType;
    }

    public String getFixAndClose() {
        return fixAndClose;
    }

    public List<String> getFixAndCloseList() {
        return fixAndCloseList;
    }

    public String getRateFixAndCloseCurve() {
        return rateFixAndCloseCurve;
    }

    public String getRateMarketCurve() {
        return rateMarketCurve;
    }

    public String getTime() {
        return time;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCurveType(String curveType) {
        this.curveType = curveType;
    }

    public void setFixAndClose(String fixAndClose) {
        this.fixAndClose = fixAndClose;
    }

    public void setFixAndCloseList(List<String> fixAndCloseList) {
        this.fixAndCloseList = fixAndCloseList;
    }

    public void setRateFixAndCloseCurve(String rateFixAndCloseCurve) {
        this.rateFixAndCloseCurve = rateFixAndCloseCurve;
    }

    public void setRateMarketCurve(String rateMarketCurve) {
        this.rateMarketCurve = rateMarketCurve;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    /**
     * Lists are printed through List.toString and each string field is wrapped in single quotes; a
     * null field shows as the text null.
     */
    @Override
    public String toString() {
        return "RateSwapMarket{" +
                "account='" + account + '\'' +
                ", curveType='" + curveType + '\'' +
                ", timeList=" + timeList +
                ", fixAndCloseList=" + fixAndCloseList +
                ", time='" + time + '\'' +
                ", fixAndClose='" + fixAndClose + '\'' +
                ", rateMarketCurve='" + rateMarketCurve + '\'' +
                ", rateFixAndCloseCurve='" + rateFixAndCloseCurve + '\'' +
                '}';
    }
}
