/*
 * Carries one row of dataTm, prd, prc and prcChngPnt, all as strings with no parsing, so any
 * numeric use is left to the caller.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class USDCirorResponse {
    private String dataTm;
    private String prd;
    private String prc;
    private String prcChngPnt;

    public String getDataTm() {
        return dataTm;
    }

    public String getPrc() {
        return prc;
    }

    public String getPrcChngPnt() {
        return prcChngPnt;
    }

    public String getPrd() {
        return prd;
    }

    public void setDataTm(String dataTm) {
        this.dataTm = dataTm;
    }

    public void setPrc(String prc) {
        this.prc = prc;
    }

    public void setPrcChngPnt(String prcChngPnt) {
        this.prcChngPnt = prcChngPnt;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    @Override
    public String toString() {
        // Each field prints in declaration order wrapped in single quotes, so a null field appears
        // as 'null'.
        return "USDCirorResponse{" +
                "dataTm='" + dataTm + '\'' +
                ", prd='" + prd + '\'' +
                ", prc='" + prc + '\'' +
                ", prcChngPnt='" + prcChngPnt + '\'' +
                '}';
    }
}
