/*
 * Shows the dark-themed depth market screen. It is a tab pager of market pages, chosen by local
 * mode or by cached permissions, plus a rotating basis strip and one filter popup per market.
 * Per-market bean maps keyed by channel are merged into marketBeanMap. The selected market type
 * decides which channels stay subscribed on the shared DepthMarketManager, and subscribedChannels
 * mirrors what was last sent. Pushes reach onMessage and go to the basis strip, to a
 * MarketOverFragment2 by topic, or into a bean that is then announced as a sticky EventBus
 * message. initViews runs setup in a fixed order, onPause drops server subscriptions and onVisible
 * restores them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.model.BrokerAction;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DepthMarketAction;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeDateResponse;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.model.MarketDataGroup;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.MarketTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerAppFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.MarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.AllNotifyDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.NotifyDarkBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.overview.OverViewFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.DepthDarkMarketFilter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view.DerivativeFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.DepthMarketView;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view.MarketBasisViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.MarketOverFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ClickUtils;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.statistics.StatisticsUtil;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registered with DepthMarketManager as both session and channel callback under its own
 * hashCode(). It is also handed to child pages as their DepthMarketCallback and to the option page
 * as its tab change listener.
 */
public class DepthDarkMarketFragment extends WorkStageFragment2<DepthMarketView, DepthMarketPresenter> implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, DepthMarketView, DepthMarketCallback, DarkOptionFragment.TabChangeListener {

