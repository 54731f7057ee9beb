/*
 * Row for a bond index: a code, a name, an update time, three index values and three averaged
 * measures, all held as text. Only getAvgCnvxty, getAvgMdfdDrtn and getIndexAvgPvbp treat empty
 * values specially: when LinkTextUtils.isEmptyText reports the stored value empty, they return
 * "--" in its place. The other six getters return the raw field.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import com.ixbebex.ZHChat.utils.LinkTextUtils;

/**
 * 中国货币网 债券指数
 */

public class CFETS_BOCFResponse {

    private String indexCd;
    private String indexNm;
    private String mktDataUpdTm;
    private String allPrcIndexVl;
    private String netPrcIndexVl;
    private String allYldIndexVl;
    private String indexAvgPvbp;
    private String avgMdfdDrtn;
    private String avgCnvxty;

    public String getAllPrcIndexVl() {
        return allPrcIndexVl;
    }

    public String getAllYldIndexVl() {
        return allYldIndexVl;
    }

    /**
     * The swap happens only when the value is read: the field keeps what was stored, so the getter
     * can return "--" while toString still prints the stored value.
     */
    public String getAvgCnvxty() {
        return LinkTextUtils.isEmptyText(avgCnvxty) ? "--" : avgCnvxty;
    }

    public String getAvgMdfdDrtn() {
        return LinkTextUtils.isEmptyText(avgMdfdDrtn) ? "--" : avgMdfdDrtn;
    }

    public String getIndexAvgPvbp() {
        return LinkTextUtils.isEmptyText(indexAvgPvbp) ? "--" : indexAvgPvbp;
    }

    /**
     * Unlike the three measures above, this getter and the other index getters return the stored
     * text as it is, including null.
     */
    public String getIndexCd() {
        return indexCd;
    }

    public String getIndexNm() {
        return indexNm;
    }

    public String getMktDataUpdTm() {
        return mktDataUpdTm;
    }

    public String getNetPrcIndexVl() {
        return netPrcIndexVl;
    }

    public void setAllPrcIndexVl(String allPrcIndexVl) {
        this.allPrcIndexVl = allPrcIndexVl;
    }

    public void setAllYldIndexVl(String allYldIndexVl) {
        this.allYldIndexVl = allYldIndexVl;
    }

    /**
     * Setters store without any check, so the "--" placeholder never reaches the fields
     * themselves.
     */
    public void setAvgCnvxty(String avgCnvxty) {
        this.avgCnvxty = avgCnvxty;
    }

    public void setAvgMdfdDrtn(String avgMdfdDrtn) {
        this.avgMdfdDrtn = avgMdfdDrtn;
    }

    public void setIndexAvgPvbp(String indexAvgPvbp) {
        this.indexAvgPvbp = indexAvgPvbp;
    }

    public void setIndexCd(String indexCd) {
        this.indexCd = indexCd;
    }

    public void setIndexNm(String indexNm) {
        this.indexNm = indexNm;
    }

    public void setMktDataUpdTm(String mktDataUpdTm) {
        this.mktDataUpdTm = mktDataUpdTm;
    }

    public void setNetPrcIndexVl(String netPrcIndexVl) {
        this.netPrcIndexVl = netPrcIndexVl;
    }

    /**
     * Reads the fields directly and so bypasses the "--" substitution done in the three getters.
     */
    @Override
    public String toString() {
        return "CFETS_BOCFResponse{" +
                "indexCd='" + indexCd + '\'' +
                ", indexNm='" + indexNm + '\'' +
                ", mktDataUpdTm='" + mktDataUpdTm + '\'' +
                ", allPrcIndexVl='" + allPrcIndexVl + '\'' +
                ", netPrcIndexVl='" + netPrcIndexVl + '\'' +
                ", allYldIndexVl='" + allYldIndexVl + '\'' +
                ", indexAvgPvbp='" + indexAvgPvbp + '\'' +
                ", avgMdfdDrtn='" + avgMdfdDrtn + '\'' +
                ", avgCnvxty='" + avgCnvxty + '\'' +
                '}';
    }
}
