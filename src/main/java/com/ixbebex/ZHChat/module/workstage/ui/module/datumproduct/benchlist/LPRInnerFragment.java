/*
 * Shows a list of LPRModel records in a pull-to-refresh list, with the first record's market time
 * in a label above it. A BenchListPresenter is asked to load the records on visibility, on
 * reloadData and on pull-down. Its answer arrives in showCbsResponse, which fills the adapter and
 * the time label, and hideLoading ends the refresh animation. initViews creates the adapter and
 * layout manager that showCbsResponse uses, so it has to run before any response is shown.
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
import com.ixbebex.ZHChat.model.benchmarket.LPRModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.LPRInnerAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.List;

/**
 * Description: LPR inner fragment
 */

public class LPRInnerFragment extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mTimeTv) TextView mTimeTv;

    /**
     * Created in initViews. Each list that showCbsResponse receives replaces its contents.
     */
    private LPRInnerAdapter adapter;

    /**
     * Kept so that showCbsResponse can jump back to the first row after each reload.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected void onVisible() {
        // Unlike reloadData, this makes no null check, so presenter must already exist when this
        // is called.
        presenter.loadLPR();
    }

    @Override
    public void reloadData() {
        // Skips the request while no presenter is set, instead of failing.
        if (presenter != null) {
            presenter.loadLPR();
        }
    }

    @Override protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_datum_lpr;
    }

    @Override protected void initViews() {
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));

        // Only pull-down refresh is offered, because each response replaces the whole list rather
        // than adding a page.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header keeps spinning until hideLoading calls finishRefresh.
                presenter.loadLPR();
            }
        });

        adapter = new LPRInnerAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCbsResponse(CBSResponse response) {
        List<LPRModel> list = response.getRecords();
        // The label shows the first record's time only. For example, with three records it shows
        // list.get(0).getMktTm(), and a null or empty list clears it to an empty string.
        if (list != null && list.size() > 0) {
            mTimeTv.setText(list.get(0).getMktTm());
        }
        else {
            mTimeTv.setText("");
        }
        // A null list is passed on to the adapter as it is.
        adapter.refreshData(list);
        // Position 0 with offset 0 puts the first row flush at the top, so a refreshed list never
        // opens mid-scroll.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void showSddsIrRequest(SDDSIRRequest sddsirRequest) {

    }

    @Override
    public void hideLoading() {
        // The view may not be bound when this is called, so the check avoids a null dereference.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoading() {

    }

}
