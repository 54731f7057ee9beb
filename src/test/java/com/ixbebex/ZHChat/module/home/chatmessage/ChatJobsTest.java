package com.ixbebex.ZHChat.module.home.chatmessage;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** B3: a text typed in a one-to-one chat goes out through the IM SDK to the other user. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void typedTextIsSentToTheOtherUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("loaclConversationId", AesUtil.buildPrivateConversationKeyForUser("u1", "u2"))
                .putExtra("jump_type", 1);
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();

        ((EditText) chat.findViewById(R.id.chatting_footer_edit)).setText("hello Ann");
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body;
        assertTrue(sent, sent.contains("hello Ann") && sent.contains("u2"));
    }
}
