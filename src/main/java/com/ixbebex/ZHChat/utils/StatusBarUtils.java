/*
 * Adjusts the status bar of an Activity window: it measures the bar's height, makes the bar
 * transparent or draws a colored placeholder view under a translucent bar, and switches its icons
 * to dark. On M and later, dark icons use the light-status-bar system UI flag. From LOLLIPOP up to
 * M they go through reflective ROM-specific calls chosen by OSUtils.getRomType, and any reflective
 * failure is only logged. makeWindowStatusBarTransparent replaces the whole system UI visibility
 * value, so it clears a dark-icon flag set earlier and must run before setStatusBarDarkMode.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.com.chinamoney.ideal.rmb.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform dimension by name. getIdentifier returns 0 if the dimension is
            // absent, so the height stays 0; any exception is logged and also yields 0.
            int resourceId = context.getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources()
                        .getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.e("statusBarHeight", "statusBarHeight=" + statusBarHeight);
        return statusBarHeight;
    }


    /**
     * Makes the status bar translucent so content can extend under it, then puts a view of the
     * given color and status-bar height at the top of the decor view. With isPaddingStatusView,
     * the content view gets top padding equal to that height so it starts below the colored view.
     * Its left, right and bottom padding are set to 0 either way.
     */
    public static void applyFakeStatusBar(Window window, int color, boolean isPaddingStatusView) {
        Context c = window.getContext();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.setPadding(0, isPaddingStatusView ? getStatusBarHeight(c) : 0, 0, 0);
        }

        // An existing view with this id is reused and recolored, so repeated calls do not stack
        // views; it is made visible again if it was GONE.
        View stubBarView = decorView.findViewById(R.id.fake_status_bar_view);
        if (stubBarView != null) {
            stubBarView.setBackgroundColor(color);
            if (stubBarView.getVisibility() == View.GONE) {
                stubBarView.setVisibility(View.VISIBLE);
            }
        } else {
            stubBarView = new View(c);
            // FrameLayout parameters place the new view at the top-left of the decor view, full
            // width and exactly the status-bar height.
            stubBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(c)));
            stubBarView.setBackgroundColor(color);
            stubBarView.setId(R.id.fake_status_bar_view);
            decorView.addView(stubBarView);
        }
    }

    private static void setFlymeDarkIcon(Window window, boolean darkIcon) {
        if(window != null) {
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // These fields are looked up by reflection because they exist only on some ROMs;
                // if either is missing, the exception is logged and the window is left as it was.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(attributes);
                // Sets or clears only that one bit in the flag word, leaving the other bits
                // unchanged.
                if(darkIcon) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(attributes, value);
                window.setAttributes(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void setMiuiDarkIcon(Window window, boolean darkIcon) {
        try {
            Class windowClass = window.getClass();
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            // setExtraFlags is looked up on the window's runtime class; if it is not found, the
            // lookup throws and the call is skipped after logging.
            Method extraFlagField = windowClass.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
            extraFlagField.invoke(window, new Object[]{Integer.valueOf(darkIcon?darkModeFlag:0), Integer.valueOf(darkModeFlag)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setStatusBarDarkMode(Context c, boolean darkMode) {
        if(c instanceof Activity) {
            setWindowDarkMode(((Activity)c).getWindow(), darkMode);
        }

    }

    /**
     * darkMode true means dark status-bar icons, for light backgrounds. Below LOLLIPOP, or on
     * other ROM types before M, nothing happens.
     */
    private static void setWindowDarkMode(Window window, boolean darkMode) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            if(darkMode) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decor.setSystemUiVisibility(ui);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the Flyme and MIUI values of the ROM type are handled; any other value leaves
            // the icons unchanged.
            switch(OSUtils.getRomType()) {
                case Flyme:
                    setFlymeDarkIcon(window, darkMode);
                    break;
                case MIUI:
                    setMiuiDarkIcon(window, darkMode);
            }
        }

    }

    public static void makeStatusBarTransparent(Context c) {
        if(c instanceof Activity) {
            makeWindowStatusBarTransparent(((Activity)c).getWindow());
        }

    }

    public static void makeWindowStatusBarTransparent(Window window) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent status flag cleared, which is why the flags are adjusted first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The layout flags let content draw behind the status bar. This assignment overwrites
            // every other system UI flag, including a light-status-bar flag set earlier.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KITKAT has no setStatusBarColor, so the translucent bar is combined with a
            // fixed-color placeholder view and padded content.
            applyFakeStatusBar(window, -2147483648, true);
        }

    }
}
