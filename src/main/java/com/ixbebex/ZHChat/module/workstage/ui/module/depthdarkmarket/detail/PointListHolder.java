/*
 * Wraps a point list as CandleData. Each getCandles call first passes the list to
 * HistoryFragment.HistoryDataCallback.processPoints and then returns that same list reference.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail;

import com.ixbebex.ZHChat.graph.base.CandleData;

import java.util.List;

public final class PointListHolder implements CandleData {
  public final List points;

  @Override
  public final List getCandles() {
    List points = this.points;
    HistoryFragment.HistoryDataCallback.processPoints(points);
    return points;
  }

  public PointListHolder(List points) {
    super();
    this.points = points;
  }
}
