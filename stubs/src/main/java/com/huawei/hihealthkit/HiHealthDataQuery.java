// Stand-in for Huawei HiHealth Kit: a query for one sample type in a time span.
package com.huawei.hihealthkit;

public class HiHealthDataQuery {
    private final int sampleType;
    private final long startTime;
    private final long endTime;
    private final HiHealthDataQueryOption option;

    public HiHealthDataQuery(int sampleType, long startTime, long endTime, HiHealthDataQueryOption option) {
        this.sampleType = sampleType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.option = option;
    }

    public int getSampleType() {
        return sampleType;
    }
}
