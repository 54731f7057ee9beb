package com.ixbebex.ZHChat.ronglian.util;

import android.widget.Toast;

/**
 * Short names for the toasts of {@link ToastUtil}: each shows the text over the current toast, on
 * the main thread, and ignores empty text.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        ToastUtil.updateToast(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        showWithDuration(text, duration);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    /**
     * A message that comes from the app's server, shown centred.
     */
    public static void showAppToast(CharSequence text) {
        ToastUtil.showToastCancelling(text, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} (0) or {@link Toast#LENGTH_LONG} (1)
     */
    public static void showWithDuration(CharSequence text, int duration) {
        ToastUtil.updateToast(text, duration);
    }
}
