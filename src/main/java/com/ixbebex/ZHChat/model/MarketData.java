/*
 * Holds the ltst_prc string and the mkt_data_upd_tm long, with toString printing both for logging.
 */
package com.ixbebex.ZHChat.model;

public class MarketData {
    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long mkt_data_upd_tm;
    private String ltst_prc;

    public String getLtst_prc() {
        return ltst_prc;
    }

    public long getMkt_data_upd_tm() {
        return mkt_data_upd_tm;
    }

    public void setLtst_prc(String ltst_prc) {
        this.ltst_prc = ltst_prc;
    }

    public void setMkt_data_upd_tm(long mkt_data_upd_tm) {
        this.mkt_data_upd_tm = mkt_data_upd_tm;
    }

    @Override
    public String toString() {
        return "MarketData{" +
                "mkt_data_upd_tm=" + mkt_data_upd_tm +
                ", ltst_prc='" + ltst_prc + '\'' +
                '}';
    }
}
