package com.ixbebex.ZHChat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient2;
import com.ixbebex.ZHChat.api.url.ApiUrls;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.QueryBroadCastInfoNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/**
 * B21: an exchange broadcast is fetched by its message id and the server's current text and
 * status are merged into the stored copy, whose sender stays; a failed reply keeps the copy.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastInfoTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pointAtBackend() {
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        ApiClient2.initRetrofit(Constant.USER_TYPE_LOCAL);
    }

    @Test
    public void aBroadcastIsFetchedAndMergedIntoTheStoredCopy() {
        String path = URI.create(ApiUrls.getInstance().getBroadCastInfoUrl()).getPath();
        backend.stub().reply(path, "{\"code\":0,\"msgid\":\"b1\",\"subject\":\"New rules\","
                + "\"content\":\"From Monday\",\"status\":\"0\"}");
        AtomicReference<Object> answer = new AtomicReference<>();
        MessageSyncHelper.queryBroadcastInfo("b1", new MessageSyncHelper.BroadcastInfoCallback() {
            @Override
            public void onSuccess2(QueryBroadCastInfoNew response) {
                answer.set(response);
            }

            @Override
            public void onError2(String errInfo) {
                answer.set("error " + errInfo);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        List<BackendStub.Request> requests = backend.stub().requests(path);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).body, requests.get(0).body.contains("\"msgid\":\"b1\""));

        BroadcastInfo stored = new BroadcastInfo();
        stored.setMessageId("b1");
        stored.setSender("exchange");
        stored.setTitle("Old title");
        BroadcastInfo merged = MessageSyncHelper.mergeBroadcastInfo(MyApplication.getInstance(), stored,
                (QueryBroadCastInfoNew) answer.get());
        assertEquals("New rules", merged.getTitle());
        assertEquals("From Monday", merged.getContent());
        assertEquals("0", merged.getStatus());
        assertEquals("exchange", merged.getSender());
        assertNull(MessageSyncHelper.mergeBroadcastInfo(MyApplication.getInstance(), stored, null));
    }
}
