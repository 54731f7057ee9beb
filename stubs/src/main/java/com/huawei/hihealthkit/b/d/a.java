// Stand-in for Huawei HiHealth Kit's HiHealthDataStore (obfuscated com.huawei.hihealthkit.b.d.a).
// The Huawei Health app that holds the data is a host program that is not here: every query
// answers code 1 with no data.
package com.huawei.hihealthkit.b.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hihealthkit.HiHealthDataQuery;

public class a {
    public static final int RESULT_NO_HEALTH_APP = 1;

    /** execQuery(context, query, timeout ms, callback). */
    public static void a(Context context, HiHealthDataQuery query, int timeout, com.huawei.hihealth.i.a callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(RESULT_NO_HEALTH_APP, null));
    }
}
