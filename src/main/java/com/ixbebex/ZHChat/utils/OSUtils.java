package com.ixbebex.ZHChat.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which maker's Android the phone runs, for the status-bar calls that differ between them.
 */
public class OSUtils {

    public enum ROM_TYPE {
        MIUI, Flyme, EMUI, OTHER
    }

    public static ROM_TYPE getRomType() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.US);
        if (display.contains("flyme") || manufacturer.contains("meizu")) {
            return ROM_TYPE.Flyme;
        }
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            return ROM_TYPE.MIUI;
        }
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM_TYPE.EMUI;
        }
        return ROM_TYPE.OTHER;
    }
}
