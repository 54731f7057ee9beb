/*
 * A RecyclerView that turns taps on a pinned header drawn by an item decoration into click
 * callbacks. For each touch it looks up the first decoration that implements PinnedHeaderInfo and
 * reads its header bounds and pinned position. A down inside the bounds is intercepted and
 * remembered in pressed. An up still inside then reports the pinned position, and also fires the
 * first-click listener when it falls within the first-cell bounds. A finger that leaves the header
 * is replayed as an ordinary touch so the list can scroll. Without a listener, decoration, bounds
 * or pinned position, events pass through unchanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PinnedHeaderRecyclerView extends RecyclerView {

    public interface OnPinnedHeaderClickListener {
        void onHeaderClick(final int position);
    }

    public interface OnPinnedHeaderFirstClickListener {
        void onFirstClick();
    }

    private OnPinnedHeaderClickListener clickListener;
    private OnPinnedHeaderFirstClickListener firstClickListener;
    private boolean pressed;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A range of 0 means the content fits in the view. Downward scrolling stops one pixel short of
     * the end: with range 500, it is allowed only while offset < 499.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    /**
     * Returns the first matching decoration in the order added, or null if there is none.
     */
    public PinnedHeaderInfo getPinnedHeaderDecoration() {
        ItemDecoration decoration;
        for (int i = 0; i < getItemDecorationCount(); i++) {
            decoration = getItemDecorationAt(i);
            if (decoration instanceof PinnedHeaderInfo) return (PinnedHeaderInfo) decoration;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Interception only happens when a header click listener is set.
        if (clickListener == null) return super.onInterceptTouchEvent(e);
        PinnedHeaderInfo rv = getPinnedHeaderDecoration();
        if (rv == null) return super.onInterceptTouchEvent(e);
        Rect headerRect = rv.getHeaderBounds();
        rv.getOffsetBounds();
        int pinnedPosition = rv.getPinnedPosition();
        if (headerRect == null || pinnedPosition == RecyclerView.NO_POSITION)
            return super.onInterceptTouchEvent(e);
        // Claiming a down inside the header routes the rest of the gesture to onTouchEvent instead
        // of the child views.
        if (e.getAction() == MotionEvent.ACTION_DOWN && headerRect.contains((int) e.getX(), (int) e.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (clickListener == null) return super.onTouchEvent(e);
        PinnedHeaderInfo rv = getPinnedHeaderDecoration();
        if (rv == null) return super.onTouchEvent(e);
        Rect headerRect = rv.getHeaderBounds();
        Rect firstCellRect = rv.getFirstCellBounds();
        rv.getOffsetBounds();
        int pinnedPosition = rv.getPinnedPosition();
        if (headerRect == null || pinnedPosition == RecyclerView.NO_POSITION)
            return super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down starts with pressed cleared, so a press can only begin inside the
                // current header bounds.
                pressed = false;
                if (headerRect.contains((int) e.getX(), (int) e.getY())) {
                    pressed = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    boolean sameView = headerRect.contains((int) e.getX(), (int) e.getY());
                    if (!sameView) {
                        // The finger left the header: cancel the press and restart as a normal touch
                        MotionEvent cancelEvent = MotionEvent.obtain(e);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                        MotionEvent downEvent = MotionEvent.obtain(e);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        boolean handled = super.dispatchTouchEvent(downEvent);
                        downEvent.recycle();
                        return handled;
                    }
                    // While the finger stays inside the header, moves are consumed and the list
                    // does not scroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = false;
                float x = e.getX();
                float y = e.getY();
                // Only an up inside the header counts as a click; a cancel just clears pressed.
                if (pressed && e.getAction() == MotionEvent.ACTION_UP) {
                    boolean contained = headerRect.contains((int) x, (int) y);
                    if (contained) {
                        consumed = true;
                        clickListener.onHeaderClick(pinnedPosition);
                        // The first-click listener fires only after the header click, and only
                        // when first-cell bounds exist and contain the tap.
                        if (pressed && firstCellRect != null && firstCellRect.contains((int) e.getX(), (int) e.getY())) {
                            if(firstClickListener != null) firstClickListener.onFirstClick();
                        }
                    }
                }
                pressed = false;
                if (consumed) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Passing null turns off all header touch handling, since both touch methods check
     * clickListener first.
     */
    public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener listener) {
        clickListener = listener;
    }

    public void setOnPinnedHeaderFirstClickListener(OnPinnedHeaderFirstClickListener listener) {
        firstClickListener = listener;
    }

}
