/*
 * Configures the year pager as two pages: the range start's year, then the next year.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.calendar.k.YearPager;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;

import java.util.Calendar;

public class YearCalendarFragment2 extends AbstractCalendarFragment<YearPager> {
    @Override
    protected void configurePages() {
        adapter.setBaseTime(TradeCalendarFragment.currentDate.getRangeStart());
        adapter.setCount(2);
    }

    @Override
    protected int findPageIndex(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TradeCalendarFragment.currentDate.getRangeStart());

        int nowYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        // Every lookup also requests reminders from TradeCalendarManager, starting from the first
        // day of the looked-up year, in yyyy/01/01 form.
        TradeCalendarManager.getInstance().requestReminders(year+"/01/01");
        // The year offset from the range start, so the following year gives 1; earlier years give
        // -1.
        return year >= nowYear ? (year-nowYear) : -1;
    }

    @Override
    protected YearPager createAdapter() {
        return new YearPager(getHostContext());
    }
}
