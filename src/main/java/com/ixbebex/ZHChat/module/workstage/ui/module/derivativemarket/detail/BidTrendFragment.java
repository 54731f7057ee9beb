/*
 * Shows today's bid and ask quote trend for one derivative product as a two-series line chart.
 * initViews reads the product from the arguments, registers for bus events, asks the presenter to
 * load and builds the chart. Each loaded page is filtered to the current day's 08:30 to 17:31
 * window, merged with earlier points, sorted by numeric quote id and redrawn. The newest quote id
 * goes out with the next request, and bus events for the same product trigger further loads while
 * none is in flight. The graph height follows a scroll callback but stays at or above a 240dp
 * minimum.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidList;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BidTrendFragment  extends MvpFragment<BidListView,BidListPresenter> implements BidListView, OnPositionChangeListener, ScrollManagerCallback {
    @BindView(R.id.bt_view)
    BidTrendLineGraphView btView;
    private DerivateMarketInfo marketInfo;
    private String quoteId;
    private ScrollLinearLayoutManager layoutManager;
    private boolean isEmptyData;
    private Calendar startTime;
    private Calendar endTime;
    private ChartController graphController;
    /**
     * Holds every in-window quote received so far; duplicates collapse only as far as BidBean's
     * equals and hashCode treat them as equal.
     */
    private HashSet<BidBean> bidBeanSet = new HashSet<>();
    /**
     * Sorted copy of bidBeanSet that refreshGraph draws from.
     */
    private List<BidBean> bidBeans = new ArrayList<>();
    /**
     * True from showLoading4 until a load result or error arrives; while true, event-driven
     * reloads are skipped.
     */
    private boolean isLoading = false;
    int minHeight;
    /**
     * The chained assignment gives minHeight and the starting graphHeight the same value: 240dp
     * converted to pixels.
     */
    private int graphHeight=minHeight= ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(),240f);
    /**
     * Builds the controller with bid quotes as series 1 and ask quotes as series 2, using colors
     * chosen by the active skin. refreshGraph relies on graphController having been created here.
     */
    private void initGraph() {
        graphController = ChartController.create();
        graphController.register(btView);
        List items = new ArrayList<>();
        if(isDefaultSkin()){
            items.add(ChartFactory.createSeriesItem("#EC9515", "报买价", 1));
            items.add(ChartFactory.createSeriesItem("#1FA9E8", "报卖价", 2));
        }else{
            items.add(ChartFactory.createSeriesItem("#CFE423", "报买价", 1));
            items.add(ChartFactory.createSeriesItem("#19D9DB", "报卖价", 2));
        }
        DerivativeTrendListSupplier supplier = new DerivativeTrendListSupplier(items);
        graphController.setChartData(supplier);
        // Posting defers the first redraw through the view's message queue instead of drawing
        // during initViews.
        btView.post(() -> graphController.notifyChanged());
    }

    /** The body of initGraph's chart data: the lines are the held list itself. */
    static List prepareTrendLines(List lines) {
        return lines;
    }

    /**
     * The product travels as the serializable argument "info", which initViews reads back.
     */
    public static BidTrendFragment newInstance(DerivateMarketInfo info){
        BidTrendFragment bidTrendFragment = new BidTrendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        bidTrendFragment.setArguments(bundle);
        return bidTrendFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bid_trend;
    }

    /**
     * The layout params are replaced outright; graphHeight may be -1, which LayoutParams reads as
     * MATCH_PARENT.
     */
    private void updateGraphHeight() {
        if (btView != null) {
            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    graphHeight
            );
            btView.setLayoutParams(newParams);
        }
    }

    private void refreshGraph() {
        if (bidBeans == null) {
            bidBeans = new ArrayList<>();
        }
        // Orders quotes by their id parsed as a number, so ids 5 and 12 sort as 5 then 12, where a
        // string sort would put 12 first. An id that fails to parse, including null, compares as
        // equal to the other id.
        Collections.sort(bidBeans, (o1, o2) -> {
            try {
                long id1 = Long.parseLong(o1.getQuoteId());
                long id2 = Long.parseLong(o2.getQuoteId());
                return Long.compare(id1, id2);
            } catch (NumberFormatException e) {
                return 0;
            }
        });

        // After sorting, the last element has the highest id, and getRequestParams sends it as
        // quoteId so the next load can continue from it. An empty list keeps the previous value.
        if (bidBeans.size() > 0) {
            quoteId = bidBeans.get(bidBeans.size() - 1).getQuoteId();
        }
        // The chart is rebuilt from the whole list each time instead of appended to, so no point
        // is drawn twice.
        graphController.clearAll();
        for (BidBean bidBean : bidBeans) {
            graphController.addPoints(bidBean.toBid(),bidBean.toAsk());
        }
        graphController.notifyChanged();
    }

    @Override
    protected BidListPresenter createPresenter() {
        return new BidListPresenter();
    }

    @Override
    public void onBidListError(BaseResponse3 baseResponse) {
        isLoading = false;
        // Clearing isLoading and redrawing with the points already held keeps the chart and
        // event-driven reloads working after a failed request.
        if (baseResponse != null) {
            AppLogger.error(baseResponse.getMessage());
            ToastUtil.showShortToast(baseResponse.getMessage());
        }
        // 更新数据
        refreshGraph();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This removes every sticky event on the default bus, not only events this fragment
        // posted.
        EventBus.getDefault().removeAllStickyEvents();

    }

    @Override
    public void showLoading4() {
        isLoading = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Without product info the name is sent as an empty string. quoteId stays null until a
        // loaded page sets it.
        params.put("stndrdzdPrdctNm", marketInfo != null ? marketInfo.getStndrdzdPrdctNm() : "");
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("quoteId", quoteId);
        return params;
    }

    @Override
    public void bindScrollManager(ScrollLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (btView != null) {
            btView.setManager(layoutManager);
        }
    }

    @Override
    public void onBidListLoaded(BidList data) {
        // A null or empty page adds nothing, but it still ends loading and redraws.
        if (data != null && data.getQuoteList() != null && !data.getQuoteList().isEmpty()) {
            List<BidBean> quoteList = data.getQuoteList();
            List<BidBean> list = new ArrayList<>();
            // 过滤掉时间不在范围内的数据
            rx.Observable.from(quoteList)
                    .filter(bidBean -> bidBean.getUpdTm() >= startTime.getTimeInMillis() && bidBean.getUpdTm() < endTime.getTimeInMillis())
                    .subscribe(list::add);
            AppLogger.debug("BidTrend", "aaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            bidBeanSet.addAll(list);
            // The list is refilled from the set, which merges this page with all earlier pages
            // before sorting.
            bidBeans.clear();
            bidBeans.addAll(bidBeanSet);
        }
        isLoading = false;
        // 更新数据
        refreshGraph();
        // Computed after the merge, so it is true only when nothing inside the window has ever
        // been received; updateAdverList uses it to allow reloads without a quoteId.
        isEmptyData = bidBeans.size() == 0;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onDataChange(MessageEvent m) {
        // Only BID_PRICE_DATA_CHANGE triggers a redraw, and none happens once the bound view is
        // gone.
        if (m != null && m.code == MessageEvent.BID_PRICE_DATA_CHANGE) {
            if (btView == null) {
                return;
            }
            refreshGraph();
        }
    }

    @Override
    protected void initViews() {
        SkinUtils.skinBaseActivity(this);
        SkinUtils.skinGraphView(btView);
        startTime = Calendar.getInstance();
        startTime.setTimeInMillis(System.currentTimeMillis());
        // Both bounds use today's date in the device's default time zone, set to 08:30:00 and
        // 17:31:00 with milliseconds zeroed.
        startTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH), 8, 30, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        endTime = Calendar.getInstance();
        endTime.setTimeInMillis(System.currentTimeMillis());
        endTime.set(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH), 17, 31, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            if (getArguments().containsKey("info")) {
                marketInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
            }
        }
        if (marketInfo != null) {
            if (marketInfo.getStndrdzdPrdctNm() != null) {
                btView.setContractText(marketInfo.getStndrdzdPrdctNm().replace("_", "-"));
            }
        }
        presenter.loadBidList();

        initGraph();
        updateGraphHeight();
        btView.setManager(layoutManager);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }



    @Override
    public void onPositionChanged(int newHeight) {
        graphHeight = newHeight;
        if (graphHeight < minHeight&&graphHeight!=-1) {
            graphHeight =minHeight;
        }
        updateGraphHeight();
    }
    /**
     * Message 0 asks the presenter for the next page; updateAdverList queues it here instead of
     * loading directly inside the event callback.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                presenter.loadBidList();
            }
        }
    };
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAdverList(EventMessage msgEvent) {
        // For type 327687 carrying this fragment's product, a reload is queued only when a quote
        // id is already known or the last result was empty, and no load is in flight.
        if (msgEvent.getType() == 327687) {
            if (msgEvent.getData() instanceof DerivateMarketInfo) {
                DerivateMarketInfo marketInfo1 = (DerivateMarketInfo) msgEvent.getData();
                if(TextUtils.equals(marketInfo.getStndrdzdPrdctNm(),marketInfo1.getStndrdzdPrdctNm())){
                    if(!StringUtils.isEmptyText(quoteId)||isEmptyData){
                        if(!isLoading){
                            AppLogger.debugFormat("BidTrend","updateAdverList mQuoteId1 == %s,isEmptyData:%s ",quoteId,isEmptyData);
                            handler.sendMessage(handler.obtainMessage(0));
                        }
                    }
                }
            }
        }  else if(msgEvent.getType() == 331783){
            // Type 331783 clears the chart but leaves bidBeans intact, so the next refreshGraph
            // redraws the points already held.
            if(graphController==null||btView==null)return;
            graphController.clearAll();
        }
    }
}
