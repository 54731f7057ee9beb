package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.model.LssuerModel
import com.ixbebex.ZHChat.model.base.ERSResponseList3
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.LssuerSelectDialog
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.view.ClearableEditText

class BondFilterBasicPop : FilterPopup() {
    private var ratingListView: CheckBoxListView? = null
    private var titleView: TextView? = null

    private var filterPlanListView: CheckBoxListView? = null

    private var couponList: CheckBoxListView? = null

    private var cumRightsListView: CheckBoxListView? = null

    private var listedListView: CheckBoxListView? = null

    private var goPublicListView: CheckBoxListView? = null
    private var filterContainer: ViewGroup? = null
    private var issuerLabel: TextView? = null
    private var issuerText: TextView? = null

    private var darkTabView: LssuerSelectDialog? = null
    private var filterResult: FilterResult? = null

    private var bilateralEdit: ClearableEditText? = null

    private var bidLabel: TextView? = null

    private var bidLabel2: TextView? = null

    private var assessValueView: TextView? = null

    private var minAmountEdit: EditText? = null

    private var maxAmountEdit: EditText? = null

    private var listener: CommonListener<FilterResult>? = null

    private var areaText: TextView? = null

    private var sidePanelView: CheckBoxSelectDialog? = null

    private var maxValueInput: EditText? = null

    private var filterSummaryView: TextView? = null

    private var bidAssessMinEdit: EditText? = null

    private var bidAssessMaxEdit: EditText? = null

    private var fourthEdit: EditText? = null

    private var minTermEdit: EditText? = null

    private var eighthEdit: EditText? = null

    private var fourthCheckList: CheckBoxListView? = null

    private var minPriceWatcher: TextWatcher? = null

    private var maxPriceWatcher: TextWatcher? = null

    private var bidMaxWatcher: TextWatcher? = null

    private var firstTextWatcher: TextWatcher? = null

    private var fourthEditWatcher: TextWatcher? = null

    private var bidAssessMinWatcher: TextWatcher? = null
    private var bidAssessMaxWatcher: TextWatcher? = null
    private var deptTextWatcher: TextWatcher? = null
    private var eighthEditWatcher: TextWatcher? = null

