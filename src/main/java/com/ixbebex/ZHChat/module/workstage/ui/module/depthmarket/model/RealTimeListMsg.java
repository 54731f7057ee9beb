/*
 * Carries a list of TimeLinePoint and three boolean flags, all public fields defaulting to null or
 * false.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;

import java.util.List;

public class RealTimeListMsg {
    public boolean isEnd;
    public boolean isLatest;
    public boolean emergencyRevoke;
    public List<TimeLinePoint> points;
}
