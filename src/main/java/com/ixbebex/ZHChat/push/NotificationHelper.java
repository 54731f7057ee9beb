/*
 * Shows and cancels the app's system notifications. showPushNotification, driven by PushQueue,
 * re-registers PushReceiver for the push actions, wraps the item's payload in a broadcast
 * PendingIntent, builds a high-importance notification on channel "10" and updates the launcher
 * badge. It then posts the notification under the item's tag and request code and reports the
 * outcome to the callback.
 */
package com.ixbebex.ZHChat.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.receiver.PushReceiver;

/**
 * 推送辅助类
 */
public class NotificationHelper {

    /**
     * Actions the dynamically registered PushReceiver listens for; through that registration, a
     * tap reaches it only when the item's action is one of these.
     */
    private static String[] pushActions = {"com.ixbebex.ZHChat.push.ChatMessage",
            "com.ixbebex.ZHChat.push.RxChatMessage",
            "com.ixbebex.ZHChat.push.ideal.broadcast",
            "com.ixbebex.ZHChat.push.mini.app",
            "com.ixbebex.ZHChat.push.switch.account",
            "com.ixbebex.ZHChat.push.else",
            "com.ixbebex.ZHChat.push.friendRequest",
            "com.ixbebex.ZHChat.push.nafmii"
    };

    public static void cancelAll(Context context) {
        if (context == null) {
            return;
        }
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the untagged notification with this id; a null manager throws inside the try and is
     * ignored.
     */
    public static void cancelNotification(Context context, int code) {
        if (context == null) {
            return;
        }
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            notificationManager.cancel(code);
        } catch (Exception e) {

        }

    }

    /**
     * Uses the tag's hashCode as the id; a null tag throws NullPointerException here, outside
     * cancelNotification's try.
     */
    public static void cancelByTag(Context context, String tag) {
        cancelNotification(context, tag.hashCode());
    }


    public static void showPushNotification(PushItem item, PushQueue.PushCallback callback) {
        Context context =  MyApplication.getInstance();
        try {
            //注册广播监听
            final IntentFilter filter = new IntentFilter();
            for (String action : pushActions) {
                filter.addAction(action);
            }
            // Registered afresh on every call (ReceiverHelper.stop may have taken it off) and not
            // exported, so only broadcasts from this app reach it.
            try {
                context.unregisterReceiver(PushReceiver.getInstance());
            } catch (IllegalArgumentException notRegistered) {
                // first notification since start or since ReceiverHelper.stop
            }
            ContextCompat.registerReceiver(context, PushReceiver.getInstance(), filter, ContextCompat.RECEIVER_NOT_EXPORTED);

            String action = item.getAction();
            final Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            Bundle data = new Bundle();
            // The payload travels as a Serializable extra under "data"; PushItem's bound on T
            // keeps it serializable.
            data.putSerializable("data", item.getData());
            intent.putExtras(data);
            int requestCode = item.getRequestCode();
            // FLAG_UPDATE_CURRENT makes a later push with the same request code and action replace
            // these extras, so a tap delivers the newest payload; FLAG_IMMUTABLE stops the intent
            // being filled in.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final Notification notification;
            final String brand = android.os.Build.BRAND.trim().toUpperCase();

            // Build.BRAND has been trimmed and upper-cased; an empty brand ends here without
            // calling the callback, so neither onSucceeded nor onFailed runs.
            if (TextUtils.isEmpty(brand)) {
                return;
            }

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel "10" must exist on Android O and later or the notification is not shown;
            // creating it again when it already exists is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("10", "APP", NotificationManager.IMPORTANCE_HIGH);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }

            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_launcher);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(item.getTitle());
            mBuilder.setContentText(item.getContentText());
            mBuilder.setLargeIcon(logoBitmap);
            mBuilder.setSmallIcon(R.mipmap.app_launcher);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setTicker("新消息");
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setChannelId("10");

            // Shares the request code with the content intent but has a different action, so the
            // two PendingIntents stay distinct; it broadcasts the id when the user dismisses the
            // notification.
            PendingIntent deleteIntent = PendingIntent.getBroadcast(context, item.getRequestCode(), new Intent("com.ixbebex.ZHChat.push.delete").setPackage(context.getPackageName()).putExtra("id", item.getRequestCode()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setDeleteIntent(deleteIntent);
            mBuilder.setAutoCancel(true);
            // -1 is Notification.DEFAULT_ALL: default sound, vibration and lights.
            mBuilder.setDefaults(-1);
            notification = mBuilder.build();
            // Brands equal to BADGE_BRAND get the built notification passed along for the badge
            // count; others update the badge from the context alone.
            if (com.ixbebex.ZHChat.ronglian.DeviceBrand.BADGE_BRAND.equals(brand)) {
                AppPagePresenter.refreshLogoCornerNumber(context, notification);
            } else {
                AppPagePresenter.refreshLogoCornerNumber(context);
            }
            // Tag plus id identify the notification, so a later item with the same recipient tag
            // and group-derived request code replaces this one instead of stacking.
            mNotificationManager.notify(item.getTag(), item.getRequestCode(), notification);

            if (callback != null) {
                callback.onSucceeded();
            }
        }catch (Exception e){
            if (callback != null) {
                callback.onFailed(item);
            }
        }
    }

}
