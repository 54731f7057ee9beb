// Stand-in for Huawei HiHealth Kit's HiHealthPointData (obfuscated com.huawei.hihealthkit.b.b): one record.
package com.huawei.hihealthkit.b;

public class b {
    private final long startTime;
    private final int value;

    public b(long startTime, int value) {
        this.startTime = startTime;
        this.value = value;
    }

    /** getStartTime. */
    public long a() {
        return startTime;
    }

    /** getValue. */
    public int f() {
        return value;
    }
}
