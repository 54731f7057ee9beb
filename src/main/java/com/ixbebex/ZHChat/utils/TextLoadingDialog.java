/*
 * Full-width loading dialog showing a line of text, used through static showLoading and
 * dismissLoading calls. Like the GIF dialog, it tracks a single static instance that onStop
 * clears. A further showLoading call while the dialog is showing is ignored.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class TextLoadingDialog extends Dialog {
    private static TextLoadingDialog instance;
    /**
     * When true, onKeyDown swallows the back key.
     */
    private boolean blockBackKey;

    public TextLoadingDialog(Context context, boolean blockBackKey, String text) {
        super(context);
        this.blockBackKey = blockBackKey;
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.layout_dialog_loading);

        TextView loadingText = findViewById(R.id.loading_text);
        // A null or empty text keeps the text that the layout already holds.
        if (!TextUtils.isEmpty(text)) {
            loadingText.setText(text);
        }

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            attributes.x = 0;
            window.setAttributes(attributes);
        }
        // Outside touches still cancel the dialog even when blockBackKey is set.
        setCanceledOnTouchOutside(true);
    }

    /**
     * The shared reference is cleared whenever the dialog goes away, dismissed here or cancelled
     * by the user (see onStop). Any exception is printed and swallowed.
     */
    public static void dismissLoading() {
        try {
            if (instance != null && instance.isShowing() && !instance.getContext().isRestricted()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLoading(Context context, String text, boolean blockBackKey) {
        showLoading(context, text, blockBackKey, null);
    }

    public static void showLoading(Context context, String text, boolean blockBackKey, DialogInterface.OnCancelListener listener) {
        // No dialog is created for an Activity that is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The text, flag and listener of this call are discarded when a dialog is already showing.
        if (instance != null && instance.isShowing()) {
            return;
        }
        instance = new TextLoadingDialog(context, blockBackKey, text);
        Window window = instance.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.loading_Animation);
        }
        if (listener != null) {
            instance.setOnCancelListener(listener);
        }
        instance.show();
    }

    @Override
    protected void onStop() {
        // Only the tracked dialog clears the reference, so a stale one stopping late does not drop
        // a newer dialog.
        if (instance == this) {
            instance = null;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && blockBackKey) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
