/*
 * Response model for a valuation result: a list of ResultBean groups, each holding one ststc_clbr
 * string and a list of DataBean rows. Field names match the JSON keys in the sample comments and
 * no annotation renames them, so a mapper binds by these exact names. Most values stay strings;
 * only intrfc_item_ordr and days are ints, so a mapper cannot store a non-integer value in either
 * of those keys.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * @class describe 估值结果
 */
public class CalculatorResult extends BaseResponse {
    /**
     * Null until set or filled from JSON, since nothing here creates it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group: every DataBean in its data list sits under the group's single ststc_clbr value,
     * such as the sample's CNY/USD.
     */
    public static class ResultBean {
        /**
         * data : [{"all_prc_rate":"6.8046","cny_rate":"6.8046","intrfc_item_ordr":111111,"mrty_dt":"20190621","prd":"3M","swap_pnt":"129","swap_pnt_dvtn":"0","usd_intrst_rate":"2.5738747210184044","intrst_rt_dvtn":"0","days":-10000,"impld_intrst_rt":"5.828332243009328","impld_swap_pnt":"129"}]
         * ststc_clbr : CNY/USD
         */

        private String ststc_clbr;
        /**
         * Rows of this group; stays null if the key is absent from the response.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public String getStstc_clbr() {
            return ststc_clbr;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setStstc_clbr(String ststc_clbr) {
            this.ststc_clbr = ststc_clbr;
        }

        /**
         * One row. Rate and point values are strings, so their sign and digits are kept exactly as
         * received, and any arithmetic on them needs an explicit parse.
         */
        public static class DataBean {
            /**
             * all_prc_rate : 6.8046
             * cny_rate : 6.8046
             * intrfc_item_ordr : 111111
             * mrty_dt : 20190621
             * prd : 3M
             * swap_pnt : 129
             * swap_pnt_dvtn : 0
             * usd_intrst_rate : 2.5738747210184044
             * intrst_rt_dvtn : 0
             * days : -10000
             * impld_intrst_rt : 5.828332243009328
             * impld_swap_pnt : 129
             */

            private String all_prc_rate;
            private String cny_rate;
            /**
             * An int here but a String in CalculatorRequest.DataBean, so passing a value between
             * the two needs a conversion, e.g. Integer.parseInt("111111") gives 111111.
             */
            private int intrfc_item_ordr;
            private String mrty_dt;
            private String prd;
            private String swap_pnt;
            private String swap_pnt_dvtn;
            private String usd_intrst_rate;
            private String intrst_rt_dvtn;
            /**
             * Starts at -10000, the same value as in the sample, not at 0. A mapper that builds
             * the object through the implicit no-argument constructor and finds no days key leaves
             * -10000 in place, so a 0 read here came from the data or from setDays.
             */
            private int days = -10000;
            private String impld_intrst_rt;
            private String impld_swap_pnt;

            public String getAll_prc_rate() {
                return all_prc_rate;
            }

            public String getCny_rate() {
                return cny_rate;
            }

            public int getDays() {
                return days;
            }

            public String getImpld_intrst_rt() {
                return impld_intrst_rt;
            }

            public String getImpld_swap_pnt() {
                return impld_swap_pnt;
            }

            public int getIntrfc_item_ordr() {
                return intrfc_item_ordr;
            }

            public String getIntrst_rt_dvtn() {
                return intrst_rt_dvtn;
            }

            public String getMrty_dt() {
                return mrty_dt;
            }

            public String getPrd() {
                return prd;
            }

            public String getSwap_pnt() {
                return swap_pnt;
            }

            public String getSwap_pnt_dvtn() {
                return swap_pnt_dvtn;
            }

            public String getUsd_intrst_rate() {
                return usd_intrst_rate;
            }

            public void setAll_prc_rate(String all_prc_rate) {
                this.all_prc_rate = all_prc_rate;
            }

            public void setCny_rate(String cny_rate) {
                this.cny_rate = cny_rate;
            }

            /**
             * Overwrites the -10000 starting value; any int is accepted.
             */
            public void setDays(int days) {
                this.days = days;
            }

            public void setImpld_intrst_rt(String impld_intrst_rt) {
                this.impld_intrst_rt = impld_intrst_rt;
            }

            public void setImpld_swap_pnt(String impld_swap_pnt) {
                this.impld_swap_pnt = impld_swap_pnt;
            }

            public void setIntrfc_item_ordr(int intrfc_item_ordr) {
                this.intrfc_item_ordr = intrfc_item_ordr;
            }

            public void setIntrst_rt_dvtn(String  intrst_rt_dvtn) {
                this.intrst_rt_dvtn = intrst_rt_dvtn;
            }

            public void setMrty_dt(String mrty_dt) {
                this.mrty_dt = mrty_dt;
            }

            public void setPrd(String prd) {
                this.prd = prd;
            }

            public void setSwap_pnt(String swap_pnt) {
                this.swap_pnt = swap_pnt;
            }

            public void setSwap_pnt_dvtn(String swap_pnt_dvtn) {
                this.swap_pnt_dvtn = swap_pnt_dvtn;
            }

            public void setUsd_intrst_rate(String usd_intrst_rate) {
                this.usd_intrst_rate = usd_intrst_rate;
            }
        }
    }
}
