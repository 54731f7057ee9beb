/*
 * Shows a depth-market dashboard as a ViewPager of per-market tabs, streams live quotes for the
 * visible tab over CometD channels and keeps them in shared bean maps. initViews builds the tab
 * fragments from the cached permission and fills seven per-type maps of DepthMarketBean keyed by
 * channel, all merged into marketBeanMap. It then subscribes the current tab's channels plus the
 * bottom basis channel through DepthMarketManager. Each pushed message is routed in turn to the
 * basis pager, a MarketOverFragment2 topic, or a bean, and changed beans are announced as sticky
 * EventBus events for the child lists to redraw. Tab switches, filter popups and pause/resume
 * re-diff the subscription list. The trade-date holiday flag drives the opening countdown banner
 * and the clearing of quote columns.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollArrowHelper;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DepthMarketAction;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeDateResponse;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.MarketDataGroup;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.DepthDarkMarketFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.MarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.AllNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifyBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view.DepthMarketFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view.DepthMarketFilterPopup2;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view.MarketBasisViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper.MarketOverHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.statistics.StatisticsUtil;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import org.cometd.bayeux.client.ClientSessionChannel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the MVP view for DepthMarketPresenter, the listener for both CometD message callbacks,
 * the row-click callback of the child list fragments and the option-type listener of
 * OptionFragment. The field currentTab is a market type (0 spot, 1 swap, 2 option, 3 FCL, 4 CCS, 5
 * IRS, 6 gold), not a pager position, and it indexes beanMapsByType.
 */
public class DepthMarketFragment extends WorkStageFragment2<DepthMarketView, DepthMarketPresenter> implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback, DepthMarketView, DepthMarketCallback, OptionFragment.SelectTypeListener {

    @BindView(R.id.fragment_depth_tab_select_view)
    View mDepthTabSelectView;
    @BindView(R.id.fragment_depth_tab_des_line_View)
    View mDesLineView;
    @BindView(R.id.fragment_depth_justify_title)
    View titleView;
    @BindView(R.id.fragment_depth_custom_layout)
    FrameLayout mCustomLayout;
    @BindView(R.id.fragment_depth_tr)
    View mParentView;
    @BindView(R.id.fragment_depth_basis_vp)
    MarketBasisViewPager mBasisViewPager;
    @BindView(R.id.fragment_depth_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.clock_tv_ll)
    LinearLayout mMarketAboutOpen_ll;
    @BindView(R.id.clock2_img)
    ImageView mClock_img;
    @BindView(R.id.clock_tv)
    TextView mMarketAboutOpen_tv;
    /**
     * Counts down to the market opening; it is cancelled and recreated by startCountDown and
     * cancelled again in onDestroyView and onDestroy.
     */
    private CountDownTimer countDownTimer;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> tabFragments;
    /**
     * Holds seven maps, one per market type 0..6, each keyed by channel name; it stays empty from
     * initViews until initDataMaps fills it, so nothing may index it before then.
     */
    private List<Map<String, DepthMarketBean>> beanMapsByType;
    /**
     * Union of every per-type map, keyed by channel, so an incoming CometD message finds its bean
     * whatever tab is showing.
     */
    private Map<String, DepthMarketBean> marketBeanMap;
    /**
     * Filter popups, one per market type; they are created only after layout by initTabCallbacks,
     * and each one's apply listener rebuilds the map for its own type.
     */
    private DepthMarketFilterPopup2 spotView;
    private DepthMarketFilterPopup2 swapView;
    private DepthMarketFilterPopup2 fclView;
    private DepthMarketFilterPopup2 goldView;
    private DepthMarketFilterPopup2 optionView;
    private DepthMarketFilterPopup ccsView;
    private DepthMarketFilterPopup irsView;
    /**
     * Starts at -1 so the first setCurrentTab(0, …) call gets past the same-type guard.
     */
    private int currentTab = -1;

    @BindView(R.id.fragment_depth_tab1_tv)
    TextView mTab1Tv;
    @BindView(R.id.fragment_depth_tab2_tv)
    TextView mTab2Tv;
    @BindView(R.id.fragment_depth_tab3_tv)
    TextView mTab3Tv;
    @BindView(R.id.fragment_depth_tab4_tv)
    TextView mTab4Tv;
    @BindView(R.id.fragment_depth_tab5_tv)
    TextView mTab5Tv;
    @BindView(R.id.fragment_depth_ccs_tv)
    TextView mCssTv;
    @BindView(R.id.fragment_depth_irs_tv)
    TextView mIRSTv;

    @BindView(R.id.fragment_depth_tab4_line)
    View tabLine4;
    @BindView(R.id.fragment_depth_tab3_line)
    View tabLine3;
    @BindView(R.id.fragment_depth_tab1_line)
    View tabLine1;
    @BindView(R.id.fragment_depth_tab2_line)
    View tabLine2;
    @BindView(R.id.fragment_depth_tab5_line)
    View tabLine5;


    @BindView(R.id.fragment_depth_ccs_line)
    View cssLineView;
    @BindView(R.id.fragment_depth_irs_line)
    View irsLineView;

    /**
     * These three lists are parallel and indexed by pager position: entry i of each belongs to
     * tabFragments.get(i), and each tab view's tag stores that same position.
     */
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    private List<View> tabLineViews = new ArrayList<>();

    @BindView(R.id.fragment_depth_tab1)
    View tab1;
    @BindView(R.id.fragment_depth_tab2)
    View tab2;
    @BindView(R.id.fragment_depth_tab5)
    View tab5;
    @BindView(R.id.fragment_depth_tab3)
    View tab3;
    @BindView(R.id.fragment_depth_tab4)
    View tab4;

    @BindView(R.id.fragment_depth_ccs)
    View cssTab;
    @BindView(R.id.fragment_depth_irs)
    View irsTab;
    @BindView(R.id.fragment_depth_container_rl)
    View containerView;

    @BindView(R.id.depth_market_hsv)
    MyHorizontalScrollView scrollView;
    @BindView(R.id.tv_Right)
    View tvRight;
    @BindView(R.id.iv_right)
    View rightIcon;
    @BindView(R.id.iv_left)
    View leftIcon;
    /**
     * Tracks which channels this fragment believes are subscribed; updateSubscriptions diffs new
     * lists against it, and onPause/onVisible clear and re-add exactly this list.
     */
    private List<String> subscribedChannels = new ArrayList<>();

    /**
     * Basis groups shown in the top pager; handleBasisMessage updates them in place from the
     * bottom overview channel.
     */
    private List<MarketDataGroup> basisItems = new ArrayList<>();
    View popReminderView;
    View popThemeSwitchView;
    Timer refreshTimer;

    private ScrollArrowHelper tabScrollHelper;

    /**
     * Builds the action that the TEST message handler later reads back from WorkStageManager;
     * marketType 1 selects the spot tab and 2 the swap tab there.
     */
    public static DepthMarketAction newAction(int marketType, String ccy, String deadline, String trading) {
        DepthMarketAction action = new DepthMarketAction();
        action.setMarketTYpe(marketType);
        DepthMarketBean bean = new DepthMarketBean();
        bean.setCcy(ccy);
        bean.setDeadline(deadline);
        bean.setTrading(trading);
        action.setBean(bean);
        return action;
    }

    /**
     * Returns the dark-theme variant of this screen when the theme stored under the given id is
     * set and is not the default style, and this light fragment otherwise.
     */
    public static WorkStageFragment2<?, ?> newInstance(WorkStageApp app) {
        THEMESTYLE themeStyle = SkinUtils.getThemeStyleById("11");
        if (themeStyle != null && themeStyle != THEMESTYLE.STYLE_DEFAULT) {
            DepthDarkMarketFragment fragment = new DepthDarkMarketFragment();
            WorkStageFragment2.withWorkApp(fragment, app);
            return fragment;
        }
        DepthMarketFragment fragment = new DepthMarketFragment();
        WorkStageFragment2.withWorkApp(fragment, app);
        return fragment;
    }

