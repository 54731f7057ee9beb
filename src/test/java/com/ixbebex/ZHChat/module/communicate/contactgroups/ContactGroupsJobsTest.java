package com.ixbebex.ZHChat.module.communicate.contactgroups;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.backend.BackendRule;

/** The contact groups the sync stored are listed with their member counts; a group opens its members. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupsJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("hgroup");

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
        storeClientsGroup();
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
    /** A group deleted from its row and confirmed, once the server has cleared it, leaves the list and the device. */
    @Test
    public void deletedGroupLeavesTheListAndTheDevice() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        storeClientsGroup();
        backend.stub().reply("/cfetsmessenger/imers/friend/rmb/deleteUserView", "{\"error_code\":0}");
        ContactGroupsUI page = Robolectric.buildActivity(ContactGroupsUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));

        GroupFixture.shownRow(list, 0).findViewById(R.id.grouping_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 0));
        assertNull(FriendGroupViewRepo.Companion.findViewById(page, "view-1"));
        assertNull(RelationshipDbUtil.findRelationship(page, "view-1", "id-im-user"));
    }

    /** The contact group Clients (view-1) with one member, Friend (id-friend), as the sync stores them. */
    private static void storeClientsGroup() {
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
    }

    /**
     * In a group's members, Remove members and a tap on a member put the member's avatar in the strip at the
     * foot; the strip's Remove, confirmed, asks the server to take the member out of the group.
     */
    @Test
    public void pickedMemberIsRemovedFromTheGroup() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
        storeClientsGroup();
        ContactGroupsUI page = Robolectric.buildActivity(ContactGroupsUI.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 1));
        StartFixture.tap(GroupFixture.shownRow(list, 0));
        ContactGroupsMemberUI group = GroupFixture.follow(page, ContactGroupsMemberUI.class);
        RecyclerView rows = group.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> rows.getChildCount() == 1));
        StartFixture.tap(group.findViewById(R.id.removeBtn));
        StartFixture.tap(rows.getChildAt(0));

        RecyclerView strip = group.findViewById(R.id.selectRecyclerView);
        assertTrue(waitUntil(() -> strip.getChildCount() == 1 && StartFixture.shownInWindow(strip.getChildAt(0))
                && StartFixture.shownInWindow(group.findViewById(R.id.selectRemoveBtn))));
        StartFixture.tap(group.findViewById(R.id.selectRemoveBtn));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/imers/friend/rmb/deleteViewUser").isEmpty()));
        String sent = backend.stub().requests("/cfetsmessenger/imers/friend/rmb/deleteViewUser").get(0).body;
        assertTrue(sent, sent.contains("id-friend") && sent.contains("view-1"));
    }
}
