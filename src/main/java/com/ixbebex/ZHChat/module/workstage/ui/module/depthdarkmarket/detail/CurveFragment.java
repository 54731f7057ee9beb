/*
 * Shows a banner of line charts for one market product, chosen by the "prodouctType" argument, and
 * keeps them filled either from a one-shot curve request or from streamed CometD channel messages.
 * initViews builds the graph views and registers them as observers of a single ChartController. It
 * then posts the work that seeds empty series and subscribes topics through DepthMarketManager.
 * onMessage routes each channel message by productType and channel name to a parser that writes
 * points into the controller by tenor index, then calls notifyChanged on the UI thread. The fields
 * curveType, optionTimeCode, updateTime and lastUpdateText carry popup choices and the newest data
 * time between requests, messages and the header text. onDestroy unregisters the graphs and drops
 * the subscriptions and listeners keyed by hashCode().
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.common.observer.Observer;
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
import com.ixbebex.ZHChat.model.MarketDetailBaseModel;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageParser;
import com.ixbebex.ZHChat.module.workstage.model.MarketPushMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.CurveUrls;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.ChartSelectPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.CcsTermLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.DepthNormalTermLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.FclLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.TermLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.GraphBannerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FCL_CURVE_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.FxCurveResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.GoldSwapTenorBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OPTION_CURVE_TIME;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.SwapTenorBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.TermEntry;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.WghtdMap;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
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
import rx.schedulers.Schedulers;

/**
 * Receives banner height changes, CometD session and channel callbacks, and the shared horizontal
 * scroll manager. The subscribe helpers register this object as both callbacks under the key
 * hashCode(), and the same key is used later to unregister it.
 */
