/*
 * Bundles quotation rows, closing rows, a curveType, and single time and fixAndClose strings next
 * to timeList and fixAndCloseList into one object. The row types come from
 * InterestRateSwapQutationRespnse.QutationBean and InterestRateSwapClosingRespnse.ClosingBean
 * rather than being declared here. Each field stands alone: setting one list or string never
 * updates another, and no code here ties time to timeList or fixAndClose to fixAndCloseList.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import java.util.List;

public class InterestRateSwapResponse {
    private String mktTm;
    private String curveType;
    private String time;
    private String fixAndClose;
    /**
     * These three lists have package-private access, unlike the other fields, so code in
     * com.ixbebex.ZHChat.model.benchmarket can read or replace them without the accessors.
     */
    List<InterestRateSwapQutationRespnse.QutationBean> crvFR007;
    List<InterestRateSwapQutationRespnse.QutationBean> crvShibor3M;
    List<InterestRateSwapClosingRespnse.ClosingBean> crvFixAndClose;
    /**
     * Null until set; the setter stores the given reference, so the caller's later edits to the
     * list show through.
     */
    private List<String> timeList;
    private List<String> fixAndCloseList;

    public List<InterestRateSwapQutationRespnse.QutationBean> getCrvFR007() {
        return crvFR007;
    }

    public List<InterestRateSwapClosingRespnse.ClosingBean> getCrvFixAndClose() {
        return crvFixAndClose;
    }

    public List<InterestRateSwapQutationRespnse.QutationBean> getCrvShibor3M() {
        return crvShibor3M;
    }

    public String getCurveType() {
        return curveType;
    }

    public String getFixAndClose() {
        return fixAndClose;
    }

    public List<String> getFixAndCloseList() {
        return fixAndCloseList;
    }

    public String getMktTm() {
        return mktTm;
    }

    public String getTime() {
        return time;
    }

    public List<String> getTimeList() {
        return timeList;
    }

    public void setCrvFR007(List<InterestRateSwapQutationRespnse.QutationBean> crvFR007) {
        this.crvFR007 = crvFR007;
    }

    public void setCrvFixAndClose(List<InterestRateSwapClosingRespnse.ClosingBean> crvFixAndClose) {
        this.crvFixAndClose = crvFixAndClose;
    }

    public void setCrvShibor3M(List<InterestRateSwapQutationRespnse.QutationBean> crvShibor3M) {
        this.crvShibor3M = crvShibor3M;
    }

    public void setCurveType(String curveType) {
        this.curveType = curveType;
    }

    public void setFixAndClose(String fixAndClose) {
        this.fixAndClose = fixAndClose;
    }

    public void setFixAndCloseList(List<String> fixAndCloseList) {
        this.fixAndCloseList = fixAndCloseList;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    @Override
    public String toString() {
        // timeList and fixAndCloseList are wrapped in single quotes like the string fields, so
        // their printed form looks like '[a, b]'.
        return "InterestRateSwapResponse{" +
                "mktTm='" + mktTm + '\'' +
                ", curveType='" + curveType + '\'' +
                ", timeList='" + timeList + '\'' +
                ", time='" + time + '\'' +
                ", fixAndCloseList='" + fixAndCloseList + '\'' +
                ", fixAndClose='" + fixAndClose + '\'' +
                ", crvFR007=" + crvFR007 +
                ", crvShibor3M=" + crvShibor3M +
                ", crvFixAndClose=" + crvFixAndClose +
                '}';
    }
}
