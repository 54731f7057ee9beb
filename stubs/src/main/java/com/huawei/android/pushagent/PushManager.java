// Stand-in for the Huawei Push SDK 2.x. Huawei's push service is not rebuilt: no token is ever
// issued, and the switches are only kept.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    static boolean receiveNotifyMsg = true;
    static boolean receiveNormalMsg = true;

    public static void requestToken(Context context) {
        // Answered by the push service through PushEventReceiver.onToken; there is none here.
    }

    public static void enableReceiveNotifyMsg(Context context, boolean enable) {
        receiveNotifyMsg = enable;
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        receiveNormalMsg = enable;
    }
}
