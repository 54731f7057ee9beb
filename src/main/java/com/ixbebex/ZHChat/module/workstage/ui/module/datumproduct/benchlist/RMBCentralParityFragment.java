/*
 * Shows central parity rates per currency pair in a pull-to-refresh list, with a label showing the
 * response's latest time. The BenchListPresenter is asked to load on visibility, on reloadData and
 * on pull-down. Its answer comes back through showCbsResponse, which unwraps an
 * RMBCentralParityResponse record into the adapter and the time label. Tapping a row opens
 * CcyRateHistoryActivity for that row's pair. initViews creates the adapter and layoutManager that
 * showCbsResponse relies on, so it must run before any response is shown.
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
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityModel;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.CcyRateHistoryActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.RMBCentralParityAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Central Parity fragment
 */

public class RMBCentralParityFragment extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mTimeTv) TextView mTimeTv;

    private RMBCentralParityAdapter adapter;

    /**
     * Stored so that showCbsResponse can scroll back to the top after each reload.
     */
    LinearLayoutManager layoutManager;

    @Override
    protected void onVisible() {
        // No null check is made here, unlike reloadData, so presenter must already exist at this
        // point.
        presenter.loadRMBCentralParity();
    }

    @Override
    public void reloadData() {
        if (presenter != null) {
            presenter.loadRMBCentralParity();
        }
    }

    @Override protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_rmb_central_parity;
    }

    @Override protected void initViews() {
        // Runs the base class setup before the views below are configured.
        super.initViews();
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));

        // Load-more is off, because each response replaces the whole list.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadRMBCentralParity();
            }
        });

        adapter = new RMBCentralParityAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The adapter starts with an empty list, so it has a data set before the first response
        // arrives.
        List<RMBCentralParityModel> list = new ArrayList<>();
        adapter.refreshData(list);

        // Each tap passes the tapped row's model. Both its pair code and its display name go to
        // the history screen.
        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<RMBCentralParityModel>() {
            @Override
            public void onItemClick(RMBCentralParityModel model, int position) {
                CcyRateHistoryActivity.launch(getActivity(), model.getCcyPairCd(), model.getCcyPairCdNm());
            }
        });
    }

    @Override
    public void showCbsResponse(CBSResponse response) {
        List<RMBCentralParityModel> list = null;
        // The record is cast without a check, so a record of any other type throws
        // ClassCastException.
        RMBCentralParityResponse record = (RMBCentralParityResponse) response.getRecord();
        if (record != null) {
            list = record.getList();
            // getMaxTm is formatted to minute precision as "yyyy-MM-dd HH:mm".
            mTimeTv.setText(DateUtils.formatTime(record.getMaxTm(), "yyyy-MM-dd HH:mm"));
        }
        // When the record is null, null goes to the adapter and the time label keeps its previous
        // text.
        adapter.refreshData(list);
        // Offset 0 at position 0 puts the first row at the top after every refresh.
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
