package com.ixbebex.ZHChat.graph.point;

import java.util.ArrayList;

/**
 * The legend entries with values of a chart, in series order.
 */
public class ItemList extends ArrayList<PooledEntry> {
}
