/*
 * Draws a pinned copy of the nearest group header over a CdrItemAdapter list. On every onDrawOver
 * it finds the SubjectRtngObjHeader at or above the first attached child, then creates and binds a
 * fresh view holder for it. It measures that view and draws it at the top of the list, pushed up
 * when the next header row reaches it. It records the pinned position and the drawn bounds, which
 * the PinnedHeaderInfo getters expose. getItemOffsets adds no space, so the header overlays the
 * rows.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.CdrItemAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubjectRtngObjHeader;

import java.util.HashMap;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements PinnedHeaderInfo {
    /**
     * Reused across frames; null whenever no header is pinned.
     */
    protected Rect headerRect = null;
    /**
     * Adapter position of the pinned header, or NO_POSITION (-1) when none was found on the last
     * draw.
     */
    protected int headerPosition = RecyclerView.NO_POSITION;
    protected Rect nextHeaderRect = null;
    protected Rect stickyRect = null;

    public PinnedHeaderItemDecoration() {
        new HashMap<>();
    }

    @Override
    public int getPinnedPosition() {
        return headerPosition;
    }

    @Override
    public Rect getFirstCellBounds() {
        return stickyRect;
    }

    @Override
    public Rect getHeaderBounds() {
        return headerRect;
    }

    @Override
    public Rect getOffsetBounds() {
        return nextHeaderRect;
    }


    /**
     * Measures the header only when it asks for layout. Width is EXACTLY the parent's measured
     * width minus the header's horizontal margins; for example, 1080 minus margins of 16 and 16
     * gives 1048.
     */
    protected void layoutHeader(View header, RecyclerView parent) {
        if (!header.isLayoutRequested()) {
            return;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) header.getLayoutParams();
        if (params == null) {
            // The margins are needed for both measuring and drawing, so a header without
            // RecyclerView params is rejected.
            throw new NullPointerException(PinnedHeaderItemDecoration.class.getSimpleName());
        }

        // RecyclerView 可以真正能显示的空间
        int parentWidth = parent.getMeasuredWidth() - params.leftMargin - params.rightMargin;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);

        int height = params.height;
        int heightSpec;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so both fall back to
        // UNSPECIFIED and the header takes its content height.
        if (height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        header.measure(widthSpec, heightSpec);

        // RecyclerView 的 header 横向布局上从顶部开始布局
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * 从 itemPosition 开始网上查找，直到找到第一个 header.
     *
     * @param itemPosition 开始查找的位置
     */
    protected int findHeaderPosition(int itemPosition, CdrItemAdapter adapter) {
        // With data [H, a, b, H, c] and a start of 4 this returns 3, and with a start of 2 it
        // returns 0. A start of NO_POSITION skips the loop and returns NO_POSITION.
        for (int pos = itemPosition; pos >= 0; pos--) {
            Object obj = adapter.getData().get(pos);
            if (obj instanceof SubjectRtngObjHeader) {
                return pos;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (!(parent.getAdapter() instanceof CdrItemAdapter) || parent.getChildCount() <= 0) {
            return;
        }

        CdrItemAdapter adapter = (CdrItemAdapter) parent.getAdapter();
        // Can be NO_POSITION for a child being removed, which findHeaderPosition turns into no
        // pinned header.
        int topChildPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPos = findHeaderPosition(topChildPosition, adapter);
        headerPosition = headerPos;
        if (headerPos > RecyclerView.NO_POSITION) {
            int headerType = adapter.getItemViewType(headerPos);
            // A new holder is created and bound on every frame instead of being cached.
            BaseViewHolder topHeader = adapter.onCreateViewHolder(parent, headerType);
            adapter.onBindViewHolder(topHeader, headerPos);
            View topHeaderView = topHeader.itemView;

            // Sets the label directly to the header model's rating text after binding.
            TextView textView = (TextView) topHeaderView.findViewById(R.id.tv_org_name);
            textView.setText(((SubjectRtngObjHeader) adapter.getData().get(headerPos)).getSbjctRtng());

            if (topHeaderView == null) {
                return;
            }
            // 测量并布局 header
            layoutHeader(topHeaderView, parent);

            // 记录 RecyclerView 据顶部 y 像素。即下一个一个 header 开始显示的 y 值
            int nextHeaderOffset = 0;
            for (int index = 0; index < parent.getChildCount(); index++) {
                View child = parent.getChildAt(index);
                int childPosition = parent.getChildAdapterPosition(child);
                // Rows of view type 0 are treated as the next header that can push the pinned one.
                if (childPosition != RecyclerView.NO_POSITION && adapter.getItemViewType(childPosition) == 0) {
                    int childTop = child.getTop();

                    int headerHeight = topHeaderView.getHeight();
                    // Only a header partly under the pinned one pushes it. With a header 120 px
                    // tall and a next header top at 80, the offset is 80 - 120 = -40. The loop
                    // keeps the last match.
                    if (childTop < headerHeight && childTop > 0) {
                        nextHeaderOffset = childTop - headerHeight;
                    }
                }
            }

            if (topHeaderView instanceof ViewGroup) {
                if (parent.getAdapter() instanceof CdrItemAdapter) {
                    //背景颜色
                    topHeaderView.setBackgroundResource(R.drawable.white_bg);
                }
            }
            // 绘制 header
            int checkPoint = canvas.save();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) topHeaderView.getLayoutParams();
            if (params == null) {
                throw new NullPointerException(PinnedHeaderItemDecoration.class.getSimpleName());
            }

            // Shifts right by the header's left margin and up by the push offset, which is 0 or
            // negative.
            canvas.translate(params.leftMargin, nextHeaderOffset);
            // Clipping to the header's height keeps the pushed-up part from drawing over the rows
            // below.
            canvas.clipRect(parent.getPaddingLeft(), 0,
                    parent.getWidth(), topHeaderView.getMeasuredHeight());
            topHeaderView.draw(canvas);
            canvas.restoreToCount(checkPoint);

            if (headerRect == null) {
                headerRect = new Rect();
            }
            // The bounds cover only the visible part: 120 + (-40) gives 80 px in the example
            // above.
            headerRect.set(parent.getPaddingLeft(), 0,
                    parent.getWidth(), topHeaderView.getMeasuredHeight() + nextHeaderOffset);
        } else {
            // Clears the bounds so getHeaderBounds reports nothing while no header is pinned.
            headerRect = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

}
