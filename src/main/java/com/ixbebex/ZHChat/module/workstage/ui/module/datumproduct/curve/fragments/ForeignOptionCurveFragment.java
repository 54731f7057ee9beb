/*
 * Shows foreign option delta records in a list whose single data group holds one row per record,
 * with all rows scrolling sideways together. initViews builds that group, turns the stored
 * measure-parameter filter into a curve code, wires pull-to-refresh and horizontal syncing, and
 * then asks the presenter for data using the code and the pricing mode. showCurveData fills the
 * group and resets scrolling. onFilterChanged rereads the filter before loading again, while
 * reloadData reuses the current values.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.MeasureParameterFilterResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.ForeignOptionDeltaResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignOptionDeltaAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ForeignOptionCurveFragment extends BaseCurveFragment<ForeignOptionDeltaAdapter> {

    @Override
    protected ForeignOptionDeltaAdapter createAdapter() {
        return new ForeignOptionDeltaAdapter(mRecyclerView);
    }

    /**
     * Default code, which applyFilterResult also restores when no filter is stored.
     */
    private String curveCode = "COCFUSD5";
    /**
     * Set only to ATM anywhere in this class, so every request sends ATM.
     */
    private String pricingMode = "ATM";

    /**
     * Builds the one group that showCurveData reads at index 0; unlike the other curves there is
     * no time row. No child list is assigned here, and the first non-empty response sets it. The
     * method appends, so it runs once, before any data arrives.
     */
    private void buildHeaderItems() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> headItem = new ExpandGroupItemEntity<>();
        CurveHeadBean curveDetailHeadBean = new CurveHeadBean();
        curveDetailHeadBean.setHeadType(2);
        headItem.setExpand(true);
        headItem.setParent(curveDetailHeadBean);
        primaryCurveList.add(headItem);
    }

    @Override
    protected void initViews() {
        super.initViews();
        buildHeaderItems();
        // Runs before the requestData call at the end, so the first load already uses the stored
        // code.
        applyFilterResult();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // Load-more is off because each response replaces the whole group.
        mSmartRefreshLayout.setEnableLoadmore(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reapplies the adapter's horizontal offset on every vertical scroll so newly
                // bound rows line up with the rest.
                int scrollX = adapter.getOffestX();
                scrollHolders(scrollX);
            }
        });

        requestData();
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
    protected void onVisible() {
        super.onVisible();
    }

    public void requestData() {
        // Sends the code and the pricing mode that applyFilterResult last left in the fields.
        presenter.loadForeignOptionDelta(curveCode, pricingMode);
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
        // Only the delta row holder and the head holder own a horizontal scroll view; other
        // holders are skipped.
        List<RecyclerView.ViewHolder> holders = adapter.getmViewHolderList();
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder instanceof ForeignOptionDeltaAdapter.ForeignOptionDeltaHolder) {
                    ((ForeignOptionDeltaAdapter.ForeignOptionDeltaHolder) holder).scrollView.scrollTo(scrollX, 0);
                } else if (holder instanceof ForeignOptionDeltaAdapter.OptionDeltaHeadHolder) {
                    ((ForeignOptionDeltaAdapter.OptionDeltaHeadHolder) holder).scrollView.scrollTo(scrollX, 0);
                }
            }
        }

    }

    @Override
    public void showCurveData(CBSResponse response, boolean isFirst) {
        List<ForeignOptionDeltaResponse> records = response.getRecords();

        // Index 0 is the only group that buildHeaderItems adds.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> primaryItem = primaryCurveList.get(0);
        List<CurveMarketModel> childList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            setContentVisible(true);
            setTimeText(records.get(0).getMktDataUpdDt());
            for (int i = 0; i < records.size(); i++) {
                CurveMarketModel marketModel = new CurveMarketModel();

                marketModel.setType(2);
                marketModel.setData(records.get(i));
                childList.add(marketModel);
            }

            primaryItem.setChildList(childList);

            // Zeroes the offset in the adapter and on the bound holders before resetRefreshPara,
            // so fresh rows start at the left, then jumps to the top.
            adapter.setOffestX(0);
            scrollHolders(0);
            adapter.resetRefreshPara(primaryCurveList);
            layoutManager.scrollToPositionWithOffset(0,0);
        } else {
            // A null or empty response only hides the content; the previous rows stay in the
            // group.
            setContentVisible(false);
        }
    }

    /**
     * 本机搜索条件筛选框结果
     */
    private void applyFilterResult() {
        // Picks the code from two ids. With price source 1, RMB rate sources 1, 2 and 3 give
        // COCFUSD5, COCFUSD3 and COCFUSD1; with price source 2 they give COCFUSD4, COCFUSD2 and
        // COCFUSD0. For example, priceId 2 with sourceId 3 gives COCFUSD0. Any other combination
        // leaves curveCode at its previous value, and pricingMode is not changed when a filter
        // exists.
        MeasureParameterFilterResult result =
                FilterDialogHelper.loadMeasureParameterFilter(getContext());

        if (result == null) {
            curveCode = "COCFUSD5";
            pricingMode = "ATM";
        } else {
            int priceId = result.getPriceSourceId();
            int sourceId = result.getRmbRateSourceId();

            if (priceId == 2) {
                if (sourceId == 1) {
                    curveCode = "COCFUSD4";
                } else if (sourceId == 2) {
                    curveCode = "COCFUSD2";
                } else if (sourceId == 3) {
                    curveCode = "COCFUSD0";
                }
            } else if (priceId == 1) {
                if (sourceId == 1) {
                    curveCode = "COCFUSD5";
                } else if (sourceId == 2) {
                    curveCode = "COCFUSD3";
                } else if (sourceId == 3) {
                    curveCode = "COCFUSD1";
                }
            }
        }
    }

}
