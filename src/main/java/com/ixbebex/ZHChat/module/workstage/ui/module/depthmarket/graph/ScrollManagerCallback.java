/*
 * Callback interface with one method that hands an implementer a ScrollLinearLayoutManager to keep
 * and use.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager;

/**
 * 绑定 ScrollLinearLayoutManager 的回调
 */
public interface ScrollManagerCallback {
    void bindScrollManager(ScrollLinearLayoutManager manager);
}
