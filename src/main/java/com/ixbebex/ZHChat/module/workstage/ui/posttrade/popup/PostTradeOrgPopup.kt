/*
 * Search popup for post-trade organisation users: the user enters a name and an account and picks
 * a role from a spinner. Picking a role stores its code in roleCode: empty for the first entry,
 * "1" and "2" for the next two. OK and Reset both read roleCode when they call onSearch, passing
 * all three values as strings. Both buttons then dismiss the popup, which hides the keyboard for
 * the name field first.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup
import com.ixbebex.ZHChat.utils.KeyboardUtils

class PostTradeOrgPopup(
    val context: Context?,
) : BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.select_post_trade_org_manage_pop, null)) {

    var listener: OrgSelectListener? = null
    /**
     * Sent as userRole. It is changed only by the spinner and by Reset; setting it from outside
     * does not update the role label shown.
     */
    var roleCode: String = ""

    init {
        initView()
    }

    override fun dismiss() {
        // The name field is looked up again here because no field keeps a reference to it.
        KeyboardUtils.hideKeyboard(context, contentView.findViewById(R.id.postTradeName))
        super.dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = R.style.AnimTop
        isFocusable = true
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        val btnOk = contentView.findViewById<TextView>(R.id.btn_ok)
        val postTradeName = contentView.findViewById<EditText>(R.id.postTradeName)
        val postTradeAccount = contentView.findViewById<EditText>(R.id.postTradeAccount)
        val postTradeRole = contentView.findViewById<TextView>(R.id.postTradeRole)
        // Starts on the first entry's label, matching the empty initial roleCode.
        postTradeRole.text = "全部"

        postTradeRole.setOnClickListener {
            val list = arrayListOf(
                AllRoleItem,
                PostTradeAdminRoleItem,
                NormalUserRoleItem,
            )
            // A new spinner popup is built on each tap and shown for the tapped role view.
            val searchSpinnerPopup = SearchSpinnerPopup<PopItemDescribable>(
                context,
                object : SearchSpinnerPopup.OnItemSelectListener<PopItemDescribable> {
                    override fun onItemSelected(index: Int, data: PopItemDescribable) {
                        // The index follows the order of list above: 0 is AllRoleItem, 1 is
                        // PostTradeAdminRoleItem, and 2 is NormalUserRoleItem. Reordering list
                        // changes which code each entry sends, and any other index leaves roleCode
                        // unchanged.
                        when (index) {
                            0 -> {
                                roleCode = ""
                            }
                            1 -> {
                                roleCode = "1"
                            }
                            2 -> {
                                roleCode = "2"
                            }
                        }
                        postTradeRole.text = data.popItemDes
                    }
                }).apply {
                //设置点击popup外部消失
                isOutsideTouchable = true
                setParentBackground(R.drawable.pop_select_border_bg)
            }
            searchSpinnerPopup.setItems(list)
            searchSpinnerPopup.show(it)
        }

        btnReset.setOnClickListener {
            postTradeName.setText("")
            postTradeAccount.setText("")
            postTradeRole.text = "全部"
            roleCode = ""
            // Runs after the fields are cleared, so it always reports an empty name, account and
            // role.
            listener?.onSearch(
                userName = postTradeName.text.toString(),
                userCode = postTradeAccount.text.toString(),
                userRole = roleCode
            )
            dismiss()
        }

        btnOk.setOnClickListener {
            listener?.onSearch(
                userName = postTradeName.text.toString(),
                userCode = postTradeAccount.text.toString(),
                userRole = roleCode
            )
            dismiss()
        }

    }

    interface OrgSelectListener {
        fun onSearch(userName: String, userCode: String, userRole: String)
    }

}
