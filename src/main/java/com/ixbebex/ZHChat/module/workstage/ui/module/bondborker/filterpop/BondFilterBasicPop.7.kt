package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.graphics.Color
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.SwitchView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.view.ClearableEditText

class BondFilterBasicPop : FilterPopup() {
    private var titleView: TextView? = null
    private var amountTitleView: TextView? = null
    private var bidLabel: TextView? = null
    private var bidLabel2: TextView? = null
    private var bidAssessNumberTitle: TextView? = null
    private var expiryDateTitle: TextView? = null
    private var filterSummaryView: TextView? = null
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    private var cancelButton: TextView? = null
    private var areaText: TextView? = null
    private var issuerText: TextView? = null
    private var bilateralSwitch: SwitchView? = null
    private var validSwitch: SwitchView? = null
    private var bilateralEdit: ClearableEditText? = null
    private var minAmountEdit: EditText? = null
    private var maxAmountEdit: EditText? = null
    private var maxValueInput: EditText? = null
    private var fourthEdit: EditText? = null
    private var bidAssessMinEdit: EditText? = null
    private var bidAssessMaxEdit: EditText? = null
    private var minTermEdit: EditText? = null
    private var eighthEdit: EditText? = null
    private var bidLayout: ViewGroup? = null
    private var contentContainer: ViewGroup? = null
    private var bidAssessNumberParent: ViewGroup? = null
    private var ofrAssessNumberParent: ViewGroup? = null
    private var expiryDateParent: ViewGroup? = null
    private var filterResult: FilterResult? = null

    private var minPriceWatcher: TextWatcher? = null
    private var maxPriceWatcher: TextWatcher? = null
    private var bidMaxWatcher: TextWatcher? = null
    private var firstTextWatcher: TextWatcher? = null
    private var fourthEditWatcher: TextWatcher? = null
    private var bidAssessMinWatcher: TextWatcher? = null
    private var bidAssessMaxWatcher: TextWatcher? = null
    private var deptTextWatcher: TextWatcher? = null
    private var eighthEditWatcher: TextWatcher? = null

