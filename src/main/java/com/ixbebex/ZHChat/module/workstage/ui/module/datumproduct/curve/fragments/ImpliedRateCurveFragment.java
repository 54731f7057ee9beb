/*
 * Shows implied interest rate data for a currency pair as a time group and a data group whose rows
 * scroll sideways together. initViews builds both groups, turns the stored implied-rate filter
 * into four request strings, wires pull-to-refresh and horizontal syncing, and then asks the
 * presenter to load. showCurveData replaces the data group's rows and resets scrolling.
 * onFilterChanged rereads the filter before loading, while reloadData reuses the current strings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.ForeignImplicationIRResponse;
import com.ixbebex.ZHChat.model.ImpliedRateFilterResult;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignImplicationIrAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImpliedRateCurveFragment extends BaseCurveFragment<ForeignImplicationIrAdapter> {

    @Override
    protected ForeignImplicationIrAdapter createAdapter() {
        return new ForeignImplicationIrAdapter(mRecyclerView);
    }

    private String currencyPair = "USD.CNY";//货币对：欧元/人民币-EUR.CNY、美元/人民币-USD.CNY、日元/人民币-JPY.CNY、港元/人民币-HKD.CNY、英镑/人民币-GBP.CNY
    /**
     * Starts at "2", but applyFilterResult sets "1" when no filter is stored. Because initViews
     * calls applyFilterResult before the first load, that first request sends "1" when nothing is
     * stored.
     */
    private String rmbRateKey = "2";
    /**
     * The swap ids are sent as strings; applyFilterResult converts them from the ints stored in
     * the filter.
     */
    private String swapsId = "1";
    private String swapsRateId = "1";

    /**
     * Builds the time group at index 0, with one placeholder row of type 1, and the data group at
     * index 1, whose empty child list showCurveData replaces. The method appends, so it has to run
     * once and before any showCurveData call.
     */
    private void buildHeaderItems() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> timeItem = new ExpandGroupItemEntity<>();
        CurveHeadBean curveHeadBean = new CurveHeadBean();
        curveHeadBean.setHeadType(1);
        timeItem.setExpand(true);
        timeItem.setParent(curveHeadBean);
        List<CurveMarketModel> timeContainer = new ArrayList<>();
        CurveMarketModel timeCurveMarketModel = new CurveMarketModel();
        timeCurveMarketModel.setData(new RealTimeIncomeResponse());//传一个空的值
        timeCurveMarketModel.setType(1);
        timeContainer.add(timeCurveMarketModel);
        timeItem.setChildList(timeContainer);
        primaryCurveList.add(timeItem);

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> dataItem = new ExpandGroupItemEntity<>();
        CurveHeadBean HeadBean = new CurveHeadBean();
        HeadBean.setHeadType(2);
        dataItem.setExpand(true);
        dataItem.setParent(HeadBean);
        dataItem.setChildList(new ArrayList<>());
        primaryCurveList.add(dataItem);
    }


    @Override
    protected void initViews() {
        super.initViews();
        buildHeaderItems();
        // Reads the filter before the requestData call at the end, so the first load uses the
        // stored pair and ids.
        applyFilterResult();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // Load-more is off because each response replaces the whole data group.
        mSmartRefreshLayout.setEnableLoadmore(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                List<RecyclerView.ViewHolder> holders = adapter.getmViewHolderList();
                int scrollX = adapter.getOffestX();
                // Reapplies the adapter's horizontal offset on every vertical scroll so rows bound
                // during the scroll line up.
                scrollHolders(scrollX);
            }
        });

        requestData();

    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    public void requestData() {
        // Sends the four strings that applyFilterResult last set.
        presenter.loadForeignImplicationIr(currencyPair, rmbRateKey, swapsId, swapsRateId);
    }

    @Override
    public void reloadData() {
        // Loads again without rereading the filter.
        requestData();
    }

    public void onFilterChanged(Object filter) {
        // The argument is not used; the filter is read back from storage before the load.
        applyFilterResult();
        requestData();
    }

    // 同步各行的横向滚动位置
    private void scrollHolders(int scrollX) {
        // Only the implied rate row holder and the head holder own a horizontal scroll view; other
        // holders are skipped.
        List<RecyclerView.ViewHolder> holders = adapter.getmViewHolderList();
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder instanceof ForeignImplicationIrAdapter.ForeignImplicationIrHolder) {
                    ((ForeignImplicationIrAdapter.ForeignImplicationIrHolder) holder).scrollView.scrollTo(scrollX, 0);
                } else if (holder instanceof ForeignImplicationIrAdapter.ImplicationHeadHolder) {
                    ((ForeignImplicationIrAdapter.ImplicationHeadHolder) holder).scrollView.scrollTo(scrollX, 0);
                }
            }
        }

    }

    /**
     * Fills the data group at index 1 with one type 2 row per record and shows the first record's
     * market time.
     */
    @Override
    public void showCurveData(CBSResponse response, boolean isFirst) {
        setDefaultCurveData(response);
        List<ForeignImplicationIRResponse> records = response.getRecords();

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> primaryItem = primaryCurveList.get(1);
        List<CurveMarketModel> childList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            setContentVisible(true);
            setTimeText(records.get(0).getMktTm());
            for (int i = 0; i < records.size(); i++) {
                CurveMarketModel marketModel = new CurveMarketModel();
                marketModel.setType(2);
                marketModel.setData(records.get(i));
                childList.add(marketModel);
            }

            primaryItem.setChildList(childList);

            // Hands the rebuilt list to the adapter, then zeroes the stored and on-screen
            // horizontal offsets and jumps to the top, so the list opens at its top-left corner.
            adapter.resetRefreshPara(primaryCurveList);

            adapter.setOffestX(0);
            scrollHolders(0);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            // A null or empty record list only hides the content; the previous rows stay in place.
            setContentVisible(false);
        }
    }

    /**
     * 本机搜索条件筛选框结果
     */
    private void applyFilterResult() {
        // With no stored filter, all four strings return to their defaults and the hint is left
        // unchanged. Otherwise currency ids 1 to 5 choose a pair, and any other id keeps the
        // previous pair.
        ImpliedRateFilterResult result = FilterDialogHelper.loadImpliedRateFilter(getContext());

        if (result == null) {
            currencyPair = "USD.CNY";
            rmbRateKey = "1";
            swapsId = "1";
            swapsRateId = "1";
        } else {
            int currencyId = result.getCurrencyId();
            if (currencyId == 1) {
                currencyPair = "USD.CNY";// 	美元/人民币
            } else if (currencyId == 2) {
                currencyPair = "EUR.CNY";// 	欧元/人民币
            } else if (currencyId == 3) {
                currencyPair = "JPY.CNY";// 	日元/人民币
            } else if (currencyId == 4) {
                currencyPair = "HKD.CNY";//   港元/人民币
            } else if (currencyId == 5) {
                currencyPair = "GBP.CNY";// 	英镑/人民币
            }

            // The hint shows the pair code itself, for example JPY.CNY for currency id 3.
            setHintText(currencyPair);

            // The RMB rate id maps crosswise: 1 sends "2", 2 sends "1", and any other value sends
            // "3".
            int rmbRateId = result.getRmbRateId();
            if (rmbRateId == 1) {
                rmbRateKey = "2";
            } else if (rmbRateId == 2) {
                rmbRateKey = "1";
            } else {
                rmbRateKey = "3";
            }

            // String concatenation turns the stored int into the request string, for example 4
            // becomes "4".
            swapsId = result.getSwapsId() + "";

            swapsRateId = result.getSwapsRateId() + "";
        }

    }

}
