/*
 * Draws the history tab. refreshGraph loads past records through MoneyMarketDataLoader for the
 * inherited quote, market and tab names, and turns each record into one series holding its line
 * point and bar model. In the normal view the list is cut to 50 records, and tapping the chart
 * opens MoneyHorizontalHistoryActivity with the same arguments. The horizontal mode, flagged by
 * extra_horizontal_screen, keeps every record and sets no tap handler.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail;

import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.DataSeries;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.MoneyMarketHistoryResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util.MoneyMarketDataLoader;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view.MoneyMarketHistoryLineMixedView;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MoneyMarketHistoryFragment extends GraphFragment {

    /**
     * False unless the arguments carry extra_horizontal_screen set to true; missing arguments also
     * give false.
     */
    private boolean horizontalScreen;

    @Override
    ChartData createGraphData() {
        return ChartFactory.createChartData();
    }

    @Override
    LineMixedView createLineView() {
        return new MoneyMarketHistoryLineMixedView(getActivity());
    }



    @Override
    protected void initViews() {
        super.initViews();
        //是否横向全屏显示
        horizontalScreen = getArguments() != null && getArguments().getBoolean("extra_horizontal_screen", false);
        if (!horizontalScreen) {
            if (lineGraphView != null) {
                // The launched activity receives this fragment's arguments, so it shows the same
                // quote.
                lineGraphView.setOnSimpleClickListener(view -> {
                    MoneyHorizontalHistoryActivity.launch(getActivity(), getArguments());
                });
            }
        }
    }

    @Override
    void refreshGraph() {
        MoneyMarketDataLoader.loadHistory(quoteInfo.getTradeTypeCode(), marketTypeName, tabTypeName, new CacheCallback<List<MoneyMarketHistoryResponse>>() {
            @Override
            public void onCacheLoader(List<MoneyMarketHistoryResponse> data) {
                // Null or empty data replaces the chart data with a new empty set and stops there.
                if (data == null || data.size() == 0) {
                    graphManager.setChartData(ChartFactory.createChartData()).notifyDataChanged();
                    return;
                }
                // Example: 80 records are sorted ascending by marketDate text, with a null date as
                // an empty string; lastTwo is 30, so indices 30 to 79, the last 50 after sorting,
                // are kept. With 50 or fewer records, no sort happens and the received order is
                // used.
                if (!horizontalScreen && data.size() > 50) {
                    Collections.sort(data, (response1, response2) -> Objects.toString(response1.getMarketDate(), "").compareTo(Objects.toString(response2.getMarketDate(), "")));
                    int lastTwo = data.size() - 50;
                    data = data.subList(lastTwo, data.size());
                }
                for (MoneyMarketHistoryResponse historyResponse : data) {
                    List<DataPoint> points = new ArrayList<>();
                    points.add(historyResponse.toLinePoint());
                    BarPointModel barPointModel = historyResponse.toBarPointModel();
                    DataSeries dataSeries = new DataSeries(points, barPointModel);
                    graphManager.addSeries(dataSeries);
                }
                // Notified once after all series are added, not once per record.
                graphManager.notifyDataChanged();
                if (lineGraphView != null) {
                    // updateOffsetForCount is posted to run after the data change. The null check is
                    // repeated because the view may be gone by then.
                    lineGraphView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lineGraphView != null) {
                                lineGraphView.updateOffsetForCount();
                            }
                        }
                    });
                }
            }
        });
    }
}
