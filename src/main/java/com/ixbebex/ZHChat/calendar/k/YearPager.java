/*
 * Builds a year page in a 3-column grid of month indices 0 to 11. The page's year is baseTime's
 * year plus position. The adapter receives the adjusted Calendar and bounds taken from it. Clicks
 * go through the shared listeners, and because this pager is type 3, they are dispatched with mode
 * 2.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YearPager extends CalendarPager<MonthAdapter> {
    public YearPager(Context context) {
        super(context, 3);
    }

    @Override
    View createPageView(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(baseTime));
        int y = calendar.get(Calendar.YEAR);
        View view = View.inflate(context, R.layout.year_page_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        MonthAdapter monthAdapter = createYearAdapter(recyclerView);
        // Only the year changes, so baseTime's month, day and time are kept. Example: 1 March with
        // position 2 becomes 1 March two years later. The default lenient Calendar rolls 29
        // February forward into March in a non-leap target year.
        calendar.set(Calendar.YEAR, y + position);
        monthAdapter.setCalendar(calendar);
        // The last-day bound comes from CalendarUtils for the adjusted time; the click check
        // compares against it.
        long lastDay = CalendarUtils.getLastDayOfPrevYearStart(calendar.getTimeInMillis());
        monthAdapter.setDays(calendar.getTimeInMillis(), calendar.getTimeInMillis(), lastDay);
        putDateAdapter(position, monthAdapter);
        return view;
    }

    protected MonthAdapter createYearAdapter(RecyclerView view) {
        // Three columns lay the 12 months out as 4 rows.
        view.setLayoutManager(new GridLayoutManager(context, 3));
        view.setNestedScrollingEnabled(false);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            list.add(i);
        }

        MonthAdapter monthAdapter = new MonthAdapter(list);
        monthAdapter.bindToRecyclerView(view);
        bindListeners(monthAdapter);
        return monthAdapter;
    }
}
