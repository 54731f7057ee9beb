package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.ixbebex.ZHChat.im.kit.kpswitch.PanelView;

import java.io.File;

/**
 * The soft keyboard, and the app and device facts that callers ask for beside it.
 */
public class KeyboardUtils {

    /** Told when the soft keyboard of a registered activity shows or hides. */
    public interface KeyboardStateListener {
        /** The keyboard state changed; the panel has not been told yet. */
        void onPrepareShow(boolean isShowing);

        /** The keyboard state changed and the panel has been told. */
        void onKeyboardShowing(boolean isShowing);
    }

    /**
     * Watches the activity's window for the soft keyboard: the keyboard counts as showing while it
     * covers more than a fifth of the window. On each change the panel learns the state and, when
     * the keyboard shows, its height, so a panel opened instead of the keyboard takes its place.
     */
    public static void register(Activity activity, final PanelView panel, final KeyboardStateListener listener) {
        final View content = activity.getWindow().getDecorView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int covered = content.getRootView().getHeight() - visible.bottom;
                boolean nowShowing = covered > content.getRootView().getHeight() / 5;
                if (nowShowing == showing) {
                    return;
                }
                showing = nowShowing;
                listener.onPrepareShow(showing);
                if (showing) {
                    panel.setPanelHeight(covered);
                }
                panel.setKeyboardShowing(showing);
                listener.onKeyboardShowing(showing);
            }
        });
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        showKeyboard(context, view, true);
    }

    /** Shows the keyboard for the view, giving it the focus first when asked. */
    public static void showKeyboard(Context context, View view, boolean requestFocus) {
        if (context == null || view == null) {
            return;
        }
        if (requestFocus) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** showSoftInput with the view's own context. */
    public static void showSoftInput(View view) {
        showKeyboard(view.getContext(), view, true);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view, true);
    }

    public static void showSoftInput(Context context, View view, boolean requestFocus) {
        showKeyboard(context, view, requestFocus);
    }

    /** Shows the keyboard when asked, else hides it. */
    public static void toggleKeyboard(Context context, View view, boolean show) {
        if (show) {
            showKeyboard(context, view, true);
        } else {
            hideKeyboard(context, view);
        }
    }

    public static void attachSearchKeyboard(Context context, View view, boolean show) {
        toggleKeyboard(context, view, show);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return MiscUtils.getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether this app's version name is at least the given dotted version; an empty one always is. */
    public static boolean isVersionAtLeast(String minimumVersion) {
        if (minimumVersion == null || minimumVersion.trim().isEmpty()) {
            return true;
        }
        String current = MiscUtils.getVersionName(AppContextHolder.appContext);
        String[] a = current == null ? new String[0] : current.split("\\.");
        String[] b = minimumVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return true;
    }

    private static int parseInt(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isHiHealthInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.health", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Offers the file to the other apps that can open it. */
    public static void shareFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, file.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
