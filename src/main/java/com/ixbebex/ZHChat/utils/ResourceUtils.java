package com.ixbebex.ZHChat.utils;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;

/**
 * Strings of the app's resources and the application context, for code without a screen.
 */
public class ResourceUtils {

    public static Context context = MyApplication.getInstance();
    public static Context gptBContext = context;

    public static String getString(int resId) {
        return MyApplication.getInstance().getString(resId);
    }
}