    @BindView(R.id.mCustomLayout)
    FrameLayout mCustomLayout;
    @BindView(R.id.viewParent)
    View mParentView;
    @BindView(R.id.clock_img)
    ImageView mClock_img;
    @BindView(R.id.select_img)
    ImageView mSelectImg;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.basis_view_pager)
    MarketBasisViewPager mBasisViewPager;
    @BindView(R.id.tab_layout)
    MarketTabLayout mTabLayout;
    @BindView(R.id.cl_title_root)
    View titleView;
    @BindView(R.id.mMarketAboutOpen_ll)
    LinearLayout mMarketAboutOpen_ll;
    @BindView(R.id.mMarketAboutOpen_tv)
    TextView mMarketAboutOpen_tv;
    @BindView(R.id.tv_right)
    View tvRight;
    
    /**
     * Starts as the full set of eight names, but initViewPager replaces it with the tabs actually
     * built. onPageSelected and getPageIndex therefore read the real tab order from here, not from
     * this initial value.
     */
    private String[] tabNames = {"OVERVIEW", "SPOT", "SWAP", "OPTION", "FCL", "CCS", "IRS", "GOLD"};
    /**
     * -1 until the first selection, so the first call to setMarketType is never skipped by its
     * same-type check. Values 0 to 6 index marketBeanMaps (spot, swap, option, FCL, CCS, IRS,
     * gold), and 7 means the overview page.
     */
    private int currentMarketType = -1;
    /**
     * The ViewPager position last reported to onPageSelected. The previous value decides which
     * page's filter popup gets closed, and the current one decides which popup the filter icon
     * opens.
     */
    private int currentPageIndex = 0;
    /**
     * Filled once by initViewPager in tab order and kept alive by the offscreen limit, so
     * positions here match ViewPager positions.
     */
    private List<Fragment> pageFragments;
    private DepthDarkMarketFilter spotView;
    private DepthDarkMarketFilter swapView;
    private DepthDarkMarketFilter fclView;
    private DepthDarkMarketFilter goldView;
    private DepthDarkMarketFilter optionView;
    private DerivativeFilterPopup ccsView;
    private DerivativeFilterPopup irsView;
    /**
     * The channels last sent to DepthMarketManager. updateChannelSubscriptions diffs new lists
     * against it, and onPause and onVisible reuse it as is.
     */
    private List<String> subscribedChannels = new ArrayList<>();
    /**
     * The groups shown by the bottom basis strip. The same instances are updated in place by
     * bottom pushes and reset by clearAllData, then handed back to the strip.
     */
    private final List<MarketDataGroup> basisItems = new ArrayList<>();
    /**
     * Union of all per-market maps, keyed by channel name. onMessage looks up incoming channels
     * here, and the filter apply listeners refill per-market maps from it.
     */
    private Map<String, DepthMarketBean> marketBeanMap;
    /**
     * Eight maps indexed by market type 0 to 7. Each holds the beans whose channels are subscribed
     * while that market is selected. Index 7 is added empty, because the overview page supplies
     * its own channel list.
     */
    private List<Map<String, DepthMarketBean>> marketBeanMaps;

    /**
     * Last sequence received from MKT_ST_CMD_CHANNEL_NOTIFY. It is replayed through
     * updateAboutVisibility whenever the market type changes, because the notice's visibility
     * depends on both values.
     */
    private int marketState = 0;

    /**
     * Linear scan that returns the first topic whose channel name contains the given channel as a
     * substring, or null when none does. A match here routes the message to a MarketOverFragment2
     * page and skips bean handling.
     */
    private MarketTopic findTopicByChannel(String channelName) {
        for (MarketTopic topic : MarketTopicRepository.getInstance().getMarketTopics()) {
            if (topic.getChannelName().contains(channelName)){
                return topic;
            }
        }
        return null;
    }

    /**
     * Listeners are keyed by hashCode(), the same key onDestroyView unregisters. When not connected, the
     * manager is disconnected first and then subscribed with a fresh full list instead of a diff.
     */
    private void subscribeChannels() {
        if (DepthMarketManager.getInstance().isConnected()) {
            DepthMarketManager.getInstance().registerListeners(hashCode(), this, this);
            // Already connected, so only the difference from subscribedChannels is sent, using the
            // list for the current market type.
            refreshChannels();
        } else {
            DepthMarketManager.getInstance().disconnect();
            DepthMarketManager.getInstance().registerListeners(hashCode(), this, this);
            // The full list is stored before subscribing, so the next refreshChannels diffs
            // against exactly what was sent.
            subscribedChannels = buildChannelList();
            DepthMarketManager.getInstance().subscribe(getActivity(), subscribedChannels);
        }
    }
    
    /**
     * Builds four single-key groups in insertion order (the LinkedHashMap keeps it) and configures
     * the strip. mBasisViewPager must already be bound, and this must run before any bottom push
     * arrives.
     */
    private void initBasisItems() {
        Map<String, List<String>> bottomMap = new LinkedHashMap<>();
        bottomMap.put("Central Parity", Collections.singletonList("cntrl_prty_vl"));
        bottomMap.put("RMB Index", Collections.singletonList("rmb_indx_vl"));
        bottomMap.put("Reference Rate", Collections.singletonList("ref_exchng_rate"));
        bottomMap.put("USD Lending Sentiment", Collections.singletonList("expntl_vl"));
        
        for (Map.Entry<String, List<String>> entry : bottomMap.entrySet()) {
            // The map key becomes the group's third constructor argument. clearAllData compares
            // getTopicName() with the literal "RMB Index", so renaming that key changes which
            // group survives a clear.
            MarketDataGroup group = new MarketDataGroup(1, "", entry.getKey());
            group.setKeys(entry.getValue());
            basisItems.add(group);
        }
        
        // 初始化BasisViewPager
        mBasisViewPager.setDefault("- -");
        // With four groups, wheeling and scrolling are both on. A single group would turn both
        // off, and an empty list would hide the strip.
        mBasisViewPager.setWheel(basisItems.size() > 1);
        mBasisViewPager.setTime(5000);
        mBasisViewPager.setData(basisItems, 0);
        mBasisViewPager.setScrollable(basisItems.size() > 1);
        mBasisViewPager.setVisibility(basisItems.size() > 0 ? View.VISIBLE : View.GONE);
        
        // 设置颜色
        mBasisViewPager.setNameColorId(R.color.color_A2A2A9, R.color.white, R.drawable.bg_gradient_a95_1f264a_1f264a);
    }
    
    /**
     * Requires marketBeanMaps to be non-null and empty: initViews creates it just before. The
     * add(index) calls must run in order 0 to 7, because each index must equal the current size.
     */
    private void initMarketMaps() {
        if (marketBeanMap == null) {
            marketBeanMap = new HashMap<>();
        }
        marketBeanMaps.add(0, new HashMap<>());
        marketBeanMaps.add(1, new HashMap<>());
        marketBeanMaps.add(2, new HashMap<>());
        marketBeanMaps.add(3, new HashMap<>());
        marketBeanMaps.add(4, new HashMap<>());
        marketBeanMaps.add(5, new HashMap<>());
        marketBeanMaps.add(6, new HashMap<>());
        marketBeanMaps.add(7, new HashMap<>());
        
        // Each helper fills the map whose index equals that market's type code. For example,
        // option goes to 2 and gold to 6, matching the codes onPageSelected assigns to each tab.
        DepthMarketHelper.getSpotMarketBeans(getActivity(), marketBeanMaps.get(0));
        DepthMarketHelper.getSwapMarketBeans(getActivity(), marketBeanMaps.get(1));
        DepthMarketHelper.getFclMarketBeans(getActivity(), marketBeanMaps.get(3));
        DepthMarketHelper.getGoldMarketBeans(getActivity(), marketBeanMaps.get(6));
        DepthMarketHelper.getOptionMarketBeans(getActivity(), marketBeanMaps.get(2));
        DepthMarketHelper.getCcsMarketBeans(getActivity(), marketBeanMaps.get(4));
        DepthMarketHelper.getIrsMarketBeans(getActivity(), marketBeanMaps.get(5));


        // Merged in the order 0, 1, 2, 3, 6, 4, 5, 7. If two markets share a channel key, the
        // later putAll wins, so CCS and IRS would override gold.
        marketBeanMap.putAll(marketBeanMaps.get(0));
        marketBeanMap.putAll(marketBeanMaps.get(1));
        marketBeanMap.putAll(marketBeanMaps.get(2));
        marketBeanMap.putAll(marketBeanMaps.get(3));
        marketBeanMap.putAll(marketBeanMaps.get(6));
        marketBeanMap.putAll(marketBeanMaps.get(4));
        marketBeanMap.putAll(marketBeanMaps.get(5));
        marketBeanMap.putAll(marketBeanMaps.get(7));

        // Runs while currentMarketType is still -1 and before pageFragments exists.
        // buildChannelList then yields only the bottom and withdraw channels, and market channels
        // follow once restoreSelectedMarket picks a type.
        subscribeChannels();
    }
    
    /**
     * Builds the pages and tabs together. The first five tabs (OVERVIEW to FCL) always exist. In
     * non-local mode CCS, IRS and GOLD are added only when permitted, so a tab name is appended
     * exactly when its page is.
     */
    private void initViewPager() {

        // 创建ViewPager适配器
        TabPagerAdapter2 adapter = new TabPagerAdapter2(requireActivity(), getChildFragmentManager(), mViewPager);
        
        adapter.getFragments().clear();
        pageFragments = new ArrayList<>();
        
        List<String> tabNameList = new ArrayList<>();
        tabNameList.add("OVERVIEW");
        tabNameList.add("SPOT");
        tabNameList.add("SWAP");
        tabNameList.add("OPTION");
        tabNameList.add("FCL");
        // Local mode builds exactly five pages, and every market tab uses MarketOverFragment2.
        if (Constant.isFromLocal()) {
            // 创建5个fragment
            OverViewFragment overViewFragment = OverViewFragment.Factory.newInstance(7);
            overViewFragment.setParentView(titleView);
            pageFragments.add(overViewFragment);
            pageFragments.add(MarketOverFragment2.newInstance("SPOT"));
            pageFragments.add(MarketOverFragment2.newInstance("SWAP"));
            pageFragments.add(MarketOverFragment2.newInstance("OPTION"));
            pageFragments.add(MarketOverFragment2.newInstance("FCL"));
        } else {
            // These requests return asynchronously, through showPermission and showNotify.
            presenter.requestPermission();
            presenter.loadDepthNotify(1);
            presenter.loadDepthNotify(2);
            OverViewFragment overViewFragment = OverViewFragment.Factory.newInstance(7);
            overViewFragment.setParentView(titleView);
            pageFragments.add(overViewFragment);
            // Page choice reads the permission already cached. The fresh result from
            // requestPermission is saved by showPermission, which refreshes channels but does not
            // rebuild these pages.
            DepthMarketPermissionBean depthMarketPermissionBean = DepthMarketCache.getInstance(getContext()).getPermission();
            if (depthMarketPermissionBean.hasSpot()) {
                // 327688 is also the sticky EventMessage code posted when the spot filter is
                // applied. Likewise 327689 is swap, 327696 is FCL and 327697 is gold in the
                // branches below.
                pageFragments.add(DepthDarkMarketListFragment.newInstance(327688, this));
            } else {
                pageFragments.add(MarketOverFragment2.newInstance("SPOT"));
            }
            if (depthMarketPermissionBean.hasSwap()) {
                pageFragments.add(DepthDarkMarketListFragment.newInstance(327689, this));
            } else {
                pageFragments.add(MarketOverFragment2.newInstance("SWAP"));
            }
            if (depthMarketPermissionBean.hasOption()) {
                // This fragment is passed for both parameters. It implements both
                // DepthMarketCallback and DarkOptionFragment.TabChangeListener, whose onTabChanged
                // refills the option beans.
                pageFragments.add(DarkOptionFragment.newInstance(this,this));
            } else {
                pageFragments.add(MarketOverFragment2.newInstance("OPTION"));
            }
            if (depthMarketPermissionBean.hasFcl()) {
                pageFragments.add(DepthDarkMarketListFragment.newInstance(327696, this));
            } else {
                pageFragments.add(MarketOverFragment2.newInstance("FCL"));
            }
            // Example: with gold permitted but neither CCS nor IRS, the tabs are OVERVIEW, SPOT,
            // SWAP, OPTION, FCL, GOLD, and gold sits at position 5.
            if (depthMarketPermissionBean.hasCCS()) {
                pageFragments.add(DepthDarkCSSOrIRSListFragment.newInstance(6, this));
                tabNameList.add("CCS");
            }
            if (depthMarketPermissionBean.hasIRS()) {
                pageFragments.add(DepthDarkCSSOrIRSListFragment.newInstance(7, this));
                tabNameList.add("IRS");
            }
            if (depthMarketPermissionBean.hasGold()) {
                pageFragments.add(DepthDarkMarketListFragment.newInstance(327697, this));
                tabNameList.add("GOLD");
            }
        }
        
        adapter.addFragments(pageFragments.toArray(new Fragment[0]));
        // A limit equal to the page count keeps every page alive. pageFragments entries can then
        // be called directly, for notify beans or resubscribing, even when the page is off screen.
        mViewPager.setOffscreenPageLimit(pageFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(int position) {
                // 记录之前的页面索引
                int previousIndex = currentPageIndex;
                
                // 之前的页面是SPOT, SWAP, OPTION, FCL时关闭其筛选弹窗
                if (previousIndex >= 1 && previousIndex <= 4) {
                    Fragment fragment = pageFragments.get(previousIndex);
                    if (fragment instanceof MarketOverFragment2) {
                        ((MarketOverFragment2) fragment).showFilterPopupHide();
                    }
                }
                
                currentPageIndex = position;
                // 更新市场类型
                int marketType;
                String tabName = tabNames[position];
                switch (tabName) {
                    case "OVERVIEW":
                        marketType = 7;
                        break;
                    case "SPOT":
                        marketType = 0;
                        break;
                    case "SWAP":
                        marketType = 1;
                        break;
                    case "OPTION":
                        marketType = 2;
                        break;
                    case "FCL":
                        marketType = 3;
                        break;
                    case "CCS":
                        marketType = 4;
                        break;
                    case "IRS":
                        marketType = 5;
                        break;
                    case "GOLD":
                        marketType = 6;
                        break;
                    default:
                        marketType = 0;
                        break;
                }
                // Selecting the same type again returns early in setMarketType, so calls from
                // restoreSelectedMarket followed by this listener do not resubscribe twice.
                selectMarketType(marketType);
                // Stored under a key prefixed with the application's identifier.
                // restoreSelectedMarket reads the same key, defaulting to 7 (overview).
                PreferenceUtils.putInt2(MyApplication.getInstance().getIdentifier2() + "local.foreign.select.index", marketType);
                
                // 如果当前页面是SPOT, SWAP, OPTION, FCL，重新订阅主题
                if (position >= 1 && position <= 4) {
                    mViewPager.postDelayed(() -> {
                        Fragment fragment = pageFragments.get(position);
                        if (fragment instanceof MarketOverFragment2) {
                            ((MarketOverFragment2) fragment).subscribeAll();
                        }
                    }, 300);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        // The assignment inside the call replaces tabNames with the built names, so it matches
        // pageFragments one to one.
        adapter.setupTabs(tabNames = tabNameList.toArray(new String[0]), mTabLayout);
        mTabLayout.setDefaultThemeColor(false);
        mTabLayout.setMarginHorizontalWidth(0.0f);
        mTabLayout.updateTabViews();
        
        // 设置默认选择的标签
        restoreSelectedMarket();
        if (currentMarketType == 7) {
            mSelectImg.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * A pending DepthMarketAction takes priority: its market type 1 opens spot (0) and 2 opens
     * swap (1). Otherwise the last saved market type is used, defaulting to the overview.
     */
    private void restoreSelectedMarket() {
        WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
        if (actionConfig != null) {
            // getData() is cast to DepthMarketAction, so a pending config must carry that type or
            // null.
            DepthMarketAction data = (DepthMarketAction) actionConfig.getData();
            if (data != null) {
                int marketTYpe = data.getMarketTYpe();
                if (marketTYpe == 1) {
                    selectMarketType(0);
                    selectPage(0);
                    return;
                } else if (marketTYpe == 2) {
                    selectMarketType(1);
                    selectPage(1);
                    return;
                }
            }
        }
        // Example: a saved 6 (gold) with the tabs OVERVIEW to FCL plus GOLD gives page 5. Without
        // a gold tab, the type is still set to 6 but selectPage finds -1 and the pager stays where
        // it is.
        int restoreIndex = PreferenceUtils.getInt2(MyApplication.getInstance().getIdentifier2() + "local.foreign.select.index", 7);
        
        // The type is set explicitly first because setCurrentItem to the position already shown
        // does not fire onPageSelected. Page 0 on first load would otherwise never set the type.
        selectMarketType(restoreIndex);
        selectPage(restoreIndex);
    }
    
    /**
     * Creates each popup only once and then, on every call, sets its apply listener. Each listener
     * follows the same order: clear that market's map, refill it from marketBeanMap, diff
     * subscriptions, then post the market's sticky code so its list page reloads.
     */
    private void initMarketViews() {
        if (spotView == null) {
            spotView = new DepthDarkMarketFilter(getActivity(), "SPOT");
        }

        if (swapView == null) {
            swapView = new DepthDarkMarketFilter(getActivity(), "SWAP");
        }

        if (fclView == null) {
            fclView = new DepthDarkMarketFilter(getActivity(), "FCL");
        }

        if (goldView == null) {
            goldView = new DepthDarkMarketFilter(getActivity(), "GOLD");
        }

        if (optionView == null) {
            optionView = new DepthDarkMarketFilter(getActivity(), "OPTION");
        }

        if (ccsView == null) {
            ccsView = new DerivativeFilterPopup(getActivity(), "CCS");
        }

        if (irsView == null) {
            irsView = new DerivativeFilterPopup(getActivity(), "IRS");
        }

        // Codes posted by these listeners are 327688 spot, 327689 swap, 327696 FCL, 327697 gold,
        // 327705 option, 327713 CCS and 327714 IRS. onTabChanged reuses 327705, and 327714 is also
        // posted by resetCurrencyRows and clearAllData.
        spotView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(0).clear();
                DepthMarketHelper.fillSpotMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(0));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327688));
            }
        });

        swapView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(1).clear();
                DepthMarketHelper.fillSwapMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(1));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327689));
            }
        });

        fclView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(3).clear();
                DepthMarketHelper.fillFclMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(3));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327696));
            }
        });

        goldView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(6).clear();
                DepthMarketHelper.fillGoldMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(6));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327697));
            }
        });

        optionView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(2).clear();
                DepthMarketHelper.fillOptionMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(2));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327705));
            }
        });


        // The CCS and IRS popups are DerivativeFilterPopup but take the same OnApplyListener type
        // as the other filters.
        ccsView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(4).clear();
                DepthMarketHelper.fillCcsMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(4));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327713));
            }
        });

        irsView.setApplyListener(new DepthDarkMarketFilter.OnApplyListener() {
            @Override
            public void onApply() {
                marketBeanMaps.get(5).clear();
                DepthMarketHelper.fillIrsMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(5));
                refreshChannels();
                EventBus.getDefault().postSticky(new EventMessage<>(327714));
            }
        });
    }
    
    /**
     * Picks the screen variant from the theme with id "11". A found theme that is not
     * STYLE_DEPTH_BLACK gives the light DepthMarketFragment, while a missing theme or the
     * depth-black style gives this dark fragment. Both get the same work app.
     */
    public static WorkStageFragment2<?, ?> newInstance(WorkStageApp workStageApp) {
        WorkStageFragment2<?, ?> fragment;
        THEMESTYLE themeStyle = SkinUtils.getThemeStyleById("11");
        if (themeStyle != null && themeStyle != THEMESTYLE.STYLE_DEPTH_BLACK) {
            fragment = new DepthMarketFragment();
        } else {
            fragment = new DepthDarkMarketFragment();
        }
        
        withWorkApp(fragment, workStageApp);
        return fragment;
    }
    
    /**
     * Replaced each time showMoreMenu inflates a new popup.
     */
    private View reminderItem;
    private View switchThemeItem;
    
    /**
     * The popup is rebuilt on every open. Both items dismiss it, and the dismiss listener restores
     * window alpha to 1.0, undoing the 0.5 dim set by the title bar's right click.
     */
    private void showMoreMenu() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_theme_notify, null);
        reminderItem = inflate.findViewById(R.id.pop_intelligent_reminder);
        switchThemeItem = inflate.findViewById(R.id.pop_switch_theme);
        
        // The true flag makes the popup focusable, so outside touches and back dismiss it. The
        // transparent background keeps that outside-touch dismissal working on older platform
        // versions.
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        View titleBar = getTitleBar();
        View rightImg = titleBar.findViewById(R.id.ivRigth);
        // The x offset is negative and computed from the icon's x and right edges minus 20 dip.
        // Example: x 300 px, right 360 px and 20 dip = 60 px give an offset of -600 px, and the y
        // offset of -5 dp lifts the menu onto the bar.
        popupWindow.showAsDropDown(rightImg, (int) -(rightImg.getX() + rightImg.getRight() - getResources().getDimension(R.dimen.dip_20)), -ScreenAdapter.dp2px(requireActivity(), 5.0f), Gravity.END);
        popupWindow.setOnDismissListener(() -> MiscUtils.setWindowAlpha((Activity) context, 1.0f));
        // Opens the notify list only when this fragment has arguments, which are copied to the new
        // page. Without arguments the menu just closes.
        reminderItem.setOnClickListener(v -> {
            Bundle bundle = getArguments();
            if (bundle != null) {
                final AllNotifyDarkFragment tFrag = new AllNotifyDarkFragment();
                NotifyDarkBaseFragment.withArguments(bundle, tFrag);
                showContentAtContainer(tFrag);
            }
            popupWindow.dismiss();
        });
        // Fast repeated taps are ignored, so the theme is toggled once per real click.
        switchThemeItem.setOnClickListener(v -> {
            if (!ClickUtils.Companion.isFastClick()) {
                SkinUtils.toggleDefaultTheme();
                
                TipDialog presenter = getCallBackHandle().getPresenter();
                if (presenter != null) {
                    presenter.show("正在切换主题", 500);
                    if (presenter.getDialog() instanceof WhaleLoadingDialog) {
                        ((WhaleLoadingDialog) presenter.getDialog()).getDescView().setTextColor(Color.WHITE);
                    }
                }
                // Hands a new light DepthMarketFragment for the same work app to the host, which
                // takes the place of this screen.
                getCallBackHandle().onDataReady(DepthMarketFragment.newInstance(getWorkStageApp()));
            }
            popupWindow.dismiss();
        });
    }
    
    /**
     * Every basis group gets the same payload. The update and refresh are posted, and both views
     * are checked again inside the runnable because they can be null by the time it runs.
     */
    private boolean handleBottomBroadcast(String channel, Object data) {
        if (TextUtils.equals(channel, "/DEPTHMKT/OVRV/BOTTOM")) {
            if (mViewPager != null && mBasisViewPager != null) {
                mViewPager.post(() -> {
                    for (MarketDataGroup group : basisItems) {
                        group.parseUpdate(data);
                    }
                    if (mViewPager != null && mBasisViewPager != null) {
                        mBasisViewPager.refreshData(basisItems);
                    }
                });
            }
            // The bottom channel counts as handled even when the views are gone, so onMessage
            // never tries to match it to a topic or a bean.
            return true;
        }
        return false;
    }
    
    private void selectMarketType(int type) {
        setMarketType(type, false);
    }
    
    /**
     * isRefresh only suppresses the subscription diff, and selectMarketType always passes false.
     * Order matters: the overview page is activated or paused, the filter icon shown or hidden,
     * and the notice visibility recomputed for the stored marketState before channels are diffed.
     */
    private void setMarketType(int type, boolean isRefresh) {
        if (type == currentMarketType) {
            return;
        }
        currentMarketType = type;
        if (pageFragments != null && pageFragments.size() > 0) {
            final Fragment firstPage = pageFragments.get(0);
            // Only the overview page is told it is active, when type is 7, so it can start or
            // pause its own work.
            if (firstPage instanceof OverViewFragment) {
                ((OverViewFragment) firstPage).setPageActive(currentMarketType == 7);
            }
        }
        mSelectImg.setVisibility(currentMarketType == 7 ? View.INVISIBLE : View.VISIBLE);
        updateAboutVisibility(marketState);
        if (!isRefresh) refreshChannels();
    }
    
    /**
     * Re-applies this screen's transparent title bar, status bar color and tinted back icon. It
     * runs at start, after overlaid content is removed, and from isLoading when nothing is
     * overlaid.
     */
    private void initTitleBar() {
        WorkStageView statusBarViewHandle = getCallBackHandle();
        if (statusBarViewHandle != null) {
            ImmersiveStatusBarView statusBarView = statusBarViewHandle.getStatusBarView();
            if (statusBarView != null && getActivity() != null) {
                getTitleBar().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                getTitleBar().setVisibility(View.VISIBLE);
                statusBarView.setImmersiveViewHeight(0, true);
                statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
                ImageView leftImg = getTitleBar().findViewById(R.id.ivLeft);
                leftImg.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
                TextView centerText = getTitleBar().findViewById(R.id.tvTitle);
                centerText.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        }
    }
    
    /**
     * Diffs the list for the current market type against subscribedChannels.
     */
    private void refreshChannels() {
        updateChannelSubscriptions(buildChannelList());
    }
    
    /**
     * Example: type 0 gives the spot map's channel keys plus the bottom and withdraw channels.
     * Type 7 gives the overview's current items plus those two. Type -1, or an overview without
     * items, gives only the two fixed channels.
     */
    private List<String> buildChannelList() {
        List<String> channelList = null;
        if (currentMarketType == 7) {
            if (pageFragments != null && pageFragments.size() > 0) {
                final Fragment fragment = pageFragments.get(0);
                if (fragment instanceof OverViewFragment) {
                    channelList = ((OverViewFragment) fragment).getCurrentPageItems();
                    // Copied so the two fixed channels can be appended without touching the
                    // overview page's list.
                    if (channelList != null) channelList = new ArrayList<>(channelList);
                }
            }
        } else if (currentMarketType >= 0) {
            channelList = new ArrayList<>(marketBeanMaps.get(currentMarketType).keySet());
        }
        if (channelList == null) {
            channelList = new ArrayList<>();
        }
        channelList.add("/DEPTHMKT/OVRV/BOTTOM");
        channelList.add("/marketdata/fxspt/withdraw");
        return channelList;
    }
    
    /**
     * Handles a back-style request in a fixed order. The first showing filter popup is dismissed
     * and true is returned. Otherwise the overview page may consume it when current, then overlaid
     * content is asked, and finally the base class decides with 1.
     */
    @Override
    public boolean isSectionVisible(int type) {
        if(spotView.isShowing()){
            spotView.dismiss();
            return true;
        }
        if(swapView.isShowing()){
            swapView.dismiss();
            return true;
        }
        if(fclView.isShowing()){
            fclView.dismiss();
            return true;
        }
        if(goldView.isShowing()){
            goldView.dismiss();
            return true;
        }
        if(optionView.isShowing()){
            optionView.dismiss();
            return true;
        }
        if(ccsView.isShowing()){
            ccsView.dismiss();
            return true;
        }
        if(irsView.isShowing()){
            irsView.dismiss();
            return true;
        }
        // The overview page is asked only while it is the current tab.
        if (mViewPager.getCurrentItem() == 0) {
            Fragment fragment = pageFragments.get(0);
            if (fragment instanceof OverViewFragment && ((OverViewFragment) fragment).isSectionVisible(type)) {
                return true;
            }
        }
        // A BrokerAppFragment can consume the request. For other WorkStagePage content the call
        // runs but its result does not decide the return value.
        Object currentContent = getCurrentContent();
        if (currentContent instanceof BrokerAppFragment) {
            if (((BrokerAppFragment) currentContent).isSectionVisible(type)) {
                return true;
            }
        } else if (currentContent instanceof WorkStagePage) {
            ((WorkStagePage) currentContent).isSectionVisible(1);
        }
        return super.isSectionVisible(1);
    }
    
    /**
     * Always returns true. With no overlaid content the title bar is re-applied, otherwise the
     * current content, which must be a WorkStagePage, gets the call.
     */
    @Override
    public boolean isLoading() {
        if (getCurrentContent() == null) {
            initTitleBar();
        } else {
            final WorkStagePage currentContent = (WorkStagePage) getCurrentContent();
            if (currentContent != null) {
                currentContent.isLoading();
            }
        }
        return true;
    }
    
    /**
     * Returns the shared map itself, so changes made by callers are seen by onMessage lookups and
     * the filter refills.
     */
    public Map<String, DepthMarketBean> getMarketBeanMap() {
        return marketBeanMap;
    }


    /**
     * Stores a broker action built for the chosen position as the pending action config, then
     * sends code "6" with a new bundle holder to the host. The receiving page reads that config.
     */
    @Override
    public void onTabSelected(int position) {
        BrokerAction brokerAction = BrokerAppFragment.buildBrokerAction(null, 0, position);
        WorkStageActionConfig actionConfig = new WorkStageActionConfig();
        actionConfig.setData(brokerAction);
        WorkStageManager.getInstance().setActionConfig(actionConfig);
        sendToCallBack("6", createBundleHolder());
    }

    /**
     * Computes additions and removals against subscribedChannels. Example: subscribed [A, B, W]
     * and new [B, C] become [B, C, W] after W (the withdraw channel) is appended. C is added, A
     * removed, and subscribedChannels becomes [B, C, W].
     */
    public void updateChannelSubscriptions(List<String> channelList) {
        List<String> addChannelList = new ArrayList<>();
        List<String> deleteChannelList = new ArrayList<>();
        if (channelList != null) {
            if (!channelList.contains("/marketdata/fxspt/withdraw")) {
                // a copy: the overview pages hand over Kotlin's read-only lists (empty or one path)
                channelList = new ArrayList<>(channelList);
                channelList.add("/marketdata/fxspt/withdraw");
            }
        }
        if (channelList == null) {
            // A null list empties subscribedChannels when connected and something was subscribed.
            if (DepthMarketManager.getInstance().isConnected() && subscribedChannels.size() > 0) {
                deleteChannelList.addAll(subscribedChannels);
                subscribedChannels.clear();
            }
        } else {
            if (subscribedChannels != null && subscribedChannels.size() > 0) {
                final int length1 = subscribedChannels.size();
                final int length2 = channelList.size();
                final int maxLength = Math.max(length1, length2);
                // One loop walks both lists up to the longer length. Index j checks the new list
                // for additions and the old list for removals, so every entry of each is visited
                // once.
                for (int j = 0; j < maxLength; j++) {
                    if (j < length2) {
                        final String channel = channelList.get(j);
                        if (!subscribedChannels.contains(channel)) {
                            addChannelList.add(channel);
                        }
                    }

                    if (j < length1) {
                        final String channel = subscribedChannels.get(j);
                        if (!channelList.contains(channel)) {
                            deleteChannelList.add(channel);
                        }
                    }
                }
            } else {
                // Nothing subscribed yet, so every channel in the new list is an addition.
                subscribedChannels = new ArrayList<>();
                addChannelList.addAll(channelList);
            }
            // Additions are sent before removals. Afterwards subscribedChannels mirrors
            // channelList, and onPause and onVisible rely on that mirror.
            DepthMarketManager.getInstance().addSubscriptions(addChannelList.toArray(new String[0]));
            DepthMarketManager.getInstance().clearSubscriptions(deleteChannelList.toArray(new String[0]));
            // Cleared and refilled in place rather than reassigned, so the list instance stays the
            // same.
            subscribedChannels.clear();
            subscribedChannels.addAll(channelList);
            AppLogger.debug("LazyFragment", "addChannelList:" + MiscUtils.joinList(addChannelList, ","));
            AppLogger.debug("LazyFragment", "deleteChannelList:" + MiscUtils.joinList(deleteChannelList, ","));
        }
    }
    
    /**
     * Set by onPause after it clears the server-side subscriptions while keeping subscribedChannels.
     * onVisible re-adds that kept list once and resets the flag.
     */
    boolean channelsDirty;
    
    /**
     * Runs before super.onVisible, so channels are back on the server before the base class reacts
     * to visibility.
     */
    @Override
    protected void onVisible() {
        if (channelsDirty) {
            DepthMarketManager.getInstance().addSubscriptions(subscribedChannels.toArray(new String[0]));
            channelsDirty = false;
        }
        super.onVisible();
    }
    
    /**
     * Switches to the dark theme before the base class creates the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SkinUtils.toggleDarkTheme();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Undoes setup in reverse. Listeners are removed by the same hashCode() key used when
     * registering, the shared manager is disconnected, skin state is reloaded and cleared, and the
     * EventBus registration from initViews is dropped.
     */
    @Override
    public void onDestroyView() {
        // 清理单例资源
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        DepthMarketManager.getInstance().unregisterListeners(hashCode());
        DepthMarketManager.getInstance().disconnect();

        SkinUtils.reloadSkin();
        // The value of getActivity() must implement SkinFactoryProvider, or this cast throws.
        SkinUtils.clearSkinCache((SkinFactoryProvider) getActivity());
        // Must match the register call in initViews. A second registration without this would make
        // EventBus throw.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    Timer refreshTimer;
    
    /**
     * Type 1 feeds the spot page and type 2 the swap page, and only when that page is a
     * DepthDarkMarketListFragment. A null or empty list passes an empty map, which replaces
     * earlier notices.
     */
    @Override
    public void showNotify(int type, List<DepthNotifyResponse.NotifyNetBean> netBeans) {
        Map<String, DepthNotifyResponse.NotifyNetBean> notifyNetBeans = new HashMap<>();
        if (netBeans != null && netBeans.size() > 0) {
            for (DepthNotifyResponse.NotifyNetBean notifyNetBean : netBeans) {
                StringBuilder key = new StringBuilder();
                // Keys are pair, optional period and quote type joined by "/" and lowercased.
                // Example: "USD/CNY", "1M", "MIXED" gives "usd/cny/1m/mixed", and "JPY/CNY"
                // without a period gives "100jpy/cny/mixed".
                key.append((TextUtils.equals(notifyNetBean.getCcy_pair_cd(), "JPY/CNY") ? "100JPY/CNY" : notifyNetBean.getCcy_pair_cd())).append("/");
                if (!TextUtils.isEmpty(notifyNetBean.getPrd())) {
                    key.append(notifyNetBean.getPrd()).append("/");
                }
                String qt_tp = TextUtils.equals(notifyNetBean.getQt_tp(), "MIXED") ? "Mixed" : notifyNetBean.getQt_tp();
                notifyNetBeans.put(key.append(qt_tp).toString().toLowerCase(), notifyNetBean);
            }
            // getPageIndex turns the market type into a tab position, and the size check guards
            // against a position that was not built.
            Fragment fragment = null;
            if (type == 1) {
                int pageIndex = getPageIndex(0);
                if (pageIndex != -1 && ((pageFragments.size() - 1) >= pageIndex)) {
                    fragment = pageFragments.get(pageIndex);
                }
            } else if (type == 2) {
                int pageIndex = getPageIndex(1);
                if (pageIndex != -1 && ((pageFragments.size() - 1) >= pageIndex)) {
                    fragment = pageFragments.get(pageIndex);
                }
            }
            if (fragment instanceof DepthDarkMarketListFragment) {
                ((DepthDarkMarketListFragment) fragment).setNotifyBeans(notifyNetBeans);
            }
        } else {
            Fragment fragment = null;
            if (type == 1) {
                int pageIndex = getPageIndex(0);
                if (pageIndex != -1 && ((pageFragments.size() - 1) >= pageIndex)) {
                    fragment = pageFragments.get(pageIndex);
                }
            } else if (type == 2) {
                int pageIndex = getPageIndex(1);
                if (pageIndex != -1 && ((pageFragments.size() - 1) >= pageIndex)) {
                    fragment = pageFragments.get(pageIndex);
                }
            }
            if (fragment instanceof DepthDarkMarketListFragment) {
                ((DepthDarkMarketListFragment) fragment).setNotifyBeans(notifyNetBeans);
            }
        }

    }


    @Override
    public View[] getHideViews() {
        return new View[]{mParentView};
    }
    
    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }
    
    /**
     * Opens a detail page inside the container. Type 5 uses the full factory with the bean's
     * option type and select type. Every other type uses the simple factory with the bean's topic.
     * refreshType is set before the page is shown.
     */
    @Override
    public void onMarketDataChanged(int type, int actionType, DepthMarketBean bean) {
        // 不同的市场类型创建不同的详情页
        if (type == 5) {
            String ccsType = bean.getOptionType();
            MarketDetailFragment currentContent = (MarketDetailFragment) MarketDetailFragment.newInstance(getWorkStageApp(), type, bean.getCcy(), bean.getDeadline(), 0, bean.getTrading(), bean.getOptionSelectType(), ccsType);
            currentContent.refreshType = actionType;
            showContentAtContainer(currentContent);
        } else {
            int marketIndex = 0;
            // For type 4 the trading value picks the index: "SPOT" gives 1, "SWAP" gives 2 and
            // anything else 0. An empty trading value is passed on as "Mixed".
            if (type == 4) {
                if (TextUtils.equals(bean.getTrading(), "SPOT")) {
                    marketIndex = 1;
                } else if (TextUtils.equals(bean.getTrading(), "SWAP")) {
                    marketIndex = 2;
                }
            }
            String tradingType = TextUtils.isEmpty(bean.getTrading()) ? "Mixed" : bean.getTrading();
            MarketDetailFragment currentContent = (MarketDetailFragment) MarketDetailFragment.newInstanceSimple(getWorkStageApp(), type, bean.getCcy(), bean.getDeadline(), marketIndex, tradingType, bean.getCcyTopic());
            currentContent.refreshType = actionType;
            showContentAtContainer(currentContent);
        }
        // Records a statistics event for each detail page opened.
        StatisticsUtil.reportWorkbench("4", "", "深度行情详情页");
    }

    /**
     * Refills the option beans for the new option tab and resubscribes. Unlike the option filter's
     * apply listener, map 2 is not cleared first. 327705 is the option page's reload code.
     */
    @Override
    public void onTabChanged() {
        DepthMarketHelper.fillOptionMarketBeans(getActivity(), marketBeanMap, marketBeanMaps.get(2));
        refreshChannels();
        EventBus.getDefault().postSticky(new EventMessage<>(327705));

    }

    /**
     * Takes a market type, not a position. It does nothing when the type has no built tab.
     * setCurrentItem then reaches onPageSelected, which also saves the choice.
     */
    public void selectPage(int marketType) {

        int pageIndex = getPageIndex(marketType);
        if (pageIndex != -1 && ((pageFragments.size() - 1) >= pageIndex)) {
            mViewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Only the server side is cleared. subscribedChannels is kept so onVisible can re-add exactly
     * the same channels.
     */
    @Override
    public void onPause() {
        channelsDirty = true;
        DepthMarketManager.getInstance().clearSubscriptions(subscribedChannels.toArray(new String[0]));
        super.onPause();
    }

    /**
     * Restores this screen's title bar styling once overlaid content is removed.
     */
    @Override
    public void removeContentIn(ViewGroup customLayout, Object content, boolean anim) {
        super.removeContentIn(customLayout, content, anim);
        initTitleBar();
    }
    
    @Override
    public void showContentIn(ViewGroup customLayout, Object content, boolean anim) {
        super.showContentIn(customLayout, content, anim);
    }

    /**
     * Sets the title, the more icon and both click handlers, then tints the right icon. It must
     * run after initTitleBar, because it replaces the bar that getTitleBar returns.
     */
    public void applyTitleBarStyle() {
        TitleBarConfigBuilder builder = new TitleBarConfigBuilder();
        builder.setTitle(getString(R.string.work_app_FX_Overview))
                .setRightImgRes(R.mipmap.icon_more)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dims the window before the menu opens. The popup's dismiss listener
                        // restores it.
                        MiscUtils.setWindowAlpha(getActivity(), 0.5f);
                        //切换主题 通知跳转
                        showMoreMenu();
                    }
                }).
                setLeftClick(view -> getCallBackHandle().showPage(1)).
                setTitleTextColor(R.color.white);
        setTitleBar(builder.builder());
        setLineVisibility(View.GONE);
        ImageView rightImg = getTitleBar().findViewById(R.id.ivRigth);
        rightImg.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_more), ContextCompat.getColor(getContext(), R.color.color_5DC0F6)));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies the current login name and token as request parameters.
     */
    @Override
    public Map<String, Object> getPermissionParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }
    
    /**
     * Session-level messages are only logged. Market data arrives through the channel overload
     * below.
     */
    @Override
    public void onMessage(Message message) {
        AppLogger.debug("depthMarket", message.toString());
    }
    
    /**
     * The order matters. EventBus is registered first, and the title bar is styled before the
     * trade date loads. marketBeanMaps is created before initMarketMaps fills it, topics are
     * loaded before any push can be matched by findTopicByChannel, and basis groups exist before
     * subscribing. Bean maps are then ready before pages are built.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        initTitleBar();
        applyTitleBarStyle();
        presenter.loadTradeDate(null);
        TradeDateCache.Companion.resetDates();

        marketBeanMaps = new ArrayList<>();
        MarketTopicRepository.getInstance().loadMarketTopics(getContext());
        initBasisItems();
        initMarketMaps();
        
        // 初始化ViewPager和TabLayout
        initViewPager();
        
        if (mSelectImg != null) {
            // 在UI初始化完成后调用initMarketViews
            mSelectImg.post(() -> {
                // Posted to the icon's queue, so the popups are created after this setup finishes
                // and view layout can run. The filter handlers and isSectionVisible expect them to
                // exist by then.
                initMarketViews();
            });
            // Pages 1 to 4 that are MarketOverFragment2 show their own popup under the title bar.
            // Other pages fall back to the popup for currentMarketType. Type 7 has none, and its
            // icon is hidden anyway.
            mSelectImg.setOnClickListener(v -> {
                // 根据当前页面显示对应的筛选弹窗
                TextView tv = (TextView) getTitleBar().findViewById(R.id.tvTitle);
                View tvRight = getTitleBar().findViewById(R.id.ivRigth);
                if (currentPageIndex >= 1 && currentPageIndex <= 4) {
                    Fragment fragment = pageFragments.get(currentPageIndex);
                    if (fragment instanceof MarketOverFragment2) {
                        ((MarketOverFragment2) fragment).showFilterPopup(getTitleBar(),tv,tvRight);
                        return;
                    }
                }
                
                // 其他页面按当前市场类型显示筛选弹窗
                if (currentMarketType == 0) {
                    spotView.showAt(titleView,tv,tvRight);
                } else if (currentMarketType == 1) {
                    swapView.showAt(titleView,tv,tvRight);
                } else if (currentMarketType == 3) {
                    fclView.showAt(titleView,tv,tvRight);
                } else if (currentMarketType == 4) {
                    ccsView.showAt(titleView,tv,tvRight);
                } else if (currentMarketType == 5) {
                    irsView.showAt(titleView,tv,tvRight);
                } else if (currentMarketType == 6) {
                    goldView.showAt(titleView,tv,tvRight);
                } else if (currentMarketType == 2) {
                    optionView.showAt(titleView,tv,tvRight);
                }
            });
        }
    }
    
    
    @Override
    public void showLoading() {
    }
    
    @Override
    public void hideLoading() {
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_dark_market;
    }
    
    @Override
    public void showTradeDate(TradeDateResponse bean) {
        bean.getIsHoliday();
    }
    
    @Override
    public boolean shouldAnimate() {
        return false;
    }

    /**
     * 接收MessageEvent事件的订阅者方法
     * 在主线程接收
     *
     * @param event 接收到的消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent event) {
        // Sequence 1 clears non-CNY rows, 2 clears CNY rows, and 3 clears everything. Any other
        // value only updates the stored state and the notice.
        if (event != null) {
            switch (event.code) {
                case MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY:
                    MessageSequence messageSequence = (MessageSequence) event.message;
                    if (messageSequence != null) {
                        // Saved before use so a later market switch can recompute the notice with
                        // it.
                        marketState = messageSequence.getSequence();
                        updateAboutVisibility(messageSequence.getSequence());
                        switch (messageSequence.getSequence()) {
                            case 1:
                                resetCurrencyRows(false);
                                break;
                            case 2:
                                resetCurrencyRows(true);
                                break;
                            case 3:
                                clearAllData();
                                break;
                        }
                    }
                    break;
            }
        }

    }
    /**
     * 接收MessageEvent事件的订阅者方法
     * 在发布事件发布的现场进行处理
     *
     * @param event 接收到的消息事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void update(MessageEvent event) {
        switch (event.code) {
            case MessageEvent.MARKET_NOTIFY_CHANGE:
            case MessageEvent.MARKET_NOTIFY_CHANGE_ALL:
                if (presenter != null) {
                    // The event message must be an Integer here, because it is unboxed by the
                    // cast. This handler runs on the poster's thread, not necessarily the main
                    // thread.
                    int type = (int) event.message;
                    if (type == 1 || type == 2) {
                        // For types 1 and 2 the expression yields the same number, so spot or swap
                        // notices are reloaded and arrive through showNotify.
                        presenter.loadDepthNotify(type == 1 ? type : 2);
                    }
                }
                break;
        }
    }
    /**
     * Resets the third and fourth values of selected beans, then posts 327714 once. Only SPT, SWP
     * and OPN beans are split by CNY. A pair counts as CNY when its lowercase name contains "cny"
     * or is in the special list.
     */
    public void resetCurrencyRows(boolean isCnyOrRmb) {
        if (this.marketBeanMap != null && this.marketBeanMap.size() > 0) {
            final List<String> specialPairNames = DepthMarketHelper.getSpecialPairNames();
            final Iterator<String> iterator = this.marketBeanMap.keySet().iterator();
            while (iterator.hasNext()) {
                DepthMarketBean pricingBean = this.marketBeanMap.get(iterator.next());
                String pair = pricingBean.getCcy().toLowerCase();
                // true resets only CNY-related spot, swap and option rows. Example: "USD/CNY" with
                // SPT is reset, and "EUR/USD" is kept.
                if (isCnyOrRmb) {
                    if ((("SPT".equals(pricingBean.getMarketType())) || ("SWP".equals(pricingBean.getMarketType())) || ("OPN".equals((pricingBean.getMarketType())))) && (pair.contains("cny") || specialPairNames.contains(pair))) {
                        AppLogger.debug("LazyFragment", "clear cny" + pricingBean.getCcy());
                        pricingBean.resetTab3AndTab4();
                    }
                } else {
                    // false resets the non-CNY spot, swap and option rows plus every bean of any
                    // other market type.
                    if ((("SPT".equals(pricingBean.getMarketType())) || ("SWP".equals(pricingBean.getMarketType())) || ("OPN".equals((pricingBean.getMarketType()))))) {
                        if (!pair.contains("cny") && !specialPairNames.contains(pair)) {
                            pricingBean.resetTab3AndTab4();
                        }
                    } else {
                        pricingBean.resetTab3AndTab4();
                    }
                }
            }
            EventBus.getDefault().postSticky(new EventMessage<>(327714));
        }
    }

    /**
     * The notice shows only for open state 3, or for gold also 700. Even then the bar stays hidden
     * on the option and overview pages. The first DarkOptionFragment in pageFragments is told to
     * show or hide its own copy.
     */
    public void updateAboutVisibility(int openState) {
        if (mMarketAboutOpen_ll == null) return;
        boolean showAbout ;
        if (currentMarketType == 6) {
            showAbout = openState == 3 || openState == 700;
        } else {
            showAbout = (openState == 3);
        }
        if (showAbout) {
            if (currentMarketType == 2 || currentMarketType == 7) {
                mMarketAboutOpen_ll.setVisibility(View.GONE);
            } else {
                mMarketAboutOpen_ll.setVisibility(View.VISIBLE);
            }
            if (pageFragments != null && pageFragments.size() > 0) {
                for (Fragment fragment : pageFragments) {
                    if (fragment instanceof DarkOptionFragment) {
                        ((DarkOptionFragment) fragment).showMarketAbout();
                        break;
                    }
                }
            }
        } else {
            mMarketAboutOpen_ll.setVisibility(View.GONE);
            if (pageFragments != null && pageFragments.size() > 0) {
                for (Fragment fragment : pageFragments) {

                    if (fragment instanceof DarkOptionFragment) {
                        ((DarkOptionFragment) fragment).hideMarketAbout();
                        break;
                    }
                }
            }
        }
    }

    /**
     * pageFragments must already exist, because this loop does not check it for null. Topic pages
     * clear with "ALL", every bean is cleared and 327714 posted, and basis groups except "RMB
     * Index" keep only their keys before the strip redraws.
     */
    public void clearAllData() {
        for (Fragment fragment : pageFragments) {
            if (fragment instanceof MarketOverFragment2) {
                ((MarketOverFragment2) fragment).clearTopicData("ALL");
            }
        }
        if (marketBeanMap != null && marketBeanMap.size() > 0) {
            Iterator<String> iterator = marketBeanMap.keySet().iterator();
            while (iterator.hasNext()) {
                DepthMarketBean riskIndicatorBean = marketBeanMap.get(iterator.next());
                riskIndicatorBean.clear();
            }
            EventBus.getDefault().postSticky(new EventMessage<>(327714));
        }
        for (MarketDataGroup bean : this.basisItems) {
            if ("RMB Index".equals(bean.getTopicName())) {
                continue;
            }
            bean.resetToKeysOnly();
        }
        // The strip refresh is posted, and the views are checked again when it runs, as in
        // handleBottomBroadcast.
        if (mViewPager != null && mBasisViewPager != null) {
            mViewPager.post(() -> {
                if (mViewPager != null && mBasisViewPager != null) {
                    mBasisViewPager.refreshData(basisItems);
                }
            });
        }
    }

    /**
     * Saves the fresh permission and resubscribes for the current market type. The sticky 327699
     * event tells listening pages that the permission changed.
     */
    @Override
    public void showPermission(DepthMarketPermissionBean bean) {
        DepthMarketCache.getInstance(getContext()).savePermission(bean);
        refreshChannels();
        EventBus.getDefault().postSticky(new EventMessage<>(327699));
    }

    @Override
    protected DepthMarketPresenter createPresenter() {
        return new DepthMarketPresenter();
    }

    /**
     * Routing order: the bottom channel first, then topic pages matched by channel substring, then
     * beans matched exactly by channel name. Each stage returns once it handles the message.
     */
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        AppLogger.debug("depthMarket", message.toString());

        final String channel1 = message.getChannel();
        if (handleBottomBroadcast(channel1, message.getData())) return;
        final MarketTopic topic = findTopicByChannel(message.getChannel());
        if (topic != null) {
            // Only the first MarketOverFragment2 whose marketType equals the topic's market type
            // name gets the payload.
            for (Fragment fragment : pageFragments) {
                if (!(fragment instanceof MarketOverFragment2)) continue;
                final MarketOverFragment2 overFragment2 = (MarketOverFragment2) fragment;
                if (Objects.equals(overFragment2.marketType, topic.getMarketTypeName())) {
                    overFragment2.handlePushMessage(message.getDataAsMap(),message.getChannel());
                    break;
                }
            }
            return;
        }

        if (marketBeanMap != null && marketBeanMap.containsKey(channel1)) {
            DepthMarketBean depthMarketBean = marketBeanMap.get(channel1);
            Object data = message.getData();
            if (data == null) return;
            // Only map payloads are parsed. Any other payload type leaves the bean unchanged.
            if (data instanceof Map) {
                final JSONObject jsonObject = new JSONObject((Map) data);
                jsonObject.optString("update_time");
                jsonObject.optInt("full_push");
                int clear_market_data = jsonObject.optInt("clear");
                // clear 1 empties the bean and posts 327698 with it. The ticker data is not read.
                if (clear_market_data == 1) {
                    if(depthMarketBean != null){
                        depthMarketBean.clear();
                        EventBus.getDefault().postSticky(new EventMessage<>(327698, depthMarketBean));
                    }
                    return;
                }
                JSONObject ticker_data = jsonObject.optJSONObject("data");//取得ticker Data
                if (ticker_data == null) return;
                long tab1_updateTime = JsonUtils.getLongOrZero(ticker_data, "mkt_data_upd_tm");
                String price = JsonUtils.getStringOrNull(ticker_data, "ltst_prc");
                String percent = JsonUtils.getStringOrNull(ticker_data, "prc_chng_ratio");
                String percentPrice = JsonUtils.getStringOrNull(ticker_data, "prc_chng_pnt");
                
                String latest_tab3_price = JsonUtils.getStringOrNull(ticker_data, "bid_rate");
                String latest_tab3_dp = JsonUtils.getStringOrNull(ticker_data, "bid_prc_chng_f");
                String latest_tab4_price = JsonUtils.getStringOrNull(ticker_data, "ask_rate");
                String latest_tab4_dp = JsonUtils.getStringOrNull(ticker_data, "ask_prc_chng_f");
                long tab4_updateTime = JsonUtils.getLongOrZero(ticker_data, "mkt_data_upd_tm_b");
        
                JsonUtils.getStringOrNull(ticker_data, "qt_dir");
        
                String latest_tab3_price2 = JsonUtils.getStringOrNull(ticker_data, "brwr_ofrd_rate");
                String latest_tab3_dp2 = JsonUtils.getStringOrNull(ticker_data, "brwr_prc_chng_f");
                long tab3_updateTime2 = JsonUtils.getLongOrZero(ticker_data, "mkt_data_upd_tm_s");
        
                String latest_tab4_price2 = JsonUtils.getStringOrNull(ticker_data, "lndng_ofrd_rate");
                String latest_tab4_dp2 = JsonUtils.getStringOrNull(ticker_data, "lndng_prc_chng_f");
                // The stored time is the latest of three stamps. Example: 1000, 0 and 1200 give
                // "1200". This runs for every clear value except 1.
                depthMarketBean.setUpdateTime(Math.max(Math.max(tab1_updateTime, tab4_updateTime), tab3_updateTime2) +"");
                // A clear value other than 0 or 1 stops here, with only the update time changed.
                if (clear_market_data == 0) {
                    // Snapshots of the third and fourth values taken before any update. The change
                    // flags below compare against these snapshots, not against values set earlier
                    // in this same message.
                    String showPrePrice = depthMarketBean.getTab3();
                    String tab3Val = depthMarketBean.getTab4();

                    // A value is written only when its key is present in the ticker data. A field
                    // whose key is absent keeps its previous value.
                    if (price != null && ticker_data.has("ltst_prc")) {
                        depthMarketBean.setLatest(price);
                    } else if (price != null) {
                        depthMarketBean.setLatest("");
                    }
                    if (ticker_data.has("prc_chng_ratio")) {
                        depthMarketBean.setLatestVolume(percent);
                    }
                    if (percentPrice != null && ticker_data.has("prc_chng_pnt")) {
                        depthMarketBean.setLatestdp(percentPrice);
                        depthMarketBean.setSHowLast(true);
                    }

                    if (latest_tab3_price != null && ticker_data.has("bid_rate")) {
                        depthMarketBean.setTab3(latest_tab3_price);
                    } else if (latest_tab3_price != null) {
                        depthMarketBean.setTab3("");
                    }

                    if (latest_tab3_dp != null && ticker_data.has("bid_prc_chng_f")) {
                        depthMarketBean.setTab3dp(latest_tab3_dp);
                        // The show flag is set only when the third value actually changed in this
                        // message. Example: a snapshot of "7.10" and a new bid of "7.12" set it,
                        // and a repeated "7.10" does not.
                        if (!Objects.equals(showPrePrice, depthMarketBean.getTab3())) {
                            depthMarketBean.setShowTab3(true);
                        }
                    }

                    if (latest_tab4_price != null && ticker_data.has("ask_rate")) {
                        depthMarketBean.setTab4(latest_tab4_price);
                    } else if (latest_tab4_price != null) {
                        depthMarketBean.setTab4("");
                    }

                    if (latest_tab4_dp != null && ticker_data.has("ask_prc_chng_f")) {
                        depthMarketBean.setTab4dp(latest_tab4_dp);
                        if (!Objects.equals(tab3Val, depthMarketBean.getTab4())) {
                            depthMarketBean.setShowTab4(true);
                        }
                    }

                    // The borrower and lending fields go into the same third and fourth slots
                    // after the bid and ask fields. When both kinds are present, these later
                    // values are the ones kept.
                    if (latest_tab3_price2 != null && ticker_data.has("brwr_ofrd_rate")) {
                        depthMarketBean.setTab3(latest_tab3_price2);
                    } else if (latest_tab3_price2 != null) {
                        depthMarketBean.setTab3("");
                    }
                    if (latest_tab3_dp2 != null && ticker_data.has("brwr_prc_chng_f")) {
                        depthMarketBean.setTab3dp(latest_tab3_dp2);
                        if (!Objects.equals(showPrePrice, depthMarketBean.getTab3())) {
                            depthMarketBean.setShowTab3(true);
                        }
                    }
                    if (latest_tab4_price2 != null && ticker_data.has("lndng_ofrd_rate")) {
                        depthMarketBean.setTab4(latest_tab4_price2);
                    } else if (latest_tab4_price2 != null) {
                        depthMarketBean.setTab4("");
                    }
                    if (latest_tab4_dp2 != null && ticker_data.has("lndng_prc_chng_f")) {
                        depthMarketBean.setTab4dp(latest_tab4_dp2);
                        if (!Objects.equals(tab3Val, depthMarketBean.getTab4())) {
                            depthMarketBean.setShowTab4(true);
                        }
                    }

                    // One sticky 327698 event per message carries the updated bean to the list
                    // pages.
                    EventBus.getDefault().postSticky(new EventMessage<>(327698, depthMarketBean));
                }
            }
        }
    }

    /**
     * Type-to-position lookup against the tabs actually built. Callers still check the result
     * against pageFragments size. For example, type 6 (gold) maps to position 7 when every page
     * exists. Unknown types or missing pages give -1.
     */
    public int getPageIndex(int marketType) {
        int pageIndex = -1;
        //index=0 overview
        //index=1 spot
        //index=2 swap
        //index=3 option
        //index=4 fcl
        //index=5 ccs
        //index=6 irs
        //index=7 gold
        
        if (marketType == 7) {
            pageIndex = 0;
        } else if (marketType == 0) {
            pageIndex = 1;
        } else if (marketType == 1) {
            pageIndex = 2;
        }else if (marketType == 2) {
            pageIndex = 3;
        } else if (marketType == 3) {
            pageIndex = 4;
        } else if (marketType == 4) {
            pageIndex = 5;
        } else if (marketType == 5) {
            pageIndex = 6;
        } else if (marketType == 6) {
            pageIndex = 7;
        }
        if (pageIndex == -1) return -1;
        // Positions come from the built tab list, not the fixed order. Example: with tabs
        // OVERVIEW, SPOT, SWAP, OPTION, FCL, IRS, type 5 picks "IRS", which is found at position
        // 5.
        String[] allNames = {"OVERVIEW", "SPOT", "SWAP", "OPTION", "FCL", "CCS", "IRS", "GOLD"};
        for (int i = 0; i < tabNames.length; i++) {
            if (allNames[pageIndex].equals(tabNames[i])) return i;
        }
        return -1;
    }
    
    /**
     * Tells the base class this screen styles its own title bar through initTitleBar and
     * applyTitleBarStyle.
     */
    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }
}
