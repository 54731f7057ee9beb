/*
 * Reads and writes strings in one private preferences file through a stored context.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    /**
     * setAppContext must run before either accessor, because both open the file through this
     * context.
     */
    private static Context appContext;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("share_date_two", Context.MODE_PRIVATE);
    }

    public static String getString4(String key, String defaultValue) {
        return getPreferences(appContext).getString(key, defaultValue);
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }


    public static void putString4(String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to reads at once.
        getPreferences(appContext).edit().putString(key, value).apply();
    }


}
