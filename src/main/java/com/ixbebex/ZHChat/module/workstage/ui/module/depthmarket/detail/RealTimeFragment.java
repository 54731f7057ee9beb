/*
 * Shows one live market chart for the instrument named in the fragment arguments. initViews builds
 * either a time-line graph driven by a ChartController or a mixed line-and-volume graph driven by
 * a GraphDataCache, sizes it into the banner, and schedules refreshGraphs. In portrait,
 * refreshGraphs resets the series and registers for EventBus, and the sticky update handler then
 * routes push messages: one type code feeds option deal points into the cache, the other is
 * filtered to this instrument and turned into TimeLinePoints for the controller. Full pushes load
 * history (tagged by jsonArrayFrom), incremental pushes append latest points, and clear pushes
 * reset the series. hasLoadedHistory and lastJsonArrayFrom decide when extra delayed redraws are
 * still scheduled.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.ChartLine;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.graph.base.LabeledPoints;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageParser;
import com.ixbebex.ZHChat.module.workstage.model.MarketPushMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.RealTimeLineMixedView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.TimeLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.VisibilityTimeLineGraph;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BorrowBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISettingClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.LendBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionDealRealTimeGraphBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeJsonObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeListMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeMixMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 实时图
 */
public class RealTimeFragment extends BaseFragment implements OnPositionChangeListener, ScrollManagerCallback {

    /**
     * Container for the single chart; updateBannerLayout adds the chart to it, and refreshGraphs
     * skins every graph it returns.
     */
    @BindView(R.id.graph_banner)
    GraphBannerView graph_banner;
    /**
     * Visible only in portrait, non-mixed mode, and never for product type 5 with dataFrom 2.
     */
    @BindView(R.id.iv_setting)
    ImageView iv_setting;

    //折线图
    TimeLineGraphView timeLineGraph;
    //混合图
    RealTimeLineMixedView lineMixedGraph;

    /**
     * Only applied to the graphs if bindScrollManager ran before initViews; a later call is stored
     * but never handed to a graph.
     */
    private ScrollLinearLayoutManager layoutManager;

    /**
     * Either injected through setGraphObservable or created lazily in setupTimeLineGraph; the same
     * instance is handed to RealTimeActivity through a static field when the chart is tapped, so
     * it can outlive this fragment.
     */
    private ChartController graphObservable;
    /**
     * Backing data for lineMixedGraph; injected through setLineObservable or created in
     * setupMixedGraph, and shared with RealTimeActivity in the same way as graphObservable.
     */
    private GraphDataCache lineObservable;

