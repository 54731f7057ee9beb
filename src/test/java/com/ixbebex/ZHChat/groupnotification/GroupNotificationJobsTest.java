package com.ixbebex.ZHChat.groupnotification;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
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

/** Requests to join my groups, under the group tab of the verification messages. */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationJobsTest {
    private static final String OPERATE = "/cfetsmessenger/cm-base-group/group/operateGroupVerifyState";
    private static final String LIST = "/cfetsmessenger/cm-base-group/group/queryGroupVerifyList";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
    }

    private static RecyclerView openGroupTab() {
        VerifyMessageActivity page = Robolectric.buildActivity(VerifyMessageActivity.class).setup().get();
        TextView tab = page.findViewById(R.id.tv_group_notification);
        tab.performClick();
        assertTrue(waitUntil(() -> page.findViewById(R.id.recycler_content) != null));
        TextView other = page.findViewById(R.id.tv_friend_verify);
        assertTrue("the shown tab is marked", tab.getCurrentTextColor() != other.getCurrentTextColor());
        RecyclerView list = page.findViewById(R.id.recycler_content);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2));
        MyInfoJobsTest.layOut(list);
        return list;
    }

    /** A pending request's row shows Agree at its end in the window; agreed, the server is told and the row shows it. */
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

    /** Ignoring an invitation or application (notice types 1 and 2) sends the ignore code 5. */
    @Test
    public void ignoredApplicationSendsTheIgnoreCode() {
        RecyclerView list = openGroupTab();
        list.getChildAt(1).findViewById(R.id.ignore).performClick();

        assertTrue(waitUntil(() -> !backend.stub().requests(OPERATE).isEmpty()));
        String sent = backend.stub().requests(OPERATE).get(0).body;
        assertTrue(sent, sent.contains("\"verifyId\":\"v-2\"") && sent.contains("\"operate\":5"));
    }

    /** A filter (applications) lists a full first page; pulled up at its last row in the window, it loads the second. */
    @Test
    public void filterLoadsItsNextPage() {
        RecyclerView all = openGroupTab();
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"verifyId\":\"j-").append(i).append("\",\"groupId\":\"g-100\",\"groupName\":\"G\",")
                    .append("\"noticeType\":2,\"verifyState\":0,\"sendAccountInfo\":\"[{\\\"userName\\\":\\\"Cai\\\"}]\"}");
        }
        backend.stub().reply(LIST, "{\"code\":0,\"data\":{\"groupVerifyInfos\":[" + page + "]}}");
        View tab = all.getRootView();
        tab.findViewById(R.id.group_join_fl).performClick();
        RecyclerView[] filtered = {null};
        assertTrue(waitUntil(() -> (filtered[0] = tab.findViewById(R.id.framelayout_container).findViewById(R.id.recycleview)) != null
                && filtered[0].getAdapter().getItemCount() == 20));
        RecyclerView list = filtered[0];
        assertTrue(waitUntil(() -> {
            list.scrollToPosition(19);
            return StartFixture.shownInWindow(list) && list.getChildCount() > 0 && !list.canScrollVertically(1);
        }));

        pullUp(list);

        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 40));
        String sent = backend.stub().requests(LIST).get(backend.stub().requests(LIST).size() - 1).body;
        assertTrue(sent, sent.contains("\"current\":2") && sent.contains("\"screen\":1"));
    }

    /** A new-notice banner tapped reloads the first page; when that page is empty, the old rows go and the empty layout shows. */
    @Test
    public void reloadedEmptyFirstPageShowsTheEmptyLayout() {
        RecyclerView list = openGroupTab();
        View root = list.getRootView();
        backend.stub().reply(LIST, "{\"code\":0,\"data\":{\"groupVerifyInfos\":[]}}");
        com.ixbebex.ZHChat.utils.database.CacheHelper.incrementGroupNotificationCount();
        View banner = root.findViewById(R.id.tv_notify_container);
        assertTrue(waitUntil(() -> banner.getVisibility() == View.VISIBLE));
        int asked = backend.stub().requests(LIST).size();
        banner.performClick();

        assertTrue(waitUntil(() -> backend.stub().requests(LIST).size() > asked && list.getAdapter().getItemCount() == 0));
        assertTrue("the empty layout shows", root.findViewById(R.id.group_empty_layout).getVisibility() == View.VISIBLE
                && list.getVisibility() != View.VISIBLE);
    }

    /** A finger's pull up from near the view's bottom edge and release, as its window gets it. */
    public static void pullUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() - 10;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 20; dy <= 300; dy += 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
