/*
 * Closing table: mktTm dates it, and crvFixAndClose holds ClosingBean rows, each tagged with
 * crvName and prd. fixAndClose and fixAndCloseList are a single string and a list of strings kept
 * beside the rows. Nothing here ties fixAndClose to fixAndCloseList or groups crvFixAndClose by
 * crvName, so any filtering by curve happens in the callers.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import java.util.List;

/**
 * 人民币利率互换收盘表
 */

public class InterestRateSwapClosingRespnse {
    /**
     * 更新日期
     */
    private String mktTm;
    /**
     * fixAndClose and fixAndCloseList are independent fields, so setting one leaves the other as
     * it was.
     */
    private String fixAndClose;
    private List<String> fixAndCloseList;
    /**
     * 收盘曲线
     */
    private List<ClosingBean> crvFixAndClose;

    public List<ClosingBean> getCrvFixAndClose() {
        return crvFixAndClose;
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

    public void setCrvFixAndClose(List<ClosingBean> crvFixAndClose) {
        this.crvFixAndClose = crvFixAndClose;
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

    /**
     * Static, so a row can exist without an outer instance. Its five values are text, and
     * sellRate, buyRate and avgRate are not checked against each other.
     */
    public static class ClosingBean {
        /**
         * 收盘曲线
         */
        private String crvName;
        /**
         * 期限
         */
        private String prd;
        /**
         * 卖价
         */
        private String sellRate;
        /**
         * 买价
         */
        private String buyRate;
        /**
         * 成交价
         */
        private String avgRate;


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
            return "ClosingBean{" +
                    "crvName='" + crvName + '\'' +
                    ", prd='" + prd + '\'' +
                    ", sellRate='" + sellRate + '\'' +
                    ", buyRate='" + buyRate + '\'' +
                    ", avgRate='" + avgRate + '\'' +
                    '}';
        }
    }

    /**
     * Wraps fixAndCloseList in single quotes as if it were a string and prints it before
     * fixAndClose, which is the reverse of their declaration order.
     */
    @Override
    public String toString() {
        return "InterestRateSwapClosingRespnse{" +
                "mktTm='" + mktTm + '\'' +
                ", fixAndCloseList='" + fixAndCloseList + '\'' +
                ", fixAndClose='" + fixAndClose + '\'' +
                ", crvFixAndClose=" + crvFixAndClose +
                '}';
    }
}
