package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter.MemberInvoiceAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** Cost information management, apps "28"/"29", for a local RMB user of the cost system. */
@RunWith(RobolectricTestRunner.class)
public class FinancialJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * F31: the workbench logs the user into the cost system once, and its grid shows one cost tile;
     * as its administrator (admin type 1) the cost app lists all members' invoice information,
     * without the contact-management tab.
     */
    @Test
    public void administratorSeesMembersInvoices() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-fc-invoice/user/login").isEmpty()));
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 1));
        View page = WorkbenchFixture.openApp(workbench, "28").getView();

        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View row = shownRow(lists(page, MemberInvoiceAdapter.class).get(0), 0);
        assertEquals("Test Member Bank Co", ((TextView) row.findViewById(R.id.btv_chinese_full_name)).getText().toString());
        // each value after its label, and Filter over the list
        assertTrue(GroupFixture.texts(row).contains(page.getContext().getString(R.string.invoice_code) + "|M002|"));
        assertTrue(page.findViewById(R.id.tv_filter).isShown() && GroupFixture.top(page.findViewById(R.id.tv_filter)) < GroupFixture.top(row));
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tabLayout)).getTabCount());
        String sent = backend.stub().requests("/cfetsmessenger/cm-fc-invoice/vipInfomation/getVipInformation").get(0).body;
        assertTrue(sent, sent.contains("\"pageIndex\":\"1\"") && sent.contains("\"institutionIdentityChineseName\":\"9\""));

        assertEquals(1, backend.stub().requests("/cfetsmessenger/cm-fc-invoice/user/login").size());
        tap(workbench.getView().findViewById(R.id.leftPane));
        RecyclerView grid = workbench.getView().findViewById(R.id.fragment_work_recyclerView);
        assertTrue(waitUntil(() -> grid.isShown() && grid.getChildCount() == grid.getAdapter().getItemCount()));
        int costTiles = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            costTiles += ((TextView) grid.getChildAt(i).findViewById(R.id.work_app_name)).getText().toString()
                    .equals(workbench.getString(R.string.work_app_cost_information_management)) ? 1 : 0;
        }
        assertEquals(1, costTiles);
    }

    /**
     * F31 rule: a member's own administrator (admin type 2) gets the contact-management tab and
     * only the member's invoices, asked for from the member side with the member code of the login.
     */
    @Test
    public void memberAdministratorSeesOwnInvoicesAndContacts() {
        backend.stub().reply("/cfetsmessenger/cm-fc-invoice/user/login", "{\"code\":0,\"data\":{\"instnCfetsCd\":\"M001\",\"adminType\":\"2\"}}");
        backend.stub().reply("/cfetsmessenger/cm-fc-bm/vipInfomation/getVipInformation", "{\"code\":0,\"data\":{\"totalNum\":\"1\","
                + "\"invoiceInfo\":[{\"institutionChineseFullName\":\"Own Member Bank\",\"mbrCd\":\"M001\"}]}}");
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        assertTrue(waitUntil(() -> !backend.stub().requests("/cfetsmessenger/cm-fc-invoice/user/login").isEmpty()));
        assertTrue(waitUntil(() -> FinancialDefaults.adminType == 2));
        View page = WorkbenchFixture.openApp(workbench, "29").getView();

        assertTrue(waitUntil(() -> !lists(page, MemberInvoiceAdapter.class).isEmpty()
                && lists(page, MemberInvoiceAdapter.class).get(0).getAdapter().getItemCount() == 1));
        assertEquals(3, ((TabLayout) page.findViewById(R.id.tabLayout)).getTabCount());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-fc-invoice/vipInfomation/getVipInformation").isEmpty());
        assertTrue(backend.stub().requests("/cfetsmessenger/cm-fc-bm/vipInfomation/getVipInformation").get(0).body.contains("\"mbrCd\":\"M001\""));
    }
}
