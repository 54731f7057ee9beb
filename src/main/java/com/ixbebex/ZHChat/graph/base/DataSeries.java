package com.ixbebex.ZHChat.graph.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of one time slot of every line, with the bar point they share; it is LabeledPoints.
 */
public class DataSeries extends LabeledPoints {

    public DataSeries(List<? extends ChartPoint> points, BarPointModel barPoint) {
        super(new ArrayList<ChartPoint>(points), barPoint);
    }
}
