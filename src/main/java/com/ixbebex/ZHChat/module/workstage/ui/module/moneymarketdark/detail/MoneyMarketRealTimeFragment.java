/*
 * Loads the intraday rate and amount series for the quote's trade type and tab, and draws them
 * together as one line point and one bar point per market time. showRealTimeData merges the two
 * lists by time, fills gaps with placeholder points, sorts them numerically and appends them to
 * chartManager. Later, appendPoint merges single live points into that data on the UI thread.
 * Unlike the history screen, nothing is drawn while chartManager has not been created.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.detail;

import android.app.Activity;
import android.util.SparseArray;

import com.ixbebex.ZHChat.graph.point.DataPoint;
import com.ixbebex.ZHChat.graph.base.LineMixedView;
import com.ixbebex.ZHChat.graph.base.LabeledPoints;
import com.ixbebex.ZHChat.graph.base.Dataset;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.ValuePoint;
import com.ixbebex.ZHChat.model.CurrencyMarketResponse;
import com.ixbebex.ZHChat.model.MoneyMarketRealTimeResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.MMarketRealTimeLineMixedView;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyMarketRealTimeFragment extends GraphFragment {

    @Override
    Dataset createChartData() {
        return buildChartData();
    }

    @Override
    LineMixedView createLineView() {
        return new MMarketRealTimeLineMixedView(getActivity());
    }

    @Override
    void refreshChart() {
        MoneyMarketApi.queryRealTime(quoteInfo.getTradeTypeCode(), tabTypeName, new CacheLoadListener<CurrencyMarketResponse>() {
            @Override
            public void onCacheLoader(CurrencyMarketResponse marketResponse) {
                showRealTimeData(marketResponse);
            }
        });
    }

    /**
     * Rates go in slot 0 and amounts in slot 1 of each time's array, so a time present in only one
     * list still yields a pair. If a time repeats in the rate list, the later entry replaces the
     * earlier one; a repeated time in the amount list overwrites slot 1.
     */
    private void showRealTimeData(CurrencyMarketResponse<MoneyMarketRealTimeResponse> marketResponse) {
        if (chartManager == null) return;
        List<MoneyMarketRealTimeResponse> rateList = marketResponse.getRateList();
        List<MoneyMarketRealTimeResponse> amountList = marketResponse.getAmountList();
        // market time -> {0: rate entry, 1: amount entry}
        Map<String, SparseArray<MoneyMarketRealTimeResponse>> tMap = new HashMap<>();
        if (rateList != null) {
            for (MoneyMarketRealTimeResponse response : rateList) {
                SparseArray<MoneyMarketRealTimeResponse> sparseArray = new SparseArray<>();
                sparseArray.put(0, response);
                tMap.put(response.getMarketTime(), sparseArray);
            }
        }
        if (amountList != null) {
            for (MoneyMarketRealTimeResponse response : amountList) {
                if (tMap.containsKey(response.getMarketTime())) {
                    tMap.get(response.getMarketTime()).put(1, response);
                } else {
                    SparseArray<MoneyMarketRealTimeResponse> sparseArray = new SparseArray<>();
                    sparseArray.put(1, response);
                    tMap.put(response.getMarketTime(), sparseArray);
                }
            }
        }
        List<Map.Entry<String, SparseArray<MoneyMarketRealTimeResponse>>> list = new ArrayList<>();
        for (Map.Entry<String, SparseArray<MoneyMarketRealTimeResponse>> entry : tMap.entrySet()) {
            list.add(entry);
        }
        // Keys are parsed as floats, so "900" sorts before "1000", the reverse of text order. A
        // non-numeric key throws NumberFormatException.
        Collections.sort(list, (o1, o2) -> {
            float f1 = Float.parseFloat(o1.getKey());
            float f2 = Float.parseFloat(o2.getKey());
            return Float.compare(f1, f2);
        });
        for (Map.Entry<String, SparseArray<MoneyMarketRealTimeResponse>> response : list) {
            String time = response.getKey();
            SparseArray<MoneyMarketRealTimeResponse> value = response.getValue();
            MoneyMarketRealTimeResponse response1 = value.get(0);
            // A time that has an amount but no rate gets a placeholder line point at that time,
            // which keeps the line and bar points paired.
            DataPoint linePoint = response1 == null ? DataPoint.placeholder(Long.parseLong(time)) : response1.toLinePoint();
            MoneyMarketRealTimeResponse response2 = value.get(1);
            // A time that has a rate but no amount gets a bar point parsed with an empty value.
            ValuePoint barPoint = response2 == null ? ValuePoint.parse(time, "") : response2.toBarPointModel();
            List<ChartPoint> pointList = new ArrayList<>();
            pointList.add(linePoint);
            LabeledPoints labeledPoints = new LabeledPoints(pointList, barPoint);
            chartManager.append(labeledPoints);
        }
        // One notification after all appends rather than one per point.
        chartManager.notifyChanged();
    }

    /**
     * Can be called off the main thread, because the work is posted to the UI thread. A point is
     * dropped when the fragment has no activity or the chart holds no data yet, so live points
     * that arrive before the first load are lost. The result of insertOrMerge is then notified.
     */
    public void appendPoint(LabeledPoints points) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (chartManager != null && chartManager.hasData()) {
                chartManager.insertOrMerge(points).notifyChanged();
            }
        });
    }

}
