package com.ixbebex.ZHChat.graph.line;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;

/**
 * A point of a real-time line under the name the money-market charts use; it is a TimeLinePoint.
 */
public class LinePoint extends TimeLinePoint {

    public LinePoint(String key, String valueYString, float valueY, int state, PointF pointF) {
        super(key, valueYString, valueY, state, pointF);
    }

    /** An empty point that keeps the time slot. */
    public static LinePoint emptyAt(long time) {
        return new LinePoint(String.valueOf(time), "", (float) EMPTY_VALUE, EMPTY, new PointF());
    }
}
