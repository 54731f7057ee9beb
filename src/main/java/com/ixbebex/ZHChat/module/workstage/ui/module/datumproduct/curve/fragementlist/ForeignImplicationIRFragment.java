/*
 * Shows implied interest rates for a currency pair against CNY as a list with pinned headers,
 * using the same two-group layout and side-scroll syncing as CurrencySwapFragment. initViews
 * builds the groups and turns the stored implied-rate filter into four request parameters. It then
 * wires pull-to-refresh and the scroll listener and requests data. requestData sends curveKey,
 * rmbRateType, swapsId and swapsRateId to loadForeignImplicationIr. A filter change reloads the
 * filter before requesting again, and showCurveData puts the returned records in the second group.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignImplicationIrAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignImplicationIRFragment extends BaseCurveFragment<ForeignImplicationIrAdapter> {

    /**
     * All four request parameters are strings, and loadSavedSelection sets every one of them
     * before the first request.
     */
    private String curveKey = "USD.CNY";
    /**
     * Starts at "2", but with no stored filter loadSavedSelection sets it to "1", so "1" is what
     * gets sent in that case.
     */
    private String rmbRateType = "2";
    private String swapsId = "1";
    private String swapsRateId = "1";

    private void loadSavedSelection() {
        ImpliedRateFilterResult result = FilterDialogHelper.loadImpliedRateFilter(getContext());
        // With no stored filter, the defaults are restored and the hint text is left unchanged.
        if (result == null) {
            curveKey = "USD.CNY";
            rmbRateType = "1";
            swapsId = "1";
            swapsRateId = "1";
        } else {
            int currencyId = result.getCurrencyId();
            // currencyId values 1 to 5 each pick a pair. Any other value keeps curveKey from the
            // previous call, or the initial "USD.CNY".
            if (currencyId == 1) {
                curveKey = "USD.CNY";
            } else if (currencyId == 2) {
                curveKey = "EUR.CNY";
            } else if (currencyId == 3) {
                curveKey = "JPY.CNY";
            } else if (currencyId == 4) {
                curveKey = "HKD.CNY";
            } else if (currencyId == 5) {
                curveKey = "GBP.CNY";
            }
            // The hint shows the pair code itself, for example "EUR.CNY" for currencyId 2.
            setHintText(curveKey);

            int rmbRateId = result.getRmbRateId();
            // Ids 1 and 2 map crosswise: id 1 sends "2", id 2 sends "1", and every other id sends
            // "3".
            if (rmbRateId == 1) {
                rmbRateType = "2";
            } else if (rmbRateId == 2) {
                rmbRateType = "1";
            } else {
                rmbRateType = "3";
            }

            // Concatenating with "" turns the int ids into strings, so a swapsId of 3 becomes "3".
            swapsId = "" + result.getSwapsId();
            swapsRateId = "" + result.getSwapsRateId();
        }
    }

    @Override
    protected ForeignImplicationIrAdapter createAdapter() {
        return new ForeignImplicationIrAdapter(mRecyclerView);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Index 0 gets a head-type-1 group with one placeholder type-1 row that wraps an empty
     * RealTimeIncomeResponse. Index 1 gets an empty head-type-2 group for showCurveData to fill.
     * Both groups start expanded.
     */
    private void initHeaderGroups() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        //header
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> headerEntity = new ExpandGroupItemEntity<>();
        CurveHeadBean headBean = new CurveHeadBean();
        headBean.setHeadType(1);
        headerEntity.setExpand(true);
        headerEntity.setParent(headBean);
        List<CurveMarketModel> defaultHeaders = new ArrayList<>();
        CurveMarketModel defaultHeader = new CurveMarketModel();
        defaultHeader.setData(new RealTimeIncomeResponse());
        defaultHeader.setType(1);
        defaultHeaders.add(defaultHeader);
        headerEntity.setChildList(defaultHeaders);
        primaryCurveList.add(headerEntity);

        //child
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> childEntity = new ExpandGroupItemEntity<>();
        CurveHeadBean headBean2 = new CurveHeadBean();
        headBean2.setHeadType(2);
        childEntity.setExpand(true);
        childEntity.setParent(headBean2);
        childEntity.setChildList(new ArrayList<>());
        primaryCurveList.add(childEntity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initHeaderGroups();
        // Runs after the groups exist and before requestData, so the first request uses the stored
        // choices.
        loadSavedSelection();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // No paging: a refresh reloads the whole list.
        mSmartRefreshLayout.setEnableLoadmore(false);

        //滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ((ForeignImplicationIrAdapter) adapter).getmViewHolderList();
                //刷新所有已经缓存的Holder
                scrollAllHolders(adapter.getOffestX());
            }
        });
        requestData();
    }

    /**
     * Moves every ImplicationHeadHolder and ForeignImplicationIrHolder that the adapter keeps to
     * x=distance, so the columns line up. Other holder types are skipped.
     */
    private void scrollAllHolders(int distance) {
        List<RecyclerView.ViewHolder> list = ((ForeignImplicationIrAdapter) adapter).getmViewHolderList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RecyclerView.ViewHolder nestedScrollViewHolder = list.get(i);
                if (nestedScrollViewHolder instanceof ForeignImplicationIrAdapter.ImplicationHeadHolder) {
                    ((ForeignImplicationIrAdapter.ImplicationHeadHolder) nestedScrollViewHolder).scrollView.scrollTo(distance, 0);
                } else if (nestedScrollViewHolder instanceof ForeignImplicationIrAdapter.ForeignImplicationIrHolder) {
                    ((ForeignImplicationIrAdapter.ForeignImplicationIrHolder) nestedScrollViewHolder).scrollView.scrollTo(distance, 0);
                }
            }
        }
    }

        /**
         * Ignores its argument and takes the new choice from the stored filter.
         */
        public void onFilterChanged(Object o) {
        loadSavedSelection();
        requestData();
    }

    @Override
    public void reloadData() {
        requestData();
    }

    public void onLoadFinished() {

    }

    @Override
    public void showCurveData(CBSResponse response, boolean isLoadMore) {
        // Hands the whole response to the base class before the records are read.
        setDefaultCurveData(response);
        List<ForeignImplicationIRResponse> list = response.getRecords();
        // Index 1 is the data group built by initHeaderGroups.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItem = primaryCurveList.get(1);
        List<CurveMarketModel> curveMarketModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            setContentVisible(true);
            // The market time of the first record labels the whole list.
            setTimeText(list.get(0).getMktTm());
            for (int i = 0; i < list.size(); i++) {
                CurveMarketModel curveMarketModel = new CurveMarketModel();
                curveMarketModel.setType(2);
                curveMarketModel.setData(list.get(i));
                curveMarketModels.add(curveMarketModel);
            }
            // Replaces the children, so each response shows only its own records.
            groupItem.setChildList(curveMarketModels);
            // Here the adapter gets the new list before its offset is zeroed. The holders are then
            // moved to x=0 and the list returns to its top.
            adapter.resetRefreshPara(primaryCurveList);
            adapter.setOffestX(0);
            //重置
            scrollAllHolders(0);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            // With a null or empty record list, the old children stay in place and the content is
            // hidden.
            setContentVisible(false);
        }
    }

    /**
     * presenter must already be set, because it is cast and called without a check.
     */
    public void requestData() {
        ((DatumCurvePresenter) presenter).loadForeignImplicationIr(curveKey, rmbRateType, swapsId, swapsRateId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
