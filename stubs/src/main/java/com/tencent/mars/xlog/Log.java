// Stand-in for Tencent Mars xlog's Log facade: formats each message and hands it to the Xlog
// appender set with setLogImp, or to logcat while none is set.
package com.tencent.mars.xlog;

public class Log {
    private static final int VERBOSE = 0, DEBUG = 1, INFO = 2, WARN = 3, ERROR = 4;
    private static Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.flush();
        }
    }

    public static void v(String tag, String format, Object... args) {
        log(VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(ERROR, tag, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String message = format(format, args);
        log(ERROR, tag, (message == null ? "" : message + "  ") + android.util.Log.getStackTraceString(tr), (Object[]) null);
    }

    private static void log(int level, String tag, String format, Object... args) {
        String message = format(format, args);
        if (logImp != null) {
            logImp.write(level, tag, message);
        } else {
            android.util.Log.println(level + android.util.Log.VERBOSE, tag, String.valueOf(message));
        }
    }

    private static String format(String format, Object... args) {
        return format != null && args != null && args.length > 0 ? String.format(format, args) : format;
    }
}
