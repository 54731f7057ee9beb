/*
 * Manages one CometD WebSocketClient for the pre-Android-O path of CometDManager. handshake builds
 * the client with a connection listener. When that listener gets a successful message, it runs the
 * extension handshake, subscribes the requested channels and forwards the reply to
 * sessionCallback. subscribe and unsubscribe go through each channel by name. Default listeners
 * log each message and pass it to the callbacks from setCallbacks. A lock covers building the
 * client and the subscription loops.
 */
package com.ixbebex.ZHChat.module.workstage.helper;

import android.content.Context;

import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.plugin.cometd.manager.WebSocketClient;

import java.util.Arrays;
import java.util.Map;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

public class WebSocketManager {
    private String logTag = "ZHChat.WSHelper";
    /**
     * Held while socket is built and during the channel loops, so a subscription does not
     * interleave with a new handshake.
     */
    private final Object lock = new Object();
    private WebSocketClient socket;
    private ClientSession.MessageListener sessionCallback;
    private ClientSessionChannel.MessageListener channelCallback;

    /**
     * Default channel listener: it logs every message and passes it to channelCallback when one is
     * set.
     */
    private ClientSessionChannel.MessageListener channelListener = new ClientSessionChannel.MessageListener() {
        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {

            if (message.isSuccessful() && Channel.META_HANDSHAKE.equals(message.getChannel())) {
            }

            AppLogger.debug(logTag, "ClientSessionChannel receive message,channel:" + message.getChannel() + ",channelName:" + message.getChannel());

            if (channelCallback != null) channelCallback.onMessage(channel, message);
        }
    };

    /**
     * Default session listener: it logs the subscription name and result, then passes the message
     * to sessionCallback when one is set.
     */
    private ClientSession.MessageListener sessionListener = new ClientSession.MessageListener() {
        @Override
        public void onMessage(Message message) {

            AppLogger.debug(logTag, "ClientSession receive message,channel:" + message.getChannel()
                    + "[" + message.get("subscription") + "],isSuccessful:" + message.isSuccessful());

            if (sessionCallback != null) sessionCallback.onMessage(message);
        }
    };

    /**
     * Disconnects before the reference is dropped; later calls see a null socket and do nothing.
     */
    public void destroy() {
        AppLogger.info(logTag, "destroy.");
        disconnect();
        socket = null;
    }

    public void disconnect() {
        AppLogger.info(logTag, "disconnect.");
        if (socket != null) socket.disconnect();
    }

    public WebSocketClient getSocket() {
        return socket;
    }

    /**
     * The extension handshake and subscription wait until the connection listener reports success;
     * a failed connection message triggers neither.
     */
    public void handshake(Context context, String url, Map<String, Object> template, Map<String, Object> options, String... channels) {
        AppLogger.info(logTag, "handshake ...");
        synchronized (lock) {
            WebSocketClient.Builder builder = new WebSocketClient.Builder(context);
            builder.url(url);
            builder.headers(template);
            builder.setParams(options);
            builder.listener(message -> {
                if (message.isSuccessful()) {
                    // Reads the socket field, not a local, so it relies on build having returned
                    // and stored the client before this listener runs.
                    socket.handshakeWithExtension(template, message1 -> {
                        if (message1.isSuccessful() && channels != null)
                            subscribe(channels);
                        if (sessionCallback != null) sessionCallback.onMessage(message1);
                    });
                }
            });
            builder.setParams(template);
            socket = builder.build();
        }
    }


    /**
     * False when no client has been built or destroy has cleared it.
     */
    public boolean isConnected() {
        AppLogger.info(logTag, "disconnect.");
        if (socket != null) {
            return socket.isConnected();
        }
        return false;
    }

    public boolean isSubscribed(String channelName) {
        return socket != null && socket.hasChannel(channelName);
    }

    /**
     * Read per message, so these can be set after handshake and take effect for messages that
     * arrive later.
     */
    public void setCallbacks(ClientSession.MessageListener sessionCallback, ClientSessionChannel.MessageListener channelCallback) {
        this.sessionCallback = sessionCallback;
        this.channelCallback = channelCallback;
    }

    /**
     * Uses the default listeners, so messages reach the setCallbacks callbacks.
     */
    public void subscribe(String... channels) {
        subscribeWith(channelListener, sessionListener, channels);
    }


    public void subscribeWith(ClientSessionChannel.MessageListener channelListener, ClientSession.MessageListener sessionListener, String... channels) {
        AppLogger.info(logTag, "subscribe channels:" + Arrays.toString(channels));

        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (socket != null) {
                // Each name is looked up and subscribed on its own, with both listeners.
                for (String channel : channels) {
                    socket.getChannel(channel).subscribe(channelListener, sessionListener);
                }

            }
        }
    }

    /**
     * Removes only the default listener pair that subscribe added.
     */
    public void unsubscribe(String... channels) {
        unsubscribeWith(channelListener, sessionListener, channels);
    }

    public void unsubscribeWith(ClientSessionChannel.MessageListener channelListener, ClientSession.MessageListener sessionListener, String... channels) {
        AppLogger.info(logTag, "unsubscribe channels:" + Arrays.toString(channels));

        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (socket != null) {
                for (String channel : channels) {
                    socket.getChannel(channel).unsubscribe(channelListener, sessionListener);
                }
            }
        }
    }

    /**
     * The no-argument unsubscribe removes every listener on each channel, including those added
     * through subscribeWith.
     */
    public void unsubscribeAll(String... channels) {
        AppLogger.info(logTag, "unsubscribeAllListener channels:" + Arrays.toString(channels));
        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (socket != null) {
                for (String channel : channels) {
                    socket.getChannel(channel).unsubscribe();
                }
            }
        }
    }
}
