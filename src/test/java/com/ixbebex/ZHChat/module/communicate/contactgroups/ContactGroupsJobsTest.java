package com.ixbebex.ZHChat.module.communicate.contactgroups;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoJobsTest;
import com.ixbebex.ZHChat.module.search.SearchJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** D4: the contact groups the sync stored are listed with their member counts; a group opens its members. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsJobsTest {

    private static void relate(Context app, String main, String sub, int kind) {
        RelationshipBean relation = new RelationshipBean();
        relation.setRelationShipID(main + sub);
        relation.setMainID(main);
        relation.setSubID(sub);
        relation.setOwner("id-im-user");
        relation.setRelationShip(kind);
        DataBaseUtil.insertRelationship(app, relation);
    }

    @Test
    public void groupsAreListedAndOpenTheirMembers() {
        StartFixture.saveAccount(3, "im-user");
        Context app = RuntimeEnvironment.getApplication();
        FriendGroupViewInfo clients = new FriendGroupViewInfo();
        clients.setFriendViewId("view-1");
        clients.setFriendViewName("Clients");
        clients.setType("0");
        clients.setSort("1");
        clients.setOwner("id-im-user");
        FriendGroupViewRepo.Companion.saveViews(app, Collections.singletonList(clients));
        relate(app, "id-im-user", "view-1", 81007);
        relate(app, "view-1", "id-friend", 81008);
        SearchJobsTest.storeFriend("id-friend", "Friend", "friend");

        ContactGroupsUI page = Robolectric.buildActivity(ContactGroupsUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        // the group's row in the window, under the title bar and the search; Add group in the window too
        View row = GroupFixture.shownRow(list, 0);
        assertTrue(GroupFixture.texts(row), GroupFixture.texts(row).startsWith("Clients|（1）|"));
        assertTrue(GroupFixture.top(page.findViewById(R.id.tvTitle)) < GroupFixture.top(page.findViewById(R.id.search_text))
                && GroupFixture.top(page.findViewById(R.id.search_text)) < GroupFixture.top(row));
        View add = page.findViewById(R.id.addBtn);
        assertTrue(StartFixture.shownInWindow(add) && GroupFixture.top(row) < GroupFixture.top(add));

        row.performClick();
        Intent members = shadowOf(page).getNextStartedActivity();
        assertEquals(ContactGroupsMemberUI.class.getName(), members.getComponent().getClassName());
        ContactGroupsMemberUI group = Robolectric.buildActivity(ContactGroupsMemberUI.class, members).setup().get();
        RecyclerView rows = group.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        MyInfoJobsTest.layOut(rows);
        assertTrue(rows.getChildCount() == 1 && rows.getChildAt(0).getHeight() > 0);
        // a member without an organisation name shows none
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_organization_name)).getText().toString());
    }
}
