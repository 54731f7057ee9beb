// Stand-in for Huawei HiHealth Kit's HiHealthAuth. The
// Huawei Health app that grants access is a host program that is not here: authorisation always
// fails with code 1.
package com.huawei.hihealthkit.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HiHealthAuth {
    public static final int RESULT_NO_HEALTH_APP = 1;

    public static void requestAuthorization(Context context, int[] writeTypes, int[] readTypes, IAuthorizationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(RESULT_NO_HEALTH_APP, null));
    }
}
