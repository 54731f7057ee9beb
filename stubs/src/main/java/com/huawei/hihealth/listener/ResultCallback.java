// Stand-in for Huawei HiHealth Kit's ResultCallback: the query result callback.
package com.huawei.hihealth.listener;

public interface ResultCallback {
    /** resultCode 0 with the data on success. */
    void onResult(int resultCode, Object data);
}
