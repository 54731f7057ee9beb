package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;
import stubs.backend.BackendStub;

/** F2: the FX market depth overview (app "11") for an FX user. */
@RunWith(RobolectricTestRunner.class)
public class DepthDarkMarketJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdepth");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    /** F2: the page asks for the depth-market permission, and a central parity pushed on the bottom channel shows in its ticker. */
    @Test
    public void pushedCentralParityShowsInTheTicker() {
        View page = WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "11").getView();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cbsfx/deepmarket/v1/checkpermission").isEmpty()));
        assertTrue(waitUntil(DepthMarketManager.getInstance()::isConnected));

        backend.stub().publish("/DEPTHMKT/OVRV/BOTTOM", BackendStub.json("{\"data\":{\"cntrl_prty_vl\":\"7.1234\"}}"));
        assertTrue(waitUntil(() -> shows(page.findViewById(R.id.market_indicator), "7.1234")));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
