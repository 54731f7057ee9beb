/*
 * Builds a CometD Bayeux client that talks over a JSR-356 WebSocket container with enlarged
 * message limits. The Builder collects the URL, transport options and trust flag, and build()
 * passes them to the constructor. The constructor tunes the shared container and wraps it in a
 * WebSocketTransport for a ThreadSafeBayeuxClient.
 */
package com.ixbebex.plugin.cometd;

import java.util.HashMap;
import java.util.Map;

import javax.websocket.ContainerProvider;
import javax.websocket.WebSocketContainer;

import org.cometd.websocket.client.WebSocketTransport;
import org.eclipse.jetty.websocket.jsr356.ClientContainer;

public class CometWebSocketClient {
    private final ThreadSafeBayeuxClient client;

    CometWebSocketClient(String baseUrl, Map<String, Object> transportOptions, boolean trustAll, Map<String, Object> headers) throws Exception {

        if (transportOptions == null) {
            transportOptions = new HashMap<>();
        }
        // Overrides any value the caller set; 1024 * 10000 is 10,240,000 bytes, matching the
        // container buffer sizes below. A map supplied by the caller is modified in place.
        transportOptions.put("maxMessageSize", 1024 * 10000);


        WebSocketContainer container = ContainerProvider.getWebSocketContainer();
        // Idle sessions time out after 60,000 ms, which is one minute.
        container.setDefaultMaxSessionIdleTimeout(60_000);
        container.setDefaultMaxBinaryMessageBufferSize(1024 * 10000);
        container.setDefaultMaxTextMessageBufferSize(1024 * 10000);

        // The trust-all switch is reachable only on Jetty's ClientContainer; with any other
        // container implementation the flag has no effect.
        if (container instanceof ClientContainer) {
            ((ClientContainer) container).getSslContextFactory().setTrustAll(trustAll);
        }
        WebSocketTransport websocketTransport = new WebSocketTransport(transportOptions, null, container);
        client = new ThreadSafeBayeuxClient(baseUrl, websocketTransport);
    }

    public ThreadSafeBayeuxClient getClient() {
        return this.client;
    }


    public static final class Builder {
        private String baseUrl;
        private Map<String, Object> headers;
        Map<String, Object> transportOptions = null;
        boolean trustAll = false;

        public Builder() {
        }

        public CometWebSocketClient.Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public CometWebSocketClient build() {
            // A null or empty URL throws, while a failure inside the constructor is only printed
            // and makes build() return null.
            if (this.baseUrl != null && this.baseUrl.length() > 0) {
                try {
                    return new CometWebSocketClient(baseUrl, transportOptions, trustAll, headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                throw new IllegalStateException("Base URL required.");
            }
            return null;
        }

        public CometWebSocketClient.Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public CometWebSocketClient.Builder setTransportOptions(Map<String, Object> options) {
            this.transportOptions = options;
            return this;
        }

        public CometWebSocketClient.Builder setTrustAll(boolean trustAll) {
            this.trustAll = trustAll;
            return this;
        }
    }
}
