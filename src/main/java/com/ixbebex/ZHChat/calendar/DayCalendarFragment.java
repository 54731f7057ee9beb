package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.calendar.adapter.DayPageAdapter;

/**
 * 日历
 */

public class DayCalendarFragment extends AbstractCalendarFragment<DayPageAdapter> {

    @Override
    protected void setupPageRange() {
        // 起始年份与下一年的天数之和
        int year = TradeCalendarFragment.calendarRange.getStartYear();
        int totalCount;
        // A year divisible by 4 counts as 366 days, so start year 2024 gives 366 + 365 = 731 day
        // pages.
        if (year % 4 == 0) totalCount = 366;
        else totalCount = 365;
        if ((year + 1) % 4 == 0) totalCount += 366;
        else totalCount += 365;
        pageAdapter.setPageCount(totalCount);
        pageAdapter.setStartTime(TradeCalendarFragment.calendarRange.getStartTime());
    }

    @Override
    protected int getPageIndex(long l1) {
        // The page index is the number of days from the range start.
        return DateUtils.daysBetween(TradeCalendarFragment.calendarRange.getStartTime(), l1);
    }

    @Override
    protected DayPageAdapter createPageAdapter() {
        return new DayPageAdapter(getActivity());
    }
}
