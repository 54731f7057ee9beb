/*
 * A linear layout manager whose vertical scrolling can be turned off at run time. It also turns
 * off predictive item animations, and it logs index errors thrown during child layout instead of
 * passing them on.
 */
package com.ixbebex.ZHChat.module.workstage.recycler.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 扩展线性布局管理器,可禁止纵向滚动
 *
 */
public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts as true, so scrolling behaves like a plain linear manager until
     * setCanVerticalScroll(false) is called.
     */
    private boolean mCanVerticalScroll = true;

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecyclerViewLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is false, this returns false even for a vertical layout. When it is true,
        // the orientation decides as usual.
        if (!mCanVerticalScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

    public void setCanVerticalScroll(boolean canVerticalScroll) {
        mCanVerticalScroll = canVerticalScroll;
    }

    /**
     * 布局时的 IndexOutOfBoundsException 只打印,不抛出
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the parent layout pass is printed and swallowed, so
        // that layout pass ends without finishing and no crash follows.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
