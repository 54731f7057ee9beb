/*
 * Serializable pair of string fields, mkt_data_upd_tm and swap_pnt, with getters, setters and a
 * toString. Values are stored exactly as given and are never parsed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import java.io.Serializable;

public class SwapTenorBean implements Serializable {
    private String mkt_data_upd_tm;
    private String swap_pnt;

    public String getMkt_data_upd_tm() {
        return mkt_data_upd_tm;
    }

    public void setMkt_data_upd_tm(String mkt_data_upd_tm) {
        this.mkt_data_upd_tm = mkt_data_upd_tm;
    }

    public String getSwap_pnt() {
        return swap_pnt;
    }

    public void setSwap_pnt(String swap_pnt) {
        this.swap_pnt = swap_pnt;
    }

    /**
     * Prints both fields in quotes, so a fresh instance shows
     * SwapTenorBean{mkt_data_upd_tm='null', swap_pnt='null'}.
     */
    @Override
    public String toString() {
        return "SwapTenorBean{" +
                "mkt_data_upd_tm='" + mkt_data_upd_tm + '\'' +
                ", swap_pnt='" + swap_pnt + '\'' +
                '}';
    }
}
