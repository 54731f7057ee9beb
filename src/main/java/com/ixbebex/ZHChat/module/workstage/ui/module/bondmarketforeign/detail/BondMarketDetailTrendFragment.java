/*
 * Draws a bond's bid and offer quotes as two time lines on a chart view. initViews connects a
 * ChartController to the graph view with the two series and subscribes to a CutTimeDispatcher.
 * onTrendUpdate then loads history lists, turning second timestamps into milliseconds and pairing
 * bid and offer points by time, and onQuoteUpdate appends each later quote. Every change is
 * redrawn by posting notifyChanged through the graph view, and dispatcher ticks post the same
 * redraw.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.SparseArray;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CutTimeDispatcher;
import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.LineSeries;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketTrendInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondQuoteTrendGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@SuppressLint("NonConstantResourceId")
public class BondMarketDetailTrendFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> implements Observer<Long> {

    static {
        AppLogger.getTag(BondMarketDetailTrendFragment.class);
    }

    public static BondMarketDetailTrendFragment newInstance() {
        BondMarketDetailTrendFragment fragment = new BondMarketDetailTrendFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @BindView(R.id.bond_trend_line_view)
    BondQuoteTrendGraphView mTrendGraphView;

    /**
     * This field is null until initViews runs, and onTrendUpdate and onQuoteUpdate use it without
     * a check, so both must be called after initViews.
     */
    private ChartController graphController;

    private CutTimeDispatcher timeDispatcher;

    @Override
    public void onDestroyView() {
        // Unregisters the view and this observer before calling super.onDestroyView(). Both fields are still
        // null if initViews never ran, hence the checks.
        if (graphController != null) {
            graphController.unRegister(mTrendGraphView);
        }
        // 移除订阅
        if (timeDispatcher != null) {
            timeDispatcher.unRegister(this);
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_foreign_deatail_trend;
    }

    /**
     * Only the two ChartFactory series items reach the chart: bid with id 1 and offer with id 2.
     * These ids match the SparseArray keys read in onTrendUpdate, and appendPoints and addPoints
     * are given the bid point first.
     */
    public ChartData buildSeries() {
        LineSeries seriesBid = new LineSeries("#CFE423", 1, "报买价");
        LineSeries seriesOffer = new LineSeries("#19D9DB", 2, "报卖价");
        List chartSeriesItems = new ArrayList<>();
        chartSeriesItems.add(ChartFactory.createSeriesItem("#CFE423", "报买价", 1));
        chartSeriesItems.add(ChartFactory.createSeriesItem("#19D9DB", "报卖价", 2));

        return new GraphSeriesProvider(chartSeriesItems);

    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinGraphView(mTrendGraphView);
        timeDispatcher = new CutTimeDispatcher(System.currentTimeMillis());
        timeDispatcher.register(this);

        graphController = ChartController.create();
        graphController.register(mTrendGraphView);

        graphController.setChartData(buildSeries());
        graphController.notifyChanged();
        graphController.notifyChanged();
    }

    /**
     * 最新行情数据更新
     */
    public void onQuoteUpdate(BondMarketQuoteInfo quoteInfo) {
        // A quote with no market time is dropped entirely, and no redraw is posted.
        if (quoteInfo.getMarketTime() == null) {
            return;
        }
        try {
            long timeStamp;
            // 10位为秒级时间戳，转换为毫秒
            if (quoteInfo.getMarketTime().length() == 10) {
                // Example: "1234567890" has 10 characters and becomes 1234567890000 ms. A
                // 13-character value is used as it is.
                timeStamp = Long.parseLong(quoteInfo.getMarketTime()) * 1000;
            } else {
                timeStamp = Long.parseLong(quoteInfo.getMarketTime());
            }
            // Both points share one timestamp so the two lines stay aligned. A price text that
            // createPoint cannot parse throws and is caught below, which skips the append but
            // still posts the redraw.
            TimeLinePoint bidPoint = createPoint(String.valueOf(quoteInfo.getBidPrice()), timeStamp);
            TimeLinePoint ofrPoint = createPoint(String.valueOf(quoteInfo.getOfrPrice()), timeStamp);
            graphController.appendPoints(bidPoint, ofrPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重绘图形

        if (mTrendGraphView != null) {
            mTrendGraphView.post(() -> graphController.notifyChanged());
        }
    }

    /**
     * 加载数据
     */
    public void onTrendUpdate(List<BondMarketTrendInfo> buyTrends, List<BondMarketTrendInfo> sellTrends) {
        // 秒级时间戳转换为毫秒
        for (BondMarketTrendInfo trendInfo : buyTrends) {
            // Times below 3608014731 are taken as seconds and scaled, and larger ones as
            // milliseconds already; for example, 1000 becomes 1000000. The items in the caller's
            // lists are changed in place.
            if (trendInfo.getMarketTime() < 3608014731L) {
                trendInfo.setMarketTime(trendInfo.getMarketTime() * 1000L);
            }
        }
        for (BondMarketTrendInfo trendInfo : sellTrends) {
            if (trendInfo.getMarketTime() < 3608014731L) {
                trendInfo.setMarketTime(trendInfo.getMarketTime() * 1000L);
            }
        }
        // Entries are read by series id, 1 for bid and 2 for offer, matching buildSeries.
        Collection<Map.Entry<String, SparseArray<TimeLinePoint>>> pointSet = ChartFactory.mergeTimeLinePoints(buyTrends, sellTrends);
        for (Map.Entry<String, SparseArray<TimeLinePoint>> pointEntry : pointSet) {

            // When one side has no point for this entry, get returns a point built from the
            // entry's key by TimeLinePoint.fromKey, so each pair passed to addPoints holds two
            // points.
            TimeLinePoint timeLinePoint1 = pointEntry.getValue().get(1, TimeLinePoint.fromKey(pointEntry.getKey()));
            TimeLinePoint timeLinePoint2 = pointEntry.getValue().get(2, TimeLinePoint.fromKey(pointEntry.getKey()));
            graphController.addPoints(timeLinePoint1, timeLinePoint2);
        }
        if (mTrendGraphView != null) {
            mTrendGraphView.post(() -> {
                graphController.notifyChanged();
                timeDispatcher.checkAndGo();
            });
        }
    }

    /**
     * 创建图形位置点
     */
    public TimeLinePoint createPoint(String value, long timeStamp) {
        // An empty text gets status -1000 and the value -9.999999E6f. Otherwise status is 0 and
        // the text must parse as a float, or Float.parseFloat throws. Example: "101.25" gives
        // 101.25f with status 0.
        int status = StringUtils.isEmptyText(value) ? -1000 : 0;
        return new TimeLinePoint(String.valueOf(timeStamp), value, status == -1000 ? -9.999999E6f : Float.parseFloat(value), status, new PointF());
    }

    @Override
    public void update(Long time, int index) {
        if (mTrendGraphView != null) {
            // The runnable runs later, and unbind can set the field to null before then, so the
            // null checks are repeated inside it. time and index are not used.
            mTrendGraphView.post(() -> {
                if (null != mTrendGraphView) {
                    if (graphController != null) {
                        graphController.notifyChanged();
                    }
                }
            });
        }
    }

}
