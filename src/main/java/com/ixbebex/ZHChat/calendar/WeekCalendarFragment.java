/*
 * Configures the week pager. Pages are fixed seven-day spans counted from the Sunday on or before
 * the range start in TradeCalendarFragment.currentDate, and findPageIndex maps a timestamp onto
 * the same grid. Both methods derive baseTime the same way, so a change to one must be matched in
 * the other.
 */
package com.ixbebex.ZHChat.calendar;

import com.ixbebex.ZHChat.calendar.k.WeekPager;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.Calendar;

public class WeekCalendarFragment extends AbstractCalendarFragment<WeekPager> {

    @Override
    protected void configurePages() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TradeCalendarFragment.currentDate.getRangeStart());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Wednesday start (4) moves
        // baseTime back three days.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // First day of the week that contains the range start
        long baseTime = TradeCalendarFragment.currentDate.getRangeStart() - (dayOfWeek - 1) * 24 * 3600 * 1000L;
        // The division truncates, so (7 - endDayOfWeek) days plus one second are added to rangeEnd
        // before dividing by fixed 7×24h weeks.
        calendar.setTimeInMillis(TradeCalendarFragment.currentDate.getRangeEnd());
        int endDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int count = (int) ((TradeCalendarFragment.currentDate.getRangeEnd() + (7 - endDayOfWeek) * 24 * 3600 * 1000L + 1000L - baseTime) / (7*24*3600*1000L));

        AppLogger.debug("-----","----weekcount:" + count+" startTime:"+baseTime);
        adapter.setCount(count);
        adapter.setBaseTime(baseTime);
    }


    @Override
    protected int findPageIndex(long time) {
        AppLogger.debug(tag, "-------" + adapter);
        long baseTime;
        // The adapter may not exist yet at lookup time, so the week start is recomputed from the
        // range instead of read from it.
        if (null == adapter) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TradeCalendarFragment.currentDate.getRangeStart());
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            baseTime = TradeCalendarFragment.currentDate.getRangeStart() - (dayOfWeek - 1) * 24 * 3600 * 1000L;
        } else {
            baseTime = adapter.baseTime;
        }
        // Counts whole weeks from baseTime, truncated, so ten days after baseTime gives page 1.
        int page = (int) ((time - baseTime) / (7*24*3600*1000L));
        AppLogger.debug(tag, " page:" + page);
        return page;
    }

    @Override
    protected WeekPager createAdapter() {
        return new WeekPager(getHostContext());
    }

}
