package com.ixbebex.plugin.cometd;

import org.cometd.bayeux.ChannelId;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.Promise;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.common.AbstractClientSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bases for Bayeux clients that run their own transport (manager.WebSocketClient over OkHttp).
 */
public class CometDSupport {

    /**
     * A client session on CometD's {@link AbstractClientSession}: the subclass sends each message
     * itself ({@link #sendMessage}) and hands every reply to {@link #receive(Message.Mutable)},
     * which notifies the channel subscribers and the callbacks registered for the message id.
     * Callbacks are also kept by the key they were registered under in {@link #callbacks}.
     */
    public abstract static class BaseBayeuxClient extends AbstractClientSession {

        protected final Map<String, ClientSession.MessageListener> callbacks = new ConcurrentHashMap<>();

        @Override
        protected void registerCallback(String key, ClientSession.MessageListener callback) {
            if (callback != null) {
                callbacks.put(key, callback);
                super.registerCallback(key, reply -> {
                    callbacks.remove(key, callback);
                    callback.onMessage(reply);
                });
            }
        }

        @Override
        protected void send(Message.Mutable message) {
            sendMessage(message);
        }

        protected abstract boolean sendMessage(Message.Mutable message);

        protected void receive(Message.Mutable message) {
            receive(message, Promise.noop());
        }

        /**
         * Runs before the disconnect message goes out: the callbacks of this session end.
         */
        protected void beforeDisconnect() {
            for (String key : callbacks.keySet()) {
                unregisterCallback(key);
            }
            callbacks.clear();
        }

        protected abstract class ClientChannel extends AbstractSessionChannel {
            protected ClientChannel(ChannelId channelId) {
                super(channelId);
            }

            protected void checkNotReleased() {
                throwIfReleased();
            }
        }
    }
}
