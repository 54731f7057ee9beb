package com.ixbebex.ZHChat.graph.point;

import android.graphics.PointF;

/**
 * A point of a rate curve: its tenor (key), its place on the tenor axis (raw value) and the
 * quote text shown for it.
 */
public class SimplePoint extends DataPoint {

    private float rawValue;
    private String displayValue;
    private String name;
    private String label;
    private String unit;

    public SimplePoint(float rawValue, String key) {
        super(key, "", EMPTY_VALUE, EMPTY, new PointF());
        this.rawValue = rawValue;
    }

    @Override
    public String valueYString() {
        return displayValue != null ? displayValue : valueYString;
    }

    public float getRawValue() {
        return rawValue;
    }

    public void setRawValue(float rawValue) {
        this.rawValue = rawValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
