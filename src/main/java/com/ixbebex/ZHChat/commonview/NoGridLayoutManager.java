package com.ixbebex.ZHChat.commonview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that does not scroll by itself, for a grid placed inside a scrolling page.
 */
public class NoGridLayoutManager extends GridLayoutManager {

    private boolean canVerticalScroll;

    public NoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Lets the grid scroll by itself after all, for a grid that is the page's own list.
     */
    public void setCanVerticalScroll(boolean canVerticalScroll) {
        this.canVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return canVerticalScroll && super.canScrollVertically();
    }
}
