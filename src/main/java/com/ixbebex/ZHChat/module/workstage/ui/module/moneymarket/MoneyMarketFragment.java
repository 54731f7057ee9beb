/*
 * Shows money market quotes: a radio group picks one of three categories, a tab strip picks the
 * pledged sub-kind, and a five-page pager holds one quote list per kind, ordered Drepo, Repo,
 * X-Repo, buyout repo, lending, so pages 0-2 are pledged, 3 is buyout and 4 is lending. On the
 * first main-thread idle after initViews, a background parse thread starts, channel parameters and
 * strategies load, and every market channel is requested and subscribed over CometD. Pushed data
 * goes to the presenter on that thread, and results return through onQuotesReceived to the list,
 * any open detail page and the benchmark bar.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.CurrencyMarketBottomRecycleview;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.strategy.BondStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.channel.MoneyMarketChannelRegistry;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.channel.QuoteChannelListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail.MoneyMarketDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util.MoneyMarketDataCenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util.MoneyMarketFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view.FilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.view.handler.FragmentActionHandler;
import com.ixbebex.ZHChat.module.workstage.ui.widget.toast.MessageToast;
import com.ixbebex.ZHChat.utils.DensityUtils2;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.JsonUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.ToastTextHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.cometd.bayeux.Channel;

/**
 * Acts as both the MVP view and the quote channel listener, so the strategies built during idle
 * setup report parsed quotes back here. Content shown in the custom frame layout is tracked: a
 * MoneyMarketDetailFragment shown there becomes detailFragment until it is removed, and while it
 * exists the title bar styling is left to it.
 */
@SuppressLint("NonConstantResourceId")
@Deprecated
public class MoneyMarketFragment extends BaseWorkFragment<MoneyMarketView, MoneyMarketPresenter> implements MoneyMarketView, QuoteChannelListener {

    public static final String TAG = LogUtils.getTag(MoneyMarketFragment.class);

    public static String TREND_CHART = "trendChart";
    /**
     * Channels ending in MARKET are subscribed as a whole. The DEAL prefixes end with a slash
     * because a quote's trade type code is appended to them to form a per-instrument channel when
     * a quote is clicked.
     */
    public static String REPO_MARKET_CHANNEL = "/RMB/MONEYMARKET/PUB/REPO/MARKET";
    public static String REPO_DEAL_CHANNEL = "/RMB/MONEYMARKET/PUB/REPO/DEAL/";
    public static String DREPO_MARKET_CHANNEL = "/RMB/MONEYMARKET/PUB/DREPO/MARKET";
    public static String DREPO_DEAL_CHANNEL = "/RMB/MONEYMARKET/PUB/DREPO/DEAL/";
    public static String XREPO_MARKET_CHANNEL = "/RMB/MONEYMARKET/PUB/XREPO/MARKET";

    public static String IBO_MARKET_CHANNEL = "/RMB/MONEYMARKET/PUB/IBO/MARKET";
    public static String IBO_DEAL_CHANNEL = "/RMB/MONEYMARKET/PUB/IBO/DEAL/";
    public static String OREPO_MARKET_CHANNEL = "/RMB/MONEYMARKET/PUB/OREPO/MARKET";
    public static String OREPO_DEAL_CHANNEL = "/RMB/MONEYMARKET/PUB/OREPO/DEAL/";
    /**
     * SHIBOR pushes go straight to the benchmark bar and CMD pushes clear all lists, instead of
     * being parsed by the presenter like the market channels.
     */
    public static String SHIBOR_RATE_CHANNEL = "/RMB/MONEYMARKET/PUB/SHIBOR/INTRSTRT";
    public static String CMD_CHANNEL = "/RMB/MONEYMARKET/PUB/CMD";

