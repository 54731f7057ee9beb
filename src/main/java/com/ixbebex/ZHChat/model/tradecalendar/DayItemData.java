/*
 * Holds a currency code and an integer holiday type for one calendar day entry, and turns that
 * type into a display label.
 */
package com.ixbebex.ZHChat.model.tradecalendar;

public class DayItemData {
    private String coin;
    private int type;


    public String getCoin() {
        return coin;
    }

    /**
     * Type 1 has its own label; 0 and every other value, negatives included, fall back to the same
     * label as 0.
     */
    public String getHolidayString(){
        switch (type){
            case 0: return "法定假日";
            case 1: return "周末假日";
            default: return "法定假日";
        }
    }

    public int getType() {
        return type;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setType(int type) {
        this.type = type;
    }

}
