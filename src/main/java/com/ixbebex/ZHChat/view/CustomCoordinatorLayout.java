/*
 * A CoordinatorLayout that can keep upward drags from reaching its children. When pull-up is
 * disabled, it intercepts any non-down event whose Y is lower than the previous event's Y. In
 * every other case it defers to CoordinatorLayout's own interception.
 */
package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixbebex.ZHChat.utils.Logger;

public class CustomCoordinatorLayout extends CoordinatorLayout {

    private boolean pullUpEnabled = true;
    private String logTag         = "CustomCoordinatorLayout";

    public CustomCoordinatorLayout(@NonNull Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Y of the previous event seen here, and -1 before the first one.
     */
    float lastY = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float changeY = 0;
        // Down events keep a delta of 0, so a new gesture is never compared with where the last
        // one ended. For example, moving from 300 to 280 gives -20, an upward drag.
        if (lastY != -1 && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            changeY = ev.getY() - lastY;
        }
        // Updated on every event, including ones that end up intercepted.
        lastY = ev.getY();

        boolean intercept = false;
        if (changeY < 0) {
            intercept = !pullUpEnabled;
        }

        Logger.info(logTag, "intercept=" + intercept);

        if (intercept) {
            return true;
        }


        return super.onInterceptTouchEvent(ev);
    }

    public void setPullUpEnable(boolean enable) {

        pullUpEnabled = enable;
    }
}
