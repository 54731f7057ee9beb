/*
 * Shows a real-time line chart, or a volume chart, for one market product chosen by the fragment
 * arguments, and keeps it fed from EventBus messages. initViews reads the arguments, builds the
 * graph and registers it with a ChartController or GraphDataCache; a posted refreshGraphs then
 * skins the graphs, resets the series and subscribes the fragment. update passes each matching
 * message to handleRealTimeMessage, which parses its JSON into TimeLinePoint lists and hands them
 * to graphManager, whose notifyChanged redraws the registered graph. A graph enters graph_banner
 * only through applyBannerLayout, which needs a height from onPositionChanged, and
 * bindScrollManager, setGraphManager and setVolumeManager reach the graphs only when called before
 * initViews.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.RealTimeLineMixedView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.TimeLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.VisibilityTimeLineGraph;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.BorrowBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ISettingClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.LendBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeJsonObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeListMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the banner height listener through onPositionChanged and as the scroll-manager
 * receiver through bindScrollManager; both only store a value or apply it to the graph this
 * fragment built.
 */
public class RealTimeFragment extends BaseFragment implements OnPositionChangeListener, ScrollManagerCallback {
    @BindView(R.id.graph_banner)
    GraphBannerView graph_banner;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;

    /**
     * Set by bindScrollManager and handed to each built graph once in initViews, so a manager
     * bound after initViews never reaches the graphs.
     */
    ScrollLinearLayoutManager layoutManager;

    private int productType;
    private String currency;
    TimeLineGraphView timeLineGraph;

    /**
     * Optional line-graph settings from the realTime argument, applied to the time-line graph
     * once, when it is built.
     */
    private Setting.RealTime realTimeSetting;
    private ISettingClickListener settingClickListener;

    /**
     * Data source for the time-line graph, created in initTimeLineGraph unless setGraphManager
     * supplied one first, and handed to RealTimeActivity through a static field when the graph is
     * tapped. It stays null when only the volume graph exists, and handleRealTimeMessage then
     * drops every event.
     */
    private ChartController graphManager;
    /**
     * Data source for the volume graph, which is built only for productType 5 with dataFrom 2; in
     * this class only clearGraphs, refreshGraphs and onDestroy use it after creation.
     */
    private GraphDataCache volumeManager;

    RealTimeLineMixedView volumeGraph;

