package com.ixbebex.ZHChat.module.home.expression;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.AesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** B7: a sticker pressed in the sticker panel that the chat's emoji button opens goes out at once as a sticker message. */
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
        ChatMessageActivity chat = ChatFixture.openChat(AesUtil.buildPrivateConversationKeyForUser("u1", "u2"));
        EmotionPanel panel = ChatFixture.openPanel(chat, ((ChattingFooter) chat.findViewById(R.id.chatting_footer)).getChattingEmojiBtn(),
                R.id.chatting_bottom_smiley_panel);
        EmotionGroup.EmotionItem sticker = new EmotionGroup().new EmotionItem();
        sticker.setImageUrl("/expression/thumbs-up.gif");

        // what a sticker page reports when the sticker is pressed
        panel.proxyListener.onEmotionDown(sticker);

        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/send").isEmpty()));
        String sent = backend.stub().requests("/ecsdk/send").get(0).body.replace("\\/", "/");
        assertTrue(sent, sent.contains("thumbs-up.gif") && sent.contains("content_type\\\":\\\"11"));
    }
}
