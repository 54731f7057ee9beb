package com.ixbebex.ZHChat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A facade call goes through ApiClient and ApiClient2 to its ChatApiService endpoint on a server
 * of this machine (named by the ideal.server property), and the parsed reply reaches the
 * subscriber. The server here is the JDK's own HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final AtomicReference<String> requestPath = new AtomicReference<>();
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    private String reply;
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath.set(exchange.getRequestURI().getPath());
            requestBody.set(read(exchange.getRequestBody()));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(Constant.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        ApiClient2.initRetrofit(Constant.USER_TYPE_LOCAL);
    }

    @After
    public void stopServer() {
        System.clearProperty(Constant.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void loginGoesToItsEndpointAndTheReplyIsParsed() {
        reply = "{\"code\":0,\"message\":\"ok\",\"header\":{\"code\":0,\"imuserid\":\"u100\",\"message\":\"welcome\"}}";
        AtomicReference<MultiLoginResponse> received = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", "trader1");

        ApiClient.getInstance().multiLogin(params, new ApiSubscriber<MultiLoginResponse>() {
            @Override
            public void onSuccess(MultiLoginResponse response) {
                received.set(response);
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError("login failed: " + msg);
            }
        });
        waitFor(received);

        assertEquals("/cfetsmessenger/cm-base-user/im/v1/loginM", requestPath.get());
        assertTrue(requestBody.get(), requestBody.get().contains("\"loginName\":\"trader1\""));
        assertEquals(0, received.get().getHeader().getCode());
        assertEquals("u100", received.get().getHeader().getImuserid());
    }

    @Test
    public void aServerErrorReachesOnError() {
        reply = "{}";
        status = 500;
        AtomicReference<String> error = new AtomicReference<>();

        ApiClient.getInstance().multiLogin(new HashMap<>(), new ApiSubscriber<MultiLoginResponse>() {
            @Override
            public void onSuccess(MultiLoginResponse response) {
                throw new AssertionError("a failed call succeeded");
            }

            @Override
            public void onError(String msg) {
                error.set(String.valueOf(msg));
            }
        });
        waitFor(error);

        assertEquals("HTTP 500", error.get());
    }

    private static void waitFor(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertNotNull("no reply within 10 s", ref.get());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
