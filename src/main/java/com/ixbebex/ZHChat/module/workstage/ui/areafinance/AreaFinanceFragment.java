/*
 * Hosts a three-page tabbed screen showing applications, offers and deals for one association
 * group, with a keyword search bar in the action bar and a group switcher. initViews finds the
 * views, builds the pages, restores the last page from preferences and asks for the user's groups.
 * loadGroupData is run for the first group returned. It fetches the user's authorization, points
 * each attached page at the group and subscribes a push helper whose messages are routed by
 * payload type to a page. Search text goes from a popup through onComplete, which mirrors the
 * keyword in the header and applies the filter to the current page. onDestroyView clears the
 * static userAuth, saves the page index and drops push subscriptions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance;

import android.graphics.drawable.Drawable;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.main.AreaFinanceTabFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.AreaFinancePushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaFinanceNotify;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.AreaUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanksPushData;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.IntentionQuote;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.ApplyPriceDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.CapitalTransactionDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.FundingOfferDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.FundingOfferLendingDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.detail.RepoQuoteDetailFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.SearchPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.AreaFinanceGroupPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.BondTierBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Receives row taps from the pages (onItemAction) and filter completion (onComplete), and routes
 * both to detail screens or to the page currently on screen.
 */
public class AreaFinanceFragment extends BondTierBaseFragment implements BondItemActionListener, CustomInterface.OnAreaFinanceFilterListener {

    /**
     * Static, so it is shared beyond this instance. It is replaced on every authorization
     * response, even a null one, handed to the push helper, and reset to null in onDestroyView.
     */
    public static AreaUserAuthResponse userAuth;
    /**
     * These values double as indexes into fragments: initFragments adds the apply page at 0, the
     * offer page at 1 and the deal page at 2.
     */
    public static int TAB_OFFER = 1, TAB_DEAL = 2, TAB_APPLY = 0;
    /**
     * Sub-type codes passed to pages with pushed data and to detail screens. STATE_PENDING and
     * STATE_QUOTED are compared with a tab page's getCurrentTabCode in loadGroupData.
     */
    public static int SUB_TYPE_DIRECT = 0, SUB_TYPE_LENDING = 1, SUB_TYPE_DUE_BANKS = 2, STATE_PENDING = 3,
            STATE_QUOTED = 4, SUB_TYPE_INTENTION = 5;
    public static int TYPE_RESERVED_S = 6, TYPE_RESERVED_T = 7;
    /**
     * Page list whose order is the tab order. tabTitles must stay in the same order, because
     * initViews labels tab i with tabTitles.get(i).
     */
    List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles;
    private List<OrgProAssociationGroup> groupList;
    /**
     * Selected group. It starts as the first group from requestGroups and is replaced whenever the
     * switcher popup reports a choice.
     */
    private OrgProAssociationGroup currentGroup;
    /**
     * Created only after a non-empty group list arrives, so every use before that point is behind
     * a null check.
     */
    private AreaFinancePushHelper dataPresenter;
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    private View actionBar;
    private ImageView leftIv;
    private TextView titleText;
    private TextView searchText;
    private ImageView searchClearIv;
    private View searchParent;
    private ImageView searchIv;
    private ImageView switchIv;
    /**
     * Page that receives search and filter results. initViews sets it from the restored index, and
     * each page selection updates it.
     */
    private Fragment currentFragment;

