package com.ixbebex.ZHChat.view;

import android.content.Context;

/**
 * The app's loading dialog ({@link com.ixbebex.ZHChat.utils.LoadingDialog}) with a message; the
 * back key closes it.
 */
public class LoadingDialog extends com.ixbebex.ZHChat.utils.LoadingDialog {

    public LoadingDialog(Context context, String text) {
        super(context, false, text);
    }
}
