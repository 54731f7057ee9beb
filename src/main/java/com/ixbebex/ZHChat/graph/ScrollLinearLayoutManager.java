package com.ixbebex.ZHChat.graph;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list whose horizontal scrolling can be switched off, so a chart or a page around it
 * gets the sideways swipes.
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean canHorizontalScroll = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setCanHorizontalScroll(boolean canHorizontalScroll) {
        this.canHorizontalScroll = canHorizontalScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        return canHorizontalScroll && super.canScrollHorizontally();
    }
}
