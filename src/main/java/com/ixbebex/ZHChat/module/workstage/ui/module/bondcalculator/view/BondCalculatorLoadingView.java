/*
 * Shows a loading indicator that first plays a tween animation on a static image, then switches to
 * a frame-by-frame success animation. setLoadSuccessAnimation cancels whatever
 * setDefaultLoadingAnimation started before it switches. Both methods make the view visible.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.chinamoney.ideal.rmb.R;

public class BondCalculatorLoadingView extends RelativeLayout {

    private Context context;
    private ImageView imageView;
    private AnimationDrawable animationDrawable;
    private Animation animation;

    public BondCalculatorLoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public BondCalculatorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BondCalculatorLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_calculator_loading, this, true);
        RelativeLayout rootLayout = findViewById(R.id.root_layout);
        imageView = findViewById(R.id.load_img);
    }

    private int getTotalDuration() {
        // The result is 200 ms plus the duration of every frame, so three frames of 100 ms give
        // 500. It works only after setLoadSuccessAnimation has set animationDrawable; otherwise it
        // throws a NullPointerException.
        int dur = 200;
        int children = animationDrawable.getNumberOfFrames();
        for (int i = 0; i < children; i++) {
            dur = dur + animationDrawable.getDuration(i);
        }
        return dur;
    }

    public void setDefaultLoadingAnimation() {
        this.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(R.drawable.calculator_loading_0);
        animation = AnimationUtils.loadAnimation(context, R.anim.bond_calculator_loading_gif);
        imageView.startAnimation(animation);
    }

    public void setLoadSuccessAnimation() {
        this.setVisibility(View.VISIBLE);
        // Both the tween and any earlier frame animation are stopped first, so the success
        // animation does not run on top of them.
        if (animation != null) {
            animation.cancel();
            imageView.clearAnimation();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        imageView.setBackgroundResource(R.drawable.bond_calculator_success_gif);
        // The cast relies on the drawable resource being an animation-list, and getBackground
        // returns the drawable set on the line above.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public void setLoadFail() {
        //TODO 加载错误的动画

    }
}
