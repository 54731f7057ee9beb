/*
 * Draws a copy of the current group header over the top of a RecyclerView whose adapter is a
 * PinnedSectionAdapter. On each onDrawOver it takes the first visible child's adapter position,
 * walks back to the nearest pinned position, creates and binds a new header holder through the
 * adapter, measures and lays it out by hand, and pushes it upward when the next group row reaches
 * it. The pinned position, the header bounds and, for DerivativeMarketAdapter, the first cell's
 * bounds are stored in fields and read back through the PinnedHeaderInfo getters, so they reflect
 * the last frame drawn.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.skin.Options;

/**
 * A RecyclerView.ItemDecoration which draws a 'pinned header' above list
 * content.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration implements PinnedHeaderInfo {
    /**
     * Null when the last draw found no pinned position; otherwise reused and reset each frame.
     */
    protected Rect headerRect = null;
    protected int pinnedPosition = RecyclerView.NO_POSITION;
    protected Rect offsetRect = null;
    /**
     * Filled only when the adapter is a DerivativeMarketAdapter and the header's first child is a
     * ViewGroup; otherwise it keeps its earlier value or stays null.
     */
    protected Rect firstCellRect = null;
    private Options options;

    @Override
    public Rect getFirstCellBounds() {
        return firstCellRect;
    }

    @Override
    public int getPinnedPosition() {
        return pinnedPosition;
    }

    @Override
    public Rect getHeaderBounds() {
        return headerRect;
    }

    @Override
    public Rect getOffsetBounds() {
        return offsetRect;
    }

    /**
     * Adds no offsets, so the header is painted over list content instead of reserving space for
     * it.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    /**
     * Measures and lays out only when a layout is pending. Width is exact: parent width minus the
     * left and right margins, so 1080 with 16 and 16 gives 1048. Height is exact when the params
     * give a positive height, otherwise unspecified so the content decides.
     */
    protected void measureAndLayout(View headerView, RecyclerView parent) {
        //测量和布置视图
        if (headerView.isLayoutRequested()) {
            final RecyclerView.LayoutParams headerLp = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            // The header must carry RecyclerView.LayoutParams because their margins feed the width
            // spec, so their absence throws.
            if (headerLp == null) {
                throw new NullPointerException("PinnedHeaderItemDecoration");
            }

            final int headerHeightSpec;
            if (headerLp.height > 0) {
                headerHeightSpec = View.MeasureSpec.makeMeasureSpec(headerLp.height, View.MeasureSpec.EXACTLY);
            } else {
                headerHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - headerLp.leftMargin - headerLp.rightMargin, View.MeasureSpec.EXACTLY), headerHeightSpec);

            // Laid out at the origin; onDrawOver applies the left margin and the push offset by
            // translating the canvas.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    /**
     * Walks back from itemPosition to the nearest position the adapter reports
     * as pinned.
     *
     * @return the pinned position, or NO_POSITION if there is none
     */
    protected int findPinnedPosition(int itemPosition, PinnedSectionAdapter adapter) {
        // Example: positions 0 and 3 are pinned and itemPosition is 5; the loop checks 5 and 4,
        // then returns 3. An input of NO_POSITION, which is -1, skips the loop.
        for (int i = itemPosition; i >= 0; --i) {
            if (adapter.isPinnedPosition(i)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Called on every draw that finds a pinned position, even when it equals the previous one.
     */
    protected PinnedPositionListener callback;

    public void setCallback(PinnedPositionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // With any other adapter no header is drawn and the stored bounds keep their earlier
        // values.
        if (!(parent.getAdapter() instanceof PinnedSectionAdapter)) {
            return;
        }

        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return;
        }

        PinnedSectionAdapter adapter = (PinnedSectionAdapter) parent.getAdapter();
        int saveCount = 0;
        int canvasTranslationY = 0;


        // Only the first attached child decides which group is pinned.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        int pinnedPosition = findPinnedPosition(position, adapter);
        // Keep the header position available.
        this.pinnedPosition = pinnedPosition;
        if (pinnedPosition != RecyclerView.NO_POSITION) {
            if (callback != null) {
                callback.onPinnedPositionChanged(pinnedPosition);
            }
            // 获取PinnedPosition position的ViewHolder，类型为Pinned的ViewHolder(Group)
            RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(pinnedPosition));
            // The header is built anew on every frame and is not attached to the RecyclerView, so
            // it has no size until measureAndLayout runs.
            adapter.onBindViewHolder(header, pinnedPosition);
            View headerView = header.itemView;
            measureAndLayout(headerView, parent);


            //确定任何后续标头移动，并适当的绘制
            for (int i = 0; i < parent.getChildCount(); i++) {
                int childAdapterPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapter.isPinnedPosition(childAdapterPosition)) {
                    int childTop = parent.getChildAt(i).getTop();

                    // getHeight is valid here because measureAndLayout has laid the view out.
                    int pinnedHeight = headerView.getHeight();
                    //视图中第二个标头，开始移动它
                    if (childTop < pinnedHeight && childTop > 0) {
                        // Example: header height 120 and the next group row's top at 80 give -40,
                        // so the header is drawn 40 px higher and slides out. A top of 0, or of
                        // 120 and above, leaves the offset at 0.
                        canvasTranslationY = childTop - pinnedHeight;
                    }
                }
            }


            if (headerView instanceof ViewGroup && parent.getAdapter() instanceof DerivativeMarketAdapter) {

                // The default theme gets a white background; a non-default theme or no options at
                // all gets the gradient drawable.
                if (options != null && options.isDefaultState()) {
                    headerView.setBackgroundColor(Color.WHITE);
                } else {
                    headerView.setBackgroundResource(R.drawable.bg_gradient_2d3866_2c3764);
                }

                //记录固定分组第一列的区域
                View subView = ((ViewGroup) headerView).getChildAt(0);
                if (subView instanceof ViewGroup) {
                    //分组内的第一个容器
                    View defaultCell = ((ViewGroup) subView).getChildAt(0);

                    if (firstCellRect == null) {
                        firstCellRect = new Rect();
                    }
                    // Left and right come from the first cell, top and bottom from its container,
                    // in header coordinates without the push offset. Example: cell left 0 and
                    // width 300 with container top 10 and height 100 give (0, 10, 300, 110).
                    firstCellRect.set(defaultCell.getLeft(), subView.getTop(), defaultCell.getMeasuredWidth() + defaultCell.getLeft(), subView.getMeasuredHeight() + subView.getTop());
                }
            }

            // Saving and restoring keeps the translation and clip from affecting later drawing on
            // this canvas.
            saveCount = canvas.save();

            final RecyclerView.LayoutParams headerLp = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            if (headerLp == null) {
                throw new NullPointerException("PinnedHeaderItemDecoration");
            }
            canvas.translate(headerLp.leftMargin, canvasTranslationY);
            // The clip limits drawing to the header's measured height across the full list width.
            canvas.clipRect(0, 0, parent.getWidth(), headerView.getMeasuredHeight());
            headerView.draw(canvas);

            canvas.restoreToCount(saveCount);

            if (headerRect == null) {
                headerRect = new Rect();
            }

            // The bottom includes the push offset: height 120 with offset -40 gives a bottom of
            // 80, so the reported area shrinks as the header slides out.
            headerRect.set(0, 0, parent.getWidth(), headerView.getMeasuredHeight() + canvasTranslationY);
        } else {
            headerRect = null;
        }
    }

    /**
     * Receives the pinned adapter position from each onDrawOver that finds one.
     */
    public interface PinnedPositionListener {
        void onPinnedPositionChanged(int position);
    }
}