    /**
     * Loads a group in steps. It asks for the user's authorization for the group, stores it, hands
     * the group to every attached page, re-syncs the header search, then swaps the push
     * subscription to this group.
     */
    private void loadGroupData(OrgProAssociationGroup item) {
        BondQuoteUtils.Companion.requestUserAuth(item, userAuthResponse -> {
            userAuth = userAuthResponse;
            // Only a role of "1" shows the group switch icon. This block only ever shows the icon
            // and never hides it.
            if (userAuthResponse != null && "1".equals(userAuthResponse.getUserOrgRole())) {
                if (null != switchIv) {
                    switchIv.setVisibility(View.VISIBLE);
                }
            }
            if (null != fragments) {
                for (Fragment fragment : fragments) {
                    // Pages that are not attached are skipped, so they do not receive the new
                    // group here.
                    if (!fragment.isAdded()) {
                        continue;
                    }
                    if (fragment instanceof BondListFragment) {
                        ((BondListFragment) fragment).group = item;
                        ((BondListFragment) fragment).requestData();
                    } else if (fragment instanceof AreaFinanceTabFragment) {
                        ((AreaFinanceTabFragment) fragment).updateAssociationGroup(item);
                    }
                }
                // The header keyword is re-read only when the offer or deal page's inner tab is
                // pending (3) or quoted (4). For other inner tabs the header keeps its current
                // text.
                if (currentFragment instanceof AreaFinanceTabFragment) {
                    int tabIndex = ((AreaFinanceTabFragment) currentFragment).getCurrentTabCode();
                    if (tabIndex == STATE_PENDING
                            || tabIndex == STATE_QUOTED) {
                        Result result = ((AreaFinanceTabFragment) currentFragment)
                                .getCurrentFilterResult();
                        applySearchResult(result);
                    }
                }
            }
            // Needs both a presenter and a group; without the presenter no push subscription is
            // made.
            if (null != dataPresenter && null != item) {
                dataPresenter.setUserAuthResponse(userAuth);
                // Dropping existing subscriptions first leaves only the new group's pushes
                // arriving at the callback.
                dataPresenter.unsubscribeAll();
                // Maps each push payload's type to a page and a sub-type. For example, a
                // FundingLendingDeal gives tab 2 and sub-type 1, so the deal page gets
                // dispatchData(o, 1).
                dataPresenter.subscribe(item, o -> {
                    int tab = -1;
                    int subType = -1;
                    if (o instanceof FundingOfferBean) {
                        tab = TAB_OFFER;
                        subType = SUB_TYPE_DIRECT;
                    } else if (o instanceof FundingOfferLendingBean) {
                        tab = TAB_OFFER;
                        subType = SUB_TYPE_LENDING;
                    } else if (o instanceof FundingDeal) {
                        tab = TAB_DEAL;
                        subType = SUB_TYPE_DIRECT;
                    } else if (o instanceof FundingLendingDeal) {
                        tab = TAB_DEAL;
                        subType = SUB_TYPE_LENDING;
                    } else if (o instanceof ApplyInfo) {
                        tab = TAB_APPLY;
                        subType = SUB_TYPE_DIRECT;
                    } else if (o instanceof DueBanksPushData) {
                        //到期匹配银行
                        tab = TAB_OFFER;
                        subType = SUB_TYPE_DUE_BANKS;
                    } else if (o instanceof List) {
                        List list = (List) o;
                        if (!list.isEmpty() && list.get(0) instanceof IntentionQuote) {//意向报价
                            tab = TAB_OFFER;
                            subType = SUB_TYPE_INTENTION;
                        }
                    }
                    // -1 means the payload matched none of the types above, so no single page is
                    // updated.
                    if (tab != -1) {
                        // Uses tab directly as a list index, which relies on the TAB_* values
                        // matching the page order.
                        Fragment fragment = fragments.get(tab);
                        // Pushes aimed at a page that is not attached are dropped.
                        if (fragment.isAdded()) {
                            if (fragment instanceof BondListFragment) {
                                ((BondListFragment) fragment).refreshAfterAction(o);
                            } else if (fragment instanceof AreaFinanceTabFragment) {
                                ((AreaFinanceTabFragment) fragment).dispatchData(o, subType);
                            }
                        }
                    }
                    // Notifications are handled apart from the mapping above. They are broadcast
                    // to every attached page, and the tab pages get the child tab carried in the
                    // notification.
                    if (o instanceof AreaFinanceNotify) {
                        int childTab = ((AreaFinanceNotify) o).getChildTab();
                        for (Fragment fragment : fragments) {
                            if (fragment.isAdded()) {
                                if (fragment instanceof BondListFragment) {
                                    ((BondListFragment) fragment).refreshAfterAction(o);
                                } else if (fragment instanceof AreaFinanceTabFragment) {
                                    ((AreaFinanceTabFragment) fragment).dispatchData(o, childTab);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds titles and pages in matching order. Clearing first keeps repeated calls from
     * appending a second set of pages. Each page reports back to this fragment, as item listener
     * or as callback depending on its type.
     */
    private void initFragments() {
        tabTitles = new ArrayList<>();
        tabTitles.add("申报信息");
        tabTitles.add("报价");
        tabTitles.add("成交");
        fragments.clear();
        fragments.add(BondListFragment.newInstance(TAB_APPLY, SUB_TYPE_DIRECT));
        fragments.add(AreaFinanceTabFragment.Companion.newInstance(TAB_OFFER));
        fragments.add(AreaFinanceTabFragment.Companion.newInstance(TAB_DEAL));
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BondListFragment) {
                ((BondListFragment) fragment).setItemListener(this);
            } else if (fragment instanceof AreaFinanceTabFragment) {
                ((AreaFinanceTabFragment) fragment).setCallback(this);
            }
        }
    }

    /**
     * Styles the search bar with tinted icons and a stroked background, then wires the search and
     * clear actions. It reads searchText, searchParent and searchClearIv, so those views must
     * already be found.
     */
    private void initSearchView() {
        Drawable pre = DrawableUtils.tintDrawable(getActivity(),
                Objects.requireNonNull(ContextCompat.getDrawable(getActivity()
                        , cn.com.chinamoney.ideal.rmb.R.mipmap.bond_market_search_icon)),
                getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_3897F1));
        searchText.setCompoundDrawablesWithIntrinsicBounds(pre, null, null, null);
        searchText.setTextColor(getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_323435));

        ViewDrawableHelper.setStrokedBackground(searchParent, DensityUtil2.dpToPx(1.0f), 100,
                getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_3897F1),
                getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_EAF2F7));

        Drawable clearIcon = DrawableUtils.tintDrawable(getActivity(),
                Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), cn.com.chinamoney.ideal.rmb.R.mipmap.bond_market_clear_icon)),
                getResources().getColor(cn.com.chinamoney.ideal.rmb.R.color.color_3897F1));
        searchClearIv.setImageDrawable(clearIcon);
        // Shared by the search icon and the search text. It opens a popup prefilled with the
        // current keyword and the current page's filter. getCurrentResult also registers this
        // fragment as the filter listener.
        View.OnClickListener c = v -> {
            View inflate = LayoutInflater.from(getActivity()).inflate(cn.com.chinamoney.ideal.rmb.R.layout.work_area_finance_search_view, null);
            SearchPopup searchPopup = new SearchPopup(inflate, -1
                    , -2, searchText.getText().toString(), getCurrentResult());
            // The negative vertical offset equal to the action bar height lifts the drop-down so
            // its top lines up with the action bar's top.
            searchPopup.showAsDropDown(actionBar, 0, -actionBar.getHeight());
            searchPopup.setCallback((keyword, cancelSearch) -> {
                // The header state follows the keyword even when the search is cancelled: a
                // non-empty keyword shows the search bar.
                updateSearchState(!TextUtils.isEmpty(keyword), false);
                if (!cancelSearch) {
                    Result result = getCurrentResult();
                    searchText.setText(keyword);
                    // When the current page has no filter result, the keyword appears in the
                    // header but no filter is applied.
                    if (result != null) {
                        result.putField("keyWord", keyword);
                        onComplete(result);
                    }
                }
            });
        };
        searchIv.setOnClickListener(c);
        searchText.setOnClickListener(c);
        // Pushes an empty keyword through onComplete, then hides the search bar. The bar is hidden
        // even when the page has no filter result.
        searchClearIv.setOnClickListener(v -> {
            searchText.setText("");
            Result result = getCurrentResult();
            searchText.setText("");
            if (result != null) {
                result.putField("keyWord", "");
                onComplete(result);
            }
            updateSearchState(false, true);
        });
    }

    /**
     * Updates the header from the result, then applies the result to the current page. A list page
     * both stores the result and filters by its params. Removing the listener at the end makes the
     * registration in getCurrentResult last for one search.
     */
    @Override
    public void onComplete(Result result) {
        applySearchResult(result);
        if (currentFragment instanceof BondListFragment) {
            ((BondListFragment) currentFragment).setFilterResult(result);
            ((BondListFragment) currentFragment).applyFilter(result.getParams());
        } else if (currentFragment instanceof AreaFinanceTabFragment) {
            ((AreaFinanceTabFragment) currentFragment).applyFilter(result);
        }
        CustomInterface.removeListener(this);
    }

    /**
     * A true searchStatus swaps the title and search icon for the search bar. fromClear then
     * leaves the clear icon's visibility as it was. A false searchStatus hides every search view
     * and restores the title.
     */
    public void updateSearchState(boolean searchStatus, boolean fromClear) {
        if (searchStatus) {
            titleText.setVisibility(View.GONE);
            searchIv.setVisibility(View.GONE);
            searchParent.setVisibility(View.VISIBLE);
            if (!fromClear) {
                searchClearIv.setVisibility(View.VISIBLE);
            }
        } else {
            searchParent.setVisibility(View.GONE);
            searchClearIv.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            searchIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether the search bar, rather than the title, is showing.
     */
    public boolean isSearchVisible() {
        return searchParent.getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the "keyWord" field. A null result or an empty keyword resets the header to the title.
     * A result holding "abc" shows "abc" in the search bar with the clear icon.
     */
    public void applySearchResult(Result result) {
        String keyword = "";
        if (result != null) {
            keyword = result.getField("keyWord");
        }
        if (!TextUtils.isEmpty(keyword) && result != null) {
            searchText.setText(keyword);
            updateSearchState(true, false);
        } else {
            searchText.setText("");
            updateSearchState(false, true);
        }
    }

    /**
     * The page index is saved under the app identifier followed by "work_area_remember_tag", the
     * same key initViews reads. The shared push helper is released, and the filter listener is
     * removed in case a search is still open.
     */
    @Override
    public void onDestroyView() {
        userAuth = null;
        if (null != dataPresenter) {
            dataPresenter.unsubscribeAll();
        }
        if (viewPager != null) {
            PreferenceUtils.putInt2(String.format("%s%s", MyApplication.getInstance().getIdentifier2(), "work_area_remember_tag")
                    , viewPager.getCurrentItem());
        }
        TierBondPushHelper.getInstance().release();
        CustomInterface.removeListener(this);
        super.onDestroyView();
    }


    /**
     * Returns true whatever the night-mode flag and theme index are.
     */
    @Override
    public boolean shouldIntercept(boolean mInterceptOnNight, int mThemeIndex) {
        return true;
    }

    /**
     * Layout that provides the pager, tab layout, action bar and search views found in initViews.
     */
    @Override
    public int getPageLayoutRes() {
        return cn.com.chinamoney.ideal.rmb.R.layout.area_finance_entrance_fragment;
    }

    /**
     * Re-syncs the header search with the filter result held by the page on screen.
     */
    @Override
    public void onHeaderClick() {
        if (currentFragment instanceof BondListFragment) {
            applySearchResult(((BondListFragment) currentFragment).getFilterResult());
        } else if (currentFragment instanceof AreaFinanceTabFragment) {
            applySearchResult(((AreaFinanceTabFragment) currentFragment).getCurrentFilterResult());
        }
    }

    /**
     * Opens a detail screen for a tapped row, choosing it by page and sub-type. The row at
     * position is cast to the bean type expected for that page.
     */
    @Override
    public void onItemAction(int mainTab, int childTab, BaseQuickAdapter adapter, View view, int position) {
        if (mainTab == TAB_OFFER) {
            // A direct offer whose originator code equals the login name is the user's own quote,
            // so it opens the quote detail screen. Other direct offers open the generic offer
            // detail screen.
            if (childTab == SUB_TYPE_DIRECT) {
                FundingOfferBean bean = (FundingOfferBean) adapter.getData().get(position);
                if (TextUtils.equals(MyApplication.getInstance().getLoginName(), bean.getOriginatorTkrTrdrCd())) {
                    startFragment(RepoQuoteDetailFragment.Companion.newInstance(childTab, bean.getGroupId(), bean.getQuoteId()));
                } else {
                    startFragment(FundingOfferDetailFragment.BundleFactory.newInstance(childTab, bean.getGroupId(), bean.getQuoteId()));
                }
            } else {
                // Every child tab other than direct is read as a lending offer. Its sender id is
                // compared with the login name to pick between the lending detail screen and the
                // generic one, both given an empty group id.
                FundingOfferLendingBean bean = (FundingOfferLendingBean) adapter.getData().get(position);
                if (TextUtils.equals(MyApplication.getInstance().getLoginName(), bean.getSendId())) {
                    startFragment(FundingOfferLendingDetailFragment.Companion.newInstance(childTab,
                            "", bean.getQuoteId()));
                } else {
                    startFragment(FundingOfferDetailFragment.BundleFactory.newInstance(childTab, "",
                            bean.getQuoteId()));
                }
            }
        } else if (mainTab == TAB_DEAL) {
            // Deal rows are read as BondDataItem and identified to the detail screen by unique().
            BondDataItem item = (BondDataItem) adapter.getData().get(position);
            startFragment(CapitalTransactionDetailFragment.Companion.getInstance(childTab
                    , item.unique()));
        } else if (mainTab == TAB_APPLY) {
            ApplyInfo item = (ApplyInfo) adapter.getData().get(position);
            startFragment(ApplyPriceDetail.Companion.newInstance(item));
        }
    }

    /**
     * Restores push subscriptions when the screen returns, once a presenter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != dataPresenter) {
            dataPresenter.resubscribe();
        }
    }


    /**
     * Order matters here. Views are found before initSearchView styles them, and initFragments
     * runs before the adapter is set and before the tab loop reads tabTitles by index.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Pans the window for the keyboard and keeps the keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        viewPager = (MyViewPager) findView(cn.com.chinamoney.ideal.rmb.R.id.viewpager);
        tabLayout = (TabLayout) findView(cn.com.chinamoney.ideal.rmb.R.id.tabLayout);
        actionBar = findView(cn.bertsir.zbar.R.id.action_bar);
        leftIv = (ImageView) findView(cn.com.chinamoney.ideal.rmb.R.id.bond_left_iv);
        titleText = (TextView) findView(cn.com.chinamoney.ideal.rmb.R.id.bond_title);
        searchText = (TextView) findView(cn.com.chinamoney.ideal.rmb.R.id.search_text);
        searchParent = findView(cn.com.chinamoney.ideal.rmb.R.id.search_parent);
        searchIv = (ImageView) findView(cn.com.chinamoney.ideal.rmb.R.id.search_iv);
        searchClearIv = (ImageView) findView(cn.com.chinamoney.ideal.rmb.R.id.search_clear);
        switchIv = (ImageView) findView(cn.com.chinamoney.ideal.rmb.R.id.switch_iv);
        titleText.setText("农信金融服务");
        leftIv.setOnClickListener(v -> {
            WorkStageView workStageView = getWorkStageView();
            if (workStageView != null) {
                workStageView.showPage(1);
            }
        });
        initSearchView();
        initFragments();
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        viewPager.setNoScroll(true);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        // The tab count comes from the adapter, so it equals the page count. Each tab gets a
        // custom text view sized at 14.5sp.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(cn.com.chinamoney.ideal.rmb.R.layout.simple_bond_tabcontentview_item1);
            TextView c = (TextView) tabLayout.getTabAt(i).getCustomView();
            c.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
            c.setText(tabTitles.get(i));
        }
        // On selection the page becomes currentFragment. Its filter result updates the header, and
        // a page with no result leaves the header unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
                Result result = null;
                if (currentFragment instanceof BondListFragment) {
                    result = ((BondListFragment) currentFragment).getFilterResult();
                } else if (currentFragment instanceof AreaFinanceTabFragment) {
                    result = ((AreaFinanceTabFragment) currentFragment).getCurrentFilterResult();
                }
                if (null == result) return;
                applySearchResult(result);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the page saved in onDestroyView, defaulting to 0 (the apply page).
        int index = PreferenceUtils.getInt2(String.format("%s%s", MyApplication.getInstance().getIdentifier2(), "work_area_remember_tag")
                , 0);
        viewPager.setCurrentItem(index);
        // The limit equals the page count (3), so every page is kept alive while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Assigned directly rather than relying on onPageSelected, so filters have a target from
        // the start.
        currentFragment = fragments.get(index);
        switchIv.setImageResource(cn.com.chinamoney.ideal.rmb.R.mipmap.area_finance_switch_icon);
        // Hidden until loadGroupData sees role "1".
        switchIv.setVisibility(View.GONE);
        // Lists the known groups with the current one marked. Choosing a group makes it current
        // and reloads everything through loadGroupData.
        switchIv.setOnClickListener(v -> {
            AreaFinanceGroupPopup popup = new AreaFinanceGroupPopup(getActivity(), groupList, currentGroup);
            popup.setItemClickListener(item -> {
                currentGroup = item;
                loadGroupData(item);
            });
            popup.showAsDropDownAt(v);
        });
        Tier1BondApi.scaleTextSizes(rootView);
        // A null or empty group list loads nothing and leaves dataPresenter null. Otherwise the
        // first group is selected and loaded.
        BondQuoteUtils.Companion.requestGroups(orgProAssociationGroups -> {
            if (null != orgProAssociationGroups
                    && orgProAssociationGroups.size() > 0) {
                currentGroup = orgProAssociationGroups.get(0);
                groupList = orgProAssociationGroups;
                dataPresenter = new AreaFinancePushHelper();
                loadGroupData(currentGroup);
            }
        });
    }

    /**
     * Returns the current page's filter result, or null when there is no current page. As a side
     * effect it registers this fragment as the area-finance filter listener before reading.
     */
    Result getCurrentResult() {
        if (null == currentFragment) return null;
        CustomInterface.setOnAreaFinanceFilterListener(this);
        Result result = null;
        if (currentFragment instanceof BondListFragment) {
            result = ((BondListFragment) currentFragment).getFilterResult();
        } else if (currentFragment instanceof AreaFinanceTabFragment) {
            result = ((AreaFinanceTabFragment) currentFragment).getCurrentFilterResult();
        }
        return result;
    }
}
