package com.ixbebex.ZHChat.module.home.groupinfo;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.home.groupinfo.member.GroupMemberAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    private Groupbean group;

    @Before
    public void setUp() {
        GroupFixture.signIn();
        group = GroupFixture.syncGroup();
    }

    /** As the chat screen's group button opens it. */
    private GroupInfoUI openGroupInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoUI.class).putExtra("group", group);
        return Robolectric.buildActivity(GroupInfoUI.class, intent).setup().get();
    }

    /** C3: the group page shows the group's name, owner, member count, members and latest announcement. */
    @Test
    public void groupPageShowsNameOwnerMembersAndAnnouncement() {
        GroupInfoUI page = openGroupInfo();

        assertEquals("Desk", ((TextView) page.findViewById(R.id.group_name_tv)).getText().toString());
        assertEquals("查看2名群成员", ((TextView) page.findViewById(R.id.group_member_count)).getText().toString());
        assertTrue(waitUntil(() -> texts(page.findViewById(R.id.group_announcement)).contains("Desk moves Monday")));
        assertTrue(waitUntil(() -> "im-user".contentEquals(((TextView) page.findViewById(R.id.group_owner_name)).getText())));
        // The member strip: its members, then the add button.
        GroupMemberAdapter members = (GroupMemberAdapter) ((RecyclerView) page.findViewById(R.id.group_member_rv)).getAdapter();
        assertEquals(3, members.getItemCount());
        assertTrue(members.getData().stream().anyMatch(user -> "Ann".equals(user.getNickName())));
    }
}
