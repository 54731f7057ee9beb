/*
 * Lays out grouped curve-market data as a flat RecyclerView list of group headers and child rows,
 * and keeps every bound header and currency-swap row scrolled to the same horizontal offset.
 * getItemViewType maps a flat position onto the group list of the CurveChartAdapter base class,
 * and onCreateViewHolder builds one of four holders from that type. onBindViewHolder records each
 * header and swap row it binds in shared lists and maps and attaches a scroll listener to each.
 * When one of them scrolls, the listener moves all the others to the same x and stores it in
 * offsetX, which newly laid-out rows and getComplexViewHolder read back.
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
import com.ixbebex.ZHChat.model.benchmarket.CurrencySwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 基准行情adapter
 */
public class CurveAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {
    /**
     * Selects the unit shown in the header column titles: 1 gives basis-point labels and 2 gives
     * percent labels; any other value leaves the titles as the layout inflated them.
     */
    private int rateUnit;

    public CurveAdapter(RecyclerView recyclerView, int rateUnit) {
        this.recyclerView = recyclerView;
        this.rateUnit = rateUnit;
    }

    /**
     * Row holder for one currency-swap child, with tenor, bid, ask and average texts inside a
     * horizontal scroll view that is kept in step with the headers.
     */
    public class CurrencySwapViewHolder extends RecyclerView.ViewHolder {
        TextView tenorText;
        TextView buyText;
        TextView sellText;
        TextView avgText;
        public MyHorizontalScrollView scrollView;
        /**
         * Becomes true after the first global layout has scrolled this row to the shared offset,
         * so that initial scroll happens only once per holder instance.
         */
        private boolean layoutFinish;

        public CurrencySwapViewHolder(View itemView) {
            super(itemView);
            tenorText = itemView.findViewById(R.id.datum_curve_cur_swap_tenor);
            buyText = itemView.findViewById(R.id.datum_curve_cur_swap_buy);
            sellText = itemView.findViewById(R.id.datum_curve_cur_swap_sell);
            avgText = itemView.findViewById(R.id.datum_curve_cur_swap_avg);
            scrollView = itemView.findViewById(R.id.datum_curve_cur_swap_scrollview);
        }

        public boolean isLayoutFinish() {
            return layoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinish = layoutFinish;
        }
    }


    /**
     * Holder for groups whose head type is 1; the header row is set to GONE, so such a group shows
     * no visible header.
     */
    class EmptyHeadViewHolder extends RecyclerView.ViewHolder {

