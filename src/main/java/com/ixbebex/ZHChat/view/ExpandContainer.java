/*
 * A RelativeLayout that animates the height of a target view, itself by default, between a
 * collapsed and an expanded value. On the first measure with no expanded height given, it stores
 * the measured height as the expanded height and shrinks the target to the collapsed height.
 * collapse and expand set the direction and start a ValueAnimator that writes the layout height on
 * each frame. toggle picks the opposite of the last direction and ignores calls while an animation
 * runs.
 */
package com.ixbebex.ZHChat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixbebex.ZHChat.common.OnSucceedListener;

public class ExpandContainer extends RelativeLayout {

    /**
     * -1 means the height is taken from the first measure pass.
     */
    private int expandHeight = -1;
    private int collapseHeight = 0;
    private long animationDuration;
    private boolean animating;
    /**
     * The direction of the last animation started. It starts false, so the first toggle expands.
     */
    private boolean expanding;

    private OnSucceedListener finishListener;
    private View scopeLayout;

    public ExpandContainer(Context context) {
        this(context, null);
    }

    public ExpandContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }


    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setOnFinishAnimation(OnSucceedListener finishAnimationListener) {

        this.finishListener = finishAnimationListener;
    }

    private void startAnimation(long duration) {
        ValueAnimator va;
        if (expanding) {
            va = ValueAnimator.ofFloat(collapseHeight, expandHeight);
        } else {
            va = ValueAnimator.ofFloat(expandHeight, collapseHeight);
        }
        va.setDuration(duration);
        va.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            // Frames are truncated to int. The finish callback fires on the final frame.
            int v = (int) ((Float) animation.getAnimatedValue()).floatValue();
            setViewHeight(scopeLayout, v);
            if (animation.getAnimatedFraction() >= 1f) {
                animating = false;
                if (finishListener != null) {
                    finishListener.onSucceed("");
                }
            }
        });
        va.start();
        animating = true;
    }

    private void initFields() {
        // The target defaults to this container, with a duration of 1000 ms.
        scopeLayout = this;
        animationDuration = 1000;
    }

    public void setScopeExpandHeight(int height) {
        expandHeight = height;
    }

    public void setScopeCollapseHeight(int height) {
        collapseHeight = height;
    }

    public void setScopeLayout(View scopeView) {
        // A null argument is ignored, keeping the previous target.
        if (scopeView != null) {
            scopeLayout = scopeView;
        }
    }

    public static void setViewHeight(View v, int height) {
        if (v == null) {
            return;
        }
        // The target must already have layout params, because they are changed in place.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = height;
        v.requestLayout();
    }

    /**
     * Unlike toggle, collapse and expand do not check animating, so they can start a second
     * animator while one runs.
     */
    public void collapse() {
        expanding = false;
        startAnimation(animationDuration);
    }

    public void expand() {
        expanding = true;
        startAnimation(animationDuration);
    }

    public void toggle() {
        if (animating) {
            return;
        }
        if (expanding) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only while no expanded height is known. For example, a measured height of 400 with
        // a collapsed height of 0 stores 400 and shrinks the target to 0, so expand then animates
        // from 0 to 400.
        if (expandHeight < 0) {
            expandHeight = scopeLayout.getMeasuredHeight();
            setViewHeight(scopeLayout, collapseHeight);
        }
    }

}
