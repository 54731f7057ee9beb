package com.ixbebex.ZHChat.graph.config;

import com.ixbebex.ZHChat.graph.base.ChartData;

import java.util.List;

public final class ListHolder implements ChartData {
    public final List items;

    public ListHolder(List items) {
        this.items = items;
    }

    /**
     * Passes the list to ChartFactory.prepareItems on every call, then returns that same list.
     */
    @Override
    public final List getLines() {
        ChartFactory.prepareItems(items);
        return items;
    }
}
