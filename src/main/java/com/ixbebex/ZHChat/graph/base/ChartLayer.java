/*
 * Declares five Canvas drawing steps for a chart layer: background, grid, lines, points and
 * labels.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.Canvas;

public interface ChartLayer {

    void drawBackground(Canvas canvas);

    void drawGrid(Canvas canvas);

    void drawLines(Canvas canvas);

    void drawPoints(Canvas canvas);

    void drawLabels(Canvas canvas);
}
