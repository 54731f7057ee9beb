/*
 * Builds a month page, where position counts months from baseTime's month. A 7-column grid is
 * filled with day times that start at the Sunday on or before the 1st. It has five full rows plus
 * any sixth-row days up to the month's end. The adapter's bounds are the 1st, the grid start and
 * the month end. Because the adapter gets the shared click listeners, CalendarPager rejects clicks
 * on cells outside the range from the 1st to the month end.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.CalendarUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPager extends CalendarPager<MonthGridAdapter> {
    public MonthPager(Context context) {
        super(context, 2);
    }

    /**
     * Position counts months from baseTime's month, as the fragment's page index does: with
     * baseTime in December, position 1 is January of the next year.
     */
    private void populateMonth(int position, MonthGridAdapter monthGridAdapter) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);
        calendar.add(Calendar.MONTH, position);
        Logger.error("Pager", "月维度第" + calendar.get(Calendar.MONTH) + "月");
        // Only the month and day change, so start keeps baseTime's time of day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar numbers Sunday as 1 and Saturday as 7. Example: if the 1st is a Wednesday (4),
        // the grid starts 3 days earlier, on Sunday.
        int indexOfFirstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        long start = calendar.getTimeInMillis();
        long dayStart = start - (indexOfFirstDayOfWeek-1) * DateUtils.DAY_IN_MILLIS;
        List<Long> arrayList = new ArrayList<>();
        // The month end is taken from the 1st computed above.
        long end = CalendarUtils.getMonthEnd(calendar.getTimeInMillis());
        // The first-day and last-day bounds drive the click range check, and the current-day bound
        // holds the grid start.
        monthGridAdapter.setDays(start, dayStart, end);
        // six-week grid; the last row only holds days up to the month's end
        for (int i = 0; i < 42; i++) {
            long currentDayMillis = dayStart + i * DateUtils.DAY_IN_MILLIS;
            // The first 35 cells are always added. Cells 35 to 41 are added only while they are ≤
            // end, so a month that runs past five weeks gets a partial sixth row. Example: if the
            // 1st is a Sunday, the 35 cells start on the 1st and cover every day of any month.
            if (i < 35 ||  currentDayMillis <=end) {
                arrayList.add(currentDayMillis);
            }
        }
        monthGridAdapter.setNewData(arrayList);
        // Registered under the position so that the page can be refreshed later.
        putDateAdapter(position, monthGridAdapter);
    }

    @Override
    View createPageView(int position) {
        View view = View.inflate(context, R.layout.month_page_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        MonthGridAdapter monthGridAdapter = createMonthAdapter(recyclerView);
        populateMonth(position, monthGridAdapter);
        return view;
    }

    protected MonthGridAdapter createMonthAdapter(RecyclerView recyclerView) {
        // Seven columns, one per weekday, so each group of 7 cells makes one week row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        MonthGridAdapter monthGridAdapter = new MonthGridAdapter();
        monthGridAdapter.bindToRecyclerView(recyclerView);
        bindListeners(monthGridAdapter);
        return monthGridAdapter;
    }
}
