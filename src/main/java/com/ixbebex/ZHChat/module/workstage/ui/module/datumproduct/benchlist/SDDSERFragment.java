/*
 * Shows SDDSExchargeRateModel records in a pull-to-refresh list, with the first record's market
 * time in a label. BenchListPresenter.loadSDDSExchangeRate is called on visibility, on reloadData
 * and on pull-down. Results arrive in showCbsResponse, and hideLoading ends the refresh animation.
 * Unlike its sibling screens, the adapter is built around its own empty list and is updated
 * through refresh rather than refreshData.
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
import com.ixbebex.ZHChat.model.benchmarket.SDDSExchargeRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.SDDSERAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: SDDS Exchange Rate fragment
 */

public class SDDSERFragment extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mTimeTv) TextView mTimeTv;

    private SDDSERAdapter adapter;

    /**
     * Kept so that each reload can scroll back to the first row.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected void onVisible() {
        // No null check is made here, so presenter must already exist when this is called.
        presenter.loadSDDSExchangeRate();
    }

    @Override
    public void reloadData() {
        if (presenter != null) {
            presenter.loadSDDSExchangeRate();
        }
    }

    @Override protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_datum_sddser;
    }

    @Override protected void initViews() {
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));

        // Load-more is off, because each response replaces the whole list.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadSDDSExchangeRate();
            }
        });

        // The adapter is given an empty list up front, so it has data before the first response.
        adapter = new SDDSERAdapter(new ArrayList<SDDSExchargeRateModel>(), getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCbsResponse(CBSResponse response) {
        List<SDDSExchargeRateModel> list = response.getRecords();
        // For example, with two records the label shows the first one's getMktTm(), and a null or
        // empty list clears it.
        if (list != null && list.size() > 0) {
            mTimeTv.setText(list.get(0).getMktTm());
        }
        else {
            mTimeTv.setText("");
        }
        // A null list is passed on to the adapter unchanged.
        adapter.refresh(list);
        // Position 0 with offset 0 keeps a refreshed list starting at its first row.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void showSddsIrRequest(SDDSIRRequest sddsirRequest) {

    }

    @Override
    public void hideLoading() {
        // The check avoids calling finishRefresh before the view is bound.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading() {

    }
}
