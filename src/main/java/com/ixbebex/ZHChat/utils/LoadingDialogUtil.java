/*
 * Shows and hides a single loading dialog, choosing between two dialog classes by loadingType; the
 * plain show methods use the loading string from resources.
 */
package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.content.res.Resources;

import cn.com.chinamoney.ideal.rmb.R;

public class LoadingDialogUtil {
    /**
     * 1 selects the text dialog, and 2 or any other value selects the default one. It is reset to
     * 2 after each show, so setting it affects only the next call.
     */
    public static int loadingType = 2;

    public static void dismissLoading() {
        TextLoadingDialog.dismissLoading();
        LoadingDialog.dismissLoading();
    }

    /** dismissLoading under the name its other callers use. */
    public static void dismiss() {
        dismissLoading();
    }

    /** showLoading under the name its other callers use. */
    public static void show(Context mContext) {
        showLoading(mContext);
    }

    public static void showLoading(Context mContext) {
        showDefaultLoading(mContext, false);
    }

    public static void showLoadingWithMessage(Context mContext, String message, boolean cancelable) {

        // Both dialog kinds are closed first, so a new show never leaves an older one open.
        dismissLoading();

        switch (loadingType) {
            case 1:
                TextLoadingDialog.showLoading(mContext, message, cancelable);
                break;
            case 2:
                LoadingDialog.showLoading(mContext, message, cancelable);
                break;
            default:
                LoadingDialog.showLoading(mContext, message, cancelable);
        }

        loadingType = 2;


    }

    public static void showDefaultLoading(Context context, boolean cancelable) {
        Resources resources = context.getResources();
        String message = resources.getString(R.string.loading);
        showLoadingWithMessage(context, message, cancelable);
    }
}