    private var bidTypeList: CheckBoxListView? = null
    private var bidChannelList: CheckBoxListView? = null
    private var bondTypeList: CheckBoxListView? = null
    private var ratingList: CheckBoxListView? = null
    private var bondTermList: CheckBoxListView? = null
    private var issuerList: CheckBoxListView? = null
    private var ncdListView: CheckBoxListView? = null
    private var couponList: CheckBoxListView? = null
    private var listedListView: CheckBoxListView? = null
    private var cityCastListView: CheckBoxListView? = null
    private var fourthCheckList: CheckBoxListView? = null
    /**
     * Looks up every view, colours the two switches for the current skin, restores all fields from
     * filterResult and then rebinds the text watchers. A null filterResult resets every field to
     * its empty default, and the valid switch to on.
     */
    private fun initViews() {
        titleView = findViewById(R.id.tv_bilateral_title) as TextView?
        bilateralSwitch = findViewById(R.id.iv_bilateral_switch) as SwitchView?
        bilateralEdit = findViewById(R.id.et_profit_difference) as ClearableEditText?
        bidLabel = findViewById(R.id.tv_valid_title) as TextView?
        validSwitch = findViewById(R.id.iv_valid_switch) as SwitchView?
        bidLayout = findViewById(R.id.bid_number_parent) as ViewGroup?
        bidLabel2 = findViewById(R.id.tv_bid_number_title) as TextView?
        minAmountEdit = findViewById(R.id.et_bid_min_number) as EditText?
        maxAmountEdit = findViewById(R.id.et_bid_max_number) as EditText?
        contentContainer = findViewById(R.id.ofr_number_parent) as ViewGroup?
        amountTitleView = findViewById(R.id.tv_ofr_number_title) as TextView?
        maxValueInput = findViewById(R.id.et_ofr_min_number) as EditText?
        fourthEdit = findViewById(R.id.et_ofr_max_number) as EditText?
        bidAssessNumberParent = findViewById(R.id.bid_assess_number_parent) as ViewGroup?
        bidAssessNumberTitle = findViewById(R.id.tv_bid_assess_number_title) as TextView?
        bidAssessMinEdit = findViewById(R.id.et_bid_assess_min_number) as EditText?
        bidAssessMaxEdit = findViewById(R.id.et_bid_assess_max_number) as EditText?
        ofrAssessNumberParent = findViewById(R.id.ofr_assess_number_parent) as ViewGroup?
        cancelButton = findViewById(R.id.tv_ofr_assess_number_title) as TextView?
        minTermEdit = findViewById(R.id.et_ofr_assess_min_number) as EditText?
        eighthEdit = findViewById(R.id.et_ofr_assess_max_number) as EditText?
        expiryDateParent = findViewById(R.id.expiry_date_parent) as ViewGroup?
        expiryDateTitle = findViewById(R.id.tv_expiry_date_title) as TextView?
        confirmView = findViewById(R.id.tv_min_expiry_date_text) as TextView?
        cancelView = findViewById(R.id.tv_max_expiry_date_text) as TextView?
        if (minAmountEdit == null || contentView == null) {
            // Without the bid field or the content view nothing below runs, so no click handlers
            // or watchers are attached and no stored values are shown.
            return
        }
        val currentOptions: Options? = options
        // The default skin and the other skins use different palettes for the same seven switch
        // colour slots. Both switches are always given the same palette.
        if (currentOptions != null && currentOptions.isDefaultState) {
            if (validSwitch != null) {
                validSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#0089CE"),
                    -0x1,
                    -0x1,
                    -0x1, -0xcccccd
                )
            }
            if (bilateralSwitch != null) {
                bilateralSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#0089CE"),
                    -0x1,
                    -0x1,
                    -0x1, -0xcccccd
                )
            }

        } else {
            if (validSwitch != null) {
                validSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5CC0F6"),
                    -0x1,
                    Color.parseColor("#DFDFDF"),
                    Color.parseColor("#DFDFDF"), -0xcccccd
                )
            }
            if (bilateralSwitch != null) {
                bilateralSwitch!!.setColor(
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5B6183"),
                    Color.parseColor("#5CC0F6"),
                    -0x1,
                    Color.parseColor("#DFDFDF"),
                    Color.parseColor("#DFDFDF"), -0xcccccd
                )
            }
        }

        // Watchers come off before the setText calls below, so restoring stored values does not
        // fire them as if the user had typed. bindTextWatchers() puts them back at the end.
        if (bilateralEdit != null) {
            bilateralEdit!!.removeTextChangedListener(minPriceWatcher)
        }
        if (minAmountEdit != null) {
            minAmountEdit!!.removeTextChangedListener(maxPriceWatcher)
        }
        if (maxAmountEdit != null) {
            maxAmountEdit!!.removeTextChangedListener(bidMaxWatcher)
        }
        if (maxValueInput != null) {
            maxValueInput!!.removeTextChangedListener(firstTextWatcher)
        }
        if (fourthEdit != null) {
            fourthEdit!!.removeTextChangedListener(fourthEditWatcher)
        }
        if (bidAssessMinEdit != null) {
            bidAssessMinEdit!!.removeTextChangedListener(bidAssessMinWatcher)
        }
        if (bidAssessMaxEdit != null) {
            bidAssessMaxEdit!!.removeTextChangedListener(bidAssessMaxWatcher)
        }
        if (minTermEdit != null) {
            minTermEdit!!.removeTextChangedListener(deptTextWatcher)
        }
        if (eighthEdit != null) {
            eighthEdit!!.removeTextChangedListener(eighthEditWatcher)
        }
        if (bilateralSwitch != null) {
            // Turning the switch off also clears the hidden edit, so a stale difference value is
            // not kept once the filter is off.
            bilateralSwitch!!.setOnClickListener(View.OnClickListener { view ->
                if (bilateralSwitch != null && bilateralSwitch!!.isChecked) {
                    bilateralEdit?.setVisibility(View.VISIBLE)
                } else {
                    bilateralEdit?.setText("")
                    bilateralEdit?.setVisibility(View.GONE)
                }
                // turning on the bilateral filter also turns on the valid filter
                if (bilateralSwitch != null && bilateralSwitch!!.isChecked && ((validSwitch == null || !validSwitch!!.isChecked) && validSwitch != null)) {
                    validSwitch!!.isChecked = true
                }
                // Runs after both switches have their final state, so the reset sees the forced
                // valid switch.
                invokeResetFilter()
            })
        }
        if (validSwitch != null) {
            validSwitch!!.setOnClickListener(View.OnClickListener { view -> invokeResetFilter() })
        }
        if (confirmView != null) {
            confirmView!!.setOnClickListener(View.OnClickListener { view -> invokeShowDatePicker() })
        }
        if (cancelView != null) {
            cancelView!!.setOnClickListener(View.OnClickListener { view ->
                invokeRefreshLists()
            })
        }
        // stored values have the form "first_second"
        val bilateralStatus = filterResult?.bilateral
        // The switch is on only when there are at least two parts and the first is not "0". For
        // example, "1_5" turns it on and shows 5, "1_" turns it on with an empty edit, and "0_5"
        // or "1" turns it off and clears the edit.
        if (bilateralStatus != null && !TextUtils.isEmpty(bilateralStatus)) {
            val parts: Array<String> = bilateralStatus.split("_").toTypedArray()
            if (parts.size >= 2 && !TextUtils.equals("0", parts[0])) {
                if (bilateralSwitch != null) {
                    bilateralSwitch!!.isChecked = true
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.visibility = View.VISIBLE
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.setText(
                        if (!TextUtils.isEmpty(parts[1])) parts[1] else ""
                    )
                }
            } else {
                if (bilateralSwitch != null) {
                    bilateralSwitch!!.isChecked = false
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.setText("")
                }
                if (bilateralEdit != null) {
                    bilateralEdit!!.visibility = View.GONE
                }
            }
        } else {
            if (bilateralSwitch != null) {
                bilateralSwitch!!.isChecked = false
            }
            if (bilateralEdit != null) {
                bilateralEdit!!.setText("")
            }
            if (bilateralEdit != null) {
                bilateralEdit!!.visibility = View.GONE
            }
        }
        val validStatus = filterResult?.valid
        // Only the first part is read, so "1" alone is enough. Any first part other than "0" means
        // on.
        if (validStatus != null && validStatus.isNotEmpty()) {
            val parts: Array<String> = validStatus.split("_").toTypedArray()
            if (parts.size > 0) {
                if (validSwitch != null) {
                    validSwitch!!.isChecked = !TextUtils.equals("0", parts[0])
                }
            }
        } else {
            // With no stored value, the valid filter defaults to on, unlike the bilateral filter,
            // which defaults to off.
            if (validSwitch != null) {
                validSwitch!!.isChecked = true
            }
        }
        val bidAmountStatus = filterResult?.bidValue
        // A single space stands for an unset bound. For example, " _100" leaves the minimum empty
        // and sets the maximum to 100. A value with fewer than two parts leaves both fields
        // unchanged rather than clearing them.
        if (bidAmountStatus != null && bidAmountStatus.isNotEmpty()) {
            val parts: Array<String> = bidAmountStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (minAmountEdit != null) {
                    minAmountEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (maxAmountEdit != null) {
                    maxAmountEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[1])) parts[1] else ""
                    )
                }
            }
        } else {
            if (minAmountEdit != null) {
                minAmountEdit!!.setText("")
            }
            if (maxAmountEdit != null) {
                maxAmountEdit!!.setText("")
            }
        }
        val askAmountStatus = filterResult?.ofrValue
        // Same pair rule as the bid amounts, applied to the ofr fields.
        if (askAmountStatus != null && askAmountStatus.isNotEmpty()) {
            val parts: Array<String> = askAmountStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (maxValueInput != null) {
                    maxValueInput!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (fourthEdit != null) {
                    fourthEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[1])) parts[1] else ""
                    )
                }
            }
        } else {
            if (maxValueInput != null) {
                maxValueInput!!.setText("")
            }
            if (fourthEdit != null) {
                fourthEdit!!.setText("")
            }
        }
        val bidAssessStatus = filterResult?.bidAssessValue
        // Same pair rule, applied to the bid assess fields.
        if (bidAssessStatus != null && bidAssessStatus.isNotEmpty()) {
            val parts: Array<String> = bidAssessStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (bidAssessMinEdit != null) {
                    bidAssessMinEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (bidAssessMaxEdit != null) {
                    bidAssessMaxEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[1])) parts[1] else ""
                    )
                }
            }
        } else {
            if (bidAssessMinEdit != null) {
                bidAssessMinEdit!!.setText("")
            }
            if (bidAssessMaxEdit != null) {
                bidAssessMaxEdit!!.setText("")
            }
        }
        val askAssessStatus = filterResult?.ofrAssessValue
        // Same pair rule, applied to the ofr assess fields.
        if (askAssessStatus != null && askAssessStatus.isNotEmpty()) {
            val parts: Array<String> = askAssessStatus.split("_").toTypedArray()
            if (parts.size >= 2) {
                if (minTermEdit != null) {
                    minTermEdit!!.setText(
                        if (!TextUtils.equals(" ", parts[0])) parts[0] else ""
                    )
                }
                if (eighthEdit != null) {
                    eighthEdit!!.setText(if (!TextUtils.equals(" ", parts[1])) parts[1] else "")
                }
            }
        } else {
            if (minTermEdit != null) {
                minTermEdit!!.setText("")
            }
            if (eighthEdit != null) {
                eighthEdit!!.setText("")
            }
        }
        val expiryDateStatus = filterResult?.expiryDate
        // confirmView holds the start of the expiry range and cancelView the end. Both are cleared
        // when nothing is stored.
        if (expiryDateStatus == null || expiryDateStatus.isEmpty()) {
            if (confirmView != null) {
                confirmView!!.text = ""
            }
            if (cancelView != null) {
                cancelView!!.text = ""
            }
        } else {
            val parts: Array<String> = expiryDateStatus.split("_").toTypedArray()
            // A value without "_" sets only the start label, and the end label keeps whatever text
            // it had.
            if (parts.size == 1) {
                if (expiryDateStatus.contains("_")) {
                    if (cancelView != null) {
                        cancelView!!.text = parts[0]
                    }
                } else {
                    if (confirmView != null) {
                        confirmView!!.text = parts[0]
                    }
                }
            } else if (parts.size >= 2) {
                if (confirmView != null) {
                    confirmView!!.text = parts[0]
                }
                if (cancelView != null) {
                    cancelView!!.text = parts[1]
                }
            } else {
                if (confirmView != null) {
                    confirmView!!.text = ""
                }
                if (cancelView != null) {
                    cancelView!!.text = ""
                }
            }
        }
        // This must stay last, so that the watchers only see edits made after the stored state is
        // restored.
        bindTextWatchers()
    }

    /**
     * Wires the mask, reset and OK buttons. Tapping the mask dismisses the popup without sending
     * anything back to the listener.
     */
    private fun bindActions() {
        val root = contentView
        val mask = root.findViewById<View>(R.id.mask)
        mask.alpha = 1f
        mask.setOnClickListener { dismiss() }
        // Reset replaces filterResult, turns both switches off and refreshes the lists, but keeps
        // the popup open. Nothing reaches the listener until OK is tapped.
        root.findViewById<View>(R.id.btn_reset).setOnClickListener {
            filterResult = resetFilterResult()
            setSwitchesChecked(false)
            invokeRefreshFilterState(filterResult)
        }
        root.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // The result is applied and passed to listener.onBack only inside the dismiss
            // callback, so the listener runs after the popup has begun closing. listener may be
            // null, in which case nothing is reported.
            dismissWithCallback {
                val selectedFilter = filterResult
                applyFilterResult(selectedFilter)
                filterResult = selectedFilter
                listener?.onBack(filterResult)
            }
        }
    }

    /**
     * These accessors return the popup's list views, which are null until they have been assigned.
     */
    companion object {
        fun getBondTypeList(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.bondTypeList
        }

        fun getBondTermList(pop: BondFilterBasicPop): CheckBoxListView? {
            return pop.bondTermList
        }
    }
}