    @BindView(R.id.ivLeft)
    AppCompatImageView mIvLeft;
    @BindView(com.ixbebex.ZHChat.R.id.ivRight)
    AppCompatTextView mIvRight;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(com.ixbebex.ZHChat.R.id.money_pledged_repo_btn)
    RadioButton mMoneyPledgedRepoBtn;
    @BindView(com.ixbebex.ZHChat.R.id.money_buyout_repo_btn)
    RadioButton mMoneyBuyoutRepoBtn;
    @BindView(com.ixbebex.ZHChat.R.id.money_lending_btn)
    RadioButton mMoneyLendingBtn;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(com.ixbebex.ZHChat.R.id.money_viewpager)
    MyViewPager mViewPager;
    @BindView(com.ixbebex.ZHChat.R.id.money_bench_market)
    CurrencyMarketBottomRecycleview mMoneyBenchMarket;
    @BindView(R.id.custom_view)
    FrameLayout mFrameLayout;
    @BindView(com.ixbebex.ZHChat.R.id.bond_market_group)
    Group mGroup;
    /**
     * Keyed by category: the tab labels shown under each radio button. It is built once per
     * instance in initTabs with three entries.
     */
    private LinkedHashMap<String, String[]> tabsByTopic;
    /**
     * Keyed by tab label or category. Its insertion order fixes the pager page order, which the
     * hard-coded page indexes 3 and 4 depend on.
     */
    private LinkedHashMap<String, Fragment> fragmentsByTopic;
    private TabPageListener tabPageListener;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Key of the list in view: a pledged sub-kind name (Drepo, Repo, X-Repo) or the buyout or
     * lending category. It drives filtering and detail opening, and it is passed on as the start
     * tab of the themed copy.
     */
    private String currentTopic;
    /**
     * Non-null only while a detail page sits in the content container; set in showContent and
     * cleared in removeContent.
     */
    private MoneyMarketDetailFragment detailFragment;
    /**
     * All channels requested on setup and after each handshake, and unsubscribed when the view is
     * destroyed.
     */
    public String[] channelNames = new String[]{
            REPO_MARKET_CHANNEL, DREPO_MARKET_CHANNEL, XREPO_MARKET_CHANNEL,
            IBO_MARKET_CHANNEL, OREPO_MARKET_CHANNEL, CMD_CHANNEL, SHIBOR_RATE_CHANNEL
    };
    /**
     * Remembered tab index per category. Only the pledged entry is ever changed, so switching back
     * to the pledged category returns to the last sub-kind viewed.
     */
    private final HashMap<String, Integer> selectedIndexByTopic = new HashMap<>();
    /**
     * Filled on the first idle. Until then findChannelParam returns null and requestChannelData
     * ignores the call.
     */
    private final HashMap<String, BondChannelReqParam> channelParams = new HashMap<>();
    private final HashMap<String, BondStrategy> strategiesByChannel = new HashMap<>();
    /**
     * Background thread for channel requests and message parsing. It exists only between idle
     * setup and onDestroyView, and both it and parseHandler must be non-null before work is
     * posted.
     */
    private HandlerThread parseThread;
    private Handler parseHandler;
    /**
     * Set once idle setup has run. onResume only reconnects CometD after that, and onDestroyView
     * resets it.
     */
    private boolean idleSetupDone;

    /**
     * The topic key saved here is read back at the end of initTabs to choose the starting page. A
     * missing or null key falls back to Drepo, which keeps the default first page.
     */
    public static BaseWorkFragment newInstance(@NonNull WorkStageApp workStageApp, String currentTopicIndex) {
        MoneyMarketFragment instance = new MoneyMarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentTopicIndex", currentTopicIndex);
        instance.setArguments(bundle);
        return BaseWorkFragment.withWorkStageApp(instance, workStageApp);
    }

    private void subscribeChannels() {
        // Listeners are stored under this fragment's hash code, the same key onDestroyView removes
        // them with. The first callback watches meta messages: after each successful handshake
        // every channel is requested again and the subscription is dropped and renewed.
        CometDManager.getInstance().addListeners(hashCode(), message -> {
            if (LogUtils.debugEnabled) {
                LogUtils.v(TAG, message.get("subscription"));
            }

            if (message.isSuccessful() && message.getChannel().equals(Channel.META_HANDSHAKE)) {
                for (String name : channelNames) {
                    requestChannelData(findChannelParam(name), null);
                }
                CometDManager.getInstance().unsubscribe(channelNames);
                CometDManager.getInstance().subscribe(channelNames);
            }
        }, (channel, message) -> {
            if (LogUtils.debugEnabled) {
                LogUtils.i(TAG, "Channel Name:%s", message.getChannel());
                LogUtils.i(TAG, "Channel Data:%s", message.getData());
            }

            // CMD and SHIBOR are handled on the callback's own thread. Other subscribed market
            // channels are posted to the parse thread, and any channel not in channelNames is
            // ignored.
            if (CMD_CHANNEL.equals(message.getChannel())) {
                refresh();
            } else if (SHIBOR_RATE_CHANNEL.equals(message.getChannel())) {
                // The SHIBOR payload must arrive as a JSON array string, since the data is cast to
                // String before parsing.
                JSONArray array = JSON.parseArray((String) message.getData());
                showBenchmarkData(array);
            } else if (Arrays.asList(channelNames).contains(message.getChannel())) {
                // Pushes arriving before idle setup or after onDestroyView are dropped here.
                if (parseThread == null || parseHandler == null) return;
                parseHandler.post(() -> {
                    if (mPresenter != null) {
                        mPresenter.handleMessage(getActivity(), message);
                    }
                });
            }
        });
        // The initial subscription; the handshake listener above renews it after each later
        // successful handshake.
        CometDManager.getInstance().subscribe(channelNames);
    }

