// Stand-in for FloatingView's FloatingMagnetView: a view that follows the finger, sticks to a
// screen edge when let go, and reports a tap to its listener.
package com.imuxuan.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {
    private final int touchSlop;
    private float downRawX, downRawY, downX, downY;
    private boolean moved;
    b listener;
    Movement movement;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                moved |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                if (moved) {
                    moveTo(downX + dx, downY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (listener != null) {
                        listener.a(this);
                    }
                } else {
                    stickToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the view to x, y, kept inside its parent. */
    void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null && parent.getWidth() > 0) {
            x = Math.max(0, Math.min(parent.getWidth() - getWidth(), x));
            y = Math.max(0, Math.min(parent.getHeight() - getHeight(), y));
        }
        setX(x);
        setY(y);
    }

    private void stickToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        boolean left = movement == Movement.LEFT || getX() + getWidth() / 2f < parent.getWidth() / 2f;
        animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
    }
}
