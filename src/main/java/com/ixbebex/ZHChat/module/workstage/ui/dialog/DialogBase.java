/*
 * Holds a dialog and its context for subclasses, and gives them a main-looper Handler so posted
 * and delayed work runs on the UI thread.
 */
package com.ixbebex.ZHChat.module.workstage.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class DialogBase {

    public Dialog dialog;
    public Context context;

    public Handler handler;

    public DialogBase(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    public void postDelayed(Runnable r, long delay) {
        if (handler != null) {
            handler.postDelayed(r, delay);
        }
    }
}
