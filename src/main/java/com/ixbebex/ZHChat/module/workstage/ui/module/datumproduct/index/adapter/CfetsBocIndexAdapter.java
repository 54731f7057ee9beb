/*
 * Shows CFETS-BOC index rows, seven text columns each, with "--" for empty values, and keeps every
 * row's horizontal scroll view at one shared x. Each bound holder is recorded in viewHolders. When
 * one row scrolls, the outside ScrollListener gets the x first, then every other recorded row
 * scrolls to it, and offsetX saves it. A holder recorded for the first time takes offsetX at its
 * next global layout. refreshData replaces the list and drops the recorded holders, so holders are
 * recorded again as they rebind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @explain CFETS-BOC 指数表格适配器
 */
public class CfetsBocIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stores refreshData's list by reference. A null argument becomes an empty list, so it is not
     * null after construction.
     */
    private List<CFETS_BOCFResponse> dataList;
    /**
     * The shared horizontal x, read by each holder at its first layout after it is recorded.
     */
    private int offsetX = 0;
    /**
     * The holders that scroll sync moves. contains() keeps each holder in it at most once, and
     * refreshData empties it.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    private Map<Integer,RecyclerView.ViewHolder> holderMap = new HashMap<>();
    /**
     * True only while a sync loop runs. Any scroll callback fired by scrollTo during the loop
     * returns at once instead of starting another sync.
     */
    private boolean syncingScroll;
    private OnItemClickListener itemClickListener;
    ScrollListener scrollListener;

    /**
     * The context argument is neither stored nor used.
     */
    public CfetsBocIndexAdapter(Context context) {
        dataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public int getOffestX() {
        return offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return viewHolders;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind rewrites all seven text fields and replaces the listeners, so nothing from a
        // recycled row's earlier data is left.
        if (holder instanceof CfetsBocViewHolder) {
            CfetsBocViewHolder viewHolder = (CfetsBocViewHolder) holder;
            // Only a newly recorded holder has its flag cleared, so a recycled holder that is
            // already recorded keeps its current scroll.
            if (!viewHolders.contains(viewHolder)) {
                viewHolders.add(viewHolder);
                viewHolder.setLayoutFinish(false);
            }
            holderMap.put(position, viewHolder);

            // Throws if position is not below dataList.size().
            CFETS_BOCFResponse resp = dataList.get(position);
            //指数名称
            viewHolder.indexName.setText(TextUtils.isEmpty(resp.getIndexNm())?"--":resp.getIndexNm());
            //全价指数值
            viewHolder.fullPriceIndex.setText(TextUtils.isEmpty(resp.getAllPrcIndexVl())?"--":resp.getAllPrcIndexVl());
            //净价指数值
            viewHolder.netPriceIndex.setText(TextUtils.isEmpty(resp.getNetPrcIndexVl())?"--":resp.getNetPrcIndexVl());
            //全部收益率指数
            viewHolder.fullYieldIndex.setText(TextUtils.isEmpty(resp.getAllYldIndexVl())?"--":resp.getAllYldIndexVl());
            //指数均PV01
            viewHolder.avgPvbp.setText(TextUtils.isEmpty(resp.getIndexAvgPvbp())?"--":resp.getIndexAvgPvbp());
            //指数修正久期
            viewHolder.avgModifiedDuration.setText(TextUtils.isEmpty(resp.getAvgMdfdDrtn())?"--":resp.getAvgMdfdDrtn());
            //指数久期凸度
            viewHolder.avgConvexity.setText(TextUtils.isEmpty(resp.getAvgCnvxty())?"--":resp.getAvgCnvxty());


            //item跳转详情
            viewHolder.itemView.setTag(position);
            // The position is stored as a tag and read back at click time, and the listener null
            // check also happens then.
            viewHolder.itemLayout.setTag(position);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick((int)view.getTag(), dataList.get((int)view.getTag()));
                }
            });
            // Clicks anywhere on the row report the same position and item as clicks on
            // itemLayout.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick((int)view.getTag(), dataList.get((int)view.getTag()));
                }
            });

            //注册监听事件
            viewHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (syncingScroll) {
                        return; // 如果正在同步滚动，不响应当前事件
                    }
                    // The guard goes up before the loop, so rows moved by scrollTo do not sync the
                    // others again.
                    syncingScroll = true;
                    if (scrollListener != null)
                        scrollListener.onScroll(scrollX);
                    for (int i = 0; i < viewHolders.size(); i++) {
                        RecyclerView.ViewHolder tempHolder = viewHolders.get(i);
                        if (tempHolder != viewHolder && tempHolder instanceof CfetsBocViewHolder) { // 不是自己
                            CfetsBocViewHolder appHolder = (CfetsBocViewHolder) tempHolder;
                            appHolder.scrollView.scrollTo(scrollX, 0); // 滚动内容到相同位置
                        }
                    }
                    // Example: scrolling one row to x = 80 moves every other recorded row to 80
                    // and stores 80 for holders recorded later.
                    offsetX = scrollX;
                    syncingScroll = false;
                }
            });
            // Waits for layout so the stored x is applied to a measured view. The listener removes
            // itself at once, so it runs one time per bind.
            viewHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The saved offset is applied only at a holder's first global layout after it
                    // is stored. The flag then keeps later layouts from resetting a user scroll.
                    if (!viewHolder.isLayoutFinish()) {
                        viewHolder.scrollView.scrollTo(offsetX, 0);
                        viewHolder.setLayoutFinish(true);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CfetsBocViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_datum_index_cfets_boc, viewGroup, false));
    }

    /**
     * offsetX survives the refresh. Clearing the holder list means rows bound afterward are
     * recorded again with their flag reset, so each one reapplies offsetX after layout.
     */
    public void refreshData(List<CFETS_BOCFResponse> list){
        if(list == null){
            dataList = new ArrayList<>();
        }else {
            dataList = list;
        }
        viewHolders.clear();
        holderMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores only. Nothing scrolls until a row scroll or a newly recorded holder's first layout.
     */
    public void setOffestX(int offestX) {
        this.offsetX = offestX;
    }

    public class CfetsBocViewHolder extends RecyclerView.ViewHolder {

        TextView indexName;//指数名称
        TextView fullPriceIndex;//全价指数值
        TextView netPriceIndex;//净价指数值
        TextView fullYieldIndex;//全部收益率指数
        TextView avgPvbp;//指数均PV01
        TextView avgModifiedDuration;//指数修正久期
        TextView avgConvexity;//指数久期凸度
        private View itemLayout;//item跳转
        public MyHorizontalScrollView scrollView;
        /**
         * Set to false when the holder is recorded and to true after offsetX has been applied to
         * it.
         */
        private boolean layoutFinish;

        public CfetsBocViewHolder(View itemView) {
            super(itemView);

            indexName = itemView.findViewById(R.id.item_datum_index_cfets_indexCd);
            fullPriceIndex = itemView.findViewById(R.id.item_datum_index_cfets_allPrcIndexVl);
            netPriceIndex = itemView.findViewById(R.id.item_datum_index_cfets_netPrcIndexVl);
            fullYieldIndex = itemView.findViewById(R.id.item_datum_index_cfets_allYldIndexVl);
            avgPvbp = itemView.findViewById(R.id.item_datum_index_cfets_indexAvgPvbp);
            avgModifiedDuration = itemView.findViewById(R.id.item_datum_index_cfets_avgMdfdDrtn);
            avgConvexity = itemView.findViewById(R.id.item_datum_index_cfets_avgCnvxty);

            scrollView = itemView.findViewById(R.id.item_datum_index_cfets_scrollview);
            itemLayout = itemView.findViewById(R.id.item_datum_index_cfets_ll);
        }

        public boolean isLayoutFinish() {
            return layoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinish = layoutFinish;
        }
    }

    /**
     * Receives the tagged position and dataList's item at that index.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, CFETS_BOCFResponse response);
    }

}
