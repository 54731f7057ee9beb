package com.ixbebex.ZHChat.receiver;

import com.ixbebex.ZHChat.MyApplication;

/**
 * The receiver of notification taps ({@link PushReceiver}) is registered on the application by
 * NotificationHelper when a notification is shown; stop() takes it off again.
 */
public class ReceiverHelper {

    public static void stop() {
        try {
            MyApplication.getInstance().unregisterReceiver(PushReceiver.getInstance());
        } catch (IllegalArgumentException notRegistered) {
            // nothing was shown since the last stop
        }
    }
}
