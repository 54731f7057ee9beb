/*
 * Full-width loading dialog that plays a GIF, used through static showLoading and dismissLoading
 * calls. These share one static instance, so at most one of these dialogs is tracked at a time.
 * onStop clears that reference however the dialog closed, and the blockBackKey flag decides
 * whether the back key is swallowed.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 一个gif图的loading
 */
public class LoadingDialog2 extends Dialog {
    private final boolean blockBackKey;
    /**
     * The dialog currently shown through showLoading; null when none is tracked.
     */
    private static LoadingDialog2 instance;

    public LoadingDialog2(Context context, boolean blockBackKey) {
        super(context);
        this.blockBackKey = blockBackKey;
        // Sets the theme on the context before setContentView inflates the layout.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.layout_dialog_loading3);

        ImageView imageView = findViewById(R.id.gif_view);
        // Glide loads the GIF resource into the image view, caching the source data on disk.
        GifTypeRequest<Integer> drawableTypeRequest = Glide.with(context).load(R.mipmap.loading_fish).asGif();
        drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        drawableTypeRequest.into(imageView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A full-width window that is as tall as its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            lp.x = 0;
            window.setAttributes(lp);
        }
        // A touch outside cancels the dialog, which runs any cancel listener, even when the back
        // key is blocked.
        setCanceledOnTouchOutside(true);
    }

    /**
     * The reference is cleared whenever the dialog goes away, whether it is dismissed here or
     * cancelled by the user (see onStop).
     */
    public static void dismissLoading() {
        try {
            // Skips the dismiss when nothing is tracked, the dialog is already hidden or its
            // context is restricted; any exception is printed and swallowed.
            if (instance != null && instance.isShowing() && !instance.getContext().isRestricted()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(Context context) {
        showLoading(context, false);
    }

    public static void showLoading(Context context, boolean blockBackKey) {
        showLoading(context, blockBackKey, null);
    }

    public static void showLoading(Context context, boolean blockBackKey, DialogInterface.OnCancelListener cancelListener) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        // A call while a dialog is showing is ignored, so its blockBackKey and listener are
        // dropped.
        if (instance == null || !instance.isShowing()) {
            instance = new LoadingDialog2(context, blockBackKey);
            Window w = instance.getWindow();
            if (w != null) {
                w.setWindowAnimations(R.style.loading_Animation);
            }
            if (cancelListener != null) {
                instance.setOnCancelListener(cancelListener);
            }
            instance.show();
        }
    }

    @Override
    protected void onStop() {
        // Only the dialog that is still the tracked one clears the reference, so an older dialog
        // stopping late leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches the default cancel handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.blockBackKey) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
