/*
 * Shows one tab and sub-tab of funding and bond items as a paged list that can be filtered and can
 * receive pushed single-item updates. initViews reads the arguments, builds the adapter and wires
 * listeners, and onLazyLoad then allows requestData to run. Pages arrive through showItems, which
 * sets dataLoaded and hasMore, and insertItem and removeItem do nothing until then. The shared
 * requestParams map holds the filter keys plus a group key: applyFilter replaces it, requestData
 * and loadMoreData add the group id, and refreshAfterAction copies it to look up one item.
 */
package com.ixbebex.ZHChat.module.workstage.ui.areafinance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.OnUniversalListener;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.module.workstage.ui.bond.list.BondListAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.push.BondQuoteUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingLendingDeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.OrgProAssociationGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.AreaFinanceFilterHeaderView;
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.Result;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.plugin.cometd.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
public class BondListFragment extends WorkStageFragment2<BondListView, FundingOfferPresenter>
        implements BondListView {
    /**
     * Set by the first showItems call, so pushed inserts and removals that arrive before the first
     * page are dropped.
     */
    private boolean dataLoaded;
    // 父组对象
    public OrgProAssociationGroup group;
    /**
     * Read from the arguments in initViews and passed with every request; childTabCode also
     * decides between the groupId and groupIds keys.
     */
    int tabCode;
    public int childTabCode;
    AreaFinanceFilterHeaderView filterHeader;
    RecyclerView recyclerView;
    TextView emptyView;
    View tipView;

    /**
     * Replaced whole by applyFilter, so requestData must add the group key again before each load.
     */
    public HashMap<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * tipVisible is set by insertItem and cleared when the list reaches the top or the tip is
     * tapped; hasMore means the last page had at least 20 items.
     */
    private boolean tipVisible, hasMore;
    /**
     * 筛选结果
     */
    private Result filterResult;

    /**
     * 子项及子控件点击监听
     * */
    private BondItemActionListener itemListener;

    BondListAdapter adapter;
    /**
     * Set in onLazyLoad; requestData returns early until then.
     */
    boolean initialized = false;

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without a tabCode key both codes keep their default of 0.
        if (bundle != null && bundle.containsKey("tabCode")) {
            this.tabCode = bundle.getInt("tabCode");
            this.childTabCode = bundle.getInt("childTabCode");
        }
    }

    /**
     * 更新空数据提示
     */
    private void updateEmptyState() {
        if (adapter == null) {
            return;
        }
        if (emptyView == null){
            return;
        }
        // For example, when removeItem takes out the last row, the size is 0 and showEmpty hides
        // both the list and the tip.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            showEmpty();
        }
    }

    /**
     * 根据滚动状态判断
     *
     * @param layoutManager
     */
    private void handleScrollPosition(LinearLayoutManager layoutManager) {
        // When row 0 is visible the new items can be seen, so the tip is hidden and its flag
        // cleared; further down, the tip shows only while an insert is still unseen.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            tipVisible = false;
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        } else {
            if (tipVisible) {
                showList();
            } else {
                if (tipView != null) {
                    tipView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 滚动到最顶端
     */
    private void scrollToTop(){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Scrolls only if row 0 was already visible, so a row inserted above stays in view; a user
        // scrolled further down keeps their place and sees the tip instead.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            if (adapter.getData().size() > 20) {
                layoutManager.scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    private void bindListeners() {
        // Clearing first keeps repeated binding from stacking duplicate scroll handlers.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                handleScrollPosition(layoutManager);
            }
        });

        // 点击
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(itemListener!=null){
                itemListener.onItemAction(tabCode, childTabCode, adapter, view, position);
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if(itemListener!=null){
                itemListener.onItemAction(tabCode, childTabCode, adapter, view, position);
            }
        });

        // 点击提示
        tipView.setOnClickListener(v -> {
            tipVisible = false;
            tipView.setVisibility(View.GONE);
            if (adapter.getData().size() > 20) {
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPosition(0);
            } else {
                recyclerView.scrollToPosition(0);
            }
        });

        // 筛选逻辑
        filterHeader.setVisibility(View.VISIBLE);
        // The header starts from the Result created in initViews for this tabCode.
        filterHeader.setResult(filterResult, childTabCode);
        // Keeps the new result, then applyFilter swaps the request keys and reloads the first
        // page.
        filterHeader.setCommonListener(result -> {
            setFilterResult(result);
            applyFilter(result.getParams());
        });
    }

    private void loadMoreData() {
        // With no further pages, the footer is ended without making a request.
        if (!hasMore) {
            adapter.loadMoreEnd(true);
            return;
        }
        // The last item's params are the base; the fragment's keys are put after them, so they
        // override any shared key.
        HashMap<String, Object> requestParams = adapter.getLastItemParams();
        requestParams.putAll(this.requestParams);
        if (group != null) {
            // 直投 与其它不同， 使用groupId
            if (childTabCode == AreaFinanceFragment.SUB_TYPE_DIRECT) {
                requestParams.put("groupId", group.getGroupId());
            } else {
                requestParams.put("groupIds", new String[]{group.getGroupId()});
            }
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
        }
        // The true flag asks for an appended page, which reaches showItems with append set.
        presenter.loadPage(tabCode, childTabCode, requestParams, true);
    }

    /**
     * The codes go into the arguments, so readArguments can find them again after the fragment is
     * recreated.
     */
    public static BondListFragment newInstance(int tabCode, int subType) {
        BondListFragment fragment = new BondListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabCode", tabCode);
        bundle.putInt("childTabCode", subType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 插入一条数据
     *
     * */
    public <T extends BondDataItem> void insertItem(T dataBean) {
        if (dataBean == null) {
            return;
        }
        // Ignored until the first page is shown, so the adapter never gets a row before its
        // initial data.
        if (!dataLoaded) {
            return;
        }
        if (adapter != null) {
            // Marks the tip as pending; showList then makes it visible, and the scroll handler
            // hides it once row 0 is seen.
            tipVisible = true;
            adapter.insertAtTop(dataBean);
            scrollToTop();
            updateEmptyState();
            showList();
        }
    }


    /**
     * 移除一条数据
     *
     * */
    public void removeItem(String unique) {
        if (!dataLoaded) {
            return;
        }
        if (adapter != null) {
            adapter.removeByUnique(unique);
            updateEmptyState();
        }
    }

    public void refreshAfterAction(Object model) {
        // A copy, so the single-item key added below never stays in the list's own filter params.
        final HashMap<String, Object> requestParams = new HashMap<String, Object>(this.requestParams);
        if (model instanceof FundingOfferBean) {
            requestParams.put("singleGroupPledgeNo", ((FundingOfferBean) model).unique());
        } else if (model instanceof FundingOfferLendingBean) {
            requestParams.put("qouteIds", new String[]{((FundingOfferLendingBean) model).unique()});
        } else if (model instanceof FundingDeal) {
            requestParams.put("singlePledgeNo", ((FundingDeal) model).unique());
        } else if (model instanceof FundingLendingDeal) {
            requestParams.put("orderIds", new String[]{((FundingLendingDeal) model).unique()});
        }else if (model instanceof ApplyInfo){
            requestParams.put("singleDeclareNo", ((ApplyInfo) model).unique());
            // 通知其它项也进行刷新
            EventBus.getDefault().post(model);
        }else{
            // Other model types start no refresh.
            return;
        }
        if (presenter != null && recyclerView != null) {
            presenter.loadPageWithListener(tabCode, childTabCode, requestParams, new OnUniversalListener<List<BondDataItem>>() {
                @Override
                public void onSuccess(List<BondDataItem> data) {
                    if (recyclerView == null) {
                        return;
                    }
                    // A non-empty result means the item still matches the current filters and is
                    // put at the top; an empty one means it no longer matches and is removed. Both
                    // go through post so the adapter changes run on the view's UI thread.
                    if (data != null && data.size() > 0) {
                        recyclerView.post(() -> {
                            if(recyclerView!=null){
                                if(adapter!=null){
                                    // 当数据变更时，更新，变更后为不符合条件时，应移除
                                    if(tabCode == 2 && model instanceof ApplyInfo){
                                        int position = adapter.findPositionByUnique(((ApplyInfo) model).unique());
                                        if(position!=-1){
                                            if("1".equals(((ApplyInfo) model).getDeclareState())){
                                                removeItem(((BondDataItem) model).unique());
                                            }
                                        }
                                    }
                                    insertItem(data.get(0));
                                }
                            }
                        });
                    } else {
                        recyclerView.post(() -> {
                            if (recyclerView != null && adapter != null) {
                                removeItem(((BondDataItem) model).unique());
                            }
                        });
                    }
                }

                // Failures are ignored and the list stays as it was.
                @Override
                public void onFail(String code, String message) {
                }
            });
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        initialized = true;
        requestData();
    }

    public void setGroup(OrgProAssociationGroup group) {
        this.group = group;
        // Before initViews the group is only stored; the header is adjusted once it exists.
        if(filterHeader!=null){
            filterHeader.adjustFilterLayout();
        }
    }


    /**
     * 设置筛选结果
     */
    public void setFilterResult(Result filterResult) {
        this.filterResult = filterResult;
    }

    /**
     * 子项点击事件监听
     * @param itemListener
     */
    public void setItemListener(BondItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void showEmpty(){
        if(emptyView==null){
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space while the empty text shows.
        recyclerView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.GONE);
    }

    public void showList(){
        if(emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
    }

    public void applyFilter(HashMap<String, Object> params) {
        // Clearing first drops keys from the previous filter that the new one leaves out.
        this.requestParams.clear();
        this.requestParams.putAll(params);
        requestData();
    }

    @Override
    public <T extends BondDataItem> void showItems(List<T> data, boolean append) {
        dataLoaded = true;
        if (data != null && data.size() > 0) {
            // 20 matches the pageCount sent in fillRequestParams: a page of 20 opens load-more,
            // while a page of 7 ends it.
            hasMore = data.size() >= 20;
            if (append) {
                // Appended rows lose their highlight mark before being added; a first page clears
                // every highlight instead.
                for(BondDataItem bond : data){
                    adapter.unmarkHighlight(bond.unique());
                }
                adapter.addData(data);
            } else {
                adapter.clearHighlights();
                adapter.setNewData(data);
            }
            if (!hasMore) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.openLoadMore();
            }
            updateEmptyState();
        } else {
            // An empty page ends paging, and only a first-page load clears the rows already shown.
            hasMore = false;
            if (!append) {
                adapter.setNewData(null);
            }
            adapter.loadMoreEnd(true);
            updateEmptyState();
        }

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        if(adapter!=null){
            // Ends the load-more footer's loading state after a page request.
            adapter.loadMoreComplete();
        }
    }

    public void requestData() {
        // A request needs initialization, a presenter and a group; if any is missing nothing
        // loads, and setGroup does not retry.
        if (!initialized) {
            return;
        } else if (presenter == null) {
            return;
        }
        if (group == null) {
            return;
        }
        // 直投 与其它不同， 使用groupId
        if (childTabCode == AreaFinanceFragment.SUB_TYPE_DIRECT) {
            requestParams.put("groupId", group.getGroupId());
        } else {
            requestParams.put("groupIds", new String[]{group.getGroupId()});
        }
        presenter.loadData(tabCode, childTabCode, requestParams);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        super.initViews();
        filterHeader = (AreaFinanceFilterHeaderView) rootView.findViewById(R.id.filter_header);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        tipView = rootView.findViewById(R.id.tv_tip);
        readArguments();
        // Created after readArguments so the Result uses the real tabCode and not 0.
        filterResult = new Result(tabCode);

        // The adapter type depends on the tab pair; load-more stays off until showItems sees a
        // full page.
        adapter = BondQuoteUtils.Companion.createItem(tabCode, childTabCode);
        adapter.bindToRecyclerView(recyclerView);
        // A zero add duration makes rows inserted at the top appear at once.
        recyclerView.getItemAnimator().setAddDuration(0L);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(BondListFragment.this::loadMoreData,recyclerView);

        bindListeners();
        // 空数据提示文字
        emptyView.setText(adapter.getTitle());


        // Applied after the views are bound so the scaling covers the whole inflated layout.
        Tier1BondApi.scaleTextSizes(rootView);
    }

    @Override
    public boolean fillRequestParams(HashMap<String, Object> params) {
        // Adds the login identity and a page size of 20 to each request and returns false.
        params.put("senderId", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", MyApplication.getInstance().getUserInfo().getUserType());
        params.put("instnCd", MyApplication.getInstance().getUserInfo().getOrganizationId());
        params.put("pageCount", 20);
        return false;
    }

    @Override
    protected FundingOfferPresenter createPresenter() {
        return new FundingOfferPresenter();
    }

    public Result getFilterResult() {
        return filterResult;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bondlist_base_fragment;
    }
}
