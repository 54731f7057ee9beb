/*
 * Serializable holder of one long time and two string fields. The time is numeric, while ltst_prc
 * and trd_vol_f stay as text for callers to parse.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import java.io.Serializable;

/**
 * @Description: 期权分时图,交易走势
 */

public class OptionDealRealTimeGraphBean implements Serializable {
    /**
     * As a primitive, this reads as 0 when it is never set, unlike the two string fields, which
     * read as null.
     */
    private long mkt_data_upd_tm;
    private String ltst_prc;
    private String trd_vol_f;

    public long getMkt_data_upd_tm() {
        return mkt_data_upd_tm;
    }

    public void setMkt_data_upd_tm(long mkt_data_upd_tm) {
        this.mkt_data_upd_tm = mkt_data_upd_tm;
    }

    public String getLtst_prc() {
        return ltst_prc;
    }

    public void setLtst_prc(String ltst_prc) {
        this.ltst_prc = ltst_prc;
    }

    public String getTrd_vol_f() {
        return trd_vol_f;
    }

    public void setTrd_vol_f(String trd_vol_f) {
        this.trd_vol_f = trd_vol_f;
    }
}
