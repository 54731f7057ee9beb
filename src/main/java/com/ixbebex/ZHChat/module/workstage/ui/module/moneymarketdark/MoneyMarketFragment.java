/*
 * Shows money-market quotes in five tabs that are fed by CometD push topics, with a bottom strip
 * of rate data and a detail page opened over a container. initViews builds the title bar and tabs,
 * then queues an idle handler. That handler starts a parse HandlerThread, fills channelParams and
 * channelHandlers through ChannelRegistry, and subscribes the command, rate and Drepo topics; each
 * other tab subscribes its own topics the first time it is selected. Market and trend messages are
 * posted to the worker, where the presenter parses them and calls back onQuotesReceived, which
 * routes quotes to the matching tab and to the open detail page. subscribedTopics is replayed on
 * every successful handshake, and onDestroyView quits the thread and drops the listener and
 * subscriptions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.commonview.blur.RealtimeBlurView;
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.CompositeScreenFragment;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail.MoneyMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter.MoneyFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.ChannelRegistry;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel.QuoteListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.CurrencyMarketBottomRecyclerview;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.IdNamePair;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.cometd.bayeux.Channel;

@SuppressLint("NonConstantResourceId")
public class MoneyMarketFragment extends WorkStageFragment2<BondChannelView, MoneyMarketChannelHandler> implements BondChannelView, QuoteListener {
    public static final String TAG = Logger.getSimpleClassName(MoneyMarketFragment.class);
    public static String TREND_CHART = "trendChart";
    /**
     * Market and trend topics are fixed channel names; each DEAL prefix gets a trade type code
     * appended when a quote is clicked, so a code c on the IBO tab gives
     * "/RMB/MONEYMARKET/PUB/IBO/DEAL/" followed by c.
     */
    public static String REPO_MARKET_TOPIC = "/RMB/MONEYMARKET/PUB/REPO/MARKET";
    public static String REPO_TREND_TOPIC = "/RMB/MONEYMARKET/PUB/REPO/TREND/MARKET";
    public static String REPO_DEAL_TOPIC_PREFIX = "/RMB/MONEYMARKET/PUB/REPO/DEAL/";
    public static String DREPO_MARKET_TOPIC = "/RMB/MONEYMARKET/PUB/DREPO/MARKET";
    public static String DREPO_TREND_TOPIC = "/RMB/MONEYMARKET/PUB/DREPO/TREND/MARKET";
    public static String DREPO_DEAL_TOPIC_PREFIX = "/RMB/MONEYMARKET/PUB/DREPO/DEAL/";
    public static String XREPO_MARKET_TOPIC = "/RMB/MONEYMARKET/PUB/XREPO/MARKET";
    public static String IBO_MARKET_TOPIC = "/RMB/MONEYMARKET/PUB/IBO/MARKET";
    public static String IBO_TREND_TOPIC = "/RMB/MONEYMARKET/PUB/IBO/TREND/MARKET";
    public static String IBO_DEAL_TOPIC_PREFIX = "/RMB/MONEYMARKET/PUB/IBO/DEAL/";
    public static String OREPO_MARKET_TOPIC = "/RMB/MONEYMARKET/PUB/OREPO/MARKET";
    public static String OREPO_TREND_TOPIC = "/RMB/MONEYMARKET/PUB/OREPO/TREND/MARKET";
    public static String OREPO_DEAL_TOPIC_PREFIX = "/RMB/MONEYMARKET/PUB/OREPO/DEAL/";
    public static String SHIBOR_RATE_TOPIC = "/RMB/MONEYMARKET/PUB/SHIBOR/INTRSTRT";
    public static String FIXING_RATE_TOPIC = "/RMB/MONEYMARKET/PUB/FIXING/INTRSTRT";
    /**
     * A message on this channel makes the push callback reset every tab and the detail page
     * instead of being parsed.
     */
    public static String CMD_TOPIC = "/RMB/MONEYMARKET/PUB/CMD";
    /**
     * Keys are tab titles and insertion order fixes the page order, so keys[position] in
     * onPageSelected names the selected tab; it is built once and kept when the view is recreated.
     */
    private LinkedHashMap<String, Fragment> tabFragments;
    /**
     * Title of the selected tab; it picks the deal topic prefix for a clicked quote and the tab
     * that receives filter changes.
     */
    private String currentTab;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.blur)
    RealtimeBlurView blur;
    /**
     * Marks whether a tab's topics were subscribed: Drepo is set in initSubscriptions, the others
     * on first selection, so a tab subscribes at most once.
     */
    private LinkedHashMap<String, Boolean> tabLoaded;
    /**
     * Set when a detail fragment is shown and cleared when it is removed; while it is non-null,
     * isLoading hands title bar work to the current content.
     */
    private MoneyMarketDetailFragment detailFragment;
    @BindView(R.id.fl_arms_container_money_market)
    Group mGroup;
    @BindView(R.id.ivLeft)
    AppCompatImageView mIvLeft;
    @BindView(R.id.ivRigth)
    AppCompatImageView mIvRigth;
    @BindView(R.id.ivRigth2)
    AppCompatImageView mIvRigth2;
    @BindView(R.id.money_bench_market_view)
    CurrencyMarketBottomRecyclerview mMoneyBenchMarket;
    @BindView(R.id.tabLayout)
    MarketTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    MyViewPager mViewPager;
    @BindView(R.id.filterHeaderView)
    MoneyFilterHeaderView filterHeaderView;
    /**
     * Handler on parseThread's looper; it stays assigned after teardown, so the code also checks
     * parseThread before posting.
     */
    private Handler workHandler;
    private HandlerThread parseThread;
    /**
     * Channels on this list, other than the command and rate topics caught first, are parsed on
     * the worker; deal topics are absent, so this listener ignores their messages. onDestroyView
     * clears subscriptions for this list.
     */
    public String[] allTopics = {REPO_MARKET_TOPIC, DREPO_MARKET_TOPIC, XREPO_MARKET_TOPIC, IBO_MARKET_TOPIC,
            OREPO_MARKET_TOPIC, CMD_TOPIC, SHIBOR_RATE_TOPIC, FIXING_RATE_TOPIC, REPO_TREND_TOPIC, DREPO_TREND_TOPIC, IBO_TREND_TOPIC, OREPO_TREND_TOPIC};

    /**
     * Entries are only added, never removed here; on each handshake the whole set is dispatched
     * and subscribed again.
     */
    private final HashSet<String> subscribedTopics = new HashSet<>();
    /**
     * Empty until the idle handler runs ChannelRegistry.putRequestParams, so getChannelReqParam
     * returns null before then and onChannelResponse drops the call.
     */
    private final HashMap<String, BondChannelReqParam> channelParams = new HashMap<>();
    private final HashMap<String, ChannelDataHandler> channelHandlers = new HashMap<>();

    /**
     * 初始化TabLayout + ViewPager的Tab页面
     */
    private void initTabs() {
        // Fragments and tabLoaded survive view recreation, so a tab already visited is not
        // subscribed again when it is reselected.
        if (tabFragments == null) {
            tabFragments = new LinkedHashMap<>();
            tabFragments.put("Drepo", MoneyMarketQuoteFragment.newInstance("Drepo"));
            tabFragments.put("Repo", MoneyMarketQuoteFragment.newInstance("Repo"));
            tabFragments.put("X-Repo", MoneyMarketQuoteFragment.newInstance("X-Repo"));
            tabFragments.put("买断式回购", MoneyMarketQuoteFragment.newInstance("买断式回购"));
            tabFragments.put("同业拆借", MoneyMarketQuoteFragment.newInstance("同业拆借"));
            currentTab = "Drepo";
            // Drepo is page 0, so the filter header starts on its topic.
            updateTopicName(currentTab);
            tabLoaded = new LinkedHashMap<>();
            for (String key : tabFragments.keySet()) {
                tabLoaded.put(key, false);
            }
        }

        // A new adapter is made on each call because the ViewPager belongs to the current view.
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);
        // keys and values come from the same LinkedHashMap, so keys[i] names the fragment at page
        // i.
        String[] keys = tabFragments.keySet().toArray(new String[0]);
        adapter.addFragments(tabFragments.values().toArray(new Fragment[0]));
        // With the limit equal to the page count (five), every page stays attached, so
        // refreshQuotes reaches tabs that are not visible.
        mViewPager.setOffscreenPageLimit(adapter.getCount());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = keys[position];
                updateTopicName(currentTab);
                String tab = currentTab;
                // The flag is set before subscribing so a later selection does nothing. Drepo has
                // no branch because initSubscriptions already subscribes its topics, and X-Repo
                // has only a market topic.
                if (tabLoaded.containsKey(tab) && !tabLoaded.get(tab)) {
                    tabLoaded.put(tab, true);
                    String[] unsub = null;
                    if ("Repo".equals(tab)) {
                        unsub = new String[]{REPO_MARKET_TOPIC, REPO_TREND_TOPIC};
                    } else if ("X-Repo".equals(tab)) {
                        unsub = new String[]{XREPO_MARKET_TOPIC};
                    } else if ("买断式回购".equals(tab)) {
                        unsub = new String[]{OREPO_MARKET_TOPIC, OREPO_TREND_TOPIC};
                    } else if ("同业拆借".equals(tab)) {
                        unsub = new String[]{IBO_MARKET_TOPIC, IBO_TREND_TOPIC};
                    }
                    if (unsub != null) {
                        // Each topic joins subscribedTopics so a handshake replays it, and gets a
                        // null-data dispatch on the worker before the push subscription is made.
                        for (String topic : unsub) {
                            subscribedTopics.add(topic);
                            onChannelResponse(getChannelReqParam(topic), null);
                        }
                        RmbCometHelper.getInstance().subscribe(unsub);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        adapter.setupTabs(keys, mTabLayout);
        mTabLayout.updateTabViews();

        // On a quote click, the deal topic is the current tab's prefix plus the quote's trade type
        // code. X-Repo has no prefix, so clicking there opens no detail.
        MoneyMarketQuoteManager.getInstance().setListener(moneyMarketQuoteInfo -> {
            String topicName = null;
            if (currentTab.equals("买断式回购")) {
                topicName = OREPO_DEAL_TOPIC_PREFIX;
            } else if (currentTab.equals("同业拆借")) {
                topicName = IBO_DEAL_TOPIC_PREFIX;
            } else if (currentTab.equals("Repo")) {
                topicName = REPO_DEAL_TOPIC_PREFIX;
            } else if (currentTab.equals("Drepo")) {
                topicName = DREPO_DEAL_TOPIC_PREFIX;
            }
            if (topicName != null) {
                String topic = topicName + moneyMarketQuoteInfo.getTradeTypeCode();
                MoneyMarketDetailFragment f = MoneyMarketDetailFragment.newInstance(moneyMarketQuoteInfo, currentTab, topic);
                showContentAtContainer(f);
            }
        });

        // Header labels are refreshed first, and the filter then goes only to the selected tab;
        // the cast holds because initTabs stores only MoneyMarketQuoteFragment instances.
        filterHeaderView.setCommonListener(moneyMarketFilter -> {
            updateTopicName(currentTab);
            ((MoneyMarketQuoteFragment) getTabFragment(currentTab)).applyFilter(moneyMarketFilter);
        });
    }

    /**
     * The app data is attached through withWorkApp before the fragment is returned.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp data) {
        MoneyMarketFragment fragment = new MoneyMarketFragment();
        withWorkApp(fragment, data);
        return fragment;
    }

    /**
     * Returns early until views are bound. A null or default options value means the light look;
     * otherwise the blur is shown and the bench background is cleared so the blur shows through
     * it.
     */
    private void applyThemeColors() {
        if (blur == null || mMoneyBenchMarket == null) {
            return;
        }
        mTabLayout.setDefaultThemeColor(options == null || options.isDefaultState());
        if (options != null && !options.isDefaultState()) {
            blur.setVisibility(View.VISIBLE);
            mMoneyBenchMarket.setBackgroundResource(0);
        } else {
            // 浅色主题：切回渐变背景
            blur.setVisibility(View.GONE);
            mMoneyBenchMarket.setBackgroundResource(R.drawable.bg_gradient_d9ffffff_e6eaf2f7);
        }
        // isLoading() 按 options 刷顶部 icon/字
        isLoading();
    }

    /**
     * 订阅推送通道，并处理回调
     */
    private void subscribeChannels() {
        // The listener is registered under hashCode(), and onDestroyView removes it with that same key.
        RmbCometHelper.getInstance().addListener(hashCode(), message -> {
            if (Logger.debugEnabled) {
                Logger.info(TAG, String.valueOf(message.get("subscription")));
            }
            // After any successful handshake, which includes a reconnect, every known topic is
            // dispatched again on the worker, then its subscription is refreshed and then
            // subscribed, so tabs opened earlier keep receiving data.
            if (message.isSuccessful() && message.getChannel().equals(Channel.META_HANDSHAKE)) {
                for (String topic : subscribedTopics) {
                    onChannelResponse(getChannelReqParam(topic), null);
                }
                RmbCometHelper.getInstance().refreshSubscriptions(subscribedTopics.toArray(new String[0]));
                RmbCometHelper.getInstance().subscribe(subscribedTopics.toArray(new String[0]));
            }
        }, (cts, message) -> {
            if (Logger.debugEnabled) {
                Logger.infoFormat(TAG, "Channel Name:%s", message.getChannel());
                Logger.infoFormat(TAG, "Channel Data:%s", message.getData());
            }
            // The command channel is checked before the rate and market channels even though
            // allTopics also lists it.
            if (CMD_TOPIC.equals(message.getChannel())) {
                resetAllData();
            } else {
                if (SHIBOR_RATE_TOPIC.equals(message.getChannel()) || FIXING_RATE_TOPIC.equals(message.getChannel())) {
                    // Rate payloads are expected as a JSON array string and are parsed inline
                    // rather than on the worker.
                    handleBottomMarket(JSON.parseArray((String) message.getData()));
                } else if (Arrays.asList(allTopics).contains(message.getChannel())) {
                    // Both checks are needed. onDestroyView quits and clears parseThread but leaves
                    // workHandler set, so a null parseThread is what marks the handler as
                    // unusable.
                    if (null == parseThread) return;
                    if (null == workHandler) return;
                    // The presenter is checked when the task runs, not when it is posted.
                    workHandler.post(() -> {
                        if (presenter != null) {
                           presenter.handleMessage(getActivity(),message);
                        }
                    });
                }
            }
        });
        // Subscribes whatever the set holds at this point; from initSubscriptions that is the five
        // base topics.
        RmbCometHelper.getInstance().subscribe(subscribedTopics.toArray(new String[0]));
    }

    /**
     * 将行情分发到对应Tab页并通知详情页刷新
     */
    @Override
    public void onQuotesReceived(List<MoneyMarketQuoteInfo> quotes, BondChannelReqParam param, boolean showLoading, boolean intercept) {
        if (!isAdded() || mViewPager == null) return;
        if (presenter == null) {
            return;
        }
        if (param == null) {
            return;
        }

        // 把这批 quote 推送到对应 fragment
        MoneyMarketQuoteFragment tabFragment = (MoneyMarketQuoteFragment) getTabFragmentByType(param.getType());
        if (tabFragment != null && tabFragment.isAdded()) {
            tabFragment.refreshQuotes(quotes, showLoading, intercept);
        }

        // Each quote is sent with quoteEnd false and then one end marker (true, null) closes the
        // batch; an empty list still sends the marker, while a null list sends nothing.
        if (quotes != null) {
            for (MoneyMarketQuoteInfo quoteInfo : quotes) {
                notifyDetailQuote(false, quoteInfo);
            }
            notifyDetailQuote(true, null);
        }
    }

    private void notifyDetailQuote(boolean quoteEnd, MoneyMarketQuoteInfo quoteInfo) {
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.updateQuote(quoteEnd, quoteInfo);
        }
    }

    @Override
    public boolean isLoading() {
        if (detailFragment == null) {
            WorkStageView cb = getCallBackHandle();
            if (cb == null || !isAdded()) {
                return true;
            }
            // The title bar is made transparent and the immersive status bar height is set to
            // zero, so this page's own header colours show.
            getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
            ImmersiveStatusBarView statusBarView = cb.getStatusBarView();


            if (statusBarView != null) {
                statusBarView.setImmersiveViewHeight(0, true);
            }
            if (options != null && !options.isDefaultState()) {
                // 深色主题：顶部用深蓝黑，icon/字走浅色
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        Color.parseColor("#57BEF5")));
                mIvRigth.setImageResource(R.mipmap.icon_change_skin_black);
                mIvRigth2.setImageResource(R.mipmap.icon_composite_screen_black);
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.white));
                if (statusBarView != null) {
                    statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
                }
            } else {
                // 浅色主题：顶部白底，icon/字走深色
                StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        Color.parseColor("#0089CE")));
                mIvRigth.setImageResource(R.mipmap.icon_change_skin_white);
                mIvRigth2.setImageResource(R.mipmap.icon_composite_screen_white);
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.color_323435));
                if (statusBarView != null) {
                    statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            // With a detail page open, that page sets the header instead.
            WorkStagePage deatailStageView = (WorkStagePage) getCurrentContent();
            if (deatailStageView != null) {
                deatailStageView.isLoading();
            }
        }
        return true;
    }

    /**
     * Returns null for any key not built in initTabs, including the empty string used for unknown
     * quote types.
     */
    public Fragment getTabFragment(String type) {
        return tabFragments.get(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is applied before the superclass creates the view.
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only fragments that are currently added are reset; the detail page's data is cleared as
     * well.
     */
    public void resetAllData() {
        for (Fragment fragment : tabFragments.values()) {
            MoneyMarketQuoteFragment tabFragment = (MoneyMarketQuoteFragment) fragment;
            if (tabFragment == null) continue;
            if (tabFragment.isAdded()) {
                tabFragment.resetData();
            }
        }
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.clearData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the setup handler in case it has not run yet, so it cannot start a thread for a
        // destroyed view.
        Looper.myQueue().removeIdleHandler(setupIdleHandler);
        if (null != parseThread) {
            // Quitting the looper discards tasks not yet run, and nulling the field makes later
            // posts return early.
            parseThread.quit();
            parseThread = null;
        }
        MoneyMarketQuoteManager.getInstance().reset();
        // Pairs with updateCacheKey in initViews.
        MoneyMarketFilterHelper.Companion.getHelper().resetCacheKey();
        RmbCometHelper.getInstance().removeListener(hashCode());
        // Clears only the topics in allTopics.
        RmbCometHelper.getInstance().clearSubscriptions(allTopics);
    }

    /**
     * 处理底部市场数据
     *
     * @param data 数据
     */
    public void handleBottomMarket(JSONArray data) {
        // A null array does nothing; an empty one refreshes the strip with an empty list. Each
        // element is re-serialized with fastjson and read back with Gson as
        // CurrencyMarketBottomResponse.
        if (data == null) {
            return;
        }
        List<CurrencyMarketBottomResponse> response = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            response.add(GsonUtils.fromJson(data.getJSONObject(i).toJSONString(), CurrencyMarketBottomResponse.class));
        }
        if (mMoneyBenchMarket != null) {
            mMoneyBenchMarket.refreshItems(response);
        }
    }

    @Override
    public View[] getHideViews() {
        // The group is the set of views the base class hides.
        return new View[]{mGroup};
    }

    /**
     * This runs once for each view, the first time the main queue goes idle after initViews.
     * Nulling the field and returning false removes it until initViews queues it again. onResume takes
     * a null idleHandler to mean that setup has finished.
     */
    private final MessageQueue.IdleHandler setupIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            Logger.debug(TAG, "queueIdle...");
            // If there is no activity, the handler is removed without starting the thread.
            // idleHandler then stays non-null, so onResume never checks the connection.
            if (getActivity() == null) return false;
            // The thread and handler must exist before initSubscriptions, because
            // onChannelResponse drops calls while either is null.
            parseThread = new HandlerThread("WorkMoneyMarketParseThread");
            parseThread.start();
            workHandler = new Handler(parseThread.getLooper());
            // Registry data is filled before subscribing so getChannelReqParam finds a request
            // param for each base topic.
            ChannelRegistry.putRequestParams(channelParams);
            ChannelRegistry.putChannels(channelHandlers, MoneyMarketFragment.this);
            initSubscriptions();
            // Marks setup as done for onResume.
            idleHandler = null;
            return false;
        }
    };
    /**
     * Holds the pending setup handler, or null once setup has run.
     */
    private MessageQueue.IdleHandler idleHandler = setupIdleHandler;

    /**
     * Needs tabLoaded from initTabs, which initViews runs before queueing setup. Because
     * subscribedTopics is a set, repeat calls add no duplicates.
     */
    public void initSubscriptions() {
        subscribedTopics.add(MoneyMarketFragment.CMD_TOPIC);
        subscribedTopics.add(MoneyMarketFragment.SHIBOR_RATE_TOPIC);
        subscribedTopics.add(MoneyMarketFragment.FIXING_RATE_TOPIC);
        subscribedTopics.add(MoneyMarketFragment.DREPO_MARKET_TOPIC);
        subscribedTopics.add(MoneyMarketFragment.DREPO_TREND_TOPIC);
        tabLoaded.put("Drepo", true);
        for (String topic : subscribedTopics) {
            onChannelResponse(getChannelReqParam(topic), null);
        }
        subscribeChannels();
    }

    /**
     * Does nothing before the header view is bound.
     */
    public void updateTopicName(String topicName) {
        MoneyFilterHeaderView filterHeaderView = this.filterHeaderView;
        if (filterHeaderView == null) {
            return;
        }
        filterHeaderView.setTopicName(topicName);
        this.filterHeaderView.refreshLabels();
    }

    @Override
    public ViewGroup getContainerView() {
        return mFrameLayout;
    }

    @Override
    public void showContentIn(ViewGroup container, Object content, boolean animated) {
        super.showContentIn(container, content, animated);
        if (content instanceof MoneyMarketDetailFragment) {
            detailFragment = (MoneyMarketDetailFragment) content;
        }
    }

    /**
     * After a detail page closes, isLoading restores this page's header colours.
     */
    @Override
    public void removeContentIn(ViewGroup container, Object content, boolean animated) {
        super.removeContentIn(container, content, animated);
        if (content instanceof MoneyMarketDetailFragment) {
            detailFragment = null;
        }
        isLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化完成后检查推送连接，未连接则重连
        if (idleHandler == null) {
            boolean connected = RmbCometHelper.getInstance().isRunning();
            Logger.debug(TAG, "Check cometD is connect:" + connected);
            if (!connected) {
                RmbCometHelper.getInstance().disconnect();
                RmbCometHelper.getInstance().connect(getActivity());
            }
        }
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyThemeColors();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard when the fragment stops.
        hideKeyboard();
    }

    @Override
    public void onCallBackEvent(IdNamePair event) {
        super.onCallBackEvent(event);
        if (event != null && event.getType() == 1 && Objects.equals(event.getAppId(), "fa14a02afae290f784a7382dcc44fe6bc7fdf3fb")) {
            View view = findView(R.id.ivRigth2);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        Logger.debug(TAG, "initViews...");

        TitleBarConfigBuilder titleBuilder = new TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_Money_Market))
                .setLeftClick(v -> {
                    WorkStageView workStageView = getCallBackHandle();
                    if (workStageView != null) {
                        workStageView.showPage(1);
                    }
                })
                .setRightImgRes(R.mipmap.icon_change_skin_white)
                .setRightClick(view -> {
                    if (getCallBackHandle() != null) {
                        TipDialog tipDialog = getCallBackHandle().getPresenter();
                        if (tipDialog != null) {
                            tipDialog.show("正在切换主题", 500L);
                            if (tipDialog.getDialog() instanceof WhaleLoadingDialog) {
                                int textColor;
                                if (isDefaultSkin()) {
                                    textColor = Color.WHITE;
                                } else {
                                    textColor = Color.parseColor("#323435");                                    
                                }

                                ((WhaleLoadingDialog) tipDialog.getDialog()).getDescView().setTextColor(textColor);
                            }
                        }
                    }
                    SkinUtils.toggleThemeById("5682d6a0b623a8a9");

                });
        // The second right icon appears only when that app is found and online; it removes this
        // fragment if it is hosted inside CompositeScreenFragment, or otherwise opens one in the
        // container.
        WorkStageApp workStageApp = WorkStageManager.getInstance().findAppById("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb");
        if (workStageApp != null && workStageApp.isOnline()) {
            titleBuilder.setRightImgResAnother(isDefaultSkin() ? R.mipmap.icon_composite_screen_white : R.mipmap.icon_composite_screen_black)
                    .setRightClickAnother((v) -> {
                        if (getParentFragment() instanceof CompositeScreenFragment) {
                            removeFragmentSelf();
                        } else {
                            CompositeScreenFragment fragment = new CompositeScreenFragment();
                            WorkStageFragment2.withWorkApp(fragment, workStageApp);
                            showContentAtContainer(fragment);
                        }
                    });
        }
        setTitleBar(titleBuilder.builder());
        applyThemeColors();
        TextView tvTitle = (TextView) findView(R.id.tvTitle);
        // The cast assumes tvTitle is a TextView; the block below checks the type before making
        // the title bold.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        View titleView = findView(R.id.tvTitle);
        if (titleView instanceof TextView) {
            TextView titleTextView = (TextView) titleView;
            if (titleTextView instanceof BoldTextView) {
                ((BoldTextView) titleTextView).setBoldText(true);
                titleTextView.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.sourcehansanscn_normal));
                titleTextView.setIncludeFontPadding(false);
            }
        }
        setLineVisibility(View.GONE);
        // Pairs with resetCacheKey in onDestroyView.
        MoneyMarketFilterHelper.Companion.getHelper().updateCacheKey();
        initTabs();
        // Re-arms the field so onResume skips the connection check until setup runs again.
        idleHandler = setupIdleHandler;
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @Override
    public void onChannelPulled(BondChannelReqParam param, boolean success) {

    }

    @Override
    public void onChannelTimeout(BondChannelReqParam param) {

    }

    @Override
    public BondChannelReqParam getChannelReqParam(String channel) {
        // Null before the registry is filled or for a channel with no registered param.
        return channelParams.get(channel);
    }

    @Override
    public ChannelDataHandler getBondDetail(String channel) {
        // Null before the registry is filled or for an unknown channel.
        return channelHandlers.get(channel);
    }

    /**
     * 功能：在后台子线程分发解析结果
     *
     * @param bondChannelReqParam 请求参数
     * @param data                数据
     */
    @Override
    public void onChannelResponse(BondChannelReqParam bondChannelReqParam, JSONObject data) {
        // Calls made before the parse thread exists, or after onDestroyView, are dropped, not queued.
        if (bondChannelReqParam == null)
            return;
        if (null == parseThread)
            return;
        if (null == workHandler)
            return;
        // Dispatch runs on the parse thread, and the presenter is checked when the task runs.
        workHandler.post(() -> {
            if (presenter != null) {
                presenter.dispatchChannelData(getActivity(), bondChannelReqParam, data);
            }
        });
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected MoneyMarketChannelHandler createPresenter() {
        return new MoneyMarketChannelHandler();
    }

    /**
     * 根据quoteType获取Fragment
     */

    public Fragment getTabFragmentByType(int quoteType) {
        // Maps quote types to tab keys: 10 or 16 gives 买断式回购, 11 or 17 gives 同业拆借, 7 or 13 gives
        // Repo, 9 gives X-Repo, 8 or 14 gives Drepo. Any other value gives an empty key and so a
        // null fragment.
        String type;
        if (quoteType == 10 || quoteType == 16) {
            type = "买断式回购";
        }
        else if (quoteType == 11 || quoteType == 17) {
            type = "同业拆借";
        }
        else if (quoteType == 7 || quoteType == 13) {
            type = "Repo";
        }

        else if (quoteType == 9) {
            type = "X-Repo";
        } else if (quoteType == 8 || quoteType == 14) {
            type = "Drepo";
        }else {
            type = "";
        }
        return getTabFragment(type);
    }

    @Override
    public boolean shouldIntercept(boolean isDetail, int level) {
        // Returns true for every input.
        return true;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        // Tells the base class that this fragment supplies its own title bar.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money_market_dark;
    }
}
