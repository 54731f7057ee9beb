// Stand-in for Huawei HiHealth Kit's HiHealthAuth (obfuscated com.huawei.hihealthkit.a.a). The
// Huawei Health app that grants access is a host program that is not here: authorisation always
// fails with code 1.
package com.huawei.hihealthkit.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a {
    public static final int RESULT_NO_HEALTH_APP = 1;

    /** requestAuthorization(context, write types, read types, listener). */
    public static void a(Context context, int[] writeTypes, int[] readTypes, b listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(RESULT_NO_HEALTH_APP, null));
    }
}
