/*
 * Drops down a focusable filter popup with name and organisation fields. Search passes both texts
 * to the listener; reset clears them and passes the empty texts. Both buttons then dismiss, and
 * every dismiss() call goes through the override that first hides the keyboard from the name
 * field.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.utils.KeyboardUtils

/**
 * 按名称和机构筛选的弹窗
 */
class TradeInfoPopup(private val context: Context?) : BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.select_post_trade_info_pop, null)) {

    init {
        initViews()
    }

    interface OnSearchListener {
        fun onSearch(postTradeName: String, postTradeOrg: String)
    }

    var listener: OnSearchListener? = null

    fun initViews() {
        // ADJUST_PAN keeps the popup in place while the keyboard opens, and STATE_HIDDEN stops the
        // keyboard opening when the popup is shown.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = R.style.AnimTop
        // Being focusable lets the EditTexts take input and lets outside touches dismiss the
        // popup.
        isFocusable = true

        val resetButton: TextView = contentView!!.findViewById(R.id.btn_reset)
        val searchButton: TextView = contentView!!.findViewById(R.id.btn_ok)
        val postTradeNameEditText: EditText = contentView!!.findViewById(R.id.postTradeName)
        val postTradeOrgEditText: EditText = contentView!!.findViewById(R.id.postTradeOrg)

        resetButton.setOnClickListener {
            postTradeNameEditText.setText("")
            // Reporting the cleared fields lets the caller drop its filter, not just empty the
            // inputs.
            postTradeOrgEditText.setText("")
            listener?.onSearch(postTradeNameEditText.text.toString(), postTradeOrgEditText.text.toString())
            dismiss()
        }

        searchButton.setOnClickListener {
            listener?.onSearch(postTradeNameEditText.text.toString(), postTradeOrgEditText.text.toString())
            dismiss()
        }
    }

    override fun dismiss() {
        KeyboardUtils.hideKeyboard(context, contentView!!.findViewById(R.id.postTradeName))
        super.dismiss()
    }

}
