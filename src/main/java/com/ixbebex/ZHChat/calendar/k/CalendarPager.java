/*
 * Base for the calendar pagers, whose shown subclasses pass page types 0 to 3. For each page
 * position it keeps the date-range adapter and an optional list adapter, so refreshPage can redraw
 * a page later. Subclasses read baseTime while building pages, so it has to be set before pages
 * are created. Child clicks and item clicks go through one handler. That handler drops clicks that
 * come too quickly, reads the time tag of the clicked view, checks the time against the fragment's
 * current range and the adapter's own bounds, and then dispatches a time-selected event.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.content.Context;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.TradeCalendarFragment;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.model.CustomMsgData;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashMap;

public abstract class CalendarPager<RA extends DateRangeAdapter> extends CalendarPagerAdapter {
    /**
     * Both maps are keyed by page position. Creating a page again at the same position replaces
     * the entry, and nothing here removes entries.
     */
    private HashMap<Integer, RA> dateAdapters = new HashMap<Integer, RA>();
    private HashMap<Integer, BaseQuickAdapter> listAdapters = new HashMap<Integer, BaseQuickAdapter>();
    protected Context context;
    protected int pagerType;
    public long baseTime;

    CalendarPager(Context context, int pagerType) {
        this.context = context;
        this.pagerType = pagerType;
    }

    protected void putListAdapter(int position, BaseQuickAdapter adapter) {
        listAdapters.put(position, adapter);
    }

    protected void putDateAdapter(int position, RA adapter) {
        dateAdapters.put(position, adapter);
    }

    /**
     * Accepts null. Every adapter bound here shares the same two listeners, so they share the
     * debounce state.
     */
    public void bindListeners(RA adapter) {
        if (adapter == null) {
            return;
        }
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(childClickListener);
    }

    /**
     * Child clicks reuse the item-click logic, including its debounce and range checks.
     */
    protected BaseQuickAdapter.OnItemChildClickListener childClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, view, position);
            }
        }
    };

    /**
     * The field is shared by every adapter of this pager, so a click on any page within 700 ms of
     * a click on another page is dropped.
     */
    private long lastClickTime;

    protected BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // ignore clicks that follow the previous one within 700 ms
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < 700) {
                return;
            }
            lastClickTime = currentTime;
            // The debounce time was already stored, so a click on an untagged view still blocks
            // the next 700 ms.
            if (view.getTag(R.id.calendar_time_selected) == null) {
                return;
            }
            long time = (long) view.getTag(R.id.calendar_time_selected);
            Logger.debug("Pager", "click---------:" + time);
            // Only times from today up to the fragment's range end, both inclusive, are
            // dispatched.
            if (time >= TradeCalendarFragment.currentDate.getTodayMillis() && time <= TradeCalendarFragment.currentDate.getRangeEnd()) {
                if (adapter instanceof DateRangeAdapter) {
                    DateRangeAdapter dateRangeAdapter = ((DateRangeAdapter) adapter);
                    // getRangeEnd returns the adapter's first-day bound and getTodayYear its
                    // last-day bound. The test therefore rejects times outside the adapter's own
                    // range, for example month-grid cells that fall before the 1st.
                    if (time < dateRangeAdapter.getRangeEnd() || time > dateRangeAdapter.getTodayYear()) {
                        return;
                    }
                }
                // The year pager, type 3, sends 2 as the second value; all other pagers send 0.
                CustomInterface.invokMethod(new CustomInterface.InvokeObject(CustomInterface.InvokeObject.CALENDAR_TIME_SELECTED_CODE,
                        new CustomMsgData(time, pagerType == 3 ? 2 : 0)));
            }

        }
    };

    public int getPagerType() {
        return pagerType;
    }

    public RA getDateAdapter(int position) {
        return dateAdapters.get(position);
    }

    public BaseQuickAdapter getListAdapter(int position) {
        return listAdapters.get(position);
    }

    public long getBaseTime() {
        return baseTime;
    }

    /**
     * Notifies whichever adapters are stored for the position and skips those that are missing.
     */
    public void refreshPage(int position) {
        RA dateAdapter = dateAdapters.get(position);
        BaseQuickAdapter listAdapter = listAdapters.get(position);
        if (dateAdapter != null) {
            dateAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }
}
