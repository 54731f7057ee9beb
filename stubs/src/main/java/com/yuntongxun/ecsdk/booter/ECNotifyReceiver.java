/*
 * Stand-in for the Yuntongxun IM SDK's ECNotifyReceiver: the app's receiver for SDK events. The
 * stand-in hands it the server's own messages (onReceiveServerUndefineMessage) of every receiver
 * that exists; the other events reach the app through OnChatReceiveListener.
 */
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public abstract class ECNotifyReceiver extends BroadcastReceiver {
    private Context context;

    protected ECNotifyReceiver() {
        ECDevice.addNotifyReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
    }

    /** The context of the last broadcast, else the SDK's. */
    public Context getContext() {
        return context != null ? context : ECDevice.getContext();
    }

    public abstract void onCallArrived(Context context, Intent intent);

    public abstract void onNotificationClicked(Context context, int notifyType, String sender);

    public abstract void onReceivedMessage(Context context, ECMessage message);

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage notice);

    public abstract void onReceiveMessageNotify(Context context, ECMessageNotify notify);

    public void onReceiveMultiDeviceState(Context context, ECMultiDeviceState... states) {
    }

    public void onReceiveServerUndefineMessage(Context context, String message) {
    }
}
