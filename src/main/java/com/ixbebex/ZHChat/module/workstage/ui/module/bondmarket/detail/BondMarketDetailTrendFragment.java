/*
 * Draws a bond's bid and offer prices over time as two line series on a chart. initViews must run
 * before any data arrives: it registers the graph view with a ChartController, installs series 1
 * and 2, and subscribes to a CutTimeDispatcher. setTrendData loads history from the trend lists,
 * and onQuoteUpdate appends one live point to each series. Each of these paths posts notifyChanged
 * to the UI thread, and the dispatcher's update callback also triggers a redraw. onDestroyView
 * removes both registrations.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.SparseArray;

import butterknife.BindView;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.CutTimeDispatcher;
import com.ixbebex.ZHChat.common.observer.Observer;
import com.ixbebex.ZHChat.graph.model.GraphPoint;
import com.ixbebex.ZHChat.graph.base.ChartController;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.LineSeries;
import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail.GraphSeriesProvider;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketTrendInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondQuoteTrendGraphView;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>债券报价-》 详情 -》 趋势</p>
 *
 */
@SuppressLint("NonConstantResourceId")
public class BondMarketDetailTrendFragment extends BaseWorkFragment<BaseView2, BasePresenter<BaseView2>>
        implements Observer<Long> {
    public static final String TAG = LogUtils.makeTag(BondMarketDetailTrendFragment.class);

    @BindView(R.id.bond_trend_line_view)
    BondQuoteTrendGraphView mTrendGraphView;

    private ChartController chartController;
    private CutTimeDispatcher timeDispatcher;

    public BondMarketDetailTrendFragment() {
    }

    public static BondMarketDetailTrendFragment newInstance() {
        BondMarketDetailTrendFragment fragment = new BondMarketDetailTrendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * data must be non-null. A missing market time skips the update entirely, while a parse
     * failure is caught and printed but the redraw is still posted.
     */
    public void onQuoteUpdate(BondMarketQuoteInfo data) {

        if (data.getMarketTime() == null) {
            return;
        }
        try {
            // a 10-digit market time is in seconds
            long data_time;
            // For example, "1234567890" has 10 digits and becomes 1234567890000 ms; a time of any
            // other length is parsed as milliseconds already.
            if (data.getMarketTime().length() == 10) {
                data_time = Long.parseLong(data.getMarketTime()) * 1000L;
            } else {
                data_time = Long.parseLong(data.getMarketTime());
            }

            GraphPoint bids = createPoint(String.valueOf(data.getBidPrice()), data_time);
            GraphPoint offer = createPoint(String.valueOf(data.getOfrPrice()), data_time);

            chartController.appendPoints(bids, offer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mTrendGraphView != null) {
            mTrendGraphView.post(() -> {
                chartController.notifyChanged();
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        SkinUtils.skinGraphView(mTrendGraphView);
        // The dispatcher is seeded with the current time, and this fragment receives its
        // notifications through update.
        timeDispatcher = new CutTimeDispatcher(System.currentTimeMillis());
        timeDispatcher.register(this);
        chartController = ChartController.create();
        chartController.register(mTrendGraphView);
        chartController.setChartData(createSeries())
                .notifyChanged();
        chartController.notifyChanged();
    }

    /**
     * The ids 1 and 2 set here are the same keys that setTrendData reads from each merged
     * SparseArray.
     */
    public ChartData createSeries() {
        new LineSeries("#CFE423", 1, "\u62a5\u4e70\u4ef7");
        new LineSeries("#19D9DB", 2, "\u62a5\u5356\u4ef7");

        List list = new ArrayList<>();
        list.add(ChartFactory.createSeriesItem("#CFE423", "\u62a5\u4e70\u4ef7", 1));
        list.add(ChartFactory.createSeriesItem("#19D9DB", "\u62a5\u5356\u4ef7", 2));
        return new GraphSeriesProvider(list);
    }

    /**
     * Times are converted in place, so the caller's BondMarketTrendInfo objects are modified. For
     * example, 1234567890 is under the bound and becomes 1234567890000, while a value at or above
     * the bound is left as it is.
     */
    public void setTrendData(List<BondMarketTrendInfo> bidInfos, List<BondMarketTrendInfo> offerInfos) {

        // times below this bound are in seconds
        for (BondMarketTrendInfo bid : bidInfos) {
            if (bid.getMarketTime() < 3608014731L) {
                bid.setMarketTime(bid.getMarketTime() * 1000L);
            }
        }

        for (BondMarketTrendInfo offer : offerInfos) {
            if (offer.getMarketTime() < 3608014731L) {
                offer.setMarketTime(offer.getMarketTime() * 1000L);
            }
        }


        for (Map.Entry<String, SparseArray<TimeLinePoint>> seriesEntry : ChartFactory.mergeTimeLinePoints(bidInfos, offerInfos)) {
            // When a series has no point under this key, SparseArray.get returns the fallback
            // built by TimeLinePoint.fromKey. That way addPoints gets a point for both series even
            // where only one of them had data.
            TimeLinePoint bid = seriesEntry.getValue().get(1, TimeLinePoint.fromKey(seriesEntry.getKey()));
            TimeLinePoint offer = seriesEntry.getValue().get(2, TimeLinePoint.fromKey(seriesEntry.getKey()));

            chartController.addPoints(bid, offer);
        }

        if (mTrendGraphView != null) {
            mTrendGraphView.post(() -> {
                chartController.notifyChanged();
                timeDispatcher.checkAndGo();
            });
        }
    }

    public GraphPoint createPoint(String quote, long t) {
        // An empty quote is not parsed: it yields flag -1000 and the value -9999999f. Any other
        // non-numeric text makes Float.parseFloat throw NumberFormatException.
        int flag = StringUtils.isEmpty(quote) ? -1000 : 0;
        return new GraphPoint(String.valueOf(t), quote, flag == -1000 ? -9999999f : Float.parseFloat(quote), flag, new PointF());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_deatail_trend;
    }

    @Override
    public void update(Long aLong, int id) {
        if (mTrendGraphView != null) {
            // The view or controller may be gone by the time the runnable runs, so the null checks
            // are repeated inside it.
            mTrendGraphView.post(() -> {
                if (mTrendGraphView == null || chartController == null) {
                    return;
                }
                chartController.notifyChanged();
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The null checks cover a view destroyed before initViews ran. Both registrations are
        // removed before super.onDestroyView.
        if (chartController != null) {
            chartController.unRegister(mTrendGraphView);
        }
        if (timeDispatcher != null) {
            timeDispatcher.unRegister(this);
        }
        super.onDestroyView();
    }
}
