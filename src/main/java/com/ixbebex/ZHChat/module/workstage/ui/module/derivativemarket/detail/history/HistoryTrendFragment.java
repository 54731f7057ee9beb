/*
 * Displays a product's closing-price history as a line chart that shares its data with
 * DerivativeDataHelper. initViews builds the empty chart, seeds it from the helper's cached list
 * and asks the presenter for fresh quotes. A good response is sorted and written back to the
 * helper but is not drawn here directly. The chart is redrawn by refreshChart on an empty or
 * failed response and on a HISTORY_BID_PRICE_DATA_CHANGE event. The chart height follows
 * onPositionChanged, never dropping below 240dp.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.data.DerivativeDataHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryList;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.view.BidTrendHistoryLineMixedView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryTrendFragment extends MvpFragment<HistoryView, HistoryTrendPresenter> implements HistoryView, OnPositionChangeListener, ScrollManagerCallback {

    /**
     * Set by HistoryTrendFragmentUnbinder and cleared to null on unbind, which is why the posted
     * runnables check it before use.
     */
    @BindView(R.id.hcv_view)
    BidTrendHistoryLineMixedView hcvView;

    //图表
    GraphDataCache chartController;
    /**
     * Created in initChart and cleared then refilled by refreshChart, so initChart has to run
     * before the first refreshChart.
     */
    Dataset chartData;
    private List<HistoryBean> historyBeans = new ArrayList<>();
    /**
     * Newest bean of the last response, kept only when its update time falls on today;
     * refreshChart appends it if the helper's list lacks it.
     */
    private HistoryBean latestBean;
    private DerivateMarketInfo marketInfo;
    private ScrollLinearLayoutManager layoutManager;
    /**
     * 240dp converted to pixels; for example 720px on a density-3 screen.
     */
    int minHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 240f);
    private int currentHeight = minHeight;

    /**
     * Builds a fresh cache bound to the view with a single series whose colour depends on the
     * skin; the posted runnable runs notifyChanged and the offset update once the view's queue
     * reaches it.
     */
    private void initChart() {
        chartController = GraphDataCache.create();
        chartController.register(hcvView);
        chartData = new Dataset();
        ChartLine series = ChartFactory.createSeriesItemWithColor("收盘价", 0, isDefaultSkin()?"#0089CE":"#5EC0F5");
        this.chartData.getSeries().add(series);
        chartController.setData(chartData);
        hcvView.post(new Runnable() {
            @Override
            public void run() {
                chartController.notifyChanged();
                if (hcvView != null)
                    hcvView.updateOffsetForCount();
            }
        });
    }

    /**
     * The info stored under "info" is read back in initViews.
     */
    public static HistoryTrendFragment newInstance(DerivateMarketInfo marketInfo) {
        HistoryTrendFragment trendFragment = new HistoryTrendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", marketInfo);
        trendFragment.setArguments(bundle);
        return trendFragment;
    }

    /**
     * Order matters: initChart creates chartData before refreshChart uses it, and the helper is
     * initialised with the product name before its cached list is read.
     */
    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy; the two must stay paired.
        EventBus.getDefault().register(this);
        SkinUtils.skinBaseActivity(this);
        initChart();
        if (getArguments() != null && getArguments().containsKey("info")) {
            marketInfo = (DerivateMarketInfo) getArguments().getSerializable("info");
            DerivativeDataHelper.getInstance().init(getActivity(), 1021, marketInfo.getStndrdzdPrdctNm());

            refreshChart();
        }

        SkinUtils.skinGraphView(hcvView);
        hcvView.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HorizontalHistoryChartActivity.start(getActivity(), marketInfo.getStndrdzdPrdctNm());
            }
        });

        updateChartHeight();
        presenter.requestHistory();
        // layoutManager is still null here unless bindScrollManager ran first; bindScrollManager
        // also pushes the manager later if the view exists then.
        hcvView.setManager(layoutManager);

    }

    /**
     * Replaces the layout params outright: full width, and currentHeight as the height, where -1
     * equals MATCH_PARENT.
     */
    private void updateChartHeight() {
        if (hcvView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight);
            hcvView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Copies the helper's list so that appending latestBean leaves the helper's own list
     * unchanged; a null list yields an empty chart.
     */
    private void refreshChart() {
        historyBeans = DerivativeDataHelper.getInstance().getHistoryList();

        if (historyBeans == null) {
            historyBeans = new ArrayList<>();
        } else {
            historyBeans = new ArrayList<>(historyBeans);
        }
        // contains uses HistoryBean.equals, so an equal bean already cached is not added twice.
        if (latestBean != null && !historyBeans.contains(latestBean)) {
            historyBeans.add(latestBean);
        }

        chartData.clear();
        // Each bean becomes one line point plus one bar point model, in list order.
        for (HistoryBean bean : historyBeans) {
            List pointModelList = new ArrayList<>();
            pointModelList.add(bean.toPoint());
            chartData.addPoints(pointModelList, bean.toBarPointModel());
        }
        chartController.setData(chartData);
        chartController.notifyChanged();
        if (hcvView != null) {
            hcvView.post(new Runnable() {
                @Override
                public void run() {
                    if (hcvView != null)
                        hcvView.updateOffsetForCount();
                }
            });
        }
    }

    @Override
    public void onHistoryLoaded(HistoryList response) {
        // Nothing new arrived, so the chart is redrawn from whatever the helper already holds.
        if (response == null || response.getHisQuoteList() == null || response.getHisQuoteList().isEmpty()) {
            refreshChart();
            return;
        }

        List<HistoryBean> tempBeans = response.getHisQuoteList();
        // Sorts by update time, oldest first; comparing the sign of the long difference avoids
        // casting it to int, where a gap of 4294967296 would become 0.
        Collections.sort(tempBeans, new Comparator<HistoryBean>() {
            @Override
            public int compare(HistoryBean o1, HistoryBean o2) {
                long res = o1.getUpdTm() - o2.getUpdTm();
                if (res > 0) {
                    return 1;
                } else if (res < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // After sorting, the last element is the newest; it becomes latestBean only if it is from
        // the same day as now.
        if (DateUtils.isSameDay(tempBeans.get(tempBeans.size() - 1).getUpdTm(), System.currentTimeMillis())) {
            latestBean = tempBeans.get(tempBeans.size() - 1);
        }
        // historyBeans is replaced by the next refreshChart; the lasting copy is the one handed to
        // the helper below.
        historyBeans.addAll(tempBeans);
        DerivativeDataHelper.getInstance().insertOrUpdate(tempBeans);

    }

    @Override
    protected HistoryTrendPresenter createPresenter() {
        return new HistoryTrendPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A null argument means a network error from the presenter; either way the chart falls back to
     * the cached list.
     */
    @Override
    public void onHistoryFailed(BaseResponse3 baseResponse3) {
        if (baseResponse3 != null) {
            Logger.error(baseResponse3.getMessage());
        }

        refreshChart();
    }

    /**
     * Resets the shared helper and unregisters, matching the register call in initViews.
     */
    @Override
    public void onDestroy() {
        DerivativeDataHelper.getInstance().reset();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        // An empty product name is sent if no market info arrived in the arguments.
        params.put("stndrdzdPrdctNm", marketInfo != null ? marketInfo.getStndrdzdPrdctNm() : "");
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        return params;
    }

    @Override
    public void bindScrollManager(ScrollLinearLayoutManager manager) {
        layoutManager = manager;
        if (hcvView != null) {
            hcvView.setManager(manager);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_trend;
    }


    /**
     * Runs on the main thread; any other event code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChange(MessageEvent event) {
        if (event != null) {
            if (event.code == MessageEvent.HISTORY_BID_PRICE_DATA_CHANGE) {
                refreshChart();
            }

        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Clamps to minHeight but lets -1 (MATCH_PARENT) through; with minHeight 720, 500 becomes
        // 720, 900 stays 900 and -1 stays -1.
        currentHeight = position;
        if (currentHeight < minHeight && currentHeight != -1) {
            currentHeight = minHeight;
        }
        updateChartHeight();
    }
}
