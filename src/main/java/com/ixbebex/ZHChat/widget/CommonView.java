/*
 * Abstract View base that gives subclasses pixel sizes on a fixed dp scale, plus helpers for dp
 * and sp conversion and text measuring. Every constructor fills six size fields, from 2 to 7 dp,
 * before any subclass field initializer runs, so subclasses can build their own fields on them.
 * initSizes can later rebase the scale on another step.
 */
package com.ixbebex.ZHChat.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public abstract class CommonView extends View {

    /**
     * These hold pixels, not dp; at density 3 they are 6, 9, 12, 15, 18 and 21, from small through
     * xxLarge.
     */
    protected int smallSize;
    protected int mediumSize;
    protected int stepSize;
    protected int largeSize;
    protected int xLargeSize;
    protected int xxLargeSize;

    public CommonView(Context context) {
        super(context);
        String tag = getClass().getSimpleName().toString();
        int onePx = dpToPx(1);
        smallSize = dpToPx(2);
        mediumSize = dpToPx(3);
        stepSize = dpToPx(4);
        largeSize = dpToPx(5);
        xLargeSize = dpToPx(6);
        xxLargeSize = dpToPx(7);
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String tag = getClass().getSimpleName().toString();
        int onePx = dpToPx(1);
        smallSize = dpToPx(2);
        mediumSize = dpToPx(3);
        stepSize = dpToPx(4);
        largeSize = dpToPx(5);
        xLargeSize = dpToPx(6);
        xxLargeSize = dpToPx(7);
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String tag = getClass().getSimpleName().toString();
        int onePx = dpToPx(1);
        smallSize = dpToPx(2);
        mediumSize = dpToPx(3);
        stepSize = dpToPx(4);
        largeSize = dpToPx(5);
        xLargeSize = dpToPx(6);
        xxLargeSize = dpToPx(7);
    }

    /**
     * Sets the sizes from a step of the given dp: small is two dp below it, medium one, large one
     * above, xLarge two and xxLarge three. A step of 4 gives the constructors' sizes.
     */
    protected void initSizes(int step) {
        smallSize = dpToPx(step - 2);
        mediumSize = dpToPx(step - 1);
        stepSize = dpToPx(step);
        largeSize = dpToPx(step + 1);
        xLargeSize = dpToPx(step + 2);
        xxLargeSize = dpToPx(step + 3);
    }

    public int dpToPx(int dp) {
        Resources res = getContext().getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        float density = displayMetrics.density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
        // 2.625, 3 dp gives 7.875 plus 0.5, which becomes 8.
        return (int) (dp * density + 0.5);
    }

    public int spToPx(int sp) {
        Resources res = getContext().getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        float scaledDensity = displayMetrics.scaledDensity;
        // scaledDensity also follows the user's font size setting, so these results suit text
        // sizes rather than layout distances.
        return (int) (sp * scaledDensity + 0.5f);
    }

    protected int measureTextWidth(Paint paint, String text) {
        // Null is also treated as empty and replaced by an empty string before measuring.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return (int) paint.measureText(text);
    }

    protected int measureTextHeight(Paint paint, String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Rect mRect = new Rect();
        // getTextBounds returns the tight box around the drawn glyphs, so the height depends on
        // the characters; a string with descenders measures taller than one without.
        paint.getTextBounds(text, 0, text.length(), mRect);
        return mRect.height();
    }

}
