/*
 * Shows a detail page for one depth-market instrument, chosen by marketType 1 to 7 (titled SPT,
 * SWP, FCL, GOLD, OPT, CCS, IRS). The page has a header view for the latest price, bid/ask and
 * summary rows, followed by tab fragments in a RecyclerView. The static factories pack the
 * instrument into the arguments Bundle. initViews reads it back, builds the rows in listItems and
 * the tab fragments, and sets the title bar. After a REAL_TIME_INIT_COMPLETE event a
 * TopicSubscriber subscribes to channels, and each channel message is routed by marketType and
 * channel name to an update or clear routine that writes into listItems and headView on the UI
 * thread, then reposted on EventBus. The arguments Bundle is shared state: every tab receives that
 * same instance, and settings changes are written back into it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import cn.com.chinamoney.ideal.rmb.R;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.model.BenchMarketAction;
import com.ixbebex.ZHChat.model.DepthMarketAction;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.MarketDetailBaseModel;
import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.model.TradeDateResponse;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter.MarketDetailTabAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.view.MarketDetailHeadView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OnSettingChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalSetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.AddNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifyBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifyListFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TopicSubscriber;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情详情页
 *
 */

public class MarketDetailFragment extends WorkStageFragment2 implements DepthMarketUtils.PanelListener, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, OnCommonListener<BenchMarketAction> {

