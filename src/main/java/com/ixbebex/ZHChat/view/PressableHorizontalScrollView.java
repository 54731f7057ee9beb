/*
 * Adds a pressed state and a long-press callback to a HorizontalScrollView. dispatchTouchEvent
 * sets the pressed state from the raw action and then feeds every event to a GestureDetector,
 * which calls back into this class. Only onLongPress reaches outside, calling the listener given
 * to setLong. All the gesture callbacks that return a value return false, so events normally go on
 * to the normal scroll handling.
 */
package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class PressableHorizontalScrollView extends HorizontalScrollView
        implements GestureDetector.OnGestureListener {

    GestureDetector gestureDetector;

    private OnLongClickListener longClickListener;

    public PressableHorizontalScrollView(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public PressableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    public PressableHorizontalScrollView(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector(context);
    }

    void initGestureDetector(Context context) {
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled view consumes every event, so neither the scroll nor the children receive
        // touches.
        if (!isEnabled()) {
            return true;
        }

        // The action is not masked, so multi-touch pointer actions fall into the default case and
        // leave the pressed state unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setPressed(false);
                break;
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            default:
                break;
        }

        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        setPressed(true);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling clears the pressed state, so the strip does not stay highlighted while it
        // coasts.
        setPressed(false);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // This listener is separate from the one set with setOnLongClickListener. Its return value
        // is ignored.
        if (this.longClickListener != null) {
            this.longClickListener.onLongClick(this);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Stores the listener that onLongPress calls with this view. A null value turns the callback
     * off.
     */
    public void setLong(OnLongClickListener l) {
        this.longClickListener = l;
    }
}
