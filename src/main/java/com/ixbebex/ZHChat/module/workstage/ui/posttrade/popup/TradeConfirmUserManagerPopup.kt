/*
 * Bottom-sliding popup that lists UserAdmin accounts and opens a chat for a tapped one. The
 * adapter starts with no data and is filled only through updateUserList, which also switches
 * between the empty view and the list. A tap opens the chat only when the account's userFrom
 * matches Constant.USER_FROM; non-matching userFrom values 1 and 2 show a toast instead, and any
 * other value does nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.UserAdmin
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter.UserManagerAdapter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.support.PostTradeState

class TradeConfirmUserManagerPopup(val context: Context?) :
    BasePopupWindow(LayoutInflater.from(context)?.inflate(R.layout.trade_confirm_user_manager_list_pop, null)) {

    private var userAdapter: UserManagerAdapter? = null

    init {
        initViews()
    }

    fun initViews() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        animationStyle = R.style.AnimBottom

        contentView.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        userAdapter = UserManagerAdapter(null)
        userAdapter?.bindToRecyclerView(contentView.findViewById<RecyclerView>(R.id.recyclerView))
        userAdapter?.setOnItemClickListener { adapter, view, position ->
            val userAdmin = adapter.data[position] as UserAdmin
            // userFrom is compared through its string form, so a match needs its toString to equal
            // Constant.USER_FROM exactly.
            if (userAdmin.userFrom.toString().equals(Constant.USER_FROM)) { // 同一形态的账号直接打开聊天窗口
                PostTradeState.openChat(context, userAdmin.oaAccount)
            } else if (userAdmin.userFrom == 1){
                CustomToast.showAppToast("本币形态中无法打开外汇iDeal账号的聊天窗口")
            } else if (userAdmin.userFrom == 2){
                CustomToast.showAppToast("外汇形态中无法打开本币iDeal账号的聊天窗口")
            }
        }
    }

    fun updateUserList(userAdmins: List<UserAdmin>?) {
        // A null or empty list shows the empty view and hides the list; the adapter is still
        // handed that same value below.
        if (userAdmins == null || userAdmins.isEmpty()) {
            contentView.findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.recyclerView).visibility = View.GONE
        } else {
            contentView.findViewById<View>(R.id.empty_view).visibility = View.GONE
            contentView.findViewById<View>(R.id.recyclerView).visibility = View.VISIBLE
        }
        userAdapter?.setNewData(userAdmins)
    }
}
