package com.ixbebex.ZHChat.calendar.k;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.view.SingleMonthCalendarView;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

/**
 * Each item is a zero-based month index applied to a shared calendar.
 */
public class MonthAdapter extends DateRangeAdapter<Integer, BaseViewHolder> {


    Calendar calendar;
    int day;

    public MonthAdapter(List<Integer> months) {
        super(R.layout.month_layout, months);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Nothing is bound until setCalendar has been called.
        if(null == calendar) {
            return;
        }
        // Only MONTH changes on the shared calendar. The other fields are kept, with the day it
        // had at setCalendar clamped to the length of the target month so a lenient Calendar
        // does not roll over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, item);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        helper.itemView.setTag(R.id.calendar_time_selected, calendar.getTimeInMillis());
        ((SingleMonthCalendarView)helper.getView(R.id.single_view)).setMonthTime(calendar.getTimeInMillis());
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
