/*
 * Supplies the CandleItem list that CandleNotifier hands to its listeners.
 */
package com.ixbebex.ZHChat.graph.base;

import java.util.List;

public interface CandleData {
    List<CandleItem> getCandles();
}