    @Override
    public void onQuotesReceived(List<MoneyMarketQuoteInfo> quotes, BondChannelReqParam param, boolean hasMore) {
        if (isAdded() && mViewPager != null) {
            if (mPresenter == null) return;
            if (param == null) return;
            // 更新报价列表
            MoneyMarketQuoteFragment fragment =
                    (MoneyMarketQuoteFragment) getQuoteFragmentByType(param.getType());
            if (fragment != null && fragment.isAdded()) {
                fragment.updateQuotes(quotes, hasMore);
            }
            if (quotes != null) {
                // The detail page gets each quote one by one, then one call with refreshComplete
                // true and no quote to mark the end of the batch. A null quotes list skips both
                // the detail update and the benchmark update.
                for (MoneyMarketQuoteInfo info : quotes) {
                    notifyDetailFragment(false, info);
                }
                notifyDetailFragment(true, null);
                // DR001、DR007 行情同步到底部基准利率栏
                updateBenchmarkFromQuotes(param, quotes);
            }
        }
    }

    @Override
    public void onChannelStatusChanged(BondChannelReqParam param, boolean isComplete) {
    }

    @Override
    public void onBaseInfoLoaded(int type, List<BondBaseInfo> baseInfos) {
    }

    @Override
    public void onChannelClosed(BondChannelReqParam param) {
    }

    /**
     * Only Drepo batches (type 8) feed the bar, and only their DR001 and DR007 quotes, copied
     * field by field into the bar's response type; each quote needs a non-null trade type code.
     * The bar is replaced only when at least one quote matched, so a Drepo batch without them
     * leaves the previous bar data, such as SHIBOR rates, in place.
     */
    private void updateBenchmarkFromQuotes(BondChannelReqParam param, List<MoneyMarketQuoteInfo> quotes) {
        // 类型 8 对应 Drepo
        if (param.getType() == 8) {
            List<CurrencyMarketBottomResponse> list = new ArrayList<>();
            for (MoneyMarketQuoteInfo info : quotes) {
                if (info.getTradeTypeCode().equals(MoneyMarketFilterHelper.MoneyDrepo.DR001.getVariety())
                        || info.getTradeTypeCode().equals(MoneyMarketFilterHelper.MoneyDrepo.DR007.getVariety())) {
                    CurrencyMarketBottomResponse item = new CurrencyMarketBottomResponse();
                    item.setMarketTime(info.getMarketTime());
                    item.setInstrumentCode(info.getTradeTypeCode());
                    item.setWeightedAveRate(info.getWeighted());
                    item.setWeightedChange(info.getWeightedChange());
                    item.setPreWeightedAveRate(info.getPreWeightedAveRate());
                    list.add(item);
                }
            }
            if (list.size() > 0 && mMoneyBenchMarket != null) {
                mMoneyBenchMarket.setBottomData(list);
            }
        }
    }

