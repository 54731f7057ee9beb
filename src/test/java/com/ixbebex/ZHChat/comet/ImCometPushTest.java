package com.ixbebex.ZHChat.comet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;

import org.cometd.bayeux.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendRule;

/**
 * The IM push connection (ImCometHelper over CometD to ~/impush/cometd) subscribes the user's
 * service channels, and a push the server sends on /service/message reaches the listener a
 * screen registered with the helper.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCometPushTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final List<Message> received = new CopyOnWriteArrayList<>();

    @Before
    public void connect() {
        Constant.switchIPConfig(Constant.USER_TYPE_LOCAL);
        UserInfo me = new UserInfo();
        me.setIdentifier("u1");
        me.setLoginname("u1");
        MyApplication.getInstance().setUserInfo(me);
        ImCometHelper.getInstance().addListener(1, null, (channel, message) -> received.add(message));
        ImCometHelper.getInstance().connect(MyApplication.getInstance());
        waitFor(() -> ImCometHelper.getInstance().isRunning());
    }

    @After
    public void disconnect() {
        ImCometHelper.getInstance().removeListener(1);
        ImCometHelper.getInstance().disconnect();
    }

    @Test
    public void aServicePushReachesTheRegisteredListener() {
        long end = System.currentTimeMillis() + 10_000;
        // the subscription completes after the handshake; publish until it is there
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            backend.stub().publish("/service/message", Collections.singletonMap("msgType", "sync"));
            sleepAndIdle();
        }
        assertEquals("/service/message", received.get(0).getChannel());
        assertEquals("sync", received.get(0).getDataAsMap().get("msgType"));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleepAndIdle();
        }
    }

    private static void sleepAndIdle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
