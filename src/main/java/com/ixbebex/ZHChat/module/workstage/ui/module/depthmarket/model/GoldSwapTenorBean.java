/*
 * Serializable holder of six string fields with getters, setters and a toString that prints them
 * all. Nothing is parsed: rates and prices keep whatever text they were set with, and unset fields
 * stay null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import java.io.Serializable;

public class GoldSwapTenorBean implements Serializable {
    private String mkt_data_upd_tm;
    private String ask_rate;
    private String bid_rate;
    private String ltst_prc;
    /**
     * The two name fields sit beside ask_rate and bid_rate, but nothing here ties a name to its
     * rate or checks that either one is present.
     */
    private String ask_instn_en_shrt_nm;
    private String bid_instn_en_shrt_nm;

    public String getMkt_data_upd_tm() {
        return mkt_data_upd_tm;
    }

    public void setMkt_data_upd_tm(String mkt_data_upd_tm) {
        this.mkt_data_upd_tm = mkt_data_upd_tm;
    }

    public String getAsk_rate() {
        return ask_rate;
    }

    public void setAsk_rate(String ask_rate) {
        this.ask_rate = ask_rate;
    }

    public String getBid_rate() {
        return bid_rate;
    }

    public void setBid_rate(String bid_rate) {
        this.bid_rate = bid_rate;
    }

    public String getLtst_prc() {
        return ltst_prc;
    }

    public void setLtst_prc(String ltst_prc) {
        this.ltst_prc = ltst_prc;
    }

    public String getAsk_instn_en_shrt_nm() {
        return ask_instn_en_shrt_nm;
    }

    public void setAsk_instn_en_shrt_nm(String ask_instn_en_shrt_nm) {
        this.ask_instn_en_shrt_nm = ask_instn_en_shrt_nm;
    }

    public String getBid_instn_en_shrt_nm() {
        return bid_instn_en_shrt_nm;
    }

    public void setBid_instn_en_shrt_nm(String bid_instn_en_shrt_nm) {
        this.bid_instn_en_shrt_nm = bid_instn_en_shrt_nm;
    }

    /**
     * Builds a debug string that lists every field as name='value' in declaration order. A null
     * field prints as 'null'. For example, if only ask_rate is set to "1.5", the result starts
     * GoldSwapTenorBean{mkt_data_upd_tm='null', ask_rate='1.5', bid_rate='null', and so on.
     */
    @Override
    public String toString() {
        return "GoldSwapTenorBean{" +
                "mkt_data_upd_tm='" + mkt_data_upd_tm + '\'' +
                ", ask_rate='" + ask_rate + '\'' +
                ", bid_rate='" + bid_rate + '\'' +
                ", ltst_prc='" + ltst_prc + '\'' +
                ", ask_instn_en_shrt_nm='" + ask_instn_en_shrt_nm + '\'' +
                ", bid_instn_en_shrt_nm='" + bid_instn_en_shrt_nm + '\'' +
                '}';
    }
}
