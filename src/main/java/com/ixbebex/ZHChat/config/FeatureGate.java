/*
 * Static feature switches: isRestricted always answers false, isWhitelisted matches one fixed
 * login, and the two time checks compare the device clock with one fixed cutoff.
 */
package com.ixbebex.ZHChat.config;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.utils.DateUtils;

public class FeatureGate {
    public static boolean isRestricted() {
        MyApplication.getInstance().getUserInfo();
        return false;
    }

    public static boolean isWhitelisted(String loginName) {
        return "g1000000001".equals(loginName);
    }

    /**
     * Reads the device clock, so changing the system time changes the answer.
     */
    public static boolean isBeforeCutoff() {
        return System.currentTimeMillis() <
                DateUtils.parseToMillis("2025-04-22 00:00:00", "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean isInTrialWindow() {
        return System.currentTimeMillis() <
                DateUtils.parseToMillis("2025-04-22 00:00:00", "yyyy-MM-dd HH:mm:ss");
    }
}
