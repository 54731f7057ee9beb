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
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.CFETS_BOCFResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.BocHistoryRateActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.ItemScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.CurveDataPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.index.adapter.CfetsBocAdapter;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CFETS_BOCFragment extends IndexBaseTabFragment<CfetsBocAdapter> {

    TextView timeLabel;
    MyHorizontalScrollView headScroll;

    View firstTab ,lastTab,headContainer, leftIcon,rightIcon;
    ScrollSyncHelper scrollHelper;

    private void updateScrollHelper  (){
        if(scrollHelper != null) {
            scrollHelper.update();
        }
    }
    
    /**
     * Returns the first non-empty update time in list order, or "" if none has one. bocfList must
     * be non-null.
     */
    private String findUpdateTime(List<CFETS_BOCFResponse> bocfList){
        for (CFETS_BOCFResponse response : bocfList) {
            if(!StringUtils.isEmpty(response.getMktDataUpdTm())){
                return response.getMktDataUpdTm();
            }
        }

        return "";
    }

    /**
     * Applies one horizontal offset to every tracked CfetsViewHolder row; null holders and other
     * holder types are skipped.
     */
    private void syncItemScroll(int value){
        List<RecyclerView.ViewHolder> viewHolderList = adapter.getmViewHolderList();
        if(viewHolderList != null && viewHolderList.size() >= 0) {

            for (int i = 0; i < viewHolderList.size(); i++) {
                RecyclerView.ViewHolder holder = viewHolderList.get(i);
                if (holder != null) {
                    if (holder instanceof CfetsBocAdapter.CfetsViewHolder) {
                        HorizontalScrollView scrollView = ((CfetsBocAdapter.CfetsViewHolder) holder).scrollView;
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

        mSmartRefreshLayout.setEnableLoadmore(false);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }
        });

        headScroll = rootView.findViewById(R.id.item_datum_index_cfets_scrollview);
        timeLabel = rootView.findViewById(R.id.item_bench_market_time);
        headContainer = rootView.findViewById(R.id.tab_head_container_view);
        leftIcon = rootView.findViewById(R.id.tab1_left_icon);
        rightIcon = rootView.findViewById(R.id.tab1_right_icon);

        // The first and last header columns are passed to ScrollSyncHelper with the left and right
        // icons.
        firstTab =rootView.findViewById(R.id.item_datum_index_cfets_allYldIndexVl);
        lastTab =rootView.findViewById(R.id.item_datum_index_cfets_indexAvgPvbp);

        scrollHelper = new ScrollSyncHelper(headContainer,headScroll,firstTab,leftIcon,lastTab,rightIcon);

        adapter.setOnItemClickListener(new CfetsBocAdapter.CfetsClickListener() {
            @Override
            public void onItemClick(int position, CFETS_BOCFResponse model) {
                //跳转查询历史曲线
                BocHistoryRateActivity.newIntent(getActivity(),model.getIndexCd());

            }
        });

        // When the header scrolls, the offset is stored in the adapter before visible rows are
        // moved, so rows bound later start at the same position.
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
    protected CfetsBocAdapter createAdapter() {
        return new CfetsBocAdapter(getContext());
    }


    /**
     * 请求数据
     */
    public void requestData() {
        if (presenter != null) {
            ((CurveDataPresenter) presenter).requestCfetsBoc();
        }
    }

    @Override
    public void onSuccess(CBSResponse response, boolean isRefresh) {

        //成功
        List<CFETS_BOCFResponse> bocfList =(List<CFETS_BOCFResponse>) response.getRecords();

        if(bocfList != null && bocfList.size() > 0){
            showTableData(true);

            //更新时间
            timeLabel.setText(findUpdateTime(bocfList));

            // The header and the adapter offset are reset before refreshData, so new rows bind at
            // column 0.
            headScroll.scrollTo(0,0);
            adapter.setOffestX(0);

            adapter.refreshData(bocfList);
        }else{
            // The time label is cleared so an old update time is not shown next to an empty table.
            timeLabel.setText("");
            showTableData(false);

            adapter.refreshData(new ArrayList<>());
        }

        // The list returns to the top whether or not data arrived.
        layoutManager.scrollToPositionWithOffset(0,0);

    }

    /**
     * No request is made here. Data loads only from initViews, pull-to-refresh and onReload.
     */
    @Override
    protected void onVisibleChanged() {
        super.onVisibleChanged();
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    protected int getHeadLayoutRes() {
        return R.layout.item_datum_index_cfets_boc_head;
    }
}
