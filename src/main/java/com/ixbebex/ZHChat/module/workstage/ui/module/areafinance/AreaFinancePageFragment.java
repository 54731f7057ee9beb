/*
 * Shows three tabs of child lists and connects them to push updates and a filter screen. Tab i
 * holds ChildListFragment.newInstance(i), and the push handler maps FundingOfferBean, FundingDeal
 * and ApplyInfo to tabs 0, 1 and 2. currentFragment follows the selected tab and is the target of
 * the filter: showFilter opens the filter activity with that tab's result and code, and onComplete
 * applies the returned result. The selected tab is saved per user in onDestroyView and restored in
 * initViews. The push subscription starts in initViews, is renewed on resume and is dropped in
 * onDestroyView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance;

import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.FragmentListPagerAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.AreaFinanceFilterActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.AreaFinancePushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaFinancePageFragment extends BaseWorkFragment implements CustomInterface.OnAreaFinanceFilterListener {

    /**
     * Created in initViews; setAuthResponse, onResume and onDestroyView check it for null.
     */
    private AreaFinancePushHelper presenter;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.viewpager)
    MyViewPager viewpager;
    @BindView(R.id.select_view)
    View select_view;
    @BindView(R.id.select_img)
    ImageView select_img;
    private List<String> tabTitles;
    /**
     * Set from the saved index in initViews and updated by the page and tab listeners; showFilter
     * returns early while it is null.
     */
    Fragment currentFragment;

    /**
     * Must be set before initViews, because initChildFragments copies it into each child once.
     */
    private BondItemActionListener parentListener;

    List<Fragment> fragments = new ArrayList<>();

    /**
     * The list position equals the code passed to newInstance, which the push handler's indices
     * depend on.
     */
    private void initChildFragments() {
        fragments.clear();
        fragments.add(ChildListFragment.newInstance(0));
        fragments.add(ChildListFragment.newInstance(1));
        fragments.add(ChildListFragment.newInstance(2));

        for (int i = 0; i < fragments.size(); i++) {
            ((ChildListFragment)fragments.get(i)).setItemListener(parentListener);
        }
    }


    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Same order as the fragments; used only for the tab labels.
     */
    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("资金报价");
        tabTitles.add("资金成交");
        tabTitles.add("申报信息");
    }

    public static AreaFinancePageFragment newInstance() {

        Bundle args = new Bundle();

        AreaFinancePageFragment fragment = new AreaFinancePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bond_page_view_layout2;
    }

    @Override
    public boolean handleBack(int code) {
        return false;
    }

    private Result filterResult;

    /**
     * Registers this page before starting the activity so the result comes back to onComplete; the
     * cast assumes every tab holds a ChildListFragment.
     */
    private void showFilter(View view) {
        if (currentFragment == null) return;
        CustomInterface.setOnAreaFinanceFilterListener(this);
        Fragment fragment = currentFragment;
        int tabCode = ((ChildListFragment)fragment).tabCode;
        Result result = ((ChildListFragment)fragment).getFilterResult();
        AreaFinanceFilterActivity.Companion.start(getActivity(), result, tabCode);
    }

    private void initPresenter() {
        presenter = new AreaFinancePushHelper();
        // This page belongs to no association group, so the push channels are joined without one.
        presenter.subscribe(null, t -> {
            // Stays -1 for types with no tab, which are dropped below.
            int index = -1;
            if (t instanceof FundingOfferBean) {
                index = 0;
            } else if (t instanceof FundingDeal) {
                index = 1;
            } else if (t instanceof ApplyInfo) {
                index = 2;
            }
            // The push helper also delivers types that this page has no tab for.
            if (index < 0) {
                return;
            }

            Fragment fragment = fragments.get(index);
            // A child that is not attached is skipped.
            if (fragment instanceof ChildListFragment && fragment.isAdded()) {
                ((ChildListFragment)fragment).locateItem(t);
            }
        });
    }

    private void updateFilterIcon(Result result) {
        // The selected icon shows only when the result holds at least one condition.
        if (result != null && !result.isNullCondition()) {
            select_img.setImageResource(R.mipmap.icon_selected);
        } else {
            select_img.setImageResource(R.mipmap.icon_depth_select);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTabTitles();
        initChildFragments();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), getFragments());
        viewpager.setAdapter(adapter);
        viewpager.setNoScroll(true);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewpager);
        // Titles longer than 4 characters get a smaller size; each title here has 4 characters, so
        // sizes are 13.5sp below API 26 and 14.5sp from API 26 on.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item1);
            TextView view = (TextView) tabLayout.getTabAt(i).getCustomView();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { //if version < 8.0
                if (tabTitles.get(i).length() > 4) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
                }
            } else {//if version >= 8.0
                if (tabTitles.get(i).length() > 4) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
                }
            }
            view.setText(tabTitles.get(i));
        }
        // This listener and the tab listener both set currentFragment; only the tab listener also
        // refreshes the filter icon.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentFragment = fragments.get(tab.getPosition());
                Result result = ((ChildListFragment)currentFragment).getFilterResult();
                updateFilterIcon(result);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // init data
        String key = String.format("%s%s", MyApplication.getInstance().getUserId2(), "work_area_remember_tag");
        int index = PreferenceUtils.getInt2(key, 0);
        viewpager.setCurrentItem(index);
        // A limit equal to the tab count keeps all three children alive, so push updates and
        // filters reach hidden tabs.
        viewpager.setOffscreenPageLimit(fragments.size());
        // Set directly so it holds a value even when no listener fires for the initial page.
        currentFragment = fragments.get(index);
        select_view.setOnClickListener(this::showFilter);

        Tier1BondApi.scaleTextSizes(rootView);

        initPresenter();
    }

    @Override
    public void onComplete(Result result) {
        updateFilterIcon(result);
        ((ChildListFragment)currentFragment).setFilterResult(result);
        ((ChildListFragment)currentFragment).setExtraParams(result.getParams());
        CustomInterface.removeListener(this);
    }

    public void setParentListener(BondItemActionListener listener) {
        parentListener = listener;
    }

    /**
     * Dropped while presenter is null; the parent calls this only once the page is resumed, which
     * is after initViews.
     */
    public void setAuthResponse(AreaUserAuthResponse response) {
        if (presenter != null) {
            presenter.setUserAuthResponse(response);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes and saves the tab before super, while the view pager is still bound.
        if (presenter != null) {
            presenter.unsubscribeAll();
        }
        // remember the selected tab per user
        if (viewpager != null) {
            String key = String.format("%s%s", MyApplication.getInstance().getUserId2(), "work_area_remember_tag");
            int index = viewpager.getCurrentItem();
            PreferenceUtils.putInt2(key, index);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Renews the push subscription on every resume.
        super.onResume();
        if (presenter != null) {
            presenter.resubscribe();
        }
    }
}
