/*
 * Draws group headers over a RecyclerView using a StickyHeaderAdapter. getItemOffsets reserves
 * space above the first item of each group, and onDrawOver draws one header per visible group,
 * with the topmost one pinned. Header views are built, measured and laid out once per header id
 * and kept in headerCache.
 */
package com.ixbebex.ZHChat.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.LongSparseArray;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private StickyHeaderAdapter adapter;
    /**
     * Keyed by header id and never cleared here, so an id keeps the view bound from the first
     * position seen with it.
     */
    private LongSparseArray<RecyclerView.ViewHolder> headerCache;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        this.headerCache = new LongSparseArray<>();
    }

    private RecyclerView.ViewHolder getHeaderHolder(RecyclerView parent, int position) {
        long key = this.adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = this.headerCache.get(key);
        if (holder != null) {
            return holder;
        }
        RecyclerView.ViewHolder holder2 = this.adapter.createHolder(parent);
        View header = holder2.itemView;
        this.adapter.bindHolder(holder2, position);
        // The width is exact to the parent's width minus its horizontal padding; height mode 0 is
        // UNSPECIFIED, so the header takes its own natural height.
        header.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY), parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width), ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), 0), parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
        // Laid out at the origin because drawing translates the canvas to the header's final
        // position.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        this.headerCache.put(key, holder2);
        return holder2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Only an item that has a header id and starts a new group gets a top gap equal to the
        // header height; positions of -1 (for example, views being removed) get no gap.
        outRect.set(0, (pos == -1 || !isHeaderPosition(pos) || !isNewHeaderGroup(pos)) ? 0 : getHeaderHolder(parent, pos).itemView.getHeight(), 0, 0);
    }

    public boolean isHeaderPosition(int position) {
        return this.adapter.getHeaderId(position) != -1;
    }

    protected boolean isNewHeaderGroup(int position) {
        // Position 0 always starts a group; any other position starts one when its id differs from
        // the previous position's id.
        return position == 0 || this.adapter.getHeaderId(position) != this.adapter.getHeaderId(position + -1);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Starting from -1, which also marks "no header", means each visible group is drawn once,
        // at its first visible child.
        long lastHeaderId = -1;
        int childCount = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos != -1 && isHeaderPosition(adapterPos)) {
                long headerId = this.adapter.getHeaderId(adapterPos);
                if (headerId != lastHeaderId) {
                    View header = getHeaderHolder(parent, adapterPos).itemView;
                    c.save();
                    int left = child.getLeft();
                    int top = getHeaderOffset(parent, child, header, adapterPos, layoutPos);
                    c.translate((float) left, (float) top);
                    header.setTranslationX((float) left);
                    header.setTranslationY((float) top);
                    header.draw(c);
                    c.restore();
                    lastHeaderId = headerId;
                }
            }
        }
    }

    // For the topmost child, keeps the header pinned and pushes it up when the next group's header reaches it.
    private int getHeaderOffset(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int offset = (int) child.getY() - header.getHeight();
        if (layoutPos == 0) {
            long currentId = this.adapter.getHeaderId(adapterPos);
            int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                View next = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(next);
                if (pos != -1 && isHeaderPosition(pos) && this.adapter.getHeaderId(pos) != currentId) {
                    // Example: with a current header 40 high, a next-group child at y 60 and that
                    // child's own header 40 high, the result is 60 - 80 = -20, so the pinned
                    // header is drawn 20 px above the top and pushed out.
                    int nextOffset = ((int) next.getY()) - (header.getHeight() + getHeaderHolder(parent, pos).itemView.getHeight());
                    if (nextOffset < 0) {
                        return nextOffset;
                    }
                    return Math.max(0, offset);
                }
            }
            // With no other group visible, the header stays at the top (0), or lower when the
            // child still sits below its header's height.
            return Math.max(0, offset);
        }
        return offset;
    }
}
