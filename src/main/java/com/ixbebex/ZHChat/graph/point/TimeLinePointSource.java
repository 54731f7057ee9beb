package com.ixbebex.ZHChat.graph.point;

/**
 * A quote that can stand as one point of a time line.
 */
public interface TimeLinePointSource {
    TimeLinePoint toTimeLinePoint();
}
