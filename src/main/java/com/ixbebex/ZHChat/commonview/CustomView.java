/*
 * Relative layout that uses enabledColor as its background when enabled and a fixed light gray
 * when disabled, and keeps requesting redraws for as long as an animation on it runs.
 */
package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义view
 */
public class CustomView extends RelativeLayout {

    // 背景的颜色
    protected int enabledColor;
    //禁用的时候是的背景色
    final int disabledColor = Color.parseColor("#E2E2E2");
    // 是否正在动画
    boolean animating = false;

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        animating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        animating = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating from onDraw redraws every frame while animating is true, between
        // onAnimationStart and onAnimationEnd.
        if (animating) invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // enabledColor stays 0, a fully transparent color, unless a subclass assigns it.
        if (enabled) {
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        invalidate();
    }

}
