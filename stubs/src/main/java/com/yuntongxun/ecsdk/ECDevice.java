/*
 * Stand-in for the Yuntongxun IM SDK's entry point ECDevice (the SDK and its IM service are not
 * available here). It carries the IM traffic through the backend stand-in: login, logout, person
 * info, sending and revoking are POSTs under /ecsdk/, and after login the stand-in subscribes over
 * CometD (served client) to /ecsdk/<userId>, where the backend publishes what this user receives:
 * {"kind":"message"|"notice"|"revoke"|"state"|"undefined", ...}; the messages kept for the user
 * while logged out come with the login answer ("offline") and go to onReceiveOfflineMessage.
 * The server is the system property
 * ideal.server, else the first Connector that initServer was given. Callbacks run on the main
 * thread.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageRevokeNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.cometd.bayeux.Channel;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.client.BayeuxClient;
import org.cometd.websocket.client.WebSocketTransport;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.websocket.ContainerProvider;

public class ECDevice {
    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public enum NotifyMode {
        NOT_NOTIFY
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ecsdk-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static final Set<ECNotifyReceiver> RECEIVERS = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));
    private static final ECChatManager CHAT_MANAGER = new ECChatManager();
    private static final ECGroupManager GROUP_MANAGER = new ECGroupManager();

    private static volatile boolean initialized;
    private static volatile Context context;
    private static volatile String serverAddress;
    private static volatile String userId;
    private static volatile OnChatReceiveListener chatListener;
    private static volatile OnECDeviceConnectListener connectListener;
    private static BayeuxClient client;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initial(Context ctx, InitListener listener) {
        context = ctx;
        initialized = true;
        ECHandlerHelper.postRunnOnUI(listener::onInitialized);
    }

    public static void unInitial() {
        WORKER.execute(ECDevice::disconnect);
        initialized = false;
    }

    /** Takes the IM server from the first Connector of the server list XML. */
    public static boolean initServer(Context ctx, String xml) {
        Matcher connector = Pattern.compile("<Connector>.*?<host>(.*?)</host>.*?<port>(.*?)</port>",
                Pattern.DOTALL).matcher(xml);
        if (!connector.find()) {
            return false;
        }
        serverAddress = "http://" + connector.group(1).trim() + ":" + connector.group(2).trim();
        return true;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatListener = listener;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Logs in; the connect listener then gets CONNECT_SUCCESS with code 200, or CONNECT_FAILED. */
    public static void login(ECInitParams params) {
        Map<String, String> request = new HashMap<>(params.getInitParams());
        WORKER.execute(() -> {
            JSONObject answer = post("/ecsdk/login", new JSONObject(request).toString());
            ECError error = error(answer);
            if (error.errorCode == 200) {
                try {
                    subscribe(request.get("userid"));
                    userId = request.get("userid");
                } catch (Exception e) {
                    error = new ECError(-1, "push channel: " + e);
                }
            }
            ECConnectState state = error.errorCode == 200 ? ECConnectState.CONNECT_SUCCESS
                    : ECConnectState.CONNECT_FAILED;
            connectState(state, error);
            JSONArray kept = answer.optJSONArray("offline");
            OnChatReceiveListener listener = chatListener;
            if (state == ECConnectState.CONNECT_SUCCESS && kept != null && kept.length() > 0 && listener != null) {
                List<ECMessage> messages = new ArrayList<>();
                for (int i = 0; i < kept.length(); i++) {
                    JSONObject event = kept.optJSONObject(i);
                    if (event != null && "message".equals(event.optString("kind"))) {
                        ECMessage message = ECMessage.fromJson(event);
                        message.setDirection(ECMessage.Direction.RECEIVE);
                        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                        messages.add(message);
                    }
                }
                toChatListener(l -> {
                    l.onReceiveOfflineMessage(messages);
                    l.onReceiveOfflineMessageCompletion();
                });
            }
        });
    }

    public static void logout(OnLogoutListener listener) {
        logout(NotifyMode.NOT_NOTIFY, listener);
    }

    public static void logout(NotifyMode mode, OnLogoutListener listener) {
        WORKER.execute(() -> {
            if (userId != null) {
                post("/ecsdk/logout", new JSONObject(Collections.singletonMap("userid", userId)).toString());
            }
            disconnect();
            if (listener != null) {
                ECHandlerHelper.postRunnOnUI(listener::onLogout);
            }
        });
    }

    public static void setPersonInfo(PersonInfo info, OnSetPersonInfoListener listener) {
        Map<String, String> request = new HashMap<>();
        request.put("userId", info.getUserId());
        request.put("nickName", info.getNickName());
        WORKER.execute(() -> {
            JSONObject answer = post("/ecsdk/personInfo", new JSONObject(request).toString());
            ECHandlerHelper.postRunnOnUI(() -> listener.onSetPersonInfoComplete(error(answer),
                    answer.optInt("version")));
        });
    }

    public static ECChatManager getECChatManager() {
        return initialized ? CHAT_MANAGER : null;
    }

    public static ECGroupManager getECGroupManager() {
        return initialized ? GROUP_MANAGER : null;
    }

    /** SDK log switches: the stand-in writes no log. */
    public static void setCLog(boolean enabled, int level) {
    }

    public static void setJLog(int level) {
    }

    /** The stand-in always hands over the messages kept while the user was logged out. */
    public static void setReceiveAllOfflineMsgEnabled(boolean enabled) {
    }

    /** The stand-in talks to the server given by ideal.server, with or without TLS as given there. */
    public static void enableSecureTansport(boolean a, boolean b, boolean c) {
    }

    /** Vendor push is not available here, so the token goes nowhere. */
    public static void reportHuaWeiToken(String token) {
    }

    /** For the stand-in's ECNotifyReceiver: every receiver gets the server's own messages. */
    public static void addNotifyReceiver(ECNotifyReceiver receiver) {
        RECEIVERS.add(receiver);
    }

    public static Context getContext() {
        return context;
    }

    static String getUserId() {
        return userId;
    }

    static void background(Runnable work) {
        WORKER.execute(work);
    }

    /** The listener is read when the main thread delivers: one removed meanwhile gets nothing. */
    private static void connectState(ECConnectState state, ECError error) {
        ECHandlerHelper.postRunnOnUI(() -> {
            OnECDeviceConnectListener listener = connectListener;
            if (listener != null) {
                listener.onConnectState(state, error);
            }
        });
    }

    /** Like connectState, for the chat listener. */
    private static void toChatListener(Consumer<OnChatReceiveListener> call) {
        ECHandlerHelper.postRunnOnUI(() -> {
            OnChatReceiveListener listener = chatListener;
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    private static synchronized void subscribe(String user) throws Exception {
        disconnect();
        BayeuxClient bayeux = new BayeuxClient(base() + "/ecsdk/cometd",
                new WebSocketTransport(null, null, ContainerProvider.getWebSocketContainer()));
        // The reply to the handshake, or else to the connect after it, tells whether the server is
        // there; a server that has gone fails them at once, while the client would go on retrying.
        CountDownLatch replied = new CountDownLatch(1);
        AtomicBoolean accepted = new AtomicBoolean();
        bayeux.getChannel(Channel.META_CONNECT).addListener((ClientSessionChannel.MessageListener) (c, reply) -> {
            accepted.set(reply.isSuccessful());
            replied.countDown();
        });
        // The handshake opens the WebSocket on the calling thread, and an upgrade that a stopping
        // server leaves unanswered would hold it with no time limit; so it runs beside the worker.
        Thread handshake = new Thread(() -> bayeux.handshake(null, reply -> {
            if (!reply.isSuccessful()) {
                replied.countDown();
            }
        }), "ecsdk-handshake");
        handshake.setDaemon(true);
        handshake.start();
        if (!replied.await(10, TimeUnit.SECONDS) || !accepted.get()) {
            bayeux.abort();
            throw new IOException("no CometD connection to " + base());
        }
        CountDownLatch subscribed = new CountDownLatch(1);
        ClientSessionChannel channel = bayeux.getChannel("/ecsdk/" + user);
        channel.subscribe((c, message) -> receive(message.getDataAsMap()), reply -> subscribed.countDown());
        if (!subscribed.await(10, TimeUnit.SECONDS)) {
            bayeux.disconnect();
            throw new IOException("no subscription to " + channel.getId());
        }
        client = bayeux;
    }

    private static synchronized void disconnect() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
        userId = null;
    }

    /** Hands one event of the user's channel to the app. */
    private static void receive(Map<String, Object> data) {
        JSONObject json = new JSONObject(data);
        switch (json.optString("kind")) {
            case "message":
                ECMessage message = ECMessage.fromJson(json);
                message.setDirection(ECMessage.Direction.RECEIVE);
                message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
                toChatListener(l -> l.OnReceivedMessage(message));
                break;
            case "notice":
                ECGroupNoticeMessage notice = ECGroupNoticeMessage.fromJson(json);
                toChatListener(l -> l.OnReceiveGroupNoticeMessage(notice));
                break;
            case "revoke":
                ECMessageRevokeNotify revoke = new ECMessageRevokeNotify(json);
                toChatListener(l -> l.onReceiveMessageNotify(revoke));
                break;
            case "state":
                connectState(ECConnectState.CONNECT_FAILED, error(json));
                break;
            case "undefined":
                String text = json.optString("message");
                for (ECNotifyReceiver receiver : new ArrayList<>(RECEIVERS)) {
                    ECHandlerHelper.postRunnOnUI(() -> receiver.onReceiveServerUndefineMessage(context, text));
                }
                break;
            default:
                break;
        }
    }

    private static String base() {
        String server = System.getProperty("ideal.server");
        return server != null && !server.isEmpty() ? server : serverAddress;
    }

    static JSONObject post(String path, String json) {
        return post(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POSTs to the server and returns its JSON answer, with "code" 200 added when the answer has
     * none; an HTTP error or a failed connection gives its status (or -1) as "code". A server that
     * accepts but does not answer fails the call within seconds, as the SDK gives up: the call
     * holds the SDK's one thread, and every later login, send and logout waits behind it.
     */
    static JSONObject post(String path, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5_000);
            connection.setReadTimeout(5_000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (status != 200) {
                return answer(status, text);
            }
            JSONObject answer = new JSONObject(text);
            if (!answer.has("code")) {
                answer.put("code", 200);
            }
            return answer;
        } catch (IOException | JSONException | RuntimeException e) {
            return answer(-1, e.toString());
        }
    }

    static JSONObject answer(int code, String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return new JSONObject(answer);
    }

    static ECError error(JSONObject answer) {
        return new ECError(answer.optInt("code"), answer.optString("message"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
