package com.ixbebex.ZHChat.ronglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.yuntongxun.ecsdk.ECDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendRule;

/**
 * The IM SDK (stand-in) logs in through RongXinSdkHelper with IMChattingHelper as the
 * receive listener the app registers; a message another user sends reaches the open chat screen
 * (EventBus) and the conversation with one unread; a recall replaces it by the recall notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final List<ChatMessage> shown = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onMessage(ChatMessage message) {
        shown.add(message);
    }

    @Before
    public void logIn() {
        ChatFixture.logInAsU1();
        EventBus.getDefault().register(this);
    }

    @After
    public void logOut() {
        EventBus.getDefault().unregister(this);
        MyApplication.isForeground = true;
    }

    @Test
    public void receivedMessageIsShownCountedAndRecalled() {
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m1\",\"from\":\"u2\","
                + "\"to\":\"u1\",\"sessionId\":\"u2\",\"msgTime\":1700000000000,"
                + "\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"hello\"}}");
        waitFor(() -> !shown.isEmpty());
        ChatMessage received = shown.get(0);
        assertEquals("hello", received.getContent());
        String conversationId = AesUtil.buildPrivateConversationKeyForUser("u1", "u2");
        assertEquals(conversationId, received.getLocalconversationID());
        ConversationBean conversation = DataBaseUtil.getConversation(MyApplication.getInstance(), conversationId);
        assertNotNull(conversation);
        assertEquals(1, conversation.getUnreadCount());

        backend.stub().deliver("u1", "{\"kind\":\"revoke\",\"msgId\":\"" + received.getNetmessageid()
                + "\",\"sessionId\":\"u2\",\"revoker\":\"u2\",\"receiver\":\"u1\",\"dateCreated\":1700000001000}");
        waitFor(() -> shown.size() > 1);
        ChatMessage recall = shown.get(shown.size() - 1);
        assertEquals(5, recall.getSenderoperation());
        assertTrue(recall.getContent().contains("recalled a message"));
        assertEquals(1, DataBaseUtil.getConversation(MyApplication.getInstance(), conversationId).getUnreadCount());
    }

    /** The messages tab names each chat by its contact or group and shows the draft left in it, else its last message. */
    @Test
    public void theMessagesTabNamesEachChatWithItsDraftOrLastMessage() {
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m3\",\"from\":\"u2\","
                + "\"to\":\"u1\",\"sessionId\":\"u2\",\"msgTime\":1700000000000,"
                + "\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"see you\"}}");
        waitFor(() -> !shown.isEmpty());
        Groupbean group = new Groupbean();
        group.setMultiChatID("g1");
        group.setMultiChatName("Desk");
        DataBaseUtil.saveGroup(MyApplication.getInstance(), group);
        Intent groupChat = new Intent(MyApplication.getInstance(), ChatMessageActivity.class)
                .putExtra("loaclConversationId", AesUtil.buildGroupConversationKey("u1", "g1")).putExtra("jump_type", 1);
        ActivityController<ChatMessageActivity> chat = Robolectric.buildActivity(ChatMessageActivity.class, groupChat).setup();
        ((EditText) chat.get().findViewById(R.id.chatting_footer_edit)).setText("lunch at 12");
        chat.pause().stop();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ScreenText.laidOut(main.getWindow().getDecorView(), 1920);
        assertEquals("Desk: lunch at 12", ChatFixture.conversationRow(list.getChildAt(0)));
        assertEquals("Ann: see you", ChatFixture.conversationRow(list.getChildAt(1)));
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
    }

    /** A one-to-one chat with a contact the app has not stored is titled with the contact's name once it is loaded. */
    @Test
    public void theMessagesTabNamesAChatOnceItsContactIsLoaded() {
        backend.stub().reply("/cfetsmessenger/ers/usermanage/v1/queryUserInfo",
                "{\"error_code\":0,\"data\":{\"account\":\"u3\",\"username\":\"Bob Lo\",\"loginname\":\"bob.lo\"}}");
        DataBaseUtil.saveConversation(MyApplication.getInstance(), new ConversationBean(
                AesUtil.buildPrivateConversationKeyForUser("u1", "u3"), 0, null, null, "u3", 0, 1000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // the row as the main screen's own window lays it out
        waitFor(() -> "Bob Lo: ".equals(ChatFixture.conversationRow(GroupFixture.shownRow(list, 0))));
    }

    /** A chat whose last message is a broadcast shows the broadcast's text on the messages tab, as its notification does. */
    @Test
    public void theMessagesTabSummarisesABroadcast() {
        String radio = Base64.encodeToString(("{\"id\":\"b8\",\"subject\":\"Market closed\",\"body\":\"On Friday\","
                + "\"createDate\":\"1700000000000\",\"userlogin\":\"u2\"}").getBytes(), Base64.NO_WRAP);
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m8\",\"from\":\"u2\",\"to\":\"u1\","
                + "\"sessionId\":\"u2\",\"userData\":\"{\\\"Broadcast_UserData\\\":\\\"" + radio + "\\\"}\","
                + "\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"Market closed\"}}");
        waitFor(() -> !shown.isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ScreenText.laidOut(main.getWindow().getDecorView(), 1920);
        assertEquals("Ann: On Friday", ChatFixture.conversationRow(list.getChildAt(0)));
    }

    /** A group chat not stored yet is titled once its group is fetched; the broadcast account's chat as the broadcasts. */
    @Test
    public void theMessagesTabNamesAnUnstoredGroupAndTheBroadcasts() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryGroupInfo",
                "{\"code\":0,\"data\":[{\"groupId\":\"g9001\",\"groupName\":\"Rates\",\"groupType\":11}]}");
        DataBaseUtil.saveConversation(MyApplication.getInstance(), new ConversationBean(
                AesUtil.buildGroupConversationKey("u1", "g9001"), 1, null, null, "g9001", 0, 1000));
        String radio = Base64.encodeToString(("{\"id\":\"b9\",\"subject\":\"Closed\",\"body\":\"On Friday\","
                + "\"createDate\":\"1700000000000\",\"userlogin\":\"cfets.bc\"}").getBytes(), Base64.NO_WRAP);
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m9\",\"from\":\"cfets.bc\","
                + "\"to\":\"u1\",\"sessionId\":\"cfets.bc\",\"msgTime\":1700000000000,\"userData\":\"{\\\"Broadcast_UserData\\\":\\\""
                + radio + "\\\"}\",\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"Closed\"}}");
        waitFor(() -> !shown.isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fragment_home_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> (ChatFixture.conversationRow(GroupFixture.shownRow(list, 0)) + "|"
                + ChatFixture.conversationRow(GroupFixture.shownRow(list, 1))).equals("iDeal broadcast: On Friday|Rates: "));
    }

    /** A member who leaves a group leaves a notice in the group chat for the others. */
    @Test
    public void aMemberLeavingTheGroupLeavesANoticeInItsChat() {
        Groupbean group = new Groupbean();
        group.setMultiChatID("g1");
        group.setMultiChatName("Desk");
        DataBaseUtil.saveGroup(MyApplication.getInstance(), group);
        backend.stub().deliver("u1", "{\"kind\":\"notice\",\"type\":\"QUIT\",\"groupId\":\"g1\",\"member\":\"u2\","
                + "\"sender\":\"u2\",\"msgId\":\"n1\",\"dateCreated\":\"1700000000000\"}");
        waitFor(() -> !shown.isEmpty());
        assertEquals(AesUtil.buildGroupConversationKey("u1", "g1"), shown.get(0).getLocalconversationID());
        assertTrue(shown.get(0).getContent().contains("退出了群聊"));
    }

    /** A message that arrives while the app is in the background raises a system notification. */
    @Test
    public void messageInTheBackgroundIsNotified() {
        MyApplication.isForeground = false;
        backend.stub().deliver("u1", "{\"kind\":\"message\",\"type\":\"TXT\",\"msgId\":\"m2\",\"from\":\"u2\","
                + "\"to\":\"u1\",\"sessionId\":\"u2\",\"body\":{\"bodyType\":\"ECTextMessageBody\",\"message\":\"are you there\"}}");
        NotificationManager manager = MyApplication.getInstance().getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("are you there", shadowOf(notification).getContentText().toString());
    }

    /** The IM service reports the account logged in elsewhere (175004); the app is told to end the session. */
    @Test
    public void loggingInElsewhereKicksThisDeviceOff() {
        backend.stub().deliver("u1", "{\"kind\":\"state\",\"code\":175004,\"message\":\"logged in elsewhere\"}");
        waitFor(() -> kickOff() != null);
        assertEquals("logged in elsewhere", kickOff().getStringExtra("kickoffText"));
        assertEquals(ECDevice.ECConnectState.CONNECT_FAILED, RongXinSdkHelper.getConnectState());
    }

    private static Intent kickOff() {
        for (Intent intent : shadowOf(MyApplication.getInstance()).getBroadcastIntents()) {
            if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
