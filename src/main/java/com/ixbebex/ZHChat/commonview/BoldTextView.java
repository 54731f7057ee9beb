/*
 * Text view that thickens its glyphs at draw time. With boldText set, it uses the paint's
 * fake-bold flag and a stroke width of 0. Otherwise it outlines each glyph with strokeWidth on a
 * fill-and-stroke paint. Both values come from styled attributes and can be changed later through
 * setters that redraw.
 */
package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixbebex.ZHChat.R;

public class BoldTextView extends AppCompatTextView {

    /**
     * Stroke width added around glyphs when boldText is off; 1.3 is both the field default and the
     * attribute fallback.
     */
    private float strokeWidth = 1.3f;
    private boolean boldText;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
        strokeWidth = typedArray.getFloat(1, 1.3f);
        boldText = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view's own paint is configured again on every draw, so setter changes take effect at
        // the next invalidate.
        TextPaint paint = getPaint();
        paint.setFakeBoldText(boldText);
        paint.setStrokeWidth(boldText ? 0 : strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }

    public void setBoldText(boolean bold) {
        boldText = bold;
        invalidate();
    }

    public void setTextWidth(float textWidth) {
        strokeWidth = textWidth;
        invalidate();
    }
}
