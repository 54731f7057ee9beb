/*
 * Hosts two pages for one bond sub-tab, chosen by the tabCode argument: a CdrLevelListFragment at
 * index 0 and a BondListFragment at index 1, shown in a ViewPager tied to a TabLayout. initViews
 * builds the pages, hands them the SubTabListener set earlier through setCallback, restores the
 * last saved page from preferences and subscribes to TierBondPushHelper, whose pushes bondListener
 * routes to pages by class. Page and tab listeners keep currentTab, and with it the filter icon,
 * in step with the visible page. The filter button opens BondFilterActivity, and the result comes
 * back through onComplete, which applies it to the page whose item count matches the result's tab
 * type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondTierCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PushCdr;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BondTabHostFragment extends WorkStageFragment2 implements CustomInterface.OnFilterListener,SubTabPositionProvider {
    /**
     * Page order fixes pager indices once initViews has run: index 0 holds the
     * CdrLevelListFragment and index 1 the BondListFragment. Because the list starts empty,
     * getCurrentTab returns null and getPosition returns -1 before then.
     */
    List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles;
    public MyViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    View statisticsView;
    View selectView;
    /**
     * Read from the "tabCode" argument in initViews. It picks the SUB_TAB used for the list page,
     * the filter screen, the saved-tab check and the push subscription.
     */
    int tabCode;
    ImageView selectImage;

    @Override
    protected int getLayoutId() {
        return R.layout.sub_tab_fragment_layout;
    }

    /**
     * The page whose filter the icon shows and the filter screen edits. The pager and tab
     * listeners move it, and it may stay null until getCurrentTab or getPosition falls back to
     * page 0.
     */
    BondTierCallback currentTab;
    private SubTabListener callback;

    /**
     * A missing result, or one with no conditions, shows the plain filter icon. Any condition set
     * shows the selected icon.
     */
    private void updateFilterIcon(BondTierCallback tab) {
        BondFilterResult filterResult = tab.getFilterResult();
        if (filterResult == null || filterResult.isNullCondition()) {
            selectImage.setImageResource(cn.com.chinamoney.ideal.rmb.R.mipmap.icon_depth_select);
        } else {
            selectImage.setImageResource(cn.com.chinamoney.ideal.rmb.R.mipmap.icon_selected);
        }
    }


    /**
     * tabCode goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static BondTabHostFragment newInstance(int tabCode) {
        BondTabHostFragment fragment = new BondTabHostFragment();
        Bundle args = new Bundle();
        args.putInt("tabCode", tabCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both the page-change and the tab-selected listeners call this, so one swipe can run it
     * twice. It only reassigns currentTab and redraws the icon, so repeating it leaves the same
     * state.
     */
    private void selectTab(int index) {
        currentTab = (BondTierCallback) fragments.get(index);
        updateFilterIcon(currentTab);
    }

    @Override
    public SUB_TAB getSubTab() {
        return SUB_TAB.getSubTabFromCode(tabCode);
    }

    /**
     * Registers this fragment as the static filter listener before launching, so the filter
     * screen's result reaches onComplete. It passes the current page's item count and existing
     * filter so the screen opens on that page's state.
     */
    private void openFilter(View v) {
        if (getCurrentTab() == null) {
            return;
        }
        CustomInterface.setOnFilterListener(this);
        BondFilterActivity.launch(this.getActivity(), tabCode, getCurrentTab().getItemCount(), getCurrentTab().getFilterResult());
    }

    /**
     * Falls back to page 0 when no page has been selected yet, for example when the saved tab
     * matched no page. It returns null only while fragments is empty.
     */
    public BondTierCallback getCurrentTab() {
        if (currentTab == null && fragments.size() > 0) {
            currentTab = (BondTierCallback) fragments.get(0);
        }

        return currentTab;
    }


    private void onStatisticsClick(View v) {

    }

    @Override
    @SuppressLint("WrongConstant")

    protected void initViews() {
        super.initViews();
        viewPager = (MyViewPager) rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.tabLayout);
        statisticsView = rootView.findViewById(R.id.statistics_view);
        selectView = rootView.findViewById(R.id.select_view);
        selectImage = rootView.findViewById(R.id.select_img);
        // Relies on the arguments set by newInstance; a fragment created without them has no
        // Bundle to read.
        tabCode = getArguments().getInt("tabCode");
        SUB_TAB tab = SUB_TAB.getSubTabFromCode(tabCode);
        // An unknown code stops setup here. The pager then gets no adapter, the filter button no
        // click handler and the push helper no listener.
        if (tab == null) {
            Logger.error("tabCode is wrong ~~~");
            return;
        }
        Logger.debug("tabCode is ：" + tabCode);
        Logger.debug("tab is ：" + tab.desc);


        fragments = new ArrayList<>();

        CdrLevelListFragment cdrFragment = new CdrLevelListFragment();
        fragments.add(cdrFragment);

        BondListFragment bondListFragment = BondListFragment.newInstance(tab.code, 1);
        fragments.add(bondListFragment);

        // Each page that implements BondTierCallback receives the current callback. That value is
        // null unless setCallback ran before initViews.
        Iterator<Fragment> it= fragments.iterator();
        while (it.hasNext()) {
            Fragment fragment = it.next();
            if (fragment instanceof BondTierCallback) {
                ((BondTierCallback) fragment).setListener(callback);
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        // Titles are matched to tabs by index, so the list needs an entry for every page in
        // fragments.
        tabTitles = new ArrayList<>();
        tabTitles.add("发行信息");
        tabTitles.add("申购信息");

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item2);
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
            textView.setText(tabTitles.get(i));
        }

        // Removing each listener before adding it keeps a single registration if initViews runs
        // again. Otherwise every selection would call selectTab once more per extra registration.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // The statistics view appears only for the coupon summary sub-tab.
        if (tab == SUB_TAB.COUPON_SUMMARY) {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setOnClickListener(v -> onStatisticsClick(v));
        } else {
            statisticsView.setVisibility(View.GONE);
        }

        //读取上次保存的标签
        TabSave tabSave = PreferenceUtils.getObject("tier_bond_tab_tag" + MyApplication.getInstance().getIdentifier2(), TabSave.class);
        // The saved tab applies only when it was saved for this same sub-tab. In that case the
        // page whose getItemCount equals the saved tab type is shown, so a saved tab type of 1
        // selects whichever page reports 1. If no page matches, the pager keeps its default page
        // and currentTab stays null until getCurrentTab resolves it.
        if (tabSave != null && tabSave.getSubTabCode() == tab.code) {
            for (int i = 0; i < fragments.size(); i++) {
                BondTierCallback fragment = (BondTierCallback) fragments.get(i);
                int itemCount = fragment.getItemCount();
                if (itemCount == tabSave.getTabType()) {
                    viewPager.setCurrentItem(i);
                    currentTab = (BondTierCallback) fragments.get(i);
                    break;
                }
            }
        } else {
            viewPager.setCurrentItem(0);
            currentTab = (BondTierCallback) fragments.get(0);


        }

        selectView.setOnClickListener(v -> openFilter(v));

        Tier1BondApi.scaleTextSizes(rootView);

        //订阅债券
        TierBondPushHelper.getInstance().subscribe(tab);
        // bondListener forwards each push for this sub-tab to the pages of the matching class.
        TierBondPushHelper.getInstance().addListener(tab, bondListener);

    }

    /**
     * Must be called before initViews, because the callback is handed to the pages only there.
     */
    public void setCallback(SubTabListener callback){
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener at the end of initViews, so the push helper stops calling back
        // into a destroyed fragment and its pages.
        TierBondPushHelper.getInstance().removeListener(bondListener);
        super.onDestroy();
    }



    /**
     * Each handler first runs the adapter's own method, then forwards the data to every page of
     * the matching class. Pages of other classes are skipped.
     */
    private TierBondPushHelper.TierBondListenerAdapter bondListener = new TierBondPushHelper.TierBondListenerAdapter() {
        @Override
        public void onCdrPushed(PushCdr data) {
            super.onCdrPushed(data);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof CdrLevelListFragment) {
                        CdrLevelListFragment f = (CdrLevelListFragment) fragment;
                        f.handlePush(data);
                    }
                }
            }
        }

        @Override
        public void onDataMissing(SUB_TAB tab, int tabCode, String message) {
            super.onDataMissing(tab, tabCode, message);
            if (fragments != null) {
                Iterator<Fragment> it = fragments.iterator();
                while (it.hasNext()) {
                    Fragment fragment = it.next();
                    if (fragment instanceof BondListFragment) {
                        BondListFragment f = (BondListFragment) fragment;
                        f.showMessageForTab(tab, tabCode, message);
                    }
                }
            }
        }

        @Override
        public void onMyPurUpdated(SUB_TAB tab, int position, MyPur myPur) {
            super.onMyPurUpdated(tab, position, myPur);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        BondListFragment f = (BondListFragment) fragment;
                        f.showMyPur(myPur);
                    }
                }
            }
        }


        @Override
        public HashMap<String, Object> getExtraParams(int position) {
            if (fragments != null) {
                BondListFragment listFragment = (BondListFragment) fragments.get(position);
                return listFragment.filterParams;
            }
            return null;
        }

    };

    @Override
    public void onComplete(BondFilterResult result) {
        if (result == null || result.isNullCondition())
            selectImage.setImageResource(R.mipmap.icon_depth_select);
        else
            selectImage.setImageResource(R.mipmap.icon_selected);

        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (fragment instanceof BondTierCallback) {
                BondTierCallback f = (BondTierCallback) fragment;
                int tabType = f.getItemCount();
                if (tabType == result.getTabType()) {
                    f.setFilterResult(result);
                    f.bindParams(result.getParams());
                    switch (tabType) {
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
        // Unregisters after handling one result, and openFilter registers again before each
        // launch.
        CustomInterface.removeListener(this);
    }

    @Override
    public int getPosition() {
        if (currentTab == null && fragments.size() > 0) {
            currentTab = (CdrLevelListFragment) fragments.get(0);
        }

        if (currentTab != null)
            return currentTab.getItemCount();
        return -1;
    }

    /**
     * Only onPageSelected acts: swiping keeps currentTab and the filter icon in step with the
     * visible page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Tapping a tab updates currentTab as well, while reselecting the current tab changes nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int index = tab.getPosition();
            selectTab(index);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };
}
