/*
 * Pairs a list of chart points with the ValuePoint label for their shared x position; both
 * references are kept as given, not copied.
 */
package com.ixbebex.ZHChat.graph.base;

import java.util.List;

public class LabeledPoints {
    private List<ChartPoint> points;
    private ValuePoint label;

    public LabeledPoints(List<ChartPoint> points, ValuePoint label) {
        this.points = points;
        this.label = label;
    }

    public ValuePoint getLabel() {
        return label;
    }

    public List<ChartPoint> getPoints() {
        return points;
    }
}
