/*
 * Shows depth-market curves in a banner of graph views, picking the chart set from the product
 * type in the fragment arguments (2 swap points, 3 switchable curve types, 4 gold swap, 5 implied
 * volatility, 6 a three-series term chart). initViews creates one ChartController, builds the
 * graphs and registers the active one as its observer. It then seeds series on a deferred pass,
 * after which the fragment either subscribes to push channels through DepthMarketManager or, for
 * type 5, requests the curve from DepthMarketUtils. Pushes arrive in onMessage, are routed by
 * channel prefix, written into the controller by tenor index or series name, and redrawn with
 * notifyChanged on the UI thread. curveType, selectedTime and the update-time text are shared by
 * the pickers, title views and loaders, and onDestroy unregisters the graphs and drops the
 * subscriptions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.GraphBaseView;
import com.ixbebex.ZHChat.graph.base.LineGraphBaseView;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.config.RateCurves;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.graph.point.TemplatePoint;
import com.ixbebex.ZHChat.model.BenchMarketAction;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageParser;
import com.ixbebex.ZHChat.module.workstage.model.MarketPushMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view.ChartSelectPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthNormalTermLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.FclLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.TermLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FCL_CURVE_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FxCurveResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.GoldSwapTenorBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OPTION_CURVE_TIME;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.SwapTenorBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.TermEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.WghtdMap;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own session and channel callback for DepthMarketManager, registered under
 * its hashCode, and listens for banner position changes so the graph height follows the layout.
 */
public class CurveFragment extends BaseFragment implements OnPositionChangeListener, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, ScrollManagerCallback {

