/*
 * A BaseResponse that adds two string fields, isHoliday and tradeDate, with plain accessors; its
 * toString prints only these two fields and nothing held by BaseResponse.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class TradeDateResponse extends BaseResponse implements Serializable {

    /**
     * isHoliday : 1
     * tradeDate : 20170308
     */

    private String isHoliday;
    /**
     * Kept as a string, so comparing or sorting trade dates means parsing it first.
     */
    private String tradeDate;

    public String getIsHoliday() {
        return isHoliday;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setIsHoliday(String isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    @Override
    public String toString() {
        return "TradeDateResponse{" +
                "isHoliday='" + this.isHoliday + '\'' +
                ", tradeDate='" + this.tradeDate + '\'' +
                '}';
    }
}
