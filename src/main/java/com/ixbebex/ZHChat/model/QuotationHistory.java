/*
 * Holds a list of quotes, each with ask and bid rates and a timestamp. All three are kept as
 * strings, so callers parse them before any arithmetic.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class QuotationHistory extends BaseResponse{

    private List<Quotation> data;

    public List<Quotation> getData() {
        return data;
    }

    public void setData(List<Quotation> data) {
        this.data = data;
    }

    /**
     * Being static and Serializable, a Quotation can be built without an outer instance and passed
     * through Java serialization. With no serialVersionUID declared, the runtime derives one from
     * the class shape.
     */
    public static class Quotation implements Serializable{

        private String ask_rate; //卖价
        private String bid_rate; //买价
        private String timestamp;

        public String getAsk_rate() {
            return ask_rate;
        }

        public String getBid_rate() {
            return bid_rate;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAsk_rate(String ask_rate) {
            this.ask_rate = ask_rate;
        }

        public void setBid_rate(String bid_rate) {
            this.bid_rate = bid_rate;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
