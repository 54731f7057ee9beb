/*
 * Binds a grouped list of foreign-exchange option rows, where each group adds one header row and,
 * when expanded, chart and data rows, and keeps every registered header and data row at one
 * horizontal scroll position. getItemViewType walks mDataList to classify a position, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder adds header and data holders
 * to mViewHolderList and gives each a scroll listener. When any of them scrolls, its listener
 * copies the x to every other registered row under the syncing guard, stores it in offset, and
 * posts a decoration refresh. Holders laid out later start at offset, and header arrows follow how
 * much of tab2View and tab4View is in view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionImplicationResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignOptionImplicationAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {
    /**
     * Latest synced horizontal x, shared by all rows. A holder's first global layout scrolls it
     * here, so rows bound after a scroll line up. getComplexViewHolder also returns it with the
     * head views.
     */
    private int offset;
    /**
     * Re-entry guard shared by every scroll listener. scrollTo on the other rows fires their own
     * listeners, which return at once while this is true, so one drag causes one pass over
     * mViewHolderList instead of a cascade.
     */
    private boolean syncing;
    /**
     * Used only to post invalidateItemDecorations after each sync; when it is null, that refresh
     * is skipped.
     */
    private RecyclerView recyclerView;
    public ForeignOptionImplicationAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Holder for a scrollable header row. Its scroll view joins the shared sync, and leftIcon and
     * rightIcon are toggled from how much of tab2View and tab4View is visible.
     */
    public class ForeignOptionHeadHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        /**
         * Set after the first global layout has scrolled this holder to offset. Nothing in this
         * class clears it, so any later alignment of the same holder comes from the sync loop.
         */
        private boolean layoutFinished;
        View leftIcon;
        View rightIcon;

        View tab2View;
        View tab4View;
        View containerView;

        public ForeignOptionHeadHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_scrollview);
            leftIcon = itemView.findViewById(R.id.tab1_left_icon);
            rightIcon = itemView.findViewById(R.id.tab1_right_icon);
            tab2View = itemView.findViewById(R.id.item_datum_curve_foreign_swap_tab2);
            tab4View = itemView.findViewById(R.id.item_datum_curve_foreign_swap_tab4);
            containerView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_container);
            // Posted so the check runs after layout, when getRight returns measured values. The
            // right arrow is hidden when tab4's right edge fits within the container's width: a
            // right edge of 300 in a container 320 wide hides it, while 360 shows it.
            tab4View.post(new Runnable() {
                @Override
                public void run() {

                    if (tab4View.getRight() <= containerView.getRight() - containerView.getLeft()) {
                        rightIcon.setVisibility(View.INVISIBLE);
                    } else {
                        rightIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }

    /**
     * Shows each arrow unless its tab is fully in view: tab2View decides the left arrow and
     * tab4View the right. Returns early when the holder or its scroll view is missing.
     */
    private void updateIconVisibility(ForeignOptionHeadHolder holder) {

        if (holder == null || holder.scrollView == null) return;
        //左边的icon
        Rect scrollVisibleRect = new Rect();
        Rect viewRect = new Rect();
        Point globalOffset = new Point();

        holder.scrollView.getHitRect(scrollVisibleRect);
        holder.tab2View.getGlobalVisibleRect(viewRect, globalOffset);

        // getLocalVisibleRect overwrites scrollVisibleRect with the part of tab2 visible in tab2's
        // own coordinates, so the width compared below is tab2's visible width. A false result
        // means no part is visible, and the arrow stays shown.
        if (holder.tab2View.getLocalVisibleRect(scrollVisibleRect)) {
            holder.leftIcon.setVisibility(View.VISIBLE);
            // The condition reduces to: visible width at least tab2's full width, or global offset
            // x exactly 0. Example: tab2 is 120 wide; with 120 visible the arrow is hidden, while
            // with 60 visible and offset x -40 it stays shown.
            if ((globalOffset.x >= 0 || scrollVisibleRect.width() >= holder.tab2View.getWidth())
                    && (globalOffset.x <= 0 || scrollVisibleRect.width() >= holder.tab2View.getWidth())) {
                holder.leftIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.leftIcon.setVisibility(View.VISIBLE);
        }

        //右边icon
        Rect scrollVisibleRect2 = new Rect();
        Rect viewRect2 = new Rect();
        Point globalOffse2t = new Point();
        holder.scrollView.getHitRect(scrollVisibleRect2);
        holder.tab4View.getGlobalVisibleRect(viewRect2, globalOffse2t);

        // Same test for the right arrow, using tab4. The hit rect is again replaced by tab4's
        // local visible rect before its width is compared.
        if (holder.tab4View.getLocalVisibleRect(scrollVisibleRect2)) {
            holder.rightIcon.setVisibility(View.VISIBLE);

            if ((globalOffse2t.x >= 0 || scrollVisibleRect2.width() >= holder.tab4View.getWidth())
                    && (globalOffse2t.x <= 0 || scrollVisibleRect2.width() >= holder.tab4View.getWidth())) {
                holder.rightIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.rightIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holder for a header whose head type is 1. It binds nothing and does not join the scroll
     * sync.
     */
    class EmptyHeadHolder extends RecyclerView.ViewHolder {

        public EmptyHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a data row: five text cells inside a horizontal scroll view that joins the shared
     * sync.
     */
    public class ForeignOptionImplicationHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        TextView keyPointView;    //关键点
        TextView bidView; //买入报价
        TextView askView; //卖出报价
        TextView midView; //期权费率
        TextView volatilityView;
        /**
         * One-shot flag, as in the header holder, set once the first layout has scrolled this row
         * to offset.
         */
        private boolean layoutFinished;
        public ForeignOptionImplicationHolder(View itemView) {
            super(itemView);
            keyPointView = itemView.findViewById(R.id.tem_datum_curve_foreign_option_implication_keypot);
            bidView = itemView.findViewById(R.id.tem_datum_curve_foreign_option_implication_bid);
            askView = itemView.findViewById(R.id.tem_datum_curve_foreign_option_implication_ask);
            midView = itemView.findViewById(R.id.tem_datum_curve_foreign_option_implication_option_rate);
            scrollView = itemView.findViewById(R.id.item_datum_curve_foreign_option_implication_scrollview);
            volatilityView = itemView.findViewById(R.id.tem_datum_curve_foreign_option_implication_vltltyTp);
        }
        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }


    /**
     * Exposes the superclass list of header and data holders that take part in the scroll sync.
     */
    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }
    /*我们需要重写 onBindViewHolder()*/
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Computed before the super call so the switch can cast holder to the class
        // onCreateViewHolder built for this type.
        final int type = getItemViewType(position);
        super.onBindViewHolder(holder, position);
        switch (type) {
            case 2:
                ForeignOptionHeadHolder scrollHolder = (ForeignOptionHeadHolder) holder;
                // A recycled holder that is bound again would otherwise be listed, and scrolled,
                // twice per sync.
                if (!mViewHolderList.contains(scrollHolder)) {
                    mViewHolderList.add(scrollHolder);
                }
                // Keyed by adapter position so getComplexViewHolder can return this head's views
                // later.
                mPinnHeadVH.put(position, scrollHolder);
                ((ForeignOptionHeadHolder) holder).scrollView
                        .setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                            @Override
                            public void onCustomScrollChange(MyHorizontalScrollView view, int l, int t, int oldl, int oldt) {
                                if (syncing) {
                                    return;
                                }

                                syncing = true;
                                // 头部左右移动按钮隐藏显示
                                updateIconVisibility(scrollHolder);
                                // Copies the dragged head's x to every other registered row. Heads
                                // reached here also recompute their arrows, because their scroll
                                // position has changed.
                                for (int i = 0; i < mViewHolderList.size(); i++) {
                                    RecyclerView.ViewHolder tempHolder = mViewHolderList.get(i);
                                    if (tempHolder != scrollHolder) {
                                        if (tempHolder instanceof ForeignOptionImplicationHolder) {
                                            MyHorizontalScrollView scrollView = ((ForeignOptionImplicationHolder) tempHolder).scrollView;
                                            if (scrollView != null) {
                                                scrollView.scrollTo(l, 0);
                                            }
                                        } else if (tempHolder instanceof ForeignOptionHeadHolder) {
                                            ForeignOptionHeadHolder head = (ForeignOptionHeadHolder) tempHolder;
                                            ((ForeignOptionHeadHolder) tempHolder).scrollView.scrollTo(l, 0);

                                            // 头部左右移动按钮隐藏显示
                                            updateIconVisibility(head);
                                        }
                                    }
                                }
                                // Remembered so rows laid out after this sync start at the same x.
                                offset = l;
                                syncing = false;
                                if (recyclerView != null) {
                                    // Queued rather than run inside the scroll callback, so
                                    // divider positions are recomputed in a later message-loop
                                    // pass, after the rows have moved.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.invalidateItemDecorations();  // 更新分割线位置
                                        }
                                    });
                                }


                            }
                        });
                // Runs once per bind because the listener removes itself after its first callback.
                // Only a holder whose flag is still false is scrolled, so a newly created header
                // starts in line with rows already scrolled.
                scrollHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!scrollHolder.isLayoutFinish()) {
                            scrollHolder.scrollView.scrollTo(offset, 0);
                            scrollHolder.setLayoutFinish(true);
                        }
                        scrollHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 4:
                ForeignOptionImplicationHolder tempholder = (ForeignOptionImplicationHolder) holder;
                if (!mViewHolderList.contains(tempholder)) {
                    mViewHolderList.add(tempholder);
                }

                viewHoldMap.put(position, tempholder);
                // mIndexMap turns the flat adapter position into the group and child indexes used
                // to read this row from mDataList, and it must hold an entry for this position.
                int groupPosition = mIndexMap.get(position).getGroupIndex();
                int childPosition = mIndexMap.get(position).getChildIndex();
                // The child's payload is cast to ForeignOptionImplicationResponse. Each cell shows
                // "--" when its field is null or empty, since TextUtils.isEmpty treats both alike.
                ForeignOptionImplicationResponse bean = (ForeignOptionImplicationResponse) mDataList.get(groupPosition)
                        .getChildList().get(childPosition).getData();
                ((ForeignOptionImplicationHolder) holder).keyPointView.setText(TextUtils.isEmpty(bean.getKeyPrdPnt()) ?
                        "--" : bean.getKeyPrdPnt());  //关键点数值
                ((ForeignOptionImplicationHolder) holder).askView.setText(TextUtils.isEmpty(bean.getAskPrc()) ?
                        "--" : bean.getAskPrc());  //卖出报价
                ((ForeignOptionImplicationHolder) holder).bidView.setText(TextUtils.isEmpty(bean.getBidPrc()) ?
                        "--" : bean.getBidPrc());  //买入报价
                ((ForeignOptionImplicationHolder) holder).midView.setText(TextUtils.isEmpty(bean.getMidPrc()) ?
                        "--" : bean.getMidPrc());
                ((ForeignOptionImplicationHolder) holder).volatilityView.setText(TextUtils.isEmpty(bean.getVltltyTp()) ?
                        "--" : bean.getVltltyTp());
                /*监听期权含义的滑动*/
                ((ForeignOptionImplicationHolder) holder).scrollView
                        .setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                            @Override
                            public void onCustomScrollChange(MyHorizontalScrollView view, int l, int t, int oldl, int oldt) {

                                if (syncing) {
                                    return;
                                }
                                syncing = true;

                                // Same copy loop as the header's, skipping the dragged row. The
                                // row has no arrows of its own, so only heads reached in the loop
                                // recompute theirs.
                                for (int i = 0; i < mViewHolderList.size(); i++) {
                                    RecyclerView.ViewHolder tempHolder = mViewHolderList.get(i);
                                    if (tempHolder != tempholder) {
                                        if (tempHolder instanceof ForeignOptionImplicationHolder) {
                                            MyHorizontalScrollView scrollView = ((ForeignOptionImplicationHolder) tempHolder).scrollView;
                                            if (scrollView != null) {
                                                scrollView.scrollTo(l, 0);
                                            }
                                        } else if (tempHolder instanceof ForeignOptionHeadHolder) {
                                            ForeignOptionHeadHolder head = (ForeignOptionHeadHolder) tempHolder;
                                            ((ForeignOptionHeadHolder) tempHolder).scrollView.scrollTo(l, 0);
                                            // 头部左右移动按钮隐藏显示
                                            updateIconVisibility(head);
                                        }
                                    }
                                }
                                if (recyclerView != null) {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.invalidateItemDecorations();  // 更新分割线位置
                                        }
                                    });
                                }
                                // Recorded for holders whose first layout comes later.
                                offset = l;
                                syncing = false;

                            }
                        });
                // Same once-per-bind alignment as the header's: a newly created data row scrolls
                // to offset on its first layout.
                tempholder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!tempholder.isLayoutFinish()) {
                            tempholder.scrollView.scrollTo(offset, 0);
                            tempholder.setLayoutFinish(true);
                        }
                        tempholder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            // Chart rows get only the superclass binding. Type 1 has no case and likewise binds
            // nothing here.
            case 3:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type numbers follow getItemViewType; any other value returns null.
        if (type == 1) {
            return new EmptyHeadHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_empty_head,parent,false));
        } else if (type == 2) {
            return new ForeignOptionHeadHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_foreign_option_implication_head, parent, false));
        } else if (type == 3) {
            return new CurveChartAdapter.ChartViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_datum_curve_curvegraph,parent, false));
        } else if (type == 4) {
            return new ForeignOptionImplicationHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_foreign_option_implication, parent, false));
        }
        return null;
    }

    @Override
    public void resetRefreshPara(List<ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>> dataList) {
        // The sync list and position map still hold holders bound against the old data, so both
        // are emptied before setData installs the new list.
        mViewHolderList.clear();
        viewHoldMap.clear();
        setData(dataList);
    }

    // 1: 空表头, 2: 可滑动表头, 3: 曲线图, 4: 数据行
    @Override
    public int getItemViewType(int position) {
        // Each group spans one header plus, when expanded with a non-null child list, one row per
        // child. previousGroupsCount is the first position of the current group. Example: group A
        // is expanded with 2 children and group B is collapsed. Position 0 is head A, 1-2 are A's
        // children and 3 is head B. For 3, the first pass fails both tests and moves
        // previousGroupsCount to 3, and the second pass returns the head type. A position past
        // every group throws.
        int previousGroupsCount = 0;
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupEntity : mDataList) {
            int groupChildCount = 1;
            // The group and child that pick the type come from mIndexMap for this position, not
            // from groupEntity; the walk only decides whether the position is a header or a child.
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            if (position == previousGroupsCount + groupChildCount - 1) {
                // Head type 1 yields the empty header; any other head type yields the scrollable
                // one.
                if (mDataList.get(groupPosition).getParent().getHeadType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
            groupChildCount += groupEntity.getChildList() == null ? 0 : groupEntity.isExpand() ? groupEntity.getChildList().size() : 0;
            if (position < previousGroupsCount + groupChildCount) {
                // Child type 1 is the chart row; any other child type is a data row.
                if (mDataList.get(groupPosition).getChildList().get(childPosition).getType() == 1) {
                    return 3;
                } else {
                    return 4;
                }
            }
            previousGroupsCount += groupChildCount;
        }
        throw new IllegalArgumentException("getItemViewType exception");
    }

    public int getOffestX() {
        return offset;
    }

    @Override
    public boolean isPinnedPosition(int itemPosition) {
        // Both header kinds are pinned, while chart and data rows scroll away.
        int type = getItemViewType(itemPosition);
        return (type == 1 || type == 2);
    }

    /**
     * Returns the head bound at position as a list in fixed order: holder, its itemView, its
     * scroll view, and offset boxed as an Integer. Returns null when no head has been bound there.
     */
    public List<Object> getComplexViewHolder(int position) {
        if (mPinnHeadVH != null && mPinnHeadVH.containsKey(position)) {

            ForeignOptionHeadHolder holder = (ForeignOptionHeadHolder) mPinnHeadVH.get(position);
            List<Object> viewTypes = new ArrayList<>();
            viewTypes.add(holder);
            viewTypes.add(holder.itemView);
            viewTypes.add(holder.scrollView);
            viewTypes.add(offset);
            return viewTypes;
        }
        return null;
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int type) {
        return super.onCreatePinnedViewHolder(parent, type);
    }


    /**
     * Sets the shared x that holders adopt on their first layout; it does not move rows already
     * laid out.
     */
    public void setOffestX(int offest) {
        this.offset = offest;
    }
}
