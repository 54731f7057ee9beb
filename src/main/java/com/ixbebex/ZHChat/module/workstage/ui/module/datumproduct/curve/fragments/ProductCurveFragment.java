/*
 * Shows real-time income product curves in two pinned, expandable groups and keeps the
 * horizontally scrolling rows aligned. initViews builds the groups, reads the saved bond type,
 * wires pull-to-refresh and the scroll listener, then requests data. The presenter later calls
 * showCurveData, which fills the second group and rebinds the adapter. The bondType field is
 * written by loadBondType and sent by requestCurve, so a filter change must reload it before
 * requesting again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragments;

import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.RealTimeIncomeFilterResult;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.BaseCurveFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.RealTimeIncomeAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductCurveFragment extends BaseCurveFragment<RealTimeIncomeAdapter> {
    /**
     * Bond type sent with each request, kept as a decimal string. It stays "1" until loadBondType
     * reads a saved filter.
     */
    private String bondType="1";

    // keeps every visible row's horizontal scroll position in sync
    private void scrollHeaders(int x_offset) {
        // Only holders that are RealTimeIncomeHolder are moved. Holders of any other type, and
        // holders whose scrollView is null, are skipped.
        List<RecyclerView.ViewHolder> list = adapter.getmViewHolderList();
        if (list == null || list.size() < 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            RecyclerView.ViewHolder viewHolder = list.get(i);
            if (viewHolder != null && viewHolder instanceof RealTimeIncomeAdapter.RealTimeIncomeHolder) {
                HorizontalScrollView scrollView = ((RealTimeIncomeAdapter.RealTimeIncomeHolder) viewHolder).scrollView;
                if (scrollView != null) {
                    // The scroll is absolute, so calling again with the same offset changes
                    // nothing, and the vertical position inside each row stays 0.
                    scrollView.scrollTo(x_offset, 0);
                }
            }
        }
    }


    @Override
    protected RealTimeIncomeAdapter createAdapter() {
        return new RealTimeIncomeAdapter(mRecyclerView);
    }

    /**
     * Appends the two groups in order: index 0 is the head of type 1 and index 1 is the head of
     * type 2, whose children showCurveData replaces. Because it appends, primaryCurveList must be
     * empty beforehand for get(1) to reach the product group.
     */
    private void buildGroups() {

        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>>();
        }

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity1 = null;
        {
            entity1 = new ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>();
            CurveHeadBean parent1 = new CurveHeadBean();
            parent1.setHeadType(1);
            entity1.setExpand(true);
            entity1.setParent(parent1);
            List<CurveMarketModel> childList1 = new ArrayList<>();
            // The first group gets one fixed child of type 1, so its child list is never empty.
            CurveMarketModel childMarketModel = new CurveMarketModel();
            childMarketModel.setType(1);
            childList1.add(childMarketModel);
            entity1.setChildList(childList1);

            primaryCurveList.add(entity1);

            entity1 = new ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel>();
            parent1 = new CurveHeadBean();
            parent1.setHeadType(2);
            entity1.setExpand(true);
            entity1.setParent(parent1);

            // Starts empty; showCurveData swaps in one row per product curve.
            List<CurveMarketModel> childList2 = new ArrayList<>();
            entity1.setChildList(childList2);
            primaryCurveList.add(entity1);
        }

        // Loading bondType here means the first requestCurve in initViews sends the saved filter
        // rather than the default.
        loadBondType();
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
    protected void initViews() {
        super.initViews();

        buildGroups();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCurve();
            }
        });
        // Only pull-to-refresh is enabled, because each response is shown as one whole list.
        mSmartRefreshLayout.setEnableLoadmore(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every vertical scroll reapplies the adapter's current horizontal offset, so rows
                // that have just come into view line up with the rest.
                scrollHeaders(adapter.getOffestX());
            }
        });

        // Initial load, sent after the listeners are in place.
        requestCurve();
    }

    private void loadBondType() {
        RealTimeIncomeFilterResult result=FilterDialogHelper.loadRealTimeIncomeFilter(getContext());
        // A null result falls back to type 1.
        if (result!=null){
            bondType=""+result.getBondType();
        }else {
            bondType="1";
        }

        // bondType is always built from an int or the literal "1", so parseInt succeeds here. The
        // number is then turned back into a display name for the hint.
        setHintText(FilterDialogHelper.bondTypeNameOf(Integer.parseInt(bondType)));
    }

    public void requestCurve() {
        // Nothing is requested while presenter is null. The second argument is a fixed value sent
        // with every request.
        if (presenter != null) {
            ((DatumCurvePresenter)presenter).loadRealTimeIncome(bondType, "3A");
        }
    }

    /**
     * The result argument is not read. The bond type is taken from the saved filter again, so the
     * filter must already be stored when this is called.
     */
    public void onFilterChanged(Object result) {
        loadBondType();
        requestCurve();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void showCurveData(CBSResponse response, final boolean isLoadMore) {
        setDefaultCurveData(response);

        RealTimeIncomeResponse curveListInfoModel = (RealTimeIncomeResponse)response.getRecord();

        // A reply without a record shows the no-data view, as one without product curves does.
        setTimeText(curveListInfoModel == null ? null : curveListInfoModel.getMktTm());

        // Index 1 is the product group that buildGroups creates second.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> product = primaryCurveList.get(1);
        List primaryProductCurveModels = curveListInfoModel == null ? null : curveListInfoModel.getPrdCurve();

        // A missing or empty list hides the content and clears the old rows, so stale curves are
        // not shown.
        if (primaryProductCurveModels!=null && primaryProductCurveModels.size()>0)
        {
            setContentVisible(true);

            List<CurveMarketModel> bondbeanList = new ArrayList<>();
            for (int i = 0; i < primaryProductCurveModels.size(); i++) { //把数据放到结构当中,方便展示
                // Each raw curve is wrapped as a type 2 model. For example, three curves become
                // three type 2 rows under the product head.
                CurveMarketModel model = new CurveMarketModel();
                model.setData(primaryProductCurveModels.get(i));
                model.setType(2);
                bondbeanList.add(model);
            }
            product.setChildList(bondbeanList);
        }else
        {
            setContentVisible(false);
            product.setChildList(new ArrayList<>());
        }

        // The offset is reset to 0 before rebinding, so new rows start at the left edge and
        // scrollHeaders aligns them to 0.
        adapter.setOffestX(0);
        adapter.resetRefreshPara(primaryCurveList);
        // The list jumps back to the top after every load.
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    @Override
    public void reloadData() {
        requestCurve();
    }
}
