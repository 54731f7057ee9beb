package com.ixbebex.ZHChat.module.home.groupinfo;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.follow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.commonview.SwitchView;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.module.home.groupinfo.announcement.GroupAnnouncementDetailActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.announcement.GroupAnnouncementListActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.card.EditGroupActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.manage.GroupInfoSettingActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.manage.SeeGroupManagerUI;
import com.ixbebex.ZHChat.module.home.groupinfo.manage.SeeGroupMemberUI;
import com.ixbebex.ZHChat.module.home.groupinfo.manage.SelectGroupManagerUI;
import com.ixbebex.ZHChat.module.home.groupinfo.manage.TransferGroupOwnerUI;
import com.ixbebex.ZHChat.module.label.LabelManageJobsTest;
import com.ixbebex.ZHChat.module.label.UserLabelManageUI;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.me.myinfo.UpdateAvatarActivity;
import com.ixbebex.ZHChat.module.me.myinfo.UpdateAvatarJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.utils.LoadingDialog;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class GroupInfoJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("groups");

    private Groupbean group;

    @Before
    public void setUp() {
        GroupFixture.signIn();
    }

    /** g1 as Ann owns it, with me as a plain member. */
    private GroupInfoUI openGroupInfoAsMember() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryAllGroupMember", "{\"code\":0,\"data\":{\"memberInfos\":["
                + "{\"account\":\"u2\",\"userName\":\"Ann\",\"groupLeader\":1},"
                + "{\"account\":\"id-im-user\",\"userName\":\"im-user\",\"groupLeader\":3}]}}");
        return openGroupInfo();
    }

    /** As the chat screen's group button opens it, once the group is synced. */
    private GroupInfoUI openGroupInfo() {
        group = GroupFixture.syncGroup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoUI.class).putExtra("group", group);
        return Robolectric.buildActivity(GroupInfoUI.class, intent).setup().get();
    }

    /** The group page shows the group's name, owner, member count, members and latest announcement. */
    @Test
    public void groupPageShowsNameOwnerMembersAndAnnouncement() {
        GroupInfoUI page = openGroupInfo();

        assertEquals("Desk", ((TextView) page.findViewById(R.id.group_name_tv)).getText().toString());
        TextView back = page.findViewById(R.id.tvBack);
        assertTrue("the back control has its word", StartFixture.shownInWindow(back) && back.length() > 0);
        assertEquals("查看2名群成员", ((TextView) page.findViewById(R.id.group_member_count)).getText().toString());
        assertTrue(waitUntil(() -> texts(page.findViewById(R.id.group_announcement)).contains("Desk moves Monday")));
        assertTrue(waitUntil(() -> "im-user".contentEquals(((TextView) page.findViewById(R.id.group_owner_name)).getText())));
        RecyclerView members = page.findViewById(R.id.group_member_rv);
        assertTrue(texts(members), waitUntil(() -> texts(members).contains("Ann|") && members.getChildAt(0).getHeight() > 0));
        TextView ann = shownRow(members, 1).findViewById(R.id.item_group_member_name);
        Rect inView = new Rect();
        assertEquals("Ann", ann.getText().toString());
        assertTrue("the grid shows Ann's name whole", ann.getGlobalVisibleRect(inView) && inView.height() == ann.getHeight());
    }

    /** The group page's member title opens the member page: the title bar, the search, then the members' rows in the window. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberPageListsTheGroupsMembers() {
        GroupInfoUI page = openGroupInfo();
        tap(page.findViewById(R.id.group_member_title_parent));
        SeeGroupMemberUI members = follow(page, SeeGroupMemberUI.class);

        RecyclerView rows = members.findViewById(R.id.searchRecyclerView);
        assertTrue(waitUntil(() -> texts(rows).contains("Ann|")));
        assertTrue(texts(rows), texts(rows).contains("im-user|"));
        View row = shownRow(rows, 0);
        View avatar = row.findViewById(R.id.iv_header);
        assertTrue("the search is above the list", top(members.findViewById(R.id.search_text)) < top(rows));
        assertTrue("a member row in the window, the name beside the avatar", StartFixture.shownInWindow(row)
                && top(row.findViewById(R.id.tv_name)) < top(avatar) + avatar.getHeight());

        // search, then Cancel beside the field brings the whole list back
        tap(members.findViewById(R.id.search_text));
        View cancel = members.findViewById(R.id.tvCancel);
        assertTrue("Cancel in the window", waitUntil(() -> StartFixture.shownInWindow(cancel) && cancel.getWidth() > 0));
        tap(cancel);
        assertTrue(waitUntil(() -> members.findViewById(R.id.search_text).isShown() && texts(rows).contains("Ann|")));

        // the title bar in the window: Back's art, then its word, then the title, whole and in the middle of the page
        View art = members.findViewById(R.id.ivLeft);
        TextView back = members.findViewById(R.id.tvBack);
        TextView title = members.findViewById(R.id.tvTitle);
        int width = title.getRootView().getWidth();
        assertTrue("Back has its word", StartFixture.shownInWindow(back) && back.length() > 0);
        assertTrue("the art before the word", StartFixture.shownInWindow(art) && left(art) + art.getWidth() <= left(back));
        assertTrue("the title after Back", left(back) + back.getWidth() < left(title));
        assertTrue("the title whole", title.getLayout().getEllipsisCount(0) == 0 && title.getLineCount() == 1);
        assertTrue("the title in the middle", Math.abs(left(title) + title.getWidth() / 2 - width / 2) <= 2);
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The owner renames a stored group; the server is sent the new name, its row takes it and the group page shows it. */
    @Test
    public void ownerRenamesTheGroup() {
        GroupInfoUI page = openGroupInfo();
        DataBaseUtil.saveGroup(page, group); // the group's row, as the group list's sync saves it
        tap(page.findViewById(R.id.group_info_name));
        EditGroupActivity edit = follow(page, EditGroupActivity.class);
        int[] ids = {R.id.edit_group_title, R.id.edit_group_text, R.id.edit_group_tip, R.id.edit_group_complete};
        for (int i = 1; i < ids.length; i++) {
            assertTrue("title, field, tip, then the button", top(edit.findViewById(ids[i - 1])) < top(edit.findViewById(ids[i])));
        }

        ((EditText) edit.findViewById(R.id.edit_group_text)).setText("Rates Desk");
        tap(edit.findViewById(R.id.edit_group_complete));

        assertTrue(waitUntil(edit::isFinishing));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-group/group/updateGroupName").get(0).body.contains("Rates Desk"));
        shadowOf(page).receiveResult(new Intent(page, EditGroupActivity.class), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Rates Desk", ((TextView) page.findViewById(R.id.group_name_tv)).getText().toString());
        assertEquals("Rates Desk", DataBaseUtil.getGroup(page, "g1").getMultiChatName());
    }

    /** The owner picks a new group avatar in the gallery; it is uploaded as the group's photo and the group takes its address. */
    @Test
    public void ownerChangesTheGroupAvatar() throws Exception {
        MyApplication.isReady = true; // as the IM start after login leaves it
        MyApplication.getInstance().initGalleryFinal(); // as accepting the agreement at start does
        String upload = "/cfetsmessenger/cm-base-group/group/uploadGroupPhoto";
        backend.stub().reply(upload, "{\"code\":0,\"data\":\"/group/g1.png\"}");
        GroupInfoUI page = openGroupInfo();
        DataBaseUtil.saveGroup(page, group); // the group's row, as the group list's sync saves it
        tap(page.findViewById(R.id.group_info_avatar));
        UpdateAvatarActivity avatar = follow(page, UpdateAvatarActivity.class);

        UpdateAvatarJobsTest.pickInGallery(avatar, new File(page.getCacheDir(), "group.png"));

        assertTrue(waitUntil(() -> !backend.stub().requests(upload).isEmpty()));
        assertTrue(backend.stub().requests(upload).get(0).body.contains("g1"));
        assertTrue(waitUntil(() -> "/group/g1.png".equals(DataBaseUtil.getGroup(page, "g1").getMultiChatAvatar())));
    }

    /**
     * A local owner taps the group page's label strip; a fourth label is refused, the three chosen are saved for
     * the group, and back on the group page its strip shows them, laid out.
     */
    @Test
    public void ownerTagsTheGroupWithLabels() {
        StartFixture.saveAccount(2, "im-user");
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/queryGroupLabelList", LabelManageJobsTest.LABELS);
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/saveGroupLabel", "{\"code\":0}");
        GroupInfoUI page = openGroupInfo();
        View strip = page.findViewById(R.id.group_info_label);
        assertTrue(waitUntil(() -> strip.isShown() && strip.getHeight() > 0));
        tap(strip);
        UserLabelManageUI labels = LabelManageJobsTest.pick(follow(page, UserLabelManageUI.class), 7, 4);
        assertEquals("可选标签数量已达上限", LabelManageJobsTest.latestToast());

        labels.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitUntil(labels::isFinishing));
        String sent = backend.stub().requests("/cfetsmessenger/cm-base-group/group/saveGroupLabel").get(0).body;
        assertTrue(sent, sent.contains("g1") && sent.contains("\"3\""));
        shadowOf(page).receiveResult(new Intent(page, UserLabelManageUI.class), Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        RecyclerView shown = page.findViewById(R.id.labelRecyclerView);
        assertEquals("L1|L2|L3|", texts(GroupFixture.shownRow(shown, 0)) + texts(GroupFixture.shownRow(shown, 1))
                + texts(GroupFixture.shownRow(shown, 2)));
    }

    /** A member turns on do-not-disturb: the switch, drawn off, moves on and the server is told to stop notices. */
    @Test
    public void memberTurnsOnDoNotDisturb() {
        GroupInfoUI page = openGroupInfoAsMember();
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/updateGroupNotice", "{\"code\":0}");
        SettingItem disturb = page.findViewById(R.id.group_disturb);
        assertTrue(disturb.getCheckedTextView().getWidth() > 0);
        assertFalse(disturb.isChecked());
        assertFalse(((SettingItem) page.findViewById(R.id.group_manage_sticky)).isChecked());
        Drawable off = disturb.getCheckedTextView().getCheckMarkDrawable().getCurrent();

        tap(disturb.getCheckedTextView());

        assertTrue(waitUntil(disturb::isChecked));
        assertNotSame("the switch is drawn on", off, disturb.getCheckedTextView().getCheckMarkDrawable().getCurrent());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-group/group/updateGroupNotice").get(0).body.contains("\"notice\":\"2\""));
    }

    /** The announcement list of the group opens an announcement's detail with its title and author. */
    @Test
    public void announcementsListAndDetail() {
        GroupInfoUI page = openGroupInfo();
        tap(page.findViewById(R.id.group_announcement));
        GroupAnnouncementListActivity list = follow(page, GroupAnnouncementListActivity.class);
        RecyclerView rows = list.findViewById(R.id.group_announcement_recyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter().getItemCount() == 1));
        layOut(rows);
        assertTrue(texts(rows).contains("Desk moves Monday"));

        tap(rows.getChildAt(0));
        GroupAnnouncementDetailActivity detail = follow(list, GroupAnnouncementDetailActivity.class);
        assertTrue(waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("Desk moves Monday|")));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Ann|"));
    }

    /** From the group's management page the owner mutes the group and turns on invitation approval. */
    @Test
    public void ownerMutesTheGroupAndRequiresApproval() {
        GroupInfoSettingActivity manage = openManagement();

        tap(manage.findViewById(R.id.group_setting_ban));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(waitUntil(((SwitchView) manage.findViewById(R.id.group_setting_ban))::isChecked));

        tap(manage.findViewById(R.id.group_setting_approval));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iWant));
        assertTrue(waitUntil(() -> DataBaseUtil.getGroup(manage, "g1").isInvitationAudit()));
        assertTrue(((SwitchView) manage.findViewById(R.id.group_setting_approval)).isChecked());
        assertEquals(1, backend.stub().requests("/cfetsmessenger/cm-base-group/group/updateGroupForbid").size());
        assertEquals(1, backend.stub().requests("/cfetsmessenger/cm-base-group/group/updateGroupInviteSet").size());
    }

    /** The managers page, opened from the group's management page, lists the manager Ann as a row on the screen. */
    @Test
    public void managersPageListsTheManagers() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryAllGroupMember", "{\"code\":0,\"data\":{\"memberInfos\":["
                + "{\"account\":\"u2\",\"userName\":\"Ann\",\"groupLeader\":2},"
                + "{\"account\":\"id-im-user\",\"userName\":\"im-user\",\"groupLeader\":1}]}}");
        GroupInfoSettingActivity manage = openManagement();
        tap(manage.findViewById(R.id.group_setting_manager));
        SeeGroupManagerUI managers = follow(manage, SeeGroupManagerUI.class);

        RecyclerView rows = managers.findViewById(R.id.searchRecyclerView);
        assertTrue(waitUntil(() -> rows.getChildCount() > 0 && rows.getChildAt(0).getHeight() > 0));
        assertEquals("Ann|", texts(rows.getChildAt(0)));

        assertEquals("the owner's add tile stands beside Ann's", top(rows.getChildAt(0)), top(shownRow(rows, 1)));
        tap(shownRow(rows, 1)); // the owner's add tile
        SelectGroupManagerUI picker = follow(managers, SelectGroupManagerUI.class);
        RecyclerView members = picker.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> members.getAdapter().getItemCount() == 2));
        View row = shownRow(members, 1);
        assertTrue(texts(row), texts(row).startsWith("Ann|") && row.getHeight() < picker.getWindow().getDecorView().getHeight() / 4);
    }

    /** On the add-managers page the owner picks Ann, searches for someone else, then drops Ann by her chip: none is left to add. */
    @Test
    public void droppedManagerPickStaysDroppedWhileSearching() {
        GroupInfoSettingActivity manage = openManagement();
        tap(manage.findViewById(R.id.group_setting_manager));
        SeeGroupManagerUI managers = follow(manage, SeeGroupManagerUI.class);
        RecyclerView tiles = managers.findViewById(R.id.searchRecyclerView);
        tap(shownRow(tiles, 0)); // the owner's add tile
        SelectGroupManagerUI picker = follow(managers, SelectGroupManagerUI.class);
        RecyclerView members = picker.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> members.getAdapter().getItemCount() == 2));
        View ann = shownRow(members, 1);
        assertTrue(texts(ann), texts(ann).startsWith("Ann|"));
        tap(ann);
        TextView done = picker.findViewById(R.id.tvRight);
        assertEquals("完成(1)", done.getText().toString());

        ((EditText) picker.findViewById(R.id.multi_select_contact_edittext)).setText("im-user");
        assertTrue(waitUntil(() -> members.getAdapter().getItemCount() == 1));
        ViewGroup chips = picker.findViewById(R.id.multi_select_contact_avatar_ll);
        assertEquals(1, chips.getChildCount());
        tap(chips.getChildAt(0));

        assertEquals(0, chips.getChildCount());
        assertEquals("完成", done.getText().toString());
        assertFalse(picker.findViewById(R.id.rightPane).isEnabled());
    }

    /** The owner picks Ann on the transfer page, which lists the members as rows, and hands her the group. */
    @Test
    public void ownerTransfersTheGroupToAnn() {
        String transfer = "/cfetsmessenger/cm-base-group/group/updateGroupLeader";
        backend.stub().reply(transfer, "{\"code\":0}");
        GroupInfoSettingActivity manage = openManagement();
        tap(manage.findViewById(R.id.group_setting_update_leader));
        TransferGroupOwnerUI page = follow(manage, TransferGroupOwnerUI.class);
        RecyclerView rows = page.findViewById(R.id.transferRecyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter().getItemCount() == 2));
        rows.scrollToPosition(1);
        View[] ann = {null};
        assertTrue(waitUntil(() -> (ann[0] = rows.getLayoutManager().findViewByPosition(1)) != null && ann[0].getHeight() > 0));
        assertTrue(texts(ann[0]), texts(ann[0]).startsWith("Ann|"));

        tap(ann[0]);
        tap(page.findViewById(R.id.rightPane));
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.positive);
        assertEquals("取消|确定|", texts((View) ok.getParent()));
        tap(ok);

        assertTrue(waitUntil(page::isFinishing));
        assertTrue(backend.stub().requests(transfer).get(0).body.contains("u2"));
    }

    private GroupInfoSettingActivity openManagement() {
        GroupInfoUI page = openGroupInfo();
        tap(page.findViewById(R.id.group_manage));
        return follow(page, GroupInfoSettingActivity.class);
    }

    /** A member leaves the group, asked by the menu whether to: the server is told, the group is dropped locally and the main screen opens. */
    @Test
    public void memberLeavesTheGroup() {
        GroupInfoUI page = openGroupInfoAsMember();
        Button quit = page.findViewById(R.id.group_manage_cancel);
        assertTrue(quit.isEnabled() && quit.getHeight() > 0);

        tap(quit);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView items = menu.findViewById(R.id.list);
        layOut(items);
        // the menu asks its question above its item
        TextView question = menu.findViewById(R.id.title);
        assertEquals("是否确定退出该群？", question.getText().toString());
        assertTrue(question.isShown() && question.getHeight() > 0 && question.getBottom() <= items.getTop());
        tap(items.getChildAt(0));

        assertTrue(waitUntil(page::isFinishing));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-group/group/quitGroup").get(0).body.contains("\"g1\""));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GroupDataUtil.isRelatedToGroup(page, "g1"));
    }

    /** The owner removes Ann on the member page, by long-press, Delete and confirm: the server is told and she leaves the group on the device. */
    @Test
    public void ownerRemovesAMemberFromTheMemberPage() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/deleteGroupMember", "{\"code\":0}");
        GroupInfoUI page = openGroupInfo();
        tap(page.findViewById(R.id.group_member_title_parent));
        SeeGroupMemberUI members = follow(page, SeeGroupMemberUI.class);
        RecyclerView rows = members.findViewById(R.id.searchRecyclerView);
        assertTrue(waitUntil(() -> texts(rows).contains("Ann|")));
        View ann = texts(shownRow(rows, 0)).contains("Ann|") ? shownRow(rows, 0) : shownRow(rows, 1);

        assertTrue(ann.performLongClick());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView items = menu.findViewById(R.id.list);
        layOut(items);
        tap(items.getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-base-group/group/deleteGroupMember").isEmpty()));
        assertTrue(waitUntil(() -> RelationshipDbUtil.findRelationship(members, "u2", "g1") == null));
    }

    /** Someone not in the group taps join and the IM service cannot give the group's details: the loading dialog goes away again. */
    @Test
    public void joinWhoseGroupDetailFailsLeavesNoLoadingDialog() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/v2/queryAllGroupMember", "{\"code\":0,\"data\":{\"memberInfos\":["
                + "{\"account\":\"u2\",\"userName\":\"Ann\",\"groupLeader\":1}]}}");
        RongXinSdkHelper.init(MyApplication.getInstance());
        assertTrue(waitUntil(RongXinSdkHelper::isConnected));
        Groupbean other = new Groupbean();
        other.setMultiChatID("g7");
        other.setMultiChatName("Desk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoUI.class).putExtra("group", other);
        GroupInfoUI page = Robolectric.buildActivity(GroupInfoUI.class, intent).setup().get();
        Button join = page.findViewById(R.id.group_manage_cancel);
        assertTrue(join.isEnabled() && join.getHeight() > 0);
        // the page has loaded: no loading dialog over it
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        Dialog before = ShadowDialog.getLatestDialog();

        tap(join);

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != before && loading instanceof LoadingDialog);
        assertTrue(waitUntil(() -> !backend.stub().requests("/ecsdk/group/detail").isEmpty()));
        assertTrue(waitUntil(() -> !loading.isShowing()));
    }

    /** Owner-only actions: a plain member may neither mute, hand over, dissolve the group nor require approval. */
    @Test
    public void onlyTheOwnerMutesTransfersAndDissolves() {
        GroupInfoUI page = openGroupInfoAsMember();
        tap(page.findViewById(R.id.group_manage));
        GroupInfoSettingActivity manage = follow(page, GroupInfoSettingActivity.class);
        assertFalse(manage.findViewById(R.id.group_setting_ban).isEnabled());
        assertFalse(manage.findViewById(R.id.group_setting_update_leader).isEnabled());
        assertFalse(manage.findViewById(R.id.group_manage_cancel).isEnabled());
        assertFalse(manage.findViewById(R.id.group_setting_approval).isEnabled());
    }
}