    /**
     * Views bound from fragment_market_detail. leftPane returns to the work stage through
     * showPage(1), and rightPane starts the notification availability query built by
     * buildQueryParams.
     */
    @BindView(R.id.leftPane)
    LinearLayout leftPane;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rightPane)
    LinearLayout rightPane;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.rl_custom_title_bar)
    RelativeLayout rlCustomTitleBar;

    @BindView(R.id.fragment_container)
    FrameLayout mCustomLayout;

    /**
     * Header row inflated in initViews and added to headerFooterAdapter, so it scrolls as position
     * 0 of rvList above the tab content.
     */
    private View headContainer;
    /**
     * Target of every update and clear routine below; they dereference it without checks, so they
     * rely on initViews having run first.
     */
    MarketDetailHeadView headView;

    /**
     * Shared with every tab fragment through bindScrollManager in onLazyLoad, and scrolled back to
     * the header in onPanelHidden.
     */
    private ScrollLinearLayoutManager layoutManager;
    private HeaderFooterAdapter headerFooterAdapter;

    /**
     * Holds the tab fragments. The setting listeners find graphs by position: index 0 is a
     * RealTimeFragment in every layout addTabFragments builds, and index 1 is either a
     * HistoryFragment or a CurveFragment.
     */
    private MarketDetailTabAdapter tabAdapter;

    /**
     * Read from the "prodouctType" argument. It picks the title, the rows, the tabs, message
     * routing and price suffixes, and any value outside 1 to 7 hides the custom title bar.
     */
    private int marketType;
    /**
     * Currency pair text used in titles and channel names. buildQueryParams can overwrite it, for
     * example "100JPY/CNY ODM" becomes "JPY/CNY", and every later use then sees the new value.
     */
    String currency;
    /**
     * Term used in titles and channel names. fillFullArguments stores it as empty when volType is
     * a custom strategy.
     */
    String deadline;
    /**
     * Gold sub-type. Only 1 or 2 let gold messages update or clear anything, and 1 also leaves the
     * deadline out of the gold title.
     */
    private int glodType;
    private String method;
    /**
     * Option data source read from "dataFrom". Values 1 and 2 select different rows, tabs, graphs
     * and EventBus message forms, and a value of 0 from the other factories selects neither path.
     */
    int dataFrom;
    /**
     * Reset to "" when the argument is null or empty, so title concatenation never sees a null
     * volType.
     */
    private String volType = "";
    /**
     * When non-empty, this replaces currency in the CCS and IRS channel names. Only
     * newInstanceWithTopic supplies it.
     */
    private String ccyTopic = "";

    /**
     * Header summary rows. Update routines write to them by fixed index, so the meaning of each
     * index depends on which init*Tabs method built the list; for gold, rows 0-3 are OHLC, 4 is
     * Reference and 5-7 are 1M/3M/6M.
     */
    List<MarketListModel> listItems = new ArrayList<>();

    /**
     * Largest positive update timestamp seen in any message so far. formatUpdateTime only ever
     * raises it, and null or 0 means none has been seen yet.
     */
    Long lastUpdateTime;

    /**
     * Created in setupTopicSubscriber once the real-time init event arrives. Channel messages are
     * ignored while it is null.
     */
    TopicSubscriber topicSubscriber;

    /**
     * Title text built in initViews. initSpotTabs compares it, and it is handed to the tabs and
     * notify pages through the arguments.
     */
    String headerName;
    private OptionalSetting optionalSetting;

    /**
     * Set by checkHoliday. While true, every bid/ask change flag is replaced by "3", the value
     * updateLatestPrice uses for no change, so quotes show no up or down colouring.
     */
    boolean isHoliday;

    /**
     * Always returns true; its real work is restyling the status bar. With no current content it
     * applies the non-immersive style, and otherwise it collapses the status bar view to height 0
     * and paints it with the default colour or the skin drawable.
     */
    @Override
    public boolean isLoading() {
        if (getCurrentContent() == null) {
            applyImmersiveStyle(false);
        } else {
            if (getCallBackHandle() != null) {
                ImmersiveStatusBarView mImmersiveStatusBarView = getCallBackHandle().getStatusBarView();
                if(mImmersiveStatusBarView!=null) {
                    mImmersiveStatusBarView.setImmersiveViewHeight(0, true);
                    if (options == null || options.isDefaultState()) {
                        mImmersiveStatusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_FAFAFA));
                    } else {
                        mImmersiveStatusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), cn.com.chinamoney.ideal.rmb.R.drawable.depth_detail_immer_bg));
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (tabAdapter != null) {
            if (tabAdapter.getFragments() == null) {
                return;
            }
            // Posted because the header row and title bar heights are only known after the next
            // layout pass; the null checks cover the view having been torn down in between.
            rvList.post(new Runnable() {
                @Override
                public void run() {
                    if(rvList==null||  rootView==null||getTitleBar()==null||rvList.getChildAt(0)==null){
                        return;
                    }
                    // Visible height is the root height minus the header row, the title bar and a
                    // 52dp tab strip. For example, at 3x density: 1920 - 900 - 150 - 156 = 714 px.
                    int visiableHeight = rootView.getHeight() - rvList.getChildAt(0).getHeight() - getTitleBar().getHeight() - ScreenAdapter.dpToPxWithContext(getActivity(), 52.0F);
                    for (Fragment fragment : tabAdapter.getFragments()) {
                        OnPositionChangeListener lineGraph = (OnPositionChangeListener) fragment;
                        lineGraph.onPositionChanged(visiableHeight);
                    }
                }
            });

            // Runs immediately, before the posted measurement, so tabs already hold the layout
            // manager when they receive onPositionChanged.
            for (Fragment fragment : tabAdapter.getFragments()) {
                ScrollManagerCallback scrollManagerCallback = (ScrollManagerCallback) fragment;
                scrollManagerCallback.bindScrollManager(layoutManager);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before super.onCreateView inflates the layout, so the inflated views are created
        // under the dark theme.
        SkinUtils.toggleDarkTheme();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        AppLogger.debug("MarketDetailFragment","onDestroyView");
        // The skin cache is cleared only when getParentFragment() is a WorkStageFragment.
        if(getParentFragment() instanceof WorkStageFragment) {
            AppLogger.debug("MarketDetailFragment","back to workstage");
            SkinUtils.clearSkinCache((SkinFactoryProvider) getActivity());
        }
        // Uses this fragment's hashCode, the same key passed to subscribe in setupTopicSubscriber.
        if (topicSubscriber != null) {
            topicSubscriber.unsubscribe(hashCode());
        }
        // Pairs with the register call in initViews; the fragment stops receiving the real-time
        // init event from here on.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    @Override
    public View[] getHideViews() {
        return new View[]{rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.pageView), rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.rl_custom_title_bar)};
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    @Override
    public void onSucceed(BenchMarketAction model) {
        WorkStageAction resultAction = createBundleHolder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("depth_jumpto_bench_data", model);
        resultAction.setExtras(bundle);
        sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", resultAction);
    }

    /**
     * Asks the server whether today, taken from the device clock and formatted with
     * DateUtils.DATE_FORMAT, is a CNY holiday. The result arrives asynchronously, so quotes that
     * come earlier keep their change flags.
     */
    public void checkHoliday(){
        Date date = new Date(System.currentTimeMillis());
        String dataString = DateUtils.DATE_FORMAT.format(date);
        String uuid = UuidUtils.randomUuid();
        ApiSubscriber<TradeDateResponse> subscriber = new ApiSubscriber<TradeDateResponse>(uuid) {
            @Override
            public void onSuccess(TradeDateResponse body) {
                if(body!=null) {
                    // Only the exact string "1" counts as a holiday. Header colours are re-applied
                    // only when the answer is a holiday; a non-holiday answer leaves them as they
                    // are.
                    isHoliday = TextUtils.equals(body.getIsHoliday(), "1");
                    if (isHoliday && headView != null) {
                        headView.applyBidAskColors();
                    }
                }
            }

            @Override
            public void onError(String response) {
                AppLogger.error(this.getClass().getName(),response);
            }
        };
        HashMap<String, Object> params =new HashMap<String, Object>();
        params.put("userlogin",MyApplication.getInstance().getLoginName());
        params.put("date",dataString);
        params.put("ccy_cd","CNY");
        params.put("token",MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryTradeDate(params,subscriber);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        switch (requestCode) {
            case 1:
                if(resultCode == Activity.RESULT_OK) {
                    openNotifyList(headerName);
                }
                break;
            case 2001:
                // Re-runs title bar setup on the parent when getParentFragment() is a DepthMarketFragment.
                if(getParentFragment() instanceof DepthMarketFragment) {
                    ((DepthMarketFragment)getParentFragment()).setupTitleBar();
                }
            default:
                break;
        }
    }

    /**
     * Builds the notification availability query from the current instrument. instrmnt is set only
     * for marketType 1 (SPOT) or 2 (SWAP), and qt_tp is the upper-cased method, or null when
     * method is null. currency must be non-null because contains is called on it.
     */
    protected Map<String, Object> buildQueryParams() {
        Map<String, Object> params = new HashMap<>();
        if (marketType == 1) {
            params.put("instrmnt", "SPOT");
        } else if (marketType == 2) {
            params.put("instrmnt", "SWAP");
        }
        params.put("prd", deadline);
        // Any currency containing "100JPY/CNY" is replaced as a whole, for example "100JPY/CNY
        // ODM" becomes "JPY/CNY". Because the field itself is assigned, later titles and channel
        // matching use the new value.
        if(this.currency.contains("100JPY/CNY")){
            this.currency = "JPY/CNY";
        }
        params.put("ccy_pair_cd", this.currency);
        params.put("qt_tp", method==null?null:method.toUpperCase());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        // update_time is sent as an explicit null entry, not omitted.
        params.put("update_time", null);
        return params;
    }
    private void updateRightPane(int marketType){
        // Only spot and swap show the notification pane; every other market hides it without
        // keeping its space.
        if(marketType == 1||marketType == 2){
            rightPane.setVisibility(View.VISIBLE);
        }else {
            rightPane.setVisibility(View.GONE);
        }
    }
    private void setBidAndAskVisible(boolean visible) {
        if (visible) {
            headView.setBidAndAskVisibility(true);
        }else {
            headView.setBidAndAskVisibility(false);
        }
        // After the visibility change, if the header reports bid/ask visible, all four bid/ask
        // texts are reset to the "- -" placeholder until a quote arrives.
        if(headView.isBidAskVisible()) {
            headView.getTvBidPriceNum().setText("- -");
            headView.getTvAskPriceNum().setText("- -");
            headView.setTvBidPrice("- -");
            headView.setTvAskPrice( "- -");
        }
    }

    private void setupListItems(int defaultShowCount, List<MarketListModel> listData) {
        // A null list returns before any header listener is set. Otherwise the first
        // defaultShowCount rows are shown, with a "more" control only when rows remain; for
        // example, 10 spot rows with a count of 5 show the control.
        if (listData == null) {
            return;
        }


        headView.setMoreListener(this);
        headView.setListMoreVisibility(listData.size()>defaultShowCount);
        headView.setListDatas(defaultShowCount, listData);
        headView.setmClickItemListener(new MarketDetailHeadView.ClickItemListener(){
            @Override
            public void onItemClick(MarketListModel model) {
                // Only spot rows open the benchmark page. The "Central Parity" row maps to
                // position 0, index 0, and a TYPE_REFER row maps to position 0, index 4; every
                // other row sets index to -1, so nothing is sent.
                int position = -1;
                int index = 0;
                if(marketType == 1 && TextUtils.equals(model.getBottom(),"Central Parity")){
                    position = 0;
                } else if(marketType==1&&model.getItemType()==MarketListModel.TYPE_REFER){
                    position = 0;
                    index = 4;
                } else {
                    index = -1;
                }
                if(position>=0&&index>=0){
                    WorkStageAction resultAction = createBundleHolder();
                    BenchMarketAction benchMarketAction = DatumProductEntranceFragment.newAction(position,index);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("depth_jumpto_bench_data", benchMarketAction);
                    resultAction.setExtras(bundle);
                    sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", resultAction);
                }
            }
        });
    }

    private void toggleTitleBarVisibility(boolean titleVisibility) {
        // true shows this fragment's own title bar and hides the host's title view, and false does
        // the reverse. The work is posted to run after the current layout, so the views are
        // checked again inside because the fragment may already be gone.
        final WorkStageView feature = getCallBackHandle();
        if(getCallBackHandle()!=null){
            if(rlCustomTitleBar!=null) {
                rlCustomTitleBar.post(() -> {
                    if (rlCustomTitleBar != null) {
                        View titleBar = feature.getTitleView();
                        if (titleBar != null && rlCustomTitleBar != null) {
                            titleBar.setVisibility(titleVisibility ? View.GONE : View.VISIBLE);
                            rlCustomTitleBar.setVisibility(titleVisibility ? View.VISIBLE : View.GONE);
                        }
                    }

                });
            }
        }
    }

    public static WorkStageFragment2 newInstance(WorkStageApp workStage, int marketType, String currency, String deadline, int glodType, String method) {
        // fillArguments sets one Bundle and then calls fillFullArguments, which replaces it. The
        // final arguments are therefore those of fillFullArguments, with dataFrom 0 and volType
        // "".
        MarketDetailFragment fragment = new MarketDetailFragment();
        return fillArguments(fragment, workStage, marketType, currency, deadline, glodType, method);
    }

    public static WorkStageFragment2 newInstanceWithDataFrom(WorkStageApp workStage, int marketType, String currency, String deadline, int glodType, String method, int dataFrom, String volType) {
        // Used for options, where dataFrom and volType select the rows, the tabs and the title.
        MarketDetailFragment fragment = new MarketDetailFragment();
        return fillFullArguments(fragment, workStage, marketType, currency, deadline, glodType, method, dataFrom, volType);
    }

    public static WorkStageFragment2 newInstanceWithTopic(WorkStageApp workStage, int marketType, String currency, String deadline, int glodType, String method,String ccyTopic) {
        // The only factory that stores "ccyTopic". It stores no "dataFrom" or "vol_type", so
        // initViews leaves those fields at 0 and "".
        MarketDetailFragment fragment = new MarketDetailFragment();
        return fillTopicArguments(fragment, workStage, marketType, currency, deadline, glodType, method,ccyTopic);
    }

    private static WorkStageFragment2 fillArguments(WorkStageFragment2 fragment, WorkStageApp workStage, int marketType, String currency, String deadline, int glodType, String method) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", workStage);

        bundle.putInt("prodouctType", marketType);
        bundle.putSerializable("currency", currency);
        bundle.putString("deadline", deadline);
        bundle.putInt("glodType", glodType);
        bundle.putString("method", method);

        fragment.setArguments(bundle);
        // Passing "" as volType means the deadline is always kept in the replacing Bundle.
        return fillFullArguments(fragment, workStage, marketType, currency, deadline, glodType, method, 0, "");
    }

    private static WorkStageFragment2 fillFullArguments(WorkStageFragment2 fragment, WorkStageApp workStage, int marketType, String currency, String deadline, int glodType, String method, int dataFrom, String volType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", workStage);

        bundle.putInt("prodouctType", marketType);
        bundle.putSerializable("currency", currency);
        // volType must be non-null. After removing spaces and lower-casing, a value such as
        // "Custom Strategy" becomes "customstrategy", and the deadline is then stored as empty.
        if(TextUtils.equals(volType.replace(" ", "").toLowerCase(), "customstrategy")){
            bundle.putString("deadline", "");
        }else {
            bundle.putString("deadline", deadline);
        }
        bundle.putInt("glodType", glodType);
        bundle.putString("method", method);

        bundle.putInt("dataFrom", dataFrom);
        bundle.putString("vol_type", volType);

        fragment.setArguments(bundle);
        return fragment;
    }

    private static WorkStageFragment2 fillTopicArguments(WorkStageFragment2 fragment, WorkStageApp workStage, int marketType, String currency, String deadline, int glodType, String method,String ccyTopic) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", workStage);
        bundle.putInt("prodouctType", marketType);
        bundle.putSerializable("currency", currency);
        bundle.putString("deadline", deadline);
        bundle.putInt("glodType", glodType);
        bundle.putString("method", method);
        bundle.putString("ccyTopic",ccyTopic);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Order matters here. Arguments are read before the header and adapter are built, and
        // headerName is computed in the switch before init*Tabs runs, because initSpotTabs
        // compares headerName and addTabFragments copies it into the arguments.
        super.initViews();
        // Started first so the holiday answer can arrive while the page builds; quotes that come
        // before it are still coloured.
        checkHoliday();

        SkinUtils.skinThemeAware(getActivity(), this);
        // Registration lets onRealTimeInitComplete start the channel subscriptions; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
        applyImmersiveStyle(false);


        //传递数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("prodouctType")) {
                marketType = bundle.getInt("prodouctType");
            }
            if (bundle.containsKey("currency")) {
                currency = bundle.getString("currency");
            }
            if (bundle.containsKey("deadline")) {
                deadline = bundle.getString("deadline");
            }
            if (bundle.containsKey("glodType")) {
                glodType = bundle.getInt("glodType");
            }
            if (bundle.containsKey("method")) {
                method = bundle.getString("method");
            }
            if (bundle.containsKey("dataFrom")) {
                dataFrom = bundle.getInt("dataFrom");
            }
            if (bundle.containsKey("vol_type")) {
                volType = bundle.getString("vol_type");
                if (TextUtils.isEmpty(volType)) {
                    volType = "";
                }
            }
            if (bundle.containsKey("ccyTopic")) {
                ccyTopic = bundle.getString("ccyTopic");
            }
        }

        layoutManager = new ScrollLinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);

        tabAdapter = new MarketDetailTabAdapter(getContext());

        headerFooterAdapter = new HeaderFooterAdapter(tabAdapter);
        // Inflated without a parent and attached through the adapter's header, so headView lives
        // inside the first RecyclerView item.
        headContainer = LayoutInflater.from(getContext()).inflate(cn.com.chinamoney.ideal.rmb.R.layout.rv_market_detail_head_view, null);
        headView = headContainer.findViewById(cn.com.chinamoney.ideal.rmb.R.id.cv_market_detail_head);
        SkinUtils.skinThemeAware(getActivity(), headView);
        headerFooterAdapter.addHeaderView(headContainer);

        rvList.setAdapter(headerFooterAdapter);

        //根据不同品种显示不同界面
        updateRightPane(marketType);
        headView.setmMarketType(marketType);
        // An empty listener still makes the header clickable, so taps on it are consumed by the
        // header and not passed through to the views beneath.
        headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Shows the custom title first; only the default branch below switches back to the host
        // title for unknown market types.
        toggleTitleBarVisibility(true);
        switch (marketType) {
            case 1:
                // The spot title is the currency plus the method when both are present, for
                // example "USD/CNY" and "ODM" give "USD/CNY ODM". With an empty currency,
                // headerName stays null.
                if (!isCurrencyEmpty()) {
                    if(!isMethodEmpty()){
                        headerName = currency + " " + method;
                    }else {
                        headerName = currency;
                    }
                }
                setupTitle(0xFF00A8CB, "SPT", headerName);

                initSpotTabs();
                break;

            case 2:
                // Swap needs currency, deadline and method all non-empty before a title is built;
                // otherwise headerName stays null.
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    headerName = currency + " " + deadline + " " + method;
                }
                setupTitle(0xFFAE00CB, "SWP", headerName);
                initSwapTabs();
                break;
            case 3:
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    headerName = currency + " " + deadline + " " + method;
                }
                setupTitle(0xFFFF8204, "FCL", headerName);
                initFclTabs();
                break;
            case 4:
                // Gold type 1 requires a non-empty deadline, yet only currency and method appear
                // in its title.
                if (1 == glodType) {
                    if (!isCurrencyEmpty() && !isDeadlineEmpty()) {
                        headerName = currency + " " + method;
                    }
                } else {
                    if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                        headerName = currency + " " + deadline + " " + method;
                    }
                }
                setupTitle(0xFF317A5F, "GOLD", headerName);
                initGoldTabs();
                break;

            case 5:
                if (!isCurrencyEmpty()) {
                    // For options, the title is currency, deadline and volType for any dataFrom,
                    // provided currency is non-empty.
                    if(dataFrom == 2){
                        headerName = currency + " " + deadline + " " + volType;
                    }else {
                        headerName = currency + " " + deadline + " " + volType;
                    }
                }
                setupTitle(0xFF28AB35, "OPT", headerName);
                initOptionTabs();
                break;
            case 6:
                // CCS and IRS join currency, deadline and method with no emptiness checks.
                headerName =  currency + " " + deadline + " " + method;
                setupTitle(0xFFF08B0D,  "CCS", headerName);
                initCcsTabs();
                break;
            case 7:
                headerName =  currency + " " + deadline + " " + method;
                setupTitle(0xFFFEC200, "IRS", headerName);
                initIrsTabs();
                break;
            default:
                // Unknown market types get no title, rows or tabs, and the host's title bar is
                // restored.
                toggleTitleBarVisibility(false);
                break;

        }

    }

    private void initGoldTabs() {
        // Builds eight rows matching the indexes used by updateGoldData and clearGoldData: 0-3 are
        // Prev Close, Open, High and Low, 4 is Reference with a centre value, and 5-7 are the
        // currency's 1M, 3M and 6M contracts. Only the first four show until expanded.
        setBidAndAskVisible(true);


        listItems = new ArrayList<>(4);
        MarketListModel item = new MarketListModel(null, "Prev Close");
        listItems.add(item);
        item = new MarketListModel(null, "Open");
        listItems.add(item);
        item = new MarketListModel(null, "High");
        listItems.add(item);
        item = new MarketListModel(null, "Low");
        listItems.add(item);
        item = new MarketListModel(null, "Reference");
        item.setCenterIsShow(true);
        listItems.add(item);
        // With an empty currency, the contract rows get a null label.
        item = new MarketListModel(null, (isCurrencyEmpty() ? null : currency + " " + "1M"));
        listItems.add(item);
        item = new MarketListModel(null, (isCurrencyEmpty() ? null : currency + " " + "3M"));
        listItems.add(item);
        item = new MarketListModel(null, (isCurrencyEmpty() ? null : currency + " " + "6M"));
        listItems.add(item);
        setupListItems(4, listItems);

        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");
        titles.add("History");
        titles.add("Curve");
        List<Fragment> fragments = new ArrayList<>();
        // Three tabs: Real-Time, History and Curve, in that order, matching the titles above.
        addTabFragments(fragments, 3);
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    private void initOptionTabs() {
        // dataFrom 2 hides bid/ask and appends four OHLC rows to the list. dataFrom 1 hides the
        // latest-price block and replaces the list with SPOT, SWAP, Shibor 3M and FR007. Any other
        // value leaves listItems empty and bid/ask untouched.
        if (dataFrom == 2) {
            setBidAndAskVisible(false);
            MarketListModel item = new MarketListModel(null, "Prev Close");
            listItems.add(item);
            item = new MarketListModel(null, "Open");
            listItems.add(item);
            item = new MarketListModel(null, "High");
            listItems.add(item);
            item = new MarketListModel(null, "Low");
            listItems.add(item);
        } else if (dataFrom == 1) {
            headView.setLatestContainerVisible(View.INVISIBLE);
            setBidAndAskVisible(true);

            listItems = new ArrayList<>(4);
            MarketListModel item = new MarketListModel(null, "SPOT");
            listItems.add(item);
            item = new MarketListModel(null, "SWAP");
            listItems.add(item);
            item = new MarketListModel(null, "Shibor 3M");
            listItems.add(item);
            item = new MarketListModel(null, "FR007");
            listItems.add(item);
        }
        setupListItems(4, listItems);
        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");
        // The tab titles here must line up with the fragments addTabFragments builds. dataFrom 1
        // with a CNY cross gets Curve, which addTabFragments also picks for that case; dataFrom 2
        // gets History.
        if (dataFrom == 1) {
            if (DepthMarketUtils.isCnyCross(currency)) {
                titles.add("Curve");
            }
        } else if (dataFrom == 2) {
            titles.add("History");
        }

        List<Fragment> fragments = new ArrayList<>();
        // The title count is passed as the tab type, so one title gives only Real-Time and two
        // titles give Real-Time plus Curve or History.
        addTabFragments(fragments, titles.size());
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    private void initFclTabs() {
        // Bid/ask are hidden for the Mixed method or the OPEN deadline; the labels are then
        // renamed Borrow and Lend.
        if (TextUtils.equals(method, "Mixed") || TextUtils.equals(deadline, "OPEN")) {
            setBidAndAskVisible(false);
        } else {
            setBidAndAskVisible(true);
        }

        if (TextUtils.equals(method, "C-Lending")) {
            headView.setTvAskAndBidPriceNumEmpty();
        }
        headView.setBidAndAskText("Borrow", "Lend");

        // Four OHLC rows at indexes 0-3, the layout that updateOhlcQuotes and clearOhlcTops
        // expect.
        listItems = new ArrayList<>(4);
        MarketListModel item = new MarketListModel(null, "Prev Close");
        listItems.add(item);
        item = new MarketListModel(null, "Open");
        listItems.add(item);
        item = new MarketListModel(null, "High");
        listItems.add(item);
        item = new MarketListModel(null, "Low");
        listItems.add(item);
        setupListItems(4, listItems);

        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");
        titles.add("History");
        titles.add("Curve");
        List<Fragment> fragments = new ArrayList<>();
        addTabFragments(fragments, 3);
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    /**
     * 将点击的卡片,所关联的数据,显示在顶部
     *
     * @param iconBg
     * @param name
     * @param title
     */
    private void setupTitle(int iconBg, String name, String title) {
        //shape=stroke
        GradientDrawable drawable = (GradientDrawable) tvType.getBackground();
        // Edits the layout's own background drawable, so tvType's background must be a
        // GradientDrawable or the cast throws. The stroke is 1dp in the market colour, for example
        // 0xFF00A8CB for SPT.
        drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0F), iconBg);
        tvType.setTextColor(iconBg);
        tvType.setBackground(drawable);
        tvType.setText(name);
        tvTitle.setText(title);
        // CCS and IRS titles are set to a fixed 16sp; other markets keep the size from the layout.
        if (marketType == 6 || marketType == 7) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        leftPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host callback to be a WorkStageFragment.
                WorkStageFragment workstage = (WorkStageFragment) getCallBackHandle();
                // Back acts only when isAdded() holds and the host is not switching. Topics are
                // released before leaving.
                if (workstage != null && workstage.isAdded() && !workstage.isGroupVisible()) {
                    unsubscribeAll();
                    workstage.showPage(1);
                }
            }
        });

        // Built at click time, so the query reflects the current fields, including any currency
        // rewrite made by buildQueryParams. DetailCallback receives the answer together with this
        // page's title.
        rightPane.setOnClickListener(v -> {
            Map<String, Object> params = buildQueryParams();
            DepthMarketHelper.queryNotifyAvailability(getActivity(), params, new DetailCallback(MarketDetailFragment.this, title));
        });

    }

    private void initSwapTabs() {
        // The C-Swap method additionally calls setTvAskAndBidPriceNumEmpty after bid/ask are made
        // visible.
        setBidAndAskVisible(true);
        if (TextUtils.equals(method, "C-Swap")) {
            headView.setTvAskAndBidPriceNumEmpty();
        }
        listItems.add(new MarketListModel(null, "Prev Close"));
        listItems.add(new MarketListModel(null, "Open"));
        listItems.add(new MarketListModel(null, "High"));
        listItems.add(new MarketListModel(null, "Low"));
        setupListItems(4, listItems);
        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");

        titles.add("History");

        // The titles and the fragment count both test isCnyQuote, so a CNY-quoted pair gets three
        // tabs with Curve last, and other pairs get Real-Time and History.
        if (DepthMarketUtils.isCnyQuote(currency)) {
            titles.add("Curve");
        }
        List<Fragment> fragments = new ArrayList<>();
        if (DepthMarketUtils.isCnyQuote(currency)) {
            addTabFragments(fragments, 3);
        } else {
            addTabFragments(fragments, 2);
        }
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    private void initSpotTabs() {

        // This compares headerName, not currency, so it depends on the switch in initViews having
        // already built "USD/CNY Mixed" or "USD/CNY ODM".
        if (currency != null && TextUtils.equals("USD/CNY Mixed", headerName)) {
            setBidAndAskVisible(false);
        } else {
            setBidAndAskVisible(true);
        }
        if (currency != null && TextUtils.equals("USD/CNY ODM",headerName)) {
            headView.setTvAskAndBidPriceNumEmpty();
        }
        // Rows 0-3 are OHLC. The rows appended after them decide the list size (10, 8 or 6) that
        // updateSpotData and clearSpotData test on BIL reference channels.
        listItems.add(new MarketListModel(null, "Prev Close"));
        listItems.add(new MarketListModel(null, "Open"));
        listItems.add(new MarketListModel(null, "High"));
        listItems.add(new MarketListModel(null, "Low"));

        if (!DepthMarketUtils.isMajorPair(headerName)) {
            // USD/CNY, USD/CNY BIL and USD/CNY ODM add a "16:30 Close" row at index 4, before
            // Central Parity and RMB Index.
            boolean ask16_30Close = TextUtils.equals("USD/CNY", currency) || TextUtils.equals("USD/CNY BIL", currency) || TextUtils.equals("USD/CNY ODM", currency);
            if (ask16_30Close) {
                listItems.add(new MarketListModel(null, "16:30 Close"));
            }
            boolean availableExoticPair = DepthMarketUtils.isExoticPair(currency);
            if (availableExoticPair) {
                MarketListModel item = new MarketListModel(null, "Central Parity");
                item.setCenterIsShow(true);
                MarketListModel item2 = new MarketListModel(null, "RMB Index");
                item2.setCenterIsShow(true);
                listItems.add(item);
                listItems.add(item2);
            }
            // With 16:30 Close the list gets three reference rows. If the pair is also exotic that
            // gives 10 rows, matching the size-10 branch: 16:30 Close at 4, Central Parity at 5,
            // RMB Index at 6, references at 7-9.
            if (ask16_30Close) {
                listItems.add(MarketListModel.formatReferModel());
                listItems.add(MarketListModel.formatReferModel());
                listItems.add(MarketListModel.formatReferModel());
                // Five rows are shown at first, so the 16:30 Close row is visible without
                // expanding.
                setupListItems(5, listItems);
            } else {
                // Popular pairs without 16:30 Close get two reference rows; for an exotic pair
                // this makes 8 rows, with Central Parity at 4, RMB Index at 5 and references at
                // 6-7.
                if (DepthMarketUtils.isPopularPair(currency)) {
                    listItems.add(MarketListModel.formatReferModel());
                    listItems.add(MarketListModel.formatReferModel());
                }
                setupListItems(4, listItems);
            }

        } else {
            if (DepthMarketUtils.isPopularPair(currency)) {
                listItems.add(MarketListModel.formatReferModel());
                listItems.add(MarketListModel.formatReferModel());
            }
            setupListItems(4, listItems);
        }

        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");
        titles.add("History");

        List<Fragment> fragments = new ArrayList<>();
        // Spot always gets two tabs. With marketType 1, addTabFragments makes the second one a
        // HistoryFragment unless dataFrom is 1 and the currency is a CNY cross.
        addTabFragments(fragments, 2);
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    private void initCcsTabs() {
        // CCS builds no summary rows, so listItems stays empty, and the header is switched to a
        // two-line latest price without animation and with the list toggle disabled.
        setBidAndAskVisible(true);
        headView.setListAndGroupVisibleClick(false);
        headView.setTvLatesDPLLVisible(false);
        headView.settTvLatestPriceTwoLine(17);
        headView.setAnimateEnabled(false);
        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");
        List<Fragment> fragments = new ArrayList<>();
        addTabFragments(fragments, 1);
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    private void initIrsTabs() {
        // IRS uses the same empty-row header setup as CCS. updateIrsData guards its writes to rows
        // 0 and 1 with size checks, so with no rows they are skipped.
        setBidAndAskVisible(true);
        headView.setListAndGroupVisibleClick(false);
        headView.setTvLatesDPLLVisible(false);
        headView.settTvLatestPriceTwoLine(17);
        headView.setAnimateEnabled(false);
        List<String> titles = new ArrayList<>();
        titles.add("Real-Time");
        List<Fragment> fragments = new ArrayList<>();
        addTabFragments(fragments, 1);
        tabAdapter.setTabData(titles, getChildFragmentManager(), fragments);
    }

    /**
     * type is the number of tabs (1 to 3), not a market type. Every tab receives the same
     * arguments Bundle instance, so keys put here ("realTime", "history", "headerName") are seen
     * by all tabs and by this fragment.
     */
    private void addTabFragments(List<Fragment> fragments, int type) {
        // Stored before setupOptionalSetting, so the OptionalSetting built from the arguments and
        // every tab find the current title there.
        getArguments().putString("headerName", headerName);
        // Each call builds a fresh OptionalSetting, so the one kept in the field is the one from
        // the latest call.
        setupOptionalSetting();

        if (type == 3) {
            RealTimeFragment realtimeFragment = new RealTimeFragment();

            Bundle bundle = getArguments();
            bundle.putSerializable("realTime", optionalSetting.get().getRealTime());
            realtimeFragment.setArguments(bundle);
            realtimeFragment.setSettingClickListener((v, fragment) ->
                    openDepthGraphSetting(DepthGraphSettingFragment.SELECTED_REAL_TIME));

            fragments.add(realtimeFragment);

            HistoryFragment historyFragment = new HistoryFragment();

            bundle = getArguments();
            bundle.putSerializable("history", optionalSetting.get().getHistory());
            historyFragment.setArguments(bundle);
            historyFragment.setSettingClickListener((v, fragment) -> {
                openDepthGraphSetting(DepthGraphSettingFragment.SELECTED_HISTORY);
            });
            fragments.add(historyFragment);
            CurveFragment curveFragment = new CurveFragment();
            curveFragment.setCommonListener(this);
            curveFragment.setArguments(getArguments());
            fragments.add(curveFragment);

        } else if (type == 2) {
            RealTimeFragment realtimeFragment = new RealTimeFragment();

            Bundle bundle = getArguments();
            Setting.RealTime realTime = optionalSetting.get().getRealTime();
            bundle.putSerializable("realTime", realTime);
            realtimeFragment.setArguments(bundle);
            // When there is no real-time setting, the settings button of the real-time tab opens
            // the settings page on the history section.
            realtimeFragment.setSettingClickListener((v, fragment) -> {
                if (realTime == null) {
                    openDepthGraphSetting(DepthGraphSettingFragment.SELECTED_HISTORY);
                } else {
                    openDepthGraphSetting(DepthGraphSettingFragment.SELECTED_REAL_TIME);
                }
            });

            fragments.add(realtimeFragment);

            // The second tab is a Curve for CCS, IRS, or an option fed from dataFrom 1 with a CNY
            // cross; in every other case it is History.
            if (marketType == 6||marketType==7||(dataFrom == 1&&DepthMarketUtils.isCnyCross(currency))) {
                CurveFragment curveFragment = new CurveFragment();
                curveFragment.setArguments(getArguments());
                curveFragment.setCommonListener(this);
                fragments.add(curveFragment);
            } else {
                HistoryFragment historyFragment = new HistoryFragment();

                bundle = getArguments();
                bundle.putSerializable("history", optionalSetting.get().getHistory());
                historyFragment.setArguments(bundle);
                historyFragment.setSettingClickListener((v, fragment) -> openDepthGraphSetting(DepthGraphSettingFragment.SELECTED_HISTORY));
                fragments.add(historyFragment);

            }
        } else if (type == 1) {
            // A single real-time tab, used by CCS, IRS and options whose titles list only
            // Real-Time.
            RealTimeFragment realtimeFragment = new RealTimeFragment();
            Bundle bundle = getArguments();
            bundle.putSerializable("realTime", optionalSetting.get().getRealTime());
            realtimeFragment.setArguments(bundle);
            fragments.add(realtimeFragment);
            realtimeFragment.setSettingClickListener((v, fragment) -> openDepthGraphSetting(DepthGraphSettingFragment.SELECTED_REAL_TIME));
        }
    }

    private void openDepthGraphSetting(int pos) {
        // Passes this fragment's OptionalSetting instance to the settings page. Its change
        // listener, set in setupOptionalSetting, is what applies the settings to the tabs.
        WorkStageFragment2 fragment = DepthGraphSettingFragment.newInstance(getWorkStageApp(), pos);
        ((DepthGraphSettingFragment) fragment).setOptionalSetting(optionalSetting);

        showContentAtContainer(fragment);
    }

    private void setupOptionalSetting() {
        // The listener below routes each setting change to a graph by tab position. Graphs that
        // are still null, because the tab has not built them yet, are skipped.
        optionalSetting = new OptionalSetting(getArguments());
        optionalSetting.setChangeListener(new OnSettingChangeListener() {
            @Override
            public void onRealTimeChange(ComposeData composeData) {
                // Options with dataFrom 2 update the mixed line graph, while dataFrom 1 and all
                // other markets update the time-line graph. An option with dataFrom 0 gets no
                // update.
                List<Fragment> fragments = tabAdapter.getFragments();
                if (fragments.size() >= 1) {
                    RealTimeFragment realTimeFragment = (RealTimeFragment) fragments.get(0);
                    if(marketType == 5){
                        if(dataFrom == 2) {
                            if (realTimeFragment.lineMixedGraph != null) {
                                realTimeFragment.lineMixedGraph.onRealTimeChange(composeData);
                            }
                        }else if (dataFrom == 1) {
                            if (realTimeFragment.timeLineGraph != null) {
                                realTimeFragment.timeLineGraph.onRealTimeChange(composeData);
                            }
                        }
                    } else {
                        if (realTimeFragment.timeLineGraph != null) {
                            realTimeFragment.timeLineGraph.onRealTimeChange(composeData);
                        }
                    }
                }
            }

            @Override
            public void onHistoryCandleChange(ComposeData composeData) {
                // Only a HistoryFragment at index 1 gets the candle change; a Curve at index 1 is
                // left alone.
                List<Fragment> fragments = tabAdapter.getFragments();
                if (fragments.size() >= 2) {
                    if (fragments.get(1) instanceof HistoryFragment) {
                        HistoryFragment historyFragment = (HistoryFragment) fragments.get(1);
                        if (historyFragment.kLineGraph != null) {
                            historyFragment.kLineGraph.onHistoryCandleChange(composeData);
                        }
                    }
                }
            }

            @Override
            public void onHistoryLineChange(ComposeData composeData) {

                // Index 1 is used only when it is a HistoryFragment. This listener is meant for
                // layouts whose second tab is History.
                List<Fragment> fragments = tabAdapter.getFragments();
                if (fragments.size() >= 2 && fragments.get(1) instanceof HistoryFragment) {
                    HistoryFragment historyFragment = (HistoryFragment) fragments.get(1);
                    if (historyFragment.kLineGraph != null) {
                        historyFragment.kLineGraph.onHistoryLineChange(composeData);
                    }
                }
            }


            @Override
            public void historySelected(int historyType) {
                // Forwards the chosen history type to the k-line graph of the second tab.
                List<Fragment> fragments = tabAdapter.getFragments();
                if (fragments.size() >= 2) {
                    HistoryFragment historyFragment = (HistoryFragment) fragments.get(1);
                    if (historyFragment.kLineGraph != null) {
                        historyFragment.kLineGraph.historySelected(historyType);
                    }
                }
            }

            @Override
            public void updateApply() {
                // After Apply, the history candle notifier is refreshed when index 1 is History,
                // and then the real-time graph: options with dataFrom 2 redraw the mixed graph,
                // while other cases notify the graph observable.
                List<Fragment> fragments = tabAdapter.getFragments();
                if (fragments.size() >= 2) {
                    Fragment fragment = fragments.get(1);
                    if (fragment instanceof HistoryFragment) {
                        HistoryFragment historyFragment = (HistoryFragment) fragment;
                        if (historyFragment.getCandleNotifier() != null) {
                            historyFragment
                                    .getCandleNotifier()
                                    .notifyChanged();
                        }
                    }
                }

                if (fragments.size() >= 1) {
                    RealTimeFragment realTimeFragment = (RealTimeFragment) fragments.get(0);
                    if (marketType == 5) {
                        if (dataFrom == 2) {
                            if (realTimeFragment.lineMixedGraph != null) {
                                realTimeFragment.lineMixedGraph.postInvalidate();
                            }
                        } else if (dataFrom ==1){
                            if (realTimeFragment.getGraphObservable() != null) {
                                realTimeFragment.getGraphObservable().notifyChanged();
                            }
                        }
                    } else {
                        if (realTimeFragment.getGraphObservable() != null) {
                            realTimeFragment.getGraphObservable().notifyChanged();
                        }
                    }
                }
                // The applied settings are written back so that fragments later built from getArguments()
                // read the current values.
                getArguments().putSerializable("realTime", optionalSetting.get().getRealTime());
                getArguments().putSerializable("history", optionalSetting.get().getHistory());
            }
        });
    }

    private void setupTopicSubscriber() {
        // Topics are read from the shared arguments. This fragment acts as both the session and
        // the channel callback, keyed by hashCode so that unsubscribe and unregisterListeners can
        // find it later.
        topicSubscriber = new TopicSubscriber();
        topicSubscriber.loadTopics(getArguments());
        topicSubscriber.subscribe(getActivity(), this, this, hashCode());
    }

    @Override//SessionMessageCallback
    public void onMessage(Message message) {
        AppLogger.debug("MarketDetailFragment", message.toString());
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return cn.com.chinamoney.ideal.rmb.R.layout.fragment_market_detail;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealTimeInitComplete(MessageEvent messageEvent) {
        if (messageEvent != null && messageEvent.code == MessageEvent.REAL_TIME_INIT_COMPLETE) {
            setupTopicSubscriber();
        }
    }

    @Override
    protected View getTitleBar() {
        return rlCustomTitleBar;
    }

    @Override
    public boolean isSectionVisible(int requestCode) {
        unsubscribeAll();
        return super.isSectionVisible(requestCode);
    }

    private void unsubscribeAll() {
        // Acts only while connected and while topics exist. Emptying the topic list last makes
        // isSubscribed fail, so later messages are ignored.
        if (DepthMarketManager.getInstance().isConnected() && topicSubscriber != null && topicSubscriber.getTopics() != null && !topicSubscriber.getTopics().isEmpty()) {
            DepthMarketManager.getInstance().clearSubscriptions(topicSubscriber.getTopics().toArray(new String[0]));
            DepthMarketManager.getInstance().unregisterListeners(hashCode());
            topicSubscriber.getTopics().clear();
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if(topicSubscriber == null){
            return;
        }
        if(!isSubscribed(message.getChannel())){
            return;
        }
        AppLogger.debug("MarketDetailFragment", String.format("\nChannelName:%s\n消息:%s", message.getChannel(), message.getJSON()));
        switch (marketType) {
            case 1:
                onSpotMessage(message);
                break;
            case 2:
                onSwapMessage(message);
                break;
            case 3:
                onFclMessage(message);
                break;
            case 4:
                onGoldMessage(message);
                break;
            case 5:
                onOptionMessage(message);
                break;
            case 6:
                onCcsMessage(message);
            case 7:
                onIrsMessage(message);
            default:
                break;

        }
        // The payload map is modified in place after the market handler has used it, adding the
        // instrument fields and the channel before it is reposted.
        if (isSubscribed(message.getChannel()) && message.getData() instanceof Map) {
            ((Map<String, Object>) message.getData()).put("marketType", marketType);
            ((Map<String, Object>) message.getData()).put("ccy", currency);
            ((Map<String, Object>) message.getData()).put("deadline", deadline);
            ((Map<String, Object>) message.getData()).put("mMethod", method);
            ((Map<String, Object>) message.getData()).put("channel", message.getChannel());
            // Options fed from dataFrom 2 post the whole Message under code 329748; every other
            // case posts only the tagged data map under 327700.
            if(marketType == 5&&dataFrom == 2) {
                EventBus.getDefault().post(new EventMessage<>(329748, message));
            } else {
                EventBus.getDefault().post(new EventMessage<>(327700, (Map<String, Object>) message.getData()));
            }
            AppLogger.debug("updateLine", "send msg---------------------");
        }
    }
    /**
     * Exact, case-sensitive string match, checked one topic at a time; topicSubscriber must be
     * non-null.
     */
    private boolean isSubscribed(String topic){
        for(String t:topicSubscriber.getTopics()){
            if(TextUtils.equals(t,topic)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {
        layoutManager.scrollToPosition(0);
    }

    private boolean isCurrencyEmpty() {
        if (TextUtils.isEmpty(currency)) {
            return true;
        }
        return false;
    }

    private boolean isDeadlineEmpty() {
        if (TextUtils.isEmpty(deadline)) {
            return true;
        }
        return false;
    }

    private boolean isMethodEmpty() {
        if (TextUtils.isEmpty(method)) {
            return true;
        }
        return false;
    }

    /**
     * A null value maps to -1. For example, "clear": null becomes -1, which the on*Message
     * handlers treat like any non-zero clear value.
     */
    private int toInt(Long value) {
        return value != null ? value.intValue() : -1;
    }

    private MarketDetailBaseModel<Object> parseMessage(Message message) {
        // Copies update_time, full_push, clear and data out of the payload map. The numeric fields
        // are cast to Long, so they must arrive as Long. A null message or null data returns null,
        // and absent keys leave the model's defaults.
        if (message != null && message.getData() != null) {
            MarketDetailBaseModel<Object> baseModel = new MarketDetailBaseModel<>();
            Map<String, Object> map = (Map<String, Object>) message.getData();
            if (map.containsKey("update_time")) {
                baseModel.setUpdate_time((Long) map.get("update_time"));
            }
            if (map.containsKey("full_push")) {
                baseModel.setFull_push(toInt((Long) map.get("full_push")));
            }
            if (map.containsKey("clear")) {
                baseModel.setClear(toInt((Long) map.get("clear")));
            }
            if (map.containsKey("data")) {
                baseModel.setD(map.get("data"));
            }
            return baseModel;
        }
        return null;
    }

    private void onSpotMessage(Message message) {
        MarketDetailBaseModel<Object> spotModel = parseMessage(message);
        if (spotModel == null) {
            return;
        }
        // clear 0 means update; full_push 1 marks a full snapshot, which refreshes the whole list
        // once instead of row by row. Any other clear value empties the fields of that channel.
        if (spotModel.getClear() == 0) {
            boolean isFullPush = 1 == spotModel.getFull_push();
            updateSpotData((Map<String, Object>) spotModel.getD(), isFullPush,message.getChannel());
        } else {
            clearSpotData(message.getChannel());
        }
    }

    private void onSwapMessage(Message message) {
        MarketDetailBaseModel<Object> swapModel = parseMessage(message);
        if (swapModel == null) {
            return;
        }
        // Same clear and full_push dispatch as spot, for swap channels.
        if (swapModel.getClear() == 0) {
            boolean isFullPush = 1 == swapModel.getFull_push();
            updateSwapData((Map<String, Object>) swapModel.getD(), isFullPush, message.getChannel());
        } else {
            clearSwapData(message.getChannel());
        }
    }

    private void onFclMessage(Message message) {
        MarketDetailBaseModel<Object> fclModel = parseMessage(message);
        if (fclModel == null) {
            return;
        }
        // Same dispatch for FCL channels, whose names depend on the method.
        if (fclModel.getClear() == 0) {
            boolean isFullPush = 1 == fclModel.getFull_push();
            updateFclData((Map<String, Object>) fclModel.getD(), isFullPush,message.getChannel());
        } else {
            clearFclData(message.getChannel());
        }
    }

    private void onGoldMessage(Message message) {
        MarketDetailBaseModel<Object> goldModel = parseMessage(message);
        if (goldModel == null) {
            return;
        }
        // Unlike spot, the gold clear path needs the data map, because data_upd_flag decides which
        // rows to empty.
        if (goldModel.getClear() == 0) {
            boolean isFullPush = 1 == goldModel.getFull_push();
            updateGoldData((Map<String, Object>) goldModel.getD(), isFullPush, message.getChannel());
        } else {
            clearGoldData((Map<String, Object>) goldModel.getD(), message.getChannel());
        }
    }

    private void onOptionMessage(Message message) {
        MarketDetailBaseModel<Object> optModel = parseMessage(message);
        if (optModel == null) {
            return;
        }
        // The update runs as a DetailUpdateTask on the UI thread; clears pass the data map along.
        if (optModel.getClear() == 0) {
            boolean isFullPush = 1 == optModel.getFull_push();
            runOptionUpdate((Map<String, Object>) optModel.getD(), isFullPush, message.getChannel());
        } else {
            clearOptionData((Map<String, Object>) optModel.getD(), message.getChannel());
        }
    }

    private void onIrsMessage(Message message){
        MarketDetailBaseModel<Object> irsModel = parseMessage(message);
        if(irsModel == null){
            return;
        }
        // IRS dispatch; both branches end on the UI thread.
        if(irsModel.getClear() == 0){
            boolean isFullPush = 1 == irsModel.getFull_push();
            updateIrsData((Map<String, Object>) irsModel.getD(), isFullPush, message.getChannel());
        }else {
            clearIrsData((Map<String, Object>) irsModel.getD(), message.getChannel());
        }
    }

    private void updateIrsData(Map<String, Object> map, boolean isFullPush, String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel uses ccyTopic when set, otherwise currency. For example, currency
                // "USD" and deadline "1Y" give "/DEPTHMKT/DTLS/G7IRS/BIL/DL/USD/1Y" for deals and
                // ".../QT/..." for quotes.
                if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/G7IRS/BIL/DL/"+(TextUtils.isEmpty(ccyTopic)?currency:ccyTopic)+"/"+deadline,
                        channel)) {
                    updateLatestPrice(map);
                    // sofr_on goes to row 0 and ciror_on to row 1, only when those rows exist;
                    // incremental pushes redraw just that row.
                    if (map.containsKey("sofr_on") && listItems.size() > 0) {
                        listItems.get(0).setTop((String) map.get("sofr_on"));
                        if (!isFullPush) {
                            refreshListItem(0, listItems);
                        }
                    }
                    if (map.containsKey("ciror_on") && listItems.size() > 1) {
                        listItems.get(1).setTop((String) map.get("ciror_on"));
                        if (!isFullPush) {
                            refreshListItem(1, listItems);
                        }
                    }

                    // A full push redraws the list once after both rows are set.
                    if (isFullPush) {
                        refreshList(listItems);
                    }
                }else if(TextUtils.equals(
                        "/DEPTHMKT/DTLS/G7IRS/BIL/QT/"+(TextUtils.isEmpty(ccyTopic)?currency:ccyTopic)+"/"+deadline,
                        channel)){
                    updateBidAskQuote(map,isFullPush);
                }
            }
        });
    }

    private void clearIrsData(Map<String, Object> map, String msgChannel) {
        // Clears the latest price and bid/ask for any subscribed channel, deal or quote alike, and
        // resets the institution names to "- -".
        if(topicSubscriber.getTopics().contains(msgChannel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearLatestPrices();
                    clearBidAskPrices();
                    headView.getTvBidPriceNum().setText("- -");
                    headView.getTvAskPriceNum().setText("- -");
                }
            });
        }
    }
    private void updateCcsData(Map<String, Object> map, boolean isFullPush, String channel) {
            // Computed outside the runnable, so the channel names use ccyTopic or currency as they
            // are at message time.
            String ccy = TextUtils.isEmpty(ccyTopic)?currency:ccyTopic;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The deal channel updates the latest price, and a full push redraws the empty
                    // CCS row list; the quote channel updates bid/ask.
                    if(TextUtils.equals(
                            "/DEPTHMKT/DTLS/FXCCS/BIL/DL/"+ccy+"/"+deadline,channel)
                    ){
                        updateLatestPrice(map);
                        if (isFullPush) {
                            refreshList(listItems);
                        }
                    }else if(TextUtils.equals(
                            "/DEPTHMKT/DTLS/FXCCS/BIL/QT/"+ccy+"/"+deadline,channel)){
                        updateBidAskQuote(map,isFullPush);
                    }

                }
            });
    }


    private void onCcsMessage(Message message){
        MarketDetailBaseModel<Object> ccsModel = parseMessage(message);
        if(ccsModel==null){
            return;
        }
        // CCS dispatch, mirroring the IRS one.
        if(ccsModel.getClear()==0){
            boolean isFullPush = 1==ccsModel.getFull_push();
            updateCcsData((Map<String, Object>)ccsModel.getD(),isFullPush, message.getChannel());
        }else {
            clearCcsData((Map<String, Object>)ccsModel.getD(),message.getChannel());
        }
    }

    private void clearCcsData(Map<String, Object> map, String msgChannel) {
        // Like clearIrsData, this clears everything for any subscribed channel.
        if(topicSubscriber.getTopics().contains(msgChannel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearLatestPrices();
                    clearBidAskPrices();
                    headView.getTvBidPriceNum().setText("- -");
                    headView.getTvAskPriceNum().setText("- -");
                }
            });
        }
    }

    private void clearGoldData(Map<String, Object> map, String msgChannel) {
        // Returns without clearing when the payload carries no data map. Otherwise it needs the
        // eight-row gold list from initGoldTabs, because rows 0-7 are reached by index.
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 == glodType || 2 == glodType) {

                    if (TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SPOT/DL/" + currency, msgChannel)
                            || TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SWAP/DL/" + currency
                                    + "/" + deadline, msgChannel)) {

                        // data_upd_flag 1 clears the latest price and OHLC rows 0-3, and 2 clears
                        // the contract rows 5-7. An absent flag gives -1 and clears nothing.
                        int dataUpdFlag = getDataUpdateFlag(map);
                        if (1 == dataUpdFlag) {
                            clearLatestPrices();
                            if (listItems != null) {
                                listItems.get(0).setTop(null);
                                listItems.get(1).setTop(null);
                                listItems.get(2).setTop(null);
                                listItems.get(3).setTop(null);
                                refreshList(listItems);
                            }
                        } else if (2 == dataUpdFlag) {
                            if (listItems != null) {
                                listItems.get(5).setTop(null);
                                listItems.get(6).setTop(null);
                                listItems.get(7).setTop(null);
                                refreshList(listItems);
                            }
                        }
                    } else if (TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SPOT/QT/" + currency, msgChannel)
                            || TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SWAP/QT/" + currency
                                    + "/" + deadline, msgChannel)) {
                        clearBidAskPrices();
                    } else if (TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SPOT/REF/" + currency, msgChannel)
                            || TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SWAP/REF/" + currency
                                    + "/" + deadline, msgChannel)) {
                        // A reference clear empties both the value and the change ratio of row 4,
                        // then redraws only that row.
                        listItems.get(4).setTop(null);
                        listItems.get(4).setCenter(null);
                        refreshListItem(4, listItems);
                    }
                }
            }
        });
    }

    private void clearOptionData(Map<String, Object> map, String msgChannel) {
        // Requires at least four rows, because clearOhlcTops writes rows 0-3; option layouts fed
        // from dataFrom 1 or 2 have four.
        if(topicSubscriber.getTopics().contains(msgChannel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clearLatestPrices();
                    clearOhlcTops();
                    clearBidAskPrices();
                    headView.getTvBidPriceNum().setText("- -");
                    headView.getTvAskPriceNum().setText("- -");
                }
            });
        }
    }

    private void clearSpotData(final String msgChannel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the JPY-normalised currency, so "100JPY/CNY" matches channels built with
                // "JPY/CNY".
                String cry = getCurrencyCode();
                if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/ODM/DL/" + cry, msgChannel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", msgChannel)
                        || TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/BIL/DL/" + cry, msgChannel)) {
                    clearLatestPrices();
                    clearOhlcTops();
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/ODM/QT/" + cry, msgChannel)
                        || TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/BIL/QT/" + cry, msgChannel)) {
                    clearBidAskPrices();
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/ODM/REF/" + cry, msgChannel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/REF/USD/CNY", msgChannel)) {
                    // ODM and Mixed reference clears assume the 10-row layout, emptying rows 4
                    // through 9.
                    listItems.get(4).setTop(null);
                    listItems.get(5).setTop(null);
                    listItems.get(5).setCenter(null);
                    listItems.get(6).setTop(null);
                    listItems.get(6).setCenter(null);
                    listItems.get(7).setTop(null);
                    listItems.get(8).setTop(null);
                    listItems.get(9).setTop(null);
                    refreshList(listItems);
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/BIL/REF/" + cry, msgChannel)
                        && listItems != null) {
                    // The BIL reference channel picks rows by the list size set in initSpotTabs:
                    // 10 clears rows 4-9, 8 clears 4-7, and 6 clears 4-5. Any other size only
                    // redraws.
                    if (listItems.size() == 10) {
                        listItems.get(4).setTop(null);
                        listItems.get(5).setTop(null);
                        listItems.get(5).setCenter(null);
                        listItems.get(6).setTop(null);
                        listItems.get(6).setCenter(null);
                        listItems.get(7).setTop(null);
                        listItems.get(8).setTop(null);
                        listItems.get(9).setTop(null);
                    } else if (listItems.size() == 8) {
                        listItems.get(4).setTop(null);
                        listItems.get(4).setCenter(null);
                        listItems.get(5).setTop(null);
                        listItems.get(5).setCenter(null);
                        listItems.get(6).setTop(null);
                        listItems.get(7).setTop(null);
                    } else if (listItems.size() == 6) {
                        listItems.get(4).setTop(null);
                        listItems.get(4).setCenter(null);
                        listItems.get(5).setTop(null);
                        listItems.get(5).setCenter(null);
                    }
                    refreshList(listItems);
                }
            }
        });
    }

    private void clearSwapData(final String msgChannel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cry = getCurrencyCode();
                // Swap channel names include the deadline, for example
                // ".../SWAP/BIL/DL/USD/CNY/1M".
                if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + cry + "/" + deadline, msgChannel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + cry
                        + "/" + deadline, msgChannel)) {
                    clearLatestPrices();
                    clearOhlcTops();
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + cry + "/" + deadline, msgChannel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + cry + "/" + deadline, msgChannel)) {
                    clearBidAskPrices();
                }
            }
        });
    }

    private void clearFclData(final String msgChannel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel segment is "CLD" for C-Lending, "MXD" for Mixed, and otherwise the
                // method itself. For example, C-Lending with currency "CNY" and deadline "1M"
                // gives "/DEPTHMKT/DTLS/FCL/CLD/DL/CNY/1M".
                if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/FCL/"
                                + (TextUtils.equals(method, "C-Lending") ?
                                "CLD" : TextUtils.equals(method, "Mixed") ?
                                "MXD" : method)
                                + "/DL/" + currency + "/" + deadline, msgChannel)) {
                    clearLatestPrices();
                    clearOhlcTops();
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/FCL/"
                                + (TextUtils.equals(method, "C-Lending") ?
                                "CLD" : TextUtils.equals(method, "Mixed") ?
                                "MXD" : method)
                                + "/QT/" + currency + "/" + deadline, msgChannel)) {
                    clearBidAskPrices();
                }
            }
        });
    }

    private void clearBidAskPrices() {
        // Resets both prices to the placeholder, and passes null for the institution labels to
        // setTextOrDash.
        headView.setTvBidPrice("- -");
        headView.setTvAskPrice("- -");
        DepthMarketUtils.setTextOrDash(null, headView.getTvBidPriceNum());
        DepthMarketUtils.setTextOrDash(null, headView.getTvAskPriceNum());
    }

    private void clearOhlcTops() {
        // Requires at least four rows; after emptying rows 0-3 the whole list is redrawn.
        listItems.get(0).setTop(null);
        listItems.get(1).setTop(null);
        listItems.get(2).setTop(null);
        listItems.get(3).setTop(null);
        headView.setListDataForType(listItems);
    }

    private void clearLatestPrices() {
        // Passes null for the latest price, the price change and the volume to setTextOrDash.
        DepthMarketUtils.setTextOrDash(null, headView.getTvLatestPrice());
        DepthMarketUtils.setTextOrDash(null, headView.getTvBp());
        DepthMarketUtils.setTextOrDash(null, headView.getTvVolume());
    }


    private String getCurrencyCode() {
        // Only the exact value "100JPY/CNY" is rewritten, to "JPY/CNY"; this returns a local copy
        // and leaves the field unchanged.
        String cry = currency;
        if (TextUtils.equals("100JPY/CNY", cry)) {
            cry = "JPY/CNY";
        }
        return cry;
    }

    private int getDataUpdateFlag(Map<String, Object> spotData) {
        // Returns -1 when the flag is absent or null, a value no caller treats as 1 or 2.
        if (spotData.containsKey("data_upd_flag")) {
            return toInt((Long) spotData.get("data_upd_flag"));
        }
        return -1;
    }

    private String getLatestPriceValue(Map<String, Object> item) {
        if (item.containsKey("ltst_prc")) {
            return (String) item.get("ltst_prc");
        }
        return null;
    }

    private void updateControlAndRmbIndex(Map<String, Object> map, int centralParityIndex, int rmbIndexIndex) {
        // Each change ratio string must parse as a number. Its sign sets the row flag: above 0
        // gives "1", below 0 gives "2", and exactly 0 gives "3"; for example "-0.12" gives "2".
        // The whole list is redrawn at the end, even when no key was present.
        if (map.containsKey("cntrl_prty_vl")) {
            listItems.get(centralParityIndex).setTop((String) map.get("cntrl_prty_vl"));
        }
        if (map.containsKey("cntrl_prty_chng_ratio")) {
            String cntrl_prty_chng_ratio = (String) map.get("cntrl_prty_chng_ratio");
            listItems.get(centralParityIndex).setCenter(cntrl_prty_chng_ratio);
            if (Double.parseDouble(cntrl_prty_chng_ratio) > 0) {
                listItems.get(centralParityIndex).setRatio("1");
            } else if (Double.parseDouble(cntrl_prty_chng_ratio) < 0) {
                listItems.get(centralParityIndex).setRatio("2");
            } else {
                listItems.get(centralParityIndex).setRatio("3");
            }
        }
        if (map.containsKey("rmb_indx_vl")) {
            listItems.get(rmbIndexIndex).setTop((String) map.get("rmb_indx_vl"));
        }
        if (map.containsKey("rmb_indx_chng_ratio")) {
            String rmb_indx_chng_ratio = (String) map.get("rmb_indx_chng_ratio");
            listItems.get(rmbIndexIndex).setCenter(rmb_indx_chng_ratio);
            if (Double.parseDouble(rmb_indx_chng_ratio) > 0) {
                listItems.get(rmbIndexIndex).setRatio("1");
            } else if (Double.parseDouble(rmb_indx_chng_ratio) < 0) {
                listItems.get(rmbIndexIndex).setRatio("2");
            } else {
                listItems.get(rmbIndexIndex).setRatio("3");
            }
        }
        refreshList(listItems);
    }

    /**
     * 刷新价格信息
     *
     * @param map
     */
    final void updateLatestPrice(Map<String, Object> map) {
        // The direction flag comes from prc_chng_pnt: greater than 0 gives "1", less than 0 gives
        // "2", and empty or zero gives "3". For gold, the point and ratio are reformatted to two
        // decimals before display.
        if (map != null) {
            String ltst_prc = (String) map.get("ltst_prc");
            String prc_chng_pnt = (String) map.get("prc_chng_pnt");
            String prc_chng_ratio = (String) map.get("prc_chng_ratio");
            String ratio;
            if (!TextUtils.isEmpty(prc_chng_pnt) && Double.parseDouble(prc_chng_pnt) > 0) {
                ratio = "1";
            } else if (!TextUtils.isEmpty(prc_chng_pnt) && Double.parseDouble(prc_chng_pnt) < 0) {
                ratio = "2";
            } else {
                ratio = "3";
            }

            if(marketType == 4){
                if(!TextUtils.isEmpty(prc_chng_pnt)) {
                    prc_chng_pnt = TextFormatUtils2.formatTwoDecimals(Double.parseDouble(prc_chng_pnt));
                }
                if(!TextUtils.isEmpty(prc_chng_ratio)) {
                    prc_chng_ratio = TextFormatUtils2.formatTwoDecimals(Double.parseDouble(prc_chng_ratio));
                }
            }
            // Calling formatUpdateTime here also advances lastUpdateTime with this message's
            // timestamps.
            headView.setLatestPriceBg(ltst_prc, prc_chng_pnt, prc_chng_ratio,
                    ratio, formatUpdateTime(map));
        }
    }

    private void runOptionUpdate(Map<String, Object> map, boolean isFullPush, String msgChannel) {
        getActivity().runOnUiThread(new DetailUpdateTask(this, map, isFullPush, msgChannel));
    }

    /**
     * 更新主界面bid,ask及价格变动区域
     * @param map
     * @param isFullPush
     */
    void updateBidAskQuote(Map<String, Object> map, boolean isFullPush) {
        // If the new price or the institution name differs from what is shown, the price text is
        // blanked now and the new value is set 500 ms later through postDelayed. An unchanged
        // quote skips the blank.
        if (map.containsKey("bid_rate")) {
            String bidName = (String) map.get("bid_instn_en_shrt_nm");
            String bidPrice = "" + map.get("bid_rate");
            String bidRatio = (String) map.get("bid_prc_chng_f");
            String originBidName = headView.getTvBidPriceNum().getText().toString();
            // For CCS and IRS the shown text carries a unit suffix, so the same suffix is added
            // before comparing; otherwise an unchanged rate would always count as changed.
            if (!TextUtils.equals((marketType == 7||marketType == 6) ? bidPrice + DepthMarketHelper.getUnitSuffix(marketType, currency) : bidPrice, headView.getTvBidPrice().getText().toString())
                    || !TextUtils.equals(TextUtils.isEmpty(bidName) ? "" : bidName, originBidName)) {
                headView.setTvBidPrice("");
            }
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(marketType == 7||marketType == 6) {
                        headView.setBidPriceBg(TextUtils.isEmpty(bidPrice) ? bidPrice :
                                        bidPrice+DepthMarketHelper.getUnitSuffix(marketType,currency),
                                !isHoliday?bidRatio:"3", formatUpdateTime(map));
                    } else if(marketType == 2) {
                        // Swap also sets the plain bid price text, besides the coloured
                        // background.
                        headView.setBidPriceBg(bidPrice, !isHoliday?bidRatio:"3", formatUpdateTime(map));
                        headView.setTvBidPrice(bidPrice);
                    } else {
                        headView.setBidPriceBg(bidPrice, !isHoliday?bidRatio:"3", formatUpdateTime(map));
                    }
                }
            }, 500);
        }

        // The ask side repeats the bid logic, with the same 500 ms delay and holiday override.
        if (map.containsKey("ask_rate")) {
            String askPrice = "" + map.get("ask_rate");
            String askRatio = (String) map.get("ask_prc_chng_f");
            String askName = (String) map.get("ask_instn_en_shrt_nm");
            String originAskName = headView.getTvAskPriceNum().getText().toString();
            if (!TextUtils.equals((marketType == 7||marketType == 6) ? askPrice+DepthMarketHelper.getUnitSuffix(marketType,currency) : askPrice, headView.getTvAskPrice().getText().toString())
                    || !TextUtils.equals(TextUtils.isEmpty(askName) ? "" : askName, originAskName)) {
                headView.setTvAskPrice("");
            }
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // IRS asks always get "%", and CCS asks get "%" when the currency contains
                    // "Fixed" and "bps" otherwise; other markets show the raw rate.
                    if(marketType == 7) {
                        headView.setAckPriceBg(TextUtils.isEmpty(askPrice) ? askPrice :
                                        askPrice+"%" ,
                                !isHoliday ?askRatio:"3", formatUpdateTime(map));
                    }else if(marketType == 6) {
                        headView.setAckPriceBg(TextUtils.isEmpty(askPrice) ? askPrice :
                                        (currency!= null && currency.contains("Fixed"))?askPrice+"%" :
                                                askPrice+"bps",
                                !isHoliday?askRatio:"3", formatUpdateTime(map));
                    }else if(marketType == 2) {
                        headView.setAckPriceBg(askPrice, !isHoliday?askRatio:"3", formatUpdateTime(map));
                        headView.setTvAskPrice(askPrice);
                    }else {
                        headView.setAckPriceBg(askPrice, !isHoliday?askRatio:"3", formatUpdateTime(map));
                    }
                }
            }, 500);
        }

        // Institution names are written immediately, after the blank check above has compared
        // against the old names. An empty name shows "- -".
        if (map.containsKey("bid_instn_en_shrt_nm")) {
            String bidName = (String) map.get("bid_instn_en_shrt_nm");
            if (TextUtils.isEmpty(bidName)) {
                headView.getTvBidPriceNum().setText("- -");
            } else {
                headView.getTvBidPriceNum().setText(bidName);
            }
        }

        if (map.containsKey("ask_instn_en_shrt_nm")) {
            String askName = (String) map.get("ask_instn_en_shrt_nm");
            if (TextUtils.isEmpty(askName)) {
                headView.getTvAskPriceNum().setText("- -");
            } else {
                headView.getTvAskPriceNum().setText(askName);
            }
        }
    }

    private String getRefExchangeRate(Map<String, Object> item) {
        if (item.containsKey("ref_exchng_rate")) {
            return (String) item.get("ref_exchng_rate");
        }
        return null;
    }

    private String getRefRateType(Map<String, Object> item) {
        if (item.containsKey("ref_rate_tp")) {
            return (String) item.get("ref_rate_tp");
        }
        return null;
    }

    /**
     * Fills reference rows only when the history length equals historyNum: 2 writes rows 6 and 7,
     * with bounds checks, and 3 writes rows 7, 8 and 9. The bottom label is the first five
     * characters of ref_rate_tp, so a 7-character type keeps 5, and entries whose type is null or
     * shorter than 5 are skipped.
     */
    private void fillRefExchangeHistory(Map<String, Object> baseData, int historyNum) {
        if (baseData.containsKey("ref_exchng_rate_hstry")) {
            // The history must arrive as an Object[] of maps; the element casts rely on that.
            Object[] history = (Object[]) baseData.get("ref_exchng_rate_hstry");
            if (history != null) {
                if (2 == historyNum) {
                    if (history.length == 2) {
                        for (int i = 0; i < history.length; i++) {
                            Map<String, Object> itemMap = (Map<String, Object>) history[i];
                            String rrThData = getRefExchangeRate(itemMap);
                            String rrThRateType = getRefRateType(itemMap);
                            if (rrThRateType != null && rrThRateType.length() >= 5) {
                                String rateTP = rrThRateType.substring(0, 5);
                                if (i == 0) {
                                    if (listItems.size() > 6) {
                                        listItems.get(6).setTop(rrThData);
                                        listItems.get(6).setBottom(rateTP);
                                    }
                                } else {
                                    if (listItems.size() > 7) {
                                        listItems.get(7).setTop(rrThData);
                                        listItems.get(7).setBottom(rateTP);
                                    }
                                }
                            }
                        }
                    }
                } else if (3 == historyNum) {
                    if (history.length == 3) {
                        for (int i = 0; i < history.length; i++) {
                            Map<String, Object> itemMap = (Map<String, Object>) history[i];
                            String rrThData = getRefExchangeRate(itemMap);
                            String rrThRateType = getRefRateType(itemMap);
                            if (rrThRateType != null && rrThRateType.length() >= 5) {
                                String rateTP = rrThRateType.substring(0, 5);
                                if (i == 0) {
                                    listItems.get(7).setTop(rrThData);
                                    listItems.get(7).setBottom(rateTP);
                                } else if (i == 1) {
                                    listItems.get(8).setTop(rrThData);
                                    listItems.get(8).setBottom(rateTP);
                                } else {
                                    listItems.get(9).setTop(rrThData);
                                    listItems.get(9).setBottom(rateTP);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows 0-3 take prev_close, opng_prc, hghst_prc and lwst_prc. Incremental pushes redraw each
     * changed row on its own, while a full push redraws the whole list once at the end.
     */
    final void updateOhlcQuotes(boolean isFullPush, Map<String, Object> map) {
        if (map.containsKey("prev_close")) {
            listItems.get(0).setTop((String) map.get("prev_close"));
            if (!isFullPush) {
                refreshListItem(0, listItems);
            }
        }
        if (map.containsKey("opng_prc")) {
            listItems.get(1).setTop((String) map.get("opng_prc"));
            if (!isFullPush) {
                refreshListItem(1, listItems);
            }
        }
        if (map.containsKey("hghst_prc")) {
            listItems.get(2).setTop((String) map.get("hghst_prc"));
            if (!isFullPush) {
                refreshListItem(2, listItems);
            }
        }
        if (map.containsKey("lwst_prc")) {
            listItems.get(3).setTop((String) map.get("lwst_prc"));
            if (!isFullPush) {
                refreshListItem(3, listItems);
            }
        }

        if (isFullPush) {
            refreshList(listItems);
        }
    }

    /**
     * 取mkt_data_upd_tm_b,mkt_data_upd_tm_s和mkt_data_upd_tm的最新值更新更新时间
     *
     * @param map
     */
    final String formatUpdateTime(Map<String, Object> map) {
        // Keeps the largest positive value among the three timestamps and the stored
        // lastUpdateTime. For example, stored 100 with b=90 and s=120 gives 120. Zero, negative or
        // absent values are ignored, and the result is empty until a timestamp has been seen.
        if (map == null) return "";

        String updateTime = "";
        Long bUpdTime = (Long) map.get("mkt_data_upd_tm_b");
        if (bUpdTime != null && bUpdTime > 0) {
            if (lastUpdateTime == null || lastUpdateTime == 0) {
                lastUpdateTime = bUpdTime;
            } else {
                lastUpdateTime = bUpdTime > lastUpdateTime ? bUpdTime : lastUpdateTime;
            }
        }

        Long sUpdTime = (Long) map.get("mkt_data_upd_tm_s");
        if (sUpdTime != null && sUpdTime > 0) {
            if (lastUpdateTime == null || lastUpdateTime == 0) {
                lastUpdateTime = sUpdTime;
            } else {
                lastUpdateTime = sUpdTime > lastUpdateTime ? sUpdTime : lastUpdateTime;
            }
        }

        Long updTime = (Long) map.get("mkt_data_upd_tm");
        if (updTime != null && updTime > 0) {
            if (lastUpdateTime == null || lastUpdateTime == 0) {
                lastUpdateTime = updTime;
            } else {
                lastUpdateTime = updTime > lastUpdateTime ? updTime : lastUpdateTime;
            }
        }
        if (lastUpdateTime != null
                && lastUpdateTime != 0) {
            updateTime = DateUtils.formatTime(lastUpdateTime, "yyyy-MM-dd HH:mm");
        }
        return updateTime;
    }

    final void openAddNotify(String headerName, boolean showSetting) {
        // Writes headerName and isSet into the shared arguments before AddNotifyFragment receives
        // them; onFragmentResult waits for code 1 from this page.
        headView.postDataEvent();

        Bundle bundle = getArguments();
        bundle.putString("headerName", headerName);
        bundle.putBoolean("isSet", showSetting);

        AddNotifyFragment fragment = new AddNotifyFragment();
        NotifyBaseFragment.attachArguments(bundle, fragment);
        onItemAction(fragment, 1);
    }

    final void openNotifyList(String headerName) {
        // Opens the notification list with code 3, which onFragmentResult does not handle.
        headView.postDataEvent();

        Bundle bundle = getArguments();
        bundle.putString("headerName", headerName);

        NotifyListFragment fragment = new NotifyListFragment();
        NotifyBaseFragment.attachArguments(bundle, fragment);
        onItemAction(fragment, 3);
    }

    private void updateSpotData(Map<String, Object> map, boolean isFullPush, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cry = getCurrencyCode();
                // ODM and BIL channels follow the currency, while the Mixed channels are fixed to
                // USD/CNY. Deal channels update the latest price and OHLC rows, and quote channels
                // update bid/ask.
                if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/ODM/DL/" + cry, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channel)
                        || TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/BIL/DL/" + cry, channel)) {
                    updateLatestPrice(map);
                    updateOhlcQuotes(isFullPush, map);
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/ODM/QT/" + cry, channel)
                        || TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/BIL/QT/" + cry, channel)) {
                    updateBidAskQuote(map, isFullPush);
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/ODM/REF/" + cry, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/REF/USD/CNY", channel)) {
                    // The ODM and Mixed reference path assumes the 10-row layout: 16:30 close at
                    // row 4, Central Parity and RMB Index at 5 and 6, and three history rows at
                    // 7-9.
                    if (map.containsKey("clsng_qt_prc")) {
                        listItems.get(4).setTop((String) map.get("clsng_qt_prc"));
                    }
                    updateControlAndRmbIndex(map, 5, 6);
                    updateRefRates(map, isFullPush, 3);
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/SPOT/BIL/REF/" + cry, channel)
                        && listItems != null) {
                    // The BIL reference path chooses indexes by list size, so the rows line up
                    // with the layout built by initSpotTabs; any other size is ignored.
                    if (listItems.size() == 10) {
                        if (map.containsKey("clsng_qt_prc")) {
                            listItems.get(4).setTop((String) map.get("clsng_qt_prc"));
                        }
                        updateControlAndRmbIndex(map, 5, 6);
                        updateRefRates(map, isFullPush, 3);
                    } else if (listItems.size() == 8 || listItems.size() == 6) {
                        updateControlAndRmbIndex(map, 4, 5);
                        updateRefRates(map, isFullPush, 2);
                    }
                }
            }
        });
    }

    private void updateSwapData(Map<String, Object> map, boolean isFullPush, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String cry = getCurrencyCode();
                // Deal channels update the latest price and OHLC rows, and quote channels update
                // bid/ask; anything else is ignored.
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + cry + "/" + deadline, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + cry
                        + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    updateOhlcQuotes(isFullPush, map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + cry + "/" + deadline, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + cry + "/" + deadline, channel)) {
                    updateBidAskQuote(map, isFullPush);
                }
            }
        });

    }

    private void updateFclData(Map<String, Object> map, boolean isFullPush, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same method-to-segment mapping as clearFclData, with the raw currency
                // and not getCurrencyCode.
                if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/FCL/" + (TextUtils.equals(method, "C-Lending") ?
                                "CLD" : TextUtils.equals(method, "Mixed") ?
                                "MXD" : method)
                                + "/DL/" + currency + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    updateOhlcQuotes(isFullPush, map);
                } else if (TextUtils.equals(
                        "/DEPTHMKT/DTLS/FCL/" + (TextUtils.equals(method, "C-Lending") ?
                                "CLD" : TextUtils.equals(method, "Mixed") ?
                                "MXD" : method)
                                + "/QT/" + currency + "/" + deadline, channel)) {
                    updateFclQuote(map, isFullPush);
                }
            }
        });
    }

    private void updateFclQuote(Map<String, Object> map, boolean isFullPush) {
        if (map == null) return;

        // A side is shown only when both its rate and its change flag are present. No unit suffix
        // is added, and names are written as received, without the "- -" fallback.
        if (map.containsKey("brwr_ofrd_rate") && map.containsKey("brwr_prc_chng_f")) {
            final String bidPrice = (String) map.get("brwr_ofrd_rate");
            final String bidRatio = (String) map.get("brwr_prc_chng_f");
            String bidName = (String) map.get("brwr_en_shrt_nm");
            String originBidName = headView.getTvBidPriceNum().getText().toString();

            if (!TextUtils.equals(bidPrice, headView.getTvBidPrice().getText().toString())
                    || !TextUtils.equals(TextUtils.isEmpty(bidName) ? "" : bidName, originBidName)) {
                headView.setTvBidPrice("");
            }

            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headView.setBidPriceBg(bidPrice, !isHoliday?bidRatio:"3", formatUpdateTime(map));
                }
            }, 500);
        }

        if (map.containsKey("lndng_ofrd_rate") && map.containsKey("lndng_prc_chng_f")) {
            final String askPrice = (String) map.get("lndng_ofrd_rate");
            final String askRatio = (String) map.get("lndng_prc_chng_f");
            String askName = (String) map.get("lndng_en_shrt_nm");
            String originAskName = headView.getTvAskPriceNum().getText().toString();

            if (!TextUtils.equals(askPrice, headView.getTvAskPrice().getText().toString())
                    || !TextUtils.equals(TextUtils.isEmpty(askName) ? "" : askName, originAskName)) {
                headView.setTvAskPrice("");
            }

            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headView.setAckPriceBg(askPrice, !isHoliday?askRatio:"3", formatUpdateTime(map));
                }
            }, 500);
        }

        if (map.containsKey("brwr_en_shrt_nm")) {
            headView.getTvBidPriceNum().setText((String) map.get("brwr_en_shrt_nm"));
        }

        if (map.containsKey("lndng_en_shrt_nm")) {
            headView.getTvAskPriceNum().setText((String) map.get("lndng_en_shrt_nm"));
        }
    }

    private void updateGoldData(Map<String, Object> map, boolean isFullPush, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gold types other than 1 or 2 ignore all messages. Gold channels use the raw
                // currency, and the swap channels add the deadline.
                if (1 == glodType || 2 == glodType) {
                    if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/DL/" + currency, channel)
                            || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/DL/" + currency
                            + "/" + deadline, channel)) {
                        updateLatestPrice(map);
                        updateOhlcQuotes(isFullPush, map);
                        // The nested ltst_prc_map holds sub-maps keyed "1M", "3M" and "6M", whose
                        // ltst_prc goes to rows 5, 6 and 7; a missing key leaves that row as it
                        // is.
                        if (map.containsKey("ltst_prc_map")) {
                            Map<String, Object> map1moth = (Map<String, Object>) map.get("ltst_prc_map");
                            if (map1moth.containsKey("1M")) {
                                Map<String, Object> item = (Map<String, Object>) map1moth.get("1M");
                                listItems.get(5).setTop(getLatestPriceValue(item));
                                if (!isFullPush) {
                                    refreshListItem(5, listItems);
                                }
                            }
                            if (map1moth.containsKey("3M")) {
                                Map<String, Object> item = (Map<String, Object>) map1moth.get("3M");
                                listItems.get(6).setTop(getLatestPriceValue(item));
                                if (!isFullPush) {
                                    refreshListItem(6, listItems);
                                }
                            }
                            if (map1moth.containsKey("6M")) {
                                Map<String, Object> item = (Map<String, Object>) map1moth.get("6M");
                                listItems.get(7).setTop(getLatestPriceValue(item));

                                if (!isFullPush) {
                                    refreshListItem(7, listItems);
                                }
                            }

                            if (isFullPush) {

                                refreshList(listItems);
                            }
                        }
                    } else if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/QT/" + currency, channel)
                            || TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SWAP/QT/" + currency + "/" + deadline, channel)) {
                        updateBidAskQuote(map, isFullPush);
                    } else if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/REF/" + currency, channel)
                            || TextUtils.equals(
                            "/DEPTHMKT/DTLS/GOLD/SWAP/REF/" + currency + "/" + deadline, channel)) {
                        // The reference value and its change ratio go to row 4. The ratio must
                        // parse as a number, and its sign sets flag "1", "2" or "3".
                        if (map.containsKey("ref_prc_vl")) {
                            listItems.get(4).setTop((String) map.get("ref_prc_vl"));
                        }
                        if (map.containsKey("ref_prc_chng_ratio")) {
                            String ref_prc_chng_ratio = (String) map.get("ref_prc_chng_ratio");
                            listItems.get(4).setCenter(ref_prc_chng_ratio);

                            if (Double.parseDouble(ref_prc_chng_ratio) > 0) {
                                listItems.get(4).setRatio("1");
                            } else if (Double.parseDouble(ref_prc_chng_ratio) < 0) {
                                listItems.get(4).setRatio("2");
                            } else {
                                listItems.get(4).setRatio("3");
                            }
                        }
                        refreshListItem(4, listItems);
                    }
                }
            }
        });
    }

    public void updateRefRates(Map<String, Object> map, boolean isFullPush, int historyNum) {
        // A full push always rewrites the reference history. An incremental push does so only when
        // ref_exchng_rate_rst_f is 1, and otherwise the reference rows are left alone.
        if (map != null && !map.isEmpty()) {
            if (isFullPush) {
                fillRefExchangeHistory(map, historyNum);
                refreshList(listItems);
            } else if (map.containsKey("ref_exchng_rate_rst_f")
                    && 1 == toInt((Long) map.get("ref_exchng_rate_rst_f"))) {
                fillRefExchangeHistory(map, historyNum);
                refreshList(listItems);
            }
        }
    }

    final void refreshList(List<MarketListModel> symbolDatas) {

        headView.setListDataForType(symbolDatas);
    }

    private void refreshListItem(int idx, List<MarketListModel> symbolDatas) {

        headView.updateListItems(idx, symbolDatas);
    }

    public static DepthMarketAction buildDepthMarketAction(int marketTYpe, String currencyName, String deadline, String trading) {
        // Builds a DepthMarketAction holding a DepthMarketBean with the given currency, deadline
        // and trading values.
        DepthMarketAction action = new DepthMarketAction();
        action.setMarketTYpe(marketTYpe);

        DepthMarketBean bean = new DepthMarketBean();
        bean.setCcy(currencyName);
        bean.setDeadline(deadline);
        bean.setTrading(trading);

        action.setBean(bean);
        return action;
    }

    private void applyImmersiveStyle(boolean immersiveEnabled) {
        // Needs a host status bar view and an attached activity, and makes the title bar
        // transparent. false sizes the status bar to the title bar and, under a non-default skin,
        // tints the back icon white; true collapses it to 0 and resets the back icon to the
        // untinted resource.
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
            if(statusBarView!=null){
                if(getActivity()==null){
                    return;
                }
                final int overlayColor = getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.transparent);
                getTitleBar().setBackgroundColor(overlayColor);
                if(!immersiveEnabled) {
                    statusBarView.setImmersiveViewHeight(getTitleBar(), true);
                    if (options == null || options.isDefaultState()) {
                        statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_FAFAFA));
                    } else {
                        statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), cn.com.chinamoney.ideal.rmb.R.drawable.depth_detail_immer_bg));
                        ((ImageView) getTitleBar().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft)).setImageDrawable(
                                DrawableUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), cn.com.chinamoney.ideal.rmb.R.mipmap.icon_title_back),
                                        ContextCompat.getColor(getContext(), cn.com.chinamoney.ideal.rmb.R.color.white)));

                    }
                }else {
                    statusBarView.setImmersiveViewHeight(0, false);
                    if (options == null || options.isDefaultState()) {
                        statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_FAFAFA));
                    } else {
                        statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), cn.com.chinamoney.ideal.rmb.R.drawable.depth_detail_immer_bg));
                        ((ImageView) getTitleBar().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft)).setImageDrawable(
                                DrawableUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), cn.com.chinamoney.ideal.rmb.R.mipmap.icon_title_back),
                                        ContextCompat.getColor(getContext(), cn.com.chinamoney.ideal.rmb.R.color.white)));
                    }
                    ((ImageView) getTitleBar().findViewById(cn.com.chinamoney.ideal.rmb.R.id.ivLeft)).setImageResource(cn.com.chinamoney.ideal.rmb.R.mipmap.icon_title_back);
                }
            }
        }
    }
    @Override
    public void removeContentIn(ViewGroup container, Object remain, boolean combine) {
        super.removeContentIn(container, remain, combine);
        applyImmersiveStyle(false);
    }
}
