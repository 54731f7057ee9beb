/*
 * Wraps a LegendItem as a ChartLine. Colour, id, name and visibility are read from the item on
 * each call, so later changes to the item show through. Visibility follows the item's selected
 * flag, and the id is its index.
 */
package com.ixbebex.ZHChat.graph.base;

import java.util.ArrayList;
import java.util.List;

public class ChartLineFactory {
    public static ChartLine toChartLine(final LegendItem item) {
        // Captured by the anonymous class, so each toChartLine call gets its own empty, growable
        // list.
        final List<ChartPoint> points = new ArrayList<>();
        return new ChartLine() {
            @Override
            public List<ChartPoint> getPoints() {
                return points;
            }

            @Override
            public String getColorHex() {
                return item.getColorHex();
            }

            @Override
            public int getColor() {
                return item.getColor();
            }

            @Override
            public boolean isVisible() {
                return item.isSelected();
            }

            @Override
            public int id() {
                return item.getIndex();
            }

            @Override
            public String name() {
                return item.getName();
            }
        };
    }

}
