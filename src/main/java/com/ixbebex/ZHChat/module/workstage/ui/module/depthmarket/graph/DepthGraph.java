package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

/**
 * Marks the intraday bid trend line charts (derivative and derivatemarkewhite); no caller uses a
 * member of it, so it declares none.
 */
public interface DepthGraph {
}
