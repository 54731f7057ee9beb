/*
 * Exposes the chart's lines, which ChartController keeps index-aligned by slot.
 */
package com.ixbebex.ZHChat.graph.base;

import java.util.List;

public interface ChartData {
    List<ChartLine> getLines();
}
