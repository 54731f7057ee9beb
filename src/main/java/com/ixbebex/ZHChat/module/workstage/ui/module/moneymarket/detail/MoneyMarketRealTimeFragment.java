/*
 * Loads real-time money-market quotes and charts them as one series per market time, each series
 * holding one line point and one bar. refreshGraph asks MoneyMarketDataLoader for data using the
 * trade type code from quoteInfo plus marketTypeName and tabTypeName, all inherited from
 * GraphFragment. The callback hands the response to renderQuotes, which merges rate and amount
 * entries by market time and sorts the times numerically. It then adds the series to the shared
 * graphManager and draws once. showSeries is a separate path that replaces the series and redraws
 * on the UI thread, but only if graphManager reports it is ready.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.detail;

import android.util.SparseArray;

import com.ixbebex.ZHChat.graph.line.LinePoint;
import com.ixbebex.ZHChat.graph.base.BarPointModel;
import com.ixbebex.ZHChat.graph.base.ChartData;
import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.DataSeries;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.model.CurrencyMarketResponse;
import com.ixbebex.ZHChat.model.MoneyMarketRealTimeResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.util.MoneyMarketDataLoader;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarket.view.MoneyMarketRealTimeLineMixedView;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyMarketRealTimeFragment extends GraphFragment {
    @Override
    ChartData createGraphData() {
        return ChartFactory.create();

    }

    @Override
    LineMixedView createLineView() {
        return new MoneyMarketRealTimeLineMixedView(getActivity());
    }

    @Override
    void refreshGraph() {
        // The loader replies through the callback; whatever the callback receives is passed
        // straight to renderQuotes.
        MoneyMarketDataLoader.loadRealTimeData(quoteInfo.getTradeTypeCode(), marketTypeName, tabTypeName, new CacheCallback<CurrencyMarketResponse>() {
            @Override
            public void onCacheLoader(CurrencyMarketResponse data) {
                MoneyMarketRealTimeFragment.this.renderQuotes(data);
            }
        });
    }

    /**
     * 在UI线程中重新设置并绘制数据序列
     */
    public void showSeries(final DataSeries dataSeries) {
        // Chart updates are posted to the activity's UI thread. If graphManager is not ready when
        // the Runnable runs, the series is dropped, not queued.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphManager.isReady()) {
                    graphManager.setSeries(dataSeries).draw();
                }
            }
        });
    }

    /**
     * Joins rate entries and amount entries that share a market time into one DataSeries, then
     * draws the whole chart once.
     */
    private void renderQuotes(CurrencyMarketResponse<MoneyMarketRealTimeResponse> response) {
        List<MoneyMarketRealTimeResponse> rateList = response.getRateList();
        List<MoneyMarketRealTimeResponse> amountList = response.getAmountList();
        // Keyed by the raw marketTime string: slot 0 holds the rate entry and slot 1 the amount
        // entry, so either slot may be empty.
        HashMap<String, SparseArray<MoneyMarketRealTimeResponse>> map = new HashMap<>();

        if (rateList != null) {
            for (MoneyMarketRealTimeResponse as : rateList) {
                SparseArray<MoneyMarketRealTimeResponse> sparseArray = new SparseArray<>();
                sparseArray.put(0, as);
                // A repeated time in rateList replaces the whole SparseArray, so the last entry
                // for that time wins.
                map.put(as.getMarketTime(), sparseArray);
            }
        }
        if (amountList != null) {
            for (MoneyMarketRealTimeResponse as : amountList) {
                // Amount entries fill slot 1 of an existing time or start a new one; a repeated
                // time overwrites slot 1.
                if (map.containsKey(as.getMarketTime())) {
                    map.get(as.getMarketTime()).put(1, as);
                } else {
                    SparseArray<MoneyMarketRealTimeResponse> sparseArray = new SparseArray<>();
                    sparseArray.put(1, as);
                    map.put(as.getMarketTime(), sparseArray);
                }
            }
        }

        List<Map.Entry<String, SparseArray<MoneyMarketRealTimeResponse>>> entries = new ArrayList<>();

        for (Map.Entry<String, SparseArray<MoneyMarketRealTimeResponse>> entry: map.entrySet()) {
            entries.add(entry);
        }

        // Keys are compared as numbers, not strings, so "930" sorts before "1000". A key that does
        // not parse as a double throws NumberFormatException here.
        Collections.sort(entries, (o1, o2) -> Double.compare(Double.parseDouble(o1.getKey()), Double.parseDouble(o2.getKey())));

        for (Map.Entry<String, SparseArray<MoneyMarketRealTimeResponse>> entry : entries) {
            String marketTime = entry.getKey();
            SparseArray<MoneyMarketRealTimeResponse> as = entry.getValue();

            MoneyMarketRealTimeResponse lineResponse = as.get(0);
            // A time with only an amount gets an empty line point, which needs the key to parse as
            // a long as well; "1000.5" passes the sort but fails here.
            final LinePoint linePoint = lineResponse == null ? LinePoint.emptyAt(Long.parseLong(marketTime)) : lineResponse.toLinePoint();


            MoneyMarketRealTimeResponse barResponse = as.get(1);
            // A time with only a rate gets a bar built from the time and an empty string value.
            final BarPointModel barPointModel = barResponse == null ? BarPointModel.create(marketTime, "") : barResponse.toBarPointModel();

            List<DataPoint> dataPoints = new ArrayList<>();
            dataPoints.add(linePoint);

            final DataSeries dataSeries = new DataSeries(dataPoints, barPointModel);
            // Series are added in ascending time order, which sets their order inside
            // graphManager.
            graphManager.addSeries(dataSeries);

        }
        // A single draw after every series has been added.
        graphManager.draw();
    }
}
