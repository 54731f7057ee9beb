/*
 * Converts between dp and pixels and reads screen size by several routes: the system resources, a
 * given context, the display's dpi, or a density cached on first use. The cached route (dpIntToPx,
 * intPxToDp) reads density once and reuses it for the life of the process.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ixbebex.ZHChat.MyApplication;

public class DensityUtil2 {
    /**
     * -1 means not read yet; any real density is positive.
     */
    private static float cachedDensity = -1;

    public static int dpToPx(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // and adding 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    /** dpToPx under the name its other callers use. */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpIntToPx(Context context, int dp) {
        return Math.round(dp * getDensity(context));
    }

    public static float getDensity(Context context) {
        if (null == context) {
            context = MyApplication.getInstance();
        }
        // Only the first call reads the density; later calls return the cached value even when a
        // different context is passed.
        if (cachedDensity < 0) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static int dpToPxByDpi(Context ctx, float dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Gives the same result as density scaling, using dpi over the 160 baseline: 10 dp at 440
        // dpi is 27.5, which rounds to 28.
        return Math.round((dp * metrics.densityDpi) / 160f);
    }


    /**
     * 获取当前设备的屏幕高度（以像素为单位）
     *
     * @return 设备屏幕高度（像素）
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // If no WindowManager is returned, the metrics keep their defaults and 0 is returned.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 获取当前设备屏幕宽度
     *
     * @return 设备屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context
                .WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int intPxToDp(Context context, int pxValue) {
        return Math.round(pxValue / getDensity(context));
    }
}
