/*
 * Runs a tabbed bond quote screen. It builds up to five child tab fragments, depending on feature
 * flags, and subscribes to push channels through RmbCometHelper. Each pushed or pulled payload is
 * posted to a per-channel BondParseThread looper, where the presenter parses it. Parsed results
 * come back through onChannelPulled, handleParseFinished and onQuoteListChanged, which pick a tab
 * fragment by numeric type and refresh it. Filter changes arrive from EventBus and the search
 * popup, and filtering runs on a separate filter thread. Pulls are dropped while parseThread is
 * null, so the threads started from initViews must exist before loadInitialData pulls;
 * onDestroyView quits them all.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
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
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.bondbroker.CompositeScreenFragment;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelMaps;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.SearchBondBrokerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.ChannelTimerManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketLending;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteOptimizer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.IdNamePair;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.statistics.StatisticsUtil;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class BondMarketFragment extends WorkStageFragment2<BondBrokerView, BondMarketPrivateGroupManager> implements
    BondBrokerView, com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteView, BondQuoteManager.FilterResultCallback {
    public static final String LOG_TAG = AppLogger.getSimpleClassName(BondMarketFragment.class);
    /**
     * Public push topics; the static fields are not final, so every instance shares whatever
     * values they hold.
     */
    public static String CBT_DEAL_TOPIC = "/RMB/BONDMARKET/PUB/CBTDEAL";
    public static String CBT_QUOTE_TOPIC = "/RMB/BONDMARKET/PUB/CBTQUOTE";
    public static String LEND_TOPIC = "/RMB/BONDMARKET/PUB/LEND";
    public static String CMD_TOPIC = "/RMB/BONDMARKET/PUB/CMD";

    /**
     * Prefix for the per-source quote topics; each full topic below gets its own parse thread
     * keyed by that topic.
     */
    public static String PUT_TOPIC_PREFIX = "/RMB/BONDMARKET/PUT/";
    public static String CCB_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "CCBQUOTE";
    public static String EAST_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "EASTQUOTE";
    public static String ZJ_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "ZJQUOTE";
    public static String PAB_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "PABQUOTE";
    public static String HTZQ_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "HTZQQUOTE";
    public static String GTJA_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "GTJAQUOTE";
    public static String MARKET_QUOTE_TOPIC = "/RMB/MARKETQUOTE/PUB/ALL";

    public static String MSZQ_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "MSZQQUOTE";
    public static String ZSZQ_QUOTE_TOPIC = PUT_TOPIC_PREFIX + "ZSZQQUOTE";
    /**
     * Never subscribed to; used only as the key of the single parse thread that every channel in
     * extraChannels shares.
     */
    public static String GROUP_CHANNEL = "公有通道/GROUP_[分组]";
    // Private group pushes, one topic per data source (BondQuoteManager.pushCode*); a group adds "/GROUP_" + its id.
    public static String BROADCAST_MARKET_PUB = "/RMB/BONDMARKET/PUB/";
    public static String PUSH_QUOTE_TOPIC = BROADCAST_MARKET_PUB + "QUOTE";
    public static String PUSH_DEAL_TOPIC = BROADCAST_MARKET_PUB + "DEAL";
    public static String PUSH_BOND_TOPIC = BROADCAST_MARKET_PUB + "BOND";
    public static String PUSH_RISK_TOPIC = BROADCAST_MARKET_PUB + "RISK";
    public static String PUSH_ALERT_TOPIC = BROADCAST_MARKET_PUB + "ALERT";
    public static String PUSH_NOTICE_TOPIC = BROADCAST_MARKET_PUB + "NOTICE";
    public static String PUSH_TRADE_TOPIC = BROADCAST_MARKET_PUB + "TRADE";
    public static String PUSH_SYSTEM_TOPIC = BROADCAST_MARKET_PUB + "SYSTEM";
    /**
     * ButterKnife-bound header, search, tab and pager views; they are only usable after the view
     * is bound.
     */
    @BindView(R.id.action_bar)
    View mActionBar;
    @BindView(R.id.bond_title)
    TextView mBondTitleTv;
    @BindView(R.id.bond_left_iv)
    AppCompatImageView mIvLeft;
    @BindView(R.id.bond_market_group)
    Group mGroup;
    @BindView(R.id.search_text)
    TextView mSearchBar;
    @BindView(R.id.search_clear)
    ImageView mSearchClearImg;
    @BindView(R.id.search_parent)
    View mSearchParent;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.bond_market_tab)
    MarketTabLayout mBondMarketTab;
    @BindView(R.id.custom_view)
    FrameLayout mFrameLayout;
    @BindView(R.id.bond_search_iv)
    AppCompatImageView mBondSearchIv;
    @BindView(R.id.bond_skin_iv)
    AppCompatImageView bondSkinIv;
    @BindView(R.id.bond_composite_screen)
    AppCompatImageView mBondCompositeScreen;
    private TabPagerAdapter2 pagerAdapter;
    /**
     * The bare prefix is only a placeholder; onViewCreated appends the user's organization id
     * before any subscription uses the topic.
     */
    private static final String PRIVATE_GROUP_CHANGE_TOPIC_PREFIX = "/RMB/PRIVATE/MKT/GROUP/CHANGE/";
    public String privateGroupChangeTopic = PRIVATE_GROUP_CHANGE_TOPIC_PREFIX;
    /**
     * Set in initTopBar and cleared by onCallBackEvent; switchSearchMode reads it so that leaving
     * search mode does not bring back a hidden button.
     */
    private boolean showCompositeScreen = false;

    /**
     * parseThread runs pull responses and ChannelTimerManager tasks; filterThread runs the filter
     * and sort tasks queued by postToThread.
     */
    private BondParseThread parseThread;
    private BondParseThread filterThread;
    /**
     * Includes the user identifier, so the remembered tab index that onPause writes and initTabs
     * reads is kept per user.
     */
    private final String filterConfigKey = String.format("%s_%s_%s", "work_bond_filter_config", "market_tab_index", MyApplication.getInstance().getIdentifier2());
    /**
     * Fixed order of all possible tab keys; initTabs maps index 0 to 4 onto the five tab fragment
     * classes in this order.
     */
    private final String[] tabNames = {"X-Bond", "iDeal优选", "经纪行情", "意向报价", "债券借贷"};

    /**
     * Reassigned in initTabs to the keys actually created, so ViewPager position i always refers
     * to activeTabKeys[i].
     */
    private String[] activeTabKeys = {"X-Bond", "iDeal优选", "经纪行情", "意向报价", "债券借贷"};
    /**
     * Insertion order equals tab order, which initTabs relies on when it builds the adapter and
     * activeTabKeys from values() and keySet().
     */
    private final LinkedHashMap<String, Fragment> fragmentsByTab = new LinkedHashMap<>();
    /**
     * Non-null after state is saved or the view is created from saved state; when it is non-null,
     * onDestroyView keeps the shared filter and quote singletons.
     */
    private Bundle savedBundle2;

    private ChannelTimerManager subscribeHelper;
    /**
     * Request parameters and data handlers keyed by channel name; onViewCreated fills them for the
     * fixed channels, and private groups add entries through ChannelMaps.ensureChannelEntries.
     */
    private final HashMap<String, BondChannelReqParam> reqParams = new HashMap<>();
    private final HashMap<String, ChannelDataHandler> quoteDataMap = new HashMap<>();
    /**
     * onStart compares it with the current time to decide whether cached quotes are stale.
     */
    private long lastActiveTime = System.currentTimeMillis();
    private boolean resumeCheckSkipped = false;
    /**
     * onResume sets it to false when it resubscribes by hand; the next successful handshake copies
     * it into each param's exceptionConnect and then sets it back to true.
     */
    private boolean needResubscribe = true;
    /**
     * True when tab fragments were restored from the FragmentManager; subscribeChannels then
     * schedules delayed re-pulls instead of pulling at once.
     */
    private boolean hasTabFragments = false;

    @Override
    protected BondMarketPrivateGroupManager createPresenter() {
        return new BondMarketPrivateGroupManager();
    }

    /**
     * Maps a tab type to a fragment: 1, 2 and 4 give the first, second and fourth tab keys, and
     * any other value gives the BondBrokerFragment tab. For example, type 3 returns the broker
     * tab. The result is null when that tab was not created.
     */
    private Fragment getFragmentByType(int type) {
        if (type == 1) {
            return getFragmentByTab("X-Bond");
        } else if (type == 2) {
            return getFragmentByTab("iDeal优选");
        } else if (type == 4) {
            return getFragmentByTab("意向报价");
        }
        return getFragmentByTab("经纪行情");
    }

    /**
     * Returns null for a key whose tab was not created, so callers check the type or null before
     * casting.
     */
    final Fragment getFragmentByTab(String tabKey) {
        return fragmentsByTab.get(tabKey);
    }

    private void initTopBar() {
        mBondTitleTv.setText(getWorkStageApp().getAppName());
        mSearchBar.setText("");
        // The popup starts with the current search text and is shown with a negative vertical
        // offset equal to the action bar height, so it sits over the bar instead of below it.
        View.OnClickListener openSearchListener = v -> {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bond_broker_dark_pupop_search_view, null);
            SearchBondBrokerPopup popupWindow = new SearchBondBrokerPopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mSearchBar.getText().toString());
            popupWindow.showAsDropDown(mActionBar, 0, -mActionBar.getHeight());
            popupWindow.setListener(new BondMarketSearchListener(this));
        };
        mSearchBar.setOnClickListener(openSearchListener);
        mBondSearchIv.setOnClickListener(openSearchListener);

        ViewUtils.setupSearchBar(mSearchBar);
        // Clearing leaves search mode with the clear button kept hidden, then resets every filter
        // and reloads the broker tab if it is visible.
        mSearchClearImg.setOnClickListener(v -> {
            switchSearchMode(false, true);
            resetFilter(true);
        });

        // Shows a 500 ms tip before switching skins; the tip text color is picked from the skin
        // that is active before the toggle.
        bondSkinIv.setOnClickListener(v -> {
            if (getCallBackHandle() != null) {
                TipDialog tipDialog = getCallBackHandle().getPresenter();
                if (tipDialog != null) {
                    tipDialog.show("正在切换主题", 500L);
                    if (tipDialog.getDialog() instanceof WhaleLoadingDialog) {
                        int color = isDefaultSkin() ? Color.WHITE : Color.parseColor("#323435");
                        ((WhaleLoadingDialog) tipDialog.getDialog()).getDescView().setTextColor(color);
                    }
                }
            }
            // Toggles with the same fixed theme id that onCreateView applies before the layout is
            // inflated.
            SkinUtils.toggleThemeById("5682d6a0b623a8a9");
        });

        // The composite screen button appears only when the app with this fixed id is found and
        // online; otherwise it keeps its layout visibility.
        WorkStageApp compositeScreenApp = WorkStageManager.getInstance().findAppById("fa14a02afae290f784a7382dcc44fe6bc7fdf3fb");
        showCompositeScreen = compositeScreenApp != null && compositeScreenApp.isOnline();
        if (showCompositeScreen) {
            mBondCompositeScreen.setVisibility(View.VISIBLE);
            mBondCompositeScreen.setOnClickListener(v -> {
                // When this fragment is already hosted inside a CompositeScreenFragment, the
                // button closes this fragment instead of opening another composite screen inside
                // it.
                if (getParentFragment() instanceof CompositeScreenFragment) {
                    removeFragmentSelf();
                } else {
                    showContentAtContainer(withWorkApp(new CompositeScreenFragment(), compositeScreenApp));
                }
            });
        }
    }

    /**
     * Builds the tab fragments, either restored from the child FragmentManager or newly created,
     * then wires the pager listener, the detail-open listener and the starting tab. Tab positions
     * are fixed here for the life of the view.
     */
    private void initTabs() {
        pagerAdapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);
        fragmentsByTab.clear();
        // A non-empty child fragment list means the fragment is being recreated, so the existing
        // instances are reused instead of duplicated.
        List<Fragment> savedFragments = getChildFragmentManager().getFragments();
        int defaultIndex = 0;
        if (savedFragments != null && savedFragments.size() > 0) {
            // 从 FragmentManager 恢复
            hasTabFragments = true;
            LinkedHashMap<String, Fragment> tabFragmentMap = new LinkedHashMap<>();
            for (Fragment fragment : savedFragments) {
                if (fragment instanceof BondMarketXBondListFragment) {
                    tabFragmentMap.put(tabNames[0], fragment);
                } else if (fragment instanceof BondMarketOptimizeFragment) {
                    tabFragmentMap.put(tabNames[1], fragment);
                } else if (fragment instanceof BondBrokerFragment) {
                    tabFragmentMap.put(tabNames[2], fragment);
                } else if (fragment instanceof BondMarketIntentionFragment) {
                    tabFragmentMap.put(tabNames[3], fragment);
                } else if (fragment instanceof BondMarketLendingFragment) {
                    tabFragmentMap.put(tabNames[4], fragment);
                } else if (fragment instanceof BondMarketDetailFragment) {
                    getContainerView().setVisibility(View.VISIBLE);
                    mGroup.setVisibility(View.GONE);
                    ((BondMarketDetailFragment) fragment).setCallBack(getCallBackHandle());
                }
            }
            // Restored fragments are copied back in tabNames order rather than FragmentManager
            // order, so the tab order matches a fresh build.
            if (tabFragmentMap.containsKey(tabNames[0])) {
                fragmentsByTab.put(tabNames[0], tabFragmentMap.get(tabNames[0]));
            }

            if (tabFragmentMap.containsKey(tabNames[1])) {
                fragmentsByTab.put(tabNames[1], tabFragmentMap.get(tabNames[1]));
            }

            if (tabFragmentMap.containsKey(tabNames[2])) {
                fragmentsByTab.put(tabNames[2], tabFragmentMap.get(tabNames[2]));
            }

            if (tabFragmentMap.containsKey(tabNames[3])) {
                fragmentsByTab.put(tabNames[3], tabFragmentMap.get(tabNames[3]));
            }

            if (tabFragmentMap.containsKey(tabNames[4])) {
                fragmentsByTab.put(tabNames[4], tabFragmentMap.get(tabNames[4]));
            }
        } else {
            hasTabFragments = false;
            // 首次创建 Fragment
            boolean needXBond = BondQuoteManager.getInstance().isIntentionFeatureEnabled();
            if (needXBond) {
                fragmentsByTab.put(tabNames[0], BondMarketXBondListFragment.Companion.newInstance(1, tabNames[0]));
                BondMarketOptimizeFragment optimizeFragment = new BondMarketOptimizeFragment();
                withWorkApp(optimizeFragment, getWorkStageApp());
                fragmentsByTab.put(tabNames[1], optimizeFragment);
            }

            if (BondQuoteManager.getInstance().isQuoteFeatureEnabled()) {
                BondBrokerFragment brokerFragment = new BondBrokerFragment();
                withWorkApp(brokerFragment, getWorkStageApp());
                fragmentsByTab.put(tabNames[2], brokerFragment);
            }

            if (!BondQuoteManager.getInstance().isSpecialOrganization()) {
                fragmentsByTab.put(tabNames[3], BondMarketIntentionFragment.Companion.newInstance());
            }

            if (needXBond) {
                fragmentsByTab.put(tabNames[4], BondMarketLendingFragment.newInstance());
            }
        }

        // Adapter pages and activeTabKeys come from the same ordered map, so page indexes and keys
        // stay aligned.
        pagerAdapter.addFragments(fragmentsByTab.values().toArray(new Fragment[0]));
        activeTabKeys = fragmentsByTab.keySet().toArray(new String[0]);

        // Keeps every tab page alive, so hidden tabs keep receiving updates and only have their
        // visibility flags switched.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change: the lending tab jumps to its topic, and if the broker
                // tab is left while it is visible, it falls back to optimal mode.
                Fragment currentFragment = getFragmentByTab(activeTabKeys[position]);
                if (currentFragment instanceof BondMarketLendingFragment) {
                    ((BondMarketLendingFragment) currentFragment).jumpToTopic();
                }

                if (!(currentFragment instanceof BondBrokerFragment)) {
                    Fragment brokerFragment = getFragmentByTab("经纪行情");
                    if (brokerFragment instanceof BondBrokerFragment && brokerFragment.isVisible()) {
                        ((BondBrokerFragment) brokerFragment).switchToOptimal();
                    }
                }
                // Exactly one fragment is marked visible. The first-tab list also gets refresh
                // message 3 whether or not it is selected.
                for (Fragment fragment : fragmentsByTab.values()) {
                    boolean visible = fragment == currentFragment;
                    if (fragment instanceof BondMarketXBondListFragment) {
                        ((BondMarketXBondListFragment) fragment).setCanRefresh(visible);
                        ((BondMarketXBondListFragment) fragment).sendRefreshMessage(3, false);
                    } else if (fragment instanceof BondMarketOptimizeFragment) {
                        ((BondMarketOptimizeFragment) fragment).setFragmentVisible(visible);
                    } else if (fragment instanceof BondBrokerFragment) {
                        ((BondBrokerFragment) fragment).updateFragmentsVisibility(visible);
                    } else if (fragment instanceof BondMarketIntentionFragment) {
                        ((BondMarketIntentionFragment) fragment).switchTab(visible);
                    }
                }
                //点击债券借贷不上报事件
                if (!"债券借贷".equals(activeTabKeys[position])) {
                    // 切换 tab 上报 tab key
                    StatisticsUtil.reportWorkbench("99", null, activeTabKeys[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state 为 0 时表示滑动结束
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Sort state resets after every swipe or programmatic page change settles.
                    resetSortState(true);
                }
            }
        });
        pagerAdapter.setupTabs(activeTabKeys, mBondMarketTab);
        // With any tab count other than four, the tab strip's width is switched to wrap its
        // content.
        if (activeTabKeys.length != 4) {
            ViewGroup.LayoutParams layoutParams = mBondMarketTab.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mBondMarketTab.updateTabViews();
        // 点击报价时打开详情，1 秒内只处理一次
        final boolean[] isProcessing = {false};
        // The one-element array gives the lambda a mutable flag. Any click during the one second
        // after the first is ignored, and the reset is posted on the pager.
        BondQuoteManager.getInstance().setListener(baseDetailInfo -> {
            if (isProcessing[0]) {
                return;
            }
            isProcessing[0] = true;
            if (mViewPager != null) {
                mViewPager.postDelayed(() -> isProcessing[0] = false, 1000);
            }
            if (baseDetailInfo instanceof BondMarketQuoteInfo) {
                // A quote without a settlement speed takes the item settlement speed from the
                // current filter result as a string. Any exception while reading it is printed,
                // and the detail still opens.
                if (((BondMarketQuoteInfo) baseDetailInfo).getSettlementSpeed() == null) {
                    try {
                        FilterResult filterResult = BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult();
                        int speed = filterResult.getItemSettlementSpeed();
                        ((BondMarketQuoteInfo) baseDetailInfo).setSettlementSpeed(String.valueOf(speed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            showContentAtContainer(BondMarketDetailFragment.Companion.newInstance(baseDetailInfo));
        });
        if (mViewPager != null) {
            // ya is the index of the last tab. With 5 tabs, ya is 4: the stored index is read,
            // defaulting to a random 0 to 3, and a stored 4 or more is replaced by a new random 0
            // to 3. With 2 tabs or fewer, index 0 is used.
            int ya = activeTabKeys.length - 1;
            // 多个 tab 时读取上次选中的 tab，无记录时随机选择，不选中最后一个
            if (ya > 1) {
                defaultIndex = PreferenceUtils.getInt2(filterConfigKey, new Random().nextInt(ya));
                if (defaultIndex >= ya) {
                    defaultIndex = new Random().nextInt(ya);
                }
            }

            mViewPager.setCurrentItem(defaultIndex);
            // Unlike onPageSelected, this posted pass only syncs the visibility flags; it sends no
            // refresh message and reports no statistics.
            mViewPager.post(() -> {
                // 强制获取当前 Fragment 并同步状态（以防 onPageSelected 未触发）
                if (mViewPager != null) {
                    int currentPos = mViewPager.getCurrentItem();
                    Fragment currentFragment = getFragmentByTab(activeTabKeys[currentPos]);
                    for (Fragment fragment : fragmentsByTab.values()) {
                        boolean visible = fragment == currentFragment;
                        if (fragment instanceof BondMarketXBondListFragment) {
                            // 通知 Fragment 状态
                            ((BondMarketXBondListFragment) fragment).setCanRefresh(visible);
                        } else if (fragment instanceof BondMarketOptimizeFragment) {
                            ((BondMarketOptimizeFragment) fragment).setFragmentVisible(visible);
                        } else if (fragment instanceof BondBrokerFragment) {
                            ((BondBrokerFragment) fragment).updateFragmentsVisibility(visible);
                        } else if (fragment instanceof BondMarketIntentionFragment) {
                            ((BondMarketIntentionFragment) fragment).switchTab(visible);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the intention tab takes keyword filters. isEmpty clears them; otherwise the keyword and
     * show code of the current filter are passed.
     */
    final void applyFilterToFragment(boolean isEmpty) {
        Fragment fragment = getFragmentByTab("意向报价");
        if (fragment instanceof BondMarketIntentionFragment) {
            if (isEmpty) {
                ((BondMarketIntentionFragment) fragment).updateFilter(null, null);
            } else {
                FilterBondInfoType filterTypeV2 = BondBrokerDataManager.getInstance().getFilterBondInfoType();
                ((BondMarketIntentionFragment) fragment).updateFilter(filterTypeV2.getKeyWord(), filterTypeV2.getShowCode());
            }
        }
    }

    /**
     * In the foreign build, a separate class with the same simple name in the bondmarketforeign
     * package is returned instead.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp workStageApp) {
        if (Constant.isFromForeign()) {
            return com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.BondMarketFragment.newInstance(workStageApp);
        }
        BondMarketFragment fragment = new BondMarketFragment();
        withWorkApp(fragment, workStageApp);
        return fragment;
    }

    /**
     * Lazily creates and starts one looper thread per channel key. Its handler can still be null
     * right after start, so every caller checks getHandler before posting.
     */
    private BondParseThread getOrStartThread(String channel) {
        BondParseThread thread = parseThreadsByChannel.get(channel);
        if (thread == null) {
            thread = new BondParseThread(channel);
            thread.start();
            parseThreadsByChannel.put(channel, thread);
        }
        return thread;
    }

    /**
     * Index 0 is set when type 4 finishes a full pull or times out, and index 1 for type 5; once
     * both are set, handleParseFinished marks the first tab loaded even with no matching quotes.
     */
    private final Boolean[] pullFlags = new Boolean[]{false, false};
    private final HashMap<String, BondParseThread> parseThreadsByChannel = new HashMap<>();
    /**
     * Private group channels currently subscribed; the subscription status callback watches only
     * the first entry.
     */
    private final List<String> extraChannels = new ArrayList<>();

    /**
     * Removes queued messages with the same what, so only the newest task of each type waits. Two
     * quick type-1 requests leave only the second, unless the first has already started. With no
     * handler yet, the task goes to setPendingTask; with no filterThread, it is dropped.
     */
    private void postToThread(int type, Runnable runnable) {
        if (filterThread != null) {
            if (filterThread.getHandler() != null) {
                filterThread.getHandler().removeMessages(type);
                Message msg = Message.obtain(filterThread.getHandler(), runnable);
                msg.what = type;
                filterThread.getHandler().sendMessage(msg);
            } else {
                filterThread.setPendingTask(runnable);
            }
        }
    }

    /**
     * Filter tasks use what 1 and refreshQuoteTab uses what 2, so the two kinds never cancel each
     * other.
     */
    final void postToFilterThread(Runnable runnable) {
        postToThread(1, runnable);
    }

    /**
     * Not registered with a MessageQueue here; initViews calls it directly. Afterwards it nulls
     * idleHandler, and onResume reads that null as "threads are started". If the activity is gone it
     * returns before starting anything and stays non-null, which also disables the onResume check.
     */
    private final MessageQueue.IdleHandler threadSetupHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            AppLogger.debug(LOG_TAG, "queueIdle...");
            // Returns before anything is created when the activity is gone, so every thread field
            // stays null and later posts are dropped.
            if (BondMarketFragment.this.getActivity() == null) {
                return false;
            }
            // This general thread takes channel pull responses and the tasks scheduled by
            // ChannelTimerManager.
            parseThread = new BondParseThread("WorkBondParseThread");
            parseThread.start();
            // 每个频道使用独立的解析线程
            getOrStartThread(CBT_QUOTE_TOPIC);
            getOrStartThread(CBT_DEAL_TOPIC);
            getOrStartThread(LEND_TOPIC);
            getOrStartThread(CCB_QUOTE_TOPIC);
            getOrStartThread(EAST_QUOTE_TOPIC);
            getOrStartThread(ZJ_QUOTE_TOPIC);
            getOrStartThread(PAB_QUOTE_TOPIC);
            getOrStartThread(HTZQ_QUOTE_TOPIC);
            getOrStartThread(GTJA_QUOTE_TOPIC);
            getOrStartThread(MSZQ_QUOTE_TOPIC);
            getOrStartThread(ZSZQ_QUOTE_TOPIC);
            getOrStartThread(MARKET_QUOTE_TOPIC);
            getOrStartThread(GROUP_CHANNEL);

            // The filter thread is also published on BondBrokerDataManager, so code outside this
            // class can post to the same looper.
            filterThread = new BondParseThread("WorkBondFilterThread2");
            filterThread.start();
            BondBrokerDataManager.getInstance().secondaryParseThread = filterThread;
            idleHandler = null;
            return false;
        }
    };
    private MessageQueue.IdleHandler idleHandler = threadSetupHandler;

    /**
     * Runs on the filter thread under BondQuoteManager.lock. It compacts the source handler's map
     * (index 1 uses CBT_QUOTE_TOPIC, 2 uses CCB_QUOTE_TOPIC, 4 uses MARKET_QUOTE_TOPIC), then
     * refilters that tab if need is set. Other indexes do nothing. Each call replaces a queued
     * type-2 task, so back-to-back calls leave only the last.
     */
    private void refreshQuoteTab(int index, boolean need) {
        postToThread(2, () -> {
            synchronized (BondQuoteManager.lock) {
                if (index == 1) {
                    ChannelDataHandler strategy = getDataHandler(CBT_QUOTE_TOPIC);
                    if (strategy instanceof BondMarketQuoteOptimizer) {
                        ((BondMarketQuoteOptimizer) strategy).compactFullQuoteMap();
                    }
                    if (need) {
                        BondQuoteManager.getInstance().filterTab(1, this);
                    }
                } else if (index == 2) {
                    ChannelDataHandler strategy = getDataHandler(CCB_QUOTE_TOPIC);
                    if (strategy instanceof BondMarketQuoteStrategy) {
                        ((BondMarketQuoteStrategy) strategy).optimizeQuoteMap();
                    }
                    if (need) {
                        BondQuoteManager.getInstance().filterTab(2, this);
                    }
                } else if (index == 4) {
                    ChannelDataHandler strategy = getDataHandler(MARKET_QUOTE_TOPIC);
                    if (strategy instanceof BondMarketQuoteOptimizer) {
                        ((BondMarketQuoteOptimizer) strategy).compactFullQuoteMap();
                    }
                    if (need) {
                        BondQuoteManager.getInstance().filterTab(4, this);
                    }
                }
            }
        });
    }

    /**
     * 更新Tab主题
     */
    private void updateTabTheme() {
        if (mBondMarketTab == null) {
            return;
        }
        // Default tab colors apply when no skin options are set or they are in the default state;
        // isLoading then repaints the title bar to match.
        mBondMarketTab.setDefaultThemeColor(options == null || options.isDefaultState());
        isLoading();
    }

    private void subscribeChannels() {
        // The listener is keyed by this instance's hashCode, and onDestroyView removes it with the
        // same key.
        RmbCometHelper.getInstance().addListener(this.hashCode(), (status) -> {
            if (AppLogger.debugEnabled) {
                AppLogger.info(LOG_TAG, (String) status.get("subscription"));
            }
            String channel = (String) status.get("subscription");
            // Statuses with no subscription name are ignored unless they are handshakes, which the
            // branch below handles.
            if (channel == null && !status.getChannel().contains("handshake")) {
                return;
            }
            // Only the four pulled topics, and a status whose channel matches the first private
            // group, can trigger a re-pull; the other subscriptions only receive pushes.
            if (CBT_QUOTE_TOPIC.equals(channel) || CBT_DEAL_TOPIC.equals(channel) || CCB_QUOTE_TOPIC.equals(channel) || MARKET_QUOTE_TOPIC.equals(channel)
                || (!extraChannels.isEmpty() && Objects.equals(extraChannels.get(0), status.getChannel()))) {
                if (mViewPager == null) {
                    return;
                }
                if (!status.isSuccessful()) {
                    String errorStr = (String) status.get("error");
                    // An unknown-session error is only logged; an unsuccessful status never
                    // schedules a pull.
                    if (errorStr != null && errorStr.contains("402::unknown_session")) {
                        AppLogger.debug(LOG_TAG, "检测到402::unknown_session，尝试重连");
                    }
                    return;
                }
                BondChannelReqParam param = getChannelParam(channel);
                if (param != null) {
                    Runnable runnable = () -> pullChannelData(channel);
                    // exceptionConnect is set after a handshake or on restore. It is cleared
                    // before scheduling, so each channel re-pulls only once per reconnect, with
                    // the pull queued through subscribeHelper from the main thread.
                    if (param.exceptionConnect) {
                        if (subscribeHelper != null) {
                            param.exceptionConnect = false;
                            mViewPager.post(() -> {
                                if (subscribeHelper != null) {
                                    subscribeHelper.schedule(channel, runnable);
                                }
                            });
                        }
                    }
                }
            } else if (status.getChannel().contains("handshake")) {
                if (status.isSuccessful()) {
                    if (mViewPager == null) {
                        return;
                    }
                    // A new handshake invalidates earlier pull progress: every param's pull flags
                    // and count are reset, and it is marked for re-pull unless onResume triggered
                    // the reconnect.
                    for (String channelName : reqParams.keySet()) {
                        BondChannelReqParam param = getChannelParam(channelName);
                        if (param != null) {
                            param.pullDataTag = false;
                            param.firstPullDataTag = false;
                            param.pullCount = 0;
                            // 异常链接回调标记
                            param.exceptionConnect = needResubscribe;
                        }
                    }
                    // LEND_TOPIC is not in this list, although the message handler below accepts
                    // it and onDestroyView clears it.
                    String[] channels = new String[]{CBT_QUOTE_TOPIC, CBT_DEAL_TOPIC, CCB_QUOTE_TOPIC,
                        EAST_QUOTE_TOPIC, ZJ_QUOTE_TOPIC, CMD_TOPIC, PAB_QUOTE_TOPIC, HTZQ_QUOTE_TOPIC, GTJA_QUOTE_TOPIC,
                        MARKET_QUOTE_TOPIC, MSZQ_QUOTE_TOPIC, ZSZQ_QUOTE_TOPIC, privateGroupChangeTopic};
                    // 取消并重新订阅
                    RmbCometHelper.getInstance().refreshSubscriptions(channels);
                    RmbCometHelper.getInstance().subscribe(channels);

                    RmbCometHelper.getInstance().refreshSubscriptions(extraChannels.toArray(new String[0]));
                    RmbCometHelper.getInstance().subscribe(extraChannels.toArray(new String[0]));

                    // A random whole-second delay of 0 to 9 s spreads re-pulls out; for example
                    // nextInt returning 3 gives 3000 ms. After an onResume reconnect on a freshly
                    // built screen, the delay is 0.
                    long delay = new Random().nextInt(10) * 1000L;
                    if (!needResubscribe && !hasTabFragments) {
                        delay = 0;
                    }
                    if (AppLogger.debugEnabled) {
                        AppLogger.debug(LOG_TAG, "delayTime:%s", delay);
                    }
                    if (subscribeHelper != null) {
                        subscribeHelper.setTimeoutMillis(delay);
                    }
                    needResubscribe = true;
                }
            }
        }, (channel, message) -> {
            if (AppLogger.debugEnabled) {
                AppLogger.info(LOG_TAG, "Channel Name:%s", message.getChannel());
            }
            if (CBT_QUOTE_TOPIC.equals(message.getChannel()) || CBT_DEAL_TOPIC.equals(message.getChannel())
                || LEND_TOPIC.equals(message.getChannel()) || EAST_QUOTE_TOPIC.equals(message.getChannel())
                || CCB_QUOTE_TOPIC.equals(message.getChannel()) || ZJ_QUOTE_TOPIC.equals(message.getChannel())
                || PAB_QUOTE_TOPIC.equals(message.getChannel()) || HTZQ_QUOTE_TOPIC.equals(message.getChannel())
                || GTJA_QUOTE_TOPIC.equals(message.getChannel()) || MSZQ_QUOTE_TOPIC.equals(message.getChannel())
                || MARKET_QUOTE_TOPIC.equals(message.getChannel()) || ZSZQ_QUOTE_TOPIC.equals(message.getChannel())) {
                // A CCB_QUOTE_TOPIC payload with a "cmd" key is a status change for tab 2, not
                // quote data. The substring test avoids parsing every payload, and a parse failure
                // falls through to normal handling.
                if (CCB_QUOTE_TOPIC.equals(message.getChannel()) && ((String) message.getData()).contains("cmd")) {
                    try {
                        JSONObject jsonObject = JSON.parseObject((String) message.getData());
                        if (jsonObject.containsKey("cmd")) {
                            onStatusChanged(2);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each quote channel's messages are handled in order on its own thread; a message
                // that arrives before the handler exists is dropped.
                BondParseThread thread = getOrStartThread(message.getChannel());
                if (thread.getHandler() == null) {
                    return;
                }
                // 处理默认主题集合消息
                thread.getHandler().post(() -> {
                    // presenter is read into a local on the worker thread, so a presenter detached
                    // meanwhile is skipped rather than used.
                    BasePresenter currentPresenter = presenter;
                    if (currentPresenter == null) {
                        return;
                    }
                    ((BondMarketPrivateGroupManager) currentPresenter).handleBasicInfo(getActivity(), message);
                });
            } else if (CMD_TOPIC.equals(message.getChannel())) {
                // CMD_TOPIC resets tab type 1, which also reloads the lending tab and a visible
                // detail page.
                onStatusChanged(1);
            } else if (extraChannels.contains(message.getChannel())) {
                BondParseThread thread = getOrStartThread(GROUP_CHANNEL);
                if (thread.getHandler() == null) {
                    return;
                }
                // 处理私有主题集合消息
                thread.getHandler().post(() -> {
                    BasePresenter currentPresenter = presenter;
                    if (currentPresenter == null) {
                        return;
                    }
                    ((BondMarketPrivateGroupManager) currentPresenter).handleBasicInfo(getActivity(), message);
                });
            } else if (privateGroupChangeTopic.equals(message.getChannel())) {
                AppLogger.debug(LOG_TAG, "BROADCAST_MARKET_PRIVATE_CHANGE:%s", GsonUtils.toJson(message));
                BasePresenter currentPresenter = presenter;
                if (currentPresenter == null) {
                    return;
                }
                ((BondMarketPrivateGroupManager) currentPresenter).updateGroupSubscriptions((String) message.getData(), (subscriptions) -> {
                    ChannelMaps.ensureChannelEntries(subscriptions, reqParams, quoteDataMap, this);
                    for (String sub : subscriptions) {
                        if (!extraChannels.contains(sub)) {
                            RmbCometHelper.getInstance().subscribe(sub);
                            extraChannels.add(sub);
                        }
                    }
                    postToFilterThread(() -> {
                        BondQuoteManager.getInstance().filterTab(2, this);
                    });
                }, (unsubscriptions) -> {
                    for (String sub : unsubscriptions) {
                        if (extraChannels.contains(sub)) {
                            RmbCometHelper.getInstance().refreshSubscriptions(sub);
                            extraChannels.remove(sub);
                        }
                    }
                    postToFilterThread(() -> {
                        BondQuoteManager.getInstance().removePrivateQuotes();
                        BondQuoteManager.getInstance().filterTab(2, this);
                    });
                });
            }
        });
        subscribeHelper = new ChannelTimerManager();
        // Every scheduled pull runs on parseThread; if that thread or its handler is gone, the
        // task is dropped.
        subscribeHelper.setCallbackListener(toDoNext -> {
            BondParseThread thread = parseThread;
            if (thread == null) {
                return;
            }
            if (thread.getHandler() == null) {
                return;
            }
            thread.getHandler().post(toDoNext);
        });
        // Restored tabs already hold data, so every channel is only marked to re-pull after its
        // subscription succeeds, behind a random delay.
        if (hasTabFragments){
            // 需要重新订阅
            for (BondChannelReqParam param : reqParams.values()) {
                param.exceptionConnect = true;
                param.setFirstPullDataTag();
            }
            long delay = new Random().nextInt(10) * 1000L;
            if (AppLogger.debugEnabled) {
                AppLogger.debug(LOG_TAG, "delayTime:%s", delay);
            }
            if (subscribeHelper != null) {
                subscribeHelper.setTimeoutMillis(delay);
            }
        } else {
            // 首次拉取
            pullChannelData(CBT_QUOTE_TOPIC);
            pullChannelData(CBT_DEAL_TOPIC);
            pullChannelData(CCB_QUOTE_TOPIC);
            pullChannelData(MARKET_QUOTE_TOPIC);
        }
        RmbCometHelper.getInstance().subscribe(CBT_QUOTE_TOPIC, CBT_DEAL_TOPIC, CCB_QUOTE_TOPIC,
            EAST_QUOTE_TOPIC, ZJ_QUOTE_TOPIC, CMD_TOPIC, PAB_QUOTE_TOPIC, HTZQ_QUOTE_TOPIC, GTJA_QUOTE_TOPIC, MARKET_QUOTE_TOPIC,
            MSZQ_QUOTE_TOPIC, ZSZQ_QUOTE_TOPIC, privateGroupChangeTopic);
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);
        AppLogger.debug(LOG_TAG, "initViews...");
        // Pan mode keeps the layout from resizing for the keyboard; onDestroyView switches back to
        // resize mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registration is paired with the unregister in onDestroyView; confirmFilterResults is the
        // subscriber.
        EventBus.getDefault().register(this);
        // 自定义顶部
        initTopBar();
        initTabs();
        // When the broker list arrives, the second tab applies the broker sort and the broker tab
        // applies the broker titles; tabs that were not created are skipped.
        BondBrokerUtil.Companion.setBrokerListListener(list -> {
            Fragment fragment = getFragmentByTab("iDeal优选");
            if (fragment instanceof BondMarketOptimizeFragment) {
                ((BondMarketOptimizeFragment) fragment).applyBrokerSort(list);
            }
            Fragment f = getFragmentByTab("经纪行情");
            if (f instanceof BondBrokerFragment) {
                ((BondBrokerFragment) f).applyBrokerTitles(list);
            }

        });
        // Called directly rather than registered, so the parse threads exist before initViews
        // returns.
        threadSetupHandler.queueIdle();
    }

    @Override
    public BondChannelReqParam getChannelParam(String channelKey) {
        return reqParams.get(channelKey);
    }

    /**
     * Clears the search text, selections, stored filter and tab headers. On the filter thread it
     * then replays full-size pulls for types 4, 12 and 18, so the three quote tabs redraw from
     * cached data. isResetSearchBool also reloads the broker tab, but only while it is visible.
     */
    public void resetFilter(boolean isResetSearchBool) {
        // 重置筛选器
        if (mSearchBar != null) {
            mSearchBar.setText("");
            mSearchClearImg.setVisibility(View.INVISIBLE);
        }
        BondQuoteManager.getInstance().clearSelections();
        resetFilterCache();
        clearTabData();
        // Replaying type 4 as full size also sets pullFlags[0] in handleParseFinished.
        postToFilterThread(() -> {
            onChannelPulled(new BondChannelReqParam(4), true);
            onChannelPulled(new BondChannelReqParam(12), true);
            onChannelPulled(new BondChannelReqParam(18), true);
        });
        applyFilterToFragment(true);
        if (isResetSearchBool) {
            Fragment brokerFragment = getFragmentByTab("经纪行情");
            if (brokerFragment instanceof BondBrokerFragment && brokerFragment.isVisible()) {
                ((BondBrokerFragment) brokerFragment).reloadFilteredData();
            }
        }
    }

    /**
     * Refreshes the filter headers on the first two tabs and all quote lists on the intention tab;
     * tabs that were not created are skipped.
     */
    public void clearTabData() {
        Fragment fragment = getFragmentByTab("X-Bond");
        if (fragment instanceof BondMarketXBondListFragment) {
            ((BondMarketXBondListFragment) fragment).refreshFilterHeader();
        }
        Fragment optimizeFrag = getFragmentByTab("iDeal优选");
        if (optimizeFrag instanceof BondMarketOptimizeFragment) {
            ((BondMarketOptimizeFragment) optimizeFrag).refreshFilterHeader();
        }
        Fragment intentionFragment = getFragmentByTab("意向报价");

        if (intentionFragment instanceof BondMarketIntentionFragment) {
            ((BondMarketIntentionFragment) intentionFragment).refreshAllQuoteLists();
        }
    }

    @Override
    public ChannelDataHandler getDataHandler(String channelKey) {
        return quoteDataMap.get(channelKey);
    }

    public void resetFilterCache() {
        FilterHelper.resetFilterResult(getContext());
    }

    /**
     * Search mode hides the title, search, skin and composite buttons and shows the search field.
     * forbiddenOperate keeps the clear button hidden when entering search mode; leaving always
     * hides it.
     */
    public void switchSearchMode(boolean isSearchModel, boolean forbiddenOperate) {
        if (isSearchModel) {
            mBondTitleTv.setVisibility(View.GONE);
            mBondSearchIv.setVisibility(View.GONE);
            bondSkinIv.setVisibility(View.GONE);
            mBondCompositeScreen.setVisibility(View.GONE);
            mSearchParent.setVisibility(View.VISIBLE);
            if (!forbiddenOperate) {
                mSearchClearImg.setVisibility(View.VISIBLE);
            }
        } else {
            mSearchParent.setVisibility(View.GONE);
            mSearchClearImg.setVisibility(View.GONE);
            mBondTitleTv.setVisibility(View.VISIBLE);
            bondSkinIv.setVisibility(View.VISIBLE);
            mBondCompositeScreen.setVisibility(showCompositeScreen ? View.VISIBLE : View.GONE);
            mBondSearchIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLendingChanged(List<BondMarketLending> lendingList, boolean fromDeal) {
        BondMarketLendingFragment fragment = (BondMarketLendingFragment) getFragmentByTab("债券借贷");
        fragment.updateData(lendingList, fromDeal);
    }

    /**
     * Each tab whose sort field is non-zero is set back to 0, its headers are cleared and a
     * recompute is queued. refresh controls whether the recompute refilters. A visible broker tab
     * resets its sort in its current mode.
     */
    public void resetSortState(final boolean refresh) {
        FilterBondInfoType filterTypeV2 = BondBrokerDataManager.getInstance().getFilterBondInfoType();
        if (filterTypeV2 == null) {
            return;
        }
        // Because refreshQuoteTab replaces queued type-2 tasks, resetting several sorts at once
        // can leave only the last recompute queued.
        if (filterTypeV2.xBondSort != 0) {
            filterTypeV2.xBondSort = 0;
            clearTabData();
            refreshQuoteTab(1, refresh);
        }
        if (filterTypeV2.idealOptimalSort != 0) {
            filterTypeV2.idealOptimalSort = 0;
            clearTabData();
            refreshQuoteTab(2, refresh);
        }

        if (filterTypeV2.idealIntentionSort != 0) {
            filterTypeV2.idealIntentionSort = 0;
            clearTabData();
            refreshQuoteTab(4, refresh);
        }

        Fragment fragment = getFragmentByTab("经纪行情");
        if (fragment instanceof BondBrokerFragment && fragment.isVisible()) {
            BondBrokerFragment bondBrokerFragment = (BondBrokerFragment) fragment;
            bondBrokerFragment.resetSortAndRefresh(bondBrokerFragment.optimalMode, refresh);
            bondBrokerFragment.clearFilterHeader();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market;
    }

    @Override
    public boolean shouldIntercept(boolean keyboardHidden, int keyboardHeight) {
        // Always reports true for keyboard events, whatever the keyboard state or height.
        return true;
    }

    /**
     * Converts a quote message type to a tab type: 12 gives 2, 18 gives 4, and anything else, such
     * as 4 or 5, gives 1.
     */
    public int mapToTabType(int type) {
        if (type == 12) {
            return 2;
        } else if (type == 18) {
            return 4;
        }
        return 1;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public View[] getHideViews() {
        return new View[]{mGroup};
    }

    @Override
    public boolean isSectionVisible(int type) {
        // Clearing the saved bundle means a later onDestroyView will reset the shared filter and
        // quote state.
        savedBundle2 = null;
        return super.isSectionVisible(type);
    }

    @Override
    public boolean isLoading() {
        // Despite its name, this repaints the status bar, back arrow, icons and title for the
        // current skin. It returns false only when the status bar view is missing.
        if (getCallBackHandle() != null && isVisible()) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
            if (statusBarView == null) {
                return false;
            }
            statusBarView.setImmersiveViewHeight(0, true);
            mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));

            // No skin options, or the default state, gets the light style: dark status bar text,
            // blue icons and a white bar. Otherwise the dark style is used.
            if (options == null || options.isDefaultState()) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#0089CE")));
                bondSkinIv.setImageResource(R.mipmap.icon_change_skin_white);
                mBondCompositeScreen.setImageResource(R.mipmap.icon_composite_screen_white);
                mBondSearchIv.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.bond_market_search_icon), Color.parseColor("#0089CE")));
                mBondTitleTv.setTextColor(getActivity().getResources().getColor(R.color.color_323435));
                statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.white));
            } else {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
                bondSkinIv.setImageResource(R.mipmap.icon_change_skin_black);
                mBondCompositeScreen.setImageResource(R.mipmap.icon_composite_screen_black);
                mBondSearchIv.setImageResource(R.mipmap.bond_market_search_icon);
                mBondTitleTv.setTextColor(getActivity().getResources().getColor(R.color.white));
                statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
            }
        }
        return true;
    }

    @Override
    public ViewGroup getContainerView() {
        return mFrameLayout;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showErrorView() {
        // Loading indicators here are no-ops, so hiding them has no visible effect in this class.
        hideLoading();
    }

    /**
     * bar is the tab type and type is the channel message type. Keys are copied under the shared
     * lock, then quotes are read from the snapshot outside it; null keys and entries removed
     * meanwhile are skipped.
     */
    public synchronized void handleParseFinished(int bar, int type, boolean fullSize) {
        BondMarketQuoteView fragment = (BondMarketQuoteView) getFragmentByType(bar);
        if (fragment == null) {
            return;
        }
        BondQuoteManager quoteManager = BondQuoteManager.getInstance();
        LinkedHashMap<String, BaseBondMarketQuoteInfo> snapshot = quoteManager.selectQuoteMap(bar, BondBrokerDataManager.getInstance().getFilterBondInfoType());
        List<String> list = new ArrayList<>();
        AppLogger.debug(LOG_TAG, "onBondInfoParseFinish,detailInfoLinkedHashMap size:%s", snapshot.size());
        List<String> keys;
        synchronized (BondQuoteManager.lock) {
            keys = new ArrayList<>(snapshot.keySet());
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (key == null) {
                continue;
            }
            BaseBondMarketQuoteInfo detailInfo = snapshot.get(key);
            if (detailInfo == null) {
                continue;
            }
            // Collects the show codes of quotes that pass the filter (result 0), and stops at the
            // first passing quote whose color is non-zero.
            int condition = quoteManager.checkQuoteFilter(bar, BondBrokerDataManager.getInstance().getFilterBondInfoType(), detailInfo);
            if (condition == 0) {
                if (fragment.getQuoteColorByDetail(detailInfo) != 0) {
                    break;
                }
                list.add(detailInfo.getShowCode());
            }
        }
        // 更新数据
        fragment.setQuoteRefreshing(true);
        // Types 4 and 5 share the first tab. For example, a full type-4 pull with no matches sets
        // only pullFlags[0], so the tab waits for a full type-5 pull before it is marked loaded.
        if (type == 4 || type == 5) {
            if (fullSize) {
                if (type == 4) {
                    pullFlags[0] = true;
                } else {
                    pullFlags[1] = true;
                }
            }
            if (list.size() > 0 || (pullFlags[0] && pullFlags[1])) {
                ((BondMarketQuoteListFragment) fragment).markDataLoaded();
                hideLoading();
            }
        } else if (type == 12) {
            if (list.size() > 0 || fullSize) {
                ((BondMarketOptimizeFragment) fragment).refreshAllQuotes();
                hideLoading();
            }
        } else if (type == 18) {
            if (list.size() > 0 || fullSize) {
                ((BondMarketIntentionFragment) fragment).resetQuoteList();
                hideLoading();
            }
        }
    }

    /**
     * Keeps quotes whose filter check is anything but -1, which is looser than the 0 that
     * handleParseFinished needs, and shows them on the tab from mapToTabType. For type 18 the
     * intention tab also gets the unfiltered list for its own quotes.
     */
    @Override
    public void onQuoteListChanged(int type, List<BaseBondMarketQuoteInfo> quoteList) {
        BondQuoteManager quoteManager = BondQuoteManager.getInstance();
        List<BaseBondMarketQuoteInfo> newDetailInfoList = new ArrayList<>();
        for (BaseBondMarketQuoteInfo info : quoteList) {
            if (quoteManager.checkQuoteFilter(mapToTabType(type), BondBrokerDataManager.getInstance().getFilterBondInfoType(), info) != -1) {
                newDetailInfoList.add(info);
            }
        }
        if (AppLogger.debugEnabled) {
            AppLogger.debug(LOG_TAG, "onReceiveIncrementQuoteOrDealMessage newDetailInfoList:" + newDetailInfoList.size());
        }
        ((BondMarketQuoteView) getFragmentByType(mapToTabType(type))).showQuoteList(newDetailInfoList);
        if (type == 18) {
            ((BondMarketIntentionFragment) getFragmentByType(mapToTabType(type))).updateMyQuoteList(quoteList);
        }
    }

    @Override
    public synchronized void onChannelPulled(BondChannelReqParam param, boolean fullSize) {
        if (isVisible() && mViewPager != null) {
            int type = param.getType();
            if (param.isPullDataTag() && !param.firstPullDataTag) {
                param.setFirstPullDataTag();
                hideLoading();
            }
            // Types 4 and 5 feed tab 1, 12 feeds tab 2, 18 feeds tab 4, and 2 feeds both tabs 1
            // and 2. Only full-size results hide a tab's loading state.
            if (type == 4 || type == 5) {
                if (fullSize && getFragmentByType(1) != null) {
                    ((BondMarketQuoteView) getFragmentByType(1)).hideQuoteLoading();
                }
                handleParseFinished(1, type, fullSize);
            } else if (type == 12) {
                if (fullSize && getFragmentByType(2) != null) {
                    ((BondMarketQuoteView) getFragmentByType(2)).hideQuoteLoading();
                }
                handleParseFinished(2, type, fullSize);
            } else if (type == 18) {
                if (fullSize && getFragmentByType(4) != null) {
                    ((BondMarketQuoteView) getFragmentByType(4)).hideQuoteLoading();
                }
                handleParseFinished(4, type, fullSize);
            } else if (type == 2) {
                if (fullSize && getFragmentByType(1) != null) {
                    ((BondMarketQuoteView) getFragmentByType(1)).hideQuoteLoading();
                }
                if (fullSize && getFragmentByType(2) != null) {
                    ((BondMarketQuoteView) getFragmentByType(2)).hideQuoteLoading();
                }
                handleParseFinished(1, type, fullSize);
                handleParseFinished(2, type, fullSize);
            }
        }
    }

    @Override
    public void onStatusChanged(int type) {
        // Drops the cached quotes for the tab type and shows loading on that tab; type 1 also
        // reloads the lending tab and a visible detail page.
        BondQuoteManager.getInstance().clearTab(type);
        Fragment quoteFragment = getFragmentByType(type);
        if (quoteFragment != null) {
            ((BondMarketQuoteView) quoteFragment).showQuoteLoading();
        }
        if (type == 1) {
            Fragment lendingFragment = getFragmentByTab("债券借贷");
            if (lendingFragment instanceof BondMarketLendingFragment) {
                ((BondMarketLendingFragment) lendingFragment).reloadData();
            }
            BondMarketDetailFragment detailFragment = getCurrentContent() instanceof BondMarketDetailFragment ? (BondMarketDetailFragment) getCurrentContent() : null;
            if (detailFragment != null && detailFragment.isVisible()) {
                detailFragment.reloadData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is applied before super inflates the layout, so the views are created with the
        // current skin.
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * True only when the app with this fixed id exists, is online and is authorized; it gates
     * subscribing in loadInitialData and the reconnect check in onResume.
     */
    public boolean isRealtimeQuoteEnabled() {
        WorkStageApp workStageApp = WorkStageManager.getInstance().findAppById("f4f7d7f23efb7bfc0be04e3705e0361029a9b33a");
        // 判断是否有此权限
        return workStageApp != null && workStageApp.isOnline() && workStageApp.isHasAuth();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // The tab map is cleared first; then each parse thread quits, timers are cancelled, and
        // the listeners and subscriptions are removed.
        fragmentsByTab.clear();
        super.onDestroyView();
        for (BondParseThread thread : parseThreadsByChannel.values()) {
            if (thread != null) {
                thread.quitLooper();
            }
        }
        parseThreadsByChannel.clear();
        if (subscribeHelper != null) {
            subscribeHelper.cancelAll();
            subscribeHelper = null;
        }
        if (filterThread != null) {
            filterThread.quitLooper();
            filterThread = null;
        }
        if (parseThread != null) {
            parseThread.quitLooper();
            parseThread = null;
        }
        EventBus.getDefault().unregister(this);
        RmbCometHelper.getInstance().removeListener(this.hashCode());
        RmbCometHelper.getInstance().clearSubscriptions(CBT_DEAL_TOPIC, CBT_QUOTE_TOPIC, LEND_TOPIC, CMD_TOPIC,
            CCB_QUOTE_TOPIC, EAST_QUOTE_TOPIC, ZJ_QUOTE_TOPIC, PAB_QUOTE_TOPIC, HTZQ_QUOTE_TOPIC, GTJA_QUOTE_TOPIC, MARKET_QUOTE_TOPIC,
            MSZQ_QUOTE_TOPIC, ZSZQ_QUOTE_TOPIC, privateGroupChangeTopic);
        RmbCometHelper.getInstance().clearSubscriptions(extraChannels.toArray(new String[0]));
        // With no saved state, the screen is really going away, so the stored filter and the
        // shared quote manager are reset. A saved state keeps them for the recreated instance.
        if (savedBundle2 == null) {
            FilterHelper.resetFilterResult(getContext());
            BondQuoteManager.getInstance().reset();
        }
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the push client is not running when the screen resumes, three channels are
        // resubscribed. needResubscribe is set to false first, so the handshake that follows does
        // not mark the channels for delayed re-pulls.
        if (idleHandler == null) {
            if (isRealtimeQuoteEnabled()) {
                boolean isConnect = RmbCometHelper.getInstance().isRunning();
                AppLogger.debug(LOG_TAG, "Check cometD is connect:" + isConnect);
                if (!isConnect) {
                    needResubscribe = false;
                    // 未连接时重新订阅
                    RmbCometHelper.getInstance().refreshSubscriptions(CBT_QUOTE_TOPIC, CBT_DEAL_TOPIC, CMD_TOPIC);
                    RmbCometHelper.getInstance().subscribe(CBT_QUOTE_TOPIC, CBT_DEAL_TOPIC, CMD_TOPIC);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The filter result is stored in the bundle and also persisted through FilterHelper;
        // onViewCreated only checks that the key exists and loads the persisted copy.
        outState.putSerializable("filterResult", BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult());
        outState.putLong("lastTime", lastActiveTime);
        FilterHelper.saveFilterResult(getActivity(), BondBrokerDataManager.getInstance().getFilterBondInfoType().getResult());
        super.onSaveInstanceState(outState);
        savedBundle2 = outState;
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // The default skin gets blue-tinted search and clear icons on a light rounded field; other
        // skins get untinted icons, white text and a dark field.
        if (isDefaultSkin()) {
            Drawable drawable = DrawableUtils.tintDrawable(getActivity(),
                ContextCompat.getDrawable(getActivity(), R.mipmap.bond_market_search_icon), getResources().getColor(R.color.color_0089CE));
            mSearchBar.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mSearchBar.setTextColor(getResources().getColor(R.color.color_323435));
            ViewDrawableHelper.setStrokedBackground(mSearchParent, DensityUtil2.dpToPx(1.0F), 100,
                getResources().getColor(R.color.color_0089CE), getResources().getColor(R.color.color_EAF2F7));
            Drawable clearDrawable = DrawableUtils.tintDrawable(getActivity(),
                ContextCompat.getDrawable(getActivity(), R.mipmap.bond_market_clear_icon), getResources().getColor(R.color.color_0089CE));
            mSearchClearImg.setImageDrawable(clearDrawable);
        } else {
            mSearchBar.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.bond_market_search_icon), null, null, null);
            mSearchBar.setTextColor(getResources().getColor(R.color.white));
            ViewDrawableHelper.setStrokedBackground(mSearchParent, DensityUtil2.dpToPx(1.0F), 100,
                getResources().getColor(R.color.color_5CC0F6), getResources().getColor(R.color.color_1F274B));
            mSearchClearImg.setImageResource(R.mipmap.bond_market_clear_icon);
        }
        // 更新 Tab 选中背景颜色
        updateTabTheme();
    }

    @Override
    public void onFilterResult(int type, HashMap<String, List<BaseBondMarketQuoteInfo>> quoteMapCache, List<BaseBondMarketQuoteInfo> filteredQuoteList, FilterBondInfoType filter) {
        AppLogger.debug(LOG_TAG, "onFilterBondInfoFinishByDataBase finish.");
        // Loading is hidden even when the result is ignored because the screen is hidden or
        // detached; otherwise the result goes to the tab for that type, by tab class.
        hideLoading();
        if (!isVisible() || getActivity() == null) {
            return;
        }
        Fragment fragment = getFragmentByType(type);
        if (fragment instanceof BondMarketQuoteListFragment) {
            ((BondMarketQuoteListFragment) fragment).onFilterResult(type, quoteMapCache, filteredQuoteList, filter);
        } else if (fragment instanceof BondMarketOptimizeFragment) {
            ((BondMarketOptimizeFragment) fragment).onFilterResult(type, quoteMapCache, filteredQuoteList, filter);
        } else if (fragment instanceof BondMarketIntentionFragment) {
            ((BondMarketIntentionFragment) fragment).onFilterResult(type, quoteMapCache, filteredQuoteList, filter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        long now = System.currentTimeMillis();
        // 离开超过 15 分钟后重新加载
        if (!resumeCheckSkipped && (now - lastActiveTime) >= (15 * 60 * 1000) && getCallBackHandle() != null) {
            BondQuoteManager.getInstance().reset();
            getCallBackHandle().hideLoading4();
        }
        resumeCheckSkipped = false;
        lastActiveTime = now;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        if (mViewPager != null) {
            // Saves the current tab so initTabs can restore it, and keeps the saved bundle's
            // lastTime equal to the pause time.
            PreferenceUtils.putInt2(filterConfigKey, mViewPager.getCurrentItem());
        }
        lastActiveTime = System.currentTimeMillis();
        if (savedBundle2 != null) {
            savedBundle2.putLong("lastTime", lastActiveTime);
        }
    }

    /**
     * A null result resets every filter without reloading the broker tab. Otherwise it installs
     * the new result, clears the search and keyword filter, clears the selected and filtered ids
     * of tabs 1, 2 and 4, and refilters every tab on the filter thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void confirmFilterResults(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        if (messageEvent.code == MessageEvent.CONFIRM_FILTER_RESULTS) {
            FilterResult result = (FilterResult) messageEvent.message;
            if (result == null) {
                // 重置过滤条件
                resetFilter(false);
                return;
            }
            BondBrokerDataManager.getInstance().getFilterBondInfoType().setResult(result);
            AppLogger.debug(LOG_TAG, result.toString());
            if (mSearchBar != null) {
                mSearchBar.setText("");
                mSearchClearImg.setVisibility(View.INVISIBLE);
            }
            applyFilterToFragment(true);
            int[] types = {1, 2, 4};
            for (int type : types) {
                BondMarketQuoteView quoteView = (BondMarketQuoteView) getFragmentByType(type);
                if (quoteView != null) {
                    quoteView.hideQuoteLoading();
                }
                BondQuoteManager.getInstance().getSelectedIds(type).clear();
                BondQuoteManager.getInstance().getFilteredIds(type).clear();
            }
            clearTabData();
            postToFilterThread(() -> {
                BondQuoteManager.getInstance().filterAllTabs(this);
            });
        } else if (messageEvent.code == MessageEvent.CONFIRM_FILTER_SORT_RESULTS) {
            FilterBondInfoType filterType = BondBrokerDataManager.getInstance().getFilterBondInfoType();
            int type = -1;
            if (filterType.type == 1) {
                type = 1;
            } else if (filterType.type == 2) {
                type = 2;
            } else if (filterType.type == 4) {
                type = 4;
            }
            if (type != -1) {
                BondQuoteManager.getInstance().getSelectedIds(type).clear();
                BondQuoteManager.getInstance().getFilteredIds(type).clear();
                clearTabData();
                refreshQuoteTab(type, true);
            }
        } else if (messageEvent.code == MessageEvent.CONFIRM_FILTER_PRIVATE_RESULTS) {
            // Private filter changes affect only tab 2, so only its id sets are cleared and only
            // it is refiltered.
            BondQuoteManager.getInstance().getSelectedIds(2).clear();
            BondQuoteManager.getInstance().getFilteredIds(2).clear();
            postToFilterThread(() -> BondQuoteManager.getInstance().filterTab(2, this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no saved filter, the data manager and stored filter are reset to defaults. On
        // restore, the persisted filter is loaded (or a default if none), filterIds is cleared,
        // lastTime is restored and a refilter of every tab is queued.
        if (savedInstanceState == null || (savedInstanceState != null && !savedInstanceState.containsKey("filterResult"))) {
            BondBrokerDataManager.getInstance().reset();
            FilterHelper.resetFilterResult(getActivity());
            BondBrokerDataManager.getInstance().getFilterBondInfoType().initFilter(FilterHelper.createDefaultFilterResult());
        } else {

            FilterResult result = FilterHelper.loadFilterResult(getActivity());
            if (result == null) {
                result = FilterHelper.createDefaultFilterResult();
            }
            BondBrokerDataManager.getInstance().filterIds.clear();
            BondBrokerDataManager.getInstance().getFilterBondInfoType().setResult(result);
            lastActiveTime = savedInstanceState.getLong("lastTime", System.currentTimeMillis());
            postToFilterThread(() -> BondQuoteManager.getInstance().filterAllTabs(this));
        }
        // The channel maps are filled and the organization-specific change topic is set before
        // loadInitialData, because pulls and subscriptions look up both.
        ChannelMaps.putMarketReqParams(reqParams);
        ChannelMaps.registerMarketHandlers(quoteDataMap, this);
        privateGroupChangeTopic = PRIVATE_GROUP_CHANGE_TOPIC_PREFIX + MyApplication.getInstance().getUserInfo().getOrganizationId();
        loadInitialData();
        savedBundle2 = savedInstanceState;
    }

    @Override
    public void onCallBackEvent(IdNamePair pair) {
        super.onCallBackEvent(pair);
        if (pair == null) {
            return;
        }
        // A callback with id 1 naming the composite screen app hides its button for good and stops
        // switchSearchMode from showing it again.
        if (pair.getId() == 1 && Objects.equals(pair.getName(), "fa14a02afae290f784a7382dcc44fe6bc7fdf3fb")) {
            showCompositeScreen = false;
            if (mBondCompositeScreen != null) {
                mBondCompositeScreen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onChannelResponse(BondChannelReqParam param, JSONObject data) {
        if (parseThread == null) {
            return;
        }
        if (parseThread.getHandler() == null) {
            return;
        }
        parseThread.getHandler().post(() -> {
            BasePresenter currentPresenter = presenter;
            if (currentPresenter == null) {
                return;
            }
            ((BondMarketPrivateGroupManager) currentPresenter).dispatchChannelData(getActivity(), param, data);
        });
    }

    @Override
    public void onChannelTimeout(BondChannelReqParam param) {
        if (param == null) {
            return;
        }
        int type = param.getType();
        // A timeout on type 4 or 5 counts as a finished full pull, so that half of the first tab
        // stops waiting and its loading ends.
        if (type == 4 || type == 5) {
            if (type == 4) {
                pullFlags[0] = true;
            } else {
                if (type == 5) {
                    pullFlags[1] = true;
                }
            }
            onChannelPulled(param, true);
        }
    }

    public void pullChannelData(String channel) {
        onChannelResponse(getChannelParam(channel), null);
    }

    public void loadInitialData() {
        // Both broker fetches pass empty callbacks; results reach the tabs through the listener
        // set in initViews.
        BondBrokerUtil.Companion.fetchBrokerList(list -> {
        });
        BondBrokerUtil.Companion.fetchBrokerTabSorts(list -> {
        });
        if (BondQuoteManager.getInstance().isIntentionFeatureEnabled()) {
            BasePresenter currentPresenter = presenter;
            if (currentPresenter != null){
                ((BondMarketPrivateGroupManager) currentPresenter).loadPrivateGroups((groups)-> {
                    ChannelMaps.ensureChannelEntries(groups, reqParams, quoteDataMap, BondMarketFragment.this);
                    if (!groups.isEmpty()) {
                        pullChannelData(groups.get(0));
                        extraChannels.clear();
                        extraChannels.addAll(groups);
                        RmbCometHelper.getInstance().subscribe(groups.toArray(new String[0]));
                    }
                });
            }

        }
        // Without the realtime permission, nothing is subscribed and no initial channel pull is
        // made.
        if (isRealtimeQuoteEnabled()) {
            showLoading();
            subscribeChannels();
        }
    }

    @OnClick
    public void onClick(View view) {
        WorkStageView actionBarCallback = getCallBackHandle();
        int id = view.getId();
        if (id == R.id.bond_left_iv) {
            // The host callback is captured at click time and asked, on the next frame, to show
            // page 1 when the back icon is tapped.
            view.post(() -> {
                if (actionBarCallback != null) {
                    actionBarCallback.showPage(1);
                }
            });
        }
    }
}
