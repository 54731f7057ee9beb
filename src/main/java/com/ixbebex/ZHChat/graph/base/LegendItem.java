/*
 * Legend entry with an int colour, optional hex text, a name, a selected flag and an index. create
 * fills both colour forms. The two-argument constructor leaves colorHex null.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.Color;

public class LegendItem {
    private int color;
    private String colorHex;
    private String name;
    private boolean selected;
    private int index;

    public LegendItem() {
    }

    /** A legend text in a colour. */
    public LegendItem(int color, String name) {
        this.color = color;
        this.name = name;
    }

    public static LegendItem create(String name, String colorHex) {
        LegendItem item = new LegendItem();
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        item.color = Color.parseColor(colorHex);
        item.name = name;
        item.colorHex = colorHex;
        return item;
    }

    public int getColor() {
        return color;
    }

    public String getColorHex() {
        return colorHex;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns this for chaining. ChartLineFactory uses the index as the line id.
     */
    public LegendItem setIndex(int index) {
        this.index = index;
        return this;
    }
}
