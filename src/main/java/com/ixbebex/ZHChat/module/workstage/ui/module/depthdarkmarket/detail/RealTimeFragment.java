/*
 * Shows a real-time market chart for one product type, currency, deadline and method read from the
 * fragment arguments. The chart is either a time-line graph fed through a ChartController or a
 * mixed line view fed through a GraphDataCache. initViews builds the graph and posts
 * refreshAllGraphs, which resets the series and, in portrait, registers on EventBus. update routes
 * three EventMessage types to handlers that match each message against this fragment's keys and
 * turn it into chart points. The flags dataSettled, lastJsonArrayFrom and controllerAttached link
 * these passes, and a gear-market panel is loaded separately through ApiClient.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.blur.RealtimeBlurView;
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
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.model.depthmarket.DepthGearMarketSetting;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageParser;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.DepthGearMarketLayout;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeMixMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.RealTimeMsg;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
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
 * Receives the graph height through onPositionChanged and a ScrollLinearLayoutManager through
 * bindScrollManager. The manager is handed to the graphs only inside initViews, so it must be
 * bound before the views are initialised to reach them.
 */
public class RealTimeFragment extends BaseFragment implements OnPositionChangeListener, ScrollManagerCallback {
    @BindView(R.id.graph_banner)
    GraphBannerView graph_banner;
    /**
     * Built only by initTimeLineGraph. It stays null for productType 5 with dataFrom 2 and for a
     * productType that matches no case in initViews, so most uses check for null first.
     */
    TimeLineGraphView timeLineGraph;

    /**
     * Read from the "prodouctType" argument and left at 0 when that key is absent. It selects the
     * graph kind in initViews and the filtering and point-building branches of the handlers.
     * loadGearSettings sends 1 as the FXSPT market and 2 as FXSWP.
     */
    private int productType;
    private String currency;
    private boolean isPortrait = true;
    private String deadline;
    private String method;

