package com.ixbebex.ZHChat.commonview.adview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The banner's page indicator: one round dot a page in a row, the current page's dot filled
 * white and the others grey. setMaxCount caps the number of dots (0 shows them all).
 */
public class YuntxDot extends LinearLayout {

    private int dotCount;
    private int maxCount;
    private int selected;

    public YuntxDot(Context context) {
        this(context, null);
    }

    public YuntxDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDotCount(int count) {
        dotCount = Math.max(count, 0);
        rebuild();
    }

    public void setMaxCount(int count) {
        maxCount = Math.max(count, 0);
        rebuild();
    }

    public void setSelectedDot(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == shownIndex() ? Color.WHITE : Color.GRAY);
        }
    }

    private int shownIndex() {
        int shown = getChildCount();
        return shown == 0 ? -1 : Math.floorMod(selected, shown);
    }

    private void rebuild() {
        removeAllViews();
        int shown = maxCount > 0 ? Math.min(dotCount, maxCount) : dotCount;
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < shown; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
        setSelectedDot(selected);
    }
}
