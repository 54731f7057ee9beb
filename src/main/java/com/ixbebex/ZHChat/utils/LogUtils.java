package com.ixbebex.ZHChat.utils;

/**
 * The app's logger under another name its callers import; the members not in AppLogger are the
 * short forms these callers use.
 */
public class LogUtils extends AppLogger {

    public static void i(String tag, String format, Object... pars) {
        info(tag, format, pars);
    }

    public static void v(String tag, Object msg) {
        verbose(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String tag, String format, Object... pars) {
        debug(tag, format, pars);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logMessage(String msg) {
        debug(msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static String makeTag(Class<? extends Object> cls) {
        return getTag(cls);
    }

    public static String getLogUtilsTag(Class<? extends Object> cls) {
        return getTag(cls);
    }
}