        public EmptyHeadViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.GONE);
        }
    }


    /**
     * Header holder for a currency-swap group, showing three column titles inside a horizontal
     * scroll view with an icon near the first and third titles.
     */
    public class CurrencySwapHeadViewHolder extends RecyclerView.ViewHolder {
        TextView tab1Text;
        TextView tab2Text;
        TextView tab3Text;
        View tab1LeftIcon;
        View tab1RightIcon;

        public MyHorizontalScrollView scrollView;
        View container;

        public CurrencySwapHeadViewHolder(View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.datum_curve_realtime_income_head_scrollview);
            tab1Text = itemView.findViewById(R.id.item_datum_curve_ccy_swap_tab1);
            tab2Text = itemView.findViewById(R.id.item_datum_curve_ccy_swap_tab2);
            tab3Text = itemView.findViewById(R.id.item_datum_curve_ccy_swap_tab3);
            tab1LeftIcon = itemView.findViewById(R.id.tab1_left_icon);
            tab1RightIcon = itemView.findViewById(R.id.tab1_right_icon);
            container = itemView.findViewById(R.id.item_datum_curve_foreign_swap_container);
            // tabHelper is a single adapter-wide field, so each new header holder replaces it and
            // only the most recently created header's helper is refreshed later.
            tabHelper = new ScrollArrowHelper(container, scrollView, tab1Text, tab1LeftIcon, tab3Text, tab1RightIcon);
        }
    }

    /**
     * Called on every synced scroll; it does nothing until at least one header holder has been
     * created.
     */
    private void refreshTabHelper() {
        if (tabHelper != null) {
            tabHelper.refreshArrows();
        }
    }

    /**
     * Every header and swap-row holder that has been bound, in first-bound order and without
     * duplicates; the scroll listeners iterate it to move all rows together.
     */
    private List<RecyclerView.ViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Holders keyed by the adapter position they were last bound at, covering headers and swap
     * rows.
     */
    private Map<Integer, RecyclerView.ViewHolder> pinnedHolders = new HashMap<>();
    /**
     * Only header holders, keyed by adapter position; getComplexViewHolder looks them up here.
     */
    private Map<Integer, RecyclerView.ViewHolder> headHolders = new HashMap<>();
    private RecyclerView recyclerView;
    /**
     * Re-entrancy guard: scrollTo on another row fires that row's own listener, and this flag
     * makes those nested calls return at once instead of cascading.
     */
    private boolean scrolling;
    /**
     * Last horizontal offset reached by any synced scroll; newly laid-out rows scroll to it.
     */
    private int offsetX;

    ScrollArrowHelper tabHelper;

    /**
     * Returns a mixed list of the header holder, its item view, its scroll view and the current
     * offsetX, in that order, or null when no header was bound at that position.
     */
    public List<Object> getComplexViewHolder(int layoutPosition) {
        if (headHolders != null && headHolders.containsKey(layoutPosition)) {
            CurrencySwapHeadViewHolder viewHolder = (CurrencySwapHeadViewHolder) headHolders.get(layoutPosition);
            List<Object> viewHolders = new ArrayList<>();
            viewHolders.add(viewHolder);
            viewHolders.add(viewHolder.itemView);
            viewHolders.add(viewHolder.scrollView);
            viewHolders.add(offsetX);
            return viewHolders;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Counts the flat positions covered so far: one for each group header plus the children of
        // expanded groups only.
        int headIndex = 0;
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> item : mDataList) {
            headIndex++;
            // The group and child indexes come from the base class's index map for the requested
            // position, not from the group the loop is currently visiting.
            int groupIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();

            // Example: group A expanded with 2 children, then group B. Positions are 0 = A head, 1
            // and 2 = A children, 3 = B head. For position 3, pass one gives headIndex 1, then 3,
            // and 3 < 3 fails; pass two gives headIndex 4, and 3 equals 4 - 1, so it is a header.
            if (position == headIndex - 1) {
                int childType = mDataList.get(groupIndex).getParent().getHeadType();
                if (childType == 1) {
                    return 1;
                }
                return 2;
            }
            // A collapsed group, or one without children, adds nothing, so its header is followed
            // directly by the next group's header.
            if (item.getChildList() != null && item.isExpand()) {
                headIndex = headIndex + item.getChildList().size();
            }

            // Child type 1 becomes the chart row (view type 3); every other child type becomes a
            // swap row (view type 4).
            if (position < headIndex) {
                switch (mDataList.get(groupIndex).getChildList().get(childIndex).getType()) {
                    case 1:
                        return 3;
                    default:
                        break;
                }
                return 4;
            }
        }
        // Reached only when the position lies beyond every group and visible child.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    /**
     * 获取最后一次滑动的偏移量
     */
    public int getOffestX() {
        return offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return viewHolderList;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Both header view types count as pinned, including the hidden empty header of type 1.
        int type = getItemViewType(position);
        if (type == 1 || type == 2) {
            return true;
        }
        return false;
    }

    public int getRateUnit() {
        return rateUnit;
    }

    public void setRateUnit(int rateUnit) {
        this.rateUnit = rateUnit;
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 to 4 match the values returned by getItemViewType; any other type yields
        // null.
        if (viewType == 1) {
            return new EmptyHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_empty_head, parent, false));//headView
        } else if (viewType == 2) {
            return new CurrencySwapHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_currency_swap_head, parent, false));//headView
        } else if (viewType == 3) {
            return new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == 4) {
            return new CurrencySwapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_currency_swap, parent, false));
        }
        return null;
    }

    @Override
    public void resetRefreshPara(List<ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>> dataList) {
        // Forgets the recorded holders before loading new data, so scroll syncing starts again
        // from the holders bound afterwards.
        viewHolderList.clear();
        pinnedHolders.clear();
        setData(dataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first; type 3 chart rows get nothing more here, and type 1 empty
        // headers are skipped entirely.
        super.onBindViewHolder(holder, position);
        int type = getItemViewType(position);
        if (type != 1) {
            if (type == 2) {
                CurrencySwapHeadViewHolder head_viewHolder = (CurrencySwapHeadViewHolder) holder;
                // Rebinding a recycled holder must not add it twice, or each synced scroll would
                // visit it twice.
                if (!viewHolderList.contains(head_viewHolder)) {
                    viewHolderList.add(head_viewHolder);
                }
                pinnedHolders.put(position, head_viewHolder);
                headHolders.put(position, head_viewHolder);

                // Titles are rewritten on every bind, so a later setRateUnit takes effect on
                // headers as they are bound again.
                if (rateUnit == 1) {
                    head_viewHolder.tab1Text.setText("报买(BP)");
                    head_viewHolder.tab2Text.setText("均值(BP)");
                    head_viewHolder.tab3Text.setText("报卖(BP)");
                } else if (rateUnit == 2) {
                    head_viewHolder.tab1Text.setText("报买(%)");
                    head_viewHolder.tab2Text.setText("均值(%)");
                    head_viewHolder.tab3Text.setText("报卖(%)");
                }


                // A new listener is set on each bind and replaces the previous one, so the holder
                // captured here is always the one most recently bound.
                head_viewHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                    @Override
                    public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                        // Nested calls caused by the scrollTo calls below return here, so only the
                        // row the user moved drives the sync.
                        if (scrolling) {
                            return;
                        }
                        scrolling = true;
                        refreshTabHelper();
                        for (int j = 0; j < viewHolderList.size(); j++) {
                            RecyclerView.ViewHolder viewHolder2 = viewHolderList.get(j);
                            // The source row is skipped because it is already at x.
                            if (viewHolder2 != holder) {
                                if (viewHolder2 instanceof CurrencySwapViewHolder) {
                                    MyHorizontalScrollView scrollView = ((CurrencySwapViewHolder) viewHolder2).scrollView;
                                    if (null !=
                                            scrollView) {
                                        scrollView.scrollTo(x, 0);
                                    }
                                } else if (viewHolder2 instanceof CurrencySwapHeadViewHolder) {
                                    MyHorizontalScrollView scrollView = ((CurrencySwapHeadViewHolder) viewHolder2).scrollView;
                                    if (null != scrollView) {
                                        scrollView.scrollTo(x, 0);
                                        refreshTabHelper();
                                    }
                                }
                            }
                        }
                        scrolling = false;
                        offsetX = x;

                        // Item decorations are invalidated on a later message after the scroll
                        // pass, so they are redrawn to match the new horizontal positions.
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
            } else if (type == 3) {

            } else if (type == 4) {
                // Both indexes are taken from the base class's position map to find this row's
                // data inside its group.
                int groupIndex = mIndexMap.get(position).getGroupIndex();
                int childIndex = mIndexMap.get(position).getChildIndex();
                CurrencySwapViewHolder viewHolder = (CurrencySwapViewHolder) holder;
                if (!viewHolderList.contains(viewHolder)) {
                    viewHolderList.add(viewHolder);
                }
                pinnedHolders.put(position, viewHolder);

                CurrencySwapResponse bean = (CurrencySwapResponse) mDataList.get(groupIndex).getChildList().get(childIndex).getData();
                // Any empty or null field is shown as "--"; the data object is cast to
                // CurrencySwapResponse, so every type-4 child must carry one.
                viewHolder.tenorText.setText(TextUtils.isEmpty(bean.getPrd()) ? "--" : bean.getPrd());
                viewHolder.buyText.setText(TextUtils.isEmpty(bean.getBidRate()) ? "--" : bean.getBidRate());
                viewHolder.sellText.setText(TextUtils.isEmpty(bean.getAskRate()) ? "--" : bean.getAskRate());
                viewHolder.avgText.setText(!TextUtils.isEmpty(bean.getAvgRate()) ? bean.getAvgRate() : "--");
                // Same sync logic as the header listener, but it skips this swap row instead of
                // the bound header.
                viewHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                    @Override
                    public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                        // Returning early here keeps the cascade from the originating row's
                        // scrollTo loop from recursing.
                        if (scrolling) {
                            return;
                        }
                        scrolling = true;
                        refreshTabHelper();
                        for (int j = 0; j < viewHolderList.size(); j++) {
                            RecyclerView.ViewHolder viewHolder2 = viewHolderList.get(j);
                            if (viewHolder2 != viewHolder) {
                                if (viewHolder2 instanceof CurrencySwapViewHolder) {
                                    MyHorizontalScrollView scrollView = ((CurrencySwapViewHolder) viewHolder2).scrollView;
                                    if (null !=
                                            scrollView) {
                                        scrollView.scrollTo(x, 0);
                                    }
                                } else if (viewHolder2 instanceof CurrencySwapHeadViewHolder) {
                                    MyHorizontalScrollView scrollView = ((CurrencySwapHeadViewHolder) viewHolder2).scrollView;
                                    if (null != scrollView) {
                                        scrollView.scrollTo(x, 0);
                                        refreshTabHelper();
                                    }
                                }

                            }
                        }
                        offsetX = x;
                        scrolling = false;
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
                //首次布局完成后滚动到当前横向偏移量
                viewHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // On the first layout pass the row jumps to the shared offset, so a row
                        // that scrolls into view lines up with the others; scrolling before layout
                        // would have no width to scroll within.
                        if (!viewHolder.isLayoutFinish()) {
                            viewHolder.scrollView.scrollTo(offsetX, 0);
                            viewHolder.setLayoutFinish(true);
                        }
                        // The listener removes itself after one call, so later layouts never reset
                        // the row's position.
                        viewHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Lets callers restore a stored offset; rows laid out afterwards scroll to it.
     */
    public void setOffestX(int offestX) {
        this.offsetX = offestX;
    }

}
