/*
 * Binds a RecyclerView of grouped interest-rate-swap closing rates, where each group has a header
 * row followed by chart rows and closing rows, and keeps the horizontal scroll position of every
 * header and closing row in step. getItemViewType maps a flat adapter position to a group header
 * or child and picks one of four view types. onCreateViewHolder inflates that type and
 * onBindViewHolder fills it. Each bound header and closing row is registered in the inherited
 * mViewHolderList and gets a scroll listener that pushes its offset to every other registered
 * holder and records it in offsetX. New holders start at offsetX, and getComplexViewHolder hands
 * out a pinned header together with that offset.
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
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapClosingRespnse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 利率互换 成交 列表 adapter
 */
public class InterestRateClosingAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {



    //标记当前是否正在同步滚动ScrollView
    private boolean scrolling;

    /**
     * Shared horizontal scroll offset in pixels. Every header or row listener writes it after
     * syncing the other holders, and holders read it when they first lay out.
     */
    private int offsetX;

    /**
     * Scroll listeners post invalidateItemDecorations on this view, and skip that step when it is
     * null.
     */
    private RecyclerView recyclerView;

    /**
     * Starts at 1. This class only stores it and returns it.
     */
    private int displayMode = 1;

    public InterestRateClosingAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * 获取置顶固定刚ViewHolder
     * @param pinnedPosition
     * @return list中 依次 是 ViewHolder  ViewHolder.HeadView HeadView.ScrollView HeadView中的水平偏移量
     */
    public List<Object> getComplexViewHolder(int pinnedPosition) {
        // Returns null until a header has been bound at pinnedPosition, because only the type-2
        // branch of onBindViewHolder fills mPinnHeadVH. The fourth element is offsetX boxed at
        // call time, so it does not follow later scrolls.
        if(mPinnHeadVH != null && mPinnHeadVH.containsKey(pinnedPosition)){
            HeadViewHolder pinnedVH = (HeadViewHolder) mPinnHeadVH.get(pinnedPosition);
            List<Object> list = new ArrayList<>();
            list.add(pinnedVH);
            list.add(pinnedVH.itemView);
            list.add(pinnedVH.scrollView);
            list.add(offsetX);
            return list;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the groups and counts one header row plus the children of each expanded group.
        // Example: group 0 is expanded with 2 children and group 1 is collapsed. Position 0 is
        // group 0's header, positions 1 and 2 are its children, and position 3 is group 1's
        // header.
        int index = 0;
        for(ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> item:mDataList){
            index++;
            // mIndexMap is read before any check on each pass, so it must hold an entry for every
            // position the adapter reports.
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            if (position == index-1) {
                int type = mDataList.get(groupPosition).getParent().getHeadType();
                // Head type 1 becomes the hidden empty header (view type 1), and any other head
                // type becomes the scrollable header (view type 2).
                if(type == 1){
                    return 1;
                }else {
                    return 2;
                }
            }
            // A collapsed group, or one without children, adds only its header row to the running
            // count.
            if(item.getChildList() != null && item.isExpand()){
                index += item.getChildList().size();
            }
            if (position < index) {
                int type = mDataList.get(groupPosition).getChildList().get(childPosition).getType();
                // Child type 1 becomes a chart row (view type 3), and any other child type becomes
                // a closing row (view type 4).
                if (type == 1){
                    return 3;
                }else {
                    return 4;
                }
            }
        }
        // Reached only when position lies past the last counted row, e.g. position 4 when the rows
        // total 4.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    public int getOffestX() {
        return offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public void setOffestX(int offestX) {
        this.offsetX = offestX;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Both header types are pinned, including the hidden empty one.
        int type = getItemViewType(position);
        return type == 1 || type == 2;
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder,position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                // EmptyHeadViewHolder
                break;
            case 2: {
                // HeadViewHolder
                HeadViewHolder vh = (HeadViewHolder) holder;
                // A recycled holder is bound again and again; the contains check keeps it in the
                // sync list only once.
                if (!mViewHolderList.contains(vh)) {
                    mViewHolderList.add(vh);
                }
                // Both maps are keyed by adapter position, so rebinding at a position replaces the
                // holder stored there.
                viewHoldMap.put(position, vh);
                mPinnHeadVH.put(position, vh);
                final HeadViewHolder vhFinal = vh;
                if(vh ==null) break;
                // Posted so the scroll happens once the header is attached, using whatever offsetX
                // holds at that moment.
                vhFinal.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        vhFinal.scrollView.scrollTo(offsetX, 0);
                    }
                });
                ((vh)).scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                    @Override
                    public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                        // scrollTo on the other holders can fire their own listeners. The flag
                        // makes those calls return at once, so the offset is not bounced back and
                        // forth between views.
                        if (scrolling) return;
                        scrolling = true;
                        for (int i = 0; i < mViewHolderList.size(); i++) {
                            RecyclerView.ViewHolder oldVh =  mViewHolderList.get(i);
                            // The source holder is already at l, so it is skipped.
                            if (oldVh == vhFinal) continue;
                            if (oldVh instanceof ClosingViewHolder) {
                                HorizontalScrollView tmpView = ((ClosingViewHolder)oldVh).scrollView;
                                if (tmpView!= null)
                                    tmpView.scrollTo(l, 0);
                            }else if (oldVh instanceof HeadViewHolder){
                                HorizontalScrollView tmpView = ((HeadViewHolder)oldVh).scrollView;
                                if (tmpView!= null)
                                    tmpView.scrollTo(l, 0);
                            }
                        }
                        // Recorded so that headers and rows laid out later, and
                        // getComplexViewHolder, use this position.
                        offsetX = l;
                        scrolling = false;
                        // Posted so the decorations are refreshed after the current scroll
                        // callback has returned.
                        if (recyclerView != null) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.invalidateItemDecorations();
                                }
                            });
                        }
                    }
                });
                break;
            }
            case 3:
                // chart
                break;
            case 4: {
                // ClosingViewHolder
                int groupPosition = mIndexMap.get(position).getGroupIndex();
                final int childPosition = mIndexMap.get(position).getChildIndex();
                final ClosingViewHolder vh = (ClosingViewHolder) holder;
                if (!mViewHolderList.contains(vh)) {
                    mViewHolderList.add(vh);
                }
                viewHoldMap.put(position,vh);

                ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> btwRepGroupData = mDataList.get(groupPosition);
                CurveMarketModel dataModel  = btwRepGroupData.getChildList().get(childPosition);
                // Children of this view type must carry a ClosingBean; any other data object
                // throws ClassCastException here.
                InterestRateSwapClosingRespnse.ClosingBean closingBean = (InterestRateSwapClosingRespnse.ClosingBean) dataModel.getData();
                // TextUtils.isEmpty treats both null and the empty string as empty, and either one
                // shows as --.
                vh.prdText.setText(TextUtils.isEmpty(closingBean.getPrd()) ? "--" : closingBean.getPrd());
                vh.avgText.setText(TextUtils.isEmpty(closingBean.getAvgRate()) ? "--" : closingBean.getAvgRate());
                vh.sellText.setText(TextUtils.isEmpty(closingBean.getSellRate()) ? "--" : closingBean.getSellRate());
                vh.buyText.setText(TextUtils.isEmpty(closingBean.getBuyRate()) ? "--" : closingBean.getBuyRate());
                final ClosingViewHolder vfinal = (ClosingViewHolder) vh;
                ((ClosingViewHolder)vh).scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                    @Override
                    public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                        if (scrolling) return;
                        scrolling = true;
                        for (int i = 0; i < mViewHolderList.size(); i++) {
                            RecyclerView.ViewHolder oldVh =  mViewHolderList.get(i);
                            if (oldVh == vfinal) continue;
                            if (oldVh instanceof ClosingViewHolder) {
                                HorizontalScrollView tmpView = ((ClosingViewHolder) oldVh).scrollView;
                                if (tmpView!= null)
                                    tmpView.scrollTo(l, 0);
                            }else if (oldVh instanceof HeadViewHolder){
                                HorizontalScrollView tmpView = ((HeadViewHolder)oldVh).scrollView;
                                if (tmpView!= null)
                                    tmpView.scrollTo(l, 0);
                            }
                        }
                        // The refresh is only queued here, so it runs after offsetX has been set
                        // below.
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
                });

                //当一个view第一次显示的时候,滚动到当前的水平偏移量
                ((ClosingViewHolder)vh).scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!vfinal.isLayoutFinish()) {
                            vfinal.scrollView.scrollTo(offsetX, 0);
                            vfinal.setLayoutFinish(true);
                        }
                        vfinal.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one layout per view type; an unknown type returns null.
        if (viewType == 1) {
            return new EmptyHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_empty_head, parent, false));
        } else if(viewType == 2) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_interest_rate_head_closing, parent, false));
        }else if (viewType == 3){
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == 4) {
            return new ClosingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_interest_rate_closing, parent, false));
        }
        return null;
    }

    /**
     * 顶部表头
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            scrollView = (MyHorizontalScrollView) itemView.findViewById(R.id.item_datum_index_cfets_scrollview);
        }
    }

    /**
     * 隐藏的空表头
     */
    class EmptyHeadViewHolder extends RecyclerView.ViewHolder {
        public EmptyHeadViewHolder(View itemView) {
            super(itemView);
            // Hidden with GONE, so groups whose head type is 1 show no header row.
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 利率互换成交 ViewHolder
     */
    public class ClosingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set once the first layout has applied offsetX. Nothing in this class clears it, so later
         * binds of a recycled holder skip that jump.
         */
        private boolean layoutFinish;

        public MyHorizontalScrollView scrollView;
        TextView prdText,avgText,buyText,sellText;


        public ClosingViewHolder(View itemView) {
            super(itemView);
            prdText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_closing_prd);
            avgText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_closing_avg);
            buyText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_closing_buy);
            sellText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_closing_sell);
            scrollView = (MyHorizontalScrollView) itemView.findViewById(R.id.item_datum_curve_irs_closing_scrollview);
        }

        public boolean isLayoutFinish() {
            return layoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinish = layoutFinish;
        }
    }

}
