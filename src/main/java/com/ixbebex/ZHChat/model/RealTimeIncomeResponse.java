/*
 * Models a real-time income response: a market time string plus four curve lists. avgCurve,
 * buyCurve and sellCurve hold CureveBean entries, and prdCurve holds CureveListBean rows with buy
 * and sell values per period. CureveBean implements LinePointConvertible, so each entry can turn
 * itself into a LabelPoint for the graph code, labelled with its bndsRsdlTerm. All values arrive
 * as strings; the only conversion is the float parse of offerRate in toLinePoint.
 */
package com.ixbebex.ZHChat.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.base.LinePointConvertible;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.List;

public class RealTimeIncomeResponse {


    /**
     * avgCurve : [{"bndsRsdlTerm":"string","curveNm":"string","fxdPrd":"string","offerRate":"string"}]
     * buyCurve : [{"bndsRsdlTerm":"string","curveNm":"string","fxdPrd":"string","offerRate":"string"}]
     * mktTm : string
     * prdCurve : [{"bndsRsdlTerm":"string","buy":"string","fxdPrd":"string","sell":"string"}]
     * sellCurve : [{"bndsRsdlTerm":"string","curveNm":"string","fxdPrd":"string","offerRate":"string"}]
     */

    private String mktTm;
    private List<CureveBean> avgCurve;
    private List<CureveBean> buyCurve;
    private List<CureveListBean> prdCurve;
    private List<CureveBean> sellCurve;

    public List<CureveBean> getAvgCurve() {
        return avgCurve;
    }

    public List<CureveBean> getBuyCurve() {
        return buyCurve;
    }

    public String getMktTm() {
        return mktTm;
    }

    public List<CureveListBean> getPrdCurve() {
        return prdCurve;
    }

    public List<CureveBean> getSellCurve() {
        return sellCurve;
    }

    public void setAvgCurve(List<CureveBean> avgCurve) {
        this.avgCurve = avgCurve;
    }

    public void setBuyCurve(List<CureveBean> buyCurve) {
        this.buyCurve = buyCurve;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setPrdCurve(List<CureveListBean> prdCurve) {
        this.prdCurve = prdCurve;
    }

    public void setSellCurve(List<CureveBean> sellCurve) {
        this.sellCurve = sellCurve;
    }

    /**
     * Static nested bean for prdCurve rows, holding fxdPrd, bndsRsdlTerm, sell and buy as strings.
     * Because it is static, it can be created without an enclosing response.
     */
    public static class CureveListBean {

        private String fxdPrd;
        private String bndsRsdlTerm;
        private String sell;
        private String buy;

        public String getBndsRsdlTerm() {
            return bndsRsdlTerm;
        }

        public String getBuy() {
            return buy;
        }

        public String getFxdPrd() {
            return fxdPrd;
        }

        public String getSell() {
            return sell;
        }

        public void setBndsRsdlTerm(String bndsRsdlTerm) {
            this.bndsRsdlTerm = bndsRsdlTerm;
        }

        public void setBuy(String buy) {
            this.buy = buy;
        }

        public void setFxdPrd(String fxdPrd) {
            this.fxdPrd = fxdPrd;
        }

        public void setSell(String sell) {
            this.sell = sell;
        }

        @Override
        public String toString() {
            return "CureveListBean{" +
                    "fxdPrd='" + fxdPrd + '\'' +
                    ", bndsRsdlTerm='" + bndsRsdlTerm + '\'' +
                    ", sell='" + sell + '\'' +
                    ", buy='" + buy + '\'' +
                    '}';
        }
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing RealTimeIncomeResponse.
     * Code outside must create it through a response instance, as in response.new CureveBean().
     */
    public class CureveBean implements LinePointConvertible {
        /**
         * bndsRsdlTerm : string
         * curveNm : string
         * fxdPrd : string
         * offerRate : string
         */

        private String fxdPrd;
        private String bndsRsdlTerm;
        private String curveNm;
        private String offerRate;


        public String getBndsRsdlTerm() {
            return bndsRsdlTerm;
        }

        public String getCurveNm() {
            return curveNm;
        }

        public String getFxdPrd() {
            return fxdPrd;
        }

        public String getOfferRate() {
            return offerRate;
        }

        public void setBndsRsdlTerm(String bndsRsdlTerm) {
            this.bndsRsdlTerm = bndsRsdlTerm;
        }

        public void setCurveNm(String curveNm) {
            this.curveNm = curveNm;
        }

        public void setFxdPrd(String fxdPrd) {
            this.fxdPrd = fxdPrd;
        }

        public void setOfferRate(String offerRate) {
            this.offerRate = offerRate;
        }

        /**
         * Builds the chart point from this entry: fxdPrd and offerRate are passed as text,
         * offerRate is also parsed with Float.parseFloat, and bndsRsdlTerm becomes the label. A
         * null offerRate throws NullPointerException and a non-numeric one such as "n/a" throws
         * NumberFormatException, so callers need numeric rates. For offerRate "2.35", the point's
         * float value is 2.35f.
         */
        @Override
        public LabelPoint toLinePoint() {
            // The fourth argument is -1000 when StringUtils.isEmptyText judges fxdPrd empty and 0
            // otherwise, so an entry without fxdPrd still becomes a point but with that other
            // value. Each call also passes a fresh PointF.
            LabelPoint lp = new LabelPoint(fxdPrd, offerRate, Float.parseFloat(offerRate), StringUtils.isEmptyText(fxdPrd) ? -1000 : 0, new PointF());
            lp.setLabel(bndsRsdlTerm);
            return lp;

        }

        @Override
        public String toString() {
            return "CureveBean{" +
                    "fxdPrd='" + fxdPrd + '\'' +
                    ", bndsRsdlTerm='" + bndsRsdlTerm + '\'' +
                    ", curveNm='" + curveNm + '\'' +
                    ", offerRate='" + offerRate + '\'' +
                    '}';
        }
    }
}
