/*
 * Abstract base View with helpers for drawing chart labels. It converts dp and sp to pixels using
 * display density, rounds axis values up to a step, trims trailing zeros from decimal text, and
 * measures text with a Paint.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

abstract public class MarkView extends View {
    public MarkView(Context context) {
        super(context);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * scale + 0.5);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public int spToPx(int sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Picks a step from the value's magnitude and rounds up to a multiple of it. For example, 1234
     * uses step 500 and gives 1500, and 7 uses step 5 and gives 10. Zero, negative values and
     * values below 0.0001 keep step 1, so 0.00005 becomes 1 and -3 stays -3.
     */
    protected double ceilToStep(float amount) {
        float step = 1;
        if (amount >= 10000) {
            step = 5000;
        } else if (amount >= 1000) {
            step = 500;
        } else if (amount >= 100) {
            step = 50;
        } else if (amount >= 10) {
            step = 5;
        } else if (amount >= 1) {
            step = 1;
        } else if (amount >= 0.1) {
            step = 0.1f;
        } else if (amount >= 0.001) {
            step = 0.01f;
        } else if (amount >= 0.0001) {
            step = 0.0001f;
        }
        return Math.ceil(amount / step) * step;
    }


    /**
     * Acts only on text that contains a dot. It strips zeros from the end one at a time and, once
     * the dot is exposed, drops the dot too. So "12.500" becomes "12.5" and "3.00" becomes "3",
     * while "100" is returned unchanged.
     */
    public String stripTrailingZeros(String input) {
        try {
            if (!TextUtils.isEmpty(input) && input.contains(".")) {
                while (input.endsWith("0")) {
                    if (input.length() < 1) {
                        return input;
                    }
                    input = input.substring(0, input.length() - 1);
                    if (input.endsWith(".")) {
                        return input.substring(0, input.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * Uses the tight glyph bounds, so the height depends on which characters are drawn. Null or
     * empty text gives a height of 0.
     */
    protected int getTextHeight(Paint textPaint, String text) {
        text = TextUtils.isEmpty(text) ? "" : text;
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * Returns the advance width truncated to an int; null text is measured as empty.
     */
    protected int getTextWidth(Paint textPaint, String text) {
        text = TextUtils.isEmpty(text) ? "" : text;
        return (int) textPaint.measureText(text);
    }
}
