/*
 * Shows three BondMarketQuoteListFragment pages in a ViewPager with a RadioGroup tab bar, one tab
 * per name in tabNames. Selecting a tab changes the page, and swiping a page checks its tab. Each
 * QuoteListView call is forwarded to every page, and onQuoteAdded combines the pages' results into
 * one value. The first loadTabData call, made 800 ms after initViews, refreshes the broker quote
 * channel and subscribes both broker quote channels through the parent BondMarketFragment.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Name:  债券市场外资topic页 - 优化版
 */

public class BondMarketOptimizeFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> implements QuoteListView {

    @BindView(R.id.bond_market_tab)
    RadioGroup mBondBrokerRadio;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private TabPagerAdapter2 pagerAdapter;
    /**
     * The order must match the pages added in setupTabs, because radio buttons are added in this
     * order and onQuoteAdded maps page index i to tabNames[i].
     */
    private final String[] tabNames = {"全部", "中信证券", "东方证券"};
    /**
     * Set by the first loadTabData call; later calls skip subscribing, and resubscribeTab works
     * only once it is set.
     */
    private boolean initialized = false;
    /**
     * Set from outside through setPendingRefresh; while true, loadTabData does not show the
     * parent's loading state.
     */
    private boolean pendingRefresh;

    /**
     * Must run before loadTabData, which reads page 0 from pagerAdapter.
     */
    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter2(getActivity(), getChildFragmentManager(), mViewPager);
        pagerAdapter.addFragments(
            BondMarketQuoteListFragment.newInstance(2, "全部"),
            BondMarketQuoteListFragment.newInstance(2, "中信证券"),
            BondMarketQuoteListFragment.newInstance(2, "东方证券")
        );

