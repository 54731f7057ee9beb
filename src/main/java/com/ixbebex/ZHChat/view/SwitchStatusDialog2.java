/*
 * A full-screen dialog that plays a WhaleLoadingView animation with an optional description line,
 * then closes itself when the animation ends. Views are looked up in onCreate, which runs during
 * the first show, so setDuration and setDesc take effect only when called before that. show starts
 * the animation after the dialog is created. The inner listener shows the description when the
 * animation starts, and at the end it notifies the caller's listener before hiding the text and
 * dismissing.
 */
package com.ixbebex.ZHChat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * <pre>
 *     desc   : 状态切换动画Dialog
 * </pre>
 */
public class SwitchStatusDialog2 extends Dialog {

    private WhaleLoadingView loadingView;
    private TextView descView;
    private long duration = 2500;
    private String desc = "";
    private AnimationListener listener;
    public interface AnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }

    private void initViews() {
        loadingView = findViewById(R.id.wlv_switch_status_anim);
        descView = findViewById(R.id.tv_switch_status_anim_desc);
        // An empty description leaves whatever text the layout gives.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        loadingView.setDuration(duration);
        loadingView.setAnimationListener(new WhaleLoadingView.WhaleAnimationListener() {
            @Override
            public void onAnimationStart() {
                descView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAnimationStart();
                }

            }

            @Override
            public void onAnimationEnd() {
                // The caller is notified before dismiss, so it still sees the dialog as showing.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                descView.setVisibility(View.GONE);
                dismiss();
            }
        });
    }

    public SwitchStatusDialog2(Context context) {
        super(context, R.style.dialog_fullscreen);
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_status_animation);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void dismiss() {
        // loadingView is only assigned in onCreate, so dismiss assumes the dialog has been shown
        // at least once.
        if (loadingView.isAnimating()) {
            loadingView.stopAnimation();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate the first time, so loadingView exists by this line.
        loadingView.startAnimation();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
