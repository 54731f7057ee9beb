/*
 * Shows a full-width filter popup for product term, where the user either ticks term buckets or
 * types a min/max range in days or years, and writes the choice into the shared result on confirm.
 * The constructor inflates the layout, wires the buttons, fills the term list and input watchers,
 * and then restores earlier state from result. Ticked terms and a typed range exclude each other:
 * clicking a term clears both inputs, and typing into a focused input unticks every term.
 * Confirming runs commitSelection, which fills result, and then hands that same result to
 * resultListener.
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
import android.view.WindowManager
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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

/**
 * result is read by restoreSelection and written by commitSelection. When it is null, nothing is
 * restored, so the all item is ticked, and nothing is stored, although the listener still receives
 * null.
 */
class PrdTermFilterPopup(context: Context, val result: Result?) : FilterPopup(context) {
    private var termListView: CheckBoxListView? = null
    private var minEditText: EditText? = null
    private var maxEditText: EditText? = null
    /**
     * Track whether each input has focus. The watchers change term ticks only while their own
     * field is focused, so text set by code on an unfocused field leaves the ticks alone.
     */
    private var minFocused = false
    private var maxFocused = false
    /**
     * Unit selectors holding "D" or "Y". The watchers choose their format rules from this text,
     * and commitSelection appends it to the typed number.
     */
    var minSelectText: TextView? = null
        private set
    var maxSelectText: TextView? = null
        private set
    var resultListener: CommonListener<Result>? = null

    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)
        val view= LayoutInflater.from(context).inflate(R.layout.work_area_finance_filter_prd_pop_layout,null)
        contentView = view

        termListView = view.findViewById(R.id.cv_term_item)
        minEditText =  view.findViewById(R.id.et_item2_min)
        maxEditText =  view.findViewById(R.id.et_item2_max)
        minSelectText = view.findViewById(R.id.tv_min_select_box_text)
        maxSelectText = view.findViewById(R.id.tv_max_select_box_text)

        val maxImv = view.findViewById<ImageView>(R.id.tv_max_select_box_iv)
        maxImv.setImageResource(R.mipmap.ic_white_down_arrow)
        val minImv = view.findViewById<ImageView>(R.id.tv_min_select_box_iv)
        minImv.setImageResource(R.mipmap.ic_white_down_arrow)
        // Order matters here: the listeners and the list data must exist before restoreSelection
        // ticks items and fills the inputs.
        bindClickListeners()
        //初始化期限选项和输入框
        initTermAndInputs()

        //回显
        restoreSelection()

    }


    private fun bindClickListeners() {
        val contentView = contentView
        // Tapping the mask dismisses without committing, so result is left as it was.
        contentView.findViewById<View>(R.id.mask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
             }
        })

        contentView.findViewById<View>(R.id.ll_min_select_box).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                showSelectMenu(context, v, minSelectText,minEditText)
            }
        })

        contentView.findViewById<View>(R.id.ll_max_select_box).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                showSelectMenu(context, v, maxSelectText,maxEditText)
            }
        })

        // Reset changes only the widgets: days for both units, empty inputs and only the all item
        // ticked. result is not written until OK is pressed.
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setSelectTexts("D", "D")
                setInputTexts(null, null)
                FilterHelper.checkAllExceptFirst(false,termListView)
                FilterHelper.setFirstChecked(true,termListView)
             }
        })
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The commit runs as the dismiss callback, and the listener then receives the
                // result instance that was just filled.
                dismissWithCallback {
                    commitSelection()
                    resultListener?.onBack(result)
                }
             }
        })
    }

    private fun initTermAndInputs() {
        val items: MutableList<CheckBoxModel> = ArrayList()
        // Id 1000 is the all item at index 0. commitSelection skips it, and restoreSelection falls
        // back to index 0 when no stored id matches.
        items.add(CheckBoxModel(1000, "全部"))
        items.add(CheckBoxModel(1, "隔夜"))
        items.add(CheckBoxModel(2, "2-7D"))
        items.add(CheckBoxModel(3, "7-14D"))
        items.add(CheckBoxModel(4, "14D以上"))

        termListView?.adapter?.setItemMinHeight(DensityUtil2.dpToPx(28f))
        termListView?.setDatas(items)
        // Clicking a term puts both units back to days and empties the inputs before toggling,
        // because a term choice and a typed range are never saved together.
        termListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(item: CheckBoxModel?, position: Int) {
                setSelectTexts("D", "D")
                setInputTexts(null, null)
                FilterHelper.toggleCheckItem(position, termListView)
            }
        })

        minEditText?.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                minFocused = hasFocus
            }
        })
        minEditText?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
             }

            // Normalises the text in place. Each replace enters this method again with the new
            // text, so the rules repeat until none applies. Day mode keeps an integer of at most 4
            // digits: ".5" becomes "", "12.5" becomes "12" and "12345" becomes "1234".
            override fun afterTextChanged(s: Editable) {
                val str = s.toString()
                val splitStr = str.split(".")
                if(minSelectText?.text == "D"){
                    if(str.startsWith(".")){
                        s.replace(0,s.length, "")
                    }else if(splitStr.isNotEmpty() && splitStr.size>1){
                        s.replace(0,s.length, splitStr[0])
                    }else if(s.length > 4 ){
                        s.replace(0,s.length, s.subSequence(0,4).toString())
                    }
                }else{
                    // Year mode allows up to 3 integer digits and 2 decimals. ".5" becomes "0.5"
                    // with the cursor after the dot, "1.2.3" drops its last dot part to give
                    // "1.2", "1234.5" becomes "123.5" and "1.234" becomes "1.23".
                    if(str.startsWith(".")){
                        s.replace(0,s.length, "0$str")
                        minEditText?.setSelection(2)
                    }else{
                        if(splitStr.isNotEmpty() && splitStr.size>=3){
                            val index = str.lastIndexOf(".")
                            val start = str.substring(0,index)
                            s.replace(0,s.length, "$start")
                        }else if(splitStr.isNotEmpty() && splitStr[0].length>3){
                             val start =   s.subSequence(0,3).toString()
                            var end = ""
                            if(str.contains(".")){
                                val eindex = str.indexOf(".")
                                end = s.subSequence(eindex,str.length).toString()
                            }
                            s.replace(0,s.length, start+end)
                        }else if(splitStr.isNotEmpty() && splitStr.size>=2 && splitStr[1].length>2){
                            val index = str.indexOf(".")
                            val start   = s.subSequence(0,index+3).toString()
                            s.replace(0,s.length, start)
                        }
                    }
                }
                if(minFocused){//有输入时取消期限勾选，两个输入框都为空时勾选"全部"
                    // The length is measured after normalisation, so a day-mode entry that was
                    // wiped, such as ".5", counts as empty.
                    val length = s.toString().length
                    if(length>0){
                        FilterHelper.setFirstChecked(false, termListView)
                        FilterHelper.checkAllExceptFirst(false,termListView)
                    }else if(length==0){
                        // Reading the other field first means that emptying the min does not tick
                        // all while a max is still typed.
                        val text = maxEditText?.text.toString()
                        if(text.trim().isEmpty()){
                            FilterHelper.setFirstChecked(true, termListView)
                            FilterHelper.checkAllExceptFirst(false,termListView)
                        }
                    }
                }
            }
        })


        maxEditText?.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                maxFocused= hasFocus
             }
        })

        maxEditText?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

            // Applies the same normalisation and tick rules as the min watcher, but reads
            // maxSelectText and checks minEditText for emptiness.
            override fun afterTextChanged(s: Editable) {
                val str = s.toString()
                val splitStr = str.split(".")

                if (maxSelectText?.text == "D") {
                    if (str.startsWith(".")) {
                        s.replace(0, s.length, "")
                    } else if (splitStr.isNotEmpty() && splitStr.size > 1) {
                        s.replace(0, s.length, splitStr[0])
                    } else if (s.length > 4) {
                        s.replace(0, s.length, s.subSequence(0, 4).toString())
                    }
                } else {
                    if (str.startsWith(".")) {
                        s.replace(0, s.length, "0$str")
                        maxEditText?.setSelection(2)
                    } else {
                        if (splitStr.isNotEmpty() && splitStr.size >= 3) {
                            val index = str.lastIndexOf(".")
                            val start = str.substring(0, index)
                            s.replace(0, s.length, "$start")
                        } else if (splitStr.isNotEmpty() && splitStr[0].length > 3) {
                            val start = s.subSequence(0, 3).toString()
                            var end = ""
                            if (str.contains(".")) {
                                val eindex = str.indexOf(".")
                                end = s.subSequence(eindex, str.length).toString()
                            }
                            s.replace(0, s.length, start + end)
                        } else if (splitStr.isNotEmpty() && splitStr.size >= 2 && splitStr[1].length > 2) {
                            val index = str.indexOf(".")
                            val start = s.subSequence(0, index + 3).toString()
                            s.replace(0, s.length, start)
                        }
                    }
                }
                if(maxFocused){//有输入时取消期限勾选，两个输入框都为空时勾选"全部"
                   val length = s.toString().length
                    if(length>0){
                        FilterHelper.setFirstChecked(false, termListView)
                        FilterHelper.checkAllExceptFirst(false,termListView)
                        return
                    }
                    if(length==0){
                        val text = minEditText?.text.toString()
                        if(text.trim().isEmpty()){
                            FilterHelper.setFirstChecked(true, termListView)
                            FilterHelper.checkAllExceptFirst(false,termListView)
                        }
                    }
                }

            }
        })

    }

    /**
     * 恢复筛选条件
     */
    private fun restoreSelection() {
        val terms = result?.getConditionList("key_term")
        val start_1 = result?.getField("key_start_prd_1")
        val end_1 = result?.getField("key_end_prd_1")
        // A stored bound is a number followed by a one-letter unit, so "30D" restores as input
        // "30" with unit D. A stored range takes priority: when either bound is present, all ticks
        // are cleared and the stored term ids are ignored.
        if((start_1!=null&&start_1.length > 0) ||(end_1!=null&&end_1.length > 0)){
            FilterHelper.setFirstChecked(false, termListView)
            FilterHelper.checkAllExceptFirst(false,termListView)
            var start:String= ""
            var startSelect = "D"
            if(start_1!=null&&start_1.length > 0){
                start= start_1.substring(0, start_1.length - 1)
                startSelect=start_1.substring(start_1.length - 1, start_1.length)
            }
            var end:String= ""
            var endSelect = "D"
            if(end_1!=null&&end_1.length > 0){
                end= end_1.substring(0, end_1.length - 1)
                endSelect=end_1.substring(end_1.length - 1, end_1.length)
            }
            setSelectTexts(startSelect,endSelect)
            setInputTexts(start,end)
        }else{
            var checkAnyPrd = false


            // Stored ids are strings, so each item id is turned into text before the lookup. This
            // relies on initTermAndInputs having already set the list data.
            for (model in termListView?.datas!!) {
                if (terms?.contains(model.id.toString() + "") == true) {
                    model.isChecked = true
                    checkAnyPrd=true
                }
            }
            if(!checkAnyPrd){
                // With no match, or with a null result, the all item is ticked so the list never
                // shows an empty selection.
                termListView?.datas!![0].isChecked = true
            }
            setSelectTexts("D", "D")
            setInputTexts(null, null)
        }

    }

    private fun commitSelection() {

        val etStartStr:String? = minEditText?.text?.toString()?.trim()
        val etEndStr:String? = maxEditText?.text?.toString()?.trim()

        // When both inputs are empty, the ticks are the filter. The range fields are blanked and
        // every ticked id except 1000 is added to the cleared list, so ticking only all stores an
        // empty list.
        if(TextUtils.isEmpty(etStartStr) &&TextUtils.isEmpty(etEndStr)){
            result?.getConditionList("key_term")?.clear()
            result?.putField("key_start_prd_1", "")
            result?.putField("key_end_prd_1", "")
            val list = termListView?.datas
            list?.let {
                for (model in list) {
                    if (model.id.toInt() != 1000) {
                        if (model.isChecked) {
                            result?.getConditionList("key_term")?.add(model.id.toString())
                        }
                    }
                }
            }

        }else{
            // Otherwise the range replaces the terms. An empty bound stays "" and gets no unit:
            // min "5" in days with an empty max gives "5D" and "".
            var start = ""
            if(etStartStr!=null && etStartStr.length > 0){
                start = "$etStartStr${minSelectText?.text}"
            }
            var end = ""
            if(etEndStr!=null && etEndStr.length > 0){
                end = "$etEndStr${maxSelectText?.text}"
            }

            result?.getConditionList("key_term")?.clear()
            result?.putField("key_start_prd_1", start)
            result?.putField("key_end_prd_1", end)

        }
    }

    private fun setInputTexts(startText: String?, endText: String?) {
        // Focus is cleared only for a full reset. The focus flags are then false while the text is
        // emptied, so the watchers do not alter the ticks that the caller sets.
        if (startText == null && endText == null) {
            if(minEditText?.isFocusable == true){
                minEditText?.clearFocus()
            }
            if(maxEditText?.isFocusable == true){
                maxEditText?.clearFocus()
            }
        }
        // Both null and empty input become "", so a missing stored bound shows as a blank field.
        minEditText?.setText(if (TextUtils.isEmpty(startText)) "" else startText)
        maxEditText?.setText(if (TextUtils.isEmpty(endText)) "" else endText)
    }

    private fun setSelectTexts(startText: String?, endText: String?) {
        // A value other than Y or D, such as an unknown unit letter restored from result, leaves
        // that selector unchanged.
        if (TextUtils.equals("Y",startText)||TextUtils.equals("D", startText)) {
         minSelectText?.setText(startText)
        }
        if (TextUtils.equals("Y",endText)|| TextUtils.equals("D", endText)) {
           maxSelectText?.setText(endText)
        }
    }


    /**
     * Opens a small dropdown under the tapped box with year and day options and highlights the
     * current unit; any text other than Y highlights day. The window takes focus and closes on an
     * outside touch, and the option listeners update selectText and the paired input.
     */
    fun showSelectMenu(context: Context?, anchor: View?, selectText:TextView?, editText:EditText?) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_filter_select_box_popu_window, null)
        val tvYear = contentView.findViewById<View>(R.id.tv_year) as TextView
        val tvDay = contentView.findViewById<View>(R.id.tv_day) as TextView

        if (TextUtils.equals("Y",selectText?.text.toString().trim { it <= ' ' })) {
            tvYear.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvDay.setBackgroundColor(Color.WHITE)
        } else {
            tvDay.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvYear.setBackgroundColor(Color.WHITE)
        }

        val parentView = contentView.findViewById<View>(R.id.parentView)

        ViewDrawableHelper.setStrokedBackground(
            parentView,
            DensityUtil2.dpToPx(1f),
            DensityUtil2.dpToPx(4f),
            context!!.resources.getColor(R.color.color_3897F1),
            context.resources.getColor(R.color.color_EAF2F7))

        val popupWindow = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true

        // The dropdown is shifted 60dp to the left of the anchor; gravity 5 is the value of
        // Gravity.RIGHT.
        popupWindow.showAsDropDown(anchor, -ScreenAdapter.dpToPxWithContext(context,60f), 0, 5)

        tvYear.setOnClickListener(YearOptionClickListener(selectText,editText, tvYear, tvDay, popupWindow))
        tvDay.setOnClickListener(DayOptionClickListener(selectText,editText, tvDay, tvYear, popupWindow))
    }

    private class YearOptionClickListener(
        private val selectText: TextView?,
        private val editText:EditText?,
        private val tvYear: TextView,private val tvDay: TextView,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The input is emptied only when the unit actually changes, because day and year text
            // follow different format rules. If the field is focused and the other one is empty,
            // this clear goes through the watcher and ticks all.
            if(selectText?.text!="Y"){
                editText?.setText("")
            }
            selectText?.text="Y"
            tvYear.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvDay.setBackgroundColor(Color.WHITE)
            popupWindow.dismiss()
        }
    }

    private class DayOptionClickListener(
        private val selectText: TextView?,
        private val editText:EditText?,
        private val tvDay: TextView,
        private val tvYear: TextView,
        private val popupWindow: PopupWindow
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Mirrors the year listener. Switching from year to day empties the input, so a
            // decimal such as "1.5" is not carried into integer-only day mode.
            if(selectText?.text!="D"){
                editText?.setText("")
            }
            selectText?.text="D"
            tvDay.setBackgroundColor(Color.parseColor("#EAF2F7"))
            tvYear.setBackgroundColor(Color.WHITE)
            popupWindow.dismiss()
        }
    }

}
