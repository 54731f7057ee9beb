package com.ixbebex.ZHChat.module.label;

import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;
import com.ixbebex.ZHChat.module.workstage.ScreenText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** D11 personal labels (at most 5, handed back to the profile) and C13 group labels (at most 3, saved for the group). */
@RunWith(RobolectricTestRunner.class)
public class LabelManageJobsTest {
    private static final String LABELS = "{\"code\":0,\"data\":[{\"parentName\":\"Business\",\"children\":["
            + "{\"id\":1,\"labelName\":\"L1\"},{\"id\":2,\"labelName\":\"L2\"},{\"id\":3,\"labelName\":\"L3\"},"
            + "{\"id\":4,\"labelName\":\"L4\"},{\"id\":5,\"labelName\":\"L5\"},{\"id\":6,\"labelName\":\"L6\"}]}]}";

    @Rule
    public BackendRule backend = new BackendRule("me");

    @Before
    public void setUp() {
        StartFixture.pointAppAtBackend();
        StartFixture.saveAccount(3, "im-user");
    }

    /** Opens the page and taps the first n labels of the list; returns the page. */
    private static UserLabelManageUI pick(Intent intent, int n) {
        UserLabelManageUI page = Robolectric.buildActivity(UserLabelManageUI.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.labelSearchRecycler);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 7));
        ScreenText.laidOut(list, 8000);
        for (int i = 1; i <= n; i++) {
            list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** D11: a sixth personal label is refused; the five chosen go back to the profile. */
    @Test
    public void personalLabelsStopAtFiveAndGoBack() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/usermanage/v1/queryUserLabelList", LABELS);
        UserLabelManageUI page = pick(new Intent(RuntimeEnvironment.getApplication(), UserLabelManageUI.class), 6);
        assertEquals("可选标签数量已达上限", latestToast());

        page.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(5, shadowOf(page).getResultIntent().getParcelableArrayListExtra("labels").size());
    }

    /** C13: a fourth group label is refused; the three chosen are saved for the group. */
    @Test
    public void groupLabelsStopAtThreeAndAreSaved() {
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/queryGroupLabelList", LABELS);
        backend.stub().reply("/cfetsmessenger/cm-base-group/group/saveGroupLabel", "{\"code\":0}");
        UserLabelManageUI page = pick(new Intent(RuntimeEnvironment.getApplication(), UserLabelManageUI.class)
                .putExtra("groupId", "g-100"), 4);
        assertEquals("可选标签数量已达上限", latestToast());

        page.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitUntil(page::isFinishing));
        String sent = backend.stub().requests("/cfetsmessenger/cm-base-group/group/saveGroupLabel").get(0).body;
        assertTrue(sent, sent.contains("g-100") && sent.contains("\"3\""));
        assertEquals(3, shadowOf(page).getResultIntent().getParcelableArrayListExtra("labels").size());
    }
}