public class CurveFragment extends BaseFragment implements OnPositionChangeListener,
        CometDManager.SessionMessageCallback,CometDManager.ChannelMessageCallback,ScrollManagerCallback {

    @BindView(R.id.graph_banner)
    GraphBannerView graph_banner;
    /**
     * The single term or volatility graph, set by setupTermGraph or setupVolGraph. Type 3 never
     * sets it and works through the two graphs that setupDepthNormalGraph adds. Type 6 sets it
     * only for a CNY-forward currency.
     */
    LineGraphBaseView currentGraph;
    @BindView(R.id.ll_top)
    View ll_top;
    @BindView(R.id.tv_showtime)
    TextView mShowimeTv;
     /**
      * Series names handed to ChartFactory.buildSeriesList whenever a clear message rebuilds the
      * chart. For type 4, they must contain the "Bid", "Ask" and "Latest" names that
      * setPointByName looks up.
      */
     String[] legendNames;

    //描述文字的点击事件
    private View.OnClickListener descriptionClickListener;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_arrow_down)
    TextView tv_arrow_down;
    @BindView(R.id.tv_arrow_down2)
    TextView tv_arrow_down2;
    @BindView(R.id.view_worn)
    View view_worn;
    //横向滚动的联动管理
    private ScrollLinearLayoutManager layoutManager;

    private ChartController graphManager;
    ChartSelectPopup timePopup;

    private OnCommonListener<BenchMarketAction> listener;
    /**
     * Views placed into graph_banner by relayoutGraphs. initViews clears the list first, so
     * running it again does not add the graphs twice.
     */
    List<GraphBaseView> graphs=new ArrayList<>();

    /**
     * Stays 0 until onPositionChanged delivers a height. While it is 0, initViews skips
     * relayoutGraphs and the banner keeps its own layout.
     */
    private int bannerHeight=0;
    private String tag=CurveFragment.class.getSimpleName();
    /**
     * Lower bound on the banner height. At a density of 3 this is 750px, so a reported spread of
     * 600 is raised to 750 before the graphs are laid out.
     */
    int minBannerHeight=ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 250);
    /**
     * Extra tenors passed to buildSeriesList. A non-empty list makes the term graph call
     * setFullTerm(false). initViews adds "4Y" and "5Y" when the currency lacks USD/CNY and the
     * type is not 6. A type 6 CNY-forward currency gets its own list of 14 tenors.
     */
    private List<String> terms=new ArrayList<>();
    /**
     * Keys read from wghtd_avg_prc_map in this order. The position of a tenor here is its column,
     * and the merged series are looked up at key position+1.
     */
    private String[] swapTenors={"ON","1W","2W","1M","3M","6M"};
    /**
     * The eight tenors applyLatestPriceMap reads from prc_map. Tenors absent from a message are
     * skipped.
     */
    private String[] optionTenors={"ON","1W","2W","1M","3M","6M","9M","1Y"};
    private String currency;
    private int productType;
    private String method;
    private String volType;
    /**
     * Newest update time seen on the CCS channels. handleCurveUpdate only ever raises it, so an
     * older message cannot move the shown time back.
     */
    private long updateTime=0;//曲线的最新更新时间
    /**
     * The selected FCL_CURVE_TYPE type. 0 shows graph 0 and hides view_worn. Any other value shows
     * graph 1 and makes view_worn visible.
     */
    private int curveType=0;
    /**
     * -1 means no release time is chosen, so requestCurveData sends an empty term. A successful
     * reply then stores the reply's rls_tm here.
     */
    private int optionTimeCode=-1;
    /**
     * Both are set from the last_time of a successful curve reply. showTimePopup uses isToday to
     * mark time slots that have not yet passed, and uses lastUpdateText as the date part of each
     * label.
     */
    private boolean isToday=false;
    private String lastUpdateText="";


    /**
     *   加权平均价格曲线的生成方法
     * @param respJson
     */
    private void loadWeightedAvgPriceCurves(final JSONObject respJson) {
        if (respJson==null) {
            return;
        }
        Observable.just(respJson).map(jsonObject -> {
            try {

                //1.先处理数据
                JSONObject wghtd_avg_prc_map = jsonObject.getJSONObject("wghtd_avg_prc_map");
                if (wghtd_avg_prc_map==null) {
                    return null;
                }
                // Slot i holds the history for swapTenors[i]. A tenor whose payload has no history
                // still gets an empty list, so the merge sees all six positions.
                ArrayList<WghtdMap.Avg_prc>[] labelPoints=new ArrayList[swapTenors.length];
                for (int i = 0; i < swapTenors.length; i++) {
                    JSONObject payload = wghtd_avg_prc_map.getJSONObject(swapTenors[i]);
                    ArrayList<WghtdMap.Avg_prc> items=new ArrayList<>();
                    if (payload!=null) {
                        WghtdMap wghtdMap = GsonUtils.fromJson(payload.toString(), WghtdMap.class);
                        List<WghtdMap.Avg_prc> map = wghtdMap.getWghtd_avg_prc_hstry();

                        if(map!=null) {
                            items.addAll(map);
                        }
                    }
                    labelPoints[i] = items;
                }
                // The merge yields one entry per key. Each entry holds a SparseArray of
                // LabelPoints keyed by tenor position starting at 1.
                return ChartFactory.mergeLinePoints(labelPoints);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }).subscribeOn(Schedulers.immediate()).observeOn(AndroidSchedulers.mainThread()).subscribe(entries -> {
            if (entries==null) {
                return;
            }
            //显示合并过的数据
            for (Map.Entry<String, SparseArray<LabelPoint>> stringSparseArrayEntry : entries) {
                // Builds one row of six points for each merged key. A tenor with no point gets an
                // empty point named by the key. For example, a series holding only keys 1 and 3
                // fills ON and 2W and leaves the other four empty.
                LabelPoint[] points=new LabelPoint[swapTenors.length];
                for (int i = 0; i < points.length; i++) {
                    SparseArray<LabelPoint> series = stringSparseArrayEntry.getValue();
                    points[i] = series.get(i + 1, ChartFactory.createEmptyPoint(stringSparseArrayEntry.getKey()));
                }
                //真正的放入数据
                graphManager.addPoints(points);
            }
            graphManager.notifyChanged();
            // Index 1 is the FclLineGraphView that setupDepthNormalGraph adds second. Its zoom is
            // reset so the new curves are shown unscaled.
            if (graphs!=null&&graphs.size()>0){
                ((FclLineGraphView) graphs.get(1)).resetZoom();
            }
        });
    }

    /**
     * 获得一些data点，并且更新之
     * @param plot
     * @param list
     * @param rateCurve
     */
    private void addTermPoints(int plot, List<TermEntry> list, RateCurves.TermRates rateCurve) {
        if (list == null) {
            return;
        }
        for (TermEntry entry : list) {
            Float value = rateCurve.rates.get(entry.getPrd());
            if (value == null) continue;
            SimplePoint point = entry.toPoint();
            point.setRawValue(value);
            graphManager.setPoint(plot, rateCurve.indexOfTerm(entry.getPrd()), point);
        }
    }


    /**
     * 没有数据的时候，添加空白数据点
     */
    private void addEmptyPoints() {
        // Builds a blank 14-column chart. The series are created with createSeriesForTypeFlagged,
        // then three placeholder lists are added column by column as bid, ask and entry triples.
        // The same 14 is the value requestCurveData passes to RateCurves.curveFor, so real points
        // land in these columns.
        int rateNumber = 14;
        graphManager.setChartData(ChartFactory.createSeriesForTypeFlagged(rateNumber, true));
        List<SimplePoint> bids = RateCurves.buildRateItems(rateNumber);
        List<SimplePoint> asks = RateCurves.buildRateItems(rateNumber);
        List<SimplePoint> entries = RateCurves.buildRateItems(rateNumber);
        for (int i = 0,iv=bids.size(); i < iv; i++) {
            graphManager.addPoints(bids.get(i), asks.get(i),entries.get(i));
        }
        graphManager.notifyChanged();
    }

    /**
     * Removes every view from the banner and adds each graph back with a height derived from
     * bannerHeight. Types 2, 3 and 5 subtract 38dp, a type 6 CNY-forward currency subtracts 50dp,
     * and all other cases use the full height. For example, at density 3 with bannerHeight 900, a
     * type 2 graph gets 900-114=786px.
     */
    private void relayoutGraphs(){
        if(graphs.size()>0){
            graph_banner.removeAllViews();//先清空
            for (GraphBaseView view : graphs) {
                if (productType == 3 || productType == 5) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight-ScreenAdapter.dpToPxWithContext(getContext(), 38)));
                }else if(productType==2){
                    view.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight-ScreenAdapter.dpToPxWithContext(getContext(),38)));
                } else if (productType == 6&&DepthMarketUtils.isCnyForward(currency)) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight-ScreenAdapter.dpToPxWithContext(getContext(), 50)));

                } else {
                    view.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight));
                }
                //全部把view给加进去
                graph_banner.addGraph(view);
            }
             // Called only after all graphs have been re-added, so the banner works on the
             // complete new set.
             graph_banner.copy();
        }
    }

    /**
     * Copies the known keys from the CometD data map into a MarketDetailBaseModel. update_time
     * must arrive as a Long, and full_push and clear go through toIntOrDefault. Keys that are
     * absent leave the model's defaults, and "data" is stored unchanged via setD. Returns null
     * when the message or its data is null, which handleCcsMessage treats as nothing to do.
     */
    private MarketDetailBaseModel<Object> parseMarketDetail(Message message) {
        if (message != null && message.getData() != null) {
            Map<String, Object> messageMap = (Map<String, Object>) message.getData();
            MarketDetailBaseModel<Object> baseModel = new MarketDetailBaseModel<>();
            if (messageMap.containsKey("update_time")) {
                baseModel.setUpdate_time((Long) messageMap.get("update_time"));
            }

            if (messageMap.containsKey("full_push")) {
                baseModel.setFull_push(this.toIntOrDefault((Long) messageMap.get("full_push")));
            }

            if (messageMap.containsKey("clear")) {
                baseModel.setClear(this.toIntOrDefault((Long) messageMap.get("clear")));
            }

            if (messageMap.containsKey("data")) {
                baseModel.setD(messageMap.get("data"));
            }

            return baseModel;
        } else {
            return null;
        }
    }


    /**
     * A null value becomes -1, so a key that is present but null reads as neither 0 nor 1.
     * Otherwise intValue keeps the low 32 bits, so 1L gives 1.
     */
    private int toIntOrDefault(Long value) {
        return value != null ? value.intValue() : -1;
    }

    @Override
    public void onMessage(Message message) {
        AppLogger.debug("CurveFragment", message.toString());
    }

    @Override
    protected void initViews() {
        graphs.clear();
        if(getArguments().containsKey("prodouctType")){
            productType=getArguments().getInt("prodouctType");
        }
        if(getArguments().containsKey("currency")){
            currency=getArguments().getString("currency");
            if(!currency.contains("USD/CNY")&&productType!=6){
                terms.add("4Y");
                terms.add("5Y");
            }
        }
        if(getArguments().containsKey("method")){
            method=getArguments().getString("method");
        }
        if(getArguments().containsKey("vol_type")){
            volType=getArguments().getString("vol_type");
        }
        // The controller must exist before the setup methods run, because each of them registers
        // its graph with it.
        graphManager=ChartController.create();
        //set data
        switch (productType) {
            // Type 4 builds a term graph but skips bindClickListeners, so its header is never
            // changed by updateHeader.
            case 4:
                legendNames=new String[]{"Bid", "Ask", "Latest"};
                setupTermGraph(legendNames);
                graphs.add(currentGraph);
                break;
            // setupVolGraph starts requestCurveData at once, so the first curve fetch for type 5
            // begins inside initViews.
            case 5:
                legendNames=new String[]{"Bid","Ask","Volatolity"};
                setupVolGraph();
                bindClickListeners();
                graphs.add(currentGraph);
                break;
            // For type 6, only a CNY-forward currency builds a graph. Any other currency leaves
            // graphs empty, and no banner content is laid out.
            case 6:
                if (DepthMarketUtils.isCnyForward(currency)) {
                    //初始化曲线信息
                    terms.add("TN");
                    terms.add("ON");
                    terms.add("SN");
                    terms.add("1W");
                    terms.add("2W");
                    terms.add("3W");
                    terms.add("1M");
                    terms.add("2M");
                    terms.add("3M");
                    terms.add("4M");
                    terms.add("5M");
                    terms.add("6M");
                    terms.add("9M");
                    terms.add("18M");
                    //设置view
                    legendNames=new String[]{"Bid","Mean","Ask"};
                    setupTermGraph(legendNames);
                    graphs.add(currentGraph);
                }
                break;
            // setupDepthNormalGraph adds both of its graphs to the list itself, so this case adds
            // nothing here.
            case 3:
                setupDepthNormalGraph();
                bindClickListeners();
                break;
            case 2:
                legendNames=new String[]{"Pips"};
                setupTermGraph(legendNames);
                bindClickListeners();
                graphs.add(currentGraph);
                break;
        }
        // A non-zero height means onPositionChanged ran before initViews, so the new graphs are
        // sized at once instead of waiting for the next height change.
        if (bannerHeight!=0){//如果高度已经被滑动过了，则修改之，并且让图片大小，随着改变
             relayoutGraphs();
        }
        // The scroll manager is only applied if bindScrollManager ran before initViews. Graphs
        // bound to it scroll together horizontally.
        if (layoutManager!=null){
            for (GraphBaseView graph : graphs) {
                graph.setManager(layoutManager);
            }
        }
        // Every type except 4 shows the skip icon to the right of the description text, since the
        // click handlers in bindClickListeners navigate elsewhere.
        if (productType!=4){//描述文字右侧的跳转标志
            tvDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.mipmap.icon_deepth_skip), null);
        }
    }

    @Override
    public void onDestroy() {
        if (graphManager!=null&& graph_banner !=null){
            List<GraphBaseView> allGraphs =  this.graph_banner.getGraphs();
            for (GraphBaseView item : allGraphs) {
                this.graphManager.unRegister((Observer) item);
            }
        }
        unsubscribeTopic(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
        subscribeCurveTopics();
        super.onDestroy();
    }

    @Override
    public void onPositionChanged(int spread) {
        this.bannerHeight=spread;
        if (this.bannerHeight<minBannerHeight){
            this.bannerHeight=minBannerHeight;
        }
        //高度改变后，要重新布局GraphBannerView里面的小graph
        relayoutGraphs();
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        AppLogger.debug(tag, String.format("ChannelName:%s\n消息:%s", message.getChannel(), message.getJSON()));


        String channelName=message.getChannel();
        if(TextUtils.isEmpty(channelName)){
            return;
        }
        if(productType==3){
            boolean match = false;
            for (FCL_CURVE_TYPE type : FCL_CURVE_TYPE.values()) {
                if (message.getChannel().contains(type.getTopic_prefix())) {
                    match = true;
                    break;
                }
            }

            if(!match){
                return;
            }


            //数据流的处理
            handleFclMessage(message);
        }else if(productType==6&&DepthMarketUtils.isCnyForward(currency)){
            if(!(  channelName.equals(CurveUrls.CFR_LA_PATH) ||
                    channelName.equals(CurveUrls.CFR_LB_PATH)||
                    channelName.equals(CurveUrls.CFR_L0_PATH) ||
                    channelName.equals(CurveUrls.CCS_S3_LA_PATH) ||
                    channelName.equals(CurveUrls.CCS_S3_LB_PATH)||
                    channelName.equals(CurveUrls.CCS_S3_L0_PATH))){
                return;
            }
            handleCcsMessage(message);
        }else if(channelName.startsWith("/DEPTHMKT/DTLS/SWAP/TENOR/PNT/")){

            final Object data = message.getData();
            if (data == null) {
                return;
            }
            AppLogger.debug("replacePointsByIndex","00000000");
            if (data instanceof Map) {//合理的swap消息接收
                // Wrapping the map in a JSONObject lets the opt readers return defaults. An absent
                // "clear" reads as 0, so the message takes the rebuild branch.
                final JSONObject payload = new JSONObject((Map) data);
                final String update_time = payload.optString("update_time");
                final int full_push = payload.optInt("full_push");
                int clear = payload.optInt("clear");
                if (clear == 1) {//需要清除数据
                    // clear==1 replaces the chart with empty series built from terms and
                    // legendNames. The redraw and the clearing of the time text are posted to
                    // currentGraph, so they run on the UI thread.
                    graphManager.setChartData(ChartFactory.buildSeriesList(this.terms, 0, true, this.legendNames));
                    currentGraph.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentGraph!=null){
                                graphManager.notifyChanged();
                                if (mShowimeTv!=null) {
                                    mShowimeTv.setText("");
                                }
                            }
                        }
                    });
                } else {//曲线的重新建设

                    JSONObject data2 = payload.optJSONObject("data");
                    if (data2!=null) {
                        JSONObject swap_pnt_map = data2.optJSONObject("swap_pnt_map");
                        if(swap_pnt_map!=null){
                            // Gson needs the TypeToken to keep the generic map type, so each tenor
                            // key maps to a SwapTenorBean.
                            Type type = new TypeToken<HashMap<String, SwapTenorBean>>() {
                            }.getType();
                            final Map<String, SwapTenorBean> swapTenorMap = new Gson().fromJson(swap_pnt_map.toString(),type);
                            //01构建点
                            List<SimplePoint> lastSwapList = new ArrayList<>();
                            // Tracks the largest mkt_data_upd_tm among the points. If it stays 0,
                            // the time label is cleared instead of formatted.
                            long maxInChannel=0;
                            for (String prd : swapTenorMap.keySet()) {

                               boolean empty= TextUtils.isEmpty(swapTenorMap.get(prd).getSwap_pnt());
                                TemplatePoint point=TemplatePoint.create("Pips", prd, swapTenorMap.get(prd).getSwap_pnt());
                                if(point!=null) {
                                    // A blank swap_pnt marks the point with state -1000, and a
                                    // filled one with 0. The chart views read this state.
                                    if(empty){//数据为空的时候
                                        point.setState(-1000);
                                    }else{
                                        point.setState(0);
                                    }
                                    // The point name carries the update time as text. parseLong
                                    // requires it to be numeric, and a non-numeric value throws
                                    // out of onMessage.
                                    point.setName(swapTenorMap.get(prd).getMkt_data_upd_tm());
                                    long temp=Long.parseLong(point.getName());
                                    if(temp>maxInChannel){
                                        maxInChannel=temp;
                                    }
                                    //按期限的index更新点
                                    Integer indexint = ChartFactory.tenorIndex.get(prd);
                                    int index=indexint.intValue();
                                    graphManager.setPointsAt(index,point);
                                }
                            }
                            final long finalMaxInChannel=maxInChannel;
                            currentGraph.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentGraph!=null) {
                                        graphManager.notifyChanged();
                                        if (mShowimeTv!=null) {
                                            // With a positive newest time, the label shows it as
                                            // "yyyy-MM-dd HH:mm". A newest time of 0 blanks the
                                            // label.
                                            if(finalMaxInChannel<=0l) {//显示的是当前图表的最新数据的时间
                                                mShowimeTv.setText("");
                                            } else{
                                                String showText= DateUtils.formatTime(finalMaxInChannel,"yyyy-MM-dd HH:mm");
                                                mShowimeTv.setText(showText);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }else if(channelName.startsWith("/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/DL/")){//Latest

            // Handles the gold latest-price channel. It follows the same clear and rebuild pattern
            // as swap points, but writes only the "Latest" series.
            final Object data = message.getData();
            if (data == null) {
                return;
            }
            if (data instanceof Map) {//合理的swap消息接收
                final JSONObject payload = new JSONObject((Map) data);
                final String update_time = payload.optString("update_time");
                final int full_push = payload.optInt("full_push");
                int clear = payload.optInt("clear");
                if (clear == 1) {//需要清除数据
                    graphManager.setChartData(ChartFactory.buildSeriesList(this.terms, 0, true, this.legendNames));
                    currentGraph.post(() -> graphManager.notifyChanged());
                } else {//曲线的重新建设

                    JSONObject data2 = payload.optJSONObject("data");
                    if (data2 != null) {
                        JSONObject swap_pnt_map = data2.optJSONObject("ltst_prc_map");
                        if (swap_pnt_map != null) {
                            Type type = new TypeToken<HashMap<String, GoldSwapTenorBean>>() {
                            }.getType();
                            final Map<String, GoldSwapTenorBean> swapTenorMap = new Gson().fromJson(swap_pnt_map.toString(), type);
                            for (String prd : swapTenorMap.keySet()) {//Latest

                                boolean empty = TextUtils.isEmpty(swapTenorMap.get(prd).getLtst_prc());
                             // An empty latest price is passed as "0" so TemplatePoint.create gets
                             // a number. The point is still flagged with state -1000 so it is
                             // drawn as missing.
                             TemplatePoint point = TemplatePoint.create("Latest", prd, (empty ? "0" : swapTenorMap.get(prd).getLtst_prc()));
                                if (point != null) {
                                    if (empty) {//数据为空的时候
                                        point.setState(-1000);
                                    } else {
                                        point.setState(0);
                                    }
                                    point.setName(swapTenorMap.get(prd).getMkt_data_upd_tm());

                                    // Only type 2 updates the term title. For other types the
                                    // update_time value is read but not shown here.
                                    if(productType==2){
                                        ((TermLineGraphView)currentGraph).setTermTitle(DateUtils.formatDate(update_time));
                                    }

                                }
                                if (point != null) {
                                    // setPointByName replaces only the "Latest" series at the
                                    // tenor's column and leaves Bid and Ask unchanged.
                                    this.graphManager.setPointByName(ChartFactory.tenorIndex.get(prd), point, "Latest");
                                }
                            }


                            currentGraph.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentGraph!=null) {
                                        graphManager.notifyChanged();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }else if(channelName.startsWith("/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/QT/")){//ask,bid
            // Handles the gold quote channel, which carries ask and bid rates per tenor in
            // rate_map.
            final Object data = message.getData();
            if (data == null) {
                return;
            }
            if (data instanceof Map) {//合理的swap消息接收
                final JSONObject payload = new JSONObject((Map) data);
                final String update_time = payload.optString("update_time");
                final int full_push = payload.optInt("full_push");
                int clear = payload.optInt("clear");
                if (clear == 1) {//需要清除数据
                    graphManager.setChartData(ChartFactory.buildSeriesList(this.terms, 0, true, this.legendNames));
                    currentGraph.post(() -> graphManager.notifyChanged());
                } else {//曲线的重新建设

                    JSONObject data2 = payload.optJSONObject("data");
                    if (data2 != null) {
                        JSONObject swap_pnt_map = data2.optJSONObject("rate_map");
                        if (swap_pnt_map != null) {
                            Type type = new TypeToken<HashMap<String, GoldSwapTenorBean>>() {
                            }.getType();
                            final Map<String, GoldSwapTenorBean> swapTenorMap = new Gson().fromJson(swap_pnt_map.toString(), type);
                            for (String prd : swapTenorMap.keySet()) {//Ask,Bid

                                boolean empty = TextUtils.isEmpty(swapTenorMap.get(prd).getAsk_rate());
                                TemplatePoint point1 =TemplatePoint.create("Ask", prd, swapTenorMap.get(prd).getAsk_rate());
                                if (point1 != null) {
                                    if (empty) {//数据为空的时候
                                        point1.setState(-1000);
                                    } else {
                                        point1.setState(0);
                                        // For a filled rate, the unit holds the quoting
                                        // institution's short name, which the graph can show with
                                        // the point. An empty rate leaves the unit unset.
                                        point1.setUnit(swapTenorMap.get(prd).getAsk_instn_en_shrt_nm());
                                    }
                                    point1.setName(swapTenorMap.get(prd).getMkt_data_upd_tm());
                                    if(productType==2){
                                        ((TermLineGraphView)currentGraph).setTermTitle(DateUtils.formatDate(update_time));
                                    }
                                }
                                boolean empty2=TextUtils.isEmpty(swapTenorMap.get(prd).getBid_rate());
                                TemplatePoint point2 =TemplatePoint.create("Bid", prd, swapTenorMap.get(prd).getBid_rate());
                                if (point2 != null) {
                                    if (empty2) {//数据为空的时候
                                        point2.setState(-1000);
                                    } else {
                                        point2.setState(0);
                                        point2.setUnit(swapTenorMap.get(prd).getBid_instn_en_shrt_nm());
                                    }
                                    point2.setName(swapTenorMap.get(prd).getMkt_data_upd_tm());

                                    if(productType==2){
                                        ((TermLineGraphView)currentGraph).setTermTitle(DateUtils.formatDate(update_time));
                                    }
                                }
                                // Both series are written only when both points were created, so a
                                // tenor never shows an updated Bid beside a stale Ask.
                                if (point1 != null && point2 != null) {
                                    this.graphManager.setPointByName(ChartFactory.tenorIndex.get(prd), point2, "Bid");
                                    this.graphManager.setPointByName(ChartFactory.tenorIndex.get(prd), point1, "Ask");
                                }
                            }


                            currentGraph.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentGraph!=null) {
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

    /**
     * True only when the selected curveType is this type and the channel carries its prefix.
     * Pushes for curves that are not selected are therefore ignored.
     */
    private boolean  matchesCurveType1(String channel){
        return curveType == FCL_CURVE_TYPE.CURVE_TYPE_1.getType()&&channel.contains(FCL_CURVE_TYPE.CURVE_TYPE_1.getTopic_prefix());
    }
    private boolean  matchesCurveType2(String channel){
        return curveType == FCL_CURVE_TYPE.CURVE_TYPE_2.getType()&&channel.contains(FCL_CURVE_TYPE.CURVE_TYPE_2.getTopic_prefix());
    }
    private boolean  matchesCurveType3(String channel){
        return curveType == FCL_CURVE_TYPE.CURVE_TYPE_3.getType()&&channel.contains(FCL_CURVE_TYPE.CURVE_TYPE_3.getTopic_prefix());
    }

    /**
     * WorkStageParser turns the raw message into a MarketPushMessage and calls back. clear==1
     * empties all series on the UI thread. A full push for curve types 2 and 3 first replaces the
     * series with yield-curve series and then loads the weighted averages. An incremental push
     * (fullPush 0) adds to the existing series. Any other fullPush value changes nothing.
     */
    private void handleFclMessage(final Message message){
        WorkStageParser.parse(message, new WorkStageCallback() {
            @Override
            public void onResult(MarketPushMessage pushMessage) {
                if (pushMessage==null){
                    return;
                }
                if(pushMessage.getClear()==1){
                    getActivity().runOnUiThread(()-> graphManager.clearAll());
                }else {
                    if (pushMessage.getFullPush() == 1) {//全部的
                        switch (productType) {
                            case 3:
                                if (matchesCurveType1(message.getChannel())) {
                                    applyLatestPriceMap(pushMessage.getData());
                                } else if (matchesCurveType2(message.getChannel())) {
                                    graphManager.setChartData(ChartFactory.createYieldCurveSeries(true));
                                    graphManager.notifyChanged();
                                    loadWeightedAvgPriceCurves(pushMessage.getData());
                                } else if (matchesCurveType3(message.getChannel())) {
                                    graphManager.setChartData(ChartFactory.createYieldCurveSeries(true));
                                    graphManager.notifyChanged();
                                    loadWeightedAvgPriceCurves(pushMessage.getData());
                                }
                                break;
                        }
                    } else if (pushMessage.getFullPush() == 0) {//非全部的
                        switch (productType) {
                            case 3:
                                //fcl 非全部
                                if (matchesCurveType1(message.getChannel())) {
                                    applyLatestPriceMap(pushMessage.getData());
                                } else if (matchesCurveType2(message.getChannel())) {
                                    loadWeightedAvgPriceCurves(pushMessage.getData());
                                } else if (matchesCurveType3(message.getChannel())) {
                                    loadWeightedAvgPriceCurves(pushMessage.getData());
                                }
                        }
                    }
                }
            }
        });
    }

    /**
     * 按期限更新最新价格
     * @param respJson
     */
    private void applyLatestPriceMap(final JSONObject respJson) {
        if (respJson==null){
            return;
        }
        try {
            long efctv_tm = respJson.getLong("efctv_tm");
            JSONObject prc_map = respJson.getJSONObject("prc_map");
            if (prc_map==null){
                return;
            }
            String[] tenors = optionTenors;
            int count = tenors.length;

            for(int i = 0; i < count; ++i) {
                String tenorName = tenors[i];
                JSONObject payload = null;
                try{
                    payload = prc_map.getJSONObject(tenorName);
                } catch (JSONException ignored) {

                }
                if (payload!=null){
                    String prc = null;
                    try {
                        prc = payload.getString("prc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //更新item的值
                    SimplePoint point=RateCurves.updateRateItem(graphManager, 0, tenorName, prc);
                    if (point!=null){
                        // The effective time is kept as the point label so the graph can show when
                        // the price took effect.
                        point.setLabel(String.valueOf(efctv_tm));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the try block, so the redraw happens even when parsing stopped early.
        getActivity().runOnUiThread(()-> graphManager.notifyChanged());


    }

    /**
     * Builds the query from volType and optionTimeCode. For example, "25D Call" gives volName "2",
     * an unknown type gives "", and optionTimeCode 3 gives term "3". finalTerm records whether a
     * term was sent. On failure, or when the reply has no rls_tm, the chart falls back to the 14
     * placeholder columns.
     */
    public void requestCurveData() {
        String volName=String.valueOf(parseVolType(volType));
        if(parseVolType(volType)==0){
            volName="";
        }
        String term="";
        if(optionTimeCode!=-1){
            term+=optionTimeCode;
        }
        String finalTerm = term;
        DepthMarketUtils.requestFxCurve(this.currency, volName, term, new ICommonListener() {
            @Override
            public void onFailed(Object object) {
                addEmptyPoints();
                refreshDescription();
            }

            @Override
            public void onSucceed(Object object) {
                if(object instanceof FxCurveResponse){
                    FxCurveResponse response= (FxCurveResponse) object;

                    if (response!=null){
                        long update_time=response.getLast_time();
                        // A zero last_time is replaced by the current time so that isToday and
                        // lastUpdateText are always set from a real moment.
                        if(update_time==0){
                            update_time=System.currentTimeMillis();//取当前时间作为最新时间
                        }
                         isToday= DateUtils.isToday(update_time);
                         lastUpdateText= DateUtils.dateFormat.get().format(update_time);
                    }
                    // An empty rls_tm returns early, so refreshDescription is not called on this
                    // path.
                    if(response==null|| TextUtils.isEmpty(response.getRls_tm())){
                        addEmptyPoints();
                        return;
                    }else{
                        // When no term was sent, the reply names the release it returned. That
                        // release is stored as the selection, so the time popup and description
                        // show it. parseInt requires rls_tm to be numeric.
                        if(TextUtils.isEmpty(finalTerm)){//等于空则返回最近的数据
                            optionTimeCode=Integer.parseInt(response.getRls_tm());
                        }
                        List<TermEntry> ask_list = response.getAsk_list();
                        List<TermEntry> bid_list =response.getBid_list();
                        List<TermEntry> crv_list = response.getCrv_list();
                        // Placeholders are used only when all three lists are empty or null. If
                        // any list has entries, only that series gets real points.
                        if((ask_list==null|| ask_list.size()==0)
                                &&(bid_list==null|| bid_list.size()==0)
                                &&(crv_list==null||crv_list.size()==0)){//不需要添加点
                            addEmptyPoints();
                        }else{//需要添加点
                            RateCurves.TermRates curve = RateCurves.curveFor(14);
                            addTermPoints(0, bid_list, curve);//bid
                            addTermPoints(1, ask_list, curve);//ask
                            addTermPoints(2,crv_list,curve);
                            graphManager.notifyChanged();
                        }
                    }
                }
                refreshDescription();
            }
        });

    }

    /**
     * Receives the navigation actions fired by the header clicks. For type 3, the description
     * click calls it without a null check, so it must be set before the user can tap.
     */
    public void setActionListener(OnCommonListener<BenchMarketAction> listener) {
        this.listener = listener;
    }

    /**
     * Used only by the CCS title click set up in setupTermGraph. When it is null, that click does
     * nothing.
     */
    public void setDescriptionClickListener(View.OnClickListener clickListener) {
        this.descriptionClickListener = clickListener;
    }
    /**
     * 期权的弹出说明
     */
    public void showCurveIntroduce() {
        DialogUtils.showCloseIconDialog(getActivity(),getString(R.string.option_curve_type_introduce));
    }

    /**
     * 曲线类型的选择弹窗
     * @param anchorView
     */
    public void showCurveTypePopup(View anchorView){

        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }

        timePopup = new ChartSelectPopup(getActivity());
        Options options = new Options();
        // Gradient start and end colours for the popup bubble, applied through SkinUtils.
        options.put("bubblecornerview_key_start_color", Color.parseColor("#3F4A71"));
        options.put("bubblecornerview_key_end_color", Color.parseColor("#2E355F"));
        SkinUtils.skinWithOptions(getActivity(), timePopup.getBubbleContentView(), options);
        List items = new ArrayList<>();
        for(FCL_CURVE_TYPE item:FCL_CURVE_TYPE.values()){
            int mode=item.getType() == curveType?1:-1;
            items.add(new ChartSelectPopup.SimpleChartItem(mode, item.getDescription(),
                    item.getType()));
        }
        timePopup.setItems(items);
        timePopup.setAnchorView(anchorView);
        timePopup.setOnItemSelectListener((position, item) -> {
            if (graph_banner == null) {
                return;
            }
            //先停止订阅，重新订阅
            if(productType==5){
                curveType=item.id();
               requestCurveData();
            }else if(productType==3){
                unsubscribeTopic(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
                curveType=item.id();
                if (curveType==0){
                    // Only one banner graph is registered at a time, so notifyChanged redraws just
                    // the visible one. Curve type 0 gets 15 placeholder points in a single series.
                    graphManager.unRegister((Observer) graph_banner.getGraph(1));
                    graphManager.register((Observer) graph_banner.getGraph(0));
                    //最后需要切换graphbanner里面的graph
                    graph_banner.showGraph(0);

                    int rateNumber = 15;
                    graphManager.setChartData(ChartFactory.createSeriesForTypeFlagged(rateNumber, true));
                    List<SimplePoint> bids = RateCurves.buildRateItems(rateNumber);
                    for(int i=0;i<bids.size();i++){
                        graphManager.addPoints(bids.get(i));
                    }
                    graphManager.notifyChanged();
                }else{//curvetype==1&2
                    //01切换
                    graphManager.unRegister((Observer) graph_banner.getGraph(0));
                    graphManager.register((Observer) graph_banner.getGraph(1));
                    //02显示
                    graph_banner.showGraph(1);
                    // The second graph is reset and given empty yield-curve series, so the next
                    // full push fills it from scratch.
                    graph_banner.getGraph(1).reset();
                    graphManager.setChartData(ChartFactory.createYieldCurveSeries(true));
                    graphManager.notifyChanged();
                }
                subscribeTopic(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
                refreshDescription();
            }
        });
        this.timePopup.show();
    }


    /**
     * Sets header text and visibility per type. Type 5 shows the time selector, type 2 shows the
     * update time, and other types show the curve description. view_worn is shown for any non-zero
     * curveType.
     */
    public void updateHeader(){
        ll_top.setVisibility(View.VISIBLE);
        if(productType==5){
            tv_arrow_down2.setVisibility(View.VISIBLE);
            tv_arrow_down.setVisibility(View.INVISIBLE);
            mShowimeTv.setVisibility(View.INVISIBLE);
            tvDescription.setText("Implied Volatility Curve");
            tvDescription.setTextSize(12);
        }else if(productType==2){
            tv_arrow_down2.setVisibility(View.GONE);
            tv_arrow_down.setVisibility(View.GONE);
            mShowimeTv.setVisibility(View.VISIBLE);
            tvDescription.setText("Fx Swap Curve");
            tvDescription.setTextSize(12);
        }else{
            tvDescription.setText(FCL_CURVE_TYPE.getOptionFromType(curveType).getDescription());

        }
        if(curveType==0){
            view_worn.setVisibility(View.GONE);
        }else{
            view_worn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题的弹出选择时间
     * @param anchorView
     */
    public void showTimePopup(View anchorView) {
        ChartSelectPopup timePopup = new ChartSelectPopup(getActivity());
        Options options = new Options();
        options.put("bubblecornerview_key_start_color", Color.parseColor("#3F4A71"));
        options.put("bubblecornerview_key_end_color", Color.parseColor("#2E355F"));
        SkinUtils.skinWithOptions(getActivity(), timePopup.getBubbleContentView(), options);
        List items = new ArrayList<>();
        long currentTime=System.currentTimeMillis();
        Calendar updateTime= Calendar.getInstance();
        updateTime.setTimeInMillis(currentTime);
        updateTime.set(Calendar.HOUR_OF_DAY,0);
        updateTime.set(Calendar.MINUTE,0);
        updateTime.set(Calendar.SECOND,0);
        updateTime.set(Calendar.MILLISECOND,0);
        for (OPTION_CURVE_TIME item : OPTION_CURVE_TIME.values()) {//期权更新的时间轴列表
            //当天未到的时间为-2，选中为1，其他为-1
            int  result=        isToday?(updateTime.getTimeInMillis() +item.getPassTime()>currentTime?-2:item.getCode() == optionTimeCode?1:-1)
                                :item.getCode() == optionTimeCode?1:-1;
            // Each label joins the last update date with the slot's time description, matching the
            // text refreshDescription puts on tv_arrow_down2.
            items.add(new ChartSelectPopup.SimpleChartItem(result, String.format("%s %s",lastUpdateText, item.getTimeDescription()), item.getCode()));
        }
        timePopup.setItems(items);
        timePopup.setAnchorView(anchorView);
        timePopup.setOnItemSelectListener((position, item) -> {
            // The new code is stored for every product type, but only type 5 fetches the curve
            // again.
            optionTimeCode=item.id();
            //刷新数据
            if(productType==5){
               requestCurveData();
            }
        });

        timePopup.show();
    }

    /**
     * Subscribes the given topic through subscribeGivenTopic, which also registers this object's
     * listeners.
     */
    public void subscribeTopic(String topic){
        subscribeGivenTopic(topic);
    }

    /**
     * Removes a single topic, here the bare curve prefix that subscribeTopic adds. Listeners stay
     * registered.
     */
    private void unsubscribeTopic(String topic){
        List<String> topics=new ArrayList<>();
        topics.add(topic);
        DepthMarketManager.getInstance().removeSubscriptions(topics.toArray(new String[]{}));
    }
    /**
     * 取消曲线相关主题的订阅并注销监听
     */
    private void subscribeCurveTopics() {
        // Types 2 and 4 act only when the manager is connected. Types 3 and 6 always clear. The
        // "100JPY/CNY" to "JPY/CNY" mapping matches subscribeSwapPointTopics, so the cleared topic
        // is the one that was added.
        if(productType==2){
            if(DepthMarketManager.getInstance().isConnected()){
                List<String> topics=new ArrayList<>();
                String currencyStr=String.format("%s%s", "/DEPTHMKT/DTLS/SWAP/TENOR/PNT/", TextUtils.equals(currency, "100JPY/CNY")?"JPY/CNY":currency);
                topics.add(currencyStr);
                //move current topics
                DepthMarketManager.getInstance().clearSubscriptions(topics.toArray(new String[]{}));
                DepthMarketManager.getInstance().unregisterListeners(hashCode());
            }
        }
        else if(productType==4){
            if(DepthMarketManager.getInstance().isConnected()){
                List<String> topics=new ArrayList<>();
                topics.add(String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/DL/", this.currency));
                topics.add(String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/QT/", this.currency));
                DepthMarketManager.getInstance().clearSubscriptions(topics.toArray(new String[]{}));
                DepthMarketManager.getInstance().unregisterListeners(hashCode());
            }
        }
        else if(productType==3){
            List<String> topics=new ArrayList<>();
            // For type 3, this clears the prefix with the currency appended. The popup and setup
            // paths subscribe the bare prefix, which unsubscribeTopic removes.
            topics.add(String.format("%s%s", FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix(),this.currency));
            DepthMarketManager.getInstance().clearSubscriptions(topics.toArray(new String[]{}));
            DepthMarketManager.getInstance().unregisterListeners(hashCode());
        }else if(productType==6&&DepthMarketUtils.isCnyForward(currency)){//add ccs logic
            List<String> topics=new ArrayList<>();
            addCcsTopics(topics);
            //move current topics
            DepthMarketManager.getInstance().clearSubscriptions(topics.toArray(new String[]{}));
            DepthMarketManager.getInstance().unregisterListeners(hashCode());
        }
    }


    /**
     * Called after requests and curve-type changes. Type 3 shows the selected curve's description,
     * type 5 shows the last update date and release time, and view_worn follows curveType as in
     * updateHeader.
     */
    public void refreshDescription(){
        //refresh bubble view
        if(productType==3){
            FCL_CURVE_TYPE fcl_curve_type = FCL_CURVE_TYPE.getOptionFromType(this.curveType);
            if(fcl_curve_type!=null){
                tvDescription.setText(fcl_curve_type.getDescription());
            }
        }
        if(productType==5){//期权的时间更新
            OPTION_CURVE_TIME time_curve_type = OPTION_CURVE_TIME.getOptionFromCode(this.optionTimeCode);
            if(time_curve_type!=null){
                tv_arrow_down2.setText(String.format("%s %s",lastUpdateText,time_curve_type.getTimeDescription()));
            }
        }
        if(curveType==0){
            view_worn.setVisibility(View.GONE);
        }else{
            view_worn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spaces are removed and case is ignored before matching. For example, "25D Call" becomes
     * "25DCall" and matches "25DCALL", giving 2. Null or unmatched text gives 0, which
     * requestCurveData sends as an empty volatility.
     */
    private int parseVolType(String volType) {
        if (volType == null) {
            return 0;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("ATM")) {
            return 1;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("25DCALL")) {
            return 2;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("25DPUT")) {
            return 3;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("10DCALL")) {
            return 4;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("10DPUT")) {
            return 5;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("25DRR")) {
            return 6;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("25DBF")) {
            return 7;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("10DRR")) {
            return 8;
        }
        if (volType.replace(" ", "").equalsIgnoreCase("10DBF")) {
            return 9;
        }
        return 0;
    }

    /**
     *引入深度图代码
     */
    public void setupDepthNormalGraph(){

        DepthNormalTermLineGraphView graph1 =new DepthNormalTermLineGraphView(getActivity());
        graph1.setGraphTopPadding(3);

        FclLineGraphView graph2 = new FclLineGraphView(getActivity());

        SkinUtils.skinGraphView(graph1);
        SkinUtils.skinGraphView(graph2);

        graph2.setLeftCornerString("%");
        graph1.setLeftCornerString("%");
        graph1.setValueEndString("%");

        graphs.add(graph1);//01添加图表
        graphs.add(graph2);
        graphManager.register(graph1);//01注册图表

        //实际的曲线赋值
        graph_banner.postDelayed(()-> {
            graph1.setLinePaintStrokeWidth(ScreenAdapter.dpToPxWithContext(getActivity(), 1));//设置线条
            // 15 placeholder points in one series for the latest-price graph, the same layout
            // showCurveTypePopup rebuilds when the user returns to curve type 0.
            int rateNumber = 15;
            graphManager.setChartData(ChartFactory.createSeriesForTypeFlagged(rateNumber, true));
            List<SimplePoint> bids = RateCurves.buildRateItems(rateNumber);
            for(int i=0;i<bids.size();i++){
                graphManager.addPoints(bids.get(i));
            }
            graphManager.notifyChanged();

            //数据多次订阅的处理
            if(curveType==0){
                // The unsubscribe before the subscribe means a repeated setup leaves a single
                // subscription to the prefix.
                unsubscribeTopic(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
                subscribeTopic(FCL_CURVE_TYPE.getOptionFromType(curveType).getTopic_prefix());
            }
        },0L);

        tv_arrow_down2.setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定标题区域的点击事件
     */
    public void bindClickListeners(){
        //执行一些点击事件响应
        if(productType==3){
            tvDescription.setOnClickListener(view -> {
                if(curveType==0){
                    listener.onSucceed(DatumProductEntranceFragment.newAction(0,5));
                }else{
                    CacheBean cacheBean=new CacheBean();
                    // The cache id appends the application's identifier so the stored selection is
                    // kept per identifier.
                    cacheBean.setCacheId("bankFclWeightSelect"+MyApplication.getInstance().getIdentifier2());
                    if(curveType==1){
                        cacheBean.setData1(0);
                    }else{
                        cacheBean.setData1(1);
                    }
                    listener.onSucceed(DatumProductEntranceFragment.newActionWithCache(0,6,cacheBean));
                }
            });
            tv_arrow_down.setOnClickListener(view-> showCurveTypePopup(view));
        }else if(productType==5){
            tvDescription.setOnClickListener(view-> {
                if(listener!=null){
                    listener.onSucceed(DatumProductEntranceFragment.newAction(2,5));
                }
            });
        }else if(productType==2){
            //为FX服务
            tvDescription.setOnClickListener(view-> {
                if(listener!=null){
                    listener.onSucceed(DatumProductEntranceFragment.newAction(2,3));
                }
            });
        }

        tv_arrow_down2.setOnClickListener(view-> showTimePopup(view));
        view_worn.setOnClickListener(view-> showCurveIntroduce());
        updateHeader();
    }

    /**
     * Type 6 uses CcsTermLineGraphView and all other types use TermLineGraphView. Both are cast to
     * TermLineGraphView for setup. The graph is registered right away, but its series and topic
     * subscription are posted. For the CCS variants, the header is resized to 48dp and shows a
     * fixed two-line title whose click goes to descriptionClickListener.
     */
    private void setupTermGraph(String... switchNames) {
        //创建期限曲线图表
        if(this.productType== 6){
            currentGraph=new CcsTermLineGraphView(getActivity());
        }else{
            currentGraph = new TermLineGraphView(getActivity());
        }
        ((TermLineGraphView) currentGraph).setPara(productType,currency,method);
        if(terms!=null&&terms.size()>0){
            ((TermLineGraphView) currentGraph).setFullTerm(false);
        }else{
            ((TermLineGraphView) currentGraph).setFullTerm(true);
        }
        SkinUtils.skinGraphView(currentGraph);
        graphManager.register(currentGraph);
        //创建具体的内容
        graph_banner.postDelayed(()->{
            currentGraph.setLinePaintStrokeWidth(ScreenAdapter.dpToPxWithContext(getActivity(), 1));
            //这里开始是设置点
            if(productType== 6){
                // Type 6 passes 1 and other types pass 0 as the second buildSeriesList argument.
                // The same values are used when clear messages rebuild these charts.
                graphManager.setChartData(ChartFactory.buildSeriesList(terms, 1, true,
                        switchNames)).notifyChanged();
            }else{
                graphManager.setChartData(ChartFactory.buildSeriesList(terms, 0, true,
                        switchNames)).notifyChanged();
            }
            if(productType==2){
                //Fx Swap 订阅处理
                subscribeSwapPointTopics();
            }else if(productType==4){
                //黄金远期订阅
                subscribeGoldSwapTopics();
            }else if(productType== 6 &&DepthMarketUtils.isCnyForward(currency)){
                //ccs lines
                subscribeCcsTopics();
            }
        }, 0l);
        if(productType== 6 &&DepthMarketUtils.isCnyForward(currency)){
            String title="";
            // The title depends on which CCSCcyEnum name the currency contains. A currency
            // matching neither leaves the title empty and the header unchanged.
            if(currency.contains(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())){
                title="Cross Currency Swap Curve\n(CNY-Fixed, USD-SOFR)";
            }else if(currency.contains(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName())){
                title="Cross Currency Swap Curve\n(CNY-Shibor 3M, USD-SOFR)";
            }
            if(!TextUtils.isEmpty(title)){
                //控制描述文字区域的大小
                ll_top.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ll_top.getLayoutParams();
                layoutParams.height=ScreenAdapter.dpToPxWithContext(getContext(), 48);
                ll_top.setLayoutParams(layoutParams);
                //控制标题区域
                TextView tvDescription = ll_top.findViewById(R.id.tv_description);
                View view_worn=ll_top.findViewById(R.id.view_worn);
                view_worn.setVisibility(View.GONE);
                TextView tv_arrow_down = ll_top.findViewById(R.id.tv_arrow_down);
                tv_arrow_down.setVisibility(View.GONE);
                tvDescription.setText(title);
                tvDescription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(descriptionClickListener !=null){
                            descriptionClickListener.onClick(view);
                        }
                    }
                });
            }
        }
    }

    private void subscribeCcsTopics(){
        List<String> topics=new ArrayList<>();
        addCcsTopics(topics);
        // Listeners are registered before the topics are added, so the first pushed messages
        // already reach onMessage.
        DepthMarketManager.getInstance().registerListeners(hashCode(),this,this);
        DepthMarketManager.getInstance().addSubscriptions(topics.toArray(new String[]{}));
    }

    private void subscribeSwapPointTopics(){
        List<String> topics=new ArrayList<>();
        // "100JPY/CNY" is subscribed under "JPY/CNY". Any other currency is appended unchanged to
        // the swap-point prefix.
        topics.add(String.format("%s%s", "/DEPTHMKT/DTLS/SWAP/TENOR/PNT/", TextUtils.equals(currency, "100JPY/CNY")?"JPY/CNY":currency));
        DepthMarketManager.getInstance().registerListeners(hashCode(),this,this);
        DepthMarketManager.getInstance().addSubscriptions(topics.toArray(new String[]{}));
    }
    private void subscribeGivenTopic(String item){
        List<String> topics=new ArrayList<>();
        topics.add(item);
        DepthMarketManager.getInstance().registerListeners(hashCode(),this,this);
        DepthMarketManager.getInstance().addSubscriptions(topics.toArray(new String[]{}));
    }


    private void subscribeGoldSwapTopics(){
        List<String> topics=new ArrayList<>();
        //订阅DL & QT
        topics.add(String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/DL/", this.currency));
        topics.add(String.format("%s%s", "/DEPTHMKT/DTLS/GOLD/SWAP/TENOR/QT/", this.currency));
        DepthMarketManager.getInstance().registerListeners(hashCode(),this,this);
        DepthMarketManager.getInstance().addSubscriptions(topics.toArray(new String[]{}));
    }

    /**
     * Adds the three CCS paths for the fixed or 3M variant. A currency matching neither adds
     * nothing, so nothing is subscribed or cleared.
     */
    private void addCcsTopics(List<String> topics){
        if(this.currency.contains(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())){
            topics.add(CurveUrls.CFR_LA_PATH);
            topics.add(CurveUrls.CFR_LB_PATH);
            topics.add(CurveUrls.CFR_L0_PATH);
        }else if(this.currency.contains(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName())){
            topics.add(CurveUrls.CCS_S3_LA_PATH);
            topics.add(CurveUrls.CCS_S3_LB_PATH);
            topics.add(CurveUrls.CCS_S3_L0_PATH);
        }
    }

    /**
     * clear 0 treats the "data" value as an Object[] of curve points and applies it. A null or
     * empty array is ignored. Any other clear value, including -1 from a null field, rebuilds
     * empty CCS series on the UI thread.
     */
    private void handleCcsMessage(Message message){
        MarketDetailBaseModel<Object> detailBaseModel = parseMarketDetail(message);
        if(detailBaseModel==null){
            return;
        }
        int clear=detailBaseModel.getClear();
        if(clear==0){
            int isFull=detailBaseModel.getFull_push();
            Object[] curveArray= (Object[]) detailBaseModel.getD();
            if(curveArray!=null&&curveArray.length>0){
                handleCurveUpdate(curveArray,detailBaseModel.getUpdate_time(),message.getChannel());
            }
        }else{//需要重新加载
            //清空数据
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(graphManager!=null){
                        graphManager.setChartData(ChartFactory.buildSeriesList(terms, 1, true,
                                legendNames));
                        graphManager.notifyChanged();
                    }
                }
            });
        }
    }

    /**
     * updateTime keeps the maximum seen. For example, messages with 100 and then 90 leave it at
     * 100, and that value is sent to the CCS graph and to each point's unit. The channel picks the
     * series: LA paths write index 3, L0 paths index 2, and LB or unknown paths index 1. An
     * exception, such as an item that is not a map, stops the loop and skips the remaining items,
     * but the redraw still happens.
     */
    private void handleCurveUpdate(Object[] curveArray,long update_time,String channel){
        if(curveArray==null){
            return;
        }
        if(this.updateTime<update_time){
            this.updateTime=update_time;
        }
        final long finalUpdateTime=this.updateTime;
        if(currentGraph!=null&&currentGraph instanceof CcsTermLineGraphView){
            ((CcsTermLineGraphView) currentGraph).setUpdateTime(this.updateTime+"");
        }
        try {
            Map<String,Object> payload= null;
            for(int i=0,iv=curveArray.length;i<iv;i++){
                payload = (Map<String, Object>) curveArray[i];
                String prd= (String) payload.get("prd");
                String crv_vl= (String) payload.get("crv_vl");
                int index=-1;
                if(channel.equals(CurveUrls.CFR_LA_PATH)||channel.equals(CurveUrls.CCS_S3_LA_PATH)){
                    index=3;
                }else if(channel.equals(CurveUrls.CFR_LB_PATH)||channel.equals(CurveUrls.CCS_S3_LB_PATH)){
                    index=1;
                }else if(channel.equals(CurveUrls.CFR_L0_PATH)||channel.equals(CurveUrls.CCS_S3_L0_PATH)){
                    index=2;
                }else{
                    index=1;
                }
                TemplatePoint point = RateCurves.updateRateEntry(graphManager, index, prd, crv_vl);//index的ccs 曲线更新
                if(point!=null){
                    point.setUnit(String.valueOf(finalUpdateTime));
                }
            }

        } catch (Exception e) {
                e.printStackTrace();
            }
        // The refresh is skipped when getActivity() returns null.
        if (getActivity()!=null){
            getActivity().runOnUiThread(()-> graphManager.notifyChanged());
        }
    }

    /**
     * Builds the type 5 volatility graph with mType set to productType and values suffixed with
     * "%". Placeholder points are posted to the main looper, while requestCurveData starts
     * immediately and fills the same chart when the reply arrives.
     */
    public void setupVolGraph() {
        currentGraph = new DepthNormalTermLineGraphView(getActivity());
        ((DepthNormalTermLineGraphView) currentGraph).setLeftCornerString("");
        ((DepthNormalTermLineGraphView) currentGraph).setValueEndString("%");
        ((DepthNormalTermLineGraphView) currentGraph).setmType(productType);
        SkinUtils.skinGraphView(currentGraph);
        graphManager.register(currentGraph);
        //set data
        graph_banner.postDelayed(()-> addEmptyPoints(),0L);
        requestCurveData();
    }

    @Override
    public void bindScrollManager(ScrollLinearLayoutManager manager) {
        this.layoutManager=manager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_curve_graph;
    }
}
