/*
 * A BaseResponse that carries a list of holiday records and a timestamp string; each record pairs
 * a date string, an integer category and a currency code, and toString prints the list through
 * each record's own toString.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * 交易假期
 */
public class TradeHolidayResponse extends BaseResponse {
    /**
     * data : [{"hldy_dt":"20160919","hldy_ctgry":2,"ccy_cd":"USD"},{"hldy_dt":"20160918","hldy_ctgry":2,"ccy_cd":"CAD"},{"hldy_dt":"20160919","hldy_ctgry":2,"ccy_cd":"CAD"}]
     * timestamp : 20160919 12:00
     */

    private List<TradeHolidayInnerBean> data;
    private String timestamp;

    /**
     * Returns the stored list itself, which may be null when no data was set; a caller that edits
     * it changes this response.
     */
    public List<TradeHolidayInnerBean> getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setData(List<TradeHolidayInnerBean> data) {
        this.data = data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "TradeHolidayResponse{" +
                "data=" + data +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing TradeHolidayResponse and
     * cannot be created without one; its field names keep the underscores of the keys in the
     * sample data.
     */
    public class TradeHolidayInnerBean {
        /**
         * hldy_dt : 20160919
         * hldy_ctgry : 2
         * ccy_cd : USD
         */

        private String hldy_dt;
        private int hldy_ctgry;
        private String ccy_cd;

        public String getCcy_cd() {
            return ccy_cd;
        }

        public int getHldy_ctgry() {
            return hldy_ctgry;
        }

        public String getHldy_dt() {
            return hldy_dt;
        }

        public void setCcy_cd(String ccy_cd) {
            this.ccy_cd = ccy_cd;
        }

        public void setHldy_ctgry(int hldy_ctgry) {
            this.hldy_ctgry = hldy_ctgry;
        }

        public void setHldy_dt(String hldy_dt) {
            this.hldy_dt = hldy_dt;
        }

        @Override
        public String toString() {
            return "TradeHolidayInnerBean{" +
                    "hldy_dt='" + hldy_dt + '\'' +
                    ", hldy_ctgry=" + hldy_ctgry +
                    ", ccy_cd='" + ccy_cd + '\'' +
                    '}';
        }
    }
}