    /**
     * Does nothing when no detail page is open or it is not attached.
     */
    private void notifyDetailFragment(boolean refreshComplete, MoneyMarketQuoteInfo info) {
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.onQuoteUpdate(refreshComplete, info);
        }
    }

    // 调试用：手动拉取模拟推送数据
    private void setupPullButtons() {
        // Runs only with debug logging on. Each button passes a mock data path and the matching
        // channel name to the presenter's requestData.
        if (!LogUtils.debugEnabled) return;
        findView(com.ixbebex.ZHChat.R.id.pull_parent).setVisibility(View.VISIBLE);
        findView(com.ixbebex.ZHChat.R.id.pull_repo).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/repodata", REPO_MARKET_CHANNEL);
        });
        findView(com.ixbebex.ZHChat.R.id.pull_drepo).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/drepodata", DREPO_MARKET_CHANNEL);
        });
        findView(com.ixbebex.ZHChat.R.id.pull_xrepo).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/xrepodata", XREPO_MARKET_CHANNEL);
        });
        findView(com.ixbebex.ZHChat.R.id.pull_buyout).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/orepodata", OREPO_MARKET_CHANNEL);
        });
        findView(com.ixbebex.ZHChat.R.id.pull_interbank).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/ibodata", IBO_MARKET_CHANNEL);
        });
        findView(com.ixbebex.ZHChat.R.id.pull_benchmark).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/shibordata", SHIBOR_RATE_CHANNEL);
        });
        findView(com.ixbebex.ZHChat.R.id.pull_clean).setOnClickListener(view -> {
            mPresenter.requestData(getContext(), com.ixbebex.ZHChat.model.Constant.IP_PATH + "/yapimock/19/mock/market-data/push/cmd", CMD_CHANNEL);
        });
    }

    /**
     * The maps and quote fragments are built only on the first call per instance, so the same
     * fragment objects outlive a recreated view. The adapter, listeners and pager state are set up
     * again on every call.
     */
    private void initTabs() {
        if (tabsByTopic == null) {
            tabsByTopic = new LinkedHashMap<>();
            fragmentsByTopic = new LinkedHashMap<>();
            // Insertion order here becomes page order: 0 Drepo, 1 Repo, 2 X-Repo, 3 buyout, 4
            // lending.
            fragmentsByTopic.put(RepoKind.DREPO, MoneyMarketQuoteFragment.newInstance(RepoKind.DREPO));
            fragmentsByTopic.put(RepoKind.REPO, MoneyMarketQuoteFragment.newInstance(RepoKind.REPO));
            fragmentsByTopic.put(RepoKind.XREPO, MoneyMarketQuoteFragment.newInstance(RepoKind.XREPO));
            tabsByTopic.put(RepoCategory.PLEDGED_REPO, new String[]{RepoKind.DREPO, RepoKind.REPO, RepoKind.XREPO});
            selectedIndexByTopic.put(RepoCategory.PLEDGED_REPO, 0);

            fragmentsByTopic.put(RepoCategory.BUYOUT_REPO_CATEGORY, MoneyMarketQuoteFragment.newInstance(RepoCategory.BUYOUT_REPO_CATEGORY));
            tabsByTopic.put(RepoCategory.BUYOUT_REPO_CATEGORY, new String[]{RepoCategory.BUYOUT_REPO_CATEGORY});
            selectedIndexByTopic.put(RepoCategory.BUYOUT_REPO_CATEGORY, 0);

            fragmentsByTopic.put(RepoCategory.LENDING_CATEGORY, MoneyMarketQuoteFragment.newInstance(RepoCategory.LENDING_CATEGORY));
            tabsByTopic.put(RepoCategory.LENDING_CATEGORY, new String[]{RepoCategory.LENDING_CATEGORY});
            selectedIndexByTopic.put(RepoCategory.LENDING_CATEGORY, 0);
        }

        // A fresh adapter is bound to the pager on each call, and its fragment list is emptied
        // before the five quote fragments are set.
        tabPagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), mViewPager);
        tabPagerAdapter.getFragments().clear();

        tabPagerAdapter.setFragments(fragmentsByTopic.values().toArray(new Fragment[0]));
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int selectedIndex = 0;
            String topic = null;
            // Each branch needs the id to be the group's checked button. Pledged returns to its
            // remembered tab, e.g. page 2 if X-Repo was last viewed. Buyout and lending jump to
            // fixed pages 3 and 4, which rely on the insertion order above.
            if (checkedId == mMoneyPledgedRepoBtn.getId() && checkedId == group.getCheckedRadioButtonId()) {
                topic = RepoCategory.PLEDGED_REPO;
                selectedIndex = selectedIndexByTopic.get(RepoCategory.PLEDGED_REPO);
            } else if (checkedId == mMoneyBuyoutRepoBtn.getId() && checkedId == group.getCheckedRadioButtonId()) {
                topic = RepoCategory.BUYOUT_REPO_CATEGORY;
                selectedIndex = 3;
            } else if (checkedId == mMoneyLendingBtn.getId() && checkedId == group.getCheckedRadioButtonId()) {
                topic = RepoCategory.LENDING_CATEGORY;
                selectedIndex = 4;
            }
            if (topic != null) {
                switchTopic(topic);
                mViewPager.setCurrentItem(selectedIndex, true);
            }
        });
        // Clicking a quote opens its detail page in the content container, chosen by currentTopic.
        // A click on the Drepo list, for example, passes DREPO_DEAL_CHANNEL plus the quote's trade
        // type code as the channel, with the pledged category as topic. X-Repo has no branch, so
        // clicks on that list open nothing.
        MoneyMarketDataCenter.getInstance().addQuoteInfoListener(new MoneyMarketDataCenter.QuoteInfoListener() {
            @Override
            public void onQuoteClick(MoneyMarketQuoteInfo info) {
                String topic = null;
                String category = null;
                if (currentTopic.equals(RepoCategory.BUYOUT_REPO_CATEGORY)) {
                    category = OREPO_DEAL_CHANNEL;
                    topic = RepoCategory.BUYOUT_REPO_CATEGORY;
                } else if (currentTopic.equals(RepoCategory.LENDING_CATEGORY)) {
                    category = IBO_DEAL_CHANNEL;
                    topic = RepoCategory.LENDING_CATEGORY;
                } else if (currentTopic.equals(RepoKind.REPO)) {
                    category = REPO_DEAL_CHANNEL;
                    topic = RepoCategory.PLEDGED_REPO;
                } else if (currentTopic.equals(RepoKind.DREPO)) {
                    category = DREPO_DEAL_CHANNEL;
                    topic = RepoCategory.PLEDGED_REPO;
                }
                if (category != null) {
                    String channel = category + info.getTradeTypeCode();
                    showInDefaultContainer(MoneyMarketDetailFragment.newInstance(info, topic, currentTopic, channel));
                }
            }
        });
        ViewUtils.applyDefaultStyle(mIvRight);
        // The default start is the pledged category with its remembered tab, which is page 0 on
        // first build.
        switchTopic(RepoCategory.PLEDGED_REPO);
        mViewPager.setCurrentItem(selectedIndexByTopic.get(RepoCategory.PLEDGED_REPO), true);
        // Every page the adapter holds stays instantiated, so quote fragments off screen stay
        // added and can take pushed updates.
        mViewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        if (getArguments() != null) {
            // A start topic other than Drepo moves to its page: Repo to 1, X-Repo to 2, buyout to
            // 3, lending to 4. For Repo and X-Repo, switchTopic first sets currentTopic from the
            // remembered index, and the page listener updates it when the page changes. An unknown
            // key leaves the default page.
            String topicIndex = getArguments().getString("currentTopicIndex", RepoKind.DREPO);
            if (!Objects.equals(topicIndex, RepoKind.DREPO)) {
                String topic = null;
                int selectedIndex = 0;
                if (RepoKind.REPO.equals(topicIndex) || RepoKind.XREPO.equals(topicIndex)) {
                    topic = RepoCategory.PLEDGED_REPO;
                    selectedIndex = RepoKind.REPO.equals(topicIndex) ? 1 : 2;
                } else if (RepoCategory.BUYOUT_REPO_CATEGORY.equals(topicIndex)) {
                    topic = RepoCategory.BUYOUT_REPO_CATEGORY;
                    selectedIndex = 3;
                } else if (RepoCategory.LENDING_CATEGORY.equals(topicIndex)) {
                    topic = RepoCategory.LENDING_CATEGORY;
                    selectedIndex = 4;
                }
                if (topic != null) {
                    switchTopic(topic);
                    mViewPager.setCurrentItem(selectedIndex, true);
                }
            }
        }
    }

    /**
     * Rebuilds the tab strip for one category, re-registers the page listener, and sets
     * currentTopic and the filter icon. The topic must be one of the three category keys, since
     * the tab array is iterated and the remembered index is unboxed without null checks.
     */
    private void switchTopic(String topic) {
        if (tabPagerAdapter == null || tabsByTopic == null || mTabLayout == null) {
            return;
        }
        mTabLayout.removeAllTabs();
        mTabLayout.clearOnTabSelectedListeners();
        String[] tabs = tabsByTopic.get(topic);
        for (int i = 0; i < tabs.length; i++) {
            // Only the remembered index is added as the selected tab.
            mTabLayout.addTab(mTabLayout.newTab().setText(tabs[i]), selectedIndexByTopic.get(topic) == i);
        }
        tabPagerAdapter.setupTabLayout(mTabLayout, 5, 5);
        // The single listener object is reused. Removing it before the re-add at the end keeps it
        // from being registered on the pager twice.
        if (tabPageListener != null) {
            mViewPager.removeOnPageChangeListener(tabPageListener);
        } else {
            tabPageListener = new TabPageListener();
        }
        tabPageListener.setTabs(topic, tabs);
        // Buyout and lending have one tab named after the category. Pledged resolves to the
        // remembered sub-kind; for example, index 1 gives Repo.
        if (topic.equals(RepoCategory.BUYOUT_REPO_CATEGORY)) {
            currentTopic = RepoCategory.BUYOUT_REPO_CATEGORY;
        } else if (topic.equals(RepoCategory.LENDING_CATEGORY)) {
            currentTopic = RepoCategory.LENDING_CATEGORY;
        } else {
            currentTopic = tabs[selectedIndexByTopic.get(topic)];
        }
        updateFilterIcon(currentTopic);
        // Only pledged gets a tab-click listener that moves the pager; the single tab of the other
        // categories has nothing to switch to.
        if (topic.equals(RepoCategory.PLEDGED_REPO)) {
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition(), true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition(), true);
                }
            });
        }
        mViewPager.addOnPageChangeListener(tabPageListener);
    }

    @Override
    public boolean shouldShowBackButton() {
        if (detailFragment == null) {
            if (getCallBack2() != null) {
                // Resources and views are not touched while detached.
                if (!isAdded()) return true;
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                getTitleBarView().setBackgroundColor(getResources().getColor(com.ixbebex.ZHChat.R.color.transparent));
                ImmersiveStatusBarView statusBarView = getCallBack2().getStatusBarView();
                if (statusBarView != null) {
                    statusBarView.setImmersiveViewHeight(DensityUtils2.dp2px(48.0F), true);
                    statusBarView.setImmersiveViewBgResource(com.ixbebex.ZHChat.R.mipmap.bond_market_bar_bg);
                }
                Drawable drawable = ContextCompat.getDrawable(getContext(), com.ixbebex.ZHChat.R.mipmap.icon_title_back);
                int whiteColor = ContextCompat.getColor(getContext(), com.ixbebex.ZHChat.R.color.white);
                Drawable tint = DrawableTintUtils.tint(getContext(), drawable, whiteColor);
                mIvLeft.setImageDrawable(tint);
                TextView tvTitle = (TextView) getTitleBarView().findViewById(com.ixbebex.ZHChat.R.id.tvTitle);
                tvTitle.setTextColor(getActivity().getResources().getColor(com.ixbebex.ZHChat.R.color.white));
            }

        } else {
            // The current content must implement FragmentActionHandler for this cast to succeed.
            FragmentActionHandler handler = (FragmentActionHandler) getCurrentContent();
            if (handler != null) {
                handler.shouldShowBackButton();
            }
        }
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        LogUtils.d(TAG, "initViews...");

        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getString(com.ixbebex.ZHChat.R.string.work_app_Money_Market))
                .setLeftClick(v -> {
                    WorkStageCallback presenter = getCallBack2();
                    if (presenter != null) {
                        presenter.handleBack(1);
                    }
                })
                .setRightImgRes(com.ixbebex.ZHChat.R.mipmap.icon_change_skin)
                .setRightClick(v -> {
                    SkinUtils.toggleThemeById("5682d6a0b623a8a9");
                    MessageToast toast = getCallBack2().getMessageToast();
                    if (toast != null) {
                        toast.show("正在切换主题", 500L);
                        if (toast.getView() instanceof ToastTextHolder) {
                            ToastTextHolder holder = (ToastTextHolder) toast.getView();
                            holder.getTextView().setTextColor(Color.WHITE);
                        }
                    }
                    getCallBack2().showInDefaultContainer(com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment.newInstance(getWorkStageApp(), currentTopic));
                })
                .builder());
        ((ImageView) getRightImageView()).setImageDrawable(DrawableTintUtils.tint(getContext(), ContextCompat.getDrawable(getContext(), com.ixbebex.ZHChat.R.mipmap.icon_change_skin), Color.WHITE));

        shouldShowBackButton();

        MoneyMarketFilterHelper.getInstance().initForCurrentUser(getActivity());

        initTabs();

        Looper.myQueue().addIdleHandler(idleHandler);
    }

    /**
     * Returning false removes this handler after one run. Setting idleSetupDone marks setup as
     * done, and onResume checks it before reconnecting. If there is no activity, it is removed
     * without setup and the flag stays false.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            LogUtils.d(TAG, "queueIdle...");

            if (getActivity() == null) return false;
            // Created here, so each view lifetime gets a new thread after onDestroyView has quit
            // the previous one.
            parseThread = new HandlerThread("WorkMoneyMarketParseThread");
            parseThread.start();
            parseHandler = new Handler(parseThread.getLooper());
            // Both maps must be filled before requestAllChannels, which looks up each channel's
            // parameters. The strategies get this fragment as the listener for their results.
            MoneyMarketChannelRegistry.initChannelParams(channelParams);
            MoneyMarketChannelRegistry.initStrategies(strategiesByChannel, MoneyMarketFragment.this);

            requestAllChannels();
            idleSetupDone = true;
            return false;
        }
    };

    @Override
    @Nullable
    public BondChannelReqParam findChannelParam(String channel) {
        return channelParams.get(channel);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.hide(getActivity());
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.dismiss();
    }

    @Override
    protected MoneyMarketPresenter createPresenter() {
        return new MoneyMarketPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.ixbebex.ZHChat.R.layout.fragment_money_market;
    }

    // 8: Drepo, 9: X-Repo, 10: 买断式回购, 11: 同业拆借, 其余为 Repo
    public Fragment getQuoteFragmentByType(int type) {
        return getQuoteFragment(type == 11 ? RepoCategory.LENDING_CATEGORY :
                (type == 10 ? RepoCategory.BUYOUT_REPO_CATEGORY :
                        (type == 9 ? RepoKind.XREPO : (type == 8 ? RepoKind.DREPO : RepoKind.REPO))));
    }

    /**
     * Keys are the tab labels and the buyout and lending categories. The pledged category itself
     * has no entry, so it returns null for it.
     */
    public Fragment getQuoteFragment(String topic) {
        return fragmentsByTopic.get(topic);
    }

    @Override
    public boolean onInterceptEvent(boolean hasPermission, int id) {
        return true;
    }

    @Override
    @Nullable
    public BondStrategy findStrategy(String channel) {
        return strategiesByChannel.get(channel);
    }

    @Override
    public void refresh() {
        for (Fragment value : fragmentsByTopic.values()) {
            MoneyMarketQuoteFragment fragment = (MoneyMarketQuoteFragment) value;
            if (fragment != null && fragment.isAdded()) {
                fragment.clearData();
            }
        }
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.clearData();
        }
    }

    @Override
    public void requestAllChannels() {
        for (String name : channelNames) {
            requestChannelData(findChannelParam(name), null);
        }
        subscribeChannels();
    }

    @Override
    public void requestChannelData(BondChannelReqParam param, JSONObject requestJson) {
        if (param == null) return;
        if (parseThread == null || parseHandler == null) return;
        parseHandler.post(() -> {
            if (mPresenter != null) {
                mPresenter.requestChannel(getActivity(), param, requestJson);
            }
        });
    }

    @Override
    public View[] getHiddenViews() {
        return new View[]{mGroup};
    }

    @Override
    public ViewGroup getContentContainer() {
        return mFrameLayout;
    }

    /**
     * Keeps the radio group, tab strip and currentTopic in step with the pager page. selectedTopic
     * and tabNames are whatever the last switchTopic call set.
     */
    private class TabPageListener implements ViewPager.OnPageChangeListener {

        private String selectedTopic;
        private String[] tabNames;

        TabPageListener() {
        }

        public void setTabs(String selectedTopic, String[] tabNames) {
            this.selectedTopic = selectedTopic;
            this.tabNames = tabNames;
        }

        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }

        @Override
        public void onPageSelected(int page) {
            // Pages 3 and 4 map to the buyout and lending buttons. Checking a button fires the
            // group listener, which calls switchTopic and may replace this listener's topic and
            // tab names before the lines below run. Pages 0-2 also record the index under the
            // current topic and move the tab indicator.
            if (page == 3) {
                mRadioGroup.check(mMoneyBuyoutRepoBtn.getId());
            } else if (page == 4) {
                mRadioGroup.check(mMoneyLendingBtn.getId());
            } else {
                mRadioGroup.check(mMoneyPledgedRepoBtn.getId());
                selectedIndexByTopic.put(selectedTopic, page);
                mTabLayout.setScrollPosition(page, (float) 0, true);
            }
            // Only pledged has more than one tab name, so pages 3 and 4 against a one-element
            // array fail this check and keep the currentTopic switchTopic set.
            if (tabNames.length > page) {
                if (selectedTopic.equals(RepoCategory.BUYOUT_REPO_CATEGORY)) {
                    currentTopic = RepoCategory.BUYOUT_REPO_CATEGORY;
                } else if (selectedTopic.equals(RepoCategory.LENDING_CATEGORY)) {
                    currentTopic = RepoCategory.LENDING_CATEGORY;
                } else {
                    // Reads the remembered index, which the branch above has just stored for
                    // pledged pages.
                    currentTopic = tabNames[selectedIndexByTopic.get(selectedTopic)];
                }
                updateFilterIcon(currentTopic);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void showBenchmarkData(JSONArray array) {
        if (array != null) {
            List<CurrencyMarketBottomResponse> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                CurrencyMarketBottomResponse response = JsonUtils.parseObject(
                        o.toJSONString(), CurrencyMarketBottomResponse.class);
                list.add(response);
            }
            if (mMoneyBenchMarket != null) {
                mMoneyBenchMarket.setBottomData(list);
            }
        }
    }

    /**
     * Shows the solid orange icon when the saved selection for the topic differs from the list
     * returned by getVarieties(topic, true), and the default icon otherwise. Order is ignored:
     * equal sizes with every listed item present count as unchanged. Example: four listed
     * varieties with three saved give different sizes, so the icon turns orange.
     */
    public void updateFilterIcon(String seletedTopic) {
        if (mIvRight == null) return;
        boolean changed = false;
        List<String> varieties = MoneyMarketFilterHelper.getInstance().getSelectedVarieties(getActivity(), seletedTopic);
        List<String> list = MoneyMarketFilterHelper.getInstance().getVarieties(seletedTopic, true);
        if (varieties.size() == list.size()) {
            for (String item : list) {
                if (!varieties.contains(item)) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }
        if (changed) {
            mIvRight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.ixbebex.ZHChat.R.mipmap.icon_bond_filter_soild_orange), null, null);
        } else {
            mIvRight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(com.ixbebex.ZHChat.R.mipmap.icon_depth_select), null, null);
        }
    }

    @OnClick({R.id.ivRight})
    public void onClick(View view) {
        if (view.getId() == com.ixbebex.ZHChat.R.id.ivRight) {
            final FilterPopup popup = new FilterPopup(getActivity(), currentTopic);
            popup.setOnConfirmListener(selectedList -> {
                MoneyMarketFilterHelper.getInstance().saveSelectedVarieties(getActivity(), currentTopic, selectedList);
                updateFilterIcon(currentTopic);
                MoneyMarketQuoteFragment fragment = (MoneyMarketQuoteFragment) getQuoteFragment(currentTopic);
                fragment.filterByTypeCodes(selectedList);
            });
            View titleView = getTitleBarView();
            if (titleView != null) {
                getTitleBarView().findViewById(com.ixbebex.ZHChat.R.id.tvTitle).setVisibility(View.INVISIBLE);
                popup.show(titleView);
                popup.setOnDismissListener(() -> getTitleBarView().findViewById(com.ixbebex.ZHChat.R.id.tvTitle).setVisibility(View.VISIBLE));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The skin is applied before the superclass inflates the layout.
        SkinUtils.applyThemeById("5682d6a0b623a8a9");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean useCustomTitleBar() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Looper.myQueue().removeIdleHandler(idleHandler);
        idleSetupDone = false;
        if (parseThread != null) {
            parseThread.quit();
            parseThread = null;
        }
        MoneyMarketDataCenter.getInstance().clear();
        MoneyMarketFilterHelper.getInstance().resetKey();
        CometDManager.getInstance().removeListeners(hashCode());
        CometDManager.getInstance().unsubscribe(channelNames);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idleSetupDone) {
            boolean isConnected = CometDManager.getInstance().isConnected();
            LogUtils.d(TAG, "Check cometD is connect:" + isConnected);
            if (!isConnected) {
                CometDManager.getInstance().connect();
                CometDManager.getInstance().handshake(getActivity());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void showContent(@NonNull ViewGroup group, @NonNull Object content, boolean showHiddenViews) {
        super.showContent(group, content, showHiddenViews);
        if (content instanceof MoneyMarketDetailFragment) {
            detailFragment = (MoneyMarketDetailFragment) content;
        }
    }

    @Override
    public void removeContent(@NonNull ViewGroup group, @NonNull Object content, boolean restoreHiddenViews) {
        super.removeContent(group, content, restoreHiddenViews);
        if (content instanceof MoneyMarketDetailFragment) {
            detailFragment = null;
        }
        shouldShowBackButton();
    }

    /**
     * String constants, not an enum. REPO, DREPO and XREPO are tab labels and fragment keys.
     * BUYOUT_REPO and SAME_INDUSTRY_LENDING hold the same strings as the buyout and lending
     * categories, so either name matches the same keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RepoKind {
        String REPO = "Repo";
        String DREPO = "Drepo";
        String XREPO = "X-Repo";
        String BUYOUT_REPO = "买断式回购";
        String SAME_INDUSTRY_LENDING = "同业拆借";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RepoCategory {
        String PLEDGED_REPO = "质押式回购";
        String BUYOUT_REPO_CATEGORY = "买断式回购";
        String LENDING_CATEGORY = "同业拆借";
    }
}
