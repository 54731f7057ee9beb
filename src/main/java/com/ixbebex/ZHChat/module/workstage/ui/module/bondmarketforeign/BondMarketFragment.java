/*
 * Runs a three-tab bond market screen (a quote list, an optimize tab and a lending tab) that gets
 * data from channel pulls and CometD pushes, parses it on background BondParseThread loopers and
 * feeds the results back into the tab fragments. initViews builds the search bar and pager, then
 * runs the idle handler body directly. That body starts the parse threads, restores the saved
 * filter, registers channel params and handlers, and calls loadData to show a loading dialog, pull
 * the quote and deal channels and subscribe. The presenter reports back through onQuotesLoaded,
 * onChannelPulled, onLendingLoaded and onFiltered, while the filter state shared by the quote and
 * optimize tabs lives in the BondQuoteFilterManager singleton. onDestroyView quits every thread,
 * removes the comet listener and clears that singleton.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail.BondMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketLending;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy.BondMarketListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy.BondMarketTabRegistry;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MoneyTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for the BondMarketChannelHandler presenter and as the listener for channel
 * data and filter results. Callbacks are routed to tab fragments by tab type: 1 selects the first
 * tab and 2 selects the optimize tab.
 */
@SuppressLint("NonConstantResourceId")
public class BondMarketFragment extends WorkStageFragment2<BondBrokerView, BondMarketChannelHandler>
        implements BondBrokerView, BondMarketListener, BondQuoteFilterManager.QuoteFilterCallback {

    // ── Tab 标题 ──
    private static final String TAB_BROKER_MIRROR = "X-Bond";
    /**
     * The titles also serve as keys in fragmentsByTitle and as the labels on the tab strip, so
     * renaming one changes fragment lookup as well.
     */
    private static final String TAB_OPTIMIZE      = "iDeal优选";
    private static final String TAB_LENDING       = "债券借贷";

    public static final String TAG = AppLogger.getSimpleClassName(BondMarketFragment.class);

    // ── CometD 通道 ──
    public static String dealChannel     = "/RMB/BONDMARKET/PUB/CBTDEAL";
    /**
     * These fields are public static and not final. subscribeChannels compares each incoming
     * message's channel against them with equals, so they must match the names that messages
     * arrive on.
     */
    public static String quoteChannel    = "/RMB/BONDMARKET/PUB/CBTQUOTE";
    public static String lendingChannel  = "/RMB/BONDMARKET/PUB/LEND";
    public static String dealChannelPrefix = "/RMB/BONDMARKET/PUB/DEAL/";
    public static String cmdChannel      = "/RMB/BONDMARKET/PUB/CMD";
    /**
     * On this channel, a payload whose JSON holds a cmd key clears tab 2 instead of being parsed
     * as quotes.
     */
    public static String ccbQuoteChannel = "/RMB/BONDMARKET/PUT/CCBQUOTE";
    public static String eastQuoteChannel = "/RMB/BONDMARKET/PUT/EASTQUOTE";

    /**
     * Runs presenter.dispatchChannelData for pulled channel responses. It is created in the idle
     * handler body and quit in onDestroyView, and onChannelResponse drops work while it is null.
     */
    private BondParseThread parseThread;

    @BindView(R.id.action_bar)
    View mActionBar;

    @BindView(R.id.bond_market_tab)
    MoneyTabLayout mBondMarketTab;



    @BindView(R.id.bond_search_iv)
    AppCompatImageView mBondSearchIv;

    @BindView(R.id.bond_title)
    TextView mBondTitleTv;

    @BindView(R.id.custom_view)
    FrameLayout mFrameLayout;

    @BindView(R.id.bond_market_group)
    Group mGroup;

    @BindView(R.id.bond_left_iv)
    AppCompatImageView mIvLeft;
    @BindView(R.id.ivRight)
    ImageView mIvRight;

    @BindView(R.id.search_text)
    TextView mSearchBar;

    @BindView(R.id.search_clear)
    View mSearchClearImg;
    @BindView(R.id.search_parent)
    View mSearchParent;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;

    private TabPagerAdapter2 pagerAdapter;

    private WhaleLoadingDialog loadingDialog;

    /**
     * The array order fixes pager positions 0, 1 and 2. onPageSelected, updateFilterIcon and
     * onClick all index this array with the pager's current item.
     */
    private final String[] tabTitles = new String[]{TAB_BROKER_MIRROR, TAB_OPTIMIZE, TAB_LENDING};

    /**
     * Insertion order matters here: initViewPager adds the values to the adapter in this order,
     * which matches tabTitles.
     */
    private final LinkedHashMap<String, Fragment> fragmentsByTitle = new LinkedHashMap<>();

    /**
     * Preference key for the saved quote filter, made per user by appending getIdentifier2() to
     * work_bond_filter_config_market.
     */
    private final String filterKey = String.format("%s_%s_%s", "work_bond_filter_config", "market", MyApplication.getInstance().getIdentifier2());

    /**
     * Flag key recording that the one-time settlement speed reset in initViews has already run for
     * this user.
     */
    private final String filterSpeedKey = String.format("%s_%s_%s", "work_bond_filter_config", "market_speed", MyApplication.getInstance().getIdentifier2());

    /**
     * BondMarketTabRegistry fills this map in the idle handler body. Until then, and for
     * unregistered channels, getChannelParam returns null.
     */
    private final HashMap<String, BondChannelReqParam> channelParams = new HashMap<>();
    private final HashMap<String, ChannelDataHandler> channelCallbacks = new HashMap<>();

    /**
     * Index 0 becomes true once channel type 4 has reported a result or timed out, and index 1
     * does the same for type 5. When both are true, onBondInfoParseFinish marks the first tab
     * loaded even if it added no rows. Nothing in this class sets them back to false.
     */
    private final Boolean[] lendingFlags = { false, false };
    /**
     * Holds one lazily started parse thread per push channel, so each channel's messages are
     * handled in sequence on their own looper.
     */
    private final HashMap<String, BondParseThread> threadsByChannel = new HashMap<>();

    /**
     * Runs the filter reloads posted from resetSearch and confirmFilterResults, and is handed to
     * BondQuoteFilterManager as its listener.
     */
    BondParseThread filterThread;
    /**
     * Set when a BondMarketDetailFragment is shown in the container and cleared when it is
     * removed. A non-null value means a detail page is open, which changes how isLoading behaves.
     */
    private BondMarketDetailFragment detailFragment;

    /**
     * Returns the thread for a channel and starts one on first use. Callers check getHandler() for
     * null and skip posting when there is no handler yet.
     */
    private BondParseThread obtainParseThread(String channel) {
        BondParseThread thread = threadsByChannel.get(channel);
        if (thread == null) {
            thread = new BondParseThread(channel);
            thread.start();
            threadsByChannel.put(channel, thread);
        }
        return thread;
    }


    /**
     * Type 1 selects the first tab. Every other value, including 2, selects the optimize tab, so
     * the lending tab is never returned here. Callers cast the result to QuoteListView.
     */
    private Fragment getFragmentForType(int type) {
        switch (type) {
            case 1:
                return getFragmentByTitle(TAB_BROKER_MIRROR);
            default:
                return getFragmentByTitle(TAB_OPTIMIZE);
        }
    }

    private Fragment getFragmentByTitle(String title) {
        return this.fragmentsByTitle.get(title);
    }

    /**
     * Sets the title to the app name and gives the search box a 1dp stroked background. Both the
     * search text and the search icon open the same search popup.
     */
    private void initSearchBar() {
        mBondTitleTv.setText(this.getWorkStageApp().getAppName());
        ViewDrawableHelper.setStrokedBackground(mSearchParent, DensityUtil2.dpToPx(1.0f), 100, getResources().getColor(R.color.color_5CC0F6), getResources().getColor(R.color.color_1F274B));
        mSearchBar.setText("");
        View.OnClickListener listener = v -> {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bond_market_pupop_search_view, null);

            // The popup starts with the current search text, so the last query shows again.
            BondSearchPopupWindow popup = new BondSearchPopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, this.mSearchBar.getText().toString());
            // A negative y offset equal to the action bar height lays the popup over the bar
            // rather than below it.
            popup.showAsDropDown(mActionBar, 0, -mActionBar.getHeight());
            popup.setListener(new BondMarketSearchListener(this));
        };
        mSearchBar.setOnClickListener(listener);
        mBondSearchIv.setOnClickListener(listener);

        ViewUtils.guardFastClick(mSearchBar);

        // Clearing the search leaves search mode and resets the filters. That reset also replays
        // channel types 4 and 12.
        mSearchClearImg.setOnClickListener(v -> {
            toggleSearchMode(false, true);
            resetSearch();
        });

    }


    // ── ViewPager 初始化 ──

    private void initViewPager() {
        pagerAdapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);

        // The map is cleared so it holds only the fragments created in this call, in tab order.
        fragmentsByTitle.clear();
        // The first tab is a quote list created with type 1, matching the type that
        // getFragmentForType maps to it.
        fragmentsByTitle.put(tabTitles[0], BondMarketQuoteListFragment.newInstance(1, tabTitles[0]));
        BondMarketOptimizeFragment optimizeFragment = new BondMarketOptimizeFragment();
        WorkStageFragment2.ensureArguments(optimizeFragment);
        fragmentsByTitle.put(tabTitles[1], optimizeFragment);
        fragmentsByTitle.put(tabTitles[2], BondMarketLendingFragment.newInstance());
        pagerAdapter.addFragments(fragmentsByTitle.values().toArray(new Fragment[0]));
        // With the limit equal to the page count, no page is torn down when the user swipes away
        // from it. The casts on getFragmentByTitle results therefore keep finding live fragments.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The filter icon depends on which tab is current, so it is refreshed on every
                // page change.
                updateFilterIcon();
                // 切换 tab 时通知对应 Fragment
                Fragment fragment = getFragmentByTitle(tabTitles[position]);
                if (fragment instanceof BondMarketQuoteListFragment) {
                    // 报价列表无需额外处理
                } else if (fragment instanceof BondMarketOptimizeFragment) {
                    // 优选：切到 tab 时加载数据
                    ((BondMarketOptimizeFragment) fragment).loadTabData(true);
                } else if (fragment instanceof BondMarketLendingFragment) {
                    ((BondMarketLendingFragment) fragment).reportTabShown();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter.setupTabs(tabTitles,mBondMarketTab);
        mBondMarketTab.inflateTabViews();
        // Tapping a quote opens its detail page in the container. A quote with no settlement speed
        // first gets the default filter's speed. Any exception there is only printed, so the page
        // still opens.
        BondQuoteFilterManager.getInstance().setQuoteListener(bondInfo -> {
            if (bondInfo != null && bondInfo.getSettlementSpeed() == null) {
                try {
                    bondInfo.setSettlementSpeed(String.valueOf(BondQuoteFilterManager.getInstance().getDefaultFilter().getResult().getItemSettlementSpeed()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showContentAtContainer(BondMarketDetailFragment.newInstance(bondInfo));
        });

        // tab_index comes from newInstanceWithTab. Page 0 is already current, so only other values
        // move the pager; for example, 2 opens the lending tab.
        if (getArguments() != null) {
            int index = getArguments().getInt("tab_index", 0);
            if (index != 0) {
                mViewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Opens the screen on the first tab.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp workStageApp) {
        return newInstanceWithTab(workStageApp, 0);
    }

    /**
     * Stores the start tab in the arguments, where initViewPager reads it after the pager is
     * built.
     */
    public static WorkStageFragment2 newInstanceWithTab(WorkStageApp workStageApp, int tabIndex) {
        BondMarketFragment fragment = new BondMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabIndex);
        fragment.setArguments(bundle);
        withWorkApp(fragment, workStageApp);
        return fragment;
    }

    /**
     * Registers one comet listener keyed by this fragment's hashCode, the same key onDestroyView
     * uses to remove it, then subscribes the quote, deal and cmd channels. The first callback
     * reacts to handshakes and the second routes data messages.
     */
    private void subscribeChannels() {

        RmbCometHelper.getInstance().addListener(this.hashCode(), message -> {

            if (AppLogger.debugEnabled) {
                AppLogger.info(TAG, (String) message.get("subscription"));
            }
            // Unsuccessful messages are ignored, so a failed handshake triggers no resubscription.
            if (!message.isSuccessful()) {
                return;
            }
            // After a new handshake, the three shared channels are refreshed and then
            // subscribed again. The optimize tab then resubscribes its own channels.
            if (message.getChannel().equals("/meta/handshake")) {
                String[] channelsToRefresh = new String[] { quoteChannel, dealChannel, cmdChannel };
                RmbCometHelper.getInstance().refreshSubscriptions(channelsToRefresh);
                RmbCometHelper.getInstance().subscribe(channelsToRefresh);
                Fragment optimizeFragment = getFragmentByTitle(TAB_OPTIMIZE);
                if (optimizeFragment instanceof BondMarketOptimizeFragment) {
                    ((BondMarketOptimizeFragment) optimizeFragment).resubscribeTab();
                }
            }

        }, (channel, message) -> {
            if (AppLogger.debugEnabled) {
                AppLogger.infoFormat(TAG, "Channel Name:%s", message.getChannel());
            }
            // Quote, deal, lending and the two other quote channels are parsed on their
            // per-channel threads. The cmd channel only clears tab 1, and any other channel is
            // ignored.
            if (quoteChannel.equals(message.getChannel()) ||
                    dealChannel.equals(message.getChannel()) ||
                    lendingChannel.equals(message.getChannel()) ||
                    eastQuoteChannel.equals(message.getChannel()) ||
                    ccbQuoteChannel.equals(message.getChannel())) {
                if (ccbQuoteChannel.equals(message.getChannel())) {
                    // The cast requires the data on this channel to be a String; any other type
                    // throws ClassCastException.
                    String dataStr = (String) message.getData();
                    // The contains check avoids parsing most payloads. The key is then confirmed
                    // on the parsed object, and a parse failure falls through to normal parsing.
                    if (dataStr.contains("cmd")) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(dataStr);
                            if (jsonObject.containsKey("cmd")) {
                                refreshTab(2);
                                return;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // Work is posted to the channel's own thread, so parsing never blocks the comet
                // callback. If that thread has no handler yet, the message is dropped.
                BondParseThread thread = obtainParseThread(message.getChannel());
                if (thread.getHandler() != null) {
                    thread.getHandler().post(() -> {
                        // The presenter is read once on the parse thread and checked for null;
                        // with no presenter, the message is dropped.
                        BasePresenter presenter = this.presenter;
                        if (presenter != null) {
                            ((BondMarketChannelHandler) presenter).handleBasicInfo(this.getActivity(), message);
                        }
                    });
                }
            } else if (cmdChannel.equals(message.getChannel())) {
                // A command message clears tab 1 and, through refreshTab, also resets the lending
                // tab.
                refreshTab(1);
            }
        });
        RmbCometHelper.getInstance().subscribe(quoteChannel, dealChannel, cmdChannel);
    }

    /**
     * Forwards the item only while the detail page exists and is visible. Otherwise the item is
     * dropped, not queued.
     */
    private void notifyDetailFragment(boolean isLending, boolean clearExisting, BondMarketQuoteInfo item) {
        Fragment targetFragment = this.detailFragment;
        if (targetFragment != null && targetFragment.isVisible()) {
            this.detailFragment.onQuoteInfoReceived(isLending, clearExisting, item);
        }
    }

    /**
     * With no detail page open and this fragment visible, applies this screen's status bar style
     * and tints the back icon. With a detail page open, it forwards the call to the current
     * content page instead. It returns true in every case.
     */
    @Override
    public boolean isLoading() {
        if (detailFragment == null) {
            if (this.getWorkStageView() != null && isVisible()) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                ImmersiveStatusBarView statusBarView = this.getWorkStageView().getStatusBarView();
                if (statusBarView != null) {
                    statusBarView.setImmersiveViewHeight(0, true);
                    statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
                }
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
            }
        } else {
            WorkStagePage content = (WorkStagePage) this.getCurrentContent();
            if (null != content) {
                content.isLoading();
            }
        }

        return true;
    }

    /**
     * Rebuilds one tab's list from the filter manager after a channel is parsed, then decides
     * whether the loading dialog can close. It is synchronized with onChannelPulled on this
     * fragment, so list updates from two pulls don't interleave.
     */
    public synchronized void onBondInfoParseFinish(int fragmentType, int channelType, boolean hasResult) {
        QuoteListView fragment = (QuoteListView) getFragmentForType(fragmentType);

        BondQuoteFilterManager manager = BondQuoteFilterManager.getInstance();
        // Takes the quotes already matched for this tab, keyed in insertion order.
        LinkedHashMap<String, BondMarketQuoteInfo> detailInfoLinkedHashMap = manager.getQuotesForFilter(fragmentType, manager.getDefaultFilter());
        List<String> newQuoteCodes = new ArrayList<>();

        AppLogger.debugFormat(TAG, "onBondInfoParseFinish,detailInfoLinkedHashMap size:%s", detailInfoLinkedHashMap.size());
        // The entries are copied into a list so iteration can start from the end and offer the
        // newest quotes first.
        ArrayList<Map.Entry<String, BondMarketQuoteInfo>> linkedList = new ArrayList<>(detailInfoLinkedHashMap.entrySet());

        // 从最新的条目开始倒序处理
        ListIterator<Map.Entry<String, BondMarketQuoteInfo>> listIterator = linkedList.listIterator(detailInfoLinkedHashMap.size());
        while (listIterator.hasPrevious()) {
            Map.Entry<String, BondMarketQuoteInfo> entry = listIterator.previous();
            BondMarketQuoteInfo item = entry.getValue();

            // Only a quote for which applyFilter returns exactly 0 against the current default
            // filter is offered to the list.
            if (item != null && manager.applyFilter(fragmentType, manager.getDefaultFilter(), item) == 0) {
                int addResult = fragment.onQuoteAdded(item);
                // A nonzero result from onQuoteAdded stops the loop and leaves older entries
                // unadded. For example, with entries A, B, C where C is offered first and refused,
                // neither A nor B is added.
                if (addResult != 0) {
                    break;
                }
                // Only accepted quotes count toward the new-code total that decides whether
                // loading is finished.
                newQuoteCodes.add(item.getShowCode());
            }
        }

        // The list is notified once after the whole batch, not once per added item.
        fragment.notifyDataChanged(true);
        // Types 4 and 5 feed the first tab. It is marked loaded when this batch added rows or when
        // both types have reported. For example, if type 4 reports with hasResult true but adds
        // nothing, flag 0 becomes true while flag 1 stays false, so the dialog stays open until
        // type 5 reports or a row is added. Type 2 matches neither branch and never closes the
        // dialog here.
        if (channelType == 4 || channelType == 5) {
            if (hasResult) {
                if (channelType == 4) {
                    this.lendingFlags[0] = true;
                } else {
                    this.lendingFlags[1] = true;
                }
            }

            if (newQuoteCodes.size() > 0 || (lendingFlags[0] && lendingFlags[1])) {
                ((BondMarketQuoteListFragment) fragment).markDataLoaded();
                hideLoading();
            }
        } else if (channelType == 12) {
            if (newQuoteCodes.size() > 0 || hasResult) {
                ((BondMarketOptimizeFragment) fragment).refreshQuoteLists();
                ((BondMarketOptimizeFragment) fragment).setPendingRefresh(hasResult);
                hideLoading();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The skin is applied before the base class builds the layout.
        SkinUtils.applyThemeById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        // The dialog is dismissed while the views still exist.
        hideLoading();


        // Restores ADJUST_RESIZE in place of the ADJUST_PAN that initViews set.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onDestroyView();
        // Quits every per-channel looper, then the filter and response threads. Those two fields
        // are nulled, so later posts from resetSearch, confirmFilterResults or onChannelResponse
        // are skipped.
        for (BondParseThread thread : this.threadsByChannel.values()) {
            if (thread != null) {
                thread.quitLooper();
            }
        }
        this.threadsByChannel.clear();
        if (filterThread != null) {
            filterThread.quitLooper();
            filterThread = null;
        }
        if (parseThread != null) {
            parseThread.quitLooper();
            parseThread = null;
        }
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        // Uses the same hashCode key that subscribeChannels registered with.
        RmbCometHelper.getInstance().removeListener(this.hashCode());
        // Names all six data and command channels, including lending and the two other quote
        // channels, which the subscribe calls in this class don't list.
        RmbCometHelper.getInstance().refreshSubscriptions(dealChannel, quoteChannel, lendingChannel, cmdChannel, ccbQuoteChannel, eastQuoteChannel);
        // The filter manager is a singleton, so its quotes and filters are cleared here to keep a
        // later instance from starting with this one's data.
        BondQuoteFilterManager.getInstance().clearAll();
    }

    @Override
    public View[] getHideViews() {
        return new View[]{mGroup};
    }

    @Override
    public ViewGroup getContainerView() {
        // Detail pages are shown in this frame layout; showContentIn and removeContentIn track
        // them through detailFragment.
        return mFrameLayout;
    }

    /**
     * Handles an incremental batch. Every quote goes to the open detail page, but only quotes the
     * tab's filter does not reject go to the list. After the batch comes one call with
     * clearExisting true and a null item.
     */
    @Override
    public void onQuotesLoaded(int channelType, List<BondMarketQuoteInfo> quotes) {
        // Type 4 marks the batch as lending for the detail page and type 5 does not, although both
        // feed tab 1.
        boolean isLendingChannel = channelType == 4;
        BondQuoteFilterManager filterManager = BondQuoteFilterManager.getInstance();
        List<BondMarketQuoteInfo> filteredQuotes = new ArrayList<>();

        for (BondMarketQuoteInfo quote : quotes) {
            notifyDetailFragment(isLendingChannel, false, quote);
            // Here only -1 excludes a quote, while onBondInfoParseFinish accepts only 0, so other
            // return values pass here but not there.
            if (filterManager.applyFilter(this.getTabIndex(channelType), filterManager.getDefaultFilter(), quote) == -1) {
                continue;
            }
            filteredQuotes.add(quote);
        }

        if (AppLogger.debugEnabled) {
            AppLogger.debug(TAG, "onReceiveIncrementQuoteOrDealMessage newDetailInfoList:" + filteredQuotes.size());
        }
        notifyDetailFragment(isLendingChannel, true, null);
        // getTabIndex maps type 12 to the optimize tab and every other type to the first tab.
        QuoteListView listView = (QuoteListView) getFragmentForType(this.getTabIndex(channelType));
        listView.onQuotesUpdated(filteredQuotes);
    }

    @Override
    public void showErrorView() {
        // An error only closes the loading dialog; the lists keep what they already show.
        hideLoading();
    }

    /**
     * Posts the channel's registered param with no data to the response thread. For an
     * unregistered channel, the param passed on is null.
     */
    public void refreshChannel(String channel) {
        onChannelResponse(getChannelParam(channel), null);
    }

    /**
     * Shows the dialog, pulls the quote and deal channels, then subscribes. The dialog is later
     * closed by onBondInfoParseFinish, showErrorView, onFiltered or onDestroyView.
     */
    public void loadData() {
        showLoading();

        refreshChannel(quoteChannel);
        refreshChannel(dealChannel);
        subscribeChannels();
    }

    /**
     * Clears the search text, resets the shared filters and saves a default filter. It then
     * replays types 4 and 12 on the filter thread so both list tabs redraw from the top.
     */
    public void resetSearch() {
        if (this.mSearchBar != null) {
            mSearchBar.setText("");
            mSearchClearImg.setVisibility(View.INVISIBLE);
        }
        BondQuoteFilterManager.getInstance().resetFilters();
        persistFilter();
        if (filterThread != null && filterThread.getHandler() != null) {
            filterThread.getHandler().post(() -> {
                // Passing true resets the list positions and counts as a result. So type 4 sets
                // lending flag 0 and type 12 closes loading even if nothing matched.
                onChannelPulled(new BondChannelReqParam(4), true);
                onChannelPulled(new BondChannelReqParam(12), true);
            });
        }
    }

    @Override
    public void showContentIn(ViewGroup containerView, Object contentView, boolean cached) {
        super.showContentIn(containerView, contentView, cached);
        if (contentView instanceof BondMarketDetailFragment) {
            this.detailFragment = (BondMarketDetailFragment) contentView;
        }
    }

    /**
     * Overwrites the saved filter under filterKey with a fresh default result rather than the
     * current filter, then redraws the icon.
     */
    public void persistFilter() {
        FilterHelper.saveFilterResultByKey(getContext(), FilterHelper.createDefaultFilterResult(), filterKey);
        updateFilterIcon();
    }

    @Override
    public synchronized void onChannelPulled(BondChannelReqParam channelParam, boolean isLoadingCheck) {
        if (!isVisible()) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        int channelType = channelParam.getType();
        switch (channelType) {
            case 12:
                // isLoadingCheck both resets list positions and serves as the hasResult argument
                // below.
                if (isLoadingCheck) {
                    (( QuoteListView ) getFragmentForType(2)).resetListPosition();
                }
                onBondInfoParseFinish(2,channelType,isLoadingCheck);
                break;
            case 4:
            case 5:
                if (isLoadingCheck) {
                    (( QuoteListView ) getFragmentForType(1)).resetListPosition();
                }
                onBondInfoParseFinish(1,channelType,isLoadingCheck);
                break;
            case 2:
                if (isLoadingCheck) {
                    (( QuoteListView ) getFragmentForType(1)).resetListPosition();
                    (( QuoteListView ) getFragmentForType(2)).resetListPosition();
                }
                onBondInfoParseFinish(1,channelType,isLoadingCheck);
                onBondInfoParseFinish(2,channelType,isLoadingCheck);
                break;
            default:
                break;
        }


    }


    /**
     * Clears the filter manager's data for a tab and empties that tab's list. For tab 1 it also
     * resets the lending tab and tells an open detail page that its data is gone.
     */
    public void refreshTab(int tabType) {
        BondQuoteFilterManager.getInstance().clearTab(tabType);
        ((QuoteListView) getFragmentForType(tabType)).onClearData();
        if (tabType == 1) {
            Fragment lendFragment = getFragmentByTitle(TAB_LENDING);
            ((BondMarketLendingFragment) lendFragment).resetAndRefresh();
            BondMarketDetailFragment detailFrag = (BondMarketDetailFragment) getCurrentContent();
            if (detailFrag != null && detailFrag.isVisible()) {
                detailFrag.onEmptyResult();
            }
        }
    }

    /**
     * Skipped while the initial load has not run yet. Afterwards, a lost comet connection gets the
     * shared channels refreshed and subscribed again, and the push connection is opened again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 初始化完成后检查 cometD 连接状态，未连接则重新订阅
        if (idleHandler != null) {
            return;
        }
        // Only a stopped comet client causes the channels to be resubscribed and the connection
        // reopened here.
        boolean isConnected = RmbCometHelper.getInstance().isRunning();
        AppLogger.debug(TAG, "Check cometD is connect:" + isConnected);
        if (!isConnected) {
            RmbCometHelper.getInstance().refreshSubscriptions(quoteChannel, dealChannel, cmdChannel);

            RmbCometHelper.getInstance().subscribe(quoteChannel, dealChannel, cmdChannel);
            RmbCometHelper.getInstance().pause();
            RmbCometHelper.getInstance().connect(getActivity());
        }
    }

    /**
     * Holds the one-time setup. initViews calls queueIdle directly, and nothing here adds it to a
     * message queue. It sets itself to null at the end, which onResume reads as setup done. If
     * there is no activity, it returns early and stays non-null.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            AppLogger.debug(TAG, "queueIdle...");
            if (getActivity() == null) {
                return false;
            }
            // This thread handles pulled responses posted by onChannelResponse, so it must exist
            // before loadData.
            parseThread = new BondParseThread("WorkBondParseThread");
            parseThread.start();
            // Threads for the five push channels are started now rather than on each channel's
            // first message.
            obtainParseThread(quoteChannel);
            obtainParseThread(dealChannel);
            obtainParseThread(lendingChannel);
            obtainParseThread(ccbQuoteChannel);
            obtainParseThread(eastQuoteChannel);
            filterThread = new BondParseThread("WorkBondFilterThread");
            filterThread.start();
            // The filter manager reports filter work back through this thread.
            BondQuoteFilterManager.getInstance().setListener(filterThread);

            // The saved filter is restored into the shared default filter before any data is
            // requested, so the first lists are already filtered.
            FilterResult result = FilterHelper.loadFilterResultByKey(getActivity(), FilterActivity.MODE_SIMPLE, filterKey);
            BondQuoteFilterManager.getInstance().getDefaultFilter().initFilter(result);
            updateFilterIcon();

            // 注册各通道的请求参数与数据处理器
            BondMarketTabRegistry.registerRequestParams(channelParams);
            // The handlers receive this fragment as their listener, so parsed data comes back
            // through its callbacks.
            BondMarketTabRegistry.registerHandlers(channelCallbacks, BondMarketFragment.this);

            // loadData relies on the threads and registered params set up above.
            loadData();

            idleHandler = null;
            // Returning false would also remove it from a MessageQueue if it were ever added to
            // one.
            return false;
        }
    };

    /**
     * Shows the selected filter icon when the current tab's filter differs from its default. The
     * quote and optimize tabs read the shared default filter, and the lending tab reads its own
     * filterChanged flag.
     */
    public void updateFilterIcon() {
        // These null checks cover calls made before the views or the pager are bound.
        if (this.mIvRight != null && this.mViewPager != null) {
            String title = tabTitles[mViewPager.getCurrentItem()];
            Fragment fragment = getFragmentByTitle(title);
            boolean isFiltered = false;
            if (fragment instanceof BondMarketQuoteListFragment || fragment instanceof BondMarketOptimizeFragment) {
                FilterResult result = BondQuoteFilterManager.getInstance().getDefaultFilter().getResult();
                if (result != null) {
                    isFiltered = !result.isDefault();
                }
            } else if (fragment instanceof BondMarketLendingFragment) {
                isFiltered = ((BondMarketLendingFragment) fragment).filterChanged;
            }
            if (isFiltered) {
                mIvRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_depth_dark_select_filter));
            } else {
                mIvRight.setImageDrawable(getResources().getDrawable(R.mipmap.icon_depth_dark_select_normal));
            }
        }
    }

    /**
     * In search mode the title and search icon give way to the search box, and the clear button
     * appears only when the search had a result. Leaving search mode hides the box and the clear
     * button.
     */
    public void toggleSearchMode(boolean isSearching, boolean isEmptyResult) {
        if (isSearching) {
            this.mBondTitleTv.setVisibility(View.GONE);
            this.mBondSearchIv.setVisibility(View.GONE);
            this.mSearchParent.setVisibility(View.VISIBLE);
            if (!isEmptyResult) {
                mSearchClearImg.setVisibility(View.VISIBLE);
            }

        } else {
            this.mSearchParent.setVisibility(View.GONE);
            this.mSearchClearImg.setVisibility(View.GONE);
            this.mBondTitleTv.setVisibility(View.VISIBLE);
            this.mBondSearchIv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Closes the dialog before the visibility check, so it doesn't stay open while the fragment is
     * hidden. It then hands the filtered lists to the tab matching tabPosition. The lending tab
     * never receives them, because getFragmentForType never returns it.
     */
    @Override
    public void onFiltered(int tabPosition, HashMap<String, List<BondMarketQuoteInfo>> stringListHashMap, List<BondMarketQuoteInfo> standardList, FilterBondInfoType filterType) {
        AppLogger.debug(TAG,"onFilterBondInfoFinishByDataBase finish.");
        hideLoading();
        if (!isVisible() || getActivity() == null) {
            return;
        }
        Fragment fragment = getFragmentForType(tabPosition);
        if (fragment instanceof BondMarketQuoteListFragment) {
            (( BondMarketQuoteListFragment ) fragment).onFiltered(tabPosition,stringListHashMap, standardList, filterType);
        } else if (fragment instanceof BondMarketOptimizeFragment) {
            (( BondMarketOptimizeFragment ) fragment).onFiltered(tabPosition,stringListHashMap, standardList, filterType);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard so it isn't left open after the screen is gone.
        hideKeyboard();
    }

    /**
     * A sticky subscription on the main thread, so a result posted while this fragment was not
     * registered is still delivered when initViews registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void confirmFilterResults(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.code) {
            case MessageEvent.CONFIRM_FILTER_RESULTS:
                FilterResult result = (FilterResult) event.message;
                AppLogger.debug(TAG,result.toString());
                // A default result is handled the same way as pressing the clear button.
                if (result.isDefault()) {
                    resetSearch();
                } else {
                    if (this.mSearchBar != null) {
                        mSearchBar.setText("");
                        mSearchClearImg.setVisibility(View.INVISIBLE);
                    }
                    (( QuoteListView ) getFragmentForType(1)).resetListPosition();
                    (( QuoteListView ) getFragmentForType(2)).resetListPosition();
                    // Empties both tabs' valid and removed code sets before the new result is
                    // installed.
                    BondQuoteFilterManager.getInstance().getValidCodes(1).clear();
                    BondQuoteFilterManager.getInstance().getRemovedCodes(1).clear();
                    BondQuoteFilterManager.getInstance().getValidCodes(2).clear();
                    BondQuoteFilterManager.getInstance().getRemovedCodes(2).clear();
                    BondQuoteFilterManager.getInstance().getDefaultFilter().setResult(result);
                    updateFilterIcon();
                    if (filterThread != null && filterThread.getHandler() != null) {
                        // The reload runs on the filter thread, and its results arrive through
                        // onFiltered.
                        filterThread.getHandler().post(() -> BondQuoteFilterManager.getInstance().loadDefaultQuotes(this));
                    }
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void removeContentIn(ViewGroup containerView, Object contentView, boolean cached) {
        super.removeContentIn(containerView, contentView, cached);
        if (contentView instanceof BondMarketDetailFragment) {
            this.detailFragment = null;
        }
        isLoading();
    }

    @Override
    public void onChannelResponse(BondChannelReqParam param, JSONObject data) {
        if (parseThread != null && parseThread.getHandler() != null) {
            parseThread.getHandler().post(() -> {
                BasePresenter presenter = this.presenter;
                if (presenter != null) {
                    ((BondMarketChannelHandler) presenter).dispatchChannelData(this.getActivity(), param, data);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        WorkStageView handle = this.getWorkStageView();
        if (handle != null) {
            Dialog mineDialog = handle.getPresenter().getDialog();
            if (mineDialog != null && mineDialog.isShowing()) {
                WhaleLoadingDialog loading = (WhaleLoadingDialog) mineDialog;
                loading.getDescView().setText("正在加载...");
                loading.getDescView().setTextColor(Color.WHITE);
                return;
            }
        }
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            loadingDialog = new WhaleLoadingDialog(getActivity());
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0.3f);
            }
            loadingDialog.show();
            if (loadingDialog.getDescView() != null) {
                loadingDialog.getDescView().setText("正在加载...");
                loadingDialog.getDescView().setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onChannelTimeout(BondChannelReqParam param) {
        if (param == null) {
            return;
        }
        int channelType = param.getType();
        if (channelType != 4 && channelType != 5) {
            return;
        }
        if (channelType == 4) {
            this.lendingFlags[0] = true;
        } else if (channelType == 5) {
            this.lendingFlags[1] = true;
        }
        onChannelPulled(param, true);
    }

    @OnClick
    public void onClick(final View view) {
        final WorkStageView callBackHandle = getWorkStageView();
        if (view.getId() == R.id.bond_left_iv) {
            view.post(new Runnable() {
                public void run() {
                    if (callBackHandle != null) {
                        callBackHandle.showPage(1);
                    }
                }
            });
        } else if (view.getId() == R.id.ivRight) {
            ViewUtils.guardFastClick(mIvRight);
            Fragment fragment = getFragmentByTitle(tabTitles[mViewPager.getCurrentItem()]);
            if (fragment instanceof BondMarketQuoteListFragment) {
                (( BondMarketQuoteListFragment ) fragment).stopListScroll();
                FilterActivity.start(getActivity(), FilterActivity.MODE_SIMPLE, filterKey);
            }
            if (fragment instanceof BondMarketOptimizeFragment) {
                (( BondMarketOptimizeFragment ) fragment).updateQuoteLists();
                FilterActivity.start(getActivity(), FilterActivity.MODE_SIMPLE, filterKey);
            } else if (fragment instanceof BondMarketLendingFragment) {
                (( BondMarketLendingFragment ) fragment).showFilterPopup(mActionBar, isFilter -> updateFilterIcon());
            }



        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AppLogger.debug(TAG, "initViews...");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventBus.getDefault().register(this);
        isLoading();
        // Runs once per user. If the flag is unset, it is set, and a saved filter with a nonzero
        // settlement speed is rewritten with 0. A missing filter, or one whose speed is already 0,
        // is left alone.
        boolean isSpeedFilterOld = PreferenceUtils.getBoolean3(getActivity(), filterSpeedKey, false);
        if (!isSpeedFilterOld) {
            PreferenceUtils.putBoolean3(getActivity(), filterSpeedKey, true);
            FilterResult filterResult = FilterHelper.loadFilterResultByKey(getActivity(), FilterActivity.MODE_SIMPLE, filterKey);
            if (filterResult != null && filterResult.getItemSettlementSpeed() != 0) {
                filterResult.setItemSettlementSpeed(0);
                FilterHelper.saveFilterResultByKey(getActivity(), filterResult, filterKey);
            }
        }
        initSearchBar();
        initViewPager();
        // Runs the setup immediately instead of waiting for an idle queue.
        this.idleHandler.queueIdle();
    }

    @Override
    public BondChannelReqParam getChannelParam(String channel) {
        return channelParams.get(channel);
    }

    @Override
    public ChannelDataHandler getDataHandler(String channel) {
        return channelCallbacks.get(channel);
    }

    @Override
    public void onLendingLoaded(List<BondMarketLending> lendings, boolean isEast) {
        ((BondMarketLendingFragment) getFragmentByTitle(TAB_LENDING)).updateLendings(lendings, isEast);
    }

    @Override
    protected BondMarketChannelHandler createPresenter() {
        return new BondMarketChannelHandler();
    }

    @Override
    public void hideLoading() {
        WorkStageView handle = this.getWorkStageView();
        if (handle != null) {
            Dialog mineDialog = handle.getPresenter().getDialog();
            if (mineDialog != null && mineDialog.isShowing()) {
                handle.getPresenter().dismiss();
            }
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            } else if (mViewPager != null) {
                mViewPager.post(() -> {
                    if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                        this.loadingDialog.dismiss();
                        this.loadingDialog = null;
                    }
                });
            }
        }
    }

    @Override
    public boolean shouldIntercept(boolean keyboardHidden, int keyboardHeight) {
        return true;
    }

    /**
     * Maps channel type 12 to tab 2 and every other type to tab 1; for example, 4 and 5 both give
     * 1.
     */
    public int getTabIndex(int channelType) {
        if (channelType == 12) {
            return 2;
        }
        return 1;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_foreign;
    }


}
