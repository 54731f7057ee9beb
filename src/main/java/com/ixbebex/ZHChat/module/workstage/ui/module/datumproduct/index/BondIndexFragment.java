package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.commonview.ScrollSyncHelper;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BondIndexListResponse;
import com.ixbebex.ZHChat.model.benchmarket.BondIndexResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.ItemScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.TrendChartActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.CurveDataPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.adapter.BondIndexAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.filter.util.CurveSettings;

import java.util.ArrayList;
import java.util.List;

public class BondIndexFragment extends IndexBaseTabFragment<BondIndexAdapter> {

    TextView timeLabel;

    /**
     * Empty when no filter is saved or selection 1 is chosen.
     */
    private String bondTypeCode = ""; //债券类型

    /**
     * Maps the saved selection id to the code sent to requestBondIndex: 1 -> "", 2 -> "1", 3 ->
     * "2". Any other id leaves the previous bondTypeCode unchanged.
     */
    private void loadFilterSelection(){
        DatumFilterCommonResult filter = CurveSettings.getCommonFilter("bench-index-002", getContext());
        if(filter == null){
            bondTypeCode = "";
        }else {
            int type = filter.getCurrentSelectId();
            if(type == 1){
                bondTypeCode = "";
            }else  if(type == 2){
                bondTypeCode = "1";
            }else  if(type == 3){
                bondTypeCode = "2";
            }
        }
    }

    MyHorizontalScrollView headScroll;
    View lastCurveTab, headContainer,leftIcon, firstCurveTab,rightIcon;
    ScrollSyncHelper scrollHelper;

    /**
     * scrollHelper is null until initViews creates it, so scroll callbacks that arrive earlier do
     * nothing.
     */
    private void updateScrollHelper(){
        if(scrollHelper != null) {
            scrollHelper.update();
        }
    }

    /**
     * Applies one horizontal offset to every tracked BondIndexViewHolder row; null holders and
     * other holder types are skipped.
     */
    private void syncItemScroll(int value){
        List<RecyclerView.ViewHolder> viewHolderList = adapter.getmViewHolderList();
        if(viewHolderList != null && viewHolderList.size() >= 0) {

            for (int i = 0; i < viewHolderList.size(); i++) {
                RecyclerView.ViewHolder holder = viewHolderList.get(i);
                if (holder != null) {
                    if (holder instanceof BondIndexAdapter.BondIndexViewHolder) {
                        HorizontalScrollView scrollView = ((BondIndexAdapter.BondIndexViewHolder) holder).scrollView;
                        if (scrollView != null) {
                            scrollView.scrollTo(value,0);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        loadFilterSelection();

        mSmartRefreshLayout.setEnableLoadmore(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        headScroll = rootView.findViewById(R.id.item_datum_index_cfets_scrollview);
        timeLabel = rootView.findViewById(R.id.item_bench_market_time);
        leftIcon = rootView.findViewById(R.id.tab1_left_icon);
        rightIcon = rootView.findViewById(R.id.tab1_right_icon);

        firstCurveTab =rootView.findViewById(R.id.tab_curve_first);
        lastCurveTab =rootView.findViewById(R.id.tab_curve_last);
        headContainer = rootView.findViewById(R.id.tab_head_container_view);

        // The helper gets the header container, the header scroll view, the first and last column
        // tabs and the left and right icons. update() is called after every horizontal scroll.
        scrollHelper  = new ScrollSyncHelper(headContainer,headScroll,firstCurveTab,leftIcon,lastCurveTab,rightIcon);

        adapter.setOnItemClickListener(new BondIndexAdapter.BondIndexClickListener() {
            @Override
            public void onItemClick(int positon, BondIndexResponse model) {
                //详情页面
                TrendChartActivity.launch(getActivity(),model.getIndxTp(),model.getIndxCtgry());
            }
        });

        // When the header scrolls, the offset is stored in the adapter first so rows bound later
        // use it. Visible rows are moved next, then the helper is updated.
        headScroll.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int l, int t, int oldl, int oldt) {
                adapter.setOffestX(l);
                syncItemScroll(l);
                updateScrollHelper();
            }
        });


        // A row's horizontal scroll is copied onto the header.
        adapter.setOnItemScrollListener(new ItemScrollListener() {
            @Override
            public void onScroll(int l) {
                headScroll.scrollTo(l,0);
                updateScrollHelper();
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Rows bound during a vertical scroll take the stored header offset.
                syncItemScroll(adapter.getOffestX());

            }
        });


        requestData();
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onReload() {
        requestData();
    }

    @Override
    protected BondIndexAdapter createAdapter() {
        return new BondIndexAdapter(getContext());
    }


    /**
     * 请求数据
     */
    public void requestData() {
        if (presenter != null) {
            ((CurveDataPresenter) presenter).requestBondIndex(bondTypeCode);
        }
    }


    /**
     * When listResponse is non-null, getRecords() is expected to be non-null too; it is used
     * without a check.
     */
    @Override
    public void onSuccess(CBSResponse response, boolean isRefresh) {
        //成功
        BondIndexListResponse listResponse = (BondIndexListResponse) response.getRecord();
        if(listResponse != null){
            //更新时间
            timeLabel.setText(listResponse.getRecords().getMktDataUpdTm());
            List<BondIndexResponse> bondIndexList =listResponse.getRecords().getBondIndexList();
            if(bondIndexList != null && bondIndexList.size() > 0){
                showTableData(true);

                // The adapter offset and the header are reset before refreshData, so new rows bind
                // at column 0. This happens only when the list has entries.
                adapter.setOffestX(0);
                headScroll.scrollTo(0,0);

                adapter.refreshData(bondIndexList);
            }else{
                showTableData(false);
                adapter.refreshData(new ArrayList<>());
            }
        }else{
            timeLabel.setText("");
            showTableData(false);
            adapter.refreshData(new ArrayList<>());
        }

        // The list returns to the top in every branch, including the empty ones.
        layoutManager.scrollToPositionWithOffset(0,0);
    }



    /**
     * The saved selection is re-read first so the request uses the new bondTypeCode.
     */
    public void onEvent(Object event) {
        //筛选数据 重新从服务器请求数据
        loadFilterSelection();

        requestData();
    }

    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();
        // Data is fetched again on every visibility change, in addition to initViews,
        // pull-to-refresh, onReload and filter events.
        requestData();
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    protected int getHeadLayoutRes() {
        return R.layout.item_datum_index_bondindex_head;
    }
}
