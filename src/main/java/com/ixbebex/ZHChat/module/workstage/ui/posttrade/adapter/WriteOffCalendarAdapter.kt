/*
 * Each item is one month of write-off data, drawn by a WriteOffCalendarMonthView in its row. Date
 * selections from every month view are forwarded to the single listener field, so one callback
 * serves the whole list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.WriteOffCalendarMonthView
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffData
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration

class WriteOffCalendarAdapter(data: List<PostTradeWriteOffData>) :
    BaseQuickAdapter<PostTradeWriteOffData, BaseViewHolder>(R.layout.item_post_trade_write_off_calendar_view_layout, data) {

    /**
     * The forwarder reads this field when a date is picked, not when a row is bound, so setting it
     * after binding still takes effect.
     */
    var listener: WriteOffCalendarMonthView.OnDateSelectedListener? = null
    override fun convert(helper: BaseViewHolder?, item: PostTradeWriteOffData?) {
        //月视图
        val monthView: WriteOffCalendarMonthView? = helper?.getView<WriteOffCalendarMonthView>(R.id.calendarMonthView)
        if (item != null) {
            monthView?.setMonthCalendar(item)
            // A fresh forwarder is attached on every bind, replacing the one left on a recycled
            // view.
            monthView?.setOnDateSelectedListener(object : WriteOffCalendarMonthView.OnDateSelectedListener {
                override fun onDateSelected(model: PostTradeWriteOffRegistration?) {
                    listener?.onDateSelected(model)
                }

            })
        }
    }


}
