package com.ixbebex.ZHChat.module.workstage.ui.action;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.web.WorkStageWebFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PartnerWebJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
        OrganizationBean org = new OrganizationBean();
        org.setName("Test Bank");
        MyApplication.getInstance().getUserInfo().setOrganizationBean(org);
    }

    /**
     * A partner web app (lhseer, "8e2c7643...") first asks the user's consent (its text above its buttons), then
     * opens its page on the workbench.
     */
    @Test
    public void partnerAppOpensItsPageAfterConsent() {
        WorkStageFragment workbench = openWorkbench();
        workbench.onAppClick(WorkStageManager.getInstance().findAppById("8e2c76433855e1a5cc5c58e0d014dd2a06d503d0"));
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = consent.getContentView();
        assertEquals("掌上见智", ((TextView) content.findViewById(R.id.work_app_name)).getText().toString());
        // laid out in its window in reading order: what the app asks for, then the agree button under it
        View asks = content.findViewById(R.id.work_app_auth_des);
        View agree = content.findViewById(R.id.agree_btn);
        assertTrue(waitUntil(() -> agree.isShown() && agree.getHeight() > 0 && asks.getHeight() > 0));
        int[] asksAt = new int[2];
        int[] agreeAt = new int[2];
        asks.getLocationInWindow(asksAt);
        agree.getLocationInWindow(agreeAt);
        assertTrue(agreeAt[1] >= asksAt[1] + asks.getHeight());
        assertNull(workbench.getChildFragmentManager().findFragmentByTag("work_child_view"));

        tap(content.findViewById(R.id.agree_btn));
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != null));
        Fragment page = workbench.getChildFragmentManager().findFragmentByTag("work_child_view");
        assertTrue(page instanceof WorkStageWebFragment);
        assertEquals("https://appideal.lhseer.com/#/iDeal", page.getArguments().getString("extra_rawUrl"));
        // the window shows one bar, the workbench's, and Back once on it: the art that reads Back, no second word
        View window = page.getView().getRootView();
        View bar = workbench.getView().findViewById(R.id.titleBar);
        assertTrue(waitUntil(() -> shownInWindow(bar)));
        assertEquals("bars shown", 1, count(window, v -> v.getId() == R.id.titleBar));
        assertEquals("Backs shown", 1, count(window, PartnerWebJobsTest::readsBack));
        assertEquals(1, count(bar, PartnerWebJobsTest::readsBack));
    }

    private static boolean readsBack(View v) {
        if (v instanceof TextView) {
            return "Back".contentEquals(((TextView) v).getText());
        }
        return v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.mipmap.icon_title_back;
    }

    /** The views under this one (itself too) that show in the window and match. */
    private static int count(View view, Predicate<View> match) {
        int n = shownInWindow(view) && match.test(view) ? 1 : 0;
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), match);
            }
        }
        return n;
    }
}
