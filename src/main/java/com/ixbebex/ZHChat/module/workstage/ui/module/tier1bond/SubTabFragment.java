/*
 * Shows two bond list pages for one sub tab, picked by the integer code that newInstance stores in
 * the arguments, inside a ViewPager linked to a TabLayout. initViews builds the pages through
 * Tier1BondApi, labels the tabs and restores the saved page. It then registers bondListener with
 * TierBondPushHelper, and onDestroy removes it again. Pushed list data goes on the UI thread to
 * the page whose getItemCount value matches the pushed tag, while summary data goes to every page.
 * Filtering goes out through BondFilterActivity and comes back in onComplete, and the bid and
 * statistics buttons pass the current page's value to the SubTabListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.FragmentListPagerAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.SubscriptionAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondTierCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabPositionProvider;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 包含两个TAB的组合
 */
public class SubTabFragment extends BaseWorkFragment implements CustomInterface.OnFilterListener, SubTabPositionProvider {
    /**
     * Starts as an empty list, so getCurrentFragment, getPosition and the push callbacks find no
     * pages, rather than a null list, when initViews stops early on an unknown tab code.
     */
    List<Fragment> fragments = new ArrayList<>();
    public MyViewPager viewPager;
    FragmentListPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    View statisticsView;
    View bidView;
    ImageView bidViewImg;
    View selectView;
    ImageView selectImg;
    /**
     * The page now shown. selectPage and initViews set it, and getCurrentFragment or getPosition
     * fill it with page 0 when it is still null.
     */
    BondTierCallback currentFragment;
    /**
     * Sub tab code read from the arguments in initViews; getSubTab maps it to a SUB_TAB each time
     * it is called.
     */
    int tabCode;
    private List<String> tabTitles;
    /**
     * Handed to every page once in initViews, and read again on each bid or statistics click.
     */
    private SubTabListener filterListener;

    /**
     * Shows the plain filter icon when the page has no filter result or an empty condition, and
     * the selected icon otherwise. A null page fails the instanceof test, so the icon is left as
     * it was.
     */
    private void updateFilterIcon(BondTierCallback listFragment) {
        if (listFragment instanceof BondTierCallback) {
            BondFilterResult filterResult = listFragment.getFilterResult();
            if (filterResult == null || filterResult.isNullCondition()) {
                selectImg.setImageResource(R.mipmap.icon_depth_select);
            } else {
                selectImg.setImageResource(R.mipmap.icon_selected);
            }
        }
    }

    /**
     * Stores the code under the "tabCode" argument key, which initViews reads back; the argument
     * Bundle is kept when the system recreates the fragment, unlike a plain field.
     */
    public static SubTabFragment newInstance(int code) {
        SubTabFragment fragment = new SubTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabCode", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onBidClick(View view) {
        if (filterListener != null) {
            int currentIndex = getPosition();
            if (currentIndex != -1) {
                // The type passed on is the opposite of the current page's type: 0 becomes 1 and
                // any other value becomes 0. The -1 check never fires, because getPosition
                // returns 0 when there is no page.
                filterListener.onSubTabSelected(SUB_TAB.getSubTabFromCode(tabCode), currentIndex == 0 ? 1 : 0, null);
            }
        }
    }

    /**
     * Called by both the pager listener and the tab listener when the page changes. It makes the
     * page at pos current, sets the filter icon from that page's filter result, and asks the page
     * to refresh only when it has no data yet, so each page loads when it is first shown.
     */
    private void selectPage(int pos) {
        Fragment fragment = fragments.get(pos);
        currentFragment = (BondListFragment) fragment;
        updateFilterIcon(currentFragment);
        if (!currentFragment.hasData()) {
            currentFragment.refresh();
        }
    }

    /**
     * Registers this fragment as the filter listener before launching BondFilterActivity with the
     * tab code, the current page's getItemCount value and its current filter result. The chosen
     * result comes back in onComplete, which unregisters it. Nothing happens when there is no
     * current page.
     */
    private void onFilterClick(View view) {
        if (getCurrentFragment() == null) return;
        CustomInterface.setOnFilterListener(this);
        BondFilterActivity.launch(getActivity(), tabCode, getCurrentFragment().getItemCount(), getCurrentFragment().getFilterResult());
    }

