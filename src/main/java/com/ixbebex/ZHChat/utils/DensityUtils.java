package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;

/**
 * Unit conversions by the display of a context (also reachable through getInstance(context)).
 */
public class DensityUtils {

    private final DisplayMetrics metrics;

    private DensityUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static DensityUtils getInstance(Context context) {
        return new DensityUtils(context);
    }

    public static int dp2px(Context context, float dp) {
        return getInstance(context).dp2px(dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /** By the application's display. */
    public static int dpToPx(float dp) {
        return DensityUtil2.dpToPx(dp);
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    public int dp2px(float dp) {
        return Math.round(dp * metrics.density);
    }

    public int dip2px(float dp) {
        return dp2px(dp);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }
}
