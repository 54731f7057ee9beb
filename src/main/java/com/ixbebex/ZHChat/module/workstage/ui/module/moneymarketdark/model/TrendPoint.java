/*
 * A serializable point holding a weighted average rate at a market time, the element type of
 * MoneyMarketQuoteInfo's trend lists, which converts itself to a chart label point.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.base.PointProvider;
import com.ixbebex.ZHChat.graph.config.ChartFactory;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.io.Serializable;

public class TrendPoint implements Serializable, PointProvider<LabelPoint> {

    private String weightedAveRate;
    private long marketTime;

    public TrendPoint() {
    }

    public long getMarketTime() {
        return marketTime;
    }

    public String getWeightedAveRate() {
        return weightedAveRate;
    }

    public void setMarketTime(long marketTime) {
        this.marketTime = marketTime;
    }

    public void setWeightedAveRate(String weightedAveRate) {
        this.weightedAveRate = weightedAveRate;
    }

    public TrendPoint(String weightedAveRate, long marketTime) {
        this.weightedAveRate = weightedAveRate;
        this.marketTime = marketTime;
    }

    @Override
    public LabelPoint toPoint() {
        if (StringUtils.isEmptyText(weightedAveRate)) {
            return ChartFactory.createEmptyPoint(marketTime + "");
        } else {
            return new LabelPoint(marketTime + "", weightedAveRate, Float.parseFloat(weightedAveRate), 0, new PointF());
        }
    }
}
