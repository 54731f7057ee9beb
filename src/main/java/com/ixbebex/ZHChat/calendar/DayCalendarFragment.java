/*
 * Day-by-day calendar pages that cover the current year and the next. Page 0 sits at the range
 * start in TradeCalendarFragment.currentDate, and findPageIndex maps a time to its page by
 * counting the days from that start.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.calendar.k.DayPager;
import com.ixbebex.ZHChat.utils.DateUtils;

/**
 * 日历
 */

public class DayCalendarFragment extends AbstractCalendarFragment<DayPager> {

    @Override
    protected void configurePages() {
        // 起始年份与下一年的天数之和
        int year = TradeCalendarFragment.currentDate.getTodayYear();
        int totalCount;
        // Any year divisible by 4 counts as 366 days, so a leap year followed by a normal year
        // gives 366 + 365 = 731 pages.
        if (year % 4 == 0) totalCount = 366;
        else totalCount = 365;
        if ((year + 1) % 4 == 0) totalCount += 366;
        else totalCount += 365;
        adapter.setCount(totalCount);
        adapter.setBaseTime(TradeCalendarFragment.currentDate.getRangeStart());
    }

    @Override
    protected int findPageIndex(long l1) {
        return (int) DateUtils.daysBetween(TradeCalendarFragment.currentDate.getRangeStart(), l1);
    }

    @Override
    protected DayPager createAdapter() {
        return new DayPager(getActivity());
    }
}
