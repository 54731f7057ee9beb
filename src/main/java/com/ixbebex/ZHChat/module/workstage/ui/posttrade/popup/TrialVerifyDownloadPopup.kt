/*
 * Bottom popup for choosing a calculation date, which goes to listener as a yyyy-MM-dd string when
 * OK is tapped. Tapping the date text opens a picker, and DateSelectCallback writes the result
 * straight back into that text. The text view is therefore the only place the choice is kept. OK
 * refuses an empty date with a toast and stays open, while close and reset only dismiss.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

import java.util.Calendar
import java.util.Date

class TrialVerifyDownloadPopup(
    private var context: Context?,
) : BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.trade_trial_verify_download_pop, null)) {

    var listener: CommonListener<String>? = null

    init {
        initView()
    }

    //打开日期选择弹窗
    private fun showDatePicker(dateView: TextView?, datePicker: RelativeLayout?) {
        //最小时间
        val minDate = Calendar.getInstance()
        // The lower bound starts from Date(0), the Unix epoch, then moves back 100 years and is
        // set to midnight, so it does not depend on today.
        minDate.time = Date(0)
        minDate.add(Calendar.YEAR, -100)
        minDate[Calendar.HOUR_OF_DAY] = 0
        minDate[Calendar.MINUTE] = 0
        minDate[Calendar.SECOND] = 0
        minDate[Calendar.MILLISECOND] = 0

        val date = dateView?.text.toString()
        // Opens on the date already shown, or on today when nothing has been chosen yet.
        val defaultData = if (TextUtils.isEmpty(date)) {
            Date()
        } else {
            DateUtils.parseDate(date, "yyyy-MM-dd")
        }

        //默认显示时间
        val selectedTime = Calendar.getInstance()

        //最大时间
        val startDateCal = Calendar.getInstance()
        // Used as the upper bound: 100 years after now.
        startDateCal.add(Calendar.YEAR, 100)

        //设置默认选中时间
        selectedTime.time = defaultData

        val pvTime = BondFilterHelper.buildDatePicker(context,datePicker,selectedTime,minDate,startDateCal,DateSelectCallback(dateView))
        pvTime.show()

    }

    @SuppressLint("SetTextI18n")
    fun initView() {

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        animationStyle = R.style.AnimBottom
        isFocusable = true
        // Outside taps do not close this popup; only the close icon, reset, or a successful OK do.
        isOutsideTouchable = false

        val iv_close: View = contentView.findViewById(R.id.iv_close)
        iv_close.setOnClickListener(OnClickListener {
            dismiss()
        })

        val calculate_date_parent = contentView.findViewById<RelativeLayout>(R.id.rl_calculate_date_parent)
        val calculate_date_text = contentView.findViewById<TextView>(R.id.tv_calculate_date_text)
        val reset = contentView.findViewById<TextView>(R.id.btn_reset)
        val ok = contentView.findViewById<TextView>(R.id.btn_ok)

        // The click listener sits on the text itself; calculate_date_parent is only handed on to
        // buildDatePicker.
        calculate_date_text?.setOnClickListener {
            showDatePicker(calculate_date_text,calculate_date_parent)
        }

        //重置
        reset.setOnClickListener {
            // Reset only closes the popup and leaves the date text as it is, so reopening this
            // instance shows the earlier choice.
            dismiss()
        }

        ok.setOnClickListener(OnClickListener {
            val date = calculate_date_text.text.toString()
            if (date.isEmpty()) {
                AlertDialogs.showToast("请选择计算日期")
                return@OnClickListener
            }
            // Reached only with a non-empty date, which is the formatted string the picker wrote.
            listener?.onBack(date)
            dismiss()
        })


    }

}
