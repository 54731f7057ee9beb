package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar: a light track filled from the left up to progress / max.
 */
public class ProgressBarDeterminate extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private int trackColor = 0xFFE0E0E0;
    private int progressColor = 0xFF1E88E5;

    public ProgressBarDeterminate(Context context) {
        super(context);
    }

    public ProgressBarDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (max > 0) {
            paint.setColor(progressColor);
            canvas.drawRect(0, 0, getWidth() * (float) progress / max, getHeight(), paint);
        }
    }
}
