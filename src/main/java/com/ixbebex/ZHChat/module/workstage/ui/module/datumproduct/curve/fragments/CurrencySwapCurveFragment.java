/*
 * Shows a currency swap curve as a list with a time row and a data group whose rows scroll
 * sideways together. initViews builds the two fixed groups, wires pull-to-refresh and a scroll
 * listener, copies the selection id from the arguments into the stored filter, and reads that
 * filter back to pick the curve code, rate unit and hint before asking the presenter to load. The
 * presenter answers through showCurveData, which replaces the data group's rows and resets the
 * list to its top-left corner. onFilterChanged reruns the filter read and the load, while
 * reloadData only loads again with the current code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurrencySwapResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.CurveAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CurrencySwapCurveFragment extends BaseCurveFragment<CurveAdapter> {

    /**
     * Curve code sent to the presenter; applyFilterResult overwrites it before each filter-driven
     * load, with either this default or the Shibor 3M code.
     */
    private String curveCode = "CCSCFR";
    /**
     * Label passed to setHintText; applyFilterResult always sets it together with curveCode so the
     * hint and the requested curve match.
     */
    private String curveName = "人民币固定利率对美元SOFR";

    @Override
    protected CurveAdapter createAdapter() {
        // The 2 here is the same rate unit applyFilterResult sets for the default curve, so the
        // adapter starts in the unit of the curve loaded first.
        return new CurveAdapter(mRecyclerView, 2);
    }

    /**
     * 把当前选中的曲线 id 和工作台应用写入 fragment 参数
     */
    public static BaseCurveFragment putSelectionArgs(BaseCurveFragment fragment, WorkStageApp moduleChild, int currentSelectId) {
        // Reuses the fragment's existing arguments bundle when there is one, so keys set earlier
        // survive and only the two keys below are overwritten.
        Bundle bundle = new Bundle();
        if (fragment.getArguments() != null) {
            bundle = fragment.getArguments();
        }

        bundle.putInt("currentSelectId", currentSelectId);
        bundle.putParcelable("work_app", moduleChild);
        fragment.setArguments(bundle);

        // Returns the same instance so a caller can chain it.
        return fragment;
    }

    public void requestData() {
        // Does nothing while no presenter is attached.
        if (presenter != null) {
            ((DatumCurvePresenter) presenter).loadCurrencySwap(curveCode);
        }
    }

    /**
     * Builds the two groups that the rest of the class finds by position: index 0 is the time
     * group, which holds one placeholder row of type 1, and index 1 is the data group, whose empty
     * child list showCurveData replaces. Both groups start expanded. The method appends to the
     * list, so it has to run once and before any showCurveData call.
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

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> headItem = new ExpandGroupItemEntity<>();
        CurveHeadBean curveDetailHeadBean = new CurveHeadBean();
        curveDetailHeadBean.setHeadType(2);
        headItem.setExpand(true);
        headItem.setParent(curveDetailHeadBean);
        headItem.setChildList(new ArrayList<>());
        primaryCurveList.add(headItem);
    }

    /**
     * Copies the currentSelectId argument, with its matching curve label and the user identifier,
     * into the filter saved under bench-curve-008. applyFilterResult reads the same key right
     * after this call in initViews. A missing argument gives -1 and nothing is saved, so any
     * earlier stored choice is left in place. For example, an argument of 2 stores the Shibor 3M
     * label, and if that id reads back, applyFilterResult picks CCSCS3.
     */
    private void trackCurveSelection() {

        int currentSelectId = getArguments().getInt("currentSelectId", -1);
        if (currentSelectId != -1) {
            String select = "";

            switch (currentSelectId) {
                case 1:
                    select = "人民币固定利率对美元SOFR";
                    break;
                case 2:
                    select = "人民币Shibor 3M对美元SOFR";
                    break;
            }

            DatumFilterCommonResult commonResult = new DatumFilterCommonResult();
            commonResult.setAccount(MyApplication.getInstance().getIdentifier2());
            commonResult.setCurrentSelectId(currentSelectId);

            commonResult.setCurrentSelectIdStr(select);
            FilterDialogHelper.saveDatumFilter(getContext(), "bench-curve-008", commonResult);
        }
    }

    // 同步各行的横向滚动位置
    private void scrollHolders(int scrollX) {
        // Only the two swap holder types own a horizontal scroll view; any other holder in the
        // tracked list is skipped. This is called with the adapter's offset during vertical
        // scrolling and with 0 when new data arrives.
        List<RecyclerView.ViewHolder> holders = adapter.getmViewHolderList();
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                RecyclerView.ViewHolder holder = holders.get(i);
                if (holder instanceof CurveAdapter.CurrencySwapViewHolder) {
                    ((CurveAdapter.CurrencySwapViewHolder) holder).scrollView.scrollTo(scrollX, 0);
                } else if (holder instanceof CurveAdapter.CurrencySwapHeadViewHolder) {
                    ((CurveAdapter.CurrencySwapHeadViewHolder) holder).scrollView.scrollTo(scrollX, 0);
                }
            }
        }
    }

    /**
     * Maps the stored selection to a code, a rate unit and a label. When no filter is stored, or
     * the stored id is 1, it uses CCSCFR with unit 2. Any other id, for example 2, gives CCSCS3
     * with unit 1. The hint is set last, so it matches the code that the next request sends.
     */
    private void applyFilterResult() {

        DatumFilterCommonResult result =
                FilterDialogHelper.loadDatumFilter("bench-curve-008", getContext());

        if (result == null) {
            curveCode = "CCSCFR";
            curveName = "人民币固定利率对美元SOFR";
            adapter.setRateUnit(2);
        } else {
            if (result.getCurrentSelectId() == 1) {
                curveCode = "CCSCFR";
                adapter.setRateUnit(2);
                curveName = "人民币固定利率对美元SOFR";
            } else {
                curveCode = "CCSCS3";
                curveName = "人民币Shibor 3M对美元SOFR";
                adapter.setRateUnit(1);
            }
        }
        setHintText(curveName);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new PinnedHeaderItemDecoration();
    }

    /**
     * Shows the release time of the first record and wraps each record as a type 2 row in a fresh
     * child list for the data group at index 1. The horizontal offset is zeroed in the adapter and
     * on the bound holders before resetRefreshPara, so rebound rows start at the left; then the
     * list jumps to the top. A null or empty record list only hides the content and leaves the
     * previous rows in the group.
     */
    @Override
    public void showCurveData(CBSResponse response, boolean isFirst) {
        setDefaultCurveData(response);
        List<CurrencySwapResponse> records = response.getRecords();

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> primaryItem = primaryCurveList.get(1);
        List<CurveMarketModel> childList = new ArrayList<>();
        if (records != null && records.size() > 0) {
            setContentVisible(true);
            setTimeText(records.get(0).getRlsTime());
            for (int i = 0; i < records.size(); i++) {
                CurveMarketModel marketModel = new CurveMarketModel();
                marketModel.setType(2);
                marketModel.setData(records.get(i));
                childList.add(marketModel);
            }
            primaryItem.setChildList(childList);
            adapter.setOffestX(0);
            scrollHolders(0);
            adapter.resetRefreshPara(primaryCurveList);
            layoutManager.scrollToPositionWithOffset(0,0);
        } else {
            setContentVisible(false);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        buildHeaderItems();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        // Load-more is turned off because each response replaces the whole data group, so there is
        // no paging.
        mSmartRefreshLayout.setEnableLoadmore(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Reapplies the adapter's stored horizontal offset on every vertical scroll step, so
            // rows bound during the scroll line up with the rows already on screen.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int scrollX = adapter.getOffestX();
                scrollHolders(scrollX);
            }
        });

        // Has to run before applyFilterResult so that a selection passed in the arguments is
        // stored before the filter is read. buildHeaderItems, above, has to run before requestData
        // because showCurveData reads index 1.
        trackCurveSelection();
        applyFilterResult();
        requestData();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void reloadData() {
        // Loads again with the current code without rereading the stored filter.
        requestData();
    }

    /**
     * The argument is not used; the new choice is read back from storage.
     */
    public void onFilterChanged(Object filter) {
        applyFilterResult();
        requestData();
    }
}
