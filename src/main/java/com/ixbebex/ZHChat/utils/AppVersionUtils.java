package com.ixbebex.ZHChat.utils;

import android.content.Context;

/**
 * The app's version code as the login requests send it, as text.
 */
public class AppVersionUtils {

    public static String getVersionCode(Context context) {
        return String.valueOf(KeyboardUtils.getVersionCode(context));
    }
}
