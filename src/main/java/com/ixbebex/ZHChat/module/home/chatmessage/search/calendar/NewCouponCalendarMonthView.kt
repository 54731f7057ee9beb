/*
 * Builds one month of a calendar grid inside a flow layout: a "年/月" header, blank cells that shift
 * day 1 to its weekday column, then one inflated cell per day. setMonthCalendar clears the grid
 * and rebuilds it on every call, so one view can be reused for any month. Today's cell shows its
 * today label, and the day matching maxTime is highlighted. Tapping a day passes that day's
 * Calendar, set to midnight, to the listener.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.calendar

import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.HistoryFlowLayout
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponDate
import com.ixbebex.ZHChat.utils.DensityUtil2

import java.util.Calendar
import java.util.Date

/**
 * The init block inflates layout_calendar_month into this view, so flow_layout, month_tv and line
 * are looked up in that layout.
 */
class NewCouponCalendarMonthView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Each cell is a seventh of the screen width; the blank lead cells are square at this size,
     * while day cells only take it as their width.
     */
    private val cellWidth = DensityUtil2.getScreenWidth() / 7
    private var flowLayout: HistoryFlowLayout? = null
    private var monthTextView: TextView? = null
    /**
     * This is read when a cell is tapped, not when cells are built, so the listener can be set
     * before or after setMonthCalendar.
     */
    private var onDateSelectedListener: OnDateSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_month, this, true)
        flowLayout = findViewById(R.id.flow_layout)
        monthTextView = findViewById(R.id.month_tv)
        if (monthTextView != null) {
            monthTextView!!.typeface = ResourcesCompat.getFont(context!!, R.font.source_hansanscn_medium)
        }
        monthTextView?.includeFontPadding = false
        monthTextView?.setBackgroundColor(Color.parseColor("#F0F4F7"))
        monthTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        monthTextView?.setTextColor(resources.getColor(R.color.color_2B2B2B))
        val line = findViewById<View>(R.id.line)
        // The divider in the shared month layout is hidden for this calendar.
        line?.visibility = GONE
    }

    /**
     * Setting the day to 1 and then rolling it back by one wraps around inside the same month
     * without changing the month, which leaves the last day. For example, in February 2024 day 1
     * rolls back to 29, so the result is 29.
     */
    private fun countDaysInMonth(date: Date?): Int {
        val aCalendar = Calendar.getInstance()
        aCalendar.time = date
        aCalendar[Calendar.DATE] = 1
        aCalendar.roll(Calendar.DATE, -1)
        return aCalendar[Calendar.DATE]
    }

    /**
     * The result is midnight on the 1st; its DAY_OF_WEEK sets the leading blanks and its YEAR and
     * MONTH fill the header.
     */
    private fun startOfMonth(date: Date?): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    fun setMonthCalendar(messageCalendar: NewCouponDate, maxTime: Calendar?) {
        flowLayout?.removeAllViews()
        val currentCalendar = messageCalendar.calendar
        val currentTime = currentCalendar?.time
        val annualPaymentCalendar = startOfMonth(currentTime)
        val year = annualPaymentCalendar[Calendar.YEAR].toString()
        val month = annualPaymentCalendar[Calendar.MONTH] + 1
        monthTextView?.text = year + "年" + month + "月"
        val totalDays = countDaysInMonth(currentTime)
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so week-1 empty cells come first. For
        // example, a month starting on Wednesday (4) gets 3 blanks.
        val week = annualPaymentCalendar[Calendar.DAY_OF_WEEK]
        if (week > 1) {
            var i = 1
            while (i < week) {
                val marginLayoutParams = ViewGroup.MarginLayoutParams(cellWidth, cellWidth)
                val dateText = TextView(context)
                flowLayout?.addView(dateText, marginLayoutParams)
                i++
            }
        }
        for (i in 1..totalDays) {
            // getInstance starts from the current moment, so the time fields are zeroed below to
            // make the tagged Calendar exactly midnight of day i.
            val dayOfMonth = Calendar.getInstance()
            if (currentCalendar != null) {
                dayOfMonth[Calendar.YEAR] = currentCalendar[Calendar.YEAR]
            }
            if (currentCalendar != null) {
                dayOfMonth[Calendar.MONTH] = currentCalendar[Calendar.MONTH]
            }
            dayOfMonth[Calendar.DATE] = i
            dayOfMonth[Calendar.HOUR_OF_DAY] = 0
            dayOfMonth[Calendar.MINUTE] = 0
            dayOfMonth[Calendar.SECOND] = 0
            dayOfMonth[Calendar.MILLISECOND] = 0
            // Only year, month and day are compared, so the time of day in maxTime has no effect;
            // a null maxTime highlights nothing.
            val isMaxTime = maxTime != null && maxTime[Calendar.YEAR] == dayOfMonth[Calendar.YEAR] && maxTime[Calendar.MONTH] == dayOfMonth[Calendar.MONTH] && maxTime[Calendar.DATE] == i
            val today = Calendar.getInstance()
            val isToday = today[Calendar.YEAR] == dayOfMonth[Calendar.YEAR] && today[Calendar.MONTH] == dayOfMonth[Calendar.MONTH] && today[Calendar.DATE] == i
            val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            marginLayoutParams.width = cellWidth
            val itemView = inflate(context, R.layout.layout_day_of_month, null)
            // The Calendar is stored on the view so that the click listener can read the tapped
            // date back from the view it receives.
            itemView.tag = dayOfMonth
            val dateText = itemView.findViewById<TextView>(R.id.day_tv)
            val todayText = itemView.findViewById<TextView>(R.id.today_tv)
            dateText.text = i.toString()
            dateText.setTextColor(resources.getColor(R.color.color_2B2B2B))
            todayText.visibility = if (isToday) VISIBLE else INVISIBLE
            if (isMaxTime) {
                dateText.setTextColor(resources.getColor(R.color.white))
                dateText.background = resources.getDrawable(R.drawable.bg_solid_3897f1_r1_dot_5)
            }
            itemView.setOnClickListener { v: View? ->
                val calendar = v?.tag as Calendar?
                onDateSelectedListener?.onDateSelected(calendar)
            }
            flowLayout?.addView(itemView, marginLayoutParams)
        }
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        onDateSelectedListener = listener
    }

    interface OnDateSelectedListener {
        fun onDateSelected(calendar: Calendar?)
    }
}
