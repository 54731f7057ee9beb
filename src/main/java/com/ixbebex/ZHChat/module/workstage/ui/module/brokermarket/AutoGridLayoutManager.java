/*
 * GridLayoutManager subclass whose constructors only forward to the base class, so it lays out
 * exactly like GridLayoutManager. PageRecyclerView creates it horizontally, with its page column
 * count as the span count.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

public class AutoGridLayoutManager extends GridLayoutManager{

    private int spanSizeCache = 0;
    private int spanIndexCache = 0;
    /**
     * Constructor for a manager named through XML attributes.
     */
    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AutoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

}
