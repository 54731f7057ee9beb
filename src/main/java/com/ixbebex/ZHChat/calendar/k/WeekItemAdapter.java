/*
 * Binds one day row of the week view. The row's day is getRangeEndDayStart() plus one day per
 * adapter position. That day's holidays and reminders are fetched from TradeCalendarManager and
 * handed to WeekItemView, while this adapter toggles the title and overflow indicators from the
 * same data.
 */
package com.ixbebex.ZHChat.calendar.k;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.calendar.view.WeekItemView;
import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.model.TradeHolidayDateModel;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import java.util.List;

public class WeekItemAdapter extends DateRangeAdapter<Integer, BaseViewHolder> {
    public WeekItemAdapter() {
        super(R.layout.simple_week_item_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        WeekItemView itemView = helper.getView(R.id.week_item);

        // The Integer item is not used, so position 3 gives getRangeEndDayStart() + 3 × 86,400,000
        // ms.
        long time = getRangeEndDayStart() + helper.getAdapterPosition() * 86400000L;

        TradeHolidayDateModel date = TradeCalendarManager.getInstance().getFilteredHolidays().get(time);
        List<TradeRemindResponse.TradeRemindInnerBean> remindList = TradeCalendarManager.getInstance().getRemindsForDate(time);
        itemView.setDayCoin(date);
        itemView.setRemindList(remindList);
        itemView.bindDay(time, helper.getAdapterPosition());

        if (null != date && null != date.getHolidayCcyList()) {
            helper.setVisible(R.id.title_trade, true);
        }else{
            helper.setVisible(R.id.title_trade, false);
        }

        if(null != remindList && remindList.size() > 0){
            helper.setVisible(R.id.title_remind, true);
        }else{
            helper.setVisible(R.id.title_remind, false);
        }

        // The currency overflow threshold depends on reminders: with none, tv_detail_trade shows
        // above 9 currencies; with any, above 4. For example, 6 currencies and 1 reminder show it.
        if(null == remindList || remindList.size() == 0) {
            if(null != date && null != date.getHolidayCcyList() && date.getHolidayCcyList().size() > 9 ){
                helper.setVisible(R.id.tv_detail_trade, date.getHolidayCcyList().size() > 9);
            }else{
                helper.setVisible(R.id.tv_detail_trade, false);
            }
        } else {
            if(null != date && null != date.getHolidayCcyList() && date.getHolidayCcyList().size() > 4 ){
                helper.setVisible(R.id.tv_detail_trade, true);
            }else{
                helper.setVisible(R.id.tv_detail_trade, false);
            }
        }

        // The reminder overflow threshold depends on holidays: with a currency list present it
        // shows above 2 reminders, otherwise above 5.
        if(null != date && null != date.getHolidayCcyList() ) {
            if ( null != remindList && remindList.size() > 2) {
                helper.setVisible(R.id.tv_detail_remind, true);
            }else{
                helper.setVisible(R.id.tv_detail_remind, false);
            }
        }else{
            if (null != remindList && remindList.size() > 5) {
                helper.setVisible(R.id.tv_detail_remind, true);
            }else{
                helper.setVisible(R.id.tv_detail_remind, false);
            }
        }
        // The tag carries the computed day to the child click registered on week_item.
        helper.getView(R.id.week_item).setTag(R.id.calendar_time_selected, time);
        helper.addOnClickListener(R.id.week_item);
    }
}
