package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.helper.AppRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendRule;

/** The walking campaign, app "17", for a local RMB user. */
@RunWith(RobolectricTestRunner.class)
public class HealthCampaignJobsTest {
    static final String PERMISSION = "/cfetsmessenger/cm-rmb-walk/v1/permissions/query";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** Taps the campaign's tile (as WorkbenchFixture.openApp does; the campaign is a page of its own) and returns what it starts. */
    static Intent tapCampaign(WorkStageFragment workbench) {
        workbench.onAppClick(AppRegistry.createApp("17", "17", 0, 0, 0));
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(workbench.getActivity()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The campaign asks the server whether the user may take part and opens its page in the state the server gives. */
    @Test
    public void campaignOpensInTheServersState() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        Intent campaign = tapCampaign(workbench);

        assertEquals(HealthCampaignActivity.class.getName(), campaign.getComponent().getClassName());
        assertEquals(1, campaign.getIntExtra("state_param", -1));
        assertTrue(backend.stub().requests(PERMISSION).get(0).body.contains("\"account\":\"id-rmb-user\""));
    }

    /**
     * Code 50001 opens the campaign in state 0 and 50002 in state 2 (energy entry and
     * rules hidden); any other code shows the server's message and opens nothing.
     */
    @Test
    public void permissionCodesChooseTheCampaignState() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        backend.stub().reply(PERMISSION, "{\"code\":50001,\"message\":\"not in the activity\"}");
        assertEquals(0, tapCampaign(workbench).getIntExtra("state_param", -1));
        backend.stub().reply(PERMISSION, "{\"code\":50002,\"message\":\"outside the activity dates\"}");
        assertEquals(2, tapCampaign(workbench).getIntExtra("state_param", -1));
        backend.stub().reply(PERMISSION, "{\"code\":50003,\"message\":\"campaign closed\"}");
        workbench.onAppClick(AppRegistry.createApp("17", "17", 0, 0, 0));
        assertTrue(waitUntil(() -> ShadowToast.getLatestToast() != null
                && "campaign closed".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        assertNull(shadowOf(workbench.getActivity()).getNextStartedActivity());
    }
}
