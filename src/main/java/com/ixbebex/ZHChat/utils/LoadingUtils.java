package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The loading dialog under the name these callers import; it is LoadingDialogUtil's.
 */
public class LoadingUtils extends LoadingDialogUtil {

    public static void show(Context context) {
        showLoading(context);
    }

    public static void dismiss() {
        dismissLoading();
    }

    public static void hide() {
        dismissLoading();
    }

    public static void hideLoading() {
        dismissLoading();
    }

    public static void hide(Activity activity) {
        dismissLoading();
    }

    /** Closes the loading dialog and the keyboard of the screen. */
    public static void hideKeyboard(Activity activity) {
        dismissLoading();
        KeyboardUtils.hideKeyboard(activity);
    }
}
