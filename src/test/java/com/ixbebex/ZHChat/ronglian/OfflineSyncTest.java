package com.ixbebex.ZHChat.ronglian;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** Messages sent while the user was logged out arrive with the next login and count as unread. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Test
    public void messagesKeptWhileLoggedOutArriveAtLogin() {
        for (int i = 1; i <= 2; i++) {
            backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"off" + i + "\",\"from\":\"u2\","
                    + "\"to\":\"u1\",\"sessionId\":\"u2\",\"msgTime\":" + (1700000000000L + i * 1000) + ",\"userData\":\"{}\","
                    + "\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"while you were out " + i + "\"}}");
        }

        ChatFixture.logInAsU1();

        String conversationId = AesUtil.buildPrivateConversationKeyForUser("u1", "u2");
        assertTrue(waitUntil(() -> {
            ConversationBean conversation = DataBaseUtil.getConversation(MyApplication.getInstance(), conversationId);
            return conversation != null && conversation.getUnreadCount() == 2;
        }));
    }
}
