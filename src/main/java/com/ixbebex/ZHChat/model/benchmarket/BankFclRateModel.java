/*
 * Holds rates by term for one snapshot: mktTm stamps it, list carries the current day's
 * TodayBFRModel rows, and hisList carries earlier days. Each earlier day is a HistoryBFRModel with
 * its own mktTime and its own list of the same TodayBFRModel rows, so one row type serves both
 * views. Terms and rates are kept as text, so nothing here parses, rounds or formats them.
 * toString nests the toString of every row and every day.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import java.util.List;

/**
 * 同业存款
 */

public class BankFclRateModel {
    private String mktTm;
    //当天
    private List<TodayBFRModel> list;
    //历史
    private List<HistoryBFRModel> hisList;

    /**
     * Declared non-static, so each instance is bound to an enclosing BankFclRateModel object and
     * cannot be created without one; its rows reuse TodayBFRModel rather than a type of their own.
     */
    public class HistoryBFRModel {
        private String mktTime;
        private List<TodayBFRModel> list;

        public List<TodayBFRModel> getList() {
            return list;
        }

        public String getMktTime() {
            return mktTime;
        }

        public void setList(List<TodayBFRModel> list) {
            this.list = list;
        }

        public void setMktTime(String mktTime) {
            this.mktTime = mktTime;
        }

        @Override
        public String toString() {
            return "HistoryBFRModel{" +
                    "mktTm='" + mktTime + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Static, so a row can be created on its own, without any outer instance.
     */
    public static class TodayBFRModel {
        /**
         * 期限
         */
        private String prd;
        /**
         * 收盘利率
         */
        private String wghtdAvgPrc;

        public String getPrd() {
            return prd;
        }

        public String getWghtdAvgPrc() {
            return wghtdAvgPrc;
        }

        public void setPrd(String prd) {
            this.prd = prd;
        }

        public void setWghtdAvgPrc(String wghtdAvgPrc) {
            this.wghtdAvgPrc = wghtdAvgPrc;
        }

        @Override
        public String toString() {
            return "TodayBFRModel{" +
                    "prd='" + prd + '\'' +
                    ", wghtdAvgPrc='" + wghtdAvgPrc + '\'' +
                    '}';
        }
    }

    public List<HistoryBFRModel> getHisList() {
        return hisList;
    }

    public List<TodayBFRModel> getList() {
        return list;
    }

    public String getMktTm() {
        return mktTm;
    }

    public void setHisList(List<HistoryBFRModel> hisList) {
        this.hisList = hisList;
    }

    public void setList(List<TodayBFRModel> list) {
        this.list = list;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    @Override
    public String toString() {
        return "BankFclRateModel{" +
                "mktTm='" + mktTm + '\'' +
                ", list=" + list +
                ", hisList=" + hisList +
                '}';
    }

}