    //图表高度，最小250dp
    private int bannerHeight = 0;
    /**
     * Converted from 250 dp to pixels with the application context when the fragment is
     * constructed; on a screen with density 2 it is 500 px.
     */
    int minBannerHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 250.0F);

    //USD的Mixed或deadline为OPEN时为true，只显示简化的图表
    boolean isSimplified = false;
    //是否使用自定义的manager
    boolean hasCustomManager = false;
    /**
     * Portrait enables the tap handlers that open RealTimeActivity, the setting icon and the
     * EventBus subscription, while landscape only skins and redraws the graphs.
     */
    private boolean isPortrait = true;

    private String deadline;
    private String method;
    /**
     * For productType 5 this picks the time-line graph (1) or the volume graph (2); it stays 0
     * when the argument is absent, and then no graph is built for type 5.
     */
    private int dataFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graph_with_setting;
    }

    /**
     * Each value is read only when its key is present, so missing keys keep the field defaults;
     * productType 0 matches no case and builds no graph. getArguments must return a bundle here.
     */
    @Override
    protected void initViews() {
        // The key must match the sender's spelling exactly, including prodouctType.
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

        if (getArguments().containsKey("realTime")) {
            realTimeSetting = (Setting.RealTime) getArguments().getSerializable("realTime");
        }

        // Types 1 to 7 build the time-line graph, except type 5, which builds it only for dataFrom
        // 1 and the volume graph only for dataFrom 2. Any other type leaves both graph fields
        // null.
        switch (productType) {
            case 1:
                initTimeLineGraph();
                break;
            case 2:
                initTimeLineGraph();
                break;
            case 3:
                // Example: type 3 with currency "USD" and method "Mixed" sets isSimplified, as
                // does any currency with deadline "OPEN"; "USD" with another method and a deadline
                // other than "OPEN" does not. equals is called on currency, so type 3 needs a
                // non-null currency.
                if ((currency.equals("USD") && TextUtils.equals(method, "Mixed"))
                        || TextUtils.equals(deadline, "OPEN")) {
                    isSimplified = true;
                }
                initTimeLineGraph();
                break;
            case 4:
                initTimeLineGraph();
                break;
            case 5:
                if (dataFrom == 1) {
                    initTimeLineGraph();
                } else if (dataFrom == 2) {
                    initVolumeGraph();
                }
                break;
            // Types 6 and 7 also call setBidAskUnit(true); for these types handleRealTimeMessage
            // labels points with the rate followed by DepthMarketHelper.getUnitSuffix, not with an
            // institution name.
            case 6:
            case 7:
                initTimeLineGraph();
                timeLineGraph.setBidAskUnit(true);
                break;
            default:
                break;
        }

        // A zero-delay post runs refreshGraphs only after initViews has returned and the rest of
        // setup below has finished, so the graphs, layout manager and setting icon are all in
        // place before the fragment subscribes to EventBus.
        graph_banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshGraphs();
            }
        }, 0L);

        //如果外部重新设置过grpahband高度，则重绘之
        if (bannerHeight != 0) {
            // Runs only when onPositionChanged stored a height before the views were built;
            // otherwise the graph is added to graph_banner at the first onPositionChanged call.
            applyBannerLayout();
        }

        // Both graph fields are checked because each product type builds at most one of them.
        if (layoutManager != null) {
            if (timeLineGraph != null) {
                timeLineGraph.setManager(layoutManager);
            }
            if (volumeGraph != null) {
                volumeGraph.setManager(layoutManager);
            }
        }

        // Example: a portrait type 5 chart with dataFrom 2 hides the icon, a portrait type 1 chart
        // shows it, and any landscape or simplified chart hides it. The click passes the view and
        // this fragment to the listener, and nothing happens until setSettingClickListener has
        // supplied one.
        if (isPortrait && !isSimplified) {
            if (productType == 5 && this.dataFrom == 2) {
                iv_setting.setVisibility(View.GONE);
            } else {
                iv_setting.setVisibility(View.VISIBLE);
                iv_setting.setOnClickListener(view -> {
                    if (settingClickListener != null) {
                        settingClickListener.onClick(view, this);
                    }
                });
            }
        } else {
            iv_setting.setVisibility(View.GONE);
        }
        SkinUtils.skinBaseActivity(this);

    }

    /**
     * In portrait, resets graphManager to the bid-ask blue series, subscribes and then posts
     * REAL_TIME_INIT_COMPLETE; in landscape it never subscribes and only redraws whatever both
     * managers already hold.
     */
    private void refreshGraphs() {
        if (isPortrait) {
            for (GraphBaseView graph : graph_banner.getGraphs()) {
                SkinUtils.skinGraphView(graph);
            }
            // graphManager is null here when only the volume graph was built, so the reset is
            // skipped; the series set is bid-ask blue even for a simplified chart, unlike
            // clearGraphs.
            if (graphManager != null) {
                graphManager.setChartData(ChartFactory.createBidAskBlueSeries());
                graphManager.notifyChanged();
            }
            // Because update is a sticky subscriber, registering delivers the latest EventMessage
            // at once on this thread, so points from it are added after the series has been reset
            // above.
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.REAL_TIME_INIT_COMPLETE));
        } else {
            for (GraphBaseView graph : graph_banner.getGraphs()) {
                SkinUtils.skinGraphView(graph);
            }
            if (graphManager != null) {
                graphManager.notifyChanged();
            }
            if (volumeManager != null) {
                volumeManager.notifyChanged();
            }
        }
    }

    /**
     * Builds the volume graph and registers it with volumeManager, creating a cache only if none
     * was set before. In landscape it returns before the tap handler is installed, so only
     * portrait charts open RealTimeActivity.
     */
    private void initVolumeGraph() {
        if (volumeManager == null) {
            volumeManager = GraphDataCache.create();
        }
        volumeGraph = new RealTimeLineMixedView(getActivity());
        volumeGraph.setPara(productType, currency, method);
        volumeGraph.setBarName("Volume");
        volumeGraph.setPortrait(isPortrait);
        volumeManager.register(volumeGraph);
        if (!isPortrait)
            return;
        volumeGraph.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转前把数据源交给RealTimeActivity
                RealTimeActivity.graphData = volumeManager;
                RealTimeActivity.launch(getActivity(), getArguments());
            }
        });
    }

    /**
     * Mirrors initVolumeGraph for the time-line graph: the graph is a VisibilityTimeLineGraph that
     * also receives dataFrom and the optional realTime setting, and in portrait a tap puts
     * graphManager in RealTimeActivity.graphParams before launching it with the same argument
     * bundle.
     */
    private void initTimeLineGraph() {
        if (graphManager == null) {
            graphManager = ChartController.create();
        }

        timeLineGraph = new VisibilityTimeLineGraph(getActivity());
        timeLineGraph.setPara(productType, currency, method);
        timeLineGraph.setDataFrom(dataFrom);
        graphManager.register(timeLineGraph);
        timeLineGraph.setPortrait(isPortrait);

        // The setting is applied before the landscape return, so graphs get it in both
        // orientations.
        if (realTimeSetting != null) {
            timeLineGraph.applySetting(realTimeSetting);
        }
        if (!isPortrait)
            return;
        timeLineGraph.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转前把数据源交给RealTimeActivity
                RealTimeActivity.graphParams = graphManager;
                RealTimeActivity.launch(getActivity(), getArguments());
            }
        });
    }

    /**
     * Adds the time-line graph when it exists, otherwise the volume graph, at full width and
     * bannerHeight pixels tall; a bannerHeight of -1 equals MATCH_PARENT. It is called from
     * initViews when a height was already set and from every onPositionChanged, and each call runs
     * addGraph and copy again.
     */
    private void applyBannerLayout() {
        if (timeLineGraph != null) {
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            timeLineGraph.setLayoutParams(lParams);
            graph_banner.addGraph(timeLineGraph);
            graph_banner.copy();
            return;
        }

        if (volumeGraph != null) {
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            volumeGraph.setLayoutParams(lParams);
            graph_banner.addGraph(volumeGraph);
            graph_banner.copy();
        }
    }

    /**
     * Tints the setting icon with depth_black_market_graph_setting_icon when options is not in its
     * default state and with market_graph_setting_icon otherwise. It returns early while the icon
     * view is not bound.
     */
    private void updateSettingIcon() {
        if (iv_setting == null) {
            return;
        }

        if (options != null && !options.isDefaultState()) {
            iv_setting.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting)
                    , ContextCompat.getColor(getContext(), R.color.depth_black_market_graph_setting_icon)));
        } else {
            iv_setting.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting)
                    , ContextCompat.getColor(getContext(), R.color.market_graph_setting_icon)));
        }
    }

    /**
     * Unregisters from EventBus and removes each graph from its manager before the base teardown,
     * so a manager supplied from outside, or handed to RealTimeActivity, no longer holds this
     * fragment's graph.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Each manager unregisters only the graph it was given, and the null checks cover product
        // types that built only one of them.
        if (graphManager != null)
            graphManager.unRegister(timeLineGraph);
        if (volumeManager != null)
            volumeManager.unRegister(volumeGraph);
        super.onDestroy();
    }

    /**
     * Resets the series on the UI thread. Type 5 uses dataFrom to choose between bid-ask blue on
     * graphManager (1) and latest gray on volumeManager (2); other types get latest-only when
     * isSimplified and bid-ask blue otherwise. loadTimeRange runs on the time-line graph before
     * each reset of graphManager, and getActivity must return an attached activity.
     */
    public void clearGraphs() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (productType == 5) {
                    if (dataFrom == 1) {
                        if (timeLineGraph != null)
                            timeLineGraph.loadTimeRange();
                        graphManager.setChartData(ChartFactory.createBidAskBlueSeries());
                        graphManager.notifyChanged();
                    } else if (dataFrom == 2) {
                        volumeManager.setData(ChartFactory.createLatestGraySeries());
                        volumeManager.notifyChanged();
                    }
                } else {
                    if (isSimplified) {
                        if (timeLineGraph != null)
                            timeLineGraph.loadTimeRange();
                        graphManager.setChartData(ChartFactory.createLatestOnlySeries());
                        graphManager.notifyChanged();
                    } else {
                        if (timeLineGraph != null)
                            timeLineGraph.loadTimeRange();
                        graphManager.setChartData(ChartFactory.createBidAskBlueSeries());
                        graphManager.notifyChanged();
                    }
                }
            }
        });
    }

    public ChartController getGraphManager() {
        return graphManager;
    }

    /**
     * A null argument is ignored. A non-null one also sets hasCustomManager, after which update
     * ignores EventBus messages and the data comes only from whoever owns the manager; it must be
     * called before initViews for the graph to be registered with it.
     */
    public void setGraphManager(ChartController graphManager) {
        if (graphManager != null) {
            hasCustomManager = true;
            this.graphManager = graphManager;
        }
    }

    /**
     * Works like setGraphManager but for the volume cache, and it sets the same hasCustomManager
     * flag, so it also stops EventBus handling for the time-line path.
     */
    public void setVolumeManager(GraphDataCache manager) {
        if (manager != null) {
            hasCustomManager = true;
            this.volumeManager = manager;
        }
    }

    public void setSettingClickListener(ISettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    /**
     * Re-tints the setting icon each time the theme is applied, after the base class has applied
     * its own styling.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        updateSettingIcon();
    }

    /**
     * Only stores the manager; initViews applies it, so binding it later changes no existing
     * graph.
     */
    @Override
    public void bindScrollManager(ScrollLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Example with minBannerHeight at 500 px: position 320 becomes 500, position 800 stays 800, 0
     * becomes 500, and -1 stays -1, which the layout params read as MATCH_PARENT.
     */
    @Override
    public void onPositionChanged(int position) {
        bannerHeight = position;
        //高度不小于最小高度，-1除外
        if (bannerHeight < minBannerHeight && bannerHeight != -1) {
            bannerHeight = minBannerHeight;
        }
        applyBannerLayout();
    }

    /**
     * Holds the jsonArrayFrom value, 1 to 4, of the last full push whose final row has been
     * handled.
     */
    private int lastDataType;

    /**
     * With sticky delivery the last posted EventMessage reaches this method as soon as the
     * fragment registers. POSTING runs it on the poster's thread, so the parsing in
     * handleRealTimeMessage runs there too, up to the hops to the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void update(EventMessage msg) {
        switch (msg.getType()) {
            case 329748:
            case 327700:
                // With a custom manager this fragment leaves all data to whoever supplied the
                // manager and ignores the event.
                if (!hasCustomManager) {
                    Logger.debug("updateLine", "recive msg---------------------");
                    handleRealTimeMessage(msg);
                }
                break;
        }
    }

    /**
     * Parsing runs synchronously in a map step on Schedulers.immediate and yields a RealTimeMsg or
     * null, and the subscriber then dispatches on clear and full_push. Data that is not a Map is
     * dropped before any parsing.
     */
    private void handleRealTimeMessage(EventMessage event) {
        Object eData = event.getData();
        if (!(eData instanceof Map)) {
            return;
        }
        Map eMap = (Map) eData;
        String channel = (String) eMap.get("channel");
        Observable.just(event.getData()).
                map(new Func1<Object, RealTimeMsg>() {
                    @Override
                    public RealTimeMsg call(Object event) {
                        // Drops events for a different market, currency, deadline or method.
                        // TextUtils.equals treats two nulls as equal, so a fragment with deadline
                        // "OPEN" rejects an event without a deadline, and one without a deadline
                        // accepts only such events.
                        if (!(event instanceof Map) || graphManager == null) {
                            return null;
                        }
                        Map eMap = (Map) event;
                        int marketID = (int) eMap.get("marketType");
                        String ccy = (String) eMap.get("ccy");
                        String deadline = (String) eMap.get("deadline");
                        String method = (String) eMap.get("mMethod");
                        if ((marketID != productType
                                || !TextUtils.equals(currency, ccy)
                                || !TextUtils.equals(RealTimeFragment.this.deadline, deadline)
                                || !TextUtils.equals(RealTimeFragment.this.method, method))) {
                            return null;
                        }

                        // optInt reads a missing clear or full_push as 0, so a message carrying
                        // neither flag is handled as an incremental update. clear 1 returns at
                        // once with no data, and any other clear value returns null.
                        RealTimeMsg rtm = null;
                        JSONObject jObj = new JSONObject(eMap);
                        int clear = jObj.optInt("clear");
                        int full_push = jObj.optInt("full_push");
                        rtm = new RealTimeMsg();
                        rtm.clear = clear;
                        rtm.full_push = full_push;
                        // A clear-0 message must carry a data object, or it is dropped.
                        if (clear == 0) {

                            JSONObject jsonData = jObj.optJSONObject("data");
                            if (jsonData == null) {
                                return null;
                            }

                            // Any full_push other than 1 means a single incremental row carrying
                            // both sides at once; each side below prefers the borrow or lend
                            // offered rate and falls back to the bid or ask rate.
                            if (full_push != 1) {//sub
                                //单条增量数据，拆成买卖两侧的点
                                String brwr_ofrd_rate = JsonUtils.getStringOrNull(jsonData, "brwr_ofrd_rate");
                                String updateTimeB = JsonUtils.getStringOrNull(jsonData, "mkt_data_upd_tm_b");
                                String brwr_en_shrt_nm = JsonUtils.getStringOrNull(jsonData, "brwr_en_shrt_nm");
                                String lndng_ofrd_rate = JsonUtils.getStringOrNull(jsonData, "lndng_ofrd_rate");
                                String lndng_en_shrt_nm = JsonUtils.getStringOrNull(jsonData, "lndng_en_shrt_nm");
                                String updateTimeS = JsonUtils.getStringOrNull(jsonData, "mkt_data_upd_tm_s");
                                String updateTime = JsonUtils.getStringOrNull(jsonData, "mkt_data_upd_tm");
                                String bid_rate = JsonUtils.getStringOrNull(jsonData, "bid_rate");
                                String bid_instn_en_shrt_nm = JsonUtils.getStringOrNull(jsonData, "bid_instn_en_shrt_nm");
                                String ask_rate = JsonUtils.getStringOrNull(jsonData, "ask_rate");
                                String ask_instn_en_shrt_nm = JsonUtils.getStringOrNull(jsonData, "ask_instn_en_shrt_nm");
                                // The literal text "null" counts as an absent rate.
                                if ("null".equals(bid_rate)) {
                                    bid_rate = "";
                                }
                                if ("null".equals(ask_rate)) {
                                    ask_rate = "";
                                }
                                // When all four rates are empty the message goes on with no points
                                // set, so the subscriber only redraws.
                                if (TextUtils.isEmpty(brwr_ofrd_rate) && TextUtils.isEmpty(bid_rate)
                                        && TextUtils.isEmpty(lndng_ofrd_rate) && TextUtils.isEmpty(ask_rate)) {
                                    return rtm;
                                }

                                //没有值时用状态为-1000的空点占位
                                TimeLinePoint bidPoint;
                                // Placeholder time example: with updateTime empty and updateTimeS
                                // "1000" the time is "1000", and with both empty it is
                                // updateTimeB. The placeholder holds value "0" and state -1000.
                                if (TextUtils.isEmpty(brwr_ofrd_rate) && TextUtils.isEmpty(bid_rate)) {
                                    bidPoint = new TimeLinePoint(TextUtils.isEmpty(updateTime)
                                            ? TextUtils.isEmpty(updateTimeS) ? updateTimeB : updateTimeS : updateTime,
                                            "0", 0.0F, -1000, new PointF());
                                } else if (!TextUtils.isEmpty(brwr_ofrd_rate)) {
                                    // A borrow-rate side takes its time from mkt_data_upd_tm_b and
                                    // its label from the borrower name; the ask side mirrors this
                                    // with mkt_data_upd_tm_s and the lender name, while bid and
                                    // ask rates use mkt_data_upd_tm.
                                    bidPoint = new TimeLinePoint(updateTimeB, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), 0, new PointF());
                                    bidPoint.setLabel(brwr_en_shrt_nm);
                                } else if (productType != 6 && productType != 7) {
                                    bidPoint = new TimeLinePoint(updateTime, bid_rate, Float.parseFloat(bid_rate), 0, new PointF());
                                    bidPoint.setLabel(bid_instn_en_shrt_nm);
                                } else {
                                    String unit = DepthMarketHelper.getUnitSuffix(marketID, currency);
                                    bidPoint = new TimeLinePoint(updateTime, bid_rate, Float.parseFloat(bid_rate), 0, new PointF());
                                    bidPoint.setLabel(bid_rate + unit);
                                }

                                TimeLinePoint askPoint;
                                if (TextUtils.isEmpty(lndng_ofrd_rate) && TextUtils.isEmpty(ask_rate)) {
                                    askPoint = new TimeLinePoint(TextUtils.isEmpty(updateTime)
                                            ? TextUtils.isEmpty(updateTimeS) ? updateTimeB : updateTimeS : updateTime,
                                            "0", 0.0F, -1000, new PointF());
                                } else if (!TextUtils.isEmpty(lndng_ofrd_rate)) {
                                    askPoint = new TimeLinePoint(updateTimeS, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), 0, new PointF());
                                    askPoint.setLabel(lndng_en_shrt_nm);
                                } else if (productType != 6 && productType != 7) {
                                    askPoint = new TimeLinePoint(updateTime, ask_rate, Float.parseFloat(ask_rate), 0, new PointF());
                                    askPoint.setLabel(ask_instn_en_shrt_nm);
                                } else {
                                    String unit = DepthMarketHelper.getUnitSuffix(marketID, currency);
                                    askPoint = new TimeLinePoint(updateTime, ask_rate, Float.parseFloat(ask_rate), 0, new PointF());
                                    askPoint.setLabel(ask_rate + unit);
                                }

                                // Type 5 keeps both points only for dataFrom 1, each time aligned
                                // with a 60000 ms (one minute) step, and the list holds those same
                                // objects, so the graph gets the aligned times. Type 5 with
                                // another dataFrom, and simplified charts of other types, send an
                                // empty list.
                                List<TimeLinePoint> points = new ArrayList<>();
                                if (productType == 5) {
                                    if (dataFrom == 1) {
                                        points.add(bidPoint);
                                        bidPoint.setTime(DateUtils.alignTime(bidPoint.getTime(), 60000L));
                                        points.add(askPoint);
                                        askPoint.setTime(DateUtils.alignTime(askPoint.getTime(), 60000L));
                                    }
                                } else if (!isSimplified) {
                                    points.add(bidPoint);
                                    points.add(askPoint);
                                }
                                rtm.points = points;
                                return rtm;
                            }

                            //push
                            //全量最新成交价
                            JSONArray jlatestArray = jsonData.optJSONArray("ltst_prc_hstry");
                            // Full pushes are checked in a fixed order: latest-price history (from
                            // 1) first, then rate_hstry as bid-ask rows (from 2), then paired
                            // borrow and lend histories (from 5), then borrow only (3), then lend
                            // only (4). A missing or empty array falls through to the next check.
                            if (jlatestArray != null && jlatestArray.length() > 0) {
                                rtm.jsonArray = jlatestArray;
                                rtm.jsonArrayFrom = 1;
                                return rtm;
                            }

                            JSONArray jRateArray = jsonData.optJSONArray("rate_hstry");
                            if (jRateArray != null && jRateArray.length() > 0) {
                                // A simplified chart drops the whole push when rate_hstry has
                                // rows, even if borrow or lend histories are present too.
                                if (isSimplified) {
                                    return null;
                                }
                                // Type 3 skips the bid-ask reading of rate_hstry and falls through
                                // to the borrow and lend checks; without those arrays, each
                                // rate_hstry row is split into both sides further down.
                                if (productType != 3) {
                                    rtm.jsonArray = jRateArray;
                                    rtm.jsonArrayFrom = 2;
                                    return rtm;
                                }
                            }

                            //最新存贷款的bid-ask点
                            JSONArray jbrwrArray = jsonData.optJSONArray("brwr_ofrd_rate_hstry");
                            JSONArray jlndArray = jsonData.optJSONArray("lndng_ofrd_rate_hstry");
                            // Both histories must be non-empty. ChartFactory.mergePoints combines
                            // the two lists into entries that the subscriber reads back as
                            // brwrPoint, lndPoint and midPoint under keys 1, 2 and 3.
                            if (jbrwrArray != null && jbrwrArray.length() > 0
                                    && jlndArray != null && jlndArray.length() > 0) {
                                List<BorrowBean> brwrList = new ArrayList<>();
                                List<LendBean> lndList = new ArrayList<>();
                                for (int i = 0; i < jbrwrArray.length(); i++) {
                                    JSONObject jItem = jbrwrArray.optJSONObject(i);
                                    String brwr_ofrd_rate = JsonUtils.getStringOrNull(jItem, "brwr_ofrd_rate");
                                    String updateTimeB = JsonUtils.getStringOrNull(jItem, "mkt_data_upd_tm_b");
                                    String brwr_en_shrt_nm = JsonUtils.getStringOrNull(jItem, "brwr_en_shrt_nm");
                                    BorrowBean item = new BorrowBean();
                                    item.setMkt_data_upd_tm_b(updateTimeB);
                                    item.setBrwr_ofrd_rate(brwr_ofrd_rate);
                                    item.setBrwr_en_shrt_nm(brwr_en_shrt_nm);
                                    brwrList.add(item);
                                }

                                for (int i = 0; i < jlndArray.length(); i++) {
                                    JSONObject jItem = jlndArray.optJSONObject(i);
                                    String lndng_ofrd_rate = JsonUtils.getStringOrNull(jItem, "lndng_ofrd_rate");
                                    String lndng_en_shrt_nm = JsonUtils.getStringOrNull(jItem, "lndng_en_shrt_nm");
                                    String updateTimeS = JsonUtils.getStringOrNull(jItem, "mkt_data_upd_tm_s");
                                    LendBean item = new LendBean();
                                    item.setMkt_data_upd_tm_s(updateTimeS);
                                    item.setLndng_ofrd_rate(lndng_ofrd_rate);
                                    item.setLndng_en_shrt_nm(lndng_en_shrt_nm);
                                    lndList.add(item);
                                }
                                rtm.mergedList = ChartFactory.mergePoints(brwrList, lndList);
                                rtm.jsonArrayFrom = 5;
                                return rtm;
                            }

                            //rate_hstry中每条同时带有借贷两侧的数据
                            if (jRateArray != null && jRateArray.length() > 0) {
                                // Reached only by a non-simplified type 3 chart, since other types
                                // already returned with from 2. Each row becomes one borrow bean
                                // and one lend bean that share mkt_data_upd_tm as their time.
                                List<BorrowBean> brwrList = new ArrayList<>();
                                List<LendBean> lndList = new ArrayList<>();
                                for (int i = 0; i < jRateArray.length(); i++) {
                                    JSONObject jItem = jRateArray.optJSONObject(i);
                                    String brwr_ofrd_rate = JsonUtils.getStringOrNull(jItem, "brwr_ofrd_rate");
                                    String updateTime = JsonUtils.getStringOrNull(jItem, "mkt_data_upd_tm");
                                    String brwr_en_shrt_nm = JsonUtils.getStringOrNull(jItem, "brwr_en_shrt_nm");

                                    String lndng_ofrd_rate = JsonUtils.getStringOrNull(jItem, "lndng_ofrd_rate");
                                    String lndng_en_shrt_nm = JsonUtils.getStringOrNull(jItem, "lndng_en_shrt_nm");

                                    BorrowBean item = new BorrowBean();
                                    item.setMkt_data_upd_tm_b(updateTime);
                                    item.setBrwr_ofrd_rate(brwr_ofrd_rate);
                                    item.setBrwr_en_shrt_nm(brwr_en_shrt_nm);
                                    brwrList.add(item);

                                    LendBean item2 = new LendBean();
                                    item2.setMkt_data_upd_tm_s(updateTime);
                                    item2.setLndng_ofrd_rate(lndng_ofrd_rate);
                                    item2.setLndng_en_shrt_nm(lndng_en_shrt_nm);
                                    lndList.add(item2);
                                }
                                rtm.mergedList = ChartFactory.mergePoints(brwrList, lndList);
                                rtm.jsonArrayFrom = 5;
                                return rtm;
                            }

                            // With only one side's history, the raw array is passed on and the
                            // subscriber parses it row by row.
                            if (jbrwrArray != null && jbrwrArray.length() > 0) {
                                rtm.jsonArray = jbrwrArray;
                                rtm.jsonArrayFrom = 3;
                                return rtm;
                            }
                            if (jlndArray != null && jlndArray.length() > 0) {
                                rtm.jsonArray = jlndArray;
                                rtm.jsonArrayFrom = 4;
                                return rtm;
                            }
                            // A push with none of the checked arrays is dropped.
                            return null;
                        } else if (clear == 1) {
                            return rtm;
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate())
                .subscribe(new Action1<RealTimeMsg>() {
                    @Override
                    public void call(final RealTimeMsg realTimeMsg) {
                        if (realTimeMsg == null) {
                            return;
                        }
                        if (realTimeMsg.clear == 1) {//clear
                            clearGraphs();
                        } else if (realTimeMsg.clear == 0) {
                            if (realTimeMsg.full_push == 1) {//push
                                // Merged pushes need no per-row parsing. Each entry's SparseArray
                                // lookup falls back to TimeLinePoint.fromKey(key) when a key is
                                // absent, so every row still passes three points; after all rows
                                // are added, one notifyChanged is posted to graph_banner.
                                if (realTimeMsg.jsonArrayFrom == 5) {
                                    List<Map.Entry<String, SparseArray<Object>>> mergePoints = new ArrayList();
                                    List mergedList = realTimeMsg.mergedList;
                                    if (mergedList != null) {
                                        for (Map.Entry<String, SparseArray> point : (List<Map.Entry<String, SparseArray>>) mergedList) {
                                            TimeLinePoint brwrPoint = (TimeLinePoint) point.getValue().get(1, TimeLinePoint.fromKey(point.getKey()));
                                            TimeLinePoint lndPoint = (TimeLinePoint) point.getValue().get(2, TimeLinePoint.fromKey(point.getKey()));
                                            TimeLinePoint midPoint = (TimeLinePoint) point.getValue().get(3, TimeLinePoint.fromKey(point.getKey()));
                                            graphManager.addPoints(brwrPoint, lndPoint, midPoint);
                                        }
                                        graph_banner.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                graphManager.notifyChanged();
                                            }
                                        });
                                    }
                                } else {
                                    // Other pushes are wrapped row by row so that only the last
                                    // row carries isEnd, and that flag triggers the single redraw
                                    // after the whole history is added. Example: three rows carry
                                    // isEnd false, false, true.
                                    Observable<RealTimeJsonObject> observable = null;
                                    JSONArray jsonArray = realTimeMsg.jsonArray;
                                    RealTimeJsonObject[] realTimeJsonObjects = new RealTimeJsonObject[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        RealTimeJsonObject rjson = new RealTimeJsonObject();
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        rjson.isEnd = i == jsonArray.length() - 1;
                                        rjson.jsonObject = jsonObject;
                                        realTimeJsonObjects[i] = rjson;
                                    }
                                    observable = Observable.from(realTimeJsonObjects);

                                    // Rows are converted on the current thread and delivered in
                                    // order on the main thread. A row with no usable rate gives a
                                    // message without points, which still counts for isEnd.
                                    observable.subscribeOn(Schedulers.immediate()).map(new Func1<RealTimeJsonObject, RealTimeListMsg>() {
                                        @Override
                                        public RealTimeListMsg call(RealTimeJsonObject realTimeJsonObject) {
                                            RealTimeListMsg rlt = new RealTimeListMsg();
                                            rlt.isEnd = realTimeJsonObject.isEnd;
                                            JSONObject jsonObject = realTimeJsonObject.jsonObject;
                                            List<TimeLinePoint> retList = new ArrayList<TimeLinePoint>();
                                            switch (realTimeMsg.jsonArrayFrom) {
                                                case 1://latest
                                                    String mkt_data_upd_tm = jsonObject.optString("mkt_data_upd_tm");
                                                    String ltst_prc = jsonObject.optString("ltst_prc");
                                                    if (TextUtils.isEmpty(ltst_prc)) {
                                                        return rlt;
                                                    }
                                                    if (mkt_data_upd_tm == null) {
                                                        mkt_data_upd_tm = "0";
                                                    }

                                                    // A latest price becomes two points with the same
                                                    // time and value, one with state 0 and one with
                                                    // state -1000, so the subscriber's two-point branch
                                                    // appends them as a pair.
                                                    TimeLinePoint point = new TimeLinePoint(mkt_data_upd_tm, ltst_prc, Float.parseFloat(ltst_prc), 0, new PointF());
                                                    TimeLinePoint point2 = new TimeLinePoint(mkt_data_upd_tm, ltst_prc, Float.parseFloat(ltst_prc), -1000, new PointF());
                                                    retList.add(point);
                                                    retList.add(point2);
                                                    rlt.points = retList;
                                                    break;
                                                case 2: //bid-ask
                                                {
                                                    String updateTime = jsonObject.optString("mkt_data_upd_tm");
                                                    String bid_rate = jsonObject.optString("bid_rate");
                                                    String ask_rate = jsonObject.optString("ask_rate");
                                                    String bid_instn_en_shrt_nm = jsonObject.optString("bid_instn_en_shrt_nm");
                                                    String ask_instn_en_shrt_nm = jsonObject.optString("ask_instn_en_shrt_nm");
                                                    if ("null".equals(bid_rate)) {
                                                        bid_rate = "";
                                                    }
                                                    if ("null".equals(ask_rate)) {
                                                        ask_rate = "";
                                                    }
                                                    // A row with neither rate gives no points.
                                                    if (TextUtils.isEmpty(bid_rate) && TextUtils.isEmpty(ask_rate)) {
                                                        return rlt;
                                                    }
                                                    if (updateTime == null) {
                                                        updateTime = "0";
                                                    }
                                                    // A missing side becomes value 0 with state -1000.
                                                    // Example: bid "2.1" with an empty ask gives a bid
                                                    // point 2.1 with state 0 and an ask point 0 with
                                                    // state -1000; rows with both sides empty were
                                                    // rejected above.
                                                    TimeLinePoint bidPoint = new TimeLinePoint(updateTime, bid_rate,
                                                            TextUtils.isEmpty(bid_rate) ? 0.0F : Float.parseFloat(bid_rate),
                                                            TextUtils.isEmpty(bid_rate) ? -1000 : 0, new PointF());
                                                    TimeLinePoint askPoint = new TimeLinePoint(updateTime, ask_rate,
                                                            TextUtils.isEmpty(ask_rate) ? 0.0F : Float.parseFloat(ask_rate),
                                                            TextUtils.isEmpty(ask_rate) ? -1000 : 0, new PointF());
                                                    Logger.debug("updateLine", "bid ask---------------------");
                                                    // Types 6 and 7 label with the rate plus the unit
                                                    // suffix. productType is used here where the
                                                    // incremental path uses the event's marketID, and
                                                    // the filter above has made the two equal.
                                                    if (productType != 7 && productType != 6) {
                                                        bidPoint.setLabel(bid_instn_en_shrt_nm);
                                                        askPoint.setLabel(ask_instn_en_shrt_nm);
                                                    } else {
                                                        String unit = DepthMarketHelper.getUnitSuffix(productType, currency);
                                                        bidPoint.setLabel(bid_rate + unit);
                                                        askPoint.setLabel(ask_rate + unit);
                                                    }
                                                    // Same type 5 rule as the incremental path: only
                                                    // dataFrom 1 keeps the pair, each point aligned with
                                                    // a 60000 ms step.
                                                    if (productType == 5) {
                                                        if (dataFrom == 1) {
                                                            retList.add(bidPoint);
                                                            bidPoint.setTime(DateUtils.alignTime(bidPoint.getTime(), 60000L));
                                                            retList.add(askPoint);
                                                            askPoint.setTime(DateUtils.alignTime(askPoint.getTime(), 60000L));
                                                        }
                                                    } else {
                                                        retList.add(bidPoint);
                                                        retList.add(askPoint);
                                                    }
                                                    rlt.points = retList;
                                                }
                                                break;
                                                case 3:
                                                {
                                                    String brwr_ofrd_rate = jsonObject.optString("brwr_ofrd_rate");
                                                    String updateTimeB = jsonObject.optString("mkt_data_upd_tm_b");
                                                    String brwr_en_shrt_nm = jsonObject.optString("brwr_en_shrt_nm");
                                                    // A row without a borrow rate gives no points but
                                                    // still reports isEnd.
                                                    if (TextUtils.isEmpty(brwr_ofrd_rate)) {
                                                        return rlt;
                                                    }
                                                    if (updateTimeB == null) {
                                                        updateTimeB = "0";
                                                    }

                                                    // A borrow-only row yields the labelled point first
                                                    // and an unlabelled state -1000 copy second.
                                                    TimeLinePoint brwrPoint = new TimeLinePoint(updateTimeB, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), TextUtils.isEmpty(brwr_ofrd_rate) ? -1000 : 0, new PointF());
                                                    TimeLinePoint brwrPoint2 = new TimeLinePoint(updateTimeB, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), -1000, new PointF());
                                                    brwrPoint.setLabel(brwr_en_shrt_nm);
                                                    Logger.debug("updateLine", "bid ask---------------------");
                                                    retList.add(brwrPoint);
                                                    retList.add(brwrPoint2);
                                                    rlt.points = retList;
                                                }
                                                break;
                                                case 4:
                                                {
                                                    String lndng_ofrd_rate = jsonObject.optString("lndng_ofrd_rate");
                                                    String lndng_en_shrt_nm = jsonObject.optString("lndng_en_shrt_nm");
                                                    String updateTimeS = jsonObject.optString("mkt_data_upd_tm_s");
                                                    if (updateTimeS == null) {
                                                        updateTimeS = "0";
                                                    }
                                                    if (TextUtils.isEmpty(lndng_ofrd_rate)) {
                                                        return rlt;
                                                    }
                                                    // A lend-only row yields the state -1000 copy first
                                                    // and the labelled point second, the reverse of the
                                                    // borrow order, and appendPoints receives them in
                                                    // list order.
                                                    TimeLinePoint lndPoint2 = new TimeLinePoint(updateTimeS, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), -1000, new PointF());
                                                    TimeLinePoint lndPoint = new TimeLinePoint(updateTimeS, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), TextUtils.isEmpty(lndng_ofrd_rate) ? -1000 : 0, new PointF());
                                                    lndPoint.setLabel(lndng_en_shrt_nm);
                                                    Logger.debug("updateLine", "lastest---------------------");
                                                    retList.add(lndPoint2);
                                                    retList.add(lndPoint);
                                                    rlt.points = retList;
                                                }
                                                break;
                                                case 5: // 合并
                                                {
                                                    String brwr_ofrd_rate = jsonObject.optString("brwr_ofrd_rate");
                                                    String updateTimeB = jsonObject.optString("mkt_data_upd_tm_b");
                                                    String brwr_en_shrt_nm = jsonObject.optString("brwr_en_shrt_nm");

                                                    String lndng_ofrd_rate = jsonObject.optString("lndng_ofrd_rate");
                                                    String lndng_en_shrt_nm = jsonObject.optString("lndng_en_shrt_nm");
                                                    String updateTimeS = jsonObject.optString("mkt_data_upd_tm_s");
                                                }
                                                break;
                                                default:
                                                    return null;
                                            }
                                            return rlt;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RealTimeListMsg>() {
                                        @Override
                                        public void call(RealTimeListMsg regionMsgRst) {
                                            if (regionMsgRst != null) {
                                                if (regionMsgRst.points != null && regionMsgRst.points.size() > 0) {
                                                    // The point count picks the call: 1 goes to
                                                    // addPoints, 3 to appendPoints, and 2 to
                                                    // appendPoints unless both are state -1000
                                                    // placeholders. A skipped pair returns before the
                                                    // isEnd check, so a skipped final row brings no
                                                    // redraw.
                                                    if (regionMsgRst.points.size() == 1) {
                                                        graphManager.addPoints(regionMsgRst.points.get(0));
                                                    } else if (regionMsgRst.points.size() == 3) {
                                                        graphManager.appendPoints(regionMsgRst.points.get(0), regionMsgRst.points.get(1), regionMsgRst.points.get(2));
                                                    } else if (regionMsgRst.points.size() == 2) {
                                                        ChartPoint lPoint = regionMsgRst.points.get(0);
                                                        ChartPoint rPoint = regionMsgRst.points.get(1);
                                                        if (lPoint.state() == -1000 && rPoint.state() == -1000) {
                                                            return;
                                                        }
                                                        graphManager.appendPoints(lPoint, rPoint);

                                                    }
                                                }
                                                // The redraw happens once, on the final row, and
                                                // redrawGraphs is not called when there is no
                                                // time-line graph.
                                                if (regionMsgRst.isEnd) {
                                                    Logger.log("updateLine realTimeMsg.jsonArrayFrom" + realTimeMsg.jsonArrayFrom);
                                                    lastDataType = realTimeMsg.jsonArrayFrom;
                                                    if (timeLineGraph != null) {
                                                        redrawGraphs();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            } else if (realTimeMsg.full_push == 0) {//sub

                                // The incremental path redraws once before the new points are
                                // queued and again after they are added; only this first call is
                                // guarded by the timeLineGraph check.
                                if (timeLineGraph != null) {
                                    redrawGraphs();
                                }

                                Logger.debug("updateLine", "zzzzzzzzzzzzzzzz");
                                // Wraps the parsed points with isEnd true and moves to the main
                                // thread, so graph changes happen on the UI thread even when the
                                // event was posted from another thread.
                                Observable.just(realTimeMsg).map(new Func1<RealTimeMsg, RealTimeListMsg>() {
                                    @Override
                                    public RealTimeListMsg call(RealTimeMsg realTimeMsg) {
                                        RealTimeListMsg rlt = new RealTimeListMsg();
                                        rlt.isEnd = true;
                                        rlt.points = realTimeMsg.points;
                                        return rlt;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RealTimeListMsg>() {
                                    @Override
                                    public void call(RealTimeListMsg regionMsgRst) {
                                        if (regionMsgRst != null) {
                                            if (regionMsgRst.points != null && regionMsgRst.points.size() > 0) {
                                                // Types 1, 2, 3, 4, 6 and 7 always use appendPoints
                                                // by point count, so a type 2 bid with a placeholder
                                                // ask calls appendPoints(bid, ask). The other branch
                                                // serves the remaining types and uses addPoints for
                                                // one or three points.
                                                if (productType != 3
                                                        && productType != 6
                                                        && productType != 7
                                                        && productType != 2
                                                        && productType != 1
                                                        && productType != 4) {
                                                    if (regionMsgRst.points.size() == 1) {
                                                        graphManager.addPoints(regionMsgRst.points.get(0));
                                                    } else if (regionMsgRst.points.size() == 3) {
                                                        graphManager.addPoints(regionMsgRst.points.get(0), regionMsgRst.points.get(1), regionMsgRst.points.get(2));
                                                    } else if (regionMsgRst.points.size() == 2) {
                                                        // A type 5 pair uses appendPoints, as in the
                                                        // full-push path, and is dropped when both sides are
                                                        // state -1000 placeholders; the method then returns
                                                        // before the closing redraw.
                                                        if (productType == 5) {
                                                            ChartPoint lPoint = regionMsgRst.points.get(0);
                                                            ChartPoint rPoint = regionMsgRst.points.get(1);
                                                            if (lPoint.state() == -1000 && rPoint.state() == -1000) {
                                                                return;
                                                            }
                                                            graphManager.appendPoints(lPoint, rPoint);
                                                        } else {
                                                            graphManager.addPoints(regionMsgRst.points.get(0), regionMsgRst.points.get(1));
                                                        }
                                                    }
                                                } else if (regionMsgRst.points.size() == 1) {
                                                    graphManager.appendPoints(regionMsgRst.points.get(0));
                                                } else if (regionMsgRst.points.size() == 3) {
                                                    graphManager.appendPoints(regionMsgRst.points.get(0), regionMsgRst.points.get(1), regionMsgRst.points.get(2));
                                                } else if (regionMsgRst.points.size() == 2) {
                                                    graphManager.appendPoints(regionMsgRst.points.get(0), regionMsgRst.points.get(1));
                                                }
                                            }

                                            // isEnd is always true on this path, so each
                                            // incremental message ends with a redraw unless a
                                            // placeholder pair returned above.
                                            if (regionMsgRst.isEnd) {
                                                redrawGraphs();
                                            }

                                        }
                                    }
                                });


                            }
                        }
                    }
                });
    }

    /**
     * Posts notifyChanged to the UI thread only while graph_banner is bound and graphManager
     * exists, and needs an attached activity for runOnUiThread.
     */
    private void redrawGraphs() {
        if (graph_banner != null) {
            if (graphManager != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because it may run after the check
                        // outside.
                        if (graph_banner != null) {
                            graphManager.notifyChanged();
                        }
                    }
                });
        }
    }

}
