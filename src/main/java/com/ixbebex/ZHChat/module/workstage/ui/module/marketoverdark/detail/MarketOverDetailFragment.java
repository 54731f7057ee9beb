/*
 * Shows the live detail page for one market instrument, with separate handling for spot, swap and
 * option products (productType 1, 2 and 5, labelled SPT, SWP and OPT). The page is a header view
 * of bid/ask prices and rate tiles, followed by tabbed child fragments: a real-time graph always,
 * plus a benchmark curve in some cases. initViews reads the arguments and builds the title, the
 * header list, the chart settings and the tabs in a fixed order. Channels are subscribed only
 * after an EventBus REAL_TIME_INIT_COMPLETE event arrives. Each CometD push that passes the topic
 * filter is parsed, routed by productType to a handler that either applies the quote or clears the
 * display on the UI thread, and then reposted on EventBus. The listModels tiles, lastUpdateTime
 * and openCommand are shared state that these paths update.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.detail;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ixbebex.ZHChat.module.workstage.ui.action.WorkStageAction;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.DatumProductEntranceFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthGraphSettingDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter.DarkMarketDetailAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.CurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.graph.TimeLineGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.ComposeData;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OnSettingChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.OptionalSetting;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model.Setting;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketSubscription;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.BasicDataView;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MarketDetailHeadView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketOverDetailFragment extends WorkStageFragment2 implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, OnCommonListener<BenchMarketAction> {

    /**
     * Log tag used by the debug output in onDestroyView and onMessage.
     */
    private final String tag = MarketOverDetailFragment.class.getSimpleName();
    /**
     * Selects the spot (1), swap (2) or option (5) layout, channel handling and title label; it
     * keeps 1 unless the arguments carry "prodouctType".
     */
    private int productType = 1;
    private String currency;
    private String deadline;
    /**
     * Starts as "" and is normalised to "" in readArguments, so updateTitle's concatenation and
     * replace(volType, "") never receive a null from this field.
     */
    private String volType = "";
    /**
     * Stays null until subscribeChannels runs on REAL_TIME_INIT_COMPLETE; onMessage drops every
     * push while it is null.
     */
    private MarketSubscription channelSubscriber;
    /**
     * Built by updateTitle; it stays null when currency is empty, or for swaps when deadline is
     * empty.
     */
    private String title;
    /**
     * Index 0 is always the RealTimeFragment, because setupFragments adds it first; several
     * methods cast fragments.get(0) to that type.
     */
    List<Fragment> fragments = new ArrayList<>();
    private DarkMarketDetailAdapter tabAdapter;
    /**
     * Tile models keyed "data1", "data2", "time1", "time2" and "time3"; the same keys are bound to
     * header positions, so setting a model's fields and calling refreshHeadView changes the
     * matching tile.
     */
    private HashMap<String, MarketListModel> listModels = new HashMap<>();
    private ScrollLinearLayoutManager layoutManager;
    /**
     * Must exist before setupFragments, because createRealTimeFragment reads its real-time
     * setting; initViews calls setupOptionalSetting first for this reason.
     */
    private OptionalSetting optionalSetting;
    /**
     * Read from the arguments and overwritten by MKT_ST_CMD_CHANNEL_NOTIFY sequences;
     * updateTimestampLabel uses it to choose the "Updated"/"Closed" label.
     */
    public int openCommand;
    /**
     * Largest positive update timestamp seen so far; it stays null until formatUpdateTime meets
     * the first positive value.
     */
    Long lastUpdateTime;

    @BindView(R.id.leftPane)
    LinearLayout leftPane;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_method)
    TextView tvMethod;
    @BindView(R.id.rightPane)
    LinearLayout rightPane;
    @BindView(R.id.rl_custom_title_bar)
    RelativeLayout rlCustomTitleBar;
    @BindView(R.id.mCustomLayout)
    FrameLayout mCustomLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Taken from the header layout inflated in initViews5; every header update goes through it.
     */
    MarketDetailHeadView headView;
    View headViewRoot;

    /**
     * Each visibility query also drops all current channel subscriptions before it returns the
     * base class result.
     */
    @Override
    public boolean isSectionVisible(int index) {
        unsubscribeChannels();
        return super.isSectionVisible(index);
    }

    /**
     * Both null and "" count as empty.
     */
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

    /**
     * After the header toggles bid/ask visibility, a visible header has its institution names
     * blanked and its prices set to "- -", so it never shows values left from earlier.
     */
    private void setBidAskVisible(boolean visible) {
        if (visible) {
            headView.setBidAndAskVisibility(true);
        } else {
            headView.setBidAndAskVisibility(false);
        }
        if (headView.isBidAskVisible()) {
            headView.getTvBidPriceNum().setText("");
            headView.getTvAskPriceNum().setText("");
            headView.setTvBidPrice("- -");
            headView.setTvAskPrice("- -");
        }
    }

    /**
     * Rebuilds the tabs from scratch, so it must run after initViews5 (headView, tabAdapter) and
     * setupOptionalSetting. Example: a swap whose currency passes isCnyQuote gets the tabs
     * ["Real-Time", "Benchmark"]. Any productType outside 1, 2 and 5 gets only the Real-Time tab
     * and no header layout.
     */
    private void setupFragments() {
        fragments.clear();
        List<String> tabNames = new ArrayList<>();
        tabNames.add("Real-Time");
        fragments.add(createRealTimeFragment());
        switch (productType) {
            case 1:
                setupSpotLayout();
                // A major pair that is not a popular pair has list/group clicks disabled in the
                // header.
                if (DepthMarketUtils.isMajorPair(currency) && !DepthMarketUtils.isPopularPair(currency)) {
                    headView.setListAndGroupVisibleClick(false);
                }
                break;
            case 2:
                setupDefaultLayout();
                if (DepthMarketUtils.isCnyQuote(currency)) {
                    tabNames.add("Benchmark");
                    fragments.add(createBenchmarkFragment());
                }
                headView.setListAndGroupVisibleClick(false);
                headView.setHighlightEnabled(false);
                break;
            case 5:
                setupOptionLayout();
                if (DepthMarketUtils.isCnyCross(currency)) {
                    tabNames.add("Benchmark");
                    fragments.add(createBenchmarkFragment());
                }
                headView.setHighlightEnabled(false);
                break;
        }
        // Runs for every product type; the label then reflects the openCommand read from the
        // arguments.
        headView.hideLatestContainer();
        updateTimestampLabel(openCommand);
        tabAdapter.setTabData(tabNames, getChildFragmentManager(), fragments);
    }

    /**
     * The header is inflated with no parent and added as a header item of a HeaderFooterAdapter
     * that wraps the tab adapter, so it scrolls with the tab content in one RecyclerView.
     */
    private void initViews5() {
        layoutManager = new ScrollLinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        tabAdapter = new DarkMarketDetailAdapter(getContext());
        headViewRoot = LayoutInflater.from(getContext()).inflate(R.layout.rv_dark_market_over_detail_head_view, null);
        headView = headViewRoot.findViewById(R.id.cv_market_detail_head);
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(tabAdapter);
        headerFooterAdapter.addHeaderView(headViewRoot);
        rvList.setAdapter(headerFooterAdapter);

        // productType must already be read from the arguments here, which is why readArguments
        // runs earlier in initViews.
        headView.setmMarketType(productType);
    }

    /**
     * Builds the argument Bundle that readArguments later parses; the misspelled key
     * "prodouctType" must match in both places. volType must not be null, because replace is
     * called on it. Example: volType "Custom Strategy" becomes "customstrategy" after spaces are
     * removed and it is lower-cased, so deadline is stored as "".
     */
    public static WorkStageFragment2 attachArguments(WorkStageFragment2 fragment, WorkStageApp app, int dataType, String currency, String deadline, String volType, int openCommand) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_app", app);
        bundle.putInt("prodouctType", dataType);
        bundle.putSerializable("currency", currency);
        if (TextUtils.equals(volType.replace(" ", "").toLowerCase(), "customstrategy")) {
            bundle.putString("deadline", "");
        } else {
            bundle.putString("deadline", deadline);
        }
        bundle.putString("vol_type", volType);
        bundle.putBoolean("isMarketPro", false);
        bundle.putInt("openCommand", openCommand);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Overwrites a field only when its key is present, so missing keys keep the field defaults.
     * For options it writes "dataFrom" = 1 back into the same Bundle, which child fragments and
     * MarketSubscription later receive.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("prodouctType")) {
                productType = bundle.getInt("prodouctType");
                if (productType == 5) {
                    bundle.putInt("dataFrom", 1);
                }
            }
            if (bundle.containsKey("currency")) {
                currency = bundle.getString("currency");
            }
            if (bundle.containsKey("deadline")) {
                deadline = bundle.getString("deadline");
            }
            if (bundle.containsKey("vol_type")) {
                volType = bundle.getString("vol_type");
                // A null vol_type becomes "", which keeps the null-free rule on the field.
                volType = TextUtils.isEmpty(volType) ? "" : volType;
            }
            if (bundle.containsKey("openCommand")) {
                openCommand = bundle.getInt("openCommand", 0);
            }
        }
    }

    /**
     * Builds the type label and the title text. Example: option with currency "USD/CNY", deadline
     * "1M" and volType "X" gives title "USD/CNY 1M X"; tvTitle then shows "USD/CNY 1M " and
     * tvMethod shows "X".
     */
    private void updateTitle() {
        String typeStr = "";
        switch (productType) {
            case 1:
                typeStr = "SPT";
                if (!isCurrencyEmpty()) {
                    title = currency;
                }
                break;
            case 2:
                typeStr = "SWP";
                // A swap title needs both currency and deadline; otherwise title is left as it
                // was.
                if (!isCurrencyEmpty() && !isDeadlineEmpty()) {
                    title = currency + " " + deadline;
                }
                break;
            case 5:
                typeStr = "OPT";
                if (!isCurrencyEmpty()) {
                    title = currency + " " + deadline + " " + volType;
                }
                break;
        }
        // ARGB literal: white with alpha 0x67, so the type label is drawn semi-transparent.
        tvType.setTextColor(0x67FFFFFF);
        tvType.setText(typeStr);

        if (productType == 5) {
            tvTitle.setText(title.replace(volType, ""));
            // The existing background is cast to GradientDrawable and set back; a view background
            // of another type would throw ClassCastException here.
            GradientDrawable background = (GradientDrawable) tvMethod.getBackground();
            tvMethod.setVisibility(View.VISIBLE);
            tvMethod.setText(volType);
            tvMethod.setTextColor(getContext().getResources().getColor(R.color.color_5DC0F6));
            tvMethod.setBackground(background);
        } else {
            tvTitle.setText(title);
        }

        // The host handle is cast to WorkStageFragment, so the back action depends on the host
        // being that type.
        leftPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkStageFragment workStageFragment = (WorkStageFragment) getCallBackHandle();
                // Navigates back only when isAdded() holds and no page switch is running. Subscriptions
                // are cleared first so no updates arrive after leaving.
                if (workStageFragment != null && workStageFragment.isAdded() && !workStageFragment.isPageSwitching()) {
                    unsubscribeChannels();
                    workStageFragment.showPage(1);
                }
            }
        });
    }

    /**
     * Writes central parity into tile "data1" and RMB index into tile "data2", each with a value
     * and a change ratio. The sign of the ratio becomes the ratio code: "-0.12" parses below 0, so
     * the code is "2". A non-numeric ratio throws NumberFormatException. A missing tile, as in
     * option or major-pair layouts, is skipped. The header is refreshed every time.
     */
    private void updateListModels(Map<String, Object> quote) {
        MarketListModel middle = listModels.get("data1");
        if (quote.containsKey("cntrl_prty_vl") && (null != middle)) {
            String cntrlPrtyVl = (String) quote.get("cntrl_prty_vl");
            middle.setTop(cntrlPrtyVl);

        }
        if (quote.containsKey("cntrl_prty_chng_ratio")) {//中间价变化率
            String ratio = null;
            Object o = quote.get("cntrl_prty_chng_ratio");
            ratio = (String) o;
            // The empty-string check keeps parseDouble from running on "".
            if (null != middle && !TextUtils.isEmpty(ratio)) {
                middle.setCenter(ratio);
                //枚举值，1-> up,2->down,3->no change
                if (Double.parseDouble(ratio) > 0) {
                    middle.setRatio("1");
                } else if (Double.parseDouble(ratio) < 0) {
                    middle.setRatio("2");
                } else {
                    middle.setRatio("3");
                }
            }
        }
        MarketListModel rmb = listModels.get("data2");
        if (quote.containsKey("rmb_indx_vl") && (null != rmb)) {
            String rmbIndxVl = (String) quote.get("rmb_indx_vl");
            rmb.setTop(rmbIndxVl);

        }
        if (quote.containsKey("rmb_indx_chng_ratio")) {//rmb指数变化率
            String ratio = null;
            Object o = quote.get("rmb_indx_chng_ratio");
            ratio = (String) o;
            if (null != rmb && !TextUtils.isEmpty(ratio)) {
                rmb.setCenter(ratio);
                //枚举值，1-> up,2->down,3->no change
                if (Double.parseDouble(ratio) > 0) {
                    rmb.setRatio("1");
                } else if (Double.parseDouble(ratio) < 0) {
                    rmb.setRatio("2");
                } else {
                    rmb.setRatio("3");
                }
            }
        }
        refreshHeadView();
    }

    /**
     * Pushes the whole tile map to the header in one call; changes to the models show only after
     * this runs.
     */
    private void refreshHeadView() {
        headView.updateMarketList(listModels);
    }

    /**
     * The RMB Index tile keeps its last value; every other tile gets "--" as its top text and
     * loses its ratio and center text.
     */
    private void resetAllListModels() {
        Set<Map.Entry<String, MarketListModel>> entries = listModels.entrySet();
        for (Map.Entry<String, MarketListModel> entry : entries) {
            MarketListModel value = entry.getValue();
            //通过RMB指数维度来控制数据清空样式
            if ("RMB Index".equals(value.getBottom())) {
                continue;

            }
            value.setTop("--");
            value.setRatio(null);
            value.setCenter(null);
        }
        refreshHeadView();
    }

    /**
     * Hands this fragment's own arguments Bundle to the curve tab and registers this fragment as
     * its action listener, so benchmark selections return through onSucceed.
     */
    private CurveFragment createBenchmarkFragment() {
        CurveFragment fragment = new CurveFragment();
        Bundle arguments = getArguments();
        fragment.setArguments(arguments);
        fragment.setActionListener(this);
        return fragment;
    }

    /**
     * Requires non-null arguments and optionalSetting. The current real-time setting is stored in
     * the shared arguments before the fragment gets them, and the fragment's settings button opens
     * the real-time settings panel.
     */
    private RealTimeFragment createRealTimeFragment() {
        Setting.RealTime realTime = optionalSetting.get().getRealTime();
        RealTimeFragment fragment = new RealTimeFragment();
        Bundle arguments = getArguments();
        arguments.putSerializable("realTime", realTime);//用于Setting显示内容判断
        fragment.setArguments(arguments);
        fragment.setSettingClickListener((view, realTimeFragment) -> {
            openDepthGraphSetting(DepthGraphSettingDarkFragment.TYPE_REAL_TIME);
        });
        return fragment;
    }

    /**
     * Option clear path; it acts only when the channel is still among the subscribed topics. It
     * then empties tiles, prices, institution names and the real-time graph on the UI thread.
     */
    private void clearOnChannel(Map<String, Object> message, String channel) {
        if (channelSubscriber.getTopics().contains(channel)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetAllListModels();
                    resetBidAskPrices();
                    headView.getTvBidPriceNum().setText("");
                    headView.getTvAskPriceNum().setText("");
                    refreshRealTimeFragment();
                }
            });
        }
    }

    /**
     * Resets only the price texts; institution names are handled separately.
     */
    private void resetBidAskPrices() {
        headView.setTvBidPrice("- -");
        headView.setTvAskPrice("- -");
    }

    /**
     * Safe to call before any tab exists: with no fragments it does nothing, and otherwise it
     * clears the graphs on tab 0.
     */
    private void refreshRealTimeFragment() {
        if (fragments.isEmpty()) return;
        RealTimeFragment fragment = (RealTimeFragment) fragments.get(0);
        fragment.clearGraphs();
    }

    /**
     * Compares the exact channel name built from getCurrencyCode. Example: currency "100JPY/CNY"
     * matches "/MARKETDATA/DTLS/SPOT/JPY/CNY", which clears prices and graph, while the BIL/REF
     * channel clears only the tiles.
     */
    private void onSpotChannelCleared(String channelName) {
        getActivity().runOnUiThread(() -> {
            if (TextUtils.equals("/MARKETDATA/DTLS/SPOT/" + getCurrencyCode(), channelName)) {
                resetBidAskPrices();
                refreshRealTimeFragment();
            } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + getCurrencyCode(), channelName)) {
                resetAllListModels();
            }
        });
    }

    /**
     * The swap quote channel includes the tenor, for example "/MARKETDATA/DTLS/SWAP/USD/CNY/1Y";
     * only that exact channel resets prices and graph.
     */
    private void onSwapChannelCleared(String channelName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("/MARKETDATA/DTLS/SWAP/" + getCurrencyCode() + "/" + deadline, channelName)) {
                    resetBidAskPrices();
                    refreshRealTimeFragment();
                }
            }
        });
    }

    /**
     * Only clear == 0 applies the data; any other value, including -1 from toIntOrDefault, takes
     * the clear branch. full_push must equal 1 to count as a full push.
     */
    private void handleOptionMessage(Message message) {
        MarketDetailBaseModel<Object> baseModel = parseMarketMessage(message);
        if (baseModel == null) return;
        if (baseModel.getClear() == 0) {//未收到clear(0=不清除，1=清除)
            boolean isFullPush = 1 == baseModel.getFull_push();//full_push(0=增量推送，1=全量推送)
            updateQuotePrices((Map<String, Object>) baseModel.getD(), isFullPush, message.getChannel());
        } else {
            clearOnChannel((Map<String, Object>) baseModel.getD(), message.getChannel());
        }
    }

    /**
     * Same parse-and-route rule as the option path, but the quote and clear handlers are the spot
     * ones that key on spot channel names.
     */
    private void handleSpotMessage(Message message) {
        MarketDetailBaseModel<Object> baseModel = parseMarketMessage(message);
        if (baseModel == null) return;
        if (baseModel.getClear() == 0) {//未收到clear(0=不清除，1=清除)
            boolean isFullPush = 1 == baseModel.getFull_push();//full_push(0=增量推送，1=全量推送)
            handleSpotQuote((Map<String, Object>) baseModel.getD(), isFullPush, message.getChannel());
        } else {
            onSpotChannelCleared(message.getChannel());
        }
    }

    /**
     * Swap version of the same routing; both branches only touch the single swap quote channel for
     * currency and deadline.
     */
    private void handleSwapMessage(Message message) {
        MarketDetailBaseModel<Object> baseModel = parseMarketMessage(message);
        if (baseModel == null) return;
        if (baseModel.getClear() == 0) {//未收到clear(0=不清除，1=清除)
            boolean isFullPush = 1 == baseModel.getFull_push();//full_push(0=增量推送，1=全量推送)
            handleSwapQuote((Map<String, Object>) baseModel.getD(), isFullPush, message.getChannel());
        } else {
            onSwapChannelCleared(message.getChannel());
        }
    }

    /**
     * Option header: two tiles, Shibor 3M at position 0 ("data1") and FR007 at position 1
     * ("data2"), with center text hidden and style 3. Earlier tiles are cleared first so they do
     * not stay bound.
     */
    private void setupOptionLayout() {
        setBidAskVisible(true);
        headView.hideLatestContainer();
        HashMap<Integer, String> indexDataMap = new HashMap<>();
        indexDataMap.put(0, "data1");
        indexDataMap.put(1, "data2");
        BasicDataView dataView = headView.getBasicView();
        dataView.bindViews(indexDataMap);
        dataView.applyStyle(3);
        listModels.clear();
        listModels.put("data1", new MarketListModel(null, "Shibor 3M").setCenterIsShow(false));
        listModels.put("data2", new MarketListModel(null, "FR007").setCenterIsShow(false));
        Set<Map.Entry<String, MarketListModel>> entries = listModels.entrySet();
        for (Map.Entry<String, MarketListModel> entry : entries) {
            headView.getBasicView().bindModel(entry.getKey(), entry.getValue());
        }
        setClickListener();
        int dp15 = ScreenAdapter.dpToPxWithContext(getContext(), 15);
        // 15 dp of padding on the left, right and bottom of the header; the same value is used in
        // every layout.
        headView.findViewById(R.id.header).setPadding(dp15, 0, dp15, dp15);
    }

    /**
     * Stores title as "headerName" in the arguments before OptionalSetting is built, so
     * updateTitle must run first. Setting changes reach the tab-0 graph only after that tab
     * exists; the history callbacks do nothing on this page.
     */
    private void setupOptionalSetting() {
        Bundle arguments = getArguments();
        arguments.putString("headerName", title);//用于Setting显示内容判断
        optionalSetting = new OptionalSetting(arguments);
        optionalSetting.setChangeListener(new OnSettingChangeListener() {
            @Override
            public void onRealTimeChange(ComposeData composeData) {
                if (fragments.size() >= 1) {
                    RealTimeFragment fragment = (RealTimeFragment) fragments.get(0);
                    TimeLineGraphView timeLineGraph = fragment.timeLineGraph;
                    if (timeLineGraph != null) {
                        timeLineGraph.onRealTimeChange(composeData);
                    }
                }
            }

            @Override
            public void onHistoryLineChange(ComposeData composeData) {

            }

            @Override
            public void onHistoryCandleChange(ComposeData composeData) {

            }

            @Override
            public void historySelected(int index) {

            }

            @Override
            public void updateApply() {
                // Applying settings redraws the tab-0 graph and copies the new real-time and
                // history settings into the arguments, so fragments created later start from the
                // applied values.
                if (fragments.size() >= 1) {
                    RealTimeFragment fragment = (RealTimeFragment) fragments.get(0);
                    if (fragment.getGraphManager() != null) {
                        fragment.getGraphManager().notifyChanged();
                    }
                }
                //更新history arguments内容
                getArguments().putSerializable("realTime", optionalSetting.get().getRealTime());
                getArguments().putSerializable("history", optionalSetting.get().getHistory());
            }
        });
    }

    /**
     * Spot header. The major-pair check uses title, which equals currency for spot when currency
     * is set. A popular major pair adds only the time1 and time2 reference tiles, without clearing
     * listModels. Other pairs get Central Parity and RMB Index tiles plus reference tiles.
     * Example: "USD/CNY BIL" binds positions 0 to 4 to data1, data2, time1, time2 and time3 with
     * style 1.
     */
    private void setupSpotLayout() {
        boolean majorPair = DepthMarketUtils.isMajorPair(title);
        setBidAskVisible(true);
        if (majorPair) {
            boolean popularPair = DepthMarketUtils.isPopularPair(currency);
            if (popularPair) {
                HashMap<Integer, String> indexDataMap = new HashMap<>();
                indexDataMap.put(0, "time1");
                indexDataMap.put(1, "time2");
                BasicDataView dataView = headView.getBasicView();
                dataView.bindViews(indexDataMap);
                dataView.applyStyle(3);
                listModels.put("time1", MarketListModel.formatReferModel());
                listModels.put("time2", MarketListModel.formatReferModel());
                Set<Map.Entry<String, MarketListModel>> entries = listModels.entrySet();
                for (Map.Entry<String, MarketListModel> entry : entries) {
                    headView.getBasicView().bindModel(entry.getKey(), entry.getValue());
                }
            }

        } else {
            // Any of these three USD/CNY variants gets the third reference tile, time3.
            boolean isUsd = TextUtils.equals("USD/CNY", currency)
                    || TextUtils.equals("USD/CNY BIL", currency)
                    || TextUtils.equals("USD/CNY ODM", currency);
            HashMap<Integer, String> indexDataMap = new HashMap<>();
            indexDataMap.put(0, "data1");
            indexDataMap.put(1, "data2");
            // JPY/CNY is treated as popular here even if isPopularPair does not return true for
            // it, giving two reference tiles with style 2.
            boolean popularPair = DepthMarketUtils.isPopularPair(currency) || "JPY/CNY".equals(currency);
            if (isUsd) {
                indexDataMap.put(2, "time1");
                indexDataMap.put(3, "time2");
                indexDataMap.put(4, "time3");
                BasicDataView dataView = headView.getBasicView();
                dataView.bindViews(indexDataMap);
                dataView.applyStyle(1);

            } else if (popularPair) {
                indexDataMap.put(2, "time1");
                indexDataMap.put(3, "time2");
                BasicDataView dataView = headView.getBasicView();
                dataView.bindViews(indexDataMap);
                dataView.applyStyle(2);

            } else {
                BasicDataView dataView = headView.getBasicView();
                dataView.bindViews(indexDataMap);
                dataView.applyStyle(3);

            }
            // Clearing first removes tiles bound by an earlier layout before the new set is put
            // in.
            listModels.clear();
            MarketListModel model1 = new MarketListModel(null, "Central Parity");
            model1.setCenterIsShow(true);
            MarketListModel model2 = new MarketListModel(null, "RMB Index");
            model2.setCenterIsShow(true);
            listModels.put("data1", model1);
            listModels.put("data2", model2);

            if (isUsd) {
                listModels.put("time1", MarketListModel.formatReferModel());
                listModels.put("time2", MarketListModel.formatReferModel());
                listModels.put("time3", MarketListModel.formatReferModel());
            } else if (popularPair) {
                listModels.put("time1", MarketListModel.formatReferModel());
                listModels.put("time2", MarketListModel.formatReferModel());
            }
            Set<Map.Entry<String, MarketListModel>> entries = listModels.entrySet();
            for (Map.Entry<String, MarketListModel> entry : entries) {
                headView.getBasicView().bindModel(entry.getKey(), entry.getValue());
            }
        }
        int dp15 = ScreenAdapter.dpToPxWithContext(getContext(), 15);
        headView.findViewById(R.id.header).setPadding(dp15, 0, dp15, dp15);
        // The item click listener is attached after the models are bound.
        setClickListener();
    }

    /**
     * Swap header: bid/ask row and padding only, with no rate tiles.
     */
    private void setupDefaultLayout() {
        setBidAskVisible(true);
        int dp15 = ScreenAdapter.dpToPxWithContext(getContext(), 15);
        headView.findViewById(R.id.header).setPadding(dp15, 0, dp15, dp15);
    }

    /**
     * Keeps lastUpdateTime as the largest positive value found in the b, s and plain update-time
     * keys, across all calls. Example: stored 1000, quote b = 900 and s = 1200 gives 1200. Values
     * must be Long, or the cast throws. Returns "" until a timestamp has been seen, and refreshes
     * the timestamp label as a side effect.
     */
    private String formatUpdateTime(Map<String, Object> quote) {
        String ret = "";
        if (quote == null) return "";
        Long timestamp = (Long) quote.get("mkt_data_upd_tm_b");
        if (timestamp != null && timestamp > 0) {
            if (lastUpdateTime == null || lastUpdateTime == 0) {
                lastUpdateTime = timestamp;
            } else {
                lastUpdateTime = timestamp > lastUpdateTime ? timestamp : lastUpdateTime;
            }
        }
        timestamp = (Long) quote.get("mkt_data_upd_tm_s");
        if (timestamp != null && timestamp > 0) {
            if (lastUpdateTime == null || lastUpdateTime == 0) {
                lastUpdateTime = timestamp;
            } else {
                lastUpdateTime = timestamp > lastUpdateTime ? timestamp : lastUpdateTime;
            }
        }
        timestamp = (Long) quote.get("mkt_data_upd_tm");
        if (timestamp != null && timestamp > 0) {
            if (lastUpdateTime == null || lastUpdateTime == 0) {
                lastUpdateTime = timestamp;
            } else {
                lastUpdateTime = timestamp > lastUpdateTime ? timestamp : lastUpdateTime;
            }
        }
        updateTimestampLabel(openCommand);
        if (lastUpdateTime != null && lastUpdateTime != 0) {
            ret = DateUtils.formatTime(lastUpdateTime, "yyyy-MM-dd HH:mm");
        }
        return ret;
    }

    /**
     * Exact string match over the current topics; channelSubscriber must already be set.
     */
    private boolean isSubscribedChannel(String channelname) {
        for (String subscribedChannel : channelSubscriber.getTopics()) {
            if (TextUtils.equals(subscribedChannel, channelname)) return true;
        }
        return false;
    }

    /**
     * Maps "100JPY/CNY" to "JPY/CNY" for channel names; every other currency is returned
     * unchanged.
     */
    private String getCurrencyCode() {
        String ccyCode = currency;
        if (TextUtils.equals("100JPY/CNY", currency)) {
            ccyCode = "JPY/CNY";
        }
        return ccyCode;
    }

    /**
     * Returns null when the key is absent; a non-String value would throw on the cast.
     */
    private String getExchangeRate(Map<String, Object> temp) {
        String rate = null;
        if (temp.containsKey("ref_exchng_rate")) {
            Object value = temp.get("ref_exchng_rate");
            rate = (String) value;
        }

        return rate;
    }

    /**
     * Same rule as getExchangeRate: null when absent, and the value must be a String.
     */
    private String getRateType(Map<String, Object> temp) {
        String rateType = null;
        if (temp.containsKey("ref_rate_tp")) {
            Object value = temp.get("ref_rate_tp");
            rateType = (String) value;
        }
        return rateType;
    }

    /**
     * Routes a spot quote on the UI thread by exact channel name. The quote channel updates
     * bid/ask. The reference channel writes the closing price into time3 for USD variants, then
     * the central parity and index tiles, then the reference history. That history can overwrite
     * time3 when it has three entries.
     */
    private void handleSpotQuote(Map<String, Object> quote, boolean isFullPush, String channelName) {
        if (quote == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String ccyCode = getCurrencyCode();
                if (TextUtils.equals("/MARKETDATA/DTLS/SPOT/" + ccyCode, channelName)) {
                    updateBidAskQuote(quote, isFullPush);
                } else if (TextUtils.equals("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + ccyCode, channelName)) {
                    boolean isUsd = TextUtils.equals("USD/CNY", currency)
                            || TextUtils.equals("USD/CNY BIL", currency)
                            || TextUtils.equals("USD/CNY ODM", currency);
                    if (isUsd && quote.containsKey("clsng_qt_prc")) {
                        MarketListModel model = listModels.get("time3");
                        model.setTop((String) quote.get("clsng_qt_prc"));
                    }
                    updateListModels(quote);
                    updateReferenceRates(quote, isFullPush);

                }
            }
        });
    }

    /**
     * Full pushes always apply the history. Incremental pushes apply it only when
     * ref_exchng_rate_rst_f equals 1, so a missing flag, or one that maps to -1, leaves the tiles
     * unchanged.
     */
    public void updateReferenceRates(Map<String, Object> quote, boolean isFullPush) {
        if (quote == null || quote.isEmpty()) {
            return;
        }

        if (isFullPush) {
            updateRateHistory(quote);
            refreshHeadView();
        } else {
            if (quote.containsKey("ref_exchng_rate_rst_f")) {
                if (1 == toIntOrDefault((Long) quote.get("ref_exchng_rate_rst_f"))) {
                    updateRateHistory(quote);
                    refreshHeadView();
                }
            }
        }
    }


    /**
     * Needs at least two history entries; entry i fills tile time(i+1). The top text is the rate,
     * which may be null, and the bottom text is the first five characters of the rate type.
     * Example: "ABCDEFG" gives "ABCDE", while a type shorter than five characters leaves the
     * bottom text unchanged. A third entry is used only when the time3 tile exists.
     */
    private void updateRateHistory(Map<String, Object> quote) {
        if (quote.containsKey("ref_exchng_rate_hstry")) {
            Object[] rateHistories = (Object[]) quote.get("ref_exchng_rate_hstry");
            if (rateHistories != null && rateHistories.length > 0 && rateHistories.length >= 2) {
                Map<String, Object> temp = (Map<String, Object>) rateHistories[0];
                String rate = getExchangeRate(temp);
                String rateType = getRateType(temp);
                //设置左1
                if (listModels.containsKey("time1")) {
                    listModels.get("time1").setTop(rate);
                }
                if (rateType != null && rateType.length() >= 5) {
                    String shortRateType = rateType.substring(0, 5);
                    if (listModels.containsKey("time1")) {
                        listModels.get("time1").setBottom(shortRateType);
                    }
                }
                //设置左2
                Map<String, Object> temp1 = (Map<String, Object>) rateHistories[1];
                String rate1 = getExchangeRate(temp1);
                String rateType1 = getRateType(temp1);
                if (listModels.containsKey("time2")) {
                    listModels.get("time2").setTop(rate1);
                }
                if (rateType1 != null && rateType1.length() >= 5) {
                    String shortRateType1 = rateType1.substring(0, 5);
                    if (listModels.containsKey("time2")) {
                        listModels.get("time2").setBottom(shortRateType1);
                    }
                }

                if (rateHistories.length >= 3) {
                    //设置左3
                    Map<String, Object> temp2 = (Map<String, Object>) rateHistories[2];
                    String rate2 = getExchangeRate(temp2);
                    String rateType2 = getRateType(temp2);
                    if (listModels.containsKey("time3")) {
                        listModels.get("time3").setTop(rate2);
                    }
                    if (rateType2 != null && rateType2.length() >= 5) {
                        String shortRateType2 = rateType2.substring(0, 5);
                        if (listModels.containsKey("time3")) {
                            listModels.get("time3").setBottom(shortRateType2);
                        }
                    }
                }
            }
        }
    }


    /**
     * Acts only on the swap quote channel for the current currency and deadline; other channels
     * are ignored.
     */
    private void handleSwapQuote(Map<String, Object> quote, boolean isFullPush, String channelName) {
        if (quote == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals("/MARKETDATA/DTLS/SWAP/" + getCurrencyCode() + "/" + deadline, channelName)) {
                    updateBidAskQuote(quote, isFullPush);
                }
            }
        });
    }

    /**
     * Institution names are written at once, with "- -" when empty. The price updates are posted
     * 500 ms later on the header. Null rates and change flags become "" through Objects.toString.
     * Swaps also set the price text; other products only update the price background, the change
     * marker and the time.
     */
    private void updateBidAskQuote(Map<String, Object> quote, boolean isFullPush) {
        if (quote.containsKey("bid_rate")) {
            String name = (String) quote.get("bid_instn_en_shrt_nm");
            String bidRate = Objects.toString(quote.get("bid_rate"), "");
            String bidRateChg = Objects.toString(quote.get("bid_prc_chng_f"), "");
            String textBidPrice = headView.getTvBidPriceNum().getText().toString();
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == headView) return;
                    if (productType == 2) {
                        headView.setBidPriceBg(bidRate, bidRateChg, formatUpdateTime(quote));
                        headView.setTvBidPrice(bidRate);
                    } else {
                        headView.setBidPriceBg(bidRate, bidRateChg, formatUpdateTime(quote));
                    }
                }
            }, 500);
        }
        if (quote.containsKey("ask_rate")) {
            String askRate = Objects.toString(quote.get("ask_rate"), "");
            String askRateChg = Objects.toString(quote.get("ask_prc_chng_f"), "");
            String name = (String) quote.get("ask_instn_en_shrt_nm");
            String textAskPrice = headView.getTvAskPriceNum().getText().toString();
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == headView) return;
                    if (productType == 2) {
                        headView.setAckPriceBg(askRate, askRateChg, formatUpdateTime(quote));
                        headView.setTvAskPrice(askRate);
                    } else {
                        headView.setAckPriceBg(askRate, askRateChg, formatUpdateTime(quote));
                    }
                }
            }, 500);
        }
        if (quote.containsKey("bid_instn_en_shrt_nm")) {
            String name = (String) quote.get("bid_instn_en_shrt_nm");
            if (TextUtils.isEmpty(name)) {
                headView.getTvBidPriceNum().setText("- -");
            } else {
                headView.getTvBidPriceNum().setText(name);
            }
        }
        if (quote.containsKey("ask_instn_en_shrt_nm")) {
            String name = (String) quote.get("ask_instn_en_shrt_nm");
            if (TextUtils.isEmpty(name)) {
                headView.getTvAskPriceNum().setText("- -");
            } else {
                headView.getTvAskPriceNum().setText(name);
            }
        }
    }

    /**
     * Option handling on the UI thread. On a reference channel, a full push sets both rates; an
     * incremental push uses srvc_f ("SHIBOR" or "FRR") to choose the one tile to update. A quote
     * update needs both the rate key and the change-flag key.
     */
    private void updateQuotePrices(Map<String, Object> rawData, boolean isFullPush, String channelName) {
        getActivity().runOnUiThread(() -> {
            if (channelName.contains("/DEPTHMKT/DTLS/OPTION/REF")) {
                String shiborIRate, frrIRate;
                if (isFullPush) {
                    shiborIRate = (String) rawData.get("shibor_intrst_rt");
                    listModels.get("data1").setTop(shiborIRate);
                    frrIRate = (String) rawData.get("frr_intrst_rt");
                    listModels.get("data2").setTop(frrIRate);
                } else {
                    if (rawData.containsKey("srvc_f")) {
                        String srvc = (String) rawData.get("srvc_f");
                        if (TextUtils.equals(srvc, "SHIBOR")) {
                            shiborIRate = (String) rawData.get("shibor_intrst_rt");
                            listModels.get("data1").setTop(shiborIRate);
                        } else if (TextUtils.equals(srvc, "FRR")) {
                            frrIRate = (String) rawData.get("frr_intrst_rt");
                            listModels.get("data2").setTop(frrIRate);
                        }
                    }
                }
                refreshHeadView();
            } else {
                if (rawData.containsKey("bid_rate") && rawData.containsKey("bid_prc_chng_f")) {
                    String bidRate = Objects.toString(rawData.get("bid_rate"), "");
                    String bidRateChg = Objects.toString(rawData.get("bid_prc_chng_f"), "");
                    String name = (String) rawData.get("bid_instn_en_shrt_nm");
                    String textBidPrice = headView.getTvBidPriceNum().getText().toString();

                    // Compares, after 500 ms, the new price with the displayed price and the new
                    // name with the name captured before the delay. Example: shown "7.10" and name
                    // "A", new bid "7.20" gives a mismatch, so the price text is blanked and then
                    // the background and time are set.
                    headView.postDelayed(() -> {
                        if (null == headView) return;
                        if (!TextUtils.equals(bidRate, headView.getTvBidPriceContent())
                                || !TextUtils.equals(TextUtils.isEmpty(name) ? "" : name, textBidPrice)) {
                            headView.setTvBidPrice("");
                        }
                        headView.setBidPriceBg(bidRate, bidRateChg, formatUpdateTime(rawData));
                    }, 500);
                }

                if (rawData.containsKey("ask_rate") && rawData.containsKey("ask_prc_chng_f")) {
                    String askRate = Objects.toString(rawData.get("ask_rate"), "");
                    String askRateChg = Objects.toString(rawData.get("ask_prc_chng_f"), "");
                    String name = (String) rawData.get("ask_instn_en_shrt_nm");
                    String textAskPrice = headView.getTvAskPriceNum().getText().toString();
                    headView.postDelayed(() -> {
                        if (null == headView) return;
                        if (!TextUtils.equals(askRate, headView.getTvAskPriceContent())
                                || !TextUtils.equals(TextUtils.isEmpty(name) ? "" : name, textAskPrice)) {
                            headView.setTvAskPrice("");
                        }
                        headView.setAckPriceBg(askRate, askRateChg, formatUpdateTime(rawData));
                    }, 500);
                }
            }
        });
    }

    /**
     * Only spot tiles react. Central Parity opens tab 0, index 0, and a reference-type tile opens
     * tab 0, index 4. The action is sent to the host under the same key that onSucceed uses.
     */
    private void setClickListener() {
        headView.setmClickItemListener(new MarketDetailHeadView.MarketItemClickListener() {
            @Override
            public void onItemClick(MarketListModel item) {
                int tab = -1;
                int index = -1;
                if (productType == 1 && TextUtils.equals(item.getBottom(), "Central Parity")) {//基准价
                    tab = 0;
                    index = 0;
                } else if (productType == 1 && item.getItemType() == MarketListModel.TYPE_REFER) {//参考价
                    tab = 0;
                    index = 4;
                }
                if (tab >= 0 && index >= 0) {
                    WorkStageAction holder = createBundleHolder();
                    BenchMarketAction action = DatumProductEntranceFragment.newAction(tab, index);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("depth_jumpto_bench_data", action);
                    holder.setExtras(bundle);
                    sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", holder);
                }
            }
        });
    }

    /**
     * The title bar is always made transparent. When not loading, the immersive area takes the
     * title-bar height; when loading, it collapses to 0. A non-default skin uses the dark drawable
     * and a white-tinted back icon, and the default skin uses a light colour.
     */
    private void updateStatusBar(boolean loading) {
        if (getCallBackHandle() == null) return;
        ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
        if (statusBarView == null || getActivity() == null) return;
        getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
        if (!loading) {
            statusBarView.setImmersiveViewHeight(getTitleBar(), true);
            if (options != null && !options.isDefaultState()) {
                statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.bg_drawable_333f71));
                ImageView ivLeft = getTitleBar().findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        ContextCompat.getColor(getContext(), R.color.white)));
            } else {
                statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
            }


        } else {
            statusBarView.setImmersiveViewHeight(0, false);
            if (options != null && !options.isDefaultState()) {
                statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.bg_drawable_333f71));
                ImageView ivLeft = getTitleBar().findViewById(R.id.ivLeft);
                ivLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        ContextCompat.getColor(getContext(), R.color.white)));
            } else {
                statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
            }
            // In the loading branch the untinted back icon is set last, so it is the icon that
            // remains.
            ImageView ivLeft = getTitleBar().findViewById(R.id.ivLeft);
            ivLeft.setImageResource(R.mipmap.icon_title_back);
        }
    }

    /**
     * The settings panel receives the same OptionalSetting instance, so applying changes there
     * fires the listener set up in setupOptionalSetting. The panel is shown inside mCustomLayout,
     * which getContainerView returns.
     */
    private void openDepthGraphSetting(int type) {
        WorkStageFragment2 fragment = DepthGraphSettingDarkFragment.newInstance(getWorkStageApp(), type, false);
        ((DepthGraphSettingDarkFragment) fragment).setOptionalSetting(optionalSetting);
        showContentAtContainer(fragment);
    }

    /**
     * Each call replaces the subscriber. Topics are derived from the arguments, and this fragment
     * is passed as both session and channel callback, keyed by hashCode(), the same key
     * unsubscribeChannels uses to unregister.
     */
    private void subscribeChannels() {
        channelSubscriber = new MarketSubscription();
        channelSubscriber.subscribe(getArguments());
        channelSubscriber.start(getActivity(), this, this, hashCode());
    }

    /**
     * Returns null for a missing message or payload. Only keys that are present are copied, and
     * update_time, full_push and clear must be Long values or the cast throws.
     */
    private MarketDetailBaseModel<Object> parseMarketMessage(Message message) {
        if (message != null && message.getData() != null) {
            Map<String, Object> data = (Map<String, Object>) message.getData();
            MarketDetailBaseModel<Object> baseModel = new MarketDetailBaseModel<>();
            if (data.containsKey("update_time")) {
                Long updateTime = (Long) data.get("update_time");
                baseModel.setUpdate_time(updateTime);
            }
            if (data.containsKey("full_push")) {
                Long full_push = (Long) data.get("full_push");       //full_push(0=增量推送，1=全量推送)
                baseModel.setFull_push(toIntOrDefault(full_push));
            }
            if (data.containsKey("clear")) {
                Long clear = (Long) data.get("clear");                  //clear(0=不清除，1=清除)
                baseModel.setClear(toIntOrDefault(clear));
            }
            if (data.containsKey("data")) {
                Object d = data.get("data");
                baseModel.setD(d);
            }
            return baseModel;
        }
        return null;
    }

    /**
     * A null becomes -1, so a null clear selects the clear branch and a null full_push counts as
     * incremental.
     */
    private int toIntOrDefault(Long full_push) {
        return full_push != null ? full_push.intValue() : -1;
    }


    /**
     * Does nothing while the manager is disconnected or when there are no topics. Otherwise it
     * drops the subscriptions, unregisters by hashCode() and empties the topic list, so later
     * pushes fail isSubscribedChannel and repeated calls do nothing.
     */
    private void unsubscribeChannels() {
        if (!DepthMarketManager.getInstance().isConnected()) return;
        if (channelSubscriber == null || channelSubscriber.getTopics() == null || channelSubscriber.getTopics().isEmpty())
            return;
        DepthMarketManager.getInstance()
                .clearSubscriptions(channelSubscriber.getTopics().toArray(new String[0]));
        DepthMarketManager.getInstance().unregisterListeners(hashCode());
        channelSubscriber.getTopics().clear();
    }

    /**
     * openCommand 700, 900 or 1930 keeps "Updated "; 1 or 2 computes a closed label; any other
     * value gives "". The flag is true for spot pairs with CNY or a special pair, false for type 3
     * and true for all other types. With the flag true, 1 keeps "Updated " and 2 gives "Closed
     * <date> 03:00". With it false, the result is "Closed <date> 23:30". An empty date gives "".
     * Example: swap with openCommand 2 and date D gives "Closed D 03:00".
     */
    private void updateTimestampLabel(int openCommand) {
        String updatedLbl = "Updated ";
        if (openCommand != 700 && openCommand != 900 && openCommand != 1930) {
            if (openCommand == 1 || openCommand == 2) {
                boolean isWeekend = false;
                if (productType == 1) {
                    isWeekend = currency != null
                            && (currency.contains("CNY") || DepthMarketHelper.getSpecialPairNames().contains(currency));
                } else if (productType == 3) {
                    isWeekend = false;
                } else {
                    isWeekend = true;
                }
                if (isWeekend) {
                    if (openCommand != 1) {
                        String lastTradeDate = TradeDateCache.Companion.getDisplayDate(true);
                        if (!TextUtils.isEmpty(lastTradeDate)) {
                            updatedLbl = "Closed " + lastTradeDate + " 03:00";
                        } else {
                            updatedLbl = "";
                        }
                    }
                } else {
                    String lastTradeDate = TradeDateCache.Companion.getDisplayDate(false);
                    if (!TextUtils.isEmpty(lastTradeDate)) {
                        updatedLbl = "Closed " + lastTradeDate + " 23:30";
                    } else {
                        updatedLbl = "";
                    }
                }
            } else {
                updatedLbl = "";
            }
        }
        // Skipped before the header exists; otherwise the header's label field is set and then
        // redrawn.
        if (headView != null) {
            headView.updatedLabel = updatedLbl;
            headView.setUpdateTime();
        }


    }

    /**
     * Always reports true. With nothing shown in the content container the full status bar is
     * restored; otherwise the immersive area collapses to 0 and gets the skin background.
     */
    @Override
    public boolean isLoading() {
        if (getCurrentContent() == null) {
            updateStatusBar(false);
        } else {
            if (getCallBackHandle() != null) {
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
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_over_detail;
    }

    /**
     * The order is required: arguments feed the title, headView needs productType, OptionalSetting
     * needs title, and the tabs need headView, tabAdapter and the settings. Channel subscription
     * waits for the REAL_TIME_INIT_COMPLETE event received after EventBus registration.
     */
    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinThemeAware(getActivity(), this);
        readArguments();
        updateTitle();
        initViews5();
        setupOptionalSetting();
        setupFragments();
        updateStatusBar(false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Scroll managers are bound at once; tab heights are set after layout. Every tab fragment must
     * implement OnPositionChangeListener and ScrollManagerCallback, or the casts throw.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (tabAdapter == null) return;
        if (tabAdapter.getFragments() == null) return;
        rvList.post(new Runnable() {
            @Override
            public void run() {
                if (rvList != null && rootView != null && getTitleBar() != null && rvList.getChildAt(0) != null) {
                    // Example: root 2000 px, header 600, title bar 150 and 62 dp = 186 px at 3x
                    // density gives a maximum height of 1064 px.
                    int maxHeight = rootView.getHeight() - rvList.getChildAt(0).getHeight() - getTitleBar().getHeight()
                            - ScreenAdapter.dpToPxWithContext(getActivity(), 62);
                    for (Fragment fragment : tabAdapter.getFragments()) {
                        ((OnPositionChangeListener) fragment).onPositionChanged(maxHeight);
                    }
                }
            }
        });
        for (Fragment fragment : tabAdapter.getFragments()) {
            ((ScrollManagerCallback) fragment).bindScrollManager(layoutManager);
        }
    }

    /**
     * Subscriptions and the EventBus registration are released before the base class destroys the
     * view, matching the register call in initViews.
     */
    @Override
    public void onDestroyView() {
        AppLogger.debug(tag, "onDestroyView");
        unsubscribeChannels();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View[] getHideViews() {
        return new View[]{rootView.findViewById(R.id.pageView), rootView.findViewById(R.id.rl_custom_title_bar)};
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    /**
     * After the settings panel is removed, the full status bar styling returns.
     */
    @Override
    public void removeContentIn(ViewGroup containerView, Object targetContentFragment, boolean animated) {
        super.removeContentIn(containerView, targetContentFragment, animated);
        updateStatusBar(false);
    }

    /**
     * Benchmark selections from the curve tab are forwarded to the host under the same key used by
     * tile clicks.
     */
    @Override
    public void onSucceed(BenchMarketAction item) {
        WorkStageAction holder = createBundleHolder();
        Bundle bundle = new Bundle();
        bundle.putSerializable("depth_jumpto_bench_data", item);
        holder.setExtras(bundle);
        sendToCallBack("ff64ad24b007b88433c05f3d9a1871f68eba7cbe", holder);
    }

    /**
     * Drops pushes that arrive before subscription or on channels not in the topic list, then
     * routes by productType; types outside 1, 2 and 5 are not parsed.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if (channelSubscriber == null) return;
        if (!isSubscribedChannel(message.getChannel())) return;
        AppLogger.debug(tag, String.format("\nChannelName:%s\n消息:%s", message.getChannel(), message.getJSON()));
        switch (productType) {
            case 1:
                handleSpotMessage(message);
                break;
            case 2:
                handleSwapMessage(message);
                break;
            case 5:
                handleOptionMessage(message);
                break;
        }
        // Adds marketType, ccy, deadline and channel directly into the payload map and reposts it
        // as event 327700, so every holder of that map sees the added keys.
        if (isSubscribedChannel(message.getChannel()) && message.getData() instanceof Map) {
            ((Map<String, Object>) message.getData()).put("marketType", productType);
            ((Map<String, Object>) message.getData()).put("ccy", currency);
            ((Map<String, Object>) message.getData()).put("deadline", deadline);
            ((Map<String, Object>) message.getData()).put("channel", message.getChannel());
            EventBus.getDefault().post(new EventMessage<>(327700,
                    (Map<String, Object>) message.getData()));
            AppLogger.debug("updateLine", "send msg---------------------");
        }

    }

    @Override
    protected View getTitleBar() {
        return rlCustomTitleBar;
    }


    /**
     * Runs on the main thread. REAL_TIME_INIT_COMPLETE starts the subscriptions; a market command
     * notification stores its sequence in openCommand, refreshes the label and resets header parts
     * depending on the sequence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent event) {
        if (event != null && event.code == MessageEvent.REAL_TIME_INIT_COMPLETE) {
            subscribeChannels();
        } else if (event != null && event.code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            MessageSequence message = (MessageSequence) event.message;
            if (message != null) {
                int sn = message.getSequence();
                // openCommand is assigned before the label is computed, so the label and later
                // calls use the new sequence.
                updateTimestampLabel(openCommand = sn);

                switch (sn) {
                    case 1:
                        if (DepthMarketUtils.isMajorPair(getCurrencyCode())) {
                            headView.resetParentStates();
                        }
                        break;
                    case 2:
                        if (DepthMarketUtils.isMajorPair(getCurrencyCode())) {
                            //ignore
                        } else {
                            headView.resetParentStates();
                        }
                        break;
                    // Sequence 3 resets everything shown: header states, prices, tiles other than
                    // RMB Index, and the real-time graph.
                    case 3:
                        if (headView != null) {
                            headView.resetParentStates();
                        }
                        resetBidAskPrices();
                        resetAllListModels();
                        refreshRealTimeFragment();
                        break;
                }
            }
        }
    }

    /**
     * Session-level messages are only logged; all quote handling goes through the channel callback
     * above.
     */
    @Override
    public void onMessage(Message message) {
        AppLogger.debug(tag, "channel:" + message.getChannel());
    }


}
