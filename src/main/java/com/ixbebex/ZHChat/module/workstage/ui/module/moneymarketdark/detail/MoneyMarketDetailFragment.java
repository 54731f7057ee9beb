/*
 * Shows a money market quote detail screen. It is a list whose header shows the current quote and
 * whose single row holds seven tabs: a real-time chart followed by six history pages. initViews
 * reads the quote and channel from the arguments, builds the list and the tab fragments, then
 * subscribes to the channel through RmbCometHelper under this fragment's hashCode, which onDestroy
 * uses to remove the listener. Live channel messages and successful updateQuote calls both append
 * points to the real-time chart, while failed updateQuote calls can cache a quote for the next
 * success. isLoading and attachThemeStyle recolour the title bar for the current skin.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.LabeledPoints;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.OnPositionChangeListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph.ScrollManagerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MoneyMarketDetailHeadGroupView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc    :深色货币市场详情
 */
@SuppressLint("NonConstantResourceId")
public class MoneyMarketDetailFragment extends WorkStageFragment2<Object, MoneyMarketDetailPresenter> implements BaseView2, CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    static {
        Logger.getSimpleClassName(MoneyMarketDetailFragment.class);
    }

    @BindView(R.id.ivLeft)
    AppCompatImageView mIvLeft;

    @BindView(R.id.titleBar)
    View mTitleBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * The same manager is handed in onLazyLoad to every tab fragment that accepts a scroll
     * manager.
     */
    ScrollLinearLayoutManager linearLayoutManager;
    MarketDetailTabAdapter tabAdapter;
    HeaderFooterAdapter concatAdapter;
    MoneyMarketDetailHeadGroupView headGroupView;
    /**
     * Read from the "extraChannelName" argument in initViews. It is used to subscribe, to filter
     * incoming messages and to refresh subscriptions in onDestroy.
     */
    private String channelName;
    /**
     * Seven titles: the first tab is the real-time chart, and the remaining six get history
     * fragments with positions 1 to 6.
     */
    private String[] tabNames = new String[]{"1D", "5D", "1M", "6M", "YTD", "1Y", "MAX"};
    /**
     * The only fragment that receives live points, from onMessage and updateQuote.
     */
    private MoneyMarketRealTimeFragment chartFragment;
    /**
     * Quote shown in the header; replaced by a clone of pendingQuoteInfo when a later updateQuote
     * succeeds.
     */
    private MoneyMarketQuoteInfo quoteInfo;
    /**
     * Quote cached by a failed updateQuote whose trade id matched quoteInfo; cleared once applied
     * or dropped.
     */
    private MoneyMarketQuoteInfo pendingQuoteInfo;

    public MoneyMarketDetailFragment() {

    }

    /**
     * This fragment itself reads only the quote and the channel. The whole bundle still reaches
     * every tab: the chart gets it directly, and each history page gets a copy merged into its own
     * bundle.
     */
    public static MoneyMarketDetailFragment newInstance(MoneyMarketQuoteInfo quoteInfo, String name, String channelName) {
        MoneyMarketDetailFragment fragment = new MoneyMarketDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraQuoteInfo", quoteInfo);
        bundle.putString("extraTabTypeName", name);
        bundle.putString("extraChannelName", channelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money_market_dark_detail;
    }

    /**
     * If the helper is already running, the channel is subscribed on the live session; otherwise
     * the helper is paused and connected anew with this activity and channel. In both branches the
     * listener is added before subscribe or connect.
     */
    private void subscribeChannel() {

        if (RmbCometHelper.getInstance().isRunning()) {
            // Both branches register under hashCode(), the same key onDestroy uses to remove the
            // listener.
            RmbCometHelper.getInstance().addListener(hashCode(), this, this);
            RmbCometHelper.getInstance().subscribe(channelName);
        } else {
            RmbCometHelper.getInstance().pause();
            RmbCometHelper.getInstance().addListener(hashCode(), this, this);
            RmbCometHelper.getInstance().connect(getActivity(), channelName);
        }
    }

    /**
     * Does nothing when no quote has been loaded or the header view does not exist yet, so it can
     * be called before initViews has built the list.
     */
    private void refreshHeadGroup() {
        if (quoteInfo != null && headGroupView != null) {
            headGroupView.setQuoteInfo(quoteInfo);
        }
    }

    /**
     * Always returns true; its work is re-theming the title bar. The bar becomes transparent and
     * the immersive strip gets zero height. A non-default skin then gets dark mode off, a #57BEF5
     * back arrow, white title and color_333F71 strip; the default skin gets dark mode on, a
     * #0089CE arrow, color_323435 title and a white strip.
     */
    @Override
    public boolean isLoading() {
        if (getCallBackHandle() != null) {
            getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
            ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (immersiveStatusBarView != null) {
                immersiveStatusBarView.setImmersiveViewHeight(0, true);
            }
            // Null options are treated the same as the default skin.
            if (options != null && !options.isDefaultState()) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.white));
                if (immersiveStatusBarView != null) {
                    immersiveStatusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
                }
            } else {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#0089CE")));
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.color_323435));
                if (immersiveStatusBarView != null) {
                    immersiveStatusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.white));
                }
            }
        }
        return true;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (tabAdapter != null && tabAdapter.getFragments() != null) {
            // The position pass is delayed by 10 ms, while the scroll manager below is bound at
            // once. The null check covers the view having been unbound before the delay ends.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView == null)
                        return;
                    // 图表位置按屏幕宽度计算，并限制在 250dp 到 285dp 之间
                    int maxPosition = ScreenAdapter.dpToPxWithContext(getActivity(), 285);
                    int minPosition = ScreenAdapter.dpToPxWithContext(getActivity(), 250);
                    // Example: a 1440 px wide screen gives 1440 * 350 / 447 = 1127 px. At 3 px per
                    // dp the allowed range is 750 to 855 px, so the value is clamped to 855.
                    int designPosition = ScreenAdapter.getInstance(getActivity()).getScreenWidth() * 350 / 447;
                    if (designPosition < minPosition)
                        designPosition = minPosition;
                    if (designPosition > maxPosition)
                        designPosition = maxPosition;
                    // Only tabs implementing OnPositionChangeListener get the position; other
                    // fragments are skipped.
                    for (Fragment tabFragment : tabAdapter.getFragments()) {
                        if (tabFragment instanceof OnPositionChangeListener) {
                            ((OnPositionChangeListener) tabFragment).onPositionChanged(designPosition);
                        }
                    }
                }
            }, 10);

            // Each tab implementing ScrollManagerCallback receives the same layout manager that
            // the outer list uses.
            for (Fragment tabFragment : tabAdapter.getFragments()) {
                if (tabFragment instanceof ScrollManagerCallback) {
                    ((ScrollManagerCallback) tabFragment).bindScrollManager(linearLayoutManager);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener under the same hashCode key it was added with, then asks the helper
        // to refresh subscriptions for this channel.
        RmbCometHelper.getInstance().removeListener(hashCode());
        RmbCometHelper.getInstance().refreshSubscriptions(channelName);
    }

    @Override
    protected MoneyMarketDetailPresenter createPresenter() {
        return new MoneyMarketDetailPresenter();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Empties the stored quote's data and redraws the header. Unlike refreshHeadGroup, this needs
     * quoteInfo to be non-null.
     */
    public void clearData() {
        quoteInfo.cleanData();
        refreshHeadGroup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Order matters: the arguments are read before the title is built and before subscribeChannel
     * needs channelName, and headGroupView exists before the final refreshHeadGroup.
     */
    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        ((TextView) this.findView(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView tvTitle = (TextView) this.findView(R.id.tvTitle);
        if (tvTitle instanceof BoldTextView) {
            ((BoldTextView) tvTitle).setBoldText(true);
            tvTitle.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.sourcehansanscn_normal));
            tvTitle.setIncludeFontPadding(false);
        }
        quoteInfo = (MoneyMarketQuoteInfo) getArguments().getSerializable("extraQuoteInfo");
        channelName = getArguments().getString("extraChannelName");
        setLineVisibility(View.GONE);
        TitleBarConfigBuilder builder = new TitleBarConfigBuilder();
        // Uses "详情" as the title when no quote was passed.
        setTitleBar(builder.setTitle(quoteInfo != null ? quoteInfo.getTradeTypeCode() : "详情").setLeftClick(view -> {
            isSectionVisible(1);
        }).builder());
        linearLayoutManager = new ScrollLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        tabAdapter = new MarketDetailTabAdapter(getContext());
        SkinUtils.skinListView(getContext(), tabAdapter);
        // Wrapping the tab adapter puts the quote header above the single tab row in one scrolling
        // list.
        concatAdapter = new HeaderFooterAdapter(tabAdapter);
        headGroupView = new MoneyMarketDetailHeadGroupView(getContext());
        concatAdapter.addHeaderView(headGroupView);
        recyclerView.setAdapter(concatAdapter);
        List<Fragment> fragments = new ArrayList<>();
        chartFragment = new MoneyMarketRealTimeFragment();
        // The chart receives this fragment's own argument bundle, not a copy.
        chartFragment.setArguments(getArguments());
        fragments.add(chartFragment);
        // Runs tabNames.length - 1 = 6 times, so history positions run 1 to 6 and the fragment
        // list matches all seven titles.
        for (int i = 0; i < tabNames.length - 1; i++) {
            MoneyMarketHistoryFragment fragment = new MoneyMarketHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i + 1);
            bundle.putAll(getArguments());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The child fragment manager ties the pager's fragments to this fragment's lifecycle.
        tabAdapter.setTabs(Arrays.asList(tabNames), getChildFragmentManager(), fragments);
        subscribeChannel();
        refreshHeadGroup();
    }

    /**
     * On success the argument is not read. Instead, the quote cached by an earlier failure is
     * applied on the UI thread: the header is refreshed and one point built from its weighted
     * value and market time is appended to the chart. A success with nothing pending does nothing.
     * On failure, the given quote is cached only if its trade id equals the current quote's id.
     */
    public void updateQuote(boolean success, MoneyMarketQuoteInfo quoteInfo) {
        if (success && this.pendingQuoteInfo != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because an earlier queued run may already have applied and
                    // cleared the pending quote.
                    if (pendingQuoteInfo == null) {
                        return;
                    }
                    MoneyMarketDetailFragment.this.quoteInfo = pendingQuoteInfo.clone();
                    refreshHeadGroup();

                    if (chartFragment != null) {
                        List<ChartPoint> points = new ArrayList<>();
                        // Without a market time no point is added, but the header has already
                        // taken the new quote; the pending entry is still dropped.
                        if (LinkTextUtils.isEmptyText(MoneyMarketDetailFragment.this.quoteInfo.getMarketTime())) {
                            Logger.debug("MarketTime is null");
                            pendingQuoteInfo = null;
                            return;
                        }
                        // The market time string is parsed as a long for the point.
                        DataPoint point = new DataPoint(MoneyMarketDetailFragment.this.quoteInfo.getWeighted(), Long.parseLong(MoneyMarketDetailFragment.this.quoteInfo.getMarketTime()));
                        points.add(point);
                        // The label is parsed from the point's original key with an empty value.
                        LabeledPoints labeledPoints = new LabeledPoints(points, ValuePoint.parse(point.originalKey(), ""));
                        chartFragment.appendPoint(labeledPoints);
                    }

                    pendingQuoteInfo = null;
                }
            });
        } else if (!success && quoteInfo != null && this.quoteInfo != null && TextUtils.equals(quoteInfo.getTradeSoleId(), this.quoteInfo.getTradeSoleId())) {
            //缓存行情，待下次成功回调时再更新图表
            pendingQuoteInfo = quoteInfo;
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        Logger.error(MoneyMarketDetailFragment.class.getSimpleName(), message.toString());
        if (TextUtils.equals(message.getChannel(), channelName)) {
            Object o = message.getData();
            try {
                JSONObject data = new JSONObject((String) o);
                String amount = JsonUtils.getStringOrNull(data, "amount");
                if (!TextUtils.isEmpty(amount)) {
                    ValuePoint valuePoint = ValuePoint.parse(JsonUtils.getStringOrNull(data, "dealTime"), amount);
                    List<ChartPoint> points = new ArrayList<>();
                    // The point is a placeholder keyed by the parsed label's name read as a long.
                    DataPoint point = DataPoint.placeholder(Long.parseLong(valuePoint.getName()));
                    points.add(point);
                    LabeledPoints labeledPoints = new LabeledPoints(points, valuePoint);
                    if (chartFragment != null) {
                        chartFragment.appendPoint(labeledPoints);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onMessage(Message message) {
        Logger.error(MoneyMarketDetailFragment.class.getSimpleName(), message.toString());
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        isDefaultSkin();
        isLoading();
    }
}
