package com.ixbebex.ZHChat.graph.base;

/**
 * The label point of a bar (time key, volume text and value) under the names the bar charts
 * use; it is a ValuePoint.
 */
public class BarPointModel extends ValuePoint {

    public static BarPointModel create(String key, String value) {
        BarPointModel point = new BarPointModel();
        ValuePoint parsed = ValuePoint.parse(key, value);
        point.copyFrom(parsed);
        return point;
    }

    public static BarPointModel of(String key, String value) {
        return create(key, value);
    }

    public String getKey() {
        return getName();
    }

    public void setKey(String key) {
        setName(key);
    }

    public String originalKey() {
        return getName();
    }

    public String getTimeKey() {
        return getName();
    }

    public int state() {
        return getState();
    }

    public int valueState() {
        return getState();
    }

    public int barState() {
        return getState();
    }

    public void setStatus(int state) {
        setState(state);
    }

    public double getValue() {
        return getValueY();
    }

    public void setValue(double value) {
        setValueY(value);
    }

    public double valueY() {
        return getValueY();
    }

    public double barValue() {
        return getValueY();
    }

    public double getVolume() {
        return getValueY();
    }

    public String getValueText() {
        return getRawValue();
    }

    public void setValueText(String text) {
        setRawValue(text);
    }

    public String valueString() {
        return getRawValue();
    }

    public String getValueString() {
        return getRawValue();
    }

    public String getVolumeText() {
        return getRawValue();
    }

    public android.graphics.PointF pointF() {
        return getPointF();
    }
}
