package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;

/**
 * A chart page of a detail screen that scrolls with the screen's shared layout manager.
 */
public interface ChartHeightListener {
    void setLayoutManager(ScrollLinearLayoutManager layoutManager);
}
