/*
 * A ChartLine with a fixed id, name and visibility that keeps its colour as both an int and hex
 * text. The int constructor derives the hex with toColorHex. The String constructor and
 * setColorHex parse the hex with Color.parseColor. The point list is created lazily and returned
 * by reference, so ChartController's edits go straight into it.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineSeries2 implements ChartLine {
    private int color;
    private String colorHex;
    private String lineName;
    private int lineId;
    private boolean visible;
    private boolean selected;

    private List<ChartPoint> points;

    public LineSeries2(int color, String lineName, boolean visible, int lineId, List<ChartPoint> points) {
        this.lineName = lineName;
        this.visible = visible;
        this.lineId = lineId;
        this.points = points;
        this.color = color;
        this.colorHex = toColorHex(color);
    }


    /**
     * The full ARGB value is kept and padded to eight digits. For example, 0xFF3366CC gives
     * "#FF3366CC" and 0x05 gives "#00000005".
     */
    public static String toColorHex(int nColor) {

        // 取完整的 ARGB 值，并补足八位
        String nColorHex = Integer.toHexString(nColor);
        // toHexString drops leading zeros, so 0x00FF0000 gives "ff0000", which padding turns into
        // "00ff0000". A negative int already has eight digits.
        while (nColorHex.length() < 8) {
            nColorHex = "0" + nColorHex;
        }
        String strRetColor = String.format("#%s", nColorHex.toUpperCase());
        return strRetColor;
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
        // A null list passed to a constructor is replaced by an empty one on first use.
        if (points == null) {
            points = new ArrayList<>();
        }
        return points;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    public LineSeries2 addPoints(ChartPoint... chartPoints) {

        // Goes through getPoints, so it works when the list started as null.
        for (ChartPoint point : chartPoints) {
            getPoints().add(point);
        }
        return this;
    }


    /**
     * Separate from visibility, since isVisible returns visible and not selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        // colorHex is assigned before parsing, so an unparseable text leaves colorHex updated but
        // color unchanged.
        this.color = Color.parseColor(colorHex);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int id() {
        return lineId;
    }

    @Override
    public String name() {
        return lineName;
    }

    public LineSeries2(String colorHex, String lineName, boolean visible, int lineId, List<ChartPoint> points) {
        this.lineName = lineName;
        this.visible = visible;
        this.lineId = lineId;
        this.points = points;
        // Derives color from the hex text. An invalid text throws from this constructor.
        setColorHex(colorHex);
    }

}
