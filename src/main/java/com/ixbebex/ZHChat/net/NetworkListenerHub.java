/*
 * Process-wide fan-out point for network changes: listeners register on the singleton, and each
 * dispatch call hands the same NetworkInfo and state code to every registered listener in turn.
 */
package com.ixbebex.ZHChat.net;

import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 转发器，用于分发下消息
 */
public class NetworkListenerHub {

    /**
     * Created on the first addListener call, so it stays null until something registers.
     */
    private Set<NetworkListener> listeners;

    private static NetworkListenerHub instance;

    private NetworkListenerHub() {
    }

    public static NetworkListenerHub getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so a thread that waited for it does not
            // build a second hub.
            synchronized (NetworkListenerHub.class) {
                if (instance == null)
                    instance = new NetworkListenerHub();
            }
        }
        return instance;
    }

    /**
     * 分发下网络变化的监听
     *
     * @param networkInfo
     * @param networkState
     */
    public void dispatchNetworkChange(android.net.NetworkInfo networkInfo, int networkState) {
        // With no listener ever added, the set is null and dispatch does nothing.
        if (listeners != null) {
            // HashSet iteration gives no fixed order, so listeners must not rely on being called
            // before or after one another.
            for (NetworkListener networkListener : listeners) {
                networkListener.onNetworkChanged(networkInfo, networkState);
            }
        }
    }

    public void addListener(NetworkListener networkListener) {
        if (listeners == null) {
            // Being a set, adding the same listener twice keeps one entry, so it is notified once
            // per change.
            listeners = new HashSet<>();
        }
        listeners.add(networkListener);
    }

    public void removeListener(NetworkListener networkListener) {
        listeners.remove(networkListener);
    }
}
