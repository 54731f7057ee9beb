/*
 * Draws a copy of the current section header over the top of a RecyclerView on every frame.
 * onDrawOver maps the first visible child to a pinned position, creates and binds a detached view
 * holder for it, then calls findPinnedViewHolder to see whether the adapter supplies its own
 * holder plus a second header view, a horizontally scrollable view and a scroll offset. These land
 * in the three fields, which onDrawOver resets before each lookup. The header is pushed up as the
 * next pinned row arrives, drawn into a clipped canvas, and its touch area is recorded in
 * headerRect and offsetRect.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.LPRAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.ValueAssessmentAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.CurveAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignImplicationIrAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignOptionDeltaAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignOptionImplicationAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignSwapAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.InterestRateClosingAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.InterestRateQuotationAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.RealTimeIncomeAdapter;

import java.util.List;

public class PinnedHeaderItemDecoration extends PinnedHeaderDecoration {
    /**
     * Horizontal scroll offset applied to scrollableView before drawing; reset to 0 at the start
     * of every onDrawOver.
     */
    private int horizontalOffset;
    /**
     * View inside the pinned header that is scrolled to horizontalOffset; null when the adapter
     * supplies none.
     */
    private View scrollableView = null;
    /**
     * When non-null, headerRect covers only this view's height, and the rest of the pinned view
     * goes into offsetRect.
     */
    private View secondHeaderView = null;

    // Each list holds: [0] view holder, [1] second header view, [2] scrollable view, [3] horizontal offset
    private RecyclerView.ViewHolder findPinnedViewHolder(PinnedSectionAdapter adapter, int
            position) {
        // Only the listed adapter types are consulted; for any other adapter, or a null or short
        // list, this returns null and onDrawOver falls back to the freshly bound holder.
        // LPRAdapter, ValueAssessmentAdapter and RealTimeIncomeAdapter take the second header view
        // from index 1, while the other types set it to null.
        RecyclerView.ViewHolder holder = null;
        if (adapter instanceof LPRAdapter) {
            List<Object> complexViewHolder = ((LPRAdapter) adapter).getComplexViewHolder
                    (position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = (View) complexViewHolder.get(1);
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof ValueAssessmentAdapter) {
            List<Object> parentViewHolder = ((ValueAssessmentAdapter) adapter).getParentViewHolder
                    (position);
            if(parentViewHolder != null) {
                if(parentViewHolder.size() > 1 ) {
                    secondHeaderView = (View) parentViewHolder.get(1);
                }
                if (parentViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) parentViewHolder.get(0);
                    secondHeaderView = (View) parentViewHolder.get(1);
                    scrollableView = (View) parentViewHolder.get(2);
                    horizontalOffset = (int) parentViewHolder.get(3);
                }
            }
        } else if(adapter instanceof RealTimeIncomeAdapter) {
            List<Object> complexViewHolder = ((RealTimeIncomeAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = (View) complexViewHolder.get(1);
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof ForeignSwapAdapter) {
            // The branches from here on match the first ones except that secondHeaderView is set
            // to null, so headerRect for these adapters spans the whole pinned view.
            List<Object> complexViewHolder = ((ForeignSwapAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = null;
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof CurveAdapter) {
            List<Object> complexViewHolder = ((CurveAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = null;
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof ForeignImplicationIrAdapter) {
            List<Object> complexViewHolder = ((ForeignImplicationIrAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = null;
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof ForeignOptionDeltaAdapter) {
            List<Object> complexViewHolder = ((ForeignOptionDeltaAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = null;
                }

                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof ForeignOptionImplicationAdapter) {
            List<Object> complexViewHolder = ((ForeignOptionImplicationAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = null;
                }

                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof InterestRateClosingAdapter) {
            List<Object> complexViewHolder = ((InterestRateClosingAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1) {
                    secondHeaderView = null;
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        } else if(adapter instanceof InterestRateQuotationAdapter) {
            List<Object> complexViewHolder = ((InterestRateQuotationAdapter) adapter).getComplexViewHolder(position);
            if(complexViewHolder != null) {
                if(complexViewHolder.size() > 1 ) {
                    secondHeaderView = null;
                }
                if (complexViewHolder.size() >= 3) {
                    holder = (RecyclerView.ViewHolder) complexViewHolder.get(0);
                    scrollableView = (View) complexViewHolder.get(2);
                    horizontalOffset = (int) complexViewHolder.get(3);
                }
            }
        }
        return holder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // An adapter that does not implement PinnedSectionAdapter gets no pinned header, and
        // headerRect and offsetRect keep whatever they held before.
        if (!(parent.getAdapter() instanceof PinnedSectionAdapter)) {
            return;
        }
        // An empty list has no first child to take a position from, so the previous rectangles are
        // also left in place.
        if (parent.getChildCount() <= 0)
            return;
        // These fields are only written when an adapter list is present, so they are cleared first
        // to stop one frame's values carrying over to the next.
        secondHeaderView = null;
        scrollableView = null;
        horizontalOffset = 0;
        PinnedSectionAdapter pinnedSectionAdapter = (PinnedSectionAdapter) parent.getAdapter();
        // The adapter position of the topmost visible child is passed to the inherited
        // findPinnedPosition, which yields the section to pin or NO_POSITION.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        pinnedPosition = findPinnedPosition(position, pinnedSectionAdapter);
        if (pinnedPosition != RecyclerView.NO_POSITION) {
            // The callback runs on every draw while a header is pinned, not only when the pinned
            // position changes.
            if (callback != null) {
                callback.onPinnedPositionChanged(pinnedPosition);
            }
            // A new holder is created and bound on each draw and never attached to the
            // RecyclerView; it is drawn only when the adapter supplies no holder of its own.
            RecyclerView.ViewHolder holder = pinnedSectionAdapter.onCreateViewHolder(parent, pinnedSectionAdapter.getItemViewType(pinnedPosition));
            pinnedSectionAdapter.onBindViewHolder(holder, pinnedPosition);
            RecyclerView.ViewHolder pinnedHolder = findPinnedViewHolder(pinnedSectionAdapter, pinnedPosition);
            View pinnedViewItem = (pinnedHolder != null ? pinnedHolder : holder).itemView;
            // The chosen view is not in the layout, so it must be measured and laid out here
            // before getHeight and draw give usable values.
            measureAndLayout(pinnedViewItem, parent);
            int offset = 0;
            // Push-up effect: if a pinned row's top lies strictly between 0 and the header height,
            // the header is moved up so that it ends where that row begins. For example, a header
            // 100 tall with the next pinned row at top 40 gives offset -60. The loop checks every
            // child, and the last match wins.
            for (int i = 0; i < parent.getChildCount(); i++) {
                boolean shouldPinFound = pinnedSectionAdapter.isPinnedPosition(parent.getChildAdapterPosition(parent.getChildAt(i)));
                if (shouldPinFound) {
                    View neighbour = parent.getChildAt(i);
                    int neighbourTop = neighbour.getTop();
                    int heightPinnedView = pinnedViewItem.getHeight();
                    if (neighbourTop < heightPinnedView && neighbourTop > 0) {
                        offset = neighbourTop - heightPinnedView;
                    }
                }
            }
            // Scrolls the header's inner view to the given offset so the drawn copy lines up with
            // the rows beneath it.
            if(scrollableView != null) scrollableView.scrollTo(horizontalOffset, 0);

            // Saving the canvas and restoring it to this count keeps the translate and clip from
            // affecting anything drawn later.
            int restoreCount = c.save();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                    pinnedViewItem.getLayoutParams();
            // A pinned view with no layout params stops drawing with an exception.
            if (layoutParams == null) {
                throw new NullPointerException("PinnedHeaderItemDecoration");
            }

            // Shifts right by the left margin and down by offset, which is zero or negative.
            c.translate(layoutParams.leftMargin, offset);
            // The clip is set in translated coordinates, so it limits drawing to the parent's
            // width and the header's own measured height.
            c.clipRect(0, 0, parent.getWidth(), pinnedViewItem.getMeasuredHeight());
            pinnedViewItem.draw(c);
            c.restoreToCount(restoreCount);
            if (headerRect == null) {
                headerRect = new Rect();
            }

            // With a second header, headerRect covers that header's height plus offset, and
            // offsetRect covers the band from its bottom to the pinned view's bottom. For example,
            // second header 50, pinned view 120 and offset -20 give headerRect rows 0 to 30 and
            // offsetRect rows 50 to 100.
            if(secondHeaderView != null) {
                headerRect.set(0, 0, parent.getWidth(), secondHeaderView.getMeasuredHeight() + offset);
                if (offsetRect == null) {
                    offsetRect = new Rect();
                }
                if(scrollableView != null) {
                    offsetRect.set(0, secondHeaderView.getMeasuredHeight(),
                            parent.getWidth(), pinnedViewItem.getMeasuredHeight() + offset);
                } else {
                    offsetRect = null;
                }
            } else {
                headerRect.set(0, 0, parent.getWidth(), pinnedViewItem.getMeasuredHeight() + offset);
                offsetRect = null;
            }
        } else {
            headerRect = null;
            offsetRect = null;
        }
    }
}
