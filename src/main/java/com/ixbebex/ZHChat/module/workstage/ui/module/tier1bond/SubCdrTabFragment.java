/*
 * Shows one sub tab as two inner pages, a CdrLevelListFragment at index 0 and a BondListFragment
 * at index 1, with a tab strip, a filter button and, for COUPON_SUMMARY, a statistics view.
 * initViews builds the pages, restores the saved inner page and registers a listener with
 * TierBondPushHelper for the sub tab. That listener forwards pushed data to pages of the matching
 * class until onDestroy removes it. Filtering is a round trip: onFilterClick registers this
 * fragment with CustomInterface and launches BondFilterActivity, then onComplete applies the
 * result to the matching page and unregisters.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.annotation.SuppressLint;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.FragmentListPagerAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PushCdr;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondTierCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubCdrTabFragment extends BaseWorkFragment implements CustomInterface.OnFilterListener, SubTabPositionProvider {
    public MyViewPager viewPager;
    TabLayout tabLayout;
    View statisticsView;
    View selectView;

    ImageView filterIcon;
    /**
     * Replaced in initViews with the two pages; index 0 must stay the CdrLevelListFragment because
     * getPosition casts to it.
     */
    List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Sub tab code from the arguments; getSubTab maps it back to a SUB_TAB on each call.
     */
    int tabCode;
    private List<String> tabTitles;
    /**
     * Set by selectPage, by the restore step in initViews and by the lazy fallbacks in
     * getCurrentPage and getPosition.
     */
    BondTierCallback currentPage;
    FragmentListPagerAdapter pagerAdapter;
    /**
     * Handed to every BondTierCallback page in initViews, so it must be set before the views are
     * initialized.
     */
    private SubTabListener dataCallback;

    /**
     * Shows the selected icon only when the page holds a filter result that is not a null
     * condition; a null result or a null condition shows the default icon.
     */
    private void updateFilterIcon(BondTierCallback page) {
        BondFilterResult filterResult = page.getFilterResult();
        if (filterResult != null && !filterResult.isNullCondition()) {
            filterIcon.setImageResource(R.mipmap.icon_selected);
        } else {
            filterIcon.setImageResource(R.mipmap.icon_depth_select);
        }
    }

    /**
     * tabCode goes in the arguments and is read back in initViews.
     */
    public static SubCdrTabFragment newInstance(int tabCode) {
        SubCdrTabFragment fragment = new SubCdrTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabCode", tabCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_tab_fragment_layout;
    }

    /**
     * Bond tab listener
     */
    private TierBondPushHelper.TierBondListenerAdapter subTabListener = new TierBondPushHelper.TierBondListenerAdapter() {

        @Override
        public void onMyPurUpdated(SUB_TAB subTab,int tabType,MyPur myPur) {
            super.onMyPurUpdated(subTab,tabType,myPur);
            if (pageFragments != null) {
                for (int i = 0; i < pageFragments.size(); i++) {
                    Fragment fragment = pageFragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showMyPur(myPur);
                    }
                }
            }
        }

        @Override
        public void onCdrPushed(PushCdr pushCdr) {
            super.onCdrPushed(pushCdr);
            if (pageFragments != null) {
                for (int i = 0; i < pageFragments.size(); i++) {
                    Fragment fragment = pageFragments.get(i);
                    if (fragment instanceof CdrLevelListFragment) {
                        ((CdrLevelListFragment) fragment).handlePush(pushCdr);
                    }
                }
            }
        }

        @Override
        public HashMap<String, Object> getExtraParams(int tabType) {
            if (pageFragments != null) {
                return ((BondListFragment) pageFragments.get(tabType)).filterParams;
            }
            return null;

        }

        @Override
        public void onDataMissing(SUB_TAB subTab, int tabType, String message) {
            super.onDataMissing(subTab, tabType, message);
            if (pageFragments != null) {
                for (int i = 0; i < pageFragments.size(); i++) {
                    Fragment fragment = pageFragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showMessageForTab(subTab, tabType, message);
                    }
                }
            }
        }
    };

    /**
     * Page change listener
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Swipes and tab clicks both go through selectPage, so currentPage and the filter icon
        // follow either one.
        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Tab selected listener
     */
    private TabLayout.OnTabSelectedListener tabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectPage(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 选择页面
     */
    private void selectPage(int position) {
        // Every page must implement BondTierCallback. Each selection also refreshes the filter
        // icon for that page.
        currentPage = (BondTierCallback) pageFragments.get(position);
        updateFilterIcon(currentPage);
    }

    /**
     * Select click listener
     */
    private void onFilterClick(View view) {
        // Returns without doing anything when there are no pages, because getCurrentPage then
        // stays null.
        if (getCurrentPage() == null) {
            return;
        }
        // Registered just before the launch so that onComplete receives this filter's result;
        // onComplete removes the registration again.
        CustomInterface.setOnFilterListener(this);
        // The filter screen receives the sub tab code, the current page's getItemCount as its tab
        // type, and the page's current filter result.
        BondFilterActivity.launch(getActivity(), tabCode, getCurrentPage().getItemCount(), getCurrentPage().getFilterResult());
    }

    /**
     * Statistics click listener
     */
    private void onStatisticsClick(View view) {

    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initViews() {
        super.initViews();
        // Views are looked up by id here; the viewpager and tabLayout ids come from the other R
        // class.
        viewPager = rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.viewpager);
        tabLayout = rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.tabLayout);
        statisticsView = rootView.findViewById(R.id.statistics_view);
        selectView = rootView.findViewById(R.id.select_view);
        filterIcon = rootView.findViewById(R.id.select_img);
        tabCode = getArguments().getInt("tabCode");
        SUB_TAB subTab = SUB_TAB.getSubTabFromCode(tabCode);
        // An unknown code logs an error and returns before any page is built, so there is no
        // adapter and no push subscription.
        if (subTab == null) {
            LogUtils.e("tabCode is wrong ~~~");
            return;
        } else {
            LogUtils.debug("tabCode is ：" + tabCode);
            LogUtils.debug("tab is ：" + subTab.desc);
        }
        // Order matters: restore, onComplete and getPosition rely on the issuer info page at
        // index 0.
        pageFragments = new ArrayList<>();
        CdrLevelListFragment infoFragment = new CdrLevelListFragment();
        pageFragments.add(infoFragment);
        BondListFragment publishFragment = BondListFragment.newInstance(subTab.code, 1);
        pageFragments.add(publishFragment);

        for (Fragment fragment : pageFragments) {
            if (fragment instanceof BondTierCallback) {
                ((BondTierCallback) fragment).setListener(dataCallback);
            }
        }
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        // 默认可滚动
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates one tab per page, so the title loop below runs twice.
        tabLayout.setupWithViewPager(viewPager);
        // Titles are index-aligned with pageFragments; adding a page also needs a title here, or
        // tabTitles.get(i) throws.
        tabTitles = new ArrayList<>();
        tabTitles.add("发行信息");
        tabTitles.add("申购信息");
        // 创建Tab标题
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item2);
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
            textView.setText(tabTitles.get(i));
        }
        // Add page change listener
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Add tab item select listener
        tabLayout.removeOnTabSelectedListener(tabSelectListener);
        tabLayout.addOnTabSelectedListener(tabSelectListener);
        // config statistics view
        if (subTab == SUB_TAB.COUPON_SUMMARY) {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setOnClickListener(this::onStatisticsClick);
        } else {
            statisticsView.setVisibility(View.GONE);
        }
        selectView.setOnClickListener(this::onFilterClick);

        // Restores only when the saved entry belongs to this sub tab. It selects the page whose
        // getItemCount equals the saved tab type, which BondPageFragment.saveTabState writes from
        // getPosition. With no match, the pager stays where it is and currentPage is left
        // unchanged.
        TabSave tabSave = PreferenceUtils.getObject("tier_bond_tab_tag" + MyApplication.getInstance().getUserId2(), TabSave.class);
        if (tabSave != null && tabSave.getSubTabCode() == subTab.code) {
            for (int i = 0; i < pageFragments.size(); i++) {
                if (((BondTierCallback) pageFragments.get(i)).getItemCount() == tabSave.getTabType()) {
                    viewPager.setCurrentItem(i);
                    currentPage = (BondTierCallback) pageFragments.get(i);
                    break;
                }
            }
        } else {
            // Without a saved entry for this sub tab, the first page is shown.
            viewPager.setCurrentItem(0);
            currentPage = (BondTierCallback) pageFragments.get(0);
        }
        Tier1BondApi.scaleTextSizes(rootView);
        // Subscribes to pushes for this sub tab and registers subTabListener under it; onDestroy
        // removes the listener.
        TierBondPushHelper.getInstance().subscribe(subTab);
        TierBondPushHelper.getInstance().addListener(subTab, subTabListener);

    }

    /**
     * Falls back to the first page when nothing is selected yet; returns null only when there are
     * no pages.
     */
    public BondTierCallback getCurrentPage() {
        if (currentPage == null && pageFragments.size() > 0) {
            currentPage = (BondTierCallback) pageFragments.get(0);
        }
        return currentPage;
    }

    public List<Fragment> getPageFragments() {
        return pageFragments;
    }

    /**
     * Filter complete callback.
     */
    @Override
    public void onComplete(BondFilterResult result) {

        // The icon reflects the new result right away, without waiting for a page to be selected.
        if (result == null || result.isNullCondition()) {
            filterIcon.setImageResource(R.mipmap.icon_depth_select);
        } else {
            filterIcon.setImageResource(R.mipmap.icon_selected);
        }
        // Applies the result only to pages whose getItemCount equals the result's tab type,
        // storing it and binding its params, then moves to that page; only types 0 and 1 move the
        // pager.
        for (Fragment fragment : pageFragments) {
            if (fragment instanceof BondTierCallback) {
                BondTierCallback page = (BondTierCallback) fragment;
                int type = page.getItemCount();
                if (type == result.getTabType()) {
                    page.setFilterResult(result);
                    page.bindParams(result.getParams());
                    switch (type) {
                        case 0:
                            viewPager.setCurrentItem(0);
                            break;
                        case 1:
                            viewPager.setCurrentItem(1);
                            break;
                    }
                }
            }
        }

        // Removed after each result, so onFilterClick must register again before the next launch.
        CustomInterface.removeListener(this);

    }

    @Override
    public int getPosition() {
        // Reports the shown page's getItemCount, which BondPageFragment.saveTabState stores as the
        // tab type. It falls back to page 0, which this cast requires to be a
        // CdrLevelListFragment, and returns -1 when there are no pages.
        if (currentPage == null && pageFragments.size() > 0) {
            currentPage = (CdrLevelListFragment) pageFragments.get(0);
        }
        if (currentPage != null) {
            return currentPage.getItemCount();
        }
        return -1;
    }

    /**
     * Return current sub tab
     */
    @Override
    public SUB_TAB getSubTab() {
        // Null when tabCode matches no SUB_TAB, the case initViews checks for.
        return SUB_TAB.getSubTabFromCode(tabCode);
    }

    public void setDataCallback(SubTabListener dataCallback) {
        // Read only in initViews, so set it before the fragment's views are created.
        this.dataCallback = dataCallback;
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener at the end of initViews, so the push helper stops calling back
        // into a destroyed fragment and its pages.
        TierBondPushHelper.getInstance().removeListener(subTabListener);
        super.onDestroy();
    }
}
