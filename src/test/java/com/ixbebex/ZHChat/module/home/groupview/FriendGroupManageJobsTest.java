package com.ixbebex.ZHChat.module.home.groupview;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.follow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.layOut;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.texts;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.comet.GroupSync;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.user.UserSettingActivity;
import com.ixbebex.ZHChat.service.SyncDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FriendGroupManageJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("himjobs");

    /** A foreign-market user (the one the friends screen offers group management to) with "My friends" (Ann) and "Traders" (Bob). */
    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(Constant.USER_TYPE_FOREIGN, "fx-user");
        AtomicBoolean synced = new AtomicBoolean();
        SyncDataService.fetchFriendViews(false, done -> synced.set(true));
        assertTrue(waitUntil(synced::get));
    }

    /** From the friends screen's group management, add a group and rename one; saving sends the new list. */
    @Test
    public void addedAndRenamedGroupsAreSaved() {
        ManagerActivity manager = openManager();
        ManagerFragment groups = manager.getFriendFragment();

        tap(groups.tv_add_group);
        answer(manager, AddGroupActivity.class, "Sales");
        layOut(groups.rv_recyclerView);
        tap(groups.rv_recyclerView.getChildAt(1).findViewById(R.id.tv_group_title));
        answer(manager, ModifyGroupNameActivity.class, "Rates");
        tap(manager.findViewById(R.id.rightPane));

        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/imers/user/v1/im/operationUserView").isEmpty()));
        String sent = backend.stub().requests("/cfetsmessenger/imers/user/v1/im/operationUserView").get(0).body;
        assertTrue(sent, sent.contains("\"userViewInfoDtoList\":[{\"viewId\":\"v1\",\"viewName\":\"Rates\",\"viewSort\":\"1\"},"
                + "{\"viewName\":\"Sales\",\"viewSort\":\"2\"}]"));
    }

    /**
     * A group is deleted from its row in the window, where Delete and the up and down arrows follow its name;
     * it asks first, the group leaves the list only once confirmed, and saving is then offered.
     */
    @Test
    public void groupIsDeletedOnlyOnceConfirmed() {
        ManagerActivity manager = openManager();
        ManagerFragment groups = manager.getFriendFragment();
        View row = shownRow(groups.rv_recyclerView, 1);
        TextView delete = row.findViewById(R.id.tv_group_operate);
        assertTrue(shownInWindow(delete) && delete.getWidth() > 0);
        assertEquals("Delete", delete.getText().toString());
        assertEquals(top(row.findViewById(R.id.tv_group_title)), top(delete));
        assertTrue(row.findViewById(R.id.iv_sort_up).getWidth() > 0 && row.findViewById(R.id.iv_sort_down).getWidth() > 0);

        tap(delete);
        assertEquals(2, groups.getManagerAdapter().getItemCount());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));

        assertEquals(1, groups.getManagerAdapter().getItemCount());
        assertTrue(manager.findViewById(R.id.rightPane).isEnabled());
    }

    /** A save the server turns down takes the loading dialog away, so the page can be used again. */
    @Test
    public void refusedSaveLeavesThePageUsable() {
        String save = "/cfetsmessenger/imers/user/v1/im/operationUserView";
        backend.stub().reply(save, "{\"code\":1,\"message\":\"busy\"}");
        ManagerActivity manager = openManager();
        ManagerFragment groups = manager.getFriendFragment();
        tap(shownRow(groups.rv_recyclerView, 1).findViewById(R.id.tv_group_operate));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));

        tap(manager.findViewById(R.id.rightPane));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(waitUntil(() -> !backend.stub().requests(save).isEmpty()));
        assertTrue("the loading dialog goes", waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The friend groups' manager, opened from the friends screen; its list is loaded. */
    private static ManagerActivity openManager() {
        FriendGroupActivity friends = Robolectric.buildActivity(FriendGroupActivity.class).setup().get();
        tap(friends.findViewById(R.id.tv_group_manager));
        ManagerActivity manager = follow(friends, ManagerActivity.class);
        ManagerFragment groups = manager.getFriendFragment();
        assertTrue(waitUntil(() -> groups.getManagerAdapter() != null && groups.getManagerAdapter().getItemCount() == 2));
        return manager;
    }

    /** A contact's settings move him to another friend group under the move page's title bar; the server is told and the page shows the group. */
    @Test
    public void contactMovesToAnotherGroup() {
        UserInfo ann = new UserInfo();
        ann.setIdentifier("u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)
                .putExtra("userInfo", ann).putExtra("isFriend", true);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, intent).setup().get();
        tap(settings.findViewById(R.id.move_contact));
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        MoveToGroupActivity move = Robolectric.buildActivity(MoveToGroupActivity.class, started.intent).setup().get();
        RecyclerView targets = move.findViewById(R.id.iDealRecyclerView);
        assertTrue(waitUntil(() -> targets.getAdapter() != null && targets.getAdapter().getItemCount() == 1));
        layOut(targets);
        // the page's title bar, 移动好友至, stands over the groups (the page had no bar)
        TextView title = move.findViewById(R.id.tvTitle);
        assertTrue(shownInWindow(title) && top(title) < top(targets.getChildAt(0)));
        assertEquals("移动好友至", title.getText().toString());

        tap(targets.getChildAt(0));

        assertTrue(waitUntil(move::isFinishing));
        String sent = backend.stub().requests("/cfetsmessenger/imers/usermanage/v2/moveToView").get(0).body;
        assertTrue(sent, sent.contains("\"targetViewId\":\"v1\"") && sent.contains("\"friendAccount\":\"u2\"")
                && sent.contains("\"viewId\":\"F999999\""));
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(move).getResultIntent());
        assertEquals("Traders", ((TextView) settings.findViewById(R.id.tvGroupName)).getText().toString());
    }

    /** The move page opened from a group chat's info page moves the chat into another chat folder, not a friend. */
    @Test
    public void groupChatMovesToAnotherFolder() {
        AtomicBoolean synced = new AtomicBoolean();
        GroupSync.GroupSyncHelper.syncGroups(MyApplication.getInstance(), done -> synced.set(true));
        assertTrue(waitUntil(synced::get));
        Activity info = Robolectric.buildActivity(Activity.class).setup().get();
        MoveToGroupActivity.launcher.start(info, ManagerFragment.Factory.getGroupViewType(), "g1");
        MoveToGroupActivity move = Robolectric.buildActivity(MoveToGroupActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView folders = move.findViewById(R.id.iDealRecyclerView);
        assertTrue(waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() > 0));
        layOut(folders);
        assertTrue(texts(folders), !texts(folders).contains("Rates|"));

        for (int i = 0; i < folders.getChildCount(); i++) {
            if (texts(folders.getChildAt(i)).contains("Bonds|")) {
                tap(folders.getChildAt(i));
            }
        }

        assertTrue(waitUntil(move::isFinishing));
        String sent = backend.stub().requests("/cfetsmessenger/cm-base-group/groupView/updateGroupViewList").get(0).body;
        assertTrue(sent, sent.contains("\"groupViewId\":\"gv3\"") && sent.contains("\"groupIds\":[\"g1\"]"));
        assertTrue(backend.stub().requests("/cfetsmessenger/imers/usermanage/v2/moveToView").isEmpty());
    }

    /** A new group may not take the name of an existing one; the page says so and stays open. */
    @Test
    public void duplicateGroupNameIsRefused() {
        Activity manager = Robolectric.buildActivity(Activity.class).setup().get();
        AddGroupActivity.launcher.start(manager, ManagerFragment.Factory.getFriendViewType(), new ArrayList<>(Arrays.asList("Traders")), 1);
        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();

        add.ce_group_name.setText("Traders");
        tap(add.findViewById(R.id.rightPane));

        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.group_view_already_exist), add.tv_error.getText().toString());
        assertEquals(View.VISIBLE, add.tv_error.getVisibility());
    }

    /** Fills in a group name on the page the manager opened last, and hands its answer back. */
    private static void answer(ManagerActivity manager, Class<? extends GroupViewUpdateActivity> page, String name) {
        ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        GroupViewUpdateActivity edit = Robolectric.buildActivity(page, started.intent).setup().get();
        edit.ce_group_name.setText(name);
        tap(edit.findViewById(R.id.rightPane));
        assertTrue(edit.isFinishing());
        shadowOf(manager).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }
}
