/*
 * Makes the web view a nested-scrolling child, so an enclosing parent can take part of each
 * vertical drag. Every NestedScrollingChild method forwards to one NestedScrollingChildHelper.
 * onTouchEvent runs the protocol: a down starts a vertical nested scroll, and each move offers the
 * delta to the parent both before and after the view's own share. An up, a cancel or a pointer
 * change stops it. Throughout, lastY and nestedOffsetY keep the coordinates passed to the web view
 * steady while the view shifts in its window.
 */
package com.ixbebex.agentweb.webview.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.ixbebex.agentweb.webview.AgentWebView;

public class NestedScrollAgentWebView extends AgentWebView implements NestedScrollingChild {

    private NestedScrollingChildHelper nestedScrollHelper;

    /**
     * Finger y of the previous event in view coordinates, corrected by any window shift the parent
     * caused, so the next delta reflects finger motion only.
     */
    private int lastY;
    /**
     * Out-arrays reused for every helper call, so a move doesn't allocate; index 1 holds the
     * vertical value.
     */
    private final int[] scrollOffsetInWindow = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total vertical shift of the view in its window during the current gesture; it is reset on
     * each down and added to every event's location.
     */
    private int nestedOffsetY;

    public NestedScrollAgentWebView(Context context) {
        super(context);
        initNestedScroll();
    }

    public NestedScrollAgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    /**
     * 初始化嵌套滚动
     */
    private void initNestedScroll() {
        // The helper must exist before setNestedScrollingEnabled runs, because that method
        // delegates to it.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // The copy lets the move path add per-event shifts without touching the caller's event; it
        // is recycled at the end of the method.
        MotionEvent ev = MotionEvent.obtain(event);
        int actionMasked = MotionEventCompat.getActionMasked(event);
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        ev.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls the content further down.
                int deltaY = lastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffsetInWindow)) {
                    deltaY -= scrollConsumed[1];
                    ev.offsetLocation(0, scrollOffsetInWindow[1]);
                    nestedOffsetY += scrollOffsetInWindow[1];
                }
                lastY = eventY - scrollOffsetInWindow[1];
                int oldY = getScrollY();
                // Only the top edge is clamped. For example, scrollY 10 and deltaY -25 give
                // newScrollY 0, so the view consumes -10 and passes -15 on as unconsumed for the
                // parent to use.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                // NestedScroll
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffsetInWindow)) {
                    lastY -= scrollOffsetInWindow[1];
                    ev.offsetLocation(0, scrollOffsetInWindow[1]);
                    nestedOffsetY += scrollOffsetInWindow[1];
                }
                result = super.onTouchEvent(ev);
                break;
            // A second finger going down or up ends the nested scroll, just like up or cancel.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
        }
        ev.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }
}
