/*
 * Turns network changes into EventBus events, posting an UPDATE_NET_VIEW_CODE MessageEvent whose
 * payload is 1 or 0 depending on the state code received.
 */
package com.ixbebex.ZHChat.net;

import android.net.NetworkInfo;

import com.ixbebex.ZHChat.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络状态发布者
 */
public class NetworkEventPublisher implements NetworkListener {

    @Override
    public void onNetworkChanged(android.net.NetworkInfo networkInfo, int networkState) {
        // Only a state of exactly 10 posts payload 1; every other value, negatives included, posts
        // 0, and networkInfo is not read.
        if (networkState == 10) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_NET_VIEW_CODE, 1));
        } else {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_NET_VIEW_CODE, 0));
        }
    }


}
