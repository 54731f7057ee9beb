package com.ixbebex.ZHChat.module.workstage.ui.action;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

/** The eBOND web app (workbench app "c03230f005926125"), RMB users. */
@RunWith(RobolectricTestRunner.class)
public class EbondJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wspost");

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
     * The first tap asks the user's consent to hand eBOND their details; once agreed, eBOND
     * opens in the web page, and the next tap opens it without asking again.
     */
    @Test
    public void ebondOpensAfterTheUsersConsent() {
        WorkStageFragment workbench = openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        WorkStageApp ebond = WorkStageManager.getInstance().findAppById("c03230f005926125");
        workbench.onAppClick(ebond);
        PopupWindow consent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = consent.getContentView();
        assertEquals("eBOND", ((TextView) content.findViewById(R.id.work_app_name)).getText().toString());
        assertNull(shadowOf(workbench.getActivity()).getNextStartedActivity());

        tap(content.findViewById(R.id.agree_btn));
        Intent web = shadowOf(workbench.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.ebond.cn/ideal/", web.getStringExtra("url"));

        workbench.onAppClick(ebond);
        assertTrue(waitUntil(() -> {
            Intent again = shadowOf(workbench.getActivity()).getNextStartedActivity();
            return again != null && "https://www.ebond.cn/ideal/".equals(again.getStringExtra("url"));
        }));
    }
}
