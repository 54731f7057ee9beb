/*
 * Shows one organization-managed user's post-trade permissions as five check boxes and lets them
 * be edited. The factory stores the user and an optional permission set in the fragment arguments.
 * onViewCreated reads them back, binds the views and sets which boxes are enabled, then asks the
 * presenter to fetch permissions for the user's iDealUserId. showAuth sets the checked states from
 * a record, showAuthResult writes the box states into a request map, and back, cancel and
 * refreshAuth all go to page 1 of the callback handle.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.orgmanage

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuth
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeOrgManageUser
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

/*
 * 交易后用户权限设置页面
 */
class PostTradeAuthFragment : WorkStageFragment2<PostTradeAuthView, PostTradePresenter>(), PostTradeAuthView {

    /**
     * The argument keys written here must match the ones read back in onViewCreated.
     */
    companion object Factory {
        // 将参数设置到传入的 fragment 上并返回该 fragment
        fun newInstance(fragment: WorkStageFragment2<*, *>,
                        orgManageUser: PostTradeOrgManageUser, auth: PostTradeAuth?): WorkStageFragment2<*, *> {
            val bundle = Bundle()
            bundle.putSerializable("orgManageUser",orgManageUser)
            bundle.putSerializable("postTradeAuth",auth)
            // Assigning a new Bundle replaces any arguments the passed fragment already carried.
            fragment.arguments = bundle
            return fragment
        }


    }

    private var orgManageUser: PostTradeOrgManageUser? = null
    /**
     * Permission set handed in by the caller; it decides which boxes can be edited, not which are
     * checked.
     */
    private var postTradeAuth: PostTradeAuth? = null


    /**
     * A box is checked only when its field is exactly "1". For example, "0", an empty value or
     * null all leave it unchecked.
     */
    override fun showAuth(auth: PostTradeAuth) {
       this.tradeAuth = auth
        tradeConfirmBox.isChecked=auth.tradeConfirm == "1"
        urgentApplyBox.isChecked=tradeAuth?.urgentApply == "1"
        writeOffApplyBox.isChecked=tradeAuth?.writeOffApply == "1"
        writeOffRegistrationBox.isChecked=tradeAuth?.writeOffRegistration == "1"
        trialVerifyBox.isChecked=tradeAuth?.trialVerify == "1"

    }

    /**
     * Holds the last record given to showAuth.
     */
    private  var tradeAuth: PostTradeAuth? = null

    /**
     * Refreshing navigates back to page 1 rather than reloading this page.
     */
    override fun refreshAuth() {
        getCallBackHandle()?.showPage(1)
    }




   /**
    * These lateinit views are bound in onViewCreated, so reading them earlier throws
    * UninitializedPropertyAccessException.
    */
   lateinit var tradeConfirmBox: CheckBox // 交易确认书
    lateinit var urgentApplyBox: CheckBox //紧急申请
lateinit    var writeOffApplyBox: CheckBox //注销申请
    lateinit var writeOffRegistrationBox: CheckBox //注销登记
    lateinit var trialVerifyBox: CheckBox


   lateinit var btnOk: TextView
    lateinit var btnCancel: TextView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument casts to null, so every later use of the user goes through safe
        // calls.
        orgManageUser = arguments?.getSerializable("orgManageUser") as PostTradeOrgManageUser?
        postTradeAuth = arguments?.getSerializable("postTradeAuth") as PostTradeAuth?
        setTitleBar(TitleBarConfigBuilder().setTitle("权限设置")
                .setLeftClick(View.OnClickListener {
                    getCallBackHandle()?.showPage(1)
                }).builder())


       tradeConfirmBox = findViewById(R.id.tradeConfirm)
        urgentApplyBox = findViewById(R.id.urgentApply)
        writeOffApplyBox = findViewById(R.id.writeOffApply)
        writeOffRegistrationBox = findViewById(R.id.writeOffRegistration)
        trialVerifyBox = findViewById(R.id.trialVerify)
        val account = findViewById<TextView>(R.id.account)
        btnCancel = findViewById(R.id.btn_cancel)
        btnOk = findViewById(R.id.btn_ok)
        btnCancel.setOnClickListener {
            // 取消
            getCallBackHandle()?.showPage(1)
        }
        btnOk.setOnClickListener {
            // The confirm button only hands off to the presenter. The values to send are gathered
            // in showAuthResult.
            presenter?.submitOperation()

        }
        account.text = orgManageUser?.oaAccount
        // 根据当前用户状态进行初始化,这里展示从上一界面传递过来的设置
        if (orgManageUser?.adminType != "2"){
            // adminType 不为 "2" 时不能设置权限
            tradeConfirmBox.isEnabled=false
            urgentApplyBox.isEnabled=false
            writeOffApplyBox.isEnabled=false
            writeOffRegistrationBox.isEnabled=false
            trialVerifyBox.isEnabled=false
        }else {
            // Only boxes whose passed flag is "1" become editable. For example, urgentApply "0"
            // leaves urgentApplyBox disabled. With no passed permission set, the enabled states
            // stay as the layout defines them.
            postTradeAuth?.run {
                tradeConfirmBox.isEnabled=tradeConfirm == "1"
                urgentApplyBox.isEnabled=urgentApply == "1"
                writeOffApplyBox.isEnabled=writeOffApply == "1"
                writeOffRegistrationBox.isEnabled=(writeOffRegistration == "1")
                trialVerifyBox.isEnabled=(trialVerify == "1")
            }
        }
        // The id may be null when no user was passed.
        presenter?.fetchTradeAuth(orgManageUser?.iDealUserId) // 发起请求 获取权限设置


    }

    override fun showLoading() {
       LoadingDialogUtil.showLoading(context)
    }

    /**
     * Fills the caller's map in place, with every flag sent as "1" or "0". admin is "2" only when
     * adminType is "2", so a null user gives admin "1" and an empty iDealUserId.
     */
    override fun showAuthResult(params: MutableMap<String, Any>) {
        params["iDealUserId"]= orgManageUser?.iDealUserId?:""
        params["admin"]=if (orgManageUser?.adminType != "2") "1" else "2"
       params["tradeConfirm"]=if(tradeConfirmBox.isChecked) "1" else "0"
        params["urgentApply"]=if (urgentApplyBox.isChecked) "1" else "0"
        params["writeOffApply"]=if (writeOffApplyBox.isChecked) "1" else "0"
        params["writeOffRegistration"]=if (writeOffRegistrationBox.isChecked) "1" else "0"
        params["trialVerify"]=if (trialVerifyBox.isChecked) "1" else "0"


    }

    override fun createPresenter(): PostTradePresenter {
        return PostTradePresenter()
    }


    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * Returns true because this page installs its own title bar in onViewCreated.
     */
    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_org_manage_user_auth
    }


}
