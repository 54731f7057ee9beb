/*
 * A loading-style tip dialog that shows a description and can close itself after a delay. show
 * reuses one WhaleLoadingDialog and ignores calls while it is visible. dismiss closes the dialog
 * and drops the reference, posting the work to the main looper when called from another thread.
 */
package com.ixbebex.ZHChat.module.workstage.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

public class DefaultTipDialog extends DialogBase implements TipDialog {

    /**
     * Incremented on each show that gets past the visibility check. A delayed auto-dismiss fires
     * only if no later show has happened. For example, if show #1 with 3 s is dismissed early and
     * show #2 follows, #1's timer does nothing.
     */
    private int showGeneration;

    public DefaultTipDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void show(String desc, long duration) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (dialog == null) {
            dialog = createDialog(context);
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.3f);
        }

        dialog.show();

        if (((WhaleLoadingDialog) dialog).getDescView() != null) {
            ((WhaleLoadingDialog) dialog).getDescView().setText(desc);
        }

        final int generation = ++showGeneration;
        // A duration of zero or less never auto-dismisses, so the caller must call dismiss.
        if (duration > 0) {
            this.postDelayed(() -> {
                if (generation == showGeneration) {
                    dismiss();
                }
            }, duration);
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dialog.dismiss();
                dialog = null;
            } else {
                this.post(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                });
            }
        }
    }

    public Dialog createDialog(Context context) {
        dialog = new WhaleLoadingDialog(context);
        return dialog;
    }
}
