/*
 * Shows a full-width popup for picking a start and end date, read from and written back to the
 * shared Result under "key_start_date_1" and "key_end_date_1". The constructor inflates the
 * layout, wires the mask, reset and OK buttons, and then calls bindDateSelector to seed the
 * selector from Result or from today's date. Pressing OK dismisses the popup, copies both dates
 * into Result inside the dismiss callback, and then calls confirm. confirm reports true to the
 * listener, so setListener has to be called before the user presses OK.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view.DateSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.utils.DateUtils

class DateFilterPopup(
        context: Context,
        private val result: Result?
) : FilterPopup(context) {
    /**
     * Receives true from confirm once the chosen dates have been stored; while it is null,
     * confirming still updates Result but notifies nobody.
     */
    private var listener: CommonListener<Boolean>? = null
    private var dateSelector: DateSelector? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isShowMask = false
        setBackgroundDrawable(null)

        contentView = LayoutInflater.from(context).inflate(R.layout.work_area_finance_filter_date_pop_layout, null)
        dateSelector = findViewById(R.id.date_selector_1)

        contentView.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }
        // Reset only moves the selector back to today's date, for example "2024-05-01" for both
        // ends. Result is left unchanged unless OK is pressed afterwards.
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener {
            val date = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
            dateSelector?.setEndDate(date)
            dateSelector?.setStartDate(date)
        }
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismissWithCallback(object : Runnable{
                override fun run() {
                    // Result is written only on this OK path, so closing the popup through the
                    // mask leaves the stored dates as they were.
                    result?.putField("key_start_date_1", dateSelector?.getStartDate())
                    result?.putField("key_end_date_1", dateSelector?.getEndDate())
                    confirm()
                }
            })
        }

        bindDateSelector()
    }

    private fun bindDateSelector() {
        val selector = this.dateSelector ?: return
        // The selector is hidden only for the offer tab when the user's auth reports a business
        // association. The seeding below still runs in that case, so OK still stores dates.
        if (result?.tabType == AreaFinanceFragment.TAB_OFFER && AreaFinanceFragment.userAuth?.assertBusinessAssociation() == true) {
            selector.visibility = View.GONE
        } else {
            selector.visibility = View.VISIBLE
        }

        selector.tabType = result?.tabType
        selector.rlParentView = findViewById(R.id.parentView)

        // TextUtils.isEmpty treats null and "" alike, so on first use, when no field is stored
        // yet, both ends show today in yyyy-MM-dd.
        if (TextUtils.isEmpty(result?.getField("key_start_date_1"))) {
            selector.setStartDate(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"))
        } else {
            selector.setStartDate(result?.getField("key_start_date_1"))
        }

        if (TextUtils.isEmpty(result?.getField("key_end_date_1"))) {
            selector.setEndDate(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"))
        } else {
            selector.setEndDate(result?.getField("key_end_date_1"))
        }
    }

    fun getListener(): CommonListener<Boolean>? {
        return listener
    }

    fun getDateSelector(): DateSelector? {
        return dateSelector
    }

    fun getResult(): Result? {
        return result
    }

    fun setListener(listener: CommonListener<Boolean>?) {
        this.listener = listener
    }

    /**
     * Dismisses the popup and then reports true to the listener. The OK button calls this only
     * after Result already holds the new dates.
     */
    fun confirm() {
        dismissWithCallback(object : Runnable{
            override fun run() {
                listener?.onBack(true)
            }
        })
    }
}
