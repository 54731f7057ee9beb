/*
 * Shows a foreign-exchange swap curve as a list with a pinned header and rows that scroll
 * sideways. initViews builds a fixed two-group skeleton, reads the saved filter into curveCode and
 * currencyPair, sets up pull-to-refresh and scroll syncing, then asks the presenter for data. The
 * result comes back through showCurveData, which fills the second group with one row per record
 * and hands the whole list to the adapter. scrollHolders keeps every tracked row's horizontal
 * scroll view at one shared offset so the columns line up.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignSwapResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignSwapAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 基准曲线-外汇掉期
 */
public class ForeignSwapCurveFragment extends BaseCurveFragment<ForeignSwapAdapter> {
    /**
     * These are the default pair until a saved filter says otherwise; curveCode goes into the
     * presenter request, and currencyPair becomes the hint text and the adapter's tenor filter.
     */
    private String curveCode = "CSCRUSD0";
    private String currencyPair = "USD.CNY";

    /**
     * Index 0 holds a single time row (child type 1, head type 1); index 1 is the table head group
     * (head type 2), whose empty child list showCurveData later replaces with data rows.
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
     * Applies one horizontal offset to the scroll view of every holder the adapter tracks, both
     * data rows and the head, so all columns stay aligned; holders of any other type are left as
     * they are.
     */
    private void scrollHolders(int offestX) {
        List<RecyclerView.ViewHolder> holderList = adapter.getmViewHolderList();
        if (holderList != null && holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                RecyclerView.ViewHolder holder = holderList.get(i);
                if (holder instanceof ForeignSwapAdapter.ForeignSwapHolder) {
                    ((ForeignSwapAdapter.ForeignSwapHolder) holder).scrollView.scrollTo(offestX, 0);
                } else if (holder instanceof ForeignSwapAdapter.ForeignSwapHeadHolder) {
                    ((ForeignSwapAdapter.ForeignSwapHeadHolder) holder).scrollView.scrollTo(offestX, 0);
                }
            }
        }
    }

    /**
     * 更新参数值
     */
    private void updateFilterParams() {
        DatumFilterCommonResult filterResult = FilterDialogHelper.loadDatumFilter("bench-curve-004", getContext());
        // With no saved selection for this key, the USD defaults are restored.
        if (filterResult == null) {
            curveCode = "CSCRUSD0";
            currencyPair = "USD.CNY";
        } else {
            // Maps the selected id to a curve code and pair, e.g. id 3 gives CSCRJPY0 and JPY.CNY;
            // an id outside 1 to 5 keeps whatever values were set before.
            int currencyType = filterResult.getCurrentSelectId();
            if (currencyType == 1) {
                curveCode = "CSCRUSD0";
                currencyPair = "USD.CNY";
            } else if (currencyType == 2) {
                curveCode = "CSCREUR0";
                currencyPair = "EUR.CNY";
            } else if (currencyType == 3) {
                curveCode = "CSCRJPY0";
                currencyPair = "JPY.CNY";
            } else if (currencyType == 4) {
                curveCode = "CSCRHKD0";
                currencyPair = "HKD.CNY";
            } else if (currencyType == 5) {
                curveCode = "CSCRGBP0";
                currencyPair = "GBP.CNY";
            }
        }
        setHintText(currencyPair);
        // The adapter receives the same pair string as the hint, so both reflect the current
        // selection.
        adapter.setTenorFilter(currencyPair);
    }

    /**
     * Re-reads the filter before every request, so refresh and reload use the latest saved
     * selection; nothing is requested while presenter is null, and the answer arrives later in
     * showCurveData.
     */
    public void loadData() {
        if (presenter != null) {
            updateFilterParams();
            //异步请求数据
            presenter.loadForeignSwap(curveCode);
        }
    }

    /**
     * Filter选择回调事件，更新参数，重新请求数据
     */
    public void onFilterChanged(Object param) {
        // The param is not read; the new selection is taken from the saved filter instead.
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
        List<ForeignSwapResponse> dataList = baseResult.getRecords();
        // Relies on initGroupData having run first, because index 1 is the table head group it
        // created.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItem = primaryCurveList.get(1);
        List<CurveMarketModel> childList = new ArrayList<>();
        // With no records the content is hidden, and the group keeps its previous rows.
        if (dataList != null && dataList.size() > 0) {
            setContentVisible(true);
            //更新时间
            setTimeText(dataList.get(0).getMktTm());
            for (int i = 0; i < dataList.size(); i++) {
                CurveMarketModel child = new CurveMarketModel();
                child.setType(2);
                child.setData(dataList.get(i));
                childList.add(child);
            }
            groupItem.setChildList(childList);
            // Zeroing the stored offset and also scrolling the existing holders to 0 keeps them in
            // step, because onScrolled re-applies the stored offset to every holder.
            adapter.setOffestX(0);
            scrollHolders(0);
            adapter.resetRefreshPara(primaryCurveList);
            // Jumps back to the top so the new data is shown from its first row.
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
        // The groups must exist before any request, because showCurveData reads index 1 of
        // primaryCurveList.
        initGroupData();
        //更新CurveCode
        updateFilterParams();
        // Pull-to-refresh repeats the same request with the current filter.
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
                // Each vertical scroll event re-applies the adapter's stored horizontal offset to
                // every tracked holder, so rows coming into view line up with the rest.
                scrollHolders(adapter.getOffestX());
            }
        });
        // The first load runs once the views and listeners are in place.
        loadData();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected ForeignSwapAdapter createAdapter() {
        return new ForeignSwapAdapter(mRecyclerView);
    }
}
