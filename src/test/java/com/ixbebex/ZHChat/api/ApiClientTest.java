package com.ixbebex.ZHChat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.MultiLoginResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/**
 * A facade call goes through ApiClient and ApiClient2 to its ChatApiService endpoint on the backend
 * stand-in of this machine (named by the ideal.server property), and the parsed reply reaches the
 * subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static final String LOGIN_PATH = "/cfetsmessenger/cm-base-user/im/v1/loginM";

    @Rule
    public BackendRule backend = new BackendRule("p01/api");

    @Before
    public void pointAtBackend() {
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        ApiClient2.initRetrofit(Constant.USER_TYPE_LOCAL);
    }

    @Test
    public void loginGoesToItsEndpointAndTheReplyIsParsed() {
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

        List<BackendStub.Request> requests = backend.stub().requests(LOGIN_PATH);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).body, requests.get(0).body.contains("\"loginName\":\"trader1\""));
        assertEquals(0, received.get().getHeader().getCode());
        assertEquals("u100", received.get().getHeader().getImuserid());
    }

    @Test
    public void aRefusedCallReachesOnErrorWithItsStatus() {
        AtomicReference<String> error = new AtomicReference<>();

        ApiClient.getInstance().imLogout(new HashMap<>(), new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 response) {
                throw new AssertionError("a refused call succeeded");
            }

            @Override
            public void onError(String msg) {
                error.set(String.valueOf(msg));
            }
        });
        waitFor(error);

        assertEquals("HTTP 404", error.get());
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
}
