/*
 * Shows real-time yield curves as two expandable groups in a RecyclerView: a fixed header group
 * and a group of product curves. initViews builds the groups, reads the saved bond-type filter and
 * wires pull-to-refresh. It then asks the presenter for data using bondType and "3A".
 * showCurveData wraps each product-curve record as a type-2 child of group index 1 and hands the
 * whole group list to the adapter. While the list scrolls vertically, every cached row's
 * HorizontalScrollView is moved to the adapter's shared offset so all rows show the same columns.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.HorizontalScrollView;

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

//基准产品-曲线-实时收益率
public class RealTimeIncomeFragment extends BaseCurveFragment<RealTimeIncomeAdapter> {

    /**
     * Kept as a string because it is passed straight to loadRealTimeIncome. It is also parsed back
     * to an int for the hint text, so it must always hold a decimal number.
     */
    private String bondType = "1"; //筛选项(当前筛选的债券类型)

    /**
     * Reads the saved filter, falling back to "1" when none exists. The hint text is then taken
     * from the same id, so the label and the next request always agree. Example: saved bond type 2
     * gives bondType "2" and the hint shows bondTypeNameOf(2).
     */
    private void loadBondType(){
        RealTimeIncomeFilterResult filterResult = FilterDialogHelper.loadRealTimeIncomeFilter(getContext());
        if(filterResult != null){
            // Concatenating with "" turns the getter's value into the string form the request
            // needs.
            bondType = filterResult.getBondType() + "";
        }else{
            bondType = "1";
        }
        // bondType must be numeric here, otherwise Integer.parseInt throws NumberFormatException.
        setHintText(FilterDialogHelper.bondTypeNameOf(Integer.parseInt(bondType)));
    }

    /**
     * Builds two fixed primaryCurveList. Index 0 (headType 1) holds one type-1 placeholder child. Index 1
     * (headType 2) starts empty and is filled in onSuccess, which reads primaryCurveList.get(1), so this
     * order must not change. primaryCurveList is appended to, never cleared, so this runs once per
     * initViews.
     */
    private void buildGroups() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> realTimeIncome = new ExpandGroupItemEntity<>();
        CurveHeadBean curveHeadBean = new CurveHeadBean();
        curveHeadBean.setHeadType(1);
        realTimeIncome.setExpand(true);
        realTimeIncome.setParent(curveHeadBean);
        List<CurveMarketModel> centralPointList = new ArrayList<>();
        CurveMarketModel item = new CurveMarketModel<>();
        item.setType(1);
        centralPointList.add(item);
        realTimeIncome.setChildList(centralPointList);

        primaryCurveList.add(realTimeIncome);

        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> bondCurve = new ExpandGroupItemEntity<>();
        CurveHeadBean curveHeadBean2 = new CurveHeadBean();
        curveHeadBean2.setHeadType(2);
        bondCurve.setExpand(true);
        bondCurve.setParent(curveHeadBean2);
        List<CurveMarketModel> bondcurveList = new ArrayList<>();
        bondCurve.setChildList(bondcurveList);

        primaryCurveList.add(bondCurve);

        // Runs after the groups are built, and also sets the hint text.
        loadBondType();  //筛选项

    }


    /**
     * Moves the HorizontalScrollView of every cached RealTimeIncomeHolder to x = dis. Holders of
     * other types are skipped, as are null entries.
     */
    private void syncHeadScroll(int dis){
        List<RecyclerView.ViewHolder> viewHolderList = adapter.getmViewHolderList();
        if(viewHolderList != null && viewHolderList.size() >= 0) {

            for (int i = 0; i < viewHolderList.size(); i++) {
                RecyclerView.ViewHolder holder = viewHolderList.get(i);
                if (holder != null) {
                    if (holder instanceof RealTimeIncomeAdapter.RealTimeIncomeHolder) {
                        HorizontalScrollView scrollView = ((RealTimeIncomeAdapter.RealTimeIncomeHolder) holder).scrollView;
                        if (scrollView != null) {
                            scrollView.scrollTo(dis,0);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must run before requestData, because showCurveData reads primaryCurveList.get(1).
        buildGroups();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求数据
                requestData();
            }
        });

        // Only pull-to-refresh is enabled; this list has no paging.
        mSmartRefreshLayout.setEnableLoadmore(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Rows bound during a vertical scroll start at their own horizontal position.
                // Reapplying the adapter's stored offset lines them up with the rows already on
                // screen.
                syncHeadScroll(adapter.getOffestX());
            }
        });


        //请求数据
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
    public void reloadData() {
        //重新加载数据
        requestData();
    }

        /**
         * Re-reads the filter before requesting, so the new bondType is the one sent.
         */
        public void onFilterChanged(Object event) {
        loadBondType();

        //重新加载数据
        requestData();
    }

    @Override
    protected RealTimeIncomeAdapter createAdapter() {
        return new RealTimeIncomeAdapter(mRecyclerView);
    }

    @Override
    public void showCurveData(CBSResponse response, boolean isRefresh) {
        setDefaultCurveData(response);


        // On success, the record is expected to be a RealTimeIncomeResponse. A reply without one
        // shows the no-data view, as one without product curves does.
        RealTimeIncomeResponse record = (RealTimeIncomeResponse) response.getRecord();

        setTimeText(record == null ? null : record.getMktTm()); //市场时间

        // Index 1 is the product-curve group, which buildGroups adds second.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> bondCurve = primaryCurveList.get(1);
        List bondcurveList1 = record == null ? null : record.getPrdCurve();
        if(bondcurveList1 != null && bondcurveList1.size() > 0){
            setContentVisible(true);

            // Builds a fresh child list, so each reply replaces the previous rows instead of
            // adding to them. Example: three prdCurve entries give three type-2 children.
            List<CurveMarketModel> bondcurveList = new ArrayList<>();
            for (int i = 0; i < bondcurveList1.size(); i++) {
                CurveMarketModel item2 = new CurveMarketModel<>();
                Object prdCurveBean = bondcurveList1.get(i);
                item2.setData(prdCurveBean);
                item2.setType(2);
                bondcurveList.add(item2);
            }
            bondCurve.setChildList(bondcurveList);
        }else{
            setContentVisible(false);
            // An empty or missing reply clears old rows rather than leaving stale curves shown.
            bondCurve.setChildList(new ArrayList<>());
        }

        // The offset is reset before resetRefreshPara, so rows bound from the new list start at
        // the first column.
        adapter.setOffestX(0);
        // Passes both groups, including the type-1 placeholder group.
        adapter.resetRefreshPara(primaryCurveList);

        // Returns to the top so a new reply is viewed from its first row.
        layoutManager.scrollToPositionWithOffset(0,0);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    public void onDestroyed() {

    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Nothing is requested while presenter is null.
        if (presenter != null) {
            ((DatumCurvePresenter) presenter).loadRealTimeIncome(bondType,"3A");
        }
    }
}
