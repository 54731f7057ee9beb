/*
 * Manages one CometD connection and picks a transport by Android SDK level. Android O and above
 * builds a CometWebSocketClient and talks to its ThreadSafeBayeuxClient. Lower levels delegate to
 * a WebSocketManager. handshakeWithExt replaces any earlier connection. After a successful
 * handshake it subscribes the given channels, and the handshake reply goes to messageCallback.
 * Channel data arrives through channelListener and goes on to channelCallback. Meta replies arrive
 * through sessionListener and go on to messageCallback. setListeners should therefore be called
 * before handshaking, or those messages are only logged. Handshake and subscription changes share
 * one lock.
 */
package com.ixbebex.ZHChat.module.workstage.helper;

import android.content.Context;
import android.os.Build;

import com.ixbebex.ZHChat.config.SslPolicy;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.plugin.cometd.CometWebSocketClient;
import com.ixbebex.plugin.cometd.ThreadSafeBayeuxClient;

import java.util.Arrays;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.common.HashMapMessage;

public class CometDManager {
    private String logTag = "CometDHelper";
    /**
     * Held while the connection objects are replaced or channels are (un)subscribed; getChannel,
     * isConnected and isSubscribed read without it.
     */
    private final Object lock = new Object();
    /**
     * Assigned only on Android O and above; lower levels keep their connection in socketManager
     * instead.
     */
    private CometWebSocketClient cometdConnector;
    private ThreadSafeBayeuxClient cometdSession;
    /**
     * Used only below Android O; a new instance is created on each handshake.
     */
    private WebSocketManager socketManager;
    private SessionMessageCallback messageCallback;
    private ChannelMessageCallback channelCallback;

    /**
     * Default channel listener, passed by subscribe and unsubscribe and handed to
     * WebSocketManager. Data messages reach channelCallback only once setListeners has supplied
     * one.
     */
    private ClientSessionChannel.MessageListener channelListener = new ClientSessionChannel.MessageListener() {
        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {

            AppLogger.debug(logTag, "ClientSessionChannel receive message,channel:" + message.getChannel() + ",channelName:" + message.getChannel());

            if (channelCallback != null) channelCallback.onMessage(channel, message);
        }
    };

    /**
     * Default session listener for subscription replies and for disconnect on the O path. Each
     * message is forwarded to messageCallback. Failed replies are also dumped as a warning, but
     * only when debug logging is on.
     */
    private ClientSession.MessageListener sessionListener = new ClientSession.MessageListener() {
        @Override
        public void onMessage(Message message) {
            AppLogger.debug(logTag, "ClientSession receive message,channel:" + message.getChannel()
                    + "[" + message.get("subscription") + "],isSuccessful:" + message.isSuccessful());

            if (AppLogger.debugEnabled && !message.isSuccessful()) {
                AppLogger.warn(logTag, String.valueOf(message.toString()));
            }

            if (messageCallback != null) messageCallback.onMessage(message);
        }
    };

    /**
     * When false, handshakeWithExt returns without connecting; disconnect, subscribe and the other
     * calls are not gated by it.
     */
    public boolean enabled = true;

    /**
     * Disconnects while the references still exist, then drops the O-path client and session.
     * socketManager is destroyed but not set to null.
     */
    public void destroy() {
        AppLogger.info(logTag, "destroy.");
        disconnect();
        cometdConnector = null;
        cometdSession = null;
        if (socketManager != null) {
            socketManager.destroy();
        }
    }

