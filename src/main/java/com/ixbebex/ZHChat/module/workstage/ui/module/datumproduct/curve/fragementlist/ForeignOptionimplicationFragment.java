/*
 * Shows a table of implied-volatility records for one currency pair, with the pair and volatility
 * type taken from a stored filter and the data requested from the presenter. initViews builds a
 * fixed list of two groups, applies the filter, wires pull-to-refresh and horizontal scroll
 * syncing, then starts the first load. showCurveData later fills the second group with one row per
 * record and hands the whole list back to the adapter. Pull-to-refresh, reloadData and
 * onFilterChanged all load through loadData, which re-reads the filter before each request, so a
 * changed selection takes effect on the next request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignOptionimplicationFragment extends BaseCurveFragment<ForeignOptionImplicationAdapter> {
    //货币对 默认为美元
    private String currencyPair = "USD.CNY";
    /**
     * Replaced by updateFilterParams for volatility type ids 1 to 9; any other id keeps the value
     * from the previous read.
     */
    private String volatilityType = "ATM";
    @Override
    protected void initViews() {
        super.initViews();
        // Must run before any response arrives, because onDataLoaded reads primaryCurveList.get(1).
        buildGroupEntries();
        // Sets the filter title now, because loadData skips everything, the title included, while
        // presenter is null.
        updateFilterParams();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Only full refreshes are allowed, since showCurveData replaces the rows and ignores
        // isLoadMore rather than appending.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every vertical scroll, so rows newly bound as they scroll into view are
                // moved to the adapter's stored horizontal offset and line up with the header
                // columns.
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
         * The argument is not used; the selection is read back from the stored filter, and
         * loadData reads it a second time before requesting.
         */
        public void onFilterChanged(Object filter) {
        updateFilterParams();
        loadData();
    }


    @Override
    protected ForeignOptionImplicationAdapter createAdapter() {
        return new ForeignOptionImplicationAdapter(mRecyclerView);
    }

    @Override
    public void showCurveData(CBSResponse cbsResponse, boolean isLoadMore) {
        setDefaultCurveData(cbsResponse);
        List records = cbsResponse.getRecords();
        // Index 1 is the header-type-2 data group made by buildGroupEntries; index 0 holds only
        // the fixed placeholder row.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> swapOptionCurve = primaryCurveList.get(1) ;
        List<CurveMarketModel> swapOptionCurveChildList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            setContentVisible(true);
            // The shown time comes from the first record alone, cast to
            // ForeignOptionImplicationResponse.
            setTimeText(((ForeignOptionImplicationResponse)records.get(0)).getCalcDt());
            for (int i = 0; i < records.size(); i++) {
                CurveMarketModel rightModel = new CurveMarketModel();
                // Type 2 marks data rows, unlike the type 1 placeholder in group 0.
                rightModel.setType(2);
                rightModel.setData(records.get(i));
                swapOptionCurveChildList.add(rightModel);
            }
            // The old rows are replaced as a whole. An empty or null response leaves the previous
            // rows in place and only hides the content.
            swapOptionCurve.setChildList(swapOptionCurveChildList);
            // The stored offset is reset and every tracked holder is scrolled back, so new data
            // opens at the first column.
            adapter.setOffestX(0);
            syncHeaderScroll(0);
            ((ForeignOptionImplicationAdapter) adapter).resetRefreshPara(primaryCurveList);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            setContentVisible(false);
        }
    }
    //同步表头滑动
    private void syncHeaderScroll(int scrollX) {
        // Only the two holder types that have a scrollView are moved; other holders are skipped,
        // and a null or empty list does nothing.
        List<RecyclerView.ViewHolder> mViewHolderList = ((ForeignOptionImplicationAdapter) adapter).getmViewHolderList();
        if (mViewHolderList != null && mViewHolderList.size() > 0) {
            for (int i = 0; i < mViewHolderList.size(); i++) {
                RecyclerView.ViewHolder viewHidder = mViewHolderList.get(i);
                if (viewHidder instanceof ForeignOptionImplicationAdapter.ForeignOptionImplicationHolder) {
                    ((ForeignOptionImplicationAdapter.ForeignOptionImplicationHolder) viewHidder).scrollView.scrollTo(scrollX, 0);
                } else if (viewHidder instanceof ForeignOptionImplicationAdapter.ForeignOptionHeadHolder) {
                    ((ForeignOptionImplicationAdapter.ForeignOptionHeadHolder) viewHidder).scrollView.scrollTo(scrollX, 0);
                }
            }
        }
    }
    //获取当前设置的货币对和波动率类型
    private void updateFilterParams() {
        ImpliedVolatilityFilterResult result = FilterDialogHelper.loadImpliedVolatilityFilter(getContext());
        if(result!=null){
            int selectCurrencyId = result.getCurrency();//货币对
            // For example, a stored currency id of 3 gives "JPY.CNY". Ids outside 1 to 5 leave
            // currencyPair unchanged.
            if (selectCurrencyId == 1) {
                currencyPair = "USD.CNY";
            } else if (selectCurrencyId == 2) {
                currencyPair = "EUR.CNY";
            } else if (selectCurrencyId == 3) {
                currencyPair = "JPY.CNY";
            } else if (selectCurrencyId == 4) {
                currencyPair = "HKD.CNY";
            }else if (selectCurrencyId == 5) {
                currencyPair = "GBP.CNY";
            }

            int selectTenorId = result.getVolatilityType();//波动率类型
            if (selectTenorId==1){
                volatilityType = "ATM";
            }else if(selectTenorId==2){
                volatilityType= "25D CALL";
            }else if (selectTenorId==3){
                volatilityType= "25D PUT";
            }else if (selectTenorId==4){
                volatilityType= "10D CALL";
            }else if (selectTenorId==5){
                volatilityType= "10D PUT";
            }else if (selectTenorId==6){
                volatilityType= "25D RR";
            }else if (selectTenorId==7){
                volatilityType= "25D BF";
            }else if (selectTenorId==8){
                volatilityType= "10D RR";
            }else if (selectTenorId==9){
                volatilityType= "10D BF";
            }
        }else{
            // With no stored filter, both values go back to the field defaults.
            currencyPair = "USD.CNY";
            volatilityType = "ATM";
        }
        // The hint shows only the currency pair, not the volatility type.
        setHintText(currencyPair);

    }
    public void loadData(){
        // While presenter is null, no filter read and no request take place.
        if (presenter != null) {
            updateFilterParams();
            presenter.loadForeignOptionImplication(currencyPair,volatilityType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Appends to primaryCurveList rather than clearing it, so get(1) always points at the first
     * data group built.
     */
    private void buildGroupEntries(){
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }
        // Group 0 has header type 1 and one type 1 row backed by an empty RealTimeIncomeResponse.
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

        // Group 1 has header type 2 and starts empty until showCurveData fills it.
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