    /**
     * Passes swipes to selectPage; scroll progress and scroll state are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Passes tab taps to selectPage; tapping the tab that is already selected does nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            selectPage(position);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Reports the current page's getPosition value, together with this fragment's sub tab, to
     * onSubTabDeselected; with no SubTabListener set the click does nothing.
     */
    private void onStatisticsClick(View view) {
        if (filterListener != null) {
            int currentIndex = getPosition();
            if (currentIndex != -1) {
                filterListener.onSubTabDeselected(SUB_TAB.getSubTabFromCode(tabCode), currentIndex, null);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initViews() {
        super.initViews();
        viewPager = rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.viewpager);
        tabLayout = rootView.findViewById(cn.com.chinamoney.ideal.rmb.R.id.tabLayout);
        statisticsView = rootView.findViewById(R.id.statistics_view);
        bidView = rootView.findViewById(R.id.bid_view);
        bidViewImg = rootView.findViewById(R.id.bid_view_img);
        selectView = rootView.findViewById(R.id.select_view);
        selectImg = rootView.findViewById(R.id.select_img);
        tabCode = getArguments().getInt("tabCode");
        SUB_TAB tab = SUB_TAB.getSubTabFromCode(tabCode);
        // With an unknown code, setup stops here. The list stays empty, no pager listeners are
        // attached, and nothing is registered with TierBondPushHelper.
        if (tab == null) {
            LogUtils.e("tabCode is wrong ~~~");
            return;
        }
        LogUtils.d("tabCode is ：" + tabCode);
        LogUtils.d("tab is ：" + tab.desc);

        // Pages come from Tier1BondApi for this sub tab. Each BondTierCallback page gets the
        // SubTabListener held now, so a listener set through setBondListener after this point
        // reaches only the bid and statistics clicks.
        fragments = Tier1BondApi.buildTabFragments(tab);
        for (Fragment fragment : fragments) {
            if (fragment instanceof BondTierCallback) {
                ((BondTierCallback) fragment).setListener(filterListener);
            }
        }
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates one tab per adapter page, so the custom tab views below can
        // only be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        // tabTitles holds two entries, and both loops below index it by tab position, so they rely
        // on the pager having at most two pages.
        tabTitles = new ArrayList<>();//页卡标题集合
        if (tab == SUB_TAB.NULL_ISSUER) {
            tabTitles.add("存单路演");
            tabTitles.add("申购汇总");
        } else {
            tabTitles.add(getString(R.string.credit_debt));
            tabTitles.add(getString(R.string.rate_debt));
        }
        if (tab == SUB_TAB.NULL_ISSUER) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item1);
                TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
                // Titles longer than four characters get smaller text. Both NULL_ISSUER titles
                // have four characters, so below Android O (API 26) they are drawn at 13.5 sp and
                // from O on at 14.5 sp; a five-character title would drop to 12 sp or 9 sp.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                    if (tabTitles.get(i).length() > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                    }
                } else {
                    if (tabTitles.get(i).length() > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                    }
                }
                //动态设置每个title的文本
                textView.setText(tabTitles.get(i));
            }
            // Hides the selection underline for the NULL_ISSUER style tabs.
            tabLayout.setSelectedTabIndicatorHeight(0);
        } else {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item2);
                ((TextView) tabLayout.getTabAt(i).getCustomView()).setText(tabTitles.get(i));
            }
        }
        // Removing each listener before adding it keeps it registered only once if initViews runs
        // again on this instance.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Only COUPON_SUMMARY shows the statistics and bid buttons; every other sub tab hides both
        // of them.
        if (tab == SUB_TAB.COUPON_SUMMARY) {
            statisticsView.setVisibility(View.VISIBLE);
            statisticsView.setOnClickListener(this::onStatisticsClick);
            bidView.setVisibility(View.VISIBLE);

            // Bidding is enabled only when the shared permissions exist and getBondTenderReview
            // returns 1. Otherwise the button stays visible but disabled, gets no click listener,
            // and shows a grayscale copy of its normal icon.
            if (TierBondFragment.filterPermissions != null
                    && TierBondFragment.filterPermissions.getBondTenderReview() == 1) {
                bidView.setEnabled(true);
                bidView.setOnClickListener(this::onBidClick);
                bidViewImg.setImageResource(R.mipmap.icon_bid_bookkeep);
            } else {
                bidView.setEnabled(false);
                Bitmap bitmap = DrawableTintUtils.toBitmap(getResources().getDrawable(R.mipmap.icon_bid_bookkeep));
                bitmap = DrawableTintUtils.toGrayscale(bitmap);
                bidViewImg.setImageBitmap(bitmap);
            }
        } else {
            statisticsView.setVisibility(View.GONE);
            bidView.setVisibility(View.GONE);
        }
        selectView.setOnClickListener(this::onFilterClick);
        // The saved tab is stored per user id and is restored only when it belongs to this sub
        // tab. If no page has the saved type, currentFragment stays null until getCurrentFragment
        // or getPosition falls back to page 0.
        TabSave tagSaveStorage = PreferenceUtils.getObject("tier_bond_tab_tag" + MyApplication.getInstance().getUserId2(), TabSave.class);
        if (tagSaveStorage != null && tagSaveStorage.getSubTabCode() == tab.code) {
            for (int i = 0; i < fragments.size(); i++) {
                // Pages are matched by their getItemCount value against the saved tab type.
                // Because pageChangeListener is already attached, moving the pager here can run
                // selectPage for the restored page.
                if (((BondListFragment) fragments.get(i)).getItemCount() == tagSaveStorage.getTabType()) {
                    viewPager.setCurrentItem(i);
                    currentFragment = (BondTierCallback) fragments.get(i);
                    break;
                }
            }
        } else {
            // Without a saved tab for this sub tab, page 0 is shown and made current.
            viewPager.setCurrentItem(0);
            currentFragment = (BondTierCallback) fragments.get(0);
        }
        Tier1BondApi.scaleTextSizes(rootView);
        // Subscribes to pushes for this sub tab and then adds bondListener for it; onDestroy
        // removes only the listener.
        TierBondPushHelper.getInstance().subscribe(tab);
        TierBondPushHelper.getInstance().addListener(tab, bondListener);
    }

    /**
     * onDataLoaded and onBondUpdated post their work with runOnUiThread and skip it when the
     * fragment has no activity. The other callbacks update the pages on whatever thread calls
     * them.
     */
    private TierBondPushHelper.TierBondListenerAdapter bondListener = new TierBondPushHelper.TierBondListenerAdapter() {
        // Updates only the first page whose getItemCount equals tag. Actions 0, 2, 4 and 5 append
        // the items, action 1 shows a message for each item's unique() value, action 3 refreshes
        // each item in place, and any other action changes nothing. A null array is logged and
        // dropped.
        @Override
        public void onDataLoaded(SUB_TAB tab, int tag, int action, BondDataItem... bondItems) {
            if (bondItems == null) {
                LogUtils.w("LazyFragment", "bondItems is null~~");
                return;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof BondListFragment) {
                                BondListFragment listFragment = (BondListFragment) fragment;
                                if (listFragment.getItemCount() == tag) {
                                    switch (action) {
                                        case 0:
                                        case 2:
                                            listFragment.addDataList(Arrays.asList(bondItems));
                                            break;
                                        case 1:
                                            for (BondDataItem bondItem : bondItems) {
                                                listFragment.showMessage(bondItem.unique());
                                            }
                                            break;
                                        case 3:
                                            for (BondDataItem bondItem : bondItems) {
                                                listFragment.refreshItem(bondItem);
                                            }
                                            break;
                                        case 4:
                                        case 5:
                                            listFragment.addDataList(Arrays.asList(bondItems));
                                            break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }

        // Goes through the pages whose adapter is a SubscriptionAdapter and collects the orders
        // whose bond ID equals id. For the first page that has any, it fetches the bond details
        // once for this sub tab. On success it updates each collected order from the returned bond
        // info and replaces it in that page. Later pages are not checked, and a failed fetch
        // changes nothing.
        @Override
        public void onBondUpdated(String id) {
            if (id == null) {
                LogUtils.w("LazyFragment", "bondItems is null~~");
                return;
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof BondListFragment) {
                                BondListFragment listFragment = (BondListFragment) fragment;
                                BaseQuickAdapter adapter = listFragment.getAdapter();
                                if (adapter instanceof SubscriptionAdapter) {
                                    List<OrderModel> list = adapter.getData();
                                    if (list == null) {
                                        continue;
                                    }
                                    List<OrderModel> items = new ArrayList<>();
                                    for (OrderModel item : list) {
                                        if (TextUtils.equals(item.getBondID(), id)) {
                                            items.add(item);
                                        }
                                    }
                                    if (items.size() > 0) {
                                        Tier1BondApi.fetchBondDetailModels(SubTabFragment.this.getSubTab(), id, new ICommonListener() {
                                            @Override
                                            public void onSucceed(Object baseModel) {
                                                if (statisticsView == null) {
                                                    return;
                                                }
                                                if (baseModel != null && baseModel instanceof BondDetailModelsResponse) {
                                                    BondDetailModelsResponse subModel = (BondDetailModelsResponse) baseModel;
                                                    BondModel bond = subModel.getBondInfo();
                                                    for (OrderModel item : items) {
                                                        item.updateByBondInfo(bond);
                                                        ((BondListFragment) fragment).replaceItem(item);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailed(Object errorMsg) {
                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        public void onBondDetailFailed(String id) {
        }


        // Calls the base handler first, then passes the error with its sub tab and tab type to
        // every page, so each page's showMessageForTab decides whether the error applies to it.
        @Override
        public void onDataMissing(SUB_TAB subTab, int tabType, String error) {
            super.onDataMissing(subTab, tabType, error);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showMessageForTab(subTab, tabType, error);
                    }
                }
            }

        }


        // Like the two callbacks after it, this calls the base handler and then hands the new
        // value to every BondListFragment page, whatever tabType is.
        @Override
        public void onMyPurUpdated(SUB_TAB tab, int tabType, MyPur myPur) {
            super.onMyPurUpdated(tab, tabType, myPur);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showMyPur(myPur);
                    }
                }
            }

        }

        @Override
        public void onPurSumUpdated(SUB_TAB tab, int tabType, IssuerPurSum issuerPurSum) {
            super.onPurSumUpdated(tab, tabType, issuerPurSum);
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BondListFragment) {
                    ((BondListFragment) fragment).showIssuerPurSum(issuerPurSum);
                }
            }
        }

        @Override
        public void onIssuerRsUpdated(SUB_TAB tab, int tabType, IssuerRs issuerRs) {
            super.onIssuerRsUpdated(tab, tabType, issuerRs);
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).showIssuerRs(issuerRs);
                    }
                }
            }
        }

        // Returns the filter parameters of the page at index tag. Here tag is used as a pager
        // index, not matched against getItemCount as onDataLoaded does.
        @Override
        public HashMap<String, Object> getExtraParams(int tag) {
            if (fragments != null) {
                return ((BondListFragment) fragments.get(tag)).filterParams;
            }
            return null;
        }
    };


    /**
     * Falls back to page 0 when no page has been made current, and returns null only when there
     * are no pages.
     */
    public BondTierCallback getCurrentFragment() {
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment = (BondListFragment) fragments.get(0);
        }
        return currentFragment;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Receives the filter result from BondFilterActivity, and the icon follows the same rule as
     * updateFilterIcon. The page whose getItemCount equals result.getTabType() takes the result
     * and its params. The pager then moves to page 0 for type 0 or page 1 for type 1, and other
     * types leave it where it is. Finally this fragment stops listening until the next filter
     * click.
     */
    @Override
    public void onComplete(BondFilterResult result) {
        if (result == null || result.isNullCondition()) {
            selectImg.setImageResource(R.mipmap.icon_depth_select);
        } else {
            selectImg.setImageResource(R.mipmap.icon_selected);
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BondTierCallback) {
                BondTierCallback listFragment = (BondTierCallback) fragment;
                int type = listFragment.getItemCount();
                if (type == result.getTabType()) {
                    listFragment.setFilterResult(result);
                    listFragment.bindParams(result.getParams());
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
        CustomInterface.removeListener(this);
    }


    /**
     * Returns the current page's getItemCount value, not its pager index. It falls back to page 0,
     * and returns 0 when there are no pages. For example, with pages whose values are 0 and 1 and
     * none current, it makes page 0 current and returns 0.
     */
    @Override
    public int getPosition() {
        if (currentFragment == null && fragments.size() > 0) {
            currentFragment = (BondListFragment) fragments.get(0);
        }
        if (currentFragment != null) {
            return currentFragment.getItemCount();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops TierBondPushHelper from calling back into a destroyed fragment and
        // its pages.
        TierBondPushHelper.getInstance().removeListener(bondListener);
        super.onDestroy();

    }

    /**
     * Maps tabCode again on each call, so it gives null for any code SUB_TAB does not know, just
     * as initViews sees it.
     */
    @Override
    public SUB_TAB getSubTab() {
        return SUB_TAB.getSubTabFromCode(tabCode);
    }

    /**
     * Call this before initViews runs so the pages receive the listener too; after that, only the
     * bid and statistics clicks use the new value.
     */
    public void setBondListener(SubTabListener listener) {
        this.filterListener = listener;
    }

    /**
     * Layout that supplies the pager, tab bar, statistics, bid and filter views that initViews
     * looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.sub_tab_fragment_layout;
    }
}
