/*
 * A mutable holder pairing a chosen Calendar date with a list of selected day numbers. Both fields
 * start null, and the getter returns the stored list itself.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.calendar;

import java.util.Calendar;
import java.util.List;

public final class CalendarSelection {

    private Calendar date; // 日历选择日期

    private List<Integer> selectedDays;

    public CalendarSelection() {

    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public List<Integer> getSelectedDays() {
        return selectedDays;
    }

    public void setSelectedDays(List<Integer> selectedDays) {
        this.selectedDays = selectedDays;
    }
}
