package com.ixbebex.ZHChat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date helpers under the names these callers use; the formats are DateUtils'.
 */
public class DateUtil extends DateUtils {

    public static final ThreadFormat dateFormater2 = DATE_FORMAT;
    public static final SimpleDateFormat sequenceFormat5 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /** Today at midnight. */
    public static Date getDateByDay() {
        return getDateOffset(0);
    }

    public static String formatTime(long millis) {
        return format(millis, "HH:mm:ss");
    }
}
