/*
 * Carries one interest-rate row: issue_dt and rlsTm, a refRateNm, an intRt, and separate benchRate
 * and govRate strings. Nothing links the fields, so any of them may be null in a given row.
 * SDDSIRRequest.SDDSIRRecodes keeps these rows in its benchRate and govRate lists.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class SDDSInterestRateModel {
    private String issue_dt;
    private String rlsTm;
    private String benchRate;
    private String refRateNm;
    private String intRt;
    private String govRate;

    public String getBenchRate() {
        return benchRate;
    }

    public String getGovRate() {
        return govRate;
    }

    public String getIntRt() {
        return intRt;
    }

    public String getIssue_dt() {
        return issue_dt;
    }

    public String getRefRateNm() {
        return refRateNm;
    }

    public String getRlsTm() {
        return rlsTm;
    }

    public void setBenchRate(String benchRate) {
        this.benchRate = benchRate;
    }

    public void setGovRate(String govRate) {
        this.govRate = govRate;
    }

    public void setIntRt(String intRt) {
        this.intRt = intRt;
    }

    public void setIssue_dt(String issue_dt) {
        this.issue_dt = issue_dt;
    }

    public void setRefRateNm(String refRateNm) {
        this.refRateNm = refRateNm;
    }

    public void setRlsTm(String rlsTm) {
        this.rlsTm = rlsTm;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order with quotes, so a null field prints as 'null'
        // rather than being skipped.
        return "SDDSInterestRateModel{" +
                "issue_dt='" + issue_dt + '\'' +
                ", rlsTm='" + rlsTm + '\'' +
                ", benchRate='" + benchRate + '\'' +
                ", refRateNm='" + refRateNm + '\'' +
                ", intRt='" + intRt + '\'' +
                ", govRate='" + govRate + '\'' +
                '}';
    }
}
