package com.ixbebex.ZHChat.graph.base;

/**
 * Implemented by types that can be drawn as a point of a chart line.
 */
public interface PointConvertible<T extends ChartPoint> {
    T toPoint();
}
