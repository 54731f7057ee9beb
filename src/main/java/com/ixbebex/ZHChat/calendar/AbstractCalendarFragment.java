/*
 * Base for a calendar screen that pages through dates in a ViewPager, using a CalendarPager
 * adapter that each subclass builds. initViews creates the adapter, lets the subclass size it in
 * configurePages, then attaches it together with a page listener. On each page selection the
 * listener turns the position into a date. It works from today in the shared static
 * TradeCalendarFragment.currentDate, shapes the date by the adapter's pager type, and broadcasts
 * it through CustomInterface. updateSelectedPageIndex and applySelectedPage then move the pager
 * onto the selected time, so currentDate must exist before initViews runs.
 */
package com.ixbebex.ZHChat.calendar;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.k.CalendarPager;
import com.ixbebex.ZHChat.calendar.k.DateRangeAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.model.CustomMsgData;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.Calendar;

public abstract class AbstractCalendarFragment<T extends CalendarPager> extends WorkStageFragment2 {
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    public T adapter;
    /**
     * Page to show on becoming visible; starts at 0 and only changes when findPageIndex gives a
     * non-negative index.
     */
    protected int selectedPageIndex;
    protected String tag = getClass().getSimpleName();
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE; the month branch uses it to pick
     * the 1st instead of the selected day.
     */
    private boolean dragging = false;

    @Override
    protected void onVisible() {
        super.onVisible();

        // Re-applied each time the page becomes visible, so a time chosen on another tab is shown
        // here too.
        applySelectedPage();
    }

    @Override
    protected void initViews() {
        // The adapter must exist before configurePages, because the subclasses' configurePages
        // call setCount and setBaseTime on it.
        adapter = createAdapter();

        configurePages();
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CalendarUtils.logDate(position + tag + " befor --------pageselected", TradeCalendarFragment.currentDate.getSelectedTime());
                // Every branch starts from today's millis and offsets it by the page position.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(TradeCalendarFragment.currentDate.getTodayMillis());
                if (adapter.getPagerType() == 0) {
                    // Type 0: one page per day, so position 3 means today plus three days.
                    calendar.add(Calendar.DAY_OF_MONTH, position);
                } else if (adapter.getPagerType() == 1) {
                    int week = TradeCalendarFragment.currentDate.getSelectedWeekDay();
                    AppLogger.debug("-----", "week:" + week + "  startDate:" + adapter.getBaseTime());
                    // Type 1: the page's week start is baseTime plus 7 days per position, then
                    // week - 1 days to reach the selected weekday; position 2 with week 3 gives
                    // baseTime + 16 days.
                    long weekAgeTime = adapter.getBaseTime()
                            + 7 * 86400000L * position
                            + (week - 1) * 86400000L;
                    // The result is clamped to the range end first and to today second, so today
                    // wins if the two conflict.
                    if (weekAgeTime >= TradeCalendarFragment.currentDate.getRangeEndDayStart()) {
                        weekAgeTime = TradeCalendarFragment.currentDate.getRangeEndDayStart();
                    }
                    if (weekAgeTime < TradeCalendarFragment.currentDate.getTodayMillis()) {
                        weekAgeTime = TradeCalendarFragment.currentDate.getTodayMillis();
                    }
                    calendar.setTimeInMillis(weekAgeTime);
                } else if (adapter.getPagerType() == 2) {
                    // Type 2: a year step plus a signed month step that together add position
                    // months; position 11 gives yearAge 1, so +1 year and -1 month, while position
                    // 5 gives +5 months.
                    int yearAge = (position + 1) / 12;
                    calendar.add(Calendar.YEAR, yearAge);
                    calendar.add(Calendar.MONTH, position - yearAge * 12);
                    // A selection made by dragging lands on the 1st of the month; otherwise the
                    // selected day is kept.
                    if (dragging) {
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        int month = calendar.get(Calendar.MONTH);
                        int  day = TradeCalendarFragment.currentDate.getSelectedDay();
                        // The selected day is capped at the target month's length, with 0-based
                        // months, so 1 is February and 0, 2, 4, 6, 7, 9 and 11 take 31. Day 31
                        // moving into April (3) becomes 30. February takes 29 when the calendar's
                        // actual maximum is 29.
                        if (month == 1) {
                            int year = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) == 29 ? 0 : 1;
                            if (year == 0) {//闰年
                                day=Math.min(29,day);

                            } else {
                                day=Math.min(28,day);
                            }
                        } else if (month == 0 ||month == 2||month == 4 ||month == 6 ||month == 7 ||month == 9 || month == 11) {
                            day=Math.min(31,day);
                        } else {
                            day=Math.min(30,day);
                        }
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                    }
                } else if (adapter.getPagerType() == 3) {
                    // Type 3: one page per year after today's year.
                    int year = calendar.get(Calendar.YEAR);
                    calendar.set(Calendar.YEAR, year + position);

                    DateRangeAdapter dateRangeAdapter = null;
                    dateRangeAdapter = adapter.getDateAdapter(position);
                    // With a date adapter for the page, the date is rebuilt from its range end
                    // with the selected month and day; without one it stays today's date moved by
                    // position years.
                    if (dateRangeAdapter != null) {
                        calendar.setTimeInMillis(dateRangeAdapter.getRangeEnd());
                        int month = TradeCalendarFragment.currentDate.getSelectedMonth();
                        int  day = TradeCalendarFragment.currentDate.getSelectedDay();
                        // Same day cap as the month branch, except that February here takes 29
                        // when (year + position) % 4 == 0, else 28; the cap keeps a day such as 30
                        // from rolling into March.
                        if (month == 1) {
                            int yearNext = (year + position) % 4;
                            if (yearNext == 0) {//闰年
                                day=Math.min(29,day);
                            } else {
                                day=Math.min(28,day);
                            }
                        } else if (month == 0 ||month == 2||month == 4 ||month == 6 ||month == 7 ||month == 9 || month == 11) {
                            day=Math.min(31,day);
                        } else {
                            day=Math.min(30,day);
                        }
                        calendar.set(Calendar.MONTH, TradeCalendarFragment.currentDate.getSelectedMonth());
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                    }
                }
                CalendarUtils.logDate(" after --------pageselected", calendar.getTimeInMillis());
                // Sends the computed time with the pager type as its index; TradeCalendarFragment,
                // registered as the time-selected listener, uses that index as the tab to select.
                CustomInterface.invokMethod(new CustomInterface.InvokeObject(CustomInterface.InvokeObject.CALENDAR_TIME_SELECTED_CODE, new CustomMsgData(calendar.getTimeInMillis(), adapter.getPagerType())));