    /**
     * Opens the curve-type picker; it only gets a click handler for product type 3.
     */
    @BindView(R.id.tv_arrow_down)
    TextView tv_arrow_down;
    /**
     * Opens the release-time picker and, for type 5, shows the chosen time after each load; it is
     * hidden for types 2 and 3.
     */
    @BindView(R.id.tv_arrow_down2)
    TextView tv_arrow_down2;
    /**
     * Title text that also acts as a link to the product entrance screens for types 2, 3 and 5.
     */
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.graph_banner)
    GraphBannerView graph_banner;
    /**
     * Shows the newest market update time from swap-point pushes, or is blanked on clear or when
     * no time was found.
     */
    @BindView(R.id.mShowimeTv)
    TextView mShowimeTv;
    @BindView(R.id.ll_top)
    View ll_top;
    /**
     * Info icon that opens the curve-type introduction dialog; it is visible only while curveType
     * is not 0.
     */
    @BindView(R.id.view_worn)
    View view_worn;
    /**
     * Series names used to rebuild the coloured series when a channel sends clear; it stays null
     * for type 3, which never uses it.
     */
    String[] legendNames;
    private ScrollLinearLayoutManager layoutManager;
    private OnCommonListener<BenchMarketAction> commonListener;
    /**
     * The single chart model shared by every graph of this fragment; only views registered with it
     * redraw on notifyChanged.
     */
    private ChartController graphManager;
    /**
     * Main graph for types 2, 4, 5 and 6; type 3 never sets it and draws through the two views in
     * graphViews instead.
     */
    LineGraphBaseView curveGraph;
    /**
     * Graphs placed into the banner, in order; for type 3 index 0 is the depth-normal graph and
     * index 1 the FclLineGraphView that loadWeightedAvgCurve casts to.
     */
    List<GraphBaseView> graphViews = new ArrayList<>();
    /**
     * Kept in a field so opening the curve-type menu again first dismisses a menu that is still
     * showing.
     */
    ChartSelectPopup bubbleMenu;
    private String currency;
    private String volType;
    private String method;
    private int productType;
    /**
     * Stays 0 until onPositionChanged reports a height, and initViews lays out the banner only
     * once it is known.
     */
    private int bannerHeight = 0;
    private String logTag = CurveFragment.class.getSimpleName();

    /**
     * Lower bound for the banner height, 260dp converted to pixels with the application context
     * when the fragment is constructed.
     */
    int minBannerHeight = ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 260.0f);

    /**
     * Tenors appended to the term axis; initViews adds 4Y and 5Y for every currency that does not
     * contain USD/CNY, and setupTermGraph switches off the full-term mode when the list is not
     * empty.
     */
    private List<String> extraTerms = new ArrayList<>();

    /**
     * Maps a vol type label to the numeric code sent with the curve request. Spaces are removed
     * and the text uppercased first, so "25D Call" becomes "25DCALL" and yields 2. Null and
     * unknown labels give 0, which requestCurveData turns into an empty code.
     */
    private int getCurveTypeCode(String volType) {
        if (volType == null) {
            return 0;
        }
        if (volType.replace(" ", "").toUpperCase().equals("ATM")) {
            return 1;
        }
        if (volType.replace(" ", "").toUpperCase().equals("25DCALL")) {
            return 2;
        }
        if (volType.replace(" ", "").toUpperCase().equals("25DPUT")) {
            return 3;
        }
        if (volType.replace(" ", "").toUpperCase().equals("10DCALL")) {
            return 4;
        }
        if (volType.replace(" ", "").toUpperCase().equals("10DPUT")) {
            return 5;
        }
        if (volType.replace(" ", "").toUpperCase().equals("25DRR")) {
            return 6;
        }
        if (volType.replace(" ", "").toUpperCase().equals("25DBF")) {
            return 7;
        }
        if (volType.replace(" ", "").toUpperCase().equals("10DRR")) {
            return 8;
        }
        if (volType.replace(" ", "").toUpperCase().equals("10DBF")) {
            return 9;
        }
        return 0;
    }

    /**
     * Registers this fragment for session and channel callbacks under its hashCode, then adds one
     * subscription; curve pushes for type 3 then reach onMessage(ClientSessionChannel, Message).
     */
    private void subscribeChannel(String channelName) {
        List<String> mChannelsList = new ArrayList<>();
        mChannelsList.add(channelName);

        // Registration comes before the subscription, so the listener is in place before the first
        // message on the new channel can arrive.
        DepthMarketManager.getInstance().registerListeners(this.hashCode(), this, this);
        DepthMarketManager.getInstance().addSubscriptions(mChannelsList.toArray(new String[0]));
    }

    /**
     * Subscribes to the two gold swap tenor feeds for the current currency: the DL feed fills the
     * Latest series and the QT feed fills Bid and Ask.
     */
    private void subscribeGoldSwapChannels() {
        List<String> productList = new ArrayList<>();
        String dl = String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/DL/", currency);
        String qt = String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/QT/", currency);
        // 调用监听回调 onMessage(ClientSessionChannel channel, Message message)
        productList.add(dl);
        productList.add(qt);

        DepthMarketManager.getInstance().registerListeners(this.hashCode(), this, this);
        DepthMarketManager.getInstance().addSubscriptions(productList.toArray(new String[0]));
    }

    /**
     * Subscribes to the swap-point feed whose messages fill the single Pips series.
     */
    private void subscribeSwapPointChannel() {
        List<String> productList = new ArrayList<>();
        String channelName = currency;
        // The 100JPY/CNY pair is published under JPY/CNY, so "100JPY/CNY" gives
        // "/DEPTHMKT/DTLS/SWAP/TENOR/PNT/JPY/CNY", while a pair such as "USD/CNY" is used as it
        // is; unsubscribeAllChannels repeats the same mapping.
        channelName = TextUtils.equals(channelName, "100JPY/CNY") ? "JPY/CNY" : channelName;
        String price = String.format("%s%s", "/DEPTHMKT/DTLS/SWAP/TENOR/PNT/", channelName);
        // 调用监听回调 onMessage(ClientSessionChannel channel, Message message)
        productList.add(price);

        DepthMarketManager.getInstance().registerListeners(this.hashCode(), this, this);
        DepthMarketManager.getInstance().addSubscriptions(productList.toArray(new String[0]));
    }


    /**
     * Builds the term graph used by types 2, 4 and 6 and registers it with the controller. Seeding
     * of the series and the channel subscription wait for a deferred pass. Type 6 gets a graph but
     * no subscription here.
     */
    private void setupTermGraph(String... names) {
        curveGraph = new TermLineGraphView(getActivity());
        // An empty extraTerms list (a USD/CNY pair, or no currency argument) puts the graph in
        // full-term mode; otherwise the 4Y and 5Y tenors extend the axis.
        if (extraTerms == null || extraTerms.size() <= 0) {
            ((TermLineGraphView) curveGraph).setFullTerm(true);
        } else {
            ((TermLineGraphView) curveGraph).setFullTerm(false);
        }
        ((TermLineGraphView) curveGraph).setPara(productType, currency, method);
        SkinUtils.skinGraphView(curveGraph);
        graphManager.register(curveGraph);
        // A zero delay still defers the block to a later pass of the main loop, after initViews
        // has finished adding the graph to graphViews and laying it out.
        graph_banner.postDelayed(() -> {
            // Charts with one or two series, such as the single Pips line, get a thicker 1.7dp
            // line.
            if (names.length <= 2) {
                curveGraph.setLinePaintStrokeWidth(ScreenAdapter.dpToPxWithContext(getActivity(), 1.7f));
            }
            // The series are created before subscribing, so the first pushes already find the
            // tenor slots they write into.
            graphManager.setChartData(ChartFactory.createColoredSeries(extraTerms, names)).notifyChanged();
            if (productType == 2) {
                subscribeSwapPointChannel();
            } else if (productType == 4) {
                subscribeGoldSwapChannels();
            }
        }, 0);
    }

    /**
     * Matches only when the selected curve type is type 1 and the channel contains its topic
     * prefix, so pushes still arriving for a type the user has left are ignored.
     */
    private boolean isCurveType1Channel(String channelName) {
        return curveType == FCL_CURVE_TYPE.CURVE_TYPE_1.getType()
                && channelName.contains(FCL_CURVE_TYPE.CURVE_TYPE_1.getTopic_prefix());
    }

    private boolean isCurveType2Channel(String channelName) {
        return curveType == FCL_CURVE_TYPE.CURVE_TYPE_2.getType()
                && channelName.contains(FCL_CURVE_TYPE.CURVE_TYPE_2.getTopic_prefix());
    }

    private boolean isCurveType3Channel(String channelName) {
        return curveType == FCL_CURVE_TYPE.CURVE_TYPE_3.getType()
                && channelName.contains(FCL_CURVE_TYPE.CURVE_TYPE_3.getTopic_prefix());
    }

    /**
     * Parses a type-3 curve push and dispatches it. clear empties the chart. A full push for a
     * weighted-average type first resets the yield series and then loads it. Incremental pushes
     * only load, adding to the existing series.
     */
    private void handleCurveMessage(Message message) {
        WorkStageParser.parse(message, new WorkStageCallback() {
            @Override
            public void onResult(MarketPushMessage pushMessage) {
                if (pushMessage == null) {
                    return;
                }
                // clear short-circuits everything else in the message; clearAll runs on the UI
                // thread because it changes what the views draw.
                if (pushMessage.getClear() == 1) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            graphManager.clearAll();
                        }
                    });
                    return;
                }
                // Full pushes are applied only when the product type is 3, while incremental
                // pushes below are applied without that check.
                if (pushMessage.getFullPush() == 1) {
                    //全量
                    if (productType == 3) {
                        if (isCurveType1Channel(message.getChannel())) {
                            applyEffectiveTimeCurve(pushMessage.getData());
                        } else if (isCurveType2Channel(message.getChannel())) {
                            // Types 2 and 3 share the yield series, so a full push replaces it
                            // with an empty series before loadWeightedAvgCurve adds the history.
                            getActivity().runOnUiThread(() -> graphManager.setChartData(ChartFactory.createYieldCurveSeries(false)).notifyChanged());
                            loadWeightedAvgCurve(pushMessage.getData());
                        } else if (isCurveType3Channel(message.getChannel())) {
                            getActivity().runOnUiThread(() -> graphManager.setChartData(ChartFactory.createYieldCurveSeries(false)).notifyChanged());
                            loadWeightedAvgCurve(pushMessage.getData());
                        }
                    }
                } else if (pushMessage.getFullPush() == 0) {
                    // 增量
                    if (isCurveType1Channel(message.getChannel())) {
                        applyEffectiveTimeCurve(pushMessage.getData());
                    } else if (isCurveType2Channel(message.getChannel())) {
                        loadWeightedAvgCurve(pushMessage.getData());
                    } else if (isCurveType3Channel(message.getChannel())) {
                        loadWeightedAvgCurve(pushMessage.getData());
                    }
                }
            }

        });
    }

    /**
     * Writes the current price of each tenor into series 0 and tags each updated point with the
     * push's efctv_tm value as its label. Tenors absent from prc_map are skipped, and a tenor
     * object without prc passes a null rate to RateCurves.updateRateItem. The redraw is posted
     * even when parsing stops early with a JSONException.
     */
    private void applyEffectiveTimeCurve(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            // A missing efctv_tm throws before any tenor is touched, so the whole push is dropped
            // except for the redraw.
            long efctv_Tm = data.getLong("efctv_tm");
            JSONObject prc_map = data.getJSONObject("prc_map");
            if (prc_map == null) {
                return;
            }
            // Walks all eight tenors, ON through 1Y, in axis order; the tenor string is the key
            // RateCurves.updateRateItem uses to find the point.
            for (String tenor : fullTenors) {
                JSONObject item = null;
                String rate = null;
                try {
                    // getJSONObject throws rather than returning null when the tenor is missing,
                    // so the catch leaves item null and the tenor is skipped.
                    item = prc_map.getJSONObject(tenor);
                } catch (JSONException e) {
                    // 该期限无数据时跳过
                }

                if (item != null) {
                    try {
                        rate = item.getString("prc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // updateRateItem may return null, so the label is set only on a point it
                    // actually found.
                    SimplePoint point = RateCurves.updateRateItem(graphManager, 0, tenor, rate);
                    if (point != null) {
                        point.setLabel(String.valueOf(efctv_Tm));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // notifyChanged must run on the UI thread because it makes the registered graphs redraw.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                graphManager.notifyChanged();
            }
        });
    }

    /**
     * Turns the weighted-average price history of each of the six swap tenors into lines for the
     * type-3 yield graph. The map step builds one history list per tenor, with an empty list where
     * the tenor has no data, and ChartFactory.mergeLinePoints merges them into keyed entries of
     * points by position. Each entry becomes one row of six points, and the FclLineGraphView is
     * fitted to the new width.
     */
    private void loadWeightedAvgCurve(JSONObject data) {
        if (data == null) {
            return;
        }
        // Schedulers.immediate runs the parsing on the calling thread, and observeOn moves only
        // the chart updates to the main thread.
        Observable.just(data).map(new Func1<JSONObject, List<Map.Entry<String, SparseArray<LabelPoint>>>>() {
            @Override
            public List<Map.Entry<String, SparseArray<LabelPoint>>> call(JSONObject jsonObject) {
                try {
                    JSONObject wghtd_avg_prc_map = jsonObject.getJSONObject("wghtd_avg_prc_map");
                    if (wghtd_avg_prc_map == null) {
                        return null;
                    }
                    // Index i of this array lines up with swapTenors[i], which is how the merged
                    // points find their tenor slot later.
                    ArrayList[] latestPoints = new ArrayList[swapTenors.length];
                    for (int i = 0; i < swapTenors.length; i++) {
                        // optJSONObject returns null for a missing tenor, so that tenor
                        // contributes an empty list instead of failing the whole message.
                        JSONObject prcMap = wghtd_avg_prc_map.optJSONObject(swapTenors[i]);
                        ArrayList<WghtdMap.Avg_prc> items = new ArrayList<>();
                        if (prcMap != null) {
                            WghtdMap wghtdMap = GsonUtils.fromJson(prcMap.toString(), WghtdMap.class);
                            List<WghtdMap.Avg_prc> entries = wghtdMap.getWghtd_avg_prc_hstry();
                            if (entries != null) {
                                items.addAll(entries);
                            }
                        }
                        latestPoints[i] = items;
                    }

                    // A JSONException from the missing wghtd_avg_prc_map falls through to null,
                    // which the subscriber ignores.
                    return ChartFactory.mergeLinePoints(latestPoints);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Map.Entry<String, SparseArray<LabelPoint>>>>() {
            @Override
            public void call(List<Map.Entry<String, SparseArray<LabelPoint>>> entries) {
                if (entries == null) {
                    return;
                }
                for (Map.Entry<String, SparseArray<LabelPoint>> entry : entries) {
                    // Builds one fixed-length row of six points per merged entry so each row lines
                    // up with the tenor axis.
                    LabelPoint[] points = new LabelPoint[swapTenors.length];
                    for (int i = 0; i < swapTenors.length; i++) {
                        // The sparse array is read at i + 1, so tenor 0 (ON) sits at key 1; any
                        // tenor with no value gets an empty point named after the entry key so the
                        // row keeps its length.
                        LabelPoint point = entry.getValue().get(i + 1, ChartFactory.createEmptyPoint(entry.getKey()));
                        points[i] = point;
                    }
                    // Each entry is added as a new row of points, so an incremental push adds to
                    // what is already drawn and a full push first resets via the caller.
                    graphManager.addPoints(points);
                }
                graphManager.notifyChanged();
                // graphViews is non-empty here only for type 3, where index 1 is always the
                // FclLineGraphView added in initDepthNormalGraph.
                if (graphViews != null && graphViews.size() > 0) {
                    ((FclLineGraphView) graphViews.get(1)).fitToWidth();
                }
            }
        });
    }

    /**
     * Places one point per term entry into the given row. The value is looked up by the entry's
     * period in termRates.rates, and the column by termRates.indexOfTerm. Entries whose period has
     * no rate there are skipped.
     */
    private void addTermPoints(int row, List<TermEntry> termEntries, RateCurves.TermRates termRates) {
        if (termEntries == null) {
            return;
        }
        for (TermEntry entry : termEntries) {
            Float floatValue = termRates.rates.get(entry.getPrd());
            if (floatValue != null) {
                SimplePoint point = entry.toPoint();
                point.setRawValue(floatValue);
                // Rows 0, 1 and 2 are the bid, ask and mid series in the same order
                // fillDefaultPoints adds them.
                graphManager.setPoint(row, termRates.indexOfTerm(entry.getPrd()), point);
            }
        }
    }

    /**
     * The six tenors of the weighted-average history; their order fixes the column of each point
     * in loadWeightedAvgCurve.
     */
    private String[] swapTenors = new String[]{"ON", "1W", "2W", "1M", "3M", "6M"};

    /**
     * The eight tenors read from prc_map for curve type 1, in axis order.
     */
    private String[] fullTenors = new String[]{"ON", "1W", "2W", "1M", "3M", "6M", "9M", "1Y"};

    /**
     * Resets the chart to the type-14 series and fills it with default points so the implied-vol
     * graph shows a placeholder when there is no data or the request failed.
     */
    private void fillDefaultPoints() {
        //默认值
        graphManager.setChartData(ChartFactory.createSeriesForType(14));
        // Three separate lists are built from the same template so bid, ask and mid get their own
        // point objects.
        List<SimplePoint> bid = RateCurves.buildRateItems(14);
        List<SimplePoint> ask = RateCurves.buildRateItems(14);
        List<SimplePoint> med = RateCurves.buildRateItems(14);

        int size = bid.size();
        for (int i = 0; i < size; i++) {
            // addPoints takes one point per series, so index i gives one column of bid, ask and
            // mid; all three lists come from the same builder and have the same size.
            graphManager.addPoints(bid.get(i), ask.get(i), med.get(i));
        }
        graphManager.notifyChanged();

    }

    /**
     * Rebuilds the banner from graphViews at the current bannerHeight; with no graphs yet it
     * leaves the banner untouched.
     */
    private void layoutBanner() {
        if (graphViews.size() > 0) {
            graph_banner.removeAllViews();
            for (GraphBaseView graph : graphViews) {
                // Types 2, 3 and 5 lose 38dp of height, leaving room for the title row above the
                // graph; width -1 is MATCH_PARENT.
                if (productType == 3 || productType == 5 || productType == 2) {
                    graph.setLayoutParams(new FrameLayout.LayoutParams(-1, bannerHeight - ScreenAdapter.dpToPxWithContext(getContext(), 38.0f)));
                } else {
                    graph.setLayoutParams(new FrameLayout.LayoutParams(-1, bannerHeight));
                }
                graph_banner.addGraph(graph);
            }
            // Called after all graphs are added, so the banner works on the full set.
            graph_banner.copy();
        }
    }

    /**
     * Drops the product's push channels. Types 2 and 4 clear only while the manager reports a
     * connection, while type 3 clears its curve topic plus currency without that check; the
     * channel names match the ones built when subscribing.
     */
    private void unsubscribeAllChannels() {
        if (productType == 2) {
            if (DepthMarketManager.getInstance().isConnected()) {
                List<String> channelIds = new ArrayList<>();
                String channelName = currency;
                channelName = TextUtils.equals(channelName, "100JPY/CNY") ? "JPY/CNY" : channelName;
                channelIds.add(String.format("%s%s", "/DEPTHMKT/DTLS/SWAP/TENOR/PNT/", channelName));
                DepthMarketManager.getInstance().clearSubscriptions(channelIds.toArray(new String[0]));
            }
        } else if (productType == 4) {
            if (DepthMarketManager.getInstance().isConnected()) {
                List<String> channelIds = new ArrayList<>();
                String dl = String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/DL/", currency);
                String qt = String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/QT/", currency);
                channelIds.add(dl);
                channelIds.add(qt);
                DepthMarketManager.getInstance().clearSubscriptions(channelIds.toArray(new String[0]));
            }
        } else if (productType == 3) {
            List<String> sureRouteIds = new ArrayList<>();
            // The topic here is the prefix of the current curveType joined with the currency.
            sureRouteIds.add(String.format("%s%s", FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix(), currency));
            DepthMarketManager.getInstance().clearSubscriptions(sureRouteIds.toArray(new String[0]));
        }
    }

    /**
     * Removes one subscription by exact channel name; the type-3 code passes the bare topic
     * prefix, the same name subscribeCurveChannel used.
     */
    private void unsubscribeChannel(String sureRoute) {
        List<String> sureRouteIds = new ArrayList<>();
        sureRouteIds.add(sureRoute);
        DepthMarketManager.getInstance().removeSubscriptions(sureRouteIds.toArray(new String[0]));
    }

    @Override
    public void onDestroy() {
        // Unregisters every graph the banner holds, so the controller keeps no reference to views
        // of a destroyed fragment.
        if (graphManager != null && graph_banner != null) {
            List<GraphBaseView> graphs = graph_banner.getGraphs();
            for (GraphBaseView graph : graphs) {
                graphManager.unRegister((Observer) graph);
            }
        }

        // The curve topic is dropped for every product type, then the product-specific channels,
        // before the base class finishes destruction.
        unsubscribeChannel(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
        unsubscribeAllChannels();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_curve_graph;
    }

    /**
     * Selected FCL curve type; 0 is the default depth-normal curve and any other value selects the
     * weighted-average graph.
     */
    private int curveType = 0;
    /**
     * Release-time code chosen in the time menu; -1 means none yet, so the first request is sent
     * without a tenor and the server's rls_tm is adopted.
     */
    private int selectedTime = -1;
    /**
     * True when the last curve time is today, which makes the time menu disable release times that
     * have not passed yet.
     */
    private boolean isSameDay = false;
    /**
     * Formatted date of the last curve, used as the prefix of every time-menu label and of the
     * time arrow text.
     */
    private String updateTimeText = "";

    /**
     * Builds the two type-3 graphs: index 0 draws the default curve and index 1 the
     * weighted-average history. Only graph 0 is registered at first, and showCurveTypeMenu swaps
     * registrations when the type changes. Default points are seeded and the default topic
     * subscribed on a deferred pass.
     */
    public void initDepthNormalGraph() {
        DepthNormalTermLineGraphView startGraph = new DepthNormalTermLineGraphView(getActivity());
        startGraph.setGraphTopPadding(3);
        final FclLineGraphView endGraph = new FclLineGraphView(getActivity());
        SkinUtils.skinGraphView(startGraph);
        SkinUtils.skinGraphView(endGraph);
        endGraph.setLeftCornerString("%");
        startGraph.setLeftCornerString("%");
        startGraph.setValueEndString("%");
        // The order of these adds fixes the banner indexes 0 and 1 used by showCurveTypeMenu and
        // loadWeightedAvgCurve.
        graphViews.add(startGraph);
        graphViews.add(endGraph);
        graphManager.register(startGraph);

        // Deferred so the graphs are in graphViews and laid out before data and the subscription
        // arrive.
        graph_banner.postDelayed(() -> {
            startGraph.setLinePaintStrokeWidth(ScreenAdapter.dpToPxWithContext(getActivity(), 1.7f));
            graphManager.setChartData(ChartFactory.createSeriesForType(15));
            List<SimplePoint> lines = RateCurves.buildRateItems(15);
            for (int i = 0; i < lines.size(); i++) {
                SimplePoint line = lines.get(i);
                graphManager.addPoints(line);
            }
            graphManager.notifyChanged();
            // The topic is removed and then added again, so any earlier subscription for it is
            // dropped before this one is registered; other curve types are subscribed only from
            // the menu.
            if (curveType == 0) {
                unsubscribeChannel(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
                subscribeCurveChannel(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
            }
        }, 0);

        // Type 3 has no release-time choice, so the time arrow is hidden but still takes space.
        tv_arrow_down2.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires the title, menu arrows and info icon for the product type, then sets the title row
     * through refreshTitleViews. Types 4 and 6 never call it, so their title views keep their
     * layout defaults.
     */
    public void bindClickListeners() {
        if (productType == 3) {
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Curve type 0 opens entrance action (0, 5); other types open action (0, 6)
                    // with a cache bean that carries the selection.
                    if (curveType == 0) {
                        commonListener.onSucceed(DatumProductEntranceFragment.newAction(0, 5));
                    } else {
                        CacheBean cacheBean = new CacheBean();
                        // The cache id adds the application's second identifier, so the stored
                        // choice is tied to that identifier.
                        cacheBean.setCacheId("bankFclWeightSelect" + MyApplication.getInstance().getIdentifier2());
                        // Curve type 1 is stored as 0 and every other non-zero type as 1.
                        if (curveType == 1) {
                            cacheBean.setData1(0);
                        } else {
                            cacheBean.setData1(1);
                        }

                        commonListener.onSucceed(DatumProductEntranceFragment.newActionWithCache(0, 6, cacheBean));

                    }
                }
            });

            tv_arrow_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showCurveTypeMenu(v);
                }
            });

        } else if (productType == 5) {
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonListener != null) {
                        commonListener.onSucceed(DatumProductEntranceFragment.newAction(2, 5));
                    }
                }

            });
        } else if (productType == 2) {
            tvDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonListener != null) {
                        commonListener.onSucceed(DatumProductEntranceFragment.newAction(2, 3));
                    }
                }

            });
        }

        // Bound for every product type, even where the time arrow is hidden; only type 5 reloads
        // when a time is picked.
        tv_arrow_down2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showTimeMenu(v);
            }
        });
        view_worn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showIntroduction();
            }
        });

        refreshTitleViews();
    }

    /**
     * Sets up the type-5 implied volatility graph with "%" values, seeds default points on a
     * deferred pass and requests the real curve at once.
     */
    public void initImpliedVolGraph() {
        curveGraph = new DepthNormalTermLineGraphView(getActivity());
        ((DepthNormalTermLineGraphView) curveGraph).setLeftCornerString("");
        ((DepthNormalTermLineGraphView) curveGraph).setValueEndString("%");
        ((DepthNormalTermLineGraphView) curveGraph).setmType(productType);

        SkinUtils.skinGraphView(curveGraph);
        graphManager.register(curveGraph);

        // Deferred so the graph is attached before the placeholder is drawn.
        graph_banner.postDelayed(() -> fillDefaultPoints(), 0);

        requestCurveData();
    }

    /**
     * Stored for initViews, which passes it to each graph it builds only if it has already been
     * bound.
     */
    @Override
    public void bindScrollManager(ScrollLinearLayoutManager recyclerView) {
        layoutManager = recyclerView;
    }

    /**
     * Requests the FX curve for the current pair, vol type and release time, then fills bid, ask
     * and mid rows or falls back to default points. The time fields are updated before the graph,
     * so refreshDescription shows the new date.
     */
    public void requestCurveData() {

        String currencyPair = currency;
        // For example, a volType of "10D Put" gives code 5 and is sent as "5", while an unknown
        // label is sent as an empty code.
        int type = getCurveTypeCode(volType);
        String volTypeCode;
        if (type == 0) {
            volTypeCode = "";
        } else {
            volTypeCode = String.valueOf(type);
        }
        // With selectedTime still -1 the tenor is sent empty; otherwise the code is sent as a
        // decimal string, such as 3 as "3".
        String requestTime = "";
        if (selectedTime != -1) {
            requestTime += selectedTime;
        }
        String mRequestedTenor = requestTime;

        DepthMarketUtils.requestFxCurve(currencyPair, volTypeCode, mRequestedTenor, new ICommonListener() {
            @Override
            public void onSucceed(Object configEntity) {
                if (configEntity instanceof FxCurveResponse) {
                    FxCurveResponse response = (FxCurveResponse) configEntity;
                    if (response != null) {
                        // A last_time of 0 is replaced by the current time, so isSameDay becomes
                        // true and the label shows today's date.
                        long date = response.getLast_time();
                        if (date == 0) {
                            date = System.currentTimeMillis();
                        }
                        isSameDay = DateUtils.isToday(date);
                        updateTimeText = DateUtils.DATE_FORMAT.get().format(date);
                    }
                    // Without a release time the response cannot be placed, so defaults are drawn
                    // and refreshDescription is skipped on this path.
                    if (response == null || TextUtils.isEmpty(response.getRls_tm())) {
                        fillDefaultPoints();
                        return;
                    }

                    // Only a request sent without a tenor adopts the server's release time; rls_tm
                    // is parsed as an int and becomes the code the time menu marks as selected.
                    if (TextUtils.isEmpty(mRequestedTenor)) {
                        selectedTime = Integer.parseInt(response.getRls_tm());
                    }

                    List<TermEntry> ask_list = response.getAsk_list();
                    List<TermEntry> bid_list = response.getBid_list();
                    List<TermEntry> crv_list = response.getCrv_list();
                    // Defaults are used only when all three lists are null or empty; a single
                    // non-empty list is enough to draw real points.
                    if ((ask_list == null || ask_list.size() == 0) && (bid_list == null || bid_list.size() == 0) && (crv_list == null || crv_list.size() == 0)) {
                        fillDefaultPoints();
                    } else {
                        // All three rows use the type-14 term table, the same one
                        // fillDefaultPoints builds, so columns line up with the placeholder.
                        RateCurves.TermRates termRates = RateCurves.curveFor(14);
                        addTermPoints(0, bid_list, termRates);
                        addTermPoints(1, ask_list, termRates);
                        addTermPoints(2, crv_list, termRates);
                        graphManager.notifyChanged();
                    }
                }
                // Runs after any success callback, including one whose payload is not an
                // FxCurveResponse.
                refreshDescription();
            }

            @Override
            public void onFailed(Object fail) {
                // A failure redraws the placeholder so no stale points from an earlier request
                // remain.
                fillDefaultPoints();
                refreshDescription();
            }
        });

    }

    public void setCommonListener(OnCommonListener<BenchMarketAction> commonListener) {
        this.commonListener = commonListener;
    }

    /**
     * Session-level messages are only logged; curve data comes through the channel callback below.
     */
    @Override
    public void onMessage(Message message) {
        Logger.debug("CurveFragment", message.toString());
    }

    /**
     * Reads the arguments, creates the chart controller and builds the graphs for the product
     * type, then lays out the banner and binds the scroll manager if either is already known. Both
     * lists are cleared first so calling this again does not add graphs or terms twice.
     */
    @Override
    protected void initViews() {
        graphViews.clear();
        extraTerms.clear();
        // The argument key is spelled "prodouctType"; without it productType stays 0 and no graph
        // is built.
        if (getArguments().containsKey("prodouctType")) {
            productType = getArguments().getInt("prodouctType");
        }
        if (getArguments().containsKey("currency")) {
            currency = getArguments().getString("currency");
            // Any pair other than USD/CNY gets the 4Y and 5Y tenors, which setupTermGraph uses to
            // leave full-term mode.
            if (!currency.contains("USD/CNY")) {
                extraTerms.add("4Y");
                extraTerms.add("5Y");
            }
        }

        if (getArguments().containsKey("method")) {
            method = getArguments().getString("method");
        }
        if (getArguments().containsKey("vol_type")) {
            volType = getArguments().getString("vol_type");
        }
        // Created before the switch, because every setup path registers graphs with it.
        graphManager = ChartController.create();
        // Each case adds its main graph to graphViews after setup; type 3 adds its two graphs
        // inside initDepthNormalGraph.
        switch (productType) {
            case 2:
                // 掉期点
                legendNames = new String[]{"Pips"};
                setupTermGraph("Pips");
                bindClickListeners();
                graphViews.add(curveGraph);
                break;
            case 3:
                initDepthNormalGraph();
                bindClickListeners();
                break;
            case 4:
                // 黄金掉期
                legendNames = new String[]{"Bid", "Ask", "Latest"};
                setupTermGraph(legendNames);
                graphViews.add(curveGraph);
                break;
            case 5:
                legendNames = new String[]{"Bid", "Ask", "Volatolity"};
                initImpliedVolGraph();
                bindClickListeners();
                graphViews.add(curveGraph);
                break;
            case 6:
                legendNames = new String[]{"报买(%)", "均值(%)", "报卖(%)"};
                setupTermGraph(legendNames);
                graphViews.add(curveGraph);
                break;
        }
        // When onPositionChanged already reported a height, the banner is laid out now; otherwise
        // the first position change does it.
        if (bannerHeight != 0) {
            layoutBanner();
        }
        // Only graphs built in this call get the scroll manager; if it is bound later,
        // bindScrollManager stores it without passing it on.
        if (layoutManager != null) {
            for (GraphBaseView graphBaseView : graphViews) {
                graphBaseView.setManager(layoutManager);
            }

        }
    }

    /**
     * Opens a dialog with a close icon that shows the curve-type introduction text.
     */
    public void showIntroduction() {
        DialogUtils.showCloseIconDialog(getActivity(), getString(R.string.option_curve_type_introduce));
    }

    /**
     * Lists every FCL curve type with the current one marked, and on selection switches the curve.
     * For type 5 it only stores the id and reloads. For type 3 it swaps which banner graph
     * observes the controller, resets its series and moves the subscription to the new topic.
     */
    public void showCurveTypeMenu(final View anchor) {
        // Dismisses an open menu first, so only one curve-type popup shows at a time.
        if (bubbleMenu != null && bubbleMenu.isShowing()) {
            bubbleMenu.dismiss();
        }
        bubbleMenu = new ChartSelectPopup(getActivity());
        Options options = new Options();
        options.put("bubblecornerview_key_start_color", Color.parseColor("#3F4A71"));
        options.put("bubblecornerview_key_end_color", Color.parseColor("#2E355F"));
        SkinUtils.skinWithOptions(getActivity(), bubbleMenu.getBubbleView(), options);
        List<ChartSelectPopup.SelectItem> items = new ArrayList<>();
        // Status 1 marks the current type and -1 every other one.
        for (FCL_CURVE_TYPE type : FCL_CURVE_TYPE.values()) {
            int status = -1;
            if (type.getType() == curveType) {
                status = 1;
            }
            ChartSelectPopup.SelectItem item = new ChartSelectPopup.SelectItem(status,
                    type.getDescription(), type.getType());
            items.add(item);
        }
        bubbleMenu.setItems(items);
        bubbleMenu.setAnchorView(anchor);
        bubbleMenu.setOnItemSelectListener(new ChartSelectPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, ChartSelectPopup.SelectableItem item) {
                // The banner binding is gone once the view is destroyed, so a late selection is
                // ignored.
                if (graph_banner == null) {
                    return;
                }
                if (productType == 5) {
                    curveType = item.id();
                    requestCurveData();
                } else if (productType == 3) {
                    // The old topic is taken from curveType before it is overwritten; after the
                    // assignment the old channel could no longer be found.
                    FCL_CURVE_TYPE curveType2 = FCL_CURVE_TYPE.getOptionFromType(curveType);
                    String lastSureRoute = curveType2.getTopic_prefix();
                    unsubscribeChannel(lastSureRoute);
                    int type = item.id();
                    curveType = type;
                    // Type 0 returns to the depth-normal graph with default type-15 points, and
                    // its live data comes from the subscription below.
                    if (curveType == 0) {
                        // Unregistering one graph before registering the other leaves only the
                        // visible graph redrawing on controller changes.
                        graphManager.unRegister((Observer) graph_banner.getGraph(1));
                        graphManager.register((Observer) graph_banner.getGraph(0));
                        graph_banner.showGraph(0);
                        graphManager.setChartData(ChartFactory.createSeriesForType(15));
                        List<SimplePoint> lines = RateCurves.buildRateItems(15);
                        for (int i = 0; i < lines.size(); i++) {
                            SimplePoint line = lines.get(i);
                            graphManager.addPoints(line);
                        }
                        graphManager.notifyChanged();
                    } else {
                        // Other types move to the weighted-average graph with an empty yield
                        // series, which loadWeightedAvgCurve fills from the next full push.
                        graphManager.unRegister((Observer) graph_banner.getGraph(0));
                        graphManager.register((Observer) graph_banner.getGraph(1));
                        graph_banner.showGraph(1);
                        // Reset clears the graph's own view state so a previous curve's fit does
                        // not carry over.
                        graph_banner.getGraph(1).reset();
                        graphManager.setChartData(ChartFactory.createYieldCurveSeries(false)).notifyChanged();
                    }
                    FCL_CURVE_TYPE newCurveType = FCL_CURVE_TYPE.getOptionFromType(curveType);
                    String curSureRoute = newCurveType.getTopic_prefix();
                    // Subscribing comes after the chart is reset, so incoming pushes land on the
                    // new series.
                    subscribeCurveChannel(curSureRoute);
                    refreshDescription();
                }
            }
        });
        bubbleMenu.show();
    }

    /**
     * Shows the title row and sets arrows, time label and title per product type. Other types,
     * such as 3, take the title from the selected curve type, and the info icon follows curveType.
     */
    public void refreshTitleViews() {
        ll_top.setVisibility(View.VISIBLE);
        if (productType == 5) {
            tv_arrow_down2.setVisibility(View.VISIBLE);
            tv_arrow_down.setVisibility(View.INVISIBLE);
            mShowimeTv.setVisibility(View.INVISIBLE);
            tvDescription.setText("Implied Volatility Curve");
            tvDescription.setTextSize(12);
        } else if (productType == 2) {
            tv_arrow_down2.setVisibility(View.GONE);
            tv_arrow_down.setVisibility(View.GONE);
            mShowimeTv.setVisibility(View.VISIBLE);
            tvDescription.setText("Fx Swap Curve");
            tvDescription.setTextSize(12);
        } else {
            FCL_CURVE_TYPE curveType1 = FCL_CURVE_TYPE.getOptionFromType(curveType);
            tvDescription.setText(curveType1.getDescription());
        }
        // Only the non-default curve types have an introduction, so the icon is hidden for type 0.
        if (curveType == 0) {
            view_worn.setVisibility(View.GONE);
        } else {
            view_worn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists every release time with the date of the last curve and marks each as available,
     * selected or not yet reached. Picking one stores its code, and only type 5 reloads. This
     * popup is a local instance, unlike the curve-type menu.
     */
    public void showTimeMenu(final View anchor) {

        ChartSelectPopup bubbleMenu = new ChartSelectPopup(getActivity());
        Options options = new Options();
        options.put("bubblecornerview_key_start_color", Color.parseColor("#3F4A71"));
        options.put("bubblecornerview_key_end_color", Color.parseColor("#2E355F"));
        SkinUtils.skinWithOptions(getActivity(), bubbleMenu.getBubbleView(), options);
        List<ChartSelectPopup.SelectItem> items = new ArrayList<>();
        // The calendar is moved to midnight of today, so passTime is measured from the start of
        // the day.
        long atmillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(atmillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (OPTION_CURVE_TIME type : OPTION_CURVE_TIME.values()) {
            int status = -1;
            // When the curve is from today, a time still in the future is marked -2. For example,
            // at 09:00 an entry whose passTime is ten hours ends at 10:00 after midnight, which is
            // later than now, so it is -2. A past time that matches selectedTime is marked 1.
            if (isSameDay && calendar.getTimeInMillis() + type.getPassTime() > atmillis) {
                status = -2;
            } else if (type.getCode() == selectedTime) {
                status = 1;
            }
            ChartSelectPopup.SelectItem item = new ChartSelectPopup.SelectItem(status,
                    String.format("%s %s", updateTimeText, type.getTimeDescription()), type.getCode());
            items.add(item);
        }

        bubbleMenu.setItems(items);
        bubbleMenu.setAnchorView(anchor);
        bubbleMenu.setOnItemSelectListener(new ChartSelectPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, ChartSelectPopup.SelectableItem item) {
                // The menu id is the release-time code that requestCurveData sends as the tenor.
                selectedTime = item.id();
                if (productType == 5) {
                    requestCurveData();
                }
            }
        });
        bubbleMenu.show();
    }

    /**
     * Passes the topic name straight to subscribeChannel, which registers the callbacks and adds
     * the subscription.
     */
    public void subscribeCurveChannel(String curveType) {
        subscribeChannel(curveType);
    }

    /**
     * Stores the reported banner height and rebuilds the banner with it.
     */
    @Override
    public void onPositionChanged(int height) {
        bannerHeight = height;
        // Heights below 260dp are raised to the minimum, so a report of 200dp still lays out the
        // graphs at 260dp.
        if (height < minBannerHeight) {
            bannerHeight = minBannerHeight;
        }
        layoutBanner();
    }

    /**
     * Updates the title for type 3 and the time arrow for type 5 after a load or a curve switch,
     * and shows the info icon only for a non-default curve type.
     */
    public void refreshDescription() {
        if (productType == 3) {
            FCL_CURVE_TYPE curveType1 = FCL_CURVE_TYPE.getOptionFromType(curveType);
            if (curveType1 != null) {
                tvDescription.setText(curveType1.getDescription());
            }
        }
        if (productType == 5) {
            // getOptionFromCode can return null, for example while selectedTime is still -1, so
            // the arrow text is left as it was.
            OPTION_CURVE_TIME time = OPTION_CURVE_TIME.getOptionFromCode(selectedTime);
            if (time != null) {
                tv_arrow_down2.setText(String.format("%s %s", updateTimeText, time.getTimeDescription()));
            }
        }

        if (curveType == 0) {
            view_worn.setVisibility(View.GONE);
        } else {
            view_worn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes each channel push. Type 3 accepts only channels containing a known FCL topic prefix
     * and hands them to handleCurveMessage. Other types match the swap-point, gold latest-price
     * and gold quote prefixes, and each payload map is turned into a JSONObject and written into
     * the chart.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        Logger.debug(logTag, String.format("ChannelName:%s\n消息:%s", message.getChannel(), message.getJSON()));
        String channelName = message.getChannel();
        // A message without a channel name cannot be routed and is dropped.
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        // Checks all curve types, not only the selected one; handleCurveMessage then drops
        // channels that do not match curveType.
        if (productType == 3) {
            boolean isBelongs = false;
            for (FCL_CURVE_TYPE curveType : FCL_CURVE_TYPE.values()) {
                if (message.getChannel().contains(curveType.getTopic_prefix())) {
                    isBelongs = true;
                    break;
                }
            }
            if (isBelongs) {
                handleCurveMessage(message);
            }
        } else {
            // The swap-point feed fills the single Pips series, one point per tenor.
            if (channelName.startsWith("/DEPTHMKT/DTLS/SWAP/TENOR/PNT/")) {
                Object messageData = message.getData();
                if (messageData == null) {
                    return;
                }
                Logger.debug("replacePointsByIndex", "00000000");
                // Payloads that are not a Map are ignored.
                if (messageData instanceof Map) {
                    Map<String, String> dataMap = (Map<String, String>) messageData;
                    JSONObject resultData = new JSONObject(dataMap);
                    String update_time = resultData.optString("update_time");
                    int full_push = resultData.optInt("full_push");
                    int clear = resultData.optInt("clear");
                    // clear rebuilds the coloured series from extraTerms and legendNames, blanks
                    // the time label and redraws.
                    if (clear == 1) {
                        //全部清空
                        graphManager.setChartData(ChartFactory.createColoredSeries(extraTerms, legendNames));
                        // Views are updated through post because they must change on the UI
                        // thread.
                        mShowimeTv.post(() -> mShowimeTv.setText(""));
                        curveGraph.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curveGraph != null) {
                                    graphManager.notifyChanged();
                                }
                            }
                        });
                    } else {
                        JSONObject dataJsonObject = resultData.optJSONObject("data");
                        if (dataJsonObject == null) {
                            return;
                        }
                        JSONObject priceMapJsonObject = dataJsonObject.optJSONObject("swap_pnt_map");
                        if (priceMapJsonObject == null) {
                            return;
                        }
                        // TypeToken keeps the generic map type so Gson can build SwapTenorBean
                        // values keyed by tenor name.
                        Type tokenType = new TypeToken<HashMap<String, SwapTenorBean>>() {
                        }.getType();
                        Map<String, SwapTenorBean> swapTenorBeanHashMap = new Gson().fromJson(priceMapJsonObject.toString(), tokenType);

                        ArrayList<Integer> indexs = new ArrayList<>();
                        // Tracks the newest update time over all tenors; for times 100 and 250 the
                        // label shows 250, and it stays 0 if the map is empty.
                        long maxTime = 0;
                        for (String enName : swapTenorBeanHashMap.keySet()) {
                            // An empty swap_pnt still yields a point, but with state -1000, while
                            // a filled one gets state 0.
                            boolean status = TextUtils.isEmpty(swapTenorBeanHashMap.get(enName).getSwap_pnt());
                            TemplatePoint bid = TemplatePoint.create("Pips", enName, swapTenorBeanHashMap.get(enName).getSwap_pnt());
                            if (bid != null) {
                                if (status) {
                                    bid.setState(-1000);
                                } else {
                                    bid.setState(0);
                                }
                                // The point's name holds the market update time and is parsed as a
                                // long to track the newest time, so mkt_data_upd_tm must be
                                // numeric.
                                bid.setName(swapTenorBeanHashMap.get(enName).getMkt_data_upd_tm());
                                long time = Long.parseLong(bid.getName());
                                if (time > maxTime) {
                                    maxTime = time;
                                }
                                // The tenor name picks the column through ChartFactory.tenorIndex,
                                // and setPointsAt replaces the point there.
                                int index = ChartFactory.tenorIndex.get(enName);
                                graphManager.setPointsAt(index, bid);
                            }
                        }
                        // Copied to a final local so the posted Runnable can read it.
                        long result = maxTime;
                        curveGraph.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curveGraph != null) {
                                    graphManager.notifyChanged();
                                    if (mShowimeTv != null) {
                                        // A max time of 0 means no tenor reported one, so the
                                        // label is cleared instead of showing the epoch.
                                        if (result <= 0) {
                                            mShowimeTv.setText("");
                                        } else {
                                            mShowimeTv.setText(DateUtils.formatTime(result, "yyyy-MM-dd HH:mm"));
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            } else if (channelName.startsWith("/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/DL/")) {
                // The gold latest-price feed writes only the Latest series, leaving Bid and Ask to
                // the quote feed.
                Object messageData = message.getData();
                if (messageData == null) {
                    return;
                }
                if (messageData instanceof Map) {
                    Map<String, String> dataMap = (Map<String, String>) messageData;
                    JSONObject resultData = new JSONObject(dataMap);
                    String update_time = resultData.optString("update_time");
                    int full_push = resultData.optInt("full_push");
                    int clear = resultData.optInt("clear");
                    if (clear == 1) {
                        // 全部清空
                        graphManager.setChartData(ChartFactory.createColoredSeries(extraTerms, legendNames));
                        curveGraph.post(() -> graphManager.notifyChanged());
                    } else {
                        JSONObject dataJsonObject = resultData.optJSONObject("data");
                        if (dataJsonObject == null) {
                            return;
                        }
                        JSONObject priceMapJsonObject = dataJsonObject.optJSONObject("ltst_prc_map");
                        if (priceMapJsonObject == null) {
                            return;
                        }
                        Type tokenType = new TypeToken<HashMap<String, GoldSwapTenorBean>>() {
                        }.getType();
                        Map<String, GoldSwapTenorBean> swapTenorBeanHashMap = new Gson().fromJson(priceMapJsonObject.toString(), tokenType);
                        ArrayList<Integer> indexs = new ArrayList<>();
                        for (String enName : swapTenorBeanHashMap.keySet()) {
                            boolean status = TextUtils.isEmpty(swapTenorBeanHashMap.get(enName).getLtst_prc());
                            // An empty latest price is sent to TemplatePoint.create as "0" and
                            // marked with state -1000.
                            TemplatePoint bid = TemplatePoint.create("Latest", enName, status ? "0" : swapTenorBeanHashMap.get(enName).getLtst_prc());
                            if (bid != null) {
                                if (status) {
                                    bid.setState(-1000);
                                } else {
                                    bid.setState(0);
                                }
                                bid.setName(swapTenorBeanHashMap.get(enName).getMkt_data_upd_tm());
                                if (productType == 2) {
                                    ((TermLineGraphView) curveGraph).setTitle(DateUtils.formatTimeString(update_time));
                                }
                            }
                            if (bid != null) {
                                // setPointByName writes into the Latest series at the tenor's
                                // column, so Bid and Ask at that column stay unchanged.
                                graphManager.setPointByName(ChartFactory.tenorIndex.get(enName), bid, "Latest");
                            }
                        }
                        curveGraph.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curveGraph != null) {
                                    graphManager.notifyChanged();
                                }
                            }
                        });
                    }
                }
            } else if (channelName.startsWith("/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/QT/")) {
                // The gold quote feed carries bid and ask rates per tenor in rate_map and updates
                // the Bid and Ask series together.
                Object messageData = message.getData();
                if (messageData == null) {
                    return;
                }
                if (messageData instanceof Map) {
                    Map<String, String> dataMap = (Map<String, String>) messageData;
                    JSONObject resultData = new JSONObject(dataMap);
                    String update_time = resultData.optString("update_time");
                    int full_push = resultData.optInt("full_push");
                    int clear = resultData.optInt("clear");
                    if (clear == 1) {
                        graphManager.setChartData(ChartFactory.createColoredSeries(extraTerms, legendNames));
                        curveGraph.post(() -> graphManager.notifyChanged());

                    } else {
                        JSONObject dataJsonObject = resultData.optJSONObject("data");
                        if (dataJsonObject == null) {
                            return;
                        }
                        JSONObject priceMapJsonObject = dataJsonObject.optJSONObject("rate_map");
                        if (priceMapJsonObject == null) {
                            return;
                        }
                        Type tokenType = new TypeToken<HashMap<String, GoldSwapTenorBean>>() {
                        }.getType();
                        Map<String, GoldSwapTenorBean> swapTenorBeanHashMap = new Gson().fromJson(priceMapJsonObject.toString(), tokenType);

                        ArrayList<Integer> indexs = new ArrayList<>();
                        ArrayList<SimplePoint> items = new ArrayList<>();
                        for (String enName : swapTenorBeanHashMap.keySet()) {
                            // Each side gets state -1000 when its rate is empty, and state 0 plus
                            // the quoting institution's short name as its unit when it is present.
                            boolean status = TextUtils.isEmpty(swapTenorBeanHashMap.get(enName).getAsk_rate());
                            TemplatePoint ask = TemplatePoint.create("Ask", enName, swapTenorBeanHashMap.get(enName).getAsk_rate());
                            if (ask != null) {
                                if (status) {
                                    ask.setState(-1000);
                                } else {
                                    ask.setState(0);
                                    ask.setUnit(swapTenorBeanHashMap.get(enName).getAsk_instn_en_shrt_nm());
                                }
                                ask.setName(swapTenorBeanHashMap.get(enName).getMkt_data_upd_tm());
                                if (productType == 2) {
                                    ((TermLineGraphView) curveGraph).setTitle(DateUtils.formatTimeString(update_time));
                                }
                            }
                            boolean status2 = TextUtils.isEmpty(swapTenorBeanHashMap.get(enName).getBid_rate());
                            TemplatePoint bid = TemplatePoint.create("Bid", enName, swapTenorBeanHashMap.get(enName).getBid_rate());
                            if (bid != null) {
                                if (status2) {
                                    bid.setState(-1000);
                                } else {
                                    bid.setState(0);
                                    bid.setUnit(swapTenorBeanHashMap.get(enName).getBid_instn_en_shrt_nm());
                                }

                                bid.setName(swapTenorBeanHashMap.get(enName).getMkt_data_upd_tm());
                                if (productType == 2) {
                                    ((TermLineGraphView) curveGraph).setTitle(DateUtils.formatTimeString(update_time));
                                }
                            }

                            // A tenor is written only when both sides produced a point, so Bid and
                            // Ask stay in step at each column.
                            if (ask == null || bid == null) {
                                continue;
                            }
                            // Bid and Ask are written by series name at the same tenor column, and
                            // the redraw is posted once after all tenors are processed.
                            graphManager.setPointByName(ChartFactory.tenorIndex.get(enName), bid, "Bid");
                            graphManager.setPointByName(ChartFactory.tenorIndex.get(enName), ask, "Ask");
                        }
                        curveGraph.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curveGraph != null) {
                                    graphManager.notifyChanged();
                                }
                            }
                        });
                    }
                }

            }
        }
    }
}
