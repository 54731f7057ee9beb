package com.ixbebex.ZHChat.commonview.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frosted layer laid over content that the user may not see yet. It draws a translucent white
 * veil instead of blurring what lies behind it.
 */
public class RealtimeBlurView extends View {

    private int overlayColor = 0xCCFFFFFF;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
