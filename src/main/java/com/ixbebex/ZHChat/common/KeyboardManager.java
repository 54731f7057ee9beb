/*
 * Detects whether the soft keyboard or a navigation bar is on screen by comparing view and window
 * sizes. createKeyboardListenerOnPage first caches the navigation bar height in statusBarHeight.
 * On every global layout pass it calls isKeyboardShown, which also raises the shared
 * maxKeyboardHeight, and turns the result into up/down transitions through a SycStateHolder.
 * hasNavBar picks a detection path per device: a screen-size comparison on Huawei or Honor
 * devices, otherwise the framework config flag with a system property override, or the absence of
 * a menu key.
 */
package com.ixbebex.ZHChat.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.ixbebex.ZHChat.ronglian.DeviceUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.lang.reflect.Method;

public class KeyboardManager {

    /**
     * Largest keyboard height seen so far in pixels, computed as the bottom gap minus
     * statusBarHeight; inside this class it is only ever raised, never lowered.
     */
    public static int maxKeyboardHeight;
    /**
     * Written by createKeyboardListenerOnPage with the navigation bar height. It stays -1 until
     * the first listener is created and is shared by every page.
     */
    private static int statusBarHeight = -1;

    /**
     * rootView's context must be an Activity, or the cast throws. Up and down fire only on a
     * change: the holder's used flag remembers the last reported state, so repeated layouts with
     * the keyboard open give a single onKeyboardUp.
     */
    public static void createKeyboardListenerOnPage(View rootView, final View chid, final OnKeyboardChangeListener onKeyboardChangeListener) {
        final SycStateHolder sycStateHolder = new SycStateHolder();
        statusBarHeight = getNavigationBarHeight((Activity) rootView.getContext());
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured even when the listener is null, so maxKeyboardHeight is still updated
                // on each layout.
                boolean isKeyboardUp = isKeyboardShown(chid.getRootView());
                if (onKeyboardChangeListener != null) {
                    onKeyboardChangeListener.onGlobalLayout(isKeyboardUp);
                    if (isKeyboardUp) {
                        if (!sycStateHolder.isUsed()) {
                            onKeyboardChangeListener.onKeyboardUp();
                            sycStateHolder.setUsed(true);
                        }
                    } else {
                        if (sycStateHolder.isUsed()) {
                            onKeyboardChangeListener.onKeyboardDown();
                            sycStateHolder.setUsed(false);

                        }
                    }
                }

            }
        });
    }

    /**
     * Reads the qemu.hw.mainkeys system property by reflection; returns null below KitKat or when
     * the lookup throws anything.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Returns 0 when no bar is detected or the platform has no navigation_bar_height dimen.
     */
    public static int getNavigationBarHeight(Activity context) {
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    @TargetApi(14)
    public static boolean hasNavBar(Activity context) {
        // On these devices the visible window size is compared instead of reading the config flag.
        if (DeviceUtils.isHuawei() || DeviceUtils.isListedHonorDevice()) {
            return isNavigationBarShow(context);
        }

        Resources res = context.getResources();
        int resourceTd = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceTd != 0) {
            boolean hasNav = res.getBoolean(resourceTd);
            // Check for override
            String sNavBarOverride = getNavBarOverride();
            // The property overrides the config flag: "1" forces no bar, "0" forces a bar, and any
            // other value or null keeps the flag.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)){
                hasNav = true;
            }
            return hasNav;
        } else {// Check for keys
            // Without the config resource, a device lacking a permanent menu key is assumed to
            // have an on-screen bar.
            boolean hasMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
            return !hasMenu;
        }
    }

    private static boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 128;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Gap between the view's bottom and the visible frame bottom, e.g. 900 px when the
        // keyboard covers the lower screen.
        int heightDiff = rootView.getBottom() - r.bottom;
        //算出键盘高度
        int keybord = maxKeyboardHeight - heightDiff;
        // Holds when heightDiff minus statusBarHeight exceeds maxKeyboardHeight. Example: bar 96,
        // max 0, heightDiff 900 gives -900 + 96 < 0, so max becomes 804; a second 900 gives -96 +
        // 96 = 0 and leaves it unchanged.
        if (keybord + statusBarHeight < 0) {
            maxKeyboardHeight = heightDiff - statusBarHeight;
            Logger.error("maxKeyboardHeight", "keybord:" + maxKeyboardHeight);
            Logger.error("maxKeyboardHeight", "heightDiff:" + heightDiff);
        }
        //if more than 128dp, its probably a keyboard...
        boolean isShow;
        // The keyboard counts as shown only when the gap exceeds the pixel value ScreenAdapter
        // returns for 128 in this view's context.
        isShow = heightDiff > ScreenAdapter.dpToPxWithContext(rootView.getContext(), softKeyboardHeight);
        return isShow;
    }

    public static boolean isNavigationBarShow(Activity activity) {
        boolean show;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // A real height larger than the usable height means the bar takes screen space, e.g.
            // real 2340 against usable 2208 gives true.
            show = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Before API 17 a bar is assumed only when neither a menu key nor a back hardware key
            // exists.
            show = !(menu || back);
        }
        return show;
    }


    /**
     * onGlobalLayout receives the raw result on every layout pass; onKeyboardUp and onKeyboardDown
     * fire only on transitions.
     */
    public interface OnKeyboardChangeListener {
        void onKeyboardDown();

        void onKeyboardUp();

        void onGlobalLayout(boolean show);
    }

    public static boolean isSoftShowing(Activity context) {
        //获取当前屏幕的大小
        int screenHeight = context.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Any nonzero remainder counts as shown. Example: decor height 2340, visible bottom 2244
        // and bar 96 give 0, so the result is false.
        return screenHeight - rect.bottom - getNavigationBarHeight(context) != 0;
    }

}
