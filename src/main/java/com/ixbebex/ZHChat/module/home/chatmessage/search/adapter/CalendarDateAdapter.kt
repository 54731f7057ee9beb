/*
 * Shows a list of month calendars that share one selected date. Each row's CalendarMonthView is
 * bound with its CalendarSelection and the shared calendar field. Tapping a day in any month
 * replaces that field, rebinds every row and then informs the outer listener.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.CalendarMonthView
import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.CalendarSelection
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import java.util.Calendar

class CalendarDateAdapter(data: List<CalendarSelection>) :
    BaseQuickAdapter<CalendarSelection, BaseViewHolder>(
        R.layout.item_search_chat_calendar_layout, data
    ) {

    var listener: CalendarMonthView.OnDateSelectedListener? = null

    /**
     * The selected date for every month row. It starts as the current moment, so today is
     * highlighted until a day is tapped.
     */
    private var calendar: Calendar?

    init {
        calendar = Calendar.getInstance()
    }

    override fun convert(helper: BaseViewHolder?, item: CalendarSelection?) {
        val monthView = helper?.getView<CalendarMonthView>(R.id.calendarMonthView)
        item?.let {
            monthView?.setMonthCalendar(it, calendar)
            monthView?.setOnDateSelectedListener(object :
                CalendarMonthView.OnDateSelectedListener {
                override fun onDateSelected(calendar: Calendar?) {
                    // This is stored before notifyDataSetChanged so that rebinding every month
                    // draws the new selection and clears the old one.
                    this@CalendarDateAdapter.calendar = calendar
                    notifyDataSetChanged()
                    this@CalendarDateAdapter.listener?.onDateSelected(calendar)
                }
            })
        }
    }
}
