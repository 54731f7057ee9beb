/*
 * A Bayeux client session carried over a single OkHttp WebSocket. The constructor opens the
 * socket, and SocketListener receives its open, message and failure events. processMessages routes
 * each reply by meta channel to the handshake, connect and disconnect handlers, which drive a
 * State machine through updateState. sendMessage queues non-meta messages while no socket is open,
 * while the client is batching or while a handshake is in progress, and sendBatch flushes them
 * after the handshake reply. Socket failures and refused writes post a reconnect to the
 * main-thread handler two seconds later.
 */
package com.ixbebex.plugin.cometd.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.plugin.cometd.CometDSupport.BaseBayeuxClient;
import com.ixbebex.plugin.cometd.listener.CometdListener;
import com.ixbebex.plugin.cometd.ssl.SslUtils;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.plugin.cometd.util.TaskExecutor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.ChannelId;
import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.json.JSONObject;

public class WebSocketClient extends BaseBayeuxClient {

    private static String TAG = "ZHChat" + "." + WebSocketClient.class.getSimpleName();
    private Context context;
    private String clientId;
    /**
     * Runs the delayed reconnectTask on the main looper; removeCallbacks on this handler is how a
     * pending reconnect is cancelled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OkHttpClient httpClient;
    private WebSocket webSocket;
    private Request request;
    /**
     * Starts as DISCONNECTED, the only state from which handshake() proceeds and the only one
     * canTransitionTo lets move to HANDSHAKING.
     */
    private State state = State.DISCONNECTED;
    /**
     * Set when a disconnect is sent and cleared when a handshake is sent. While it is set,
     * sendMessage drops every non-handshake message and tryReconnect returns at once.
     */
    private boolean manuallyClosed = false;
    /**
     * Messages held back by sendMessage while canSend is false. The list is guarded by its own
     * monitor and emptied by drainPendingMessages.
     */
    private final List<Message.Mutable> pendingMessages = new ArrayList<>(32);
    /**
     * Network availability as last sampled by tryReconnect; resetHandshake reads it to choose
     * between opening a socket and scheduling another attempt.
     */
    private boolean networkAvailable;
    private boolean autoReconnect;
    private String url;
    private MessageListener messageListener;
    /**
     * Held while connectWebSocket creates a socket, so two callers never create sockets at the
     * same time.
     */
    private Lock lock;

    /**
     * Posted by tryReconnect and removed by cancelReconnect when a socket opens, and by
     * disconnect.
     */
    private Runnable reconnectTask = () -> {
        resetHandshake();
    };

    /**
     * Runs from reconnectTask on the main thread. Clearing clientId makes the next handshake go
     * out without the old session id. If the network was down at the last check, tryReconnect runs
     * again, so attempts repeat every two seconds until the network returns or reconnecting is
     * stopped.
     */
    private synchronized void resetHandshake() {
        updateState(State.REHANDSHAKING);
        clientId = null;
        if (networkAvailable) {
            connectWebSocket();
        } else {
            tryReconnect();
        }
    }

    /**
     * Returns false while batching, while a handshake or rehandshake is outstanding, or while no
     * socket is stored. For example, in HANDSHAKING with a live socket it returns false, so only
     * meta messages get past the queueing step in sendMessage.
     */
    private boolean canSend() {
        State currentState = getState();
        boolean b = (currentState == State.HANDSHAKING
                || currentState == State.REHANDSHAKING
                || webSocket == null);
        return !isBatching() && !b;
    }

    private void removeReconnectCallback() {
        handler.removeCallbacks(reconnectTask);
    }

    private void cancelReconnect() {
        removeReconnectCallback();
    }

