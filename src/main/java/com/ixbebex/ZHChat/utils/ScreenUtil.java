package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read from the context's display metrics.
 */
public class ScreenUtil {

    private final Context context;

    private ScreenUtil(Context context) {
        this.context = context;
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
