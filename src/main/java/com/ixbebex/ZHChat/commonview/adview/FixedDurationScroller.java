/*
 * Scroller that runs both startScroll overloads for 600 ms, whatever duration the caller asks for,
 * giving page changes a uniform speed.
 */
package com.ixbebex.ZHChat.commonview.adview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller
 */
public class FixedDurationScroller extends Scroller {
    /**
     * Duration in milliseconds read by both startScroll overloads.
     */
    private int duration = 600;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY,
                            int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    /**
     * Without this override the four-argument form would use Scroller's own default duration.
     */
    @Override
    public void startScroll(int startX, int startY,
                            int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
