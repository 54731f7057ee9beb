/*
 * Holds one snapshot made of two lists of quotation rows and a mktTm string; each row is described
 * by the nested QutationBean type. Every value is kept as text, rates included, so any numeric use
 * needs parsing by the caller. InterestRateSwapResponse reuses QutationBean for its own crvFR007
 * and crvShibor3M lists, so a change to the nested class affects both types.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import java.util.List;

public class InterestRateSwapQutationRespnse {
    /**
     * Null until setCrvFR007 is called; the setter keeps the caller's list reference, so later
     * edits to that list show here.
     */
    private List<QutationBean> crvFR007;
    private List<QutationBean> crvShibor3M;
    private String mktTm;

    public List<QutationBean> getCrvFR007() {
        return crvFR007;
    }

    public List<QutationBean> getCrvShibor3M() {
        return crvShibor3M;
    }

    public String getMktTm() {
        return mktTm;
    }

    public void setCrvFR007(List<QutationBean> crvFR007) {
        this.crvFR007 = crvFR007;
    }

    public void setCrvShibor3M(List<QutationBean> crvShibor3M) {
        this.crvShibor3M = crvShibor3M;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    @Override
    public String toString() {
        return "InterestRateSwapQutationRespnse{" +
                "mktTm='" + mktTm + '\'' +
                ", crvFR007=" + crvFR007 +
                ", crvShibor3M=" + crvShibor3M +
                '}';
    }

    /**
     * Static nested, so rows can be created without an outer instance; all five fields are
     * strings, the three rates included, and no conversion or range check is done.
     */
    public static class QutationBean {
        private String avgRate;
        private String buyRate;
        private String crvName;
        private String prd;
        private String sellRate;

        public String getAvgRate() {
            return avgRate;
        }

        public String getBuyRate() {
            return buyRate;
        }

        public String getCrvName() {
            return crvName;
        }

        public String getPrd() {
            return prd;
        }

        public String getSellRate() {
            return sellRate;
        }

        public void setAvgRate(String avgRate) {
            this.avgRate = avgRate;
        }

        public void setBuyRate(String buyRate) {
            this.buyRate = buyRate;
        }

        public void setCrvName(String crvName) {
            this.crvName = crvName;
        }

        public void setPrd(String prd) {
            this.prd = prd;
        }

        public void setSellRate(String sellRate) {
            this.sellRate = sellRate;
        }

        @Override
        public String toString() {
            // Prints crvName and prd first, then the rates in sell, average, buy order, which
            // differs from the order the fields are declared in.
            return "QutationBean{" +
                    "crvName='" + crvName + '\'' +
                    ", prd='" + prd + '\'' +
                    ", sellRate='" + sellRate + '\'' +
                    ", avgRate='" + avgRate + '\'' +
                    ", buyRate='" + buyRate + '\'' +
                    '}';
        }
    }
}
