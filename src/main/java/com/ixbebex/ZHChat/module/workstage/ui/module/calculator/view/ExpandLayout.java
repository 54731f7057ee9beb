/*
 * Collapsible container that records its natural height on the first measure, shrinks itself to
 * zero, and then animates its height between 0 and that recorded height. expanded holds the target
 * state and is set before each animation starts; animating blocks toggle until the animator's
 * final frame, when the finish listener is told.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbebex.ZHChat.common.OnSucceedListener;

public class ExpandLayout extends RelativeLayout {

    private View contentView;
    private long animationDuration;
    /**
     * Natural height saved on the first measure pass; -1 means not yet measured.
     */
    private int contentHeight = -1;
    private boolean expanded;
    private boolean animating;
    private OnSucceedListener finishListener;


    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initContentView();
    }

    private void initContentView() {
        // The layout animates its own height; contentView is simply this view.
        contentView = this;
        animationDuration = 500;
    }

    public static void setViewHeight(final View view, int height) {
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    public void collapse() {
        expanded = false;
        animateHeight(animationDuration);
    }

    /**
     * Snaps shut without an animation, leaving animating and the finish listener untouched.
     */
    public void collapseImmediately() {
        expanded = false;
        setViewHeight(contentView, 0);
    }

    public void expand() {
        expanded = true;
        animateHeight(animationDuration);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Ignored while an animation runs, so a second tap mid-animation neither reverses nor restarts
     * it.
     */
    public void toggle() {
        if (animating) return;
        if (expanded)
            collapse();
        else
            expand();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the first measure pass gets here: the measured height is saved and the view forced
        // to height 0, so it starts collapsed.
        if (contentHeight < 0) {
            contentHeight = contentView.getMeasuredHeight();
            setViewHeight(contentView, 0);
        }
    }

    /**
     * 动画的时长
     */
    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    /**
     * 监听动画完成回调
     */
    public void setOnFinishAnimation(OnSucceedListener listener) {
        finishListener = listener;
    }


    /**
     * Half the duration is start delay and half is motion; with the default 500 ms the height
     * waits 250 ms, then changes over 250 ms.
     */
    private void animateHeight(final long duration) {
        ValueAnimator anim = expanded ? ValueAnimator.ofFloat(0, contentHeight)
                : ValueAnimator.ofFloat(contentHeight, 0);
        anim.setDuration(duration / 2);
        anim.setStartDelay(duration / 2);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Truncates toward zero, so an animated value of 120.7 sets a 120 px height.
                int height = value.intValue();
                setViewHeight(contentView, height);

                // The end is detected when the animated fraction reaches 1. The listener
                // then receives an empty string.
                if (animation.getAnimatedFraction() >= 1f) {
                    animating = false;

                    if (finishListener != null)
                        finishListener.onSucceed("");
                }
            }
        });

        anim.start();

        // Cleared again by the update that sees the final fraction.
        animating = true;
    }

}
