/*
 * Mutable holder for one calendar day entry: its Calendar, a checked flag, a week label and a
 * today flag, each read and written through plain accessors.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.util.Calendar;

public final class NewCouponDate {
    private Calendar calendar;

    private boolean checked;

    /**
     * week starts as an empty string rather than null, while calendar starts null until
     * setCalendar is called and both flags start false.
     */
    private String week = "";

    private boolean isToday;

    public final Calendar getCalendar() {
        return this.calendar;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final String getWeek() {
        return this.week;
    }

    public final boolean isToday() {
        return this.isToday;
    }

    public final void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setToday(boolean isToday) {
        this.isToday = isToday;
    }

    public final void setWeek(String week) {
        this.week = week;
    }
}
