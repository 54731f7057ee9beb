package com.ixbebex.ZHChat.comet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/**
 * Pinning a conversation asks the server to pin the other party's session (a person is top
 * type 1, a group 2) and reports success to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class TopConversationTest {
    private static final String PIN = "/cfetsmessenger/cm-base-group/group/UpdateSessionTop";

    @Rule
    public BackendRule backend = new BackendRule("top");

    @Before
    public void logIn() {
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        ApiClient2.initRetrofit(Constant.USER_TYPE_LOCAL);
        UserInfo me = new UserInfo();
        me.setIdentifier("u1");
        MyApplication.getInstance().setUserInfo(me);
    }

    @Test
    public void pinningAGroupAsksTheServerAndReportsSuccess() {
        AtomicReference<String> result = new AtomicReference<>();
        TopConversationManager.getInstance().setTop("g100", new TopConversationManager.TopCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                result.set("pinned");
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                result.set("failed " + errCode + " " + errMsg);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("pinned", result.get());
        List<BackendStub.Request> requests = backend.stub().requests(PIN);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).body, requests.get(0).body.contains("\"topAccount\":\"g100\""));
        assertTrue(requests.get(0).body, requests.get(0).body.contains("\"topType\":2"));
    }
}
