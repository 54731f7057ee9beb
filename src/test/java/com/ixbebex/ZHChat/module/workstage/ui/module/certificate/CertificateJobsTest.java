package com.ixbebex.ZHChat.module.workstage.ui.module.certificate;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CertificateJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user").setUserSource(2);
    }

    /** The certificate page shows the RMB application the server holds, its masked phone and why it was refused. */
    @Test
    public void refusedApplicationShowsItsReason() {
        CertificateFragment page = (CertificateFragment) WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "8");
        assertTrue(waitUntil(() -> "测试银行".equals(page.cv_org.getMsgValue())));
        assertEquals(View.VISIBLE, page.ll_refuse.getVisibility());
        assertEquals("资料不全", page.tv_remarks.getText().toString());
        assertEquals("138****5678", page.tv_phone_number.getText().toString());
        // the form first, its name field labelled, then the Edit button at the window's foot
        View name = page.cv_name.getEt_value();
        assertTrue(name.isShown() && GroupFixture.top(name) < GroupFixture.top(page.tv_management_tab)
                && page.tv_management_tab.isShown() && GroupFixture.top(page.tv_management_tab) + page.tv_management_tab.getHeight() <= 470);
        assertTrue(page.cv_name.findViewById(R.id.tv_title).getWidth() > 0);
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/reviewedInfo/v1/query").get(0).body.contains("\"account\":\"id-rmb-user\""));
    }

    /** The refused RMB application, opened for editing and submitted, goes to the review service as a form with its fields. */
    @Test
    public void editedApplicationIsSubmittedForReview() {
        backend.stub().reply("/cfetsmessenger/cm-base-user/reviewedInfo/v1/query", "{\"code\":0,\"data\":{\"rmbUserInfo\":{\"name\":\"张三\","
                + "\"orgName\":\"测试银行\",\"orgCode\":\"T001\",\"orgType\":\"2\",\"certificateType\":\"2\",\"certificateNumber\":\"X1\","
                + "\"certificateStare\":\"2020-01-01 00:00:00\",\"certificateEnd\":\"2030-01-01 00:00:00\",\"certificateFront\":\"/f.jpg\","
                + "\"certificateReverse\":\"/r.jpg\",\"certificateWork\":\"/w.jpg\",\"state\":\"2\",\"chat\":\"1\",\"remark\":\"资料不全\"}}}");
        String update = "/cfetsmessenger/cm-base-user/reviewedInfo/v1/update";
        backend.stub().reply(update, "{\"code\":0}");
        CertificateFragment page = (CertificateFragment) WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "8");
        assertTrue(waitUntil(() -> "测试银行".equals(page.cv_org.getMsgValue())));

        tap(page.tv_management_tab);
        tap(page.tv_commit_tab);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));

        assertTrue(waitUntil(() -> !backend.stub().requests(update).isEmpty()));
        String sent = backend.stub().requests(update).get(0).body;
        assertTrue(sent, sent.contains("name=\"certificateNumber\"") && sent.contains("X1") && sent.contains("name=\"updateType\""));
    }
}
