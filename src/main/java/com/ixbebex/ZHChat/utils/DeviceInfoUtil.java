/*
 * Builds device description strings from Build fields and supplies a device identifier that is
 * created once and then kept in SharedPrefsHelper under a key prefixed by MyApplication's
 * getIdentifier2 value. loadOrCreateDeviceId reads the stored value first. Only when that is empty
 * does it fall back to the Android ID, or to a random UUID when the context is null or the Android
 * ID is empty.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;

import java.util.UUID;

public class DeviceInfoUtil {
    public static String getDeviceInfoString() {
        return "{" + Build.BRAND + "};{" + Build.PRODUCT + "};{" + Build.VERSION.RELEASE + "}";
    }

    public static String getDeviceInfoShort() {
        return Build.BRAND + " " + Build.PRODUCT + " " + Build.VERSION.RELEASE;
    }

    /**
     * With no context this returns a fresh UUID on every call and stores nothing.
     */
    public static String getDeviceIdOrRandom(Context context) {
        if (context == null) {
            return UUID.randomUUID().toString();
        } else {
            return getAndroidId(context);
        }
    }

    public static String getAndroidId(Context context) {
        String androId = null;
        try {
            androId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the settings lookup throws.
        return androId;
    }

    public static String getDeviceId(Context context) {
        return loadOrCreateDeviceId(context);
    }

    private static String getDeviceIdKey() {
        return MyApplication.getInstance().getIdentifier2() + "_DeviceId";
    }

    public static String loadOrCreateDeviceId(Context context) {
        SharedPrefsHelper.setAppContext(context);
        String deviceid = SharedPrefsHelper.getString4(getDeviceIdKey(), "");
        if (TextUtils.isEmpty(deviceid)) {
            deviceid = getDeviceIdOrRandom(context);
            SharedPrefsHelper.setAppContext(context);
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = randomUuid();
            }
            // Only the trimmed id is written, so later calls read that form.
            SharedPrefsHelper.putString4(getDeviceIdKey(), deviceid.trim());
        }
        return deviceid;
    }

    private static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
