/*
 * Hosts one quote-list page per broker title in a ViewPager, with a draggable tab strip above it
 * whose order the user can change and which is saved. tabTitles is the single ordering shared by
 * the tabs, the pager fragments and the saved sort, so every reorder (initTabs, onTabMove,
 * applyBrokerSort) moves titles and fragments together. As a BondMarketQuoteView it forwards
 * loading, refreshing and filter results to every page. setFragmentVisible lets only the selected
 * page refresh. initViews must run first, because every public method returns early while
 * pagerAdapter or mViewPager is null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BrokerTabSort;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondOptimizeTabEnum;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BrokerTabTitles;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BaseBondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondMarketDragTabView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 经纪商 tab 页，可拖动排序
 */
public class BondMarketOptimizeFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> implements BondMarketQuoteView {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.bond_market_tab)
    BondMarketDragTabView mBondBrokerRadio;

    @BindView(R.id.filter_header)
    BondFilterHeaderView mFilterHeaderView;

    @BindView(R.id.arrow_left)
    ImageView mArrowLeft;

    @BindView(R.id.arrow_end)
    ImageView mArrowEnd;

    private BondTabPagerAdapter pagerAdapter;

    /**
     * The array reference is final but its contents are reordered in place. The index of a title
     * here must match the index of its page in the pager adapter.
     */
    private final String[] tabTitles = {
            "全部", "中信证券", "东方证券", "中金公司",
            "平安银行", "华泰证券", "国泰君安", "民生证券", "浙商银行"
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_optimize;
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinBaseActivity(this);

        initTabs();
    }

    private void initTabs() {
        // 标题集合与本地一致时才采用其顺序
        String[] optimizeTitles = BrokerTabTitles.Companion.getOptimizeTitles();
        // A stored order is used only if it has the same length as the local titles and contains
        // each of them. Otherwise the built-in order is kept.
        if (optimizeTitles != null && optimizeTitles.length == tabTitles.length) {
            List<String> titleList = Arrays.asList(optimizeTitles);
            boolean allInTabTitles = true;
            for (String t : tabTitles) {
                if (!titleList.contains(t)) {
                    allInTabTitles = false;
                    break;
                }
            }
            if (allInTabTitles) {
                System.arraycopy(optimizeTitles, 0, tabTitles, 0, optimizeTitles.length);
            }
        }

        pagerAdapter = new BondTabPagerAdapter(getActivity(), getChildFragmentManager(), mViewPager);

        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> savedFragments = fragmentManager.getFragments();
        // After the fragment is recreated, the child FragmentManager already holds the restored
        // pages, so those are reused instead of building duplicates.
        if (savedFragments.size() > 0) {
            pagerAdapter.addFragments(savedFragments.toArray(new Fragment[0]));
        } else {
            for (String title : tabTitles) {
                // Each page is created with type 2 and its broker title, which findQuoteFragment
                // later matches against getSubTab.
                BondMarketQuoteListFragment fragment = (BondMarketQuoteListFragment) BondMarketTopicListFragment.Companion.newInstance(2, title);
                pagerAdapter.addFragment(fragment);
            }
            pagerAdapter.notifyDataSetChanged();
        }

        // 所有页面保持加载
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // The tab items are built from tabTitles after any stored order has been copied in, so the
        // tabs and the pages start in the same order.
        List<BondMarketDragTabView.TabItem> items = new ArrayList<>();
        for (String tabText : tabTitles) {
            BondMarketDragTabView.TabItem item = new BondMarketDragTabView.TabItem();
            item.setName(tabText);
            items.add(item);
        }

        mBondBrokerRadio.setDragTabListener(new BondMarketDragTabView.DragTabListener() {
            @Override
            public void onTabClick(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabMove(int fromPosition, int toPosition) {
                List<Fragment> fragmentList = pagerAdapter.getFragments();
                int currentPageIndex = mViewPager.getCurrentItem();

                int newCurrentIndex;
                // The page moves by repeated adjacent swaps, so the pages in between shift one
                // step. For example, moving 1 to 3 turns A B C D into A C D B, and a current page
                // 2 (C) becomes 1.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fragmentList, i, i + 1);
                        String tempTitle = tabTitles[i];
                        tabTitles[i] = tabTitles[i + 1];
                        tabTitles[i + 1] = tempTitle;
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fragmentList, i, i - 1);
                        String tempTitle = tabTitles[i];
                        tabTitles[i] = tabTitles[i - 1];
                        tabTitles[i - 1] = tempTitle;
                    }
                }

                // The moved page goes to toPosition and pages between the two ends shift by one;
                // -1 leaves the pager index as it is.
                if (fromPosition == currentPageIndex) {
                    newCurrentIndex = toPosition;
                } else if (fromPosition < toPosition && currentPageIndex > fromPosition && currentPageIndex <= toPosition) {
                    newCurrentIndex = currentPageIndex - 1;
                } else if (fromPosition > toPosition && currentPageIndex >= toPosition && currentPageIndex < fromPosition) {
                    newCurrentIndex = currentPageIndex + 1;
                } else {
                    newCurrentIndex = -1;
                }

                if (newCurrentIndex != -1) {
                    // The false argument switches pages without animation, so the same page stays
                    // on screen while its index changes.
                    mViewPager.setCurrentItem(newCurrentIndex, false);
                }

                // The adapter is notified after the index is fixed so the pager rebinds its pages
                // in the new order.
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDragStateChanged(boolean isMoving) {
                // The sort is saved only when the callback reports isMoving as true.
                if (!isMoving) {
                    return;
                }
                int[] tabIds = new int[tabTitles.length];
                for (int i = 0; i < tabTitles.length; i++) {
                    // Each title is mapped to its broker id. A title with no id falls back to its
                    // current position, so every slot in tabIds gets a value.
                    Integer brokerId = BondOptimizeTabEnum.Companion.findIndexByName(tabTitles[i]);
                    tabIds[i] = brokerId != null ? brokerId : i;
                }
                BondBrokerUtil.Companion.saveBrokerTabSorts("2", tabIds);
            }
        });

        // Tab 0 is selected to match the pager's starting page.
        mBondBrokerRadio.setData(items, 0);
        mBondBrokerRadio.selectTab(0);

        // 初始化左右箭头状态
        mBondBrokerRadio.post(() -> {
            if (mBondBrokerRadio == null) return;
            LinearLayoutManager manager = (LinearLayoutManager) mBondBrokerRadio.getLayoutManager();
            if (manager != null) {
                int firstVisible = manager.findFirstCompletelyVisibleItemPosition();
                // The left arrow is hidden only when the first tab is fully visible. If no tab is
                // fully visible the position is -1, and the arrow shows.
                mArrowLeft.setVisibility(firstVisible == 0 ? View.INVISIBLE : View.VISIBLE);
                int lastVisible = manager.findLastCompletelyVisibleItemPosition();
                // The right arrow is hidden only when the last tab is fully visible.
                mArrowEnd.setVisibility(lastVisible == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // The same arrow check runs on every scroll of the tab strip, so the arrows follow the
        // strip's position.
        mBondBrokerRadio.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mBondBrokerRadio == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) mBondBrokerRadio.getLayoutManager();
                if (layoutManager != null) {
                    int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    mArrowLeft.setVisibility(firstVisible == 0 ? View.INVISIBLE : View.VISIBLE);
                    int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                    mArrowEnd.setVisibility(lastVisible == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mBondBrokerRadio.selectTab(position);
                // Selecting a page re-runs setFragmentVisible, which makes the new page the only
                // one allowed to refresh and asks it to refresh.
                setFragmentVisible(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The parent's sort state is reset only once a swipe settles, not on each
                // intermediate scroll callback.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Fragment fragment = getParentFragment();
                    if (fragment.isAdded() && fragment instanceof BondMarketFragment) {
                        BondMarketFragment marketFragment = (BondMarketFragment) fragment;
                        marketFragment.resetSortState(true);
                    }
                }
            }
        });

        if (mFilterHeaderView != null) {
            mFilterHeaderView.setType(2);
            mFilterHeaderView.showPrivateFilter();
        }
    }

    // region BondMarketQuoteView：转发给所有页面

    @Override
    public void showQuoteLoading() {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                ((BondMarketQuoteListFragment) fragment).showQuoteLoading();
            }
        }
    }

    @Override
    public void hideQuoteLoading() {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                ((BondMarketQuoteListFragment) fragment).hideQuoteLoading();
            }
        }
    }

    @Override
    public void onFilterResult(int optimalMode, HashMap<String, List<BaseBondMarketQuoteInfo>> dataSet, List<BaseBondMarketQuoteInfo> titleList, FilterBondInfoType filterBondInfoType) {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                ((BondMarketQuoteListFragment) fragment).onFilterResult(optimalMode, dataSet, titleList, filterBondInfoType);
            }
        }
    }

    @Override
    public void showQuoteList(List<BaseBondMarketQuoteInfo> dataList) {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                ((BondMarketQuoteListFragment) fragment).showQuoteList(dataList);
            }
        }
    }

    @Override
    public void setQuoteRefreshing(boolean refreshing) {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                ((BondMarketQuoteListFragment) fragment).setQuoteRefreshing(refreshing);
            }
        }
    }

    @Override
    public int getQuoteColorByDetail(BaseBondDetailInfo bondDetailInfo) {
        // The list starts with every broker title, and each page that reports 1 removes its own
        // title, matched by index i. The result is 1 only when every page reported 1. With nine
        // titles and eight pages reporting 1, one title remains and 0 is returned.
        List<String> brokerStatusColor = new ArrayList<>(Arrays.asList(tabTitles));
        if (pagerAdapter == null || mViewPager == null) return 0;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                int color = ((BondMarketQuoteListFragment) fragment).getQuoteColorByDetail(bondDetailInfo);
                if (color == 1) {
                    brokerStatusColor.remove(tabTitles[i]);
                }
            }
        }
        if (brokerStatusColor.size() == 0) {
            return 1;
        }
        return 0;
    }

    // endregion

    public void refreshFilterHeader() {
        if (mFilterHeaderView != null) {
            mFilterHeaderView.refreshLabels();
        }
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        if (mBondBrokerRadio == null) {
            return;
        }

        int count = mBondBrokerRadio.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mBondBrokerRadio.getChildAt(i);
            if (child instanceof RadioButton) {
                // Only RadioButton children are restyled. The text colour and background selectors
                // are chosen by whether the default skin is active.
                int colorRes = isDefaultSkin() ? R.color.work_bond_today_text_white_selector : R.color.work_bond_today_text_dark_selector;
                ColorStateList colorStateList = getContext().getResources().getColorStateList(colorRes);
                RadioButton linkText = (RadioButton) child;
                linkText.setTextColor(colorStateList);
                int drawableRes = isDefaultSkin() ? R.drawable.work_bond_today_bg_white_selector : R.drawable.work_bond_today_bg_dark_selector;
                linkText.setBackgroundResource(drawableRes);
            }
        }
    }

    // region tab 排序

    /**
     * 反向查找：根据 tabTitle 找到对应的 Fragment
     */
    private Fragment findQuoteFragment(String title) {
        if (pagerAdapter == null || mViewPager == null) return null;
        List<Fragment> fragments = pagerAdapter.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            BondMarketQuoteListFragment fragment = (BondMarketQuoteListFragment) fragments.get(i);
            if (title.equals(fragment.getSubTab())) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * 根据 brokerSort 重排 tab 顺序
     * 标题与本地不一致时不更新
     */
    public void applyBrokerSort(List<BrokerTabSort> brokerSortList) {
        // The loop does not stop at the first match, so if several entries have broker type "2"
        // the last one is used.
        BrokerTabSort target = null;
        for (BrokerTabSort sort : brokerSortList) {
            if ("2".equals(sort.getBrokerType())) {
                target = sort;
            }
        }
        if (target == null || pagerAdapter == null || mViewPager == null) {
            return;
        }

        final String[] optimizeTitle = target.getOptimizeTitle();
        // The same check as in initTabs applies: the received order must have the local length and
        // contain every local title, or nothing changes.
        if (optimizeTitle == null || optimizeTitle.length != tabTitles.length) {
            return;
        }

        List<String> optimizeList = Arrays.asList(optimizeTitle);

        boolean allInLocal = true;
        for (String t : tabTitles) {
            if (!optimizeList.contains(t)) {
                allInLocal = false;
                break;
            }
        }
        if (!allInLocal) {
            return;
        }

        List<Fragment> fragmentList = pagerAdapter.getFragments();
        List<BondMarketDragTabView.TabItem> tabListNew = mBondBrokerRadio.getData();
        int originPageIndex = mViewPager.getCurrentItem();
        // The page on screen is remembered by object, so the same page can be shown again after
        // the reorder moves it.
        Fragment focusFragment = fragmentList.get(originPageIndex);

        List<Fragment> fragmentListNew = new ArrayList<>();
        List<BondMarketDragTabView.TabItem> tabListTemp = new ArrayList<>();
        int newCurrentIndex = -1;
        // Builds the new order into temporary lists. tabTitles is rewritten only on commit.
        for (int j = 0; j < optimizeTitle.length; j++) {
            String title = optimizeTitle[j];
            Fragment fragment = findQuoteFragment(title);
            if (fragment != null) {
                fragmentListNew.add(fragment);
                // newCurrentIndex is set only when the shown page lands at a new position. It
                // stays -1 when the page keeps its index.
                if (focusFragment == fragment && originPageIndex != j) {
                    newCurrentIndex = j;
                }
                // indexOf compares with TabItem.equals, so a tab is found only if a TabItem built
                // from the title equals the stored item.
                int index = tabListNew.indexOf(new BondMarketDragTabView.TabItem(title));
                if (index != -1) {
                    tabListTemp.add(tabListNew.get(index));
                }
            }
        }
        // The commit happens only if every title found both its page and its tab. A partial match
        // leaves pages, tabs and titles untouched.
        if (fragmentListNew.size() == tabTitles.length && tabListTemp.size() == tabListNew.size()) {
            // fragmentList is rewritten in place with the new order before the adapter is
            // notified.
            fragmentList.clear();
            fragmentList.addAll(fragmentListNew);
            System.arraycopy(optimizeTitle, 0, tabTitles, 0, optimizeTitle.length);

            if (newCurrentIndex != -1) {
                mViewPager.setCurrentItem(newCurrentIndex, false);
            }
            pagerAdapter.notifyDataSetChanged();

            tabListNew = tabListTemp;
            // The tab strip gets the reordered items, in the same order as tabTitles and the
            // pages.
            mBondBrokerRadio.setData(tabListNew, 0);
        }
    }

    // endregion

    public void setFragmentVisible(boolean visible) {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        int currentItem = mViewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                BondMarketQuoteListFragment topicFragment = (BondMarketQuoteListFragment) fragment;
                // Only the current page may refresh, and only when visible is true. For example,
                // with the current item 2 and visible true, page 2 is enabled and sent a refresh
                // while all other pages are disabled. With visible false, every page is disabled.
                topicFragment.setCanRefresh(visible && (currentItem == i));
                if (visible && (currentItem == i)) {
                    topicFragment.sendRefreshMessage(3, false);
                }
            }
        }
    }

    /**
     * Marks every page's data as loaded, whichever page is on screen.
     */
    public void refreshAllQuotes() {
        if (pagerAdapter == null || mViewPager == null) return;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BondMarketQuoteListFragment) {
                ((BondMarketQuoteListFragment) fragment).markDataLoaded();
            }
        }
    }
}
