/*
 * Image span that draws a drawable resource scaled to a fixed height and centred vertically in the
 * text line. getDrawable loads the resource once and works out the width and offset. draw gets the
 * drawable through a weak-reference cache and shifts the canvas before drawing it.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

/**
 * This span will display spans at a specified size.
 *
 */
class EmotionImageSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resourceId;
    private final int size;

    private Drawable drawable;
    private int height;
    private int width;
    private int verticalOffset;

    private final int maxHeight;

    /**
     * Weak cache used by draw; when it has been cleared, getDrawable is called again, which
     * returns the drawable already stored in the drawable field.
     */
    private WeakReference<Drawable> cachedDrawable;


    public EmotionImageSpan(Context context, int resourceId, int size, int maxHeight) {
        // Fixes mVerticalAlignment to ALIGN_BASELINE, so draw always takes its centring branch.
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.height = size;
        this.width = size;
        this.maxHeight = maxHeight;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        int transY = bottom - b.getBounds().bottom;
        // Example: top 0, bottom 60, drawable bounds 10 to 50 give bounds 30 − 20 = 10 and transY
        // = 0 + 10 − 10 = 0, so the image is drawn from y 10 to 50, centred in the 60-pixel line.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // center the drawable vertically within the line
            int bounds = (bottom - top) / 2;
            int bottomY = b.getBounds().bottom - b.getBounds().top;
            bounds -= bottomY / 2;
            transY = top + bounds - verticalOffset;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        if (null == drawable) {
            try {
                drawable = context.getResources().getDrawable(resourceId);
                height = size;
                // Keeps the aspect ratio: with size 40 and an intrinsic size of 64×32, width = 40
                // × 64 / 32 = 80.
                width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                // Centres the image within maxHeight: maxHeight 60 and size 40 give an offset of
                // 10 and bounds of (0, 10, 80, 50).
                verticalOffset = (maxHeight - height) / 2;
                drawable.setBounds(0, verticalOffset, width, verticalOffset + size);
            } catch (Exception e) {}
        }
        return drawable;
    }
}
