/*
 * Holds the calendar screen's date state. The constructor fixes "today" at local midnight and
 * derives a two-year range, from the start of today's year to the last millisecond of the
 * following year, then selects today. setSelectedTime clamps later selections into that range and
 * caches the selection's year, month, day and weekday. All values are fixed at construction, so
 * the object does not follow the clock afterwards.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.Calendar;
import java.util.Date;

public class CalendarDateState {
    /**
     * For a now in year Y, rangeStart is 00:00 on the first day of Y, rangeEnd is 23:59:59.999 on
     * the last day of Y+1, and rangeEndDayStart is 00:00 on that last day.
     */
    public CalendarDateState(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(now));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        todayMillis = calendar.getTimeInMillis();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DATE);

        rangeStart = CalendarUtils.getYearStart(todayMillis);

        // getLastDayOfPrevYearEnd reads only the year of its argument, so moving the calendar into
        // Y+1 is what places rangeEnd at the end of that year.
        calendar.set(Calendar.YEAR, todayYear+1);
        rangeEnd = CalendarUtils.getLastDayOfPrevYearEnd(calendar.getTimeInMillis());
        rangeEndDayStart = CalendarUtils.getStartOfDay(rangeEnd);
        // This must come after both bounds are set, or the clamp would compare against zero.
        setSelectedTime(todayMillis);
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public int getTodayYear() {
        return todayYear;
    }

    /**
     * Calendar's zero-based month, so January is 0.
     */
    public int getCurrentMonth() {
        return todayMonth;
    }

    public long getRangeEndDayStart() {
        return rangeEndDayStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    private String tag = CalendarDateState.class.getSimpleName();

    private long todayMillis;
    private int todayYear;
    private int todayMonth;
    private int todayDay;


    private long selectedTime;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private long rangeStart;
    private long rangeEnd;
    private long rangeEndDayStart;

    public int getSelectedDay() {
        return selectedDay;
    }

    /**
     * Calendar numbering, from 1 for Sunday to 7 for Saturday.
     */
    public int getSelectedWeekDay() {
        return selectedWeekDay;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    private int selectedWeekDay;

    public long getTodayMillis() {
        return todayMillis;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    /**
     * The stored time is not truncated to midnight; the derived day fields follow it.
     */
    public void setSelectedTime(long time) {
        // Clamp the selection into the supported range
        if(time > rangeEnd) {
            time = rangeEnd;
        }
        if(time < rangeStart) {
            time = rangeStart;
        }
        selectedTime = time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));

        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth= calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DATE);
        selectedWeekDay = calendar.get(Calendar.DAY_OF_WEEK);

        AppLogger.debugFormat(tag, "currentYear:%d currentMonth:%d currentDay%s",
                todayYear, todayMonth, todayDay);
    }
}
