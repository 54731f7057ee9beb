package com.ixbebex.ZHChat.module.home.expression;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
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

/** B7: a sticker pressed in the chat's sticker panel goes out at once as a sticker message. */
@RunWith(RobolectricTestRunner.class)
public class StickerJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("chat");

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
    }

    @Test
    public void pressedStickerIsSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("loaclConversationId", AesUtil.buildPrivateConversationKeyForUser("u1", "u2"))
                .putExtra("jump_type", 1);
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        EmotionPanel panel = ((ChattingFooter) chat.findViewById(R.id.chatting_footer)).getmSmileyPanel();
        EmotionGroup.EmotionItem sticker = new EmotionGroup().new EmotionItem();
        sticker.setImageUrl("/expression/thumbs-up.gif");

        // what a sticker page reports when the sticker is pressed
        panel.proxyListener.onEmotionDown(sticker);

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body.replace("\\/", "/");
        assertTrue(sent, sent.contains("thumbs-up.gif") && sent.contains("content_type\\\":\\\"11"));
    }
}
