/*
 * Drop-down filter popup for the trial verification list: a user selector, an organization name
 * field and two date ranges, calculate date and begin date, each with a start and an end field.
 * initViews wires the handlers and then copies the current filter values from filterFragment into
 * the fields. Each date picker is bounded by its partner field so a range cannot be set backwards,
 * and the picked day is written back as yyyy-MM-dd text by UpperDateSetter or LowerDateSetter. OK
 * reports selectedUser with the raw field texts through callback, Reset clears the fields and
 * reports filterFragment.user with empty strings, and both then dismiss.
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
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.trialverify.detail.PostTradeTrialVerifyFragment
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.KeyboardUtils
import java.util.Calendar
import java.util.Date

class TrialVerifyFilterPopup(
    val context: Context?,
    val filterFragment: PostTradeTrialVerifyFragment
) : BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.post_trade_trial_verify_filter_pop, null)) {

    /**
     * Fixed at construction, so the 100-year lower bound of both pickers counts from when the
     * popup was built, not from each click.
     */
    private val today = Date()
    var callback: FilterConfirmListener? = null
    private var orgNameInput: EditText? = null
    /**
     * Set only by a pick in the user spinner, not from the prefilled filterFragment.user, so OK
     * reports null until a user is picked here.
     */
    var selectedUser: PostTradeUser? = null

    interface FilterConfirmListener {
        fun onFilterConfirmed(
            user: PostTradeUser?,
            orgName: String?,
            txnDt: String?,
            txnDt2: String?,
            settlementDt: String?,
            settlementDt2: String?
        )
    }

    init {
        initViews()
    }

    // Picks the end date; a set start date is the earliest allowed choice.
    private fun showLowerBoundPicker(
        startView: TextView?,
        endView: TextView?,
        anchor: RelativeLayout?
    ) {
        val maxDate = Calendar.getInstance()
        // Field 1 is Calendar.YEAR: the end date may lie up to 100 years after now, whatever the
        // start date is.
        maxDate.add(1, 100)
        val endText = (endView?.text).toString()
        // The picker opens on the current end date, or on now when the end field is empty.
        val date: Date?
        date = if (TextUtils.isEmpty(endText)) {
            Date()
        } else {
            DateUtils.parseDate(endText, "yyyy-MM-dd")
        }
        val startText = (startView?.text).toString()
        val minDate: Calendar
        val selectedDate: Calendar
        // With no start date the end may go back 100 years from today.
        if (TextUtils.isEmpty(startText)) {
            minDate = Calendar.getInstance()
            minDate.time = today
            minDate.add(1, -100)
            selectedDate = Calendar.getInstance()
            selectedDate.time = date
        } else {
            val startDate = DateUtils.parseDate(startText, "yyyy-MM-dd")
            minDate = Calendar.getInstance()
            // If the start text does not parse, minDate stays at the current time.
            if (startDate != null) {
                minDate.time = startDate
            }
            // Opening on now would fall below minDate when the start is in the future and no end
            // is set, so the picker opens on the start date instead. A start of today parses to
            // midnight, which is before now, so that case still opens on now.
            if (TextUtils.isEmpty(endText) && minDate.timeInMillis > System.currentTimeMillis()) {
                selectedDate = minDate
            } else {
                selectedDate = Calendar.getInstance()
                selectedDate.time = date
            }
        }

        // LowerDateSetter writes the picked day into the end field, not the start field.
        BondFilterHelper.buildDatePicker(
            context, anchor, selectedDate,
            minDate, maxDate, LowerDateSetter(endView)
        ).show()
    }

    // Picks the start date; a set end date is the latest allowed choice.
    private fun showUpperBoundPicker(
        startView: TextView?,
        endView: TextView?,
        anchor: RelativeLayout?
    ) {
        val minDate = Calendar.getInstance()
        minDate.time = today
        minDate.add(1, -100)
        // Fields 11 to 14 are hour of day, minute, second and millisecond; clearing them puts the
        // lower bound at midnight so the whole earliest day can be picked.
        minDate[11] = 0
        minDate[12] = 0
        minDate[13] = 0
        minDate[14] = 0
        val startText = (startView?.text).toString()
        val date: Date?
        date = if (TextUtils.isEmpty(startText)) {
            Date()
        } else {
            DateUtils.parseDate(startText, "yyyy-MM-dd")
        }
        val endText = (endView?.text).toString()
        val maxDate: Calendar
        val selectedDate: Calendar
        // With no end date the start may go up to 100 years ahead.
        if (TextUtils.isEmpty(endText)) {
            maxDate = Calendar.getInstance()
            maxDate.add(1, 100)
            selectedDate = Calendar.getInstance()
            selectedDate.time = date
        } else {
            val endDate = DateUtils.parseDate(endText, "yyyy-MM-dd")
            maxDate = Calendar.getInstance()
            // An end text that does not parse leaves maxDate at the current time.
            if (endDate != null) {
                maxDate.time = endDate
            }
            // With no start set and an end in the past, opening on now would exceed maxDate, so
            // the picker opens on the end date. An end of today parses to midnight, already past,
            // so it also opens on the end date.
            if (TextUtils.isEmpty(startText) && maxDate.timeInMillis < System.currentTimeMillis()) {
                selectedDate = maxDate
            } else {
                selectedDate = Calendar.getInstance()
                selectedDate.time = date
            }
        }
        // UpperDateSetter writes the picked day into the start field.
        BondFilterHelper.buildDatePicker(
            context, anchor, selectedDate,
            minDate, maxDate, UpperDateSetter(startView)
        ).show()
    }

    override fun dismiss() {
        // Hides the keyboard for the org field before closing; both Reset and OK end here.
        KeyboardUtils.hideSoftInput(context, orgNameInput)
        super.dismiss()
    }

    fun initViews() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setOutsideTouchable(true)
        setAnimationStyle(R.style.AnimTop)
        setFocusable(true)
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        val btnOk = contentView.findViewById<TextView>(R.id.btn_ok)
        val postTradeName2 = contentView.findViewById<TextView>(R.id.postTradeName2)
        // Kept as a field because dismiss needs it to hide the keyboard.
        orgNameInput = contentView.findViewById(R.id.postTradeOrgName)
        // These views are looked up as nullable, and each use below goes through a safe call or
        // null check, so a missing view just leaves that part unwired.
        val calculateDateText: TextView? = contentView.findViewById(R.id.tv_calculate_date_text)
        val calculateDateEndText: TextView? = contentView.findViewById(R.id.tv_calculate_date_end_text)
        val calculateDateParent: RelativeLayout? = contentView.findViewById(R.id.rl_calculate_date_parent)
        val calculateDateEndParent: RelativeLayout? = contentView.findViewById(R.id.rl_calculate_date_end_parent)
        val beginDateText: TextView? = contentView.findViewById(R.id.tv_begin_date_text)
        val beginDateEndText: TextView? = contentView.findViewById(R.id.tv_begin_date_end_text)
        val beginDateParent: RelativeLayout? = contentView.findViewById(R.id.rl_begin_date_parent)
        val beginDateEndParent: RelativeLayout? = contentView.findViewById(R.id.rl_begin_date_end_parent)

        postTradeName2.setOnClickListener {
            val selectSpinnerPopup = SearchSpinnerPopup(context, object : SearchSpinnerPopup.OnItemSelectListener<PostTradeUser> {
                override fun onItemSelected(pos: Int, data: PostTradeUser) {
                    (it as TextView).text = data.popItemDes
                    // Unlike Reset, a pick here only updates selectedUser and leaves
                    // filterFragment.user unchanged.
                    selectedUser = data
                }
            })
            selectSpinnerPopup.isOutsideTouchable = true
            selectSpinnerPopup.setParentBackground(R.drawable.pop_select_border_bg)
            selectSpinnerPopup.setItems(PostTradeState.getUserList())
            selectSpinnerPopup.show(it)
        }

        btnReset.setOnClickListener {
            // With a non-empty user list Reset makes the first user the fragment's user; otherwise
            // filterFragment.user keeps its value and is still reported.
            if (PostTradeState.getUserList() != null && !PostTradeState.getUserList()!!.isEmpty()) {
                postTradeName2.text = PostTradeState.getUserList()!![0].popItemDes
                filterFragment.user = PostTradeState.getUserList()!![0]
            }
            orgNameInput?.setText("")
            calculateDateText?.text = ""
            calculateDateEndText?.text = ""
            beginDateText?.text = ""
            beginDateEndText?.text = ""
            callback?.onFilterConfirmed(filterFragment.user, "", "", "", "", "")
            dismiss()
        }

        btnOk.setOnClickListener {
            // Texts are passed as shown, so an empty field reports an empty string and picked
            // dates keep the yyyy-MM-dd form.
            callback?.onFilterConfirmed(
                selectedUser,
                (orgNameInput?.text).toString(),
                (calculateDateText?.text).toString(),
                (calculateDateEndText?.text).toString(),
                (beginDateText?.text).toString(),
                (beginDateEndText?.text).toString()
            )
            dismiss()
        }

        // A range's start field opens the upper-bound picker and its end field the lower-bound
        // one, each given both fields of its own range.
        calculateDateParent?.setOnClickListener {
            showUpperBoundPicker(calculateDateText, calculateDateEndText, calculateDateParent)
        }
        beginDateParent?.setOnClickListener {
            showUpperBoundPicker(beginDateText, beginDateEndText, beginDateParent)
        }
        calculateDateEndParent?.setOnClickListener {
            showLowerBoundPicker(calculateDateText, calculateDateEndText, calculateDateEndParent)
        }
        beginDateEndParent?.setOnClickListener {
            showLowerBoundPicker(beginDateText, beginDateEndText, beginDateEndParent)
        }

        // Prefill runs after the handlers are wired; a null fragment value leaves its field
        // unchanged.
        postTradeName2.text = filterFragment.user?.popItemDes
        val orgName = filterFragment.cpInstnKey
        if (orgName != null) {
            orgNameInput?.setText(orgName)
        }
        val calculateDate = filterFragment.calculateDate
        if (calculateDate != null && calculateDateText != null) {
            calculateDateText.text = calculateDate
        }
        val calculateDateEnd = filterFragment.calculateDateEnd
        if (calculateDateEnd != null && calculateDateEndText != null) {
            calculateDateEndText.text = calculateDateEnd
        }
        val beginDate = filterFragment.beginDate
        if (beginDate != null && beginDateText != null) {
            beginDateText.text = beginDate
        }
        val beginDateEnd = filterFragment.beginDateEnd
        if (beginDateEnd != null && beginDateEndText != null) {
            beginDateEndText.text = beginDateEnd
        }
    }
}
