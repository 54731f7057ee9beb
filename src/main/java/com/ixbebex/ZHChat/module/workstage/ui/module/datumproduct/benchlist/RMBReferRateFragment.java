/*
 * Shows reference rates for one selected currency pair in a pull-to-refresh list, with a hint
 * label naming the pair and a date label taken from the response. The pair lives in selectedPair
 * and starts as "USD.CNY". initViews restores it from a cached CheckBoxModel, and setSelectedPair
 * lets outside code change it. Restore, setSelectedPair, onVisible, reloadData and pull-down all
 * send selectedPair to BenchListPresenter.loadRMBReferRate, and the answer arrives in
 * showCbsResponse. Each request reads the field when it is sent, so a new pair takes effect on the
 * next load.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.CacheBean;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBCentralParityResponse;
import com.ixbebex.ZHChat.model.benchmarket.RMBReferRateModel;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter.RMBReferRateAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchmark.BenchListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: RMB Refer Rate fragment
 */

public class RMBReferRateFragment extends WorkStageFragment2<BenchListView, BenchListPresenter> implements BenchListView {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.mTimeTv) TextView mTimeTv;

    @BindView(R.id.mHintTv) TextView mHintTv;

    private RMBReferRateAdapter adapter;

    LinearLayoutManager layoutManager;

    /**
     * This default is also used when no cached choice exists.
     */
    private String selectedPair = "USD.CNY";

    private void restoreSelectedPair() {
        // The cache key ends with getIdentifier2(), so different identifiers read different cached
        // pairs.
        CacheBean cacheBean = CacheHelper.findCacheBean(getContext(), "bankReferRate" + MyApplication.getInstance().getIdentifier2());
        CheckBoxModel pair;
        if (cacheBean != null) {
            Gson gson = new Gson();
            // getData2() holds the choice as CheckBoxModel JSON, and its name becomes the pair.
            pair = gson.fromJson(cacheBean.getData2(), CheckBoxModel.class);
            selectedPair = pair.getName();
        }
        else {
            selectedPair = "USD.CNY";
        }

        // The hint label is updated before the request is sent, so it already names the pair being
        // loaded.
        showSelectedPair();
        requestRates();
    }


    /**
     * Single point used by restore, setSelectedPair, reloadData and pull-down to request rates for
     * the current pair.
     */
    private void requestRates() {
        presenter.loadRMBReferRate(selectedPair);
    }

    private void showSelectedPair() {
        mHintTv.setText(selectedPair);
    }

    @Override
    protected void onVisible() {
        // Sends the same request as requestRates, reading selectedPair at call time.
        presenter.loadRMBReferRate(selectedPair);
    }

    @Override
    public void reloadData() {
        if (presenter != null) {
            requestRates();
        }
    }

    @Override protected BenchListPresenter createPresenter() {
        return new BenchListPresenter();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_rmb_refer_rate;
    }

    @Override protected void initViews() {
        // Runs the base class setup before the views below are configured.
        super.initViews();
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));

        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new NormalClassicsHeader(getActivity()));
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestRates();
            }
        });

        adapter = new RMBReferRateAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The adapter gets an empty list before any request is made.
        List<RMBReferRateModel> list = new ArrayList<>();
        adapter.refreshData(list);

        // This runs last, because it writes mHintTv and sends the first request, which needs the
        // views bound and the adapter created.
        restoreSelectedPair();
    }

    /**
     * Switches the pair, updates the hint and requests new rates straight away.
     */
    public void setSelectedPair(String selectedPair) {
        this.selectedPair = selectedPair;

        showSelectedPair();
        requestRates();
    }

    @Override
    public void showCbsResponse(CBSResponse response) {
        List list = null;
        // The record is read as an RMBCentralParityResponse, so a record of any other type throws
        // ClassCastException.
        RMBCentralParityResponse record = (RMBCentralParityResponse) response.getRecord();
        if (record != null) {
            list = record.getList();
            // Formatted as a date only, "yyyy-MM-dd", with no time of day.
            mTimeTv.setText(DateUtils.formatTime(record.getMaxTm(), "yyyy-MM-dd"));
        }
        // When the record is null, null goes to the adapter and the date label keeps its previous
        // text.
        adapter.refreshData(list);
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
