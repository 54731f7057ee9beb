/*
 * Static logging facade over the Mars xlog Log class. init must run first: it opens the xlog file
 * appender in the storage log directory, chooses debug or release settings from a config file
 * there, and installs Xlog as the Log backend. Every level method (debug, info, warn, error,
 * verbose) runs the tag through buildTag and hands the message and arguments to Log. The
 * short-named and format variants near the end only forward to those level methods.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.ixbebex.ZHChat.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class AppLogger {
    /**
     * Prefix that buildTag puts on caller tags, and the tag for the single-argument overloads.
     */
    private static String defaultTag;
    static {
        defaultTag = "zhChat";
    }

    /**
     * Set by init from the config file; stays false if init returns early because no log directory
     * could be created.
     */
    public static boolean debugEnabled;

    public static void debug(String msg) {
        debug(defaultTag, msg);
    }

    public static void debug(String tag, String msg) {
        // The null is passed as the varargs array itself, not as a one-element array holding null.
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Object... pars) {
        Log.d(buildTag(tag), msg, pars);
    }

    public static void error(String errorMsg) {
        error(defaultTag, errorMsg);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Object... pars) {
        Log.e(buildTag(tag), msg, pars);
    }

    public static String getTag(Class<? extends Object> tag) {
        return tag.getSimpleName();
    }

    public static void info(String msg) {
        info(defaultTag, msg);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Object... pars) {
        Log.i(buildTag(tag), msg, pars);
    }

    public static void init(Context context) {
        File logDir = StoragePaths.createLogDir();
        if (logDir == null) {
            return;
        }
        String logPath = logDir.getAbsolutePath();
        String cachePath = context.getFilesDir() + "/xlog";
        String fileName = MyApplication.getInstance().getIdentifierFromPrefs();
        // The assignment inside the condition records the config result in debugEnabled as well as
        // choosing the branch, so the flag matches the appender mode that was opened.
        if (debugEnabled = readDebugConfig()) {
            Xlog.appenderOpen(1, 1, cachePath, logPath, fileName, 0, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(2, 0, cachePath, logPath, fileName, 0, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Installed only after the appender is open; if init returned early, Log keeps whatever
        // implementation it had before.
        Log.setLogImp(new Xlog());
        Log.w(defaultTag, String.format("initLog debug: %b, logPath: %s, cachePath: %s, fileName: %s", debugEnabled, logPath, cachePath, fileName));
        Log.appenderFlush(true);
    }

    // Debug logging is on when the first line of logConfig.cnf is "true"; the file is created if missing.
    private static boolean readDebugConfig() {
        try {
            File logConfigFile = new File(StoragePaths.createLogDir() + File.separator + "logConfig.cnf");
            if (!logConfigFile.exists()) {
                boolean b = logConfigFile.createNewFile();
                android.util.Log.i(defaultTag, "createNewFile ret:" + b);
            }
            String result;
            try (BufferedReader reader = new BufferedReader(new FileReader(logConfigFile))) {
                result = reader.readLine();
            }
            // An empty or newly created file gives a null first line, which falls through to
            // false.
            if (!TextUtils.isEmpty(result)) {
                // The match is exact and case-sensitive, so "TRUE" or " true" leave debug off.
                return "true".equals(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Prefixes the tag with the default tag unless it already starts with it.
    private static String buildTag(String tag) {
        // Example: "Chat" becomes "zhChat.Chat", while "zhChat" and "zhChatList" are returned
        // unchanged; a null tag is passed through as null.
        return tag != null && !tag.startsWith(defaultTag) ? String.format("%s.%s", new Object[]{defaultTag, tag}) : tag;
    }

    public static void printErrStackTrace(String tag, Throwable tr, String tip, Object... args) {
        Log.printErrStackTrace(buildTag(tag), tr, tip, args);
    }

    /**
     * Writes straight to android.util.Log, so the tag gets no prefix and the output skips the xlog
     * file; the printed frames include getStackTrace and this method.
     */
    public static void printStackTrace(String tag) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder(512);
        builder.append("************************************************************");
        builder.append("\n");
        StackTraceElement[] stack = elements;
        int length = elements.length;
        for (int i = 0; i < length; ++i) {
            StackTraceElement element = stack[i];
            builder.append("\tat " + element);
            builder.append("\n");
        }

        builder.append("************************************************************");
        android.util.Log.e(tag, builder.toString());
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Object... pars) {
        Log.v(buildTag(tag), msg, pars);
    }

    public static void warn(String msg) {
        warn(defaultTag, msg);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Object... pars) {
        Log.w(buildTag(tag), msg, pars);
    }

    public static String getSimpleClassName(Class<? extends Object> tag) {
        return getTag(tag);
    }

    /**
     * Same calls as debug, info and error with arguments; the format name changes nothing.
     */
    public static void debugFormat(String tag, String format, Object... pars) {
        debug(tag, format, pars);
    }

    public static void infoFormat(String tag, String format, Object... pars) {
        info(tag, format, pars);
    }

    public static void errorFormat(String tag, String format, Object... pars) {
        error(tag, format, pars);
    }

    /**
     * Reaches printErrStackTrace with an empty argument array, not the null that the two-argument
     * overloads pass.
     */
    public static void error(String tag, Throwable tr, String tip) {
        printErrStackTrace(tag, tr, tip);
    }

    public static void printErrorStackTrace(String tag, Throwable tr, String tip, Object... args) {
        printErrStackTrace(tag, tr, tip, args);
    }

    public static void logThrowable(String tag, Throwable tr, String tip) {
        printErrStackTrace(tag, tr, tip);
    }

    public static void logStackTrace(String tag) {
        printStackTrace(tag);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * log, print and the one-argument w use the default tag.
     */
    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

}
