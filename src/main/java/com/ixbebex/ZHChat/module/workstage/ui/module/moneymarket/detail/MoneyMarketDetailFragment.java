package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.point.LineDataPoint;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.DataSeries;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthDetailCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter.DetailTabAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ChartHeightListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.DepthGraphFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.MoneyMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util.MoneyMarketDataLoader;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view.MoneyMarketDetailHeadView;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one money-market quote. It shows a header with the weighted rate and its
 * change, plus real-time and history tabs, and it listens on a push channel. A matching push is
 * first stored in pendingQuoteInfo and is only shown when an action callback arrives.
 */
@SuppressLint("NonConstantResourceId")
public class MoneyMarketDetailFragment extends BaseWorkFragment<MoneyMarketDetailView, MoneyMarketDetailPresenter>
        implements MoneyMarketDetailView, DepthDetailCallback.DetailHeadListener, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.ivLeft)
    AppCompatImageView mIvLeft;
    @BindView(R.id.titleBar)
    View mTitleBar;
    @BindView(com.ixbebex.ZHChat.R.id.tvTitle)
    TextView tvTitle;
    BoldTextView weightedRateView;
    BoldTextView weightedChangeView;
    MoneyMarketDetailHeadView headView;
    DetailTabAdapter tabPagerAdapter;
    HeaderFooterAdapter headerAdapter;
    ScrollLinearLayoutManager layoutManager;
    View headGroupView;
    private MoneyMarketQuoteInfo quoteInfo; //详情数据
    /**
     * Set only for a push whose trade sole id equals the shown quote's id. It is cleared once
     * applied, including when that quote has no market time.
     */
    private MoneyMarketQuoteInfo pendingQuoteInfo; //正在等待的最新推送数据
    private String marketTypeName;
    private String tabTypeName;
    private String channelName;
    private MoneyMarketRealTimeFragment realTimeFragment;
    public static final String TAG = LogUtils.getTag(MoneyMarketDetailFragment.class);
    private static final String EXTRA_MONEY_MARKET_QUOTE_INFO = "extraQuoteInfo";
    private static final String EXTRA_MONEY_MARKET_MARKET_TYPE_NAME = "extraMarketTypeName";
    private static final String EXTRA_MONEY_MARKET_TAB_TYPE_NAME = "extraTabTypeName";
    private static final String EXTRA_MONEY_MARKET_CHANNEL_NAME = "extraChannelName";
    /**
     * Both rate views share this one instance, so starting it replays the fade from 0.55 to full
     * alpha on each view that holds it.
     */
    final Animation blinkAnimation = new AlphaAnimation(0.55f, 1.0f);


    /**
     * The quote must be Serializable for the Bundle. This same Bundle is later handed unchanged to
     * both tab fragments, so every key here is visible to them too.
     */
    public static MoneyMarketDetailFragment newInstance(MoneyMarketQuoteInfo quoteInfo,
                                                        String marketTypeName,
                                                        String tabTypeName,
                                                        String channelName) {
        MoneyMarketDetailFragment marketDetailFragment = new MoneyMarketDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MONEY_MARKET_QUOTE_INFO, quoteInfo);
        args.putString(EXTRA_MONEY_MARKET_MARKET_TYPE_NAME, marketTypeName);
        args.putString(EXTRA_MONEY_MARKET_TAB_TYPE_NAME, tabTypeName);
        args.putString(EXTRA_MONEY_MARKET_CHANNEL_NAME, channelName);
        marketDetailFragment.setArguments(args);
        return marketDetailFragment;
    }


    /**
     * 文本跳动效果
     *
     * @param textView 需要闪动的view
     */
    private void flashView(TextView textView) {
        if (textView == null) {
            return;
        }
        // The animation is attached before it is started, so a view that had no animation still
        // blinks.
        textView.setAnimation(blinkAnimation);
        blinkAnimation.start();
    }

    /**
     * size is read in the unit given by typeSize. An empty rate falls back to 10 scaled pixels and
     * a "- -" placeholder.
     */
    private void setRateText(@NonNull BoldTextView textView, String rate, int size, int typeSize) {
        if (TextUtils.isEmpty(rate)) {
            textView.setTextSize(10);
            textView.setText("- -");
        } else {
            textView.setTextSize(typeSize, size);
            textView.setText(rate);
        }
    }

    private void updateRateViews() {
        MoneyMarketQuoteInfo quoteInfo = this.quoteInfo;
        if (quoteInfo == null) {
            return;
        }
        // Trend codes are "1" up, "2" down and "3" flat. The trend stays "3" when any of the three
        // fields is empty or fails to parse.
        String trend = "3";
        if (!TextUtils.isEmpty(quoteInfo.getWeighted()) && !TextUtils.isEmpty(this.quoteInfo.getPreWeightedAveRate()) && !TextUtils.isEmpty(this.quoteInfo.getWeightedChange())) {
            try {
                // For example, weighted "2.15" and previous "2.10" give 0.05, which is up and uses
                // color_EA4949. A negative difference uses color_219730.
                double value = Double.parseDouble(this.quoteInfo.getWeighted()) - Double.parseDouble(this.quoteInfo.getPreWeightedAveRate());
                if (value > 0) {
                    trend = "1"; //上涨
                } else if (value < 0) {
                    trend = "2";//下跌
                }
            } catch (Exception ignored) {
                //没啥好处理的
                ignored.printStackTrace();
            }
        }
        if (TextUtils.equals(trend, "1")) {//上涨
            weightedRateView.setTextColor(getContext().getResources().getColor(com.ixbebex.ZHChat.R.color.color_EA4949));
            weightedChangeView.setTextColor(getContext().getResources().getColor(com.ixbebex.ZHChat.R.color.color_EA4949));
        } else if (TextUtils.equals(trend, "2")) {//下跌
            weightedRateView.setTextColor(getContext().getResources().getColor(com.ixbebex.ZHChat.R.color.color_219730));
            weightedChangeView.setTextColor(getContext().getResources().getColor(com.ixbebex.ZHChat.R.color.color_219730));
        } else {//平
            weightedRateView.setTextColor(getContext().getResources().getColor(com.ixbebex.ZHChat.R.color.color_2B2B2B));
            weightedChangeView.setTextColor(getContext().getResources().getColor(com.ixbebex.ZHChat.R.color.color_2B2B2B));

        }
        // The texts are blanked now and refilled 500 ms later with a blink, so every update
        // visibly flickers. The delayed code reads the field this.quoteInfo when it runs, so a
        // quote applied within that delay is the one drawn.
        weightedRateView.setText("");
        weightedChangeView.setText("");
        weightedRateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String weightedAveRate = TextUtils.isEmpty(MoneyMarketDetailFragment.this.quoteInfo.getWeighted()) ? "- -" : MoneyMarketDetailFragment.this.quoteInfo.getWeighted();
                setRateText(weightedRateView, weightedAveRate, 34, TypedValue.COMPLEX_UNIT_DIP);
                flashView(weightedRateView);
                String weightedAveRateDp;
                if (!TextUtils.isEmpty(MoneyMarketDetailFragment.this.quoteInfo.getWeightedChange())) {
                    // For example, a change of "1.5" is shown as "1.5bp".
                    weightedAveRateDp = String.format("%sbp", MoneyMarketDetailFragment.this.quoteInfo.getWeightedChange());
                } else {
                    weightedAveRateDp = "- -";
                }
                setRateText(weightedChangeView, weightedAveRateDp, 10, TypedValue.COMPLEX_UNIT_DIP);
                flashView(weightedChangeView);
            }

        }, 500);

        // The head view is bound at once, without the 500 ms delay the rate texts get.
        headView.bindQuote(quoteInfo);
    }



    /**
     * The listener is keyed by hashCode(), and onDestroy removes it with the same key. It is
     * always registered before subscribe or connect is called. When there is no connection, the
     * manager is initialised and the channel is handed to connect instead of subscribe.
     */
    private void subscribeQuotes() {
        if (CometDManager.getInstance().isConnected()) { //已经链接
            CometDManager.getInstance().addListener(hashCode(), this, this);
            CometDManager.getInstance().subscribe(channelName);
        } else {
            CometDManager.getInstance().init();
            CometDManager.getInstance().addListener(hashCode(), this, this);
            CometDManager.getInstance().connect(this.getActivity(), channelName);
        }
    }


    private void bindPullButtons() {
        // The mock-push buttons exist only in debug builds. pull_parent is made visible only here,
        // so release builds keep it hidden.
        if (!LogUtils.debugEnabled) {
            return;
        }
        MoneyMarketFragment fragment = (MoneyMarketFragment) getParentFragment();
        findView(com.ixbebex.ZHChat.R.id.pull_parent).setVisibility(View.VISIBLE);
        findView(com.ixbebex.ZHChat.R.id.pull_repo).setOnClickListener(v -> {
            presenter.loadMockPush(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/mock/market-data/push/repotradedata", channelName);
        });

        findView(com.ixbebex.ZHChat.R.id.pull_drepo).setOnClickListener(v -> {
            presenter.loadMockPush(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/mock/market-data/push/drepotradedata", channelName);
        });

        findView(com.ixbebex.ZHChat.R.id.pull_xrepo).setOnClickListener(v -> {
            // This button reloads the quote through the data loader with no callback, instead of
            // feeding a mock push.
            MoneyMarketDataLoader.refreshQuote(quoteInfo.getTradeTypeCode(), marketTypeName, tabTypeName, null);
        });

        findView(com.ixbebex.ZHChat.R.id.pull_buyout).setOnClickListener(v -> {
            presenter.loadMockPush(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/mock/market-data/push/orepotradedata", channelName);
        });

        findView(com.ixbebex.ZHChat.R.id.pull_interbank).setOnClickListener(v -> {
            presenter.loadMockPush(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/mock/market-data/push/ibotradedata", channelName);
        });
    }



    /**
     * When a callback is present, this sets a light status bar and a 48dp immersive bar in
     * color_FAFAFA. It always returns true, and initViews also calls it directly so the styling is
     * applied on first show.
     */
    @Override
    public boolean shouldShowBackButton() {
        if (getCallBack2() != null) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
            ImmersiveStatusBarView immersiveStatusBarView = getCallBack2().getImmersiveStatusBarView();
            if (immersiveStatusBarView != null) {
                immersiveStatusBarView.setImmersiveViewHeight(DensityUtils2.dp2px(48f), true);
                immersiveStatusBarView.setBackgroundColor(getActivity().getResources().getColor(com.ixbebex.ZHChat.R.color.color_FAFAFA));
            }
        }
        return true;
    }

    @Override
    protected boolean useCustomTitleBar() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        shouldShowBackButton();
        // Arguments must have been set, as newInstance does. The quote may still be null, in which
        // case the title falls back to "详情".
        this.quoteInfo = (MoneyMarketQuoteInfo) getArguments().getSerializable(EXTRA_MONEY_MARKET_QUOTE_INFO);
        this.marketTypeName = getArguments().getString(EXTRA_MONEY_MARKET_MARKET_TYPE_NAME);
        this.tabTypeName = getArguments().getString(EXTRA_MONEY_MARKET_TAB_TYPE_NAME);
        this.channelName = getArguments().getString(EXTRA_MONEY_MARKET_CHANNEL_NAME);
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(quoteInfo != null ? quoteInfo.getTradeTypeCode() : "详情")
                .setLeftClick(view -> {
                    WorkStageCallback baseCallback = getCallBack2();
                    if (baseCallback != null) {
                        baseCallback.handleBack(1);
                    }
                }).builder());

        layoutManager = new ScrollLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        tabPagerAdapter = new DetailTabAdapter(getContext());
        headerAdapter = new HeaderFooterAdapter(tabPagerAdapter);
        // The header is inflated with no parent. The rate views and headView are looked up inside
        // this header, not in the fragment layout.
        headGroupView = LayoutInflater.from(getContext()).inflate(com.ixbebex.ZHChat.R.layout.money_market_detail_head_group_view, null);
        weightedRateView = headGroupView.findViewById(com.ixbebex.ZHChat.R.id.money_market_weighted_ave_rate);
        weightedChangeView = headGroupView.findViewById(com.ixbebex.ZHChat.R.id.money_market_weighted_ave_rate_dp);
        headView = headGroupView.findViewById(com.ixbebex.ZHChat.R.id.money_market_weighted_list_group);
        headerAdapter.addHeaderView(headGroupView);
        recyclerView.setAdapter(headerAdapter);
        List<String> title = new ArrayList<>();
        title.add("实时走势");
        title.add("历史走势");
        List<Fragment> fragmentList = new ArrayList<>();
        realTimeFragment = new MoneyMarketRealTimeFragment();
        // Both tabs get the same arguments, so they see the same quote, market, tab and channel.
        realTimeFragment.setArguments(getArguments());
        MoneyMarketHistoryFragment historyFragment = new MoneyMarketHistoryFragment();
        historyFragment.setArguments(getArguments());
        fragmentList.add(realTimeFragment);
        fragmentList.add(historyFragment);
        tabPagerAdapter.setData(title, getChildFragmentManager(), fragmentList);
        // The subscription starts before the first draw. updateRateViews then renders the quote
        // passed in the arguments.
        subscribeQuotes();
        updateRateViews();

    }

    @Override
    protected MoneyMarketDetailPresenter createPresenter() {
        return new MoneyMarketDetailPresenter();
    }

    /**
     * The update works in two steps. When isAction is false, a push matching the shown trade sole
     * id is stored. When isAction is true, the stored quote is applied on the UI thread. A push
     * that arrives while no quote is shown is dropped.
     */
    public void onQuoteUpdate(boolean isAction, MoneyMarketQuoteInfo quoteInfo) {
        if (isAction && pendingQuoteInfo != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is checked again inside the runnable because the pending quote can be
                    // applied and cleared between posting and running.
                    if (pendingQuoteInfo == null) {
                        return;
                    }
                    MoneyMarketDetailFragment.this.quoteInfo = pendingQuoteInfo.clone();
                    updateRateViews();
                    if (realTimeFragment != null) {
                        List<DataPoint> points = new ArrayList<>();
                        // Without a market time no chart point can be built. The header has
                        // already been updated, and pending is still cleared so the same quote is
                        // not applied twice.
                        if (StringUtils.isEmpty(MoneyMarketDetailFragment.this.quoteInfo.getMarketTime())) {
                            LogUtils.logMessage("MarketTime is null");
                            pendingQuoteInfo = null;
                            return;
                        }
                        // The weighted rate becomes the point's value and the market time, parsed
                        // as a long, becomes its key.
                        LineDataPoint deepDataPoint = new LineDataPoint(MoneyMarketDetailFragment.this.quoteInfo.getWeighted(), Long.parseLong(MoneyMarketDetailFragment.this.quoteInfo.getMarketTime()));
                        points.add(deepDataPoint);
                        BarPointModel barPointModel = BarPointModel.of(deepDataPoint.originalKey(),"");
                        DataSeries series = new DataSeries(points, barPointModel);
                        realTimeFragment.showSeries(series);
                    }
                    pendingQuoteInfo = null;
                }
            });
        } else if (!isAction) {
            if (quoteInfo == null) {
                return;
            }
            if (this.quoteInfo == null) {
                return;
            }
            if (TextUtils.equals(quoteInfo.getTradeSoleId(), this.quoteInfo.getTradeSoleId())) {
                pendingQuoteInfo = quoteInfo;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (tabPagerAdapter == null) {
            return;
        }
        if (tabPagerAdapter.getFragments() == null) {
            return;
        }
        // The 10 ms delay lets the list lay out its children first; if there are still none, the
        // step is skipped. For example, a list height of 1800 minus child heights of 600 and 120
        // gives a graph height of 1080.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null) {
                    return;
                }
                if (recyclerView.getChildAt(0) == null) {
                    return;
                }
                int height = recyclerView.getHeight() - recyclerView.getChildAt(0).getHeight() - recyclerView.getChildAt(1).getHeight();
                for (Fragment fragment : tabPagerAdapter.getFragments()) {
                    // Only DepthGraphFragment tabs receive the computed height.
                    if (fragment instanceof DepthGraphFragment) {
                        DepthGraphFragment graphFragment = (DepthGraphFragment) fragment;
                        graphFragment.onChartHeightChanged(height);
                    }
                }
            }
        }, 10);
        // Every ChartHeightListener tab receives the shared layout manager at once, without
        // waiting for the delayed height step.
        for (Fragment fragment : tabPagerAdapter.getFragments()) {
            if (fragment instanceof ChartHeightListener) {
                ChartHeightListener slide = (ChartHeightListener) fragment;
                slide.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return com.ixbebex.ZHChat.R.layout.fragment_money_market_detail;
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void clearData() {
        // This needs a current quote. It clears that quote's fields and redraws the header from
        // them.
        quoteInfo.cleanData();
        updateRateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This uses the same hashCode() key as subscribeQuotes. It runs in onDestroy, so the
        // listener survives the view being recreated.
        CometDManager.getInstance().removeListener(hashCode());
        CometDManager.getInstance().unsubscribe(channelName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onMessage(Message message) {
        LogUtils.logWithTag("MoneyMarketDetailFragment", message.toString());
    }

    @Override
    public void scrollToTop() {
        layoutManager.scrollToPosition(0);
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        LogUtils.logWithTag("MoneyMarketDetailFragment", message.toString());
        // Messages on other channels are only logged. The data is expected to be a JSON string:
        // "amount" becomes the value and "dealTime" becomes the key, which is parsed as a long.
        if (TextUtils.equals(message.getChannel(), channelName)) {
            Object data = message.getData();
            try {
                JSONObject dataObject = new JSONObject((String) data);
                String weightedAveRate = JsonUtils.getStringOrNull(dataObject, "amount");
                // A message with an empty amount draws nothing. A JSON error is only printed.
                if (!TextUtils.isEmpty(weightedAveRate)) {
                    BarPointModel barPointModel = BarPointModel.of(JsonUtils.getStringOrNull(dataObject, "dealTime"), weightedAveRate);
                    List<DataPoint> points = new ArrayList<>();
                    DataPoint dataPoint = LineDataPoint.fromTime(Long.parseLong(barPointModel.getKey()));
                    points.add(dataPoint);
                    DataSeries series = new DataSeries(points, barPointModel);
                    if (realTimeFragment != null) {
                        realTimeFragment.showSeries(series);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDataEmpty() {

    }

}
