/*
 * Pairs one CandleItem with its ValuePoint label; both references are fixed by the constructor and
 * returned unchanged.
 */
package com.ixbebex.ZHChat.graph.base;

public class LabeledSeries {
    private CandleItem series;
    private ValuePoint label;

    public LabeledSeries(CandleItem candleItem, ValuePoint label) {
        series = candleItem;
        this.label = label;
    }

    public ValuePoint getLabel() {
        return label;
    }

    public CandleItem getSeries() {
        return series;
    }
}
