package com.ixbebex.ZHChat.graph.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;

/**
 * A quote of a trend chart at its time, under the name the trend screens use; it is a
 * TimeLinePoint.
 */
public class GraphPoint extends TimeLinePoint {

    public GraphPoint(String key, String valueYString, float valueY, int state, PointF pointF) {
        super(key, valueYString, valueY, state, pointF);
    }

    /** An empty point that keeps the time slot of the key. */
    public static GraphPoint empty(String key) {
        return new GraphPoint(key, "", (float) EMPTY_VALUE, EMPTY, new PointF());
    }
}
