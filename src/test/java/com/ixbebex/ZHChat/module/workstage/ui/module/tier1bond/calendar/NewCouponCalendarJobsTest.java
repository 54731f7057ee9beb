package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.shownInWindow;
import static com.ixbebex.ZHChat.module.splash.StartFixture.tap;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture.shownRow;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.lists;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr.CdrJobsTest.find;
import static org.junit.Assert.assertEquals;
import static com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondJobsTest.openBondTabs;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.groupinfo.GroupFixture;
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
     * The calendar tab shows today's issued volume of credit bonds and the bonds issued on the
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

    /**
     * 日历 opens the date picker over the page; the kind chosen there (缴款日, one of the three) and the day
     * tapped (the 1st of a month shown) are handed back: the picker closes, the list's head says 缴款日 and the list
     * asks for that day by its pay date.
     */
    @Test
    public void pickerHandsBackTheDayAndKindTheListAsksFor() {
        WorkStageFragment workbench = WorkbenchFixture.openWorkbench();
        TabLayout tabs = openBondTabs(workbench);
        FragmentManager fm = workbench.getChildFragmentManager();
        tabs.getTabAt(1).select();
        assertTrue(waitUntil(() -> find(fm, NewCouponCalendarFragment.class) != null));
        View calendar = find(fm, NewCouponCalendarFragment.class).getView();
        tap(calendar.findViewById(R.id.calendarParent));

        assertTrue(waitUntil(() -> find(fm, NewCouponCalendarFragment2.class) != null));
        View picker = find(fm, NewCouponCalendarFragment2.class).getView();
        RadioButton issue = picker.findViewById(R.id.issue_date);
        RadioButton pay = picker.findViewById(R.id.pay_date);
        assertEquals("发行日|缴款日|上市日|", GroupFixture.texts(picker.findViewById(R.id.issue_type_group)));
        assertTrue(shownInWindow(pay) && issue.isChecked());
        tap(pay);
        assertTrue(pay.isChecked() && !issue.isChecked());
        RecyclerView months = picker.findViewById(R.id.recyclerView);
        assertTrue(waitUntil(() -> months.getAdapter() != null && months.getAdapter().getItemCount() > 0));
        View month = shownRow(months, months.getAdapter().getItemCount() - 1);
        View first = month.getTouchables().stream().filter(day -> day.getTag() instanceof java.util.Calendar
                && "1".contentEquals(((TextView) day.findViewById(R.id.day_tv)).getText())).findFirst().get();
        assertTrue(waitUntil(() -> shownInWindow(first)));
        int asked = backend.stub().requests(API + "querylist").size();
        tap(first);

        assertTrue(waitUntil(() -> find(fm, NewCouponCalendarFragment2.class) == null));
        assertEquals("缴款日", ((TextView) calendar.findViewById(R.id.filter_type)).getText().toString());
        String[] yearMonth = ((TextView) month.findViewById(R.id.month_tv)).getText().toString().split("[年月]");
        String day = String.format("%s-%02d-01", yearMonth[0], Integer.parseInt(yearMonth[1]));
        assertTrue(waitUntil(() -> backend.stub().requests(API + "querylist").size() > asked));
        String sent = backend.stub().requests(API + "querylist").get(backend.stub().requests(API + "querylist").size() - 1).body;
        assertTrue(sent, sent.contains("\"filterDate\":\"" + day + "\"") && sent.contains("\"filterDateField\":\"payDate\""));
    }
}
