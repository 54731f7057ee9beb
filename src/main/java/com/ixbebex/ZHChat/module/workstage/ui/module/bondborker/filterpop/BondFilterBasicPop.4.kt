package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondFilterPlan
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondSubjectGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.BondFilterTabRecyclerView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil
import com.ixbebex.ZHChat.utils.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * Popup for the basic bond filter. It marks each tab that holds a non-default value and styles the
 * reset button to match.
 */
class BondFilterBasicPop() :
    FilterPopup() {
    private var filterResult:FilterResult? = null


    private var cumRightsListView: CheckBoxListView? = null

    private var bondTypeListView: CheckBoxListView? = null

    private var bilateralSelected: Boolean = false

    private var dirty = false



    private var industryList: CheckBoxListView? = null

    private var issuerList: CheckBoxListView? = null

    private var companyKindListView: CheckBoxListView? = null

    private var groupListView: CheckBoxListView? = null

    private var cityCastListView: CheckBoxListView? = null

    private var goPublicListView: CheckBoxListView? = null

    private var tabRecyclerView: BondFilterTabRecyclerView? = null

    private var sidePanelView: CheckBoxSelectDialog? = null



    private var cancelView: TextView? = null
    private var confirmView: TextView? = null


    // refresh filter state
    private fun refreshFilterState(filterResult: FilterResult?) {
        // With no result, the tab marks and the reset button keep their previous state.
        if (filterResult == null) {
            return
        }

        var hasChecked = false

        // basic

        if (filterResult.bilateral != "0__") {
            // A bilateral value of exactly "0__" counts as unset; any other string marks tab 0.
            setItemChecked(0, true)
        } else {
            setItemChecked(0, false)
        }
        // Each tab index is checked when its field differs from its unset value. Strings are
        // compared exactly, so a different spacing or separator counts as set.
        setItemChecked(1, filterResult.valid != "1_")
        setItemChecked(2, filterResult.bidValue != " _ _")
        setItemChecked(3, filterResult.ofrValue != " _ _")
        setItemChecked(4, filterResult.bidAssessValue != " _ _")
        setItemChecked(5, filterResult.ofrAssessValue != " _ _")

        setItemChecked(6, filterResult.itemSettlementSpeed != 0)
        setItemChecked(7, filterResult.itemPriceMethod != 0)

        // filter plan
        setItemChecked(8, filterResult.filterPlan != 0)

        // subject group
        setItemChecked(9, filterResult.subjectBondInfo != null)

        // time
        setItemChecked(10, filterResult.expiryDate != "__")

        setItemChecked(11, filterResult.item3CheckedAll != 0)
        setItemChecked(12, filterResult.item4CheckedAll != 0)
        // issuer
        setItemChecked(13, filterResult.lssuer != "_")
        setItemChecked(14, filterResult.item5CheckedAll != 0)
        setItemChecked(15, filterResult.itemNcdCheckedAll != 0)
        setItemChecked(16, filterResult.item6CheckedAll != 0)
        setItemChecked(17, filterResult.item7CheckedAll != 0)
        setItemChecked(18, filterResult.item8Checked != 0)
        setItemChecked(19, filterResult.item9Checked != 0)
        setItemChecked(20, filterResult.item10Checked != 0)
        setItemChecked(21, filterResult.item11Checked != 0)
        setItemChecked(22, filterResult.item12Checked != 0)
        setItemChecked(23, filterResult.item13CheckedAll != 0)
        setItemChecked(24, filterResult.item14Checked != 0)
        //地区
        setItemChecked(25, filterResult.area != "不限_")
        //年份
        setItemChecked(26, filterResult.years != "不限_")
        //上市属性
        setItemChecked(27, filterResult.itemListedCheckedAll != 0)
        setItemChecked(28, filterResult.item15CheckedAll != 0)

        // With no tab view or no data, this returns before styling the reset button, which keeps
        // its previous look.
        val childNum = tabRecyclerView?.data ?: return

        // Null items are skipped. One visible tag is enough to make the reset button look active.
        for (item in childNum) {
            if (item != null && item.tagVisible) {
                hasChecked = true
                break
            }
        }

        // The calls below are null-safe, so a layout without btn_reset skips the styling.
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        if (hasChecked) {
            // The default-state option uses the light palette. Otherwise the button keeps a dark
            // background, with white text when active and grey when not.
            if (options != null && options!!.isDefaultState) {
                // Default State Style
                btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_3C474C))
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                btnReset?.setTextColor(Color.WHITE)
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }

            btnReset?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium)

        } else {
            if (options != null && options!!.isDefaultState) {
                // Default State Style
                btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }

            btnReset?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light)
        }
    }


    /**
     * The picker's earliest date is ten years before the current date. Its latest is the date in
     * cancelView, or twenty years ahead when that is empty, a thirty-year span.
     */
    private fun showDatePicker() {
        val startDate: Calendar = Calendar.getInstance()
        startDate.setTime(DateUtils.currentDate())
        startDate.add(Calendar.YEAR, -10)
        val minDate: Date?
        val selectedDateStr: String = confirmView?.text.toString()
        minDate = if (TextUtils.isEmpty(selectedDateStr)) {
            DateUtils.currentDate()
        } else {
            DateUtils.parseDate(selectedDateStr, "yyyy-MM-dd")
        }
        var selectDate: Calendar = Calendar.getInstance()
        var minCalendar: Calendar
        val maxValue = cancelView?.text.toString()
        if (TextUtils.isEmpty(maxValue)) {
            minCalendar = Calendar.getInstance()
            minCalendar.setTime(DateUtils.currentDate())
            minCalendar.add(Calendar.YEAR, 20)
            selectDate.setTime(minDate)
        } else {
            val maxDate = DateUtils.parseDate(maxValue, "yyyy-MM-dd")

            minCalendar = Calendar.getInstance()
            // If the text does not parse, the latest date stays at the current time.
            if (null != maxDate) {
                minCalendar.time = maxDate
            }
            when {
                // When nothing is selected and the latest date is already past, the picker opens
                // on that latest date so the first position is within range. Otherwise it opens on
                // the selected date, or on today.
                TextUtils.isEmpty(selectedDateStr) && minCalendar.timeInMillis < System.currentTimeMillis() -> {
                    selectDate = minCalendar
                }
                else -> {
                    selectDate = Calendar.getInstance()
                    selectDate.time = minDate
                }
            }

        }
        FilterHelper.showDateSelector(
            hostContext,
            findViewById(R.id.filter_parent),
            selectDate,
            startDate,
            minCalendar,
            options,
            object : CustomListener<Date?> {
                // The picked date is stored as yyyy-MM-dd, the same pattern used when parsing
                // above.
                override fun onBack(value: Date?) {
                    val formatDate: String = DateUtils.formatDate(value, "yyyy-MM-dd")
                    confirmView?.setText(formatDate)
                    // Rebuilding the result here refreshes the tab marks so they include the new
                    // date.
                    resetFilter()
                }
            }
        ).show()
    }


    private fun showYearsDialog() {
        val selectData = FilterHelper.createYearList()

        // Stored years are matched against the fresh list with indexOf. Years that are not in the
        // list are ignored.
        if (filterResult?.yearsModels != null) {
            filterResult?.let {
                if (it.yearsModels != null && !it.yearsModels.isEmpty()) {
                    for (i in 0 until filterResult!!.yearsModels.size) {
                        val selected = filterResult!!.yearsModels[i]
                        if (selected != null) {
                            val index = selectData.indexOf(selected)
                            if (index >= 0 && index < selectData.size) {
                                selectData[index].checked = true
                            }
                        }
                    }
                }
            }
        }


        sidePanelView?.show()
        sidePanelView?.setTitle("年份")
        sidePanelView?.setDatas(selectData)
    }

    private fun resetFilter() {
        // A new result is built on each call, so fields from an earlier build cannot leak into the
        // tab marks.
        val filterResult = FilterResult()
        buildFilterResult(filterResult)
        refreshFilterState(filterResult)
    }


    /**
     * 加载过滤方案
     */
    private fun loadFilterPlans(listener: CustomListener<List<BondFilterPlan>?>?) {

        val bondBroker: BondBrokerDataManager = BondBrokerDataManager.getInstance()

        val plans: List<BondFilterPlan>? = bondBroker.filterPlans
        // Only a null cache triggers a load. An empty cached list goes straight to the listener.
        if (!(plans != null)) {
            BondBrokerUtil.loadPlans(listener)
        }else{
            listener?.onBack(plans)
        }
    }

    /**
     * 加载筛选主体
     */
    private fun loadSubjectGroups(listener: CustomListener<List<BondSubjectGroupInfo>?>?) {

        val list: List<BondSubjectGroupInfo>? = BondBrokerDataManager.getInstance().subjectGroups
        // As with plans, only a null cache triggers a load. An empty cached list is returned as it
        // is.
        if (!(list != null)) {
            BondBrokerUtil.loadSubjectGroupList(listener)
        }else{
            listener?.onBack(list)
        }
    }
}
