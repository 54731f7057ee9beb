/*
 * A full-screen loading dialog whose WhaleLoadingView animation starts on show and stops on
 * dismiss, with no end callback or automatic closing. The description TextView is found in
 * onCreate, so getDescView returns null until the dialog has first been shown.
 */
package com.ixbebex.ZHChat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class WhaleLoadingDialog extends Dialog {

    private WhaleLoadingView loadingView;
    private TextView descView;

    private void initViews() {
        loadingView = findViewById(R.id.wlv_switch_status_anim);
        descView = findViewById(R.id.tv_loading_desc);
    }

    public WhaleLoadingDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_whale_loading);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        loadingView.startAnimation();
    }

    @Override
    public void dismiss() {
        // Unlike SwitchStatusDialog2, this stops the animation without checking isAnimating first.
        loadingView.stopAnimation();
        super.dismiss();
    }

    public TextView getDescView() {
        return descView;
    }
}
