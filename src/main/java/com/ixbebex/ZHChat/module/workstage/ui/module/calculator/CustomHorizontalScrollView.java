/*
 * Horizontal scroll view that, on every scroll change, logs its position and tells an optional
 * listener whether it sits at the left edge, the right edge or in between. setScrollListener
 * returns the view for chaining, and passing null stops the callbacks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.ixbebex.ZHChat.utils.Logger;

/**
 * 可滑动监听的 Horizontal ScrollView
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollStateListener {
        void onScrolledStart();

        void onScrolledEnd();

        void onScrolledMiddle();
    }

    private ScrollStateListener listener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomHorizontalScrollView setScrollListener(ScrollStateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The maximum offset is the child's width minus the viewport, e.g. 1200 − 400 = 800:
        // scrollX 0 reports start, 800 reports end, anything else middle. A child at index 0 is
        // required, and because start is tested first, content narrower than the view reports
        // start at offset 0.
        int width = this.getChildAt(0).getMeasuredWidth() - this.getMeasuredWidth();
        Logger.info("CustomHorizontalScrollView", "maxScrollX:%d   getScrollX:%d", width, getScrollX());
        if (listener != null) {
            if (getScrollX() == 0) {
                listener.onScrolledStart();
            } else if (getScrollX() == width) {
                listener.onScrolledEnd();
            } else {
                listener.onScrolledMiddle();
            }
        }
    }
}
