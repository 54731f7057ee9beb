/*
 * Static helpers that turn millisecond timestamps into day, month and year boundaries in the
 * default time zone through java.util.Calendar. Two "trade date" helpers treat the early-morning
 * hours as part of the previous day. Each call builds its own Calendar, so the helpers share no
 * state. CalendarDateState builds its range from getYearStart, getLastDayOfPrevYearEnd and
 * getStartOfDay.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
    /**
     * Keeps today's date from the system clock and replaces its clock time, with milliseconds
     * zeroed.
     */
    public static long getTodayAt(int hour, int minute, int sencond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, sencond);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getYesterdayAt(int hour, int minute, int sencond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // add, unlike roll, crosses into the previous month or year when today is the first day of
        // one.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, sencond);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * From 00:00:00 to 06:45:00 inclusive the result is the start of yesterday; at any other time
     * it is the current instant itself, not a day start. For example, at 05:00 it returns
     * yesterday 00:00, and at 07:00 it returns now.
     */
    public static long getTradeDateMillis() {
        long now = System.currentTimeMillis();
        if (now >= getTodayAt(0, 0, 0) && now <= getTodayAt(6, 45, 0)) {
            return getYesterdayAt(0, 0, 0);
        } else {
            return now;
        }
    }

    /**
     * Same rule as getTradeDateMillis, with the cutoff at 03:30:00.
     */
    public static long getTradeDateMillisEarly() {
        long now = System.currentTimeMillis();
        if (now >= getTodayAt(0, 0, 0) && now <= getTodayAt(3, 30, 0)) {
            return getYesterdayAt(0, 0, 0);
        } else {
            return now;
        }
    }

    public static void logDate(String tag, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // MONTH is zero-based, hence the +1 in the logged value.
        AppLogger.debug(tag, "year:" + calendar.get(Calendar.YEAR) + " month:" + (1 + calendar.get(Calendar.MONTH)) + " day:" + calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static long getStartOfDay(long dateTimestamp) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateTimestamp);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTimeInMillis();
    }

    /**
     * Each timestamp is floored to whole 86,400,000 ms epoch days before subtracting, so the count
     * follows UTC day boundaries. For example, 86,399,999 and 86,400,000 are one millisecond apart
     * yet give 1.
     */
    public static int getDaysBetween(long d1, long d2) {
        return (int) (d2 / (24 * 3600 * 1000) - d1 / (24 * 3600 * 1000));
    }

    public static long getLastDayOfPrevYearEnd(Long value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        int year = calendar.get(Calendar.YEAR);

        // clear() drops every field but the year, so the calendar resolves to the first day of
        // that year at the clock time set next.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        // roll changes DAY_OF_YEAR without touching the year, so stepping back from day 1 wraps to
        // the same year's last day. A value in year Y therefore gives 23:59:59.999 on the last day
        // of Y.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);

        return calendar.getTimeInMillis();
    }

    /**
     * Same steps as getLastDayOfPrevYearEnd but at 00:00:00.000, so it gives the start of the last
     * day of the value's year.
     */
    public static long getLastDayOfPrevYearStart(Long value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        int year = calendar.get(Calendar.YEAR);

        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.roll(Calendar.DAY_OF_YEAR, -1);

        return calendar.getTimeInMillis();
    }

    public static long getYearStart(Long value) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(value);
        date.add(Calendar.YEAR, 0);
        date.add(Calendar.DAY_OF_MONTH, 0);
        date.add(Calendar.MONTH, 0);
        // DAY_OF_YEAR 1 with the clock time zeroed is the first instant of the value's year.
        date.set(Calendar.DAY_OF_YEAR, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTimeInMillis();
    }

    public static long getMonthEnd(Long value) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(value);
        date.add(Calendar.YEAR, 0);
        date.add(Calendar.MONTH, 0);
        // getActualMaximum gives the length of the value's month (28 to 31), so the result is
        // 00:00 on its last day, not that day's final millisecond.
        date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTimeInMillis();
    }

    /**
     * Keeps the date of timestampMillis and replaces its clock time, as getTodayAt does for the
     * current day.
     */
    public static long getDateAt(long timestampMillis, int hour, int minute, int sencond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestampMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, sencond);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
