package com.ixbebex.ZHChat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The date rules the quote charts, filters and chat time labels rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    // DateUtils' shared formatters take the default time zone when the class is first loaded (possibly by
    // another test of the same run), so the expected times are built in that same default zone.
    private static long millis(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void formatsAndParsesTheServerPatterns() {
        long t = millis(2024, 2, 29, 9, 5);
        assertEquals("2024-02-29 09:05:00", DateUtils.formatTime(t, DateUtils.DATE_TIME_PATTERN));
        assertEquals("09:05", DateUtils.formatTime(t, DateUtils.TIME_FORMAT));
        assertEquals(t, DateUtils.parseToMillis("2024/02/29 09:05", "yyyy/MM/dd HH:mm"));
        assertEquals("2024-02-29", DateUtils.formatDate(String.valueOf(t), DateUtils.DATE_PATTERN));
    }

    @Test
    public void unreadableTextGivesNoDate() {
        assertEquals(0, DateUtils.parseToMillis("not a date", "yyyy-MM-dd"));
        assertNull(DateUtils.parseDate("", "yyyy-MM-dd"));
        assertEquals("", DateUtils.formatDate("--", "yyyy-MM-dd"));
        assertEquals(0, DateUtils.compareDate("2024-01-01", null, "yyyy-MM-dd"));
    }

    @Test
    public void comparesAndCountsCalendarDays() {
        assertEquals(-1, DateUtils.compareDate("2023-12-31", "2024-01-01", "yyyy-MM-dd"));
        assertEquals(1, DateUtils.compareDate("2024-03-01", "2024-02-29", "yyyy-MM-dd"));
        // late evening to early morning is one calendar day, not zero
        assertEquals(1, DateUtils.daysBetween(millis(2024, 2, 28, 23, 50), millis(2024, 2, 29, 0, 10)));
        assertEquals(30, DateUtils.daysBetween(millis(2024, 2, 1, 12, 0), millis(2024, 3, 2, 8, 0)));
        assertTrue(DateUtils.isSameDay(millis(2024, 5, 1, 0, 0), millis(2024, 5, 1, 23, 59)));
        assertFalse(DateUtils.isSameDay(millis(2024, 5, 1, 23, 59), millis(2024, 5, 2, 0, 0)));
    }

    @Test
    public void chartTimesSnapToTheirMinute() {
        long t = millis(2024, 5, 6, 10, 31) + 42_123;
        assertEquals(millis(2024, 5, 6, 10, 31), DateUtils.alignTime(t, 60_000L));
        assertTrue(DateUtils.isWithinTolerance(t, t + 60_000L, 60_000L));
        assertFalse(DateUtils.isWithinTolerance(t, t + 60_001L, 60_000L));
    }

    @Test
    public void aMessageGetsATimeLabelOnlyAfterAGap() {
        long last = millis(2024, 5, 6, 10, 0);
        assertFalse(DateUtils.shouldDisplayTime(String.valueOf(last + DateUtils.MESSAGE_TIME_GAP), String.valueOf(last)));
        assertTrue(DateUtils.shouldDisplayTime(String.valueOf(last + DateUtils.MESSAGE_TIME_GAP + 1), String.valueOf(last)));
        assertTrue(DateUtils.shouldDisplayTime(String.valueOf(last), "0"));
    }
}
