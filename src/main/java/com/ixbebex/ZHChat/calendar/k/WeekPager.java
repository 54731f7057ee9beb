/*
 * Builds a week page whose start is baseTime plus position weeks. The cell data is only the
 * indices 0 to 6. The week's first day and the day 6 days later are passed to the adapter as its
 * bounds. The shared click listeners then keep selections inside that week.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WeekPager extends CalendarPager<WeekItemAdapter> {
    public WeekPager(Context context) {
        super(context, 1);
    }


    @Override
    View createPageView(int position) {
        Logger.debug("Pager", "week position:" + position);
        View view = View.inflate(context, R.layout.week_page_layout, null);
        RecyclerView  recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        WeekItemAdapter dateRangeAdapter = createWeekAdapter(recyclerView);
        // Example: position 2 gives baseTime + 14 days. Every page starts on the same weekday and
        // time of day as baseTime.
        long time = baseTime + position * DateUtils.WEEK_IN_MILLIS;
        // The first and current bounds are both the week start, and the last bound is the start of
        // the seventh day.
        dateRangeAdapter.setDays(time,time,time + 6 * DateUtils.DAY_IN_MILLIS);
        putDateAdapter(position,dateRangeAdapter);
        bindListeners(dateRangeAdapter);
        return view;
    }

    protected WeekItemAdapter createWeekAdapter(RecyclerView recyclerView) {
        WeekItemAdapter adapter = new WeekItemAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        adapter.bindToRecyclerView(recyclerView);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add(i);
        }
        // Each cell's data is just its index within the week.
        adapter.setNewData(list);
        return adapter;
    }
}
