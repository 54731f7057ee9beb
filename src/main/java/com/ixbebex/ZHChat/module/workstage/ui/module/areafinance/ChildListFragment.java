/*
 * Shows one tab of a paged financing list (quotes, deals or applications) in a RecyclerView, with
 * load-more paging, an empty view and a tip for newly inserted rows. lazyLoad and setExtraParams
 * ask FundingOfferPresenter for the first page, and the BondListView callbacks showItems,
 * showLoading and hideLoading feed results and request state back into the adapter. Next pages are
 * requested with the adapter's last-item parameters merged with extraParams. Single-record changes
 * go through addItem, appendItems, removeItem, modifyItem and updateItem, which are ignored until
 * the first page has arrived. initViews must run before these, since it creates the adapter and
 * binds the views they use.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.OnUniversalListener;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondItemActionListener;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.BondListView;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.FundingOfferPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.BondListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.plugin.cometd.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class ChildListFragment extends BaseWorkFragment<BondListView, FundingOfferPresenter> implements BondListView {
    /**
     * Set by the first showItems call and never cleared; every item mutator returns early while it
     * is false, so rows cannot be inserted before the first page lands.
     */
    private boolean dataLoaded;
    /**
     * True when the last page held at least pageSize rows: a page of 20 means more may follow, and
     * a page of 19 ends paging.
     */
    private boolean hasMoreData;
    /**
     * Set by showLoading and cleared by hideLoading; onLoadMore skips new requests while it is
     * true.
     */
    private boolean loading;
    private BondItemActionListener listener;
    /**
     * Set when rows are inserted at the top, and cleared when the first row becomes visible or the
     * tip is tapped; updateTipVisibility shows the tip only while this is set and the list is
     * scrolled away from the top.
     */
    private boolean tipPending;
    BondListAdapter adapter;
    /**
     * Read from the "tabCode" argument in initViews and left at 0 when the argument is absent.
     */
    int tabCode;
    RecyclerView recyclerView;
    TextView mEmptyView;
    View tipView;
    private Result filterResult;
    /**
     * Sent as "pageCount" with each request and also used as the full-page threshold for
     * hasMoreData.
     */
    private final int pageSize = 20;
    /**
     * Every request includes these entries; setExtraParams replaces them and reloads.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();
    /** The only sub-type of this page's lists, in the numbering of the shared presenter. */
    private static final int SUB_TYPE_DIRECT = com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment.SUB_TYPE_DIRECT;

    /**
     * The shared presenter and adapter factory number the tabs as AreaFinanceFragment.TAB_*
     * does; this page's codes are 0 quotes, 1 deals and 2 applications.
     */
    private int presenterTab() {
        // Any code other than 0 or 1, including out-of-range values, falls through to TAB_APPLY.
        return tabCode == 0 ? com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment.TAB_OFFER
                : tabCode == 1 ? com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment.TAB_DEAL : com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment.TAB_APPLY;
    }

    public ChildListFragment() {

    }

    public static ChildListFragment newInstance(int tabCode) {
        ChildListFragment fragment = new ChildListFragment();
        Bundle args = new Bundle();
        args.putInt("tabCode", tabCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves tabCode unchanged when there are no arguments or the key is missing.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("tabCode")) {
                tabCode = args.getInt("tabCode");
            }
        }
    }


    @Override
    protected int getLayoutId(){
        return  com.ixbebex.ZHChat.R.layout.bondlist_base_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        mEmptyView=rootView.findViewById(R.id.empty_view);
        tipView=rootView.findViewById(com.ixbebex.ZHChat.R.id.tv_tip);
        // Must run before Result and the adapter are built, because both depend on tabCode.
        readArguments();
        filterResult=new Result(tabCode);
        // The factory picks the adapter type from the presenter's tab and the fixed sub-type.
        adapter = BondQuoteUtils.Companion.createItem(presenterTab(), SUB_TYPE_DIRECT);
        adapter.bindToRecyclerView(recyclerView);
        // Removed rows disappear without an animation delay.
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more stays off until showItems calls openLoadMore after receiving a full page.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestMore();
            }
        }, recyclerView);

        setupListeners();
        mEmptyView.setText(adapter.getTitle());

        Tier1BondApi.scaleTextSizes(rootView);
    }

    /**
     * Uses INVISIBLE for the list so it keeps its layout; the null check covers calls made before
     * initViews.
     */
    public void showEmptyView(){
        if(mEmptyView==null)return;
        mEmptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    protected FundingOfferPresenter createPresenter() {
        return new FundingOfferPresenter();
    }


    public BondListAdapter getAdapter(){
        return adapter;
    }

    public Result getFilterResult() {
        return filterResult;
    }

    @Override
    public <T extends BondDataItem> void showItems(List<T> datas, boolean needAnim) {
        // needAnim true appends a next page and clears the highlight on each appended row; false
        // replaces the whole list and clears all highlights.
        dataLoaded = true;
        if (datas != null && datas.size() > 0) {

            // Example: 20 rows open load-more, while 12 rows call loadMoreEnd(true) so the footer
            // reports the end.
            hasMoreData = datas.size() >= pageSize;
            if (needAnim) {
                for (T data : datas) {
                    adapter.unmarkHighlight(data.unique());
                }
                adapter.addData(datas);
            } else {
                adapter.clearHighlights();
                adapter.setNewData(datas);
            }
            if (!hasMoreData) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.openLoadMore();
            }

            updateEmptyState();


        } else {
            // On a fresh load an empty or null page clears the list; on an appended page the
            // existing rows stay. Either way paging ends.
            hasMoreData = false;
            if (!needAnim) {
                adapter.setNewData(null);
            }
            adapter.loadMoreEnd(true);
            updateEmptyState();
        }
    }

    /**
     * The list is shown when the adapter holds any rows, otherwise the empty view is shown; both
     * views must exist.
     */
    private void updateEmptyState() {
        if(adapter==null)return;
        if(mEmptyView==null)return;
        List<?> data = adapter.getData();
        if (data != null && data.size() > 0) {

            mEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            showEmptyView();
        }
    }

    /**
     * Skips while a request is in flight and does nothing once the last page was short.
     */
    public void onLoadMore() {
        if(loading){
            return;
        }
        if (hasMoreData) {
            requestMore();
        }
    }

    @Override
    public void hideLoading() {
        // 停止加载
        if (adapter != null) {
            // loadMoreComplete lets the adapter's footer accept the next load-more trigger.
            adapter.loadMoreComplete();
        }
        loading = false;
    }

    public void locateItem(final Object data) {
        // Works on a copy so the lookup key does not leak into extraParams. The key name depends
        // on the record type; any other type adds no key, and the query then uses extraParams
        // alone.
        HashMap<String, Object> map = new HashMap<>(extraParams);
        if (data instanceof FundingOfferBean) {
            map.put("singleGroupPledgeNo", ((FundingOfferBean) data).unique());
        } else if (data instanceof FundingDeal) {
            map.put("singlePledgeNo", ((FundingDeal) data).unique());
        } else if (data instanceof ApplyInfo) {
            map.put("singleDeclareNo", ((ApplyInfo) data).unique());
        }
        if (mPresenter != null && recyclerView != null) {
            (mPresenter).loadPageWithListener(presenterTab(), SUB_TYPE_DIRECT, map, new OnUniversalListener<List<BondDataItem>>() {
                @Override
                public void onSuccess(final List<BondDataItem> data1) {
                    if (recyclerView == null)
                        return;
                    if (data1 != null && data1.size() > 0) {
                        // Posting runs the list change on the view's message queue; recyclerView
                        // is checked again there because the callback may finish after the views
                        // are gone.
                        recyclerView.post(() -> {
                            if (recyclerView == null)
                                return;
                            if (adapter != null) {
                                // For an application already listed with declare state "1", the
                                // old row is removed before the fetched row is inserted at the
                                // top. In all other cases the first fetched row is inserted
                                // without a removal.
                                if (tabCode == 2 && data instanceof ApplyInfo) {

                                    ApplyInfo applyInfo = ((ApplyInfo) data);
                                    if (adapter.findPositionByUnique(applyInfo.unique()) != -1 && "1".equals(applyInfo.getDeclareState())) {
                                        removeItem(((BondDataItem) data).unique());
                                    }
                                }
                                addItem(data1.get(0));
                            }
                        });
                    } else {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView == null)
                                    return;
                                if (adapter != null) {
                                    // An empty lookup result removes the row with that unique key
                                    // from the list.
                                    removeItem(((BondDataItem) data).unique());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(String code, String msg) {

                }
            });
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadData();
    }

    public void setFilterResult(Result filterResult) {
        this.filterResult = filterResult;
    }

    public void setItemListener(BondItemActionListener l) {
        listener = l;
    }

    /**
     * Replaces the row with the same unique key in place; an unknown key changes nothing.
     */
    public <T extends BondDataItem> void updateItem(T data) {
        if (!dataLoaded) {
            return;
        }
        if (adapter != null) {
            int index = adapter.findPositionByUnique(data.unique());
            if (index >= 0) {
                adapter.setData(index, data);
            }
        }
    }

    /**
     * Triggers onLoadMore once the last visible position reaches the last data index, for example
     * position 19 with 20 rows. The call is posted, so it runs after the current scroll pass.
     */
    private void checkLoadMore(LinearLayoutManager layoutManager) {

        int lastCompletelyVisibleItemPosition = layoutManager
                .findLastVisibleItemPosition();
        if (lastCompletelyVisibleItemPosition >= adapter
                .getData().size() - 1) {
            if (recyclerView == null) {
                return;
            }
            recyclerView.post(() -> onLoadMore());
        }
    }

    /**
     * Inserts a single row at the top and marks the tip as pending. scrollToTop only moves the
     * list when it is already at the top, so a user who has scrolled down sees the tip instead.
     */
    public <T extends BondDataItem> void addItem(T bondItem) {
        if (bondItem == null) {
            return;
        }
        if (!dataLoaded) {
            return;
        }
        if (adapter != null) {
            tipPending = true;
            adapter.insertAtTop(bondItem);
            scrollToTop();

            updateEmptyState();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            updateTipVisibility(layoutManager);

        }
    }

    /**
     * Each row is inserted at the top in turn, so the last one ends up first: [a, b, c] ends as c,
     * b, a above the old rows.
     */
    public <T extends BondDataItem> void appendItems(List<T> bondItems) {
        if (bondItems == null || bondItems.size() <= 0) {
            return;
        }
        if (!dataLoaded) {
            return;
        }

        if (adapter != null) {
            tipPending = true;
            for (T bondItem : bondItems) {
                adapter.insertAtTop(bondItem);
            }
            scrollToTop();
            updateEmptyState();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            updateTipVisibility(layoutManager);

        }
    }

    /**
     * Removes the row by unique key and shows the empty view if that leaves no rows.
     */
    public void removeItem(String unique) {
        if (!dataLoaded) {
            return;
        }
        if (adapter != null) {
            adapter.removeByUnique(unique);
            updateEmptyState();

        }
    }

    public <T extends BondDataItem> void modifyItem(T data) {
        if (!dataLoaded) {
            return;
        }
        if (adapter != null) {
            int index = adapter.findPositionByUnique(data.unique());
            if (index >= 0) {
                adapter.setData(index, data);
            }
        }
    }

    public void setExtraParams(HashMap<String, Object> extraParams) {
        // Clearing and refilling the existing map replaces the old entries rather than merging
        // into them.
        this.extraParams.clear();
        this.extraParams.putAll(extraParams);
        loadData();
    }


    /**
     * Scrolls only when the first visible position is already 0, which keeps a newly inserted top
     * row in view. With more than 20 rows the layout manager scrolls; otherwise the RecyclerView
     * does.
     */
    private void scrollToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == 0) {
            if (adapter.getData() != null && adapter.getData().size() > 20) {
                layoutManager.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public boolean fillRequestParams(HashMap<String, Object> map) {
        map.put("senderId", MyApplication.getInstance().getUserId2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        map.put("instnCd", MyApplication.getInstance().getUserInfo().getOrganizationId());
        map.put("pageCount", pageSize);
        return false;
    }

    /**
     * Builds next-page parameters from the adapter's last row; extraParams are added afterwards,
     * so they win on key clashes. loading is set only when the network is available, but the
     * request is sent either way.
     */
    private void requestMore() {
        if (!hasMoreData) {
            adapter.loadMoreEnd(true);
            return;
        }
        HashMap<String, Object> map = adapter.getLastItemParams();
        map.putAll(extraParams);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
        }
        (mPresenter).loadPage(presenterTab(), SUB_TYPE_DIRECT, map, true);
    }

    /**
     * Shows the list and the tip together and hides the empty view.
     */
    public void showTip() {
        if(mEmptyView==null)return;
        mEmptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until the presenter exists; the first page is requested with extraParams only.
     */
    public void loadData() {
        if (mPresenter == null) {
            return;
        }
        (mPresenter).loadData(presenterTab(), SUB_TYPE_DIRECT, extraParams);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Example: at position 0 the pending flag is cleared and the tip hidden. At position 5 the tip
     * shows only while a top insert is pending.
     */
    private void updateTipVisibility(LinearLayoutManager layoutManager) {
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == 0) {
            tipPending = false;
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        } else if (tipPending) {
            showTip();
        } else {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    private void setupListeners() {
        // Clearing the scroll listeners first keeps repeated setup from stacking duplicate
        // listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                updateTipVisibility(layoutManager);

            }
        });
        // Row clicks and child-view clicks both go to the same listener with this page's tabCode,
        // not the presenter's tab number.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onItemAction(tabCode, SUB_TYPE_DIRECT, adapter, view, position);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onItemAction(tabCode, SUB_TYPE_DIRECT, adapter, view, position);
            }
        });
        // Tapping the tip clears the pending flag and jumps to the top; the scroll that follows
        // hides the tip at position 0.
        tipView.setOnClickListener(v -> {
            tipPending = false;
            if (adapter.getData() != null && adapter.getData().size() > 20) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        });
    }
}
