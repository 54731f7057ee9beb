package com.ixbebex.ZHChat.commonview;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ScreenText;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WorkStageAppPopupJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** The main screen's quotation button pops up the market apps the server authorises; a tap opens one on the workbench. */
    @Test
    public void quotationButtonListsAuthorisedMarketApps() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        tap(workbench.getActivity().findViewById(R.id.linlayout_qutation));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_content);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 4));
        // The money and derivative markets come from the server's list; the bond markets are not authorised.
        assertEquals("[固收综合, 货币市场, 衍生品, 外汇市场]", ScreenText.texts(list).toString());

        tap(list.getChildAt(1));
        assertTrue(waitUntil(() -> workbench.getChildFragmentManager().findFragmentByTag("work_child_view") != null));
        assertEquals("5682d6a0b623a8a9", WorkStageManager.getInstance().getActionConfig().getAppId());
        assertTrue(backend.stub().requests("/cfetsmessenger/ers/appstore/v2/queryAppList").get(0).body.contains("\"syscode\":\"MOBILE\""));
    }
}
