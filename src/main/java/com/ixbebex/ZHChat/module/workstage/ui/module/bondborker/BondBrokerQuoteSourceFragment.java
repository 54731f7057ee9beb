/*
 * Fragment for one broker category, read from its arguments. It hosts two child list fragments in
 * a single frame layout: slot 0 for the todayOptimal list and slot 1 for the other, with one shown
 * and the other hidden. Filter results, loaded data and pushed quotes come in through public
 * methods and are forwarded to the matching child; the filter, row-lookup and push paths are
 * skipped once dataEnabled is false. Quote subscriptions are gated by the firstSubscribed flags
 * and by categoryNames, which onSubscribeListUpdated stores. getQuoteSourceKey maps the category
 * to channel keys. Until initViews has filled the fragment list, getFragment returns null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

@SuppressLint("NonConstantResourceId")
public class BondBrokerQuoteSourceFragment extends WorkStageFragment2 implements BondBrokerDataManager.FilterCallback {

    private final String tag = AppLogger.getSimpleClassName(BondBrokerQuoteSourceFragment.class);

    @BindView(R.id.content_frame_layout)
    FrameLayout mFrameLayout;

    private String category;
    private boolean todayOptimal;
    private Fragment currentFragment;
    //为false时忽略数据回调
    private boolean dataEnabled = true;

    /**
     * 当前Fragment所有类型列表
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /*两个子Fragment对应的行情是否已订阅*/
    private final boolean[] firstSubscribed = {false, false};

    /**
     * Null until onSubscribeListUpdated runs; subscribeQuoteSource checks for null, and
     * unsubscribeAll calls contains on it.
     */
    private List<String> categoryNames;

    /**
     * The two argument keys written here are the ones initViews and getCategory read back.
     */
    public static WorkStageFragment2 newInstance(String category, boolean todayOptimal) {
        BondBrokerQuoteSourceFragment fragment = new BondBrokerQuoteSourceFragment();
        Bundle args = new Bundle();
        args.putString("bond_category", category);
        args.putBoolean("is_today_optimal", todayOptimal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_broker_category_layout;
    }

    /**
     * Blocks later filter results, row lookups and pushes, then puts both child lists into their
     * empty state.
     */
    public void resetAndRefresh() {
        dataEnabled = false;
        Fragment fragmentUnderTransaction = getFragment(true);
        if (fragmentUnderTransaction instanceof BondBrokerQuoteSourceListFragment) {
            ((BondBrokerQuoteSourceListFragment) fragmentUnderTransaction).updateEmptyState(true, false);
        }
        fragmentUnderTransaction = getFragment(false);
        if (fragmentUnderTransaction instanceof BondBrokerQuoteSourceListFragment) {
            ((BondBrokerQuoteSourceListFragment) fragmentUnderTransaction).updateEmptyState(true, false);
        }
    }

    public void switchToTab(boolean todayOptimal) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        final Fragment targetFragment = getFragment(todayOptimal);
        // Compares by identity. Before initViews both sides are null, so the method returns with
        // the begun transaction left uncommitted.
        if (currentFragment == targetFragment) return;
        currentFragment = targetFragment;
        // 显示需要切换的Fragment
        fragmentTransaction.show(targetFragment);
        // 隐藏当前的Fragment
        fragmentTransaction.hide(getFragment(!todayOptimal));
        // 提交事务
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The child is only told to switch when notify is true; otherwise only visibility and the
     * stored flag change.
     */
    public void selectTab(boolean todayOptimal, boolean notify) {
        this.todayOptimal = todayOptimal;
        switchToTab(todayOptimal);
        if (notify) {
            final BondBrokerQuoteSourceListFragment fragment = (BondBrokerQuoteSourceListFragment) getFragment(todayOptimal);
            if (fragment != null) fragment.switchTab(todayOptimal);
        }
    }

    /**
     * Each flag is cleared before its key is checked, so a key no longer present in categoryNames
     * is just forgotten, with no refreshSubscriptions call.
     */
    public void unsubscribeAll() {
        if (firstSubscribed[0]) {
            firstSubscribed[0] = false;
            String key = getQuoteSourceKey(true);
            if (categoryNames.contains(key)) {
                RmbCometHelper.getInstance().refreshSubscriptions(key);
            }
        }

        if (firstSubscribed[1]) {
            firstSubscribed[1] = false;
            String key = getQuoteSourceKey(false);
            if (categoryNames.contains(key)) {
                RmbCometHelper.getInstance().refreshSubscriptions(key);
            }
        }
    }

    /**
     * @param tabIndex 0-今日最优列表，1-另一列表，其他值-两个列表
     */
    public void setLoadingState(int tabIndex, boolean showLoadingState) {
        Fragment fragment;
        // For example, tabIndex 0 clears the todayOptimal list, 1 clears the other, and 2 or -1
        // clears both.
        if (tabIndex == 0) {
            fragment = getFragment(true);
            if (fragment instanceof BondBrokerQuoteSourceListFragment) {
                ((BondBrokerQuoteSourceListFragment) fragment).clearData(showLoadingState);
            }
        } else if (tabIndex == 1) {
            fragment = getFragment(false);
            if (fragment instanceof BondBrokerQuoteSourceListFragment) {
                ((BondBrokerQuoteSourceListFragment) fragment).clearData(showLoadingState);
            }
        } else {
            fragment = getFragment(true);
            if (fragment instanceof BondBrokerQuoteSourceListFragment) {
                ((BondBrokerQuoteSourceListFragment) fragment).clearData(showLoadingState);

            }
            fragment = getFragment(false);
            if (fragment instanceof BondBrokerQuoteSourceListFragment) {
                ((BondBrokerQuoteSourceListFragment) fragment).clearData(showLoadingState);
            }
        }
    }

    /**
     * 获取行情在列表所在的位置
     */
    public int findRowPosition(BaseBondDetailInfo bondInfo) {
        // Returns -1 when the quote has no source, belongs to another category, or data callbacks
        // are disabled.
        if (bondInfo.getQuoteSource() == null
                || isCategoryMismatch(bondInfo.getQuoteSource().getName())
                || !dataEnabled) return -1;
        // The list is picked by the inverted deal direction: a quote with isDealDirection true
        // goes to getFragment(false), which is slot 1.
        final Fragment fragment = getFragment(!bondInfo.isDealDirection());
        if (fragment instanceof BondBrokerQuoteSourceListFragment) {
            return ((BondBrokerQuoteSourceListFragment) fragment).getFilterResult(bondInfo);
        }
        return -1;
    }

    public void subscribeQuoteSource(boolean userVisibleHint) {
        if (userVisibleHint && categoryNames != null) {
            // Trace: with todayOptimal true, index is 1 and otherIndex is 1 ^ 1 = 0. The key is
            // getQuoteSourceKey(true) and flag slot 0 is set, so the key and the slot match. With
            // false, index 0 gives slot 1 and getQuoteSourceKey(false).
            int index = todayOptimal ? 1 : 0;
            int otherIndex = index ^ 1;
            // Subscribes at most once per slot until unsubscribeAll clears the flag.
            if (firstSubscribed[otherIndex]) return;

            String key = getQuoteSourceKey(index != 0);
            if (StringUtils.isEmptyText(key)) return;
            // An empty key or one missing from categoryNames leaves the flag false, so a later
            // call can still subscribe.
            if (!categoryNames.contains(key)) return;
            firstSubscribed[otherIndex] = true;
            AppLogger.debug(tag, "firstSubscribe." + getCategory());
            RmbCometHelper.getInstance().subscribe(key);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Falls back to 全部 when the argument is absent.
        category = getArguments().getString("bond_category", "全部");
        todayOptimal = getArguments().getBoolean("is_today_optimal", true);

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            //确保Fragment被正常恢复
            if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
                fragments.addAll(fragmentManager.getFragments());
            } else {
                //初始化数据
                fragments.add(BondBrokerQuoteSourceListFragment.newInstance(category, true));
                // Slot 0 is the todayOptimal list and slot 1 the other, matching the mapping in
                // getFragment.
                fragments.add(BondBrokerQuoteSourceListFragment.newInstance(category, false));
                //默认显示
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Both children are added and neither is hidden here; the switchToTab call at the
                // end shows one and hides the other.
                fragmentTransaction.add(mFrameLayout.getId(), fragments.get(0));
                // 提交事务
                fragmentTransaction.commitAllowingStateLoss();

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(mFrameLayout.getId(), fragments.get(1));
                // 提交事务
                fragmentTransaction.commitAllowingStateLoss();
            }

        }

        switchToTab(todayOptimal);
    }

    public String getCategory() {
        // Reads the argument lazily so the category is available even before initViews runs; it
        // stays null when there are no arguments.
        if (category == null) {
            if (getArguments() != null) {
                category = getArguments().getString("bond_category", "全部");
            }
        }
        return category;
    }

    public Fragment getFragment(boolean todayOptimal) {
        if (fragments.size() > 0) {
            // true maps to slot 0 and false to slot 1; the list is empty, and null is returned,
            // until initViews fills it.
            return fragments.get(todayOptimal ? 0 : 1);
        }
        return null;
    }

    @Override
    public void onFilterResult(HashMap<String, List<BaseBondDetailInfo>> map, FilterBondInfoType type, int tabType) {
        if (!dataEnabled) return;
        Fragment fragment;
        // tabType 0 goes to the todayOptimal list; any other value goes to the other list.
        if (tabType == 0) {
            fragment = getFragment(true);
        } else {
            fragment = getFragment(false);
        }
        if (fragment instanceof BondBrokerQuoteSourceListFragment) {
            ((BondBrokerQuoteSourceListFragment) fragment).onFilterResult(map, type, tabType);
        }
    }

    /**
     * Any category other than the six named ones, including 全部, uses the legacy key, which no
     * broker is authorised for.
     */
    public String getQuoteSourceKey(boolean todayOptimal) {
        // Each of the six named categories maps to its own pair of channels; for example, 平安 gives
        // patrQuoteChannel for true and patrDealChannel for false.
        String category = getCategory();
        if ("平安".equals(category)) {
            return todayOptimal ? BondBrokerFragment.patrQuoteChannel : BondBrokerFragment.patrDealChannel;
        } else if ("国际".equals(category)) {
            return todayOptimal ? BondBrokerFragment.cnexQuoteChannel : BondBrokerFragment.cnexDealChannel;
        } else if ("国利".equals(category)) {
            return todayOptimal ? BondBrokerFragment.tpscQuoteChannel : BondBrokerFragment.tpscDealChannel;
        } else if ("中诚".equals(category)) {
            return todayOptimal ? BondBrokerFragment.cbbjQuoteChannel : BondBrokerFragment.cbbjDealChannel;
        } else if ("信唐".equals(category)) {
            return todayOptimal ? BondBrokerFragment.tjxtQuoteChannel : BondBrokerFragment.tjxtDealChannel;
        } else if ("上田".equals(category)) {
            return todayOptimal ? BondBrokerFragment.uymbQuoteChannel : BondBrokerFragment.uymbDealChannel;
        }
        // Both branches give the same field, so the flag makes no difference for these categories.
        return todayOptimal ? BondBrokerFragment.legacyBondChannel : BondBrokerFragment.legacyBondChannel;
    }

    public List<String> getSubscribedKeys() {
        // Keys are recomputed from the current category, not saved at subscribe time; the list is
        // empty when neither slot is subscribed, otherwise slot 0 comes first.
        final List<String> keys = new ArrayList<>();
        if (firstSubscribed[0]) keys.add(getQuoteSourceKey(true));
        if (firstSubscribed[1]) keys.add(getQuoteSourceKey(false));
        return keys;
    }

    public boolean isCategoryMismatch(String name) {
        // 全部 matches every name; otherwise only an exact match passes. For example, category 国际
        // with name 平安 is a mismatch.
        return !getCategory().equals("全部") && !getCategory().equals(name);
    }

    /**
     * Unlike the filter and push paths, this method does not check dataEnabled.
     */
    public void onDataLoaded(boolean isTodayOptimal, String sourceKey, BondChannelReqParam bondReq, List<BaseBondDetailInfo> data) {
        BondBrokerQuoteSourceListFragment fragment = (BondBrokerQuoteSourceListFragment) getFragment(isTodayOptimal);
        if (fragment != null) {
            // Marks the list loaded for a pull request on this category, but only once that slot
            // has been subscribed.
            if (bondReq.isPullDataTag() && firstSubscribed[isTodayOptimal ? 0 : 1] && category.equals(bondReq.getExtra())) {
                fragment.setDataLoaded(true);
            }

            // For 全部 any pull request marks the list loaded, whether or not a slot was subscribed.
            if (bondReq.isPullDataTag() && category.equals("全部")) {
                fragment.setDataLoaded(true);
            }

            boolean includedCurrentQuoteSource = category.equals(bondReq.getExtra()) || category.equals("全部");
            if (AppLogger.debugEnabled) {
            }
            // The data is replaced whenever the child exists, whichever of the conditions above
            // and below hold.
            fragment.replaceData(data);
            // Refresh message 2 is sent only when the loaded list is the current tab, the request
            // is a pull, sourceKey equals the category name, and the user has not scrolled away.
            if (includedCurrentQuoteSource
                    && isTodayOptimal == this.todayOptimal
                    && bondReq.isPullDataTag()
                    && sourceKey.equals(category)
                    && !fragment.isScrolledAway) {
                fragment.sendRefreshMessage(2,!this.todayOptimal);
            }

        }
    }

    public void onPageSelected(boolean todayOptimal) {
        AppLogger.debugFormat(tag, "onPageSelectedNotify,todayOptimal:%s,isTodayOptimal:%s", todayOptimal, this.todayOptimal);
        // Only the stored flag changes here; which child is visible stays as it was.
        this.todayOptimal = todayOptimal;
        final BondBrokerQuoteSourceListFragment fragment = (BondBrokerQuoteSourceListFragment) getFragment(todayOptimal);
        if (fragment != null) {
            fragment.scrollToTopAndRefresh();
        }
    }

    public void pushData(List<BaseBondDetailInfo> data, String sourceKey, int tabIndex) {
        if (!dataEnabled) return;
        // tabIndex 0 goes to the todayOptimal list and any other value to the other list; the
        // boolean tells the child whether sourceKey equals this category name.
        Fragment fragment = getFragment(tabIndex == 0);
        if (fragment instanceof BondBrokerQuoteSourceListFragment) {
            ((BondBrokerQuoteSourceListFragment) fragment).onQuotesUpdated(data, category.equals(sourceKey), tabIndex);
        }
    }

    /**
     * @param canRefresh 是否能刷新
     */
    public void setRefreshing(boolean canRefresh) {
        Fragment fragment = getFragment(todayOptimal);
        if (fragment instanceof BondBrokerQuoteSourceListFragment) {
            BondBrokerQuoteSourceListFragment listFragment = (BondBrokerQuoteSourceListFragment) fragment;
            listFragment.setCanRefresh(canRefresh);
            if (canRefresh) {
                listFragment.sendRefreshMessage(3, false);
            }
        }

        // The hidden list is always set to non-refreshable, so only the current tab's list can
        // refresh.
        fragment = getFragment(!todayOptimal);
        if (fragment instanceof BondBrokerQuoteSourceListFragment) {
            ((BondBrokerQuoteSourceListFragment) fragment).setCanRefresh(false);
        }
    }

    /**
     * 订阅券商改动
     */
    public void onSubscribeListUpdated(List<String> categoryList, String notifyCategoryName) {
        // Keeps a reference to the caller's list, so later changes to that list also affect
        // subscription checks here.
        categoryNames = categoryList;
        // A 全部 notification makes every category fragment try to subscribe; otherwise only the
        // named category does.
        if ("全部".equals(notifyCategoryName) || Objects.equals(getCategory(), notifyCategoryName)) {
            subscribeQuoteSource(true);
        }

        if (Objects.equals(getCategory(), notifyCategoryName)) {
            final String key = getQuoteSourceKey(true);
            final Fragment fragment = getParentFragment();
            if (fragment instanceof BondBrokerFragment) {
                // Loading is hidden when the todayOptimal key for this category is missing from
                // the new list.
                if (!categoryList.contains(key)) ((BondBrokerFragment) fragment).hideLoading();
            }
        }
    }
}
