/*
 * Request body holding a list of DataBean rows, each a set of ten string fields whose names match
 * the keys in the sample comment. Every value, numbers included, is a String, so it is sent as
 * JSON text and no number formatting or rounding happens in this class.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class CalculatorRequest {

    /**
     * all_prc_rate : 6.7066
     * calc_obj_term : 20190619
     * cny_rate : 6.7066
     * cny_rate_src : SYS
     * dt_cnfrm : 20190322
     * intrfc_item_ordr : 555577
     * mrty_dt : 20190717
     * prd : 1月
     * swap_pnt : 0
     * usd_intrst_rate : 0
     */

    private List<DataBean> data;

    /**
     * Returns null until setData is called, since nothing here creates the list.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row. Field names equal the JSON keys, and no annotation maps any other name, so renaming
     * a field changes the key it binds to and the value would no longer reach the other side.
     */
    public static class DataBean {
        private String all_prc_rate;
        private String calc_obj_term;
        private String cny_rate;
        private String cny_rate_src;
        private String dt_cnfrm;
        /**
         * A String here, whereas CalculatorResult.DataBean declares the same key as an int, so
         * moving a value between the two needs a conversion such as Integer.parseInt.
         */
        private String intrfc_item_ordr;
        private String mrty_dt;
        private String prd;
        /**
         * Held as text, so the sample value "0" stays the string "0" rather than becoming a
         * number.
         */
        private String swap_pnt;
        private String usd_intrst_rate;

        public String getAll_prc_rate() {
            return all_prc_rate;
        }

        public void setAll_prc_rate(String all_prc_rate) {
            this.all_prc_rate = all_prc_rate;
        }

        public String getCalc_obj_term() {
            return calc_obj_term;
        }

        public void setCalc_obj_term(String calc_obj_term) {
            this.calc_obj_term = calc_obj_term;
        }

        public String getCny_rate() {
            return cny_rate;
        }

        public void setCny_rate(String cny_rate) {
            this.cny_rate = cny_rate;
        }

        public String getCny_rate_src() {
            return cny_rate_src;
        }

        public void setCny_rate_src(String cny_rate_src) {
            this.cny_rate_src = cny_rate_src;
        }

        public String getDt_cnfrm() {
            return dt_cnfrm;
        }

        public void setDt_cnfrm(String dt_cnfrm) {
            this.dt_cnfrm = dt_cnfrm;
        }

        public String getIntrfc_item_ordr() {
            return intrfc_item_ordr;
        }

        public void setIntrfc_item_ordr(String intrfc_item_ordr) {
            this.intrfc_item_ordr = intrfc_item_ordr;
        }

        public String getMrty_dt() {
            return mrty_dt;
        }

        public void setMrty_dt(String mrty_dt) {
            this.mrty_dt = mrty_dt;
        }

        public String getPrd() {
            return prd;
        }

        public void setPrd(String prd) {
            this.prd = prd;
        }

        public String getSwap_pnt() {
            return swap_pnt;
        }

        public void setSwap_pnt(String swap_pnt) {
            this.swap_pnt = swap_pnt;
        }

        public String getUsd_intrst_rate() {
            return usd_intrst_rate;
        }

        public void setUsd_intrst_rate(String usd_intrst_rate) {
            this.usd_intrst_rate = usd_intrst_rate;
        }
    }
}
