/*
 * Serializable model of a price page: header values such as title, time and ccy_cd, plus a list of
 * PriceItemData rows. Each row builds its own push key from prd and its bid/ask rates through
 * setPushKey. setPushKey must be called after those fields are set, because it reads them once and
 * stores the result in key. Every setter returns void except setType, which returns the page for
 * chaining.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PricePageData implements Serializable {

    private String ccy_cd;
    /**
     * Stays null until setErrorLine is called. The getter hands back the stored list itself, so
     * callers share it.
     */
    private List<String> errorLine;
    private String isOwnerAll;
    private String issyncmarket;
    private List<PriceItemData> list;
    private int marketType;
    private String name;
    private String time;
    private String title;
    private int type;

    public String getCcy_cd() {
        return ccy_cd;
    }

    public List<String> getErrorLine() {
        return errorLine;
    }

    public String getIsOwnerAll() {
        return isOwnerAll;
    }

    public String getIssyncmarket() {
        return issyncmarket;
    }

    public List<PriceItemData> getList() {
        return list;
    }

    public int getMarketType() {
        return marketType;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCcy_cd(String ccy_cd) {
        this.ccy_cd = ccy_cd;
    }

    public void setErrorLine(List<String> errorLine) {
        this.errorLine = errorLine;
    }

    public void setIsOwnerAll(String isOwnerAll) {
        this.isOwnerAll = isOwnerAll;
    }

    public void setIssyncmarket(String issyncmarket) {
        this.issyncmarket = issyncmarket;
    }

    public void setList(List<PriceItemData> list) {
        this.list = list;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns this so the type can be set inline, for example new PricePageData().setType(1).
     */
    public PricePageData setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Rows are Serializable too, because serializing the page also serializes each element of
     * list.
     */
    public static class PriceItemData implements Serializable {

        private String ask_rate;
        private String bid_rate;
        private String key;
        private String ltst_prc;
        private String prd;
        private String rmk;
        private String value;
        private String vltlty_tp;

        public String getAsk_rate() {
            return ask_rate;
        }

        public String getBid_rate() {
            return bid_rate;
        }

        public String getKey() {
            return key;
        }

        public String getLtst_prc() {
            return ltst_prc;
        }

        public String getPrd() {
            return prd;
        }

        public String getRmk() {
            return rmk;
        }

        public String getValue() {
            return value;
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

        public void setKey(String key) {
            this.key = key;
        }

        public void setLtst_prc(String ltst_prc) {
            this.ltst_prc = ltst_prc;
        }

        public void setPrd(String prd) {
            this.prd = prd;
        }


        //由期限和买卖报价生成推送主键
        public void setPushKey(){
            String pushKey = "";
            String bidRate = "";
            String askRate = "";
            // TextUtils.isEmpty treats null and "" alike, so a missing rate adds nothing rather
            // than the text null.
            if (!TextUtils.isEmpty(bid_rate)) {
                bidRate = " Bid" + bid_rate;
            }
            if (!TextUtils.isEmpty(ask_rate)) {
                askRate = " Ask" + ask_rate;
            }
            // Example: prd "1Y", bid_rate "2.5" and ask_rate "2.6" give "1Y Bid2.5 Ask2.6". With
            // no ask rate the result is "1Y Bid2.5", and with neither rate it is just "1Y". prd is
            // not checked, so a null prd becomes the text "null" at the front.
            pushKey = prd + bidRate + askRate;

            // Stores the result through setKey, replacing any earlier key. Calling setPushKey
            // again after a rate changes rebuilds the key.
            setKey(pushKey);
        }


        public void setRmk(String rmk) {
            this.rmk = rmk;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVltlty_tp(String vltlty_tp) {
            this.vltlty_tp = vltlty_tp;
        }
    }
}
