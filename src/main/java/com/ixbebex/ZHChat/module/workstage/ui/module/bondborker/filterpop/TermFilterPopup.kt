/*
 * Shows a drop-down filter for bond terms that offers either a checkbox list of term buckets or a
 * typed min/max range with a year/day unit per bound, and hands the outcome back as a
 * FilterResult. On construction it loads the saved FilterResult, or a default one, builds the list
 * and then restores the view from that result's item-2 string. While the user edits, the list
 * click handler, the two text watchers and the focus flags keep the list and the range exclusive
 * of each other and restyle the reset button. OK encodes the current view back into the same
 * string, stores it on the FilterResult and passes that to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 * Relies on the base popup for hostContext, getOptions, getContentView, setShowMask and
 * dismissWithCallback; every view it touches comes from the single inflated layout.
 */
class TermFilterPopup(context: Context) : FilterPopup(context) {
    private var termListView: CheckBoxListView? = null
    private var minEdit: EditText? = null
    private var maxEdit: EditText? = null
    private var minSelectText: TextView? = null
    private var maxSelectText: TextView? = null

    /**
     * Mirror the focus state of each EditText; the text watchers change the list only while their
     * field is focused, so text set from code on an unfocused field leaves the checkboxes alone.
     */
    private var minFocused = false
    private var maxFocused = false
    /**
     * addTextChangedListener adds watchers on every call, and initTermList runs again on each
     * reset, so this flag stops each field from getting a second watcher.
     */
    private var watchersBound = false
    /**
     * Its item-2 string holds either "<checked id>_" for the list or "min_unit_max_unit_" for a
     * typed range; restoreState reads this string and the OK button writes it.
     */
    private var filterResult: FilterResult? = null

    /**
     * Called only from the OK button, after the popup is dismissed through dismissWithCallback.
     */
    private var listener: CommonListener<FilterResult>? = null

    fun getMinSelectText(): TextView? {
        return minSelectText
    }

    fun getMaxSelectText(): TextView? {
        return maxSelectText
    }

    fun setListener(listener: CommonListener<FilterResult>?) {
        this.listener = listener
    }