                // Posted so the refresh runs after the pager finishes the selection; viewPager is
                // checked again because unbinding may have cleared it by then.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null && adapter.getDateAdapter(position) != null) {
                            adapter.getDateAdapter(position).notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLogger.error(tag, "OnPageChangeListener onPageScrollStateChanged state:" + state);
                // Other states, such as settling, leave dragging as it is.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        dragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        dragging = true;
                        break;
                }
            }
        });
    }
    /**
     * Looks up the page for the shared selected time; a negative index keeps the previous one.
     */
    protected void updateSelectedPageIndex(){
        int age = findPageIndex(TradeCalendarFragment.currentDate.getSelectedTime());
        if(age>=0){
            AppLogger.debug(tag+"-----", this.toString() + "setSelectedTimePageIndex:" + age);
            selectedPageIndex = age;
        }
    }
    /**
     * Moves to the stored page and, once the pager has handled the move, asks the adapter to
     * redraw that page; a changed index also fires onPageSelected and so a new broadcast.
     */
    protected void applySelectedPage(){
        if (viewPager != null) {
            if (selectedPageIndex >= 0) {
                viewPager.setCurrentItem(selectedPageIndex);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null) {
                            adapter.refreshPage(selectedPageIndex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Subclasses return a new adapter; it is stored in adapter before configurePages runs.
     */
    protected abstract T createAdapter();

    protected abstract void configurePages();

    /**
     * Maps a time to its page index, negative when the time has no page.
     */
    protected abstract int findPageIndex(long time);

    /**
     * Puts the app under "work_app" in the fragment's arguments, reusing an existing Bundle so
     * other arguments survive, and returns the same fragment.
     */
    public static AbstractCalendarFragment attachApp(AbstractCalendarFragment fragment, WorkStageApp app) {
        Bundle args = new Bundle();
        if (fragment.getArguments() != null)
            args = fragment.getArguments();

        args.putParcelable("work_app", app);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_calendar_fragment;
    }
}
