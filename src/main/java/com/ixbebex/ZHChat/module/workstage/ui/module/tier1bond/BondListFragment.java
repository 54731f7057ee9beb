/*
 * Shows one sub-tab of a bond workstage screen as a paged RecyclerView list, picked by the tabCode
 * and tabType arguments. A lazy load calls refresh, which fills in missing default filters for the
 * tab and asks the presenter for the first page. Pages come back through showItems, which fills
 * the adapter, decides from the 20-row page size whether load-more stays open, and sets
 * listDataReady. From then on, pushed updates insert, update or remove single rows; updates that
 * arrive earlier are dropped. When rows are inserted at the top while the user is scrolled down, a
 * tip view appears, and tapping it jumps back to the first row.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondTierCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.SubTabListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.CDR_ORDER_STATE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.CDR_STATE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.term;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.plugin.cometd.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the BondListView for BondListPresenter and as a BondTierCallback, which receives filter
 * parameters, refresh requests, listeners and readiness queries through the overridden methods
 * below.
 */
public class BondListFragment extends WorkStageFragment2<BondListView, BondListPresenter> implements BondListView, BondTierCallback {
    RecyclerView recyclerView;
    TextView emptyView;
    View tipView;
    /**
     * Set to true when rows are pushed on top. Cleared when the first row becomes visible or the
     * tip is tapped. updateTopTip reads it to decide whether the tip shows.
     */
    private boolean showTopTip;
    /**
     * While this is null, getQueryParams derives partyType from the permission objects held by
     * Tier1BondFragment.
     */
    private BondFilterResult filterResult;
    private SubTabListener itemClickListener;

    /**
     * Selects a variant of the tab. getQueryParams maps 0 to bondBookMark 1 and 1 to bondBookMark
     * 0, and several push handlers act only for one of the two values.
     */
    public int tabType;
    int tabCode;

    BondListAdapter adapter;

