package com.ixbebex.ZHChat.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.MultiLoginResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.Md5Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
    public BackendRule backend = new BackendRule("api");

    @Before
    public void pointAtBackend() {
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        ApiClient2.initRetrofit(Constant.USER_TYPE_LOCAL);
    }

    /** The login reaches its endpoint signed (Authorization) over the ISO day, the user's identifier and password; its reply is parsed. */
    @Test
    public void loginGoesToItsEndpointAndTheReplyIsParsed() {
        UserInfo me = new UserInfo();
        me.setIdentifier("u100");
        me.setAsePWd("secret");
        MyApplication.getInstance().setUserInfo(me);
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
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(Md5Util.md5(day + "u100secret").toLowerCase(), requests.get(0).headers.get("Authorization"));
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
