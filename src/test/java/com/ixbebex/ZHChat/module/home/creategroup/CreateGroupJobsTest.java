package com.ixbebex.ZHChat.module.home.creategroup;

import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.service.SyncDataService;
import com.ixbebex.ZHChat.utils.AesUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    @Before
    public void setUp() {
        GroupFixture.signIn();
        AtomicBoolean synced = new AtomicBoolean();
        SyncDataService.fetchFriendViews(false, done -> synced.set(true));
        assertTrue(waitUntil(synced::get));
    }

    /** The contacts synced from the friend groups are offered; picking one and tapping done creates the group and opens its chat. */
    @Test
    public void pickedContactsBecomeANewGroupChat() {
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("type", 11);
        CreateGroupActivity page = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.fragment_add_group_member_rv);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        GroupFixture.layOut(list);

        tap(list.getChildAt(0));
        tap(page.findViewById(R.id.rightPane));

        assertTrue(waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        String sent = backend.stub().requests("/cfetsmessenger/cm-base-group/group/createGroup").get(0).body;
        assertTrue(sent, sent.contains("\"u2\"") && !sent.contains("\"u3\""));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(AesUtil.buildGroupConversationKey("id-im-user", "g1"), chat.getStringExtra("loaclConversationId"));
    }

    /** Picking a contact for the group Desk and tapping done asks the server to add them to the group. */
    @Test
    public void pickedContactIsAddedToTheGroup() {
        String add = "/cfetsmessenger/cm-base-group/group/addGroupMember";
        backend.stub().reply(add, "{\"code\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)
                .putExtra("type", 12).putExtra("group", GroupFixture.syncGroup());
        CreateGroupActivity page = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.fragment_add_group_member_rv);
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        GroupFixture.layOut(list);

        tap(list.getChildAt(1));
        tap(page.findViewById(R.id.rightPane));

        assertTrue(waitUntil(() -> !backend.stub().requests(add).isEmpty()));
        String sent = backend.stub().requests(add).get(0).body;
        assertTrue(sent, sent.contains("\"groupId\":\"g1\"") && sent.contains("\"u3\"") && !sent.contains("\"u2\""));
    }
}
