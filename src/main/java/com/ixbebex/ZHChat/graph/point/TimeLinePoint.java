package com.ixbebex.ZHChat.graph.point;

import android.graphics.PointF;

/**
 * A point of a time line (key = epoch milliseconds), with the label shown beside its value.
 */
public class TimeLinePoint extends LabelPoint {

    public TimeLinePoint(String key, String valueYString, float valueY, int state, PointF pointF) {
        super(key, valueYString, valueY, state, pointF);
    }

    /** An empty point at the time of the key. */
    public static TimeLinePoint fromKey(String key) {
        return new TimeLinePoint(key, "", (float) EMPTY_VALUE, EMPTY, new PointF());
    }

    public static TimeLinePoint createEmptyLinePoint(String key) {
        return fromKey(key);
    }

    public long getTime() {
        return getTimestamp();
    }

    public void setTime(long time) {
        setTimestamp(time);
    }
}