    /**
     * Pixel height for the graph, 0 until onPositionChanged runs. initViews lays the graph out
     * only when this is non-zero, so a height delivered before the views exist is still applied
     * once they are built.
     */
    private int graphHeight = 0;
    /**
     * Lower bound for graphHeight in onPositionChanged: 250 dp converted to pixels with the
     * application context, so the value is fixed when the fragment is constructed.
     */
    int minHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 250.0F);
    /**
     * Upper bound of 320 dp in pixels, applied only for productType 1 with method BIL or ODM in
     * portrait.
     */
    int maxHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 320.0F);


    /**
     * Read from the "dataFrom" argument. For productType 5, the value 1 builds the time-line graph
     * and 2 builds the mixed view. It also decides whether productType 5 bid and ask points are
     * produced at all, since the live and rate-history paths add them only when it is 1.
     */
    private int dataFrom;
    /**
     * Becomes true in four cases: a real-time map is filtered out, a history batch arrives empty,
     * a history batch ends with a different source than the previous one, or the 2100 ms timer
     * started by a live update fires. While it is false, each live update posts such a timer.
     */
    boolean dataSettled;
    /** Set by RealTimeRefreshTask once the first history batch has been redrawn. */
    boolean refreshStarted;

    /**
     * Created in initTimeLineGraph unless a controller was passed in earlier through
     * setChartController. The time-line graph registers on it so that notifyChanged redraws it,
     * and handleRealTimeMap writes points into it. The same instance is handed to RealTimeActivity
     * when the portrait graph is tapped.
     */
    private ChartController chartController;

    /**
     * Point store for the mixed view, created in initMixedView unless injected through
     * setDataCache. handleCometMessage fills it and notifyChanged redraws the registered view. A
     * tap on the portrait view hands it to RealTimeActivity.
     */
    GraphDataCache dataCache;
    /**
     * Built only by initMixedView, that is, for productType 5 with dataFrom 2. The comet and
     * market-data handlers return early while it is null.
     */
    RealTimeLineMixedView lineMixedView;

    /**
     * Optional Setting.RealTime from the "realTime" argument, applied once to the time-line graph
     * when it is built.
     */
    private Setting.RealTime realTimeSetting;

    private ScrollLinearLayoutManager scrollManager;

    /**
     * Called with this fragment when the setting icon is tapped. The icon receives this click
     * handler only in portrait, with latestOnly false, and outside the productType 5 mixed-view
     * case.
     */
    private ISettingClickListener settingClickListener;

    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.gear_market_layout)
    DepthGearMarketLayout gearMarketLayout;

    @BindView(R.id.gear_market_blur_layout)
    RealtimeBlurView mGearMarketBlurLayout;

    @BindView(R.id.gear_layout)
    View mGearLayout;

    @BindView(R.id.gear_btn)
    TextView mGearBtn;
    @BindView(R.id.gear_img)
    ImageView mGearImg;

    /**
     * True only for productType 3. It is passed to ChartFactory.createBorrowLendLatestSeries
     * whenever the three-line series is rebuilt.
     */
    boolean isLending = false;
    /**
     * Set in initViews for productType 1 with USD/CNY and method Mixed, or for productType 3 with
     * USD and Mixed or with deadline OPEN. When true, the chart carries only the latest-price
     * line, a live update produces one point, a rate_hstry batch is dropped and the setting icon
     * is hidden.
     */
    boolean latestOnly = false;
    /**
     * Set by setChartController or setDataCache when a provider is injected. While it is true,
     * update ignores every event, so this fragment adds no points to the injected controller or
     * cache itself.
     */
    boolean controllerAttached = false;

    /**
     * Source code (jsonArrayFrom) of the last history batch whose final row was processed, and 0
     * until the first batch ends. When a later batch ends with a different source, dataSettled is
     * set; for example, a source 1 batch followed by a source 2 batch.
     */
    private int lastJsonArrayFrom;

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before detaching the views, so no handler runs against a
        // half-torn-down fragment. Detaching removes the graph from the controller and the view
        // from the cache, which matters because either may be shared with RealTimeActivity.
        EventBus.getDefault().unregister(this);
        if (chartController != null) {
            chartController.unRegister(timeLineGraph);
        }

        if (dataCache != null) {
            dataCache.unRegister(lineMixedView);
        }
        super.onDestroy();
    }

    /**
     * 处理comet message
     *
     * @param message
     */
    private void handleCometMessage(Message message) {
        // Comet messages without a channel are ignored before the string check, because contains
        // cannot be called on null.
        if (message.getChannel() == null) {
            return;
        }

        // Only messages whose channel contains this fixed depth-market path are parsed; all others
        // leave the cache untouched.
        if (!message.getChannel().contains("/DEPTHMKT/DTLS/OPTION/BIL/DL/")) {
            return;
        }

        // Only the productType 5 mixed view uses the cache, so without the view or the cache there
        // is nothing to update.
        if (dataCache == null || lineMixedView == null) {
            return;
        }

        // WorkStageParser fills the new RealTimeMixMsg through RealTimeMixResponseHandler. With
        // Schedulers.immediate on both sides, parsing and the subscriber run synchronously on the
        // thread that delivered the event.
        Observable.just(message).map((Message msg) -> {
            RealTimeMixMsg realTimeMixMsg = new RealTimeMixMsg();
            WorkStageParser.parse(msg, new RealTimeMixResponseHandler(RealTimeFragment.this, realTimeMixMsg));
            return realTimeMixMsg;
        }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe((RealTimeMixMsg realTimeMsg) -> {
            // Only messages tagged jsonArrayFrom 1 change the cache. Other tags skip straight to
            // the redraw, while a tagged message with null points returns without redrawing.
            if (realTimeMsg.jsonArrayFrom == 1) {
                if (realTimeMsg.points == null) {
                    return;
                }
                // full_push 1 is a full snapshot: the cache is replaced by a fresh gray latest
                // series and every point is appended in order. full_push 0 merges each point into
                // the existing data instead, and any other value changes nothing.
                if (realTimeMsg.full_push == 1) {
                    dataCache.setData(ChartFactory.createLatestGraySeries());
                    for (int i = 0; i < realTimeMsg.points.size(); i++) {
                        LabeledPoints pt = realTimeMsg.points.get(i);
                        dataCache.append(pt);
                    }
                } else if (realTimeMsg.full_push == 0) {
                    for (int i = 0; i < realTimeMsg.points.size(); i++) {
                        LabeledPoints pt = realTimeMsg.points.get(i);
                        dataCache.insertOrMerge(pt);
                    }
                }
            }

            // notifyChanged is posted to the view so the redraw runs on the UI thread. The null
            // re-check covers the time between posting and running.
            lineMixedView.post(() -> {
                if (lineMixedView != null && dataCache != null) {
                    dataCache.notifyChanged();
                }
            });
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_graph_with_setting;
    }

    /**
     * Reset-and-redraw pass posted by initViews. In portrait it re-skins the graphs, installs an
     * empty series for the current mode, empties the cache and only then subscribes to events. In
     * landscape it only re-skins and redraws whatever data the controller and cache already hold.
     */
    private void refreshAllGraphs() {
        if (isPortrait) {
            for (GraphBaseView view : graph_banner.getGraphs()) {
                SkinUtils.skinGraphView(view);
            }

            if (chartController != null) {
                // Picks the same series as the clear path and resetGraphs: bid/ask blue for
                // productType 5, a single latest line when latestOnly, otherwise borrow, lend and
                // latest with the isLending flag.
                if (productType == 5) {
                    chartController.setChartData(ChartFactory.createBidAskBlueSeries());
                    chartController.notifyChanged();
                } else if (latestOnly) {
                    chartController.setChartData(ChartFactory.createLatestOnlySeries());
                    chartController.notifyChanged();
                } else {
                    chartController.setChartData(ChartFactory.createBorrowLendLatestSeries(isLending));
                    chartController.notifyChanged();
                }
            }

            if (dataCache != null) {
                dataCache.setData(ChartFactory.createLatestGraySeries());
                dataCache.notifyChanged();
            }

            // This method registers only here and only in portrait. update is a sticky subscriber,
            // so during this call EventBus delivers the latest sticky EventMessage, if one was
            // posted, after the empty series above are already in place.
            EventBus.getDefault().register(this);
            // The init-complete event is posted only after registration and the series reset have
            // finished.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.REAL_TIME_INIT_COMPLETE));
        } else {
            for (GraphBaseView view : graph_banner.getGraphs()) {
                SkinUtils.skinGraphView(view);
            }

            if (chartController != null) {
                chartController.notifyChanged();
            }

            if (dataCache != null) {
                dataCache.notifyChanged();
            }
        }
    }

    /**
     * Builds the mixed view for productType 5 with dataFrom 2. An injected cache is kept, so a
     * cache passed through setDataCache before initViews supplies the view's data.
     */
    private void initMixedView() {
        if (dataCache == null) {
            dataCache = GraphDataCache.create();
        }

        lineMixedView = new RealTimeLineMixedView(getActivity());
        lineMixedView.setPara(productType, currency, method);
        lineMixedView.setBarName("Volume");
        lineMixedView.setPortrait(isPortrait);
        // Registering makes every dataCache.notifyChanged redraw this view; onDestroy undoes it.
        dataCache.register(lineMixedView);

        // Landscape views get no click handler, so only the portrait view opens RealTimeActivity.
        if (!isPortrait) return;

        lineMixedView.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is stored in the static RealTimeActivity.graphData before the activity
                // starts, and the same arguments are passed along.
                RealTimeActivity.graphData = dataCache;
                RealTimeActivity.start(getActivity(), getArguments());
            }
        });
    }

    /**
     * Builds the time-line graph for every handled productType except the productType 5 mixed
     * view, reusing a controller injected through setChartController.
     */
    private void initTimeLineGraph() {
        if (chartController == null) {
            chartController = ChartController.create();
        }

        timeLineGraph = new VisibilityTimeLineGraph(getActivity());
        timeLineGraph.setPara(productType, currency, method);
        // The graph gets the same parameters and dataFrom as the fragment before it is registered.
        timeLineGraph.setDataFrom(dataFrom);

        // From here on, each chartController.notifyChanged redraws this graph; onDestroy
        // unregisters it.
        chartController.register(timeLineGraph);
        timeLineGraph.setPortrait(isPortrait);

        // The setting is applied only when the "realTime" argument was present.
        if (realTimeSetting != null) {
            timeLineGraph.applySetting(realTimeSetting);
        }

        if (!isPortrait) return;
        timeLineGraph.setOnSimpleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the controller to RealTimeActivity through its static graphSetting field
                // before starting the activity with the same arguments.
                RealTimeActivity.graphSetting = chartController;
                RealTimeActivity.start(getActivity(), getArguments());
            }
        });
    }

    /**
     * Sets graphHeight as the graph's layout height, adds the graph to the banner, then calls copy
     * on the banner. The time-line graph takes precedence; the mixed view is used only when no
     * time-line graph exists, and with neither nothing happens. A graphHeight of -1 equals
     * MATCH_PARENT.
     */
    private void updateGraphLayout() {
        if (timeLineGraph != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    graphHeight);
            timeLineGraph.setLayoutParams(params);
            graph_banner.addGraph(timeLineGraph);
            graph_banner.copy();
        } else if (lineMixedView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    graphHeight);
            lineMixedView.setLayoutParams(params);
            graph_banner.addGraph(lineMixedView);
            graph_banner.copy();
        }
    }

    /**
     * Can be called from any thread. It checks that the banner and controller exist, then runs
     * notifyChanged on the UI thread, re-checking the banner because the runnable runs later.
     */
    final void refreshGraphsOnUi() {
        if (graph_banner == null) {
            return;
        }

        if (chartController == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graph_banner != null) {
                    chartController.notifyChanged();
                }
            }
        });
    }

    /**
     * Handles market-data maps (event type 329749). Each map is matched against this fragment's
     * product type, currency, deadline and method, then filtered per product type. Types 1, 2, 3,
     * 6 and 7 yield one emergency point for the chart's Latest line, and type 5 yields a
     * placeholder point for the mixed view's cache. Anything else returns null and is dropped.
     */
    private void handleMarketDataMap(Map map) {
        Observable.just(map).map(new Func1<Map, Object>() {
            @Override
            public Object call(Map map) {
                if (map == null) {
                    return null;
                }

                // The map must carry marketType, ccy, deadline and mMethod equal to this
                // fragment's productType, currency, deadline and method. TextUtils.equals lets two
                // nulls match.
                int marketType = (int) map.get("marketType");
                String ccy = (String) map.get("ccy");
                String deadline = (String) map.get("deadline");
                String mMethod = (String) map.get("mMethod");
                String volType = (String) map.get("volType");

                if (!(marketType == productType
                        && TextUtils.equals(currency, ccy)
                        && TextUtils.equals(RealTimeFragment.this.deadline, deadline)
                        && TextUtils.equals(method, mMethod))) {
                    return null;
                }

                // The map is wrapped as JSON so that opt reads return defaults for missing keys.
                // productType 3 compares the lndngCcy field instead of ccyPairCd.
                JSONObject jsonObject = new JSONObject(map);
                String ccyPairCd = jsonObject.optString("ccyPairCd");
                if (productType == 3) {
                    ccyPairCd = jsonObject.optString("lndngCcy");
                }
                jsonObject.optString("prdctCd");
                long mktDataUpdTm = jsonObject.optLong("mktDataUpdTm");

                // A cntngncy_wthdrw_f field that is present must equal "1"; a map without the
                // field passes this check.
                if (jsonObject.has("cntngncy_wthdrw_f") && !"1".equals(jsonObject.optString("cntngncy_wthdrw_f"))) {
                    return null;
                }

                // The switch statements below would throw on a null string, so a map without
                // mMethod is dropped first.
                if (mMethod == null) {
                    return null;
                }

                // Types 6 and 7 skip the currency-pair check and compare undrlyngIntrstRatePair
                // later. For the other types, "JPY/CNY" is rewritten to "100JPY/CNY" before the
                // comparison, so a fragment whose currency is "100JPY/CNY" accepts data coded as
                // "JPY/CNY".
                if (!(productType == 6 || productType == 7)) {
                    if ("JPY/CNY".equals(ccyPairCd)) {
                        ccyPairCd = "100JPY/CNY";
                    }

                    if (!TextUtils.equals(ccyPairCd, ccy)) {
                        return null;
                    }
                }

                // productType 1 maps the method to the dlMktDtTp the data must carry: Mixed to 3,
                // BIL to 1 and ODM to 2. Another method leaves dataType empty, which matches only
                // a missing or empty dlMktDtTp, because optString returns "" for a missing key.
                if (productType == 1) {
                    String dlMktDtTp = jsonObject.optString("dlMktDtTp");
                    String dataType = "";
                    switch (mMethod) {
                        case "Mixed":
                            dataType = "3";
                            break;
                        case "BIL":
                            dataType = "1";
                            break;
                        case "ODM":
                            dataType = "2";
                            break;
                    }

                    if (!dataType.equals(dlMktDtTp)) {
                        return null;
                    }

                } else if (productType == 2) {
                    if (!TextUtils.equals(jsonObject.optString("prd"), deadline)) {
                        return null;
                    }

                    String dlMktDtTp = jsonObject.optString("dlMktDtTp");
                    String dataType = "";
                    switch (mMethod) {
                        case "C-Swap":
                            dataType = "2";
                            break;
                        case "BIL":
                            dataType = "1";
                            break;
                    }
                    if (!dataType.equals(dlMktDtTp)) {
                        return null;
                    }

                } else if (productType == 5) {
                    if (!TextUtils.equals(jsonObject.optString("prd"), deadline)) {
                        return null;
                    }

                    // optString never returns null, so the switch always has a string. Codes 1 to
                    // 8 map to option strategy names; any other code leaves volName empty, which
                    // matches only an empty or null volType.
                    String optnStrtgyTp = jsonObject.optString("optnStrtgyTp");
                    String volName = "";
                    switch (optnStrtgyTp) {
                        case "1":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Custom_Strategy.getName();
                            break;
                        case "2":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Vanilla.getName();
                            break;
                        case "3":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Risk_Reversal.getName();
                            break;
                        case "4":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Call_Spread.getName();
                            break;
                        case "5":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Put_Spread.getName();
                            break;
                        case "6":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Straddle.getName();
                            break;
                        case "7":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Strangle.getName();
                            break;
                        case "8":
                            volName = DepthMarketHelper.OptionDealOptionTypeEnum.Butterfly.getName();
                            break;
                    }

                    if (!TextUtils.equals(volName, volType)) {
                        return null;
                    }

                    String dlMktDtTp = jsonObject.optString("dlMktDtTp");
                    if (!"1".equals(dlMktDtTp)) {
                        return null;
                    }

                    // For productType 5 the result is a RealTimeMixMsg with one LabeledPoints
                    // entry. That entry pairs a placeholder DataPoint at mktDataUpdTm with a
                    // ValuePoint parsed from the same time and an empty string. The subscriber
                    // merges it into the mixed view's cache.
                    List<LabeledPoints> values = new ArrayList<>();
                    ValuePoint valuePoint = ValuePoint.parse(String.valueOf(mktDataUpdTm), "");
                    List<ChartPoint> chartPoints = new ArrayList<>();
                    chartPoints.add(DataPoint.placeholder(mktDataUpdTm));
                    LabeledPoints labeledPoints = new LabeledPoints(chartPoints, valuePoint);
                    values.add(labeledPoints);

                    RealTimeMixMsg realTimeMixMsg = new RealTimeMixMsg();
                    realTimeMixMsg.points = values;
                    return realTimeMixMsg;

                } else if (productType == 3) {
                    if (!TextUtils.equals(jsonObject.optString("prd"), deadline)) {
                        return null;
                    }

                    String dlMktDtTp = jsonObject.optString("dlMktDtTp");
                    String dataType = "";
                    switch (mMethod) {
                        case "Mixed":
                            dataType = "3";
                            break;
                        case "C-Lending":
                            dataType = "2";
                            break;
                        case "BIL":
                            dataType = "1";
                            break;
                    }
                    if (!dataType.equals(dlMktDtTp)) {
                        return null;
                    }
                } else if (productType == 6) {
                    if (!TextUtils.equals(jsonObject.optString("prd"), deadline)) {
                        return null;
                    }

                    String dlMktDtTp = jsonObject.optString("dlMktDtTp");
                    if (!"1".equals(dlMktDtTp)) {
                        return null;
                    }
                    String all = jsonObject.optString("undrlyngIntrstRatePair");
                    // Each of the five known CCS currency names requires its own underlying
                    // rate-pair string. A currency outside these five passes without a pair check.
                    if (DepthMarketHelper.CCSCcyEnum.CNY_3M.getName().equals(ccy) && !all.equals("CNY 3M SHIBOR vs USD SOFR")) {
                        return null;
                    }
                    if (DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName().equals(ccy) && !all.equals("CNY Qtr A/365 vs USD SOFR")) {
                        return null;
                    }
                    if (DepthMarketHelper.CCSCcyEnum.CNY_7D.getName().equals(ccy) && !all.equals("CNY 7D Repo vs USD SOFR")) {
                        return null;
                    }
                    if (DepthMarketHelper.CCSCcyEnum.EUR_3M.getName().equals(ccy) && !all.equals("EUR 3M EURIBOR vs USD SOFR")) {
                        return null;
                    }
                    if (DepthMarketHelper.CCSCcyEnum.EUR_FIXED.getName().equals(ccy) && !all.equals("EUR Qtr A/360 vs USD SOFR")) {
                        return null;
                    }

                } else if (productType == 7) {
                    if (!TextUtils.equals(jsonObject.optString("prd"), deadline)) {
                        return null;
                    }

                    String dlMktDtTp = jsonObject.optString("dlMktDtTp");
                    if (!"1".equals(dlMktDtTp)) {
                        return null;
                    }
                    String all = jsonObject.optString("undrlyngIntrstRatePair");
                    if (DepthMarketHelper.IRSCcyEnum.USD_FIXED.getName().equals(ccy) && !all.equals("USD Qtr A/360 vs USD SOFR")) {
                        return null;
                    }
                    if (DepthMarketHelper.IRSCcyEnum.EUR_FIXED.getName().equals(ccy) && !all.equals("EUR Qtr A/360 vs EUR 3M EURIBOR")) {
                        return null;
                    }
                } else {
                    return null;
                }

                // The accepted types produce a RealTimeMsg flagged emergencyRevoke, holding one
                // TimeLinePoint keyed by mktDataUpdTm. optLong gives 0 when that field is absent.
                List<TimeLinePoint> points = new ArrayList<>();
                points.add(TimeLinePoint.fromKey(String.valueOf(mktDataUpdTm)));

                RealTimeMsg realTimeMsg = new RealTimeMsg();
                realTimeMsg.emergencyRevoke = true;
                realTimeMsg.points = points;
                return realTimeMsg;
            }
        }).subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // A null result means the map was filtered out, so nothing is drawn.
                        if (result == null) {
                            return;
                        }

                        if (result instanceof RealTimeMsg) {
                            RealTimeMsg msg = (RealTimeMsg) result;
                            List<TimeLinePoint> points = msg.points;
                            if (points == null || points.size() == 0) {
                                return;
                            }

                            // Emergency points go into the chart line named "Latest". Nothing
                            // happens while the controller is uninitialised or its data has no
                            // line with that name; otherwise the point is inserted and the graph
                            // is redrawn on the UI thread.
                            if (msg.emergencyRevoke) {
                                ChartLine line = null;
                                if (!chartController.isUninitialized()) {
                                    for (ChartLine chartLine : chartController.getChartData().getLines()) {
                                        if ("Latest".equals(chartLine.name())) {
                                            line = chartLine;
                                            break;
                                        }
                                    }

                                    if (line != null) {
                                        chartController.insertPoint(line, msg.points.toArray(new ChartPoint[0]));
                                        refreshGraphsOnUi();
                                    }
                                }
                            }
                        } else if (result instanceof RealTimeMixMsg) {
                            RealTimeMixMsg msg = (RealTimeMixMsg) result;
                            List<LabeledPoints> points = msg.points;
                            if (points == null || points.size() == 0) {
                                return;
                            }

                            // For productType 5 with dataFrom 1 there is no mixed view, so this
                            // message is dropped here.
                            if (dataCache == null || lineMixedView == null) {
                                return;
                            }

                            // Only the first entry is merged, which is the single entry the
                            // producer above creates.
                            dataCache.mergeWithinWindow(msg.points.get(0));

                            lineMixedView.post(() -> {
                                if (lineMixedView != null && dataCache != null) {
                                    dataCache.notifyChanged();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Handles real-time maps (event type 327700). After the same key match as the market-data
     * handler, the clear and full_push flags sort the JSON into a reset (clear 1), a history batch
     * (full_push 1) or a single live update. The subscriber applies the result to the chart
     * controller and the gear panel, and a null result sets dataSettled.
     */
    private void handleRealTimeMap(Map map) {
        Observable.just(map).map(new Func1<Map, RealTimeMsg>() {
            @Override
            public RealTimeMsg call(Map map) {
                // Without a chart controller, as in the productType 5 mixed view, every map is
                // dropped, which also sets dataSettled.
                if (map == null || chartController == null) {
                    return null;
                }

                int marketType = (int) map.get("marketType");
                String ccy = (String) map.get("ccy");
                String deadline = (String) map.get("deadline");
                String mMethod = (String) map.get("mMethod");

                if (!(marketType == productType
                        && TextUtils.equals(currency, ccy)
                        && TextUtils.equals(RealTimeFragment.this.deadline, deadline)
                        && TextUtils.equals(method, mMethod))) {
                    return null;
                }

                // optInt returns 0 for a missing key, so a map without clear or full_push is
                // treated as a live update.
                JSONObject jsonObject = new JSONObject(map);
                int clear = jsonObject.optInt("clear");
                int full_push = jsonObject.optInt("full_push");

                RealTimeMsg realTimeMsg = new RealTimeMsg();
                realTimeMsg.clear = clear;
                realTimeMsg.full_push = full_push;

                if (clear == 0) {
                    // A withdraw notice on this channel applies only to productType 1, with
                    // dl_mkt_dt_tp 2 or 3 and a ccy_pair equal to the fragment's currency. It
                    // becomes an emergency point at withdraw_time.
                    if ("/marketdata/fxspt/withdraw".equals(map.get("channel"))) {
                        if (productType != 1) {
                            return null;
                        }
                        String dlType = jsonObject.optString("dl_mkt_dt_tp");
                        if (!dlType.equals("2") && !dlType.equals("3")) {
                            return null;
                        }
                        String ccy_pair = jsonObject.optString("ccy_pair");
                        long withdrawTime = jsonObject.optLong("withdraw_time");
                        if (!ccy_pair.equals(currency)) {
                            return null;
                        }
                        List<TimeLinePoint> points = new ArrayList<>();
                        points.add(TimeLinePoint.fromKey(String.valueOf(withdrawTime)));
                        realTimeMsg.emergencyRevoke = true;
                        realTimeMsg.points = points;
                        return realTimeMsg;
                    }

                    // Every other clear-0 message needs a data object.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return null;
                    }

                    // The dpth array is carried on the message for the gear panel; messages that
                    // return before this point carry none.
                    JSONArray dpth = data.optJSONArray("dpth");
                    realTimeMsg.gearJsonArray = dpth;
                    // Any full_push value other than 1 is treated as one live update built from
                    // the fields of data.
                    if (full_push != 1) {
                        String a = JsonUtils.getStringOrNull(data, "brwr_ofrd_rate");
                        String b = JsonUtils.getStringOrNull(data, "mkt_data_upd_tm_b");
                        String c = JsonUtils.getStringOrNull(data, "brwr_en_shrt_nm");

                        String d = JsonUtils.getStringOrNull(data, "lndng_ofrd_rate");
                        String f = JsonUtils.getStringOrNull(data, "lndng_en_shrt_nm");
                        String e = JsonUtils.getStringOrNull(data, "mkt_data_upd_tm_s");

                        String g = JsonUtils.getStringOrNull(data, "mkt_data_upd_tm");
                        String bidRate = JsonUtils.getStringOrNull(data, "bid_rate");
                        String bidInstnEnName = JsonUtils.getStringOrNull(data, "bid_instn_en_shrt_nm");
                        String askRate = JsonUtils.getStringOrNull(data, "ask_rate");
                        String askInstnEnName = JsonUtils.getStringOrNull(data, "ask_instn_en_shrt_nm");
                        String h = JsonUtils.getStringOrNull(data, "ltst_prc");

                        String delivery = JsonUtils.getStringOrNull(data, "cntngncyWThdrwF");
                        long delivery_time = JsonUtils.getLongOrZero(data, "dltm");
                        JsonUtils.getStringOrNull(data, "dltPrc");

                        // cntngncyWThdrwF equal to "1" turns the update into an emergency point at
                        // dltm before any rate is looked at.
                        if ("1".equals(delivery)) {
                            List<TimeLinePoint> points = new ArrayList<>();
                            points.add(TimeLinePoint.fromKey(String.valueOf(delivery_time)));
                            realTimeMsg.emergencyRevoke = true;
                            realTimeMsg.points = points;
                            return realTimeMsg;
                        }

                        // With all five price and rate fields empty, the message is returned
                        // without points. The gear panel still updates, but the chart gets
                        // nothing.
                        if (TextUtils.isEmpty(h) && TextUtils.isEmpty(a) && TextUtils.isEmpty(bidRate) && TextUtils.isEmpty(d) && TextUtils.isEmpty(askRate)) {
                            return realTimeMsg;
                        }

                        // Latest-price point. An empty ltst_prc gives a placeholder with value "0"
                        // and state -1000, timed at the first non-empty of mkt_data_upd_tm,
                        // mkt_data_upd_tm_s and mkt_data_upd_tm_b.
                        LabelPoint yiDong = null;

                        if (TextUtils.isEmpty(h)) {
                            yiDong = new TimeLinePoint(
                                    TextUtils.isEmpty(g) ? (TextUtils.isEmpty(e) ? b : e) : g,
                                    "0",
                                    0F,
                                    -1000,
                                    new PointF());
                        } else {
                            // Types 6 and 7 treat ltst_prc as unit-suffixed text and use only the
                            // part before the first "/". "flat" gives value 0, state 0 and the
                            // label flat. Otherwise the number before "bps" or "%" is parsed; for
                            // example, "12.5bps" becomes 12.5 labelled "12.5bps". A part with
                            // neither unit leaves the value empty, giving -9999999 with state
                            // -1000.
                            if (productType == 6 || productType == 7) {
                                String hh = h;
                                String[] hhStrs = hh.split("/");
                                if (TextUtils.equals(hhStrs[0], "flat")) {
                                    yiDong = new TimeLinePoint(
                                            TextUtils.isEmpty(g) ? (TextUtils.isEmpty(e) ? b : e) : g,
                                            "0",
                                            0F,
                                            0,
                                            new PointF());
                                    yiDong.setLabel("flat");
                                } else {
                                    String lastStr = "";
                                    if (hhStrs[0].contains("bps")) {
                                        lastStr = hhStrs[0].split("bps")[0];
                                    } else if (hhStrs[0].contains("%")) {
                                        lastStr = hhStrs[0].split("%")[0];
                                    }
                                    String value = lastStr;
                                    yiDong = new TimeLinePoint(
                                            g,
                                            value,
                                            TextUtils.isEmpty(value) ? -9999999 : Float.parseFloat(value),
                                            TextUtils.isEmpty(value) ? -1000 : 0,
                                            new PointF());
                                    yiDong.setLabel(hhStrs[0]);
                                }
                            } else {
                                // Other types parse ltst_prc directly as a float at
                                // mkt_data_upd_tm.
                                yiDong = new TimeLinePoint(
                                        g,
                                        h,
                                        Float.parseFloat(h),
                                        0,
                                        new PointF());
                            }
                        }

                        // Bid point. With both brwr_ofrd_rate and bid_rate empty, it is a
                        // placeholder (value "0", state -1000) at the same fallback time as above.
                        // brwr_ofrd_rate wins when present and is timed at mkt_data_upd_tm_b with
                        // the brwr_en_shrt_nm label; otherwise bid_rate is timed at
                        // mkt_data_upd_tm.
                        TimeLinePoint bid;
                        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(bidRate)) {
                            bid = new TimeLinePoint(
                                    TextUtils.isEmpty(g) ? (TextUtils.isEmpty(e) ? b : e) : g,
                                    "0",
                                    0F,
                                    -1000,
                                    new PointF());
                        } else {
                            if (!TextUtils.isEmpty(a)) {
                                bid = new TimeLinePoint(
                                        b,
                                        a,
                                        Float.parseFloat(a),
                                        0,
                                        new PointF());
                                bid.setLabel(c);
                            } else {
                                // For types 6 and 7 the label is the rate followed by the unit
                                // suffix from DepthMarketHelper; other types use the bid
                                // institution's name.
                                if (productType == 6 || productType == 7) {
                                    String unitName = DepthMarketHelper.getUnitSuffix(marketType, currency);
                                    bid = new TimeLinePoint(
                                            g,
                                            bidRate,
                                            Float.parseFloat(bidRate),
                                            0,
                                            new PointF());
                                    bid.setLabel(bidRate + unitName);
                                } else {
                                    bid = new TimeLinePoint(
                                            g,
                                            bidRate,
                                            Float.parseFloat(bidRate),
                                            0,
                                            new PointF());
                                    bid.setLabel(bidInstnEnName);
                                }
                            }
                        }

                        // Ask point, built the same way from lndng_ofrd_rate (timed at
                        // mkt_data_upd_tm_s and labelled lndng_en_shrt_nm) or, failing that, from
                        // ask_rate.
                        TimeLinePoint ask;
                        if (TextUtils.isEmpty(d) && TextUtils.isEmpty(askRate)) {
                            ask = new TimeLinePoint(
                                    TextUtils.isEmpty(g) ? (TextUtils.isEmpty(e) ? b : e) : g,
                                    "0",
                                    0F,
                                    -1000,
                                    new PointF());
                        } else {
                            if (!TextUtils.isEmpty(d)) {
                                ask = new TimeLinePoint(
                                        e,
                                        d,
                                        Float.parseFloat(d),
                                        0,
                                        new PointF());
                                ask.setLabel(f);
                            } else {
                                if (productType == 6 || productType == 7) {
                                    String unitName = DepthMarketHelper.getUnitSuffix(marketType, currency);
                                    ask = new TimeLinePoint(
                                            g,
                                            askRate,
                                            Float.parseFloat(askRate),
                                            0,
                                            new PointF());
                                    ask.setLabel(askRate + unitName);
                                } else {
                                    ask = new TimeLinePoint(
                                            g,
                                            askRate,
                                            Float.parseFloat(askRate),
                                            0,
                                            new PointF());
                                    ask.setLabel(askInstnEnName);
                                }
                            }
                        }

                        // The subscriber passes this list to the controller by position, so order
                        // matters: bid, ask, latest for the three-line chart, and only latest when
                        // latestOnly.
                        List items = new ArrayList<>();

                        // productType 5 has no latest line. With dataFrom 1 it sends bid and ask
                        // with timestamps aligned to a 60 000 ms step by DateUtils.alignTime; with
                        // dataFrom 2 the list stays empty. The timestamps are changed after the
                        // points are added, which works because the list holds the same objects.
                        if (productType == 5) {
                            if (dataFrom == 1) {
                                items.add(bid);
                                bid.setTimestamp(DateUtils.alignTime(bid.getTimestamp(), 60 * 1000L));
                                items.add(ask);
                                ask.setTimestamp(DateUtils.alignTime(ask.getTimestamp(), 60 * 1000L));
                            }
                        } else {
                            if (latestOnly) {
                                items.add(yiDong);
                            } else {
                                items.add(bid);
                                items.add(ask);
                                items.add(yiDong);
                            }
                        }
                        realTimeMsg.points = items;
                        return realTimeMsg;

                    } else {
                        // History batch (full_push 1). Sources are tried in order and the first
                        // hit wins: ltst_prc_hstry gives source 1, and rate_hstry gives source 2,
                        // except that latestOnly drops the message and productType 3 falls
                        // through.
                        JSONArray jsonlatestPrcHstryArray = data.optJSONArray("ltst_prc_hstry");
                        if (jsonlatestPrcHstryArray != null && jsonlatestPrcHstryArray.length() > 0) {
                            realTimeMsg.jsonArray = jsonlatestPrcHstryArray;
                            realTimeMsg.jsonArrayFrom = 1;
                            return realTimeMsg;
                        }

                        JSONArray jsonRateHstryArray = data.optJSONArray("rate_hstry");
                        if (jsonRateHstryArray != null && jsonRateHstryArray.length() > 0) {
                            if (latestOnly) {
                                return null;
                            }
                            if (!(productType == 3)) {
                                realTimeMsg.jsonArray = jsonRateHstryArray;
                                realTimeMsg.jsonArrayFrom = 2;
                                return realTimeMsg;
                            }
                        }

                        JSONArray jsonBidArray = data.optJSONArray("brwr_ofrd_rate_hstry");
                        JSONArray jsonAskArray = data.optJSONArray("lndng_ofrd_rate_hstry");

                        // When both the borrower and lending histories are non-empty,
                        // ChartFactory.mergePoints combines them into source 5. The subscriber
                        // adds source 5 entry by entry without per-row parsing.
                        if (jsonBidArray != null && jsonBidArray.length() > 0 && jsonAskArray != null && jsonAskArray.length() > 0) {
                            List<BorrowBean> borrowBeens = new ArrayList<>();
                            List<LendBean> LendBeens = new ArrayList<>();
                            for (int j = 0; j < jsonBidArray.length(); j++) {
                                JSONObject brwr_ofrd_rate_hstry = jsonBidArray.optJSONObject(j);
                                String a = JsonUtils.getStringOrNull(brwr_ofrd_rate_hstry, "brwr_ofrd_rate");
                                String b = JsonUtils.getStringOrNull(brwr_ofrd_rate_hstry, "mkt_data_upd_tm_b");
                                String c = JsonUtils.getStringOrNull(brwr_ofrd_rate_hstry, "brwr_en_shrt_nm");
                                BorrowBean borrowBean = new BorrowBean();
                                borrowBean.setMkt_data_upd_tm_b(b);
                                borrowBean.setBrwr_ofrd_rate(a);
                                borrowBean.setBrwr_en_shrt_nm(c);
                                borrowBeens.add(borrowBean);
                            }
                            for (int j = 0; j < jsonAskArray.length(); j++) {
                                JSONObject lndng_ofrd_rate_hstry = jsonAskArray.optJSONObject(j);
                                String d = JsonUtils.getStringOrNull(lndng_ofrd_rate_hstry, "lndng_ofrd_rate");
                                String f = JsonUtils.getStringOrNull(lndng_ofrd_rate_hstry, "lndng_en_shrt_nm");
                                String e = JsonUtils.getStringOrNull(lndng_ofrd_rate_hstry, "mkt_data_upd_tm_s");
                                LendBean LendBean = new LendBean();
                                LendBean.setMkt_data_upd_tm_s(e);
                                LendBean.setLndng_ofrd_rate(d);
                                LendBean.setLndng_en_shrt_nm(f);
                                LendBeens.add(LendBean);
                            }

                            realTimeMsg.mergedList = ChartFactory.mergePoints(borrowBeens, LendBeens);
                            realTimeMsg.jsonArrayFrom = 5;
                            return realTimeMsg;
                        }

                        // 同一字段
                        if (jsonRateHstryArray != null && jsonRateHstryArray.length() > 0) {
                            // Reached with a non-empty rate_hstry only for productType 3 without
                            // latestOnly. Each row feeds both sides with the same mkt_data_upd_tm
                            // and the same brwr_en_shrt_nm label, and the result is merged as
                            // source 5.
                            List<BorrowBean> borrowArray = new ArrayList<>();
                            List<LendBean> LendArray = new ArrayList<>();
                            for (int j = 0; j < jsonRateHstryArray.length(); j++) {
                                JSONObject rate_hstry = jsonRateHstryArray.optJSONObject(j);
                                String a = JsonUtils.getStringOrNull(rate_hstry, "brwr_ofrd_rate");
                                String b = JsonUtils.getStringOrNull(rate_hstry, "mkt_data_upd_tm");
                                String c = JsonUtils.getStringOrNull(rate_hstry, "brwr_en_shrt_nm");
                                String d = JsonUtils.getStringOrNull(rate_hstry, "lndng_ofrd_rate");
                                BorrowBean borrowBean = new BorrowBean();
                                borrowBean.setMkt_data_upd_tm_b(b);
                                borrowBean.setBrwr_ofrd_rate(a);
                                borrowBean.setBrwr_en_shrt_nm(c);
                                borrowArray.add(borrowBean);
                                LendBean LendBean = new LendBean();
                                LendBean.setMkt_data_upd_tm_s(b);
                                LendBean.setLndng_ofrd_rate(d);
                                LendBean.setLndng_en_shrt_nm(c);
                                LendArray.add(LendBean);
                            }
                            realTimeMsg.mergedList = ChartFactory.mergePoints(borrowArray, LendArray);
                            realTimeMsg.jsonArrayFrom = 5;
                            return realTimeMsg;
                        }

                        // A borrower history on its own becomes source 3, and a lending history on
                        // its own becomes source 4. With none of the arrays present, the method
                        // falls through to return null, which marks dataSettled.
                        if (jsonBidArray != null && jsonBidArray.length() > 0) {
                            realTimeMsg.jsonArray = jsonBidArray;
                            realTimeMsg.jsonArrayFrom = 3;
                            return realTimeMsg;
                        }

                        if (jsonAskArray != null && jsonAskArray.length() > 0) {
                            realTimeMsg.jsonArray = jsonAskArray;
                            realTimeMsg.jsonArrayFrom = 4;
                            return realTimeMsg;
                        }
                    }

                } else if (clear == 1) {
                    // clear 1 needs no payload; the subscriber resets the series. Any other clear
                    // value is dropped.
                    return realTimeMsg;
                }
                return null;
            }
        }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate()).subscribe(new Action1<RealTimeMsg>() {
            @Override
            public void call(RealTimeMsg realTimeMsg) {
                // Filtered-out maps and history messages with no usable array both mark the data
                // as settled.
                if (realTimeMsg == null) {
                    dataSettled = true;
                    return;
                }

                // In portrait, every message the handler returns, reset messages included, has its
                // dpth array stored on the controller's jsonData and shown in the gear panel.
                if (gearMarketLayout != null && isPortrait) {
                    if (chartController != null) {
                        chartController.jsonData = realTimeMsg.gearJsonArray;
                    }
                    gearMarketLayout.updateGearVolumes(realTimeMsg.gearJsonArray);
                }

                // Resets to an empty series for the current mode on the UI thread, reloading the
                // graph's time range first. The productType 5 mixed view refreshes its time range
                // and empties the cache instead.
                if (realTimeMsg.clear == 1) {
                    getActivity().runOnUiThread(() -> {
                        if (productType == 5) {
                            if (dataFrom == 1) {
                                if (timeLineGraph != null) {
                                    timeLineGraph.loadTimeRange();
                                }
                                chartController.setChartData(ChartFactory.createBidAskBlueSeries());
                                chartController.notifyChanged();

                            } else if (dataFrom == 2) {
                                if (lineMixedView != null) {
                                    lineMixedView.refreshTimeRange();
                                }
                                dataCache.setData(ChartFactory.createLatestGraySeries());
                                dataCache.notifyChanged();
                            }
                        } else {
                            if (latestOnly) {
                                if (timeLineGraph != null) {
                                    timeLineGraph.loadTimeRange();
                                }
                                chartController.setChartData(ChartFactory.createLatestOnlySeries());
                                chartController.notifyChanged();
                            } else {
                                if (timeLineGraph != null) {
                                    timeLineGraph.loadTimeRange();
                                }
                                chartController.setChartData(ChartFactory.createBorrowLendLatestSeries(isLending));
                                chartController.notifyChanged();
                            }

                        }
                    });

                } else if (realTimeMsg.clear == 0) {
                    if (realTimeMsg.full_push == 1) {
                        // Source 5 history: each merged entry is keyed by a time string and holds
                        // a SparseArray whose keys 1, 2 and 3 give the bid, ask and latest points.
                        // A missing key falls back to a fresh TimeLinePoint built from the time
                        // string, so every entry adds exactly three points.
                        if (realTimeMsg.jsonArrayFrom == 5) {
                            List<TimeLinePoint> items = new ArrayList<>();
                            List mergedList = realTimeMsg.mergedList;
                            if (mergedList != null) {
                                for (Map.Entry entry : (List<Map.Entry>) mergedList) {
                                    TimeLinePoint bid = (TimeLinePoint) ((SparseArray) entry.getValue()).get(1, TimeLinePoint.fromKey((String) entry.getKey()));
                                    TimeLinePoint ask = (TimeLinePoint) ((SparseArray) entry.getValue()).get(2, TimeLinePoint.fromKey((String) entry.getKey()));
                                    TimeLinePoint yiDong = (TimeLinePoint) ((SparseArray) entry.getValue()).get(3, TimeLinePoint.fromKey((String) entry.getKey()));
                                    chartController.addPoints(bid, ask, yiDong);
                                }
                                // One redraw is posted after all entries are added, rather than
                                // one per entry.
                                graph_banner.post(() -> chartController.notifyChanged());
                            }

                        } else {
                            JSONArray jsonArray = realTimeMsg.jsonArray;
                            if (jsonArray.length() == 0) {
                                dataSettled = true;
                            }
                            RealTimeJsonObject[] jsons = new RealTimeJsonObject[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RealTimeJsonObject json = new RealTimeJsonObject();
                                JSONObject jsonData = jsonArray.optJSONObject(i);
                                // Each row is wrapped with an isEnd flag that is true only for the
                                // last index, so the subscriber knows when the whole batch has
                                // been applied.
                                json.isEnd = i == jsonArray.length() - 1;
                                json.jsonObject = jsonData;
                                jsons[i] = json;
                            }
                            // Results are observed on the Android main thread, so rows are added
                            // to the controller there, one message per row in array order.
                            Observable.from(jsons).subscribeOn(Schedulers.immediate()).map(new Func1<RealTimeJsonObject, RealTimeListMsg>() {
                                @Override
                                public RealTimeListMsg call(RealTimeJsonObject realTimeJsonObject) {
                                    RealTimeListMsg realTimeListMsg = new RealTimeListMsg();
                                    realTimeListMsg.isEnd = realTimeJsonObject.isEnd;
                                    JSONObject jsonObject = realTimeJsonObject.jsonObject;
                                    List items = new ArrayList<>();
                                    // Builds the points for each row according to the batch
                                    // source. A row without its required value returns a message
                                    // with no points, which the subscriber skips apart from its
                                    // end-of-batch handling.
                                    switch (realTimeMsg.jsonArrayFrom) {
                                        // Source 1 rows carry only a latest price, so bid and ask
                                        // become placeholders (state -1000) with the same time and
                                        // value, keeping three points per row.
                                        case 1: {
                                            String g = jsonObject.optString("mkt_data_upd_tm");
                                            String h = jsonObject.optString("ltst_prc");
                                            if (TextUtils.isEmpty(h)) return realTimeListMsg;
                                            if (g == null) g = "0";

                                            LabelPoint yiDong = null;
                                            TimeLinePoint bid2 = null;
                                            TimeLinePoint ask2 = null;

                                            if (productType == 6 || productType == 7) {
                                                String hh = h;
                                                String[] hhStrs = hh.split("/");
                                                // For types 6 and 7, a "flat" row is stored as value
                                                // 0 with the label flat on the latest point. Other
                                                // text keeps the number before "bps" or "%", and
                                                // anything else yields value -9999999 with state
                                                // -1000.
                                                if (TextUtils.equals(hhStrs[0], "flat")) {
                                                    hh = "0";
                                                    yiDong = new TimeLinePoint(
                                                            g,
                                                            hh,
                                                            Float.parseFloat(hh),
                                                            0,
                                                            new PointF()
                                                    );
                                                    bid2 = new TimeLinePoint(
                                                            g,
                                                            hh,
                                                            Float.parseFloat(hh),
                                                            -1000,
                                                            new PointF()
                                                    );
                                                    ask2 = new TimeLinePoint(
                                                            g,
                                                            hh,
                                                            Float.parseFloat(hh),
                                                            -1000,
                                                            new PointF()
                                                    );
                                                    yiDong.setLabel("flat");
                                                } else {
                                                    if (hhStrs[0].contains("bps")) {
                                                        hh = hhStrs[0].split("bps")[0];
                                                    } else if (hhStrs[0].contains("%")) {
                                                        hh = hhStrs[0].split("%")[0];
                                                    } else {
                                                        hh = "";
                                                    }
                                                    yiDong = new TimeLinePoint(
                                                            g,
                                                            hh,
                                                            TextUtils.isEmpty(hh) ? -9999999 : Float.parseFloat(hh),
                                                            TextUtils.isEmpty(hh) ? -1000 : 0,
                                                            new PointF()
                                                    );
                                                    bid2 = new TimeLinePoint(
                                                            g,
                                                            hh,
                                                            TextUtils.isEmpty(hh) ? -9999999 : Float.parseFloat(hh),
                                                            -1000,
                                                            new PointF()
                                                    );
                                                    ask2 = new TimeLinePoint(
                                                            g,
                                                            hh,
                                                            TextUtils.isEmpty(hh) ? -9999999 : Float.parseFloat(hh),
                                                            -1000,
                                                            new PointF()
                                                    );
                                                    yiDong.setLabel(hhStrs[0]);
                                                }
                                            } else {
                                                // Other types parse ltst_prc as a number for all
                                                // three points.
                                                yiDong = new TimeLinePoint(
                                                        g,
                                                        h,
                                                        TextUtils.isEmpty(h) ? -9999999 : Float.parseFloat(h),
                                                        TextUtils.isEmpty(h) ? -1000 : 0,
                                                        new PointF());
                                                bid2 = new TimeLinePoint(
                                                        g,
                                                        h,
                                                        Float.parseFloat(h),
                                                        -1000,
                                                        new PointF());
                                                ask2 = new TimeLinePoint(
                                                        g,
                                                        h,
                                                        Float.parseFloat(h),
                                                        -1000,
                                                        new PointF());
                                            }

                                            Logger.debug("updateLine", "latest---------------------");
                                            if (latestOnly) {
                                                items.add(yiDong);
                                            } else {
                                                items.add(bid2);
                                                items.add(ask2);
                                                items.add(yiDong);
                                            }
                                            break;
                                        }

                                        // Source 2 rows carry bid_rate and ask_rate. Each side
                                        // gets state 0 when its rate is present, or value 0 with
                                        // state -1000 when it is empty. The latest point is always
                                        // a placeholder at -9999999, and a row with both rates
                                        // empty adds nothing.
                                        case 2: {
                                            String g = jsonObject.optString("mkt_data_upd_tm");
                                            String Bid = jsonObject.optString("bid_rate");
                                            String Ask = jsonObject.optString("ask_rate");
                                            String brwr_en_shrt_nm = jsonObject.optString("bid_instn_en_shrt_nm");
                                            String lndng_en_shrt_nm = jsonObject.optString("ask_instn_en_shrt_nm");
                                            if (TextUtils.isEmpty(Bid) && TextUtils.isEmpty(Ask)) return realTimeListMsg;
                                            if (g == null) g = "0";

                                            TimeLinePoint yiDong1 = new TimeLinePoint(
                                                    g,
                                                    Bid,
                                                    -9999999F,
                                                    -1000,
                                                    new PointF());
                                            TimeLinePoint bid = new TimeLinePoint(
                                                    g,
                                                    Bid,
                                                    TextUtils.isEmpty(Bid) ? 0F : Float.parseFloat(Bid),
                                                    TextUtils.isEmpty(Bid) ? -1000 : 0,
                                                    new PointF());
                                            TimeLinePoint ask = new TimeLinePoint(
                                                    g,
                                                    Ask,
                                                    TextUtils.isEmpty(Ask) ? 0F : Float.parseFloat(Ask),
                                                    TextUtils.isEmpty(Ask) ? -1000 : 0,
                                                    new PointF());
                                            Logger.debug("updateLine", "bid ask---------------------");
                                            // Labels are institution names, except for types 6 and
                                            // 7, which show the rate followed by the unit suffix.
                                            if (productType != 7 && productType != 6) {
                                                bid.setLabel(brwr_en_shrt_nm);
                                                ask.setLabel(lndng_en_shrt_nm);
                                            } else {
                                                String unitName = DepthMarketHelper.getUnitSuffix(productType, currency);
                                                bid.setLabel(Bid + unitName);
                                                ask.setLabel(Ask + unitName);
                                            }
                                            // productType 5 again adds only minute-aligned bid and
                                            // ask, and only when dataFrom is 1. Other types add
                                            // bid, ask and the latest placeholder.
                                            if (productType == 5) {
                                                if (dataFrom == 1) {
                                                    items.add(bid);
                                                    bid.setTimestamp(DateUtils.alignTime(bid.getTimestamp(), 60 * 1000L));
                                                    items.add(ask);
                                                    ask.setTimestamp(DateUtils.alignTime(ask.getTimestamp(), 60 * 1000L));
                                                }
                                            } else {
                                                items.add(bid);
                                                items.add(ask);
                                                items.add(yiDong1);
                                            }
                                            break;
                                        }

                                        // Source 3 rows carry only brwr_ofrd_rate. The latest
                                        // point takes that value with the brwr_en_shrt_nm label,
                                        // and two placeholders at the same value fill the other
                                        // slots. They are added in the order latest, ask
                                        // placeholder, bid placeholder.
                                        case 3: {
                                            String b = jsonObject.optString("mkt_data_upd_tm_b");
                                            String Bid = jsonObject.optString("brwr_ofrd_rate");
                                            String brwr_en_shrt_nm = jsonObject.optString("brwr_en_shrt_nm");

                                            if (TextUtils.isEmpty(Bid)) return realTimeListMsg;
                                            if (b == null) b = "0";

                                            TimeLinePoint bid = new TimeLinePoint(
                                                    b,
                                                    Bid,
                                                    Float.parseFloat(Bid),
                                                    -1000,
                                                    new PointF());

                                            TimeLinePoint yiDong2 = new TimeLinePoint(
                                                    b,
                                                    Bid,
                                                    Float.parseFloat(Bid),
                                                    TextUtils.isEmpty(Bid) ? -1000 : 0,
                                                    new PointF());

                                            TimeLinePoint ask1 = new TimeLinePoint(
                                                    b,
                                                    Bid,
                                                    Float.parseFloat(Bid),
                                                    -1000,
                                                    new PointF());
                                            yiDong2.setLabel(brwr_en_shrt_nm);

                                            Logger.debug("updateLine", "bid ask---------------------");
                                            items.add(yiDong2);
                                            items.add(ask1);
                                            items.add(bid);
                                            break;
                                        }

                                        // Source 4 mirrors this for lndng_ofrd_rate, adding a
                                        // placeholder, then the labelled latest point, then
                                        // another placeholder.
                                        case 4: {
                                            String d = jsonObject.optString("mkt_data_upd_tm_s");
                                            String f = d == null ? "0" : d;
                                            String Ask = jsonObject.optString("lndng_ofrd_rate");
                                            String lndng_en_shrt_nm = jsonObject.optString("lndng_en_shrt_nm");

                                            if (TextUtils.isEmpty(Ask)) return realTimeListMsg;

                                            TimeLinePoint ask = new TimeLinePoint(
                                                    f,
                                                    Ask,
                                                    Float.parseFloat(Ask),
                                                    -1000,
                                                    new PointF());

                                            TimeLinePoint ask1 = new TimeLinePoint(
                                                    f,
                                                    Ask,
                                                    Float.parseFloat(Ask),
                                                    -1000,
                                                    new PointF());

                                            TimeLinePoint yiDong2 = new TimeLinePoint(
                                                    f,
                                                    Ask,
                                                    Float.parseFloat(Ask),
                                                    TextUtils.isEmpty(Ask) ? -1000 : 0,
                                                    new PointF());

                                            yiDong2.setLabel(lndng_en_shrt_nm);

                                            Logger.debug("updateLine", "lastest---------------------");
                                            items.add(ask1);
                                            items.add(yiDong2);
                                            items.add(ask);
                                            break;
                                        }

                                        // Source 5 never reaches row parsing, since those batches
                                        // are handled from mergedList above; this case returns a
                                        // message with no points.
                                        case 5:
                                            jsonObject.optString("mkt_data_upd_tm_b");
                                            jsonObject.optString("brwr_ofrd_rate");
                                            jsonObject.optString("brwr_en_shrt_nm");
                                            jsonObject.optString("mkt_data_upd_tm_s");
                                            jsonObject.optString("lndng_ofrd_rate");
                                            jsonObject.optString("lndng_en_shrt_nm");
                                            return realTimeListMsg;

                                        // An unknown source yields null, which the subscriber
                                        // ignores entirely, including the end-of-batch handling.
                                        default:
                                            return null;
                                    }
                                    realTimeListMsg.points = items;
                                    return realTimeListMsg;
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RealTimeListMsg>() {
                                @Override
                                public void call(RealTimeListMsg realTimeListMsg) {
                                    if (realTimeListMsg == null) {
                                        return;
                                    }

                                    List<TimeLinePoint> points = realTimeListMsg.points;
                                    if (points != null && points.size() > 0) {
                                        // Dispatches by point count: one point is added with
                                        // addPoints, three are appended, and a pair is appended
                                        // unless both have the placeholder state -1000.
                                        if (realTimeListMsg.points.size() == 1) {
                                            chartController.addPoints(realTimeListMsg.points.get(0));
                                        } else if (realTimeListMsg.points.size() == 3) {
                                            chartController.appendPoints(realTimeListMsg.points.get(0), realTimeListMsg.points.get(1), realTimeListMsg.points.get(2));
                                        } else if (realTimeListMsg.points.size() == 2) {
                                            TimeLinePoint point = realTimeListMsg.points.get(0);
                                            TimeLinePoint point2 = realTimeListMsg.points.get(1);

                                            if (point.state() == -1000 && point2.state() == -1000) {
                                                return;
                                            }
                                            chartController.appendPoints(point, point2);
                                        }
                                    }

                                    // At the last row, if a previous batch has ended and this one
                                    // came from a different source, the data counts as settled.
                                    // For example, a source 1 batch followed by a source 3 batch
                                    // sets dataSettled when the second one ends.
                                    if (realTimeListMsg.isEnd) {
                                        if (lastJsonArrayFrom != 0 && realTimeMsg.jsonArrayFrom != lastJsonArrayFrom) {
                                            dataSettled = true;
                                        }
                                        Logger.log("updateLine realTimeMsg.jsonArrayFrom" + realTimeMsg.jsonArrayFrom);
                                        lastJsonArrayFrom = realTimeMsg.jsonArrayFrom;

                                        // A RealTimeRefreshTask runs 1100 ms later, and the
                                        // controller is also redrawn now.
                                        if (timeLineGraph != null) {
                                            timeLineGraph.postDelayed(new RealTimeRefreshTask(RealTimeFragment.this), 1100L);
                                            refreshGraphsOnUi();
                                        }
                                    }
                                }
                            });
                        }

                    } else if (realTimeMsg.full_push == 0) {
                        // A live update before the data is settled starts a 2100 ms timer that
                        // marks it settled and redraws once. Several updates in that window each
                        // post a timer, but only the first timer to find the flag unset redraws.
                        if (timeLineGraph != null && !dataSettled) {
                            timeLineGraph.postDelayed(() -> {
                                if (!dataSettled) {
                                    dataSettled = true;
                                    refreshGraphsOnUi();
                                }
                            }, 2100L);
                        }

                        Logger.debug("updateLine", "zzzzzzzzzzzzzzzz");
                        // The live message is wrapped as a single-row list message. Empty updates
                        // stop here, after the gear panel and timer handling.
                        RealTimeListMsg realTimeListMsg = new RealTimeListMsg();
                        realTimeListMsg.isEnd = true;
                        realTimeListMsg.emergencyRevoke = realTimeMsg.emergencyRevoke;
                        realTimeListMsg.points = realTimeMsg.points;

                        if (realTimeListMsg.points == null || realTimeListMsg.points.size() == 0) {
                            return;
                        }

                        // For types 1, 2, 3, 4, 6 and 7, emergency points are inserted into the
                        // Latest line as in the market-data handler, and other updates are
                        // appended by point count.
                        if (productType == 3 || productType == 6 || productType == 7 || productType == 2 || productType == 1 || productType == 4) {
                            if (realTimeListMsg.emergencyRevoke) {
                                ChartLine line = null;
                                if (!chartController.isUninitialized()) {
                                    for (ChartLine chartLine : chartController.getChartData().getLines()) {
                                        if ("Latest".equals(chartLine.name())) {
                                            line = chartLine;
                                            break;
                                        }
                                    }
                                    if (line != null) {
                                        chartController.insertPoint(line, realTimeListMsg.points.toArray(new ChartPoint[0]));
                                    }
                                }
                            } else {
                                if (realTimeListMsg.points.size() == 1) {
                                    chartController.appendPoints(realTimeListMsg.points.get(0));
                                } else if (realTimeListMsg.points.size() == 3) {
                                    chartController.appendPoints(realTimeListMsg.points.get(0), realTimeListMsg.points.get(1), realTimeListMsg.points.get(2));
                                } else if (realTimeListMsg.points.size() == 2) {
                                    chartController.appendPoints(realTimeListMsg.points.get(0), realTimeListMsg.points.get(1));
                                }
                            }

                        } else {
                            // Other product types use addPoints, except that a productType 5 pair
                            // is appended, and skipped when both points are placeholders.
                            if (realTimeListMsg.points.size() == 1) {
                                chartController.addPoints(realTimeListMsg.points.get(0));
                            } else if (realTimeListMsg.points.size() == 3) {
                                chartController.addPoints(realTimeListMsg.points.get(0), realTimeListMsg.points.get(1), realTimeListMsg.points.get(2));
                            } else if (realTimeListMsg.points.size() == 2) {
                                if (productType == 5) {
                                    TimeLinePoint point = realTimeListMsg.points.get(0);
                                    TimeLinePoint point2 = realTimeListMsg.points.get(1);

                                    if (point.state() == -1000 && point2.state() == -1000) {
                                        return;
                                    }
                                    chartController.appendPoints(point, point2);
                                } else {
                                    chartController.addPoints(realTimeListMsg.points.get(0), realTimeListMsg.points.get(1));
                                }
                            }
                        }
                        // isEnd is always true for a live update, so each one is followed by a
                        // redraw.
                        if (realTimeListMsg.isEnd) {
                            refreshGraphsOnUi();
                        }
                    }

                }
            }
        });
    }

    /**
     * 订阅channel或者刷新历史数据时执行，在此更新曲线
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void update(EventMessage messageEvent) {
        int type = messageEvent.getType();
        // With an injected controller or cache, every event is ignored.
        if (controllerAttached) return;
        // Events arrive on the posting thread (ThreadMode.POSTING), which is why the handlers post
        // their UI work. Type 329748 carries a comet Message for the mixed-view cache, 329749 a
        // market-data map, and 327700 a real-time map; null payloads are skipped.
        if (type == 327700 || type == 329748 || type == 329749) {
            Logger.debug("updateLine", "recive msg---------------------");
            if (messageEvent.getType() == 329748) {
                Message message = (Message) messageEvent.getData();
                if (message == null) {
                    return;
                }
                handleCometMessage(message);
            } else if (messageEvent.getType() == 329749) {
                Map map = (Map) messageEvent.getData();
                if (map == null) {
                    return;
                }
                handleMarketDataMap(map);
            } else {
                Map map = (Map) messageEvent.getData();
                if (map == null) {
                    return;
                }
                handleRealTimeMap(map);
            }

        }
    }

    /**
     * Public reset that clears the gear panel rates and installs an empty series for the current
     * mode on the UI thread. It returns before touching the chart when the gear layout is not
     * bound.
     */
    public void resetGraphs() {
        getActivity().runOnUiThread(() -> {
            if (gearMarketLayout == null) {
                return;
            }
            gearMarketLayout.clearRates();

            // Uses the same mode selection as refreshAllGraphs and the clear path.
            if (productType == 5) {
                if (dataFrom == 1) {
                    if (timeLineGraph != null) {
                        timeLineGraph.loadTimeRange();
                    }

                    chartController.setChartData(ChartFactory.createBidAskBlueSeries()).notifyChanged();

                } else if (dataFrom == 2) {
                    dataCache.setData(ChartFactory.createLatestGraySeries());
                    dataCache.notifyChanged();
                }
            } else {
                if (latestOnly) {
                    if (timeLineGraph != null) {
                        timeLineGraph.loadTimeRange();
                    }
                    chartController.setChartData(ChartFactory.createLatestOnlySeries()).notifyChanged();
                } else {
                    if (timeLineGraph != null) {
                        timeLineGraph.loadTimeRange();
                    }
                    chartController.setChartData(ChartFactory.createBorrowLendLatestSeries(isLending)).notifyChanged();
                }
            }
        });
    }

    @Override
    public void attachThemeStyle() {
        // Theme changes also re-tint the setting icon.
        super.attachThemeStyle();
        updateSettingIcon();
    }

    /**
     * Tints the setting icon with the neutral colour while options is null or in its default
     * state, and with the depth-black-market colour otherwise. It returns early until the icon
     * view is bound.
     */
    private void updateSettingIcon() {
        if (iv_setting == null) {
            return;
        }
        // check options state
        if (options == null || options.isDefaultState()) {
            iv_setting.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting),
                    ContextCompat.getColor(getContext(), R.color.market_graph_setting_icon)
            ));
        } else {
            iv_setting.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_graph_setting),
                    ContextCompat.getColor(getContext(), R.color.depth_black_market_graph_setting_icon)
            ));
        }
    }

    @Override
    protected void initViews() {
        // Arguments are read only when present, so missing keys leave the defaults (productType 0,
        // portrait true). initViews then builds the graph, lays it out if a height is known, binds
        // the scroll manager, configures the setting icon and starts the gear request.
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

        // productType 0, or any value without a case, builds no graph here.
        switch (productType) {
            case 1:
                // USD/CNY with method Mixed shows only the latest line.
                if (currency.equals("USD/CNY") && TextUtils.equals(method, "Mixed")) {
                    latestOnly = true;
                }
                initTimeLineGraph();
                break;
            case 2:
                initTimeLineGraph();
                break;

            case 3:
                // Java binds && before ||, so deadline OPEN alone switches productType 3 to
                // latestOnly, while USD also needs method Mixed.
                if (currency.equals("USD") && TextUtils.equals(method, "Mixed") || TextUtils.equals(deadline, "OPEN")) {
                    latestOnly = true;
                }
                isLending = true;
                initTimeLineGraph();
                break;
            // productType 5 uses dataFrom: 1 builds the time-line graph and 2 the mixed view; any
            // other value builds neither.
            case 5:
                if (dataFrom == 1) {
                    initTimeLineGraph();
                } else if (dataFrom == 2) {
                    initMixedView();
                }
                break;
            case 4:
                initTimeLineGraph();
                break;
            case 6:
            case 7:
                initTimeLineGraph();
                // Types 6 and 7 switch on the graph's bid/ask unit option.
                timeLineGraph.setBidAskUnit(true);
                break;
        }

        // A zero delay still defers refreshAllGraphs to a later pass of the main looper, after the
        // rest of initViews has added the graph to the banner.
        graph_banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAllGraphs();
            }
        }, 0L);

        // Applies a height delivered through onPositionChanged before the views existed.
        if (graphHeight != 0) {
            updateGraphLayout();
        }

        // Only a manager bound earlier through bindScrollManager reaches the graphs.
        if (scrollManager != null) {
            if (timeLineGraph != null) {
                timeLineGraph.setManager(scrollManager);
            }
            if (lineMixedView != null) {
                lineMixedView.setManager(scrollManager);
            }
        }

        // The setting icon is hidden in landscape, when latestOnly is set, and for the productType
        // 5 mixed view. Otherwise taps go to settingClickListener, if one is set.
        if (!isPortrait || latestOnly) {
            iv_setting.setVisibility(View.GONE);
        } else {
            if (productType == 5 && dataFrom == 2) {
                iv_setting.setVisibility(View.GONE);
            } else {
                iv_setting.setVisibility(View.VISIBLE);
                iv_setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (settingClickListener != null) {
                            settingClickListener.onClick(view, RealTimeFragment.this);
                        }
                    }
                });
            }
        }

        // Starts the gear-market request, which proceeds only for types 1 and 2.
        loadGearSettings(productType, method);
        SkinUtils.skinBaseActivity(this);
    }

    /**
     * Returns the controller in use, which may be injected. It is null when no time-line graph was
     * built and none was injected.
     */
    public ChartController getChartController() {
        return chartController;
    }

    @Override
    public void bindScrollManager(ScrollLinearLayoutManager scrollManager) {
        // Only stores the manager; it reaches the graphs in initViews.
        this.scrollManager = scrollManager;
    }

    @Override
    public void onPositionChanged(int position) {
        // Clamps the reported height: values below minHeight become minHeight, except -1, which
        // stays and makes the layout MATCH_PARENT. At density 2, minHeight is 500 px, so a
        // position of 300 becomes 500.
        graphHeight = position;
        if (position < minHeight && position != -1) {
            graphHeight = minHeight;
        }

        // productType 1 with BIL or ODM in portrait also caps the height at maxHeight; at density
        // 2, 900 becomes 640. A value of -1 is below the cap and passes through.
        if (productType == 1 && (TextUtils.equals(method, "BIL") || TextUtils.equals(method, "ODM"))) {
            if (isPortrait) {
                if (graphHeight > maxHeight) {
                    graphHeight = maxHeight;
                }
            }
        }

        // Each call passes the graph to the banner's addGraph again with the new height.
        updateGraphLayout();
    }

    /**
     * Requests the gear-market depth setting, only for productType 1 or 2 with method BIL, ODM or
     * C-Swap. The request sends the login name and token, the market (FXSPT for 1, FXSWP
     * otherwise) and the method as Bilateral, ODM or C-Swap.
     */
    public void loadGearSettings(int productType, String method) {
        if (productType != 2 && productType != 1) {
            return;
        }
        if (!(TextUtils.equals(method, "BIL") || TextUtils.equals(method, "ODM") || TextUtils.equals(method, "C-Swap"))) {
            return;
        }

        ApiSubscriber callback = new ApiSubscriber<ERSResponseList<DepthGearMarketSetting>>() {
            @Override
            public void onSuccess(ERSResponseList<DepthGearMarketSetting> result) {
                // A response without data is ignored, as is one that arrives without a bound gear
                // layout. An empty list, a first entry whose position is 0, and errors are ignored
                // too.
                if (gearMarketLayout == null || result.getData() == null) {
                    return;
                }

                List<DepthGearMarketSetting> list = result.getData();
                if (list.size() == 0) return;
                DepthGearMarketSetting setting = list.get(0);
                if (setting.getPosition() == 0) return;
                List<DepthGearMarketSetting> data = new ArrayList<>();
                // A first entry with position N becomes N new settings numbered 1 to N; for
                // example, position 3 gives 1, 2 and 3. N is passed to the layout along with them.
                for (int i = 1; i < setting.getPosition() + 1; i++) {
                    DepthGearMarketSetting marketSetting = new DepthGearMarketSetting();
                    marketSetting.setPosition(i);
                    data.add(marketSetting);
                }
                // The toggle is set up before the data is set. setupGearMarket returns early in
                // landscape and for productType 1 with C-Swap, but setNewData is still called.
                setupGearMarket();
                gearMarketLayout.setNewData(data, setting.getPosition());
            }

            @Override
            public void onError(String error) {

            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("market", productType == 1 ? "FXSPT" : "FXSWP");
        params.put("mattem", TextUtils.equals(method, "BIL") ? "Bilateral" : (TextUtils.equals(method, "ODM") ? "ODM" : (TextUtils.equals(method, "C-Swap") ? "C-Swap" : "")));
        ApiClient.getInstance().getDepthGearMarketSetting(params, callback);
    }

    /**
     * A null provider is ignored. A non-null one replaces the controller and sets
     * controllerAttached, so update ignores events from then on; if called before initViews, it is
     * also the controller the graph registers on.
     */
    public void setChartController(ChartController provider) {
        if (provider != null) {
            controllerAttached = true;
            chartController = provider;
        }
    }

    /**
     * Shows the gear toggle for portrait productType 2, or portrait productType 1 with BIL or ODM,
     * and starts it selected so the gear panel is visible at once.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupGearMarket() {
        if (!isPortrait || !(productType == 1 || productType == 2)) {
            return;
        }

        if (productType == 1 && (!TextUtils.equals(method, "BIL") && !TextUtils.equals(method, "ODM"))) {
            return;
        }
        mGearLayout.setVisibility(View.VISIBLE);
        mGearLayout.setSelected(true);

        // Applies the toggle's selected state. When selected, the panel and blur layer are shown
        // and the panel is redrawn from getTempGearJsonArray; otherwise both are hidden and the
        // toggle is styled as off.
        Runnable showGear = () -> {
            if (mGearLayout.isSelected()) {
                mGearBtn.setTextColor(Color.parseColor("#59B7EC"));
                mGearImg.setImageResource(R.mipmap.icon_depth_market_gear_check);
                mGearImg.setBackgroundResource(R.drawable.bg_r4_solid_59b7ec);
                gearMarketLayout.setVisibility(View.VISIBLE);
                gearMarketLayout.updateGearVolumes(gearMarketLayout.getTempGearJsonArray());
                mGearMarketBlurLayout.setVisibility(View.VISIBLE);
            } else {
                mGearBtn.setTextColor(Color.parseColor("#404C79"));
                mGearImg.setImageResource(0);
                mGearImg.setBackgroundResource(R.drawable.bg_r4_solid_37426e);
                gearMarketLayout.setVisibility(View.GONE);
                mGearMarketBlurLayout.setVisibility(View.GONE);
            }
        };

        // Run once so the initial selected look applies without a click.
        showGear.run();

        // Each tap flips the selection and re-applies it.
        mGearLayout.setOnClickListener((v) -> {
            mGearLayout.setSelected(!mGearLayout.isSelected());
            showGear.run();
        });

        // Volumes are shown only for ODM and C-Swap. The layout's common listener forwards to the
        // toggle, so a tap routed through it flips the toggle like a direct tap.
        gearMarketLayout.setShowVolume(TextUtils.equals(method, "ODM") || TextUtils.equals(method, "C-Swap"));
        gearMarketLayout.setCommonListener((v) -> mGearLayout.performClick());
    }

    /**
     * Works like setChartController for the mixed-view cache: null is ignored, and a provider sets
     * controllerAttached. If set before initViews, it is the cache the mixed view registers on.
     */
    public void setDataCache(GraphDataCache provider) {
        if (provider != null) {
            controllerAttached = true;
            dataCache = provider;
        }
    }

    public void setSettingClickListener(ISettingClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }
}
