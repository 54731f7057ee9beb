/*
 * One day tile in a week view, showing the weekday name, the day number and short lists of holiday
 * currencies and reminders. Callers set the data through setDayCoin and setRemindList and then
 * call bindDay, which pushes that data to the two adapters and applies today, selection and
 * alternating-column styling. The two adapters cap their item counts against each other, so both
 * lists share the tile's space. Tapping a currency row or the tile body sends the day's time
 * through CustomInterface, while tapping a reminder posts it on EventBus for editing.
 */
package com.ixbebex.ZHChat.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.TradeCalendarFragment;
import com.ixbebex.ZHChat.calendar.k.DateRangeAdapter;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.model.CustomMsgData;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeHolidayDateModel;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.model.tradeholiday.TradeHolidayHelpBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeekItemView extends LinearLayout {
    /**
     * Indexed by the week argument of bindDay, from 0 for Sunday through 6 for Saturday.
     */
    public static String[] weekNames = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    private TextView weekText;
    private TextView dayText;
    private RecyclerView coinList;
    private RecyclerView remindList2;

    private View headerPane;
    private View rootView;
    private View secondParentView;


    private BaseQuickAdapter<TradeHolidayHelpBean, BaseViewHolder> coinAdapter;
    private BaseQuickAdapter<TradeRemindResponse.TradeRemindInnerBean, BaseViewHolder> remindAdapter;

    private long viewTime;

    private TradeHolidayDateModel dayCoin;
    private List<TradeRemindResponse.TradeRemindInnerBean> remindList;

    private void initViews(Context context) {
        // Passing this as root attaches the layout to this view and returns it, so view below is
        // this WeekItemView itself, and handleDayClick reads this view's tag.
        View view = View.inflate(context, R.layout.week_item_view, this);
        coinList = view.findViewById(R.id.recyclerView);
        coinList.setLayoutManager(new LinearLayoutManager(context));
        remindList2 = view.findViewById(R.id.recyclerView2);
        remindList2.setLayoutManager(new LinearLayoutManager(context));

        rootView = view.findViewById(R.id.root_view);
        secondParentView = view.findViewById(R.id.second_parent_view);
        headerPane = view.findViewById(R.id.header_pane);
        weekText = view.findViewById(R.id.tv_week);
        dayText = view.findViewById(R.id.tv_day);

        (coinAdapter = new BaseQuickAdapter<TradeHolidayHelpBean, BaseViewHolder>(R.layout.single_coin_text) {
            @Override
            protected void convert(BaseViewHolder helper, TradeHolidayHelpBean innerEntity) {
                helper.setText(R.id.tv_coin, innerEntity.getCcy());
                TextView dot = (TextView) helper.getView(R.id.tv_coin);

                Drawable drawable = getRecyclerView().getResources().getDrawable(innerEntity.getSmallCoinIcon());
                dot.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }

            // The count comes from dayCoin, not from the adapter's own data: at most 4 currencies
            // when there are reminders, otherwise 9.
            @Override
            public int getItemCount() {
                if (dayCoin != null && dayCoin.getHolidayCcyList() != null) {
                    if (remindList != null && remindList.size() > 0) {
                        return Math.min(dayCoin.getHolidayCcyList().size(), 4);
                    } else {
                        return Math.min(dayCoin.getHolidayCcyList().size(), 9);
                    }
                }
                return 0;
            }
        }).setOnItemClickListener((adapter, view1, position) -> {
            handleDayClick(view);
        });
        coinAdapter.bindToRecyclerView(coinList);

        (remindAdapter = new BaseQuickAdapter<TradeRemindResponse.TradeRemindInnerBean, BaseViewHolder>(R.layout.single_remind_text) {
            @Override
            protected void convert(BaseViewHolder helper, TradeRemindResponse.TradeRemindInnerBean innerEntity) {
                helper.setText(R.id.tv_remind, innerEntity.getRemind());
            }

            // Mirrors the currency cap: at most 2 reminders when a currency list exists, otherwise
            // 5, and none when remindList is null.
            @Override
            public int getItemCount() {
                if (remindList == null) {
                    return 0;
                }
                if (dayCoin != null && dayCoin.getHolidayCcyList() != null) {
                    return Math.min(remindList.size(), 2);
                } else {
                    return Math.min(remindList.size(), 5);
                }
            }
        }).setOnItemClickListener((adapter, view1, position) -> {
            // Posts the tapped reminder as a modify-remind event for the EventBus subscriber that
            // handles it.
            TradeRemindResponse.TradeRemindInnerBean remind = (TradeRemindResponse.TradeRemindInnerBean) adapter.getItem(position);
            EventBus.getDefault().post(new EventMessage<>(EventMessage.TYPE_TRADE_MODIFY_REMIND, remind));
        });
        remindAdapter.bindToRecyclerView(remindList2);


        // Taps on the tile body and on currency rows share handleDayClick, so both select the day.
        secondParentView.setOnClickListener((view12) -> {
            handleDayClick(view);
        });

        setClickable(true);
    }

    private long lastClickTime;

    private void handleDayClick(View view) {
        long now = System.currentTimeMillis();
        // Debounce example: after an accepted tap at 1000 ms, a tap at 1500 ms is dropped (500 <
        // 700) and one at 1800 ms passes. Dropped taps do not move lastClickTime.
        if (now - lastClickTime < 700)
            return;
        // lastClickTime is updated before the checks below, so a tap those checks reject still
        // starts a new 700 ms window.
        lastClickTime = now;

        // The time tag is set outside this class; without it, taps are ignored.
        if (view.getTag(R.id.calendar_time_selected) == null)
            return;
        long time = (long) view.getTag(R.id.calendar_time_selected);
        Logger.debug("Pager", "click---------:" + time);
        // Days outside the fragment's selectable range are not reported.
        if (time < TradeCalendarFragment.currentDate.getRangeStart() || time > TradeCalendarFragment.currentDate.getRangeEnd()) {
            return;
        }

        if (coinAdapter instanceof DateRangeAdapter) {
            if (time < ((DateRangeAdapter) coinAdapter).getRangeEnd() || time > ((DateRangeAdapter) coinAdapter).getTodayYear()) {
                return;
            }
        }

        // Broadcasts the selected time under the calendar-time-selected code, with the 0 in
        // CustomMsgData passed as is.
        CustomInterface.invokMethod(new CustomInterface.InvokeObject(CustomInterface.InvokeObject.CALENDAR_TIME_SELECTED_CODE, new CustomMsgData(time, 0)));
    }

    /**
     * Reads dayCoin and remindList as they were set beforehand, so setDayCoin and setRemindList
     * must be called first.
     */
    public void bindDay(long time, int week) {
        this.viewTime = time;
        if (dayCoin != null) {
            coinAdapter.setNewData(dayCoin.getHolidayCcyList());
        } else {
            coinAdapter.setNewData(null);
        }

        if (remindList != null) {
            remindAdapter.setNewData(remindList);
        } else {
            remindAdapter.setNewData(null);
        }

        weekText.setText(weekNames[week]);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The day of month is computed in the device's default time zone, from
        // Calendar.getInstance.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dayText.setText(String.valueOf(day));

        // Even and odd weekday indices alternate between two background drawables across the week.
        if (week % 2 == 0) {
            rootView.setBackgroundResource(R.drawable.shape_solid_week_color_light);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_solid_week_color_high);
        }

        // Each branch sets the header colour, text colour and bold state, so rebinding the tile to
        // another day leaves none of the previous day's styling.
        if (TradeCalendarFragment.currentDate.getTodayMillis() == time) {
            headerPane.setBackgroundColor(getResources().getColor(R.color.color_97BEFC));

            dayText.setTextColor(getResources().getColor(R.color.white));
            weekText.setTextColor(getResources().getColor(R.color.white));

            dayText.getPaint().setFakeBoldText(true);
            weekText.getPaint().setFakeBoldText(true);
        } else {
            dayText.setTextColor(getResources().getColor(R.color.color_5B75A0));
            weekText.setTextColor(getResources().getColor(R.color.color_5B75A0));
            dayText.getPaint().setFakeBoldText(false);
            weekText.getPaint().setFakeBoldText(false);

            headerPane.setBackgroundColor(getResources().getColor(R.color.color_D4E4FF));
        }

        // Matches only when the selected time equals this day's time to the millisecond.
        if (TradeCalendarFragment.currentDate.getSelectedTime() == time) {
            secondParentView.setBackgroundResource(R.drawable.shape_border_week_select_color);
        } else {
            secondParentView.setBackground(null);
        }
    }

    public long getViewTime() {
        return viewTime;
    }

    /**
     * Only stored here; it takes effect on the next bindDay.
     */
    public void setDayCoin(TradeHolidayDateModel dayCoin) {
        this.dayCoin = dayCoin;
    }

    public void setRemindList(List<TradeRemindResponse.TradeRemindInnerBean> remindList) {
        this.remindList = remindList;
    }

    public WeekItemView(Context context) {
        super(context);
        initViews(context);
    }

    public WeekItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WeekItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
