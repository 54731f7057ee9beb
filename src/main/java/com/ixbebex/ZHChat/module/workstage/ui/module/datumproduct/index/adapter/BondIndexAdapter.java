/*
 * Shows bond index rows in a RecyclerView, with "--" standing in for any empty text field, and
 * keeps the horizontal scroll views of all rows at one shared offset. Each holder is recorded in
 * viewHolders when it is bound. When a row scrolls, its callback passes scrollX to the outside
 * ScrollListener, scrolls every other recorded row to the same x and saves it in offsetX. A holder
 * that has just been recorded takes offsetX at its next global layout. refreshData swaps the list,
 * forgets the recorded holders and redraws. Clicks report the row's bound position and item to the
 * OnItemClickListener.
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
import com.ixbebex.ZHChat.model.benchmarket.BondIndexResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @explain 债券指数--
 */
public class BondIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to look up the text colors for the index type label.
     */
    private Context context;
    /**
     * Holds the list given to refreshData, not a copy. A null argument there becomes an empty
     * list.
     */
    private List<BondIndexResponse> dataList;
    /**
     * The x that all rows share. The scroll callback and setOffestX write it, and a holder reads
     * it at its first layout.
     */
    private int offsetX = 0;
    /**
     * Holders bound since the last refresh, with no holder listed twice. Scroll sync walks only
     * this list, so a holder missing from it is not moved.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Maps a position to the holder most recently bound there. Binding the same position again
     * overwrites the entry.
     */
    private Map<Integer, RecyclerView.ViewHolder> holderMap = new HashMap<>();
    /**
     * Sync guard. While it is true, any scroll callback that fires during the sync loop returns at
     * once, so one user scroll is not passed on again from each row it moves.
     */
    private boolean syncingScroll;
    /**
     * May be null. It is checked at click time, so a listener set after binding still gets clicks.
     */
    private OnItemClickListener itemClickListener;
    ScrollListener scrollListener;

    public BondIndexAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public int getOffestX() {
        return offsetX;
    }

    /**
     * Returns the live list, so callers see holders as they are added and cleared.
     */
    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return viewHolders;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Binds one row and attaches fresh listeners each time. A recycled holder can still carry text
     * and colors from its last row, so each field is set on every path.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BondIndexViewHolder) {
            BondIndexViewHolder viewHolder = (BondIndexViewHolder) holder;
            // A recycled holder that is already listed keeps its flag, so its offset is not
            // applied again. Only a newly listed holder is marked to take offsetX at its next
            // layout.
            if (!viewHolders.contains(viewHolder)) {
                viewHolders.add(viewHolder);
                viewHolder.setLayoutFinish(false);
            }
            holderMap.put(position, viewHolder);

            // position must be below dataList.size(), which getItemCount ensures for
            // RecyclerView's own calls.
            BondIndexResponse resp = dataList.get(position);

            //指数类别
            viewHolder.indexCategory.setText(TextUtils.isEmpty(resp.getIndxCtgry()) ? "--" : resp.getIndxCtgry());

            //指数类型
            String type = resp.getIndxTp();
            // A blank type clears the text, the color and the background, because a recycled view
            // may still show a colored label from an earlier row.
            if (TextUtils.isEmpty(type)) {
                viewHolder.indexType.setText("");
                viewHolder.indexType.setTextColor(context.getResources().getColor(R.color.color_2B2B2B));
                viewHolder.indexType.setBackground(null);
            } else {
                viewHolder.indexType.setText(type);
                viewHolder.indexType.setTextColor(context.getResources().getColor(R.color.white));
                // Only these two values set a background. Any other non-empty type is shown with
                // dark text and no background.
                if (TextUtils.equals(type, "全价")) {
                    viewHolder.indexType.setBackgroundResource(R.drawable.bg_ff9191_radio_10);
                } else if (TextUtils.equals(type, "净价")) {
                    viewHolder.indexType.setBackgroundResource(R.drawable.bg_fcc25a_radio_20);
                } else {
                    viewHolder.indexType.setTextColor(context.getResources().getColor(R.color.color_2B2B2B));
                    viewHolder.indexType.setBackground(null);
                }
            }

            //开盘价
            viewHolder.openPrice.setText(TextUtils.isEmpty(resp.getOpngPrc()) ? "--" : resp.getOpngPrc());
            //收盘价
            viewHolder.closePrice.setText(TextUtils.isEmpty(resp.getClsngPrc()) ? "--" : resp.getClsngPrc());
            //最高价
            viewHolder.highPrice.setText(TextUtils.isEmpty(resp.getHghstPrc()) ? "--" : resp.getHghstPrc());
            //最低价
            viewHolder.lowPrice.setText(TextUtils.isEmpty(resp.getLwstPrc()) ? "--" : resp.getLwstPrc());
            //交易数量
            viewHolder.tradeQuantity.setText(TextUtils.isEmpty(resp.getTrdQnty()) ? "--" : resp.getTrdQnty());
            //涨跌幅
            viewHolder.deltaRate.setText(TextUtils.isEmpty(resp.getListDltRate()) ? "--" : resp.getListDltRate());
            //前收盘价
            viewHolder.prevClosePrice.setText(TextUtils.isEmpty(resp.getPrvsClsngPrc()) ? "--" : resp.getPrvsClsngPrc());

            //item跳转详情
            viewHolder.itemView.setTag(position);
            // The handlers read the position from the tag rather than capturing it, so a click
            // reports the position from the latest bind.
            viewHolder.itemLayout.setTag(position);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick((int)view.getTag(), dataList.get((int)view.getTag()));
                }
            });
            // The whole row gets the same handler, so a tap outside itemLayout reports the same
            // position and item.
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
                    // Set before any other row is moved, so their callbacks hit the guard above.
                    syncingScroll = true;
                    if (scrollListener != null)
                        scrollListener.onScroll(scrollX);
                    for (int i = 0; i < viewHolders.size(); i++) {
                        RecyclerView.ViewHolder tempHolder = viewHolders.get(i);
                        // The row that started the scroll is already at scrollX, so it is skipped.
                        if (tempHolder != viewHolder && tempHolder instanceof BondIndexViewHolder) { // 不是自己
                            BondIndexViewHolder holder1 = (BondIndexViewHolder) tempHolder;
                            holder1.scrollView.scrollTo(scrollX, 0); // 滚动内容到相同位置
                        }
                    }
                    // Example: dragging one row to x = 120 moves every other listed row to 120 and
                    // stores 120, so a row bound later also opens at 120.
                    offsetX = scrollX;
                    syncingScroll = false;
                }
            });
            // The offset is applied once the view has been laid out. The listener removes itself
            // on its first call, so each bind adds one listener that runs a single time.
            viewHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Each holder applies the shared offset once, at its first global layout after it
                    // is stored. After that the flag stops later layout passes from undoing the
                    // user's own scroll.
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
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new BondIndexViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_datum_index_bondindex, viewGroup, false));
    }

    /**
     * Replaces the list but keeps offsetX. Because the holder list is cleared, each row bound
     * after this is listed again with its flag reset and reapplies offsetX at its next layout.
     */
    public void refreshData(List<BondIndexResponse> list){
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
     * Only stores the value. Rows already laid out do not move until the next row scroll, and
     * newly listed rows take it at their first layout.
     */
    public void setOffestX(int offestX) {
        this.offsetX = offestX;
    }

    public class BondIndexViewHolder extends RecyclerView.ViewHolder {

        TextView indexCategory;//指数类别
        TextView indexType;//指数类型
        TextView openPrice;//开盘点位
        TextView closePrice;//收盘点位
        TextView highPrice;//最高点位
        TextView lowPrice;//最低点位
        TextView tradeQuantity;//交易数量
        TextView deltaRate;//涨跌幅
        TextView prevClosePrice;//前收点位
        View itemLayout;//item跳转
        public MyHorizontalScrollView scrollView;
        /**
         * False while the holder waits for its first layout after being listed, and true once
         * offsetX has been applied.
         */
        private boolean layoutFinish;

        public BondIndexViewHolder(View itemView) {
            super(itemView);

            indexCategory = itemView.findViewById(R.id.item_datum_index_bondindex_indexCtgry);
            indexType = itemView.findViewById(R.id.item_datum_index_bondindex_indexTp);
            openPrice = itemView.findViewById(R.id.item_datum_index_bondindex_openPrc);
            closePrice = itemView.findViewById(R.id.item_datum_index_bondindex_clsngPrc);
            highPrice = itemView.findViewById(R.id.item_datum_index_bondindex_hghstPrc);
            lowPrice = itemView.findViewById(R.id.item_datum_index_bondindex_lwstPrc);
            tradeQuantity = itemView.findViewById(R.id.item_datum_index_bondindex_trdQnty);
            deltaRate = itemView.findViewById(R.id.item_datum_index_bondindex_newPrc);
            prevClosePrice = itemView.findViewById(R.id.item_datum_index_bondindex_forward_collection);

            scrollView = itemView.findViewById(R.id.item_datum_index_bondindex_scrollview);
            itemLayout = itemView.findViewById(R.id.item_datum_index_bondindex_ll);
        }

        public boolean isLayoutFinish() {
            return layoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinish = layoutFinish;
        }
    }

    /**
     * Receives the position from the row's tag and the item at that index in dataList.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, BondIndexResponse response);
    }

}
