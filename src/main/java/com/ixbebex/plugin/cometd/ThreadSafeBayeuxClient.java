/*
 * Wraps the CometD BayeuxClient so that handshake, disconnect and channel subscription calls made
 * on the Android main thread are handed to TaskExecutor, while calls from any other thread run
 * directly. Each such method checks isOnMainThread first and runs the same body either inline or
 * inside a lambda. Incoming messages also get their channel names given a leading slash before
 * listeners see them.
 */
package com.ixbebex.plugin.cometd;

import android.os.Looper;

import java.util.Map;

import com.ixbebex.plugin.cometd.util.TaskExecutor;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.ClientTransport;
import org.cometd.common.HashMapMessage;

public class ThreadSafeBayeuxClient extends BayeuxClient {
    public ThreadSafeBayeuxClient(String url, ClientTransport transport, ClientTransport... otherTransports) {
        super(url, transport, otherTransports);
    }

    public void handshakeWithExtension(Map<String, Object> fields, ClientSession.MessageListener callback) {
        Message.Mutable handshake = new HashMapMessage();
        Map<String, Object> innerExt = handshake.getExt(true);
        // The given fields go into the message's ext map, which getExt(true) creates on demand.
        innerExt.putAll(fields);
        // The message is a Map, so this call resolves to the handshake override below and gets the
        // same main-thread check.
        this.handshake(handshake, callback);
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public boolean hasChannel(String channelName) {
        // Reads the session's channel map by exact name, so "chat" and "/chat" are different keys.
        return this.getChannels().get(channelName) != null;
    }

    public void subscribeAll(ClientSessionChannel.MessageListener listener, ClientSession.MessageListener callback, String... channels) {
        // Off the main thread, each channel is subscribed at once on the calling thread; on it,
        // the same loop is passed as one task to TaskExecutor.execute. An empty channels array
        // does nothing either way.
        if (!this.isOnMainThread()) {

            for(int i = 0; i < channels.length; ++i) {
                String channel = channels[i];
                this.getChannel(channel).subscribe(listener, callback);
            }
        } else {
            TaskExecutor.execute(() -> {
                for(int i = 0; i < channels.length; ++i) {
                    String channel = channels[i];
                    this.getChannel(channel).subscribe(listener, callback);
                }

            });
        }

    }

    public void unsubscribeAll(ClientSessionChannel.MessageListener listener, ClientSession.MessageListener callback, String... channels) {
        if (!this.isOnMainThread()) {
            for(int i = 0; i < channels.length; ++i) {
                String channel = channels[i];
                this.getChannel(channel).unsubscribe(listener, callback);
            }

        } else {
            TaskExecutor.execute(() -> {
                for(int i = 0; i < channels.length; ++i) {
                    String channel = channels[i];
                    this.getChannel(channel).unsubscribe(listener, callback);
                }

            });
        }
    }

    /**
     * Calls the no-argument unsubscribe on each named channel, with the same thread split as
     * subscribeAll.
     */
    public void unsubscribeChannels(String... channels) {
        if (!this.isOnMainThread()) {
            for(int i = 0; i < channels.length; ++i) {
                String channel = channels[i];
                this.getChannel(channel).unsubscribe();
            }

        } else {
            TaskExecutor.execute(() -> {
                for(int i = 0; i < channels.length; ++i) {
                    String channel = channels[i];
                    this.getChannel(channel).unsubscribe();
                }

            });
        }
    }

    @Override
    public void disconnect(ClientSession.MessageListener listener) {
        if (!this.isOnMainThread()) {
            super.disconnect(listener);
        } else {
            TaskExecutor.execute(() -> {
                super.disconnect(listener);
            });
        }
    }

    @Override
    public void handshake(Map<String, Object> template, ClientSession.MessageListener listener) {
        if (!this.isOnMainThread()) {
            super.handshake(template, listener);
        } else {
            TaskExecutor.execute(() -> {
                super.handshake(template, listener);
            });
        }
    }

    @Override
    protected void notifyListeners(Message.Mutable message) {
        String channel = message.getChannel();
        // A channel name without a leading slash is prefixed, so "chat" becomes "/chat"; a null
        // channel is passed on unchanged.
        if (channel != null && !channel.startsWith("/")) {
            message.setChannel("/" + channel);
        }

        super.notifyListeners(message);
    }
}
