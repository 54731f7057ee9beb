package com.ixbebex.ZHChat.module.workstage.ui.module.certificate;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** F33: the certificate page shows the RMB application the server holds, its masked phone and why it was refused. */
    @Test
    public void refusedApplicationShowsItsReason() {
        CertificateFragment page = (CertificateFragment) WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "8");
        assertTrue(waitUntil(() -> "测试银行".equals(page.cv_org.getMsgValue())));
        assertEquals(View.VISIBLE, page.ll_refuse.getVisibility());
        assertEquals("资料不全", page.tv_remarks.getText().toString());
        assertEquals("138****5678", page.tv_phone_number.getText().toString());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-base-user/reviewedInfo/v1/query").get(0).body.contains("\"account\":\"id-rmb-user\""));
    }
}
