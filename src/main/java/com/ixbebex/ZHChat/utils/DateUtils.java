package com.ixbebex.ZHChat.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting and parsing shared by the app. Times are epoch milliseconds in the
 * device's time zone; a text that cannot be parsed gives 0 (or null for a Date).
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_TIME = TIME_PATTERN;
    public static final String PATTERN_DATE_TIME = DATE_TIME_PATTERN;
    public static final String DEFAULT_FORMAT = DATE_PATTERN;

    /** Messages that follow the last shown time by more than this get their own time label. */
    public static final long MESSAGE_TIME_GAP = 5 * 60 * 1000L;

    public static final ThreadFormat DATE_FORMAT = new ThreadFormat(DATE_PATTERN);
    public static final ThreadFormat DATE_FORMATTER = DATE_FORMAT;
    public static final ThreadFormat DATE_TIME_FORMAT = new ThreadFormat("yyyy-MM-dd HH:mm");
    public static final ThreadFormat DAY_FORMAT = DATE_FORMAT;
    public static final ThreadFormat TIME_FORMAT = new ThreadFormat(TIME_PATTERN);
    public static final ThreadFormat TOUCH_TIME_FORMAT = new ThreadFormat("MM-dd HH:mm");
    public static final ThreadFormat MESSAGE_TIME_FORMAT = new ThreadFormat("yyyy-MM-dd HH:mm");
    public static final ThreadFormat dateFormat = DATE_FORMAT;
    public static final ThreadFormat dateFormatHolder = DATE_FORMAT;
    public static final ThreadFormat dateFormatLocal = DATE_FORMAT;
    public static final ThreadFormat dateFormater2 = DATE_FORMAT;
    public static final ThreadFormat sdfThreadLocal = DATE_FORMAT;
    public static final ThreadFormat threadLocalFormat = DATE_FORMAT;
    /** The trade-date request's day (TradeDateCache), written with slashes; its own copy, as its caller pins it to Beijing time. */
    public static final ThreadFormat bjFormat = new ThreadFormat("yyyy/MM/dd");
    public static final ThreadFormat dayFormat = new ThreadFormat("dd");
    public static final ThreadFormat timeFormat = TIME_FORMAT;

    /**
     * A shared format: callers either use it directly (on the main thread) or take their
     * thread's own copy with get().
     */
    public static class ThreadFormat extends SimpleDateFormat {
        private final ThreadLocal<SimpleDateFormat> local;

        public ThreadFormat(final String pattern) {
            super(pattern, Locale.getDefault());
            local = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat(pattern, Locale.getDefault());
                }
            };
        }

        public SimpleDateFormat get() {
            return local.get();
        }
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    // ---- formatting ----

    public static String format(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** A text of epoch milliseconds or a "yyyy/MM/dd HH:mm" time (a trade reminder's), or "" when it is neither. */
    public static String formatDate(String millis, String pattern) {
        return isNumber(millis) ? format(toMillis(millis), pattern) : format(parseDate(millis, "yyyy/MM/dd HH:mm"), pattern);
    }

    public static String formatDate(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** The day as the trade calendar shows it and hands to a new reminder ("2018年11月21日"). */
    public static String formatDate(long millis) {
        return format(millis, "yyyy年MM月dd日");
    }

    public static String formatDate(String millis) {
        return formatDate(millis, DATE_PATTERN);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(String millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatTime(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTime(String millis, DateFormat format) {
        return isNumber(millis) ? format.format(new Date(toMillis(millis))) : "";
    }

    public static String formatTime(long millis) {
        return format(millis, DATE_TIME_PATTERN);
    }

    public static String formatTime(String millis) {
        return formatDate(millis, DATE_TIME_PATTERN);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatMillis(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTimestamp(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String formatTimestamp(String millis) {
        return formatDate(millis, DATE_TIME_PATTERN);
    }

    public static String formatTimeString(String millis) {
        return formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(long millis) {
        return format(millis, DATE_TIME_PATTERN);
    }

    public static String formatCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String formatDateText(long millis) {
        return format(millis, "yyyy/MM/dd");
    }

    public static String formatDateFromMillisText(String millis) {
        return formatDate(millis, "yyyy/MM/dd");
    }

    public static String formatCodeText(long millis) {
        return format(millis, "HH:mm");
    }

    /** Chat list time: the time of day for today, month and day this year, the full date before. */
    public static String formatMessageTime(long millis) {
        if (isToday(millis)) {
            return format(millis, "HH:mm");
        }
        return isThisYear(millis) ? format(millis, "MM-dd HH:mm") : format(millis, "yyyy-MM-dd HH:mm");
    }

    /** A formatted date-time text turned into the epoch-millisecond text that is stored. */
    public static String convertTime(String dateText) {
        return String.valueOf(parseToMillis(dateText, DATE_PATTERN));
    }

    // ---- parsing ----

    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text) throws ParseException {
        return format(DATE_PATTERN).parse(text);
    }

    public static long parseToMillis(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static long parseTime(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    public static long parseTimeMillis(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    public static long stringToMillis(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    public static long parseTime(String text) {
        return parseToMillis(text, DATE_TIME_PATTERN);
    }

    public static long parseDateTime(String text) {
        return parseToMillis(text, DATE_TIME_PATTERN);
    }

    /** A text of epoch milliseconds, or of a "yyyy-MM-dd HH:mm:ss" time. */
    public static long parseMillis(String text) {
        return isNumber(text) ? toMillis(text) : parseToMillis(text, DATE_TIME_PATTERN);
    }

    public static long toMillis(String text) {
        if (!isNumber(text)) {
            return 0;
        }
        return Long.parseLong(text.trim());
    }

    private static boolean isNumber(String text) {
        return text != null && text.trim().matches("-?\\d+");
    }

    // ---- days and offsets ----

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    /** Today's midnight moved by the given number of days. */
    public static Date getDateOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getOffsetDate(int days) {
        return getDateOffset(days);
    }

    public static Date getDate(int days) {
        return getDateOffset(days);
    }

    public static Date daysFromToday(int days) {
        return getDateOffset(days);
    }

    /** Today at the given hour, minute and second. */
    public static long getTodayMillis(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeMillis(int hour, int minute, int second) {
        return getTodayMillis(hour, minute, second);
    }

    public static long getTimeOfToday(int hour, int minute, int second) {
        return getTodayMillis(hour, minute, second);
    }

    public static long getTodayTime(int hour, int minute, int second) {
        return getTodayMillis(hour, minute, second);
    }

    /** Whole calendar days from the first time to the second (negative when it is earlier). */
    public static long daysBetween(long from, long to) {
        return Math.round((startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** -1, 0 or 1 as the first date is before, on or after the second; 0 when one cannot be read. */
    public static int compareDate(String first, String second, String pattern) {
        Date a = parseDate(first, pattern);
        Date b = parseDate(second, pattern);
        if (a == null || b == null) {
            return 0;
        }
        return Integer.signum(a.compareTo(b));
    }

    // ---- time grids of the charts ----

    public static long addOffset(long millis, long offset) {
        return millis + offset;
    }

    /** The start of the interval (e.g. the minute) that holds the time. */
    public static long alignTime(long millis, long interval) {
        return millis - millis % interval;
    }

    public static boolean isWithinTolerance(long first, long second, long tolerance) {
        return Math.abs(first - second) <= tolerance;
    }

    public static boolean isWithinInterval(long first, long second, long tolerance) {
        return isWithinTolerance(first, second, tolerance);
    }

    // ---- calendar questions ----

    private static boolean same(long a, long b, int... fields) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        for (int field : fields) {
            if (ca.get(field) != cb.get(field)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameDay(long a, long b) {
        return same(a, b, Calendar.YEAR, Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(long a, long b, String pattern) {
        return format(a, pattern).equals(format(b, pattern));
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isToday(Date date) {
        return date != null && isToday(date.getTime());
    }

    public static boolean isThisYear(long millis) {
        return same(millis, System.currentTimeMillis(), Calendar.YEAR);
    }

    public static boolean isThisMonth(long millis) {
        return same(millis, System.currentTimeMillis(), Calendar.YEAR, Calendar.MONTH);
    }

    public static boolean isLastMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return same(millis, calendar.getTimeInMillis(), Calendar.YEAR, Calendar.MONTH);
    }

    /** Whether a message at this time (epoch-millisecond text) gets a time label after the last one. */
    public static boolean shouldDisplayTime(String time, String lastTime) {
        return toMillis(time) - toMillis(lastTime) > MESSAGE_TIME_GAP;
    }

    public static boolean isLaterTime(String time, String lastTime) {
        return shouldDisplayTime(time, lastTime);
    }

    /** The app has no quiet-hours setting, so notifications are never held back by the time. */
    public static boolean isNoDisturbTime() {
        return false;
    }
}
