package com.ixbebex.ZHChat.module.home.invitemember;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.utils.TextCodec;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GroupInviteJobsTest {
    private static final String JOIN = "/cfetsmessenger/cm-base-group/group/joinGroup";

    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    private GroupInviteConfirmActivity page;

    /** Ann's invitation to the group "Desk", as the invitation message carries it, opened from that message. */
    @Before
    public void setUp() {
        GroupFixture.signIn();
        ChatMessage invite = new ChatMessage();
        invite.setNetmessageid("m1");
        invite.setLocalmessageid("l1");
        invite.setLocalconversationID("c1");
        invite.setParam1("customtype=201," + TextCodec.encode(("{\"groupId\":\"g9\",\"groupName\":\"Desk\",\"sender\":\"u2\","
                + "\"senderName\":\"Ann\",\"operationState\":\"0\"}").getBytes()));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        GroupInviteConfirmActivity.startWithMessage(chat, invite);
        page = Robolectric.buildActivity(GroupInviteConfirmActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    /** The invitation shows the group and who invites; accepting it joins through the server and marks it agreed. */
    @Test
    public void acceptedInvitationJoinsTheGroup() {
        assertEquals("Desk", ((TextView) page.findViewById(R.id.group_invite_name)).getText().toString());
        assertEquals("Ann邀请你加入群聊", ((TextView) page.findViewById(R.id.group_invite_desc)).getText().toString());
        backend.stub().reply(JOIN, "{\"code\":0}");
        Button accept = page.findViewById(R.id.group_invite_operate_btn);

        tap(accept);

        assertTrue(waitUntil(() -> !accept.isEnabled()));
        assertEquals(page.getString(R.string.Agreed), accept.getText().toString());
        assertTrue(backend.stub().requests(JOIN).get(0).body.contains("\"msgId\":\"m1\""));
    }

    /** An invitation the server no longer honours (its codes 100003 to 100006) is shown as void. */
    @Test
    public void expiredInvitationIsShownVoid() {
        backend.stub().reply(JOIN, "{\"code\":1,\"error_code\":100004,\"error_msg\":\"invitation expired\"}");
        Button accept = page.findViewById(R.id.group_invite_operate_btn);

        tap(accept);

        assertTrue(waitUntil(() -> !accept.isEnabled()));
        assertEquals("已失效", accept.getText().toString());
    }

    /** An invitation to a group already stored here titles it with its member count and keeps the group stored. */
    @Test
    public void invitationToAStoredGroupKeepsIt() {
        Groupbean desk = new Groupbean();
        desk.setMultiChatID("g9");
        desk.setMultiChatName("Desk");
        DataBaseUtil.saveGroup(page, desk);

        GroupInviteConfirmActivity again = Robolectric.buildActivity(GroupInviteConfirmActivity.class, page.getIntent()).setup().get();

        assertEquals("Desk（0）", ((TextView) again.findViewById(R.id.group_invite_name)).getText().toString());
        assertTrue(DataBaseUtil.getGroup(again, "g9") != null);
    }
}
