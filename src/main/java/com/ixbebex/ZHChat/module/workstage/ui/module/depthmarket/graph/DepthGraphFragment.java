package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

/**
 * A chart page of a detail screen that is told the chart height the screen computed for it.
 */
public interface DepthGraphFragment {
    void onChartHeightChanged(int chartHeight);
}
