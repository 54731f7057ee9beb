/*
 * Shows foreign-exchange option delta data as a list with a pinned header, where every row scrolls
 * sideways in step. Unlike the other two fragments it uses a single group with head type 2, and
 * showCurveData fills that group from the response records. initViews builds the group, maps the
 * stored measure-parameter filter to curveKey, and wires refresh and scroll syncing. It then
 * requests data through loadForeignOptionDelta with curveKey and optionType.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.DatumCurvePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.ForeignOptionDeltaAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util.FilterDialogHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ForeignOptionDeltaFragment extends BaseCurveFragment<ForeignOptionDeltaAdapter> {

    /**
     * The initial key is the one chosen for priceSourceId 1 with rmbRateSourceId 1.
     */
    private String curveKey   = "COCFUSD5";
    /**
     * Only the no-filter branch of loadSavedSelection assigns it, and only to "ATM".
     */
    private String optionType = "ATM";

    @Override
    protected ForeignOptionDeltaAdapter createAdapter() {
        return new ForeignOptionDeltaAdapter(mRecyclerView);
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
     * Adds one expanded group with head type 2 and no child list, so there is no placeholder row.
     * showCurveData sets its children.
     */
    private void initHeaderGroups() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        //header
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> headerEntity = new ExpandGroupItemEntity<>();
        //group
        CurveHeadBean headBean = new CurveHeadBean();
        headBean.setHeadType(2);
        headerEntity.setExpand(true);
        headerEntity.setParent(headBean);
        primaryCurveList.add(headerEntity);
    }

    private void loadSavedSelection() {
        MeasureParameterFilterResult result = FilterDialogHelper.loadMeasureParameterFilter(getContext());
        if (result == null) {
            curveKey = "COCFUSD5";
            optionType = "ATM";
        } else {
            int priceSourceId = result.getPriceSourceId();
            int rmbRateSourceId = result.getRmbRateSourceId();
            // The pair of ids picks the key: priceSourceId 2 with rmbRateSourceId 1, 2 or 3 gives
            // COCFUSD4, COCFUSD2 or COCFUSD0, and priceSourceId 1 gives COCFUSD5, COCFUSD3 or
            // COCFUSD1. For example, 1 and 2 gives "COCFUSD3". Any other combination keeps the
            // previous curveKey.
            if (priceSourceId == 2) {
                if (rmbRateSourceId == 1) {
                    curveKey = "COCFUSD4";
                } else if (rmbRateSourceId == 2) {
                    curveKey = "COCFUSD2";
                } else if (rmbRateSourceId == 3) {
                    curveKey = "COCFUSD0";
                }
            } else if (priceSourceId == 1) {
                if (rmbRateSourceId == 1) {
                    curveKey = "COCFUSD5";
                } else if (rmbRateSourceId == 2) {
                    curveKey = "COCFUSD3";
                } else if (rmbRateSourceId == 3) {
                    curveKey = "COCFUSD1";
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        initHeaderGroups();
        // Must come after initHeaderGroups and before requestData, so the first request uses the
        // stored filter.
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
                //刷新所有已经缓存的Holder

                scrollAllHolders(adapter.getOffestX());
            }
        });
        requestData();
    }

    /**
     * Moves every OptionDeltaHeadHolder and ForeignOptionDeltaHolder that the adapter keeps to
     * x=distance. Other holder types are skipped.
     */
    private void scrollAllHolders(int distance) {
        List<RecyclerView.ViewHolder> list = ((ForeignOptionDeltaAdapter) adapter).getmViewHolderList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RecyclerView.ViewHolder nestedScrollViewHolder = list.get(i);
                if (nestedScrollViewHolder instanceof ForeignOptionDeltaAdapter.OptionDeltaHeadHolder) {
                    ((ForeignOptionDeltaAdapter.OptionDeltaHeadHolder) nestedScrollViewHolder).scrollView.scrollTo(distance, 0);
                } else if (nestedScrollViewHolder instanceof ForeignOptionDeltaAdapter.ForeignOptionDeltaHolder) {
                    ((ForeignOptionDeltaAdapter.ForeignOptionDeltaHolder) nestedScrollViewHolder).scrollView.scrollTo(distance, 0);
                }
            }
        }
    }

        /**
         * Ignores its argument and takes the choice from the stored filter.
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
        List<ForeignOptionDeltaResponse> list = response.getRecords();
        // Index 0 is the only group. Unlike the other fragments, this one does not call
        // setDefaultCurveData.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItem = primaryCurveList.get(0);
        List<CurveMarketModel> curveMarketModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            setContentVisible(true);
            // The market-data update date of the first record labels the whole list.
            setTimeText(list.get(0).getMktDataUpdDt());
            for (int i = 0; i < list.size(); i++) {
                CurveMarketModel curveMarketModel = new CurveMarketModel();
                curveMarketModel.setType(2);
                curveMarketModel.setData(list.get(i));
                curveMarketModels.add(curveMarketModel);
            }
            // Replaces the children, so each response shows only its own records.
            groupItem.setChildList(curveMarketModels);

            // The offset is reset and applied to the holders before the adapter gets the new list.
            // The list then returns to its top.
            adapter.setOffestX(0);
            //重置
            scrollAllHolders(0);
            adapter.resetRefreshPara(primaryCurveList);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            // With a null or empty record list, the old children remain and the content is hidden.
            setContentVisible(false);
        }
    }

    /**
     * presenter must already be set, because it is cast and called without a check.
     */
    public void requestData() {
        ((DatumCurvePresenter) presenter).loadForeignOptionDelta( curveKey, optionType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
