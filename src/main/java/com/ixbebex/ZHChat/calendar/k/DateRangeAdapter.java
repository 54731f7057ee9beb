/*
 * Base adapter that carries three millisecond bounds for a page: a first, a current and a last
 * day. Pagers set them with setDays, and the click check in CalendarPager reads them. The getter
 * names do not match what they return: getRangeEnd returns firstDay, getRangeEndDayStart returns
 * currentDay and getTodayYear returns lastDay.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.graphics.Color;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.List;

public abstract class DateRangeAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private long firstDay;
    private long currentDay;
    private long lastDay;
    /**
     * Default colours for subclasses to use when drawing cells.
     */
    protected int highlightColor = Color.parseColor("#1A90E4");
    protected int normalColor = Color.parseColor("#5B75A0");

    public DateRangeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public long getTodayYear() {
        return lastDay;
    }

    public long getRangeEndDayStart() {
        return currentDay;
    }

    public long getRangeEnd() {
        return firstDay;
    }

    public void setLastDay(long lastDay) {
        this.lastDay = lastDay;
    }

    public void setCurrentDay(long currentDay) {
        this.currentDay = currentDay;
    }

    public void setFirstDay(long firstDay) {
        this.firstDay = firstDay;
    }

    /**
     * The values are stored as given, with no check that first <= current <= last.
     */
    public void setDays(long firstDay, long currentDay, long lastDay) {
        setFirstDay(firstDay);
        setCurrentDay(currentDay);
        setLastDay(lastDay);
    }

    public DateRangeAdapter(int layoutResId) {
        super(layoutResId);
    }
}
