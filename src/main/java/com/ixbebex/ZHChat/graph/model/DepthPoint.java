package com.ixbebex.ZHChat.graph.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.DataPoint;

/**
 * A point of a depth (bid) trend whose tooltip shows its own text instead of the value.
 */
public class DepthPoint extends DataPoint {

    private String displayValue;

    public DepthPoint(String key, String valueYString, double valueY, int state, PointF pointF) {
        super(key, valueYString, valueY, state, pointF);
    }

    public String getDisplayValue() {
        return displayValue != null ? displayValue : valueYString;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
