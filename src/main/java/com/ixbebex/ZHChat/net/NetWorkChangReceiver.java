package com.ixbebex.ZHChat.net;

import android.content.BroadcastReceiver;

public class NetWorkChangReceiver extends BroadcastReceiver {
}
