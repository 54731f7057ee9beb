/*
 * Shows a step count against its goal, using a StepProgressBar and two labels inflated from a
 * layout. setData only stores the data; refresh must follow to push the goal, fixed angles and
 * clamped progress into the bar and to set the value label. Counts of 100 or more are written by a
 * bar listener that counts up with the animation; smaller counts are set at once.
 */
package com.ixbebex.ZHChat.widget.sport;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.OnCommonListener;

public class StepProgressView<T extends SportData> extends RelativeLayout {
    private TextView valueView;
    private TextView tipsView;
    private T data;
    private StepProgressBar progressBar;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.step_progress_view_layout, this, true);
        valueView = findViewById(R.id.tv_value);
        tipsView = findViewById(R.id.tv_tips);
        valueView.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "font/DINCond-Bold.otf"));
        progressBar = findViewById(R.id.step_progress);
    }

    public StepProgressView(Context context) {
        super(context);
        initView(context);
    }

    public StepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StepProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns false when there is no data or the goal is 0 or less, so a missing goal never counts
     * as complete.
     */
    public boolean isComplete() {
        if (null == data)
            return false;

        if (data.getGoal() <= 0)
            return false;

        return data.getSteps() >= data.getGoal();
    }

    public StepProgressView<T> setData(T data) {
        this.data = data;
        return this;
    }

    public void refresh() {
        if (null == data)
            return;

        if (data.getGoal() <= 0)
            return;

        if (data.getSteps() < 0)
            return;

        // The goal becomes both the bar's maximum and its label; the bar also clamps progress to
        // that maximum.
        progressBar.setMaxProgress(data.getGoal());
        progressBar.setCenterText(data.getGoal() + "");
        progressBar.setThumbResource(R.drawable.progress_bob);

        progressBar.setStartAngle(155);
        // A sweep of -135° from 155° makes every progress sweep negative as well.
        progressBar.setAngleSize(-135);
        if (data.getGoal() < data.getSteps()) {
            progressBar.setProgress(data.getGoal());
        } else
            progressBar.setProgress(data.getSteps());


        // Zero steps show a placeholder; 1–99 steps show the number directly.
        if (data.getSteps() < 100) {
            if (data.getSteps() == 0) {
                valueView.setText("-   -");
            } else
                valueView.setText(data.getSteps() + "");
        } else {
            // The listener stays on the bar, so it rechecks the current data and will not
            // overwrite a later count below 100; e.g. 8000 steps at fraction 0.5 shows 4000.
            progressBar.setListener(new OnCommonListener<ValueAnimator>() {
                @Override
                public void onSucceed(ValueAnimator data) {
                    if (data.getAnimatedFraction() >= 0 && StepProgressView.this.data.getSteps() >= 100) {
                        if (null != valueView) {
                            valueView.setText((int) (data.getAnimatedFraction() * StepProgressView.this.data.getSteps()) + "" + "");
                        }
                    }
                }
            });
        }
    }

    public T getData() {
        return data;
    }


    public void setTips(String tips) {
        // Null tips are ignored and the current text is kept.
        if (null != tipsView && null != tips) {
            tipsView.setText(tips);
        }
    }
}
