/*
 * Shows a pager of seven broker quote-source pages and feeds them from twelve push channels. Each
 * channel comes in a deal and a quote variant. RmbCometHelper listeners send subscription replies
 * and channel data to the presenter on a three-thread worker pool. Filter and sort work is queued
 * one task at a time on a separate BondParseThread. Parsed results return through the callback
 * methods, which read the BondBrokerDataManager singleton and push rows to the "全部" page and to
 * the page for the row's source. optimalMode picks quote data (param type 4, SHARED_LOCK) or deal
 * data (type 5, LOCK). onViewCreated registers the request params and handlers before loading
 * auth, which then subscribes. onDestroyView stops the pools and listeners, and resets the shared
 * data only when no state was saved.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BaseBondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondBrokerCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.BondListStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelMaps;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BrokerTabSort;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerTabEnum;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BrokerTabTitles;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.ChannelTimerManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.BondTabPagerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketDragTabView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the presenter's view, the channel strategies' callback and the data manager's
 * filter callback. Parsing code therefore calls into it from worker and filter threads, and the
 * synchronized methods take those calls one at a time on this instance.
 */
@SuppressLint("NonConstantResourceId")
public class BondBrokerFragment extends
        WorkStageFragment2<BondBrokerView, BondBrokerPresenter> implements
        BondBrokerView, BondBrokerCallback, BondBrokerDataManager.FilterCallback {

    public static final String TAG = Logger.getSimpleClassName(BondBrokerFragment.class);
    @Deprecated
    public static String legacyBondChannel = "/RMB/MONEY/BORKER/PUB/BOND";
    /**
     * 【国际】成交
     */
    public static String cnexDealChannel = "/RMB/BONDMARKET/PUB/CNEXDEAL";
    /**
     * 【国际】报价
     */
    public static String cnexQuoteChannel = "/RMB/BONDMARKET/PUB/CNEXQUOTE";
    /**
     * 【平安】成交
     */
    public static String patrDealChannel = "/RMB/BONDMARKET/PUB/PATRDEAL";
    /**
     * 【平安】报价
     */
    public static String patrQuoteChannel = "/RMB/BONDMARKET/PUB/PATRQUOTE";
    /**
     * 【中诚】成交
     */
    public static String cbbjDealChannel = "/RMB/BONDMARKET/PUB/CBBJDEAL";
    /**
     * 【中诚】报价
     */
    public static String cbbjQuoteChannel = "/RMB/BONDMARKET/PUB/CBBJQUOTE";
    /**
     * 【国利】成交
     */
    public static String tpscDealChannel = "/RMB/BONDMARKET/PUB/TPSCDEAL";
    /**
     * 【国利】报价
     */
    public static String tpscQuoteChannel = "/RMB/BONDMARKET/PUB/TPSCQUOTE";
    /**
     * 【信唐】 成交
     */
    public static String tjxtDealChannel = "/RMB/BONDMARKET/PUB/TJXTDEAL";
    /**
     * 【信唐】 报价
     */
    public static String tjxtQuoteChannel = "/RMB/BONDMARKET/PUB/TJXTQUOTE";
    /**
     * 【上田】 成交
     */
    public static String uymbDealChannel = "/RMB/BONDMARKET/PUB/UYMBDEAL";
    /**
     * 【上田】 报价
     */
    public static String uymbQuoteChannel = "/RMB/BONDMARKET/PUB/UYMBQUOTE";
    /**
     * The factory is static, so its counter is shared by every pool this class creates. If an
     * earlier pool started threads #1 to #3, the next fragment's first worker is named
     * "WorkBondBrokerThread #4".
     */
    private final static ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Adds a counter to thread name
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            final String newThreadName = "WorkBondBrokerThread #" + threadCount.getAndIncrement();
            final Thread result = new Thread(r, newThreadName);
            return result;
        }

    };
    /**
     * Must list the same twelve channels that subscribeChannels matches; onDestroyView unsubscribes exactly
     * these.
     */
    private final String[] channelPaths = new String[]{
            cnexDealChannel,
            cnexQuoteChannel,
            patrDealChannel,
            patrQuoteChannel,
            cbbjDealChannel,
            cbbjQuoteChannel,
            tpscDealChannel,
            tpscQuoteChannel,
            tjxtDealChannel,
            tjxtQuoteChannel,
            uymbDealChannel,
            uymbQuoteChannel};
    /**
     * These views are injected from the layout by ButterKnife and are null until binding. That is
     * why several methods test mViewPager or mFilterHeaderView for null before use.
     */
    @BindView(R.id.bond_broker_tab)
    BondMarketDragTabView mBondBrokerRadio;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.bond_broker_optimal_tab)
    RadioGroup bondBrokerOptimalTab;
    @BindView(R.id.optimal_btn)
    RadioButton optimalBtn;
    @BindView(R.id.deal_btn)
    RadioButton dealBtn;
    @BindView(R.id.filter_header)
    BondFilterHeaderView mFilterHeaderView;
    /**
     * 工作线程池
     */
    public volatile ThreadPoolExecutor workerExecutor;
    /**
     * 默认为最优报价模式
     */
    public boolean optimalMode = true;
    /**
     * Created in subscribeChannels and cancelled and nulled in onDestroyView. Refetches scheduled
     * after a reconnect wait here for its timeout, then run on the worker pool.
     */
    private ChannelTimerManager refreshScheduler;
    /**
     * A looper thread for filter and sort tasks, posted with message code 1 (load/filter) or 2
     * (sort refresh). It is null before initViews finishes and after onDestroyView, and posts are
     * dropped then.
     */
    private BondParseThread filterThread;
    /**
     * Page i of this adapter must stay in the same order as tabNames[i]. Tab drags and
     * applyBrokerTitles reorder its fragment list and then call notifyDataSetChanged.
     */
    private BondTabPagerAdapter pagerAdapter;
    /**
     * A non-null value means instance state was saved, and onDestroyView then keeps the shared
     * data manager. onViewCreated sets it from the incoming bundle, onSaveInstanceState from the
     * outgoing one, and onBackPressed clears it.
     */
    private Bundle savedState;
    /**
     * This array is the live page order, where tabNames[i] names page i. Code looks up the current
     * tab as tabNames[mViewPager.getCurrentItem()]. Its length of seven is assumed by the
     * tab-width divisor and by the int[7] that saves the sort order.
     */
    private final String[] tabNames = new String[]{BondBrokerTabEnum.ALL.getTabName(),
            BondBrokerTabEnum.GJ.getTabName(),
            BondBrokerTabEnum.PA.getTabName(),
            BondBrokerTabEnum.ZC.getTabName(),
            BondBrokerTabEnum.GL.getTabName(),
            BondBrokerTabEnum.XT.getTabName(),
            BondBrokerTabEnum.STBM.getTabName()};

    /**
     * 频道请求参数列表
     */
    private final HashMap<String, BondChannelReqParam> reqParams = new HashMap<>();
    /**
     * 频道数据注册绑定到对应的Fragment
     */
    private final HashMap<String, ChannelDataHandler> detailHandlers = new HashMap<>();
    /**
     * 拥有权限的频道列表
     */
    private final List<String> authorizedChannels = new ArrayList<>();
    /**
     * Written to the bundle in onSaveInstanceState and read back in onViewCreated. onViewCreated
     * also uses the presence of the "lastTime" key to tell a restore from a fresh start.
     */
    private long lastTime = System.currentTimeMillis();
    /**
     * Set to false just before this fragment calls connect itself, in checkCometConnection and onResume.
     * The next handshake reads it and then sets it back to true.
     */
    private boolean reconnectPending = true;
    /**
     * 是否从 FragmentManager 恢复了已有的 Fragment
     */
    private boolean hasRetrieved = false;
    /**
     * Run directly from initViews rather than registered on a queue. It builds a 3-thread pool
     * with an unbounded queue, so bursts wait instead of being rejected. Setting idleHandler to
     * null marks setup as done, which onResume checks. If
     * getActivity() is null nothing is created and the handler stays non-null.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        // Returning false would remove the handler from a MessageQueue after one run. Here it is
        // only called directly, once, from initViews.
        @Override
        public boolean queueIdle() {
            Logger.debug(TAG, "queueIdle...");
            if (getActivity() == null) return false;
            // 创建线程池
            workerExecutor = new ThreadPoolExecutor(3, 3,
                    1L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    THREAD_FACTORY);
            // BondParseThread may not have a handler right after start(). postToFilterThread
            // covers that window by storing the task with setPendingTask.
            filterThread = new BondParseThread("WorkBondFilterThread");
            filterThread.start();
            idleHandler = null;
            return false;
        }
    };

    /**
     * Clearing savedState before navigating back makes the later onDestroyView reset
     * BondBrokerDataManager, even if state was saved earlier in this session.
     */
    @Override
    public boolean onBackPressed(int code) {
        savedState = null;
        return super.onBackPressed(code);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorView() {
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_broker_dark;
    }

    /**
     * This is a linear search on the category of each page. Every adapter fragment is cast to
     * BondBrokerQuoteSourceFragment, so the list must hold only that type. It returns null when no
     * page has the title.
     */
    private Fragment findQuoteFragment(String pageTitle) {
        List<Fragment> fragments = pagerAdapter.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (pageTitle.equals(quoteFragment.getCategory())) {
                return quoteFragment;
            }
        }
        return null;
    }

    /**
     * 获取 Fragment 列表
     */
    private List<Fragment> quoteFragments() {
        return pagerAdapter.getFragments();
    }

    /**
     * The EventBus registration made here is undone in onDestroyView. The pools are created after
     * setupTabs, so runOnWorker and postToFilterThread drop any task posted during tab setup.
     */
    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        Logger.debug(TAG, "initViews...");
        EventBus.getDefault().register(this);
        setupTabs();

        idleHandler.queueIdle();
    }

    /**
     * Remote titles replace the local order only when they have the same length and contain every
     * local name. Example: the same seven names in another order are copied in, but a remote list
     * missing one name is ignored and the default order stays.
     */
    private void setupTabs() {
        String[] brokerTitles = BrokerTabTitles.Companion.getBrokerTitles();
        if (brokerTitles != null && brokerTitles.length == tabNames.length) {
            List<String> remoteTitles = Arrays.asList(brokerTitles);
            boolean b = false;
            for (String tabName : tabNames) {
                if (!remoteTitles.contains(tabName)) {
                    b = true;
                    break;
                }
            }

            if (!b) {
                System.arraycopy(brokerTitles, 0, tabNames, 0, brokerTitles.length);
            }
        }

        // 初始化 ViewPager
        pagerAdapter = new BondTabPagerAdapter(getActivity(), getChildFragmentManager(), mViewPager);
        // After recreation the child FragmentManager still holds the old pages. They are reused,
        // keyed by getCategory(), and added in tabNames order instead of creating new ones.
        // Children of other types are skipped, and a name with no restored page gets no page.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            hasRetrieved = true;
            HashMap<String, Fragment> retrievedFragmentsByTab = new HashMap<>();
            for (Fragment it : fragments) {
                if (it instanceof BondBrokerQuoteSourceFragment) {
                    BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) it;
                    retrievedFragmentsByTab.put(quoteFragment.getCategory(), quoteFragment);
                }
            }

            for (String tabName : tabNames) {
                if (retrievedFragmentsByTab.containsKey(tabName)) {
                    Fragment fragment = retrievedFragmentsByTab.get(tabName);
                    if (fragment != null) {
                        pagerAdapter.addFragment(fragment);
                    }
                }
            }

            // 通知适配器刷新
            pagerAdapter.notifyDataSetChanged();
        } else {
            hasRetrieved = false;
            for (String tabName : tabNames) {
                pagerAdapter.addFragment(BondBrokerQuoteSourceFragment.newInstance(tabName, optimalMode));
            }
            pagerAdapter.notifyDataSetChanged();
        }
        // The offscreen limit equals the page count, so with seven pages every page stays
        // attached. Pages that are not visible therefore keep their subscriptions and receive
        // pushed rows.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // 设置字体类型
        Typeface tfMedium = ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_medium);
        Typeface tfLight = ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_light);
        // The first child is checked before the listener is attached, so this initial selection
        // does not call setOptimalMode.
        bondBrokerOptimalTab.check(bondBrokerOptimalTab.getChildAt(0).getId());
        ((RadioButton) bondBrokerOptimalTab.getChildAt(0)).setTypeface(tfMedium);
        // The checked button gets the medium font and every other child the light one.
        // setOptimalMode then receives true only when the checked id is optimalBtn's id.
        bondBrokerOptimalTab.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                if (rb.getId() == checkedId) {
                    rb.setTypeface(tfMedium);
                } else {
                    rb.setTypeface(tfLight);
                }
            }
            setOptimalMode(checkedId == optimalBtn.getId());
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On a page change this reconnects if the client stopped and marks only the new
                // page as refreshing. The selected page gets onPageSelected. Every attached page
                // is told the authorized channels and the current tab, so each can adjust its own
                // subscriptions.
                checkCometConnection();
                updateFragmentsVisibility(true);
                String tabTitle = tabNames[mViewPager.getCurrentItem()];
                List<Fragment> fragments = quoteFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
                    if (quoteFragment == null || !quoteFragment.isAdded()) continue;
                    if (Objects.equals(tabTitle, quoteFragment.getCategory())) {
                        quoteFragment.onPageSelected(optimalMode);
                    }
                    quoteFragment.onSubscribeListUpdated(authorizedChannels, tabTitle);
                }
                mBondBrokerRadio.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling settles, any active sort for the current mode is cleared and a
                // re-sort is queued. resetSortAndRefresh does nothing when that sort is 0.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    resetSortAndRefresh(optimalMode, true);
                }
            }
        });

        // Example on a 1080px screen at density 3: 40dp is 120px, so (1080 − 120) / 7 = 137px.
        // That is below the 54dp cap of 162px, so each tab is 137px wide.
        int width = (DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(40.0F)) / 7;
        width = Math.min(DensityUtil2.dpToPx(54.0F), width);
        List<BondMarketDragTabView.TabItem> data = new ArrayList<>();
        for (String tabName : tabNames) {
            BondMarketDragTabView.TabItem tabItem = new BondMarketDragTabView.TabItem();
            tabItem.setName(tabName);
            tabItem.setWidth(width);
            data.add(tabItem);
        }
        mBondBrokerRadio.setDragTabListener(new BondMarketDragTabView.DragTabListener() {
            @Override
            public void onTabClick(int position) {
                mViewPager.setCurrentItem(position);
            }

            // Adjacent swaps move one fragment and its name together, so the fragment list and
            // tabNames keep the same order. Example moving 1 to 4: swaps (1,2), (2,3) and (3,4)
            // put the old page 1 at index 4 and shift pages 2 to 4 down by one.
            @Override
            public void onTabMove(int formPosition, int toPosition) {
                List<Fragment> fragments = quoteFragments();
                int currentItem = mViewPager.getCurrentItem();
                int currentTabIndex = -1;
                if (formPosition < toPosition) {
                    for (int i = formPosition; i < toPosition; i++) {
                        Collections.swap(fragments, i, i + 1);
                        String fromTabName = tabNames[i];
                        String toTabName = tabNames[i + 1];
                        tabNames[i] = toTabName;
                        tabNames[i + 1] = fromTabName;
                    }
                } else {
                    for (int i = formPosition; i > toPosition; i--) {
                        Collections.swap(fragments, i, i - 1);
                        String fromTabName = tabNames[i];
                        String toTabName = tabNames[i - 1];
                        tabNames[i] = toTabName;
                        tabNames[i - 1] = fromTabName;
                    }
                }
                // If the dragged tab was the current page, selection follows it. For example, a
                // drag from 2 to 5 while page 2 is shown calls setCurrentItem(5, false). When
                // neither end is the current item, selection is left alone.
                if (toPosition != currentItem && formPosition != currentItem) {
                    currentTabIndex = -1;
                } else if (formPosition == currentItem) {
                    currentTabIndex = toPosition;
                } else {
                    currentTabIndex = formPosition;
                }
                if (currentTabIndex != -1) {
                    mViewPager.setCurrentItem(currentTabIndex, false);
                }
                // 通知适配器刷新
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDragStateChanged(boolean canDrag) {
                // The order is saved only when canDrag is true. Each current name is mapped to the
                // index findIndexByName returns, or to its position when that is null. The order
                // is stored under broker type "3", the same type applyBrokerTitles looks for.
                if (!canDrag) return;
                int[] values = new int[7];
                for (int i = 0; i < tabNames.length; i++) {
                    Integer index = BondBrokerTabEnum.Companion.findIndexByName(tabNames[i]);
                    if (index == null) {
                        index = i;
                    }
                    values[i] = index;
                }
                BondBrokerUtil.Companion.saveBrokerTabSorts("3", values);
            }
        });
        mBondBrokerRadio.setData(data, 1);

        // 随机位置
        int randomTab = new Random().nextInt(tabNames.length - 1) + 1;
        mViewPager.setCurrentItem(randomTab);
        if (mFilterHeaderView != null) {
            mFilterHeaderView.setType(3);
            mFilterHeaderView.setTodayOptimal(true);
        }
    }

    /**
     * 在线程池执行耗时操作
     *
     * @param runnable 工作内容
     */
    private void runOnWorker(Runnable runnable) {
        ThreadPoolExecutor executor = workerExecutor;
        if (executor == null || executor.isShutdown()) return;
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException ignored) {
            // The pool was shut down meanwhile; the task is dropped.
        }
    }

    /**
     * removeMessages(what) before sending leaves at most one queued message per code. Example: two
     * sort refreshes (code 2) posted before the thread reaches the first one result in only the
     * second running. When filterThread is null the task is dropped.
     */
    private void postToFilterThread(int what, Runnable runnable) {
        if (filterThread != null) {
            if (filterThread.getHandler() != null) {
                filterThread.getHandler().removeMessages(what);
                Message message = Message.obtain(filterThread.getHandler(), runnable);
                message.what = what;
                filterThread.getHandler().sendMessage(message);
            } else {
                // 未准备，缓存任务
                filterThread.setPendingTask(runnable);
            }
        }
    }

    /**
     * Load and filter work uses code 1 and sort refreshes use code 2. The two kinds never cancel
     * each other; only a newer task with the same code replaces an older one.
     */
    private void postFilterWork(Runnable runnable) {
        postToFilterThread(1, runnable);
    }

    /**
     * The optimalMode parameter shadows the field. The task sorts the chosen map under the same
     * lock dispatchDetailsToFragments takes for that type. Because the LinkedHashMap's iteration
     * order is the display order, the sorted result is written back with clear and putAll while
     * still inside the lock. When checkList is true, filterByKeyword then runs outside the lock.
     */
    private void refreshDetailMap(boolean optimalMode, boolean checkList) {
        postToFilterThread(2, () -> {
            synchronized (optimalMode ? BaseBondStrategy.SHARED_LOCK : BaseBondStrategy.LOCK) {
                LinkedHashMap<String, BaseBondDetailInfo> filteredDetailInfoLinkedHashMap;
                if (optimalMode) {
                    filteredDetailInfoLinkedHashMap = BondBrokerDataManager.getInstance().getOptimalBonds();
                } else {
                    filteredDetailInfoLinkedHashMap = BondBrokerDataManager.getInstance().getDealBonds();
                }
                // The cnex channel's handler serves as the sorter for both modes. If it is not a
                // BondListStrategy, the map keeps its current order.
                ChannelDataHandler dataHandler = getDataHandler(optimalMode ? cnexQuoteChannel : cnexDealChannel);
                if (dataHandler instanceof BondListStrategy) {
                    Map<String, BaseBondDetailInfo> listStrategy = ((BondListStrategy) dataHandler).sortBondDetails(filteredDetailInfoLinkedHashMap);
                    filteredDetailInfoLinkedHashMap.clear();
                    filteredDetailInfoLinkedHashMap.putAll(listStrategy);
                }
            }
            if (checkList) {
                BondBrokerDataManager.getInstance().filterByKeyword(optimalMode, this);
            }
        });
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyTabTheme();
    }

    /**
     * When options is null or in its default state, the white selectors are used; otherwise the
     * dark selectors are used. Nothing is applied until all three views are bound.
     */
    private void applyTabTheme() {
        if (mBondBrokerRadio != null && optimalBtn != null && dealBtn != null) {
            if (options == null || options.isDefaultState()) {
                optimalBtn.setBackgroundResource(R.drawable.work_bond_broker_optimal_btn_selector_white);
                dealBtn.setBackgroundResource(R.drawable.work_bond_broker_deal_btn_selector_white);
                optimalBtn.setTextColor(getResources().getColorStateList(R.color.work_bond_today_text_white_selector));
                dealBtn.setTextColor(getResources().getColorStateList(R.color.work_bond_today_text_white_selector));
            } else {
                optimalBtn.setBackgroundResource(R.drawable.work_bond_broker_optimal_btn_selector);
                dealBtn.setBackgroundResource(R.drawable.work_bond_broker_deal_btn_selector);
                optimalBtn.setTextColor(getResources().getColorStateList(R.color.work_bond_today_text_dark_selector));
                dealBtn.setTextColor(getResources().getColorStateList(R.color.work_bond_today_text_dark_selector));
            }
        }
    }

    /**
     * Two callbacks are registered. The first handles messages that carry a "subscription" field,
     * plus handshake messages. The second handles data messages on a channel. The method runs
     * after each auth response that is not null, and always uses the same hashCode() key.
     */
    private void subscribeChannels() {
        // Listeners are keyed by hashCode(); onDestroyView removes them with the same key.
        RmbCometHelper.getInstance().addListener(hashCode(),
                message -> {
                    String subscription = (String) message.get("subscription");
                    if (cnexDealChannel.equals(subscription)
                            || cnexQuoteChannel.equals(subscription)
                            || patrDealChannel.equals(subscription)
                            || patrQuoteChannel.equals(subscription)
                            || cbbjDealChannel.equals(subscription)
                            || cbbjQuoteChannel.equals(subscription)
                            || tpscDealChannel.equals(subscription)
                            || tpscQuoteChannel.equals(subscription)
                            || tjxtDealChannel.equals(subscription)
                            || tjxtQuoteChannel.equals(subscription)
                            || uymbDealChannel.equals(subscription)
                            || uymbQuoteChannel.equals(subscription)) {
                        // A null pager means the view is gone. The reply is ignored in that case,
                        // including a failure reply.
                        if (mViewPager == null) return;
                        if (!message.isSuccessful()) {
                            // A 402::unknown_session error pauses and reconnects the client.
                            // reconnectPending is not cleared on this path, so the next handshake
                            // applies the random delay and marks params for a scheduled refetch.
                            if (message.get("error") != null && ((String) message.get("error")).contains("402::unknown_session")) {
                                Logger.debug(TAG, "检测到402::unknown_session，尝试重连");
                                RmbCometHelper.getInstance().pause();
                                RmbCometHelper.getInstance().connect(getActivity());
                            }
                            return;
                        }
                        // A successful subscribe reply starts the initial pull by dispatching an
                        // empty JSONObject. After a reconnect, exceptionConnect sends the pull
                        // through refreshScheduler, which waits for its timeout. The flag is
                        // cleared first so the same param is scheduled only once. Other pulls run
                        // on the worker pool at once.
                        BondChannelReqParam param = getChannelParam(subscription);
                        if (param != null) {
                            Runnable runnable = () -> {
                                if (presenter != null) {
                                    ((BondBrokerPresenter) presenter).dispatchChannelData(getActivity(), param, new JSONObject());
                                }
                            };
                            if (param.exceptionConnect && refreshScheduler != null) {
                                param.exceptionConnect = false;
                                mViewPager.post(() -> {
                                    if (refreshScheduler != null) {
                                        refreshScheduler.schedule(subscription, runnable);
                                    }
                                });
                            } else {
                                runOnWorker(runnable);
                            }
                        }
                    } else if (message.getChannel().contains("handshake")) {
                        if (message.isSuccessful()) {
                            // 取消订阅
                            List<String> subscriptionList = new ArrayList<>();
                            List<Fragment> fragments = quoteFragments();
                            for (int i = 0; i < fragments.size(); i++) {
                                BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
                                if (quoteFragment == null || !quoteFragment.isAdded()) continue;
                                // 新增所有订阅的频道
                                subscriptionList.addAll(quoteFragment.getSubscribedKeys());
                                // 取消订阅
                                quoteFragment.unsubscribeAll();
                            }
                            // 清空状态
                            for (String key : reqParams.keySet()) {
                                BondChannelReqParam param = getChannelParam(key);
                                if (param != null) {
                                    param.pullDataTag = false;
                                    param.firstPullDataTag = false;
                                    param.pullCount = 0;
                                    param.exceptionConnect = false;
                                }
                            }
                            // 选中 tab
                            if (mViewPager == null) return;
                            String tabName = tabNames[mViewPager.getCurrentItem()];

                            // 重新订阅
                            List<Fragment> fragments2 = quoteFragments();
                            for (int i = 0; i < fragments2.size(); i++) {
                                BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments2.get(i);
                                if (quoteFragment == null || !quoteFragment.isAdded()) continue;
                                if ("全部".equals(tabName) || Objects.equals(quoteFragment.getCategory(), tabName)) {
                                    quoteFragment.subscribeQuoteSource(true);
                                    BondChannelReqParam channelReqParam = getChannelParam(quoteFragment.getQuoteSourceKey(optimalMode));
                                    if (channelReqParam != null) {
                                        channelReqParam.exceptionConnect = reconnectPending;
                                    }
                                }
                            }
                            // The delay is a whole number of seconds from 0 to 9; for example,
                            // nextInt(10) = 7 gives 7000ms. It is forced to 0 when this fragment
                            // started the connect itself and the pages were newly created.
                            long delayTime = new Random().nextInt(10) * 1000L;
                            if (!reconnectPending && !hasRetrieved) {
                                delayTime = 0L;
                            }
                            if (Logger.debugEnabled) {
                                Logger.debug(TAG, "delayTime:%s", delayTime);
                            }
                            if (refreshScheduler != null) {
                                refreshScheduler.setTimeoutMillis(delayTime);
                            }
                            // Resetting the flag means a later handshake that this fragment did
                            // not start gets the random delay again.
                            reconnectPending = true;
                        }
                    }
                },
                (channel, message) -> {
                    // Data on any of the twelve channels goes to the presenter's handleBasicInfo
                    // on the worker pool. Messages on other channels are ignored.
                    if (cnexDealChannel.equals(message.getChannel())
                            || cnexQuoteChannel.equals(message.getChannel())
                            || patrDealChannel.equals(message.getChannel())
                            || patrQuoteChannel.equals(message.getChannel())
                            || cbbjDealChannel.equals(message.getChannel())
                            || cbbjQuoteChannel.equals(message.getChannel())
                            || tpscDealChannel.equals(message.getChannel())
                            || tpscQuoteChannel.equals(message.getChannel())
                            || tjxtDealChannel.equals(message.getChannel())
                            || tjxtQuoteChannel.equals(message.getChannel())
                            || uymbDealChannel.equals(message.getChannel())
                            || uymbQuoteChannel.equals(message.getChannel())
                    ) {
                        runOnWorker(() -> {
                            if (presenter != null) {
                                ((BondBrokerPresenter) presenter).handleBasicInfo(getActivity(), message);
                            }
                        });
                    }
                });
        // Everything below needs the pager. A null pager leaves the listener registered but skips
        // scheduler creation and page updates.
        if (mViewPager == null) return;

        // Each call builds a new scheduler. Its callback hands due tasks to runOnWorker, so they
        // are dropped once the pool is shut down.
        refreshScheduler = new ChannelTimerManager();
        refreshScheduler.setCallbackListener(runnable -> runOnWorker(runnable));

        String tabName = tabNames[mViewPager.getCurrentItem()];
        Logger.debug(TAG, "setNeedSubscribe isRetrieved:" + hasRetrieved);
        // For restored pages, && binds tighter than ||, so this reads (optimal and type 4) or
        // (deal and type 5). Matching params for the current tab, or all of them under "全部", are
        // marked for a scheduled refetch and flagged as first-pulled, with a random 0 to 9 second
        // delay.
        if (hasRetrieved) {
            for (BondChannelReqParam param : reqParams.values()) {
                if (optimalMode && param.getType() == 4 || !optimalMode && param.getType() == 5) {
                    if ("全部".equals(tabName) || Objects.equals(param.getExtra(), tabName)) {
                        param.exceptionConnect = true;
                        // 设置刷新
                        param.setFirstPullDataTag();
                    }
                }
            }
            long delayTime = new Random().nextInt(10) * 1000L;
            if (Logger.debugEnabled) {
                Logger.debug(TAG, "delayTime:%s", delayTime);
            }
            if (refreshScheduler != null) {
                refreshScheduler.setTimeoutMillis(delayTime);
            }
        }

        List<Fragment> fragments = quoteFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (quoteFragment == null || !quoteFragment.isAdded()) continue;
            quoteFragment.onSubscribeListUpdated(authorizedChannels, tabName);
        }
    }

    /**
     * This only runs for pages created fresh, not restored ones. Each page whose channel for the
     * current mode has no pull flag yet is subscribed, so sources skipped at startup fill in after
     * the first full pull.
     */
    private void pullMissingData() {
        if (hasRetrieved) {
            return;
        }
        List<Fragment> fragments = quoteFragments();
        // 拉取缺失频道
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (quoteFragment == null) continue;
            BondChannelReqParam channelReqParam = getChannelParam(quoteFragment.getQuoteSourceKey(optimalMode));
            if (channelReqParam != null) {
                if (!channelReqParam.isPullDataTag()) {
                    quoteFragment.subscribeQuoteSource(true);
                }
            }
        }
    }

    /**
     * reconnectPending is cleared before connect() so the handshake that follows treats the
     * connect as self-started. In the unrestored case that means a zero delay.
     */
    private void checkCometConnection() {
        boolean isRunning = RmbCometHelper.getInstance().isRunning();
        if (!isRunning) {
            reconnectPending = false;
            RmbCometHelper.getInstance().pause();
            RmbCometHelper.getInstance().connect(getActivity());
        }
    }

    /**
     * Incoming channel data is handed to the presenter on the worker pool and dropped once the
     * pool is gone.
     */
    @Override
    public void onChannelResponse(BondChannelReqParam param, JSONObject message) {
        runOnWorker(() -> {
            if (presenter != null) {
                ((BondBrokerPresenter) presenter).dispatchChannelData(getActivity(), param, message);
            }
        });
    }

    /**
     * A timeout is treated like a finished pull, so loading indicators are cleared and whatever
     * data has arrived is shown.
     */
    @Override
    public void onChannelTimeout(BondChannelReqParam param) {
        onChannelPulled(param, true);
    }

    /**
     * 解析完成，交由指定的fragment处理
     *
     * @param param   参数
     * @param endFlag 是否结束
     */
    @Override
    public synchronized void onChannelPulled(BondChannelReqParam param, boolean endFlag) {
        // 未加载或 presenter 未创建时不处理
        if (!isAdded() || mViewPager == null || presenter == null) {
            return;
        }
        int quoteType = param.getType();
        // The first finished quote or deal pull sets the first-pull flag and hides loading.
        // pullMissingData runs on every finished pull of those types.
        if (param.isPullDataTag() && (quoteType == 4 || quoteType == 5)) {
            if (!param.firstPullDataTag) {
                // 标记数据加载完成
                param.setFirstPullDataTag();
                hideLoading();
            }
            // 拉取缺失频道
            pullMissingData();
        }
        Logger.debug(TAG, "onReceiveFullBondInfoParseFinish type:%s, endFlag:%s", quoteType, endFlag);
        // Type 4 maps to loading message type 0 (quotes) and the optimal map. Type 5 maps to
        // message type 1 (deals) and the deal map.
        if (quoteType == 4) {
            if (endFlag) {
                notifyFragmentsEnd(param, 0, false);
            }
            LinkedHashMap<String, BaseBondDetailInfo> quoteList = BondBrokerDataManager.getInstance().getOptimalBonds();
            dispatchDetailsToFragments(param, quoteList);
        } else if (quoteType == 5) {
            if (endFlag) {
                notifyFragmentsEnd(param, 1, false);
            }
            LinkedHashMap<String, BaseBondDetailInfo> dealList = BondBrokerDataManager.getInstance().getDealBonds();
            dispatchDetailsToFragments(param, dealList);
        }
    }

    /**
     * 添加到指定的fragment处理
     *
     * @param param 参数
     * @param map   数据集合
     */
    public synchronized void dispatchDetailsToFragments(BondChannelReqParam param, LinkedHashMap<String, BaseBondDetailInfo> map) {
        // At most 50 rows are collected for each of two pages, "全部" and the param's own source
        // page. A page is dropped from matching once it reaches 50 rows, or when it is null or
        // isAdded() is false. The scan stops when none is left.
        BondBrokerDataManager dataManager = BondBrokerDataManager.getInstance();
        if (Logger.debugEnabled) {
            Logger.debug(TAG, "detailInfoLinkedHashMap size:%s, threadName:%s, param:%s", map.size(), Thread.currentThread().getName(), param);
        }
        List<BondBrokerQuoteSourceFragment> fragments = new ArrayList<>();
        fragments.add((BondBrokerQuoteSourceFragment) findQuoteFragment("全部"));
        fragments.add((BondBrokerQuoteSourceFragment) findQuoteFragment(param.getExtra()));
        HashMap<String, List<BaseBondDetailInfo>> linkedHashMap = new HashMap<>();
        linkedHashMap.put("全部", new ArrayList<>());
        linkedHashMap.put(param.getExtra(), new ArrayList<>());
        List<String> tempList = new ArrayList<>();
        // Keys are copied under the type's lock. Values are then read without it, so a key whose
        // value has since been removed is skipped by the null check below.
        synchronized (param.getType() == 4 ? BaseBondStrategy.SHARED_LOCK : BaseBondStrategy.LOCK) {
            tempList.addAll(map.keySet());
        }
        for (int i = 0, size = tempList.size(); i < size; i++) {
            String key = tempList.get(i);
            if (key == null) {
                continue;
            }
            BaseBondDetailInfo bondDetailInfo = map.get(key);
            if (bondDetailInfo == null || bondDetailInfo.getQuoteSource() == null) {
                continue;
            }
            // Example: with 120 matching rows from one source, both lists reach 50 at row 50. Both
            // pages are then removed and the scan stops at row 51.
            if (fragments.size() == 0) {
                break;
            }

            // A row is considered only if it passes the current filter. The source page also needs
            // the row's quote-source name to equal param.getExtra(). Rows are collected only when
            // the page's findRowPosition returns 0.
            if (dataManager.matchesInfo(dataManager.getFilterBondInfoType(), bondDetailInfo)) {
                Iterator<BondBrokerQuoteSourceFragment> iterator = fragments.iterator();
                while (iterator.hasNext()) {
                    BondBrokerQuoteSourceFragment fragment = iterator.next();
                    if (fragment == null || !fragment.isAdded()) {
                        iterator.remove();
                        continue;
                    }
                    if (!fragment.getCategory().equals("全部") && !Objects.equals(param.getExtra(),
                            bondDetailInfo.getQuoteSource().getName())) {
                        continue;
                    }
                    if (fragment.findRowPosition(bondDetailInfo) == 0) {
                        List<BaseBondDetailInfo> codeList = linkedHashMap.get(fragment.getCategory());
                        if (codeList != null) {
                            codeList.add(bondDetailInfo);
                            // 控制推送数量
                            if (codeList.size() >= 50) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        // The page list is rebuilt because the scan may have removed pages. Each page then
        // receives its collected list, the current tab and whether the data are quotes (type 4).
        if (mViewPager != null) {
            String tabName = tabNames[mViewPager.getCurrentItem()];
            fragments.clear();
            fragments.add((BondBrokerQuoteSourceFragment) findQuoteFragment("全部"));
            fragments.add((BondBrokerQuoteSourceFragment) findQuoteFragment(param.getExtra()));
            for (BondBrokerQuoteSourceFragment fragment : fragments) {
                fragment.onDataLoaded(param.getType() == 4, tabName, param, linkedHashMap.get(fragment.getCategory()));
            }
        }
    }

    /**
     * 指定的fragment展示加载状态
     *
     * @param param   参数
     * @param msgType 消息类型 0-报价 / 1-成交
     * @param process 加载状态
     */
    public void notifyFragmentsEnd(BondChannelReqParam param, int msgType, boolean process) {
        List<Fragment> fragments = quoteFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment fragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (param == null || Objects.equals(param.getExtra(), fragment.getCategory()) || Objects.equals(fragment.getCategory(),
                    "全部")) {
                fragment.setLoadingState(msgType, process);
            }
        }
    }

    /**
     * For each of the six sources, "1" adds its deal and quote channels. "0" resets that source's
     * page. Any other value does neither. The list is cleared first so repeated responses add no
     * duplicates, and a null response leaves everything unchanged and subscribes nothing.
     */
    public void loadAuthAndSubscribe() {
        if (presenter != null) {
            ((BondBrokerPresenter) presenter).requestUserAuth(response -> {
                if (response != null) {
                    BondQuoteManager.getInstance().userAuth = response;
                    authorizedChannels.clear();
                    if ("1".equals(response.getAuthOne())) {
                        authorizedChannels.add(cnexDealChannel);
                        authorizedChannels.add(cnexQuoteChannel);
                    } else {
                        Fragment fragment = findQuoteFragment("国际");
                        if (fragment instanceof BondBrokerQuoteSourceFragment && "0".equals(response.getAuthOne())) {
                            ((BondBrokerQuoteSourceFragment) fragment).resetAndRefresh();
                        }
                    }
                    if ("1".equals(response.getAuthTwo())) {
                        authorizedChannels.add(patrDealChannel);
                        authorizedChannels.add(patrQuoteChannel);
                    } else {
                        Fragment fragment = findQuoteFragment("平安");
                        if (fragment instanceof BondBrokerQuoteSourceFragment && "0".equals(response.getAuthTwo())) {
                            ((BondBrokerQuoteSourceFragment) fragment).resetAndRefresh();
                        }
                    }
                    if ("1".equals(response.getAuthTPSC())) {
                        authorizedChannels.add(tpscDealChannel);
                        authorizedChannels.add(tpscQuoteChannel);
                    } else {
                        Fragment fragment = findQuoteFragment("国利");
                        if (fragment instanceof BondBrokerQuoteSourceFragment && "0".equals(response.getAuthTPSC())) {
                            ((BondBrokerQuoteSourceFragment) fragment).resetAndRefresh();
                        }
                    }
                    if ("1".equals(response.getAuthCBBJ())) {
                        authorizedChannels.add(cbbjDealChannel);
                        authorizedChannels.add(cbbjQuoteChannel);
                    } else {
                        Fragment fragment = findQuoteFragment("中诚");
                        if (fragment instanceof BondBrokerQuoteSourceFragment && "0".equals(response.getAuthCBBJ())) {
                            ((BondBrokerQuoteSourceFragment) fragment).resetAndRefresh();
                        }
                    }
                    if ("1".equals(response.getAuthTJXT())) {
                        authorizedChannels.add(tjxtDealChannel);
                        authorizedChannels.add(tjxtQuoteChannel);
                    } else {
                        Fragment fragment = findQuoteFragment("信唐");
                        if (fragment instanceof BondBrokerQuoteSourceFragment && "0".equals(response.getAuthTJXT())) {
                            ((BondBrokerQuoteSourceFragment) fragment).resetAndRefresh();
                        }
                    }
                    // /RMB/BONDMARKET/PUB/UYMB
                    if ("1".equals(response.getAuthUYMB())) {
                        authorizedChannels.add(uymbDealChannel);
                        authorizedChannels.add(uymbQuoteChannel);
                    } else {
                        Fragment fragment = findQuoteFragment("上田");
                        if (fragment instanceof BondBrokerQuoteSourceFragment && "0".equals(response.getAuthUYMB())) {
                            ((BondBrokerQuoteSourceFragment) fragment).resetAndRefresh();
                        }
                    }
                    // 订阅频道
                    subscribeChannels();
                }
            });
            // The tab-order fetch is started right after the auth request is issued, not from its
            // callback.
            BondBrokerUtil.Companion.fetchBrokerTabSorts(null);
        }
    }

    /**
     * 确认重新筛选
     */
    public void reloadFilteredData() {
        BondBrokerDataManager.getInstance().resetFilter();

        clearFilterHeader();

        postFilterWork(() -> BondBrokerDataManager.getInstance().loadAll(optimalMode, BondBrokerFragment.this));
    }

    /**
     * 清除筛选状态
     */
    public void clearFilterHeader() {
        if (mFilterHeaderView != null) {
            mFilterHeaderView.refreshLabels();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idleHandler == null) {
            boolean isRunning = RmbCometHelper.getInstance().isRunning();
            Logger.debug(TAG, "Check cometD is connect:" + isRunning);
            if (!isRunning) {
                reconnectPending = false;
                RmbCometHelper.getInstance().pause();
                RmbCometHelper.getInstance().connect(getActivity());
            }
        }
    }

    /**
     * If several sorts have type "3", the last one wins. The same permutation check as setupTabs
     * applies. Pages and tab items are rebuilt in remote order, and nothing changes unless every
     * page and item is found. If the current page moves, for example from 2 to 5, selection
     * follows it without animation.
     */
    public void applyBrokerTitles(List<BrokerTabSort> sorts) {
        BrokerTabSort sort = null;
        for (BrokerTabSort item : sorts) {
            if ("3".equals(item.getBrokerType())) {
                sort = item;
            }
        }
        if (sort == null) return;

        if (pagerAdapter == null || mViewPager == null) {
            return;
        }
        String[] brokerTitles = sort.getBrokerTitle();
        if (brokerTitles != null && brokerTitles.length == tabNames.length) {
            List<String> remoteTitles = Arrays.asList(brokerTitles);
            boolean b = false;
            for (String tabName : tabNames) {
                if (!remoteTitles.contains(tabName)) {
                    b = true;
                    break;
                }
            }

            if (!b) {
                List<Fragment> fragments = quoteFragments();
                List<BondMarketDragTabView.TabItem> data = mBondBrokerRadio.getData();
                int currentItem = mViewPager.getCurrentItem();
                // 保存当前的 fragment
                Fragment currentFragment = fragments.get(currentItem);
                List<Fragment> newFragments = new ArrayList<>();
                List<BondMarketDragTabView.TabItem> newData = new ArrayList<>();
                int currentTabIndex = -1;
                for (int i = 0; i < brokerTitles.length; i++) {
                    String tabName = brokerTitles[i];
                    Fragment fragment = findQuoteFragment(tabName);
                    if (fragment != null) {
                        newFragments.add(fragment);
                        tabNames[i] = tabName;
                        if (currentFragment == fragment && currentItem != i) {
                            // 位置改变
                            currentTabIndex = i;
                        }
                        // Tab items are found with indexOf on a TabItem built from the name alone.
                        int index = data.indexOf(new BondMarketDragTabView.TabItem(tabName));
                        if (index != -1) {
                            newData.add(data.get(index));
                        }
                    }
                }
                if (newFragments.size() != tabNames.length || newData.size() != data.size()) {
                    return;
                }

                fragments.clear();
                fragments.addAll(newFragments);

                if (currentTabIndex != -1) {
                    // 当前 fragment 位置改变，切换到其新位置
                    mViewPager.setCurrentItem(currentTabIndex, false);
                }
                // 通知适配器刷新
                pagerAdapter.notifyDataSetChanged();

                mBondBrokerRadio.setData(newData, 1);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("lastTime", lastTime);
        super.onSaveInstanceState(outState);
        // While savedState is non-null, L7 keeps the shared data manager. onBackPressed clears it
        // so an exit releases the data.
        savedState = outState;
    }

    /**
     * 仅当前页设置刷新状态，其他页取消
     *
     * @param refreshing 刷新
     */
    public void updateFragmentsVisibility(boolean refreshing) {
        if (pagerAdapter == null || mViewPager == null) {
            return;
        }
        List<Fragment> fragments = quoteFragments();
        int currentItem = mViewPager.getCurrentItem();
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (quoteFragment != null) {
                quoteFragment.setRefreshing((refreshing && currentItem == i));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFilterHeaderView != null) {
            mFilterHeaderView.dismissPopups();
        }
    }

    /**
     * The deal-mode sort is cleared before the flag flips. The listener is detached while the
     * buttons change, so setOptimalMode is not triggered, and then an identical listener is
     * attached again. Every page is told the mode with its second argument set to false.
     */
    public void switchToOptimal() {
        if (optimalMode) {
            return;
        }
        resetSortAndRefresh(false, true);
        optimalMode = true;
        if (mFilterHeaderView != null) {
            mFilterHeaderView.setTodayOptimal(true);
        }
        bondBrokerOptimalTab.setOnCheckedChangeListener(null);
        optimalBtn.setChecked(true);
        optimalBtn.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_medium));
        dealBtn.setChecked(false);
        dealBtn.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_light));
        Typeface tfMedium = ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_medium);
        Typeface tfLight = ResourcesCompat.getFont(getActivity(), R.font.source_hansanscn_light);
        bondBrokerOptimalTab.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                if (rb.getId() == checkedId) {
                    rb.setTypeface(tfMedium);
                } else {
                    rb.setTypeface(tfLight);
                }
            }
            setOptimalMode(checkedId == optimalBtn.getId());
        });

        checkCometConnection();

        List<Fragment> fragments = quoteFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (quoteFragment != null) {
                quoteFragment.selectTab(optimalMode, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void confirmFilterResults(MessageEvent event) {
        if (event == null) return;
        if (event.code == MessageEvent.CONFIRM_FILTER_RESULTS) {
            // 确认筛选
            FilterResult result = (FilterResult) event.message;
            if (result == null) {
                reloadFilteredData();
                return;
            }
            Logger.debug(TAG, result.toString());
            BondBrokerDataManager.getInstance().getFilterIds().clear();
            FilterBondInfoType filterBondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
            filterBondInfoType.setResult(result);
            clearFilterHeader();
            postFilterWork(() -> BondBrokerDataManager.getInstance().loadAll(optimalMode, BondBrokerFragment.this));
        } else if (event.code == MessageEvent.CONFIRM_FILTER_SORT_RESULTS) {
            FilterBondInfoType filterBondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
            if (filterBondInfoType != null && filterBondInfoType.type == 3) {
                BondBrokerDataManager.getInstance().getFilterIds().clear();
                clearFilterHeader();
                refreshDetailMap(optimalMode, true);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("lastTime")) {
            // 缓存
            BondBrokerDataManager.getInstance().getFilterIds().clear();
            lastTime = savedInstanceState.getLong("lastTime", System.currentTimeMillis());
            postFilterWork(() -> BondBrokerDataManager.getInstance().loadAll(optimalMode, BondBrokerFragment.this));
        } else {
            // 其他
            BondBrokerDataManager.getInstance().clearAll();
        }
        ChannelMaps.putBrokerReqParams(reqParams);
        ChannelMaps.registerBrokerHandlers(detailHandlers, this);

        // 加载权限
        loadAuthAndSubscribe();

        savedState = savedInstanceState;
    }

    /**
     * 实际刷新数据
     *
     * @param sort 是否为最优报价模式
     * @param send 是否回调刷新结果
     */
    public void resetSortAndRefresh(boolean sort, boolean send) {
        FilterBondInfoType bondInfoType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        int filterSort = bondInfoType != null ? (sort ? bondInfoType.optimalBondSort : bondInfoType.dealBondSort) : 0;
        if (filterSort != 0) {
            bondInfoType.optimalBondSort = 0;
            bondInfoType.dealBondSort = 0;
            clearFilterHeader();
            refreshDetailMap(sort, send);
        }
    }

    /**
     * The sort of the mode being left is cleared before optimalMode changes. The pager must be
     * bound, since the current tab is read from it.
     */
    public void setOptimalMode(boolean b) {
        resetSortAndRefresh(this.optimalMode, true);
        this.optimalMode = b;
        if (mFilterHeaderView != null) {
            mFilterHeaderView.setTodayOptimal(b);
        }

        checkCometConnection();

        String tabName = tabNames[mViewPager.getCurrentItem()];
        List<Fragment> fragments = quoteFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BondBrokerQuoteSourceFragment quoteFragment = (BondBrokerQuoteSourceFragment) fragments.get(i);
            if (quoteFragment != null) {
                quoteFragment.selectTab(optimalMode, Objects.equals(tabName, quoteFragment.getCategory()));
                quoteFragment.onSubscribeListUpdated(authorizedChannels, tabName);
            }
        }
        updateFragmentsVisibility(true);
    }

    @Override
    public void onDetailsLoaded(List<BaseBondDetailInfo> list, int type, String tabName) {

        // 本地筛选
        BondBrokerDataManager dataManager = BondBrokerDataManager.getInstance();
        List<BaseBondDetailInfo> newDetailInfoList = new ArrayList<>();
        for (BaseBondDetailInfo bondDetailInfo : list) {
            dataManager.matchesInfo(BondBrokerDataManager.getInstance().getFilterBondInfoType(), bondDetailInfo);
            newDetailInfoList.add(bondDetailInfo);
        }

        if (Logger.debugEnabled) {
            Logger.debug(TAG, "onReceiveIncrementQuoteOrDealMessage newDetailInfoList:" + newDetailInfoList.size());
        }

        if (mViewPager != null) {
            String selectedTab = tabNames[mViewPager.getCurrentItem()];
            Fragment fragment = findQuoteFragment(tabName);
            if (fragment instanceof BondBrokerQuoteSourceFragment) {
                ((BondBrokerQuoteSourceFragment) fragment).pushData(newDetailInfoList, selectedTab, type);
            }
            Fragment firstFragment = findQuoteFragment("全部");
            if (firstFragment instanceof BondBrokerQuoteSourceFragment) {
                ((BondBrokerQuoteSourceFragment) firstFragment).pushData(newDetailInfoList, selectedTab, type);
            }
        }
    }

    @Override
    public void onFilterResult(HashMap<String, List<BaseBondDetailInfo>> detailInfoList, FilterBondInfoType
            filterBondInfoType, int tabType) {
        Logger.debug(TAG, "onFilterBondInfoFinishByDataBase finish." + "quoteType:" + tabType);

        hideLoading();

        // When isAdded() is false or getActivity() is null the result is dropped, but hideLoading has already
        // run.
        if (!isAdded() || getActivity() == null) return;

        Set<String> fragmentKeys;
        if (detailInfoList == null) {
            fragmentKeys = new HashSet<>(Arrays.asList(tabNames));
        } else {
            fragmentKeys = detailInfoList.keySet();
        }

        if (mViewPager != null) {
            String selectedTab = tabNames[mViewPager.getCurrentItem()];
            Fragment fragment = findQuoteFragment(selectedTab);
            if (fragment instanceof BondBrokerQuoteSourceFragment) {
                ((BondBrokerQuoteSourceFragment) fragment).onFilterResult(detailInfoList, filterBondInfoType,
                        tabType);
            }

            for (String key : fragmentKeys) {
                if (!Objects.equals(key, selectedTab)) {
                    Fragment fragment1 = findQuoteFragment(key);
                    if (fragment1 instanceof BondBrokerQuoteSourceFragment) {
                        // 寻找对应的 Fragment
                        ((BondBrokerQuoteSourceFragment) fragment1).onFilterResult(detailInfoList,
                                filterBondInfoType, tabType);
                    }
                }
            }
        }
    }

    @Override
    protected BondBrokerPresenter createPresenter() {
        return new BondBrokerPresenter();
    }


    @Override
    public BondChannelReqParam getChannelParam(String key) {
        return reqParams.get(key);
    }

    @Override
    public ChannelDataHandler getDataHandler(String key) {
        return detailHandlers.get(key);
    }

    @Override
    public void onLoadStatus(int quoteType) {
        Logger.debug(TAG, "onReceiveClearMessage quoteType:" + quoteType);

        if (quoteType == 1) {
            BondBrokerDataManager.getInstance().getDealBonds().clear();
            BondBrokerDataManager.getInstance().getDealBondsBackup().clear();
            BondBrokerDataManager.getInstance().getTabNamesBackup().clear();
        } else {
            BondBrokerDataManager.getInstance().getOptimalBonds().clear();
            BondBrokerDataManager.getInstance().getOptimalBondsBackup().clear();
        }
        onFilterResult(null, BondBrokerDataManager.getInstance().getFilterBondInfoType(), quoteType);
    }

    @Override
    public void onDestroyView() {
        hideLoading();

        super.onDestroyView();
        if (workerExecutor != null) {
            workerExecutor.shutdownNow();
            workerExecutor = null;
        }
        if (refreshScheduler != null) {
            refreshScheduler.cancelAll();
            refreshScheduler = null;
        }
        if (filterThread != null) {
            filterThread.quitLooper();
            filterThread = null;
        }

        EventBus.getDefault().unregister(this);

        // 取消订阅消息
        RmbCometHelper.getInstance().removeListener(hashCode());
        RmbCometHelper.getInstance().unsubscribe(channelPaths);


        // Shared data is released only when no state was saved; see a8 and onBackPressed.
        if (savedState == null) {
            BondBrokerDataManager.getInstance().reset();
        }
    }
}
