/*
 * Loads the money-market history for the quote's trade type and the current tab, and draws it as a
 * line-plus-bar chart limited to the selected tenor. refreshChart sorts the cached list by date
 * and passes it through filterByTenor. showHistory then appends one line point and one bar point
 * per entry to chartManager and notifies it. The tenor index comes from the "position" argument
 * read in initViews; until then it stays 0, the first tenor. A null or empty result resets the
 * chart to a fresh dataset instead of keeping old points. In portrait, tapping the chart opens the
 * landscape screen with the same arguments.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.LabeledPoints;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.GraphDataCache;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.model.MoneyMarketHistoryResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.TenorEnum;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MMarketHistoryLineMixedView;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MoneyMarketHistoryFragment extends GraphFragment {

    private String logTag = MoneyMarketHistoryFragment.class.getSimpleName();
    /**
     * Index into TenorEnum.values(), read from the "position" argument. It picks the window
     * filterByTenor keeps and decides whether onResume re-notifies the chart.
     */
    private int position = 0;
    /**
     * True only when the "extra_horizontal_screen" argument is set; it is also false when there
     * are no arguments.
     */
    private boolean horizontalScreen;

    @Override
    Dataset createChartData() {
        return buildChartData();
    }

    @Override
    LineMixedView createLineView() {
        return new MMarketHistoryLineMixedView(getActivity());
    }

    @Override
    void refreshChart() {
        // Results arrive through the cache listener, so the chart is rebuilt from whatever list it
        // delivers.
        MoneyMarketApi.queryHistory(quoteInfo.getTradeTypeCode(), tabTypeName, new CacheLoadListener<List<MoneyMarketHistoryResponse>>() {
            @Override
            public void onCacheLoader(List<MoneyMarketHistoryResponse> list) {
                if (list == null || list.size() == 0) {
                    // Replacing the data with a fresh buildChartData() result clears points left
                    // from an earlier load.
                    GraphDataCache cache = chartManager;
                    cache.setData(buildChartData());
                    cache.notifyChanged();
                } else {
                    // 按 marketDate 排序后按所选期限过滤
                    Collections.sort(list, (o1, o2) -> Objects.toString(o1.getMarketDate(), "").compareTo(Objects.toString(o2.getMarketDate(), "")));
                    list = filterByTenor(position, list);
                    showHistory(list);
                }
            }
        });
    }

    /**
     * Returns the newest part of the ascending list that falls inside the tenor window, still in
     * ascending order. The start time is now minus 5, 30 or 180 days for T5D, T1M and T6M, and now
     * minus 365 days for T1Y and TMAX. For TYTD it is 1 January at hour 0, and for any other tenor
     * it is now itself. An entry before the start is still kept when it has the same day number as
     * the start, so a window starting at 15:00 also keeps that day's 09:00 entry.
     */
    private List<MoneyMarketHistoryResponse> filterByTenor(int position, List<MoneyMarketHistoryResponse> list) {
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);

        int tenorInt = 365;
        // Throws ArrayIndexOutOfBoundsException when position is not a valid tenor index.
        TenorEnum tenor = TenorEnum.values()[position];
        switch (tenor) {
            case T5D:
                tenorInt = 5;
                break;
            case T1M:
                tenorInt = 30;
                break;
            case T6M:
                tenorInt = 180;
                break;
            case TYTD:
                // year to date: start at January 1st of the current year
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            // TYTD falls through to here, so its tenorInt of 0 leaves the 1 January start
            // unchanged by the subtraction below. Its minutes and seconds stay those of the
            // current time.
            default:
                tenorInt = 0;
                break;
            case T1Y:
            case TMAX:
                break;
        }
        // Adding to DAY_OF_YEAR carries into the previous year when needed; for example, 5 January
        // minus 30 days gives 6 December.
        calendar.add(Calendar.DAY_OF_YEAR, -tenorInt);
        List<MoneyMarketHistoryResponse> result = new ArrayList<>();
        long beforeTime = calendar.getTimeInMillis();
        int size = list.size();
        AppLogger.debug(logTag, "beforeTime:" + DateUtils.formatDateTime(beforeTime));
        // walk from the newest entry back until one falls on a day before the start time
        for (int i = 0; i < size; i++) {
            int index = size - 1 - i;
            MoneyMarketHistoryResponse response = list.get(index);
            String marketDateStr = response.getMarketDate();
            // Entries without a market date are skipped rather than ending the walk.
            if (marketDateStr == null) continue;
            // Market dates are epoch milliseconds held as text; a non-numeric value throws
            // NumberFormatException here.
            long marketDate = Long.parseLong(marketDateStr);
            AppLogger.debug(logTag, "match:" + DateUtils.formatDateTime(marketDate));
            if (marketDate < beforeTime) {
                // Day numbers come from integer division of epoch milliseconds by 86,400,000, so
                // days are counted in UTC, not in the device time zone.
                if (marketDate / (1000 * 60 * 60 * 24) >= beforeTime / (1000 * 60 * 60 * 24)) {
                    // Inserting at index 0 while walking newest-first rebuilds ascending order.
                    result.add(0, response);
                } else {
                    // The list is ascending, so every remaining entry is older and also outside
                    // the window, which lets the walk stop here.
                    break;
                }
            } else {
                result.add(0, response);
            }
        }
        return result;
    }

    /**
     * Creates the chart manager on first use, appends the entries in list order and notifies once
     * at the end rather than after each point.
     */
    private void showHistory(List<MoneyMarketHistoryResponse> list) {
        if (chartManager == null) initChart();
        for (MoneyMarketHistoryResponse response : list) {
            List<ChartPoint> pointList = new ArrayList<>();
            pointList.add(response.toLinePoint());
            ValuePoint barPoint = response.toBarPointModel();
            LabeledPoints labeledPoints = new LabeledPoints(pointList, barPoint);
            chartManager.append(labeledPoints);
        }
        this.chartManager.notifyChanged();
        if (lineView != null) {
            // updateOffsetForCount runs on a later pass of the view's queue. lineView is checked again
            // because it may be cleared before then.
            lineView.post(new Runnable() {
                @Override
                public void run() {
                    if (lineView != null) {
                        LineMixedView view = lineView;
                        view.updateOffsetForCount();
                    }
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The index read here is the one filterByTenor uses when the data arrives.
        position = getArguments().getInt("position");
        horizontalScreen = getArguments() != null && getArguments().getBoolean("extra_horizontal_screen", false);
        if (!horizontalScreen) {
            if (lineView != null) {
                // A click listener is set only on the portrait chart; in landscape no listener is
                // set.
                lineView.setOnSimpleClickListener(v -> {
                    MoneyHorizontalHistoryActivity.start(getActivity(), getArguments());
                });
            }
        }
        if (lineView != null && (lineView instanceof MMarketHistoryLineMixedView)) {
            MMarketHistoryLineMixedView mView = (MMarketHistoryLineMixedView) lineView;
            // Tells the view whether it is drawn in the portrait layout.
            mView.setPortrait(!horizontalScreen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the tab at position 1 re-notifies the chart on resume. The call is posted so it
        // runs after the view's pending work, and it is skipped while chartManager is still null.
        if (this.position == 1) {
            this.lineView.post(new Runnable() {
                @Override
                public void run() {
                    if (lineView != null && chartManager != null) {
                        chartManager.notifyChanged();
                    }
                }
            });
        }
    }
}
