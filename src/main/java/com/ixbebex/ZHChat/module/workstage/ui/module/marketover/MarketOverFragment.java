/*
 * Shows a market overview screen: a strip of basis topics above four tabbed pages keyed SPOT,
 * SWAP, OPTION and FCL, fed by live messages from DepthMarketManager. initViews loads topics
 * through MarketOverHelper before anything reads them, then registers listeners, subscribes to the
 * basis topics' channels, builds the pages and the strip, and requests today's trade-date status.
 * Each incoming message is matched to a topic by channel and sent either to every basis topic and
 * the strip or to the page whose key equals the topic's market type name. On a non-holiday, a
 * handler message between 06:45 and 07:00 clears topic data and shows an opening banner that a
 * countdown hides. onDestroy cancels queued work, unregisters, disconnects and resets the skin.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.TradeDateResponse;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.dialog.TipDialog;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper.MarketOverHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.view.MarketOverBasisViewPager;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.TabLayoutUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.view.WhaleLoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

public class MarketOverFragment extends WorkStageFragment2 {
    /**
     * Page fragments keyed by market type name; insertion order gives the tab order, and message
     * routing looks pages up by the same keys.
     */
    private final LinkedHashMap<String, Fragment> fragmentsByType = new LinkedHashMap<>();
    private TabPagerAdapter2 tabPagerHelper;

    @BindView(R.id.ivRight)
    AppCompatTextView mIvRight;
    @BindView(R.id.viewpager)
    MyViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;


    @BindView(R.id.market_indicator)
    MarketOverBasisViewPager marketIndicator;
    Timer pollTimer;

    /**
     * Attaches the app through withWorkApp, which setupTitleBar needs because it reads
     * getWorkStageApp for the title.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp app) {
        WorkStageFragment2 fragment = new MarketOverFragment();
        withWorkApp(fragment, app);
        return fragment;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @BindView(R.id.market_about_open_ll)
    LinearLayout mMarketAboutOpen_ll;

    @BindView(R.id.clock_img)
    ImageView mClock_img;

    @BindView(R.id.market_about_open_tv)
    TextView mMarketAboutOpen_tv;
    /**
     * Time of the last accepted theme-toggle click; starting at 0 lets the first click pass the
     * 700 ms check.
     */
    private long lastSkinClickTime = 0;
    private CountDownTimer hideTimer;
    /**
     * Stays null until the trade-date reply arrives, and a null value schedules no refresh; only
     * "0" enables the morning refresh.
     */
    String isHoliday;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_over;
    }

    @Override
    protected void initViews() {
        super.initViews();
        applyImmersiveStatusBar();
        setupTitleBar();
        // Topics must be loaded first, because subscribeChannels, initViewPager and initIndicator
        // all read them from MarketOverHelper.
        MarketOverHelper.getInstance().loadTopics(getContext());
        subscribeChannels();
        initViewPager();
        initIndicator();
        initRightClick();
        SkinUtils.skinBaseActivity(this);
        Date date = new Date(System.currentTimeMillis());
        // The request is made for today's date, formatted with DateUtils.dateFormat.
        requestTradeDate(DateUtils.dateFormat.format(date));
    }

    private void initRightClick() {
        ViewUtils.setupView(mIvRight);
        mIvRight.setOnClickListener(view -> {
            TextView tvTitle = getTitleBar().findViewById(R.id.tvTitle);
            View iv_right = getTitleBar().findViewById(R.id.ivRigth);
            // The cast holds because every page added in initViewPager is a MarketOverFragment2.
            MarketOverFragment2 fragment = (MarketOverFragment2) tabPagerHelper.getItem(mViewPager.getCurrentItem());
            fragment.showTopicPopup(getTitleBar(), tvTitle, iv_right);
        });
    }

    private void applyImmersiveStatusBar() {
        // Without a callback handle there is no immersive bar to style, so nothing changes.
        if (getCallBackHandle() == null) {
            return;
        }
        ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getImmersiveStatusBar();
        if (immersiveStatusBarView != null && getActivity() != null) {
            getTitleBar().setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            getTitleBar().setVisibility(View.VISIBLE);
            // The bar is sized to 48 dp and given a background image, while the title bar turns
            // transparent over it and the back icon is tinted white.
            immersiveStatusBarView.setImmersiveViewHeight(DensityUtil2.dp2px(48F), true);
            immersiveStatusBarView.setImmersiveViewBgResource(R.mipmap.depth_market_bar_bg);
            ImageView iv_back = getTitleBar().findViewById(R.id.ivLeft);
            Drawable imgDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back);
            Drawable drawable = DrawableUtils.tintDrawable(getContext(), imgDrawable, ContextCompat.getColor(getContext(), R.color.white));
            iv_back.setImageDrawable(drawable);
        }
    }

    /**
     * Always returns true. With no current content it restores the immersive bar; otherwise it
     * collapses the bar to zero height and colours it for the default or the active skin.
     */
    @Override
    public boolean isLoading() {
        if (getCurrentContent() == null) {
            applyImmersiveStatusBar();
        } else if (getCallBackHandle() != null) {
            ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getImmersiveStatusBar();
            if (immersiveStatusBarView != null) {
                immersiveStatusBarView.setImmersiveViewHeight(0, true);
                if (options == null || options.isDefaultState()) {
                    immersiveStatusBarView.setImmersiveViewBgColor(getActivity().getResources().getColor(R.color.color_FAFAFA));
                } else {
                    immersiveStatusBarView.setImmersiveViewBgDrawable(options.getDrawable(getActivity(), R.drawable.depth_detail_immer_bg));
                }

            }
        }
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The theme is applied before super.onCreateView so that it is already in place when the
        // layout is inflated.
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dropping queued refresh messages keeps handleMessage from running after the fragment is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }
        // Unregisters with the same hashCode key that subscribeChannels registered with.
        DepthMarketManager.getInstance().unregisterListeners(hashCode());
        DepthMarketManager.getInstance().disconnect();
        SkinUtils.reloadSkin();
        // The host activity must implement SkinFactoryProvider, or this cast throws
        // ClassCastException.
        SkinUtils.clearSkinCache((SkinFactoryProvider) getActivity());
        super.onDestroy();
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        applySkinColors();
    }

    private void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getWorkStageApp().getAppName())
                .setRightImgRes(R.mipmap.icon_change_skin_white)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Debounces toggles to one per 700 ms. Clicks at 1000 and 1500 ms let only
                        // the first through (500 is not over 700), and a click at 1800 ms passes
                        // (800 > 700).
                        if (System.currentTimeMillis() - lastSkinClickTime > 700) {
                            lastSkinClickTime = System.currentTimeMillis();
                            SkinUtils.toggleThemeById("5682d6a0b623a8a9");
                            TipDialog tipDialog = getCallBackHandle().getTipDialog();
                            if (tipDialog != null) {
                                tipDialog.show("正在切换主题", 500);
                                // Only a WhaleLoadingDialog gets its description text set to
                                // white; any other dialog type keeps its own styling.
                                if (tipDialog.getDialog() instanceof WhaleLoadingDialog) {
                                    WhaleLoadingDialog whaleLoadingDialog = (WhaleLoadingDialog) tipDialog.getDialog();
                                    whaleLoadingDialog.getDescView().setTextColor(Color.WHITE);
                                }
                            }
                            // Switch to the dark-themed variant of this screen
                            getCallBackHandle().showContentAtContainer(
                                    com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.MarketOverFragment
                                            .newInstance(getWorkStageApp()));
                        }
                    }
                })
                .setLeftClick(view -> {
                    getCallBackHandle().navigate(1);
                })
                .setTitleTextColor(R.color.white)
                .builder());
        // The right icon is fetched again after building and tinted white, so it shows white
        // whatever tint the builder applied.
        ImageView iv_right = getTitleBar().findViewById(R.id.ivRigth);
        Drawable imgDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_change_skin_white);
        Drawable drawable = DrawableUtils.tintDrawable(getContext(), imgDrawable, Color.WHITE);
        iv_right.setImageDrawable(drawable);
    }


    /**
     * Picks the tab colour list and the banner colours from the active skin options when a
     * non-default skin is set, and from plain resources otherwise.
     */
    private void applySkinColors() {
        ColorStateList tabStateList;
        if (this.options != null && !this.options.isDefaultState()) {
            tabStateList = this.options.getColorStateList(this.getContext(), R.color.market_tab_text_color);
            this.setLineVisibility(View.INVISIBLE);
            mMarketAboutOpen_ll.setBackgroundColor(getResources().getColor(R.color.color_384365));
            mClock_img.setBackground(getResources().getDrawable(R.mipmap.clock_white));
            mMarketAboutOpen_tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.setLineVisibility(View.VISIBLE);
            tabStateList = this.getContext().getResources()
                    .getColorStateList(R.color.market_tab_text_color);
            mMarketAboutOpen_ll.setBackgroundColor(getResources().getColor(R.color.color_F0F4F7));
            mClock_img.setBackground(getResources().getDrawable(R.mipmap.clock));
            mMarketAboutOpen_tv.setTextColor(getResources().getColor(R.color.black));
        }

        if (this.mTabLayout != null) {
            List<View> tabViews = TabLayoutUtils.getTabViews(this.mTabLayout);

            for (View tabView : tabViews) {
                if (tabView instanceof TextView) {
                    TextView textView = (TextView) tabView;
                    textView.setTextColor(tabStateList);
                    Paint paint = textView.getPaint();
                    // FILL_AND_STROKE with a 1.2 px stroke thickens each tab's glyphs, so the text
                    // draws heavier than normal.
                    paint.setStrokeWidth(1.2F);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
            }
        }

    }

    public void showMarketAboutOpen() {
        if (mMarketAboutOpen_ll != null) {
            mMarketAboutOpen_ll.setVisibility(View.VISIBLE);
        }
        // CountDownTimer takes a long, so a null from getMillisUntil would throw
        // NullPointerException when unboxed.
        Long grapMillis = DepthMarketHelper.getMillisUntil("07:00:00");
        // The banner stays visible until this countdown ends; a duration of zero or less makes
        // CountDownTimer finish, and hide the banner, at once.
        startHideTimer(grapMillis);
    }

    /**
     * Only when isHoliday equals the string "0", with a window from 06:45:00 to 07:00:00 today. At
     * 06:50 the refresh fires after 500 ms. At 06:30 it waits windowStart - now = 900000 ms. From 07:00 on
     * nothing is queued. A null isHoliday, before the trade-date reply, queues nothing.
     */
    private void scheduleTradingRefresh(String isHoliday) {
        long windowStart = DateUtils.getTodayMillis(6, 45, 0);
        long windowEnd = DateUtils.getTodayMillis(7, 0, 0);
        final long nowTime = System.currentTimeMillis();
        if (TextUtils.equals(isHoliday, "0")) {
            if (nowTime < windowEnd && nowTime >= windowStart) {
                // Each call queues another message, so selecting pages several times before 06:45
                // queues several refreshes that all fire at the window start.
                refreshHandler.sendEmptyMessageDelayed(1, 500);
            }

            if (nowTime < windowStart) {
                long delayTime = windowStart - nowTime;
                refreshHandler.sendEmptyMessageDelayed(1, delayTime);
            }
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, so
     * handleMessage runs there; message 1 is the only one acted on.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showMarketAboutOpen();
                refreshTopics();
            }
        }
    };

    private void refreshTopics() {
        for (Fragment fragment : fragmentsByType.values()) {
            if (fragment instanceof MarketOverFragment2) {
                MarketOverFragment2 depthMarketFragment = (MarketOverFragment2) fragment;
                // Every page clears all of its topic data before the basis topics are cleared
                // below.
                depthMarketFragment.clearTopicData("ALL");
            }
        }
        List<MarketTopic> marketTopics = MarketOverHelper.getInstance().getBasisTopics();
        for (MarketTopic topic : marketTopics) {
            // The topic named "RMB Index" keeps its data; every other basis topic is cleared.
            if ("RMB Index".equals(topic.getTopicName())) {
                continue;
            }
            topic.clearData();
        }
        if (marketIndicator != null) {
            // post defers the refresh to the view's UI thread, and the second null check covers
            // marketIndicator being cleared before the runnable runs.
            marketIndicator.post(() -> {
                if (marketIndicator != null) {
                    marketIndicator.refreshData(marketTopics);
                }
            });
        }
    }

    /**
     * Market topics are searched before basis topics, and the first topic whose channel-name list
     * holds the exact channel wins; null means neither list has it.
     */
    private MarketTopic findTopicByChannel(String channelName) {
        List<MarketTopic> marketTopics = MarketOverHelper.getInstance().getMarketTopics();
        for (MarketTopic topic : marketTopics) {
            if (topic.getChannelName().contains(channelName)) {
                return topic;
            }
        }

        marketTopics = MarketOverHelper.getInstance().getBasisTopics();
        for (MarketTopic topic : marketTopics) {
            if (topic.getChannelName().contains(channelName)) {
                return topic;
            }
        }
        return null;
    }

    private void subscribeChannels() {
        DepthMarketManager.getInstance().registerListeners(hashCode(),
                message -> Logger.debug("ZHChat.MarketOverFragment", "message:" + message.get("subscription")),
                (channel, message) -> {
                    Logger.debug("ZHChat.MarketOverFragment", "message data:" + message.getJSON());
                    // Messages on channels that no topic lists are dropped here.
                    MarketTopic topic = findTopicByChannel(message.getChannel());
                    if (topic == null) {
                        return;
                    }
                    // Market type 1 goes to the strip: every basis topic gets the message and
                    // decides for itself from the channel whether it applies.
                    if (topic.getMarketType() == 1) {
                        List<MarketTopic> topicList = MarketOverHelper.getInstance().getBasisTopics();
                        for (MarketTopic marketTopic : topicList) {
                            marketTopic.parseMessage(message.getDataAsMap(), message.getChannel());
                        }
                        if (marketIndicator != null) {
                            marketIndicator.post(() -> {
                                if (marketIndicator != null) {
                                    marketIndicator.refreshData(topicList);
                                }
                            });
                        }

                    } else {
                        // Other types go to the page keyed by the topic's market type name; a name
                        // outside SPOT, SWAP, OPTION and FCL finds no page and the message is
                        // dropped.
                        MarketOverFragment2 fragment = (MarketOverFragment2) fragmentsByType.get(topic.getMarketTypeName());
                        if (fragment != null) {
                            fragment.onTopicMessage(message.getDataAsMap(), message.getChannel());
                        }
                    }
                });

        List<MarketTopic> topics = MarketOverHelper.getInstance().getBasisTopics();
        List<String> channelList = new ArrayList<>();
        for (MarketTopic topic : topics) {
            // Reads index 0, so each basis topic must list at least one channel name or this line
            // throws.
            Logger.debug("ZHChat.MarketOverFragment", "subscribe channel name:" + topic.getChannelName().get(0));
            for (String channelName : topic.getChannelName()) {
                // Builds an ordered list of unique channels, so a channel shared by two topics is
                // subscribed only once.
                if (!channelList.contains(channelName)) {
                    channelList.add(channelName);
                }
            }
        }
        // A new subscription is made only when not connected; an existing connection is left as it
        // is and no channels are added to it.
        if (!DepthMarketManager.getInstance().isConnected()) {
            DepthMarketManager.getInstance().disconnect();
            DepthMarketManager.getInstance().subscribe(getActivity(), channelList);
        }
    }

    private void startHideTimer(Long duration) {
        // Cancelling the previous timer leaves only one countdown running, so a newer deadline
        // replaces the older one.
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }

        // The 1000 ms tick does nothing; only onFinish matters.
        hideTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mMarketAboutOpen_ll.setVisibility(View.GONE);
            }
        };
        hideTimer.start();
    }

    private void initViewPager() {
        tabPagerHelper = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);
        tabPagerHelper.getFragments().clear();
        fragmentsByType.put("SPOT", MarketOverFragment2.newInstance("SPOT"));
        fragmentsByType.put("SWAP", MarketOverFragment2.newInstance("SWAP"));
        fragmentsByType.put("OPTION", MarketOverFragment2.newInstance("OPTION"));
        fragmentsByType.put("FCL", MarketOverFragment2.newInstance("FCL"));
        // Values and keys come from the same LinkedHashMap in the same order, so each tab title
        // lines up with its page by index.
        tabPagerHelper.addFragments(fragmentsByType.values().toArray(new Fragment[0]));
        tabPagerHelper.setupTabs(fragmentsByType.keySet().toArray(new String[0]), mTabLayout);
        tabPagerHelper.setTabMargins(mTabLayout, 5, 5);
        // With four pages, a limit of 3 keeps every page alive whichever one is current, so each
        // page can keep receiving messages.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-runs the schedule with the stored holiday flag on every page change.
                scheduleTradingRefresh(isHoliday);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        List<MarketTopic> marketTopics = MarketOverHelper.getInstance().getBasisTopics();
        marketIndicator.setCycle();
        marketIndicator.setData(marketTopics);
        // Wheel and scrolling are enabled only with more than one topic, and the strip is hidden
        // when there are none.
        marketIndicator.setWheel(marketTopics.size() > 1);
        marketIndicator.setImageViewClickListener(pos -> {
            if ((pos - 1) < marketTopics.size()) {
                if (marketTopics.size() == 0) {
                }

            }
        });

        marketIndicator.setScrollable(marketTopics.size() > 1);
        marketIndicator.setVisibility(marketTopics.size() > 0 ? View.VISIBLE : View.GONE);
    }


    public void requestTradeDate(String date) {
        String requestId = UuidUtils.randomUuid();
        // A random request id tags the call. On success the holiday flag is stored and the refresh
        // is scheduled, a null response is ignored, and an error is only logged, so no refresh
        // gets queued.
        ApiSubscriber subscriber = new ApiSubscriber<TradeDateResponse>(requestId) {
            @Override
            public void onSuccess(TradeDateResponse response) {
                if (response != null) {
                    isHoliday = response.getIsHoliday();
                    scheduleTradingRefresh(isHoliday);
                }
            }

            @Override
            public void onError(String error) {
                Logger.error(getClass().getName(), error);
            }
        };

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userlogin", MyApplication.getInstance().getLoginName());
        paramsMap.put("date", date);
        // The query sends the login name, the date, the currency code CNY and the session token.
        paramsMap.put("ccy_cd", "CNY");
        paramsMap.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().queryTradeDate(paramsMap, subscriber);
    }
}
