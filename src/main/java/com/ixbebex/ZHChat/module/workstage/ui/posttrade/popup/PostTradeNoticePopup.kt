/*
 * Filter popup for post-trade notices: the user types a title and picks a start and an end date,
 * and the choices land in the PostTradeNoticeFilter passed in. Each date row opens a picker built
 * by BondFilterHelper. The picker's callback writes the date both into its TextView and into the
 * filter. The other date's text supplies one bound of the picker's range. OK copies the title into
 * the filter and hands the filter to listener. Reset clears the fields and the filter and also
 * reports it. Both buttons dismiss the popup, and dismissing hides the keyboard first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNoticeFilter
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.KeyboardUtils

import java.util.Calendar
import java.util.Date

class PostTradeNoticePopup(
    private var context: Context?,
    val filter: PostTradeNoticeFilter,
) : BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.post_trade_announcement_pop, null)) {

    /**
     * Receives the filter from both OK and Reset; while it is null, both buttons only close the
     * popup.
     */
    var listener: FilterConfirmListener? = null

    private var titleInput: EditText? = null
    private var startDateText: TextView? = null
    private var endDateText: TextView? = null
    private var startDateParent: RelativeLayout? = null
    private var endDateParent: RelativeLayout? = null

    /**
     * Captured once when the popup is built, so the 100-year lower bounds derived from it in both
     * pickers stay fixed while this instance lives.
     */
    private var created: Date = Date()  //当前时间

    init {
        initView()
    }

    /**
     * Hides the soft keyboard for the title field before the window closes, whichever button or
     * outside tap triggered the dismiss.
     */
    override fun dismiss() {
        KeyboardUtils.hideKeyboard(context, titleInput)
        super.dismiss()
    }

    /**
     * Runs from init, so the buttons and date rows are wired once per popup instance.
     */
    fun initView() {
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = R.style.AnimTop
        isFocusable = true
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        val btnOk = contentView.findViewById<TextView>(R.id.btn_ok)

        titleInput = contentView.findViewById<EditText>(R.id.postTradeTitle)
        startDateText = contentView.findViewById<TextView>(R.id.tv_start_date_text)
        endDateText = contentView.findViewById<TextView>(R.id.tv_end_date_text)
        startDateParent = contentView.findViewById<RelativeLayout>(R.id.rl_start_date_parent)
        endDateParent = contentView.findViewById<RelativeLayout>(R.id.rl_end_date_parent)

        // Clears what is shown, resets the filter, and still reports the now-reset filter through
        // the listener before closing.
        btnReset.setOnClickListener {
            titleInput?.setText("")
            startDateText?.setText("")
            endDateText?.setText("")
            filter.reset()
            listener?.onFilterConfirmed(filter)
            dismiss()
        }

        btnOk.setOnClickListener {
            filter?.apply {
                // Only the title is copied here, because the dates were already written into the
                // filter by the picker callbacks; an empty field gives an empty string.
                this.noticeTitle = titleInput?.text.toString()
                listener?.onFilterConfirmed(this)
            }
            dismiss()
        }

        startDateParent?.setOnClickListener {
            showStartDatePicker()
        }

        endDateParent?.setOnClickListener {
            showEndDatePicker()
        }
    }

    /**
     * Opens the end date picker. Its default is the current end text, or today. Its latest date is
     * 100 years from now. Its earliest date is the chosen start date, or 100 years before created
     * when no start is set.
     */
    private fun showEndDatePicker() {
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.YEAR, 100)

        val endDate = endDateText?.text.toString()
        val defaultData = if (TextUtils.isEmpty(endDate)) {
            Date()
        } else {
            DateUtils.parseDate(endDate, "yyyy-MM-dd")
        }

        //开始日期
        val startDate = startDateText?.text.toString()
        val startDateTemp: Calendar
        val selectStartTime: Calendar
        if (TextUtils.isEmpty(startDate)) {
            startDateTemp = Calendar.getInstance()
            startDateTemp.time = created  //当前时间
            startDateTemp.add(Calendar.YEAR, -100) //默认时间前推100年
            selectStartTime = Calendar.getInstance()
            selectStartTime.time = defaultData
        } else {
            val startDateFront = DateUtils.parseDate(startDate, "yyyy-MM-dd")
            startDateTemp = Calendar.getInstance()
            // If parseDate gives null, startDateTemp keeps the current time as the lower bound.
            startDateFront?.run {
                startDateTemp.time = this
            }
            // With a start date but no end date, a future start would put today below the lower
            // bound, so the picker opens on the start instead. For example, with the start set one
            // year ahead and the end empty, defaultData is today, which is earlier than
            // startDateTemp, so startDateTemp is used.
            if (TextUtils.isEmpty(endDate) && startDateTemp.timeInMillis > System.currentTimeMillis()) {
                selectStartTime = startDateTemp
            } else {
                selectStartTime = Calendar.getInstance()
                selectStartTime.time = defaultData
            }

        }

        // Arguments go in the same order as in showStartDatePicker: the initial selection, then
        // the lower bound, then maxDate.
        val pvTime = BondFilterHelper.buildDatePicker(context,endDateParent,selectStartTime,startDateTemp,maxDate,object :
            CustomListener<Date> {
            override fun onBack(t: Date?) {
                val date = DateUtils.formatDate(t, "yyyy-MM-dd")
                endDateText?.text = date
                // The filter gets the same yyyy-MM-dd string that is displayed, so endDateText and
                // filter.endTime agree until Reset clears both.
                filter.endTime = date
            }
        })
        pvTime.show()

    }

    /**
     * Mirror of showEndDatePicker. The lowest date is midnight 100 years before created. The
     * highest is the chosen end date, or 100 years from now when none is set. The default is the
     * current start text, or today.
     */
    private fun showStartDatePicker() {
        //最小时间
        val minDate = Calendar.getInstance()
        minDate.time = created
        minDate.add(Calendar.YEAR, -100)
        // Zeroing the time fields moves the lower bound to midnight of that day, rather than the
        // moment the popup was created.
        minDate[Calendar.HOUR_OF_DAY] = 0
        minDate[Calendar.MINUTE] = 0
        minDate[Calendar.SECOND] = 0
        minDate[Calendar.MILLISECOND] = 0

        val startDate = startDateText?.text.toString()
        val defaultDate = if (TextUtils.isEmpty(startDate)) {
            Date()
        } else {
            DateUtils.parseDate(startDate, "yyyy-MM-dd")
        }

        //结束日期
        val endDate = endDateText?.text.toString()
        val endDateTemp: Calendar
        val selectDate: Calendar
        if (TextUtils.isEmpty(endDate)) {
            endDateTemp = Calendar.getInstance()
            endDateTemp.add(
                Calendar.YEAR,
                100
            ) //未选择结束日期时，最大日期默认后推100年
            selectDate = Calendar.getInstance()
            selectDate.time = defaultDate

        } else { //日期弹窗前选择前有日期时候
            val endDateFront = DateUtils.parseDate(endDate, "yyyy-MM-dd")
            endDateTemp = Calendar.getInstance()
            endDateFront?.run {
                endDateTemp.time = this
            }
            // With an end date but no start, an end already in the past would put today above the
            // upper bound, so the picker opens on the end instead. For example, with the end set
            // last month and the start empty, defaultDate is today, which is later than
            // endDateTemp, so endDateTemp is used.
            if (TextUtils.isEmpty(startDate) && endDateTemp.timeInMillis < System.currentTimeMillis()) {
                selectDate = endDateTemp
            } else {
                selectDate = Calendar.getInstance()
                selectDate.time = defaultDate
            }
        }

        var pvTime = BondFilterHelper.buildDatePicker(context,startDateParent,selectDate,minDate,endDateTemp,object :
            CustomListener<Date> {
            override fun onBack(t: Date?) {
                val date = DateUtils.formatDate(t, "yyyy-MM-dd")
                startDateText?.text = date
                filter.startTime = date
            }
        })
        pvTime.show()
    }

    /**
     * Implemented by the caller; the same filter object given to the constructor is handed back on
     * every call.
     */
    interface FilterConfirmListener {
        fun onFilterConfirmed(filter: PostTradeNoticeFilter)
    }


}
