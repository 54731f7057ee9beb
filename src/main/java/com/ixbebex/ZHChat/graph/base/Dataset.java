/*
 * Collects chart data as parallel lists: one ChartLine per series and one ValuePoint label per x
 * position. Each addPoints call appends one point to every series and one label, so the i-th label
 * belongs to the i-th point of each line; clear empties points and labels but keeps the series.
 */
package com.ixbebex.ZHChat.graph.base;

import java.util.ArrayList;
import java.util.List;

public class Dataset {
    //Lines
    public List<ChartLine> series = new ArrayList<>();
    public List<ValuePoint> labels = new ArrayList<>();

    public Dataset() {
    }


    public void addPoints(List<? extends ChartPoint> datas, ValuePoint label) {
        if (datas == null || label == null) return;
        // A call whose point count differs from the series count is dropped whole, so labels and
        // series never fall out of step.
        if (datas.size() != series.size()) return;
        int idx = 0;
        for (ChartPoint data : datas) {
            ChartLine line = series.get(idx++);
            line.getPoints().add(data);// datas.size() 应当等于 series.size()
        }
        labels.add(label);
    }

    public List<ValuePoint> getLabels() {
        return labels;
    }

    public List<ChartLine> getSeries() {
        return series;
    }

    public void clear() {
        for (ChartLine line : series)
            if (line.getPoints() != null) line.getPoints().clear();
        labels.clear();
    }

    public Dataset select(int index) {
        return this;
    }
}
