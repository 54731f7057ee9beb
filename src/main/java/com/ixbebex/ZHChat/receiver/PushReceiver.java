/*
 * Broadcast receiver for push intents: each non-null intent is handed straight to the
 * PushIntentHandler singleton, which decides which screen to open.
 */
package com.ixbebex.ZHChat.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixbebex.ZHChat.utils.Logger;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Fetched from the first context that reaches onReceive and cached for later calls.
     */
    private NotificationManager notificationManager;
    public static PushReceiver instance;

    public PushReceiver() {
    }

    /**
     * Lazily creates one shared receiver; instances built through the public constructor are
     * separate objects with their own cached manager.
     */
    public static PushReceiver getInstance() {
        if (instance == null)
            synchronized (PushReceiver.class) {
                if (instance == null)
                    instance = new PushReceiver();
            }

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("PushReceiver", "onReceive...............");
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The notification manager lookup runs before this check, so it happens even for a null
        // intent.
        if (intent == null) return;
        PushIntentHandler.getInstance().handlePush(context, intent);
    }
}
