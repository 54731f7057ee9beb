/*
 * Shows a table of swap-curve records for one of five currency pairs. A stored filter option id
 * picks both the curve code sent to the presenter and the currency pair used for the hint and the
 * adapter's tenor filter. initViews builds a fixed two-group list, applies the filter, wires
 * pull-to-refresh and horizontal scroll syncing, then starts the first load. Every load goes
 * through loadData, which re-reads the filter first. showCurveData replaces the second group's
 * rows and gives the list back to the adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignSwapFragment extends BaseCurveFragment<ForeignSwapAdapter> {
    /**
     * curveCode and currencyPair are always set together in updateFilterParams and must keep
     * describing the same pair.
     */
    private String curveCode = "CSCRUSD0";
    private String currencyPair = "USD.CNY";

    @Override
    protected void initViews() {
        super.initViews();
        // Must precede any response, because onDataLoaded reads primaryCurveList.get(1).
        buildGroupEntries();
        updateFilterParams();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Load-more is off because showCurveData replaces the rows rather than appending.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Aligns holders bound during vertical scrolling with the adapter's stored
                // horizontal offset.
                syncHeaderScroll(adapter.getOffestX());
            }
        });
        loadData();
    }

    public void onLoadFinished() {

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
    @Override
    public void reloadData() {
        loadData();
    }

        /**
         * The argument is ignored; the stored filter is read here and again inside loadData.
         */
        public void onFilterChanged(Object filter) {
        updateFilterParams();
        loadData();
    }


    @Override
    protected ForeignSwapAdapter createAdapter() {
        return new ForeignSwapAdapter(mRecyclerView);
    }

    @Override
    public void showCurveData(CBSResponse cbsResponse, boolean isLoadMore) {
        setDefaultCurveData(cbsResponse);
        List records = cbsResponse.getRecords();
        // Index 1 is the header-type-2 data group made by buildGroupEntries.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> swapOptionCurve = primaryCurveList.get(1) ;
        List<CurveMarketModel> swapOptionCurveChildList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            setContentVisible(true);
            // The time comes from the first record only, read as ForeignSwapResponse.getMktTm.
            setTimeText(((ForeignSwapResponse)records.get(0)).getMktTm());
            for (int i = 0; i < records.size(); i++) {
                CurveMarketModel rightModel = new CurveMarketModel();
                rightModel.setType(2);
                rightModel.setData(records.get(i));
                swapOptionCurveChildList.add(rightModel);
            }
            // An empty or null response skips this, so the old rows stay in place while the
            // content is hidden.
            swapOptionCurve.setChildList(swapOptionCurveChildList);
            // Resets the offset and scrolls every tracked holder back, so a new result starts at
            // the first column.
            adapter.setOffestX(0);
            syncHeaderScroll(0);
            ((ForeignSwapAdapter) adapter).resetRefreshPara(primaryCurveList);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            setContentVisible(false);
        }
    }
    //同步表头滑动
    private void syncHeaderScroll(int scrollX) {
        // Only the swap row and header holders are scrolled; other holders, or a null or empty
        // list, are left alone.
        List<RecyclerView.ViewHolder> mViewHolderList = ((ForeignSwapAdapter) adapter).getmViewHolderList();
        if (mViewHolderList != null && mViewHolderList.size() > 0) {
            for (int i = 0; i < mViewHolderList.size(); i++) {
                RecyclerView.ViewHolder viewHidder = mViewHolderList.get(i);
                if (viewHidder instanceof ForeignSwapAdapter.ForeignSwapHolder) {
                    ((ForeignSwapAdapter.ForeignSwapHolder) viewHidder).scrollView.scrollTo(scrollX, 0);
                } else if (viewHidder instanceof ForeignSwapAdapter.ForeignSwapHeadHolder) {
                    ((ForeignSwapAdapter.ForeignSwapHeadHolder) viewHidder).scrollView.scrollTo(scrollX, 0);
                }
            }
        }
    }
    //获取当前设置的曲线代码和货币对
    private void updateFilterParams() {
        // The filter is read under the key "bench-curve-004".
        DatumFilterCommonResult result = FilterDialogHelper.loadDatumFilter("bench-curve-004", getContext());
        if(result!=null){
            int selectOptionId = result.getCurrentSelectId();
            // For example, option id 2 gives curve "CSCREUR0" and pair "EUR.CNY". Ids outside 1 to
            // 5 keep both previous values.
            if (selectOptionId == 1) {
                curveCode = "CSCRUSD0";
                currencyPair = "USD.CNY";
            } else if (selectOptionId == 2) {
                curveCode = "CSCREUR0";
                currencyPair = "EUR.CNY";
            } else if (selectOptionId == 3) {
                curveCode = "CSCRJPY0";
                currencyPair = "JPY.CNY";
            } else if (selectOptionId == 4) {
                curveCode = "CSCRHKD0";
                currencyPair = "HKD.CNY";
            }else if (selectOptionId == 5) {
                curveCode = "CSCRGBP0";
                currencyPair = "GBP.CNY";
            }
        }else{
            // Both curveCode and currencyPair are reset to the option id 1 defaults here.
            curveCode = "CSCRUSD0";
            currencyPair = "USD.CNY";
        }
        setHintText(currencyPair);
        // On each filter read, the pair is also pushed to the adapter as its tenor filter, as well
        // as shown as the hint.
        adapter.setTenorFilter(currencyPair);
    }
    public void loadData(){
        // With no presenter, neither the filter read nor the request takes place.
        if (presenter != null) {
            updateFilterParams();
            // Only the curve code is sent; the currency pair serves the hint and the adapter.
            presenter.loadForeignSwap(curveCode);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Appends to primaryCurveList without clearing it, so index 1 stays the first data group
     * built.
     */
    private void buildGroupEntries(){
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }
        // Group 0 has header type 1 and a single type 1 placeholder row with empty
        // RealTimeIncomeResponse data.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> group0 = new ExpandGroupItemEntity();
        CurveHeadBean parent0 = new CurveHeadBean() ;
        parent0.setHeadType(1);
        group0.setExpand(true);
        group0.setParent(parent0);
        List<CurveMarketModel> child0 = new ArrayList<>() ;
        CurveMarketModel leftItem0 = new CurveMarketModel() ;
        RealTimeIncomeResponse leftItem0Data = new RealTimeIncomeResponse() ;
        leftItem0.setData(leftItem0Data);
        leftItem0.setType(1);
        child0.add(leftItem0);
        group0.setChildList(child0);
        primaryCurveList.add(group0);

        // Group 1 has header type 2 and holds no rows until a non-empty response arrives.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> group1 = new ExpandGroupItemEntity();
        CurveHeadBean parent1 = new CurveHeadBean() ;
        parent1.setHeadType(2);
        group1.setExpand(true);
        group1.setParent(parent1);
        List<CurveMarketModel> child1 = new ArrayList<>() ;
        group1.setChildList(child1);
        primaryCurveList.add(group1);
    }
}
