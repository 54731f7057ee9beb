/*
 * Stores per-key timestamps in preferences so callers can test whether a duration has passed since
 * an event, and lists the runtime permissions the app requests; recordTimestamp marks the event
 * and isElapsed checks it.
 */
package com.ixbebex.ZHChat.permission;

import android.Manifest;

import com.ixbebex.ZHChat.utils.PreferenceUtils;

public class PermissionPrefs {
    public static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE};

    public static void clearTimestamp(String preferenceKey) {
        PreferenceUtils.putLong2(preferenceKey, 0L);
    }

    private static long readTimestamp(String preferenceKey) {
        return PreferenceUtils.getLong2(preferenceKey, 0L);
    }

    /**
     * Example: stored 1000 and duration 500 give true from now 1500 on; a missing or cleared key
     * reads 0, so the check is true at once.
     */
    public static boolean isElapsed(long logDuration, String preferenceKey) {
        return ((readTimestamp(preferenceKey) + logDuration) <= System.currentTimeMillis());
    }

    public static void recordTimestamp(String preferenceKey) {
        PreferenceUtils.putLong2(preferenceKey, System.currentTimeMillis());
    }
}
