/*
 * Measures wall-clock milliseconds since startTimer and logs them at error level under one fixed
 * tag.
 */
package com.ixbebex.ZHChat.utils;

public class LaunchTimer {
    private static long startTime;

    public static void startTimer() {
        startTime = System.currentTimeMillis();
    }

    public static void logElapsed(String tag) {
        // startTime is a shared static that starts at 0, so calling this before startTimer logs
        // the full epoch millisecond count.
        long elapsed = System.currentTimeMillis() - startTime;
        AppLogger.error("ZHChat.LaunchTimer", tag + " cost " + elapsed);
    }
}
