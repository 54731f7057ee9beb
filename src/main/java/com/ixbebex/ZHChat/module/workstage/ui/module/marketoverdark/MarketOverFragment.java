/*
 * Shows a dark market overview: a pager of four MarketOverFragment2 tabs keyed SPOT, SWAP, OPTION
 * and FCL, with a cycling Basis strip above them. initViews loads topics into
 * MarketTopicRepository, registers a DepthMarketManager listener and subscribes the Basis
 * channels, then builds the pager and the strip. Each push is matched to a topic by channel. Basis
 * pushes go to every Basis topic and the strip; other pushes go to the tab fragment stored under
 * the topic's market type name. An EventBus notice with sequence 3 shows the FCL notice row and
 * clears tab and Basis data, and onDestroy undoes the listener, connection, skin and EventBus
 * setup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.comet.MessageSequence;
import com.ixbebex.ZHChat.comet.TradeDateCache;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter.MarketTopicRepository;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view.MarketOverBasisViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MoneyTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cometd.bayeux.Message;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dark market overview page with four market tabs plus a Basis indicator strip. Tabs and strip are
 * fed by DepthMarketManager push messages and are torn down in onDestroy.
 */
public class MarketOverFragment extends WorkStageFragment2 {

    @BindView(R.id.ivRight)
    ImageView mIvRight;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.tabLayout)
    MoneyTabLayout mTabLayout;
    @BindView(R.id.market_about_open_ll)
    LinearLayout mMarketAboutOpen_ll;
    @BindView(R.id.market_indicator)
    MarketOverBasisViewPager marketIndicator;
    @BindView(R.id.clock_img)
    ImageView mClock_img;
    @BindView(R.id.market_about_open_tv)
    TextView mMarketAboutOpen_tv;
    @BindView(R.id.pageView)
    LinearLayout pageView;
    @BindView(R.id.fragment_container)
    FrameLayout mCustomLayout;

    /**
     * Created in initViewPager; the right-image listener from setupRightClick reads the visible
     * page from it, which is why initViews calls initViewPager first.
     */
    private TabPagerAdapter2 tabAdapter;
    /**
     * Time of the last accepted theme toggle, used to ignore toggles within 700 ms of it.
     */
    private long lastClickTime = 0;
    // 存储Fragment实例
    private final LinkedHashMap<String, Fragment> fragmentMap = new LinkedHashMap<>();
    /**
     * Last sequence received through receiveData; the page-change listener passes it to
     * updateAboutVisibility.
     */
    private int currentPosition = 0;

    /**
     * Chooses the class by the theme style for the given id: a non-null style other than
     * STYLE_DEPTH_BLACK yields the same-named fragment from the marketover package, while null or
     * STYLE_DEPTH_BLACK yields this dark fragment; both get the app through withWorkApp.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp mWorkStageApp) {
        THEMESTYLE style = SkinUtils.getThemeStyleById("5682d6a0b623a8a9");
        if (style != null && style != THEMESTYLE.STYLE_DEPTH_BLACK) {
            com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment fragment =
                    new com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment();
            WorkStageFragment2.withWorkApp(fragment, mWorkStageApp);
            return fragment;
        } else {
            MarketOverFragment fragment = new MarketOverFragment();
            WorkStageFragment2.withWorkApp(fragment, mWorkStageApp);
            return fragment;
        }
    }

    /**
     * Returns false only when the status bar view or getActivity() is null. With no callback handle it
     * returns true without styling anything.
     */
    @Override
    public boolean isLoading() {
        if (getCallBackHandle() != null) {
            // 判断是否显示空白占位的ImmersiveStatusBarView
            ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getImmersiveStatusBarView();
            // Both checks run before any styling, so a missing status bar view or a detached
            // activity leaves the title bar untouched.
            if (immersiveStatusBarView == null || getActivity() == null) {
                return false;
            }
            // 设置topBar背景颜色;
            getTitleBar().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            immersiveStatusBarView.setImmersiveViewHeight(0, true);
            immersiveStatusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
            ((ImageView)getTitleBar().findViewById(R.id.ivLeft)).setImageDrawable(
                    DrawableUtils.tintDrawable(getContext(),ContextCompat.getDrawable(getContext(),R.mipmap.icon_title_back),
                    Color.parseColor("#57BEF5"))
            );
            ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        return true;
    }

    /**
     * Opens the filter popup of whichever page is showing; the cast holds because initViewPager
     * adds only MarketOverFragment2 instances to the adapter.
     */
    private void setupRightClick() {
        ViewUtils.setClickEffect(mIvRight);
        mIvRight.setOnClickListener(v -> {
            final TextView titleView = (TextView) getTitleBar().findViewById(R.id.tvTitle);
            final View rightView = getTitleBar().findViewById(R.id.ivRigth);
            MarketOverFragment2 currentFragment = (MarketOverFragment2) tabAdapter.getItem(mViewPager.getCurrentItem());
            currentFragment.showFilterPopup(getTitleBar(), titleView, rightView);
        });
    }

    /**
     * Left click navigates back one step; right click toggles the theme and replaces this page
     * with the non-dark overview.
     */
    private void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getWorkStageApp().getAppName())
                .setLeftClick(v -> {
                    getCallBackHandle().navigateBack(1);
                })
                .setRightImgRes(R.mipmap.icon_change_skin_black)
                .setRightClick(v -> {
                    // Example: a second tap 500 ms after an accepted one fails 500 > 700 and skips
                    // the toggle, but the tip dialog and container swap below run on every tap.
                    if(System.currentTimeMillis() - lastClickTime > 700) {
                        lastClickTime = System.currentTimeMillis();
                        SkinUtils.toggleThemeById("5682d6a0b623a8a9");
                    }

                    // 显示主题切换提示
                    TipDialog dialog = getCallBackHandle().getTipDialog();
                    if (dialog != null) {
                        dialog.show("正在切换主题", 500);
                        // Only a WhaleLoadingDialog gets its description text set to white.
                        if (dialog.getDialog() instanceof WhaleLoadingDialog) {
                            ((WhaleLoadingDialog) dialog.getDialog()).getDescView().setTextColor(Color.WHITE);
                        }
                    }

                    // 加载非深色主题下的行情概览页面
                    getCallBackHandle().showContentAtContainer(
                            com.ixbebex.ZHChat.module.workstage.ui.module.marketover.MarketOverFragment
                                    .newInstance(getWorkStageApp())
                    );
                })
                .setTitleTextColor(R.color.white)
                .builder());
    }

    /**
     * Called from attachThemeStyle after the base styling. With no options or the default state,
     * the divider line is shown with the clock icon and black text. Otherwise the line is made
     * invisible, which keeps its space, and clock_bur with color_6E7696 is used.
     */
    private void updateThemeState() {
        if (options == null || options.isDefaultState()) {
            setLineVisibility(View.VISIBLE);
            getContext().getResources().getColorStateList(R.color.market_tab_text_color);
            mClock_img.setBackground(getResources().getDrawable(R.mipmap.clock));
            mMarketAboutOpen_tv.setTextColor(getResources().getColor(R.color.black));
        } else {
            options.getColorStateList(getContext(), R.color.market_tab_text_color);
            setLineVisibility(View.INVISIBLE);
            mClock_img.setBackground(getResources().getDrawable(R.mipmap.clock_bur));
            mMarketAboutOpen_tv.setTextColor(getResources().getColor(R.color.color_6E7696));
        }
    }

    /**
     * Clears every tab with "ALL" and every Basis topic except the one named "RMB Index", which
     * keeps its data, then redraws the strip from the same topic list.
     */
    private void resetMarketData() {
        // 重置各市场类型fragment的数据
        for (Fragment fragment : fragmentMap.values()) {
            if (fragment instanceof MarketOverFragment2) {
                MarketOverFragment2 marketFragment = (MarketOverFragment2) fragment;
                marketFragment.clearTopicData("ALL");
            }
        }

        List<MarketTopic> basisTopics = MarketTopicRepository.getInstance().getBasisTopics();
        for (MarketTopic topic : basisTopics) {
            if("RMB Index".equals(topic.getTopicName())) {
                continue;
            }
            topic.clearData();
        }
        // 重置Basis视图
        if (marketIndicator != null) {
            // post queues the redraw on the view's message queue; the inner null check covers
            // bindings cleared before it runs.
            marketIndicator.post(() -> {
                if (marketIndicator != null) {
                    marketIndicator.updateTopics(basisTopics);
                }
            });
        }
    }
    
    /**
     * 根据通道名查找对应的MarketTopic
     * @param channelName 通道名称
     * @return 对应的MarketTopic，如果未找到则返回null
     */
    private MarketTopic findTopicByChannel(String channelName) {
        // 先在市场里查找
        for (MarketTopic topic : MarketTopicRepository.getInstance().getMarketTopics()) {
            // getChannelName() is a list of names (it is indexed and iterated below), so contains
            // tests for an exact element. Market topics are searched first, so a channel listed in
            // both groups resolves to the market topic.
            if (topic.getChannelName().contains(channelName)) {
                return topic;
            }
        }
        
        // 再在Basis里查找
        for (MarketTopic topic : MarketTopicRepository.getInstance().getBasisTopics()) {
            if (topic.getChannelName().contains(channelName)) {
                return topic;
            }
        }
        
        // A null result makes the data listener drop the message.
        return null;
    }
    
    /**
     * 订阅数据通道
     */
    private void subscribeChannels() {
        // 注册消息监听器
        DepthMarketManager.getInstance().registerListeners(hashCode(), msg -> {
            // The first listener only logs the subscription field; the second one handles data.
            Logger.debug("ZHChat.MarketOverFragment", "message:" + msg.get(Message.SUBSCRIPTION_FIELD));
        }, (channel, message) -> {
            Logger.debug("ZHChat.MarketOverFragment", "message data:" + message.getJSON());
            
            // 根据被通知的通道名找到对应的MarketTopic
            MarketTopic topic = findTopicByChannel(message.getChannel());
            if (topic == null) {
                return;
            }
            // Every Basis topic receives the message along with its channel, not just the matched
            // topic.
            if(topic.getMarketType() == 1) { // Basis类型
                List<MarketTopic> basisTopics = MarketTopicRepository.getInstance().getBasisTopics();
                for (MarketTopic basisTopic : basisTopics) {
                    basisTopic.parseMessage(message.getDataAsMap(), message.getChannel());
                }

                // 刷新Basis视图
                if (marketIndicator != null) {
                    marketIndicator.post(() -> {
                        if (marketIndicator != null) {
                            marketIndicator.updateTopics(basisTopics);
                        }
                    });
                }
            } else {
                // A type name other than the four keys, or a push arriving before initViewPager
                // fills the map, yields null and the message is dropped.
                MarketOverFragment2 fragment = (MarketOverFragment2) fragmentMap.get(topic.getMarketTypeName());
                if(fragment != null) {
                    fragment.handlePushMessage(message.getDataAsMap(), message.getChannel());
                }
            }
        });

        // 收集需要订阅的通道
        List<String> channelsToSubscribe = new ArrayList<>();

        // Only channels listed by Basis topics are collected here.
        List<MarketTopic> basisTopics = MarketTopicRepository.getInstance().getBasisTopics();
        for (MarketTopic topic : basisTopics) {
            // get(0) assumes each Basis topic lists at least one channel.
            Logger.debug("ZHChat.MarketOverFragment", "subscribe channel name:" + topic.getChannelName().get(0));
            for(String channelName : topic.getChannelName()) {
                // The linear contains check keeps first-seen order and skips repeats, so two
                // topics both listing the same channel subscribe it once.
                if (!channelsToSubscribe.contains(channelName)) {
                    channelsToSubscribe.add(channelName);
                }
            }
        }
        
        // 订阅通道
        if (DepthMarketManager.getInstance().isConnected()) {
            // 如果已连接，直接添加新的订阅
            DepthMarketManager.getInstance().addSubscriptions(channelsToSubscribe.toArray(new String[0]));
        } else {
            // 如果未连接，连接并订阅
            DepthMarketManager.getInstance().subscribe(getActivity(), channelsToSubscribe);
        }
    }
    
    private void initViewPager() {
        // 使用TabPagerAdapter2管理TabLayout和ViewPager
        tabAdapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);

        // Emptied first so the adapter holds exactly the four pages added below.
        tabAdapter.getFragments().clear();

        // 创建并添加Fragment
        fragmentMap.put("SPOT", MarketOverFragment2.newInstance("SPOT"));
        fragmentMap.put("SWAP", MarketOverFragment2.newInstance("SWAP"));
        fragmentMap.put("OPTION", MarketOverFragment2.newInstance("OPTION"));
        fragmentMap.put("FCL", MarketOverFragment2.newInstance("FCL"));
        // 设置Fragment适配器
        tabAdapter.addFragments(fragmentMap.values().toArray(new Fragment[0]));

        // 设置ViewPager的offscreenPageLimit，保持所有Fragment常驻
        mViewPager.setOffscreenPageLimit(3);

        // 添加页面变化监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateAboutVisibility(currentPosition);
            }
            @Override public void onPageScrolled(int i, float v, int i1) {}
            @Override public void onPageScrollStateChanged(int i) {}
        });

        // 设置TabLayout和ViewPager的联动
        tabAdapter.setupTabs(fragmentMap.keySet().toArray(new String[0]), mTabLayout);
        mTabLayout.inflateTabViews();
    }
    
    /**
     * With zero topics the strip is hidden; with one it is shown but neither wheels nor scrolls;
     * with three it is shown, wheels and scrolls.
     */
    private void setupIndicator() {
        final List<MarketTopic> mData = MarketTopicRepository.getInstance().getBasisTopics();
        marketIndicator.setCycle();
        marketIndicator.setData(mData);
        marketIndicator.setWheel(mData.size() > 1);
        marketIndicator.setScrollable(mData.size() > 1);
        marketIndicator.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The theme is applied before super inflates the layout, so the inflated views are built under
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 切换主题
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_over_dark;
    }

    /**
     * Undoes what initViews set up: the listener registered under hashCode(), the connection, the
     * skin state and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        // 取消注册消息监听器并断开连接
        DepthMarketManager.getInstance().unregisterListeners(hashCode());
        DepthMarketManager.getInstance().disconnect();
        // 恢复主题
        SkinUtils.reloadSkin();
        SkinUtils.clearSkinCache((SkinFactoryProvider) getActivity());
        // Pairs with the register call at the end of initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View[] getHideViews() {
        // The only view returned for hiding is pageView.
        return new View[] { pageView };
    }

    @Override
    public ViewGroup getContainerView() {
        // Returns the fragment_container FrameLayout as this page's container view.
        return mCustomLayout;
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        updateThemeState();
    }

    /**
     * Index 3 is the FCL page given fragmentMap's order; every other index hides the notice row.
     * The null check covers calls after the bindings are cleared.
     */
    public void updateAboutVisibility(int position) {
        // 添加空指针检查
        if (mMarketAboutOpen_ll == null) { 
            return;
        }
        
        boolean isFclTab = position == 3;
        if (isFclTab) {
            mMarketAboutOpen_ll.setVisibility(View.VISIBLE);
        } else {
            mMarketAboutOpen_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: resetDates and loadMarketTopics must come before subscribeChannels,
     * initViewPager and setupIndicator, which all read the repository. The listener is registered
     * before the tabs exist, so pushes arriving in between find no fragment and are dropped.
     */
    @Override
    protected void initViews() {
        super.initViews();
        isLoading();

        setupTitleBar();

        // 初始化交易日数据缓存
        TradeDateCache.Companion.resetDates();
        // 加载MarketTopic数据
        MarketTopicRepository.getInstance().loadMarketTopics(getContext());
        // 订阅所有通道
        subscribeChannels();

        initViewPager();
        setupIndicator();
        setupRightClick();
        // 注册主题变化监听
        SkinUtils.skinBaseActivity(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. Events with other codes, or with a null sequence, are ignored;
     * sequence 3 also clears all tab and Basis data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(MessageEvent event) {
        if (event != null && event.code == MessageEvent.MKT_ST_CMD_CHANNEL_NOTIFY) {
            MessageSequence sequence = (MessageSequence) event.message;
            if (sequence != null) {
                currentPosition = sequence.getSequence();
                updateAboutVisibility(sequence.getSequence());
                if (sequence.getSequence() == 3) {
                    resetMarketData();
                }
            }
        }
    }

    /**
     * Returns true.
     */
    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }
}
