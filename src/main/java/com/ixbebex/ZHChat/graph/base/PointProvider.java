/*
 * Produces a chart point of type T from the implementing object.
 */
package com.ixbebex.ZHChat.graph.base;

public interface PointProvider<T extends ChartPoint> {
    T toPoint();
}
