/*
 * Calendar with one page per day, built on DayPager and counted from today in the shared
 * currentDate; findPageIndex is the day distance from today.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.calendar.k.DayPager;

public class YearCalendarFragment extends AbstractCalendarFragment<DayPager> {

    @Override
    protected void configurePages() {
        int year = TradeCalendarFragment.currentDate.getTodayYear();
        // Page count is the length of this year plus next year, where a year divisible by 4 counts
        // 366; if today's year is divisible by 4, that gives 366 + 365 = 731.
        int dayCount = 365;
        if (year % 4 == 0) {//闰年
            dayCount = 366;
        }
        int nextYear = year + 1;
        if (nextYear % 4 == 0) {//闰年
            dayCount += 366;
        } else {
            dayCount += 365;
        }
        adapter.setCount(dayCount);
        adapter.setBaseTime(TradeCalendarFragment.currentDate.getTodayMillis());
    }

    @Override
    protected int findPageIndex(long time) {
        return CalendarUtils.getDaysBetween(TradeCalendarFragment.currentDate.getTodayMillis(), time);
    }

    @Override
    protected DayPager createAdapter() {
        return new DayPager(getActivity());
    }
}
