/*
 * Builds one page per day, where the page time is baseTime plus position days. It reads that day's
 * holiday currencies and reminders from TradeCalendarManager, fills a holiday adapter and a
 * reminder adapter, and shows or hides the holiday label, header and fold control. Both adapters
 * are stored by position so that refreshPage can read the manager again. refreshPage gets the
 * day's time back from the holiday adapter's first-day bound. The add card and the reminder rows
 * post EventBus events and do not change data themselves.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeHolidayDateModel;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DayPager extends CalendarPager<DayListAdapter> {
    public DayPager(Context context) {
        super(context, 0);
    }


    @Override
    View createPageView(int position) {
        Logger.debug("Pager", "day position:" + position);
        // The int position is widened to long before the multiplication. Example: position 3 gives
        // baseTime + 3 × 86,400,000 ms. The holiday and reminder lookups use this exact value.
        long time = baseTime + position * DateUtils.DAY_IN_MILLIS;
        TradeHolidayDateModel holidayDateModel = TradeCalendarManager.getInstance().getFilteredHolidays().get(time);
        List<TradeRemindResponse.TradeRemindInnerBean> remindInnerBeans = TradeCalendarManager.getInstance().getRemindsForDate(time);
        View view = View.inflate(context, R.layout.trade_calendar_day_page_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // With nested scrolling off, the inner lists move with the page and do not scroll on their
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        final DayListAdapter dayListAdapter = createDayAdapter(recyclerView);
        // All three bounds are the day itself. refreshPage reads the day back through getRangeEnd.
        dayListAdapter.setDays(time, time, time);
        RecyclerView recyclerViewRemind = (RecyclerView) view.findViewById(R.id.recyclerView_remind);
        recyclerViewRemind.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewRemind.setNestedScrollingEnabled(false);
        BaseQuickAdapter<TradeRemindResponse.TradeRemindInnerBean, BaseViewHolder> dayRemindAdapter = new DayRemindAdapter();
        dayRemindAdapter.bindToRecyclerView(recyclerViewRemind);
        CardView card_add = (CardView) view.findViewById(R.id.card_add);

        card_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_TRADE_ADD_REMIND));
            }
        });
        // No holidays and no reminders: hide the label and clear both lists.
        if ((holidayDateModel == null || holidayDateModel.getHolidayCcyList() == null || holidayDateModel.getHolidayCcyList().size() == 0) && (remindInnerBeans == null || remindInnerBeans.size() == 0)) {
            view.findViewById(R.id.tv_holiday).setVisibility(View.GONE);
            dayListAdapter.setNewData(null);
            dayRemindAdapter.setNewData(null);
        }
        // No holiday currencies: hide the label, the header and the fold control, and clear the
        // holiday list.
        if (holidayDateModel == null || holidayDateModel.getHolidayCcyList() == null || holidayDateModel.getHolidayCcyList().size() == 0) {
            view.findViewById(R.id.tv_holiday).setVisibility(View.GONE);
            dayListAdapter.setNewData(null);
            view.findViewById(R.id.title_head).setVisibility(View.GONE);
            view.findViewById(R.id.tv_fold).setVisibility(View.GONE);
        }
        if (holidayDateModel != null && holidayDateModel.getHolidayCcyList() != null && holidayDateModel.getHolidayCcyList().size() != 0) {
            view.findViewById(R.id.tv_holiday).setVisibility(View.VISIBLE);
            dayListAdapter.setNewData(holidayDateModel.getHolidayCcyList());
            view.findViewById(R.id.title_head).setVisibility(View.VISIBLE);
            // The fold control appears only for more than 5 currencies; with exactly 5 it stays
            // hidden.
            view.findViewById(R.id.tv_fold).setVisibility(holidayDateModel.getHolidayCcyList().size() > 5 ? View.VISIBLE : View.GONE);
        }
        final LinearLayout ll_fold = (LinearLayout) view.findViewById(R.id.ll_fold);
        final TextView tv_fold = (TextView) view.findViewById(R.id.tv_fold);
        // The fold flag is stored on the holiday model. Each click flips it, limits or unlimits
        // the list through setLimited, and swaps the label and the arrow icon to match.
        ll_fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holidayDateModel.setFold(!holidayDateModel.isFold());
                dayListAdapter.setLimited(holidayDateModel.isFold());
                tv_fold.setText(holidayDateModel.isFold() ? "展开" : "收起");
                Drawable drawable = holidayDateModel.isFold() ? context.getResources().getDrawable(R.mipmap.icon_remind_down) : context.getResources().getDrawable(R.mipmap.icon_remind_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_fold.setCompoundDrawables(null, null, drawable, null);
            }
        });
        if (remindInnerBeans != null && remindInnerBeans.size() != 0) {
            dayRemindAdapter.setNewData(remindInnerBeans);
        } else {
            dayRemindAdapter.setNewData(null);
        }
        // Stored under the page position so that refreshPage and CalendarPager.refreshPage can
        // find them.
        putDateAdapter(position, dayListAdapter);
        putListAdapter(position, dayRemindAdapter);
        return view;
    }

    /**
     * Reads the holiday and reminder data for the page's day again and reapplies the same
     * visibility rules as createPageView.
     */
    @Override
    public void refreshPage(int position) {
        // Takes the view created earlier for this position.
        View v = getViews().get(position);
        DayListAdapter dayListAdapter = getDateAdapter(position);
        DayRemindAdapter dayRemindAdapter = (DayRemindAdapter) getListAdapter(position);
        // The day's time comes from getRangeEnd, which is the first-day bound set in
        // createPageView. With no holiday adapter there is no time, so both lookups give null.
        TradeHolidayDateModel holidayDateModel = dayListAdapter != null ? TradeCalendarManager.getInstance().getFilteredHolidays().get(dayListAdapter.getRangeEnd()) : null;
        List<TradeRemindResponse.TradeRemindInnerBean> remindInnerBeans = dayListAdapter != null ? TradeCalendarManager.getInstance().getRemindsForDate(dayListAdapter.getRangeEnd()) : null;
        // Neither adapter is stored: hide the label and header and stop.
        if (dayListAdapter == null && dayRemindAdapter == null) {
            if (v != null) {
                v.findViewById(R.id.tv_holiday).setVisibility(View.GONE);
                v.findViewById(R.id.title_head).setVisibility(View.GONE);
            }
            return;
        }
        if (holidayDateModel == null || holidayDateModel.getHolidayCcyList() == null || holidayDateModel.getHolidayCcyList().size() == 0) {
            v.findViewById(R.id.tv_holiday).setVisibility(View.GONE);
            v.findViewById(R.id.title_head).setVisibility(View.GONE);
            v.findViewById(R.id.tv_fold).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.tv_holiday).setVisibility(View.VISIBLE);
            v.findViewById(R.id.title_head).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tv_fold).setVisibility(holidayDateModel.getHolidayCcyList().size() > 5 ? View.VISIBLE : View.GONE);
        }
        // The holiday list is only refilled when its adapter exists; the visibility above has
        // already been set from the same model.
        if (dayListAdapter != null) {
            if (holidayDateModel != null && holidayDateModel.getHolidayCcyList() != null && holidayDateModel.getHolidayCcyList().size() != 0) {
                dayListAdapter.setNewData(holidayDateModel.getHolidayCcyList());
                v.findViewById(R.id.tv_holiday).setVisibility(View.VISIBLE);
            } else {
                dayListAdapter.setNewData(null);
                v.findViewById(R.id.tv_holiday).setVisibility(View.GONE);
            }
        }
        final TextView tv_fold = (TextView) v.findViewById(R.id.tv_fold);
        // Here the fold handler is attached to the fold text itself, while createPageView attaches
        // it to the container. The new listener uses the model that was just read.
        tv_fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holidayDateModel.setFold(!holidayDateModel.isFold());
                dayListAdapter.setLimited(holidayDateModel.isFold());
                tv_fold.setText(holidayDateModel.isFold() ? "展开" : "收起");
                Drawable drawable = holidayDateModel.isFold() ? context.getResources().getDrawable(R.mipmap.icon_remind_down) : context.getResources().getDrawable(R.mipmap.icon_remind_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_fold.setCompoundDrawables(null, null, drawable, null);
            }
        });
        if (dayRemindAdapter != null) {
            if (remindInnerBeans != null && remindInnerBeans.size() != 0) {
                dayRemindAdapter.setNewData(remindInnerBeans);
            } else {
                dayRemindAdapter.setNewData(null);
            }
        }

    }

    /**
     * Unlike the other pagers, the day adapter is not passed to bindListeners, so day cells do not
     * dispatch time-selected events.
     */
    protected DayListAdapter createDayAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DayListAdapter dayListAdapter = new DayListAdapter();
        dayListAdapter.bindToRecyclerView(recyclerView);
        return dayListAdapter;
    }
}
