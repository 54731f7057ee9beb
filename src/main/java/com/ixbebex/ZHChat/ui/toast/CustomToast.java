/*
 * Shows centered, custom-styled toasts from any thread while keeping at most one on screen. Every
 * post hops to the main looper, cancels the toast held in the static current, inflates a fresh one
 * with an optional warning icon and shows it. show and cancel swallow platform exceptions.
 */
package com.ixbebex.ZHChat.ui.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomToast extends Toast {
    /**
     * Main-looper handler, so toasts are created and shown on the UI thread whatever thread the
     * caller is on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last toast created; postToast sets and reads it on the main thread, and cancelCurrent reads
     * it.
     */
    private static CustomToast current;



    public CustomToast(Context context) {
        super(context);
    }

    /**
     * 取消当前正在展示的toast
     */
    public static void cancelCurrent() {
        if (current != null) {
            current.cancel();
        }
    }

    private static void createToast(Context context, CharSequence toastText, @Type int type) {
        try {
            cancelCurrent();
            // Assigned before inflation, so if inflating fails the new toast has no view, and the
            // failure when it is shown is absorbed by the overridden show.
            current = new CustomToast(context);
            View toastLayout = LayoutInflater.from(context).inflate(R.layout.view_custom_toast_layout, null, false);
            // The layout's root view must itself be a TextView; otherwise the ClassCastException
            // is caught and printed.
            TextView toastTextView = (TextView) toastLayout;
            toastTextView.setText(toastText);
            // WARN sets the warning icon at the start side and NORMAL clears any drawable; other
            // values keep whatever the layout declares.
            switch (type) {
                case Type.NORMAL:
                    toastTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case Type.WARN:
                    Drawable mWarning = toastTextView.getResources().getDrawable(R.mipmap.toast_warn_icon);
                    toastTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(mWarning, null, null,
                            null);
                    break;
            }
            current.setView(toastTextView);
            current.setGravity(Gravity.CENTER, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, CharSequence toastText) {
        postToast(context, toastText, 0, Type.NORMAL);
    }

    public static void showToastWithDuration(Context context, CharSequence toastText, int duration) {
        postToast(context, toastText, duration, Type.NORMAL);
    }

    /**
     * duration goes straight to Toast.setDuration, so 0 means LENGTH_SHORT and 1 means
     * LENGTH_LONG.
     */
    public static void postToast(Context context, CharSequence toastText, int duration, @Type int type) {
        mainHandler.post(() -> {
            createToast(context, toastText, type);
            if (current != null) {
                current.setDuration(duration);
                current.show();
            }
        });
    }

    public static void showAppToast(CharSequence toastText) {
        postToast(MyApplication.appContext, toastText, 0, Type.NORMAL);
    }

    public static void show(CharSequence toastText) {
        showAppToast(toastText);
    }

    public static void show(Context context, CharSequence toastText) {
        showToast(context, toastText);
    }

    /**
     * Same as showAppToast, but the caller chooses the icon Type.
     */
    public static void showAppToastWithIcon(CharSequence toastText, @Type int type) {
        postToast(MyApplication.appContext, toastText, 0, type);
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @IntDef(value = {Type.NORMAL, Type.WARN})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Type {
        int NORMAL = 0;
        int WARN = 1;
    }
}
