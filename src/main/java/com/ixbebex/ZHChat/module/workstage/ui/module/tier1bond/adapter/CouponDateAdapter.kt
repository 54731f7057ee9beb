/*
 * Binds a horizontal strip of date cells relative to a chosen reference day. Each cell gets a
 * relative label (two days before through two days after) or its weekday name. Checked cells get a
 * highlight and show month-day, while the others show only the day number. setSelectedDate must be
 * given a non-null Calendar before any bind, because convert forces that value with !!.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.graphics.Color

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponDate

import java.util.Calendar

class CouponDateAdapter( data: List<NewCouponDate>) : BaseQuickAdapter<NewCouponDate, BaseViewHolder>(R.layout.item_new_coupon_date_layout, data) {

    private var selectedDate: Calendar? = null
    /**
     * Milliseconds in one day, 86,400,000, which fits in an Int. It is widened to Long when
     * compared with timeInMillis.
     */
    private val DAY_MILLIS = 24 * 60 * 60 * 1000

    override fun convert(helper: BaseViewHolder?, item: NewCouponDate?) {
        val calendar = item?.calendar ?: return
        val selectedMillis = selectedDate?.timeInMillis!!
        val date = calendar.timeInMillis
        // The match uses exact milliseconds. A cell counts as "明天" only if its timestamp is
        // exactly selectedMillis + 86,400,000, so both calendars must share the same time of day,
        // such as midnight.
        when (date) {
            selectedMillis - DAY_MILLIS * 2 -> helper?.setText(R.id.week_tv, "前天")
            selectedMillis - DAY_MILLIS -> helper?.setText(R.id.week_tv, "昨天")
            selectedMillis -> helper?.setText(R.id.week_tv, "今天")
            selectedMillis + DAY_MILLIS -> helper?.setText(R.id.week_tv, "明天")
            selectedMillis + DAY_MILLIS * 2 -> helper?.setText(R.id.week_tv, "后天")
            else -> helper?.setText(R.id.week_tv, item.week)
        }
        // A checked cell shows, for example, "3-7", because MONTH is zero-based and needs the +1.
        // An unchecked cell shows only "7", and setting colour 0 clears its highlight.
        if (item.checked) {
            helper?.setBackgroundColor(R.id.date_parent, Color.parseColor("#EFF7FF"))
            helper?.setText(R.id.date_tv, "${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)}")
        } else {
            helper?.setBackgroundColor(R.id.date_parent, 0)
            helper?.setText(R.id.date_tv, "${calendar.get(Calendar.DAY_OF_MONTH)}")
        }
    }

    fun setSelectedDate(calendar: Calendar?) {
        selectedDate = calendar
    }

    fun syncCalendar(calendar: Calendar?) {
    }

}
