/*
 * Custom work-stage view that lists broker market quotes grouped under expandable headers. A
 * single BrokerPublicMarket supplies the row list the adapter is built with; incoming messages are
 * parsed into it on the UI thread and followed by notifyDataSetChanged. setMarketType decides
 * whether chart support is active: for types 7, 8 and 9 in market mode it creates a chart data
 * manager and a subscribe manager and hands both to the adapter, and refreshView later releases
 * them. A receiver registered while the view is attached clears data and charts when the system
 * date changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.BrokerSubscribeManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission.ChartDisplayRules;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerMarketItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.model.BrokerPublicMarket;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkCustomView;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;

import org.json.JSONObject;

public class BrokerMarketView extends BaseWorkCustomView {
    /**
     * One instance for the view's whole lifetime; its row list is what the adapter is built with,
     * and every message, clear and date change goes through it.
     */
    private final BrokerPublicMarket publicMarket = new BrokerPublicMarket();
    private Context context;
    private RecyclerView recyclerView;
    private BrokerMarketAdapter adapter;
    private int marketType;
    private BrokerInfoClickListener infoClickListener;
    /**
     * Both chart managers stay null unless setMarketType enabled charts, and refreshView sets them
     * back to null.
     */
    private ChartDataManager marketDataHolder;
    private BrokerSubscribeManager groupHolder;

    public BrokerMarketView(Context context) {
        this(context, null);
    }

    public BrokerMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public boolean shouldIntercept(boolean keyboardHidden, int keyboardHeight) {
        return false;
    }

    @Override
    public WorkStagePage asView() {
        return null;
    }

    BroadcastReceiver dateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                onDateChanged();
            }
        }
    };

    /**
     * Called from onAttachedToWindow and paired with the unregister in onDetachedFromWindow.
     */
    private void registerDateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        if (context != null) {
            context.registerReceiver(dateChangedReceiver, filter);
        }
    }

    /**
     * Clears quotes and cached chart graphs so the previous day's values are not shown, then
     * redraws. The null checks cover charts that were never enabled and an adapter that does not
     * exist yet.
     */
    private void onDateChanged() {
        publicMarket.clearData();
        if (marketDataHolder != null) {
            marketDataHolder.clearAllGraphs();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new BrokerMarketAdapter(publicMarket.getBrokerMarketInfos());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyDataCanExpand(true);
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            MultiItemEntity item = this.adapter.getItem(position);
            if (item == null) {
                return;
            }
            // Type 0 marks a BrokerMarketGroup; tapping any child view of a header toggles its
            // expansion and redraws the whole list.
            if (item.getItemType() == 0) {
                BrokerMarketGroup group = (BrokerMarketGroup) item;
                if (group.isExpanded()) {
                    this.adapter.collapse(position);
                } else {
                    this.adapter.expand(position);
                }
                this.adapter.notifyDataSetChanged();
                return;
            }
            BrokerMarketItem marketInfo = (BrokerMarketItem) item;
            // Remark icons show the row's remark text. Other child views fall through to the chart
            // check and, failing that, show the tapped TextView's ellipsized text.
            if (view.getId() == R.id.broker_bid_rmk || view.getId() == R.id.broker_ask_rmk) {
                BrokerMarketUtils.showRemarks(view, marketInfo.getRemark());
            } else {
                // A tenor or icon tap on a chart-enabled product opens the chart only in market
                // types 7, 9 and 8; in any other type the tap is consumed and nothing happens.
                if (ChartDisplayRules.isChartEnabled(marketType, marketInfo.getProductName())
                        && (view.getId() == R.id.broker_tenor_tv || view.getId() == R.id.broker_iv)) {
                    // swap, forward or option
                    if (!(marketType == 7 || marketType == 9 || marketType == 8)) {
                        return;
                    }

                    if (infoClickListener != null) {
                        infoClickListener.onTenorClick(marketInfo, publicMarket);
                    }
                    return;
                }
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    BrokerMarketUtils.showEllipsizedRemarks(tv);
                }
            }
        });
        adapter.setOnItemChildLongClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            BrokerMarketItem marketInfo = (BrokerMarketItem) adapter.getItem(position);
            if (marketInfo == null) {
                return false;
            }
            String bid = "";
            String ask = "";
            String latest = "";
            // Each price cell reports only its own value. It declines the long press (returns
            // false) when that value is empty, so the press counts as unhandled.
            if (view.getId() == R.id.broker_bid_tv) {
                if (TextUtils.isEmpty(marketInfo.getBidPrice())) {
                    return false;
                }
                bid = marketInfo.getBidPrice();
            } else if (view.getId() == R.id.broker_ask_tv) {
                if (TextUtils.isEmpty(marketInfo.getAskPrice())) {
                    return false;
                }
                ask = marketInfo.getAskPrice();
            } else if (view.getId() == R.id.broker_latest_tv) {
                if (TextUtils.isEmpty(marketInfo.getLatestPrice())) {
                    return false;
                }
                latest = marketInfo.getLatestPrice();
            }
            // Returns true even when no listener is set, and also for child views other than the
            // three price cells, in which case all three strings are empty.
            if (infoClickListener != null) {
                infoClickListener.onInfoLongClick(view, bid, ask, latest, publicMarket, marketInfo);
            }
            return true;
        });
    }

    @Override
    public void refreshView() {
        if (marketDataHolder != null) {
            marketDataHolder.releaseAll();
            marketDataHolder = null;
            groupHolder = null;
            if (adapter != null) {
                adapter.setChartListeners(null, null);
            }
        }
    }

    public String getMarketTime() {
        if (publicMarket == null) {
            return "";
        }
        return publicMarket.getSendTime();
    }

    /**
     * The constructors call this, and it must run before any data call, because it builds the
     * adapter that the message and type handlers use.
     */
    public void initViews() {
        context = getContext();
        currentView = inflateView(R.layout.work_broker_over_view, this);
        recyclerView = currentView.findViewById(R.id.market_recycler_view);
        initRecycler();
    }

    public void loadNormalData() {
        // The refresh is posted so it runs on the UI thread after the list is filled; expandAll
        // then opens every group.
        publicMarket.initNormalData();
        post(() -> {
            adapter.notifyDataSetChanged();
            adapter.expandAll();
        });
    }

    /**
     * Pairs with registerDateReceiver in onAttachedToWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerDateReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (context != null) {
            context.unregisterReceiver(dateChangedReceiver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Parsing and the refresh are posted to the UI thread. Quote messages also
     * reach the subscribe manager while charts are active.
     */
    public void onMessageReceived(String msg, JSONObject jsonObject) {
        // Copying the field to a local means refreshView setting it to null after the check cannot
        // cause a null dereference. The quote reaches the subscribe manager on the calling thread,
        // before the posted parse runs.
        BrokerSubscribeManager holder = groupHolder;
        if (holder != null) {
            holder.handleQuoteMessage(msg, jsonObject);
        }
        post(() -> {
            publicMarket.parseMessage(jsonObject);
            adapter.notifyDataSetChanged();
        });
    }

    public void onOldMessageReceived(JSONObject jsonObject) {
        post(() -> {
            // Redraws only when parseOldMessage reports a change.
            if (publicMarket.parseOldMessage(jsonObject)) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setInfoItemClickListener(BrokerInfoClickListener listener) {
        this.infoClickListener = listener;
    }

    /**
     * eventType becomes the market type used for sorting, click gating and the public market;
     * eventType1 is passed only to setBrokerType.
     */
    public void setMarketType(int eventType1, int eventType, boolean isMarket) {
        this.marketType = eventType;
        publicMarket.setIsMarket(isMarket);
        publicMarket.setMarketType(eventType);
        if (adapter != null) {
            // Charts need a type of 7, 9 or 8 and market mode. For example, type 7 with isMarket
            // false leaves the managers and the adapter's chart listeners untouched.
            boolean enabled = (eventType == 7 || eventType == 9 || eventType == 8) && isMarket;
            if (enabled) {
                marketDataHolder = new ChartDataManager();
                // The subscribe manager is built with this view's hash code minus one, and it
                // shares the chart data manager that the adapter also receives.
                groupHolder = new BrokerSubscribeManager(hashCode() - 1);
                groupHolder.setChartDataManager(marketDataHolder);
                adapter.setChartListeners(marketDataHolder, groupHolder);
            }
            adapter.setSortType(marketType);
            adapter.setBrokerType(eventType1, isMarket);
            adapter.notifyDataSetChanged();
        }
    }

}
