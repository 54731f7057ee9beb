/*
 * Carries one row made of dataTm, a ccyPairCd with its ccyPairCdNm, and the refPrcVl and refPrcPnt
 * values, all stored as strings with no parsing or checks.
 */
package com.ixbebex.ZHChat.model.benchmarket;

public class RMBCentralParityModel {
    private String dataTm;
    private String ccyPairCd;
    private String refPrcVl;
    private String refPrcPnt;
    private String ccyPairCdNm;

    public String getCcyPairCd() {
        return ccyPairCd;
    }

    public String getCcyPairCdNm() {
        return ccyPairCdNm;
    }

    public String getDataTm() {
        return dataTm;
    }

    public String getRefPrcPnt() {
        return refPrcPnt;
    }

    public String getRefPrcVl() {
        return refPrcVl;
    }

    public void setCcyPairCd(String ccyPairCd) {
        this.ccyPairCd = ccyPairCd;
    }

    public void setCcyPairCdNm(String ccyPairCdNm) {
        this.ccyPairCdNm = ccyPairCdNm;
    }

    public void setDataTm(String dataTm) {
        this.dataTm = dataTm;
    }

    public void setRefPrcPnt(String refPrcPnt) {
        this.refPrcPnt = refPrcPnt;
    }

    public void setRefPrcVl(String refPrcVl) {
        this.refPrcVl = refPrcVl;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each wrapped in single quotes, so a null field shows
        // as 'null' and cannot be told apart from the text "null".
        return "RMBCentralParityModel{" +
                "dataTm='" + dataTm + '\'' +
                ", ccyPairCd='" + ccyPairCd + '\'' +
                ", refPrcVl='" + refPrcVl + '\'' +
                ", refPrcPnt='" + refPrcPnt + '\'' +
                ", ccyPairCdNm='" + ccyPairCdNm + '\'' +
                '}';
    }


}
