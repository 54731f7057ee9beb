package com.ixbebex.ZHChat.module.group;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.contact.ContactUserInfoActivity;
import com.ixbebex.ZHChat.module.edit.EditGroupActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.v1.IdentifierUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** Old-style friend groups: edit a group, and pick one for a friend being accepted. */
@RunWith(RobolectricTestRunner.class)
public class EditFriendGroupJobsTest {

    /** The update path under the {ers} segment of the session's account type. */
    private static String update() {
        return "/cfetsmessenger/" + Constant.URL_PATH + "/friendgroup/v1/update";
    }

    @Rule
    public BackendRule backend = new BackendRule("hgroup");

    /** A signed-in user with the friend group fg1 "Clients" holding Ann (u2), as a sync stores it. */
    @Before
    public void friendGroupStored() {
        StartFixture.pointAppAtBackend();
        StartFixture.agree();
        StartFixture.saveAccount(Constant.USER_TYPE_LOCAL, "local-user");
        MyApplication.getInstance().getUserInfo().setUserId("uid-local-user");
        backend.stub().reply(update(), "{\"error_code\":0}");
        UserInfo ann = ChatFixture.saveContact("u2", "Ann");
        ann.setAvatar("{\"remoteUrl\":\"/avatar/u2.png\"}");
        DataBaseUtil.saveUser(MyApplication.getInstance(), ann);
        FriendGroupInfo group = new FriendGroupInfo();
        group.setS1("fg1");
        group.setS2("Clients");
        group.setS4("0");
        group.setOwner("uid-local-user");
        FriendRequestDao.insertGroup(MyApplication.getInstance(), group);
        RelationshipBean member = new RelationshipBean();
        member.setRelationShipID("r1");
        member.setMainID("fg1");
        member.setSubID("u2");
        member.setRelationShip(1001);
        member.setOwner("uid-local-user");
        FriendRequestDao.saveRelationship(MyApplication.getInstance(), member);
    }

    /** The group editor as the friend-groups page opens it on a tapped group (page type 1, members left out). */
    private static EditGroupActivity openEditor() {
        FriendGroupInfo tapped = FriendRequestDao.queryFriendGroups("0").get(0);
        tapped.setUserInfos(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupActivity.class)
                .putExtra(EditGroupActivity.EXTRA_PAGE_TYPE, 1)
                .putExtra("groupdata", tapped);
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, intent).setup().get();
        TextView count = edit.findViewById(R.id.tv_member_num);
        assertTrue(waitUntil(() -> count.getText().toString().endsWith("(1)")));
        return edit;
    }

    /** A renamed friend group is saved on the server with its members and stored under the new name. */
    @Test
    public void renamedGroupIsSaved() {
        EditGroupActivity edit = openEditor();
        EditText name = edit.findViewById(R.id.et_group_name);
        assertEquals("Clients", name.getText().toString());

        name.setText("Key clients");
        tap(edit.findViewById(R.id.rightPane));

        assertTrue(waitUntil(edit::isFinishing));
        String sent = backend.stub().requests(update()).get(0).body;
        assertTrue(sent, sent.contains("Key clients") && sent.contains("fg1") && sent.contains("u2"));
        assertEquals("Key clients", IdentifierUtils.getGroup(edit, "fg1").getS2());
    }

    /** A name with a comma, a backslash or a curly quote is refused, an empty one can't be sent; nothing is saved. */
    @Test
    public void badGroupNamesAreRefused() {
        EditGroupActivity edit = openEditor();
        EditText name = edit.findViewById(R.id.et_group_name);
        String rule = edit.getString(R.string.name_rule);
        View done = edit.findViewById(R.id.rightPane);

        for (String refused : new String[]{"A,B", "A\\B", "A\u2019s", "\u201cA\u201d"}) {
            ShadowToast.reset();
            name.setText(refused);
            done.performClick();
            assertTrue(refused, waitUntil(() -> rule.equals(ShadowToast.getTextOfLatestToast())));
        }
        name.setText("");
        assertFalse(done.isEnabled());
        assertFalse(edit.isFinishing());
        assertTrue(backend.stub().requests(update()).isEmpty());
    }

    /** A member removed by long-press is left out of the saved group and leaves it on the device too. */
    @Test
    public void memberRemovedByLongPressLeavesTheGroup() {
        EditGroupActivity edit = openEditor();
        RecyclerView members = edit.findViewById(R.id.rv_main);
        layOut(members);

        assertTrue(members.getChildAt(1).performLongClick());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        TextView count = edit.findViewById(R.id.tv_member_num);
        assertTrue(waitUntil(() -> count.getText().toString().endsWith("(0)")));
        tap(edit.findViewById(R.id.rightPane));

        assertTrue(waitUntil(edit::isFinishing));
        String sent = backend.stub().requests(update()).get(0).body;
        assertFalse(sent, sent.contains("u2"));
        assertTrue(IdentifierUtils.getGroupMembers("fg1").isEmpty());
    }

    /**
     * Accepting a friend request on the requester's profile, the user picks one of the friend
     * groups; the acceptance sent to the server files the new friend into it.
     */
    @Test
    public void acceptedFriendGoesIntoThePickedGroup() {
        ChatFixture.saveContact("u3", "Bob");
        Intent request = new Intent(RuntimeEnvironment.getApplication(), ContactUserInfoActivity.class)
                .putExtra(ContactUserInfoActivity.EXTRA_RECIPIENTS, "u3")
                .putExtra(ContactUserInfoActivity.EXTRA_FROM_TYPE, 1);
        ContactUserInfoActivity profile = Robolectric.buildActivity(ContactUserInfoActivity.class, request).setup().get();

        tap(profile.findViewById(R.id.group_set));
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        SelectGroupActivity groups = Robolectric.buildActivity(SelectGroupActivity.class, pick.intent).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_group_list);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        layOut(list);
        tap(list.getChildAt(1));
        assertTrue(groups.isFinishing());
        shadowOf(profile).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        tap(profile.findViewById(R.id.operateFriendBtn));

        String path = "/cfetsmessenger/imers/friend/rmb/operationFriendRequest";
        assertTrue(waitUntil(() -> !backend.stub().requests(path).isEmpty()));
        String sent = backend.stub().requests(path).get(0).body;
        assertTrue(sent, sent.contains("\"iarparentid\":\"fg1\"") && sent.contains("u3"));
    }
}
