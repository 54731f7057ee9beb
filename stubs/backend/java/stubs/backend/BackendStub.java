/*
 * Stand-in for the app's backend, which is not part of this project: the REST gateway behind
 * ChatApiService, the CometD push servers and the IM service that the ecsdk stand-in talks to.
 * It answers each path with JSON that the run or the test supplies (a data folder, or reply()),
 * after the wait a test may set for the path (delay()), answers 404 where it has none, records
 * every request, and serves CometD with the served CometD server. Its only own logic is the IM
 * relay under /ecsdk/: a sent message or revoke is given a server id and published to the
 * receiver's channel /ecsdk/<userId>; what is meant for a user who is not logged in is kept and
 * handed over in the answer to that user's next login.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.cometd.bayeux.ChannelId;
import org.cometd.bayeux.Promise;
import org.cometd.bayeux.server.BayeuxServer;
import org.cometd.bayeux.server.LocalSession;
import org.cometd.bayeux.server.ServerSession;
import org.cometd.server.CometDServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;

public class BackendStub {
    /** The CometD endpoints that the app and the ecsdk stand-in connect to. */
    public static final String[] COMETD_PATHS = {
            "/cfetsmessenger/impush/cometd", "/cfetsmessenger/rmbpush/cometd",
            "/cfetsmessenger/fxpush/cometd", "/cfetsmessenger/infopush/cometd",
            "/impush/fxpush/cometd", "/ecsdk/cometd"};

    /** One request as the stand-in received it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private final File dataDir;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();
    private final Set<String> online = ConcurrentHashMap.newKeySet();
    private final Map<String, List<Object>> offline = new ConcurrentHashMap<>();
    private Server server;
    private BayeuxServer bayeux;
    private LocalSession publisher;
    private String url;

    /** @param dataDir folder of answers, one file per path (path + ".json"); may be null. */
    public BackendStub(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the given port of 127.0.0.1; 0 picks a free one. */
    public BackendStub start(int port) throws Exception {
        server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(server, "/");
        // Jetty finds its WebSocket parts through the context class loader, which under
        // Robolectric is not the one that loaded Jetty.
        context.setClassLoader(BackendStub.class.getClassLoader());
        WebSocketServerContainerInitializer.configure(context, null);
        ServletHolder cometd = new ServletHolder(CometDServlet.class);
        cometd.setInitParameter("transports", "org.cometd.websocket.server.WebSocketTransport,"
                + "org.cometd.server.transport.JSONTransport");
        cometd.setInitParameter("ws.cometdURLMapping", String.join("/*,", COMETD_PATHS) + "/*");
        // The app's push client takes frames of up to 10,240,000 bytes, and sends the subscriptions
        // made during its handshake together in one frame once the handshake is answered.
        cometd.setInitParameter("ws.maxMessageSize", String.valueOf(1024 * 10000));
        cometd.setInitOrder(1);
        for (String path : COMETD_PATHS) {
            context.addServlet(cometd, path + "/*");
        }
        context.addServlet(new ServletHolder(new Rest()), "/*");
        server.start();
        bayeux = ((CometDServlet) cometd.getServlet()).getBayeux();
        publisher = bayeux.newLocalSession("backend-stub");
        publisher.handshake();
        url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        return this;
    }

    public BackendStub start() throws Exception {
        return start(0);
    }

    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    /** The base address, for example http://127.0.0.1:54321 (the value of ideal.server). */
    public String url() {
        return url;
    }

    /** Answers the path (without query) with this JSON, ahead of the data folder. */
    public void reply(String path, String json) {
        replies.put(path, json);
    }

    /** Answers the path millis after it is asked, as a server across a network would. */
    public void delay(String path, long millis) {
        delays.put(path, millis);
    }

    public List<Request> requests() {
        return Collections.unmodifiableList(requests);
    }

    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Publishes data (a Map, a List or a String) on a CometD channel to all its subscribers. A
     * service channel (/service/...) has no subscribers, so it is delivered to every client.
     */
    public void publish(String channel, Object data) {
        if (ChannelId.isService(channel)) {
            for (ServerSession session : bayeux.getSessions()) {
                if (!session.isLocalSession()) {
                    session.deliver(publisher.getServerSession(), channel, data, Promise.noop());
                }
            }
        } else {
            bayeux.createChannelIfAbsent(channel).getReference()
                    .publish(publisher.getServerSession(), data, Promise.noop());
        }
    }

    /**
     * Hands an IM event to a user of the ecsdk stand-in: JSON with "kind" message, notice, revoke,
     * state or undefined (see ECDevice). A user who is not logged in gets it at the next login.
     */
    public void deliver(String userId, String json) {
        toUser(String.valueOf(userId), json(json));
    }

    private void toUser(String userId, Object event) {
        if (online.contains(userId)) {
            publish("/ecsdk/" + userId, event);
        } else {
            offline.computeIfAbsent(userId, key -> new CopyOnWriteArrayList<>()).add(event);
        }
    }

    /** Parses JSON text into Maps, arrays and plain values. */
    public static Object json(String text) {
        return new JSON().fromJSON(text);
    }

    private class Rest extends HttpServlet {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            byte[] bytes = readAll(req.getInputStream());
            String path = req.getRequestURI();
            Map<String, String> headers = new HashMap<>();
            for (String name : Collections.list(req.getHeaderNames())) {
                headers.put(name, req.getHeader(name));
            }
            Request request = new Request(req.getMethod(), path, req.getQueryString(), headers,
                    new String(bytes, StandardCharsets.UTF_8));
            requests.add(request);
            try {
                Thread.sleep(delays.getOrDefault(path, 0L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            String json = replies.get(path);
            File file = dataDir == null ? null : new File(dataDir, path);
            File jsonFile = file == null ? null : new File(file.getPath() + ".json");
            if (json == null && jsonFile != null && jsonFile.isFile()) {
                json = new String(Files.readAllBytes(jsonFile.toPath()), StandardCharsets.UTF_8);
            }
            byte[] raw = uploads.get(path);
            if (raw == null && file != null && file.isFile()) {
                raw = Files.readAllBytes(file.toPath());
            }
            if (json == null && raw == null && path.startsWith("/ecsdk/")) {
                json = relay(request, bytes);
            } else if (json == null && raw == null && path.equals("/stub/publish")) {
                publish(req.getParameter("channel"), json(request.body));
                json = "{\"code\":200}";
            }
            if (raw != null && json == null) {
                resp.setContentType(guessType(path));
                resp.getOutputStream().write(raw);
                return;
            }
            resp.setContentType("application/json;charset=utf-8");
            if (json == null) {
                resp.setStatus(404);
                json = "{\"code\":404,\"message\":\"no data for " + path + "\"}";
            }
            resp.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The IM relay; returns null for a path it does not serve. */
    @SuppressWarnings("unchecked")
    private String relay(Request request, byte[] bytes) {
        long now = System.currentTimeMillis();
        switch (request.path) {
            case "/ecsdk/login": {
                String user = String.valueOf(((Map<String, Object>) json(request.body)).get("userid"));
                online.add(user);
                List<Object> kept = offline.remove(user);
                Map<String, Object> answer = new HashMap<>();
                answer.put("code", 200);
                answer.put("offline", kept == null ? new ArrayList<>() : kept);
                return new JSON().toJSON(answer);
            }
            case "/ecsdk/logout":
                online.remove(String.valueOf(((Map<String, Object>) json(request.body)).get("userid")));
                return "{\"code\":200}";
            case "/ecsdk/file": {
                String query = request.query == null ? "name=file" : request.query;
                String name = "/ecsdk/file/" + ids.incrementAndGet() + "/" + query.replaceFirst("^name=", "");
                uploads.put(name, bytes);
                return "{\"code\":200,\"url\":\"" + url + name + "\"}";
            }
            case "/ecsdk/send": {
                Map<String, Object> message = (Map<String, Object>) json(request.body);
                String msgId = "msg-" + ids.incrementAndGet();
                message.put("msgId", msgId);
                message.put("msgTime", now);
                message.put("kind", "message");
                toUser(String.valueOf(message.get("to")), message);
                return "{\"code\":200,\"msgId\":\"" + msgId + "\",\"msgTime\":" + now + "}";
            }
            case "/ecsdk/revoke": {
                Map<String, Object> revoke = (Map<String, Object>) json(request.body);
                revoke.put("kind", "revoke");
                revoke.put("dateCreated", String.valueOf(now));
                toUser(String.valueOf(revoke.get("receiver")), revoke);
                return "{\"code\":200}";
            }
            default:
                return null;
        }
    }

    private static String guessType(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Start command: java stubs.backend.BackendStub <data folder> [port]; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        BackendStub stub = new BackendStub(args.length > 0 ? new File(args[0]) : null)
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("backend stand-in at " + stub.url() + " (set -Dideal.server=" + stub.url() + ")");
        stub.server.join();
    }
}
