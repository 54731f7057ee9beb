/*
 * NestedScrollView whose scrolling can be switched off by a flag and also vetoed by an attached
 * ScrollLinearLayoutManager. The flag gates both touch interception and touch handling, while the
 * layout manager affects only canScrollVertically.
 */
package com.ixbebex.ZHChat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;

/**
 * @Summary: RecycleView 支持滑动的 ScrollView
 */
public class IDealNestedScrollView extends NestedScrollView {
    //是否支持滑动
    private boolean scrollingEnabled = true;
    //垂直滑动的LayoutManager
    private ScrollLinearLayoutManager layoutManager;

    /**
     * When a layout manager is set and reports that it cannot scroll vertically, this returns
     * false for both directions; otherwise the base class decides.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (layoutManager == null) {
            return super.canScrollVertically(direction);
        } else if (!layoutManager.canScrollVertically()) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    public IDealNestedScrollView(Context context) {
        super(context);
    }

    public IDealNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IDealNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled the base class is not called at all, so touches pass on to
        // children and the scroll view tracks no gesture.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setLinearLayoutManager(ScrollLinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

}
