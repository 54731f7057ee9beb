package com.ixbebex.ZHChat.graph.legend;

import com.ixbebex.ZHChat.graph.base.LegendItem;

import java.util.ArrayList;

/**
 * One row of a chart's legend or tooltip.
 */
public class LegendList extends ArrayList<LegendItem> {
}
