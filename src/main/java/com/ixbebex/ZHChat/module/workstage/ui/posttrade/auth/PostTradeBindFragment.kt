package com.ixbebex.ZHChat.module.workstage.ui.posttrade.auth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.com.chinamoney.ideal.rmb.R
import com.cfca.mobile.sipedit.SipEditText
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuthUser
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradePresenter
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.PostTradeView
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import org.greenrobot.eventbus.EventBus

/**
 * 交易中心 - 绑定/解绑交易后账号. Opened empty from "add authorisation" it binds the account typed in;
 * opened through newInstance with an authorised user it unbinds that user's account. Both send the
 * account password; a success posts the user on the default bus, which reloads the authorisation
 * list, and closes this page.
 */
class PostTradeBindFragment : WorkStageFragment2<PostTradeView, PostTradePresenter>(), PostTradeView {

    private var authUser: PostTradeAuthUser? = null

    companion object {
        fun newInstance(fragment: PostTradeBindFragment, user: PostTradeAuthUser): PostTradeBindFragment {
            fragment.authUser = user
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_bind
    }

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }

    override fun showLoading() {
        LoadingDialogUtil.showLoading(context)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accountInput = findViewById(R.id.post_trade_account) as EditText
        val pwdInput = findViewById(R.id.post_trade_pwd) as SipEditText
        val bindButton = findViewById(R.id.btn_bind) as Button
        val user = authUser
        val bind = user == null
        if (user != null) {
            accountInput.setText(user.postTradeAccount)
            accountInput.isEnabled = false
        }
        bindButton.text = if (bind) "绑定" else "解绑"
        bindButton.setOnClickListener {
            val account = accountInput.text.toString()
            presenter?.bindPostTradeAccount(bind, account, RegisterFormValidator.getEncryptedInput(pwdInput),
                RegisterFormValidator.getEncryptedRandomNum(pwdInput), object : CommonListener<Boolean> {
                    override fun onBack(success: Boolean?) {
                        if (success == true) {
                            EventBus.getDefault().post(user ?: PostTradeAuthUser(postTradeAccount = account))
                            removeFragmentSelf()
                        }
                    }
                })
        }
    }
}
