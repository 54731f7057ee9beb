/*
 * Holds one chart series: its colour as hex text and as an int parsed once at construction, its id
 * and name, and a point list that callers fill through getPoints. Color.parseColor throws
 * IllegalArgumentException for text it cannot read, so a bad colour fails in the constructor.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineSeries implements ChartLine {
    private String colorHex;
    private int color;
    private boolean highlighted = false;
    private List<ChartPoint> points = new ArrayList<>();
    private boolean enabled = true;
    private int seriesId;
    private String seriesName;

    public LineSeries(String colorHex, int seriesId, String seriesName) {
        this.colorHex = colorHex;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        color = Color.parseColor(colorHex);
    }

    @Override
    public String getColorHex() {
        return colorHex;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public List<ChartPoint> getPoints() {
        return points;
    }


    @Override
    public boolean isVisible() {
        // Reports the highlighted flag, which the line view reads to draw a dot at every point.
        return highlighted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int id() {
        return seriesId;
    }

    @Override
    public String name() {
        return seriesName;
    }
}
