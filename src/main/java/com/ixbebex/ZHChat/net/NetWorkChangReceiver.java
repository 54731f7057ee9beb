package com.ixbebex.ZHChat.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears the system's connectivity and wifi broadcasts and hands the current network to the
 * listeners of NetworkListenerHub: state 10 when a connected network is available, 0 otherwise.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {
    public static final int NETWORK_CONNECTED = 10;
    public static final int NETWORK_NONE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        int state = info != null && info.isConnected() ? NETWORK_CONNECTED : NETWORK_NONE;
        NetworkListenerHub.getInstance().dispatchNetworkChange(info, state);
    }
}