    /**
     * Fills the parallel tab lists and the fragment list in pager order. The first four positions
     * are always spot, swap, option and FCL, so for those four the position equals the market
     * type. CCS, IRS and gold are appended only when permitted, so their positions shift: with no
     * CCS and no IRS, gold sits at position 4 yet keeps type 6.
     */
    private void initTabs() {
        tabTextViews.add(mTab1Tv);
        tabTextViews.add(mTab2Tv);
        tabTextViews.add(mTab5Tv);
        tabTextViews.add(mTab3Tv);
        tabLineViews.add(tabLine1);
        tabLineViews.add(tabLine2);
        tabLineViews.add(tabLine5);
        tabLineViews.add(tabLine3);
        // Each tag is the pager position, read back by the click and page-selected handlers to
        // pass as selectTab's position argument.
        tabViews.add(tab1);
        tab1.setTag(0);
        tabViews.add(tab2);
        tab2.setTag(1);
        tabViews.add(tab5);
        tab5.setTag(2);
        tabViews.add(tab3);
        tab3.setTag(3);
        tabFragments = new ArrayList<>();
        // In local mode each of the four core tabs is an overview fragment, and the three optional
        // tabs are hidden without ever being tagged or added to the lists.
        if (Constant.isFromLocal()) {
            tabFragments.add(MarketOverFragment2.newInstance("SPOT"));
            tabFragments.add(MarketOverFragment2.newInstance("SWAP"));
            tabFragments.add(MarketOverFragment2.newInstance("OPTION"));
            tabFragments.add(MarketOverFragment2.newInstance("FCL"));
            cssTab.setVisibility(View.GONE);
            irsTab.setVisibility(View.GONE);
            tab4.setVisibility(View.GONE);
        } else {
            // The permission request and the two notify loads run asynchronously; the tabs below
            // are built from whatever permission is already cached, and showPermission later saves
            // new data without rebuilding the tabs.
            presenter.requestPermission();
            presenter.loadDepthNotify(1);
            presenter.loadDepthNotify(2);
            // Each market falls back to a MarketOverFragment2 overview when the permission is
            // missing, so the four core positions always exist.
            DepthMarketPermissionBean info = DepthMarketCache.getInstance(getContext()).getPermission();
            if (info.hasSpot()) {
                tabFragments.add(createMarketListFragment(327688));
            } else {
                tabFragments.add(MarketOverFragment2.newInstance("SPOT"));
            }
            if (info.hasSwap()) {
                tabFragments.add(createMarketListFragment(327689));
            } else {
                tabFragments.add(MarketOverFragment2.newInstance("SWAP"));
            }
            if (info.hasOption()) {
                //期权
                tabFragments.add(createOptionFragment());
            } else {
                tabFragments.add(MarketOverFragment2.newInstance("OPTION"));
            }
            if (info.hasFcl()) {
                tabFragments.add(createMarketListFragment(327696));
            } else {
                tabFragments.add(MarketOverFragment2.newInstance("FCL"));
            }
            // Optional tabs register their text, line and tab view together so the three parallel
            // lists stay the same length as tabFragments.
            if (info.hasCCS()) {
                tabFragments.add(createCssOrIrsFragment(6));
                tabTextViews.add(mCssTv);
                tabLineViews.add(cssLineView);
                tabViews.add(cssTab);
                // The position is size minus one because the fragment was just appended; with CCS
                // as the first optional tab this gives position 4.
                cssTab.setTag(tabFragments.size() - 1);
            } else {
                cssTab.setVisibility(View.GONE);
            }
            if (info.hasIRS()) {
                tabFragments.add(createCssOrIrsFragment(7));
                tabTextViews.add(mIRSTv);
                tabLineViews.add(irsLineView);
                tabViews.add(irsTab);
                irsTab.setTag(tabFragments.size() - 1);
            } else {
                irsTab.setVisibility(View.GONE);
            }
            if (info.hasGold()) {
                tabFragments.add(createMarketListFragment(327697));
                tabTextViews.add(mTab4Tv);
                tabLineViews.add(tabLine4);
                tabViews.add(tab4);
                tab4.setTag(tabFragments.size() - 1);
            } else {
                tab4.setVisibility(View.GONE);
            }
        }

        // The arrow helper gets the first tab and whatever tab ended up last in tabViews, so it
        // sees the real right edge after optional tabs are dropped.
        tabScrollHelper = new ScrollArrowHelper(containerView, scrollView, tab1, leftIcon, tabViews.get(tabViews.size() - 1), rightIcon, new View[]{mDepthTabSelectView, mDesLineView});
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabFragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeping every page offscreen means no tab fragment is destroyed on swiping, so each list
        // keeps its state and callbacks.
        mViewPager.setOffscreenPageLimit(tabFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps a swiped-to position back to the market type through the tab view's id, so
                // swiping and tapping both end in selectTab with the same pair. When setCurrentTab
                // itself moves the pager, this fires again with the type already stored and
                // returns at the guard.
                int resId = tabViews.get(position).getId();
                switch (resId) {
                    case R.id.fragment_depth_tab1:
                        selectTab(0, (Integer) tab1.getTag());
                        break;
                    case R.id.fragment_depth_tab2:
                        selectTab(1, (Integer) tab2.getTag());
                        break;
                    case R.id.fragment_depth_tab3:
                        selectTab(3, (Integer) tab3.getTag());
                        break;
                    case R.id.fragment_depth_tab4:
                        selectTab(6, (Integer) tab4.getTag());
                        break;
                    case R.id.fragment_depth_tab5:
                        selectTab(2, (Integer) tab5.getTag());
                        break;
                    case R.id.fragment_depth_ccs:
                        selectTab(4, (Integer) cssTab.getTag());
                        break;
                    case R.id.fragment_depth_irs:
                        selectTab(5, (Integer) irsTab.getTag());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Tab taps pass the fixed market type together with the position stored in the tab's tag; for
     * example with CCS and IRS hidden, tapping gold calls selectTab(6, 4).
     */
    @OnClick({R.id.fragment_depth_tab1, R.id.fragment_depth_tab2, R.id.fragment_depth_tab3, R.id.fragment_depth_tab4, R.id.fragment_depth_tab5, R.id.fragment_depth_ccs,
            R.id.fragment_depth_irs, R.id.fragment_depth_tab_select_view})
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.fragment_depth_tab1:
                selectTab(0, (Integer) tab1.getTag());
                break;
            case R.id.fragment_depth_tab2:
                selectTab(1, (Integer) tab2.getTag());
                break;
            case R.id.fragment_depth_tab3:
                selectTab(3, (Integer) tab3.getTag());
                break;
            case R.id.fragment_depth_tab4:
                selectTab(6, (Integer) tab4.getTag());
                break;
            case R.id.fragment_depth_tab5:
                selectTab(2, (Integer) tab5.getTag());
                break;
            case R.id.fragment_depth_ccs:
                selectTab(4, (Integer) cssTab.getTag());
                break;
            case R.id.fragment_depth_irs:
                selectTab(5, (Integer) irsTab.getTag());
                break;
            // The title selector opens the filter for the current market type, or the topic popup
            // when that tab is showing an overview instead of a live list.
            case R.id.fragment_depth_tab_select_view:
                TextView tvTitle = getTitleBar().findViewById(R.id.tvTitle);
                View ivRight = getTitleBar().findViewById(R.id.ivRigth);
                // currentTab doubles as a fragment index here, which holds only for types 0..3,
                // because those four are always at positions equal to their types.
                if (currentTab >= 0 && currentTab <= 3) {
                    Fragment fragment = tabFragments.get(currentTab);
                    if (fragment instanceof MarketOverFragment2) {
                        MarketOverFragment2 marketOverFragment2 = (MarketOverFragment2) fragment;
                        marketOverFragment2.showTopicPopup(getTitleBar(), tvTitle, ivRight);
                        return;
                    }
                }
                // Spot, swap, FCL, option and gold use DepthMarketFilterPopup2 while CCS and IRS
                // use DepthMarketFilterPopup; all are anchored under titleView.
                if (currentTab == 0) {
                    spotView.show(titleView, tvTitle, ivRight);
                } else if (currentTab == 1) {
                    swapView.show(titleView, tvTitle, ivRight);
                } else if (currentTab == 3) {
                    fclView.show(titleView, tvTitle, ivRight);
                } else if (currentTab == 4) {
                    ccsView.show(titleView, tvTitle, ivRight);
                } else if (currentTab == 5) {
                    irsView.show(titleView, tvTitle, ivRight);
                } else if (currentTab == 6) {
                    goldView.show(titleView, tvTitle, ivRight);
                } else if (currentTab == 2) {
                    optionView.show(titleView, tvTitle, ivRight);
                }
                break;
            default:
                break;
        }
    }

    /**
     * CCS and IRS share one list fragment class and are told apart by the "type" argument, 6 for
     * CCS and 7 for IRS as passed from initTabs.
     */
    private DepthCSSOrIRSListFragment createCssOrIrsFragment(int type) {
        DepthCSSOrIRSListFragment css = new DepthCSSOrIRSListFragment();
        css.setListener(this);
        css.setCallBack(getCallBackHandle());
        Bundle b3 = new Bundle();
        b3.putInt("type", type);
        css.setArguments(b3);
        return css;
    }

    /**
     * The selectType argument is the same code that the matching filter popup later posts as a
     * sticky event after its map is rebuilt.
     */
    private DepthMarketListFragment createMarketListFragment(int selectType) {
        DepthMarketListFragment fragment = new DepthMarketListFragment();
        fragment.setCallBack(getCallBackHandle());
        fragment.setListener(this);
        Bundle b = new Bundle();
        b.putInt("type", selectType);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * OptionFragment gets this fragment both as row callback and as select-type listener, so its
     * type changes reach onSelectTypeChanged.
     */
    private OptionFragment createOptionFragment() {
        OptionFragment of = new OptionFragment();
        of.setCallback(this);
        of.setSelectTypeListener(this);
        of.setCallBack(getCallBackHandle());
        return of;
    }

    /**
     * Runs in a post from initViews, once the tab select view is attached; the null checks keep
     * existing popups if it runs again.
     */
    private void initTabCallbacks() {
        if (spotView == null) {
            spotView = new DepthMarketFilterPopup2(getActivity(), "SPOT");
        }
        if (swapView == null) {
            swapView = new DepthMarketFilterPopup2(getActivity(), "SWAP");
        }
        if (fclView == null) {
            fclView = new DepthMarketFilterPopup2(getActivity(), "FCL");
        }
        if (goldView == null) {
            goldView = new DepthMarketFilterPopup2(getActivity(), "GOLD");
        }
        if (optionView == null) {
            optionView = new DepthMarketFilterPopup2(getActivity(), "OPTION");
        }
        if (ccsView == null) {
            ccsView = new DepthMarketFilterPopup(getActivity(), "CCS", options);
        }
        if (irsView == null) {
            irsView = new DepthMarketFilterPopup(getActivity(), "IRS", options);
        }
        // Every apply listener follows the same order: clear that type's map, refill it from
        // marketBeanMap under the new filter, re-diff subscriptions, then post a sticky event so
        // the list redraws. The re-diff reads currentTab's map, which is the right one because a
        // popup is only opened for the current type.
        spotView.setOnApplyListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(0).clear();
                DepthMarketHelper.fillSpotMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(0));
                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327688));
            }
        });
        swapView.setOnApplyListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(1).clear();
                DepthMarketHelper.fillSwapMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(1));
                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327689));
            }
        });
        fclView.setOnApplyListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(3).clear();
                DepthMarketHelper.fillFclMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(3));
                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327696));
            }
        });
        goldView.setOnApplyListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(6).clear();
                DepthMarketHelper.fillGoldMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(6));
                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327697));
            }
        });
        optionView.setOnApplyListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(2).clear();
                DepthMarketHelper.fillOptionMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(2));

                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327705));
            }
        });
        // CCS and IRS popups use setConfirmListener, yet take the same listener type as the
        // others.
        ccsView.setConfirmListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(4).clear();
                DepthMarketHelper.fillCcsMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(4));
                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327713));
            }
        });
        irsView.setConfirmListener(new DepthMarketFilterPopup2.ApplyListener() {
            @Override
            public void onApply() {
                beanMapsByType.get(5).clear();
                DepthMarketHelper.fillIrsMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(5));
                refreshMarketData();
                EventBus.getDefault().postSticky(new EventMessage<>(327714));
            }
        });

    }

    /**
     * Recomputes the channel list for the current tab and applies only the difference to the live
     * subscriptions.
     */
    private void refreshMarketData() {
        updateSubscriptions(buildChannelList());
    }

    /**
     * Brings a newly selected tab into the horizontal strip, reading the sign of the global offset
     * to decide which way to scroll.
     */
    private void scrollTabIntoView(View view) {
        if (scrollView == null) {
            return;
        }
        if (view != null) {
            Rect rect = new Rect();
            Rect globalRect = new Rect();
            Point offset = new Point();
            // getGlobalVisibleRect fills the offset point and getLocalVisibleRect reports whether
            // any part of the tab is visible at all.
            view.getGlobalVisibleRect(globalRect, offset);
            boolean result = view.getLocalVisibleRect(rect);
            // A tab that is fully off-screen is handled one frame later in a posted runnable, so
            // layout positions are settled; the null check inside covers views unbound in the
            // meantime.
            if (!result) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView == null) {
                            return;
                        }
                        int scrollX = scrollView.getScrollX();
                        if (offset.x < 0) {
                            scrollView.scrollTo(view.getLeft() - scrollX, 0);
                        } else if (offset.x > 0) {
                            scrollView.scrollTo(view.getRight() + scrollX, 0);
                        }
                    }
                });
                return;
            }
            // A partly clipped tab, one whose visible width is less than its full width, is
            // scrolled by one tab width toward the side it is clipped on.
            if (offset.x < 0 && rect.width() < view.getWidth()) {
                int scrollX = scrollView.getScrollX();
                scrollView.scrollTo(scrollX - view.getWidth(), 0);
            } else if (offset.x > 0 && rect.width() < view.getWidth()) {
                int scrollX = scrollView.getScrollX();
                scrollView.scrollTo(scrollX + view.getWidth(), 0);
            }
        }
    }

    /**
     * Switches both the stored market type and the pager position, then refreshes selection state.
     * The same-type guard also stops the re-entrant onPageSelected call that setCurrentItem
     * triggers, since currentTab is set before the pager moves. On the first call isInit is true
     * and the subscription refresh is skipped, because beanMapsByType is still empty and
     * buildChannelList would index past its end.
     */
    private void setCurrentTab(int type, int position, boolean isInit) {
        if (type == this.currentTab) {
            return;
        }
        this.currentTab = type;
        //休市/开市
        applyHolidayState(holidayFlag);
        // Re-checks the holiday state on each tab change, because the countdown target depends on
        // whether the gold tab is current.
        if (!isInit) {
            refreshMarketData();
        }
        mViewPager.setCurrentItem(position);
        // Exactly one tab is marked selected with its underline visible; every other line is
        // INVISIBLE rather than GONE so the tab widths stay stable.
        for (int ii = 0; ii < tabViews.size(); ii++) {
            if (ii == position) {
                tabViews.get(ii).setSelected(true);
                tabLineViews.get(ii).setVisibility(View.VISIBLE);
            } else {
                tabViews.get(ii).setSelected(false);
                tabLineViews.get(ii).setVisibility(View.INVISIBLE);
            }
        }
        scrollTabIntoView(tabViews.get(position));
    }

    private void refreshTabScroll() {
        if (tabScrollHelper != null) {
            tabScrollHelper.refreshArrows();
        }
    }

    private void selectTab(int type, int position) {
        setCurrentTab(type, position, false);
    }

    /**
     * Builds four basis groups in insertion order, each read from a single data key, and
     * configures the pager to auto-rotate every 5000 ms.
     */
    private void initBasisViewPager() {
        Map<String, List<String>> titles = new LinkedHashMap<>();
        titles.put("Central Parity", Collections.singletonList("cntrl_prty_vl"));
        titles.put("RMB Index", Collections.singletonList("rmb_indx_vl"));
        titles.put("Reference Rate", Collections.singletonList("ref_exchng_rate"));
        titles.put("USD Lending Sentiment", Collections.singletonList("expntl_vl"));
        for (Map.Entry<String, List<String>> entity : titles.entrySet()) {
            String name = entity.getKey();
            List<String> keys = entity.getValue();
            // Every group is created with kind 1 and an empty id; only the display name and key
            // differ between groups.
            MarketDataGroup group = new MarketDataGroup(1, "", name);
            group.setKeys(keys);
            basisItems.add(group);
        }
        // The "- -" placeholder shows until the first bottom-channel message arrives.
        mBasisViewPager.setDefault("- -");
        // Wheel rotation and swiping are enabled only when there is more than one group, which
        // holds here with four.
        mBasisViewPager.setWheel(basisItems.size() > 1);
        mBasisViewPager.setTime(5000);
        mBasisViewPager.setData(basisItems, 0);
        mBasisViewPager.setScrollable(basisItems.size() > 1);
        mBasisViewPager.setVisibility(basisItems.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the current tab's channel keys plus the bottom overview channel that feeds the basis
     * pager, so that channel stays subscribed whatever tab is showing. For example spot keys [A,
     * B] give [A, B, "/DEPTHMKT/OVRV/BOTTOM"].
     */
    private List<String> buildChannelList() {
        List<String> channels = new ArrayList<>(beanMapsByType.get(currentTab).keySet());
        channels.add("/DEPTHMKT/OVRV/BOTTOM");
        return channels;
    }

    /**
     * Inflates and shows the more-actions popup under the right title icon; the window was dimmed
     * to 0.5 by the title bar's click and the dismiss listener restores it to 1.0.
     */
    private void showMoreMenu() {
        View popMoreVieV = LayoutInflater.from(context).inflate(R.layout.pop_theme_notify, null);
        popReminderView = popMoreVieV.findViewById(R.id.pop_intelligent_reminder);
        popThemeSwitchView = popMoreVieV.findViewById(R.id.pop_switch_theme);
        // A focusable popup with a transparent background and outside touch enabled is dismissed
        // by tapping outside it.
        PopupWindow mMorePop = new PopupWindow(popMoreVieV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMorePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mMorePop.setOutsideTouchable(true);
        mMorePop.setTouchable(true);
        View view = getTitleBar().findViewById(R.id.ivRigth);
        float dimens = getResources().getDimension(R.dimen.dip_20);
        // The negative x offset pulls the right-gravity popup back toward the icon by its position
        // less 20dip, and the y offset lifts it 5dp.
        mMorePop.showAsDropDown(view, (int) -(view.getX() + view.getRight() - dimens), -ScreenAdapter.dpToPxWithContext(getActivity(), 5.0f), Gravity.RIGHT);
        mMorePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MiscUtils.setWindowAlpha(((Activity) context), 1.0f);
            }
        });
        /** 智能提醒 */
        popReminderView.setOnClickListener(v -> {
            // Opens the reminder list in this screen's content container, passing along this
            // fragment's own arguments.
            Bundle data = getArguments();
            WorkStageFragment2 host = DepthMarketFragment.this;
            AllNotifyFragment next = new AllNotifyFragment();
            NotifyBaseFragment.attachArguments(data, next);
            host.showContentAtContainer(next);
            mMorePop.dismiss();
        });
        /** 切换夜间模式 */
        popThemeSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces theme switching: a second tap within 700 ms of the last accepted one
                // is ignored, though the popup still closes. For example, taps at t=0 and t=300 ms
                // switch only once.
                if (System.currentTimeMillis() - lastThemeSwitchTime > 700) {
                    lastThemeSwitchTime = System.currentTimeMillis();
                    SkinUtils.toggleDefaultTheme();
                    TipDialog dialog = DepthMarketFragment.this.getCallBackHandle().getTipDialog();
                    if (dialog != null) {
                        dialog.show("正在切换主题", 500L);
                        if (dialog.getDialog() instanceof WhaleLoadingDialog) {
                            ((WhaleLoadingDialog) dialog.getDialog()).getDescView().setTextColor(Color.WHITE);
                        }
                    }
                    // After toggling the skin, this light screen is replaced by a dark-variant
                    // fragment for the same work app.
                    WorkStageFragment2 dark = DepthDarkMarketFragment.newInstance(DepthMarketFragment.this.getWorkStageApp());
                    DepthMarketFragment.this.getCallBackHandle().showContentAtContainer(dark);
                }
                mMorePop.dismiss();
            }
        });
    }

    /**
     * Time in millis of the last accepted theme switch, compared against 700 ms in the menu's
     * click handler.
     */
    private long lastThemeSwitchTime = 0l;

    /**
     * A no-argument Handler runs on the looper of the thread that creates the fragment, which puts
     * the clear, reset and countdown work on the main thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // CLEAR_CNY and CLEAR_NO_CNY reset complementary sets of beans: true clears CNY
                // spot/swap/option rows and false clears every other row.
                case CLEAR_CNY:
                    Logger.debug("LazyFragment", "CLEAR_CNYCLEAR_CNYCLEAR_CNYCLEAR_CNY");
                    clearMarketData(true);
                    break;
                case CLEAR_NO_CNY:
                    clearMarketData(false);
                    break;
                case RESET_TAB3_TAB4:
                    resetBeanTabs();
                    break;
                // Reads a pending launch action, if any, and jumps to the spot or swap tab;
                // positions 0 and 1 match types 0 and 1 because those tabs are always present.
                case TEST:
                    WorkStageActionConfig action = WorkStageManager.getInstance().getActionConfig();
                    if (action != null) {
                        DepthMarketAction depthMarketAction = (DepthMarketAction) action.getData();
                        if (depthMarketAction != null) {
                            depthMarketAction.getBean();
                            int marketTYpe = depthMarketAction.getMarketTYpe();
                            if (marketTYpe == 1) {
                                selectTab(0, 0);
                            } else if (marketTYpe == 2) {
                                selectTab(1, 1);
                            }
                        }
                    }
                    break;
                // Fired either at once or delayed to 06:45 by applyHolidayState, to show the
                // opening countdown banner.
                case CHECK_CNY:
                    showOpenCountdown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set by applyHolidayState; while it is true, pushed bid/offer change values are replaced by
     * the fixed value "3" in onMessage.
     */
    boolean isHoliday;

    /**
     * Flag "0" means a trading day. Between 06:45 and 09:00 the countdown check is sent at once;
     * before 06:45 it is scheduled for 06:45, so at 06:00 the delay is 2,700,000 ms; after 09:00
     * nothing is sent. Any other flag marks a holiday and resets the quote columns.
     */
    private void applyHolidayState(String holidayFlag) {
        long startMill = DateUtils.getTodayMillis(6, 45, 0);
        long endMill = DateUtils.getTodayMillis(9, 0, 0);
        long currentTime = System.currentTimeMillis();
        if (TextUtils.equals(holidayFlag, "0")) {
            isHoliday = false;
            if (currentTime < endMill && currentTime >= startMill) {
                messageHandler.sendEmptyMessage(CHECK_CNY);
            }
            if (currentTime < startMill) {
                messageHandler.sendEmptyMessageDelayed(CHECK_CNY, startMill - currentTime);
            }
        } else {
            isHoliday = true;
            resetBeanTabs();
        }
    }

    /**
     * Message codes for messageHandler; the 100x values are the clear and countdown codes, and
     * TEST and RESET_TAB3_TAB4 use small values that do not collide with them.
     */
    private static final int CLEAR_CNY = 1001;
    private static final int CLEAR_NO_CNY = 1002;
    private static final int CHECK_CNY = 1003;
    private static final int RESET_TAB3_TAB4 = 2;
    private static final int TEST = 1;

    /**
     * Only on a trading day: the gold tab (type 6) counts down to 09:00 and every other tab to
     * 07:00, using the millis DepthMarketHelper reports until that time.
     */
    public void showOpenCountdown() {
        if (TextUtils.equals(holidayFlag, "0")) {
            if (mMarketAboutOpen_ll != null) {
                mMarketAboutOpen_ll.setVisibility(View.VISIBLE);
            }
            if (currentTab == 6) {
                startCountDown(DepthMarketHelper.getMillisUntil("09:00:00"));
            } else {
                startCountDown(DepthMarketHelper.getMillisUntil("07:00:00"));
            }
        }
    }

    /**
     * Starts as "0", so the screen behaves as a trading day until showTradeDate delivers the real
     * flag.
     */
    String holidayFlag = "0";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_depth_market;
    }

    /**
     * Paints a 48dp immersive status-bar background behind a transparent title bar and tints the
     * back icon white; it does nothing without a host callback, status-bar view or activity.
     */
    private void applyImmersiveTitleBar() {
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (statusBarView != null) {
                if (getActivity() != null) {
                    getTitleBar().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    getTitleBar().setVisibility(View.VISIBLE);
                    statusBarView.setImmersiveViewHeight(DensityUtil2.dpToPx(48.0f), true);
                    statusBarView.setImmersiveViewBgResource(R.mipmap.depth_market_bar_bg);

                    ImageView backView = getTitleBar().findViewById(R.id.ivLeft);
                    Drawable backwardDraw = ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back);
                    backView.setImageDrawable(DrawableUtils.tintDrawable(getContext(), backwardDraw, ContextCompat.getColor(getContext(), R.color.white)));
                }
            }
        }
    }

    /**
     * Setup order matters here: EventBus is registered first so sticky and notify events can
     * arrive, and the per-type maps list is created before the tabs. setCurrentTab runs with
     * isInit=true before initDataMaps, because the maps are empty until then. initDataMaps
     * performs the first subscription, and TEST is sent last so any pending launch action switches
     * tabs once everything exists.
     */
    @Override
    protected void initViews() {
        super.initViews();
        applyImmersiveTitleBar();
        EventBus.getDefault().register(this);
        // The trade date loads asynchronously and comes back through showTradeDate, which sets
        // holidayFlag.
        presenter.loadTradeDate(null);
        TradeDateCache.Companion.resetDates();
        beanMapsByType = new ArrayList<>();
        setupTitleBar();
        //load topics
        MarketOverHelper.getInstance().loadTopics(getContext());
        if (mDepthTabSelectView != null) {
            // Popups are built after the select view has been laid out; until this runs the popup
            // fields are null.
            mDepthTabSelectView.post(() -> initTabCallbacks());
        }
        initBasisViewPager();
        initTabs();
        setCurrentTab(0, 0, true);
        initDataMaps();
        scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                refreshTabScroll();
            }
        });
        SkinUtils.skinBaseActivity(this);
        applyTabTextColors();
        // Queued rather than called directly, so the pending action is handled after initViews
        // returns.
        messageHandler.sendEmptyMessage(TEST);
    }


    /**
     * Replaces any running countdown; only onFinish matters because onTick is empty.
     */
    private void startCountDown(Long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // At opening time the banner is hidden and a non-sticky event carrying TRUE is
                // posted for listeners to react to the open.
                if (mMarketAboutOpen_ll != null) {
                    mMarketAboutOpen_ll.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new EventMessage<>(327715, Boolean.TRUE));
            }
        }.start();
    }

    /**
     * Adds one map per type at indexes 0..6 and fills each from DepthMarketHelper; the index order
     * fixes the type numbering used everywhere else.
     */
    private void initDataMaps() {
        if (marketBeanMap == null) {
            marketBeanMap = new HashMap<>();
        }
        beanMapsByType.add(0, new HashMap<>());
        beanMapsByType.add(1, new HashMap<>());
        beanMapsByType.add(2, new HashMap<>());
        beanMapsByType.add(3, new HashMap<>());
        beanMapsByType.add(4, new HashMap<>());
        beanMapsByType.add(5, new HashMap<>());
        beanMapsByType.add(6, new HashMap<>());

        // The fill order differs from the index order, but each call writes only into its own map.
        DepthMarketHelper.getSpotMarketBeans(getActivity(), beanMapsByType.get(0));
        DepthMarketHelper.getSwapMarketBeans(getActivity(), beanMapsByType.get(1));
        DepthMarketHelper.getFclMarketBeans(getActivity(), beanMapsByType.get(3));
        DepthMarketHelper.getGoldMarketBeans(getActivity(), beanMapsByType.get(6));
        DepthMarketHelper.getOptionMarketBeans(getActivity(), beanMapsByType.get(2));
        DepthMarketHelper.getCcsMarketBeans(getActivity(), beanMapsByType.get(4));
        DepthMarketHelper.getIrsMarketBeans(getActivity(), beanMapsByType.get(5));
        // Merges all seven maps into one lookup. On a duplicate channel key the later putAll wins,
        // in the order 0, 1, 2, 3, 6, 4, 5.
        marketBeanMap.putAll(beanMapsByType.get(0));
        marketBeanMap.putAll(beanMapsByType.get(1));
        marketBeanMap.putAll(beanMapsByType.get(2));

        marketBeanMap.putAll(beanMapsByType.get(3));
        marketBeanMap.putAll(beanMapsByType.get(6));

        marketBeanMap.putAll(beanMapsByType.get(4));
        marketBeanMap.putAll(beanMapsByType.get(5));
        // Subscription happens only after both the per-type maps and marketBeanMap exist, so the
        // first messages find their beans.
        subscribeChannels();
    }

    /**
     * Returns the live map itself, so callers see and share later bean updates.
     */
    public Map<String, DepthMarketBean> getMarketBeanMap() {
        return marketBeanMap;
    }

    @Override
    public View[] getHideViews() {
        return new View[]{mParentView, getTitleBar()};
    }

    @Override
    public ViewGroup getContainerView() {
        return mCustomLayout;
    }

    /**
     * Back handling: if any filter popup is open, it is dismissed and the back press is consumed.
     * Otherwise the current content page is notified and the result comes from the base class,
     * always with section 1 whatever section was passed in.
     */
    @Override
    public boolean isSectionVisible(int section) {
        if (spotView.isShowing()) {
            spotView.dismiss();
            return true;
        }
        if (swapView.isShowing()) {
            swapView.dismiss();
            return true;
        }
        if (fclView.isShowing()) {
            fclView.dismiss();
            return true;
        }
        if (goldView.isShowing()) {
            goldView.dismiss();
            return true;
        }
        if (optionView.isShowing()) {
            optionView.dismiss();
            return true;
        }
        if (ccsView.isShowing()) {
            ccsView.dismiss();
            return true;
        }
        if (irsView.isShowing()) {
            irsView.dismiss();
            return true;
        }
        Object current = getCurrentContent();
        if (current instanceof WorkStagePage) {
            ((WorkStagePage) current).isSectionVisible(1);
        }
        return super.isSectionVisible(1);
    }

    /**
     * Restores the immersive title when no content page is on top. With a page on top, it
     * collapses the status-bar overlay to zero height and gives it the themed detail background or
     * a plain light color. It returns true in every case.
     */
    @Override
    public boolean isLoading() {
        if (getCurrentContent() == null) {
            applyImmersiveTitleBar();
        } else if (getCallBackHandle() != null) {
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (statusBarView != null) {
                statusBarView.setImmersiveViewHeight(0, true);
                if (options != null && !options.isDefaultState()) {
                    statusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.depth_detail_immer_bg));
                } else {
                    statusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                }
            }
        }
        return true;
    }

    /**
     * If already connected, it only registers and diffs. Otherwise it disconnects, registers and
     * subscribes the full list. Registration is keyed by hashCode(), the same key onDestroyView uses to
     * unregister.
     */
    private void subscribeChannels() {
        // When already connected, refreshMarketData diffs the current tab's channels against
        // subscribedChannels; on a fresh connection subscribedChannels is replaced by the full
        // list.
        if (DepthMarketManager.getInstance().isConnected()) {
            DepthMarketManager.getInstance().registerListeners(hashCode(), this, this);
            refreshMarketData();
            return;
        }
        DepthMarketManager.getInstance().disconnect();
        DepthMarketManager.getInstance().registerListeners(hashCode(), this, this);

        subscribedChannels = buildChannelList();
        DepthMarketManager.getInstance().subscribe(getActivity(), subscribedChannels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reloads the skin before inflation so the layout picks up the current theme.
        SkinUtils.reloadSkin();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Re-adds the channels cleared in onPause, only when a pause really happened, then clears the
     * flag.
     */
    @Override
    protected void onVisible() {
        if (needResubscribe) {
            DepthMarketManager.getInstance().addSubscriptions(subscribedChannels.toArray(new String[]{}));
            needResubscribe = false;
        }
        super.onVisible();
    }
    /**
     * Set by onPause and consumed by onVisible, so the resubscribe happens once per pause.
     */
    boolean needResubscribe;

    @Override
    public void onPause() {
        // subscribedChannels itself is left intact, which lets onVisible restore exactly the same
        // set.
        needResubscribe = true;
        DepthMarketManager.getInstance().clearSubscriptions(subscribedChannels.toArray(new String[]{}));
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Drops any pending countdown check so it cannot run against views that are being
        // destroyed.
        messageHandler.removeMessages(CHECK_CNY);
        // Listeners are unregistered with the same hashCode key used in subscribeChannels, before
        // the connection is closed.
        DepthMarketManager.getInstance().unregisterListeners(hashCode());
        DepthMarketManager.getInstance().disconnect();
        SkinUtils.reloadSkin();
        // The host activity is cast to SkinFactoryProvider, so this fragment expects to live in
        // such an activity.
        SkinUtils.clearSkinCache((SkinFactoryProvider) getActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void showContentIn(ViewGroup con, Object content, boolean restoreState) {
        super.showContentIn(con, content, restoreState);
    }

    /**
     * After a detail page is removed from the container, the list screen's immersive title styling
     * is applied again.
     */
    @Override
    public void removeContentIn(ViewGroup con, Object content, boolean popViaTab) {
        super.removeContentIn(con, content, popViaTab);
        applyImmersiveTitleBar();
    }

    /**
     * The permission request sends the current login name and token from the application object.
     */
    @Override
    public Map<String, Object> getPermissionParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        return params;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public boolean shouldAnimate() {
        return false;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Stores the holiday flag from the trade-date response and re-evaluates the countdown and
     * holiday reset at once.
     */
    @Override
    public void showTradeDate(TradeDateResponse data) {
        holidayFlag = data.getIsHoliday();
        applyHolidayState(holidayFlag);
    }

    /**
     * Builds a lowercase key of ccy, optional period and quote type, joined by "/", and hands the
     * map to the spot list (type 1) or the swap list (type 2). For example "JPY/CNY", period "1M",
     * type "MIXED" becomes "100jpy/cny/1m/mixed"; an empty period leaves out that segment and its
     * slash.
     */
    @Override
    public void showNotify(int type, List<DepthNotifyResponse.NotifyNetBean> notifys) {
        Map<String, DepthNotifyResponse.NotifyNetBean> resultMap = new HashMap<>();
        if (notifys != null && notifys.size() > 0) {
            for (DepthNotifyResponse.NotifyNetBean bean : notifys) {
                StringBuffer buffer = new StringBuffer();
                String ccyPairCd = bean.getCcy_pair_cd();
                // JPY pairs are renamed to the 100JPY form and MIXED to Mixed before lowercasing,
                // so the key lines up with the list's own row keys.
                if (TextUtils.equals(ccyPairCd, "JPY/CNY")) {
                    ccyPairCd = "100JPY/CNY";
                }
                buffer.append(ccyPairCd);
                buffer.append("/");
                if (!TextUtils.isEmpty(bean.getPrd())) {
                    buffer.append(bean.getPrd());
                    buffer.append("/");
                }
                String qt_tp = bean.getQt_tp();
                if (TextUtils.equals(qt_tp, "MIXED")) {
                    qt_tp = "Mixed";
                }
                buffer.append(qt_tp);
                String keyString = buffer.toString();
                resultMap.put(keyString.toLowerCase(), bean);
            }
            Fragment currentFragment = null;
            if (type == 1) {
                currentFragment = tabFragments.get(0);
            } else if (type == 2) {
                currentFragment = tabFragments.get(1);
            }
            // Only live list fragments receive notify data; a tab that fell back to an overview
            // fragment is skipped.
            if (currentFragment instanceof DepthMarketListFragment) {
                ((DepthMarketListFragment) currentFragment).updateNotifyData(resultMap);
            }
        } else {
            // An empty or null result still sends an empty map, which clears the notify marks on
            // that list.
            Fragment currentFragment = null;
            if (type == 1) {
                currentFragment = tabFragments.get(0);
            } else if (type == 2) {
                currentFragment = tabFragments.get(1);
            }
            if (currentFragment instanceof DepthMarketListFragment) {
                ((DepthMarketListFragment) currentFragment).updateNotifyData(resultMap);
            }
        }

    }

    /**
     * Opens the detail page for a tapped row. marketType 5 uses the option-specific factory with
     * the bean's option fields. Other markets pass a sub-type that is 1 for SPOT trading and 2 for
     * SWAP trading only when marketType is 4, else 0, along with the bean's trading value or
     * "Mixed" when it is empty.
     */
    @Override
    public void onMarketDataChanged(int marketTYpe, int show_type, DepthMarketBean depthMarketBean) {
        if (marketTYpe == 5) {
            String selectType = depthMarketBean.getOptionType();
            WorkStageFragment2 detail = MarketDetailFragment.newInstanceWithDataFrom(getWorkStageApp(), marketTYpe, depthMarketBean.getCcy(), depthMarketBean.getDeadline(), 0, depthMarketBean.getTrading(), depthMarketBean.getOptionSelectType(), selectType);
            showContentAtContainer(detail);
        } else {
            int type = 0;
            if (marketTYpe == 4) {
                if (TextUtils.equals(depthMarketBean.getTrading(), "SPOT")) {
                    type = 1;
                } else if (TextUtils.equals(depthMarketBean.getTrading(), "SWAP")) {
                    type = 2;
                }
            }
            String selectType = TextUtils.isEmpty(depthMarketBean.getTrading()) ? "Mixed" : depthMarketBean.getTrading();
            WorkStageFragment2 detail = MarketDetailFragment.newInstanceWithTopic(getWorkStageApp(), marketTYpe, depthMarketBean.getCcy(), depthMarketBean.getDeadline(), type, selectType, depthMarketBean.getCcyTopic());
            showContentAtContainer(detail);
        }
        // Reports the detail-page visit to workbench statistics on every row tap, whichever
        // factory was used.
        StatisticsUtil.reportWorkbench("4", "", "深度行情详情页");
    }

    /**
     * Runs when OptionFragment changes its option type and does the same work as the option
     * popup's apply listener on map 2.
     */
    @Override
    public void onSelectTypeChanged() {
        beanMapsByType.get(2).clear();
        DepthMarketHelper.fillOptionMarketBeans(getActivity(), marketBeanMap, beanMapsByType.get(2));
        refreshMarketData();
        EventBus.getDefault().postSticky(new EventMessage<>(327705));
    }

    @Override
    public void onTabSelected(int position) {
    }

    /**
     * Runs on the main thread for channel notify events: sequence 1 queues CLEAR_NO_CNY and
     * sequence 2 queues CLEAR_CNY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (event.code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            MessageSequence sequence = (MessageSequence) event.message;
            if (sequence != null) {
                switch (sequence.getSequence()) {
                    case 1:
                        // Removing any not-yet-handled copy before sending keeps at most one clear
                        // of each kind queued, however many notifies arrive in a burst.
                        messageHandler.removeMessages(CLEAR_NO_CNY);
                        messageHandler.sendEmptyMessage(CLEAR_NO_CNY);
                        break;
                    case 2:
                        messageHandler.removeMessages(CLEAR_CNY);
                        messageHandler.sendEmptyMessage(CLEAR_CNY);
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Runs on the poster's thread and reloads reminders for notify type 1 or 2 only; any other
     * value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void update(MessageEvent event) {
        int code = event.code;
        if (code != MessageEvent.MARKET_NOTIFY_CHANGE && code != MessageEvent.MARKET_NOTIFY_CHANGE_ALL) {
            return;
        }
        if (presenter != null) {
            int notifyType = (Integer) event.message;
            if (notifyType == 1 || notifyType == 2) {
                presenter.loadDepthNotify(notifyType == 1 ? 1 : 2);
            }
        }
    }

    @Override
    protected DepthMarketPresenter createPresenter() {
        return new DepthMarketPresenter();
    }

    /**
     * Sets up the white-titled title bar: the right icon dims the window and opens the more menu,
     * and the left icon sends the host a back request for section 1.
     */
    public void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getString(R.string.work_app_FX_Overview))
                .setRightImgRes(R.mipmap.icon_more)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiscUtils.setWindowAlpha(getActivity(), 0.5f);
                        showMoreMenu();
                    }
                })
                .setLeftClick(v -> {
                    getCallBackHandle().isSectionVisible(1);
                })
                .setTitleTextColor(R.color.white)
                .builder());
        // The more icon is tinted white again after building, the same way as the back icon in
        // applyImmersiveTitleBar.
        ImageView view = getTitleBar().findViewById(R.id.ivRigth);
        Drawable backwardDraw = ContextCompat.getDrawable(getContext(), R.mipmap.icon_more);
        view.setImageDrawable(DrawableUtils.tintDrawable(getContext(), backwardDraw, ContextCompat.getColor(getContext(), R.color.white)));
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Caches the new permission and refreshes subscriptions; the tab set built in initTabs is not
     * rebuilt from it.
     */
    @Override
    public void showPermission(DepthMarketPermissionBean data) {
        DepthMarketCache.getInstance(getContext()).savePermission(data);
        refreshMarketData();
        EventBus.getDefault().postSticky(new EventMessage<>(327699));
    }


    /**
     * Resets the two quote columns of every bean and posts one sticky redraw event; it does
     * nothing when the map is null or empty.
     */
    public void resetBeanTabs() {
        if (marketBeanMap != null && marketBeanMap.size() > 0) {
            for (String key : marketBeanMap.keySet()) {
                DepthMarketBean bean = marketBeanMap.get(key);
                bean.resetTab3AndTab4();
            }
            EventBus.getDefault().postSticky(new EventMessage<>(327714));
        }
    }

    /**
     * Splits beans on market type and on a case-insensitive "cny" match in the currency, then
     * posts a single sticky redraw event after the loop. For example a SPT bean with ccy "USD/CNY"
     * is reset only when clearCny is true, and a SPT bean with ccy "EUR/USD" only when it is
     * false.
     */
    public void clearMarketData(boolean clearCny) {
        if (marketBeanMap != null && marketBeanMap.size() > 0) {
            for (String key : marketBeanMap.keySet()) {
                DepthMarketBean bean = marketBeanMap.get(key);
                if (clearCny) {
                    // Only SPT/SWP/OPN beans whose currency contains CNY
                    if (("SPT".equals(bean.getMarketType())
                            || "SWP".equals(bean.getMarketType())
                            || "OPN".equals(bean.getMarketType()))
                            && bean.getCcy().toLowerCase().contains("cny")) {
                        Logger.debug("LazyFragment", "clear cny" + bean.getCcy());
                        bean.resetTab3AndTab4();
                    }
                } else {
                    // Every bean except SPT/SWP/OPN beans whose currency contains CNY
                    if (!("SPT".equals(bean.getMarketType())
                            || "SWP".equals(bean.getMarketType())
                            || "OPN".equals(bean.getMarketType()))) {
                        bean.resetTab3AndTab4();
                    } else if (!bean.getCcy().toLowerCase().contains("cny")) {
                        bean.resetTab3AndTab4();
                    }
                }
            }
            EventBus.getDefault().postSticky(new EventMessage<>(327714));
        }
    }

    /**
     * Diffs the new channel list against subscribedChannels and sends only the changes, then makes
     * subscribedChannels equal to the new list. For example old [A, B, BOTTOM] and new [B, C,
     * BOTTOM] give subscribe [C] and unsubscribe [A]. When nothing was tracked yet, the whole new
     * list is subscribed.
     */
    public void updateSubscriptions(List<String> newChannels) {
        List<String> subscribeList = new ArrayList<>();
        List<String> unsubscribeList = new ArrayList<>();
        // A null list only acts when connected with something tracked, and it then empties the
        // tracked list.
        if (newChannels == null) {
            if (DepthMarketManager.getInstance().isConnected() && subscribedChannels.size() > 0) {
                unsubscribeList.addAll(subscribedChannels);
                subscribedChannels.clear();
            }
        } else {
            boolean checkEnable = subscribedChannels != null && subscribedChannels.size() > 0;
            if (!checkEnable) {
                subscribedChannels = new ArrayList<>();
                subscribeList.addAll(newChannels);
            } else {
                int sumSize = subscribedChannels.size();
                int newSize = newChannels.size();
                int maxSize = sumSize >= newSize ? sumSize : newSize;
                // One loop walks both lists up to the longer length, checking new-against-old and
                // old-against-new at each index, so lists of different sizes are each fully
                // scanned.
                for (int i = 0; i < maxSize; i++) {

                    if (i < newSize) {
                        String newChannel = newChannels.get(i);
                        if (!subscribedChannels.contains(newChannel)) {
                            subscribeList.add(newChannel);
                        }
                    }
                    if (i < sumSize) {
                        String sumChannel = subscribedChannels.get(i);
                        if (!newChannels.contains(sumChannel)) {
                            unsubscribeList.add(sumChannel);
                        }
                    }

                }
            }

            // Additions are sent before removals, so the bottom channel, present in both lists, is
            // never dropped in between.
            DepthMarketManager.getInstance().addSubscriptions(subscribeList.toArray(new String[]{}));
            DepthMarketManager.getInstance().removeSubscriptions(unsubscribeList.toArray(new String[]{}));
            // The list is cleared and refilled in place rather than swapped for newChannels, so
            // later changes to the caller's list do not affect it.
            subscribedChannels.clear();
            subscribedChannels.addAll(newChannels);
        }

    }


    /**
     * Returns the first loaded topic whose channel names include this channel, or null when none
     * does.
     */
    private MarketTopic findMarketTopic(String channel) {
        List<MarketTopic> topics = MarketOverHelper.getInstance().getMarketTopics();
        for (MarketTopic topic : topics) {
            List<String> topicChannelName = topic.getChannelName();
            if (topicChannelName.contains(channel)) {
                return topic;
            }
        }
        return null;
    }

    /**
     * Session-level messages are only logged.
     */
    @Override
    public void onMessage(org.cometd.bayeux.Message commetMessage) {
        Logger.debug("depthMarket", commetMessage.toString());
    }

    /**
     * Dispatch order matters: the basis channel is handled first, then overview topics, and only
     * then quote beans looked up by channel in marketBeanMap. Each stage returns once it has
     * handled the message.
     */
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, org.cometd.bayeux.Message commetMessage) {
        Logger.debug("depthMarket", commetMessage.toString());

        // Basis channel
        if (handleBasisMessage(commetMessage.getChannel(), commetMessage.getData())) {
            return;
        }
        //是否是Topic
        MarketTopic topic = findMarketTopic(commetMessage.getChannel());
        // A topic message goes to the first overview fragment whose topicName equals the topic's
        // market type name; if none matches, it is dropped, yet the method still returns.
        if (topic != null) {
            for (Fragment fragment : tabFragments) {
                if (fragment instanceof MarketOverFragment2) {
                    MarketOverFragment2 marketOverFragment2 = (MarketOverFragment2) fragment;
                    if (!Objects.equals(marketOverFragment2.topicName, topic.getMarketTypeName())) {
                        continue;
                    }
                    marketOverFragment2.onTopicMessage(commetMessage.getDataAsMap(), commetMessage.getChannel());
                    break;
                }
            }
            return;
        }
        // Channels not in marketBeanMap, such as those of filtered-out or unknown instruments, are
        // ignored.
        if (marketBeanMap == null || !marketBeanMap.containsKey(commetMessage.getChannel())) {
            return;
        }
        DepthMarketBean bean = marketBeanMap.get(commetMessage.getChannel());
        Object json = commetMessage.getData();
        if (json == null) {
            return;
        }
        if (json instanceof Map) {
            JSONObject mainObj = new JSONObject((Map<?, ?>) json);
            long update_time = mainObj.optLong("update_time");
            // optInt yields 0 when a flag is absent, so a message without "clear" is a normal
            // update.
            int full_push = mainObj.optInt("full_push");
            int clear = mainObj.optInt("clear");

            // A clear message empties the bean and triggers a redraw without reading any data.
            if (clear == 1) {
                if (bean != null) {
                    bean.clear();
                    EventBus.getDefault().postSticky(new EventMessage<>(327698, bean));
                }
                return;
            }
            JSONObject dataObj = mainObj.optJSONObject("data");
            if (dataObj != null) {
                // Missing timestamps read as zero, so they never win the max below.
                long latest_time = JsonUtils.getLongOrZero(dataObj, "mkt_data_upd_tm");
                String latest = JsonUtils.getStringOrNull(dataObj, "ltst_prc");
                String latestPercent = JsonUtils.getStringOrNull(dataObj, "prc_chng_pnt");

                String bassis = JsonUtils.getStringOrNull(dataObj, "bid_rate");
                String bassis_percent = JsonUtils.getStringOrNull(dataObj, "bid_prc_chng_f");

                String offer = JsonUtils.getStringOrNull(dataObj, "ask_rate");
                String offer_percent = JsonUtils.getStringOrNull(dataObj, "ask_prc_chng_f");

                long macd_update_time = JsonUtils.getLongOrZero(dataObj, "mkt_data_upd_tm_b");
                String macd_type = JsonUtils.getStringOrNull(dataObj, "qt_dir");
                String brss = JsonUtils.getStringOrNull(dataObj, "brwr_ofrd_rate");
                String brss_percent = JsonUtils.getStringOrNull(dataObj, "brwr_prc_chng_f");

                long cny_update_time = JsonUtils.getLongOrZero(dataObj, "mkt_data_upd_tm_s");
                String lndng = JsonUtils.getStringOrNull(dataObj, "lndng_ofrd_rate");
                String lndng_percent = JsonUtils.getStringOrNull(dataObj, "lndng_prc_chng_f");

                // The shown update time is the latest of the three timestamps; for example 100,
                // 250 and 0 give "250".
                latest_time = latest_time > macd_update_time ? latest_time : macd_update_time;
                latest_time = latest_time > cny_update_time ? latest_time : cny_update_time;
                bean.setUpdateTime(latest_time + "");
                // Only clear == 0 applies fields and posts the redraw; any other clear value
                // besides 1 sets just the update time.
                if (clear == 0) {
                    // Each field follows the same three-way rule: a non-empty value is set, an
                    // empty string blanks the column, and an absent key (null) keeps the old
                    // value.
                    if (!TextUtils.isEmpty(latest)) {
                        bean.setLatest(latest);
                    } else if (latest != null) {
                        bean.setLatest("");
                    }
                    if (!TextUtils.isEmpty(latestPercent)) {
                        bean.setLatestdp(latestPercent);
                        bean.setSHowLast(true);
                    }
                    if (!TextUtils.isEmpty(bassis)) {
                        bean.setTab3(bassis);
                    } else if (bassis != null) {
                        bean.setTab3("");
                    }
                    // Change values only turn their column on; they are never cleared, and on a
                    // holiday the fixed "3" is stored in place of the pushed value.
                    if (!TextUtils.isEmpty(bassis_percent)) {
                        if (!isHoliday) {
                            bean.setTab3dp(bassis_percent);
                        } else {
                            bean.setTab3dp("3");
                        }
                        bean.setShowTab3(true);
                    }
                    if (!TextUtils.isEmpty(offer)) {
                        bean.setTab4(offer);
                    } else if (offer != null) {
                        bean.setTab4("");
                    }
                    if (!TextUtils.isEmpty(offer_percent)) {
                        if (!isHoliday) {
                            bean.setTab4dp(offer_percent);
                        } else {
                            bean.setTab4dp("3");
                        }
                        bean.setShowTab4(true);
                    }
                    // Borrower and lending rates write the same third and fourth columns as bid
                    // and ask, so when both are present in one message the later pair wins.
                    if (!TextUtils.isEmpty(brss)) {
                        bean.setTab3(brss);
                    } else if (brss != null) {
                        bean.setTab3("");
                    }
                    if (!TextUtils.isEmpty(brss_percent)) {
                        if (!isHoliday) {
                            bean.setTab3dp(brss_percent);
                        } else {
                            bean.setTab3dp("3");
                        }
                        bean.setShowTab3(true);
                    }
                    if (!TextUtils.isEmpty(lndng)) {
                        bean.setTab4(lndng);
                    } else if (lndng != null) {
                        bean.setTab4("");
                    }
                    if (!TextUtils.isEmpty(lndng_percent)) {
                        if (!isHoliday) {
                            bean.setTab4dp(lndng_percent);
                        } else {
                            bean.setTab4dp("3");
                        }
                        bean.setShowTab4(true);
                    }
                    // One sticky event per applied message carries the updated bean to the list
                    // fragments.
                    EventBus.getDefault().postSticky(new EventMessage<>(327698, bean));
                }

            }
        }
    }


    // Values for the basis pager at the top
    private boolean handleBasisMessage(String channel, Object data) {
        // Returns false for every channel except the bottom overview channel, which lets onMessage
        // go on to its topic and bean handling.
        if (!TextUtils.equals(channel, "/DEPTHMKT/OVRV/BOTTOM")) {
            return false;
        }
        // Every group parses the same payload and picks out its own keys.
        for (MarketDataGroup group : basisItems) {
            group.parseUpdate(data);
        }
        // The redraw is posted to the UI thread, and the null checks are repeated inside because
        // the views may be unbound by the time it runs.
        if (mViewPager != null && mBasisViewPager != null) {
            mViewPager.post(() -> {
                if (mViewPager != null && mBasisViewPager != null) {
                    mBasisViewPager.refreshData(basisItems);
                }
            });
        }
        return true;
    }


    /**
     * Re-applies tab and banner colors after a theme change and refreshes the CCS popup's text
     * colors when it exists.
     */
    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applyTabTextColors();
        if (ccsView != null) {
            ccsView.updateTextColors();
        }
    }

    /**
     * A non-default theme takes the tab color list from the theme options, passes INVISIBLE to
     * setLineVisibility and paints the banner dark with white text and clock. The default theme
     * uses the resource color list, VISIBLE lines and a light banner with black text.
     */
    private void applyTabTextColors() {
        ColorStateList whiteSelectedWhiteTextListStateList;
        if (options != null && !options.isDefaultState()) {
            whiteSelectedWhiteTextListStateList = options.getColorStateList(getContext(), R.color.depth_home_tab_color);
            setLineVisibility(View.INVISIBLE);
            mMarketAboutOpen_ll.setBackgroundColor(getResources().getColor(R.color.color_384365));
            mClock_img.setBackground(getResources().getDrawable(R.mipmap.clock_white));
            mMarketAboutOpen_tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            setLineVisibility(View.VISIBLE);
            whiteSelectedWhiteTextListStateList = getContext().getResources().getColorStateList(R.color.depth_home_tab_color);
            mMarketAboutOpen_ll.setBackgroundColor(getResources().getColor(R.color.color_F0F4F7));
            mClock_img.setBackground(getResources().getDrawable(R.mipmap.clock));
            mMarketAboutOpen_tv.setTextColor(getResources().getColor(R.color.black));
        }
        // Every registered tab text, including any optional tabs added in initTabs, gets the same
        // selector color list.
        for (TextView textView : tabTextViews) {
            textView.setTextColor(whiteSelectedWhiteTextListStateList);
        }
    }

}
