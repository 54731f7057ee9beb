/*
 * Holds one named value parsed from text, together with the raw text, a state and a screen
 * position. parse gives empty text state -1000 and leaves valueY at 0; other text goes through
 * Double.parseDouble, which throws NumberFormatException on text it cannot read. Setters return
 * this so calls can be chained.
 */
package com.ixbebex.ZHChat.graph.base;

import android.graphics.PointF;

import com.ixbebex.ZHChat.utils.StringUtils;

public class ValuePoint {
    private int state;
    private double valueY;
    private String rawValue;
    private String name;
    /**
     * getPointF returns this object itself, so callers move the point by changing it.
     */
    private PointF pointF = new PointF();

    public static ValuePoint parse(String name, String value) {
        ValuePoint chartPoint = new ValuePoint();
        chartPoint.setName(name);
        chartPoint.setRawValue(value);
        // What counts as empty is decided by StringUtils.isEmptyText.
        if (StringUtils.isEmptyText(value)) {
            // -1000 表示无数值
            chartPoint.setState(-1000);
        } else
            chartPoint.setValueY(Double.parseDouble(value));
        return chartPoint;
    }

    /**
     * Copies every field except pointF, so this point keeps its own screen position.
     */
    public void copyFrom(ValuePoint data) {
        this.state = data.state;
        this.valueY = data.valueY;
        this.rawValue = data.rawValue;
        this.name = data.name;
    }

    public PointF getPointF() {
        return pointF;
    }

    public ValuePoint setX(float x) {
        pointF.x = x;
        return this;
    }

    public ValuePoint setY(float y) {
        pointF.y = y;
        return this;
    }

    public ValuePoint setState(int state) {
        this.state = state;
        return this;
    }

    public ValuePoint setName(String name) {
        this.name = name;
        return this;
    }

    public ValuePoint setValueY(double valueY) {
        this.valueY = valueY;
        return this;
    }

    public ValuePoint setRawValue(String rawValue) {
        this.rawValue = rawValue;
        return this;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public double getValueY() {
        return valueY;
    }

    public String getRawValue() {
        return rawValue;
    }
}
