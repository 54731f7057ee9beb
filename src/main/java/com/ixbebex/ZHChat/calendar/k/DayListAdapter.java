/*
 * List adapter for currency holiday rows. It can cap the number of rows shown, five by default,
 * while keeping all data.
 */
package com.ixbebex.ZHChat.calendar.k;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.tradeholiday.TradeHolidayHelpBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.DateUtils;

public class DayListAdapter extends DateRangeAdapter<TradeHolidayHelpBean, BaseViewHolder> {
     private int maxCount = 5;
     public boolean limited = true;
    public DayListAdapter() {
        super(R.layout.calendar_day_list_item_layout);
    }

    /**
     * When limited, the count is the smaller of the data size and maxCount, so 8 items under the
     * default cap show 5.
     */
    @Override
    public int getItemCount() {
        if(limited) {
            return Math.min(super.getItemCount(), maxCount);
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeHolidayHelpBean item) {
       // Even adapter positions use price_item_bg2 and odd ones price_item_bg1, giving alternating
       // rows.
       if(helper.getAdapterPosition() % 2 == 0) {
           helper.getView(R.id.parent).setBackgroundColor(getRecyclerView().getResources().getColor(R.color.price_item_bg2));
       } else {
           helper.getView(R.id.parent).setBackgroundColor(getRecyclerView().getResources().getColor(R.color.price_item_bg1));
       }
        // The time text comes from getRangeEnd(), not from the row item.
        helper.setText(R.id.tv_time, DateUtils.formatDate(getRangeEnd(), DateUtils.DEFAULT_FORMAT));
        helper.setText(R.id.tv_coin, item.getCcy());
        helper.setImageResource(R.id.iv_flag, item.getCoinIcon());
        helper.setText(R.id.tv_holiday_type, item.getHolidayString());
    }

    /**
     * notifyDataSetChanged makes the list re-query getItemCount under the new cap.
     */
    public void updateLimit(boolean limit, int limitedCount) {
        limited = limit;
        maxCount = limitedCount;
        notifyDataSetChanged();
    }

    /**
     * Always resets the cap to 5, replacing any count given to updateLimit.
     */
    public void setLimited(boolean limited) {
        updateLimit(limited, 5);
    }
}
