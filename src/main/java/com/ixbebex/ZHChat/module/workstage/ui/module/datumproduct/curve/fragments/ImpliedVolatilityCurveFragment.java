/*
 * Shows an implied-volatility curve for one currency pair and one volatility type as a list with a
 * pinned header and rows that scroll sideways. initViews builds a fixed two-group skeleton, reads
 * the saved filter into currencyPair and volatilityType, sets up refresh and scroll syncing, then
 * calls the presenter with both values. showCurveData receives the records, turns each into a data
 * row under the second group and hands the list to the adapter. A shared horizontal offset held by
 * the adapter is pushed to every tracked holder so all rows scroll their columns together.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.ImpliedVolatilityFilterResult;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionImplicationResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignOptionImplicationAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 基准曲线-隐含波动率
 */

public class ImpliedVolatilityCurveFragment extends BaseCurveFragment<ForeignOptionImplicationAdapter> {
    /**
     * These defaults are used until a saved filter changes them; both values are passed to the
     * presenter, and currencyPair also becomes the hint text.
     */
    private String currencyPair = "USD.CNY";
    private String volatilityType = "ATM";

    /**
     * Index 0 carries one time row (child type 1 under head type 1); index 1 is the table head
     * group (head type 2), whose child list showCurveData fills.
     */
    private void initGroupData() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }
        //头部时间对象，第一个元素为第一行时间对象，第二个元素为表头对象
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> timeObj = new ExpandGroupItemEntity<>();
        CurveHeadBean headObj = new CurveHeadBean();
        headObj.setHeadType(1);
        timeObj.setExpand(true);
        timeObj.setParent(headObj);
        List<CurveMarketModel> timeList = new ArrayList<>();
        CurveMarketModel timeChild = new CurveMarketModel();
        timeChild.setData(new RealTimeIncomeResponse());
        timeChild.setType(1);
        timeList.add(timeChild);
        timeObj.setChildList(timeList);
        primaryCurveList.add(timeObj);
        //填充表头，设置二级列表
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> headObj2 = new ExpandGroupItemEntity<>();
        CurveHeadBean head = new CurveHeadBean();
        head.setHeadType(2);
        headObj2.setExpand(true);
        headObj2.setParent(head);
        headObj2.setChildList(new ArrayList<>());
        primaryCurveList.add(headObj2);
    }

    /**
     * Scrolls the horizontal view of every tracked data-row and head holder to the same x offset,
     * keeping columns aligned; other holder types are skipped.
     */
    private void scrollHolders(int offestX) {
        List<RecyclerView.ViewHolder> holderList = adapter.getmViewHolderList();
        if (holderList != null && holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                RecyclerView.ViewHolder holder = holderList.get(i);
                if (holder instanceof ForeignOptionImplicationAdapter.ForeignOptionImplicationHolder) {
                    ((ForeignOptionImplicationAdapter.ForeignOptionImplicationHolder) holder).scrollView.scrollTo(offestX, 0);
                } else if (holder instanceof ForeignOptionImplicationAdapter.ForeignOptionHeadHolder) {
                    ((ForeignOptionImplicationAdapter.ForeignOptionHeadHolder) holder).scrollView.scrollTo(offestX, 0);
                }
            }
        }
    }

    /**
     * 更新参数值
     */
    private void updateFilterParams() {
        ImpliedVolatilityFilterResult filterResult = FilterDialogHelper.loadImpliedVolatilityFilter(getContext());
        // Without a saved filter, both values fall back to USD.CNY and ATM.
        if (filterResult == null) {
            currencyPair = "USD.CNY";
            volatilityType = "ATM";
        } else {
            // Currency and volatility are mapped independently, so an unknown currency id still
            // lets the volatility type update; an id outside 1 to 5 keeps the previous pair.
            int currencyType = filterResult.getCurrency();
            if (currencyType == 1) {
                currencyPair = "USD.CNY";
            } else if (currencyType == 2) {
                currencyPair = "EUR.CNY";
            } else if (currencyType == 3) {
                currencyPair = "JPY.CNY";
            } else if (currencyType == 4) {
                currencyPair = "HKD.CNY";
            } else if (currencyType == 5) {
                currencyPair = "GBP.CNY";
            }
            // Ids 1 to 9 each select one label, e.g. 7 gives 25D BF; testing 9 before 3 does not
            // change the result, since every id is matched by equality, and any other id keeps the
            // prior type.
            int volType = filterResult.getVolatilityType();
            if (volType == 1) {
                volatilityType = "ATM";
            } else if (volType == 2) {
                volatilityType = "25D CALL";
            } else if (volType == 9) {
                volatilityType = "10D BF";
            } else if (volType == 3) {
                volatilityType = "25D PUT";
            } else if (volType == 4) {
                volatilityType = "10D CALL";
            } else if (volType == 5) {
                volatilityType = "10D PUT";
            } else if (volType == 6) {
                volatilityType = "25D RR";
            } else if (volType == 7) {
                volatilityType = "25D BF";
            } else if (volType == 8) {
                volatilityType = "10D RR";
            }
        }
        // Only the pair is shown as the hint; the adapter receives no filter value here.
        setHintText(currencyPair);
    }

    /**
     * The filter is read again before every request, so refresh, reload and filter changes all
     * send the current selection; no request is made while presenter is null, and the reply
     * reaches showCurveData later.
     */
    public void loadData() {
        if (presenter != null) {
            updateFilterParams();
            //异步请求数据
            presenter.loadForeignOptionImplication(currencyPair, volatilityType);
        }
    }

    /**
     * Filter选择回调事件，更新参数，重新请求数据
     */
    public void onFilterChanged(Object param) {
        // The param is ignored; the selection is always read back from the saved filter.
        updateFilterParams();
        //重新请求数据
        loadData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * 请求获取到服务器数据后，执行的方法
     */
    @Override
    public void showCurveData(CBSResponse baseResult, boolean isLoadMore) {
        //刷新基本信息
        setDefaultCurveData(baseResult);
        //刷新列表数据
        List<ForeignOptionImplicationResponse> dataList = baseResult.getRecords();
        // Index 1 exists only after initGroupData has run, so this depends on initViews having run
        // first.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItem = primaryCurveList.get(1);
        List<CurveMarketModel> childList = new ArrayList<>();
        // An empty or missing record list hides the content and leaves the group's old rows in
        // place.
        if (dataList != null && dataList.size() > 0) {
            setContentVisible(true);
            //更新时间
            setTimeText(dataList.get(0).getCalcDt());
            for (int i = 0; i < dataList.size(); i++) {
                CurveMarketModel child = new CurveMarketModel();
                child.setType(2);
                child.setData(dataList.get(i));
                childList.add(child);
            }
            groupItem.setChildList(childList);
            // The stored offset and the live holders are both reset to 0, so the next onScrolled
            // pass does not push the old horizontal position back onto the rows.
            adapter.setOffestX(0);
            scrollHolders(0);
            adapter.resetRefreshPara(primaryCurveList);
            // Returns the list to its first position after the data is replaced.
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            setContentVisible(false);
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The skeleton groups are created before the first request, because showCurveData reads
        // index 1.
        initGroupData();
        //更新筛选参数
        updateFilterParams();
        // Pull-to-refresh sends the same request with the current filter.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        //不支持分页
        mSmartRefreshLayout.setEnableLoadmore(false);
        //监听跟随滚动
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every vertical scroll the adapter's stored offset is applied to all tracked
                // holders, so newly shown rows match the current horizontal position.
                scrollHolders(adapter.getOffestX());
            }
        });
        // The first request runs after the groups, filter values and listeners are set up.
        loadData();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected ForeignOptionImplicationAdapter createAdapter() {
        return new ForeignOptionImplicationAdapter(mRecyclerView);
    }
}
