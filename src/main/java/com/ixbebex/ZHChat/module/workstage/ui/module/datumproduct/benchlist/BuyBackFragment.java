/*
 * Shows buy-back orders as one benchmark page. BenchListPresenter loads the orders when the page
 * becomes visible, on pull-to-refresh and on reloadData, and hands the result back through
 * showCbsResponse. showCbsResponse fills the adapter and the market-time label. hideLoading ends
 * the pull-to-refresh animation once a load finishes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.BuyBackOrderModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.BuyBackAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.List;

public class BuyBackFragment extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    LinearLayoutManager layoutManager;



    @BindView(R.id.item_bench_market_time)
    TextView mTimeTv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.smartrefresh)
    SmartRefreshLayout mSmartRefreshLayout;
    private BuyBackAdapter buyBackAdapter;

    @Override
    protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_datum_buyback;
    }


    @Override
    protected void onVisible() {
        presenter.loadBuyBackOrder();
    }

    @Override
    public void reloadData() {
        // Unlike onVisible, this tolerates a null presenter, because the host page calls it from
        // its own onVisible.
        if (presenter != null) {
            presenter.loadBuyBackOrder();
        }
    }

    @Override
    protected void initViews() {
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Only pull-down refresh is on; load-more and overscroll drag are off, so the list has no
        // paging and each pull reloads it.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                presenter.loadBuyBackOrder();
            }
        });

        buyBackAdapter = new BuyBackAdapter(getContext());
        recyclerView.setAdapter(buyBackAdapter);


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSddsIrRequest(SDDSIRRequest response) {

    }

    @Override
    public void showCbsResponse(CBSResponse response) {
        List<BuyBackOrderModel> buyBackOrderModels = response.getRecords();
        // The time label takes the first record's market time; a null or empty list clears it.
        if (buyBackOrderModels != null && buyBackOrderModels.size() > 0) {
            BuyBackOrderModel model = buyBackOrderModels.get(0);
            mTimeTv.setText(model.getMktTm());
        }else{
            mTimeTv.setText("");
        }
        buyBackAdapter.refreshData(buyBackOrderModels);
        // Jumps back to the top so a refreshed list is not left mid-scroll.
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    @Override
    public void hideLoading() {
        // The null check covers a call that arrives after the bound views are released.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
