/*
 * Shows the detail screen for one depth-market instrument: a header with the latest price, bid/ask
 * quotes and a grid of summary rows, and below it a tab strip of real-time, history and curve
 * charts. initViews reads the fragment arguments and then follows one branch per productType (1 to
 * 7). Each branch builds the title, fills listModels and creates the matching tab fragments. Live
 * data starts only after a REAL_TIME_INIT_COMPLETE EventBus event calls subscribeMarketData.
 * CometD messages then reach onMessage, which keeps only subscribed topics and passes them to a
 * per-product handler. The update and clear methods write into listModels by fixed row index, so
 * the row order built in each setup method must match those indices.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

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

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.model.BenchMarketAction;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.MarketDetailBaseModel;
import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthGraphSettingDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DarkMarketDetailAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view.MarketDetailHeadView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.KLineGraph;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.RealTimeLineMixedView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.TimeLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.AddNotifyDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.NotifyDarkBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.SmartNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OnSettingChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalSetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x.TopicSubscriber;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own CometD session and channel callback, and registers itself with the
 * subscriber under hashCode(). It is also the action listener for curve tabs, through onSucceed,
 * and the panel listener that scrolls the list back to the top.
 */
public class MarketDetailFragment
        extends WorkStageFragment2
        implements DepthMarketUtils.PanelListener, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, OnCommonListener<BenchMarketAction> {

    /**
     * getContainerView returns this layout, so it holds the sub-pages opened over the detail view,
     * such as graph settings and notification pages.
     */
    @BindView(R.id.fragment_container)
    FrameLayout mCustomLayout;
    @BindView(R.id.leftPane)
    LinearLayout leftPane;
    @BindView(R.id.rl_custom_title_bar)
    RelativeLayout rlCustomTitleBar;
    /**
     * Visible only for productType 1 and 2, as set by updateRightPaneVisibility. Its click
     * listener, set in applyHeaderStyle, queries notification availability.
     */
    @BindView(R.id.rightPane)
    LinearLayout rightPane;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvType)
    TextView tvType;
    /**
     * applyHeaderStyle casts this view's background to GradientDrawable to recolour its stroke, so
     * the layout must give it a shape drawable background.
     */
    @BindView(R.id.tvMethod)
    TextView tvMethod;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Null until the first REAL_TIME_INIT_COMPLETE event, and onMessage drops every message while
     * it is null. Its topic list is the filter used by containsChannel and by the option, CCS and
     * IRS clear methods. unsubscribeMarketData empties that list, so later messages are rejected.
     */
    private TopicSubscriber marketSubscriber;

    /**
     * Holds the last sequence from an MKT_ST_CMD_CHANNEL_NOTIFY event, and getUpdateTime reads it
     * on each price update. It starts at 0, which updateTimeText treats as its default case and
     * turns into an empty prefix.
     */
    public int refreshType;
    /**
     * The header view inside the RecyclerView's header container. initViews assigns it before any
     * setup method runs, and every price update and clear writes to it.
     */
    MarketDetailHeadView headView;

    /**
     * initViews labels the values 1 SPT, 2 SWP, 3 FCL, 4 GOLD, 5 OPT, 6 CCS and 7 IRS. The value
     * chooses the row layout, the tab set, the topic formats and the message handler.
     */
    private int productType;
    String currency;
    String deadline;
    /**
     * For productType 4, gold updates and clears run only when this is 1 or 2. A value of 1 also
     * builds the title from currency and method without the deadline.
     */
    private int glodType;
    private String method;
    private OptionalSetting optionalSetting;
    /**
     * Only options read this. A value of 2 shows open/high/low rows with a History tab and the
     * mixed real-time view. A value of 1 shows bid/ask with SPOT, SWAP, Shibor 3M and FR007 rows
     * and the time-line graph.
     */
    int dataFrom;
    /**
     * Built in initViews from currency, deadline, method or volType. It is written into the shared
     * arguments for the tabs and notification pages, and the spot setup compares it with fixed
     * names.
     */
    String headerName;

    private View headContainer;
    /**
     * Shared by the RecyclerView and every tab. onLazyLoad passes it to each tab through
     * bindScrollManager, and onPanelHidden scrolls it back to position 0.
     */
    private ScrollLinearLayoutManager layoutManager;
    /**
     * Holds the tab fragments in title order. The settings listener and refreshRealTime expect a
     * RealTimeFragment at index 0 and the history or curve fragment at index 1.
     */
    private DarkMarketDetailAdapter tabAdapter;

    private HeaderFooterAdapter headerFooterAdapter;

    /**
     * 期权vol_type
     */
    private String volType = "";

    /**
     * 订阅topic中使用的ccy，为空时使用currency
     */
    private String ccyTopic = "";

    private View.OnClickListener jumpClickListener;

    /**
     * Summary rows in the header grid. Update and clear code addresses them by position, so the
     * row count and order each setup method produces decide which indices are safe to use.
     */
    List<MarketListModel> listModels = new ArrayList<>();

    //获取更新最晚一个时间
    Long latestUpdateTime = 0L;

    /**
     * The click listener is created here but only attached to the curve tab that addTabFragments
     * builds for CCS (productType 6).
     */
    public MarketDetailFragment() {
        new HashMap<>();
        new ArrayList<>();
        jumpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkStageAction action = createBundleHolder();
                BenchMarketAction holder = DatumProductEntranceFragment.newAction(2, 7);
                // currency is read at click time. A CNY_FIXED name sets intParam1 to 1 and a
                // CNY_3M name sets it to 2. Any other currency leaves the value that newAction(2,
                // 7) set.
                if (currency.contains(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())) {
                    holder.setIntParam1(1);
                } else if (currency.contains(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName())) {
                    holder.setIntParam1(2);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("depth_jumpto_bench_data", holder);
                action.setExtras(bundle);
                // Sent under the same callback key that onSucceed and the header item clicks use,
                // with the BenchMarketAction stored under "depth_jumpto_bench_data".
                sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", action);
            }
        };
    }

    /**
     * Builds the spot header rows and a two-tab strip. The row count depends on the pair: four
     * open/high/low rows always come first. For non-major pairs, CNY quotes add "16:30 Close" plus
     * three reference rows, and exotic pairs add Central Parity and RMB Index. When both hold,
     * there are 10 rows: 4 close, 5 parity, 6 index, 7–9 reference. updateSpotData tells these
     * layouts apart by listModels.size().
     */
    private void setupSpotTabs() {
        // The "USD/CNY Mixed" header hides bid/ask entirely. The "USD/CNY ODM" header keeps the
        // prices but blanks the institution names below them.
        if (currency != null && TextUtils.equals("USD/CNY Mixed", headerName)) {
            updateBidAndAsk(false);
        } else {
            updateBidAndAsk(true);
        }

        if (currency != null && TextUtils.equals("USD/CNY ODM", headerName)) {
            headView.setTvAskAndBidPriceNumEmpty();
        }

        // Rows 0–3 are always Prev Close, Open, High and Low in this order, because
        // updateOpenHighLow writes to indices 0, 1, 2 and 3.
        listModels.add(new MarketListModel(null, "Prev Close"));
        listModels.add(new MarketListModel(null, "Open"));
        listModels.add(new MarketListModel(null, "High"));
        listModels.add(new MarketListModel(null, "Low"));

        if (!DepthMarketUtils.isMajorPair(headerName)) {
            boolean isCnyQuote = TextUtils.equals("USD/CNY", currency) || TextUtils.equals("USD/CNY BIL", currency) || TextUtils.equals("USD/CNY ODM", currency);
            if (isCnyQuote) {
                listModels.add(new MarketListModel(null, "16:30 Close"));
            }

            if (DepthMarketUtils.isExoticPair(currency)) {
                MarketListModel model = new MarketListModel(null, "Central Parity");
                model.setCenterIsShow(true);
                MarketListModel modelIndex = new MarketListModel(null, "RMB Index");
                modelIndex.setCenterIsShow(true);
                listModels.add(model);
                listModels.add(modelIndex);
            }

            if (isCnyQuote) {
                MarketListModel marketListModelA = MarketListModel.formatReferModel();
                MarketListModel marketListModelB = MarketListModel.formatReferModel();
                MarketListModel marketListModelC = MarketListModel.formatReferModel();

                listModels.add(marketListModelA);
                listModels.add(marketListModelB);
                listModels.add(marketListModelC);
                // Five rows stay visible for CNY quotes so the 16:30 close row shows.
                // setMarketList shows the more toggle because these lists are longer than five
                // rows.
                setMarketList(5, listModels);
            } else {
                if (DepthMarketUtils.isPopularPair(currency)) {
                    MarketListModel marketListModelA = MarketListModel.formatReferModel();
                    MarketListModel marketListModelB = MarketListModel.formatReferModel();
                    listModels.add(marketListModelA);
                    listModels.add(marketListModelB);
                }

                // A popular non-CNY pair ends with two reference rows after any parity and index
                // rows. updateRefHistory then finds them at 6 and 7 in an 8-row list, or at 4 and
                // 5 in a 6-row list.
                setMarketList(4, listModels);
            }

        } else {
            if (DepthMarketUtils.isPopularPair(currency)) {
                MarketListModel marketListModelA = MarketListModel.formatReferModel();
                MarketListModel marketListModelB = MarketListModel.formatReferModel();
                listModels.add(marketListModelA);
                listModels.add(marketListModelB);
            }

            setMarketList(4, listModels);
        }

        List<String> listTab = new ArrayList<>();
        listTab.add("Real-Time");
        listTab.add("History");
        ArrayList<Fragment> listContent = new ArrayList<>();
        // Type 2 builds a RealTimeFragment plus either a CurveFragment or a HistoryFragment. For
        // spot the condition in addTabFragments picks the HistoryFragment, which matches the
        // "History" title.
        addTabFragments(listContent, 2);

        tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
    }


    /**
     * Swap always shows four open/high/low rows. The Benchmark tab and the third fragment are
     * added together under the same isCnyQuote check, so titles and fragments stay the same
     * length.
     */
    private void setupSwapTabs() {
        updateBidAndAsk(true);
        // C-Swap quotes keep bid and ask prices but clear the institution names.
        if (TextUtils.equals(method, "C-Swap")) {
            headView.setTvAskAndBidPriceNumEmpty();
        }
        listModels.add(new MarketListModel(null, "Prev Close"));
        listModels.add(new MarketListModel(null, "Open"));
        listModels.add(new MarketListModel(null, "High"));
        listModels.add(new MarketListModel(null, "Low"));
        setMarketList(4, listModels);

        List<String> listTab = new ArrayList<>();
        listTab.add("Real-Time");
        listTab.add("History");
        if (DepthMarketUtils.isCnyQuote(currency)) {
            listTab.add("Benchmark");
        }
        ArrayList<Fragment> listContent = new ArrayList<>();
        if (DepthMarketUtils.isCnyQuote(currency)) {
            addTabFragments(listContent, 3);
        } else {
            addTabFragments(listContent, 2);
        }
        tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
    }

    /**
     * FCL shows borrow and lend in place of bid and ask, and updateBidAskNames fills them. Mixed
     * quotes or an "OPEN" deadline hide that pair. The list is replaced with four open/high/low
     * rows, and the three tabs always include Benchmark.
     */
    private void setupFclTabs() {
        if (TextUtils.equals(method, "Mixed") || TextUtils.equals(deadline, "OPEN")) {
            updateBidAndAsk(false);
        } else {
            updateBidAndAsk(true);
        }

        if (TextUtils.equals(method, "C-Lending")) {
            headView.setTvAskAndBidPriceNumEmpty();
        }

        headView.setBidAndAskText("Borrow", "Lend");
        listModels = new ArrayList<>(4);
        listModels.add(new MarketListModel(null, "Prev Close"));
        listModels.add(new MarketListModel(null, "Open"));
        listModels.add(new MarketListModel(null, "High"));
        listModels.add(new MarketListModel(null, "Low"));
        setMarketList(4, listModels);

        List<String> listTab = new ArrayList<>();
        listTab.add("Real-Time");
        listTab.add("History");
        listTab.add("Benchmark");
        ArrayList<Fragment> listContent = new ArrayList<>();
        addTabFragments(listContent, 3);
        tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
    }

    /**
     * Options choose both rows and tabs by dataFrom. With 2 the rows are open/high/low and the
     * tabs are Real-Time and History. With 1 the rows are SPOT, SWAP, Shibor 3M and FR007, the
     * latest container is hidden, and Benchmark is added only for a CNY cross. Any other dataFrom
     * leaves listModels empty with one tab.
     */
    private void setupOptionTabs() {
        switch (dataFrom) {
            case 2:
                updateBidAndAsk(false);
                listModels.add(new MarketListModel(null, "Prev Close"));
                listModels.add(new MarketListModel(null, "Open"));
                listModels.add(new MarketListModel(null, "High"));
                listModels.add(new MarketListModel(null, "Low"));
                break;
            case 1:
                updateBidAndAsk(true);
                headView.hideLatestContainer();
                listModels = new ArrayList<>(4);
                listModels.add(new MarketListModel(null, "SPOT"));
                listModels.add(new MarketListModel(null, "SWAP"));
                listModels.add(new MarketListModel(null, "Shibor 3M"));
                listModels.add(new MarketListModel(null, "FR007"));
                break;

            default:
                break;
        }

        setMarketList(4, listModels);

        List<String> listTab = new ArrayList<>();
        listTab.add("Real-Time");

        switch (dataFrom) {
            case 1:
                if (DepthMarketUtils.isCnyCross(currency))
                    listTab.add("Benchmark");
                break;
            case 2:
                listTab.add("History");
                break;

            default:
                break;
        }


        ArrayList<Fragment> listContent = new ArrayList<>();
        // The fragment count follows the title count. For example, dataFrom 1 on a CNY cross gives
        // two titles, and type 2 then adds a CurveFragment because addTabFragments tests dataFrom
        // 1 with isCnyCross. With dataFrom 2 the same type 2 adds a HistoryFragment.
        addTabFragments(listContent, listTab.size());
        tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
    }

    /**
     * The CCS rows depend on the currency enum. CNY_7D gives FR007, SOFR ON and CIROR 3M. CNY_3M
     * gives Shibor 3M, SOFR ON and CIROR 3M. Every other currency gives SOFR ON and CIROR 3M.
     * updateCcsRefRates writes rates to these same positions, so the orders must match.
     */
    private void setupCcsTabs() {
        updateBidAndAsk(true);
        if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_7D.getName())) {
            listModels.add(new MarketListModel(null, "FR007"));
            listModels.add(new MarketListModel(null, "SOFR ON"));
            listModels.add(new MarketListModel(null, "CIROR 3M"));
        } else if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName())) {
            listModels.add(new MarketListModel(null, "Shibor 3M"));
            listModels.add(new MarketListModel(null, "SOFR ON"));
            listModels.add(new MarketListModel(null, "CIROR 3M"));
        } else if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())) {
            listModels.add(new MarketListModel(null, "SOFR ON"));
            listModels.add(new MarketListModel(null, "CIROR 3M"));
        } else if (currency.equals(DepthMarketHelper.CCSCcyEnum.EUR_FIXED.getName())) {
            listModels.add(new MarketListModel(null, "SOFR ON"));
            listModels.add(new MarketListModel(null, "CIROR 3M"));
        } else {
            listModels.add(new MarketListModel(null, "SOFR ON"));
            listModels.add(new MarketListModel(null, "CIROR 3M"));
        }
        setMarketList(4, listModels);
        headView.setTvLatesDPLLVisible(false);
        headView.settTvLatestPriceTwoLine(17);
        headView.setHighlightEnabled(false);


        // Only CNY_3M and CNY_FIXED get a second tab. addTabFragments type 2 makes that tab a
        // CurveFragment when isCnyForward(currency) holds, and a HistoryFragment otherwise.
        if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName()) || currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())) {
            List<String> listTab = new ArrayList<>();
            listTab.add("Real-Time");
            listTab.add("Benchmark");
            ArrayList<Fragment> listContent = new ArrayList<>();
            addTabFragments(listContent, 2);
            tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
        } else {
            List<String> listTab = new ArrayList<>();
            listTab.add("Real-Time");
            ArrayList<Fragment> listContent = new ArrayList<>();
            addTabFragments(listContent, 1);
            tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
        }
    }

    /**
     * Only USD_FIXED gets rows: SOFR ON at 0 and CIROR 3M at 1, which updateIrsData and
     * updateIrsRefRates fill. For other currencies the list area is hidden and listModels stays
     * empty. IRS always has a single Real-Time tab.
     */
    private void setupIrsTabs() {
        updateBidAndAsk(true);
        if (currency.equals(DepthMarketHelper.IRSCcyEnum.USD_FIXED.getName())) {
            listModels.add(new MarketListModel(null, "SOFR ON"));
            listModels.add(new MarketListModel(null, "CIROR 3M"));
            setMarketList(4, listModels);
        } else {
            headView.setListAndGroupVisibleClick(false);
        }
        headView.setTvLatesDPLLVisible(false);
        headView.settTvLatestPriceTwoLine(17);
        headView.setHighlightEnabled(false);

        List<String> listTab = new ArrayList<>();
        listTab.add("Real-Time");
        ArrayList<Fragment> listContent = new ArrayList<>();
        addTabFragments(listContent, 1);
        tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
    }

    /**
     * Gold rows are open/high/low at 0–3, Reference at 4, and the 1M, 3M and 6M tenor rows at 5–7.
     * updateGoldData and clearGoldPrices write to these indices. With an empty currency the tenor
     * rows get null labels instead of "<currency> 1M".
     */
    private void setupGoldTabs() {
        updateBidAndAsk(true);

        listModels = new ArrayList<>(4);
        listModels.add(new MarketListModel(null, "Prev Close"));
        listModels.add(new MarketListModel(null, "Open"));
        listModels.add(new MarketListModel(null, "High"));
        listModels.add(new MarketListModel(null, "Low"));


        MarketListModel model2 = new MarketListModel(null, "Reference");
        model2.setCenterIsShow(true);
        listModels.add(model2);
        listModels.add(new MarketListModel(null, isCurrencyEmpty() ? null : currency + " 1M"));
        listModels.add(new MarketListModel(null, isCurrencyEmpty() ? null : currency + " 3M"));
        listModels.add(new MarketListModel(null, isCurrencyEmpty() ? null : currency + " 6M"));
        setMarketList(4, listModels);

        List<String> listTab = new ArrayList<>();
        listTab.add("Real-Time");
        listTab.add("History");
        listTab.add("Curve");
        ArrayList<Fragment> listContent = new ArrayList<>();
        addTabFragments(listContent, 3);
        tabAdapter.setTabData(listTab, getChildFragmentManager(), listContent);
    }

    /**
     * Builds a new OptionalSetting from the arguments on every call. addTabFragments calls this
     * each time, so the latest instance is the one openGraphSetting passes to the settings page.
     * The listener sends each change to a tab by position: index 0 for real-time and index 1 for
     * history.
     */
    private void initOptionalSetting() {
        optionalSetting = new OptionalSetting(getArguments());
        optionalSetting.setChangeListener(new OnSettingChangeListener() {
            @Override
            public void historySelected(int selectedType) {
                List<Fragment> fragmentList = tabAdapter.getFragments();
                if (fragmentList.size() >= 2) {
                    // Casts index 1 without a type check, so this path expects a HistoryFragment
                    // in the second tab. onHistoryCandleChange and updateApply check with
                    // instanceof first.
                    HistoryFragment historyFragment = (HistoryFragment) fragmentList.get(1);
                    KLineGraph textureView = historyFragment.kLineGraph;
                    if (textureView != null) {
                        textureView.historySelected(selectedType);
                    }
                }
            }

            @Override
            public void onHistoryCandleChange(ComposeData composeData) {
                List<Fragment> fragmentList = tabAdapter.getFragments();
                if (fragmentList.size() >= 2) {
                    Fragment fragment = fragmentList.get(1);
                    if (fragment instanceof HistoryFragment) {
                        HistoryFragment historyFragment = (HistoryFragment) fragment;
                        KLineGraph kLineGraph = historyFragment.kLineGraph;
                        if (kLineGraph != null) {
                            kLineGraph.onHistoryCandleChange(composeData);
                        }
                    }
                }
            }

            @Override
            public void onHistoryLineChange(ComposeData composeData) {
                List<Fragment> fragmentList = tabAdapter.getFragments();
                if (fragmentList.size() >= 2) {
                    HistoryFragment historyFragment = (HistoryFragment) fragmentList.get(1);
                    KLineGraph textureView = historyFragment.kLineGraph;
                    if (textureView != null) {
                        textureView.onHistoryLineChange(composeData);
                    }

                }
            }

            @Override
            public void onRealTimeChange(ComposeData composeData) {
                List<Fragment> fragmentList = tabAdapter.getFragments();
                if (fragmentList.size() >= 1) {
                    RealTimeFragment realTimeFragment = (RealTimeFragment) fragmentList.get(0);
                    // Options pick the chart by dataFrom: 2 uses the mixed line view and 1 uses
                    // the time-line graph. Every other product uses the time-line graph.
                    if (productType == 5) {
                        if (dataFrom == 2) {
                            RealTimeLineMixedView mixedLineGraph = realTimeFragment.lineMixedView;
                            if (mixedLineGraph != null) {
                                mixedLineGraph.onRealTimeChange(composeData);
                            }
                        } else if (dataFrom == 1) {
                            TimeLineGraphView timeLineGraph = realTimeFragment.timeLineGraph;
                            if (timeLineGraph != null) {
                                timeLineGraph.onRealTimeChange(composeData);
                            }

                        }
                    } else {
                        TimeLineGraphView timeLineGraph = realTimeFragment.timeLineGraph;
                        if (timeLineGraph != null) {
                            timeLineGraph.onRealTimeChange(composeData);
                        }
                    }


                }
            }

            @Override
            public void updateApply() {
                List<Fragment> fragmentList = tabAdapter.getFragments();
                if (fragmentList.size() >= 2) {
                    Fragment fragment = fragmentList.get(1);
                    if (fragment instanceof HistoryFragment) {
                        HistoryFragment historyFragment = (HistoryFragment) fragment;
                        if (historyFragment.getCandleNotifier() != null) {
                            historyFragment.getCandleNotifier().notifyChanged();
                        }
                    }
                }
                if (fragmentList.size() >= 1) {
                    RealTimeFragment realTimeFragment = (RealTimeFragment) fragmentList.get(0);
                    if (productType == 5) {
                        if (dataFrom == 2) {
                            View mixedLineGraph = realTimeFragment.lineMixedView;
                            if (mixedLineGraph != null) {
                                mixedLineGraph.postInvalidate();
                            }
                        } else if (dataFrom == 1 && realTimeFragment.getChartController() != null) {
                            realTimeFragment.getChartController().notifyChanged();
                        }
                    } else if (realTimeFragment.getChartController() != null) {
                        realTimeFragment.getChartController().notifyChanged();
                    }
                }

                getArguments().putSerializable("realTime", optionalSetting.get().getRealTime());
                getArguments().putSerializable("history", optionalSetting.get().getHistory());
            }
        });
    }

    /**
     * Returns early on a null list. The more toggle shows only when there are more rows than
     * visibleItems, for example 10 rows with 5 visible. Item clicks jump to the benchmark page
     * only for spot (productType 1): Central Parity maps to newAction(0, 0) and any TYPE_REFER row
     * maps to newAction(0, 4). All other rows do nothing.
     */
    private void setMarketList(int visibleItems, List<MarketListModel> datas) {
        if (datas == null)
            return;
        headView.setMoreListener(this);
        headView.setListMoreVisibility(datas.size() > visibleItems);
        headView.setListDatas(visibleItems, datas);
        headView.setmClickItemListener(new MarketDetailHeadView.HeadItemClickListener() {
            @Override
            public void onItemClick(MarketListModel model) {
                int mType = -1, mLevel = -1;
                if (productType == 1 && TextUtils.equals(model.getBottom(), "Central Parity")) {
                    mType = 0;
                    mLevel = 0;
                } else if (productType == 1 && model.getItemType() == MarketListModel.TYPE_REFER) {
                    mType = 0;
                    mLevel = 4;
                }
                if (mType >= 0 && mLevel >= 0) {
                    WorkStageAction action = createBundleHolder();
                    BenchMarketAction holder = DatumProductEntranceFragment.newAction(mType, mLevel);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("depth_jumpto_bench_data", holder);
                    action.setExtras(bundle);
                    sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", action);
                }
            }
        });
    }

    /**
     * type is the number of tabs to create. headerName goes into the arguments first so every tab
     * reads it. Each tab's setArguments receives the same argument bundle, so the realTime and
     * history settings written here are shared by all tabs and by this fragment.
     */
    private void addTabFragments(List<Fragment> data, int type) {
        getArguments().putString("headerName", headerName);

        initOptionalSetting();
        switch (type) {
            case 2: {
                Setting.RealTime realTime = optionalSetting.get().getRealTime();
                RealTimeFragment realTimeFragment = new RealTimeFragment();
                // This bundle is this fragment's own arguments, so the realTime and history
                // settings put into it stay there. Every tab's setArguments call receives that same object.
                Bundle bundle = getArguments();
                bundle.putSerializable("realTime", realTime);
                realTimeFragment.setArguments(bundle);
                // The lambda captures realTime as read before the fragment was created. If that
                // setting was null, the gear opens the history settings type instead of the
                // real-time one.
                realTimeFragment.setSettingClickListener((view, source) -> {
                    if (realTime == null) {
                        openGraphSetting(DepthGraphSettingDarkFragment.TYPE_HISTORY);
                    } else {
                        openGraphSetting(DepthGraphSettingDarkFragment.TYPE_REAL_TIME);
                    }
                });
                data.add(realTimeFragment);

                // Java gives && higher precedence than ||, so the condition reads (CCS with a CNY
                // forward) or IRS or (options with dataFrom 1 on a CNY cross). For example,
                // productType 6 with a non-forward currency fails the first part and gets a
                // HistoryFragment.
                if (productType == 6 && DepthMarketUtils.isCnyForward(currency) || productType == 7
                        || dataFrom == 1 && DepthMarketUtils.isCnyCross(currency)) {
                    //曲线
                    CurveFragment curveFragment = new CurveFragment();
                    curveFragment.setArguments(getArguments());
                    curveFragment.setActionListener(this);
                    // Only CCS curves link their description to jumpClickListener.
                    if (productType == 6) {
                        curveFragment.setDescriptionClickListener(jumpClickListener);
                    }
                    data.add(curveFragment);
                } else {
                    HistoryFragment historyFragment = new HistoryFragment();
                    Bundle bundle2 = getArguments();
                    bundle2.putSerializable("history", optionalSetting.get().getHistory());
                    historyFragment.setArguments(bundle2);
                    historyFragment.setSettingClickListener((view, source) -> openGraphSetting(DepthGraphSettingDarkFragment.TYPE_HISTORY));
                    data.add(historyFragment);
                }
                break;
            }
            case 3: {
                RealTimeFragment realTimeFragment = new RealTimeFragment();
                Bundle bundle = getArguments();
                bundle.putSerializable("realTime", optionalSetting.get().getRealTime());
                realTimeFragment.setArguments(bundle);
                data.add(realTimeFragment);
                realTimeFragment.setSettingClickListener((view, source) -> openGraphSetting(DepthGraphSettingDarkFragment.TYPE_REAL_TIME));

                HistoryFragment historyFragment = new HistoryFragment();
                Bundle bundle2 = getArguments();
                bundle2.putSerializable("history", optionalSetting.get().getHistory());
                historyFragment.setArguments(bundle2);
                historyFragment.setSettingClickListener((view, source) -> openGraphSetting(DepthGraphSettingDarkFragment.TYPE_HISTORY));
                data.add(historyFragment);

                CurveFragment curveFragment = new CurveFragment();
                curveFragment.setActionListener(this);
                curveFragment.setArguments(getArguments());
                data.add(curveFragment);
                break;
            }
            // The break after this block ends case 1. Without it, control would fall into the
            // default case, which only breaks.
            case 1: {
                RealTimeFragment realTimeFragment = new RealTimeFragment();
                Bundle bundle = getArguments();
                bundle.putSerializable("realTime", optionalSetting.get().getRealTime());
                realTimeFragment.setArguments(bundle);
                data.add(realTimeFragment);
                realTimeFragment.setSettingClickListener((view, source) -> openGraphSetting(DepthGraphSettingDarkFragment.TYPE_REAL_TIME));
            }
            break;

            default:
                break;
        }
    }


    /**
     * Works only while DepthMarketManager is connected and topics are recorded. It clears the
     * server subscriptions, removes listeners registered under hashCode(), and then empties the
     * local topic list, so containsChannel rejects later messages. Called from the back click and
     * from isSectionVisible.
     */
    private void unsubscribeMarketData() {
        if (DepthMarketManager.getInstance().isConnected()) {
            TopicSubscriber subscriber = marketSubscriber;
            if (subscriber != null && subscriber.getTopics() != null && !marketSubscriber.getTopics().isEmpty()) {
                DepthMarketManager.getInstance().clearSubscriptions(marketSubscriber.getTopics().toArray(new String[0]));
                DepthMarketManager.getInstance().unregisterListeners(hashCode());
                marketSubscriber.getTopics().clear();
            }
        }
    }

    /**
     * Each call replaces marketSubscriber with a new instance, whose topics come from the current
     * arguments. hashCode() is the key that unsubscribeMarketData and onDestroyView later use to
     * remove the listeners.
     */
    private void subscribeMarketData() {
        (marketSubscriber = new TopicSubscriber()).loadTopics(getArguments());
        marketSubscriber.subscribe(getActivity(), this, this, hashCode());
    }

    /**
     * Exact string match against the subscribed topics. It throws if marketSubscriber is null,
     * which is why onMessage checks for null first.
     */
    private boolean containsChannel(String serverChannel) {
        for (String channel : marketSubscriber.getTopics()) {
            if (TextUtils.equals(channel, serverChannel)) {
                return true;
            }
        }
        return false;
    }

    private void updateRightPaneVisibility(int productType) {
        if (productType != 1 && productType != 2) {
            rightPane.setVisibility(View.GONE);
        } else {
            rightPane.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears each row's value, ratio flag and centre text but keeps its bottom label. The row
     * titles stay on screen with empty values.
     */
    private void clearAllPrices() {
        if (listModels != null) {
            for (int i = 0; i < listModels.size(); i++) {
                listModels.get(i).setTop(null);
                listModels.get(i).setRatio(null);
                listModels.get(i).setCenter(null);
            }

            headView.setListDatas2(listModels);
        }
    }

    /**
     * Resets both prices to "- -" and dashes only the bid institution. Callers that need the ask
     * institution blank set that text themselves afterwards.
     */
    private void clearBidAskPrices() {
        headView.setTvBidPrice("- -");
        headView.setTvAskPrice("- -");
        DepthMarketUtils.setTextOrDash(null, headView.getTvBidPriceNum());
    }

    private void resetLatestPrice() {
        headView.setLatestTvDefault();
        headView.setBpTvDefault();
        headView.setVolumTvDefault();
    }

    /**
     * Derives the direction code from the sign of prc_chng_pnt: positive gives "1", negative gives
     * "2", and zero or a missing value gives "3". For example, "-0.0035" yields "2". Gold rounds
     * change and ratio to two decimals. getUpdateTime also moves latestUpdateTime forward, and the
     * header shows its result.
     */
    final void updateLatestPrice(Map<String, Object> map) {
        if (map != null) {
            String p = (String) map.get("ltst_prc");
            String change = (String) map.get("prc_chng_pnt");
            String ratio = (String) map.get("prc_chng_ratio");
            String tp;
            if (!TextUtils.isEmpty(change) && Double.parseDouble(change) > 0) {
                tp = "1";
            } else if (!TextUtils.isEmpty(change) && Double.parseDouble(change) < 0) {
                tp = "2";
            } else {
                tp = "3";
            }
            if (productType == 4) { //gold市场
                if (!TextUtils.isEmpty(change)) {
                    change = TextFormatUtils2.formatTwoDecimals(Double.parseDouble(change));
                }
                if (!TextUtils.isEmpty(ratio)) {
                    ratio = TextFormatUtils2.formatTwoDecimals(Double.parseDouble(ratio));
                }
            }
            headView.setLatestPriceBg(p, change, ratio, tp, getUpdateTime(map));
        }
    }

    /**
     * 更新时间
     *
     * @param map
     * @return
     */
    final String getUpdateTime(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        String updateTime = "";

        Long time = (Long) map.get("mkt_data_upd_tm_b");
        if (time != null && time > 0) {
            if (latestUpdateTime != null && latestUpdateTime != 0) {
                latestUpdateTime = time > latestUpdateTime ? time : latestUpdateTime;
            } else {
                latestUpdateTime = time;
            }
        }

        Long time2 = (Long) map.get("mkt_data_upd_tm_s");
        if (time2 != null && time2 > 0) {
            if (latestUpdateTime != null && latestUpdateTime != 0) {
                latestUpdateTime = time2 > latestUpdateTime ? time2 : latestUpdateTime;
            } else {
                latestUpdateTime = time2;
            }
        }

        Long time3 = (Long) map.get("mkt_data_upd_tm");
        if (time3 != null && time3 > 0) {
            if (latestUpdateTime != null && latestUpdateTime != 0) {
                latestUpdateTime = time3 > latestUpdateTime ? time3 : latestUpdateTime;
            } else {
                latestUpdateTime = time3;
            }
        }

        updateTimeText(refreshType);

        if (latestUpdateTime != null && latestUpdateTime != 0) {
            updateTime = DateUtils.format(latestUpdateTime, "yyyy-MM-dd HH:mm");
        }
        return updateTime;
    }

    /**
     * Topic names use "JPY/CNY" for the "100JPY/CNY" pair. Every other currency is returned
     * unchanged.
     */
    private String getCurrencyCode() {
        if (TextUtils.equals("100JPY/CNY", currency)) {
            return "JPY/CNY";
        } else {
            return currency;
        }
    }

    /**
     * For each side, builds the display text (with the unit suffix for CCS and IRS) and compares
     * it with the shown price and the institution name. If either differs, the price is blanked,
     * and 500 ms later the new value, change flag and update time are set. The ask side adds "%"
     * for IRS, and "%" or "bps" for CCS depending on whether currency contains "Fixed".
     */
    private void updateBidAskRates(Map<String, Object> map, boolean isFull) {
        if (map.containsKey("bid_rate")) {
            String instnNm = (String) map.get("bid_instn_en_shrt_nm");
            // Joining with "" turns a present but null value into the text "null", so only the
            // key's presence decides that the bid branch runs.
            final String bidRate = "" + map.get("bid_rate");
            final String bidChangeTp = (String) map.get("bid_prc_chng_f");
            String tvOldContent = headView.getTvBidPriceNum().getText().toString();
            String shrtNm = TextUtils.isEmpty(instnNm) ? "" : instnNm;
            if (!TextUtils.equals(productType == 7 || productType == 6 ?
                            (bidRate + DepthMarketHelper.getUnitSuffix(productType, currency)) :
                            bidRate,
                    headView.getTvBidPriceContent()) ||
                    !TextUtils.equals(shrtNm,
                            tvOldContent)) {
                headView.setTvBidPrice("");
            }

            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs 500 ms later and may outlive the view, so it returns when
                    // headView has been cleared.
                    if (headView == null) {
                        return;
                    }
                    if (productType == 7 || productType == 6) {
                        String unitSuffix = DepthMarketHelper.getUnitSuffix(productType, currency);
                        headView.setBidPriceBg(TextUtils.isEmpty(bidRate) ? bidRate : bidRate + unitSuffix, bidChangeTp, getUpdateTime(map));
                    } else if (productType == 2) {
                        headView.setBidPriceBg(bidRate, bidChangeTp, getUpdateTime(map));
                        headView.setTvBidPrice(bidRate);
                    } else {
                        headView.setBidPriceBg(bidRate, bidChangeTp, getUpdateTime(map));
                    }
                }
            }, 500L);
        }

        if (map.containsKey("ask_rate")) {
            final String askRate = "" + map.get("ask_rate");
            final String askChangeTp = (String) map.get("ask_prc_chng_f");
            String instnNm = (String) map.get("ask_instn_en_shrt_nm");
            String tvOldContent = headView.getTvAskPriceNum().getText().toString();
            if (!TextUtils.equals(productType == 7 || productType == 6 ? (askRate + DepthMarketHelper.getUnitSuffix(productType, currency))
                            : askRate,
                    headView.getTvAskPriceContent())
                    || !TextUtils.equals(TextUtils.isEmpty(instnNm) ? "" : instnNm,
                    tvOldContent)) {
                headView.setTvAskPrice("");
            }

            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (headView == null) {
                        return;
                    }
                    if (productType == 7) {
                        headView.setAckPriceBg(TextUtils.isEmpty(askRate) ? askRate : askRate + "%", askChangeTp, getUpdateTime(map));

                    } else if (productType == 6) {
                        String mAskRate = askRate;
                        if (!TextUtils.isEmpty(mAskRate)) {
                            mAskRate += (currency != null && currency.contains("Fixed")) ? "%" : "bps";
                        }
                        headView.setAckPriceBg(mAskRate, askChangeTp, getUpdateTime(map));
                    } else if (productType == 2) {
                        headView.setAckPriceBg(askRate, askChangeTp, getUpdateTime(map));
                        headView.setTvAskPrice(askRate);
                    } else {
                        headView.setAckPriceBg(askRate, askChangeTp, getUpdateTime(map));
                    }


                }
            }, 500L);
        }

        // Institution names apply at once rather than after the delay, and an empty name shows "-
        // -".
        if (map.containsKey("bid_instn_en_shrt_nm")) {
            String text = (String) map.get("bid_instn_en_shrt_nm");
            if (TextUtils.isEmpty(text)) {
                headView.getTvBidPriceNum().setText("- -");
            } else {
                headView.getTvBidPriceNum().setText(text);
            }
        }

        if (map.containsKey("ask_instn_en_shrt_nm")) {
            String text = (String) map.get("ask_instn_en_shrt_nm");
            if (TextUtils.isEmpty(text)) {
                headView.getTvAskPriceNum().setText("- -");
            } else {
                headView.getTvAskPriceNum().setText(text);
            }
        }

    }

    /**
     * Writes rows 0–3 from four keys. Incremental pushes refresh each changed row on its own,
     * while full pushes refresh the whole list once at the end. The list must hold the four
     * open/high/low rows that the spot, swap, FCL, gold and dataFrom-2 option setups create.
     */
    final void updateOpenHighLow(boolean isFull, Map<String, Object> map) {
        if (map.containsKey("prev_close")) {
            listModels.get(0).setTop((String) map.get("prev_close"));
            if (!isFull)
                refreshListItem(0, listModels);
        }
        if (map.containsKey("opng_prc")) {
            listModels.get(1).setTop((String) map.get("opng_prc"));
            if (!isFull)
                refreshListItem(1, listModels);
        }
        if (map.containsKey("hghst_prc")) {
            listModels.get(2).setTop((String) map.get("hghst_prc"));
            if (!isFull)
                refreshListItem(2, listModels);
        }
        if (map.containsKey("lwst_prc")) {
            listModels.get(3).setTop((String) map.get("lwst_prc"));
            if (!isFull)
                refreshListItem(3, listModels);
        }
        if (isFull) {
            refreshList(listModels);
        }
    }

    /**
     * 拆借 Borrow/Lend 价格与机构
     */
    private void updateBidAskNames(Map<String, Object> map, boolean flag) {
        if (map == null) {
            return;
        }
        if (map.containsKey("brwr_ofrd_rate") && map.containsKey("brwr_prc_chng_f")) {
            final String rate = (String) map.get("brwr_ofrd_rate");
            final String rateChange = (String) map.get("brwr_prc_chng_f");
            String shrtNm = (String) map.get("brwr_en_shrt_nm");
            String content = headView.getTvBidPriceNum().getText().toString();
            if (!TextUtils.equals(rate, headView.getTvBidPriceContent()) || !TextUtils.equals(TextUtils.isEmpty(shrtNm) ? "" : shrtNm, content)) {
                headView.setTvBidPrice("");
            }
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (headView != null) {
                        headView.setBidPriceBg(rate, rateChange, getUpdateTime(map));
                    }
                }
            }, 500L);
        }

        if (map.containsKey("lndng_ofrd_rate") && map.containsKey("lndng_prc_chng_f")) {

            final String rate = (String) map.get("lndng_ofrd_rate");
            final String rateChange = (String) map.get("lndng_prc_chng_f");
            String shrtNm = (String) map.get("lndng_en_shrt_nm");
            String content = headView.getTvAskPriceNum().getText().toString();
            if (!TextUtils.equals(rate, headView.getTvAskPriceContent()) || !TextUtils.equals(TextUtils.isEmpty(shrtNm) ? "" : shrtNm, content)) {
                headView.setTvAskPrice("");
            }
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (headView != null) {
                        headView.setAckPriceBg(rate, rateChange, getUpdateTime(map));
                    }
                }
            }, 500L);
        }

        if (map.containsKey("brwr_en_shrt_nm")) {
            DepthMarketUtils.setTextOrDash((String) map.get("brwr_en_shrt_nm"), headView.getTvBidPriceNum());
        }

        if (map.containsKey("lndng_en_shrt_nm")) {
            DepthMarketUtils.setTextOrDash((String) map.get("lndng_en_shrt_nm"), headView.getTvAskPriceNum());
        }
    }

    /**
     * Rebinds every row. refreshListItem updates only one index and is used for incremental
     * pushes.
     */
    final void refreshList(List<MarketListModel> datas) {
        headView.setListDatas2(datas);
    }

    private void refreshListItem(int index, List<MarketListModel> datas) {
        headView.setListDataByType(index, datas);
    }

    /**
     * Resets the charts in the first tab on a sequence-3 reset. It does nothing if that tab is not
     * a RealTimeFragment.
     */
    private void refreshRealTime() {
        if (tabAdapter != null && tabAdapter.getFragments() != null && !tabAdapter.getFragments().isEmpty()) {
            Fragment fragment = tabAdapter.getFragments().get(0);
            if (fragment instanceof RealTimeFragment) {
                ((RealTimeFragment) fragment).resetGraphs();
            }
        }
    }

    /**
     * 更新参考汇率
     *
     * @param map
     * @param size
     */
    private void updateRefHistory(Map<String, Object> map, int size) {
        if (map.containsKey("ref_exchng_rate_hstry")) {
            Object[] exchangeHistory = (Object[]) map.get("ref_exchng_rate_hstry");
            if (exchangeHistory != null) {
                if (2 == size && exchangeHistory.length == 2) { //显示条数为2
                    for (int i = 0; i < exchangeHistory.length; i++) {
                        Map history = (Map) exchangeHistory[i];
                        String price = getRefExchangeRate(history);
                        String tp = getRefRateType(history);
                        if (tp != null && tp.length() >= 5) {
                            tp = tp.substring(0, 5);
                            if (i == 0) {
                                if (listModels.size() > 6) {
                                    listModels.get(6).setTop(price);
                                    listModels.get(6).setBottom(tp);
                                } else if (listModels.size() == 6 && DepthMarketUtils.isPopularPair(currency)) {
                                    listModels.get(4).setTop(price);
                                    listModels.get(4).setBottom(tp);
                                }
                            } else {
                                if (listModels.size() > 7) {
                                    listModels.get(7).setTop(price);
                                    listModels.get(7).setBottom(tp);
                                } else if (listModels.size() == 6 && DepthMarketUtils.isPopularPair(currency)) {
                                    listModels.get(5).setTop(price);
                                    listModels.get(5).setBottom(tp);
                                }
                            }
                        }
                    }
                } else if (3 == size && exchangeHistory.length == 3) {//显示条数为3
                    for (int i = 0; i < exchangeHistory.length; i++) {
                        Map history = (Map) exchangeHistory[i];
                        String price = getRefExchangeRate(history);
                        String tp = getRefRateType(history);
                        if (tp != null && tp.length() >= 5) {
                            tp = tp.substring(0, 5);
                            if (i == 0) {
                                listModels.get(7).setTop(price);
                                listModels.get(7).setBottom(tp);
                            } else if (i == 1) {
                                listModels.get(8).setTop(price);
                                listModels.get(8).setBottom(tp);
                            } else {
                                listModels.get(9).setTop(price);
                                listModels.get(9).setBottom(tp);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 更新央行中间价 和 CFETS指数
     */
    private void updateCentralAndIndex(Map<String, Object> map, int type, int iType) {
        if (map.containsKey("cntrl_prty_vl")) {
            listModels.get(type).setTop((String) map.get("cntrl_prty_vl"));
        }

        if (map.containsKey("cntrl_prty_chng_ratio")) {
            String ratio = (String) map.get("cntrl_prty_chng_ratio");
            listModels.get(type).setCenter(ratio.replace("-", ""));
            if (Double.parseDouble(ratio) > 0) {
                listModels.get(type).setRatio("1");
            } else if (Double.parseDouble(ratio) < 0) {
                listModels.get(type).setRatio("2");
            } else {
                listModels.get(type).setRatio("3");
            }
        }

        if (map.containsKey("rmb_indx_vl")) {
            listModels.get(iType).setTop((String) map.get("rmb_indx_vl"));
        }

        if (map.containsKey("rmb_indx_chng_ratio")) {
            String ratio = (String) map.get("rmb_indx_chng_ratio");
            listModels.get(iType).setCenter(ratio.replace("-", ""));
            if (Double.parseDouble(ratio) > 0) {
                listModels.get(iType).setRatio("1");
            } else if (Double.parseDouble(ratio) < 0) {
                listModels.get(iType).setRatio("2");
            } else {
                listModels.get(iType).setRatio("3");
            }
        }
        refreshList(listModels);
    }

    /**
     * Full pushes always rewrite the reference rows. Incremental pushes do so only when
     * ref_exchng_rate_rst_f is 1, so other partial pushes leave them as they are.
     */
    public void updateRefRates(Map<String, Object> map, boolean isFull, int size) {
        if (map == null || map.isEmpty()) {
            return;
        }
        if (isFull) {
            updateRefHistory(map, size);
            refreshList(listModels);
        } else {
            if (map.containsKey("ref_exchng_rate_rst_f") && 1 == toIntOrMinusOne((Long) map.get("ref_exchng_rate_rst_f"))) {
                updateRefHistory(map, size);
                refreshList(listModels);
            }
        }
    }

    private String getRefExchangeRate(Map<String, Object> map) {
        if (map.containsKey("ref_exchng_rate")) {
            return (String) map.get("ref_exchng_rate");
        }
        return null;
    }

    private String getRefRateType(Map<String, Object> map) {
        if (map.containsKey("ref_rate_tp")) {
            return (String) map.get("ref_rate_tp");
        }
        return null;
    }

    /**
     * 实时价格
     *
     * @param map
     * @return
     */
    private String getLatestPrice(Map<String, Object> map) {
        if (map.containsKey("ltst_prc")) {
            return (String) map.get("ltst_prc");
        }
        return null;
    }

    private int getUpdateFlag(Map<String, Object> map) {
        if (map.containsKey("data_upd_flag")) {
            return toIntOrMinusOne((Long) map.get("data_upd_flag"));
        }
        return -1;
    }

    /**
     * Converts a Long flag to int, with null mapped to -1. Callers cast map values to Long, so a
     * flag of any other boxed type would fail at that cast.
     */
    private int toIntOrMinusOne(Long value) {
        if (value != null) {
            return value.intValue();
        }
        return -1;
    }

    /**
     * Unpacks the envelope: update_time, full_push, clear and the payload under "data". Absent
     * keys are left unset on the model. Returns null when the message or its data is null, and
     * every handler stops on that.
     */
    private MarketDetailBaseModel<Object> parseMessage(Message message) {
        if (message != null && message.getData() != null) {
            Map data = (Map) message.getData();
            MarketDetailBaseModel<Object> model = new MarketDetailBaseModel<>();
            if (data.containsKey("update_time")) {
                model.setUpdate_time((Long) data.get("update_time"));
            }
            if (data.containsKey("full_push")) {
                model.setFull_push(toIntOrMinusOne((Long) data.get("full_push")));
            }
            if (data.containsKey("clear")) {
                model.setClear(toIntOrMinusOne((Long) data.get("clear")));
            }
            if (data.containsKey("data")) {
                model.setD(data.get("data"));
            }
            return model;
        }
        return null;
    }

    /**
     * Builds the prefix shown before the update time. For sequences 1 and 2, gold shows its 19:30
     * close. CNY-quoted markets show the previous day's 03:00 close on sequence 2 and keep
     * "Updated " on 1, and other markets show the 23:30 close. CNY-quoted means FCL, CCS and IRS
     * always, or spot, swap and options whose currency contains "CNY" or is a listed special pair.
     * Sequences 700, 900 and 1930 keep "Updated ", except gold on 1930. Anything else clears the
     * prefix.
     */
    private void updateTimeText(int refreshType) {
        String updateTime = "Updated ";
        switch (refreshType) {
            case 1:
            case 2:
                if (productType == 4) {
                    String closed_day = TradeDateCache.Companion.getDisplayDate(false);
                    if (!TextUtils.isEmpty(closed_day)) {
                        updateTime = "Closed " + closed_day + " 19:30";
                    } else {
                        updateTime = "";
                    }
                } else {
                    boolean isQuoteCNY = currency != null && currency.contains("CNY");
                    if (productType == 3 || productType == 6 || productType == 7) {
                        isQuoteCNY = true;
                    } else if ((productType == 5 || productType == 2 || productType == 1) && !isQuoteCNY) {
                        isQuoteCNY = DepthMarketHelper.getSpecialPairNames().contains(currency);
                    }
                    // For example, spot "EUR/USD" that is not a special pair takes the else branch
                    // on sequence 1 or 2 and becomes "Closed <date> 23:30". An empty display date
                    // leaves the prefix empty instead.
                    if (isQuoteCNY) {
                        if (refreshType != 1) {
                            String closed_day = TradeDateCache.Companion.getDisplayDate(true);
                            if (!TextUtils.isEmpty(closed_day)) {
                                updateTime = "Closed " + closed_day + " 03:00";
                            } else {
                                updateTime = "";
                            }
                        }

                    } else {
                        String closed_day = TradeDateCache.Companion.getDisplayDate(false);
                        if (!TextUtils.isEmpty(closed_day)) {
                            updateTime = "Closed " + closed_day + " 23:30";
                        } else {
                            updateTime = "";
                        }
                    }
                }
                break;
            case 700:
            case 900:
            case 1930:
                if (productType == 4 && refreshType == 1930) {
                    String closed_day = TradeDateCache.Companion.getDisplayDate(false);
                    if (!TextUtils.isEmpty(closed_day)) {
                        updateTime = "Closed " + closed_day + " 19:30";
                    } else {
                        updateTime = "";
                    }
                }
                break;
            default:
                updateTime = "";
                break;
        }
        if (headView != null) {
            headView.updatedPrefix = updateTime;
            headView.setUpdateTime();
        }
    }

    /**
     * Sets visibility from isShow. It then reads the visibility back, and only when the prices are
     * shown resets the institutions to empty and the prices to "- -".
     */
    private void updateBidAndAsk(boolean isShow) {
        if (isShow) {
            headView.setBidAndAskVisibility(true);
        } else {
            headView.setBidAndAskVisibility(false);
        }

        if (headView.isBidAndAskVisible()) {
            headView.getTvBidPriceNum().setText("");
            headView.getTvAskPriceNum().setText("");
            headView.setTvBidPrice("- -");
            headView.setTvAskPrice("- -");
        }
    }

    /**
     * Builds the notification query for the right pane. instrmnt is set only for spot and swap. A
     * currency containing "100JPY/CNY" is replaced by "JPY/CNY" in the field itself, so later
     * topic names and titles use the new value. qt_tp is the upper-cased method, or null.
     */
    protected Map<String, Object> getMarketParams() {
        Map<String, Object> params = new HashMap<>();
        if (productType == 1) {
            params.put("instrmnt", "SPOT");
        } else if (productType == 2) {
            params.put("instrmnt", "SWAP");
        }
        params.put("prd", deadline);
        if (currency.contains("100JPY/CNY")) {
            currency = "JPY/CNY";
        }
        params.put("ccy_pair_cd", currency);
        params.put("qt_tp", method == null ? null : method.toUpperCase());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("update_time", null);
        return params;
    }

    /**
     * Writes headerName and isSet into the shared arguments and opens the add-notify page with
     * request code 1. When that page returns RESULT_OK, onFragmentResult follows with
     * showNotifyOptions.
     */
    final void showNotifySetting(String headerName, boolean isSet) {
        this.headView.notifyDataChanged();
        Bundle bundle = getArguments();
        bundle.putString("headerName", headerName);
        bundle.putBoolean("isSet", isSet);
        AddNotifyDarkFragment fragment = new AddNotifyDarkFragment();
        NotifyDarkBaseFragment.withArguments(bundle, fragment);
        onItemAction(fragment, 1);
    }

    final void showNotifyOptions(String headName) {
        this.headView.notifyDataChanged();
        Bundle bundle = getArguments();
        bundle.putString("headerName", headName);
        SmartNotifyFragment fragment = new SmartNotifyFragment();
        NotifyDarkBaseFragment.withArguments(bundle, fragment);
        onItemAction(fragment, 3);
    }

    /**
     * Hands the settings page the current optionalSetting, so changes made there reach the tabs
     * through the listener set in initOptionalSetting.
     */
    private void openGraphSetting(int type) {
        WorkStageFragment2 settingFragment = DepthGraphSettingDarkFragment.newInstance(getWorkStageApp(), type, true);
        ((DepthGraphSettingDarkFragment) settingFragment).setOptionalSetting(optionalSetting);
        showContentAtContainer(settingFragment);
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
        return TextUtils.isEmpty(method);
    }

    /**
     * Each handle method follows the same rule: a clear value of 0 means the payload updates the
     * screen, and any other value takes the clear path. full_push equal to 1 marks a full
     * snapshot, which refreshes the list once instead of row by row.
     */
    private void handleSpotMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            updateSpotData((Map) model.getD(), isFull, message.getChannel());
        } else {
            clearSpotPrices(message.getChannel());
        }
    }

    private void handleSwapMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            updateSwapData((Map) model.getD(), isFull, message.getChannel());
        } else {
            clearSwapPrices(message.getChannel());
        }
    }

    private void handleFclMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            updateFclData((Map) model.getD(), isFull, message.getChannel());
        } else {
            clearFclPrices(message.getChannel());
        }
    }

    private void handleGoldMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            updateGoldData((Map) model.getD(), isFull, message.getChannel());
        } else {
            clearGoldPrices((Map) model.getD(), message.getChannel());
        }
    }

    private void handleOptionMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            updateOptionData((Map) model.getD(), isFull, message.getChannel());
        } else {
            clearOptionPrices((Map) model.getD(), message.getChannel());
        }
    }

    /**
     * The CCS reference channel can carry an array of rate entries or a single map, which is
     * wrapped as a one-element array. On a clear message for that channel, array payloads are
     * applied again as incremental rates instead of being wiped, and map payloads are ignored.
     * Clears on other CCS channels reset the prices.
     */
    private void handleCcsMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            if (message.getChannel().equals("/DEPTHMKT/DTLS/FXCCS/REF")) {
                if (model.getD() instanceof Object[]) {
                    Object[] data = (Object[]) model.getD();
                    if (data != null && data.length > 0) {
                        updateCcsRefRates(data, isFull, message.getChannel());
                    }
                } else if (model.getD() instanceof Map) {
                    Map data = (Map) model.getD();
                    if (data != null) {
                        updateCcsRefRates(new Object[]{data}, isFull, message.getChannel());
                    }
                }
            } else {
                updateCcsData((Map) model.getD(), isFull, message.getChannel());
            }
        } else if (message.getChannel().equals("/DEPTHMKT/DTLS/FXCCS/REF")) {
            if (model.getD() instanceof Object[]) {
                applyCcsRefRates(model, message);
            }
        } else {
            clearCcsPrices((Map) model.getD(), message.getChannel());
        }
    }

    /**
     * Same structure as CCS for the G7IRS reference channel. For non-reference channels, updates
     * are applied only when the payload is a Map.
     */
    private void handleIrsMessage(Message message) {
        MarketDetailBaseModel<Object> model = parseMessage(message);
        if (model == null) {
            return;
        }
        if (model.getClear() == 0) {
            boolean isFull = 1 == model.getFull_push();
            if (message.getChannel().equals("/DEPTHMKT/DTLS/G7IRS/REF")) {
                if (model.getD() instanceof Object[]) {
                    Object[] data = (Object[]) model.getD();
                    if (data != null && data.length > 0) {
                        updateIrsRefRates(data, isFull, message.getChannel());
                    }
                } else if (model.getD() instanceof Map) {
                    Map data = (Map) model.getD();
                    if (data != null) {
                        updateIrsRefRates(new Object[]{data}, isFull, message.getChannel());
                    }
                }
            } else if (model.getD() instanceof Map) {
                updateIrsData((Map) model.getD(), isFull, message.getChannel());
            }
        } else if (message.getChannel().equals("/DEPTHMKT/DTLS/G7IRS/REF")) {
            if (model.getD() instanceof Object[]) {
                applyIrsRefRates(model, message);
            }
        } else {
            clearIrsPrices((Map) model.getD(), message.getChannel());
        }
    }

    /**
     * The isFull flag is passed as false here. updateCcsRefRates refreshes the list after each
     * entry either way.
     */
    private void applyCcsRefRates(MarketDetailBaseModel<Object> model, Message message) {
        Object[] data = (Object[]) model.getD();
        if (data != null && data.length > 0) {
            updateCcsRefRates(data, false, message.getChannel());
        }
    }

    private void applyIrsRefRates(MarketDetailBaseModel<Object> model, Message message) {
        if (model.getD() instanceof Object[]) {
            Object[] data = (Object[]) model.getD();
            if (data != null && data.length > 0) {
                updateIrsRefRates(data, false, message.getChannel());
            }
        }
    }

    /**
     * Channel names are built from getCurrencyCode, so a "100JPY/CNY" screen matches "JPY/CNY"
     * topics. Deal topics update the latest price and rows 0–3, quote topics update bid and ask,
     * and reference topics update close, parity, index and reference rows. Changes to the UI run
     * on the activity's UI thread.
     */
    private void updateSpotData(Map<String, Object> map, boolean isFull, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccy = getCurrencyCode();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + ccy, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + ccy, channel)) {
                    updateLatestPrice(map);
                    updateOpenHighLow(isFull, map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + ccy, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + ccy, channel)) {
                    updateBidAskRates(map, isFull);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/REF/" + ccy, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/REF/USD/CNY", channel)) {
                    // Row 4 takes the 16:30 close first. In a 6-row list, updateCentralAndIndex(4,
                    // 5) then writes the parity value into the same row 4.
                    if (map.containsKey("clsng_qt_prc")) {
                        listModels.get(4).setTop((String) map.get("clsng_qt_prc"));
                    }
                    if (listModels.size() == 6) {
                        updateCentralAndIndex(map, 4, 5);
                        updateRefRates(map, isFull, 2);
                    } else {
                        updateCentralAndIndex(map, 5, 6);
                        updateRefRates(map, isFull, 3);
                    }
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + ccy, channel) && listModels != null) {
                    if (listModels.size() == 10) {
                        if (map.containsKey("clsng_qt_prc")) {
                            listModels.get(4).setTop((String) map.get("clsng_qt_prc"));
                        }
                        updateCentralAndIndex(map, 5, 6);
                        updateRefRates(map, isFull, 3);
                    } else if (listModels.size() == 8 || listModels.size() == 6) {
                        updateCentralAndIndex(map, 4, 5);
                        updateRefRates(map, isFull, 2);
                    }
                }
            }
        });
    }

    /**
     * Mirrors updateSpotData topic by topic. Clearing a deal topic wipes the latest price and
     * every row's values, and clearing a quote topic resets only bid and ask.
     */
    private void clearSpotPrices(String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccy = getCurrencyCode();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + ccy, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/DL/USD/CNY", channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + ccy, channel)) {
                    resetLatestPrice();
                    clearAllPrices();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + ccy, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + ccy, channel)) {
                    clearBidAskPrices();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/ODM/REF/" + ccy, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SPOT/MXD/REF/USD/CNY", channel)) {
                    // Clearing ODM and mixed reference topics follows the update path: rows 4 and 5
                    // in the 6-row layout, otherwise rows 4–9 of the 10-row layout.
                    if (listModels.size() == 6) {
                        listModels.get(4).setTop(null);
                        listModels.get(4).setCenter(null);
                        listModels.get(5).setTop(null);
                        listModels.get(5).setCenter(null);
                        refreshList(listModels);
                        return;
                    }
                    listModels.get(4).setTop(null);
                    listModels.get(5).setTop(null);
                    listModels.get(5).setCenter(null);
                    listModels.get(6).setTop(null);
                    listModels.get(6).setCenter(null);
                    listModels.get(7).setTop(null);
                    listModels.get(8).setTop(null);
                    listModels.get(9).setTop(null);
                    refreshList(listModels);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + ccy, channel) && listModels != null) {
                    // Each BIL layout clears the same rows that updateSpotData fills for that row
                    // count, leaving the open/high/low rows 0–3 alone.
                    if (listModels.size() == 10) {
                        listModels.get(4).setTop(null);
                        listModels.get(5).setTop(null);
                        listModels.get(5).setCenter(null);
                        listModels.get(6).setTop(null);
                        listModels.get(6).setCenter(null);
                        listModels.get(7).setTop(null);
                        listModels.get(8).setTop(null);
                        listModels.get(9).setTop(null);
                    } else if (listModels.size() == 8) {
                        listModels.get(4).setTop(null);
                        listModels.get(4).setCenter(null);
                        listModels.get(5).setTop(null);
                        listModels.get(5).setCenter(null);
                        listModels.get(6).setTop(null);
                        listModels.get(7).setTop(null);
                    } else if (listModels.size() == 6) {
                        listModels.get(4).setTop(null);
                        listModels.get(4).setCenter(null);
                        listModels.get(5).setTop(null);
                        listModels.get(5).setCenter(null);
                    }
                    refreshList(listModels);
                }
            }
        });
    }

    /**
     * Swap topics add the deadline after the currency, for example ".../SWAP/BIL/DL/USD/CNY/1M"
     * with currency "USD/CNY" and deadline "1M".
     */
    private void updateSwapData(Map<String, Object> map, boolean isFull, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccy = getCurrencyCode();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + ccy + "/" + deadline, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + ccy + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    updateOpenHighLow(isFull, map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + ccy + "/" + deadline, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + ccy + "/" + deadline, channel)) {
                    updateBidAskRates(map, isFull);
                }
            }
        });
    }

    private void clearSwapPrices(String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccy = getCurrencyCode();
                if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + ccy + "/" + deadline, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + ccy + "/" + deadline, channel)) {
                    resetLatestPrice();
                    clearAllPrices();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + ccy + "/" + deadline, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + ccy + "/" + deadline, channel)) {
                    clearBidAskPrices();
                }
            }
        });
    }

    /**
     * FCL topics use the raw currency, not getCurrencyCode, plus the method code and the deadline.
     * Deal topics update the latest price and rows 0–3. Quote topics go to updateBidAskNames for
     * the borrow/lend display.
     */
    private void updateFclData(Map<String, Object> map, boolean isFull, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // topic中的报价方式缩写
                String methodCode = TextUtils.equals(method, "C-Lending") ? "CLD"
                        : TextUtils.equals(method, "Mixed") ? "MXD" : method;
                if (TextUtils.equals("/DEPTHMKT/DTLS/FCL/" + methodCode + "/DL/" + currency + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    updateOpenHighLow(isFull, map);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/FCL/" + methodCode + "/QT/" + currency + "/" + deadline, channel)) {
                    updateBidAskNames(map, isFull);
                }
            }
        });
    }

    /**
     * Uses the same topic mapping as updateFclData, so a clear reaches exactly the part a matching
     * update would have written.
     */
    private void clearFclPrices(String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String methodCode = TextUtils.equals(method, "C-Lending") ? "CLD"
                        : TextUtils.equals(method, "Mixed") ? "MXD" : method;
                if (TextUtils.equals("/DEPTHMKT/DTLS/FCL/" + methodCode + "/DL/" + currency + "/" + deadline, channel)) {
                    resetLatestPrice();
                    clearAllPrices();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/FCL/" + methodCode + "/QT/" + currency + "/" + deadline, channel)) {
                    clearBidAskPrices();
                }
            }
        });
    }

    /**
     * Ignored unless glodType is 1 or 2. A deal payload may carry ltst_prc_map, a nested map keyed
     * by tenor whose values are maps holding ltst_prc. These fill rows 5–7 for 1M, 3M and 6M.
     * Reference topics set row 4 with the raw signed ratio as centre text and a flag from its
     * sign.
     */
    private void updateGoldData(Map<String, Object> map, boolean isFull, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 != glodType && 2 != glodType) {
                    return;
                }
                if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/DL/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/DL/" + currency + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    updateOpenHighLow(isFull, map);
                    if (map.containsKey("ltst_prc_map")) {
                        Map priceMap = (Map) map.get("ltst_prc_map");
                        if (priceMap.containsKey("1M")) {
                            listModels.get(5).setTop(getLatestPrice((Map) priceMap.get("1M")));
                            if (!isFull) {
                                refreshListItem(5, listModels);
                            }
                        }
                        if (priceMap.containsKey("3M")) {
                            listModels.get(6).setTop(getLatestPrice((Map) priceMap.get("3M")));
                            if (!isFull) {
                                refreshListItem(6, listModels);
                            }
                        }
                        if (priceMap.containsKey("6M")) {
                            listModels.get(7).setTop(getLatestPrice((Map) priceMap.get("6M")));
                            if (!isFull) {
                                refreshListItem(7, listModels);
                            }
                        }
                        if (isFull) {
                            refreshList(listModels);
                        }
                    }
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/QT/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/QT/" + currency + "/" + deadline, channel)) {
                    updateBidAskRates(map, isFull);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/REF/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/REF/" + currency + "/" + deadline, channel)) {
                    if (map.containsKey("ref_prc_vl")) {
                        listModels.get(4).setTop((String) map.get("ref_prc_vl"));
                    }
                    if (map.containsKey("ref_prc_chng_ratio")) {
                        String ratio = (String) map.get("ref_prc_chng_ratio");
                        listModels.get(4).setCenter(ratio);
                        if (Double.parseDouble(ratio) > 0) {
                            listModels.get(4).setRatio("1");
                        } else if (Double.parseDouble(ratio) < 0) {
                            listModels.get(4).setRatio("2");
                        } else {
                            listModels.get(4).setRatio("3");
                        }
                    }
                    // Reference updates always refresh only row 4, whether the push is full or
                    // not.
                    refreshListItem(4, listModels);
                }
            }
        });
    }

    /**
     * The data_upd_flag in the payload chooses what a deal-topic clear wipes. Flag 1 resets the
     * latest price and rows 0–3, flag 2 clears the tenor rows 5–7, and any other flag leaves the
     * screen alone.
     */
    private void clearGoldPrices(Map<String, Object> map, String channel) {
        if (map == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1 != glodType && 2 != glodType) {
                    return;
                }
                if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/DL/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/DL/" + currency + "/" + deadline, channel)) {
                    int flag = getUpdateFlag(map);
                    if (1 == flag) {
                        resetLatestPrice();
                        if (listModels != null) {
                            listModels.get(0).setTop(null);
                            listModels.get(1).setTop(null);
                            listModels.get(2).setTop(null);
                            listModels.get(3).setTop(null);
                            refreshList(listModels);
                        }
                    } else if (2 == flag && listModels != null) {
                        listModels.get(5).setTop(null);
                        listModels.get(6).setTop(null);
                        listModels.get(7).setTop(null);
                        refreshList(listModels);
                    }
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/QT/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/QT/" + currency + "/" + deadline, channel)) {
                    clearBidAskPrices();
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SPOT/REF/" + currency, channel)
                        || TextUtils.equals("/DEPTHMKT/DTLS/GOLD/SWAP/REF/" + currency + "/" + deadline, channel)) {
                    listModels.get(4).setTop(null);
                    listModels.get(4).setCenter(null);
                    refreshListItem(4, listModels);
                }
            }
        });
    }

    /**
     * Does not check the channel name beyond the topic filter in onMessage. Every option message
     * updates the latest price, then open/high/low when dataFrom is 2 or bid/ask otherwise.
     */
    private void updateOptionData(Map<String, Object> map, boolean isFull, String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                updateLatestPrice(map);
                if (dataFrom == 2) {
                    updateOpenHighLow(isFull, map);
                } else {
                    updateBidAskRates(map, isFull);
                }
            }
        });
    }

    /**
     * Runs only for a subscribed channel, then clears the latest price, all row values, both
     * prices and both institution names.
     */
    private void clearOptionPrices(Map<String, Object> map, String channel) {
        if (marketSubscriber.getTopics().contains(channel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetLatestPrice();
                    clearAllPrices();
                    clearBidAskPrices();
                    headView.getTvBidPriceNum().setText("");
                    headView.getTvAskPriceNum().setText("");
                }
            });
        }
    }

    /**
     * Topics use ccyTopic when newInstanceSimple supplied one, and currency otherwise. Deal topics
     * update only the latest price because CCS rows hold benchmark rates, and a full push also
     * rebinds the list.
     */
    private void updateCcsData(Map<String, Object> map, boolean isFull, String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccy = TextUtils.isEmpty(ccyTopic) ? currency : ccyTopic;
                if (TextUtils.equals("/DEPTHMKT/DTLS/FXCCS/BIL/DL/" + ccy + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    if (isFull) {
                        refreshList(listModels);
                    }
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/FXCCS/BIL/QT/" + ccy + "/" + deadline, channel)) {
                    updateBidAskRates(map, isFull);
                }
            }
        });
    }

    /**
     * 更新CCS的基准利率
     */
    private void updateCcsRefRates(Object[] rates, boolean isFull, String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!channel.equals("/DEPTHMKT/DTLS/FXCCS/REF")) {
                    return;
                }
                if (rates == null || rates.length <= 0) {
                    return;
                }
                for (Object rate : rates) {
                    Map map = (Map) rate;
                    String serviceFlag = (String) map.get("srvc_f");
                    String shiborRate = "";
                    String sofrRate = "";
                    String cirorRate = "";
                    String fr007Rate = "";
                    if ("SHIBOR".equals(serviceFlag)) {
                        shiborRate = (String) map.get("intrst_rt");
                    } else if ("SOFR".equals(serviceFlag)) {
                        sofrRate = (String) map.get("intrst_rt");
                    } else if ("CIROR".equals(serviceFlag)) {
                        cirorRate = (String) map.get("intrst_rt");
                    } else if ("FR007".equals(serviceFlag)) {
                        fr007Rate = (String) map.get("intrst_rt");
                    }
                    if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_7D.getName())) {
                        if ("SOFR".equals(serviceFlag)) {
                            listModels.get(1).setTop(sofrRate);
                        } else if ("CIROR".equals(serviceFlag)) {
                            listModels.get(2).setTop(cirorRate);
                        } else if ("FR007".equals(serviceFlag)) {
                            listModels.get(0).setTop(fr007Rate);
                        }
                    } else if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_3M.getName())) {
                        if ("SHIBOR".equals(serviceFlag)) {
                            listModels.get(0).setTop(shiborRate);
                        } else if ("SOFR".equals(serviceFlag)) {
                            listModels.get(1).setTop(sofrRate);
                        } else if ("CIROR".equals(serviceFlag)) {
                            listModels.get(2).setTop(cirorRate);
                        }
                    } else if (currency.equals(DepthMarketHelper.CCSCcyEnum.CNY_FIXED.getName())) {
                        if ("SOFR".equals(serviceFlag)) {
                            listModels.get(0).setTop(sofrRate);
                        } else if ("CIROR".equals(serviceFlag)) {
                            listModels.get(1).setTop(cirorRate);
                        }
                    } else if (currency.equals(DepthMarketHelper.CCSCcyEnum.EUR_FIXED.getName())) {
                        if ("SOFR".equals(serviceFlag)) {
                            listModels.get(0).setTop(sofrRate);
                        } else if ("CIROR".equals(serviceFlag)) {
                            listModels.get(1).setTop(cirorRate);
                        }
                    } else if ("SOFR".equals(serviceFlag)) {
                        listModels.get(0).setTop(sofrRate);
                    } else if ("CIROR".equals(serviceFlag)) {
                        listModels.get(1).setTop(cirorRate);
                    }
                    refreshList(listModels);
                }
            }
        });
    }

    /**
     * Clears prices and both institution names for a subscribed CCS channel but leaves the
     * benchmark rows untouched.
     */
    private void clearCcsPrices(Map<String, Object> map, String channel) {
        if (marketSubscriber.getTopics().contains(channel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetLatestPrice();
                    clearBidAskPrices();
                    headView.getTvBidPriceNum().setText("");
                    headView.getTvAskPriceNum().setText("");
                }
            });
        }
    }

    /**
     * The deal payload also carries sofr_on and ciror_on, written to rows 0 and 1. These are the
     * two rows setupIrsTabs creates only for USD_FIXED.
     */
    private void updateIrsData(Map<String, Object> map, boolean isFull, String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccy = TextUtils.isEmpty(ccyTopic) ? currency : ccyTopic;
                if (TextUtils.equals("/DEPTHMKT/DTLS/G7IRS/BIL/DL/" + ccy + "/" + deadline, channel)) {
                    updateLatestPrice(map);
                    if (map.containsKey("sofr_on")) {
                        listModels.get(0).setTop((String) map.get("sofr_on"));
                        if (!isFull) {
                            refreshListItem(0, listModels);
                        }
                    }
                    if (map.containsKey("ciror_on")) {
                        listModels.get(1).setTop((String) map.get("ciror_on"));
                        if (!isFull) {
                            refreshListItem(1, listModels);
                        }
                    }
                    if (isFull) {
                        refreshList(listModels);
                    }
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/G7IRS/BIL/QT/" + ccy + "/" + deadline, channel)) {
                    updateBidAskRates(map, isFull);
                }
            }
        });
    }

    /**
     * 更新IRS的基准利率
     */
    private void updateIrsRefRates(Object[] rates, boolean isFull, String channel) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rates == null || rates.length <= 0) {
                    return;
                }
                for (Object rate : rates) {
                    Map map = (Map) rate;
                    if (TextUtils.equals("/DEPTHMKT/DTLS/G7IRS/REF", channel)) {
                        String serviceFlag = (String) map.get("srvc_f");
                        String sofrRate = "";
                        String cirorRate = "";
                        if ("SOFR".equals(serviceFlag)) {
                            sofrRate = (String) map.get("intrst_rt");
                        } else if ("CIROR".equals(serviceFlag)) {
                            cirorRate = (String) map.get("intrst_rt");
                        }
                        if (currency.equals(DepthMarketHelper.IRSCcyEnum.USD_FIXED.getName())) {
                            if ("SOFR".equals(serviceFlag)) {
                                listModels.get(0).setTop(sofrRate);
                            } else if ("CIROR".equals(serviceFlag)) {
                                listModels.get(1).setTop(cirorRate);
                            }
                            refreshList(listModels);
                        }
                    }
                }
            }
        });
    }

    private void clearIrsPrices(Map<String, Object> map, String channel) {
        if (marketSubscriber.getTopics().contains(channel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetLatestPrice();
                    clearBidAskPrices();
                    headView.getTvBidPriceNum().setText("");
                    headView.getTvAskPriceNum().setText("");
                }
            });
        }
    }

    /**
     * Request 1 comes back from the add-notify page, and RESULT_OK moves on to the smart-notify
     * page opened with request 3. Request 2001 asks a DepthMarketFragment parent to rebuild its
     * title bar.
     */
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    showNotifyOptions(headerName);
                } else {
                    doNothing();
                }

                break;
            case 3:
                doNothing();
                break;
            case 2001:
                if (getParentFragment() instanceof DepthMarketFragment) {
                    ((DepthMarketFragment) getParentFragment()).setupTitleBar();
                }
                break;
            default:
                break;
        }
    }

    private void doNothing() {

    }

    /**
     * volType is required here: it is normalised by dropping spaces and lower-casing. For example,
     * "Custom Strategy" becomes "customstrategy", which stores an empty deadline, so the title and
     * topics carry no tenor.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp mWorkStageApp, int productType,
                                                 String currency, String deadline, int glodType, String method, int dataFrom, String volType) {
        MarketDetailFragment fragment = new MarketDetailFragment();
        putArguments(fragment, mWorkStageApp, productType, currency, deadline, glodType, method, dataFrom, volType);
        return fragment;
    }

    /**
     * Stores ccyTopic but neither dataFrom nor vol_type. initViews then keeps dataFrom at 0 and
     * volType at "".
     */
    public static WorkStageFragment2 newInstanceSimple(WorkStageApp mWorkStageApp, int productType,
                                                       String currency, String deadline, int glodType, String method, String ccyTopic) {
        MarketDetailFragment fragment = new MarketDetailFragment();
        putArgumentsSimple(fragment, mWorkStageApp, productType, currency, deadline, glodType, method, ccyTopic);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dark_market_detail;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected View getTitleBar() {
        return rlCustomTitleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dark theme is switched on before the base class inflates the layout, so the inflated
        // views pick it up.
        SkinUtils.toggleDarkTheme();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unsubscribes by hashCode, the key used when subscribing, and unregisters from EventBus to
     * balance the register call in initViews.
     */
    @Override
    public void onDestroyView() {
        Logger.d("MarketDetailFragment", "onDestroyView");
        // The skin is reapplied to the activity only when getParentFragment() is a WorkStageFragment.
        if (getParentFragment() instanceof WorkStageFragment) {
            Logger.d("MarketDetailFragment", "back to workstage");
            SkinUtils.clearSkinCache((SkinFactoryProvider) getActivity());
        }
        TopicSubscriber subscriber = marketSubscriber;
        if (subscriber != null) {
            subscriber.unsubscribe(hashCode());
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Order matters here. EventBus registration and the argument fields come first, then the
     * RecyclerView with its header, which creates headView. The product branch then builds the
     * title and calls a setup method that writes into headView and tabAdapter. The bundle key is
     * spelled "prodouctType" in both putArguments methods and here.
     */
    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinThemeAware(getActivity(), this);
        EventBus.getDefault().register(this);
        applyImmersiveStatusBar(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("prodouctType")) {
                productType = bundle.getInt("prodouctType");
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
        tabAdapter = new DarkMarketDetailAdapter(getContext());
        // The adapter wraps the tab adapter, so the header grid scrolls as the first RecyclerView
        // item and the tabs follow it.
        headerFooterAdapter = new HeaderFooterAdapter(tabAdapter);
        headContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.rv_dark_market_detail_head_view, rvList, false);
        headView = (MarketDetailHeadView) headContainer.findViewById(R.id.cv_market_detail_head);
        headerFooterAdapter.addHeaderView(headContainer);
        rvList.setAdapter(headerFooterAdapter);
        updateRightPaneVisibility(productType);
        updateTimeText(refreshType);
        headView.setmMarketType(productType);
        // An empty click listener makes the header container clickable, so taps on it are consumed
        // there.
        headContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        setTitleBarVisible(true);
        switch (productType) {
            case 1:
                if (!isCurrencyEmpty()) {
                    if (!isMethodEmpty()) {
                        // For example, spot "USD/CNY" with method "ODM" gives "USD/CNY ODM", one
                        // of the names setupSpotTabs compares against.
                        headerName = currency + " " + method;
                    } else {
                        headerName = currency;
                    }
                }
                setTitleBar2(0xFF00A8CB, "SPT", headerName);
                setupSpotTabs();
                break;
            case 2:
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    headerName = currency + " " + deadline + " " + method;
                }
                setTitleBar2(0xFFADFEDB, "SWP", headerName);
                setupSwapTabs();
                break;
            case 3:
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    headerName = currency + " " + deadline + " " + method;
                }
                setTitleBar2(0xFFFF8204, "FCL", headerName);
                setupFclTabs();
                break;
            case 4:
                // With glodType 1, the title uses currency and method, but only when deadline is
                // also non-empty.
                if (1 == glodType) {
                    if (!isCurrencyEmpty() && !isDeadlineEmpty()) {
                        headerName = currency + " " + method;
                    }
                } else {
                    if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                        headerName = currency + " " + deadline + " " + method;
                    }
                }
                setTitleBar2(0xFF317A5F, "GOLD", headerName);
                setupGoldTabs();
                break;
            case 5:
                if (!isCurrencyEmpty()) {
                    if (dataFrom == 2) {
                        headerName = currency + " " + deadline + " " + volType;
                    } else {
                        headerName = currency + " " + deadline + " " + volType;
                    }
                }
                setTitleBar2(0xFF28AE35, "OPT", headerName);
                setupOptionTabs();
                break;
            case 6:
                // CCS and IRS build the title without empty checks, so a null part becomes the
                // text "null".
                headerName = currency + " " + deadline + " " + method;
                setTitleBar2(0xFFF08B0D, "CCS", headerName);
                setupCcsTabs();
                break;
            case 7:
                headerName = currency + " " + deadline + " " + method;
                setTitleBar2(0xFFFEC300, "IRS", headerName);
                setupIrsTabs();
                break;
            default:
                // Unknown product types show the host's title bar instead of this fragment's own.
                setTitleBarVisible(false);
                break;
        }

    }

    private static WorkStageFragment2 putArguments(WorkStageFragment2 actionbox,
                                                   WorkStageApp mWorkStageApp, int productType, String currency, String deadline, int glodType, String method, int dataFrom, String volType) {
        Bundle args = new Bundle();
        args.putParcelable("work_app", mWorkStageApp);
        args.putInt("prodouctType", productType);
        args.putSerializable("currency", currency);
        if (TextUtils.equals(volType.replace(" ", "").toLowerCase(), "customstrategy")) {
            args.putString("deadline", "");
        } else {
            args.putString("deadline", deadline);
        }
        args.putInt("glodType", glodType);

        args.putString("method", method);
        args.putInt("dataFrom", dataFrom);
        args.putString("vol_type", volType);

        actionbox.setArguments(args);
        return actionbox;
    }

    private static WorkStageFragment2 putArgumentsSimple(WorkStageFragment2 actionbox,
                                                         WorkStageApp mWorkStageApp, int productType, String currency, String deadline,
                                                         int glodType, String method, String ccyTopic) {
        Bundle args = new Bundle();
        args.putParcelable("work_app", mWorkStageApp);
        args.putInt("prodouctType", productType);
        args.putSerializable("currency", currency);
        args.putString("deadline", deadline);
        args.putInt("glodType", glodType);

        args.putString("method", method);
        args.putString("ccyTopic", ccyTopic);

        actionbox.setArguments(args);
        return actionbox;
    }

    /**
     * The colour argument is dropped, and only the type label and title reach applyHeaderStyle.
     */
    @Deprecated
    private void setTitleBar2(int bgColorRes, String type, String title) {
        applyHeaderStyle(type, title);
    }

    /**
     * Moves the method (or volType for options) out of the title into a coloured badge. For
     * example, "USD/CNY 1M C-Swap" shows the title "USD/CNY 1M " and a yellow "C-Swap" badge. A
     * method not in this list keeps the badge's existing stroke colour. CCS and IRS titles use a
     * 16sp font.
     */
    private void applyHeaderStyle(String type, String title) {
        GradientDrawable drawable = (GradientDrawable) tvMethod.getBackground();
        tvType.setTextColor(0x67FFFFFF);
        tvType.setText(type);
        if (productType == 5) {
            tvTitle.setText(title.replace(volType, ""));
            tvMethod.setVisibility(View.VISIBLE);
            tvMethod.setText(volType);
            tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_5DC0F6));
            drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFF5DC0F6);
            tvMethod.setBackground(drawable);
        } else if (!TextUtils.isEmpty(method)) {
            if (TextUtils.equals(method, "BIL")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_5DC0F6));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFF5DC0F6);
            } else if (TextUtils.equals(method, "ODM")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_AA5CBA));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFFAA5CBA);
            } else if (TextUtils.equals(method, "C-Swap")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_E3D93D));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFFE3D93D);
            } else if (TextUtils.equals(method, "SPOT")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_3BC6B4));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFF3BC6B4);
            } else if (TextUtils.equals(method, "SWAP")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_EE68A8));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFFEE68A8);
            } else if (TextUtils.equals(method, "C-Lending")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_E3D93D));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFFE3D93D);
            } else if (TextUtils.equals(method, "Mixed")) {
                tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_E3933D));
                drawable.setStroke(ScreenAdapter.dpToPxWithContext(getContext(), 1.0f), 0xFFE3933D);
            }
            tvTitle.setText(title.replace(method, ""));
            tvMethod.setVisibility(View.VISIBLE);
            tvMethod.setText(method);
            tvMethod.setBackground(drawable);
        }

        if (productType == 6 || productType == 7) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }

        leftPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorkStageFragment parent = (WorkStageFragment) getCallBackHandle();
                if (parent != null && parent.isAdded() && !parent.isGroupVisible()) {
                    // Same order as onBackPressed: topics are cleared before the parent goes back.
                    // This happens only when the parent's isAdded() check passes and the parent is not
                    // busy.
                    unsubscribeMarketData();
                    parent.showPage(1);
                }
            }
        });

        // The notify check sends getMarketParams, which also rewrites a "100JPY/CNY" currency.
        rightPane.setOnClickListener(view -> DepthMarketHelper.queryNotifyAvailability(getActivity(), getMarketParams(), new MarketDetailLoadListener(MarketDetailFragment.this, title)));
    }

    /**
     * Each tab fragment must implement OnPositionChangeListener and ScrollManagerCallback, because
     * both loops cast without checking. After layout, the height left for tab content is root
     * minus header minus title bar minus 62dp. For example, 2000 − 900 − 150 − 186 (62dp at
     * density 3) = 764 px.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (tabAdapter == null) {
            return;
        }
        if (tabAdapter.getFragments() == null) {
            return;
        }

        doNothing();

        rvList.post(() -> {
            if (rvList == null ||
                    rootView == null ||
                    getTitleBar() == null ||
                    rvList.getChildAt(0) == null) {
                return;
            }

            // 屏幕高度 - recyclerView的高度 - titleBar的高度 - tabLayout的高度
            // = 留给tabContent的高度
            final int positionChange = rootView.getHeight() - rvList.getChildAt(0).getHeight() -
                    getTitleBar().getHeight() -
                    ScreenAdapter.dpToPxWithContext(getActivity(), 62.0f);

            for (Fragment fragment : tabAdapter.getFragments()) {
                OnPositionChangeListener positionChangeListener = (OnPositionChangeListener) fragment;
                positionChangeListener.onPositionChanged(positionChange);
            }
        });

        for (Fragment fragment : tabAdapter.getFragments()) {
            ScrollManagerCallback managerCallback = (ScrollManagerCallback) fragment;
            managerCallback.bindScrollManager(layoutManager);
        }

    }


    /**
     * Swaps the host's title bar and this fragment's own one. The change is posted so it runs
     * after the views are attached, and it is skipped when either bar is unavailable.
     */
    private void setTitleBarVisible(boolean isVisible) {
        WorkStageView stageView = getCallBackHandle();
        if (getCallBackHandle() == null ||
                rlCustomTitleBar == null) {
            return;
        }
        rlCustomTitleBar.post(() -> {
            if (rlCustomTitleBar == null) {
                return;
            }
            View titleBar2 = stageView.getTitleBarView();
            if (titleBar2 == null || rlCustomTitleBar == null) {
                return;
            }
            titleBar2.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            rlCustomTitleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    @Override
    public View[] getHideViews() {
        return new View[]{rootView.findViewById(R.id.pageView), rootView.findViewById(R.id.rl_custom_title_bar)};
    }

    /**
     * Always returns true. With no sub-page shown it restores the immersive status bar. Otherwise
     * it collapses the status bar area and sets its themed background.
     */
    @Override
    public boolean isLoading() {
        if (getCurrentContent() == null) {
            applyImmersiveStatusBar(false);
        } else if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
            if (statusBarView != null) {
                statusBarView.setImmersiveViewHeight(0, true);

                if (options != null && !options.isDefaultState()) {
                    statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.bg_drawable_333f71));
                } else {
                    statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }
        }
        return true;
    }

    /**
     * In the non-standard mode the status bar area matches the title bar height. With themed
     * options it gets the themed drawable and a white-tinted back icon. Standard mode collapses
     * the area and restores the plain back icon.
     */
    private void applyImmersiveStatusBar(boolean isStandard) {
        if (getCallBackHandle() == null) {
            return;
        }
        ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
        if (statusBarView == null || getActivity() == null) {
            return;
        }
        getTitleBar()
                .setBackgroundColor(getResources().getColor(R.color.transparent));

        if (!isStandard) {
            statusBarView.setImmersiveViewHeight(getTitleBar(), true);

            if (options != null && !options.isDefaultState()) {
                statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.bg_drawable_333f71));
                ImageView ivLeft = (ImageView) getTitleBar().findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tint(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        ContextCompat.getColor(getContext(), R.color.white)));
            } else {
                statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
            }
        } else {
            statusBarView.setImmersiveViewHeight(0, false);
            if (options != null && !options.isDefaultState()) {
                statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.bg_drawable_333f71));
                ImageView ivLeft = (ImageView) getTitleBar().findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tint(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        ContextCompat.getColor(getContext(), R.color.white)));
            } else {
                statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
            }

            ImageView ivLeft = (ImageView) getTitleBar().findViewById(R.id.ivLeft);
            ivLeft.setImageResource(R.mipmap.icon_title_back);
        }
    }

    /**
     * Subscriptions are cleared before the base class handles the section change.
     */
    @Override
    public boolean isSectionVisible(int requestCode) {
        unsubscribeMarketData();
        return super.isSectionVisible(requestCode);
    }

    @Override
    public void removeContentIn(ViewGroup viewGroup, Object content, boolean autoRemove) {
        super.removeContentIn(viewGroup, content, autoRemove);
        // Restores the immersive status bar once a sub-page has been removed from the container.
        applyImmersiveStatusBar(false);
    }

    /**
     * REAL_TIME_INIT_COMPLETE starts the subscriptions. A sequence notification stores refreshType
     * and updates the prefix before any early return. Sequence 1 resets major pairs and sequence 2
     * resets non-major pairs and FCL; both are skipped for dataFrom-2 options. Sequence 3 wipes
     * every header value and the real-time charts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent messageEvent) {
        if (messageEvent != null && messageEvent.code == MessageEvent.REAL_TIME_INIT_COMPLETE) {
            subscribeMarketData();
        } else if (messageEvent != null && messageEvent.code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            MessageSequence message = (MessageSequence) messageEvent.message;
            if (message != null) {
                refreshType = message.getSequence();
                updateTimeText(refreshType);
                switch (message.getSequence()) {
                    case 1:
                        if (productType == 5 && dataFrom == 2) {
                            return;
                        }
                        if ((productType == 1 || productType == 2 || productType == 5)
                                && DepthMarketUtils.isMajorPair(getCurrencyCode())) {
                            headView.resetParentStates();
                        }
                        break;
                    case 2:
                        if (productType == 5 && dataFrom == 2) {
                            return;
                        }
                        if (productType == 1 || productType == 2 || productType == 5) {
                            if (!DepthMarketUtils.isMajorPair(getCurrencyCode())) {
                                headView.resetParentStates();
                            }
                        } else if (productType == 3) {
                            headView.resetParentStates();
                        }
                        break;
                    case 3:
                        if (headView != null) {
                            headView.resetParentStates();
                        }
                        resetLatestPrice();
                        clearBidAskPrices();
                        clearAllPrices();
                        refreshRealTime();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called by curve tabs through setActionListener. The action is forwarded under the same
     * callback key as the header item jumps.
     */
    @Override
    public void onSucceed(BenchMarketAction t) {
        WorkStageAction action = createBundleHolder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("depth_jumpto_bench_data", t);
        action.setExtras(bundle);
        sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", action);
    }

    @Override
    public void onMessage(Message message) {
        Logger.d("MarketDetailFragment", message.toString());
    }

    /**
     * Withdraw messages are forwarded on EventBus with the screen's market fields before the topic
     * filter. Other messages must be subscribed. After the product handler runs, the same data map
     * gets the market fields added and is posted under code 327700, while dataFrom-2 options post
     * the raw message under 329748 instead.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if (marketSubscriber == null) {
            return;
        }
        if ("/marketdata/fxspt/withdraw".equals(message.getChannel())) {
            Map data = (Map) message.getData();
            data.put("marketType", productType);
            data.put("ccy", currency);
            data.put("deadline", deadline);
            data.put("mMethod", method);
            data.put("channel", message.getChannel());
            EventBus.getDefault().post(new EventMessage<>(327700, data));
            return;
        }
        // Matches any deal withdraw topic by suffix. The forwarded map also carries volType,
        // unlike the spot withdraw event.
        if (message.getChannel().endsWith("/DL/WITHDRAW")) {
            Map data = (Map) message.getData();
            data.put("marketType", productType);
            data.put("ccy", currency);
            data.put("deadline", deadline);
            data.put("mMethod", method);
            data.put("volType", volType);
            data.put("channel", message.getChannel());
            EventBus.getDefault().post(new EventMessage<>(329749, data));
            return;
        }
        if (!containsChannel(message.getChannel())) {
            return;
        }
        Logger.d("MarketDetailFragment",
                String.format("\nChannelName:%s\n\u6d88\u606f:%s", message.getChannel(), message.getJSON()));
        switch (productType) {
            case 1:
                handleSpotMessage(message);
                break;
            case 2:
                handleSwapMessage(message);
                break;
            case 3:
                handleFclMessage(message);
                break;
            case 4:
                handleGoldMessage(message);
                break;
            case 5:
                handleOptionMessage(message);
                break;
            case 6:
                handleCcsMessage(message);
                break;
            case 7:
                handleIrsMessage(message);
                break;
            default:
                break;
        }
        if (containsChannel(message.getChannel()) && message.getData() instanceof Map) {
            Map data = (Map) message.getData();
            data.put("marketType", productType);
            data.put("ccy", currency);
            data.put("deadline", deadline);
            data.put("mMethod", method);
            data.put("channel", message.getChannel());
            if (productType == 5 && dataFrom == 2) {
                EventBus.getDefault().post(new EventMessage<>(329748, message));
            } else {
                EventBus.getDefault().post(new EventMessage<>(327700, data));
            }
            Logger.d("updateLine", "send msg---------------------");
        }
    }

    @Override
    public void onPanelHidden() {
        layoutManager.scrollToPosition(0);
    }

    @Override
    public void onPanelShown() {
    }
}
