// Stand-in for Huawei HiHealth Kit's HiHealthPointData: one record.
package com.huawei.hihealthkit.data;

public class HiHealthPointData {
    private final long startTime;
    private final int value;

    public HiHealthPointData(long startTime, int value) {
        this.startTime = startTime;
        this.value = value;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getValue() {
        return value;
    }
}
