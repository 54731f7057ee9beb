/*
 * Builds a filter dropdown for an amount condition that offers two exclusive modes: four fixed
 * range checkboxes, or a typed min/max range where each side has its own unit of 万 or 亿.
 * Construction inflates the layout, wires the buttons, installs the checkbox list and input
 * watchers, and then copies the current Result into the widgets. That restore step must run after
 * setupInputs, because it reads the list data set there. While the popup is open, tapping a
 * checkbox clears both fields, and typing in a focused field unchecks every item. Pressing OK
 * writes either the checked ids or the two unit-suffixed amounts into the same Result and hands it
 * to resultListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

/**
 * result is read once during init and mutated in place when OK is pressed, so the caller's own
 * reference also sees the saved values.
 */
class AmountFilterPopup(context: Context, var result: Result?) : com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup(context) {
    /**
     * Called with result after the popup has been dismissed via OK; reset and outside taps never
     * call it.
     */
    var resultListener: CommonListener<Result?>? = null
    private var recyclerView: CheckBoxListView? = null

    private var etItem2Min: EditText? = null
    private var etItem2Max: EditText? = null
    var tvMinSelectBoxText: TextView? = null
    var tvMaxSelectBoxText: TextView? = null

    /**
     * Track whether each field currently has focus; the text watchers sync the checkboxes only for
     * a focused field, so programmatic setText calls leave the checkboxes alone.
     */
    private var isMinFocused = false
    private var isMaxFocused = false
    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isShowMask = false
        setBackgroundDrawable(null)

        val view = LayoutInflater.from(context).inflate(R.layout.work_area_finance_filter_prd_pop_layout, null)
        contentView = view

        recyclerView = view.findViewById(R.id.cv_term_item)

        etItem2Min = view.findViewById(R.id.et_item2_min)
        etItem2Max = view.findViewById(R.id.et_item2_max)
        tvMinSelectBoxText = view.findViewById(R.id.tv_min_select_box_text)
        tvMaxSelectBoxText = view.findViewById(R.id.tv_max_select_box_text)

        val tvMaxSelectBoxIv = view.findViewById<ImageView>(R.id.tv_max_select_box_iv)
        tvMaxSelectBoxIv.setImageResource(R.mipmap.ic_white_down_arrow)
        val tvMinSelectBoxIv = view.findViewById<ImageView>(R.id.tv_min_select_box_iv)
        tvMinSelectBoxIv.setImageResource(R.mipmap.ic_white_down_arrow)

