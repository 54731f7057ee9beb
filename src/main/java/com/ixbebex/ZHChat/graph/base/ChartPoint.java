/*
 * One plotted value. ChartController treats state -1000 as a blank placeholder and 0 as data.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.PointF;

public interface ChartPoint {
    PointF pointF();

    ChartPoint copy(String key);

    String originalKey();

    String key();

    double valueY();

    String valueYString();

    int state();
}
