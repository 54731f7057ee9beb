/*
 * Linear layout manager whose smooth scrolls use ChatSmoothScroller, which moves faster than the
 * library default and lines the target item up with the start of the list. smoothScrollToPosition
 * builds a new scroller on each call and starts it on the RecyclerView's own layout manager.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ChatLinearLayoutManager extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // The scroller is started on whatever layout manager the RecyclerView holds, so the cast
        // expects a LinearLayoutManager.
        RecyclerView.LayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.SmoothScroller linearSmoothScroller =
                new ChatSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(linearSmoothScroller);
    }
    public ChatLinearLayoutManager(Context context) {
        super(context);
    }

    public ChatLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

     public class ChatSmoothScroller extends LinearSmoothScroller {
        public ChatSmoothScroller(Context context) {
            super(context);
        }

         @Override
         public PointF computeScrollVectorForPosition(int targetPosition) {
             // The direction comes from the outer manager, which LinearLayoutManager computes from
             // the target position relative to the first child.
             return ChatLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
         }

         @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 13 ms per inch against the library's 25, so about twice as fast. At 480 dpi that is
            // about 0.027 ms per pixel, roughly 27 ms for 1000 pixels.
            return 13f / displayMetrics.densityDpi;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START places the target item's top edge at the top of the list.
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

}
