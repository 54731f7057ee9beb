package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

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

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.VerifyCodeDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

/** The galaxy academy, app 07cc68bd…, for a local RMB user. */
@RunWith(RobolectricTestRunner.class)
public class AcademyJobsTest {
    static final String COURSE = "/cfetsmessenger/cm-rmb-walk/course/v1/";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** The first category's course grid once it holds count courses, each laid out by the activity's window. */
    static RecyclerView courses(View page, int count) {
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(waitUntil(() -> {
            grid[0] = page.findViewById(R.id.recyclerView);
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() == count;
        }));
        for (int i = 0; i < count; i++) {
            GroupFixture.shownRow(grid[0], i);
        }
        return grid[0];
    }

    /** The academy shows the server's hot courses in its banner (a live one with its live mark), and the first category's courses, open for sign-up. */
    @Test
    public void firstCategoryShowsItsCourses() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937").getView();

        assertTrue(waitUntil(() -> {
            View banner = page.findViewById(R.id.academy_banner_iv);
            return banner instanceof ImageView && banner.isShown() && banner.getHeight() > 0;
        }));
        assertTrue(page.findViewById(R.id.academy_banner_mask) instanceof ImageView && page.findViewById(R.id.academy_banner_mask).isShown());
        View card = GroupFixture.shownRow(courses(page, 1), 0);
        assertTrue(card.getHeight() > 0);
        assertEquals("Intro to Repo", ((TextView) card.findViewById(R.id.course_name)).getText().toString());
        assertEquals("Li Mi... | Test Academy", ((TextView) card.findViewById(R.id.course_org)).getText().toString());
        assertEquals("报名", ((TextView) card.findViewById(R.id.sign_up_btn)).getText().toString());
        String sent = backend.stub().requests(COURSE + "query").get(0).body;
        assertTrue(sent, sent.contains("\"courseType\":\"1\"") && sent.contains("\"size\":6"));
    }

    /** A course without an organisation shows only its lecturer under its name. */
    @Test
    public void courseWithoutOrganisationShowsItsLecturer() {
        backend.stub().reply(COURSE + "query", "{\"code\":0,\"data\":{\"current\":1,\"size\":6,\"total\":1,\"list\":["
                + "{\"courseId\":\"C5\",\"courseName\":\"E\",\"lecturer\":\"Li Ming\",\"thumbnail\":\"/e.png\",\"signUpForReview\":\"0\"}]}}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937").getView();

        assertEquals("Li Ming", ((TextView) GroupFixture.shownRow(courses(page, 1), 0).findViewById(R.id.course_org)).getText().toString());
    }

    /**
     * A course the user has signed up for says so and cannot be signed up for again;
     * one whose enrolment has closed cannot be signed up for; one without review shows no button.
     */
    @Test
    public void signUpButtonFollowsRegistrationAndEnrolmentEnd() {
        backend.stub().reply(COURSE + "query", "{\"code\":0,\"data\":{\"current\":1,\"size\":6,\"total\":3,\"list\":["
                + "{\"courseId\":\"C1\",\"courseName\":\"A\",\"thumbnail\":\"/a.png\",\"signUpForReview\":\"1\",\"registration\":\"1\"},"
                + "{\"courseId\":\"C2\",\"courseName\":\"B\",\"thumbnail\":\"/b.png\",\"signUpForReview\":\"1\",\"registration\":\"0\",\"enlistsEnd\":\"1\"},"
                + "{\"courseId\":\"C3\",\"courseName\":\"C\",\"thumbnail\":\"/c.png\",\"signUpForReview\":\"0\"}]}}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937").getView();
        RecyclerView grid = courses(page, 3);

        TextView registered = GroupFixture.shownRow(grid, 0).findViewById(R.id.sign_up_btn);
        assertEquals("已报名", registered.getText().toString());
        assertFalse(registered.isEnabled());
        TextView closed = GroupFixture.shownRow(grid, 1).findViewById(R.id.sign_up_btn);
        assertEquals("报名", closed.getText().toString());
        assertFalse(closed.isEnabled());
        assertEquals(View.INVISIBLE, GroupFixture.shownRow(grid, 2).findViewById(R.id.sign_up_btn).getVisibility());
    }

    /**
     * A course without review, tapped in the grid, is signed up for and opens its detail, which takes the page in
     * the window: the banner (hidden through its group) and the grid are no longer shown.
     */
    @Test
    public void tappedCourseOpensItsDetailInPlaceOfTheBanner() {
        backend.stub().reply(COURSE + "query", "{\"code\":0,\"data\":{\"current\":1,\"size\":6,\"total\":1,\"list\":["
                + "{\"courseId\":\"C3\",\"courseName\":\"C\",\"courseType\":\"1\",\"thumbnail\":\"/c.png\",\"signUpForReview\":\"0\"}]}}");
        backend.stub().reply(COURSE + "registration", "{\"code\":0,\"message\":\"ok\"}");
        Fragment academy = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937");
        View page = academy.getView();
        assertTrue(waitUntil(() -> page.findViewById(R.id.banner_view).isShown()));
        tap(GroupFixture.shownRow(courses(page, 1), 0));

        Fragment[] detail = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : academy.getChildFragmentManager().getFragments()) {
                detail[0] = f instanceof AcademyCourseDetailFragment ? f : detail[0];
            }
            return detail[0] != null && detail[0].getView() != null && detail[0].getView().isShown()
                    && detail[0].getView().getHeight() > page.getHeight() / 2;
        }));
        assertFalse(page.findViewById(R.id.banner_view).isShown());
        assertFalse(page.findViewById(R.id.recyclerView).isShown());
        // the course's name under its video, in the window
        View video = detail[0].getView().findViewById(R.id.custom_view);
        View name = detail[0].getView().findViewById(R.id.course_name);
        assertTrue(name.isShown() && GroupFixture.top(name) >= GroupFixture.top(video) + video.getHeight() && GroupFixture.top(name) + name.getHeight() <= 470);
        assertTrue(backend.stub().requests(COURSE + "registration").get(0).body.contains("\"courseId\":\"C3\""));
    }

    /**
     * A course that asks for review, tapped in the grid, asks for its verification code in a dialog whose field
     * says so in the window; the code typed there is sent for the course. On the old layout the field was blank.
     */
    @Test
    public void reviewedCourseAsksForItsCode() {
        backend.stub().reply(COURSE + "query", "{\"code\":0,\"data\":{\"current\":1,\"size\":6,\"total\":1,\"list\":["
                + "{\"courseId\":\"C4\",\"courseName\":\"D\",\"courseType\":\"1\",\"thumbnail\":\"/d.png\",\"signUpForReview\":\"1\",\"registration\":\"1\"}]}}");
        backend.stub().reply(COURSE + "registration", "{\"code\":0,\"message\":\"ok\"}");
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937").getView();
        tap(GroupFixture.shownRow(courses(page, 1), 0));

        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.verify_code);
        assertTrue(waitUntil(() -> shownInWindow(code)));
        assertEquals("请输入验证码", code.getHint().toString());
        code.setText("8K2Q");
        tap(dialog.findViewById(R.id.btn_save));
        assertTrue(waitUntil(() -> !backend.stub().requests(COURSE + "verifyCode").isEmpty()));
        String sent = backend.stub().requests(COURSE + "verifyCode").get(0).body;
        assertTrue(sent, sent.contains("\"captcha\":\"8K2Q\"") && sent.contains("\"courseId\":\"C4\""));
    }

    /**
     * A live course (courseType 6) tapped in the grid opens its live page over the academy: under the course's
     * title, the web view's frame takes the window and the web view loads the course's link. On the old layout the
     * page threw ClassCastException (the web view's parent was a LinearLayout where the code casts a FrameLayout) and
     * never opened.
     */
    @Test
    public void tappedLiveCourseOpensItsLivePage() {
        backend.stub().reply(COURSE + "query", "{\"code\":0,\"data\":{\"current\":1,\"size\":6,\"total\":1,\"list\":["
                + "{\"courseId\":\"C6\",\"courseName\":\"Live Room\",\"courseType\":\"6\",\"link\":\"https://live.example/room/C6\","
                + "\"thumbnail\":\"/c.png\",\"signUpForReview\":\"0\"}]}}");
        backend.stub().reply(COURSE + "registration", "{\"code\":0,\"message\":\"ok\"}");
        Fragment academy = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937");
        tap(GroupFixture.shownRow(courses(academy.getView(), 1), 0));

        Fragment[] live = {null};
        assertTrue(waitUntil(() -> {
            for (Fragment f : academy.getChildFragmentManager().getFragments()) {
                live[0] = f instanceof AcademyLiveWebFragment ? f : live[0];
            }
            return live[0] != null && live[0].getView() != null && live[0].getView().isShown();
        }));
        // the frame the web view fills (the test's WebView itself takes no size)
        View frame = live[0].getView().findViewById(R.id.fragment_web_parent);
        assertTrue(waitUntil(() -> shownInWindow(frame) && frame.getHeight() > 470 / 2));
        assertEquals("https://live.example/room/C6", shadowOf(webView(frame)).getLastLoadedUrl());
        TextView title = live[0].getView().findViewById(R.id.tvTitle);
        assertEquals("Live Room", title.getText().toString());
        assertTrue(shownInWindow(title) && GroupFixture.top(title) + title.getHeight() <= GroupFixture.top(frame));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * With the RMB push open (the bond broker quotes, opened first, open it), a course that the
     * server withdraws on /RMB/APPSTORE/COURSE/PUB (status 0) leaves the open academy's grid.
     */
    @Test
    public void aWithdrawnCourseLeavesTheGrid() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"5682d6a0b623a8a8\",\"07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937\"]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        WorkbenchFixture.openApp(workbench, "5682d6a0b623a8a8");
        assertTrue(waitUntil(() -> RmbCometHelper.getInstance().isRunning()));
        View page = WorkbenchFixture.openApp(workbench, "07cc68bd01b3ef36ef656d9ff2696bc8ad3fd937").getView();
        courses(page, 1);
        backend.stub().reply(COURSE + "query", "{\"code\":0,\"data\":{\"current\":1,\"size\":6,\"total\":0,\"list\":[]}}");
        assertTrue(waitUntil(() -> {
            backend.stub().publish("/RMB/APPSTORE/COURSE/PUB", "{\"type\":\"course_status\",\"data\":{\"course_id\":\"C1\",\"status\":0}}");
            RecyclerView grid = page.findViewById(R.id.recyclerView);
            return grid.getAdapter().getItemCount() == 0;
        }));
    }
}
