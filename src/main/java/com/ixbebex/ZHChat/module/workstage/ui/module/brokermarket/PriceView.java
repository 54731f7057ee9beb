/*
 * Shows a broker price table: a header with time, currency and tenor, plus a RecyclerView of rows
 * whose price cells can be long-clicked and tapped to show ellipsized remarks. updateData stores
 * the page, computes which bid/ask values changed since the previous page, rebuilds an error-line
 * footer and then hands the list to the adapter. The adapter's bind callback reads the page, the
 * change flags and the footer state to fill each row. The header scroll view and every row's
 * horizontal scroll view share one scroll offset, so sideways scrolling of any of them moves all
 * the others.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration;
import com.ixbebex.ZHChat.module.workstage.model.PricePageData;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BubblePopup;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceView extends LinearLayout {
    
    private TextView        timeView;
    private TextView        currencyView;
    private RecyclerView    recyclerView;
    private TextView tenorView;
    /**
     * Gets the tv2 cell of every row bound at position 0 on each bind, so it can hold the same
     * view more than once.
     */
    private List<View> valueViews = new ArrayList<>();
    private boolean myPrice;
    private PricePageData pageData;
    /**
     * Every distinct row holder that has been bound, used to keep all rows' horizontal scroll
     * positions in step.
     */
    public List<BaseRecycleAdapter.MyViewHolder> holders = new ArrayList<>();
    private SyncHorizontalScrollView    priceScrollView;
    private BaseRecycleAdapter<PricePageData.PriceItemData> adapter;
    /**
     * Last horizontal offset reported by a row's scroll view; reapplied to rows while the list
     * scrolls vertically so rows bound during the scroll line up.
     */
    private int scrollX;
    private RecyclerView.ItemDecoration itemDecoration;
    private PriceItemLongClickListener itemClickListener;
    private BubblePopup popupWindow;
    /**
     * When true, updateData compares each new page with lastPageData and rows flash their changed
     * bid/ask cells.
     */
    private boolean     highlightChanges;
    private PricePageData lastPageData;
    /**
     * Keyed by tenor (getPrd); element 0 marks a bid change and element 1 an ask change.
     */
    private HashMap<String, boolean[]> changeFlags;
    /**
     * Main-thread handler that clears highlights 500 ms after a row is bound.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    
    public PriceView(Context context) {
        super(context);
        initView(context);
        
    }
    
    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        
    }
    
    public PriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    /**
     * Empty values show as "- -" so a blank cell is still visible in the grid.
     */
    private String formatValue(String value) {
        return LinkTextUtils.isEmptyText(value) ? "- -" : value;
    }
    
    private void initView(Context context) {
        
        LayoutInflater.from(context).inflate(R.layout.price_view_layout, this, true);
        timeView = findViewById(R.id.time);
        currencyView = findViewById(R.id.tv1);
        tenorView = findViewById(R.id.tenor);
        priceScrollView = (SyncHorizontalScrollView) findViewById(R.id.broker_price_scroll);
        
        // Scrolling the header sideways moves every known row to the same x offset.
        priceScrollView.setOnScrollChangedListener((w, h, owm, ohm) -> {
            for (BaseRecycleAdapter.MyViewHolder holder : holders) {
                holder.getView(R.id.item_broker_price_scroll).scrollTo(w, 0);
            }
        });
        
        recyclerView = findViewById(R.id.recycler_view);
        // Rows that come into view during a vertical scroll may hold an old offset, so each scroll
        // step re-applies the shared scrollX.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                for (BaseRecycleAdapter.MyViewHolder holder : holders) {
                    holder.getView(R.id.item_broker_price_scroll).scrollTo(scrollX, 0);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        int bottomSpace = ScreenAdapter.dpToPxWithContext(getContext(), 1.5F);
        HashMap<String, Integer> spaceMap = new HashMap<>();
        spaceMap.put("bottom_decoration", bottomSpace);
        itemDecoration = new SpacingItemDecoration(spaceMap);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRecycleAdapter<PricePageData.PriceItemData>(context, null, R.layout.work_broker_page_recycler_item, false) {
            @Override
            protected void setPositionClick(int position, PricePageData.PriceItemData bean) {
            }
            
            @Override
            protected void initData(MyViewHolder holder, int position, PricePageData.PriceItemData bean) {
                // Holders are recycled, so the contains check keeps each one listed once.
                if (!holders.contains(holder)) {
                    holders.add(holder);
                }
                if (position == 0) {
                    valueViews.add(holder.getView(R.id.tv2));
                }
                ViewGroup linearLayout = (ViewGroup) getFooterView();
                
                // The last row gets a 2 dp divider and a visible scrollbar only when the footer
                // holds error lines, so the footer must be filled before notifyDataSetChanged, as
                // updateData does.
                if (position == getList().size() - 1 && linearLayout !=
                        null && linearLayout.getChildCount() > 0) {
                    holder.getView(R.id.line).getLayoutParams().height = DensityUtil2.dpToPx(2.0F);
                    holder.getView(R.id.item_broker_price_scroll).setHorizontalScrollBarEnabled(true);
                    
                } else {
                    // Other rows use a divider of 2 raw pixels, not dp.
                    holder.getView(R.id.line).getLayoutParams().height = 2;
                    holder.getView(R.id.item_broker_price_scroll).setHorizontalScrollBarEnabled(false);
                    
                }
                // Market type 10 widens the first column to 120 dp with two lines, matching the
                // header change in updateData.
                if (pageData.getMarketType() == 10) {
                    holder.getView(R.id.tv1).getLayoutParams().width = DensityUtil2.dpToPx(120.0F);
                    ((TextView) holder.getView(R.id.tv1)).setMaxLines(2);
                }
                // For market types 7 and 9 the tenor goes in the first column and the tenor column
                // is hidden; otherwise the first column shows getVltlty_tp and the tenor column
                // shows getPrd.
                if (pageData.getMarketType() == 7 || pageData.getMarketType() == 9) {
                    holder.setText(R.id.tv1, formatValue(bean.getPrd()));
                    holder.setVisibile(R.id.tenor, false);
                    
                } else {
                    holder.setText(R.id.tv1, formatValue(bean.getVltlty_tp()));
                    holder.setText(R.id.tenor, formatValue(bean.getPrd()));
                    holder.setVisibile(R.id.tenor, true);
                }
                holder.setText(R.id.tv2, formatValue(bean.getBid_rate()));
                // The listener is cleared for empty values because a recycled holder would
                // otherwise keep the previous row's listener. A long click tags the view with
                // item_location 1, calls setPushKey on the bean and then passes the bind-time
                // position to the listener; it returns true even with no listener set.
                if (LinkTextUtils.isEmptyText(bean.getBid_rate())) {
                    holder.getView(R.id.tv2).setOnLongClickListener(null);
                } else {
                    holder.getView(R.id.tv2).setOnLongClickListener(v -> {
                        if (itemClickListener != null) {
                            v.setTag(R.id.item_location, 1);
                            bean.setPushKey();
                            itemClickListener.onItemLongClick(v, position, bean);
                        }
                        return true;
                    });
                }
                holder.setText(R.id.tv3, formatValue(bean.getAsk_rate()));
                if (LinkTextUtils.isEmptyText(bean.getAsk_rate())) {
                    holder.getView(R.id.tv3).setOnLongClickListener(null);
                } else {
                    holder.getView(R.id.tv3).setOnLongClickListener(v -> {
                        if (itemClickListener != null) {
                            v.setTag(R.id.item_location, 1);
                            bean.setPushKey();
                            itemClickListener.onItemLongClick(v, position, bean);
                        }
                        return true;
                    });
                }
                
                holder.setText(R.id.tv4, formatValue(bean.getRmk()));
                holder.setText(R.id.tv5, formatValue(bean.getLtst_prc()));
                if (LinkTextUtils.isEmptyText(bean.getLtst_prc())) {
                    holder.getView(R.id.tv5).setOnLongClickListener(null);
                } else {
                    holder.getView(R.id.tv5).setOnLongClickListener(v -> {
                        if (itemClickListener != null) {
                            v.setTag(R.id.item_location, 1);
                            bean.setPushKey();
                            itemClickListener.onItemLongClick(v, position, bean);
                        }
                        return true;
                    });
                }
                // Gives all five cells a tap handler that shows their full remark text.
                bindCellClicks(position, holder.getView(R.id.tv1), holder.getView(R.id.tv2), holder.getView(R.id.tv3),
                        holder.getView(R.id.tv4), holder.getView(R.id.tv5));
                SyncHorizontalScrollView view = (SyncHorizontalScrollView) holder.getView(R.id.item_broker_price_scroll);
                // A row scrolled by the user drags every other row and the header along and
                // records the offset in scrollX for the vertical-scroll listener.
                view.setOnScrollChangedListener((w, h, owm, ohm) -> {
                    for (BaseRecycleAdapter.MyViewHolder holder1 : holders) {
                        if (holder1 != holder) {
                            holder1.getView(R.id.item_broker_price_scroll).scrollTo(w, 0);
                        }
                        
                    }
                    if (priceScrollView != null) {
                        priceScrollView.scrollTo(w, h);
                        scrollX = w;
                    }
                });
                // Highlighting needs the feature on, flags from updateData and a non-empty tenor
                // to look up.
                if (changeFlags != null && highlightChanges && !LinkTextUtils.isEmptyText(bean.getPrd())) {
                    boolean[] shouldHighlight = changeFlags.get(bean.getPrd());
                    if (shouldHighlight != null) {
                        View tv2 = holder.getView(R.id.tv2);
                        View tv3 = holder.getView(R.id.tv3);
                        tv2.setActivated(shouldHighlight[0]);
                        tv3.setActivated(shouldHighlight[1]);
                        Logger.error("before ===="+System.currentTimeMillis()+bean.getPrd() );

                        // After 500 ms the cells are reset and the tenor's flags are stored as
                        // false, so binding the row again does not flash it a second time.
                        if (shouldHighlight[0] || shouldHighlight[1]) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.error("end ===="+System.currentTimeMillis()+bean.getPrd() );
                                    tv2.setActivated(false);
                                    tv3.setActivated(false);
                                    changeFlags.put(bean.getPrd(),new boolean[]{false,false});
                                }
                            }, 500);
                        }
                    }
                }
            }
        };
        
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * Closes the bubble popup if one is open, then tags each cell with the row position and makes
     * a tap show its ellipsized remarks.
     */
    private void bindCellClicks(int position, View... views) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        for (View view : views) {
            view.setTag(position);
            view.setOnClickListener(v -> BrokerMarketUtils.showEllipsizedRemarks((TextView) v));
        }
    }
    
    protected void setPriceData(PricePageData pricePage) {
        // Normal entry point: an empty list hides the whole view because needEmpty is true and
        // needEmptyLayout is false.
        updateData(pricePage, true, false);
        
    }
    
    protected void updateData(PricePageData pricePage, boolean needEmpty, boolean needEmptyLayout) {
        
        this.pageData = pricePage;
        
        // A null page or list clears the comparison state and hides the rows; the time is hidden
        // only for the user's own prices.
        if (pricePage == null || pricePage.getList() == null) {
            lastPageData = null;
            changeFlags = null;
            if (myPrice) {
                 timeView.setVisibility(GONE);
            }
            recyclerView.setVisibility(INVISIBLE);
            
        } else {
            // Flags are computed only when a previous page had rows. Example: last tenors 1M and
            // 3M, new tenors 1M and 6M with a new 1M bid: 1M gets [true, false] and 6M, being new,
            // gets [true, true]. If no new tenor matches any old one, every new row gets [true,
            // true].
            if (highlightChanges) {
                // 与上次数据对比, 标记买价/卖价发生变化的期限
                if (lastPageData != null && lastPageData.getList() !=null &&lastPageData.getList().size() > 0) {
                    if (changeFlags == null) {
                        changeFlags = new HashMap<>();
                    }
                    
                    changeFlags.clear();
                    boolean isAllNew = true;
                    List<String> nps = new ArrayList<>();
                    for (PricePageData.PriceItemData item : pricePage.getList()) {
                        nps.add(item.getPrd());
                        for (PricePageData.PriceItemData lastItem : lastPageData.getList()) {
                            if (TextUtils.equals(lastItem.getPrd(), item.getPrd())) {
                                boolean[] shouldHighlight = new boolean[]{
                                        !TextUtils.equals(lastItem.getBid_rate(), item.getBid_rate()),
                                        !TextUtils.equals(lastItem.getAsk_rate(), item.getAsk_rate())
                                };
                                changeFlags.put(lastItem.getPrd(), shouldHighlight);
                                isAllNew = false;
                            }
                        }
                    }
                    if (isAllNew) {
                        boolean[] allHighlight = new boolean[]{true, true};
                        for (PricePageData.PriceItemData item : pricePage.getList()) {
                            changeFlags.put(item.getPrd(), allHighlight);
                        }
                    } else {
                        for (PricePageData.PriceItemData lastItem : lastPageData.getList()) {
                            // Removing old tenors leaves in nps only tenors not seen on the
                            // previous page; remove drops one matching entry per old item.
                            nps.remove(lastItem.getPrd());
                        }
                        boolean[] allHighlight = new boolean[]{true, true};
                        for (String np : nps) {
                            changeFlags.put(np, allHighlight);
                        }
                    }
                } else {
                    // No previous rows means nothing to compare, so no row is highlighted.
                    changeFlags = null;
                }
            }
            recyclerView.setVisibility(VISIBLE);
            recyclerView.removeItemDecoration(itemDecoration);
            if (pricePage.getMarketType() == 7 || pricePage.getMarketType() == 9) {
                tenorView.setVisibility(GONE);
            }
            // With needEmpty the view is shown, but an empty list makes it invisible unless
            // needEmptyLayout asks to keep the empty layout on screen.
            if (needEmpty) {
                setVisibility(VISIBLE);
                if (pricePage.getList().size() <= 0) {
                    setVisibility(INVISIBLE);
                    if (needEmptyLayout) {
                        setVisibility(VISIBLE);
                    }
                }
            }
            
            timeView.setText(pricePage.getTime());
            
            //我的报价不需要显示拉取时间
            timeView.setVisibility(myPrice ? GONE : VISIBLE);
            if (!TextUtils.isEmpty(pricePage.getCcy_cd())) {
                currencyView.setText(pricePage.getCcy_cd());
            }
            
            if (pricePage.getMarketType() == 10) {
                currencyView.getLayoutParams().width = DensityUtil2.dpToPx(120.0F);
                currencyView.setMaxLines(2);
            }
            // Error lines go into a vertical LinearLayout footer that is created once and reused;
            // each remark becomes a 48 dp row that shows its full text when tapped. Without error
            // lines any existing footer is only emptied.
            if (pricePage.getErrorLine() != null) {
                View errorView = adapter.getFooterView();
                LinearLayout linearLayout;
                if (errorView != null) {
                    linearLayout = (LinearLayout) errorView;
                    linearLayout.removeAllViews();
                } else {
                    linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(layoutParams);
                    adapter.setFooterView(linearLayout);
                }
                for (String remark : pricePage.getErrorLine()) {
                    View errorLine = LayoutInflater.from(getContext())
                            .inflate(R.layout.work_broker_market_foot_item, null);
                    TextView textView = errorLine.findViewById(R.id.error_line_content);
                    textView.setText(remark);
                    errorLine.findViewById(R.id.error_line_content).setOnClickListener(v -> BrokerMarketUtils.showEllipsizedRemarks((TextView) v));

                    linearLayout.addView(errorLine,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(48.0F)));
                }
            } else if (adapter.getFooterView() != null) {
                ((ViewGroup) adapter.getFooterView()).removeAllViews();
            }
            
            // Set last, after the footer, because row binding checks the footer's child count.
            adapter.setList(pricePage.getList());
            
            adapter.notifyDataSetChanged();
        }
        // Saved in both branches so the next call compares against this page; a null page means
        // the next page gets no highlights.
        lastPageData = pricePage;
    }
    
    /**
     * Read only by the next updateData call, which decides whether the time row is shown.
     */
    public void setMyPrice(boolean myPrice) {
        this.myPrice = myPrice;
    }
    
    public void setOnPriceItemClickListener(PriceItemLongClickListener listener) {
        this.itemClickListener = listener;
    }
    
    /**
     * Called on long click of a non-empty bid, ask or latest-price cell, after the view is tagged
     * with item_location 1 and the item's setPushKey has run.
     */
    public interface PriceItemLongClickListener {
        void onItemLongClick(View view, int position, PricePageData.PriceItemData item);
    }
}