    /**
     * The current filter criteria, sent with every refresh and merged over the paging params in
     * loadMore. refresh writes defaults into this map, so those defaults stay in place for later
     * refreshes until bindParams replaces the whole map.
     */
    public HashMap<String, Object> filterParams = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.bondlist_base_fragment;
    }

    @Override
    protected BondListPresenter createPresenter() {
        return new BondListPresenter();
    }

    /**
     * The first visible load clears refreshPending and then fetches page one.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshPending = false;
        refresh();
    }

    /**
     * Starts true and becomes false once onLazyLoad has run.
     */
    public boolean refreshPending = true;

    /**
     * Refreshes only when this fragment's tab is COUPON_SUMMARY. Calls on other tabs do nothing.
     */
    public void reloadIfCouponSummary() {
        if (SUB_TAB.COUPON_SUMMARY == SUB_TAB.getSubTabFromCode(tabCode)) {
            refresh();
        }
    }

    /**
     * A missing key leaves the field unchanged, which is 0 for a new fragment.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("tabType")) {
            tabType = arguments.getInt("tabType");
        }
        if (arguments != null && arguments.containsKey("tabCode")) {
            tabCode = arguments.getInt("tabCode");
        }
        AppLogger.debug("LazyFragment", String.format("tabType:%d  tabCode:%d", tabType, tabCode));
    }

    /**
     * True when the last page that arrived was full (20 or more rows). loadMore checks it before
     * requesting another page.
     */
    private boolean hasMore;
    /**
     * Set by the first showItems call, even if that page is empty. Until then, refreshItem,
     * setData, addDataList, showMessage and replaceItem return without touching the adapter.
     */
    private boolean listDataReady;

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.empty_view);
        tipView = rootView.findViewById(R.id.tv_tip);

        // Must run before createTabHandler, because the adapter type depends on tabCode and
        // tabType.
        readArguments();

        adapter = Tier1BondApi.createTabHandler(SUB_TAB.getSubTabFromCode(tabCode), tabType);
        adapter.bindToRecyclerView(recyclerView);

        // A zero add duration makes rows inserted at the top appear at once, with no add
        // animation.
        recyclerView.getItemAnimator().setAddDuration(0L);

        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more starts disabled. showItems opens it only after a full page
        // arrives.
        adapter.setEnableLoadMore(false);
        // Binding to recyclerView lets the adapter call loadMore when the user scrolls to the end
        // of the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);

        initListeners();
        // Each tab's adapter supplies its own empty-list message.
        emptyView.setText(adapter.getEmptyText());

        Tier1BondApi.scaleTextSizes(rootView);
    }

    private void initListeners() {
        // Clearing first keeps repeated initViews calls from stacking duplicate scroll listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes the layout set on recyclerView is a LinearLayoutManager. On every
                // scroll, this re-evaluates whether the new-rows tip should show.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                updateTopTip(layoutManager);
            }
        });

        // Child-view clicks and whole-row clicks are both forwarded with the same arguments. The
        // SUB_TAB is resolved from tabCode at click time.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(SUB_TAB.getSubTabFromCode(tabCode), tabType,
                        adapter, view, position);
            }
        });

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(SUB_TAB.getSubTabFromCode(tabCode), tabType,
                        adapter, view, position);
            }
        });
        // Tapping the tip clears the pending flag and jumps to row 0. Lists with more than 20 rows
        // scroll through the layout manager, and shorter ones through the RecyclerView.
        tipView.setOnClickListener(v -> {
            showTopTip = false;
            if (adapter.getData() != null && adapter.getData().size() > 20) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Row 0 visible hides the tip and clears the flag. Scrolled away with the flag set shows it
     * through showListView. Otherwise it stays hidden. Example: the user is at row 5, setData sets
     * the flag, and the tip appears; scrolling back to row 0 hides it and clears the flag.
     */
    private void updateTopTip(LinearLayoutManager layoutManager) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        if (firstItem == 0) {
            showTopTip = false;
            if (tipView != null)
                tipView.setVisibility(View.GONE);
        } else if (showTopTip) {
            showListView();
        } else {
            if (tipView != null)
                tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls only when the first row is already visible. A user reading the top sees a newly
     * inserted row, while a user scrolled further down keeps their place and gets the tip instead.
     */
    private void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstItemPosition == 0) {
            if (adapter.getData() != null && adapter.getData().size() > 20) {
                layoutManager.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Builds a new map each call from the application's login name, token and user type, so
     * callers can add their own keys to it.
     */
    public static HashMap<String, Object> commonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        return params;
    }

    /**
     * With no more pages, this marks the end and sends no request. Otherwise the adapter's paging
     * params are merged with filterParams, and filterParams wins on any shared key. The true flag
     * makes showItems append instead of replace.
     */
    private void loadMore() {
        if (!hasMore) {
            adapter.loadMoreEnd(true);
            return;
        }

        HashMap<String, Object> params = adapter.buildPagingParams();
        params.putAll(filterParams);

        if (NetworkUtils.isNetworkAvailable(getActivity())) {// 有网才显示加载
            showLoading();
        }
        presenter.loadList(tabCode, tabType, params, true);
    }

    /**
     * The arguments stored here are read later by readArguments in initViews and by getItemCount.
     */
    public static BondListFragment newInstance(int tabCode, int tabType) {
        BondListFragment fragment = new BondListFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("tabType", tabType);
        bundle.putInt("tabCode", tabCode);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Updates an existing row through the adapter once the first page has arrived.
     */
    public <T extends BondDataItem> void refreshItem(final T item) {
        if (!listDataReady) {
            return;
        }
        if (adapter != null) {
            adapter.updateItem(item);
        }
    }


    /**
     * Acts only on the NULL_ISSUER tab with tabType 0 and hands the result to setData, which
     * inserts it at the top.
     */
    public void showIssuerRs(IssuerRs issuerRs) {
        if (SUB_TAB.NULL_ISSUER == SUB_TAB.getSubTabFromCode(tabCode)) {
            if (tabType == 0) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView == null) {

                            }
                        }
                    });
                }
                setData(issuerRs);
            }
        }
    }

    /**
     * Acts only on the NULL_ISSUER tab with tabType 1. The insert is posted to the UI thread, and
     * it is dropped when the fragment has no activity or no views yet.
     */
    public void showIssuerPurSum(IssuerPurSum result) {
        if (SUB_TAB.NULL_ISSUER == SUB_TAB.getSubTabFromCode(tabCode)) {
            if (tabType == 1) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                setData(result);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Same routing as showIssuerPurSum, but for the CDR_LEVEL_LIST tab with tabType 1.
     */
    public void showMyPur(MyPur result) {
        if (SUB_TAB.CDR_LEVEL_LIST == SUB_TAB.getSubTabFromCode(tabCode)) {
            if (tabType == 1) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                setData(result);
                            }
                        }
                    });
                }

            }
        }
    }

    @Override
    public void setFilterResult(BondFilterResult result) {
        this.filterResult = result;
    }

    /**
     * Ignores null items and any call before the first page. updateTopTip runs before scrollToTop:
     * when row 0 was visible, the tip stays hidden and the list stays at the top; when the user
     * was scrolled down, the tip shows and the position is kept.
     */
    public <T extends BondDataItem> void setData(T dataItem) {
        if (dataItem == null) {
            return;
        }

        if (!listDataReady) {
            return;
        }
        if (adapter != null) {
            showTopTip = true;
            adapter.insertTop(dataItem);
            updateEmptyView();

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            updateTopTip(layoutManager);
            scrollToTop();
        }
    }

    /**
     * The batch form of setData. A null or empty list is ignored, and the items go to the top
     * through insertAllTop.
     */
    public <T extends BondDataItem> void addDataList(List<T> dataItems) {
        if (dataItems == null || dataItems.size() <= 0) {
            return;
        }

        if (!listDataReady) {
            return;
        }
        if (adapter != null) {
            showTopTip = true;
            adapter.insertAllTop(dataItems);
            updateEmptyView();

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            updateTopTip(layoutManager);
            scrollToTop();
        }
    }

    /**
     * Removes the row whose unique key matches, then re-checks whether the list became empty.
     */
    public void showMessage(final String dataItemUnique) {
        if (!listDataReady) {
            return;
        }

        if (adapter != null) {
            adapter.removeByUnique(dataItemUnique);
            updateEmptyView();
        }
    }

    /**
     * Switches between the empty text and the list based on the adapter's row count. It does
     * nothing while the views have not been created.
     */
    private void updateEmptyView() {
        AppLogger.debug("LazyFragment", "----checkForEmptyView:" + tabCode + "   type:" + tabType);
        if (adapter == null) {
            return;
        }
        if (emptyView == null) {
            return;
        }

        List data = adapter.getData();

        if (data == null || data.size() <= 0) {
            showEmptyView();
        } else {
            AppLogger.debug("LazyFragment", "----showView:" + tabCode + "   type:" + tabType);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates to the adapter's upsertItem once the first page has arrived.
     */
    public <T extends BondDataItem> void replaceItem(T item) {
        if (!listDataReady) {
            return;
        }
        if (adapter != null) {
            adapter.upsertItem(item);
        }
    }

    /**
     * Routes a removal to the fragment whose SUB_TAB and type match, and runs it on the UI thread
     * only while the activity and views exist.
     */
    public void showMessageForTab(final SUB_TAB subTab, final int type, final String message) {
        if (subTab == SUB_TAB.getSubTabFromCode(tabCode)) {
            if (type == tabType) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                showMessage(message);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Ends the adapter's load-more spinner. showLoading has no body here.
     */
    @Override
    public void hideLoading() {
        if (adapter != null)
            adapter.loadMoreComplete();
    }

    /**
     * The list becomes INVISIBLE rather than GONE, and the tip is hidden along with it.
     */
    public void showEmptyView() {
        AppLogger.debug("LazyFragment", "----showEmptyView:" + tabCode + "   type:" + tabType);
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.GONE);
    }

    /**
     * Also shows the tip. In this file, only updateTopTip calls it, when showTopTip is set and row
     * 0 is off screen.
     */
    public void showListView() {
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces all filters, then refresh adds defaults for any keys the new map lacks.
     */
    @Override
    public void bindParams(HashMap<String, Object> params) {
        filterParams.clear();
        filterParams.putAll(params);
        refresh();
    }

    /**
     * Example: a first page of 20 rows replaces the list and opens load-more. A next page of 7
     * rows is appended and marks the end. An appended page clears highlights only for its own
     * unique keys, while a refresh clears all of them. An empty refresh empties the list.
     */
    @Override
    public <T extends BondDataItem> void showItems(List<T> list, boolean loadMore) {
        listDataReady = true;
        AppLogger.error("LazyFragment", "showItems:" + SUB_TAB.getSubTabFromCode(tabCode) + " :" + (list == null ? "-----" : list.size() + ""));
        if (list != null && list.size() > 0) {
            // 20 matches the page size requested in getQueryParams. A shorter page means the
            // server has no more rows.
            hasMore = list.size() >= 20;

            if (loadMore) {
                for (T t : list) {
                    adapter.removeHighlight(t.unique());
                }
                adapter.addData(list);
            } else {
                adapter.clearHighlights();
                adapter.setNewData(list);
            }
            if (!hasMore) {
                adapter.loadMoreEnd(true);
            } else {
                // 取消显示没有更多数据
                adapter.openLoadMore();
            }
            updateEmptyView();

        } else {
            hasMore = false;
            // An empty load-more page keeps the rows already shown, while an empty refresh clears
            // them.
            if (!loadMore) {
                adapter.setNewData(null);
            }
            adapter.loadMoreEnd(true);
            updateEmptyView();
        }
    }

    /**
     * 获取公共的paging参数
     */
    @Override
    public HashMap<String, Object> getQueryParams() {
        HashMap<String, Object> params = new HashMap<>();

        // These two tabs use commonParams plus pageSize 20 and skip the bookmark, userType and
        // partyType keys below.
        if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code || tabCode == SUB_TAB.NULL_ISSUER.code) {
            params = commonParams();
            params.put("pageSize", 20);
            return params;
        }

        // The login key here is spelled userlogin, unlike the userLogin key in commonParams.
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());

        // Any tabType other than 0 or 1 adds no bondBookMark.
        if (tabType == 0)
            params.put("bondBookMark", 1);
        else {
            if (tabType == 1) {
                params.put("bondBookMark", 0);
            }
        }

        // These five tabs send userType 0, and every other tab sends 1.
        if (tabCode == SUB_TAB.NEW_COUPON_LIST.code || tabCode == SUB_TAB.RELEASE_RESULT.code
                || tabCode == SUB_TAB.MY_SUBSCRIPTION.code || tabCode == SUB_TAB.MY_WINNING_BID.code
                || tabCode == SUB_TAB.NEW_COUPON_CALENDAR.code) {
            params.put("userType", 0);
        } else {
            params.put("userType", 1);
        }

        // 未设置筛选结果时，按数据权限设置 partyType
        if (filterResult == null) {
            if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.WINNING_BID_LIST.code) {
                if (Tier1BondFragment.bidPermissions != null) {
                    // isDemon is true when the relevant permission field is 0, which sends
                    // partyType "0"; otherwise "1" is sent. Example: COUPON_SUMMARY with
                    // getDataLabelSum() equal to 0 gives "0". If the permission object is null,
                    // partyType is left out.
                    boolean isDemon = (tabCode == SUB_TAB.COUPON_SUMMARY.code ? Tier1BondFragment.bidPermissions.getDataLabelSum() == 0 : Tier1BondFragment.bidPermissions.getDataPublishTender() == 0);
                    if (isDemon) {
                        params.put("partyType", "0");
                    } else {
                        params.put("partyType", "1");
                    }
                }
            } else if (tabCode == SUB_TAB.MY_WINNING_BID.code || tabCode == SUB_TAB.MY_SUBSCRIPTION.code) {
                if (Tier1BondFragment.bondPermissions != null) {
                    // Same rule for the personal tabs: MY_WINNING_BID reads getDataMyTender and
                    // MY_SUBSCRIPTION reads getDataMySbscrptn.
                    boolean isDemon = tabCode == SUB_TAB.MY_WINNING_BID.code ? (Tier1BondFragment.bondPermissions.getDataMyTender() == 0) : (Tier1BondFragment.bondPermissions.getDataMySbscrptn() == 0);
                    if (isDemon) {
                        params.put("partyType", "0");
                    } else {
                        params.put("partyType", "1");
                    }
                }
            }
        }

        // The 20 here matches the full-page threshold in showItems.
        params.put("pageCount", 20);

        return params;
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Does nothing before the presenter exists. Defaults are added only for absent keys, so
        // filters the user has chosen are kept.
        if (presenter == null)
            return;

        if (tabCode == SUB_TAB.NEW_COUPON_LIST.code) {
            if (!filterParams.containsKey("issueStartDate") && !filterParams.containsKey("issueEndDate")) {
                // The default window runs from today to two days ahead, and it applies only when
                // neither bound is set.
                filterParams.put("issueEndDate", DateUtils.DATE_FORMAT.get().format(System.currentTimeMillis() + (TimeUnit.DAYS.toMillis(2))));
                filterParams.put("issueStartDate", DateUtils.DATE_FORMAT.get().format(System.currentTimeMillis()));
            }
            if (!filterParams.containsKey("bondTypeList")) {
                // Unset list and text filters are sent as empty arrays or empty strings, so the
                // request always carries these keys.
                filterParams.put("bondTypeList", new String[0]);
            }
            if (!filterParams.containsKey("bondStatusList")) {
                filterParams.put("bondStatusList", new String[0]);
            }
            if (!filterParams.containsKey("sendMethodList")) {
                filterParams.put("sendMethodList", "");
            }
            if (!filterParams.containsKey("listingStartDate")) {
                filterParams.put("listingStartDate", "");
            }
            if (!filterParams.containsKey("key")) {
                filterParams.put("key", "");
            }
            if (!filterParams.containsKey("listingEndDate")) {
                filterParams.put("listingEndDate", "");
            }
        } else if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code || tabCode == SUB_TAB.NULL_ISSUER.code) {
            if (!filterParams.containsKey("issueDate")) {
                // The default issueDate is the shared Tier1BondFragment.issuerInfo value.
                filterParams.put("issueDate", Tier1BondFragment.issuerInfo);
            }

            if (tabType == 0) {
                // With tabType 0, only NULL_ISSUER gets default terms. CDR_LEVEL_LIST with tabType
                // 0 gets no timeLimits default.
                if (tabCode == SUB_TAB.NULL_ISSUER.code && !filterParams.containsKey("timeLimits")) {
                    List<String> list = new ArrayList<>();
                    // The default term filter is the codes of the five terms from one month to one
                    // year.
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_1M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_3M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_6M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_9M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_1Y.getCode()));
                    filterParams.put("timeLimits", list);
                }
            } else if (tabType == 1) {
                if (!filterParams.containsKey("timeLimits")) {
                    List<String> list = new ArrayList<>();
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_1M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_3M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_6M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_9M.getCode()));
                    list.add(String.valueOf(BondFilterHelper.term.TYPE_1Y.getCode()));
                    filterParams.put("timeLimits", list);
                }
                if (!filterParams.containsKey("status")) {
                    List<String> list = new ArrayList<>();
                    // By default every CDR_ORDER_STATE code is selected, and ncdsStatus below
                    // selects every CDR_STATE code.
                    for (BondFilterHelper.CDR_ORDER_STATE state : BondFilterHelper.CDR_ORDER_STATE.values()) {
                        list.add(String.valueOf(state.getCode()));
                    }
                    filterParams.put("status", list);
                }
                if (!filterParams.containsKey("ncdsStatus")) {
                    List<String> list = new ArrayList<>();
                    for (BondFilterHelper.CDR_STATE state : BondFilterHelper.CDR_STATE.values()) {
                        list.add(String.valueOf(state.getCode()));
                    }
                    filterParams.put("ncdsStatus", list);
                }
            }
        } else if (tabCode == SUB_TAB.NEW_COUPON_CALENDAR.code) {
            if (!filterParams.containsKey("filterDate")) {
                // The calendar defaults to today's date, filtered on the issueDate field.
                filterParams.put("filterDate", DateUtils.DATE_FORMAT.get().format(new Date()));
            }
            if (!filterParams.containsKey("filterDateField")) {
                filterParams.put("filterDateField", "issueDate");
            }
        }
        // Only filterParams go to refreshList, with no adapter paging params, unlike loadMore.
        presenter.refreshList(tabCode, tabType, filterParams);
    }

    @Override
    public boolean hasData() {
        // Reports whether the first page has arrived, not whether the list has rows.
        return listDataReady;
    }

    @Override
    public int getItemCount() {
        // Returns tabType, not a row count. When tabType is still 0, for example before initViews,
        // it is read from the arguments first; arguments holding tabType 1 give 1.
        if (tabType == 0) {
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("tabType")) {
                tabType = arguments.getInt("tabType");
            }
        }

        return tabType;
    }

    @Override
    public void setListener(SubTabListener listener) {
        itemClickListener = listener;
    }

    @Override
    public BondFilterResult getFilterResult() {
        return filterResult;
    }

    public BondListAdapter getAdapter() {
        return adapter;
    }
}
