package com.ixbebex.ZHChat.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-down-to-dismiss for a full-screen preview: a vertical drag moves the content view with the
 * finger and reports how far it still is from dismissal (ratio 1 at rest, falling towards 0). A
 * release past a fifth of the root's height dismisses; any other release puts the content back.
 */
public class DragDismissHelper {

    public interface DragListener {
        void onDragging(float ratio);

        void onDragEnd(boolean triggered);

        void onDragStart();

        void onDragCancel();

        /** True while the host keeps the gesture for itself (no drag starts then). */
        boolean shouldIntercept();
    }

    private final int touchSlop;
    private boolean dragEnabled;
    private boolean dragging;
    private View root;
    private View content;
    private DragListener dragListener;
    private float downX;
    private float downY;

    public DragDismissHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /** root gives the height the drag is measured against; content is the view that moves. */
    public void attach(View root, View content) {
        this.root = root;
        this.content = content;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Returns true while the event belongs to a drag, so the caller does not pass it on. */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (!dragEnabled || root == null || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!dragging) {
                    if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx) || ev.getPointerCount() > 1
                            || (dragListener != null && dragListener.shouldIntercept())) {
                        return false;
                    }
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }
                content.setTranslationY(dy);
                if (dragListener != null) {
                    dragListener.onDragging(ratio(dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                boolean triggered = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(ev.getRawY() - downY) > root.getHeight() / 5f;
                if (!triggered) {
                    content.setTranslationY(0);
                    if (dragListener != null) {
                        dragListener.onDragCancel();
                    }
                }
                if (dragListener != null) {
                    dragListener.onDragEnd(triggered);
                }
                return true;
            default:
                return dragging;
        }
    }

    private float ratio(float dy) {
        int height = Math.max(1, root.getHeight());
        return Math.max(0f, 1f - Math.abs(dy) / height);
    }
}
