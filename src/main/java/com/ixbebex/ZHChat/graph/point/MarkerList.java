package com.ixbebex.ZHChat.graph.point;

import java.util.ArrayList;

/**
 * The legend entries of a chart, in series order.
 */
public class MarkerList extends ArrayList<PooledMarker> {
}
