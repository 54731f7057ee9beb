/*
 * Wraps a list of chart series items as ChartData; getLines returns that same list, not a copy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.detail;

import com.ixbebex.ZHChat.graph.base.ChartData;

import java.util.List;

public final class GraphSeriesProvider implements ChartData {

    public final List seriesItems;

    public GraphSeriesProvider(List seriesItems) {
        this.seriesItems = seriesItems;
    }

    @Override
    public final List getLines() {
        return seriesItems;
    }

}