        // Order matters: restoreFromResult reads recyclerView.datas, which only exists after
        // setupInputs has called setDatas.
        bindClickListeners()
        setupInputs()
        restoreFromResult()
    }

    private fun bindClickListeners() {
        val view = contentView

        view.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }

        // Both unit boxes share showUnitPopup, each passing its own label and field so a unit
        // change can clear only that side's input.
        view.findViewById<View>(R.id.ll_min_select_box).setOnClickListener { view1: View ->
            showUnitPopup(hostContext, view1, tvMinSelectBoxText, etItem2Min)
        }
        view.findViewById<View>(R.id.ll_max_select_box).setOnClickListener { view12: View ->
            showUnitPopup(hostContext, view12, tvMaxSelectBoxText, etItem2Max)
        }

        // 重置：单位恢复为万，清空输入，只勾选第一项
        view.findViewById<View>(R.id.btn_reset).setOnClickListener { v: View ->
            setUnitTexts("万", "万")
            // With both arguments null, fillEditTexts drops focus before clearing, so the watchers
            // skip checkbox syncing and the next two calls decide the final check state.
            fillEditTexts(null, null)
            FilterHelper.checkAllExceptFirst(false, recyclerView)
            FilterHelper.setFirstChecked(true, recyclerView)
        }

        view.findViewById<View>(R.id.btn_ok).setOnClickListener(View.OnClickListener { v ->
            dismissWithCallback(Runnable {
                // The input is saved before the listener runs, so the listener always receives the
                // values shown at the moment OK was pressed.
                saveInputToResult()
                if (resultListener != null) {
                    resultListener!!.onBack(result)
                }
            })
        })
    }

    private fun setupInputs() {
        // 金额固定选项：全部(1000) / 5000万以下(1) / 5000万-1亿(2) / 1亿以上(3)
        val listData = ArrayList<CheckBoxModel>()
        // Id 1000 marks the catch-all item; saveInputToResult never stores it, so choosing it
        // yields an empty condition list.
        listData.add(CheckBoxModel(1000, "全部"))
        listData.add(CheckBoxModel(1, "5000万以下"))
        listData.add(CheckBoxModel(2, "5000万-1亿"))
        listData.add(CheckBoxModel(3, "1亿以上"))
        recyclerView?.adapter?.setItemMinHeight(DensityUtil2.dpToPx(28f))
        recyclerView?.setDatas(listData)
        recyclerView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            // Picking a fixed range resets units and empties both fields, keeping the two modes
            // exclusive; the fields lose focus first, so their watchers do not undo the toggle.
            override fun onItemClick(item: CheckBoxModel?, position: Int) {
                setUnitTexts("万", "万")
                fillEditTexts(null, null)
                FilterHelper.toggleCheckItem(position, recyclerView)
            }
        })

        etItem2Min?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                isMinFocused = hasFocus
            }
        })

        etItem2Min?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Normalizes the min field in place. Each editable.replace re-enters this watcher
            // (standard Android TextWatcher behavior), so a later pass checks the corrected text
            // again.
            override fun afterTextChanged(editable: Editable) {
                val string = editable!!.toString()
                // 以小数点开头时前面补 0
                if (string.startsWith(".")) {
                    // Example: typing "." gives "0." with the cursor at index 2, right after the
                    // dot.
                    editable.replace(0, editable.toString().length, "0" + string)
                    etItem2Min?.setSelection(2)
                } else {
                    // Kotlin's split(String) splits on the literal dot, and an empty string gives
                    // one empty part, so strings[0] always exists below.
                    val strings: List<String> = string.split(".")
                    if (strings.size > 0) {
                        // 出现第二个小数点时，去掉最后一个小数点及其后内容
                        if (strings.size >= 3) {
                            // Example: "1.2.3" splits into three parts and becomes "1.2". The
                            // return skips checkbox syncing here, but the re-entered pass performs
                            // it.
                            val lastDotIndex: Int = string.lastIndexOf(".")
                            val substring = string.substring(0, lastDotIndex)
                            editable.replace(0, editable.toString().length, substring)
                            return
                        }
                        // 整数部分限长（万 7 位，亿 3 位），小数最多两位
                        var maxLength = 3
                        if (tvMinSelectBoxText?.text == "万") {
                            maxLength = 7
                        }
                        // Example with unit 万: "123456789.5" has an integer part of 9 digits,
                        // above the limit of 7, and becomes "1234567" + ".5". With 亿, the limit is
                        // 3 digits.
                        if (strings[0].length > maxLength) {
                            val result = editable.subSequence(0, maxLength).toString()

                            var backResult = ""
                            if (string.contains(".")) {
                                val dotIndex = string.indexOf(".")
                                backResult = editable.subSequence(dotIndex, string.length).toString()
                            }
                            editable.replace(0, editable.toString().length, result + backResult)
                        } else if (strings.size >= 2 && strings[1].length > 2) {
                            // Keeps at most two decimals: for "1.234", the dot is at index 1, so
                            // the text is cut at index 4 to give "1.23".
                            val substring = editable.subSequence(0, string.indexOf(".") + 3).toString()
                            editable.replace(0, editable.toString().length, substring)
                        }
                    }

                    // Only user typing, which needs focus, switches modes. Any non-empty text
                    // unchecks every item.
                    if (isMinFocused) {
                        val editTextStr = editable.toString()
                        if (editTextStr.length > 0) {
                            FilterHelper.setFirstChecked(false, recyclerView)
                            FilterHelper.checkAllExceptFirst(false, recyclerView)
                        }
                        else if (editTextStr.length == 0) {
                            // When this field becomes empty and the other is blank too, the
                            // catch-all item is checked again, so the list is never left without a
                            // selection by typing.
                            val maxText = etItem2Max?.text.toString()
                            if (maxText.trim { it <= ' ' }.length == 0) {
                                FilterHelper.setFirstChecked(true, recyclerView)
                                FilterHelper.checkAllExceptFirst(false, recyclerView)
                            }
                        }
                    }
                }
            }
        })

        etItem2Max?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                isMaxFocused = hasFocus
            }
        })
        etItem2Max?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Applies the same normalization and checkbox syncing as the min watcher, but uses the
            // max unit label and tests the min field for blankness.
            override fun afterTextChanged(editable: Editable) {
                val string = editable!!.toString()
                // 以小数点开头时前面补 0
                if (string.startsWith(".")) {
                    editable.replace(0, editable.toString().length, "0" + string)
                    etItem2Max?.setSelection(2)
                } else {
                    val strings: List<String> = string.split(".")

                    if (strings.size > 0) {
                        // 出现第二个小数点时，去掉最后一个小数点及其后内容
                        if (strings.size >= 3) {
                            val lastDotIndex: Int = string.lastIndexOf(".")
                            val substring = string.substring(0, lastDotIndex)
                            editable.replace(0, editable.toString().length, substring)
                            return
                        }
                        // 整数部分限长（万 7 位，亿 3 位），小数最多两位
                        var maxLength = 3
                        if (tvMaxSelectBoxText?.text == "万") {
                            maxLength = 7
                        }
                        if (strings[0].length > maxLength) {
                            val result = editable.subSequence(0, maxLength).toString()
                            var backResult = ""
                            if (string.contains(".")) {
                                val dotIndex = string.indexOf(".")
                                backResult = editable.subSequence(dotIndex, string.length).toString()
                            }
                            editable.replace(0, editable.toString().length, result + backResult)
                        } else if (strings.size >= 2 && strings[1].length > 2) {
                            val substring = editable.subSequence(0, string.indexOf(".") + 3).toString()
                            editable.replace(0, editable.toString().length, substring)
                        }
                    }

                    if (isMaxFocused) {
                        val editTextStr = editable.toString()
                        if (editTextStr.length > 0) {
                            FilterHelper.setFirstChecked(false, recyclerView)
                            FilterHelper.checkAllExceptFirst(false, recyclerView)
                        }
                        else if (editTextStr.length == 0) {
                            val minText = etItem2Min?.text.toString()
                            if (minText.trim().length == 0) {
                                FilterHelper.setFirstChecked(true, recyclerView)
                                FilterHelper.checkAllExceptFirst(false, recyclerView)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun restoreFromResult() {
        // Stored amounts are the number followed by a one-character unit, the format
        // saveInputToResult writes; an empty or missing value means that side is unset.
        val checkIds = result?.getConditionList("key_amount")
        val startAmount = result?.getField("key_start_amount")
        val endAmount = result?.getField("key_end_amount")

        // If either amount is set, range mode wins and every checkbox is cleared, whatever
        // key_amount holds.
        if ((startAmount != null && startAmount.length > 0) || (endAmount != null && endAmount.length > 0)) {
            FilterHelper.setFirstChecked(false, recyclerView)
            FilterHelper.checkAllExceptFirst(false, recyclerView)

            var minValue = ""
            var minUnit = "万"
            if (startAmount != null && startAmount.length > 0) {
                // Example: "500万" gives minValue "500" and minUnit "万". The unset side keeps an
                // empty value and the default unit 万.
                minValue = startAmount.substring(0, startAmount.length - 1)
                minUnit = startAmount.substring(startAmount.length - 1, startAmount.length)
            }
            var maxValue = ""
            var maxUnit = "万"
            if (endAmount != null && endAmount.length > 0) {
                maxValue = endAmount.substring(0, endAmount.length - 1)
                maxUnit = endAmount.substring(endAmount.length - 1, endAmount.length)
            }

            // Units are set before the text so the restored numbers are shown with their saved
            // labels. No field has focus during init, so the watchers do not touch the checkboxes.
            setUnitTexts(minUnit, maxUnit)
            fillEditTexts(minValue, maxValue)
        } else {
            // Checkbox mode: each item whose id, as a string, appears in key_amount is checked; if
            // none matches, the first (catch-all) item is checked.
            var isAnyChecked = false
            val datas = recyclerView?.datas!!
            for (data in datas) {
                val key: String = data!!.id.toString()
                if (checkIds != null && checkIds.contains(key)) {
                    data.isChecked = true
                    isAnyChecked = true
                }
            }
            if (!isAnyChecked) {
                datas[0]!!.isChecked = true
            }

            setUnitTexts("万", "万")
            fillEditTexts(null, null)
        }
    }

    /**
     * Writes exactly one mode into result: with both fields blank after trimming, it stores
     * checked ids and clears both amounts; otherwise it clears the id list and stores the amounts.
     */
    private fun saveInputToResult() {
        val minAmountStr = etItem2Min?.text?.toString()?.trim()
        val maxAmountStr = etItem2Max?.text?.toString()?.trim()

        if (TextUtils.isEmpty(minAmountStr) && TextUtils.isEmpty(maxAmountStr)) {
            result?.getConditionList("key_amount")?.clear()
            result?.putField("key_start_amount", "")
            result?.putField("key_end_amount", "")

            val datas = recyclerView?.datas
            if (datas != null) {
                for (data in datas) {
                    // Skips the catch-all id 1000, so "全部" alone is saved as an empty key_amount
                    // list, which restoreFromResult maps back to the first item.
                    if (data!!.id != 1000) {
                        if (data.isChecked) {
                            result?.getConditionList("key_amount")?.add(data.id.toString())
                        }
                    }
                }
            }
        } else {
            var minValue = ""
            if (minAmountStr != null && minAmountStr.length > 0) {
                // Appends the current unit label, for example "50" with 亿 becomes "50亿"; a blank
                // side is stored as an empty string.
                minValue = minAmountStr + tvMinSelectBoxText?.text
            }
            var maxValue = ""
            if (maxAmountStr != null && maxAmountStr.length > 0) {
                maxValue = maxAmountStr + tvMaxSelectBoxText?.text
            }

            result?.getConditionList("key_amount")?.clear()
            result?.putField("key_start_amount", minValue)
            result?.putField("key_end_amount", maxValue)
        }
    }

    /**
     * Null or empty arguments clear a field. Focus is dropped only when both are null, so that
     * clearing does not trigger the focus-gated checkbox sync.
     */
    private fun fillEditTexts(min: String?, max: String?) {
        if (min == null && max == null) {
            if (etItem2Min?.isFocusable == true) {
                etItem2Min?.clearFocus()
            }
            if (etItem2Max?.isFocusable == true) {
                etItem2Max?.clearFocus()
            }
        }

        etItem2Min?.setText(if (TextUtils.isEmpty(min)) "" else min)
        etItem2Max?.setText(if (TextUtils.isEmpty(max)) "" else max)
    }

    /**
     * Any unit other than 万 or 亿, including null, leaves that label unchanged, so a malformed
     * stored suffix keeps the previous unit.
     */
    private fun setUnitTexts(minUnit: String?, maxUnit: String?) {
        if (TextUtils.equals("万", minUnit) || TextUtils.equals("亿", minUnit)) {
            tvMinSelectBoxText?.setText(minUnit)
        }
        if (TextUtils.equals("万", maxUnit) || TextUtils.equals("亿", maxUnit)) {
            tvMaxSelectBoxText?.setText(maxUnit)
        }
    }

    /**
     * Shows a two-option unit chooser under anchor. The option matching unitView's current text is
     * highlighted, and picking an option updates unitView and dismisses the chooser.
     */
    fun showUnitPopup(context: Context?, anchor: View?, unitView: TextView?, editText: EditText?) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.layout_filter_select_box_popu_window, null)
        val tvUp = popupView.findViewById<TextView>(R.id.tv_year)
        val tvDown = popupView.findViewById<TextView>(R.id.tv_day)
        tvUp.text = "万"
        tvDown.text = "亿"
        // Any label other than 万 highlights the 亿 option.
        if (TextUtils.equals("万", unitView?.text.toString().trim { it <= ' ' })) {
            tvUp.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvDown.setBackgroundColor(Color.WHITE)
        } else {
            tvDown.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvUp.setBackgroundColor(Color.WHITE)
        }

        val aLayoutPopu = popupView.findViewById<View>(R.id.parentView)
        val strokeWidth = DensityUtil2.dpToPx(1f)
        val cornerRadius = DensityUtil2.dpToPx(4f)
        val strokeColor: Int = context!!.getResources().getColor(R.color.color_3897F1)
        val solidColor: Int = context.getResources().getColor(R.color.color_EAF2F7)
        ViewDrawableHelper.setStrokedBackground(
            aLayoutPopu,
            strokeWidth,
            cornerRadius,
            strokeColor,
            solidColor
        )

        // The last argument makes the chooser focusable; with outside touches enabled, tapping
        // elsewhere dismisses it.
        val popupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true

        popupWindow.showAsDropDown(anchor, -ScreenAdapter.dpToPxWithContext(context, 60f), 0, 5)

        tvUp.setOnClickListener(WanOptionListener(unitView, editText, tvUp, tvDown, popupWindow))
        // The option views are passed in swapped order, so YiOptionListener's tvUp parameter is
        // the 亿 view and its highlight lands on the tapped option.
        tvDown.setOnClickListener(YiOptionListener(unitView, editText, tvDown, tvUp, popupWindow))
    }


    /**
     * Selects 万 for one side. The field is cleared only when the unit actually changes, so a
     * number typed under one unit's digit limit is never carried over to the other unit.
     */
    private class WanOptionListener(
        private val unitView: TextView?,
        private val editText: EditText?,
        private val tvUp: TextView,
        private val tvDown: TextView,
        private val popupWindow: PopupWindow?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (unitView?.text != "万") {
                if (editText != null) {
                    editText.setText("")
                }
            }
            unitView?.text = "万"
            tvUp.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvDown.setBackgroundColor(Color.WHITE)
            popupWindow?.dismiss()
        }
    }

    /**
     * Selects 亿, clearing the field only when the unit changes. The highlighted tvUp here is the 亿
     * option because showUnitPopup passes the views swapped.
     */
    private class YiOptionListener(
        private val unitView: TextView?,
        private val editText: EditText?,
        private val tvUp: TextView,
        private val tvDown: TextView,
        private val popupWindow: PopupWindow?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (unitView?.text != "亿") {
                if (editText != null) {
                    editText.setText("")
                }
            }
             unitView?.text= "亿"
            tvUp.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvDown.setBackgroundColor(Color.WHITE)
            popupWindow?.dismiss()
        }
    }
}
