/*
 * Holds a price-quote response: one PriceData result plus a total_count, on top of what
 * BaseResponse provides. PriceData describes quotes for a market, currency and receiver and
 * carries any error lines. Each QuoteData pairs a volatility type with an untyped content list.
 * PriceData and QuoteData implement Serializable, so they can be written with Java serialization.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPriceData extends BaseResponse{

    private PriceData result;
    /**
     * A count reported next to the result; nothing here derives it from the quote list or checks
     * it against that list.
     */
    private int total_count;
    public static class PriceData implements Serializable {

        private String ccy_cd;//币种
        private String send_time;//最后更新时间
        private String market_name;//金融市场
        private String receiver_instn_cn_shrt_nm;//接收用户
        private String receiver_name;//接收人
        /**
         * Kept as a string rather than a boolean, so callers compare it as text.
         */
        private String issyncmarket; //是否同步市场
        private String isOwnerAll;
        private List<QuoteData> quote;//竞价信息
        private List<String> error_line;//错误信息

        public String getCcy_cd() {
            return ccy_cd;
        }

        public List<String> getError_line() {
            return error_line;
        }

        public String getIsOwnerAll() {
            return isOwnerAll;
        }

        public String getIssyncmarket() {
            return issyncmarket;
        }

        public String getMarket_name() {
            return market_name;
        }

        public List<QuoteData> getQuote() {
            return quote;
        }

        public String getReceiver_instn_cn_shrt_nm() {
            return receiver_instn_cn_shrt_nm;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setCcy_cd(String ccy_cd) {
            this.ccy_cd = ccy_cd;
        }

        public void setError_line(List<String> error_line) {
            this.error_line = error_line;
        }

        public void setIsOwnerAll(String isOwnerAll) {
            this.isOwnerAll = isOwnerAll;
        }

        public void setIssyncmarket(String issyncmarket) {
            this.issyncmarket = issyncmarket;
        }

        public void setMarket_name(String market_name) {
            this.market_name = market_name;
        }

        public void setQuote(List<QuoteData> quote) {
            this.quote = quote;
        }

        public void setReceiver_instn_cn_shrt_nm(String receiver_instn_cn_shrt_nm) {
            this.receiver_instn_cn_shrt_nm = receiver_instn_cn_shrt_nm;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }
        
        public static class QuoteData implements Serializable{


            private String vltlty_tp;//波动类型

            /**
             * A raw ArrayList with no element type, so its items are whatever the parser produced
             * and need a cast or type check when read. Java serialization of a QuoteData succeeds
             * only if those items are serializable too.
             */
            private ArrayList content ;

            public ArrayList getContent() {
                return content;
            }

            public String getVltlty_tp() {
                return vltlty_tp;
            }

            public void setContent(ArrayList content) {
                this.content = content;
            }

            public void setVltlty_tp(String vltlty_tp) {
                this.vltlty_tp = vltlty_tp;
            }
        }

    }
    public PriceData getResult() {
        return result;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setResult(PriceData result) {
        this.result = result;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
