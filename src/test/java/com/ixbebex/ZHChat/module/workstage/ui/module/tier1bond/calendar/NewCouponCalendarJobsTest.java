package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrJobsTest.find;
import static org.junit.Assert.assertEquals;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.openBondTabs;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.BondCalendarAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

/** The primary bond app's new-coupon calendar. */
@RunWith(RobolectricTestRunner.class)
public class NewCouponCalendarJobsTest {
    static final String API = "/cfetsmessenger/cm-tas-rmb-primary-bond/v1/internal/bondcalendar/";

    @Rule
    public BackendRule backend = new BackendRule("wstier");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(2, "rmb-user");
    }

    /**
     * F21: the calendar tab shows today's issued volume of credit bonds and the bonds issued on the
     * chosen day, asked for by that day's date.
     */
    @Test
    public void calendarShowsTodaysIssuesAndTheirTotal() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        TabLayout tabs = openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        tabs.getTabAt(1).select();

        assertTrue(waitUntil(() -> find(fm, NewCouponCalendarFragment.class) != null));
        View calendar = find(fm, NewCouponCalendarFragment.class).getView();
        assertTrue(waitUntil(() -> "12亿".contentEquals(((TextView) calendar.findViewById(R.id.credit_debt_num)).getText())));
        assertTrue(waitUntil(() -> !lists(calendar, BondCalendarAdapter.class).isEmpty()
                && lists(calendar, BondCalendarAdapter.class).get(0).getAdapter().getItemCount() == 1));
        View row = shownRow(lists(calendar, BondCalendarAdapter.class).get(0), 0);
        assertEquals("Test Corp 26 MTN02", ((TextView) row.findViewById(R.id.tv_bond_name)).getText().toString());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(backend.stub().requests(API + "querylist").get(0).body.contains("\"filterDate\":\"" + today + "\""));
    }
}
