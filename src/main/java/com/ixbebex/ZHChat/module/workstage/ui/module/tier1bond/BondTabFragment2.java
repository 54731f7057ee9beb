/*
 * Hosts a pager of bond list child fragments for one sub tab, identified by the tabCode argument,
 * and feeds them live push data. initViews must run first: it builds the children with
 * Tier1BondApi.buildTabFragments, sets up the tabs, restores the last chosen child from
 * preferences, and registers bondListener, which onDestroy removes. Push callbacks move to the UI
 * thread, then either go to the child whose getItemCount() value matches the pushed tabType or are
 * broadcast to every child. The filter button opens BondFilterActivity, and onComplete applies the
 * result to the matching child.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.SubscriptionAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondTierCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TabSave;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BondTabFragment2 extends WorkStageFragment2 implements CustomInterface.OnFilterListener, SubTabPositionProvider {
    /**
     * Starts empty and is replaced in initViews. List order is the pager page order, and
     * selectPage and getExtraParams index into it directly.
     */
    List<Fragment> fragments = new ArrayList<>();
    public MyViewPager viewPager;
    TabLayout tabLayout;
    //统计页签入口
    View statisticsView;
    //投标入口
    View bidView;
    ImageView bidViewImg;
    //筛选按钮
    View selectView;
    ImageView selectImg;

    TabPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    /**
     * The selected child. selectPage and initViews set it, and getCurrentFragment and getPosition
     * default it to the first child when it is still null.
     */
    BondTierCallback currentFragment;
    /**
     * Children get the value held when initViews runs, so setTabCallback must be called before
     * that to reach them.
     */
    private SubTabListener tabCallback;
    /**
     * Read from the "tabCode" argument. It selects the SUB_TAB and is part of the preferences key
     * for the saved child tab.
     */
    int currentTabCode;

    /**
     * Loaded from preferences in initViews, or created there when absent, so onPageSelected has an
     * object to persist.
     */
    private TabSave tabSave;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // selectPage runs first so getPosition() below reports the newly selected child. That
            // value, not the page index, is saved as the tab type.
            selectPage(i);
            if (tabSave != null) {
                tabSave.setSubTabCode(currentTabCode);
                tabSave.setTabType(getPosition());
                // The key joins the fixed prefix, the tab code and the user identifier. For
                // tabCode 3 it is "tier_bond_child_tab_tag3" followed by the identifier, which is
                // the same key initViews reads.
                PreferenceUtils.putObject("tier_bond_child_tab_tag" + currentTabCode + MyApplication.getInstance().getIdentifier2(), tabSave);
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The value from tab.getPosition() is used directly as the index into fragments.
            int code = tab.getPosition();
            // The pager may also fire onPageSelected for the same move. Only that path saves the
            // choice; selectPage refreshes only a child that has no data.
            selectPage(code);
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Registered for the current SUB_TAB at the end of initViews and removed in onDestroy.
     */
    private TierBondPushHelper.TierBondListenerAdapter bondListener = new TierBondPushHelper.TierBondListenerAdapter() {

        @Override
        public HashMap<String, Object> getExtraParams(int tabType) {
            if (fragments != null) {
                // tabType is used as a list index here, so tabType 1 returns the filterParams of
                // the second page.
                BondListFragment fragment = (BondListFragment) fragments.get(tabType);
                return fragment.filterParams;
            }
            return null;
        }

        @Override
        public void onDataLoaded(SUB_TAB tab, int tabType, int action, BondDataItem...bondItems) {
            // Items are dropped when the fragment has no activity, because the UI-thread post
            // needs one.
            if (bondItems == null) {
                Logger.debug("LazyFragment", "bondItems is null~~");
                return;
            }
            if (BondTabFragment2.this.getActivity() != null) {
                BondTabFragment2.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Fragment fragment1 : fragments) {
                            if (fragment1 instanceof BondListFragment) {
                                BondListFragment fragment = (BondListFragment) fragment1;
                                // Only the first child whose getItemCount() equals tabType is
                                // handled; the break after the switch ends the search.
                                if (fragment.getItemCount() != tabType) {
                                    continue;
                                }
                                switch (action) {
                                    case 0:
                                    case 2:
                                    case 4:
                                    case 5: {
                                        // For action 2, a Long updateTime of 0 on the first item
                                        // skips the update. For example, bondItems[0].updateTime()
                                        // == 0L adds nothing, while a non-Long value still adds
                                        // the items.
                                        if (action == 2 && bondItems.length >= 1) {
                                            Object updateTime = bondItems[0].updateTime();
                                            if (updateTime instanceof Long && ((Long) updateTime).longValue() == 0) {
                                                //时间为0， 则不刷新数据
                                                break;
                                            }
                                        }
                                        fragment.addDataList(Arrays.asList(bondItems));
                                    }
                                    break;
                                    case 1: {
                                        for (BondDataItem bondItem :
                                                bondItems) {
                                            // Action 1 passes each item's unique() to the child,
                                            // and action 3 refreshes each item in place.
                                            fragment.showMessage(bondItem.unique());
                                        }
                                    }
                                    break;
                                    case 3:
                                        for (BondDataItem bondItem :
                                                bondItems) {
                                            fragment.refreshItem(bondItem);
                                        }
                                        break;
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBidBookUpdated(String bondId) {

        }

        @Override
        public void onBondUpdated(String bondId) {
            if (bondId == null) {
                Logger.debug("LazyFragment", "bondItems is null~~");
                return;
            }
            if (BondTabFragment2.this.getActivity() != null) {
                BondTabFragment2.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only children whose adapter is a SubscriptionAdapter are scanned, and
                        // their data is treated as OrderModel rows.
                        for (Fragment fragment1 : fragments) {
                            if (fragment1 instanceof BondListFragment) {
                                BondListFragment fragment = (BondListFragment) fragment1;
                                BaseQuickAdapter adapter = fragment.getAdapter();
                                if (!(adapter instanceof SubscriptionAdapter)) {
                                    continue;
                                }
                                List data = adapter.getData();
                                if (data == null) {
                                    continue;
                                }
                                List<OrderModel> findList = new ArrayList<>();
                                for (OrderModel obj :
                                        (List<OrderModel>) data) {
                                    if (TextUtils.equals(obj.getBondID(), bondId)) {
                                        findList.add(obj);
                                    }
                                }
                                // One detail request is made per matching child. The break after
                                // it stops the scan at the first child that has matching orders.
                                if (findList.size() > 0) {
                                    Tier1BondApi.fetchBondDetailModels(BondTabFragment2.this.getSubTab(), bondId, new ICommonListener() {
                                        @Override
                                        public void onSucceed(Object result) {
                                            // statisticsView is only assigned in initViews, so a
                                            // null value means the views were never bound and the
                                            // result is ignored.
                                            if (statisticsView == null) {
                                                return;
                                            }
                                            if (result != null && result instanceof BondDetailModelsResponse) {
                                                BondDetailModelsResponse bodyObj = (BondDetailModelsResponse) result;
                                                BondModel bond = bodyObj.getBondInfo();
                                                for (OrderModel orderModel :
                                                        findList) {
                                                    // Every order with the pushed bond ID is updated
                                                    // from the same BondModel and then replaced in the
                                                    // child's list.
                                                    orderModel.updateByBondInfo(bond);
                                                    fragment.replaceItem(orderModel);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailed(Object result) {

                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onMyPurUpdated(SUB_TAB tab, int tabType, MyPur purItem) {
            // Unlike onDataLoaded, this and the callbacks below go to every BondListFragment child
            // whatever the tab type; onDataMissing passes tab and tabType so each child can
            // decide.
            super.onMyPurUpdated(tab, tabType, purItem);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showMyPur(purItem);
                    }
                }
            }
        }

        @Override
        public void onBondListRefreshed() {
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).reloadIfCouponSummary();
                    }
                }
            }
        }

        @Override
        public void onDataMissing(SUB_TAB tab, int tabType, String message) {
            super.onDataMissing(tab, tabType, message);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showMessageForTab(tab, tabType, message);
                    }
                }
            }
        }

        @Override
        public void onIssuerRsUpdated(SUB_TAB tab, int tabType, IssuerRs rs) {
            super.onIssuerRsUpdated(tab, tabType, rs);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showIssuerRs(rs);
                    }
                }
            }
        }

        @Override
        public void onPurSumUpdated(SUB_TAB tab, int tabType, IssuerPurSum purSum) {
            super.onPurSumUpdated(tab, tabType, purSum);
            // Broadcast to every child in the same way as onIssuerRsUpdated.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BondListFragment) {
                    ((BondListFragment) fragment).showIssuerPurSum(purSum);
                }
            }
        }
    };

    /**
     * A null result or one with no conditions shows the plain filter icon; any condition shows the
     * selected icon. onComplete uses the same rule.
     */
    private void updateFilterIcon(BondTierCallback currentFragment) {
        if (currentFragment instanceof BondTierCallback) {

            BondFilterResult filterResult = ((BondTierCallback) currentFragment).getFilterResult();
            if (filterResult == null || filterResult.isNullCondition()) {
                selectImg.setImageResource(R.mipmap.icon_depth_select);
            } else {
                selectImg.setImageResource(R.mipmap.icon_selected);
            }
        }
    }


    /**
     * The tab code goes into the arguments so it survives fragment re-creation. An unknown code
     * makes initViews stop early.
     */
    public static BondTabFragment2 newInstance(int tabCode) {
        BondTabFragment2 fragment = new BondTabFragment2();
        Bundle argument = new Bundle();
        argument.putInt("tabCode", tabCode);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Wired only for COUPON_SUMMARY when the bid review permission equals 1. It passes the
     * opposite tab type: position 0 sends 1, and any other position sends 0.
     */
    private void onBidViewClick(View view) {
        if (tabCallback != null) {
            int tabType = getPosition();
            if (tabType != -1) {
                tabCallback.onSubTabSelected(SUB_TAB.getSubTabFromCode(currentTabCode),
                        (tabType == 0 ? 1 : 0), null
                );
            }
        }
    }

    /**刷新对应的页面的标签数据
     */
    private void selectPage(int currentNum) {
        // currentNum must be a valid index into fragments, and each child must be a
        // BondListFragment. A child is refreshed only when it has no data yet.
        currentFragment = (BondListFragment) fragments.get(currentNum);
        updateFilterIcon(currentFragment);
        if (!currentFragment.hasData()) {
            currentFragment.refresh();
        }
    }

    private void onFilterClick(View view) {
        if (getCurrentFragment() == null) {
            return;
        }
        // The listener is registered just before launch; onComplete removes it after applying a
        // result.
        CustomInterface.setOnFilterListener(this);
        // The activity gets the tab code, the child's tab type and its current filter so it can
        // start with those conditions filled in.
        BondFilterActivity.launch(getActivity(), currentTabCode, getCurrentFragment().getItemCount(), getCurrentFragment().getFilterResult());
    }
    private void onStatisticsViewClick(View view) {
        if (tabCallback != null) {
            int tabType = getPosition();
            if (tabType != -1) {
                // Reports the current child's tab type unchanged, unlike onBidViewClick.
                tabCallback.onSubTabDeselected(SUB_TAB.getSubTabFromCode(currentTabCode), tabType, null);
            }
        }
    }


    @Override
    public void onDestroy() {
        // The push listener is removed before super.onDestroy() runs. This pairs with addListener at the
        // end of initViews.
        TierBondPushHelper.getInstance().removeListener(bondListener);
        super.onDestroy();
    }

    @Override
    public SUB_TAB getSubTab() {
        // Returns null for a code SUB_TAB does not map, the same case that makes initViews stop
        // early.
        return SUB_TAB.getSubTabFromCode(currentTabCode);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initViews() {
        super.initViews();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        statisticsView = rootView.findViewById(R.id.statistics_view);
        bidView = rootView.findViewById(R.id.bid_view);
        bidViewImg = rootView.findViewById(R.id.bid_view_img);
        selectView = rootView.findViewById(R.id.select_view);
        selectImg = rootView.findViewById(R.id.select_img);
        // If getSubTabFromCode returns null, initViews returns with the views found but no pages,
        // listeners or push subscription.
        currentTabCode = getArguments().getInt("tabCode");
        SUB_TAB tab = SUB_TAB.getSubTabFromCode(currentTabCode);
        if (tab == null) {
            Logger.error("tabCode is wrong ~~~");
            return;
        }
        Logger.debug("tabCode is ：" + currentTabCode);
        Logger.debug("tab is ：" + tab.desc);
        // Each child built here is handed tabCallback before the adapter is created.
        fragments = Tier1BondApi.buildTabFragments(tab);
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof BondTierCallback) {
                ((BondTierCallback) fragments.get(i)).setListener(tabCallback);
            }
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The mode is passed as the literal 0, which is why the method suppresses WrongConstant.
        tabLayout.setTabMode(0);
        // setupWithViewPager creates one tab per page. The loops below index tabTitles by tab
        // position, and it holds two titles.
        tabLayout.setupWithViewPager(viewPager);
        tabTitles = new ArrayList<>();
        if (tab == SUB_TAB.NULL_ISSUER) {
            tabTitles.add("存单路演");
            tabTitles.add("申购汇总");
        }else {
            tabTitles.add(getString(R.string.credit_debt));
            tabTitles.add(getString(R.string.rate_debt));
        }
        if (tab == SUB_TAB.NULL_ISSUER) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item1);
                TextView textView = ((TextView) tabLayout.getTabAt(i).getCustomView());
                // The size depends on the API level and title length. Below O, titles longer than
                // four characters get 12sp and others 13.5sp; from O on they get 9sp and 14.5sp.
                // Both NULL_ISSUER titles have four characters, so they take the larger size.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    if (tabTitles.get(i).length() > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                    }
                }else {
                    if (tabTitles.get(i).length() > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    }else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                    }
                }
                textView.setText(tabTitles.get(i));
            }
            // Setting the indicator height to 0 hides the underline for NULL_ISSUER tabs only.
            tabLayout.setSelectedTabIndicatorHeight(0);
        }else {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item2);
                ((TextView) tabLayout.getTabAt(i).getCustomView()).setText(tabTitles.get(i));
            }
        }
        // Removing each listener before adding it keeps a second initViews call from registering
        // it twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        if (tab == SUB_TAB.COUPON_SUMMARY) {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setOnClickListener(this::onStatisticsViewClick);
            bidView.setVisibility(View.VISIBLE);
            //是否可用, 根据是否配置复核来处理
            if (Tier1BondFragment.bidPermissions != null && Tier1BondFragment.bidPermissions.getBondTenderReview() == 1) {
                bidView.setEnabled(true);
                bidView.setOnClickListener(this::onBidViewClick);
                bidViewImg.setImageResource(R.mipmap.icon_bid_bookkeep);
            } else {
                bidView.setEnabled(false);
                Bitmap bitmap = DrawableUtils.drawableToBitmap(getResources().getDrawable(R.mipmap.icon_bid_bookkeep));
                bitmap = DrawableUtils.toDisabledBitmap(bitmap);
                bidViewImg.setImageBitmap(bitmap);
            }
        } else {
            statisticsView.setVisibility(View.GONE);
            bidView.setVisibility(View.GONE);
        }
        selectView.setOnClickListener(this::onFilterClick);
        tabSave = PreferenceUtils.getObject("tier_bond_child_tab_tag" + currentTabCode + MyApplication.getInstance().getIdentifier2(), TabSave.class);
        // A saved choice is restored only if it was saved for this same tab code. Pages are
        // matched by their getItemCount() value. If no page matches, the pager stays where it is
        // and currentFragment is not set here.
        if (tabSave != null && tabSave.getSubTabCode() == tab.code) {
            for (int i = 0; i < fragments.size(); i++) {
                if (((BondListFragment) fragments.get(i)).getItemCount() == tabSave.getTabType()) {
                    viewPager.setCurrentItem(i);
                    currentFragment = (BondTierCallback) fragments.get(i);
                    break;
                }
            }
        }else {
            if (tabSave == null) {
                tabSave = new TabSave();
            }
            viewPager.setCurrentItem(0);
            currentFragment = (BondTierCallback) fragments.get(0);
        }
        // Runs after the custom tab views exist, so their text is scaled as well.
        Tier1BondApi.scaleTextSizes(rootView);
        TierBondPushHelper.getInstance().subscribe(tab);
        // Subscribing comes first, then the listener is added for the same tab. onDestroy removes
        // the listener.
        TierBondPushHelper.getInstance().addListener(tab, bondListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_tab_fragment_layout;
    }

    public BondTierCallback getCurrentFragment() {
        // Returns null only when there are no children, for example after initViews stopped early.
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment = (BondListFragment) fragments.get(0);
        }
        return currentFragment;
    }

    public void setTabCallback(SubTabListener callback) {
        tabCallback = callback;
    }

    @Override
    public int getPosition() {
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment = (BondListFragment) fragments.get(0);
        }
        return currentFragment != null ? currentFragment.getItemCount() : 0;
    }

    @Override
    public void onComplete(BondFilterResult result) {
        if (result == null ||
                result.isNullCondition()) {
            selectImg.setImageResource(R.mipmap.icon_depth_select);
        }else {
            selectImg.setImageResource(R.mipmap.icon_selected);
        }
        int tabType;
        for (Fragment fragment :
                fragments) {
            if (fragment instanceof BondTierCallback) {
                tabType = ((BondTierCallback) fragment).getItemCount();
                if (tabType == result.getTabType()) {
                    ((BondTierCallback) fragment).setFilterResult(result);
                    ((BondTierCallback) fragment).bindParams(result.getParams());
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
        // Unregisters this listener, pairing with the registration in onFilterClick.
        CustomInterface.removeListener(this);
    }
}
