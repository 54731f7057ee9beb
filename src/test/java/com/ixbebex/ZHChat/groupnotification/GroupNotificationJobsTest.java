package com.ixbebex.ZHChat.groupnotification;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.communicate.verify.VerifyMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoJobsTest;
import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** C12: requests to join my groups, under the group tab of the verification messages. */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationJobsTest {
    private static final String OPERATE = "/cfetsmessenger/cm-base-group/group/operateGroupVerifyState";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
    }

    private static RecyclerView openGroupTab() {
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        page.findViewById(R.id.tv_group_notification).performClick();
        assertTrue(waitUntil(() -> page.findViewById(R.id.recycler_content) != null));
        RecyclerView list = page.findViewById(R.id.recycler_content);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        MyInfoJobsTest.layOut(list);
        return list;
    }

    /** C12: a pending request's row shows Agree at its end in the window; agreed, the server is told and the row shows it. */
    @Test
    public void joinRequestIsAgreed() {
        RecyclerView list = openGroupTab();
        View row = GroupFixture.shownRow(list, 0);
        View agree = row.findViewById(R.id.agree);
        View content = row.findViewById(R.id.content);
        int[] at = new int[2];
        int[] notice = new int[2];
        agree.getLocationInWindow(at);
        content.getLocationInWindow(notice);
        assertTrue("Agree in the window at the row's end, beside the notice", StartFixture.shownInWindow(agree)
                && at[0] >= notice[0] + content.getWidth() && at[1] < notice[1] + content.getHeight());
        agree.performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(OPERATE).isEmpty()));
        String sent = backend.stub().requests(OPERATE).get(0).body;
        assertTrue(sent, sent.contains("\"verifyId\":\"v-1\"") && sent.contains("\"operate\":1"));
        list.setItemAnimator(null);
        assertTrue(waitUntil(() -> {
            MyInfoJobsTest.layOut(list);
            return "已同意".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.agreeed_ignoreed)).getText());
        }));
    }

    /** C12 rule: ignoring an invitation or application (notice types 1 and 2) sends the ignore code 5. */
    @Test
    public void ignoredApplicationSendsTheIgnoreCode() {
        RecyclerView list = openGroupTab();
        list.getChildAt(1).findViewById(R.id.ignore).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(OPERATE).isEmpty()));
        String sent = backend.stub().requests(OPERATE).get(0).body;
        assertTrue(sent, sent.contains("\"verifyId\":\"v-2\"") && sent.contains("\"operate\":5"));
    }
}
