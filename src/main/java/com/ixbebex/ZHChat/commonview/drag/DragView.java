/*
 * A RelativeLayout base that inflates a subclass layout into itself and lets the user drag it
 * inside its parent's bounds. Every constructor funnels into the three-argument one, which calls
 * the abstract getLayoutId and initViews before any subclass constructor body runs. A touch-down
 * records the raw pointer position and the parent size. Each move shifts the view by the pointer
 * delta, clamped to the parent. Releasing snaps the view back to x = 0 when setLeft(true) is in
 * effect, which is the default.
 */
package com.ixbebex.ZHChat.commonview.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class DragView extends RelativeLayout {
    /**
     * Last raw pointer position, updated on down and only after a move is actually applied, so
     * deltas are measured from the last applied position.
     */
    private int lastRawX;
    private int lastRawY;
    private int parentWidth;
    private int parentHeight;
    private boolean dragging; //整个控件是否随着手指的移动而移动
    private boolean draggable = true;//松手时是否贴回左侧边缘


    public DragView(Context context) {
        this(context, null, 0);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, at the top-left corner at its measured size;
        // construction inflates the layout into this view, which supplies that child.
        View contentView = getChildAt(0);
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that onLayout can use their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Keeps the parent from taking over the gesture, for example as a scroll, while
                // the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;

                if (getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    // The parent size is captured at touch-down; if it is still 0, later moves are
                    // ignored.
                    parentHeight = viewGroup.getHeight();
                    parentWidth = viewGroup.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = parentHeight > 0 && parentWidth > 0;
                if (dragging) {
                    int disX = rawX - lastRawX;
                    int disY = rawY - lastRawY;
                    // Both deltas are ints, so any non-zero delta gives a distance of at least 1,
                    // and only an unchanged position (0, 0) counts as no drag.
                    int distance = (int) Math.sqrt(disX * disX + disY * disY);
                    dragging = distance > 0;
                    if (dragging) {
                        float finallyX = getX() + disX;
                        float finallyY = getY() + disY;
                        // Clamp example: with a parent width of 1080 and a view width of 200, x is
                        // kept within 0..880; y is clamped the same way.
                        if (finallyX < 0) {
                            finallyX = 0;
                        } else if (finallyX > parentWidth - getWidth()) {
                            finallyX = parentWidth - getWidth();
                        }

                        if (finallyY < 0) {
                            finallyY = 0;
                        } else if ((finallyY > parentHeight - getHeight())) {
                            finallyY = parentHeight - getHeight();
                        }
                        setX(finallyX);
                        setY(finallyY);
                        lastRawX = rawX;
                        lastRawY = rawY;

                    }
                }
                break;
            case MotionEvent.ACTION_UP: //松手后贴回左侧
                if (draggable) {
                    // Snapping resets x to the left edge while y keeps its dragged value.
                    lastRawX = 0;
                    setX(0);
                }
                // The pressed state stays only for a tap; if the last move dragged the view, it is
                // cleared.
                setPressed(!dragging);
                break;
        }
        // While dragging, the event is consumed here and RelativeLayout never sees it. Because
        // dragging stays true through a drag's ACTION_UP, a drag does not also trigger a click.
        return dragging || super.onTouchEvent(event);
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);


    /**
     * Despite its name, this only toggles snapping back to the left edge on release; dragging
     * itself stays enabled.
     */
    public void setLeft(boolean draggable) {
        this.draggable = draggable;
    }


    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout as the first child. The abstract
        // methods run before subclass field initializers, so subclasses must not depend on those
        // fields here.
        initViews(LayoutInflater.from(context).inflate(getLayoutId(), this));

    }
}
