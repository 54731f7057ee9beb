/*
 * Callback contract for receiving network changes as the platform NetworkInfo plus an integer
 * state code.
 */
package com.ixbebex.ZHChat.net;

import android.net.NetworkInfo;

/**
 * 用于监听网络变化的监听器
 */
public interface NetworkListener {

    void onNetworkChanged(android.net.NetworkInfo networkInfo, int networkState);
}
