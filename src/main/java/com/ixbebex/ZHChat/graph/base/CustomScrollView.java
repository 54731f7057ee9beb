/*
 * A ScrollView whose vertical scrolling an attached ScrollLinearLayoutManager can switch off, and
 * which steers two-finger touches away from itself. If a manager is set and reports it cannot
 * scroll vertically, canScrollVertically answers false for both directions; otherwise the
 * ScrollView answer stands. On each intercept check, a two-pointer event asks the parent of every
 * view in nestedViews to stop intercepting, and any other pointer count lifts that request.
 */
package com.ixbebex.ZHChat.graph.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;

import java.util.HashSet;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
        ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration.get(context).getScaledTouchSlop();
    }


    private ScrollLinearLayoutManager layoutManager;
    private HashSet<View> nestedViews = new HashSet<>();

    @Override
    public boolean canScrollVertically(int direction) {
        if (layoutManager == null) {
            return super.canScrollVertically(direction);
        }
        if(!layoutManager.canScrollVertically()) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The block is set or lifted on every event, so lifting a finger during a pinch releases
        // it at once.
        if(ev.getPointerCount() == 2) {
            for(View view : nestedViews) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }else{
            for(View view : nestedViews){
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setLinearLayoutManager(ScrollLinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }
}
