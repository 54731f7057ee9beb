package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.top;
import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.workstage.ScreenText.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist.RMBCentralParityFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DatumJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /** F13: the benchmarks open on the RMB central parity, whose rates from the server show in its rows in the window, three at once at 320x470. */
    @Test
    public void centralParityRatesShow() {
        backend.stub().reply("/cfetsmessenger/ers/appstore/v2/queryAppList", "{\"error_code\":0,\"appIds\":[\"ff64ad24b007b88433c05f3d9a1871f68eba7cbe\"]}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> WorkStageManager.getInstance().loaded));
        Fragment page = WorkbenchFixture.openApp(workbench, "ff64ad24b007b88433c05f3d9a1871f68eba7cbe");
        assertTrue(waitUntil(() -> find(page, RMBCentralParityFragment.class) != null && find(page, RMBCentralParityFragment.class).getView() != null));
        RecyclerView list = find(page, RMBCentralParityFragment.class).getView().findViewById(R.id.recyclerview);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3));
        // At 320x470 the list takes the page's room below the tabs: all three pairs in view, each on one line.
        assertTrue("three rows in view", waitUntil(() -> {
            for (int i = 0; i < 3; i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row == null || !row.itemView.isShown() || top(row.itemView) + row.itemView.getHeight() > top(list) + list.getHeight()
                        || top(row.itemView.findViewById(R.id.item_rmb_cp_central_price)) != top(row.itemView.findViewById(R.id.item_rmb_cp_ccy))) {
                    return false;
                }
            }
            return true;
        }));
        assertEquals(Arrays.asList("USD/CNY", "7.1234"), texts(shownRow(list, 0)).subList(0, 2));
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-info-benchmark/bench/cny/queryCcyPairCd").get(0).body.contains("\"userLogin\":\"rmb-user\""));
    }

    /** The page's fragment of this class, however deep among its children. */
    static Fragment find(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
