/*
 * Animator listener that acts only at the end of the animation. When the fraction reaches 1, it
 * marks the fragment as lazily loaded and hides its open-notify view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify;

import android.animation.ValueAnimator;
import android.view.View;

class NotifyViewHideListener implements ValueAnimator.AnimatorUpdateListener {
    final NotifyDarkBaseFragment fragment;

    NotifyViewHideListener(NotifyDarkBaseFragment notifyBaseFragment) {
        fragment = notifyBaseFragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Intermediate frames are ignored; only the final frame, where the fraction reaches 1,
        // changes the fragment.
        if (animation.getAnimatedFraction() >= 1) {
            fragment.lazyLoaded = true;
            fragment.open_notify_view.setVisibility(View.GONE);
        }
    }
}
