/*
 * Shows a single SDDSIRRequest.SDDSIRRecodes record as a one-row list under a release-time label.
 * BenchListPresenter.loadSDDSIR is called on visibility, on reloadData and on pull-down. Unlike
 * its sibling screens, results arrive in showSddsIrRequest, and showCbsResponse is left empty.
 * hideLoading ends the pull-down animation. No layout manager is kept, so the list is never
 * scrolled after a reload.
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
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.SDDSIRAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: SDDS Interest Rate fragment
 */

public class SDDSIRFragment extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mTimeTv) TextView mTimeTv;

    private SDDSIRAdapter adapter;

    @Override
    protected void onVisible() {
        // No null check is made here, unlike reloadData, so presenter must already exist at this
        // point.
        presenter.loadSDDSIR();
    }

    @Override
    public void reloadData() {
        if (presenter != null) {
            presenter.loadSDDSIR();
        }
    }

    @Override protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_datum_sddsir;
    }

    @Override protected void initViews() {
        // The layout manager is not stored, because nothing here scrolls the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Load-more is off, because at most one record is shown.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadSDDSIR();
            }
        });

        adapter = new SDDSIRAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Left empty, because this screen's data comes through showSddsIrRequest.
     */
    @Override
    public void showCbsResponse(CBSResponse response) {

    }

    @Override
    public void showSddsIrRequest(SDDSIRRequest sddsirRequest) {
        // A new list is built on each call and holds at most one element, so the adapter shows
        // either zero rows or one.
        List<SDDSIRRequest.SDDSIRRecodes> list = new ArrayList<>();
        if (sddsirRequest != null) {
            // getRecords returns a single record rather than a list, so it is wrapped into the
            // list below.
            SDDSIRRequest.SDDSIRRecodes data = sddsirRequest.getRecords();
            if (data != null) {
                // The label takes the record's getRlsTm() as it is, without formatting.
                mTimeTv.setText(data.getRlsTm());
                list.add(data);
                adapter.refreshData(list);
            }
            else {
                // With no record, the label is cleared and the empty list removes any old row.
                mTimeTv.setText("");
                adapter.refreshData(list);
            }
        }
        else {
            // With a null request, the adapter is emptied but the time label is left unchanged.
            adapter.refreshData(list);
        }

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
