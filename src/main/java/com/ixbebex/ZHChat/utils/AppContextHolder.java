/*
 * Keeps the MyApplication instance in a static field so getStringRes can look up string resources
 * without being passed a Context.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;

public class AppContextHolder {
    public static Context appContext = MyApplication.getInstance();

    public static String getStringRes(int id) {
        return appContext.getString(id);
    }
}
