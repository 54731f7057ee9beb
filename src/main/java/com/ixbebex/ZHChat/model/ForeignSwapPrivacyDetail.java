/*
 * Serializable row of string fields with a content list of the same type, so a row can hold nested
 * rows. The getters for prd, bid_rate, ask_rate and rmk turn null or empty into "", while
 * getVltlty_tp and getContent return the stored value, which may be null.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ForeignSwapPrivacyDetail implements Serializable {
    private String prd;
    private String bid_rate;
    private String ask_rate;
    private String rmk;
    private String vltlty_tp;
    private List<ForeignSwapPrivacyDetail> content;

    public String getAsk_rate() {
        // TextUtils.isEmpty is true for both null and "", so callers always get a non-null string;
        // the field itself is left unchanged.
        return TextUtils.isEmpty(ask_rate) ? "" : ask_rate;
    }

    public String getBid_rate() {
        return TextUtils.isEmpty(bid_rate) ? "" : bid_rate;
    }

    public List<ForeignSwapPrivacyDetail> getContent() {
        return content;
    }

    public String getPrd() {
        return TextUtils.isEmpty(prd) ? "" : prd;
    }

    public String getRmk() {
        return TextUtils.isEmpty(rmk) ? "" : rmk;
    }

    public String getVltlty_tp() {
        return vltlty_tp;
    }

    public void setAsk_rate(String ask_rate) {
        this.ask_rate = ask_rate;
    }

    public void setBid_rate(String bid_rate) {
        this.bid_rate = bid_rate;
    }

    public void setContent(List<ForeignSwapPrivacyDetail> content) {
        this.content = content;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public void setVltlty_tp(String vltlty_tp) {
        this.vltlty_tp = vltlty_tp;
    }

    @Override
    public String toString() {
        // Leaves out vltlty_tp and content and prints the raw fields, so a null shows as "null"
        // here even though the getters return "".
        return "ForeignSwapPrivacyDetail{" +
                "prd='" + prd + '\'' +
                ", ask_rate='" + ask_rate + '\'' +
                ", bid_rate='" + bid_rate + '\'' +
                ", rmk='" + rmk + '\'' +
                '}';
    }
}
