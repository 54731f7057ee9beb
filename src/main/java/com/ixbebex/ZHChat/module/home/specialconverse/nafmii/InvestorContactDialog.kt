/*
 * Full-screen dialog for viewing and saving the investor contact of the logged-in user's
 * organization. On creation it binds the organization label and four edit fields, sets up the
 * cancel and confirm buttons, then requests the stored contact. The reply, or a failure, fills the
 * fields, falling back to the user's profile. Confirm checks for a name and at least one of phone,
 * landline or e-mail, then submits every field along with session parameters. Only a response code
 * of 0 closes the dialog.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import cn.bertsir.zbar.R as ZbarR
import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorContact
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorContactResponse
import com.ixbebex.ZHChat.utils.UuidUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

import java.util.HashMap

class InvestorContactDialog constructor(context: Context) : Dialog(context, R.style.dialog_fullscreen) {
    private var contactName: AppCompatEditText? = null
    private var phoneEdit: AppCompatEditText? = null
    private var telEdit: AppCompatEditText? = null
    private var emailEdit: AppCompatEditText? = null
    private var contactOrg: TextView? = null

    init {
        setContentView(R.layout.nafmii_investor_contact_dialog_layout)
        // The back key cannot close the dialog, so only the cancel button or a successful save
        // dismisses it.
        setCancelable(false)
        contactOrg = findViewById(R.id.contact_org)
        contactName = findViewById(R.id.contact_name)
        phoneEdit = findViewById(R.id.phone)
        telEdit = findViewById(R.id.tel)
        emailEdit = findViewById(R.id.email)
        contactOrg?.let {
            val org = MyApplication.getInstance().userInfo?.organizationBean?.name
            it.text = org
        }
        // This cancel button id comes from the zbar library's resources, while every other view id
        // comes from the app's own resources.
        findViewById<View>(ZbarR.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.btn_ok).setOnClickListener {
            // This local shadows the field for the rest of the click handler, so the check below
            // looks at the trimmed text.
            val contactName = contactName?.text?.toString()?.trim()
            if (contactName?.length == 0) {
                AlertDialogs.showToast("请填写联系人姓名")
                return@setOnClickListener
            }
            // At least one of phone, landline or e-mail is required
            val phone = phoneEdit?.text?.toString()?.trim()
            val tel = telEdit?.text?.toString()?.trim()
            val email = emailEdit?.text?.toString()?.trim()
            // Trimmed values are used only for this check. For example, phone "", landline "" and
            // e-mail " a@b" trim to lengths 0, 0 and 3, so the save goes ahead.
            if (phone?.length == 0 && tel?.length == 0 && email?.length == 0) {
                AlertDialogs.showToast("请填写手机号或座机或邮箱")
                return@setOnClickListener
            }
            submitContact()
        }
        // The load starts after the listeners are set. Its reply overwrites whatever the user has
        // typed by then.
        loadContact()
    }

    private fun loadContact() {
        val contactSubscriber = object : ApiSubscriber<InvestorContactResponse>(UuidUtils.randomUuid()) {
            override fun onError(errorMsg: String) {
                // A failed load still fills the form, using the profile fallback in fillContact.
                fillContact(null)
            }

            override fun onSuccess(response: InvestorContactResponse?) {
                fillContact(response?.contact)
            }
        }

        // Both requests send the same three session entries: token, source constant and login
        // name.
        val requestParams: MutableMap<String?, Any?> = HashMap()
        requestParams["token"] = MyApplication.getInstance().token
        requestParams["userFrom"] = Constant.USER_FROM
        requestParams["userlogin"] = MyApplication.getInstance().loginName
        val api = ApiClient.getInstance()
        api.getInvestorContact(requestParams, contactSubscriber)
    }

    private fun fillContact(contact: InvestorContact?) {
        val userInfo = MyApplication.getInstance().userInfo
        contactOrg?.apply {
            // This sets the same organization name as init, so the label is filled again whenever
            // a reply arrives.
            this.text = userInfo?.organizationBean?.name
        }
        if (contact != null) {
            this.contactName?.setText(contact.userName)
            phoneEdit?.setText(contact.phone)
            telEdit?.setText(contact.tel)
            emailEdit?.setText(contact.email)
        } else {
            this.contactName?.setText(userInfo?.nickName)
            phoneEdit?.setText(userInfo?.phone)
            telEdit?.setText(userInfo?.fixedPhone)
            emailEdit?.setText(userInfo?.email)
        }
    }

    private fun submitContact() {
        // The loading indicator is shown before the request, and each callback dismisses it first.
        LoadingDialogUtil.showLoading(context)
        val contactSubscriber = object : ApiSubscriber<BaseResponse3?>(UuidUtils.randomUuid()) {
            override fun onError(errorMsg: String) {
                LoadingDialogUtil.dismissLoading()
                AlertDialogs.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse3?) {
                LoadingDialogUtil.dismissLoading()
                // Any code other than 0 keeps the dialog open. The server message is shown only
                // when it is present.
                if (response?.code == 0) {
                    dismiss()
                    AlertDialogs.showToast("操作成功")
                } else {
                    response?.message?.let {
                        AlertDialogs.showToast(it)
                    }

                }
            }
        }

        val requestParams: MutableMap<String?, Any?> = HashMap()
        requestParams["token"] = MyApplication.getInstance().token
        requestParams["userFrom"] = Constant.USER_FROM
        requestParams["userlogin"] = MyApplication.getInstance().loginName
        requestParams["orgCode"] = MyApplication.getInstance().userInfo?.organizationBean?.organizationID
        requestParams["orgName"] = MyApplication.getInstance().userInfo?.organizationBean?.name
        // The string template turns null text into the literal "null" instead of leaving the entry
        // null.
        requestParams["userName"] = "${contactName?.text}"
        // These fields are sent untrimmed, unlike the values checked in the click handler.
        requestParams["phone"] = phoneEdit?.text?.toString()
        requestParams["tel"] = telEdit?.text?.toString()
        requestParams["email"] = emailEdit?.text?.toString()
        val api = ApiClient.getInstance()
        api.saveInvestorContact(requestParams, contactSubscriber)
    }

}
