// Stand-in for Tencent Mars xlog's file appender (native in the library): writes plain-text log
// lines to <logDir>/<namePrefix>_<yyyyMMdd>.xlog and, when the console is open, to logcat.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog {
    private static final String LEVELS = "VDIWEF";
    private static int level;
    private static boolean syncMode;
    private static boolean consoleOpen;
    private static Writer writer;

    /**
     * Opens the appender. Levels 0-5 are verbose to fatal; mode 1 writes each line through, mode 0
     * keeps lines buffered until {@link Log#appenderFlush(boolean)}. cacheDays and pubKey
     * (encryption) have no use in this plain-text appender.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        appenderClose();
        Xlog.level = level;
        Xlog.syncMode = mode == 1;
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            writer = new FileWriter(new File(dir, namePrefix + "_" + day + ".xlog"), true);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "appenderOpen failed", e);
            writer = null;
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    static synchronized void appenderClose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    void write(int logLevel, String tag, String message) {
        if (logLevel < level) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.println(Math.min(android.util.Log.ASSERT, logLevel + android.util.Log.VERBOSE), tag, message);
        }
        synchronized (Xlog.class) {
            if (writer == null) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try {
                writer.write("[" + LEVELS.charAt(Math.min(logLevel, 5)) + "][" + time + "][" + tag + "] " + message + "\n");
                if (syncMode) {
                    writer.flush();
                }
            } catch (IOException e) {
                android.util.Log.e("Xlog", "write failed", e);
            }
        }
    }

    void flush() {
        synchronized (Xlog.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    android.util.Log.e("Xlog", "flush failed", e);
                }
            }
        }
    }
}
