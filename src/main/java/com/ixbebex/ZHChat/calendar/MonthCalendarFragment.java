/*
 * Calendar with one page per month, built on MonthPager; page positions and findPageIndex both
 * count whole months from today's month in the shared currentDate.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.calendar.k.MonthPager;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.Calendar;

public class MonthCalendarFragment extends AbstractCalendarFragment<MonthPager> {

    @Override
    protected void configurePages() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TradeCalendarFragment.currentDate.getTodayMillis());
        adapter.setBaseTime(TradeCalendarFragment.currentDate.getTodayMillis());
        // Month is 0-based, so the count runs through December of next year; in March (2) it is 22
        // pages.
        adapter.setCount(24 - calendar.get(Calendar.MONTH));
    }

    @Override
    protected int findPageIndex(long time) {
       Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(TradeCalendarFragment.currentDate.getTodayMillis());
        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time);
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        // Whole-month distance from today's month; today in November (10) and a February (1) time
        // next year give 12 + (1 - 10) = 3.
        int age = ((year2 - year1) * 12 + (month2 - month1));
        AppLogger.debug("Pager", "year1:"+year2+"month2:"+month2+"=age:"+age);
        // Earlier months return -1, which updateSelectedPageIndex ignores.
        if (age >= 0) {
            return age;
        }
        return -1;
    }

    @Override
    protected MonthPager createAdapter() {
        return new MonthPager(getActivity());
    }
}