    /**
     * Uses the same SDK check as handshakeWithExt, so it reaches whichever transport was created;
     * references are left in place for destroy to clear.
     */
    public void disconnect() {
        AppLogger.info(logTag, "disconnect.");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (cometdSession != null) {
                cometdSession.disconnect(sessionListener);
            }
        } else {
            if (socketManager != null) {
                socketManager.disconnect();
            }
        }
    }

    /**
     * Returns null when the active path has no connection yet, so callers must check the result.
     */
    public ClientSessionChannel getChannel(String channelName) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (cometdSession != null) {
                return cometdSession.getChannel(channelName);
            }
        } else {
            if (socketManager != null && socketManager.getSocket() != null) {
                return socketManager.getSocket().getChannel(channelName);
            }
        }
        return null;
    }

    /**
     * Same as handshakeWithExt with null transport options.
     */
    public void handshake(Context context, String url, Map<String, Object> template, String... channels) {
        handshakeWithExt(context, url, template, null, channels);
    }

    /***
     *
     *
     * @param url 握手地址
     * @param template 握手连接应用信息
     * @param channels 需要订阅的频道列表
     */
    public void handshakeWithExt(Context context, String url, Map<String, Object> template, Map<String, Object> options, String... channels) {
        if (!enabled) return;

        AppLogger.info(logTag, "handshakeWithExt ...");

        AppLogger.info(logTag, "channels:" + Arrays.toString(channels));

        if (AppLogger.debugEnabled) {
            AppLogger.info(logTag, "handshake url:" + url);
            AppLogger.info(logTag, "handshake template:" + GsonUtils.toJson(template));
        }

        synchronized (lock) {

            // The old session is disconnected before the builder replaces it, so it does not keep
            // running beside the new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (cometdSession != null) {
                    cometdSession.disconnect(sessionListener);
                }
                CometWebSocketClient.Builder builder = new CometWebSocketClient.Builder();
                builder.setBaseUrl(url);
                builder.setHeaders(template);
                builder.setTransportOptions(options);
                // Trust-all is turned on exactly when SslPolicy reports isNotTrustedIp as false.
                builder.setTrustAll(!SslPolicy.Companion.isNotTrustedIp());
                cometdConnector = builder.build();

                // If build returns null, cometdSession keeps its previous, already disconnected
                // value.
                if (cometdConnector != null) {
                    // 获取 ThreadSafeBayeuxClient
                    cometdSession = cometdConnector.getClient();
                    // 执行带有 扩展的 handshake
                    cometdSession.handshakeWithExtension(template, message -> {

                        // Runs on the handshake reply. Channels are subscribed only on success,
                        // but the reply reaches messageCallback either way.
                        AppLogger.info(logTag, "handshakeWithExt isSuccessful:" + message.isSuccessful());
                        if (!message.isSuccessful()) {
                            AppLogger.warn(logTag, String.valueOf(message.get("failure")));
                        }

                        if (message.isSuccessful() && channels != null)
                            subscribe(channels);

                        if (messageCallback != null) messageCallback.onMessage(message);
                    });
                }
            } else {
                // Below O the previous manager is disconnected and destroyed before a fresh one
                // takes its place.
                if (socketManager != null) {
                    socketManager.disconnect();
                    socketManager.destroy();
                }
                socketManager = new WebSocketManager();

                socketManager.handshake(context, url, template, options, channels);

                // Each session reply is copied into a HashMapMessage before it reaches
                // messageCallback. Channel data is routed through this class's channelListener, so
                // both paths reach the same callbacks.
                socketManager.setCallbacks(message -> {
                    if (messageCallback != null) {
                        HashMapMessage message1 = new HashMapMessage();
                        message1.putAll(message);
                        messageCallback.onMessage(message1);
                    }
                }, channelListener);
            }
        }
    }


    /**
     * False when the active path has no connection object.
     */
    public boolean isConnected() {
        AppLogger.info(logTag, "isConnected.");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (cometdSession != null) {
                return cometdSession.isConnected();
            }
        } else {
            if (socketManager != null) {
                return socketManager.isConnected();
            }
        }
        return false;
    }

    /**
     * True only when the active path has a client and it reports the channel: via hasChannel on O
     * and above, via WebSocketManager.isSubscribed below.
     */
    public boolean isSubscribed(String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return !(cometdSession == null || !cometdSession.hasChannel(channelName));
        } else {
            return !(socketManager == null || !socketManager.isSubscribed(channelName));
        }
    }

    public interface SessionMessageCallback {
        void onMessage(Message message);
    }

    public interface ChannelMessageCallback {
        void onMessage(ClientSessionChannel channel, Message message);
    }


    /**
     * The callbacks are read as each message arrives, so replacing them affects only later
     * messages; null stops forwarding without unsubscribing.
     */
    public void setListeners(SessionMessageCallback sessionMessageCallback, ChannelMessageCallback channelMessageCallback) {
        this.messageCallback = sessionMessageCallback;
        this.channelCallback = channelMessageCallback;
    }

    /**
     * Subscribes with the manager's own listeners, so the data flows to the setListeners
     * callbacks. A null or empty list returns before the lock is taken.
     */
    public void subscribe(String... channels) {
        AppLogger.info(logTag, "subscribe channels:" + Arrays.toString(channels));

        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (cometdSession != null) {
                    cometdSession.subscribeAll(channelListener, sessionListener, channels);
                }
            } else {
                if (socketManager != null) {
                    socketManager.subscribe(channels);
                }
            }
        }
    }

    /**
     * The parameters shadow the default listener fields, so messages go to the caller's listeners
     * and not to channelCallback or messageCallback.
     */
    public void subscribeWith(ClientSessionChannel.MessageListener channelListener, ClientSession.MessageListener sessionListener, String... channels) {
        AppLogger.info(logTag, "subscribe channels:" + Arrays.toString(channels));

        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (cometdSession != null) {
                    cometdSession.subscribeAll(channelListener, sessionListener, channels);
                }
            } else {
                if (socketManager != null) {
                    socketManager.subscribeWith(channelListener, sessionListener, channels);
                }
            }
        }
    }

    /**
     * Removes only the manager's default listeners, matching subscribe; listeners added through
     * subscribeWith are not named here.
     */
    public void unsubscribe(String... channels) {
        AppLogger.info(logTag, "unsubscribe channels:" + Arrays.toString(channels));

        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (cometdSession != null) {
                    cometdSession.unsubscribeAll(channelListener, sessionListener, channels);
                }
            } else {
                if (socketManager != null) {
                    socketManager.unsubscribe(channels);
                }
            }
        }
    }

    /**
     * Names no listeners, unlike unsubscribe: the O path calls unsubscribeChannels and the lower
     * path drops every listener on each channel.
     */
    public void unsubscribeAll(String... channels) {
        AppLogger.info(logTag, "unsubscribeAllListener channels:" + Arrays.toString(channels));
        if (channels == null || channels.length == 0) return;

        synchronized (lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (cometdSession != null) {
                    cometdSession.unsubscribeChannels(channels);
                }
            } else {
                if (socketManager != null) {
                    socketManager.unsubscribeAll(channels);
                }
            }
        }
    }
}
