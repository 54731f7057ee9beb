/*
 * Shows a currency-swap curve as a list with pinned group headers, where every row scrolls
 * sideways in step with the others. On setup, initViews builds a two-group list and stores the
 * selection id passed through putArguments as this account's filter preference. It then reads that
 * preference back to pick curveKey, the title and the adapter's rate unit, and requests data.
 * Pull-to-refresh, a filter change and reloadData all go through requestData. showCurveData fills
 * the second group with the returned records and resets the horizontal scroll. The scroll listener
 * copies the adapter's horizontal offset to every holder the adapter tracks, so the columns stay
 * aligned.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.fragementlist;

import android.os.Bundle;
import androidx.annotation.NonNull;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderItemDecoration;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CurrencySwapFragment extends BaseCurveFragment<CurveAdapter> {

    /**
     * Key passed to loadCurrencySwap. loadSavedSelection overwrites it with one of two values
     * before the first request in initViews.
     */
    private String curveKey = "人民币固定利率对美元Libor3M";
    /**
     * Shown through setHintText. It is always assigned in the same branch as curveKey, so the two
     * describe the same choice.
     */
    private String curveTitle = "人民币固定利率对美元Libor3M";

    /**
     * Reuses the fragment's existing argument Bundle when there is one, so earlier arguments
     * survive. It adds currentSelectId and the work app, then returns the same fragment so calls
     * can be chained.
     */
    public static BaseCurveFragment putArguments(BaseCurveFragment fragment, @NonNull WorkStageApp workStageApp, int currentSelectId) {
        Bundle args = new Bundle();
        if (fragment.getArguments() != null) {
            args = fragment.getArguments();
        }
        args.putInt("currentSelectId", currentSelectId);
        args.putParcelable("work_app", workStageApp);
        fragment.setArguments(args);
        return fragment;
    }

    //将参数中传入的选项保存为该账号的偏好
    private void saveSelection() {
        // -1 means no id was passed. In that case nothing is saved and any earlier stored
        // preference stays in force.
        int currentSelectId = getArguments().getInt("currentSelectId", -1);
        if (currentSelectId != -1) {
            DatumFilterCommonResult datumFilterResult = new DatumFilterCommonResult();
            datumFilterResult.setAccount(MyApplication.getInstance().getAccount());
            datumFilterResult.setCurrentSelectId(currentSelectId);
            String currentSelectIdStr;
            // Ids 1 and 2 get a label. Any other id is still saved with its number, but with an
            // empty label.
            switch (currentSelectId) {
                case 1:
                    currentSelectIdStr = "人民币固定利率对美元Libor 3M";
                    break;
                case 2:
                    currentSelectIdStr = "人民币Shibor 3M对美元Libor 3M";
                    break;
                default:
                    currentSelectIdStr = "";
            }

            datumFilterResult.setCurrentSelectIdStr(currentSelectIdStr);
            // Stored under the same key that loadSavedSelection reads, so the load that follows in
            // initViews sees this id.
            FilterDialogHelper.saveDatumFilter(getContext(), "bench-curve-008", datumFilterResult);
        }
    }

    private void loadSavedSelection() {
        DatumFilterCommonResult savedDatumFilterResult = FilterDialogHelper.loadDatumFilter("bench-curve-008", getContext());
        // With no saved preference the key, the adapter's swap type and the title go back to id 1.
        if (savedDatumFilterResult == null) {
            curveKey = "人民币固定利率对美元Libor3M";
            adapter.setRateUnit(2);
            curveTitle = "人民币固定利率对美元Libor3M";
        } else {
            //这里要去拉到savedDatumFilterResult 里面账号之前保存的偏好
            int currentSelectId = savedDatumFilterResult.getCurrentSelectId();
            // Only id 1 selects the fixed-rate curve with rate unit 2. Every other saved id,
            // including unknown ones, takes the Shibor branch with rate unit 1.
            if (currentSelectId == 1) {
                curveKey = "人民币固定利率对美元Libor3M";
                adapter.setRateUnit(2);
                curveTitle = "人民币固定利率对美元Libor3M";
            } else {
                curveKey = "人民币Sibor3M对美元Libor3M";
                curveTitle = "人民币Shibor3M对美元Libor3M";
                adapter.setRateUnit(1);
            }
        }
        // Runs in every branch, so the hint always shows the title that was just resolved.
        setHintText(curveTitle);
    }

    @Override
    protected CurveAdapter createAdapter() {
        return new CurveAdapter(mRecyclerView, 2);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Appends two expanded groups to primaryCurveList. Index 0 has head type 1 and holds one
     * placeholder type-1 row that wraps an empty RealTimeIncomeResponse. Index 1 has head type 2
     * and an empty child list, which showCurveData later replaces.
     */
    private void initHeaderGroups() {
        if (primaryCurveList == null) {
            primaryCurveList = new ArrayList<>();
        }

        //header
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> headerEntity = new ExpandGroupItemEntity<>();
        //group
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
        // Must run before showCurveData, which reads primaryCurveList.get(1).
        initHeaderGroups();

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        // The list has no paging, and showCurveData ignores isLoadMore, so a refresh reloads the
        // whole curve.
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

        // The order matters. Saving first lets an id passed in the arguments override an older
        // stored preference. Both steps must come before requestData so the first request uses the
        // resolved curveKey.
        saveSelection();

        loadSavedSelection();
        requestData();
    }

    /**
     * Only the two currency-swap holder types have the horizontal scrollView, so other holders are
     * skipped. For example, with getOffestX() at 120, every head and data holder in the list moves
     * to x=120, y=0.
     */
    private void scrollAllHolders(int distance) {
        List<RecyclerView.ViewHolder> list = ((CurveAdapter) adapter).getmViewHolderList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RecyclerView.ViewHolder nestedScrollViewHolder = list.get(i);
                if (nestedScrollViewHolder instanceof CurveAdapter.CurrencySwapHeadViewHolder) {
                    ((CurveAdapter.CurrencySwapHeadViewHolder) nestedScrollViewHolder).scrollView.scrollTo(distance, 0);
                } else if (nestedScrollViewHolder instanceof CurveAdapter.CurrencySwapViewHolder) {
                    ((CurveAdapter.CurrencySwapViewHolder) nestedScrollViewHolder).scrollView.scrollTo(distance, 0);
                }
            }
        }
    }

        /**
         * Ignores its argument. It takes the choice only from the stored preference, then requests
         * again.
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

    /**
     * Does nothing while no presenter is attached.
     */
    public void requestData() {
        if (presenter != null) {
            ((DatumCurvePresenter) presenter).loadCurrencySwap(curveKey);
        }
    }

    @Override
    public void showCurveData(CBSResponse response, boolean isLoadMore) {
        // Hands the whole response to the base class before this fragment reads the records.
        setDefaultCurveData(response);
        List<CurrencySwapResponse> list = response.getRecords();
        // Index 1 is the data group from initHeaderGroups. The header group at index 0 is left as
        // it is.
        ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItem = primaryCurveList.get(1);
        List<CurveMarketModel> curveMarketModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            setContentVisible(true);
            // The release time of the first record labels the whole list.
            setTimeText(list.get(0).getRlsTime());
            for (int i = 0; i < list.size(); i++) {
                CurveMarketModel curveMarketModel = new CurveMarketModel();
                curveMarketModel.setType(2);
                curveMarketModel.setData(list.get(i));
                curveMarketModels.add(curveMarketModel);
            }
            // Replaces the children rather than appending to them, so the list shows only this
            // response's records.
            groupItem.setChildList(curveMarketModels);

            // The offset is zeroed and applied to the holders before resetRefreshPara, so the new
            // rows start at the left edge. The list is then moved back to its top.
            adapter.setOffestX(0);
            //重置
            scrollAllHolders(0);
            adapter.resetRefreshPara(primaryCurveList);
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            // With a null or empty record list, the previous children stay in the group and only
            // the content is hidden.
            setContentVisible(false);
        }
    }

}
