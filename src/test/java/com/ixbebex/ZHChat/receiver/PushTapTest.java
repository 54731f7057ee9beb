package com.ixbebex.ZHChat.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.NafmiiInvestorUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tapping a chat notification (the broadcast its PendingIntent sends) opens the chat of the
 * message's conversation, marked as opened from a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {

    @Test
    public void aChatNotificationOpensItsConversation() {
        Application app = RuntimeEnvironment.getApplication();
        ChatMessage message = new ChatMessage();
        message.setLocalconversationID("conversation-1");
        Intent tap = new Intent("com.ixbebex.ZHChat.push.ChatMessage");
        tap.putExtra("data", message);

        new PushReceiver().onReceive(app, tap);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() != null
                && !started.getComponent().getClassName().endsWith("ChatMessageActivity")) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("conversation-1", started.getStringExtra("loaclConversationId"));
        assertEquals(1, started.getIntExtra("jump_type", 0));
    }

    /** Tapping a NAFMII investor notice opens the NAFMII investor screen. */
    @Test
    public void aNafmiiNotificationOpensTheInvestorScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onReceive(app, new Intent("com.ixbebex.ZHChat.push.nafmii"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().equals(NafmiiInvestorUI.class.getName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
    }
}
