package com.ixbebex.ZHChat.module.communicate.verify;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.follow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.ronglian.ChatFixture;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.backend.BackendRule;

/** The verification messages of the contacts tab list the friend requests the server holds. */
@RunWith(RobolectricTestRunner.class)
public class VerifyMessageJobsTest {

    private static final String OPERATE = "/cfetsmessenger/imers/user/v2/im/operationFriendRequest";
    private static final String OPERATE_LOCAL = "/cfetsmessenger/imers/friend/rmb/operationFriendRequest";
    private static final String NOTICES = "/cfetsmessenger/imers/user/v2/im/queryFriendNotice";

    @Rule
    public BackendRule backend = new BackendRule("account");

    @Test
    public void friendRequestsAreListed() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);

        assertTrue(StartFixture.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0));
        assertEquals(1, backend.stub().requests("/cfetsmessenger/imers/user/v2/im/queryFriendNotice").size());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_notification_name);
        assertEquals("李雷", name.getText().toString());
    }

    /**
     * From the contacts tab (its entry a row across the window), a request is agreed on the accept page (OK in
     * its bar): the server is sent agreeStatus 1 and the row shows the friend added.
     */
    @Test
    public void requestIsAgreedFromTheContactsTab() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        backend.stub().reply(OPERATE, "{\"code\":0,\"message\":\"ok\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.linlayout_commun));
        assertTrue(waitUntil(() -> main.findViewById(R.id.verify_msg_item) != null));
        TextView entry = main.findViewById(R.id.verify_msg_item);
        assertTrue(waitUntil(() -> StartFixture.shownInWindow(entry)));
        assertEquals("the entry takes the tap across the window", entry.getRootView().getWidth(), entry.getWidth());
        tap(entry);
        VerifyMessageActivity page = follow(main, VerifyMessageActivity.class);
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));

        Button agree = list.getChildAt(0).findViewById(R.id.btn_notification_agree);
        assertEquals("同意", agree.getText().toString());
        assertTrue(agree.getHeight() > 0);
        tap(agree);
        ApplyNoticeDetail apply = follow(page, ApplyNoticeDetail.class);
        assertEquals("OK sits in the bar beside Cancel", GroupFixture.top(apply.findViewById(R.id.cancel_btn)),
                GroupFixture.top(apply.findViewById(R.id.sure_btn)));
        tap(apply.findViewById(R.id.sure_btn));

        assertTrue(waitUntil(apply::isFinishing));
        String sent = backend.stub().requests(OPERATE).get(0).body;
        assertTrue(sent, sent.contains("\"agreeStatus\":1") && sent.contains("\"f1\""));
        assertTrue(waitUntil(() -> "已添加".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_notification_status)).getText())));
    }

    /**
     * An RMB user, on the accept page, taps 添加到分组 and sees their friend groups by name; the group ticked there
     * (its box ticked in the window) and confirmed by 确认 in the title bar is handed back, and the acceptance files the
     * friend into it. The old picker listed the group-chat folders and handed nothing back, so the friend always went
     * to the default group.
     */
    @Test
    public void acceptedFriendGoesIntoThePickedFriendGroup() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(2, "me");
        backend.stub().reply(OPERATE_LOCAL, "{\"code\":0,\"message\":\"ok\"}");
        Context app = RuntimeEnvironment.getApplication();
        FriendGroupViewInfo clients = new FriendGroupViewInfo();
        clients.setFriendViewId("view-1");
        clients.setFriendViewName("Clients");
        clients.setType("0");
        clients.setSort("1");
        clients.setOwner("id-me");
        FriendGroupViewRepo.Companion.saveViews(app, Collections.singletonList(clients));
        RelationshipBean mine = new RelationshipBean();
        mine.setRelationShipID("id-meview-1");
        mine.setMainID("id-me");
        mine.setSubID("view-1");
        mine.setOwner("id-me");
        mine.setRelationShip(81007);
        DataBaseUtil.insertRelationship(app, mine);
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        tap(list.getChildAt(0).findViewById(R.id.btn_notification_agree));
        ApplyNoticeDetail apply = follow(page, ApplyNoticeDetail.class);

        tap(apply.findViewById(R.id.group_view_select));
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        SelectGroupActivity groups = Robolectric.buildActivity(SelectGroupActivity.class, pick.intent).setup().get();
        RecyclerView rows = groups.findViewById(R.id.iDealRecyclerView);
        assertTrue(waitUntil(() -> rows.getAdapter().getItemCount() == 1));
        View row = GroupFixture.shownRow(rows, 0);
        assertTrue(ScreenText.shownText(row, "Clients") != null);
        ChatFixture.touch(row);
        assertTrue(waitUntil(() -> {
            CheckBox box = GroupFixture.shownRow(rows, 0).findViewById(R.id.cb_select);
            return box.isChecked() && StartFixture.shownInWindow(box);
        }));
        View confirm = ScreenText.shownText(groups.getWindow().getDecorView(), "确认");
        assertTrue(confirm != null);
        ChatFixture.touch(confirm);
        assertTrue(groups.isFinishing());
        shadowOf(apply).receiveResult(pick.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        tap(apply.findViewById(R.id.sure_btn));

        assertTrue(waitUntil(() -> !backend.stub().requests(OPERATE_LOCAL).isEmpty()));
        String sent = backend.stub().requests(OPERATE_LOCAL).get(0).body;
        assertTrue(sent, sent.contains("\"groupViewIdList\":[\"view-1\"]"));
    }

    /** The server fails the acceptance: the accept page's loading dialog closes and the page stays for another try. */
    @Test
    public void failedAcceptanceClosesTheLoadingDialog() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        tap(list.getChildAt(0).findViewById(R.id.btn_notification_agree));
        ApplyNoticeDetail apply = follow(page, ApplyNoticeDetail.class);

        tap(apply.findViewById(R.id.sure_btn));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(waitUntil(() -> !backend.stub().requests(OPERATE).isEmpty()));
        assertTrue(waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(apply.isFinishing());
    }

    /** A request is refused with a note: the server is sent agreeStatus 0 and the note, and the row shows it refused. */
    @Test
    public void requestIsRefusedWithANote() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        backend.stub().reply(OPERATE, "{\"code\":0,\"message\":\"ok\"}");
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));

        Button ignore = list.getChildAt(0).findViewById(R.id.btn_notification_ignore);
        assertTrue(ignore.getHeight() > 0);
        tap(ignore);
        RefuseNoticeDetail refuse = follow(page, RefuseNoticeDetail.class);
        ((EditText) refuse.findViewById(R.id.et_mark)).setText("not now");
        tap(refuse.findViewById(R.id.sure_btn));

        assertTrue(waitUntil(() -> !backend.stub().requests(OPERATE).isEmpty()));
        String sent = backend.stub().requests(OPERATE).get(0).body;
        assertTrue(sent, sent.contains("\"agreeStatus\":0") && sent.contains("not now"));
        // the row then shows the request handled, without its agree button
        assertTrue(waitUntil(() -> "已拒绝".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_notification_status)).getText())
                && list.getChildAt(0).findViewById(R.id.tv_notification_status).isShown()
                && !list.getChildAt(0).findViewById(R.id.btn_notification_agree).isShown()));
    }

    /**
     * The filter over the messages words its three choices (by type 3, 1 and 2); 已拒绝 asks the server for the
     * refused ones (type 2), and a second tap on it for all again (type 0).
     */
    @Test
    public void filterChoicesAreWordedAndAskedFor() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(1, "me");
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycleview);
        assertTrue(waitUntil(() -> list.getChildCount() > 0));
        assertEquals("待验证|已添加|已拒绝|", GroupFixture.texts(page.findViewById(R.id.rg_content)));
        RadioButton refused = page.findViewById(R.id.radio3);
        assertTrue(StartFixture.shownInWindow(refused) && GroupFixture.top(refused) < GroupFixture.top(list.getChildAt(0)));

        tap(refused);
        assertTrue(waitUntil(() -> backend.stub().requests(NOTICES).size() == 2));
        assertTrue(backend.stub().requests(NOTICES).get(1).body.contains("\"type\":2"));
        tap(refused);
        assertTrue(waitUntil(() -> backend.stub().requests(NOTICES).size() == 3));
        assertTrue(backend.stub().requests(NOTICES).get(2).body.contains("\"type\":0") && !refused.isChecked());
    }
}
