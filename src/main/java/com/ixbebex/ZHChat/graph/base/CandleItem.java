/*
 * Stores one candle's open, close, high and low values and a label. From these it derives a trend
 * code and a max/min range. It also holds preallocated PointF slots for screen positions. The
 * getters return those same PointF objects, so a caller sets coordinates on them in place.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.PointF;

public class CandleItem {
    private double close;
    /**
     * Created eagerly so the point getters never return null.
     */
    private PointF closePoint = new PointF();
    private PointF centerPoint = new PointF();
    private double open;
    private double high;
    private double low;
    private PointWindow style = new PointWindow();
    private int trend;
    private double max;
    private double min;
    private String label;
    private PointF highPoint = new PointF();
    private PointF lowPoint = new PointF();
    private PointF openPoint = new PointF();

    public CandleItem(double open, double close, double high, double low, String label) {
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        // Each "/" becomes "-", so "a/b" is stored as "a-b". A null label stays null.
        String normalizedLabel = label != null && label.contains("/") ? label.replace("/", "-") : label;
        this.label = normalizedLabel;
        // This reassigns open and close, which are already set above, and computes trend from
        // them.
        updateValues(open, close);
        // For open ≥ 0, with open 10, close 12, high 15 and low 8: max = max(12, 15) = 15 and min
        // = min(10, 8) = 8. A negative open uses max(open, high) and min(close, low) instead. A
        // NaN open fails both tests, leaving max and min at 0.0.
        if (open >= 0.0d) {
            max = Math.max(close, high);
            min = Math.min(open, low);
        } else if (open <= 0.0d) {
            max = Math.max(open, high);
            min = Math.min(close, low);
        }
    }

    /**
     * Trend is -100 when the price fell (open > close), 100 when it rose, and 0 when equal. For
     * example, open 10 and close 12 give 100.
     */
    private void updateValues(double open, double close) {
        this.open = open;
        this.close = close;
        if (open > close) {
            trend = -100;
        } else if (open < close) {
            trend = 100;
        } else {
            trend = 0;
        }
    }

    public PointWindow getStyle() {
        return style;
    }

    public PointF getHighPoint() {
        return highPoint;
    }

    public String getLabel() {
        return label;
    }

    public PointF getClosePoint() {
        return closePoint;
    }

    public double getClose() {
        return close;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public PointF getOpenPoint() {
        return openPoint;
    }

    public void setStyle(PointWindow pointWindow) {
        style = pointWindow;
    }

    /**
     * Overrides the trend derived in the constructor.
     */
    public void setTrend(int i) {
        trend = i;
    }

    public double getOpen() {
        return open;
    }

    public int getTrend() {
        return trend;
    }

    public PointF getLowPoint() {
        return lowPoint;
    }
}