    fun getListener(): CommonListener<FilterResult>? {
        return listener
    }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)

        // The content view must be set before bindClickListeners, which looks every button up
        // through getContentView.
        val rootView = LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_term_pop_layout, null)
        contentView = rootView
        termListView = rootView.findViewById(R.id.cv_term_item)

        minEdit = rootView.findViewById(R.id.et_item2_min)
        maxEdit = rootView.findViewById(R.id.et_item2_max)
        minSelectText = rootView.findViewById(R.id.tv_min_select_box_text)
        maxSelectText = rootView.findViewById(R.id.tv_max_select_box_text)

        SkinUtils.skinThemeAware(context, this)

        // Picks the white arrow when the options report the default state, and the black one when
        // they are absent or not in it.
        if (getOptions() != null && getOptions()!!.isDefaultState()) {
            rootView.findViewById<ImageView>(R.id.tv_max_select_box_iv).setImageResource(R.mipmap.ic_white_down_arrow)
            rootView.findViewById<ImageView>(R.id.tv_min_select_box_iv).setImageResource(R.mipmap.ic_white_down_arrow)
        } else {
            rootView.findViewById<ImageView>(R.id.tv_max_select_box_iv).setImageResource(R.mipmap.ic_black_down_arrow)
            rootView.findViewById<ImageView>(R.id.tv_min_select_box_iv).setImageResource(R.mipmap.ic_black_down_arrow)
        }


        // Falls back to a fresh default result, so restoreState and the OK button find a
        // FilterResult in the normal case.
        filterResult = FilterHelper.loadFilterResult(context)
        if (filterResult == null) {
            filterResult = FilterHelper.createDefaultFilterResult()
        }

        bindClickListeners()
        // The list must hold its items before restoreState, which reads and checks them.
        initTermList()
        restoreState()
    }

    /**
     * Builds the item-2 string from the current view, and a typed bound takes priority over the
     * list. With both fields blank it gives the checked id from FilterHelper plus "_", for example
     * "0_" when only the first item is checked, or "" if the list has no data. Otherwise it gives,
     * for example, "5_Y_10_D_", and an empty field stays an empty segment as in "_Y_10_D_".
     */
    private fun summarizeSelection(): String {
        val minEditText = minEdit?.getText()?.toString()?.trim()
        val maxEditText = maxEdit?.getText()?.toString()?.trim()

        return if (TextUtils.isEmpty(minEditText) && TextUtils.isEmpty(maxEditText)) {
            val datas = termListView!!.getDatas()
            if (datas != null && !datas.isEmpty()) {
                val checked = FilterHelper.resolveCheckedId(datas)
                checked.toString() + "_"
            } else {
                ""
            }
        } else {
            (minEditText ?: " ") + "_" + minSelectText?.getText().toString() + "_" + (maxEditText ?: " ") + "_" + maxSelectText?.getText().toString() + "_"
        }
    }

    /**
     * Binds the popup's buttons once from the constructor; reset and OK both work on the shared
     * filterResult field.
     */
    private fun bindClickListeners() {
        val contentView = getContentView()

        // Mask click → dismiss
        contentView.findViewById<View>(R.id.mask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // Min select box
        contentView.findViewById<View>(R.id.ll_min_select_box).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Hides the keyboard of whichever range field has focus, so it does not stay over
                // the year/day chooser.
                if (maxEdit != null && maxEdit!!.isFocused()) {
                    KeyboardUtils.hideKeyboard(hostContext, maxEdit)
                }
                if (minEdit != null && minEdit!!.isFocused()) {
                    KeyboardUtils.hideKeyboard(hostContext, minEdit)
                }
                // Passes the min label to the chooser, which ties the chosen unit to the lower
                // bound; the max box below does the same for the upper bound.
                FilterHelper.showYearDayPopup(hostContext, view, minSelectText, getOptions())
            }
        })

        // Max select box
        contentView.findViewById<View>(R.id.ll_max_select_box).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (maxEdit != null && maxEdit!!.isFocused()) {
                    KeyboardUtils.hideKeyboard(hostContext, maxEdit)
                }
                if (minEdit != null && minEdit!!.isFocused()) {
                    KeyboardUtils.hideKeyboard(hostContext, minEdit)
                }
                FilterHelper.showYearDayPopup(hostContext, view, maxSelectText, getOptions())
            }
        })

        // Reset button
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (filterResult != null) {
                    // Writing "0_" makes the restoreState call below check only the first item,
                    // clear both fields, set both units to "Y" and dim the reset button. The
                    // change exists only in memory until OK is pressed.
                    filterResult!!.setItem2CheckedAll("0_")
                }
                // Rebuilds the list first, so the old checks are gone before restoreState applies
                // the reset string.
                initTermList()
                restoreState()
            }
        })

        // OK button
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The result is written and reported inside the dismiss callback, so the listener
                // receives it when the popup closes and not at the moment of the click.
                dismissWithCallback(object : Runnable {
                    override fun run() {
                        if (filterResult != null) {
                            filterResult!!.setItem2CheckedAll(summarizeSelection())
                        }
                        if (listener != null) {
                            listener!!.onBack(filterResult)
                        }
                    }
                })
            }
        })
    }

    private fun initTermList() {
        // The id-0 entry comes first because restoreState skips index 0, and the setFirstChecked
        // calls act on that first item.
        val termItems: MutableList<CheckBoxModel> = ArrayList<CheckBoxModel>()
        termItems.add(CheckBoxModel(0, "全部"))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_3M.getIndex(), BondBrokerHeler.Term.TERM_3M.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_3_6M.getIndex(), BondBrokerHeler.Term.TERM_3_6M.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_6_9M.getIndex(), BondBrokerHeler.Term.TERM_6_9M.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_9_12M.getIndex(), BondBrokerHeler.Term.TERM_9_12M.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_1_3Y.getIndex(), BondBrokerHeler.Term.TERM_1_3Y.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_3_5Y.getIndex(), BondBrokerHeler.Term.TERM_3_5Y.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_5_7Y.getIndex(), BondBrokerHeler.Term.TERM_5_7Y.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_7_10Y.getIndex(), BondBrokerHeler.Term.TERM_7_10Y.getName()))
        termItems.add(CheckBoxModel(BondBrokerHeler.Term.TERM_10Y.getIndex(), BondBrokerHeler.Term.TERM_10Y.getName()))

        if (termListView != null && termListView!!.adapter != null) {
            // The row height is set before setDatas, so the list is laid out with it.
            termListView!!.adapter!!.setMinHeight(DensityUtil2.dpToPx(28f))
        }
        if (termListView != null) {
            termListView!!.setDatas(termItems)
        }
        if (termListView != null) {
            termListView!!.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                override fun onItemClick(model: CheckBoxModel?, position: Int) {
                    // Clears both fields first, which also drops their focus, so the focus-gated
                    // watcher logic is skipped and the list toggle below decides what is checked.
                    setEditTexts(null, null)
                    FilterHelper.toggleCheckItem(position, termListView)
                    updateResetStyle(summarizeSelection())
                }
            })
        }

        if (minEdit != null) {
            // A listener set here replaces the previous one, so doing this again on reset is
            // harmless, unlike the text watcher below.
            minEdit!!.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    minFocused = hasFocus
                }
            })
        }
        if (minEdit != null && !watchersBound) {
            minEdit!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val editString = s.toString().trim { it <= ' ' }
                    // A lone "." becomes "0."
                    if (editString.length == 1 && editString == ".") {
                        minEdit?.setText("0.")
                        minEdit?.setSelection(2)
                        return
                    }
                    // At most five integer digits, up to four decimals
                    if (editString.length <= 5) {
                        minEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6)))
                    } else if (editString.length >= 6) {
                        if (editString.contains(".")) {
                            val dotIndex = editString.indexOf(".")
                            minEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(dotIndex + 5)))
                        } else {
                            // A sixth character with no dot is dropped: "123456" becomes "12345".
                            // The setText call runs the watcher again on the shorter text.
                            minEdit?.setText(editString.substring(0, 5))
                            minEdit?.setSelection(5)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    // Text in a focused bound switches the filter to range mode by unchecking
                    // every item. Emptying it while the other field is also blank checks the first
                    // item again, so the list goes back to its first entry.
                    if (minFocused) {
                        val editNum = s.toString().length
                        if (editNum > 0) {
                            FilterHelper.setFirstChecked(false, termListView)
                            FilterHelper.checkAllExceptFirst(false, termListView)
                        } else if (editNum == 0) {
                            val other = maxEdit?.getText().toString()
                            val trimmed = other.trim { it <= ' ' }
                            if (trimmed.length == 0) {
                                FilterHelper.setFirstChecked(true, termListView)
                                FilterHelper.checkAllExceptFirst(false, termListView)
                            }
                        }
                    }
                    // Runs on every change, focused or not, so the reset button also follows text
                    // set from code.
                    updateResetStyle(summarizeSelection())
                }
            })
        }

        if (maxEdit != null) {
            maxEdit!!.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    maxFocused = hasFocus
                }
            })
        }
        if (maxEdit != null && !watchersBound) {
            // Works the same way as the min watcher, with the two fields' roles swapped in the
            // blank check.
            maxEdit!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val editString = s.toString().trim { it <= ' ' }
                    // A lone "." becomes "0."
                    if (editString.length == 1 && editString == ".") {
                        maxEdit?.setText("0.")
                        maxEdit?.setSelection(2)
                        return
                    }
                    // At most five integer digits, up to four decimals
                    if (editString.length <= 5) {
                        maxEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6)))
                    } else if (editString.length >= 6) {
                        if (editString.contains(".")) {
                            val dotIndex = editString.indexOf(".")
                            maxEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(dotIndex + 5)))
                        } else {
                            maxEdit?.setText(editString.substring(0, 5))
                            maxEdit?.setSelection(5)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    if (maxFocused) {
                        val editNum = s.toString().length
                        if (editNum > 0) {
                            FilterHelper.setFirstChecked(false, termListView)
                            FilterHelper.checkAllExceptFirst(false, termListView)
                        } else if (editNum == 0) {
                            val other = minEdit?.getText().toString()
                            val trimmed = other.trim { it <= ' ' }
                            if (trimmed.length == 0) {
                                FilterHelper.setFirstChecked(true, termListView)
                                FilterHelper.checkAllExceptFirst(false, termListView)
                            }
                        }
                    }
                    updateResetStyle(summarizeSelection())
                }
            })
        }
        watchersBound = true
    }

    /**
     * Applies the saved item-2 string to a freshly built list and the two range fields. Kotlin's
     * split keeps the trailing empty piece, so "6_" gives two parts and "5_Y_10_D_" gives five; a
     * string with exactly three parts matches neither branch and changes nothing.
     */
    private fun restoreState() {
        val itemCheckedAll = if (filterResult != null) filterResult!!.getItem2CheckedAll() else null

        if (itemCheckedAll != null && !TextUtils.isEmpty(itemCheckedAll)) {
            val parts: Array<String> = itemCheckedAll.split("_").toTypedArray()
            if (parts.size <= 2) {
                // "0" means the first item alone, so the range fields are emptied and both units
                // fall back to "Y".
                if (TextUtils.equals("0", parts[0])) {
                    if (!FilterHelper.isFirstChecked(termListView)) {
                        FilterHelper.setFirstChecked(true, termListView)
                    }
                    setEditTexts(null, null)
                    setSelectTexts("Y", "Y")
                } else {
                    var termData = if (null != termListView) termListView!!.getDatas() else null
                    if (termData != null && !termData.isEmpty()) {
                        try {
                            // Treats the stored number as a bit mask: an item is checked when all
                            // bits of its id are set in it. With a stored 6, an id of 2 passes (6
                            // and 2 = 2), while an id of 1 fails (6 and 1 = 0). Index 0 is
                            // skipped, since its id 0 would pass for any number.
                            for (i in 1 until termData.size) {
                                val model = termData.get(i)
                                if ((parts[0].toInt() and model!!.getId()) == model.getId()) {
                                    model.setChecked(true)
                                }
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                        if (termListView != null) {
                            termListView!!.setDatas(termData)
                        }
                    }
                }
            } else if (parts.size >= 4) {
                // Range form: the parts are min, unit, max, unit, and setSelectTexts ignores any
                // unit other than "Y" or "D".
                setEditTexts(parts[0], parts[2])
                setSelectTexts(parts[1], parts[3])
            }
        } else {
            // A missing or empty string gets the same view as "0", but the reset button then
            // receives null rather than "0_", so it takes the highlighted style.
            if (!FilterHelper.isFirstChecked(termListView)) {
                FilterHelper.setFirstChecked(true, termListView)
            }
            setEditTexts(null, null)
            setSelectTexts("Y", "Y")
        }

        updateResetStyle(itemCheckedAll)
    }

    /**
     * Only the exact string "0_" counts as the untouched state and gets grey text and the light
     * font. Any other value, including null or "", gets the highlighted text and the medium font.
     * The colors follow the options' default state.
     */
    private fun updateResetStyle(itemCheckedAll: String?) {
        val resetButton = getContentView().findViewById<TextView?>(R.id.btn_reset)
        if ("0_" != itemCheckedAll) {
            if (getOptions() != null && getOptions()!!.isDefaultState()) {
                resetButton?.setTextColor(hostContext.getResources().getColor(R.color.color_3C474C))
                resetButton?.setBackgroundColor(hostContext.getResources().getColor(R.color.color_EAF2F7))
            } else {
                resetButton?.setTextColor(Color.WHITE)
                resetButton?.setBackgroundColor(hostContext.getResources().getColor(R.color.color_6D7DAB))
            }
            resetButton?.setTypeface(ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium))
        } else {
            if (getOptions() != null && getOptions()!!.isDefaultState()) {
                resetButton?.setTextColor(hostContext.getResources().getColor(R.color.color_B7B8BF))
                resetButton?.setBackgroundColor(hostContext.getResources().getColor(R.color.color_EAF2F7))
            } else {
                resetButton?.setTextColor(hostContext.getResources().getColor(R.color.color_B7B8BF))
                resetButton?.setBackgroundColor(hostContext.getResources().getColor(R.color.color_6D7DAB))
            }
            resetButton?.setTypeface(ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light))
        }
    }

    private fun setEditTexts(minVal: String?, maxVal: String?) {
        // Clears focus only when both values are null, as the reset and list-click paths do;
        // restoring a saved range leaves focus where it is.
        if (minVal == null && maxVal == null) {
            if (minEdit != null && minEdit!!.isFocusable()) {
                minEdit!!.clearFocus()
            }
            if (maxEdit != null && maxEdit!!.isFocusable()) {
                maxEdit!!.clearFocus()
            }
        }
        if (minEdit != null) {
            // Both null and empty become "", so a field with an empty range segment comes out
            // blank.
            minEdit!!.setText(if (TextUtils.isEmpty(minVal)) "" else minVal)
        }
        if (maxEdit != null) {
            maxEdit!!.setText(if (TextUtils.isEmpty(maxVal)) "" else maxVal)
        }
    }

    /**
     * Accepts only "Y" or "D" per bound; any other value leaves that label showing its current
     * text.
     */
    private fun setSelectTexts(minSel: String?, maxSel: String?) {
        if (TextUtils.equals("Y", minSel) || TextUtils.equals("D", minSel)) {
            if (minSelectText != null) {
                minSelectText!!.setText(minSel)
            }
        }
        if (TextUtils.equals("Y", maxSel) || TextUtils.equals("D", maxSel)) {
            if (maxSelectText != null) {
                maxSelectText!!.setText(maxSel)
            }
        }
    }
}
