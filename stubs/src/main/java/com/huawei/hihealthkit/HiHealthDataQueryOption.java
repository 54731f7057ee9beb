// Stand-in for Huawei HiHealth Kit: query options.
package com.huawei.hihealthkit;

public class HiHealthDataQueryOption {
    private int limit;

    /** setLimit: the most records to return (0 for all). */
    public void g(int limit) {
        this.limit = limit;
    }
}
