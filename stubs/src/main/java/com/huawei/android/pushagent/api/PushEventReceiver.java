// Stand-in for the Huawei Push SDK 2.x receiver. The push service is not rebuilt; a broadcast to
// the receiver is handed on by its extras: "device_token" (bytes) to onToken, "pushMsg" (bytes)
// to onPushMsg, "event_type" (a PushReceiver.Event name) to onEvent.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

import java.nio.charset.StandardCharsets;

public class PushEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        byte[] token = extras.getByteArray("device_token");
        if (token != null) {
            onToken(context, new String(token, StandardCharsets.UTF_8), extras);
        }
        byte[] message = extras.getByteArray("pushMsg");
        if (message != null) {
            onPushMsg(context, message, token == null ? null : new String(token, StandardCharsets.UTF_8));
        }
        String event = extras.getString("event_type");
        if (event != null) {
            onEvent(context, PushReceiver.Event.valueOf(event), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
