package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * The volume bar of one depth level: a bar whose length is volume / maxVolume of the view's width,
 * in the bid colour growing from the right edge, or in the ask colour growing from the left edge.
 */
public class DepthGearVolView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean bid;
    private float maxVolume;
    private float volume;

    public DepthGearVolView(Context context) {
        this(context, null);
    }

    public DepthGearVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (4 * getResources().getDisplayMetrics().density));
        setBid(false);
    }

    public void setBid(boolean bid) {
        this.bid = bid;
        paint.setColor(ContextCompat.getColor(getContext(), bid ? R.color.color_5CC0F6 : R.color.color_F2950A));
        paint.setAlpha(0x66);
        invalidate();
    }

    public void setVolume(float maxVolume, float volume) {
        this.maxVolume = maxVolume;
        this.volume = volume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxVolume <= 0 || volume <= 0) {
            return;
        }
        float length = getWidth() * Math.min(1f, volume / maxVolume);
        if (bid) {
            canvas.drawRect(getWidth() - length, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, length, getHeight(), paint);
        }
    }
}
