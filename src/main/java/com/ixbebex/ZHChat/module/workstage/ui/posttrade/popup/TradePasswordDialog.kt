package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.cfca.mobile.sipedit.SipEditText
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser

/**
 * The trade password step of a confirmation: asks for the password of the chosen post-trade
 * account and hands the listener the parameters that go with the confirmation request, under the
 * names the post-trade account calls use (postTradeAccount, postTradeAccountPwd, randKey).
 */
class TradePasswordDialog(context: Context, private val user: PostTradeUser?) : Dialog(context) {
    private var listener: CommonListener<Map<String, Any?>>? = null

    init {
        setContentView(R.layout.work_post_trade_password_dialog)
        findViewById<TextView>(R.id.tv_account).text = user?.postTradeAccount
        val pwdInput = findViewById<SipEditText>(R.id.et_password)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_ok).setOnClickListener {
            val params = HashMap<String, Any?>()
            params["postTradeAccount"] = user?.postTradeAccount
            params["postTradeAccountPwd"] = RegisterFormValidator.getEncryptedInput(pwdInput)
            params["randKey"] = RegisterFormValidator.getEncryptedRandomNum(pwdInput)
            dismiss()
            listener?.onBack(params)
        }
    }

    fun setListener(listener: CommonListener<Map<String, Any?>>) {
        this.listener = listener
    }
}
