/*
 * Drop-down filter popup with a user selector and an organization text field for the trade
 * confirmation list. Construction inflates the layout and runs initViews, which seeds the user
 * label from the presenter and wires the click handlers. Picking a user in the nested spinner
 * writes it straight into the presenter's postTradeUser, while Reset and OK only report the label
 * text and org text through callback and then dismiss. Because callback is read at click time,
 * callers can assign it after constructing the popup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.confirm.TradeConfirmListFragment
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState

class SelectPostTradeConfirmPopup(val context: Context?, val presenter: TradeConfirmListFragment?) :
        BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.select_post_trade_confirm_pop, null)) {

    init {
        initViews()
    }

    var callback: UserConfirmListener? = null

    override fun dismiss() {
        super.dismiss()
    }

    fun initViews() {
        // ADJUST_PAN pans the window so the focused org field stays visible, and STATE_HIDDEN
        // keeps the keyboard closed when the popup first appears.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = R.style.AnimTop
        isFocusable = true
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        val btnOk = contentView.findViewById<TextView>(R.id.btn_ok)
        val postTradeName2 = contentView.findViewById<TextView>(R.id.postTradeName2)
        val postTradeOrg = contentView.findViewById<EditText>(R.id.postTradeOrg)

        // With no presenter or no current user the label starts empty.
        postTradeName2.text = presenter?.postTradeUser?.popItemDes

        postTradeName2.setOnClickListener {
            val selectSpinnerPopup = SearchSpinnerPopup(context, object : SearchSpinnerPopup.OnItemSelectListener<PostTradeUser> {
                override fun onItemSelected(pos: Int, postTradeUser: PostTradeUser) {
                    (it as TextView).text = postTradeUser.popItemDes
                    // The presenter is updated at once, so the choice sticks even if the popup is
                    // closed without pressing OK.
                    presenter?.postTradeUser = postTradeUser
                }
            })
            selectSpinnerPopup.isOutsideTouchable = true
            selectSpinnerPopup.setParentBackground(R.drawable.pop_select_border_bg)
            selectSpinnerPopup.setItems(PostTradeState.getUserList())
            selectSpinnerPopup.show(it)
        }

        btnReset.setOnClickListener(View.OnClickListener {
            // Reset falls back to the first user in the shared list; with a null or empty list the
            // label keeps its current user. The org field is not cleared, so its typed text is
            // still reported.
            if (PostTradeState.getUserList() != null && !PostTradeState.getUserList()!!.isEmpty()) {
                postTradeName2.text = PostTradeState.getUserList()!![0].popItemDes
                presenter?.postTradeUser = PostTradeState.getUserList()!![0]
            }
            callback?.onUserConfirmed(postTradeName2.text.toString(), postTradeOrg.text.toString())
            dismiss()
        })

        btnOk.setOnClickListener(View.OnClickListener {
            // Only strings are passed; the chosen user object itself is read back from the
            // presenter.
            callback?.onUserConfirmed(postTradeName2.text.toString(), postTradeOrg.text.toString())
            dismiss()
        })
    }

    interface UserConfirmListener {
        fun onUserConfirmed(name: String, orgName: String)
    }
}
