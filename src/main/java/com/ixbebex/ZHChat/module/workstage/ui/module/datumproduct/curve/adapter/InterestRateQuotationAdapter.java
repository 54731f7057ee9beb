/*
 * Binds a RecyclerView of grouped interest-rate-swap quotations. Each group has a header, chart
 * rows and quotation rows, and the header and quotation rows carry horizontally scrollable
 * columns. Positions map to four view types as in the closing adapter, but headers and quotation
 * rows are also registered per group in viewHoldersByGroup, and offsets are stored per group in
 * groupOffsets. A scroll in any registered header or row moves every registered holder in every
 * group and writes the same offset for every group key. Newly laid-out rows and pinned headers
 * read their group's stored offset. resetRefreshPara clears both maps and gives each group an
 * offset of 0.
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

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.InterestRateSwapQutationRespnse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 利率互换 报价 列表 adapter
 */
public class InterestRateQuotationAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {


    //标记当前是否正在同步滚动ScrollView
    private boolean scrolling;

    /**
     * Holders bound so far, keyed by group index. Headers are registered only here, and quotation
     * rows are registered here and in mViewHolderList. Both scroll listeners walk every list in
     * this map.
     */
    protected Map<Integer, List<RecyclerView.ViewHolder>> viewHoldersByGroup = new HashMap<>();
    /**
     * Horizontal offset per group index in pixels; a missing key is read as 0.
     */
    private Map<Integer, Integer> groupOffsets ;
    /**
     * Scroll listeners post invalidateItemDecorations on this view, and skip that step when it is
     * null.
     */
    private RecyclerView recyclerView;

