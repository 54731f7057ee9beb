/*
 * Arranges RecyclerView items in wrapping rows, like text flowing across lines. onLayoutChildren
 * runs on each layout pass. It measures every visible adapter item, places it after the previous
 * one until the content width is used up, then starts a new row below. Each item's rectangle is
 * kept in itemRects, and the item is collected into currentRow. finishRow closes a row by centring
 * shorter items vertically and moving the row into rows. layoutRows then attaches every view at
 * its stored rectangle, shifted up by scrollOffset, and totalHeight records the summed row
 * heights.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AutoLayoutManager extends RecyclerView.LayoutManager {

    private static final String TAG = AutoLayoutManager.class.getSimpleName();

    /**
     * Always refers to this instance; the available-size getters read the parent's size and
     * padding through it.
     */
    final AutoLayoutManager selfRef;

    /**
     * 下一个布局的偏移
     */
    private int scrollOffset;

    /**
     * 父布局的宽
     */
    protected int viewWidth;

    /**
     * 父布局的高
     */
    protected int viewHeight;

    /**
     * 父布局的左内边距
     */
    private int paddingLeft;

    /**
     * 父布局的顶内边距
     */
    private int paddingTop;

    /**
     * 父布局的右内边距
     */
    private int paddingRight;

    /**
     * 父布局的宽减去左、右内边距
     */
    private int contentWidth;

    /**
     * 期望的item的高度和
     */
    protected int totalHeight;

    /**
     * 当前行
     */
    private FlowRow currentRow;

    /**
     * 行集合
     */
    private List<FlowRow> rows;

    /**
     * Item rectangles in parent coordinates, padding included but before scrollOffset is
     * subtracted, keyed by adapter position; the map is cleared at the start of each layout pass.
     */
    private SparseArray<Rect> itemRects;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions wrap content, so a child with default params measures to its own size,
        // and that size decides how many children fit on a row.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AutoLayoutManager() {
        selfRef = this;
        scrollOffset = 0;
        totalHeight = 0;
        currentRow = new FlowRow();
        rows = new ArrayList<>();
        itemRects = new SparseArray<>();
        // Lets RecyclerView size itself from this layout pass, so a wrap_content list takes its
        // height from the rows laid out here.
        setAutoMeasureEnabled(true);
    }

    /**
     * Finish the current row
     *
     */
    private void finishRow() {

        // Centres each item in the row's height. For a row with top 0 and height 60, an item 40
        // tall gets top 0 + (60 - 40) / 2 = 10 and spans 10 to 50.
        List<FlowItem> oldItemList = currentRow.items;
        for (int i = 0; i < oldItemList.size(); i++) {
            // 比行高矮的 item 在行内垂直居中
            View view = oldItemList.get(i).view;
            // Maps the view back to its adapter position, the same key onLayoutChildren used when
            // storing the rectangle.
            int position = getPosition(view);
            float oldTop = itemRects.get(position).top;
            // Only items sitting above their centred top are moved; the tallest item already has
            // top equal to the row top and keeps its rectangle.
            if (oldTop < currentRow.top + (currentRow.height - oldItemList.get(i).height) / 2) {
                Rect rect = itemRects.get(position);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(itemRects.get(position).left, (int) (currentRow.top + (currentRow.height - oldItemList.get(i).height) / 2f),
                        itemRects.get(position).right, (int) (currentRow.top + (currentRow.height - oldItemList.get(i).height) / 2f + oldItemList.get(i).height));
                itemRects.put(position, rect);
                oldItemList.get(i).setRect(rect);
            }
        }
        currentRow.items = oldItemList;
        // After the row is stored a fresh row replaces it, so the next addItem begins a new line.
        rows.add(currentRow);
        currentRow = new FlowRow();
    }

    private void layoutRows(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Views are only attached on the real pass; a pre-layout pass or an empty adapter attaches
        // nothing.
        if (state.isPreLayout() || getItemCount() == 0) {
            return;
        }

        Rect rect = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset,
                getWidth() - getPaddingRight(), scrollOffset + (getHeight() - getPaddingBottom()));

        for (int i = 0; i < rows.size(); i++) {
            FlowRow row = rows.get(i);
            float top = row.top;
            float height = row.height;
            List<FlowItem> items = row.items;
            for (int j = 0; j < items.size(); j++) {
                View child = items.get(j).view;
                // Each child is measured, attached and placed at its stored rectangle moved up by
                // scrollOffset; every item is attached, not just the ones on screen.
                measureChildWithMargins(child, 0, 0);
                addView(child);
                Rect rect1 = items.get(j).rect;
                layoutDecoratedWithMargins(child,
                        rect1.left,
                        rect1.top - scrollOffset,
                        rect1.right,
                        rect1.bottom - scrollOffset);

            }
        }
    }

    /**
     * 获取可用的高
     */
    private int getAvailableHeight() {
        // Height inside the top and bottom padding; onLayoutChildren uses it as the lowest value
        // totalHeight may take.
        return selfRef.getHeight() - selfRef.getPaddingBottom() - selfRef.getPaddingTop();
    }

    /**
     * 获取可用的宽
     */
    public int getAvailableWidth() {
        return selfRef.getWidth() - selfRef.getPaddingLeft() - selfRef.getPaddingRight();
    }

    /**
     * Sum of the row heights from the last layout pass, never less than the available height.
     */
    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d(TAG, "onLayoutChildren");
        totalHeight = 0;
        // 当前行的顶部
        int currentHeight = getPaddingTop();
        // 每个条目的宽度
        int childWidth = 0;
        // 每个条目的高度
        int childHeight = 0;

        currentRow = new FlowRow();
        rows.clear();
        itemRects.clear();
        // Layout is rebuilt from scratch on every pass: old rows, rectangles and attached views
        // are discarded first.
        removeAllViews();

        // 没有要展示的数据...
        if (getItemCount() == 0) {
            // With no items, the offset returns to zero and nothing is laid out.
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }

        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);

        // All views were removed above, so this block runs on each pass that gets here and
        // refreshes the cached size, padding and content width.
        if (getChildCount() == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();

            contentWidth = viewWidth - paddingLeft - paddingRight;
        }

        // 当前行已占用的宽度
        int lineWidth = 0;
        // 当前行的最大高度
        int lineHeight = 0;

        for (int i = 0; i < getItemCount(); i++) {
            Log.d(TAG, "index:" + i);
            View child = recycler.getViewForPosition(i);

            //隐藏的 不进行测量
            if (View.GONE == child.getVisibility()) {
                if (i == getItemCount() - 1) {
                    finishRow();
                    totalHeight += lineHeight;
                }
                continue;
            }

            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            childWidth = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            childHeight = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;

            // The item fits if it does not overrun the content width. With contentWidth 300 and
            // items 120, 120 and 100 wide, the first two share a row (240) and the third (340)
            // wraps.
            if (lineWidth + childWidth <= contentWidth) {
                int left = paddingLeft + lineWidth;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(left, currentHeight, childWidth + left, currentHeight + childHeight);
                itemRects.put(i, rect);
                lineHeight = Math.max(lineHeight, childHeight);
                currentRow.addItem(new FlowItem(childHeight, child, rect));
                currentRow.setTop(currentHeight);
                currentRow.setHeight(lineHeight);
                lineWidth += childWidth;
            } else {
                // The full row is closed before moving down by its tallest item's height; the
                // wrapping item starts the new row at the left padding.
                finishRow();
                currentHeight += lineHeight;
                totalHeight += lineHeight;
                int left = paddingLeft;
                Rect rect = itemRects.get(i);
                if (rect == null) {
                    rect = new Rect();
                }
                rect.set(left, currentHeight, left + childWidth, currentHeight + childHeight);
                itemRects.put(i, rect);
                currentRow.addItem(new FlowItem(childHeight, child, rect));
                currentRow.setTop(currentHeight);
                currentRow.setHeight(childHeight);
                lineWidth = childWidth;
                lineHeight = childHeight;
            }

            // The last item closes its row here, since no later item would trigger the wrap.
            if (i == getItemCount() - 1) {
                finishRow();
                totalHeight += lineHeight;
            }
        }
        // Short content still reports the full available height.
        totalHeight = Math.max(totalHeight, getAvailableHeight());
        Log.d(TAG, "onLayoutChildren totalHeight:" + totalHeight);
        layoutRows(recycler, state);
    }

    /** 一个Item */
    public class FlowItem {

        /** 高度 */
        int height;

        /** View */
        View view;
        Rect rect;

        public FlowItem(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    /** 一行 */
    public class FlowRow{

        float height;

        float top;

        /** item集合 */
        List<FlowItem> items;

        public FlowRow() {
            this.items = new ArrayList<>();
        }

        public void addItem(FlowItem item){
            items.add(item);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }



    }
}
