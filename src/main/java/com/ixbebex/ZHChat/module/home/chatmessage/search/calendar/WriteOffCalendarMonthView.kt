/*
 * Builds one month of the post-trade write-off calendar from a PostTradeWriteOffData: a "年/月"
 * header, blank cells up to the weekday of day 1, then one fixed-size cell per day. Each day cell
 * is looked up in the data's registrations by its yyyy-MM-dd string, and the matching registration
 * sets its color and is stored as the cell's tag. Only registration days get a click listener,
 * which passes that registration to the OnDateSelectedListener. Months and days earlier than today
 * are drawn at half opacity, and past day cells are disabled. setMonthCalendar clears the grid
 * first, so the view can be rebuilt for any month.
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

import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffData
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2

import java.util.Calendar
import java.util.Date

class WriteOffCalendarMonthView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Every cell, blank or day, is 40dp tall.
     */
    private var rowHeight = DensityUtil2.dpToPx(40f)
    /**
     * The cell width leaves 30dp of horizontal space out of the screen width, then divides what
     * remains into seven columns.
     */
    private var cellWidth = (DensityUtil2.getScreenWidth() - DensityUtil2.dpToPx(30f)) / 7
    private var flowLayout: HistoryFlowLayout? = null
    private var monthTextView: TextView? = null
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
        monthTextView?.setTextColor(resources.getColor(R.color.color_787878))
        // The header is stretched to the full width of its parent, because its background color
        // fills the header area.
        monthTextView?.layoutParams?.width = LayoutParams.MATCH_PARENT
        val line = findViewById<View>(R.id.line)
        line?.visibility = GONE
    }

    // true when calendar2 falls in a later month than calendar1 (mode 1 also compares the day)
    private fun isDateBefore(calendar1: Calendar, calendar2: Calendar, mode: Int): Boolean {
        var year1 = calendar1[Calendar.YEAR]
        var month1 = calendar1[Calendar.MONTH]
        var day1 = calendar1[Calendar.DATE]
        var year2 = calendar2[Calendar.YEAR]
        var month2 = calendar2[Calendar.MONTH]
        var day2 = calendar2[Calendar.DATE]
        if (year2 > year1) {
            return true
        }
        if (year2 == year1) {
            if (month2 > month1) {
                return true
            }
            if (mode == 1 && month2 == month1 && day2 > day1) {
                return true
            }
        }
        return false
    }

    /**
     * Rolling day 1 back by one wraps around to the last day of the same month; for April this
     * gives 30.
     */
    private fun countDaysInMonth(date: Date?): Int {
        val aCalendar = Calendar.getInstance()
        aCalendar.time = date
        aCalendar[Calendar.DATE] = 1
        aCalendar.roll(Calendar.DATE, -1)
        return aCalendar[Calendar.DATE]
    }

    /**
     * The result is midnight on the 1st, which is used for the header text, the past-month check
     * and the leading blanks.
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

    /**
     * The calendar's millis are formatted with the yyyy-MM-dd pattern and compared as strings with
     * registration.date. The first match in list order is returned; a null list or no match gives
     * null.
     */
    fun findRegistration(list: List<PostTradeWriteOffRegistration>?, calendar: Calendar): PostTradeWriteOffRegistration? {
        if (list == null) {
            return null
        }
        for (registration in list) {
            if (DateUtils.formatTime(calendar.timeInMillis, "yyyy-MM-dd") == registration.date) {
                return registration
            }
        }
        return null
    }

    fun setMonthCalendar(messageCalendar: PostTradeWriteOffData) {
        flowLayout?.removeAllViews()
        val today = Calendar.getInstance()
        val currentCalendar = messageCalendar.calendar
        val currentTime = currentCalendar?.time
        val annunalPaymentCalendar = startOfMonth(currentTime)
        val year = annunalPaymentCalendar[Calendar.YEAR].toString()
        val month = annunalPaymentCalendar[Calendar.MONTH] + 1
        monthTextView?.text = year + "年" + month + "月"
        // Mode 0 ignores the day, so only earlier months are dimmed. For example, showing March
        // 2024 when today is in April 2024 gives alpha 0.5, while the current month stays at 1.
        if (isDateBefore(annunalPaymentCalendar, today, 0)) {
            monthTextView?.alpha = 0.5f
        } else {
            monthTextView?.alpha = 1f
        }
        val totalDays = countDaysInMonth(currentTime)
        val week = annunalPaymentCalendar[Calendar.DAY_OF_WEEK]
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on Friday (6) gets 5 blank cells of the
        // same size as the day cells.
        if (week > 1) {
            var i = 1
            while (i < week) {
                val marginLayoutParams = MarginLayoutParams(cellWidth, rowHeight)
                val dateText = TextView(context)
                flowLayout?.addView(dateText, marginLayoutParams)
                i++
            }
        }
        for (i in 1..totalDays) {
            // The instance starts at the current time; year, month and day are copied from the
            // shown month and the time is zeroed, so that the yyyy-MM-dd lookup and the date
            // comparisons use midnight of day i.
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
            val marginLayoutParams = MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            marginLayoutParams.width = cellWidth
            marginLayoutParams.height = rowHeight
            val itemView = inflate(context, R.layout.layout_day_of_month, null)
            val topText = itemView.findViewById<TextView>(R.id.top_tv)
            val dateText = itemView.findViewById<TextView>(R.id.day_tv)
            val todayText = itemView.findViewById<TextView>(R.id.today_tv)
            dateText.text = i.toString()
            // The day number is drawn in a fixed 24dp square, so each colored background is the
            // same size.
            dateText.layoutParams.width = DensityUtil2.dpToPx(24f)
            dateText.layoutParams.height = DensityUtil2.dpToPx(24f)
            todayText.visibility = GONE
            topText.visibility = GONE
            val registration = findRegistration(messageCalendar.registrations, dayOfMonth)
            // The tag is the matching registration, or null; the click listener reads it back from
            // the tapped view.
            itemView.tag = registration
            // Holiday is checked first, so a day marked as both holiday and registration date is
            // colored as a holiday and gets no click listener.
            if (registration?.isHoliday == "1") {
                dateText.setTextColor(resources.getColor(R.color.white))
                //#FACD91
                dateText.background = context.getDrawable(R.drawable.shape_solid_facd91_r2)
            } else if (registration?.isRegistrationDate == "1") {
                // A registrationFlag of "1" uses the solid red background; any other value uses
                // the 80-alpha variant of the same color.
                if (registration?.registrationFlag == "1") {
                    dateText.setTextColor(resources.getColor(R.color.white))
                    dateText.background = context.getDrawable(R.drawable.shape_solid_f45b5b_r2)
                } else {
                    dateText.setTextColor(resources.getColor(R.color.white))
                    dateText.background = context.getDrawable(R.drawable.shape_solid_80f45b5b_r2)
                }
                // Only registration days can be tapped; holidays and plain days have no listener.
                itemView.setOnClickListener { v: View? ->
                    val tappedRegistration = v?.tag as PostTradeWriteOffRegistration?
                    onDateSelectedListener?.onDateSelected(tappedRegistration)
                }
            } else {
                dateText.setTextColor(resources.getColor(R.color.color_787878))
                dateText.background = null
            }
            // Mode 1 compares the day as well, so every day before today is dimmed and disabled,
            // while today and later days stay enabled. A disabled view does not run its click
            // listener on touch, so past registration days cannot be selected.
            if (isDateBefore(dayOfMonth, today, 1)) {
                dateText.alpha = 0.5f
                itemView.isEnabled = false
            } else {
                dateText.alpha = 1f
                itemView.isEnabled = true
            }
            flowLayout?.addView(itemView, marginLayoutParams)
        }
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        onDateSelectedListener = listener
    }

    interface OnDateSelectedListener {
        /**
         * The value passed is the registration tagged on the tapped cell.
         */
        fun onDateSelected(calendar: PostTradeWriteOffRegistration?)
    }
}