        // The limit equals the page count, three, so all pages stay alive beside the current one.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The checked tab uses the medium font and the other tabs use the light font; the listener
        // below switches them.
        Typeface boldTf = androidx.core.content.res.ResourcesCompat.getFont(getActivity(), R.font.roboto_medium);
        Typeface normalTf = androidx.core.content.res.ResourcesCompat.getFont(getActivity(), R.font.roboto_light);
        for (String tabName : tabNames) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setTextColor(getContext().getResources().getColorStateList(R.color.work_bond_today_text_dark_selector));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            radioButton.setText(tabName);
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.work_bond_today_bg_dark_selector);
            radioButton.setMinHeight(DensityUtil.dpToPx(34f));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setCompoundDrawablePadding(DensityUtil.dpToPx(4f));
            // Only the second and third names get a logo drawn to the left of the text; the first
            // tab has none.
            if (tabName.equals("中信证券")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.bond_market_tab_ccb_logo_icon);
                radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (tabName.equals("东方证券")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.bond_market_tab_east_logo_icon);
                radioButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            int padding = DensityUtil.dpToPx(18f);
            radioButton.setPadding(padding, 0, padding, 0);
            radioButton.setTypeface(normalTf);
            mBondBrokerRadio.addView(radioButton);
        }
        // The first tab is checked before the listener is set, so this check does not move the
        // pager; its bold font is set directly for the same reason.
        mBondBrokerRadio.check(mBondBrokerRadio.getChildAt(0).getId());
        ((RadioButton) mBondBrokerRadio.getChildAt(0)).setTypeface(boldTf);
        // The index of the checked button within the group is used as the page index, which holds
        // because buttons are added in tabNames order.
        mBondBrokerRadio.setOnCheckedChangeListener((group, checkedId) -> {
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                RadioButton tabRadio = (RadioButton) group.getChildAt(idx);
                boolean selected = (tabRadio.getId() == checkedId);
                if (selected) mViewPager.setCurrentItem(idx);
                tabRadio.setTypeface(selected ? boldTf : normalTf);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // check triggers the group listener, which updates fonts and calls setCurrentItem
                // with the page already shown; RadioGroup.check ignores an id that is already
                // checked, so the two listeners do not call each other without end.
                mBondBrokerRadio.check(mBondBrokerRadio.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Forwards to each page in adapter order. Like the other forwarding methods below, it does
     * nothing before setupTabs has created the adapter or while the pager is not bound.
     */
    @Override
    public void onClearData() {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).onClearData();
                }
            }
        }
    }

    @Override
    public void resetListPosition() {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).resetListPosition();
                }
            }
        }
    }

    /**
     * Every page receives the same filter result; the guard and loop match onClearData.
     */
    @Override
    public void onFiltered(int adapterType, HashMap<String, List<BondMarketQuoteInfo>> allQuotes, List<BondMarketQuoteInfo> tradedBonds, FilterBondInfoType filterType) {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).onFiltered(adapterType, allQuotes, tradedBonds, filterType);
                }
            }
        }
    }

    /**
     * Every page receives the same quote list.
     */
    @Override
    public void onQuotesUpdated(List<BondMarketQuoteInfo> allQuotes) {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).onQuotesUpdated(allQuotes);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupTabs();
        // The first load is delayed 800 ms and passes force false, so this call does not show the
        // loading state.
        mViewPager.postDelayed(() -> loadTabData(false), 800);
    }

    /**
     * On the first call, subscribes and then may show loading; later calls only may show loading.
     * Loading shows only when force is true, no refresh is pending and page 0 has no quotes. For
     * example, force true, pendingRefresh false and an empty page 0 calls showLoading. initialized
     * is set even when the parent is not a BondMarketFragment, and then nothing is subscribed.
     */
    public void loadTabData(boolean force) {
        if (initialized) {
            Fragment parent = getParentFragment();
            if (parent instanceof BondMarketFragment) {
                BondMarketFragment fragment = (BondMarketFragment) parent;
                // The cast expects page 0 to be a BondMarketQuoteListFragment, as added in
                // setupTabs.
                BondMarketQuoteListFragment childFragment0 = (BondMarketQuoteListFragment) pagerAdapter.getItem(0);
                if (force && !pendingRefresh && !childFragment0.hasQuotes()) {
                    fragment.showLoading();
                }
            }
            return;
        }
        initialized = true;

        Fragment parent = getParentFragment();
        if (parent instanceof BondMarketFragment) {
            BondMarketFragment fragment = (BondMarketFragment) parent;

            // The quote channel is refreshed first; then both broker quote channels are
            // subscribed.
            fragment.refreshChannel(BondMarketFragment.ccbQuoteChannel);
            RmbCometHelper.getInstance().subscribe(BondMarketFragment.ccbQuoteChannel, BondMarketFragment.eastQuoteChannel);

            BondMarketQuoteListFragment childFragment0 = (BondMarketQuoteListFragment) pagerAdapter.getItem(0);
            if (force && !pendingRefresh && !childFragment0.hasQuotes()) {
                fragment.showLoading();
            }
        }
    }

    /**
     * Does nothing until loadTabData has subscribed once; after that it refreshes both broker
     * quote subscriptions and subscribes them again, in that order.
     */
    public void resubscribeTab() {
        if (initialized) {
            RmbCometHelper.getInstance().refreshSubscriptions(BondMarketFragment.ccbQuoteChannel, BondMarketFragment.eastQuoteChannel);
            RmbCometHelper.getInstance().subscribe(BondMarketFragment.ccbQuoteChannel, BondMarketFragment.eastQuoteChannel);
        }
    }

    /**
     * Calls markDataLoaded on each page.
     */
    public void refreshQuoteLists() {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).markDataLoaded();
                }
            }
        }
    }

    @Override
    public void notifyDataChanged(boolean fullRefresh) {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).notifyDataChanged(fullRefresh);
                }
            }
        }
    }

    /**
     * Read by loadTabData to decide whether to show the parent's loading state.
     */
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Returns 1 only when every tab's page returned 1. The method starts with all tab names and
     * removes the name of each page that returned 1. For example, page results 1, 0, 1 leave the
     * second name, so the method returns 0. With no adapter yet, or a page of another type, a name
     * stays and the result is 0.
     */
    @Override
    public int onQuoteAdded(BondMarketQuoteInfo quote) {
        List<String> missingFemarForTabs = new ArrayList<>(Arrays.asList(tabNames));
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    int result = ((BondMarketQuoteListFragment) f).onQuoteAdded(quote);
                    if (result == 1) {
                        missingFemarForTabs.remove(tabNames[i]);
                    }
                }
            }
        }
        return missingFemarForTabs.size() == 0 ? 1 : 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_foreign_optimize;
    }

    /**
     * Stops the list scroll on each page.
     */
    public void updateQuoteLists() {
        if (pagerAdapter != null && mViewPager != null) {
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment f = pagerAdapter.getItem(i);
                if (f instanceof BondMarketQuoteListFragment) {
                    ((BondMarketQuoteListFragment) f).stopListScroll();
                }
            }
        }
    }
}