    public InterestRateQuotationAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        groupOffsets = new HashMap<>();
    }

    public Map<Integer, Integer> getGroupOffsets() {
        return groupOffsets;
    }
    /**
     * Replaces the map object. Listeners and getComplexViewHolder read the field on each call, so
     * they use the new map from then on.
     */
    public void setGroupOffsets(Map<Integer, Integer> groupOffsets) {
        this.groupOffsets = groupOffsets;
    }

    /**
     * 获取置顶固定刚ViewHolder
     * @param pinnedPosition
     * @return list中 依次 是 ViewHolder  ViewHolder.HeadView HeadView.ScrollView HeadView中的水平偏移量
     */
    public List<Object> getComplexViewHolder(int pinnedPosition) {
        // Returns null until a header has been bound at pinnedPosition; only the type-2 branch of
        // onBindViewHolder fills mPinnHeadVH.
        if(mPinnHeadVH != null && mPinnHeadVH.containsKey(pinnedPosition)){
            HeadViewHolder pinnedVH = (HeadViewHolder) mPinnHeadVH.get(pinnedPosition);
            List<Object> list = new ArrayList<>();
            list.add(pinnedVH);
            list.add(pinnedVH.itemView);
            list.add(pinnedVH.scrollView);
            // The offset of the pinned header's group. It is 0 when that group has no entry, e.g.
            // before resetRefreshPara runs, and after any scroll it is the last l written.
            list.add(groupOffsets.get(mIndexMap.get(pinnedPosition).getGroupIndex()) == null? 0 : groupOffsets.get(mIndexMap.get(pinnedPosition).getGroupIndex()));
            return list;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Same walk as in the closing adapter: one header per group, plus the children of expanded
        // groups. With group 0 expanded to 3 children, position 4 is group 1's header.
        int index = 0;
        for(ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> item:mDataList){
            index++;
            // mIndexMap must hold an entry for every reported position, because it is read before
            // any check.
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            if (position == index-1) {
                int type = mDataList.get(groupPosition).getParent().getHeadType();
                // Head type 1 becomes the hidden empty header, and any other head type becomes the
                // scrollable header.
                if(type == 1){
                    return 1;
                }else {
                    return 2;
                }
            }
            if(item.getChildList() != null && item.isExpand()){
                index += item.getChildList().size();
            }
            if (position < index) {
                int type = mDataList.get(groupPosition).getChildList().get(childPosition).getType();
                // Child type 1 becomes a chart row, and any other child type becomes a quotation
                // row.
                if (type == 1){
                    return 3;
                }else {
                    return 4;
                }
            }
        }
        // Reached only when position lies past the last counted row.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    @Override
    public boolean isPinnedPosition(int position) {
        int type = getItemViewType(position);
        // Both header types are pinned, including the hidden empty one.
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
                int groupPosition = mIndexMap.get(position).getGroupIndex();
                HeadViewHolder vh = (HeadViewHolder) holder;
                // Creates the group's list on first use. The contains check stops a rebound holder
                // from being added twice.
                List<RecyclerView.ViewHolder> viewHolders = viewHoldersByGroup.get(groupPosition);
                if (viewHolders != null && !viewHolders.contains(vh)){
                    viewHolders.add(vh);
                    viewHoldersByGroup.put(groupPosition, viewHolders);
                } else if (viewHolders == null) {
                    viewHolders = new ArrayList<>();
                    viewHolders.add(vh);
                    viewHoldersByGroup.put(groupPosition, viewHolders);
                }
                // Keyed by adapter position, so rebinding at a position replaces the holder stored
                // there.
                mPinnHeadVH.put(position, vh);
                final HeadViewHolder vhFinal = vh;
                if(vh ==null) break;
                ((vh)).scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                    @Override
                    public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                        // scrollTo on the other holders can fire their own listeners. The flag
                        // makes those calls return at once instead of echoing the offset back.
                        if (scrolling) return;
                        scrolling = true;

                        // Every group's holders are moved to l and every group's offset becomes l,
                        // so a scroll in one group lines up all groups.
                        if(viewHoldersByGroup.size()>0){
                            for(Integer key : viewHoldersByGroup.keySet()){
                                List<RecyclerView.ViewHolder> holders = viewHoldersByGroup.get(key);
                                for (int i = 0; i < holders.size(); i++) {
                                    RecyclerView.ViewHolder oldVh =  holders.get(i);
                                    if (oldVh == vhFinal) continue;

                                    if (oldVh instanceof QuotationViewHolder) {
                                        HorizontalScrollView tmpView = ((QuotationViewHolder) oldVh).scrollView;
                                        if (tmpView!= null)
                                            tmpView.scrollTo(l, 0);
                                    }else if (oldVh instanceof HeadViewHolder){
                                        HorizontalScrollView tmpView = ((HeadViewHolder)oldVh).scrollView;
                                        if (tmpView!= null)
                                            tmpView.scrollTo(l, 0);
                                    }
                                }
                            groupOffsets.put(key, l);

                            }
                        }
                        scrolling = false;
                        // Posted so the decorations are refreshed after the current scroll
                        // callback returns.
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
            case 3:{
                // chart
                int groupPosition = mIndexMap.get(position).getGroupIndex();
                int childPosition = mIndexMap.get(position).getChildIndex();
                // Charts in groups with an index above 1 get a 10 dp top gap, and groups 0 and 1
                // get 0. For example, a chart in group 2 gets 10 dp, converted to pixels with the
                // application context.
                if (groupPosition > 1){
                    ChartViewHolder chartVh = (ChartViewHolder) holder;
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) chartVh.itemView.getLayoutParams();
                    layoutParams.topMargin = ScreenAdapter.dpToPxWithContext(MyApplication.appContext, 10.0F);
                    // Setting the params back on the view makes the new margin take effect at the
                    // next layout.
                    chartVh.itemView.setLayoutParams(layoutParams);
                }else {
                    ChartViewHolder chartVh = (ChartViewHolder) holder;
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) chartVh.itemView.getLayoutParams();
                    layoutParams.topMargin = ScreenAdapter.dpToPxWithContext(MyApplication.appContext, 0.0F);
                    chartVh.itemView.setLayoutParams(layoutParams);
                }

                break;
            }
            case 4: {
                // QuotationViewHolder
                int groupPosition = mIndexMap.get(position).getGroupIndex();
                final int childPosition = mIndexMap.get(position).getChildIndex();
                final QuotationViewHolder vh = (QuotationViewHolder) holder;
                // Quotation rows also go into the inherited mViewHolderList, but the scroll
                // listeners below walk only viewHoldersByGroup.
                if (!mViewHolderList.contains(vh)) {
                    mViewHolderList.add(vh);
                }

                // Registers the row under its group, creating the list on first use and skipping a
                // holder that is already listed.
                List<RecyclerView.ViewHolder> viewHolders = viewHoldersByGroup.get(groupPosition);
                if (viewHolders != null && !viewHolders.contains(vh)){
                    viewHolders.add(vh);
                    viewHoldersByGroup.put(groupPosition, viewHolders);
                } else if (viewHolders == null) {
                    viewHolders = new ArrayList<>();
                    viewHolders.add(vh);
                    viewHoldersByGroup.put(groupPosition, viewHolders);
                }

                ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> btwRepGroupData = mDataList.get(groupPosition);
                CurveMarketModel dataModel  = btwRepGroupData.getChildList().get(childPosition);
                // Children of this view type must carry a QutationBean; any other data object
                // throws ClassCastException.
                InterestRateSwapQutationRespnse.QutationBean qutationBean = (InterestRateSwapQutationRespnse.QutationBean) dataModel.getData();
                // TextUtils.isEmpty covers both null and the empty string, and either one shows as
                // --.
                vh.prdText.setText(TextUtils.isEmpty(qutationBean.getPrd()) ? "--" : qutationBean.getPrd());
                vh.curveNameText.setText(TextUtils.isEmpty(qutationBean.getCrvName()) ? "--" : qutationBean.getCrvName());
                vh.sellText.setText(TextUtils.isEmpty(qutationBean.getSellRate()) ? "--" : qutationBean.getSellRate());
                vh.buyText.setText(TextUtils.isEmpty(qutationBean.getBuyRate()) ? "--" : qutationBean.getBuyRate());
                final QuotationViewHolder vfinal = (QuotationViewHolder) vh;
                ((QuotationViewHolder)vh).scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                    @Override
                    public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                        if (scrolling) return;
                        scrolling = true;
                        if(viewHoldersByGroup.size()>0){
                            for(Integer key : viewHoldersByGroup.keySet()){
                                List<RecyclerView.ViewHolder> holders = viewHoldersByGroup.get(key);
                                for (int i = 0; i < holders.size(); i++) {
                                    RecyclerView.ViewHolder oldVh =  holders.get(i);
                                    if (oldVh == vfinal) continue;
                                    if (oldVh instanceof QuotationViewHolder) {
                                        HorizontalScrollView tmpView = ((QuotationViewHolder) oldVh).scrollView;
                                        if (tmpView!= null)
                                            tmpView.scrollTo(l, 0);
                                    }else if (oldVh instanceof HeadViewHolder){
                                        HorizontalScrollView tmpView = ((HeadViewHolder)oldVh).scrollView;
                                        if (tmpView!= null)
                                            tmpView.scrollTo(l, 0);
                                    }
                                }
                                // Written for each key inside the loop, so after one scroll all
                                // groups share the same offset l.
                                groupOffsets.put(key, l);
                            }
                        }
                        // The refresh is only queued here, so it runs after the flag is cleared
                        // below.
                        if (recyclerView != null) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.invalidateItemDecorations();
                                }
                            });
                        }
                        scrolling = false;
                    }
                });

                //当一个view第一次显示的时候,滚动到所在分组的水平偏移量
                ((QuotationViewHolder)vh).scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        vfinal.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!vfinal.isLayoutFinish()) {
                            // A group with no entry, e.g. after setGroupOffsets with a partial
                            // map, starts at 0.
                            int offset = groupOffsets.get(groupPosition) == null ? 0:groupOffsets.get(groupPosition);
                            vfinal.scrollView.scrollTo(offset, 0);
                            vfinal.setLayoutFinish(true);
                        }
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
            return new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_interest_rate_head_qutation, parent, false));
        }else if (viewType == 3){
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        }else if (viewType == 4) {
            return new QuotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_interest_rate_qutation, parent, false));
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
     * 利率互换报价 ViewHolder
     */
    public class QuotationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set once the first layout has applied the group offset. Nothing in this class clears it,
         * so later binds of a recycled holder skip that jump.
         */
        private boolean layoutFinish;

        public MyHorizontalScrollView scrollView;
        TextView prdText,curveNameText,buyText,sellText;

        public QuotationViewHolder(View itemView) {
            super(itemView);
            prdText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_quta_prd);
            curveNameText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_quta_curname);
            buyText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_quta_buy);
            sellText = (TextView) itemView.findViewById(R.id.item_datum_curve_irs_quta_sell);
            scrollView = (MyHorizontalScrollView) itemView.findViewById(R.id.item_datum_curve_irs_quta_scrollview);
        }

        public boolean isLayoutFinish() {
            return layoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinish = layoutFinish;
        }
    }

    public Map<Integer, List<RecyclerView.ViewHolder>> getViewHoldersByGroup() {
        return viewHoldersByGroup;
    }

    @Override
    public void resetRefreshPara(List<ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>> list) {
        // The base class handles the new list first. Then every holder registration and stored
        // offset is dropped, so old holders no longer receive sync scrolls.
        super.resetRefreshPara(list);

        viewHoldersByGroup.clear();
        groupOffsets.clear();
        // Seeds an offset of 0 for each group index, e.g. three groups give {0:0, 1:0, 2:0}. A
        // null or empty list leaves the map empty, and lookups then fall back to 0.
        if (list != null && list.size()> 0){
            for (int i = 0; i< list.size(); i++){
                groupOffsets.put(i,0);
            }
        }
    }
}
