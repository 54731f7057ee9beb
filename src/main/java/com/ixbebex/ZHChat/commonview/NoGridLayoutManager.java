package com.ixbebex.ZHChat.commonview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid that does not scroll by itself, for a grid placed inside a scrolling page.
 */
public class NoGridLayoutManager extends GridLayoutManager {

    public NoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
