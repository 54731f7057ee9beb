/*
 * Lays out an expandable list of curve groups as rows of foreign exchange option delta data: a
 * head for each group and, when the group is expanded, chart or data rows. A data row shows eleven
 * text columns inside a horizontal scroll view, and the table head has its own scroll view with
 * arrow icons. Scrolling any head or row moves every other tracked holder in the inherited
 * mViewHolderList to the same x offset. The offset is kept in offsetX, and each data row scrolls
 * to it on its first layout. Bound holders are recorded in the inherited viewHoldMap and
 * mPinnHeadVH maps, and getComplexViewHolder reads the pinned heads from mPinnHeadVH.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionDeltaResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignOptionDeltaAdapter  extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {
    /**
     * The shared horizontal offset, written by every sync listener and read on a data row's first
     * layout and by getComplexViewHolder.
     */
    private int offsetX;
    /**
     * Set during a sync pass so that the listeners fired by the pass's own scrollTo calls return
     * without doing anything.
     */
    private boolean scrolling;
    private RecyclerView recyclerView;
    /**
     * Assigned by each OptionDeltaHeadHolder constructor, so it holds the helper of the last head
     * holder created.
     */
    private ScrollArrowHelper pinnedScrollHelper;

    /**
     * Kept so that item decorations can be invalidated after each synced scroll.
     */
    public ForeignOptionDeltaAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1
                || viewType == 2)
            return true;
        else
            return false;
    }

    // Holder, its view, its scroll view and the current horizontal offset of a pinned head
    public List<Object> getComplexViewHolder(int position) {

        // Null unless this position was bound as a table head. The element order (holder, item
        // view, scroll view, Integer offset) is fixed for callers who read by index.
        if (mPinnHeadVH != null && mPinnHeadVH.containsKey(position)) {
            OptionDeltaHeadHolder viewHolder = (OptionDeltaHeadHolder) mPinnHeadVH.get(position);
            List<Object> list = new ArrayList<>();
            list.add(viewHolder);
            list.add(viewHolder.itemView);
            list.add(viewHolder.scrollView);
            list.add(offsetX);
            return list;
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Counts flattened positions up to the end of the current group.
        int temp = 0;
        // 1: empty head, 2: table head, 3: curve chart, 4: data row
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItemEntity : mDataList) {
            // After this step, temp - 1 is the current group's head position.
            temp++;
            // The types are looked up from mIndexMap's group and child for the position, not from
            // the loop variable.
            int group = mIndexMap.get(position).getGroupIndex();
            int child = mIndexMap.get(position).getChildIndex();
            if (position == temp - 1) {
                if (mDataList.get(group).getParent().getHeadType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                // Only an expanded group with a non-null child list adds its children to the
                // count.
                if (groupItemEntity.getChildList() != null && groupItemEntity.isExpand())
                    temp = temp + groupItemEntity.getChildList().size();
                // Example: group A expanded with three children and position 2. The first pass
                // gives temp 1, position is not 0, then temp becomes 4, and 2 < 4, so it is one of
                // A's children.
                if (position < temp) {
                    if (mDataList.get(group).getChildList().get(child).getType() == 1) {
                        return 3;
                    } else {
                        return 4;
                    }
                }
            }
        }

        // Thrown when the position lies past every group's rows.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 1 to 4 each inflate their own layout, and any other type gets null.
        if (viewType == 1) {
            return new EmptyHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_empty_head, parent, false));
        } else if (viewType == 2) {
            return new OptionDeltaHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_foreign_option_delta_head, parent, false));
        } else if (viewType == 3) {
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == 4) {
            return new ForeignOptionDeltaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_foreign_option_delta, parent, false));
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {

        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);


        if (type == 1) {
        } else if (type == 2) {
            final OptionDeltaHeadHolder curveHeadHolder;
            {
                curveHeadHolder = (OptionDeltaHeadHolder) holder;
                // The contains check stops a holder that is bound again from being listed twice.
                if (!mViewHolderList.contains(curveHeadHolder)) {
                    mViewHolderList.add(curveHeadHolder);
                }
                viewHoldMap.put(position, curveHeadHolder);
                // The head is recorded under its position so that getComplexViewHolder can find
                // it.
                mPinnHeadVH.put(position, curveHeadHolder);
            }
            if (curveHeadHolder == null) {
                return;
            }
            // Scrolling the head scrolls every other row to the same offset
            curveHeadHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    if (scrolling) {
                        return;
                    }
                    scrolling = true;

                    // Refreshes this head's own arrows before the other holders are moved.
                    curveHeadHolder.scrollHelper.refreshArrows();

                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder item = mViewHolderList.get(i);
                        // Skips the source head, which is already at offset l.
                        if (item == curveHeadHolder) {
                            continue;
                        }
                        if (item instanceof ForeignOptionDeltaHolder) {

                            HorizontalScrollView itemScrollView = ((ForeignOptionDeltaHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                            }
                        } else if (item instanceof OptionDeltaHeadHolder) {
                            HorizontalScrollView itemScrollView = ((OptionDeltaHeadHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                                // After another head moves, the arrows refreshed are the ones on
                                // the helper held in pinnedScrollHelper.
                                pinnedScrollHelper.refreshArrows();
                            }
                        }
                    }
                    // Stored so that rows laid out later start at the same offset.
                    offsetX = l;
                    scrolling = false;

                    if (recyclerView != null) {
                        // Posted so that the decorations redraw after this pass has finished
                        // moving the rows.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidateItemDecorations();
                            }
                        });
                    }
                }
            });
        } else if (type == 3) {
        } else if (type == 4) {
            // The group and child indices pick this row's data from mDataList.
            final int group = mIndexMap.get(position).getGroupIndex();
            final int child = mIndexMap.get(position).getChildIndex();

            ForeignOptionDeltaHolder foreignOptionDeltaHolder = (ForeignOptionDeltaHolder) holder;
            if (!mViewHolderList.contains(foreignOptionDeltaHolder)) {
                mViewHolderList.add(foreignOptionDeltaHolder);
            }
            final ForeignOptionDeltaHolder curveContentHolder = foreignOptionDeltaHolder;

            viewHoldMap.put(position, foreignOptionDeltaHolder);

            // Every type 4 child is expected to hold a ForeignOptionDeltaResponse.
            ForeignOptionDeltaResponse data = (ForeignOptionDeltaResponse) mDataList.get(group).getChildList().get(child).getData();
            {
                // Null or empty values show as "--", because TextUtils.isEmpty covers both.
                foreignOptionDeltaHolder.fxPrdText.setText(TextUtils.isEmpty(data.getFxdPrd()) ? "--" : data.getFxdPrd());
                foreignOptionDeltaHolder.mrtyDtText.setText(TextUtils.isEmpty(data.getMrtyDt()) ? "--" : data.getMrtyDt());
                foreignOptionDeltaHolder.cnyRateText.setText(TextUtils.isEmpty(data.getCnyRate()) ? "--" : data.getCnyRate());
                foreignOptionDeltaHolder.expireDayText.setText(TextUtils.isEmpty(data.getExpireDay()) ? "--" : data.getExpireDay());
                foreignOptionDeltaHolder.frgnCcyRateText.setText(TextUtils.isEmpty(data.getFrgnCcyRate()) ? "--" : data.getFrgnCcyRate());
                foreignOptionDeltaHolder.impldVltltyText.setText(TextUtils.isEmpty(data.getImpldVltlty()) ? "--" : data.getImpldVltlty());
                foreignOptionDeltaHolder.fxSwapPntText.setText(TextUtils.isEmpty(data.getFxSwapPnt()) ? "--" : data.getFxSwapPnt());
                foreignOptionDeltaHolder.spotPrcText.setText(TextUtils.isEmpty(data.getSpotPrc()) ? "--" : data.getSpotPrc());
                foreignOptionDeltaHolder.stakRateText.setText(TextUtils.isEmpty(data.getStakRate()) ? "--" : data.getStakRate());
                foreignOptionDeltaHolder.callOptnDltText.setText(TextUtils.isEmpty(data.getCallOptnDlt()) ? "--" : data.getCallOptnDlt());
                foreignOptionDeltaHolder.putOptnDltText.setText(!TextUtils.isEmpty(data.getPutOptnDlt()) ? data.getPutOptnDlt() : "--");
            }


            // Same sync as the head listener, but it never refreshes this row's own state and
            // touches arrows only when it moves a head.
            MyHorizontalScrollView.CustomScrollChangeListener customScrollChangeListener = new MyHorizontalScrollView.CustomScrollChangeListener() {

                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    if (scrolling) {
                        return;
                    }
                    scrolling = true;
                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder item = mViewHolderList.get(i);

                        // The row that started the scroll is left as it is.
                        if (item == curveContentHolder) {
                            continue;
                        }

                        if (item instanceof ForeignOptionDeltaHolder) {
                            HorizontalScrollView itemScrollView = ((ForeignOptionDeltaHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                            }
                        } else if (item instanceof OptionDeltaHeadHolder) {
                            HorizontalScrollView itemScrollView = ((OptionDeltaHeadHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                                // Refreshes the helper in pinnedScrollHelper each time a head is
                                // moved.
                                pinnedScrollHelper.refreshArrows();
                            }
                        }
                    }

                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidateItemDecorations();
                            }
                        });

                    }

                    // The offset is written after the decoration post, and the guard is cleared
                    // last.
                    offsetX = l;
                    scrolling = false;
                }
            };
            foreignOptionDeltaHolder.scrollView.setOnCustomScrollChangeListener(customScrollChangeListener);

            // Apply the shared offset once the row has been laid out
            ViewTreeObserver vto = foreignOptionDeltaHolder.scrollView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // Only a holder's first layout applies offsetX, because nothing in this class
                    // sets the flag back to false.
                    if (!curveContentHolder.isLayoutFinish()) {

                        curveContentHolder.scrollView.scrollTo(offsetX, 0);

                        curveContentHolder.setLayoutFinish(true);

                    }
                    // Removed after the check, so the listener runs once for each bind.
                    curveContentHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                }
            });
        }
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }


    class EmptyHeadHolder extends RecyclerView.ViewHolder {
        public EmptyHeadHolder(View itemView) {
            super(itemView);
            // Made GONE so that the empty head keeps its place in the list but takes up no height.
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * A table head whose scroll view moves with the data rows, and whose own arrow helper is
     * refreshed when it scrolls.
     */
    public class OptionDeltaHeadHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        View tabHeadContainer, leftIcon, rightIcon, firstItem, lastItem;
        ScrollArrowHelper scrollHelper;

        public OptionDeltaHeadHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.datum_curve_realtime_income_head_scrollview);
            tabHeadContainer = itemView.findViewById(R.id.tab_head_container_view);
            leftIcon = itemView.findViewById(R.id.tab1_left_icon);
            rightIcon = itemView.findViewById(R.id.tab1_right_icon);
            firstItem = itemView.findViewById(R.id.item_datum_curve_first);
            lastItem = itemView.findViewById(R.id.item_datum_curve_last);

            scrollHelper = new ScrollArrowHelper(tabHeadContainer, scrollView, firstItem, leftIcon, lastItem, rightIcon);
            // Overwrites the adapter's shared helper, so the most recently created head's arrows
            // are the ones that other scrolls refresh.
            pinnedScrollHelper = scrollHelper;
        }
    }

    /**
     * A data row with eleven text columns inside its own horizontal scroll view.
     */
    public class ForeignOptionDeltaHolder extends RecyclerView.ViewHolder {
        TextView fxPrdText, mrtyDtText, expireDayText,
                cnyRateText, frgnCcyRateText, impldVltltyText,
                fxSwapPntText, spotPrcText, stakRateText,
                callOptnDltText, putOptnDltText;

        public MyHorizontalScrollView scrollView;
        /**
         * True once the shared offset has been applied on this holder's first layout.
         */
        private boolean layoutFinished;

        public ForeignOptionDeltaHolder(View itemView) {
            super(itemView);

            fxPrdText = itemView.findViewById(R.id.item_datum_curve_fo_delta_fxPrd);
            mrtyDtText = itemView.findViewById(R.id.item_datum_curve_fo_delta_mrtyDt);
            expireDayText = itemView.findViewById(R.id.item_datum_curve_fo_delta_expireDay);
             cnyRateText = itemView.findViewById(R.id.item_datum_curve_fo_delta_cnyRate);
            frgnCcyRateText = itemView.findViewById(R.id.item_datum_curve_fo_delta_frgnCcyRate);
            impldVltltyText = itemView.findViewById(R.id.item_datum_curve_fo_delta_impldVltlty);
            fxSwapPntText = itemView.findViewById(R.id.item_datum_curve_fo_delta_fxSwapPnt);
            spotPrcText = itemView.findViewById(R.id.item_datum_curve_fo_delta_spotPrc);
             stakRateText = itemView.findViewById(R.id.item_datum_curve_fo_delta_stakRate);
             callOptnDltText = itemView.findViewById(R.id.item_datum_curve_fo_delta_callOptnDlt);
            putOptnDltText = itemView.findViewById(R.id.item_datum_curve_fo_delta_putOptnDlt);
            scrollView = itemView.findViewById(R.id.item_datum_curve_fo_delta_scrollview);
        }

        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }

    /**
     * Sets only the offset that future first layouts use, and rows already shown stay where they
     * are.
     */
    public void setOffestX(int offestX) {
        this.offsetX = offestX;
    }
    public int getOffestX() {
        return offsetX;
    }
    /**
     * Returns the inherited list itself, not a copy, so edits by the caller change which holders
     * get synced.
     */
    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }
}
