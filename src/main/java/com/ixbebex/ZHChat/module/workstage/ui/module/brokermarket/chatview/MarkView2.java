/*
 * Base for SurfaceView-based chart views that gives subclasses unit conversion from sp and dp to
 * pixels, and text measuring that accepts null or empty strings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;

public abstract class MarkView2 extends SurfaceView {

    public MarkView2(Context context) {
        super(context);
    }

    public MarkView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarkView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int spToPx(int sp) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values, e.g. 10 sp at
        // scale 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (sp * scale + 0.5f);
    }

    public int dpToPx(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        double px = dp * scale;
        // Same rounding as spToPx but uses density, so the user's font scaling has no effect here.
        return (int) (px + 0.5d);
    }

    protected int measureTextHeight(Paint paint, String text) {
        // TextUtils.isEmpty is also true for null, so null becomes "" before text.length() is
        // read.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    protected int measureTextWidth(Paint paint, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // The cast truncates the float advance width, e.g. 12.9 becomes 12.
        return (int) (paint.measureText(text));
    }
}
