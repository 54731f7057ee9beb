/*
 * Carries one currency's holiday entry: its code, a holiday type that is mapped to a label, and a
 * sort key that sets the natural ordering through compareTo. The icon getters resolve the code
 * through TradeHolidayCCyEnum.
 */
package com.ixbebex.ZHChat.model.tradeholiday;

/**
 * description ： 交易日历帮助类
 */

public class TradeHolidayHelpBean implements Comparable<TradeHolidayHelpBean>{
    private String ccy;
    private int holidayType;
    private int sort;

    public String getCcy() {
        return ccy;
    }

    public int getCoinIcon() {
        // ccy must be a code known to TradeHolidayCCyEnum. Otherwise the lookup yields null and
        // this call throws NullPointerException, and getSmallCoinIcon behaves the same way.
        return TradeHolidayCCyEnum.getEnumByCCY(ccy).getFlag();
    }

    public String getHolidayString(){
        // Type 2 joins both labels, and any type outside 0 to 2 yields an empty string.
        switch (holidayType){
            case 0: return "法定假日";
            case 1: return "周末假日";
            case 2: return "法定假日、周末假日";
            default: return "";
        }
    }

    public int getHolidayType() {
        return holidayType;
    }

    public int getSmallCoinIcon() {
        return TradeHolidayCCyEnum.getEnumByCCY(ccy).getSmallFlag();
    }

    public int getSort() {
        return sort;
    }


    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public void setHolidayType(int holidayType) {
        this.holidayType = holidayType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    public TradeHolidayHelpBean(String ccy) {
        this.ccy = ccy;
    }

    public TradeHolidayHelpBean() {
    }


    @Override
    public int compareTo(TradeHolidayHelpBean o) {
        // Sorts ascending by sort, for example 10 against 20 gives -10. The sign is only right
        // while the difference fits in an int.
        return sort - o.getSort();
    }
}
