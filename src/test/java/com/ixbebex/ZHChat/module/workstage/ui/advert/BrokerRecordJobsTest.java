package com.ixbebex.ZHChat.module.workstage.ui.advert;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openApp;
import static com.ixbebex.ZHChat.module.workstage.WorkbenchFixture.openWorkbench;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** The broker record (workbench app "13"), FX users who are brokers (role 3). */
@RunWith(RobolectricTestRunner.class)
public class BrokerRecordJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wspost");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    /** An FX broker's workbench holds the broker record, and its tile opens the record's page. */
    @Test
    public void brokerOpensTheBrokerRecord() {
        MyApplication.getInstance().getCurrentUser().setRole(3);
        WorkStageFragment workbench = openWorkbench();
        assertNotNull(WorkStageManager.getInstance().findAppById("13"));
        assertTrue(openApp(workbench, "13") instanceof BrokerReportEntranceFragment);
    }

    /** An FX user who is no broker gets no broker-record tile. */
    @Test
    public void otherFxUsersHaveNoBrokerRecord() {
        MyApplication.getInstance().getCurrentUser().setRole(1);
        openWorkbench();
        assertNotNull(WorkStageManager.getInstance().findAppById("18"));
        assertNull(WorkStageManager.getInstance().findAppById("13"));
    }
}
