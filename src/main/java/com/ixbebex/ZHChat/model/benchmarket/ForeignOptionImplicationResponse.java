/*
 * One volatility quote for a currency pair: ccyPairNm and vltltyTp identify it, followed by
 * keyPrdPnt, calcDt, askPrc, midPrc and bidPrc. All seven values are text with plain getters and
 * setters. Nothing checks that midPrc lies between bidPrc and askPrc or equals their average; each
 * value is stored as given and unset ones stay null.
 */
package com.ixbebex.ZHChat.model.benchmarket;

/**
 * 隐含波动率
 */

public class ForeignOptionImplicationResponse {
    /**
     * 货币对
     */
    private String ccyPairNm;
    /**
     * 波动率类型
     */
    private String vltltyTp;
    /**
     * These five fields have no descriptive comments; they are stored and returned unchanged, like
     * the two above.
     */
    private String keyPrdPnt;
    private String calcDt;
    private String askPrc;
    private String midPrc;
    private String bidPrc;

    public String getAskPrc() {
        return askPrc;
    }

    public String getBidPrc() {
        return bidPrc;
    }

    public String getCalcDt() {
        return calcDt;
    }

    public String getCcyPairNm() {
        return ccyPairNm;
    }

    public String getKeyPrdPnt() {
        return keyPrdPnt;
    }

    public String getMidPrc() {
        return midPrc;
    }

    public String getVltltyTp() {
        return vltltyTp;
    }

    public void setAskPrc(String askPrc) {
        this.askPrc = askPrc;
    }

    public void setBidPrc(String bidPrc) {
        this.bidPrc = bidPrc;
    }

    public void setCalcDt(String calcDt) {
        this.calcDt = calcDt;
    }

    public void setCcyPairNm(String ccyPairNm) {
        this.ccyPairNm = ccyPairNm;
    }

    public void setKeyPrdPnt(String keyPrdPnt) {
        this.keyPrdPnt = keyPrdPnt;
    }

    public void setMidPrc(String midPrc) {
        this.midPrc = midPrc;
    }

    public void setVltltyTp(String vltltyTp) {
        this.vltltyTp = vltltyTp;
    }

    /**
     * Follows the declaration order, so askPrc prints before midPrc and bidPrc, and every value is
     * quoted.
     */
    @Override
    public String toString() {
        return "ForeignOptionImplicationResponse{" +
                "ccyPairNm='" + ccyPairNm + '\'' +
                ", vltltyTp='" + vltltyTp + '\'' +
                ", keyPrdPnt='" + keyPrdPnt + '\'' +
                ", calcDt='" + calcDt + '\'' +
                ", askPrc='" + askPrc + '\'' +
                ", midPrc='" + midPrc + '\'' +
                ", bidPrc='" + bidPrc + '\'' +
                '}';
    }
}
