/*
 * A drawable series with colour, visibility, id, name and a point list that ChartController edits
 * in place.
 */
package com.ixbebex.ZHChat.graph.base;

import java.util.List;

public interface ChartLine {
    String getColorHex();

    int getColor();

    List<ChartPoint> getPoints();

    boolean isVisible();

    int id();

    String name();

}
