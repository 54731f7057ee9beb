package com.ixbebex.ZHChat.graph.point;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.base.ChartPoint;

/**
 * A point with the label and category texts that the tooltip and legend of its chart show.
 */
public class LabelPoint extends DataPoint {

    private String label;
    private String category;
    private String name;
    private String rawValue;

    public LabelPoint(String key, String valueYString, double valueY, int state, PointF pointF) {
        super(key, valueYString, valueY, state, pointF);
    }

    /** A point at the key with the value text; an empty or non-numeric value gives an empty point. */
    public static LabelPoint fromString(String key, String value) {
        return new LabelPoint(key, value, parse(value), isNumber(value) ? 0 : EMPTY, new PointF());
    }

    /** A copy at the key, with this point's value, texts and position. */
    @Override
    public ChartPoint copy(String key) {
        LabelPoint copy = new LabelPoint(key, valueYString, valueY, state, new PointF(pointF.x, pointF.y));
        copy.copyFrom(this);
        return copy;
    }

    public void copyFrom(LabelPoint other) {
        super.copyFrom(other);
        label = other.label;
        category = other.category;
        name = other.name;
        rawValue = other.rawValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }
}
