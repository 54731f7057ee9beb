package com.ixbebex.ZHChat.graph.point;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.base.ChartPoint;

/**
 * One point of a chart line: its key (a time in epoch milliseconds, or a tenor), its value as
 * number and as text, its state (-1000 marks a point without a value) and where it is drawn.
 */
public class DataPoint implements ChartPoint {

    /** The state of a point without a value. */
    public static final int EMPTY = -1000;
    /** The value an empty point carries. */
    public static final double EMPTY_VALUE = -9.999999E6;

    protected String key;
    protected String valueYString;
    protected double valueY;
    protected int state;
    protected PointF pointF;
    private Object extraData;
    private Object userData;

    public DataPoint(String key, String valueYString, double valueY, int state, PointF pointF) {
        this.key = key;
        this.valueYString = valueYString;
        this.valueY = valueY;
        this.state = state;
        this.pointF = pointF != null ? pointF : new PointF();
    }

    /** A value at a time; an empty or non-numeric value gives an empty point. */
    public DataPoint(String value, long time) {
        this(String.valueOf(time), value, parse(value), isNumber(value) ? 0 : EMPTY, new PointF());
    }

    public DataPoint(String value, String time) {
        this(time, value, parse(value), isNumber(value) ? 0 : EMPTY, new PointF());
    }

    /** An empty point that keeps the time slot. */
    public static DataPoint placeholder(long time) {
        return new DataPoint(null, time);
    }

    static boolean isNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static double parse(String value) {
        return isNumber(value) ? Double.parseDouble(value.trim()) : EMPTY_VALUE;
    }

    @Override
    public PointF pointF() {
        return pointF;
    }

    @Override
    public ChartPoint copy(String key) {
        DataPoint copy = new DataPoint(key, valueYString, valueY, state, new PointF(pointF.x, pointF.y));
        copy.extraData = extraData;
        copy.userData = userData;
        return copy;
    }

    /** Takes the value and state of another point, keeping this point's key and position. */
    public void copyFrom(DataPoint other) {
        valueYString = other.valueYString;
        valueY = other.valueY;
        state = other.state;
        extraData = other.extraData;
        userData = other.userData;
    }

    @Override
    public String originalKey() {
        return key;
    }

    @Override
    public String key() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public double valueY() {
        return valueY;
    }

    public double getValue() {
        return valueY;
    }

    public void setValueY(double valueY) {
        this.valueY = valueY;
    }

    @Override
    public String valueYString() {
        return valueYString;
    }

    @Override
    public int state() {
        return state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The key as epoch milliseconds; 0 when the key is not a time. */
    public long getTimestamp() {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public void setTimestamp(long timestamp) {
        this.key = String.valueOf(timestamp);
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
