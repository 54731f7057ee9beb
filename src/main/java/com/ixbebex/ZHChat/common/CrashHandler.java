package com.ixbebex.ZHChat.common;

import android.content.Context;

import com.ixbebex.ZHChat.utils.Logger;

/**
 * Logs an uncaught exception with its stack trace before the crash goes on to the handler that
 * was installed before (the crash reporter, then the system).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.printErrStackTrace("CrashHandler", throwable, "uncaught in thread %s", thread.getName());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