    /**
     * Zero means no height has been reported yet, so initViews skips the banner layout until
     * onPositionChanged supplies one.
     */
    private int bannerHeight = 0;
    /**
     * Read from the "prodouctType" argument and compared against 1 to 7 to choose the chart, the
     * series set and how points are appended.
     */
    private int productType;
    private String currency;
    private String deadline;
    private String method;
    /**
     * Only product type 5 reads it: 1 selects the time-line graph and 2 the mixed graph.
     */
    private int dataFrom;
    /**
     * Once true, no further delayed redraws are scheduled. It is set by an empty history array, by
     * a change of history type between batches, by the first delayed redraw that runs, and by any
     * push that maps to null.
     */
    private boolean hasLoadedHistory;
    /**
     * History source code of the previous finished batch; 0 until the first batch ends, so the
     * first batch never counts as a type change.
     */
    private int lastJsonArrayFrom;
    /**
     * 260 dp converted to pixels with the application context, so it is fixed when the fragment is
     * constructed; onPositionChanged raises smaller heights to it.
     */
    int minBannerHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 260.0F);
    /**
     * Set only for product type 3; it is passed to createBorrowLendSeries when the series are
     * reset.
     */
    boolean isMarketOpen = false;
    /**
     * In mixed mode the controller gets the amber latest-only series and each push contributes
     * only the latest point instead of borrow, lend and latest.
     */
    boolean isMixedMode = false;
    /**
     * When true, update ignores every push, so an injected controller or cache receives no points
     * from this fragment.
     */
    boolean hasObservable = false;
    private ISettingClickListener settingClickListener;
    private boolean isPortrait = true;
    /**
     * Optional chart configuration from the "realTime" argument, applied to the time-line graph at
     * creation.
     */
    private Setting.RealTime realTimeSetting;//配置

    /**
     * Unregisters from EventBus and detaches the graphs from their controller and cache; without
     * the detach a shared controller kept by RealTimeActivity would keep notifying destroyed
     * views.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (graphObservable != null) {
            graphObservable.unRegister(timeLineGraph);
        }
        if (lineObservable != null) {
            lineObservable.unRegister(lineMixedGraph);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graph_with_setting;
    }

    public ChartController getGraphObservable() {
        return graphObservable;
    }

    /**
     * A null argument is ignored and leaves the current controller in place. A non-null one also
     * sets hasObservable, which makes update drop all pushes. It must be called before initViews,
     * because setupTimeLineGraph only creates a controller when none is set.
     */
    public void setGraphObservable(ChartController graphObservable) {
        if (graphObservable != null) {
            hasObservable = true;
            this.graphObservable = graphObservable;
        }

    }
    /**
     * Same contract as setGraphObservable, for the mixed graph's cache; it must come before
     * initViews to prevent setupMixedGraph from creating its own.
     */
    public void setLineObservable(GraphDataCache lineObservable) {
        if (lineObservable != null) {
            hasObservable = true;
            this.lineObservable = lineObservable;
        }
    }

    /**
     * Called with the tapped view and this fragment whenever the settings icon is clicked; a null
     * listener makes taps do nothing.
     */
    public void setSettingClickListener(ISettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    /**
     * The icon tint depends on the theme colors, so it is rebuilt after every theme change.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        updateSettingIcon();
    }


    //设置按钮图标
    private void updateSettingIcon() {
        if (iv_setting != null) {
            if (options != null && !options.isDefaultState()) {
                iv_setting.setImageDrawable(DrawableUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting), ContextCompat.getColor(getContext(), R.color.depth_black_market_graph_setting_icon)));
            } else {
                iv_setting.setImageDrawable(DrawableUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting), ContextCompat.getColor(getContext(), R.color.market_graph_setting_icon)));
            }
        }
    }

    /**
     * Only stores the manager; initViews passes it to whichever graph it creates, so this must run
     * before initViews.
     */
    @Override
    public void bindScrollManager(ScrollLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Reads every optional argument, builds at most one graph (none for an unlisted product type,
     * or for type 5 with a dataFrom other than 1 or 2), defers the first refresh, lays out the
     * banner if a height is already known, and configures the settings icon.
     */
    @Override
    protected void initViews() {
        // The key spelled "prodouctType" must be used exactly by callers; a missing key leaves
        // productType 0, which matches no case and builds no graph.
        if (getArguments().containsKey("prodouctType")) {
            productType = getArguments().getInt("prodouctType");
        }
        if (getArguments().containsKey("currency")) {
            currency = getArguments().getString("currency");
        }
        if (getArguments().containsKey("isPortrait")) {
            isPortrait = getArguments().getBoolean("isPortrait");
        }
        if (getArguments().containsKey("deadline")) {
            deadline = getArguments().getString("deadline");
        }
        if (getArguments().containsKey("method")) {
            method = getArguments().getString("method");
        }
        if (getArguments().containsKey("dataFrom")) {
            dataFrom = getArguments().getInt("dataFrom");
        }
        if (getArguments().containsKey("realTime")) {//配置
            realTimeSetting = (Setting.RealTime) getArguments().getSerializable("realTime");
        }
        // Types 1 and 3 call currency.equals, so those types need a "currency" argument.
        switch (productType) {
            case 1:
                // Example: currency "USD/CNY" with method "Mixed" gives mixed mode; the same
                // currency with any other method keeps borrow/lend/latest lines.
                if (currency.equals("USD/CNY") && TextUtils.equals(method, "Mixed")) {
                    isMixedMode = true;
                }
                setupTimeLineGraph();
                break;
            case 2:
                setupTimeLineGraph();
                break;
            case 3:
                // Because && binds tighter than ||, deadline "OPEN" alone turns mixed mode on;
                // otherwise currency "USD" and method "Mixed" are both required.
                if (currency.equals("USD") && TextUtils.equals(method, "Mixed") || TextUtils.equals(deadline,"OPEN")) {
                    isMixedMode = true;
                }
                isMarketOpen = true;
                setupTimeLineGraph();
                break;
            case 4:
                setupTimeLineGraph();
                break;

            case 5:
                if (dataFrom == 1) {
                    setupTimeLineGraph();
                } else if (dataFrom == 2) {
                    setupMixedGraph();
                }
                break;
            case 6:
            case 7:
                setupTimeLineGraph();
                // Types 6 and 7 always show bid/ask units on the time-line graph.
                timeLineGraph.setBidAskUnit(true);//无条件的加载单位
                break;
        }

        // Posting with zero delay runs refreshGraphs after the current main-thread work, so the
        // banner layout and scroll manager below are applied before series are reset and EventBus
        // registration happens.
        graph_banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshGraphs();
            }
        }, 0);

        // Covers the case where onPositionChanged ran before initViews created the graph; without
        // this the stored height would never be applied.
        if (bannerHeight != 0) {
            updateBannerLayout();
        }

        if (layoutManager != null) {
            if (timeLineGraph != null) {
                timeLineGraph.setManager(layoutManager);
            }
            if (lineMixedGraph != null) {
                lineMixedGraph.setManager(layoutManager);
            }
        }
        // Landscape and mixed mode never show the icon; in portrait, type 5 with dataFrom 2 (the
        // mixed graph) also hides it.
        if (isPortrait && !isMixedMode) {
            if (productType == 5 && dataFrom == 2) {
                iv_setting.setVisibility(View.GONE);
            } else {
                iv_setting.setVisibility(View.VISIBLE);
                iv_setting.setOnClickListener(view -> {
                    if (settingClickListener != null) {
                        settingClickListener.onClick(view, RealTimeFragment.this);
                    }
                });
            }

        } else {
            iv_setting.setVisibility(View.GONE);
        }

        SkinUtils.skinBaseActivity(this);
    }


    /**
     * 刷新图表
     */
    private void refreshGraphs() {
        // Portrait resets the series and starts listening for pushes. Landscape keeps the data
        // already in the controller or cache and only skins and redraws.
        if (isPortrait) {
            //换肤
            List<GraphBaseView> templates = graph_banner.getGraphs();
            for (GraphBaseView template : templates) {
                SkinUtils.skinGraphView(template);
            }
            if (graphObservable != null) {
                // Type 5 always gets the bid/ask series here; for type 5 with dataFrom 2 the
                // controller is normally null, so only the cache below is reset.
                if (productType == 5) {
                    graphObservable.setChartData(ChartFactory.createBidAskSeries());
                    graphObservable.notifyChanged();
                } else {
                    if (isMixedMode) {
                        //静态颜色
                        graphObservable.setChartData(ChartFactory.createLatestAmberSeries());
                        graphObservable.notifyChanged();
                    } else {
                        graphObservable.setChartData(ChartFactory.createBorrowLendSeries(isMarketOpen));
                        graphObservable.notifyChanged();
                    }
                }
            }
            if (lineObservable != null) {
                lineObservable.setData(ChartFactory.createLatestGoldSeries());
                lineObservable.notifyChanged();
            }

            // Registration only happens here, and only in portrait. Because update is a sticky
            // subscriber, registering delivers the last sticky EventMessage at once, before the
            // init-complete event is posted.
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.REAL_TIME_INIT_COMPLETE));

        } else {
            //换肤
            List<GraphBaseView> templates = graph_banner.getGraphs();
            for (GraphBaseView template : templates) {
                SkinUtils.skinGraphView(template);
            }
            if (graphObservable != null) {
                graphObservable.notifyChanged();
            }
            if (lineObservable != null) {
                lineObservable.notifyChanged();
            }
        }
    }

    /**
     * 混合图
     */
    private void setupMixedGraph() {
        if (lineObservable == null) {
            lineObservable = GraphDataCache.create();
        }

        lineMixedGraph = new RealTimeLineMixedView(getActivity());
        lineMixedGraph.setPara(productType, currency, method);
        lineMixedGraph.setBarName("Volume");

        lineMixedGraph.setPortrait(isPortrait);
        lineObservable.register(lineMixedGraph);
        // In landscape the graph gets no tap listener.
        if (!isPortrait) return;
        lineMixedGraph.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeActivity.lineObservable = lineObservable;
                RealTimeActivity.start(getActivity(), getArguments());
            }
        });
    }

    /**
     * 折线图
     */
    private void setupTimeLineGraph() {
        if (graphObservable == null) {
            graphObservable = ChartController.create();
        }
        timeLineGraph = new VisibilityTimeLineGraph(getActivity());
        timeLineGraph.setPara(productType, currency, method);
        timeLineGraph.setDataFrom(dataFrom);
        graphObservable.register(timeLineGraph);
        timeLineGraph.setPortrait(isPortrait);
        if (realTimeSetting != null) {//配置
            timeLineGraph.applySetting(realTimeSetting);
        }
        if (!isPortrait) return;
        timeLineGraph.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealTimeActivity.graphConfig = graphObservable;
                RealTimeActivity.start(getActivity(), getArguments());
            }
        });

    }


    /**
     * 更新banner布局大小
     */
    private void updateBannerLayout() {
        if (timeLineGraph != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, bannerHeight);
            timeLineGraph.setLayoutParams(layoutParams);
            graph_banner.addGraph(timeLineGraph);
            graph_banner.copy();
        } else if (lineMixedGraph != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, bannerHeight);
            lineMixedGraph.setLayoutParams(layoutParams);
            graph_banner.addGraph(lineMixedGraph);
            graph_banner.copy();
        }
    }

    /**
     * 设置图表高度，不低于最小高度
     */
    @Override
    public void onPositionChanged(int pos) {
        this.bannerHeight = pos;
        if (pos < minBannerHeight && pos != FrameLayout.LayoutParams.MATCH_PARENT) {
            bannerHeight = minBannerHeight;
        }
        updateBannerLayout();
    }

    /**
     * 接收行情推送
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void update(EventMessage eventMessage) {
        final int type = eventMessage.getType();
        if (hasObservable) return;
        if (type == 327700 || type == 329748) {
            AppLogger.debug("updateLine", "recive msg---------------------");
            handleRealTimeMessage(eventMessage);
        }

    }


    @SuppressWarnings("unchecked") //折线图
    private void handleRealTimeMessage(EventMessage eventMessage) {
        if (eventMessage.getType() == 329748) {
            final Message message = (Message) eventMessage.getData();
            // Drops the message when the mixed graph or its cache was never created, for example
            // when the time-line graph was chosen.
            if (message.getChannel() == null || lineMixedGraph == null || lineObservable == null) return;

            // Only option deal channels reach the mixed graph; other channels under this type code
            // are ignored.
            if (message.getChannel().contains("/DEPTHMKT/DTLS/OPTION/BIL/DL/")) {
                Observable.just(message).map(new Func1<Message, RealTimeMixMsg>() {
                    @Override
                    public RealTimeMixMsg call(final Message message) {
                        final RealTimeMixMsg msg = new RealTimeMixMsg();
                        // msg is returned right after parse, so only fields that onResult has
                        // filled by then reach the subscriber.
                        WorkStageParser.parse(message, new WorkStageCallback() {

                            @Override
                            public void onResult(MarketPushMessage marketPushMessage) {
                                //清除状态
                                msg.clear = marketPushMessage.getClear();
                                msg.full_push = marketPushMessage.getFullPush();
                                List<LabeledPoints> labeledPoints = new ArrayList<>();
                                // A clear empties the cache on the view's thread. jsonArrayFrom is
                                // not set here, so the subscriber skips the data step and only
                                // posts a redraw.
                                if (marketPushMessage.getClear() == 1) {
                                    //清图
                                    lineMixedGraph.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (lineMixedGraph != null) {
                                                //清除数据点
                                                lineObservable.clearData();
                                            }
                                        }
                                    });
                                } else if (msg.full_push == 1) {
                                    //ltst_prc_hstry
                                    JSONArray jsonArray = marketPushMessage.getData().optJSONArray("ltst_prc_hstry");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        msg.jsonArray = jsonArray;
                                        msg.jsonArrayFrom = 1;
                                        try {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                if (jsonObject != null) {
                                                    OptionDealRealTimeGraphBean bean = GsonUtils.fromJson(jsonObject.toString(), OptionDealRealTimeGraphBean.class);
                                                    DataPoint dataPoint = new DataPoint(bean.getLtst_prc(), bean.getMkt_data_upd_tm());
                                                    ValuePoint valuePoint = ValuePoint.parse(String.valueOf(bean.getMkt_data_upd_tm()),bean.getTrd_vol_f());
                                                    List<ChartPoint> chartPoints = new ArrayList<>();
                                                    chartPoints.add(dataPoint);
                                                    labeledPoints.add(new LabeledPoints(chartPoints,valuePoint));
                                                }
                                            }
                                            // points is only assigned after the whole loop
                                            // succeeds; a JSONException leaves it null, and the
                                            // subscriber then returns without touching the cache
                                            // or redrawing.
                                            msg.points = labeledPoints;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else if (msg.full_push ==0) {
                                    //最新数据
                                    msg.jsonArrayFrom = 1;
                                    msg.points = labeledPoints;
                                    try {
                                        // getString and getLong throw JSONException when the key
                                        // is absent, which ends the point with an empty list
                                        // rather than a partial one.
                                        String latestPrice = marketPushMessage.getData().getString("ltst_prc");
                                        String volume = marketPushMessage.getData().getString("trd_vol_f");
                                        long updateTime = marketPushMessage.getData().getLong("mkt_data_upd_tm");
                                        DataPoint dataPoint = new DataPoint(latestPrice, updateTime);
                                        ValuePoint valuePoint = ValuePoint.parse(String.valueOf(updateTime),volume);
                                        List<ChartPoint> chartPoints = new ArrayList<>();
                                        chartPoints.add(dataPoint);
                                        labeledPoints.add(new LabeledPoints(chartPoints,valuePoint));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }


                            }


                        });
                        return msg;
                    }
                }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe(
                        new Action1<RealTimeMixMsg>() {
                            @Override
                            public void call(final RealTimeMixMsg msg) {
                                // Only results built from option deal data carry code 1; clear
                                // messages fall straight through to the redraw.
                                if (msg.jsonArrayFrom == 1) {
                                    //更新混合图表 点
                                    if (msg.points == null) {
                                        return;
                                    }
                                    // A full push replaces the cache with a fresh gold latest
                                    // series and appends the history in order; an incremental
                                    // point is merged, so a point at an existing time can update
                                    // it instead of duplicating it.
                                    if (msg.full_push == 1) {
                                        lineObservable.setData(ChartFactory.createLatestGoldSeries());
                                        for (int i = 0; i < msg.points.size(); i++) {
                                            LabeledPoints point = msg.points.get(i);
                                            lineObservable.append(point);
                                        }
                                    } else if (msg.full_push == 0) {
                                        for (int i = 0; i < msg.points.size(); i++) {
                                            LabeledPoints point = msg.points.get(i);
                                            lineObservable.insertOrMerge(point);
                                        }
                                    }
                                }
                                // Redraws on the view's thread, and rechecks both references
                                // because the post runs later.
                                lineMixedGraph.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lineMixedGraph != null && lineObservable != null){
                                            lineObservable.notifyChanged();
                                        }
                                    }
                                });

                            }
                        });
            }
        } else {//折线图
            // The map step returns null to skip a message. The subscriber treats null as "nothing
            // to load" and sets hasLoadedHistory, so even a message for another instrument ends
            // the pending-history state.
            Observable.just(eventMessage.getData()).map(new Func1<Object, RealTimeMsg>() {
                @Override
                public RealTimeMsg call(Object data) {
                    if (!(data instanceof Map) || graphObservable == null) return null;
                    //是否是相同的数据源
                    Map map = (Map) data;
                    // The cast unboxes, so the payload must carry marketType as an Integer. The
                    // four fields must all equal this fragment's product type, currency, deadline
                    // and method, or the message is skipped.
                    int marketType = (int) map.get("marketType");
                    String ccy = (String) map.get("ccy");
                    String deadline = (String) map.get("deadline");
                    String mMethod = (String) map.get("mMethod");
                    if (marketType != productType || !TextUtils.equals(currency, ccy) || !TextUtils.equals(RealTimeFragment.this.deadline, deadline) || !TextUtils.equals(RealTimeFragment.this.method, mMethod)) {
                        return null;
                    }
                    // optInt returns 0 for a missing key, so a map without clear or full_push is
                    // treated as a normal incremental push.
                    JSONObject jsonObject = new JSONObject(map);
                    int clear = jsonObject.optInt("clear");
                    int full_push = jsonObject.optInt("full_push");
                    final RealTimeMsg msg = new RealTimeMsg();
                    msg.clear = clear;
                    msg.full_push = full_push;
                    if (clear == 0) {//正常消息
                        final JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            // Any full_push other than 1 (0 or an unexpected value) builds live
                            // points from the flat fields of data.
                            if (full_push != 1) {
                                String brwr_ofrd_rate = JsonUtils.getStringOrNull(dataObject, "brwr_ofrd_rate");
                                String mkt_data_upd_tm_b = JsonUtils.getStringOrNull(dataObject, "mkt_data_upd_tm_b");
                                String brwr_en_shrt_nm = JsonUtils.getStringOrNull(dataObject, "brwr_en_shrt_nm");

                                String lndng_ofrd_rate = JsonUtils.getStringOrNull(dataObject, "lndng_ofrd_rate");
                                String lndng_en_shrt_nm = JsonUtils.getStringOrNull(dataObject, "lndng_en_shrt_nm");
                                String mkt_data_upd_tm_s = JsonUtils.getStringOrNull(dataObject, "mkt_data_upd_tm_s");

                                String mkt_data_upd_tm = JsonUtils.getStringOrNull(dataObject, "mkt_data_upd_tm");
                                String bid_rate = JsonUtils.getStringOrNull(dataObject, "bid_rate");
                                String bid_instn_en_shrt_nm = JsonUtils.getStringOrNull(dataObject, "bid_instn_en_shrt_nm");

                                String ask_rate = JsonUtils.getStringOrNull(dataObject, "ask_rate");
                                String ask_instn_en_shrt_nm = JsonUtils.getStringOrNull(dataObject, "ask_instn_en_shrt_nm");

                                String ltst_prc = JsonUtils.getStringOrNull(dataObject, "ltst_prc");

                                //紧急熔断 cntngncyWThdrwF  标记
                                String cntngncyWThdrwF = JsonUtils.getStringOrNull(dataObject, "cntngncyWThdrwF");
                                // The dltPrc lookup result is not kept; only dltm is used, to key
                                // the revoke point.
                                long time = JsonUtils.getLongOrZero(dataObject, "dltm");
                                JsonUtils.getStringOrNull(dataObject, "dltPrc");

                                // An emergency flag of "1" short-circuits everything else and
                                // sends one point keyed by dltm with emergencyRevoke set, which
                                // the subscriber inserts into the "Latest" line instead of
                                // appending.
                                if ("1".equals(cntngncyWThdrwF)) {
                                    List<TimeLinePoint> revokePoints = new ArrayList<>();
                                    String timestamp = String.valueOf(time);
                                    TimeLinePoint point = TimeLinePoint.fromKey(timestamp);
                                    revokePoints.add(point);
                                    msg.emergencyRevoke = true;//设置熔断
                                    msg.points = revokePoints;
                                    return msg;
                                }


                                // When all five value fields are empty, the message keeps null
                                // points. The subscriber then appends nothing but still redraws,
                                // because incremental messages are always marked isEnd.
                                if (TextUtils.isEmpty(ltst_prc) && TextUtils.isEmpty(brwr_ofrd_rate) && TextUtils.isEmpty(bid_rate)
                                        && TextUtils.isEmpty(lndng_ofrd_rate) && TextUtils.isEmpty(ask_rate))
                                    return msg;
                                TimeLinePoint latest, borrow, lend;
                                // A missing latest price becomes a placeholder: value 0, label
                                // "0", state -1000. Its time is the first non-empty of
                                // mkt_data_upd_tm, mkt_data_upd_tm_s and mkt_data_upd_tm_b.
                                if (TextUtils.isEmpty(ltst_prc)) {
                                    latest = new TimeLinePoint(TextUtils.isEmpty(mkt_data_upd_tm) ? (TextUtils.isEmpty(mkt_data_upd_tm_s) ? mkt_data_upd_tm_b : mkt_data_upd_tm_s) : mkt_data_upd_tm, "0", 0.0F, -1000, new PointF());
                                } else if (productType == 6 || productType == 7) {
                                    //flat/6bps  0/0bps 0/4%
                                    String[] unitC = ltst_prc.split("/");
                                    if (TextUtils.equals(unitC[0], "flat")) {
                                        latest = new TimeLinePoint(TextUtils.isEmpty(mkt_data_upd_tm) ? (TextUtils.isEmpty(mkt_data_upd_tm_s) ? mkt_data_upd_tm_b : mkt_data_upd_tm_s) : mkt_data_upd_tm, "0", Float.parseFloat("0"), 0, new PointF());
                                        latest.setLabel("flat");
                                    } else {
                                        String unit = "";
                                        if (unitC[0].contains("bps"))
                                            unit = unitC[0].split("bps")[0];
                                        else if (unitC[0].contains("%"))
                                            unit = unitC[0].split("%")[0];
                                        // Unlike the flat and placeholder branches, this one uses
                                        // mkt_data_upd_tm directly without falling back to the _s
                                        // or _b times.
                                        latest = new TimeLinePoint(mkt_data_upd_tm, unit, TextUtils.isEmpty(unit) ? -9.999999E06F : Float.parseFloat(unit), TextUtils.isEmpty(unit) ? -1000 : 0, new PointF());
                                        latest.setLabel(unitC[0]);
                                    }

                                } else {
                                    // Other product types parse the price directly, so ltst_prc
                                    // must be numeric here.
                                    latest = new TimeLinePoint(mkt_data_upd_tm, ltst_prc, Float.parseFloat(ltst_prc), 0, new PointF());
                                }

                                // The borrow side prefers the borrower offered rate with its own
                                // _b time and borrower name. Otherwise it uses the bid rate at
                                // mkt_data_upd_tm, labelled rate plus unit suffix for types 6 and
                                // 7, or the bid institution name for the rest. If both are empty,
                                // it is a -1000 placeholder.
                                if (TextUtils.isEmpty(brwr_ofrd_rate) && TextUtils.isEmpty(bid_rate)) {
                                    borrow = new TimeLinePoint(TextUtils.isEmpty(mkt_data_upd_tm) ? (TextUtils.isEmpty(mkt_data_upd_tm_s) ? mkt_data_upd_tm_b : mkt_data_upd_tm_s) : mkt_data_upd_tm, "0", 0.0F, -1000, new PointF());
                                } else {
                                    if (!TextUtils.isEmpty(brwr_ofrd_rate)) {
                                        borrow = new TimeLinePoint(mkt_data_upd_tm_b, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), 0, new PointF());
                                        borrow.setLabel(brwr_en_shrt_nm);
                                    } else {
                                        if (productType == 6 || productType == 7) {
                                            String unit = DepthMarketHelper.getUnitSuffix(marketType, currency);
                                            borrow = new TimeLinePoint(mkt_data_upd_tm, bid_rate, Float.parseFloat(bid_rate), 0, new PointF());
                                            borrow.setLabel(bid_rate + unit);
                                        } else {
                                            borrow = new TimeLinePoint(mkt_data_upd_tm, bid_rate, Float.parseFloat(bid_rate), 0, new PointF());
                                            borrow.setLabel(bid_instn_en_shrt_nm);
                                        }
                                    }
                                }

                                // Mirrors the borrow side: the lending offered rate with its _s
                                // time and lender name first, then the ask rate with the same
                                // labelling rule, else a placeholder.
                                if (TextUtils.isEmpty(lndng_ofrd_rate) && TextUtils.isEmpty(ask_rate)) {
                                    lend = new TimeLinePoint(TextUtils.isEmpty(mkt_data_upd_tm) ? (TextUtils.isEmpty(mkt_data_upd_tm_s) ? mkt_data_upd_tm_b : mkt_data_upd_tm_s) : mkt_data_upd_tm, "0", 0.0F, -1000, new PointF());
                                } else {
                                    if (!TextUtils.isEmpty(lndng_ofrd_rate)) {
                                        lend = new TimeLinePoint(mkt_data_upd_tm_s, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), 0, new PointF());
                                        lend.setLabel(lndng_en_shrt_nm);
                                    } else {
                                        if (productType == 6 || productType == 7) {
                                            String unit = DepthMarketHelper.getUnitSuffix(marketType, currency);
                                            lend = new TimeLinePoint(mkt_data_upd_tm, ask_rate, Float.parseFloat(ask_rate), 0, new PointF());
                                            lend.setLabel(ask_rate + unit);
                                        } else {
                                            lend = new TimeLinePoint(mkt_data_upd_tm, ask_rate, Float.parseFloat(ask_rate), 0, new PointF());
                                            lend.setLabel(ask_instn_en_shrt_nm);
                                        }

                                    }
                                }

                                // List order matters, because the subscriber passes points
                                // positionally. Non-mixed mode sends borrow, lend, latest; mixed
                                // mode sends latest only. Type 5 with dataFrom 1 sends bid and
                                // ask, each shifted one minute later, and type 5 with any other
                                // dataFrom sends an empty list.
                                final List<TimeLinePoint> currentList = new ArrayList<>();
                                if (productType == 5) {
                                    if (dataFrom == 1) {
                                        currentList.add(borrow);
                                        borrow.setTimestamp(DateUtils.addOffset(borrow.getTimestamp(), 60000L));//加一分钟
                                        currentList.add(lend);
                                        lend.setTimestamp(DateUtils.addOffset(lend.getTimestamp(), 60000L));
                                    }
                                } else {
                                    if (isMixedMode) {//混合图
                                        currentList.add(latest);
                                    } else {
                                        currentList.add(borrow);
                                        currentList.add(lend);
                                        currentList.add(latest);
                                    }
                                }
                                msg.points = currentList;
                                return msg;
                            }
                            // History arrays are checked in a fixed priority: latest price history
                            // (code 1); rate history (code 2), except in mixed mode, where it
                            // drops the message, and for product 3; paired borrow and lend
                            // histories merged (code 5); product 3 rate history merged (code 5);
                            // borrow only (code 3); lend only (code 4).
                            JSONArray jsonArray = dataObject.optJSONArray("ltst_prc_hstry");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                msg.jsonArray = jsonArray;
                                msg.jsonArrayFrom = 1;
                                return msg;
                            }
                            jsonArray = dataObject.optJSONArray("rate_hstry");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                if (isMixedMode) return null;
                                // Product 3 falls through with jsonArray still holding the rate
                                // history, which the merge below picks up unless both offered-rate
                                // histories are present.
                                if (productType != 3) {
                                    msg.jsonArray = jsonArray;
                                    msg.jsonArrayFrom = 2;
                                    return msg;
                                }
                            }

                            JSONArray jsonArray1 = dataObject.optJSONArray("brwr_ofrd_rate_hstry");
                            JSONArray jsonArray2 = dataObject.optJSONArray("lndng_ofrd_rate_hstry");
                            // Both offered-rate histories must be non-empty to merge. If only one
                            // is present, it is sent alone as code 3 or 4 further down.
                            if (jsonArray1 != null && jsonArray1.length() > 0 && jsonArray2 != null && jsonArray2.length() > 0) {
                                List jArray1 = new ArrayList<>();//借方
                                List jArray2 = new ArrayList<>();//出借方

                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    //借
                                    JSONObject jsonObject1 = jsonArray1.optJSONObject(i);
                                    String brwr_ofrd_rate = JsonUtils.getStringOrNull(jsonObject1, "brwr_ofrd_rate");
                                    String mkt_data_upd_tm_b = JsonUtils.getStringOrNull(jsonObject1, "mkt_data_upd_tm_b");
                                    String brwr_en_shrt_nm = JsonUtils.getStringOrNull(jsonObject1, "brwr_en_shrt_nm");
                                    BorrowBean jBean = new BorrowBean();
                                    jBean.setMkt_data_upd_tm_b(mkt_data_upd_tm_b);
                                    jBean.setBrwr_ofrd_rate(brwr_ofrd_rate);
                                    jBean.setBrwr_en_shrt_nm(brwr_en_shrt_nm);
                                    jArray1.add(jBean);
                                }
                                for (int i = 0; i < jsonArray2.length(); i++) {//贷
                                    JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
                                    String lndng_ofrd_rate = JsonUtils.getStringOrNull(jsonObject1, "lndng_ofrd_rate");
                                    String lndng_en_shrt_nm = JsonUtils.getStringOrNull(jsonObject1, "lndng_en_shrt_nm");
                                    String mkt_data_upd_tm_s = JsonUtils.getStringOrNull(jsonObject1, "mkt_data_upd_tm_s");
                                    LendBean jBean = new LendBean();
                                    jBean.setMkt_data_upd_tm_s(mkt_data_upd_tm_s);
                                    jBean.setLndng_ofrd_rate(lndng_ofrd_rate);
                                    jBean.setLndng_en_shrt_nm(lndng_en_shrt_nm);
                                    jArray2.add(jBean);
                                }
                                // mergePoints yields entries keyed by time, each holding a
                                // SparseArray with borrow at 1, lend at 2 and volume at 3, as the
                                // full-push subscriber reads them.
                                msg.mergedList = ChartFactory.mergePoints(jArray1, jArray2);
                                msg.jsonArrayFrom = 5;
                                return msg;
                            }
                            // Reached only by product 3 with a non-empty rate history. Each row
                            // supplies both sides from one time and one name: the borrow bean gets
                            // the borrower rate, the lend bean the lending rate, and both share
                            // mkt_data_upd_tm and brwr_en_shrt_nm.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List jArray1 = new ArrayList<>();//借方
                                List jArray2 = new ArrayList<>();//出借方
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    String brwr_ofrd_rate = JsonUtils.getStringOrNull(jsonObject1, "brwr_ofrd_rate");
                                    String mkt_data_upd_tm_b = JsonUtils.getStringOrNull(jsonObject1, "mkt_data_upd_tm");
                                    String brwr_en_shrt_nm = JsonUtils.getStringOrNull(jsonObject1, "brwr_en_shrt_nm");
                                    String lndng_ofrd_rate = JsonUtils.getStringOrNull(jsonObject1, "lndng_ofrd_rate");
                                    BorrowBean jBean = new BorrowBean();
                                    jBean.setMkt_data_upd_tm_b(mkt_data_upd_tm_b);
                                    jBean.setBrwr_ofrd_rate(brwr_ofrd_rate);
                                    jBean.setBrwr_en_shrt_nm(brwr_en_shrt_nm);
                                    jArray1.add(jBean);
                                    LendBean iBean = new LendBean();
                                    iBean.setMkt_data_upd_tm_s(mkt_data_upd_tm_b);
                                    iBean.setLndng_ofrd_rate(lndng_ofrd_rate);
                                    iBean.setLndng_en_shrt_nm(brwr_en_shrt_nm);
                                    jArray2.add(iBean);
                                }
                                msg.mergedList = ChartFactory.mergePoints(jArray1, jArray2);
                                msg.jsonArrayFrom = 5;
                                return msg;
                            }
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                msg.jsonArray = jsonArray1;
                                msg.jsonArrayFrom = 3;
                                return msg;
                            }
                            if (jsonArray2 != null && jsonArray2.length() > 0) {
                                msg.jsonArray = jsonArray2;
                                msg.jsonArrayFrom = 4;
                                return msg;
                            }
                        }
                    } else if (clear == 1) {//清空消息
                        return msg;
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe(new Action1<RealTimeMsg>() {
                @Override
                public void call(final RealTimeMsg realTimeMsg) {
                    if (realTimeMsg != null) {
                        // A clear rebuilds the same series that refreshGraphs chose for this
                        // product type and mode, so the chart returns to its initial empty state.
                        if (realTimeMsg.clear == 1) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (productType == 5) {
                                        if (dataFrom == 1) {
                                            graphObservable.setChartData(ChartFactory.createBidAskSeries());
                                            graphObservable.notifyChanged();
                                        } else if (dataFrom == 2) {
                                            lineObservable.setData(ChartFactory.createLatestGoldSeries());
                                            lineObservable.notifyChanged();
                                        }
                                    } else {
                                        if (isMixedMode) {
                                            //静态颜色
                                            graphObservable.setChartData(ChartFactory.createLatestAmberSeries());
                                            graphObservable.notifyChanged();
                                        } else {
                                            graphObservable.setChartData(ChartFactory.createBorrowLendSeries(isMarketOpen));
                                            graphObservable.notifyChanged();
                                        }
                                    }
                                }
                            });
                        } else if (realTimeMsg.clear == 0) {
                            if (realTimeMsg.full_push == 1) {
                                // Each merged time key adds one borrow, lend and volume triple; a
                                // missing side is replaced by TimeLinePoint.fromKey for that key.
                                // A single posted redraw follows. This path returns before the
                                // history flags are updated.
                                if (realTimeMsg.jsonArrayFrom == 5) {//合并后的借贷数据
                                    List models = realTimeMsg.mergedList;
                                    if (models != null) {
                                        for (Map.Entry<String, SparseArray<TimeLinePoint>> points : (List<Map.Entry<String, SparseArray<TimeLinePoint>>>) models) {
                                            TimeLinePoint borrow = points.getValue().get(1, TimeLinePoint.fromKey(points.getKey()));
                                            TimeLinePoint lend = points.getValue().get(2, TimeLinePoint.fromKey(points.getKey()));
                                            TimeLinePoint vol = points.getValue().get(3, TimeLinePoint.fromKey(points.getKey()));
                                            graphObservable.addPoints(borrow, lend, vol);
                                        }

                                        graph_banner.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                graphObservable.notifyChanged();
                                            }
                                        });
                                    }
                                    return;
                                }
                                //添加历史数据
                                JSONArray jsonArray = realTimeMsg.jsonArray;
                                if (jsonArray.length() == 0) hasLoadedHistory = true;
                                // Each element is wrapped with isEnd set only on the last, so the
                                // subscriber below runs the end-of-batch logic once per history
                                // batch.
                                RealTimeJsonObject[] jsonObjectArray = new RealTimeJsonObject[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RealTimeJsonObject jsonObject = new RealTimeJsonObject();
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    jsonObject.isEnd = (i == jsonArray.length() - 1);
                                    jsonObject.jsonObject = object;
                                    jsonObjectArray[i] = jsonObject;
                                }

                                // The first subscribeOn is immediate, so each element is converted
                                // on the current thread; observeOn then delivers results to the
                                // main thread in order.
                                Observable.from(jsonObjectArray).subscribeOn(Schedulers.immediate()).map(new Func1<RealTimeJsonObject, RealTimeListMsg>() {
                                    @Override
                                    public RealTimeListMsg call(RealTimeJsonObject realTimeJsonObject) {
                                        RealTimeListMsg listMsg = new RealTimeListMsg();
                                        listMsg.isEnd = realTimeJsonObject.isEnd;
                                        JSONObject jsonObject = realTimeJsonObject.jsonObject;
                                        final List<TimeLinePoint> currentList = new ArrayList<>();
                                        switch (realTimeMsg.jsonArrayFrom) {
                                            // Latest price history: borrow and lend are -1000
                                            // placeholders carrying the same value and time, so
                                            // the three-point append keeps the lines aligned.
                                            // Mixed mode sends only latest.
                                            case 1: {
                                                String mkt_data_upd_tm = jsonObject.optString("mkt_data_upd_tm");
                                                String ltst_prc = jsonObject.optString("ltst_prc");
                                                if (TextUtils.isEmpty(ltst_prc)) return listMsg;
                                                TimeLinePoint latest, borrow, lend;
                                                // Same "/" and unit parsing as live prices: "flat"
                                                // gives 0 labelled "flat", "12bps/..." gives 12.0. A
                                                // head without a unit marker produces -9.999999E06
                                                // placeholders with state -1000.
                                                if (productType == 6 || productType == 7) {
                                                    //flat/6bps  0/0bps 0/4%
                                                    String[] unitC = ltst_prc.split("/");
                                                    if (TextUtils.equals(unitC[0], "flat")) {
                                                        latest = new TimeLinePoint(mkt_data_upd_tm, "0", Float.parseFloat("0"), 0, new PointF());
                                                        borrow = new TimeLinePoint(mkt_data_upd_tm, "0", Float.parseFloat("0"), -1000, new PointF());
                                                        lend = new TimeLinePoint(mkt_data_upd_tm, "0", Float.parseFloat("0"), -1000, new PointF());
                                                        latest.setLabel("flat");
                                                    } else {
                                                        String unit = "";
                                                        if (unitC[0].contains("bps"))
                                                            unit = unitC[0].split("bps")[0];
                                                        else if (unitC[0].contains("%"))
                                                            unit = unitC[0].split("%")[0];
                                                        latest = new TimeLinePoint(mkt_data_upd_tm, unit, TextUtils.isEmpty(unit) ? -9.999999E06F : Float.parseFloat(unit), TextUtils.isEmpty(unit) ? -1000 : 0, new PointF());
                                                        borrow = new TimeLinePoint(mkt_data_upd_tm, unit, TextUtils.isEmpty(unit) ? -9.999999E06F : Float.parseFloat(unit), -1000, new PointF());

                                                        lend = new TimeLinePoint(mkt_data_upd_tm, unit, TextUtils.isEmpty(unit) ? -9.999999E06F : Float.parseFloat(unit), -1000, new PointF());
                                                        latest.setLabel(unitC[0]);
                                                    }
                                                } else {
                                                    latest = new TimeLinePoint(mkt_data_upd_tm, ltst_prc, TextUtils.isEmpty(ltst_prc) ? -9.999999E06F : Float.parseFloat(ltst_prc), TextUtils.isEmpty(ltst_prc) ? -1000 : 0, new PointF());
                                                    borrow = new TimeLinePoint(mkt_data_upd_tm, ltst_prc, Float.parseFloat(ltst_prc), -1000, new PointF());
                                                    lend = new TimeLinePoint(mkt_data_upd_tm, ltst_prc, Float.parseFloat(ltst_prc), -1000, new PointF());
                                                }
                                                AppLogger.debug("updateLine", "latest---------------------");
                                                if (isMixedMode) {//混合图
                                                    currentList.add(latest);
                                                } else {
                                                    currentList.add(borrow);
                                                    currentList.add(lend);
                                                    currentList.add(latest);
                                                }
                                                listMsg.points = currentList;
                                                return listMsg;
                                            }
                                            // Bid/ask history: latest is always a placeholder, and
                                            // an empty side becomes 0 with state -1000. Labels are
                                            // institution names, except for types 6 and 7, which
                                            // use the rate plus the unit suffix.
                                            case 2: {
                                                String mkt_data_upd_tm = jsonObject.optString("mkt_data_upd_tm");
                                                String bid_rate = jsonObject.optString("bid_rate");
                                                String ask_rate = jsonObject.optString("ask_rate");
                                                String bid_instn_en_shrt_nm = jsonObject.optString("bid_instn_en_shrt_nm");
                                                String ask_instn_en_shrt_nm = jsonObject.optString("ask_instn_en_shrt_nm");
                                                if (TextUtils.isEmpty(bid_rate) && TextUtils.isEmpty(ask_rate)) return listMsg;
                                                TimeLinePoint latest = new TimeLinePoint(mkt_data_upd_tm, bid_rate, -9.999999E06F, -1000, new PointF());
                                                TimeLinePoint bid = new TimeLinePoint(mkt_data_upd_tm, bid_rate, TextUtils.isEmpty(bid_rate) ? 0.0F : Float.parseFloat(bid_rate), TextUtils.isEmpty(bid_rate) ? -1000 : 0, new PointF());
                                                TimeLinePoint ask = new TimeLinePoint(mkt_data_upd_tm, ask_rate, TextUtils.isEmpty(ask_rate) ? 0.0F : Float.parseFloat(ask_rate), TextUtils.isEmpty(ask_rate) ? -1000 : 0, new PointF());
                                                AppLogger.debug("updateLine", "bid ask---------------------");
                                                if (productType != 7 && productType != 6) {
                                                    bid.setLabel(bid_instn_en_shrt_nm);
                                                    ask.setLabel(ask_instn_en_shrt_nm);
                                                } else {
                                                    String unit = DepthMarketHelper.getUnitSuffix(productType, currency);
                                                    bid.setLabel(bid_rate + unit);
                                                    ask.setLabel(ask_rate + unit);
                                                }
                                                // Type 5 with dataFrom 1 sends only bid and ask,
                                                // each shifted one minute later; type 5 with any
                                                // other dataFrom yields an empty list and appends
                                                // nothing.
                                                if (productType == 5) {
                                                    if (dataFrom == 1) {
                                                        currentList.add(bid);
                                                        bid.setTimestamp(DateUtils.addOffset(bid.getTimestamp(), 60000L));//加一分钟
                                                        currentList.add(ask);
                                                        ask.setTimestamp(DateUtils.addOffset(ask.getTimestamp(), 60000L));
                                                    }
                                                } else {
                                                    currentList.add(bid);
                                                    currentList.add(ask);
                                                    currentList.add(latest);
                                                }
                                                listMsg.points = currentList;
                                                return listMsg;
                                            }
                                            // Borrow-only history: the real value goes into the
                                            // first point, labelled with the borrower name, and
                                            // the other two are placeholders. The order is latest,
                                            // lend, borrow.
                                            case 3: {
                                                String mkt_data_upd_tm_b = jsonObject.optString("mkt_data_upd_tm_b");
                                                String brwr_ofrd_rate = jsonObject.optString("brwr_ofrd_rate");
                                                String brwr_en_shrt_nm = jsonObject.optString("brwr_en_shrt_nm");
                                                if (TextUtils.isEmpty(brwr_ofrd_rate)) return listMsg;
                                                TimeLinePoint borrow = new TimeLinePoint(mkt_data_upd_tm_b, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), -1000, new PointF());
                                                TimeLinePoint latest = new TimeLinePoint(mkt_data_upd_tm_b, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), TextUtils.isEmpty(brwr_ofrd_rate) ? -1000 : 0, new PointF());
                                                TimeLinePoint lend = new TimeLinePoint(mkt_data_upd_tm_b, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), -1000, new PointF());
                                                latest.setLabel(brwr_en_shrt_nm);
                                                AppLogger.debug("updateLine", "bid ask---------------------");
                                                currentList.add(latest);
                                                currentList.add(lend);
                                                currentList.add(borrow);
                                                listMsg.points = currentList;
                                                return listMsg;
                                            }
                                            // Lend-only history: the real value is in the lend
                                            // point, labelled with the lender name, with latest
                                            // and borrow as placeholders, in the order latest,
                                            // lend, borrow.
                                            case 4: {
                                                String mkt_data_upd_tm_s = jsonObject.optString("mkt_data_upd_tm_s");
                                                String lndng_ofrd_rate = jsonObject.optString("lndng_ofrd_rate");
                                                String lndng_en_shrt_nm = jsonObject.optString("lndng_en_shrt_nm");
                                                if (TextUtils.isEmpty(lndng_ofrd_rate)) return listMsg;
                                                TimeLinePoint lend = new TimeLinePoint(mkt_data_upd_tm_s, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), TextUtils.isEmpty(lndng_ofrd_rate) ? -1000 : 0, new PointF());
                                                lend.setLabel(lndng_en_shrt_nm);
                                                TimeLinePoint borrow = new TimeLinePoint(mkt_data_upd_tm_s, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), -1000, new PointF());
                                                TimeLinePoint latest = new TimeLinePoint(mkt_data_upd_tm_s, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), -1000, new PointF());
                                                AppLogger.debug("updateLine", "lastest---------------------");
                                                currentList.add(latest);
                                                currentList.add(lend);
                                                currentList.add(borrow);
                                                listMsg.points = currentList;
                                                return listMsg;
                                            }
                                            case 5:
                                                jsonObject.optString("mkt_data_upd_tm_b");
                                                jsonObject.optString("brwr_ofrd_rate");
                                                jsonObject.optString("brwr_en_shrt_nm");
                                                jsonObject.optString("mkt_data_upd_tm_s");
                                                jsonObject.optString("lndng_ofrd_rate");
                                                jsonObject.optString("lndng_en_shrt_nm");
                                                return listMsg;
                                            // An unknown code maps to null, which the subscriber
                                            // ignores without touching the history flags.
                                            default:
                                                return null;
                                        }
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RealTimeListMsg>() {
                                    // The point count selects the call: one point uses addPoints,
                                    // three use appendPoints, and two (the type 5 bid/ask pair)
                                    // use appendPoints unless both sides are -1000 placeholders.
                                    @Override
                                    public void call(RealTimeListMsg msg) {
                                        if (msg != null) {
                                            List<TimeLinePoint> currentList = msg.points;
                                            if (currentList != null && currentList.size() > 0) { //增量数据
                                                if (msg.points.size() == 1) {
                                                    graphObservable.addPoints(msg.points.get(0));
                                                } else if (msg.points.size() == 3) {
                                                    graphObservable.appendPoints(msg.points.get(0), msg.points.get(1), msg.points.get(2));
                                                } else if (msg.points.size() == 2) {
                                                    ChartPoint borrow = msg.points.get(0);
                                                    ChartPoint lend = msg.points.get(1);
                                                    if (borrow.state() == -1000 && lend.state() == -1000) {
                                                        // This return also skips the end-of-batch handling
                                                        // below, so a batch whose last element is such a
                                                        // pair schedules no redraw.
                                                        return;
                                                    }
                                                    graphObservable.appendPoints(borrow, lend);
                                                }
                                            }
                                            // At the end of a batch, a history type different from
                                            // the previous batch marks history as loaded. Example:
                                            // a code 1 batch followed by a code 2 batch sets the
                                            // flag, but the very first batch never does because
                                            // lastJsonArrayFrom is still 0.
                                            if (msg.isEnd) {
                                                //当前历史数据类型
                                                if (lastJsonArrayFrom != 0) {
                                                    if (realTimeMsg.jsonArrayFrom != lastJsonArrayFrom) {
                                                        hasLoadedHistory = true;
                                                    }
                                                }
                                                AppLogger.log("updateLine realTimeMsg.jsonArrayFrom" + realTimeMsg.jsonArrayFrom);
                                                lastJsonArrayFrom = realTimeMsg.jsonArrayFrom;
                                                // Redraws immediately and once more after 1100 ms if
                                                // history is still not marked loaded; that delayed
                                                // run sets the flag so it happens at most once.
                                                if (timeLineGraph != null) {
                                                    timeLineGraph.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!hasLoadedHistory) {
                                                                hasLoadedHistory = true;
                                                                redrawGraphs();
                                                            }
                                                        }
                                                    }, 1100);
                                                    redrawGraphs();
                                                }
                                            }
                                        }
                                    }
                                });

                            } else if (realTimeMsg.full_push == 0) {
                                //历史数据未加载完时延迟刷新一次
                                if (timeLineGraph != null && !hasLoadedHistory) {
                                    timeLineGraph.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!hasLoadedHistory) {
                                                hasLoadedHistory = true;
                                                redrawGraphs();
                                            }
                                        }
                                    }, 2100);
                                }
                                AppLogger.debug("updateLine", "zzzzzzzzzzzzzzzz");
                                //最新数据
                                Observable.just(realTimeMsg).map(new Func1<RealTimeMsg, RealTimeListMsg>() {
                                    @Override
                                    public RealTimeListMsg call(RealTimeMsg realTimeJsonObject) {
                                        RealTimeListMsg listMsg = new RealTimeListMsg();
                                        listMsg.isEnd = true;
                                        listMsg.emergencyRevoke = realTimeJsonObject.emergencyRevoke;
                                        listMsg.points = realTimeJsonObject.points;
                                        return listMsg;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RealTimeListMsg>() {
                                    @Override
                                    public void call(RealTimeListMsg msg) {
                                        if (msg != null) {
                                            List<TimeLinePoint> currentList = msg.points;
                                            if (currentList != null && currentList.size() > 0) {//修改当前点数据、追加点数据
                                                // Product types 1, 2, 3, 4, 6 and 7 append live
                                                // points. The remaining types use addPoints, except
                                                // the type 5 pair, which appends and is skipped when
                                                // both sides are placeholders.
                                                if (productType == 3 || productType == 6 || productType == 7 || productType == 2 || productType == 1 || productType == 4) {

                                                    // A revoke point is inserted into the line named
                                                    // "Latest". Nothing happens if the controller has no
                                                    // chart data yet or has no such line.
                                                    if (msg.emergencyRevoke) {
                                                        ChartLine latestLine = null;
                                                        if (!graphObservable.isUninitialized()) {
                                                            for (ChartLine line : graphObservable.getChartData().getLines()) {
                                                                if ("Latest".equals(line.name())) {
                                                                    latestLine = line;
                                                                    break;
                                                                }
                                                            }
                                                            if (latestLine != null) {
                                                                //在最新价折线上插入熔断点
                                                                graphObservable.insertPoint(latestLine, msg.points.toArray(new ChartPoint[0]));
                                                            }
                                                        }
                                                    } else if (msg.points.size() == 1) {
                                                        graphObservable.appendPoints(msg.points.get(0));
                                                    } else if (msg.points.size() == 3) {
                                                        graphObservable.appendPoints(msg.points.get(0), msg.points.get(1), msg.points.get(2));
                                                    } else if (msg.points.size() == 2) {
                                                        graphObservable.appendPoints(msg.points.get(0), msg.points.get(1));
                                                    }
                                                } else {
                                                    if (msg.points.size() == 1) {
                                                        graphObservable.addPoints(msg.points.get(0));
                                                    } else if (msg.points.size() == 3) {
                                                        graphObservable.addPoints(msg.points.get(0), msg.points.get(1), msg.points.get(2));
                                                    } else if (msg.points.size() == 2) {
                                                        if (productType == 5) {
                                                            ChartPoint borrow = msg.points.get(0);
                                                            ChartPoint lend = msg.points.get(1);
                                                            if (borrow.state() == -1000 && lend.state() == -1000) {
                                                                // This return also skips the redraw for this
                                                                // message.
                                                                return;
                                                            }
                                                            graphObservable.appendPoints(borrow, lend);
                                                        } else {
                                                            graphObservable.addPoints(msg.points.get(0), msg.points.get(1));
                                                        }
                                                    }
                                                }
                                            }
                                            if (msg.isEnd) {
                                                redrawGraphs();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // A null mapping result (filtered, unknown or empty) ends any pending
                        // history wait, so later live points no longer schedule delayed redraws.
                        hasLoadedHistory = true;
                    }
                }
            });


        }
    }

    /**
     * Notifies the controller on the UI thread. graph_banner is checked again inside the runnable
     * because it runs later and the view may be gone by then.
     */
    private void redrawGraphs() {
        if (graph_banner != null && graphObservable != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (graph_banner != null) {
                        graphObservable.notifyChanged();
                    }
                }
            });
        }
    }
}
