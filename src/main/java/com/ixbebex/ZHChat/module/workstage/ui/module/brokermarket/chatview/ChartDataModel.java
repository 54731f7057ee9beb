/*
 * Holds one ChartRootData and pushes it to observers. The fluent setters and addPoints edit the
 * held data, and refresh or dispatchUpdate sends it through notify along with an update code.
 * getData creates the data on first use, checking twice around a private lock so that concurrent
 * callers share one instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.chatview;

import com.ixbebex.ZHChat.common.observer.AbstractObservable;

public class ChartDataModel extends AbstractObservable<ChartRootData> {
    private volatile ChartRootData chartData;
    private Object lock = new Object();

    /**
     * Both lines must be set first, because a ChartRootData created by getData starts with null
     * lines.
     */
    public ChartDataModel addPoints(ChartPoint p1, ChartPoint p2) {
        this.getData().getLine1().addPoint(p1);
        this.getData().getLine2().addPoint(p2);
        return this;
    }

    public ChartRootData getData() {
        if (chartData == null) {
            synchronized (lock) {
                if (chartData == null) {
                    chartData = new ChartRootData();
                }
            }
        }
        return chartData;
    }

    public ChartDataModel setData(ChartRootData chartData) {
        synchronized (lock) {
            this.chartData = chartData;
        }
        return this;
    }

    public ChartDataModel setCorner(String corner) {
        this.getData().setCorner(corner);
        return this;
    }

    public ChartDataModel setLine1(ChartLine line1) {
        this.getData().setLine1(line1);
        return this;
    }

    public ChartDataModel setLine2(ChartLine line2) {
        this.getData().setLine2(line2);
        return this;
    }

    public ChartDataModel setTitle(String title) {
        this.getData().setTitle(title);
        return this;
    }

    /**
     * Code 0 makes IDealChart.update reset the corner, title and both lines and fully recalculate.
     */
    public void refresh() {
        dispatchUpdate(0);
    }

    /**
     * Sends the field itself rather than calling getData, so observers receive null if no data was
     * ever created or set.
     */
    public void dispatchUpdate(int updateCode) {
        this.notify(chartData, updateCode);
    }
}