    /**
     * Uses a 10 second connect timeout and 5 second read and write timeouts; the SSL socket
     * factory, trust manager and hostname verifier come from SslUtils.
     */
    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SslUtils.getSslSocketFactory(), new SslUtils.TrustManagerImpl());
        builder.hostnameVerifier(new SslUtils.HostnameVerifierImpl());
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        return builder.build();
    }


    private void handleConnectResponse(Message.Mutable message) {

        //应答消息是否成功的。
        boolean successfulReply = message.isSuccessful();

        // A failed connect reply moves the state to UNCONNECTED and ends the chain of connects; a
        // successful one moves it to CONNECTED and sends the next connect straight away.
        updateState(successfulReply ? State.CONNECTED : State.UNCONNECTED);
        /**
         * 当具有连接状态为已连接后开始发送connect消息为了长连接不断开
         */
        if (successfulReply) {
            sendConnect();
        }
    }

    /**
     * The socket is closed with the normal close code 1000 and dropped whether or not the reply
     * succeeded. Only a successful reply moves the state to TERMINATING and is passed to receive.
     */
    private void handleDisconnectResponse(Message.Mutable message) {

        if (message.isSuccessful()) {
            updateState(State.TERMINATING);
            receive(message);
        }
        if (webSocket != null) {
            webSocket.close(1000, "client active closed.");
            webSocket = null;
        }
    }

    /**
     * The callback registered for META_HANDSHAKE runs after the state has become HANDSHAKEN or
     * UNCONNECTED. On success the state then moves on to CONNECTING and the first connect is sent.
     * sendBatch runs in both cases, so queued messages are flushed once the socket allows it.
     */
    private void handleHandshakeResponse(Message.Mutable message) {

        if (message.getChannel().equals(Channel.META_HANDSHAKE)) {
            updateState(message.isSuccessful() ? State.HANDSHAKEN : State.UNCONNECTED);
            MessageListener handshakeCallback = callbacks.get(message.getChannel());
            if (handshakeCallback != null) {
                handshakeCallback.onMessage(message);
            }

            boolean successfulReply = message.isSuccessful();
            updateState(successfulReply ? State.CONNECTING : State.UNCONNECTED);
            if (successfulReply) {
                sendConnect();
            }
            sendBatch();
        }
    }

    private void handleMessage(Message.Mutable message) {
        receive(message);
    }

    /**
     * Any reply with a non-empty clientId replaces the stored id, so the session id follows the
     * server. Messages on channels other than handshake, connect and disconnect are handed to
     * receive.
     */
    private void processMessages(List<Message.Mutable> messages) {
        for (Message.Mutable message : messages) {
            Log.d(TAG, "Processing " + message);
            if (!TextUtils.isEmpty(message.getClientId())) {
                clientId = message.getClientId();
            }
            String channel = message.getChannel();

            if (Channel.META_HANDSHAKE.equals(channel)) {
                handleHandshakeResponse(message);
            } else if (Channel.META_CONNECT.equals(channel)) {
                handleConnectResponse(message);
            } else if (Channel.META_DISCONNECT.equals(channel)) {
                handleDisconnectResponse(message);
            } else {
                handleMessage(message);
            }
        }
    }

    /**
     * In CONNECTING or UNCONNECTED the advice timeout is set to 0; in CONNECTED no advice is
     * added. The send itself runs on the TaskExecutor pool, not on the calling thread.
     */
    private void sendConnect() {
        Message.Mutable connect = newMessage();
        connect.setId(newMessageId());
        connect.setChannel(Channel.META_CONNECT);
        connect.put(Message.CONNECTION_TYPE_FIELD, "websocket");
        //如果状态是连接中和未连接状态，超时时间为0.
        if (state == State.CONNECTING || state == State.UNCONNECTED) {
            connect.getAdvice(true).put("timeout", 0);
        }
        TaskExecutor.execute(() -> {
            sendMessage(connect);
        });
    }

    /**
     * Copies and clears the list under the same monitor sendMessage uses to enqueue, so a message
     * added concurrently ends up in this batch or the next one, never in both.
     */
    private List<Message.Mutable> drainPendingMessages() {
        synchronized (pendingMessages) {
            List<Message.Mutable> pending = new ArrayList<>(pendingMessages);
            pendingMessages.clear();
            return pending;
        }
    }

    /**
     * Returns at once when auto-reconnect is off or after a manual close. Otherwise the task is
     * posted even when the network is down; the network check only decides what resetHandshake
     * does two seconds later.
     */
    private void tryReconnect() {
        if (!autoReconnect | manuallyClosed) {
            Log.e(TAG, "tryReconnect is stop.");
            return;
        }
        networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            Log.e(TAG, "tryReconnect network is not available.");
        }
        Log.e(TAG, "tryReconnect...");
        updateState(State.REHANDSHAKING);
        handler.postDelayed(reconnectTask, 2000L);
    }


    @Override
    protected ClientChannel newChannel(ChannelId channelId) {
        return new SessionChannel(channelId);
    }

    /**
     * Applies the change only if canTransitionTo allows it and reports whether it was applied. A
     * refused move leaves the state as it was; for example, CONNECTED to HANDSHAKEN is refused. It
     * locks this object, the same monitor resetHandshake uses.
     */
    private boolean updateState(State newState) {
        synchronized (this) {
            State oldState = this.state;
            boolean allowed = this.state.canTransitionTo(newState);
            if (allowed) {
                this.state = newState;
            }
            Log.i(TAG, "update oldState:" + oldState + ",newState:" + newState + "," + allowed);
            return allowed;
        }
    }

    @Override
    public void addExtension(Extension extension) {

    }

    /**
     * Receives the callbacks of the MessageSocketListener created in connectWebSocket and feeds
     * them into this client.
     */
    private class SocketListener implements CometdListener {
        @Override
        public void onOpen(WebSocket webSocket) {
            WebSocketClient.this.webSocket = webSocket;
            cancelReconnect();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                updateState(State.HANDSHAKING);
                Message.Mutable reply = newMessage();
                reply.put(Message.SUPPORTED_CONNECTION_TYPES_FIELD, new String[]{"websocket", "long-polling"});
                reply.put("minimumVersion", "1.0");
                reply.setData(Channel.META_CONNECT);
                reply.setSuccessful(true);
                if (messageListener != null) {
                    messageListener.onMessage(reply);
                }
            } else {
                Log.e("websocket", "服务器连接成功");
            }
        }

        @Override
        public void onMessages(List<Message.Mutable> messages) {
            processMessages(messages);
        }

        @Override
        public void onFailure(Throwable throwable, Response response) {
            // Every socket failure goes through tryReconnect, subject to its auto-reconnect and
            // manual-close checks.
            tryReconnect();
        }
    }

    @Override
    public List<Extension> getExtensions() {
        return null;
    }

    public State getState() {
        return state;
    }

    @Override
    public String getId() {
        return clientId;
    }

    @Override
    protected ChannelId newChannelId(String channelName) {
        // Reuses the ChannelId of an existing channel with that name, otherwise builds a new one.
        ClientChannel channel = (ClientChannel) getChannels().get(channelName);
        if (channel == null) {
            return new ChannelId(channelName);
        } else {
            return channel.getChannelId();
        }
    }

    //HandShaking
    public void sendHandshake(Message.Mutable message, MessageListener callback) {
        // Unlike handshake, this method does not check the state. It sets id, channel, supported
        // connection types and minimum version on the given message or on a new one, and copies in
        // the current clientId, which is null after a reset.
        final Message.Mutable mutable = message != null ? message : newMessage();

        mutable.put(Message.ID_FIELD, newMessageId());
        mutable.put(Message.CHANNEL_FIELD, Channel.META_HANDSHAKE);
        mutable.put(Message.SUPPORTED_CONNECTION_TYPES_FIELD, new String[]{"websocket", "long-polling"});
        mutable.put("minimumVersion", "1.0");
        mutable.setClientId(clientId);
        registerCallback(Channel.META_HANDSHAKE, callback);
        sendMessage(mutable);
    }

    public void handshakeWithExtension(Map<String, Object> parameters, MessageListener callback) {
        Message.Mutable handshake = newMessage();
        // The parameters go into the ext object of the handshake message.
        handshake.getExt(true).putAll(parameters);
        sendHandshake(handshake, callback);
    }


    /*
     * Handshake
     */
    @Override
    public void handshake(Map<String, Object> template, final MessageListener callback) {
        // Ignored unless the state is DISCONNECTED. Template fields are copied first, so id and
        // channel always override them. The state itself is not changed here.
        if(getState() != State.DISCONNECTED){
            return;
        }
        Message.Mutable m = newMessage();
        if (template != null) {
            m.putAll(template);
        }
        m.put(Message.ID_FIELD, newMessageId());
        m.put(Message.CHANNEL_FIELD, Channel.META_HANDSHAKE);
        m.setClientId(clientId);
        registerCallback(Channel.META_HANDSHAKE, callback);
        sendMessage(m);
    }

    @Override
    /*
     * Disconnect
     */
    public void disconnect(final MessageListener callback) {
        // Any scheduled reconnect is cancelled before the message is built. Sending the disconnect
        // sets manuallyClosed, which blocks later sends and reconnects until a handshake is sent.
        Log.d(TAG, "disconnect,callback:" + callback);
        beforeDisconnect();
        /*
         * cancel reconnect
         */
        removeReconnectCallback();
        /*
         * send disconnect message.
         */
        Message.Mutable message = newMessage();

        message.put(Message.ID_FIELD, newMessageId());
        message.put(Message.CHANNEL_FIELD, Channel.META_DISCONNECT);
        registerCallback(Channel.META_DISCONNECT, callback);
        sendMessage(message);
    }

    @Override
    public boolean isConnected() {
        return getState() == State.CONNECTED;
    }

    /** True when this session holds a channel of that name (one it has subscribed or used). */
    public boolean hasChannel(String channelName) {
        return getChannels().containsKey(channelName);
    }

    @Override
    public boolean isHandshook() {
        State state = getState();
        return state == State.HANDSHAKEN || state == State.CONNECTING || state == State.CONNECTED || state == State.UNCONNECTED;
    }

    /**
     * The checks run in this order. While canSend is false, non-meta messages are queued and false
     * is returned, and meta messages continue. After a manual close, everything except a handshake
     * is then dropped. With no socket the message is neither sent nor queued and false is
     * returned, while a write the socket refuses triggers tryReconnect.
     */
    @Override
    protected boolean sendMessage(Message.Mutable message) {
        Log.d(TAG, "send message before:" + message.getJSON());
        /*
         * 缓存暂不能发送的消息。
         */
        if (!canSend()) {
            synchronized (pendingMessages) {
                if (!message.get(Message.CHANNEL_FIELD).equals(Channel.META_CONNECT)
                        && !message.get(Message.CHANNEL_FIELD).equals(Channel.META_DISCONNECT)
                        && !message.get(Message.CHANNEL_FIELD).equals(Channel.META_HANDSHAKE)) {
                    pendingMessages.add(message);
                    return false;
                }
            }
        }
        /*
         * 如果客户端主动关闭了。
         */
        boolean isManualClose = manuallyClosed && !Channel.META_HANDSHAKE.equals(message.getChannel());
        if (isManualClose) {
            Log.d(TAG, "send message fail. client have already closed, isManualClose:" + isManualClose);
            return false;
        }

        message.setClientId(clientId);
        if (Channel.META_DISCONNECT.equals(message.getChannel())) {
            manuallyClosed = true;
        } else if (Channel.META_HANDSHAKE.equals(message.getChannel())) {
            manuallyClosed = false;
        }
        boolean result = false;
        if (webSocket != null) {

            // The message is serialised by building a JSONObject from its map entries.
            String content = new JSONObject(message).toString();
            Log.d(TAG, "send message:" + content);
            // OkHttp returns false here when it will not enqueue the frame, for example when the
            // socket is closing or already closed.
            result = webSocket.send(content);
            if (!result) {
                tryReconnect();
            }
        }
        return result;
    }

    /**
     * Does nothing while canSend is false, so queued messages wait for a later call. Each drained
     * message goes back through sendMessage and is queued again if the state changes during the
     * flush.
     */
    @Override
    protected void sendBatch() {

        if (canSend()) {
            List<Message.Mutable> messages = drainPendingMessages();
            if (!messages.isEmpty()) {
                for (Message.Mutable msg : messages) {
                    sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void remoteCall(String target, Object data, MessageListener callback) {

    }

    @Override
    public void removeExtension(Extension extension) {

    }

    /**
     * Session states; which moves are legal is decided by canTransitionTo.
     */
    public enum State {
        UNCONNECTED,
        HANDSHAKING,
        REHANDSHAKING,
        HANDSHAKEN(HANDSHAKING, REHANDSHAKING),
        CONNECTING(HANDSHAKING, REHANDSHAKING, HANDSHAKEN),
        CONNECTED(HANDSHAKING, REHANDSHAKING, HANDSHAKEN, CONNECTING),
        DISCONNECTING,
        TERMINATING(DISCONNECTING),
        DISCONNECTED(DISCONNECTING, TERMINATING);

        private final State[] implieds;

        State(State... implieds) {
            this.implieds = implieds;
        }

        /**
         * Example: DISCONNECTED may only go to HANDSHAKING and TERMINATING only to DISCONNECTED,
         * so a handshaking session reaches DISCONNECTED only through TERMINATING. Each of the nine
         * constants has a case, so the throw is reached only if a constant is added without one.
         */
        private boolean canTransitionTo(State other) {
            switch (this) {
                case HANDSHAKING:
                case REHANDSHAKING:
                    return EnumSet.of(REHANDSHAKING, HANDSHAKEN, DISCONNECTING, TERMINATING).contains(other);
                case HANDSHAKEN:
                    return EnumSet.of(CONNECTING, DISCONNECTING, TERMINATING).contains(other);
                case CONNECTING:
                case CONNECTED:
                case UNCONNECTED:
                    return EnumSet.of(REHANDSHAKING, CONNECTED, UNCONNECTED, DISCONNECTING, TERMINATING).contains(other);
                case DISCONNECTING:
                    return EnumSet.of(TERMINATING).contains(other);
                case TERMINATING:
                    return EnumSet.of(DISCONNECTED).contains(other);
                case DISCONNECTED:
                    return EnumSet.of(HANDSHAKING).contains(other);
            }
            throw new IllegalStateException();
        }
    }

    /**
     * Channel type created by newChannel. getSession first checks that the channel has not been
     * released, then returns the enclosing client.
     */
    protected class SessionChannel extends ClientChannel {
        SessionChannel(ChannelId channelId) {
            super(channelId);
        }

        @Override
        public ClientSession getSession() {
            checkNotReleased();
            return WebSocketClient.this;
        }
    }

    public static class Builder {

        private String url;
        private Map<String, Object> headers;
        private OkHttpClient client;
        private MessageListener listener;
        /**
         * Defaults to true and is copied into the client by its constructor.
         */
        private boolean autoReconnect = true;
        private Context context;

        public Builder setParams(Map<String, Object> params) {
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Throws IllegalStateException for a null or empty URL or a missing context. Any exception
         * from the constructor, which also opens the socket, is printed and null is returned.
         */
        public WebSocketClient build() {
            WebSocketClient webSocketClient = null;
            if (url == null || url.length() <= 0) {
                throw new IllegalStateException("Base URL required.");
            }
            if (context == null) {
                throw new IllegalStateException("Context is required.");
            }
            try {
                webSocketClient = new WebSocketClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return webSocketClient;
        }

        public Builder headers(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public Builder listener(MessageListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * The socket is opened as the last step, so socket callbacks can arrive before build returns.
     */
    private WebSocketClient(WebSocketClient.Builder builder) {
        super();

        this.context = builder.context;
        this.url = builder.url;
        this.messageListener = builder.listener;
        this.autoReconnect = builder.autoReconnect;

        Map<String, Object> headers = builder.headers;
        lock = new ReentrantLock();
        if (builder.client != null) {
            this.httpClient = builder.client;
        } else {
            this.httpClient = buildHttpClient();
        }
        connectWebSocket();
    }


    /**
     * The request is built once from url and reused on every reconnect. cancelAll drops all calls
     * in flight on this client's dispatcher before the new socket is created. The socket is not
     * stored here; it arrives later through SocketListener.onOpen. If the thread is interrupted
     * while waiting for the lock, no socket is opened and only an error is logged.
     */
    private void connectWebSocket() {
        if (httpClient == null) {
            httpClient = buildHttpClient();
        }
        if (request == null) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            request = requestBuilder.build();
        }
        httpClient.dispatcher().cancelAll();
        try {
            lock.lockInterruptibly();
            try {
                httpClient.newWebSocket(request, new MessageSocketListener(url, new SocketListener()));
            } finally {
                lock.unlock();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "ConnectorWebSocket failed.", e);
        }
    }
}
