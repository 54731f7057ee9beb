/*
 * Shows one bond's tender statistics as a bar chart of tender points, the bond's name, and a list
 * of tender rows. initViews reads bondId and tabType from the arguments set by newInstance, then
 * sets up the title bar, chart controller and adapter. It then asks the presenter for both the
 * list and the detail data. The presenter answers through onListLoaded, which fills the name and
 * chart, and onDetailLoaded, which fills the rows and the reference label. A push listener added
 * in initViews and removed in onDestroyView reloads both whenever an update names this bond.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondTenderAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondTenderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsDetailModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.StatisticsBarView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.List;

public class StatisticsFragment extends WorkStageFragment2<StatisticsView, StatisticsPresenter> implements StatisticsView {

    @BindView(R.id.recyclerView)     RecyclerView recyclerView;
    @BindView(R.id.statisticsBarView) StatisticsBarView statisticsBarView;
    @BindView(R.id.tv_bond_name)     TextView tv_bond_name;
    @BindView(R.id.tv_key_reference) TextView tv_key_reference;

    private BondTenderAdapter adapter;
    private ChartController chartController;

    /**
     * Taken from the arguments; it is passed to the list request and decides which name showName
     * returns.
     */
    int tabType;
    private String bondId;
    private boolean fromWorkStage;

    /**
     * Only pushes whose id equals bondId trigger a reload. TextUtils.equals also treats two null
     * ids as equal.
     */
    private TierBondPushHelper.TierBondListenerAdapter bondEventListener = new TierBondPushHelper.TierBondListenerAdapter() {
        @Override
        public void onOrderBondUpdated(String s) {
            if (TextUtils.equals(s, bondId)) {
                refreshData();
            }
        }
    };

    /**
     * Fires two independent requests, whose results arrive separately through onListLoaded and
     * onDetailLoaded in whatever order they complete.
     */
    private void refreshData() {
        presenter.loadStatisticsList(tabType, bondId);
        presenter.loadStatisticsDetail(bondId);
    }

    /**
     * Both branches switch the callback handle to page 1. The work-stage branch also skips the
     * switch when that fragment is missing, not added, or detached.
     */
    private void navigateBack() {
        if (fromWorkStage) {
            WorkStageFragment fragment = (WorkStageFragment) getCallBackHandle();
            if (fragment != null && fragment.isAdded() && !fragment.isDetached()) {
                fragment.showPage(1);
            }
        } else {
            WorkStageView workStageView = getCallBackHandle();
            if (workStageView != null) {
                workStageView.showPage(1);
            }
        }
    }

    private void setupTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("统计结果")
                .setLeftClick(v -> navigateBack())
                .builder());
    }

    /**
     * initViews reads bondId and tabType straight from getArguments(), so the fragment must be
     * created here; without arguments that read would throw.
     */
    public static StatisticsFragment newInstance(String bondId, int tabType) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bondId", bondId);
        bundle.putInt("tabType", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down, so a later push cannot start
        // refreshData on a fragment whose views are gone.
        if (bondEventListener != null) {
            TierBondPushHelper.getInstance().removeListener(bondEventListener);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.statistics_fragment;
    }

    @Override
    protected StatisticsPresenter createPresenter() {
        return new StatisticsPresenter();
    }

    @Override
    public void onListLoaded(StatisticsListModel model) {
        // A null model or an empty bond list returns early and leaves the previous name and chart
        // as they were.
        if (model == null) {
            AppLogger.debug("LazyFragment", "model is null");
            return;
        }
        List<BondInfoList> bondInfoList = model.getBondInfoList();
        if (bondInfoList == null || bondInfoList.size() <= 0) {
            AppLogger.debug("LazyFragment", "getBondInfoList is null");
            return;
        }
        // Only the first bond entry is used, for both the name and the chart.
        tv_bond_name.setText(bondInfoList.get(0).showName(tabType));
        List<TenderList> tenderList = bondInfoList.get(0).getTenderList();
        if (tenderList != null && tenderList.size() > 0) {
            // The chart is cleared and then refilled with one point per tender, and redrawn once
            // after all points are added. With no tenders it is only cleared.
            chartController.clearAll();
            for (TenderList tender : tenderList) {
                chartController.addPoints(tender.toLinePoint());
            }
            chartController.notifyChanged();
        } else {
            chartController.clearAll();
        }
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public void onDetailLoaded(StatisticsDetailModel model) {
        // Unlike the chart, the row list is emptied by setNewData(null) whenever the detail is
        // null or has no rows.
        if (model == null) {
            AppLogger.debug("LazyFragment", "model is null");
            adapter.setNewData(null);
            return;
        }
        List<BondTenderList> bondTenderList = model.getBondTenderList();
        if (bondTenderList == null || bondTenderList.size() <= 0) {
            AppLogger.debug("LazyFragment", "bondTenderList is null");
            adapter.setNewData(null);
            return;
        }
        // The reference column shows as soon as any one row has a non-empty reference rate.
        // INVISIBLE hides the label but keeps its space, so the layout does not shift.
        boolean isShowRefrenceKey = false;
        for (BondTenderList tmp : bondTenderList) {
            if (!StringUtils.isEmptyText(tmp.getReferenceRate())) {
                isShowRefrenceKey = true;
                break;
            }
        }
        if (isShowRefrenceKey) {
            tv_key_reference.setVisibility(View.VISIBLE);
        } else {
            tv_key_reference.setVisibility(View.INVISIBLE);
        }
        adapter.setShowReference(isShowRefrenceKey);
        adapter.setNewData(bondTenderList);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Assumes the arguments from newInstance are present; a missing bondId stays null and is
        // sent as is.
        bondId = getArguments().getString("bondId");
        tabType = getArguments().getInt("tabType");
        setupTitleBar();
        chartController = ChartController.create();
        chartController.register(statisticsBarView);
        // Setting the single series is posted to the chart view's queue, so it runs after
        // initViews returns rather than immediately.
        statisticsBarView.post(() -> {
            ChartController controller = chartController;
            controller.setChartData(ChartFactory.createSingleLineSeries("投标量（万元）"));
            controller.notifyChanged();
        });

        adapter = new BondTenderAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // The overridden default params make each row span the full width and wrap its height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Data is requested before the push listener is added. After that, COUPON_SUMMARY pushes
        // for this bond reload both sections.
        refreshData();
        TierBondPushHelper.getInstance().addListener(SUB_TAB.COUPON_SUMMARY, bondEventListener);
    }
}
