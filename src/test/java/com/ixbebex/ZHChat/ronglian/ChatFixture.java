package com.ixbebex.ZHChat.ronglian;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.ronglian.util.IMChattingHelper;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the chat tests. */
public final class ChatFixture {
    private ChatFixture() {
    }

    /** A contact as a sync leaves it in the database: login name (lower-case name) and organisation. */
    public static UserInfo saveContact(String id, String name) {
        UserInfo user = new UserInfo();
        user.setIdentifier(id);
        user.setLoginname(name.toLowerCase());
        user.setNickName(name);
        user.setOrganizationId("org1");
        DataBaseUtil.saveUser(MyApplication.getInstance(), user);
        return user;
    }

    /** A row of the messages tab as laid out: its title and its second line. */
    public static String conversationRow(View row) {
        assertTrue(row.getHeight() > 0);
        return ((TextView) row.findViewById(R.id.home_conversation_title)).getText() + ": "
                + ((TextView) row.findViewById(R.id.home_conversation_content)).getText();
    }

    /**
     * A started app with u1 ("Me") logged in to the IM service of the backend stand-in, and the
     * contact u2 ("Ann", login name ann, organisation org1) in its database, as a sync leaves it.
     */
    public static void logInAsU1() {
        pointAppAtBackend();
        agree();
        // The picture picker is set up at start once the agreement is accepted.
        MyApplication.getInstance().initGalleryFinal();
        UserInfo me = new UserInfo();
        me.setIdentifier("u1");
        me.setLoginname("u1");
        me.setNickName("Me");
        MyApplication.getInstance().setUserInfo(me);
        saveContact("u2", "Ann");
        RongXinSdkHelper.setChatReceiveListener(IMChattingHelper.getInstance());
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
    }

    /** The chat of the conversation, opened as the conversation list opens it. */
    public static ChatMessageActivity openChat(String conversationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMessageActivity.class)
                .putExtra("loaclConversationId", conversationId)
                .putExtra("jump_type", 1);
        return Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
    }

    /** The chat of the group g1 ("Desk") with its member Ann, saved as a sync leaves them. */
    public static ChatMessageActivity openGroupChat() {
        saveGroup();
        return openChat(AesUtil.buildGroupConversationKey("u1", "g1"));
    }

    /** The group g1 ("Desk") with its member Ann, saved as a sync leaves them. */
    public static void saveGroup() {
        Groupbean group = new Groupbean();
        group.setMultiChatID("g1");
        group.setMultiChatName("Desk");
        DataBaseUtil.saveGroup(MyApplication.getInstance(), group);
        RelationshipBean ann = new RelationshipBean();
        ann.setRelationShipID("g1-u2");
        ann.setMainID("g1");
        ann.setSubID("u2");
        ann.setRelationShip(101);
        ann.setOwner("");
        DataBaseUtil.saveGroupMembers(MyApplication.getInstance(), group, Collections.singletonList(ann));
    }

    /** A finger's tap on the middle of the view, through its window: the view, or the one holding it that takes taps, gets it. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The chat's message row at that position as the chat's window lays it out, the list scrolled to it as a user
     * scrolls: the list and the row have a height.
     */
    public static View row(ChatMessageActivity chat, int position) {
        return GroupFixture.shownRow(chat.findViewById(R.id.activity_chat_message_recyclerView), position);
    }

    /** The panel that the chat's + or emoji button (of the footer) opens, as the screen lays it out. */
    public static <T extends View> T openPanel(ChatMessageActivity chat, View button, int panelId) {
        tap(button);
        shadowOf(Looper.getMainLooper()).idle();
        T panel = chat.findViewById(panelId);
        assertTrue(panel.isShown() && panel.getHeight() > 0);
        return panel;
    }

    /** Taps the + button, then the attach panel's cell of that title once the panel holds it. */
    public static void tapPanelCell(ChatMessageActivity chat, int title) {
        ViewGroup panel = openPanel(chat, ((ChattingFooter) chat.findViewById(R.id.chatting_footer)).getChattingAttachBtn(),
                R.id.chatting_bottom_attach_panel);
        String text = chat.getString(title);
        View[] cell = {null};
        assertTrue("no panel cell " + text, waitUntil(() -> {
            for (int i = 0; i < panel.getChildCount(); i++) {
                if (text.equals(((TextView) panel.getChildAt(i)).getText().toString())) {
                    cell[0] = panel.getChildAt(i);
                }
            }
            return cell[0] != null && cell[0].getHeight() > 0;
        }));
        tap(cell[0]);
    }
}
