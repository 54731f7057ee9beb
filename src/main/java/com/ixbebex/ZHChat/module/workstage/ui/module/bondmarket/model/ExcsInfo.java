/*
 * Serializable record of string excs fields for one bond, covering excsWay, amounts, a date, a
 * price and the putBk application start and end dates. getExcsWayStr turns the excsWay code into a
 * fixed display label, and BondDetailItemTypeDelegate gives instances view type 1, its basic
 * horizontal layout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;

public final class ExcsInfo implements Serializable {
    private String bondCode;
    private String excs;
    private String excsAmnt;
    private String excsAmntBig;
    private String excsDt;
    private String excsPrice;
    /**
     * Code read by getExcsWayStr; kept as a string and not checked when set.
     */
    private String excsWay;
    private String putBkAplyEndDt;
    private String putBkAplyStrtDt;

    public final String getBondCode() {
        return this.bondCode;
    }

    public final String getExcs() {
        return this.excs;
    }

    public final String getExcsAmnt() {
        return this.excsAmnt;
    }

    public final String getExcsAmntBig() {
        return this.excsAmntBig;
    }

    public final String getExcsDt() {
        return this.excsDt;
    }

    public final String getExcsPrice() {
        return this.excsPrice;
    }

    public final String getExcsWay() {
        return this.excsWay;
    }

    /**
     * Maps the codes 1 to 6 and 9 to fixed Chinese labels; a null code, any other code such as 7,
     * or a multi-character string returns an empty string rather than null.
     */
    public final String getExcsWayStr() {
        String str = this.excsWay;
        if (str != null) {
            // A one-character string's hashCode equals its character value, so cases 49 to 54 are
            // "1" to "6" and case 57 is "9"; the equals check inside each case rejects other
            // strings with the same hash. Example: "7" hashes to 55, matches no case and returns
            // the empty string.
            switch (str.hashCode()) {
                case 49:
                    if (str.equals("1")) {
                        return "发行人赎回权";
                    }
                    break;
                case 50:
                    if (str.equals("2")) {
                        return "投资人回售权";
                    }
                    break;
                case 51:
                    if (str.equals("3")) {
                        return "发行人调整票面利率选择权";
                    }
                    break;
                case 52:
                    if (str.equals("4")) {
                        return "发行人合并债券选择权";
                    }
                    break;
                case 53:
                    if (str.equals("5")) {
                        return "投资人调换债券选择权";
                    }
                    break;
                case 54:
                    if (str.equals("6")) {
                        return "投资人定向转让选择权";
                    }
                    break;
                case 57:
                    if (str.equals("9")) {
                        return "其他选择权";
                    }
                    break;
            }
        }
        return "";
    }

    public final String getPutBkAplyEndDt() {
        return this.putBkAplyEndDt;
    }

    public final String getPutBkAplyStrtDt() {
        return this.putBkAplyStrtDt;
    }

    public final void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public final void setExcs(String excs) {
        this.excs = excs;
    }

    public final void setExcsAmnt(String excsAmnt) {
        this.excsAmnt = excsAmnt;
    }

    public final void setExcsAmntBig(String excsAmntBig) {
        this.excsAmntBig = excsAmntBig;
    }

    public final void setExcsDt(String excsDt) {
        this.excsDt = excsDt;
    }

    public final void setExcsPrice(String excsPrice) {
        this.excsPrice = excsPrice;
    }

    public final void setExcsWay(String excsWay) {
        this.excsWay = excsWay;
    }

    public final void setPutBkAplyEndDt(String putBkAplyEndDt) {
        this.putBkAplyEndDt = putBkAplyEndDt;
    }

    public final void setPutBkAplyStrtDt(String putBkAplyStrtDt) {
        this.putBkAplyStrtDt = putBkAplyStrtDt;
    }
}