    private fun initIssuerViews() {
        filterContainer = findViewById(R.id.issuer_parent)
        issuerLabel = findViewById(R.id.tv_issuer_title)
        issuerText = findViewById(R.id.tv_issuer)
        issuerText?.setOnClickListener {
            invokeRefreshTabs(this)
        }
        /** 发行人 清空按钮 */
        val clearBtn = findViewById<ImageView?>(R.id.iv_clear_text)
        clearBtn?.setOnClickListener {
            // Clearing writes the empty issuer into the summary view, drops the selected models
            // and hides the button itself before the filter is re-evaluated.
            getFilterResult(this)?.lssuer = ""
            getFilterSummaryView(this)?.text = getFilterResult(this)?.lssuer
            getFilterResult(this)?.lssuerModels?.clear()
            it.visibility = View.INVISIBLE
            invokeResetFilter(this)
        }

        // The default state uses the clear icon tinted blue and the black arrow; any other state
        // uses the plain icon and the white arrow.
        if (getOptions()?.isDefaultState() == true) {
            clearBtn?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    this.hostContext,
                    ContextCompat.getDrawable(hostContext, R.mipmap.bond_market_clear_icon),
                    Color.parseColor("#0089CE")
                )
            )
            issuerText?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, hostContext.resources.getDrawable(
                    R.mipmap.ic_black_down_arrow
                ), null
            )
        } else {
            clearBtn?.setImageResource(R.mipmap.bond_market_clear_icon)
            issuerText?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, hostContext.resources.getDrawable(
                    R.mipmap.ic_white_down_arrow
                ), null
            )

        }
        val issuerValue = filterResult?.lssuer
        if (!(issuerValue.isNullOrEmpty())) {
            // A stored issuer is an underscore-joined string and only its first segment is shown.
            // The reset value "_" splits into ["", ""], so the label ends up empty.
            val tempTabs = issuerValue.split("_").toTypedArray()
            if (tempTabs.isNotEmpty()) {
                issuerText?.text = tempTabs[0]
            } else {
                issuerText?.text = ""
            }
        } else {
            issuerText?.text = ""
        }
        // The clear button is visible only when the issuer label has text, so a reset or empty
        // issuer never shows it.
        clearBtn?.visibility = if (issuerText == null || (issuerText?.text?.length
                ?: 0) <= 0
        ) View.INVISIBLE else View.VISIBLE
        darkTabView = LssuerSelectDialog(hostContext)
        darkTabView?.setOnSearchListener(object : LssuerSelectDialog.OnSearchListener {
            override fun onSearch(keyword: String) {
                this@BondFilterBasicPop.searchIssuers(keyword)
            }
        })

        /** 发行人弹框  确定*/
        darkTabView?.setOnConfirmListener(object : LssuerSelectDialog.OnConfirmListener {
            // A null selection leaves the stored models and the summary untouched.
            override fun onConfirm(selected: MutableList<LssuerModel>?) {
                if (selected == null) {
                    return
                }
                var content = ""
                var size = 0
                val selectCount = selected.size
                // Null entries are not counted and not named. For two models named "A" and "B" the
                // summary reads "共2条:A,B".
                for (index in 0 until selectCount) {
                    val model = selected[index]
                    model?.let {
                        size++
                        content += model.getBondShortName() + ","
                    }
                }
                // The model list is created on first use, so the clear and addAll below always
                // have a target.
                if (getFilterResult(this@BondFilterBasicPop)?.lssuerModels == null) {
                    getFilterResult(this@BondFilterBasicPop)?.lssuerModels = ArrayList()
                }
                getFilterResult(this@BondFilterBasicPop)?.lssuerModels?.clear()
                getFilterResult(this@BondFilterBasicPop)?.lssuerModels?.addAll(selected)
                // The substring drops the trailing comma and runs only when at least one name was
                // appended, so content is never empty here.
                if (size > 0) {
                    getFilterSummaryView(this@BondFilterBasicPop)?.text =
                        "共" + size + "条" + ":" + content.substring(0, content.length - 1)
                    clearBtn?.visibility = View.VISIBLE
                } else {
                    getFilterSummaryView(this@BondFilterBasicPop)?.text = ""
                    clearBtn?.visibility = View.INVISIBLE
                }
                invokeResetFilter(this@BondFilterBasicPop)
            }
        })
    }

    /**
     * Only the plan and subject views receive the backup flag; the other sections are rebuilt the
     * same way either way.
     */
    private fun refreshViews(
        backup: Boolean
    ) {
        initViews()
        initBilateralViews()
        initPriceMethodList()
        initPlanView(backup)
        initSubjectView(backup)
        initAmountViews()
        initDeptView()
        initIssuerViews()
        initIndustryFilter()
        initNcdFilter()
        initCompanyKindFilter()
        initOutlookList()
        initGoPublicFilter()
        initSustainedList()
        initCityCastFilter()
        initGuaranteeFilter()
        initToIssueList()
        initParValueFilter()
        initCumRightsFilter()
        bindAreaViews()
        initFilterSideBar()
        initListedLocationFilter()
        initSpecialList()
    }

    /**
     * The dialog is refreshed only when the call returns error code 0. Any other code shows its
     * message if one exists, and a null result does nothing.
     */
    fun searchIssuers(keyword: String) {
        val callback = object : ApiSubscriber<ERSResponseList3<LssuerModel>>() {
            override fun onSuccess(result: ERSResponseList3<LssuerModel>?) {
                if (result != null && result.getError_code() == 0) {
                    getDarkTabView(this@BondFilterBasicPop)?.applyFilter(result.getResult())
                } else result?.getError_msg()?.let { AlertDialogs.showToast(it) }
            }

            override fun onError(errorMsg: String) {
                AlertDialogs.showToast(errorMsg)
            }
        }
        // The request carries the current login name and token along with the typed keyword.
        var paramMap: MutableMap<String, Any> = HashMap()
        paramMap.put("userlogin", MyApplication.getInstance().login_name)
        paramMap.put("token", MyApplication.getInstance().getToken())
        paramMap.put("key", keyword)
        ApiClient.getInstance().queryLssuerList(paramMap, callback)
    }

    fun setListener4(listener: CommonListener<FilterResult>?) {
        this.listener = listener
    }

    fun bindTextWatchers() {
        // Each watcher is built only once and reused on later calls.
        if (minPriceWatcher == null) {
            // 负号开头最多7位，否则最多6位；小数点后最多4位
            minPriceWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                // The rules are applied on every keystroke. Each branch that calls setText returns
                // at once because setText fires this callback again with the new text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val text = s.toString()

                    // The first character sets the length cap: 7 for a leading minus, 6 otherwise.
                    // A leading "+" is wiped.
                    if (text.length == 1) {
                        if (TextUtils.equals("-", text)) {
                            getSearchEditText(this@BondFilterBasicPop)?.filters =
                                arrayOf(InputFilter.LengthFilter(7))
                        } else {
                            getSearchEditText(this@BondFilterBasicPop)?.filters =
                                arrayOf(InputFilter.LengthFilter(6))
                        }
                        if (TextUtils.equals("+", text)) {
                            getSearchEditText(this@BondFilterBasicPop)?.setText("")
                            return
                        }
                    }
                    // A bare "." becomes "0." with the cursor after the point. "-." becomes "-0."
                    // in the same way.
                    if (text.length == 1 && text == ".") {
                        getSearchEditText(this@BondFilterBasicPop)?.setText("0.")
                        getSearchEditText(this@BondFilterBasicPop)?.setSelection(2)
                        return
                    }
                    if (text.length == 2 && TextUtils.equals("-.", text)) {
                        getSearchEditText(this@BondFilterBasicPop)?.setText("-0.")
                        getSearchEditText(this@BondFilterBasicPop)?.setSelection(3)
                        return
                    }
                    if (text.startsWith("-")) {
                        if (text.length <= 1) {
                            getSearchEditText(this@BondFilterBasicPop)?.filters =
                                arrayOf(InputFilter.LengthFilter(7))
                        } else if (text.length == 7 && !text.contains(".")) {
                            getSearchEditText(this@BondFilterBasicPop)?.setText(
                                text.substring(
                                    0,
                                    6
                                )
                            )
                            getSearchEditText(this@BondFilterBasicPop)?.setSelection(6)
                            return
                        }
                    } else {
                        if (text.length <= 1) {
                            getSearchEditText(this@BondFilterBasicPop)?.filters =
                                arrayOf(InputFilter.LengthFilter(6))
                        } else if (text.length == 6 && !text.contains(".")) {
                            getSearchEditText(this@BondFilterBasicPop)?.setText(
                                text.substring(
                                    0,
                                    5
                                )
                            )
                            getSearchEditText(this@BondFilterBasicPop)?.setSelection(5)
                            return
                        }
                    }

                    // When the point was just typed, the cap becomes the point index plus 5, which
                    // leaves four decimals. For "12." the cap is 7, allowing "12.3456".
                    val pointIndex: Int = text.indexOf(".")
                    if (pointIndex == text.length - 1) {
                        if (pointIndex != -1) {
                            getSearchEditText(this@BondFilterBasicPop)?.filters =
                                arrayOf(InputFilter.LengthFilter(pointIndex + 5))
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {

                }
            }
        }
        bilateralEdit?.addTextChangedListener(minPriceWatcher)
        if (maxPriceWatcher == null) {
            // All the watchers below share one listener, so editing any of these fields
            // re-evaluates the filter.
            val commonListener = object : CommonListener<Editable> {
                override fun onBack(data: Editable?) {
                    invokeResetFilter(this@BondFilterBasicPop)
                }
            }
            maxPriceWatcher = EditTextWatcher(minAmountEdit, commonListener)
            bidMaxWatcher = EditTextWatcher(maxAmountEdit, commonListener)
            firstTextWatcher = EditTextWatcher(maxValueInput, commonListener)
            fourthEditWatcher = EditTextWatcher(fourthEdit, commonListener)
            bidAssessMinWatcher = EditTextWatcher(bidAssessMinEdit, commonListener)
            bidAssessMaxWatcher = EditTextWatcher(bidAssessMaxEdit, commonListener)
            deptTextWatcher = EditTextWatcher(minTermEdit, commonListener)
            eighthEditWatcher = EditTextWatcher(eighthEdit, commonListener)
        }
        minAmountEdit?.addTextChangedListener(maxPriceWatcher)
        maxAmountEdit?.addTextChangedListener(bidMaxWatcher)
        maxValueInput?.addTextChangedListener(firstTextWatcher)
        fourthEdit?.addTextChangedListener(fourthEditWatcher)
        bidAssessMinEdit?.addTextChangedListener(bidAssessMinWatcher)
        bidAssessMaxEdit?.addTextChangedListener(bidAssessMaxWatcher)
        minTermEdit?.addTextChangedListener(deptTextWatcher)
        eighthEdit?.addTextChangedListener(eighthEditWatcher)
    }

    fun getListener(): CommonListener<FilterResult>? {
        return listener
    }

    /**
     * Values are written in place on the current result, and the same instance is returned, or
     * null if nothing has been loaded. Multi-part fields use "_" separators and " _ _" for blank
     * parts. Views are not updated here.
     */
    fun resetFilterResult(): FilterResult? {
        filterResult?.bilateral = "0__"
        filterResult?.valid = "1_"
        filterResult?.bidValue = " _ _"
        filterResult?.ofrValue = " _ _"
        filterResult?.bidAssessValue = " _ _"
        filterResult?.ofrAssessValue = " _ _"
        filterResult?.filterPlan = 0

        filterResult?.subjectBondInfo = null
        filterResult?.subjectBond = null

        filterResult?.expiryDate = "__"
        filterResult?.item3CheckedAll = 0
        filterResult?.item4CheckedAll = 0
        filterResult?.itemSettlementSpeed = 0
        filterResult?.itemPriceMethod = 0
        // "_" is the empty issuer encoding, which the issuer label reads back as blank.
        filterResult?.lssuer = "_"
        filterResult?.lssuerModels = null

        filterResult?.item5CheckedAll = 0
        filterResult?.item6CheckedAll = 0
        filterResult?.item7CheckedAll = 0
        filterResult?.item8Checked = 0
        filterResult?.item9Checked = 0
        filterResult?.item10Checked = 0
        filterResult?.item11Checked = 0
        filterResult?.item12Checked = 0
        filterResult?.item13CheckedAll = 0
        filterResult?.item14Checked = 0
        // Area and years reset to "不限" with no models attached.
        filterResult?.area = "不限_"
        filterResult?.areaModels = null
        filterResult?.years = "不限_"
        filterResult?.yearsModels = null
        filterResult?.itemListedCheckedAll = 0
        filterResult?.item15CheckedAll = 0
        filterResult?.itemNcdCheckedAll = 0
        return filterResult
    }

    fun loadFilterData() {
        // A saved result is preferred. The default result is used only when nothing could be
        // loaded, so filterResult is set before any view reads it.
        filterResult = FilterHelper.loadFilterResult(hostContext)
        if (filterResult == null) {
            filterResult = FilterHelper.createDefaultFilterResult()
        }
        // Actions are bound and the views are rebuilt from the loaded result before the filter
        // state is refreshed with it.
        bindActions()
        refreshViews(true)
        initTabsAndScroll()
        refreshFilterState(filterResult)
    }

    companion object
}
