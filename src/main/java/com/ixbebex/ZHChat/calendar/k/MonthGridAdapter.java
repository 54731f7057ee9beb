/*
 * Binds one month-grid cell per Long timestamp item. Cells inside the accepted window show the day
 * of month, holiday currencies from TradeCalendarManager's filtered holidays and a reminder
 * marker. They set at most one of activated, selected or hovered on the parent view, by priority:
 * today, then the selected date, then a holiday day. Cells with a null or out-of-window item are
 * blanked and cleared of every state.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.graphics.Color;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.TradeCalendarFragment;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.model.TradeHolidayDateModel;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.Calendar;

public class MonthGridAdapter extends DateRangeAdapter<Long, BaseViewHolder> {
    public MonthGridAdapter() {
        super(R.layout.month_grid_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Long item) {
        // An item counts only when it lies between getRangeEnd() and getTodayYear() inclusive;
        // anything else falls to the blank branch.
        if(null != item && item >= getRangeEnd() && item <= getTodayYear()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item);
            helper.setText(R.id.tv_day, "" + calendar.get(Calendar.DAY_OF_MONTH));
            // The holiday map is keyed by exact millis, so a timestamp with a different time of
            // day finds no entry.
            TradeHolidayDateModel date = TradeCalendarManager.getInstance().getFilteredHolidays().get(item);
            if(null != date) {
                helper.setText(R.id.tv_coins, date.getHolidayOverStrings());
            } else {
                helper.setText(R.id.tv_coins, "");
            }

            // getTodayMillis returns a primitive long, so the Long item is unboxed and == compares
            // values. The same holds for getSelectedTime below.
            if(item == TradeCalendarFragment.currentDate.getTodayMillis()) {
                helper.getView(R.id.parent).setActivated(true);
                helper.getView(R.id.parent).setHovered(false);
                helper.getView(R.id.parent).setSelected(false);
                helper.setTextColor(R.id.tv_day, Color.WHITE);
            } else {
                // A selected holiday keeps the highlight colour on its digit but shows the
                // selected state instead of hovered.
                if (item == TradeCalendarFragment.currentDate.getSelectedTime()) {
                    if (null != date) {
                        helper.setTextColor(R.id.tv_day, highlightColor);
                    } else {
                        helper.setTextColor(R.id.tv_day, normalColor);
                    }
                    helper.getView(R.id.parent).setActivated(false);
                    helper.getView(R.id.parent).setHovered(false);
                    helper.getView(R.id.parent).setSelected(true);
                } else if (null != date) {
                    helper.setTextColor(R.id.tv_day, highlightColor);
                    helper.getView(R.id.parent).setActivated(false);
                    helper.getView(R.id.parent).setSelected(false);
                    helper.getView(R.id.parent).setHovered(true);
                } else {
                    helper.setTextColor(R.id.tv_day, normalColor);
                    helper.getView(R.id.parent).setActivated(false);
                    helper.getView(R.id.parent).setHovered(false);
                    helper.getView(R.id.parent).setSelected(false);
                }
            }

            if(TradeCalendarManager.getInstance().getRemindDates().contains(item)) {
                helper.getView(R.id.view_remind_strigula).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.view_remind_strigula).setVisibility(View.GONE);
            }
        } else {
            helper.setText(R.id.tv_day, "");
            helper.setText(R.id.tv_coins, "");
            helper.getView(R.id.parent).setActivated(false);
            helper.getView(R.id.parent).setHovered(false);
            helper.getView(R.id.parent).setSelected(false);
            helper.getView(R.id.view_remind_strigula).setVisibility(View.GONE);
        }
        // The tag is set for blank cells too, so readers of calendar_time_selected may get null.
        helper.itemView.setTag(R.id.calendar_time_selected, item);
    }
}
