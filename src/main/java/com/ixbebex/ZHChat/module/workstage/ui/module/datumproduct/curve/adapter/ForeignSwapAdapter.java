/*
 * Binds a grouped list of foreign-exchange swap rows, where each group adds a header row and, when
 * expanded, chart and data rows, and keeps every registered header and data row at one horizontal
 * scroll position. Types come from a walk over mDataList, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder adds header and data holders to mViewHolderList and attaches
 * scroll listeners. A scroll on any of them is copied to the others under the syncing guard. Arrow
 * states are then refreshed through each header's ScrollArrowHelper, offset records the position
 * for rows laid out later, and a decoration refresh is posted.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignSwapResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignSwapAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {
    /**
     * Guard held for one sync pass: listeners of rows moved by scrollTo see it and return, so
     * scrolling does not bounce between rows.
     */
    private boolean syncing;
    /**
     * Latest synced x. Rows adopt it on their first layout, and getComplexViewHolder returns it
     * with the head views.
     */
    private int offset;
    /**
     * Overwritten by every header holder constructor, so it holds the helper of the most recently
     * created header, which is built before that header is bound or added to mViewHolderList.
     */
    ScrollArrowHelper tabHelper;

    private String tenorFilter;

    public String getTenorFilter() {
        return tenorFilter;
    }

    public void setTenorFilter(String tenorFilter) {
        this.tenorFilter = tenorFilter;
    }

    /**
     * Data-row holder: five text cells in a horizontal scroll view that takes part in the sync.
     */
    public class ForeignSwapHolder extends RecyclerView.ViewHolder {
        TextView tenorKindView; //期限种类
        TextView swapDotView; //掉期点
        TextView dataFromView;  //数据来源
        TextView overheadPriceView; //隐含价格
        TextView farEndView;  //远端日期
        public MyHorizontalScrollView scrollView;
        /**
         * Set once the first global layout has scrolled this row to offset.
         */
        private boolean layoutFinished;
        public ForeignSwapHolder(View itemView) {
            super(itemView);
            tenorKindView = itemView.findViewById(R.id.tem_datum_curve_foreign_swap_tenor_kind);
            swapDotView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_swap_dot);
            dataFromView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_datafrom);
            overheadPriceView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_overhead_price);
            farEndView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_far_end);
            scrollView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_scrollview);
        }
        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }


    /**
     * Scrollable header holder. Its arrows are driven by a ScrollArrowHelper built from the
     * container, the scroll view, and the tab2/left and tab5/right view pairs.
     */
    public class ForeignSwapHeadHolder extends RecyclerView.ViewHolder {
        private boolean layoutFinished;
        public MyHorizontalScrollView scrollView;

        View leftIcon;
        View rightIcon;
        View tab2View;
        View tab5View;
        View containerView;
        ScrollArrowHelper arrowHelper;
        public ForeignSwapHeadHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_scrollview);
            leftIcon = itemView.findViewById(R.id.tab1_left_icon);
            rightIcon = itemView.findViewById(R.id.tab1_right_icon);
            tab2View = itemView.findViewById(R.id.item_datum_curve_foreign_swap_tab2);
            tab5View = itemView.findViewById(R.id.item_datum_curve_foreign_swap_tab5);
            containerView = itemView.findViewById(R.id.item_datum_curve_foreign_swap_container);
            // Each construction replaces the adapter-wide tabHelper with this helper.
            arrowHelper = new ScrollArrowHelper(containerView, scrollView,tab2View, leftIcon, tab5View, rightIcon);
            tabHelper = arrowHelper;
        }

        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }


    /**
     * Refreshes the arrows of every head in the sync list and of the last head created. Does
     * nothing before any head exists.
     */
    private void syncTabs() {
        if (tabHelper != null) {
            tabHelper.refreshArrows();
        }
        // The helper already refreshed above is skipped so it is not refreshed a second time.
        for (RecyclerView.ViewHolder vh : mViewHolderList) {
            if (vh instanceof ForeignSwapHeadHolder && ((ForeignSwapHeadHolder) vh).arrowHelper != tabHelper) {
                ((ForeignSwapHeadHolder) vh).arrowHelper.refreshArrows();
            }
        }
    }

    /**
     * Holder for a header with head type 1; it binds nothing and stays out of the sync.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Target of the posted invalidateItemDecorations after each sync; when it is null, that
     * refresh is skipped.
     */
    private RecyclerView recyclerView;
    public ForeignSwapAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    /**
     * Exposes the superclass list of holders that take part in the scroll sync.
     */
    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Taken before super so the switch can cast holder to the class inflated for this type.
        final int type = getItemViewType(position);
        super.onBindViewHolder(holder, position);
        switch (type) {
            case 2:
                final ForeignSwapHeadHolder scrollHolder = (ForeignSwapHeadHolder) holder;
                // Keeps a rebound holder from being listed, and scrolled, twice.
                if (!mViewHolderList.contains(scrollHolder)) {
                    mViewHolderList.add(scrollHolder);
                }
                // Keyed by adapter position for getComplexViewHolder.
                mPinnHeadVH.put(position, scrollHolder);
                ((ForeignSwapHeadHolder) holder).scrollView
                        .setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                            @Override
                            public void onCustomScrollChange(MyHorizontalScrollView view, int l, int t, int oldl, int oldt) {
                                if (syncing) {
                                    return;
                                }

                                syncing = true;
                                // Moves every other registered header and data row to the dragged
                                // header's x. Arrows are refreshed only after this loop, once
                                // every header has its final position.
                                for (int i = 0; i < mViewHolderList.size(); i++) {
                                    RecyclerView.ViewHolder tempHolder = mViewHolderList.get(i);
                                    if (tempHolder != scrollHolder) {
                                        if (tempHolder instanceof ForeignSwapHolder) {
                                            MyHorizontalScrollView scrollView = ((ForeignSwapHolder) tempHolder).scrollView;
                                            if (scrollView != null) {
                                                scrollView.scrollTo(l, 0);
                                            }
                                        } else if (tempHolder instanceof ForeignSwapHeadHolder) {
                                            ((ForeignSwapHeadHolder) tempHolder).scrollView.scrollTo(l, 0);
                                        }
                                    }
                                }
                                // 头部左右移动按钮隐藏显示
                                syncTabs();
                                // Recorded for rows laid out after this sync.
                                offset = l;
                                syncing = false;
                                if (recyclerView != null) {
                                    // Queued rather than run inside the scroll callback, so
                                    // divider positions are recomputed after the rows have moved.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.invalidateItemDecorations();  // 更新分割线位置
                                        }
                                    });
                                }


                            }
                        });
                scrollHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the callback runs at most once per bind. A header
                        // whose flag is still false is then scrolled to offset, so it starts
                        // aligned with rows already scrolled.
                        scrollHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!scrollHolder.isLayoutFinish()) {
                            scrollHolder.scrollView.scrollTo(offset, 0);
                            scrollHolder.setLayoutFinish(true);
                        }
                    }
                });
                break;
            case 4:
                final ForeignSwapHolder tempholder = (ForeignSwapHolder) holder;
                if (!mViewHolderList.contains(tempholder)) {
                    mViewHolderList.add(tempholder);
                }

                viewHoldMap.put(position, tempholder);
                // mIndexMap maps the flat position to group and child indexes into mDataList; an
                // entry for this position is required.
                int groupPosition = mIndexMap.get(position).getGroupIndex();
                int childPosition = mIndexMap.get(position).getChildIndex();
                // The payload is cast to ForeignSwapResponse. Any null or empty field displays as
                // "--" because TextUtils.isEmpty accepts both.
                ForeignSwapResponse bean = (ForeignSwapResponse) mDataList.get(groupPosition)
                        .getChildList().get(childPosition).getData();
                ((ForeignSwapHolder) holder).tenorKindView.setText(TextUtils.isEmpty(bean.getPrd()) ?
                        "--" : bean.getPrd());  //期限种类
                ((ForeignSwapHolder) holder).swapDotView.setText(TextUtils.isEmpty(bean.getSwapPnt()) ?
                        "--" : bean.getSwapPnt());  //掉期点数
                ((ForeignSwapHolder) holder).dataFromView.setText(TextUtils.isEmpty(bean.getSwapSrc()) ?
                        "--" : bean.getSwapSrc());  //数据来源
                ((ForeignSwapHolder) holder).overheadPriceView.setText(TextUtils.isEmpty(bean.getFullRate()) ?
                        "--" : bean.getFullRate());  //隐含价格
                ((ForeignSwapHolder) holder).farEndView.setText(TextUtils.isEmpty(bean.getRemoteDt()) ?
                        "--" : bean.getRemoteDt());
                /*监听外汇掉期的滑动*/
                ((ForeignSwapHolder) holder).scrollView
                        .setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                            @Override
                            public void onCustomScrollChange(MyHorizontalScrollView view, int l, int t, int oldl, int oldt) {

                                if (syncing) {
                                    return;
                                }

                                syncing = true;
                                // Same sync pass as the header listener's, started from a data
                                // row. Heads reached here are moved, and all arrows are refreshed
                                // afterwards by syncTabs.
                                for (int i = 0; i < mViewHolderList.size(); i++) {
                                    RecyclerView.ViewHolder tempHolder = mViewHolderList.get(i);
                                    // The dragged swap row is skipped.
                                    if (tempHolder != tempholder) {
                                        if (tempHolder instanceof ForeignSwapHolder) {
                                            MyHorizontalScrollView scrollView = ((ForeignSwapHolder) tempHolder).scrollView;
                                            if (scrollView != null) {
                                                scrollView.scrollTo(l, 0);
                                            }
                                        } else if (tempHolder instanceof ForeignSwapHeadHolder) {
                                            ((ForeignSwapHeadHolder) tempHolder).scrollView.scrollTo(l, 0);
                                        }
                                    }
                                }
                                // 头部左右移动按钮隐藏显示
                                syncTabs();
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
                tempholder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Same once-per-bind alignment for a new data row: the listener is dropped
                        // first, then the row is scrolled to offset if its flag is still false.
                        tempholder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!tempholder.isLayoutFinish()) {
                            tempholder.scrollView.scrollTo(offset, 0);
                            tempholder.setLayoutFinish(true);
                        }
                    }
                });
                break;
            // Chart rows rely on the superclass binding alone; type 1 has no case.
            case 3:
                break;
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Numbers follow getItemViewType; an unknown type returns null.
        if (type == 1) {
            return new EmptyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_empty_head,parent,false));

        } else if (type == 2) {
            return new ForeignSwapHeadHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_foreign_swap_head, parent, false));
        } else if (type == 3) {
            return new CurveChartAdapter.ChartViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_curvegraph,parent, false));
        } else if (type == 4) {
            return new ForeignSwapHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_foreign_swap, parent, false));
        }
        return null;
    }


    // 1: 空表头, 2: 可滑动表头, 3: 曲线图, 4: 数据行
    @Override
    public int getItemViewType(int position) {
        // previousGroupsCount is the first position of the current group, which spans one header
        // plus its children when expanded. Example: group A is collapsed and group B is expanded
        // with 3 children, so position 0 is head A, 1 is head B and 2-4 are B's children. For 3,
        // the first pass moves previousGroupsCount to 1, and the second finds 3 < 1 + 4 and
        // returns the child's type. Positions beyond the last group throw.
        int previousGroupsCount = 0;
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupEntity : mDataList) {
            int groupChildCount = 1;
            // The type is read from the group and child that mIndexMap gives for this position;
            // groupEntity only drives the span count.
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            if (position == previousGroupsCount + groupChildCount - 1) {
                // Head type 1 is the empty header; other head types give the scrollable header.
                if (mDataList.get(groupPosition).getParent().getHeadType() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
            groupChildCount += groupEntity.getChildList() == null ? 0 : groupEntity.isExpand() ? groupEntity.getChildList().size() : 0;
            if (position < previousGroupsCount + groupChildCount) {
                // Child type 1 is the chart row; other child types are data rows.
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
     * Returns a mixed list in fixed order: holder, itemView, scroll view, and offset as an
     * Integer. Returns null if no head has been bound at position.
     */
    public List<Object> getComplexViewHolder(int position) {
        if (mPinnHeadVH != null && mPinnHeadVH.containsKey(position)) {

            ForeignSwapHeadHolder holder = (ForeignSwapHeadHolder) mPinnHeadVH.get(position);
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
     * Changes the x that rows adopt on first layout; rows already laid out stay where they are.
     */
    public void setOffestX(int offest) {
        this.offset = offest;
    }
}
