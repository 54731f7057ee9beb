package com.ixbebex.ZHChat.utils;

/**
 * The application-wide unit conversions under another name their callers import; they are
 * DensityUtil2's.
 */
public class DensityUtils2 extends DensityUtil2 {

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }
}
