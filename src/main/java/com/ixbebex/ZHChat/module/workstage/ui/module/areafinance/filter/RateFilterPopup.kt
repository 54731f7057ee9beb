/*
 * Shows a popup with a minimum and a maximum rate field, loaded from Result's "key_start_rate" and
 * "key_end_rate" and written back when OK is pressed. The constructor wires the buttons, attaches
 * one formatting TextWatcher to each field, and then fills the fields. Because the fields are
 * filled last, stored values pass through the same formatting rules as typed text. On OK the popup
 * dismisses, stores both texts as strings in Result, and hands Result to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup

class RateFilterPopup(
        context: Context,
        private val result: Result?
) : FilterPopup(context) {
    private var minEdit: EditText? = null
    private var maxEdit: EditText? = null
    /**
     * Receives the updated Result after OK, once both rate strings have been stored in it.
     */
    private var listener: CommonListener<Result>? = null
    private var minFocused = false
    private var maxFocused = false

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isShowMask = false
        setBackgroundDrawable(null)

        contentView = LayoutInflater.from(context).inflate(R.layout.work_area_finance_filter_rate_pop_layout, null)
        minEdit = contentView.findViewById(R.id.et_item2_min)
        maxEdit = contentView.findViewById(R.id.et_item2_max)

        bindButtons()
        bindTextWatchers()
        // Must run after bindTextWatchers so that preloaded text is normalised too, for example a
        // stored "123.456789" is shown as "12.4567".
        fillFields()
    }

    private fun bindButtons() {
        contentView.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }
        // Clears only the fields; Result keeps its old values until OK copies the now empty
        // strings into it.
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener {
            minEdit?.setText("")
            maxEdit?.setText("")
        }
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismissWithCallback(object : Runnable{
                override fun run() {
                    // Stores the raw field text, so a cleared field becomes "" in Result rather
                    // than being removed.
                    result?.putField("key_start_rate", minEdit?.text.toString())
                    result?.putField("key_end_rate", maxEdit?.text.toString())
                    listener?.onBack(result)
                }
            })
        }
    }

    private fun bindTextWatchers() {
        minEdit?.setOnFocusChangeListener { _, hasFocus -> minFocused = hasFocus }
        minEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            // Limits input to at most two integer digits and four decimal places: ".5" becomes
            // "0.5", "1.2.3" becomes "1.2", "123.45" becomes "12.45", "12345" becomes "12", and
            // "1.23456" becomes "1.2345".
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // 首字符是点号：补0
                if (text.startsWith(".")) {
                    s.replace(0, s.length, "0$text")
                    // Puts the cursor right after the inserted "0.", which is the end of the text
                    // when the user has typed only ".".
                    minEdit?.setSelection(2)
                    return
                }
                val parts = text.split(".")
                if (parts.isEmpty()) return
                if (parts.size >= 3) {
                    val last = text.lastIndexOf(".")
                    // Cuts at the last dot, dropping it and everything after it, so each pass
                    // removes one extra dot.
                    s.replace(0, s.length, text.substring(0, last))
                    return
                }

                var head = ""
                if (parts[0].length > 2) {
                    head = s.subSequence(0, 2).toString()
                    val tail = if (text.contains(".")) {
                        s.subSequence(text.indexOf("."), text.length).toString()
                    } else {
                        ""
                    }
                    s.replace(0, s.length, "$head$tail")
                } else if (parts.size >= 2 && parts[1].length > 4) {
                    // indexOf(".") + 5 keeps the dot plus four digits. For "1.23456" the dot is at
                    // index 1, so the text is cut at index 6, giving "1.2345".
                    head = s.subSequence(0, text.indexOf(".") + 5).toString()
                    s.replace(0, s.length, head)
                }
            }
        })
        maxEdit?.setOnFocusChangeListener { _, hasFocus -> maxFocused = hasFocus }
        // Applies the same rules as the minimum field, but moves the cursor in maxEdit.
        maxEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                if (text.startsWith(".")) {
                    s.replace(0, s.length, "0$text")
                    maxEdit?.setSelection(2)
                    return
                }
                val parts = text.split(".")
                if (parts.isEmpty()) return
                if (parts.size >= 3) {
                    val last = text.lastIndexOf(".")
                    s.replace(0, s.length, text.substring(0, last))
                    return
                }

                var head = ""
                if (parts[0].length > 2) {
                    head = s.subSequence(0, 2).toString()
                    val tail = if (text.contains(".")) {
                        s.subSequence(text.indexOf("."), text.length).toString()
                    } else {
                        ""
                    }
                    s.replace(0, s.length, "$head$tail")
                } else if (parts.size >= 2 && parts[1].length > 4) {
                    head = s.subSequence(0, text.indexOf(".") + 5).toString()
                    s.replace(0, s.length, head)
                }
            }
        })
    }

    private fun fillFields() {
        minEdit?.setText(result?.getField("key_start_rate"))
        maxEdit?.setText(result?.getField("key_end_rate"))
    }

    fun getListener(): CommonListener<Result>? {
        return listener
    }

    fun getResult(): Result? {
        return result
    }

    fun setListener(listener: CommonListener<Result>?) {
        this.listener = listener
    }
}
