// Stand-in for Huawei HiHealth Kit's HiHealthDataStore.
// The Huawei Health app that holds the data is a host program that is not here: every query
// answers code 1 with no data.
package com.huawei.hihealthkit.data.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.HiHealthDataQuery;

public class HiHealthDataStore {
    public static final int RESULT_NO_HEALTH_APP = 1;

    /** The timeout is in ms. */
    public static void execQuery(Context context, HiHealthDataQuery query, int timeout, ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(RESULT_NO_HEALTH_APP, null));
    }
}
