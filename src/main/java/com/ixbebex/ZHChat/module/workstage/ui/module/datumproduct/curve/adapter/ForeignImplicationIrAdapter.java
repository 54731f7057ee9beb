/*
 * Lays out an expandable list of curve groups as rows of implied foreign interest rate data. Each
 * group is one head row followed, when expanded, by its child rows, which are either a curve chart
 * or a data row. Every table head and data row holds its own horizontal scroll view, and the
 * scroll listeners keep them all at one shared offset. The shared offset lives in offsetX, and a
 * data row scrolls to it on its first layout, so rows that appear later line up with the rest. The
 * arrow helper of the pinned head is refreshed as the columns move.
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
import com.ixbebex.ZHChat.model.ForeignImplicationIRResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the inherited mDataList and mIndexMap, which map each flattened adapter position to a
 * group and child index.
 */
public class ForeignImplicationIrAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {
    /**
     * The last horizontal offset that any head or row listener reported. A data row scrolls to it
     * on its first layout, and getComplexViewHolder hands it out as the fourth element of its
     * list.
     */
    private int offsetX;
    /**
     * Guard against re-entry: scrollTo on the other rows fires their own listeners, and those
     * return at once while this is true.
     */
    private boolean scrolling;
    /**
     * Every head and data holder bound so far, each added once. The scroll listeners walk this
     * list to move all the other rows.
     */
    private List<RecyclerView.ViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Set by each ImplicationHeadHolder constructor, so it holds the arrow helper of the most
     * recently created head holder.
     */
    ScrollArrowHelper pinnedScrollHelper;

    private Map<Integer, RecyclerView.ViewHolder> holderByPosition = new HashMap<>();//记录positin和viewholder的关系
    private RecyclerView recyclerView;
    /**
     * Only type 2 holders are put here, so the cast in getComplexViewHolder holds for any key
     * found.
     */
    private Map<Integer, RecyclerView.ViewHolder> pinnedHeadHolders = new HashMap<>();//记录需要置顶的头部holder及他的position

    /**
     * The RecyclerView is kept so that item decorations can be invalidated after a synced scroll.
     */
    public ForeignImplicationIrAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Does nothing until at least one table head holder has been created.
     */
    private void syncPinnedHead() {
        if (pinnedScrollHelper != null) {
            pinnedScrollHelper.refreshArrows();
        }
    }

    /**
     * Both kinds of head (empty and table) count as pinned, and chart and data rows do not.
     */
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

