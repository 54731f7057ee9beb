/*
 * A reusable view that holds a start and an end date as yyyy-MM-dd text, with an optional group
 * title above them. Tapping either date row opens a picker built by BondFilterHelper, attached to
 * rlParentView. The two text views are the only date state. Each picker reads both texts when it
 * opens, to choose the day it first shows and the earliest and latest days it allows, so the start
 * cannot pass the end. When tabType is 2, picking a date that leaves the two more than 365 days
 * apart moves the other date to one year from the picked one.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper
import com.ixbebex.ZHChat.utils.DateUtils
import java.util.Calendar
import java.util.Date

class DateSelector : LinearLayout {

    var startTextView: TextView
    var endTextView: TextView

    var tvGroupName: TextView

    var rlStartDateParent: View
    var rlEndDateParent: View

    // 日期选择器弹出时依附的父布局
    var rlParentView: RelativeLayout? = null

    /**
     * Captured once, when the view is built, and used for the 100-year-back lower bound in both
     * pickers, so a view kept alive for a long time keeps the day it was created on.
     */
    val nowDate: Date = Date()

    /**
     * Runs after the chosen super constructor, so context is ready for inflating the layout; it
     * has to assign every non-null view field declared above.
     */
    init {
        inflate(context, R.layout.date_selector_layout, this)
        startTextView = findViewById(R.id.tv_start_date_text)
        endTextView = findViewById(R.id.tv_end_date_text)
        tvGroupName = findViewById(R.id.tv_group_name)
        rlStartDateParent = findViewById(R.id.rl_start_date_parent)
        rlEndDateParent = findViewById(R.id.rl_end_date_parent)

        rlStartDateParent.setOnClickListener { showStartDatePicker() }
        rlEndDateParent.setOnClickListener { showEndDatePicker() }
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * Also makes the label visible; nothing in this class hides it again.
     */
    fun setGroupName(name: String) {
        tvGroupName.text = name
        tvGroupName.visibility = View.VISIBLE
    }

    /**
     * Only the value 2 turns on the one-year limit in both picker callbacks; null or any other
     * value leaves the two dates independent.
     */
    var tabType: Int? = null

    /**
     * Null and empty both clear the field. The text is not checked here, but both pickers later
     * parse it as yyyy-MM-dd.
     */
    fun setStartDate(date: String?) {
        if (TextUtils.isEmpty(date)) {
            startTextView.text = ""
        } else {
            startTextView.text = date
        }
    }

    fun setEndDate(date: String?) {
        if (TextUtils.isEmpty(date)) {
            endTextView.text = ""
        } else {
            endTextView.text = date
        }
    }

    /**
     * Returns the shown text, which is an empty string when no date is set.
     */
    fun getStartDate(): String = startTextView.text.toString()

    fun getEndDate(): String = endTextView.text.toString()

    fun showEndDatePicker() {
        // 默认时间可选到今年以后一百年
        val realSelectEndCalendar = Calendar.getInstance().also {
            it.add(Calendar.YEAR, 100)
        }
        // An empty end field makes the picker start from today.
        val endFormated = endTextView.text.toString()
        val endDate: Date?
        if (TextUtils.isEmpty(endFormated)) {
            endDate = Date()
        } else {
            endDate = DateUtils.parseDate(endFormated, "yyyy-MM-dd")
        }
        val startFormated = startTextView.text.toString()
        val showStartCalendar: Calendar
        val showEndCalendar: Calendar
        // With no start date, the earliest selectable end is 100 years before nowDate; otherwise
        // it is the start date itself, which keeps the end on or after the start.
        if (TextUtils.isEmpty(startFormated)) {
            // 往前最多推100年的时间区间
            showStartCalendar = Calendar.getInstance().also {
                it.time = nowDate
                it.add(Calendar.YEAR, -100)
            }
            showEndCalendar = Calendar.getInstance().also {
                it.time = endDate
            }
        } else {
            val startDate: Date? = DateUtils.parseDate(startFormated, "yyyy-MM-dd")
            showStartCalendar =
                Calendar.getInstance().also { startDate?.let { time -> it.time = time } }
            // If there is no end yet and the start lies in the future, the picker opens on the
            // start date (the same Calendar object) rather than on today, which would fall before
            // the lower bound.
            if (TextUtils.isEmpty(endFormated) && showStartCalendar.timeInMillis > System.currentTimeMillis()) {
                showEndCalendar = showStartCalendar
            } else {
                showEndCalendar = Calendar.getInstance().also { it.time = endDate }
            }
        }

        // In both picker calls, the calendar for the field being edited comes first, followed by
        // the earliest and latest bounds built above.
        BondFilterHelper.buildDatePicker(
            context,
            rlParentView,
            showEndCalendar,
            showStartCalendar,
            realSelectEndCalendar,
            object : CustomListener<Date> {
                override fun onBack(date: Date?) {
                    val formatDateStr = DateUtils.formatDate(date, "yyyy-MM-dd")
                    endTextView.text = formatDateStr
                    // Uses startFormated as it was when the picker opened, not the current text of
                    // the start field.
                    if (!TextUtils.isEmpty(startFormated)) {
                        // 安全性检查，在右侧日期变动之后，如果结束日期大于开始日期一年则按照右侧日期自动调整左侧日期（保证一年时间之内）
                        if (tabType == 2) {
                            val startDate = DateUtils.parseDate(startFormated, "yyyy-MM-dd")
                            // 31536000000 ms is 365 days. If the picked end is 400 days after the
                            // start, the start is reset to the same day one calendar year before
                            // the end. realSelectEndCalendar is reused here as scratch space.
                            if ((date!!.time - startDate.time) > 31536000000) {
                                realSelectEndCalendar.time = Date(date.time)
                                realSelectEndCalendar.add(Calendar.YEAR, -1)
                                startTextView.text =
                                    DateUtils.dateFormatLocal.get().format(realSelectEndCalendar.time)
                            }
                        }
                    }
                }
            }).show()

    }

    fun showStartDatePicker() {
        // 开始时间范围只显示过去100年
        val realSelectStartCalendar = Calendar.getInstance().also {
            it.time = nowDate
            it.add(Calendar.YEAR, -100)
            // The lower bound is cut to midnight, so the earliest day itself can be selected in
            // full.
            it.set(Calendar.HOUR_OF_DAY, 0)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MILLISECOND, 0)
        }

        val startFormated = startTextView.text.toString()
        val startDate: Date?
        if (TextUtils.isEmpty(startFormated)) {
            startDate = Date()
        } else {
            startDate = DateUtils.parseDate(startFormated, "yyyy-MM-dd")
        }

        val endFormated = endTextView.text.toString()
        val showEndCalendar: Calendar
        val showStartCalendar: Calendar
        if (TextUtils.isEmpty(endFormated)) {
            // 往后最多推100年的时间区间
            showEndCalendar = Calendar.getInstance().also {
                it.add(Calendar.YEAR, 100)
            }
            showStartCalendar = Calendar.getInstance().also {
                it.time = startDate
            }
        } else {
            val endDate: Date? = DateUtils.parseDate(endFormated, "yyyy-MM-dd")
            showEndCalendar =
                Calendar.getInstance().also { endDate?.let { time -> it.time = time } }

            // If there is no start yet and the end already lies in the past, the picker opens on
            // the end date (the same Calendar object), which is also its upper bound.
            if (TextUtils.isEmpty(startFormated) && showEndCalendar.timeInMillis < System.currentTimeMillis()) {
                showStartCalendar = showEndCalendar
            } else {
                showStartCalendar = Calendar.getInstance().also { it.time = startDate }
            }
        }

        BondFilterHelper.buildDatePicker(
            context,
            rlParentView,
            showStartCalendar,
            realSelectStartCalendar,
            showEndCalendar,
            object : CustomListener<Date> {
                override fun onBack(date: Date?) {
                    val formatDateStr = DateUtils.formatDate(date, "yyyy-MM-dd")
                    startTextView.text = formatDateStr
                    if (!TextUtils.isEmpty(endFormated)) {
                        // 安全性检查，在左侧日期变动之后，如果结束日期大于开始日期一年则按照左侧日期自动调整（保证一年时间之内）
                        if (tabType == 2) {
                            val endCalendar = DateUtils.parseDate(endFormated, "yyyy-MM-dd")
                            // This mirrors the end picker. If the end is 500 days after the newly
                            // picked start, the end becomes the picked date plus one calendar
                            // year, using showEndCalendar as scratch space.
                            if ((endCalendar.time - date!!.time) > 31536000000) {
                                showEndCalendar.time = Date(date.time)
                                showEndCalendar.add(Calendar.YEAR, 1)
                                endTextView.text =
                                    DateUtils.dateFormatLocal.get().format(showEndCalendar.time)
                            }
                        }
                    }
                }
            }).show()
    }
}
