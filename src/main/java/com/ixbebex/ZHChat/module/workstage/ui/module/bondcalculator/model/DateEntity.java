package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model;

/**
 * One day of the calculator calendar.
 */
public class DateEntity {
    private String holidayType;

    public String getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(String holidayType) {
        this.holidayType = holidayType;
    }

    public String date;
    public long million;
    public int weekNum;
    public String day;
    public String weekName;
    public boolean isToday;
}
