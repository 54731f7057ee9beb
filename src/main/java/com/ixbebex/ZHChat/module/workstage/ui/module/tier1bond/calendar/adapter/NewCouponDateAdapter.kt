/*
 * Shows a list of month entries, one month view per row, with all rows sharing one selected date.
 * A tap in any month replaces that date, rebinds every row, then tells the outer listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.calendar.adapter

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.NewCouponCalendarMonthView
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponDate
import java.util.Calendar

class NewCouponDateAdapter(data: MutableList<NewCouponDate>) :
    BaseQuickAdapter<NewCouponDate, BaseViewHolder>(
        R.layout.item_new_coupon_calendar_view_layout, data
    ) {
    var dateSelectedListener: NewCouponCalendarMonthView.OnDateSelectedListener? = null
    /**
     * Selected date shared by all rows. It starts as the current time and is handed to each month
     * view on bind.
     */
    var calendar: Calendar = Calendar.getInstance()

    override fun convert(holder: BaseViewHolder?, item: NewCouponDate?) {
        val calendarMonthView = holder?.getView<NewCouponCalendarMonthView>(R.id.calendarMonthView)
        item?.let {
            calendarMonthView?.setMonthCalendar(it, calendar)
            calendarMonthView?.setOnDateSelectedListener(object: NewCouponCalendarMonthView.OnDateSelectedListener {
                override fun onDateSelected(selectedDate: Calendar?) {
                    calendar = selectedDate!!
                    // Rebinds every row, not just this one, so that a selection left in another
                    // month gets redrawn.
                    notifyDataSetChanged()
                    dateSelectedListener?.onDateSelected(calendar)
                }
            })
        }
    }
}
