/*
 * Draws one month as a seven-column grid of day cells in a flow layout. setMonthCalendar clears
 * the grid and writes the year.month title. It then adds blank cells up to the month's first
 * weekday, followed by one cell per day up to the month's end, or up to today for the current
 * month. Each cell is styled by whether its day has records, is today or is the selected date.
 * Only days with records are clickable, and a click passes the cell's Calendar to the listener set
 * through setOnDateSelectedListener.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.calendar

import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view.HistoryFlowLayout
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.utils.DensityUtil2
import java.util.Calendar
import java.util.Date

class CalendarMonthView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val flowLayout: HistoryFlowLayout
    private val monthText: TextView
    /**
     * The screen width is split into seven columns by integer division, so 1080 px gives 154 px
     * per cell. Blank cells and day cells use the same width.
     */
    private val cellWidth: Int = DensityUtil2.getScreenWidth() / 7
    private var dateListener: OnDateSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_month, this, true)
        flowLayout = findViewById(R.id.flow_layout)
        monthText = findViewById(R.id.month_tv)
    }


    /**
     * For the current year and month the result is today's day, so later days are not drawn.
     * Otherwise, setting day 1 and rolling the day field back by one wraps to the last day without
     * changing the month, so February in a non-leap year gives 28.
     */
    private fun getDaysInMonth(date: Date?): Int {
        val currentCalendar = Calendar.getInstance()
        val selectedCalendar = Calendar.getInstance()
        selectedCalendar.time = date

        val daysInMonth: Int
        val sameYear = (currentCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR))
        if (sameYear && currentCalendar.get(Calendar.MONTH) == selectedCalendar.get(Calendar.MONTH)) {
            // 如果选择的年份和月份与当前年份和月份相同，则天数为当前天
            daysInMonth = currentCalendar.get(Calendar.DAY_OF_MONTH)
        } else {
            // 否则计算选择的年份和月份的天数
            selectedCalendar.set(Calendar.DAY_OF_MONTH, 1)
            selectedCalendar.roll(Calendar.DAY_OF_MONTH, -1)
            daysInMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH)
        }
        return daysInMonth
    }

    /**
     * Returns midnight on the first day of the date's month; the caller reads only its year, month
     * and weekday.
     */
    private fun getMonthStart(date: Date?): Calendar {
        val monthCalendar = Calendar.getInstance()
        monthCalendar.time = date
        monthCalendar[Calendar.DAY_OF_MONTH] = 1
        monthCalendar[Calendar.HOUR_OF_DAY] = 0
        monthCalendar[Calendar.MINUTE] = 0
        monthCalendar[Calendar.SECOND] = 0
        monthCalendar[Calendar.MILLISECOND] = 0
        return monthCalendar
    }

    fun setMonthCalendar(messageCalendar: CalendarSelection, calendar: Calendar?) {
        this.flowLayout.removeAllViews()

        val monthCalendar = messageCalendar.date
        val date = monthCalendar?.time
        val selectedDays = messageCalendar.selectedDays
        val monthStart = getMonthStart(date)
        // Calendar months are zero-based, so one is added for display.
        this.monthText.text = monthStart[Calendar.YEAR].toString() + "." + (monthStart[Calendar.MONTH] + 1)

        // DAY_OF_WEEK counts from Sunday as 1, so a month starting on a Wednesday (4) gets three
        // blank cells and a Sunday start gets none.
        val startPosition = monthStart[Calendar.DAY_OF_WEEK]
        if (startPosition > 1) {
            for (i in 1 until startPosition) {
                val layoutParams = MarginLayoutParams(this.cellWidth, this.cellWidth)
                val emptyTv = TextView(getContext())
                flowLayout.addView(emptyTv, layoutParams)
            }
        }
        
        val daysInMonth = getDaysInMonth(date)
        for (i in 1..daysInMonth) {
            // 获取日期
            val dayCalendar = Calendar.getInstance()
            // Without a month calendar, the cell keeps the current year and month.
            monthCalendar?.let { dayCalendar[Calendar.YEAR] = it[Calendar.YEAR] }
            monthCalendar?.let { dayCalendar[Calendar.MONTH] = it[Calendar.MONTH] }
            dayCalendar[Calendar.DAY_OF_MONTH] = i
            dayCalendar[Calendar.HOUR_OF_DAY] = 0
            dayCalendar[Calendar.MINUTE] = 0
            dayCalendar[Calendar.SECOND] = 0
            dayCalendar[Calendar.MILLISECOND] = 0

            // 判断当前日期是否有聊天记录
            val hasRecord = (selectedDays != null && selectedDays.contains(i))
            // Only year, month and day are compared, so the time of day is ignored, and a null
            // calendar selects nothing.
            var selected = false
            calendar?.let {
                selected = (it[Calendar.YEAR] == dayCalendar[Calendar.YEAR]
                        && it[Calendar.MONTH] == dayCalendar[Calendar.MONTH]
                        && it[Calendar.DAY_OF_MONTH] == i)
            }

            val todayCalendar = Calendar.getInstance()
            val isToday = (todayCalendar[Calendar.YEAR] == dayCalendar[Calendar.YEAR]
                    && todayCalendar[Calendar.MONTH] == dayCalendar[Calendar.MONTH]
                    && todayCalendar[Calendar.DAY_OF_MONTH] == i)

            // 创建日期视图并添加到 flowlayout 中
            val lp = MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            lp.width = this.cellWidth
            val dayView = View.inflate(getContext(), R.layout.layout_day_of_month, null)
            // The tag carries the cell's midnight date to the click handler.
            dayView.tag = dayCalendar

            val dayText = dayView.findViewById<TextView>(R.id.day_tv)
            val todayText = dayView.findViewById<TextView>(R.id.today_tv)

            dayText.text = i.toString()
            // Days with records use the dark text colour and other days the light one. A selected
            // day overrides this below with white text on a filled background.
            dayText.setTextColor(resources.getColor(if (hasRecord) R.color.base_text_dark_color else R.color.base_text_light_color))
            todayText.visibility = if (isToday) VISIBLE else INVISIBLE
            if (selected) {
                //当前选中日期
                dayText.setTextColor(resources.getColor(R.color.white))
                dayText.background = resources.getDrawable(R.drawable.bg_solid_3897f1_r100)
            }

            if (hasRecord) {
                // Days without records get no click handler. dateListener is read at click time,
                // so a listener set after drawing still receives clicks.
                dayView.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        val data = v.tag as Calendar?
                        dateListener?.onDateSelected(data)
                    }
                })
            }
            this.flowLayout.addView(dayView, lp)
        }
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        this.dateListener = listener
    }

    /**
     * Callback that receives the tapped day's Calendar at midnight.
     */
    fun interface OnDateSelectedListener {
        /** 选择日期的回调  */
        fun onDateSelected(calendar: Calendar?)
    }
}