        // Returns null for any position not yet bound as a table head. The list order is fixed as
        // holder, item view, scroll view, then offset as an Integer, because callers read it by
        // index.
        if (pinnedHeadHolders != null && pinnedHeadHolders.containsKey(position)) {
            ImplicationHeadHolder viewHolder = (ImplicationHeadHolder) pinnedHeadHolders.get(position);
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

        // Running count of the flattened positions up to the end of the group being visited.
        int temp = 0;

        // 1: empty head, 2: table head, 3: curve chart, 4: data row
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItemEntity : mDataList) {
            // After the increment, temp - 1 is the position of this group's head.
            temp++;
            // The type is read from the group and child that mIndexMap gives for the position, not
            // from the loop variable.
            int group = mIndexMap.get(position).getGroupIndex();
            int child = mIndexMap.get(position).getChildIndex();

            if (position == temp - 1) {
                if (mDataList.get(group).getParent().getHeadType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                // A collapsed group, or one with a null child list, takes up only its head
                // position.
                if (groupItemEntity.getChildList() != null && groupItemEntity.isExpand())
                    temp = temp + groupItemEntity.getChildList().size();
                // Example: with group A expanded with two children and group B after it, position
                // 3 gives temp 1, then 3, and 3 < 3 fails. The next pass gives temp 4, so 3 == 4 -
                // 1 and the position is B's head.
                if (position < temp) {
                    if (mDataList.get(group).getChildList().get(child).getType() == 1) {
                        return 3;
                    } else {
                        return 4;
                    }
                }
            }
        }

        // Reached only for a position past the last row of the last group.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type has its own layout, and any other view type gets null.
        if (viewType == 1) {
            return new EmptyHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_empty_head, parent, false));
        } else if (viewType == 2) {
            return new ImplicationHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_foreign_implication_ir_head, parent, false));
        } else if (viewType == 3) {
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == 4) {
            return new ForeignImplicationIrHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_foreign_implication_ir, parent, false));
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out before the superclass bind runs, and it chooses the branch below.
        int type = getItemViewType(position);
        super.onBindViewHolder(holder, position);

        if (type == 1) {
        } else if (type == 2) {
            final ImplicationHeadHolder headHolder = (ImplicationHeadHolder) holder;
            // A recycled holder is bound again and again, so the contains check keeps it from
            // appearing twice in the sync list.
            if (!viewHolderList.contains(headHolder)) {
                viewHolderList.add(headHolder);
            }
            final ImplicationHeadHolder finalHeadHolder = headHolder;
            holderByPosition.put(position, headHolder);
            pinnedHeadHolders.put(position, headHolder);
            if (headHolder == null) {
                return;
            }
            // Scrolling the head scrolls every other row to the same offset
            headHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    // Inner listeners run while the loop below calls scrollTo, and this early
                    // return stops them from syncing in turn.
                    if (scrolling) {
                        return;
                    }
                    scrolling = true;
                    syncPinnedHead();
                    for (int i = 0; i < viewHolderList.size(); i++) {
                        RecyclerView.ViewHolder item = viewHolderList.get(i);
                        // The head that started the scroll is skipped, since it is already at
                        // offset l.
                        if (item == finalHeadHolder) {
                            continue;
                        }
                        if (item instanceof ForeignImplicationIrHolder) {

                            HorizontalScrollView itemScrollView = ((ForeignImplicationIrHolder) item).scrollView;
                            if (itemScrollView != null) {
                                // Only the x offset is copied, and the vertical offset stays 0.
                                itemScrollView.scrollTo(l, 0);
                            }
                        } else if (item instanceof ImplicationHeadHolder) {
                            HorizontalScrollView itemScrollView = ((ImplicationHeadHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                                // Refreshes the arrows of the helper in pinnedScrollHelper after
                                // another head moves.
                                syncPinnedHead();
                            }
                        }
                    }
                    scrolling = false;

                    // Kept so that data rows laid out later start at this same offset.
                    offsetX = l;

                    if (recyclerView != null) {
                        // Posted so that the decorations redraw on a later frame, after this
                        // scroll pass has moved every row.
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
            // These indices pick this row's item inside the group's child list.
            final int group = mIndexMap.get(position).getGroupIndex();
            final int child = mIndexMap.get(position).getChildIndex();

            ForeignImplicationIrHolder foreignImplicationIrHolder = (ForeignImplicationIrHolder) holder;
            if (!viewHolderList.contains(foreignImplicationIrHolder)) {
                viewHolderList.add(foreignImplicationIrHolder);
            }
            final ForeignImplicationIrHolder finalHolder = foreignImplicationIrHolder;

            holderByPosition.put(position, foreignImplicationIrHolder);

            // Every type 4 child is expected to carry a ForeignImplicationIRResponse.
            ForeignImplicationIRResponse foreignImplicationIr = (ForeignImplicationIRResponse) mDataList.get(group).getChildList().get(child).getData();
            {
                // TextUtils.isEmpty is true for both null and the empty string, so either one
                // shows "--".
                foreignImplicationIrHolder.tenorText.setText(TextUtils.isEmpty(foreignImplicationIr.getPrd()) ? "--" : foreignImplicationIr.getPrd());
                foreignImplicationIrHolder.implicationRateText.setText(TextUtils.isEmpty(foreignImplicationIr.getInterRate()) ? "--" : foreignImplicationIr.getInterRate());
                foreignImplicationIrHolder.cnyRateText.setText(TextUtils.isEmpty(foreignImplicationIr.getCnyRate()) ? "--" : foreignImplicationIr.getCnyRate());
                foreignImplicationIrHolder.spotRateText.setText(TextUtils.isEmpty(foreignImplicationIr.getSpotRate()) ? "--" : foreignImplicationIr.getSpotRate());
                foreignImplicationIrHolder.swapPointText.setText(!TextUtils.isEmpty(foreignImplicationIr.getSwapPnt()) ? foreignImplicationIr.getSwapPnt() : "--");
            }


            // The same sync as the head's listener, except that it refreshes arrows only when it
            // moves a head, not for the row that started the scroll.
            MyHorizontalScrollView.CustomScrollChangeListener customScrollChangeListener = new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {

                    if (scrolling) {
                        return;
                    }
                    scrolling = true;
                    for (int i = 0; i < viewHolderList.size(); i++) {
                        RecyclerView.ViewHolder item = viewHolderList.get(i);

                        if (item == finalHolder) {
                            continue;
                        }

                        if (item instanceof ForeignImplicationIrHolder) {

                            HorizontalScrollView itemScrollView = ((ForeignImplicationIrHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                            }

                        } else if (item instanceof ImplicationHeadHolder) {
                            HorizontalScrollView itemScrollView = ((ImplicationHeadHolder) item).scrollView;
                            if (itemScrollView != null) {
                                itemScrollView.scrollTo(l, 0);
                                syncPinnedHead();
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

                    offsetX = l;
                    scrolling = false;
                }
            };
            foreignImplicationIrHolder.scrollView.setOnCustomScrollChangeListener(customScrollChangeListener);


            // Apply the shared offset once the row has been laid out
            ViewTreeObserver vto = foreignImplicationIrHolder.scrollView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // The listener removes itself first, so it runs once for each bind.
                    finalHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The flag is set here and nothing in this class clears it, so the offset is
                    // applied only on a holder's first layout.
                    if (!finalHolder.isLayoutFinish()) {

                        finalHolder.scrollView.scrollTo(offsetX, 0);

                        finalHolder.setLayoutFinish(true);

                    }


                }
            });
        }
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }

    public int getOffestX() {
        return offsetX;
    }

    /**
     * Changes only the offset that later first layouts start at. Rows already on screen do not
     * move.
     */
    public void setOffestX(int offestX) {
        this.offsetX = offestX;
    }

    /**
     * Returns the live list itself, so changes made by the caller affect the scroll sync.
     */
    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return viewHolderList;
    }


    /**
     * A data row with five text columns inside its own horizontal scroll view.
     */
    public class ForeignImplicationIrHolder extends RecyclerView.ViewHolder {
        TextView tenorText, implicationRateText, cnyRateText, spotRateText, swapPointText;
        public MyHorizontalScrollView scrollView;
        /**
         * True once the shared offset has been applied on this holder's first layout.
         */
        private boolean layoutFinished;

        public ForeignImplicationIrHolder(View itemView) {
            super(itemView);

            tenorText = itemView.findViewById(R.id.datum_curve_foreign_implication_ir_tenor);
            implicationRateText = itemView.findViewById(R.id.datum_curve_foreign_implication_ir_implication_rate);
            cnyRateText = itemView.findViewById(R.id.datum_curve_foreign_implication_ir_cny_rate);
            spotRateText = itemView.findViewById(R.id.datum_curve_foreign_implication_ir_spot_rate);
            swapPointText = itemView.findViewById(R.id.datum_curve_foreign_implication_ir_swap_dot);

            scrollView = itemView.findViewById(R.id.datum_curve_foreign_implication_ir_scrollview);
        }

        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }


    /**
     * A table head whose scroll view scrolls along with the data rows, with arrow icons at each
     * end.
     */
    public class ImplicationHeadHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        View tabHeadContainer, leftIcon, rightIcon, firstItem, lastItem;

        public ImplicationHeadHolder(View itemView) {
            super(itemView);

            scrollView = itemView.findViewById(R.id.datum_curve_realtime_income_head_scrollview);

            tabHeadContainer = itemView.findViewById(R.id.tab_head_container_view);
            leftIcon = itemView.findViewById(R.id.tab1_left_icon);
            rightIcon = itemView.findViewById(R.id.tab1_right_icon);
            firstItem = itemView.findViewById(R.id.item_datum_curve_first);
            lastItem = itemView.findViewById(R.id.item_datum_curve_last);

            // Replaces the adapter's pinnedScrollHelper, so the newest head holder decides which
            // arrows syncPinnedHead refreshes.
            pinnedScrollHelper = new ScrollArrowHelper(tabHeadContainer, scrollView, firstItem, leftIcon, lastItem, rightIcon);
        }
    }

    class EmptyHeadHolder extends RecyclerView.ViewHolder {
        public EmptyHeadHolder(View itemView) {
            super(itemView);
            // Hidden with GONE, so the empty head keeps its adapter position but takes up no
            // space.
            itemView.setVisibility(View.GONE);
        }
    }
}
