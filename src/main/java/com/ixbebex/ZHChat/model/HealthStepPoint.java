/*
 * Describes one step-count sample: a time span, a field label and the steps counted in it. Setters
 * return this so a point can be built in one chained expression. Equality and hashing both come
 * from toString.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;

public class HealthStepPoint implements Serializable {
    private long startTime;
    private long endTime;
    private String field;
    private int stepCount;

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * HealthStepPoint().setStartTime(a).setEndTime(b).setStepCount(n).
     */
    public HealthStepPoint setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public HealthStepPoint setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getField() {
        return field;
    }

    public HealthStepPoint setField(String field) {
        this.field = field;
        return this;
    }

    public int getStepCount() {
        return stepCount;
    }

    public HealthStepPoint setStepCount(int stepCount) {
        this.stepCount = stepCount;
        return this;
    }

    /**
     * Equality goes through toString, so it covers startTime, endTime and field only. Points with
     * different stepCount values are still equal. A null obj is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && TextUtils.equals(obj.toString(), toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, which keeps the two consistent.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "HealthStepPoint{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", field='" + field + '\'' +
                '}';
    }
}
