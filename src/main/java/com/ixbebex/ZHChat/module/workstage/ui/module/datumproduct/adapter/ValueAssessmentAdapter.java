/*
 * Drives an expandable grouped list. Header rows (view type 0) show a name, a time and an arrow,
 * and child rows (view type 1) show many value fields inside a horizontal scroll view. When any
 * row is scrolled sideways, its listener scrolls the other rows to the same x. It reaches them
 * through viewHoldMap for the visible positions and through mViewHolderList for every holder bound
 * so far, then stores the x in offestX. The isDeal flag stops the scrollTo calls on other rows
 * from starting broadcasts of their own. A row that is laid out later takes offestX on its first
 * global layout, and a header click or switchExpand toggles a group and rebinds everything.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.BenchHeadBean;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueAssessmentAdapter extends ExpandGroupAdapter<BenchHeadBean, ValueAssessmentBean, RecyclerView.ViewHolder> {
    /**
     * True only while one listener is pushing its x to the other rows. Those rows fire their own
     * listeners from scrollTo, and this flag makes them return at once instead of recursing.
     */
    private boolean isDeal;
    private Context mContext;
    private LinearLayoutManager mManager;
    private RecyclerView mRecyclerView;
    /**
     * Last horizontal offset, in pixels, shared by all rows. Scroll listeners and setOffestX write
     * it, and first-layout listeners and getParentViewHolder read it.
     */
    private int offestX = 0;
    /**
     * Every holder bound so far, with no duplicates. Binding only adds to it, and
     * setmViewHolderList can swap in another list.
     */
    private List<RecyclerView.ViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Maps an adapter position to the holder most recently bound there. Rebinding another holder
     * at that position overwrites the entry, so a stale holder can stay mapped only until its
     * position is bound again.
     */
    private Map<Integer, RecyclerView.ViewHolder> viewHoldMap = new HashMap<>();

    /**
     * Starts with an empty group list. The layout manager supplies the visible range for
     * dealVisibleScroll, and the RecyclerView is used to refresh item decorations after a header
     * scrolls.
     */
    public ValueAssessmentAdapter(Context mContext, LinearLayoutManager mManager, RecyclerView mRecyclerView) {
        super(new ArrayList());
        this.mContext = mContext;
        this.mManager = mManager;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Scrolls the holders at the visible positions to scrollX, skipping the row that started the
     * scroll. For example, if positions 3 to 7 are visible and the source sits at 5, the holders
     * mapped to 3, 4, 6 and 7 move. A position with no map entry yields null, matches neither
     * holder type and is skipped. Returns early when no layout manager was given.
     */
    private void dealVisibleScroll(int scrollX, RecyclerView.ViewHolder currentVh) {
        int firstItemPos;
        if (mManager == null) {
            return;
        }
        int lastItemPos = mManager.findLastVisibleItemPosition();
        for (firstItemPos = mManager.findFirstVisibleItemPosition(); firstItemPos <= lastItemPos; firstItemPos++) {
            RecyclerView.ViewHolder vh = viewHoldMap.get(firstItemPos);
            if (vh != currentVh) {
                if (vh instanceof ChildHolder) {
                    ((ChildHolder) vh).scrollView.scrollTo(scrollX, 0);
                } else if (vh instanceof ParentHolder) {
                    ((ParentHolder) vh).scrollView.scrollTo(scrollX, 0);
                }
            }
        }
    }

    /**
     * Same sweep as dealVisibleScroll, but over the whole bound-holder list instead of the visible
     * range, so rows that are offscreen but cached also line up.
     */
    private void updateScroll(RecyclerView.ViewHolder currentVh, int scrollX) {
        for (int i = 0; i < mViewHolderList.size(); i++) {
            RecyclerView.ViewHolder vh = mViewHolderList.get(i);
            if (vh != currentVh) {
                if (vh instanceof ChildHolder) {
                    ((ChildHolder) vh).scrollView.scrollTo(scrollX, 0);
                } else if (vh instanceof ParentHolder) {
                    ((ParentHolder) vh).scrollView.scrollTo(scrollX, 0);
                }
            }
        }
    }

    public int getOffestX() {
        return offestX;
    }

    /**
     * Returns [first ParentHolder in cache order, its headView, its scrollView, offestX boxed as
     * Integer], or null when the cache is empty or holds no header holder. childPos is not read,
     * so the result does not depend on it.
     */
    public List<Object> getParentViewHolder(int childPos) {
        if (mViewHolderList != null && mViewHolderList.size() > 0) {
            for (RecyclerView.ViewHolder temp : mViewHolderList) {
                if (temp instanceof ParentHolder) {
                    ParentHolder parent = (ParentHolder) temp;
                    List<Object> list = new ArrayList<>();
                    list.add(parent);
                    list.add(parent.headView);
                    list.add(parent.scrollView);
                    list.add(offestX);
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Hands out the live cache list itself, so changes made by the caller are seen by the scroll
     * broadcasts.
     */
    public List<RecyclerView.ViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Only delegates to the base adapter's pinned binding.
     */
    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindPinnedViewHolder(viewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        // Type 0 binds a group header and type 1 binds a child row. onCreateViewHolder uses the
        // same numbers.
        int viewType = getItemViewType(itemPosition);
        if (viewType == 0) {
            // mIndexMap turns the flat adapter position into the group index, plus the child index
            // for child rows.
            int groupIndex = mIndexMap.get(itemPosition).getGroupIndex();
            BenchHeadBean bean = (( ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean>) mDataList.get(groupIndex)).getParent();
            final ParentHolder parentHolder = ((ParentHolder) viewHolder);
            parentHolder.nametextView.setText(bean.getName());
            // A null or empty time shows as blank rather than "null".
            parentHolder.timeTv.setText(TextUtils.isEmpty(bean.getTime()) ? "" : bean.getTime());
            // The contains check keeps a holder from being listed twice when it is rebound to
            // another position.
            if (!mViewHolderList.contains(parentHolder)) {
                mViewHolderList.add(parentHolder);
            }
            viewHoldMap.put(itemPosition, parentHolder);
            // An expanded group gets a down arrow and a visible scroll strip. A collapsed group
            // gets a right arrow and the strip is removed from layout.
            if ((( ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean>) mDataList.get(groupIndex)).isExpand()) {
                parentHolder.arrowImg.setImageResource(R.mipmap.single_arrow_down);
                parentHolder.scrollContainerView.setVisibility(View.VISIBLE);
            } else {
                parentHolder.arrowImg.setImageResource(R.mipmap.single_arrow_right);
                parentHolder.scrollContainerView.setVisibility(View.GONE);
            }

            // The group entity rides on the view tag, and the click handler reads it back to flip
            // that group's expanded flag. notifyDataSetChanged then rebinds every row so arrows
            // and child rows reflect the change.
            parentHolder.itemView.setTag(mDataList.get(groupIndex));
            parentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean> headBeanCurveBenchMarketBeanExpandGroupItemEntity = (ExpandGroupItemEntity) v.getTag();
                    headBeanCurveBenchMarketBeanExpandGroupItemEntity.setExpand(!headBeanCurveBenchMarketBeanExpandGroupItemEntity.isExpand());
                    ValueAssessmentAdapter.this.notifyDataSetChanged();
                }
            });
            // A one-element array, because the anonymous listener can only change a captured
            // variable through an array slot. The counter only feeds the log line and restarts at
            // zero on each bind.
            int[] parentCount = {0};
            parentHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {

                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                    Logger.error("onCustomScrollChange", "count-->" + parentCount[0]++);
                    if (mRecyclerView != null) {
                        // Decorations are invalidated in a posted task, so they are recomputed
                        // after the current scroll callback finishes.
                        mRecyclerView.post(new Runnable() {

                            @Override
                            public void run() {
                                mRecyclerView.invalidateItemDecorations();
                            }
                        });
                    }
                    // Set when this call comes from another row's broadcast: that scrollTo already
                    // moved this row, so nothing more is sent.
                    if (isDeal) {
                        return;
                    }
                    isDeal = true;
                    // Visible rows are moved first, then every cached holder. A holder found in
                    // both is simply scrolled twice to the same x.
                    dealVisibleScroll(x, parentHolder);
                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder vh = mViewHolderList.get(i);
                        if (vh != parentHolder) {
                            if (vh instanceof ChildHolder) {
                                ((ChildHolder) vh).scrollView.scrollTo(x, 0);
                            } else if (vh instanceof ParentHolder) {
                                ((ParentHolder) vh).scrollView.scrollTo(x, 0);
                            }
                        }
                    }
                    // The x is saved last, so rows laid out later open at the same offset, and
                    // then the guard is released for the next user scroll.
                    offestX = x;
                    isDeal = false;
                }
            });
            // A scrollTo before the first layout would not stick, so the saved offset is applied
            // on the first global layout. Each bind adds a listener that removes itself when it
            // runs, and the flag lets only the first run act. The flag is never cleared here, so
            // a recycled holder keeps the x it got from broadcasts.
            parentHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    parentHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!parentHolder.isLayoutFinish()) {
                        parentHolder.scrollView.scrollTo(offestX, 0);
                        parentHolder.setLayoutFinish(true);
                        // Header rows also refresh decorations once their saved offset is applied,
                        // matching what their scroll listener does.
                        if (mRecyclerView != null) {
                            mRecyclerView.invalidateItemDecorations();
                        }
                    }
                }
            });

        } else if (viewType == 1) {
            int groupIndex = mIndexMap.get(itemPosition).getGroupIndex();
            int childIndex = mIndexMap.get(itemPosition).getChildIndex();
            final ValueAssessmentBean childBean = (( ExpandGroupItemEntity<BenchHeadBean, ValueAssessmentBean>) mDataList.get(groupIndex)).getChildList().get(childIndex);
            final ChildHolder childHolder = ((ChildHolder) viewHolder);
            if (!mViewHolderList.contains(childHolder)) {
                mViewHolderList.add(childHolder);
            }
            viewHoldMap.put(itemPosition, childHolder);
            // Each field shows "--" when its value is null or empty, so no column is left blank.
            childHolder.nameTv.setText(TextUtils.isEmpty(childBean.getBndsNm()) ? "--" : childBean.getBndsNm());
            childHolder.codeTv.setText(TextUtils.isEmpty(childBean.getBndsCd()) ? "--" : childBean.getBndsCd());
            childHolder.valueTv.setText(TextUtils.isEmpty(childBean.getVltnNetPrc()) ? "--" : childBean.getVltnNetPrc());
            childHolder.rateTv.setText(TextUtils.isEmpty(childBean.getVltnYld()) ? "--" : childBean.getVltnYld());
            childHolder.tv_full_prc.setText(TextUtils.isEmpty(childBean.getVltnFullPrc()) ? "--" : childBean.getVltnFullPrc());
            childHolder.tv_net_prc_cny.setText(TextUtils.isEmpty(childBean.getNetPrcCny()) ? "--" : childBean.getNetPrcCny());
            childHolder.tv_all_pc_cny.setText(TextUtils.isEmpty(childBean.getAllPrcCny()) ? "--" : childBean.getAllPrcCny());
            childHolder.tv_mdfd_drth.setText(TextUtils.isEmpty(childBean.getMdfdDrtn()) ? "--" : childBean.getMdfdDrtn());
            childHolder.tv_value_cnvxty.setText(TextUtils.isEmpty(childBean.getVltnCnvxty()) ? "--" : childBean.getVltnCnvxty());
            childHolder.tv_sprd_drth.setText(TextUtils.isEmpty(childBean.getSprdDrtn()) ? "--" : childBean.getSprdDrtn());
            childHolder.tv_rate_drth.setText(TextUtils.isEmpty(childBean.getRateDrtn()) ? "--" : childBean.getRateDrtn());
            childHolder.tv_rate_cnvxty.setText(TextUtils.isEmpty(childBean.getRateCnvxty()) ? "--" : childBean.getRateCnvxty());
            childHolder.tv_ccy.setText(TextUtils.isEmpty(childBean.getCcy()) ? "--" : childBean.getCcy());
            childHolder.tv_bondty.setText(TextUtils.isEmpty(childBean.getBndsTp()) ? "--" : childBean.getBndsTp());
            childHolder.tv_cpnty.setText(TextUtils.isEmpty(childBean.getCpnTp()) ? "--" : childBean.getCpnTp());
            childHolder.tv_spr_cnvxty.setText(TextUtils.isEmpty(childBean.getSprdCnvxty()) ? "--" : childBean.getSprdCnvxty());
            childHolder.tv_base_pnt_val.setText(TextUtils.isEmpty(childBean.getBssPntVl()) ? "--" : childBean.getBssPntVl());

            // Per-bind counter used only by the log lines below.
            final int[] count_4 = {0};
            childHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {

                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                    // Same re-entry guard as for headers: a scroll caused by another row's
                    // broadcast is not sent on again.
                    if (isDeal) {
                        return;
                    }
                    isDeal = true;
                    dealVisibleScroll(x, childHolder);
                    Logger.error("onCustomScrollChange", "count-->" + (count_4[0]++));
                    // Logs the item count against the cache size. The cache can exceed the item
                    // count, since bound holders stay listed.
                    Logger.error("onCustomScrollChange", "dataList-->" + getItemCount() + "\n cache-->" + mViewHolderList.size());
                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder vh = mViewHolderList.get(i);
                        if (vh != childHolder) {
                            if (vh instanceof ChildHolder) {
                                ((ChildHolder) vh).scrollView.scrollTo(x, 0);
                            } else if (vh instanceof ParentHolder) {
                                ((ParentHolder) vh).scrollView.scrollTo(x, 0);
                            }
                        }
                    }
                    offestX = x;
                    isDeal = false;
                }

            });
            // Applies offestX to a child row once, on its first global layout, like the header
            // listener. No decoration refresh is done here.
            childHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    childHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!childHolder.isLayoutFinish()) {
                        childHolder.scrollView.scrollTo(offestX, 0);
                        childHolder.setLayoutFinish(true);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup viewGroup, int viewType) {
        return super.onCreatePinnedViewHolder(viewGroup, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Type 0 inflates the header layout and type 1 the value-row layout. Any other type gets
        // null.
        if (viewType == 0) {
            return new ParentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_valueassessment_head, viewGroup, false));
        } else if (viewType == 1) {
            return new ChildHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_valueassessment_list, viewGroup, false));
        } else {
            return null;
        }
    }

    /**
     * Changes only the offset that rows pick up on their first layout or that later broadcasts
     * overwrite. Rows already on screen are not scrolled.
     */
    public void setOffestX(int offestX) {
        this.offestX = offestX;
    }

    /**
     * Later binds and broadcasts use the given list. Holders held only in the old list no longer
     * receive scroll updates.
     */
    public void setmViewHolderList(List<RecyclerView.ViewHolder> mViewHolderList) {
        this.mViewHolderList = mViewHolderList;
    }

    /**
     * Same toggle as a header click, but driven by adapter position. itemPosition must be a
     * position that mIndexMap holds, and any row of the group, header or child, toggles that
     * group.
     */
    public void switchExpand(int itemPosition) {
        int groupIndex = mIndexMap.get(itemPosition).getGroupIndex();
        ExpandGroupItemEntity headBeanCurveBenchMarketBeanExpandGroupItemEntity = mDataList.get(groupIndex);
        headBeanCurveBenchMarketBeanExpandGroupItemEntity.setExpand(!headBeanCurveBenchMarketBeanExpandGroupItemEntity.isExpand());
        ValueAssessmentAdapter.this.notifyDataSetChanged();
    }


    /**
     * View references for one value row. Its scrollView is the target of scroll broadcasts from
     * other rows.
     */
    public class ChildHolder extends RecyclerView.ViewHolder {

        public MyHorizontalScrollView scrollView;
        TextView nameTv;
        TextView codeTv;
        TextView valueTv;
        TextView rateTv;

        TextView tv_full_prc;
        TextView tv_net_prc_cny;
        TextView tv_all_pc_cny;
        TextView tv_mdfd_drth;
        TextView tv_value_cnvxty;
        TextView tv_base_pnt_val;
        TextView tv_sprd_drth;
        TextView tv_rate_drth;
        TextView tv_rate_cnvxty;
        TextView tv_ccy;
        TextView tv_bondty;
        TextView tv_cpnty;
        TextView tv_spr_cnvxty;


        /**
         * False until the first global layout has applied offestX. It is never cleared, so a
         * recycled holder keeps the position given by later broadcasts.
         */
        private boolean isLayoutFinish;

        public ChildHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(cn.bertsir.zbar.R.id.scrollView);
            nameTv = itemView.findViewById(R.id.tv_name);
            codeTv = itemView.findViewById(R.id.tv_code);
            valueTv = itemView.findViewById(R.id.tv_value);
            rateTv = itemView.findViewById(R.id.tv_rate);

            tv_full_prc = itemView.findViewById(R.id.tv_full_prc);
            tv_net_prc_cny = itemView.findViewById(R.id.tv_net_prc_cny);
            tv_all_pc_cny = itemView.findViewById(R.id.tv_all_pc_cny);
            tv_mdfd_drth = itemView.findViewById(R.id.tv_mdfd_drth);
            tv_value_cnvxty = itemView.findViewById(R.id.tv_value_cnvxty);
            tv_base_pnt_val = itemView.findViewById(R.id.tv_base_pnt_val);
            tv_sprd_drth = itemView.findViewById(R.id.tv_sprd_drth);
            tv_rate_drth = itemView.findViewById(R.id.tv_rate_drth);
            tv_rate_cnvxty = itemView.findViewById(R.id.tv_rate_cnvxty);
            tv_ccy = itemView.findViewById(R.id.tv_ccy);
            tv_bondty = itemView.findViewById(R.id.tv_bondty);
            tv_cpnty = itemView.findViewById(R.id.tv_cpnty);
            tv_spr_cnvxty = itemView.findViewById(R.id.tv_spr_cnvxty);

        }

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }
    }

    /**
     * View references for a group header. headView and scrollView are public because
     * getParentViewHolder hands them out.
     */
    public class ParentHolder extends RecyclerView.ViewHolder {

        TextView nametextView;
        TextView timeTv;
        ImageView arrowImg;
        View scrollContainerView;
        public MyHorizontalScrollView scrollView;
        public View headView;
        /**
         * Marks that the saved offset has been applied after the first layout. After that the row
         * relies on broadcasts to stay aligned.
         */
        private boolean isLayoutFinish;

        public ParentHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.item_bench_market_head);
            nametextView = (TextView) itemView.findViewById(R.id.item_bench_market_content);
            timeTv = (TextView) itemView.findViewById(R.id.item_bench_market_time);
            arrowImg = itemView.findViewById(R.id.item_bench_market_arrow);
            scrollView = itemView.findViewById(R.id.item_value_market_scrollview);
            scrollContainerView = itemView.findViewById(R.id.item_value_market_scrollview_container);
        }

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }
    }
}
