/*
 * Turns the implementing object into a LabelPoint for a line.
 */
package com.ixbebex.ZHChat.graph.base;

import com.ixbebex.ZHChat.graph.point.LabelPoint;

public interface LinePointConvertible {
    LabelPoint toLinePoint();
}
