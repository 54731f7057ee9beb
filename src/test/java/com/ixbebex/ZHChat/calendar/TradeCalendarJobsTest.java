package com.ixbebex.ZHChat.calendar;

import static com.ixbebex.ZHChat.module.splash.StartFixture.agree;
import static com.ixbebex.ZHChat.module.splash.StartFixture.pointAppAtBackend;
import static com.ixbebex.ZHChat.module.splash.StartFixture.saveAccount;
import static com.ixbebex.ZHChat.module.splash.StartFixture.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.module.workstage.WorkbenchFixture;
import com.ixbebex.ZHChat.utils.DateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class TradeCalendarJobsTest {
    @Rule
    public BackendRule backend = new BackendRule("wsdatum");

    @Before
    public void setUp() {
        pointAppAtBackend();
        agree();
        saveAccount(1, "fx-user");
    }

    /** F17: the trading calendar fetches the holidays and keeps one day per date with its currencies. */
    @Test
    public void calendarKeepsTheServersHolidays() {
        assertTrue(WorkbenchFixture.openApp(WorkbenchFixture.openWorkbench(), "18") instanceof TradeCalendarFragment);
        TradeCalendarManager manager = TradeCalendarManager.getInstance();
        long day = DateUtils.parseToMillis("2026/10/01", "yyyy/MM/dd");
        assertTrue(waitUntil(() -> manager.getFilteredHolidays().containsKey(day)));
        assertEquals(2, manager.getFilteredHolidays().get(day).getCcy().size());
    }
}
