/*
 * Waits for the open-notify animation to reach its final frame, then marks the fragment's
 * auto-open as checked and hides its open-notify view; earlier frames do nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 提醒首页开通动画执行监听接口
 */
class OpenNotifyAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final NotifyBaseFragment fragment;

    OpenNotifyAnimatorListener(NotifyBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedFraction() >= 1) {
            fragment.autoOpenChecked = true;
            fragment.open_notify_view.setVisibility(View.GONE);
        }
    }
}
