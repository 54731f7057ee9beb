/*
 * Extends BaseResponse3 with a records object of type SDDSIRRecodes, which groups a benchRate list
 * and a govRate list of SDDSInterestRateModel rows under one issue_dt and one rlsTm. The row model
 * has its own issue_dt and rlsTm fields as well, and nothing here copies the group values into the
 * rows.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class SDDSIRRequest extends BaseResponse3 {

    /**
     * Null until setRecords is called, so a chain such as getRecords().getBenchRate() needs a null
     * check at both levels.
     */
    private SDDSIRRecodes records;

    public SDDSIRRecodes getRecords() {
        return records;
    }

    public void setRecords(SDDSIRRecodes records) {
        this.records = records;
    }

    public static class SDDSIRRecodes {
        /**
         * Package-private, like govRate, so classes in this package can read or replace both lists
         * without the setters.
         */
        List<SDDSInterestRateModel> benchRate;
        List<SDDSInterestRateModel> govRate;
        private String issue_dt;
        private String rlsTm;

        public List<SDDSInterestRateModel> getBenchRate() {
            return benchRate;
        }

        public List<SDDSInterestRateModel> getGovRate() {
            return govRate;
        }

        public String getIssue_dt() {
            return issue_dt;
        }

        public String getRlsTm() {
            return rlsTm;
        }

        public void setBenchRate(List<SDDSInterestRateModel> benchRate) {
            this.benchRate = benchRate;
        }

        public void setGovRate(List<SDDSInterestRateModel> govRate) {
            this.govRate = govRate;
        }

        public void setIssue_dt(String issue_dt) {
            this.issue_dt = issue_dt;
        }

        public void setRlsTm(String rlsTm) {
            this.rlsTm = rlsTm;
        }

        @Override
        public String toString() {
            return "SDDSIRRecodes{" +
                    "benchRate=" + benchRate +
                    ", govRate=" + govRate +
                    ", issue_dt='" + issue_dt + '\'' +
                    ", rlsTm='" + rlsTm + '\'' +
                    '}';
        }
    }

}
