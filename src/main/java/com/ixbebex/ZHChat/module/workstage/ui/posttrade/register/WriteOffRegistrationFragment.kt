/*
 * Runs a contact-entry form for one write-off registration, or for all of them in batch mode, and
 * hands the result to PostTradeRegistrationPresenter. initViews reads the values that newInstance
 * packed into the arguments, binds the views, restores whether the second contact block is shown,
 * then calls loadFormData. loadFormData fills the own-side boxes from the logged-in user and the
 * contact editors from a JSON draft in preferences. The OK button runs checkContactFields before
 * asking the presenter to submit. onWriteOffRegistered adds this form's data to the request map,
 * and onRegistrationResult shows the outcome and removes the fragment. Both the draft and the
 * second-contact flag use preference keys suffixed with identifier2, so each identifier keeps its
 * own copy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.register

import android.os.Bundle
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.InvoiceInfoEditView
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeUser
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeWriteOffRegistration
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.RegistrationResponse
import com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup.RegistrationResultDialog
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.MiscUtils
import com.ixbebex.ZHChat.utils.PreferenceUtils
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import org.greenrobot.eventbus.EventBus

class WriteOffRegistrationFragment :
    WorkStageFragment2<WriteOffRegistrationView, PostTradeRegistrationPresenter>(),
    WriteOffRegistrationView {
    companion object Factory {
        /**
         * 创建一个实例
         *
         */
        fun newInstance(
            writeOffRegistration: PostTradeWriteOffRegistration?,
            postTradeUser: PostTradeUser?,
            isBatch: Boolean,
            year: String?,
            productCode: String?
        ): WorkStageFragment2<*, *> {
            // The keys written here must match the ones initViews reads back. Every value may be
            // null, and a null batch flag is impossible only because isBatch is a primitive
            // Boolean.
            val args = Bundle()
            args.putSerializable("registration", writeOffRegistration)
            args.putSerializable("postTradeUser", postTradeUser)
            args.putBoolean("isBatch", isBatch)
            args.putString("year", year)
            args.putString("productCode", productCode)
            val fragment = WriteOffRegistrationFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The lateinit view references are bound in initViews. Using any of them before initViews has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var selfAccount: CustomInfoBoxView
    private lateinit var selfUsername: CustomInfoBoxView
    private lateinit var selfUserFrom: CustomInfoBoxView
    private lateinit var selfOrgName: CustomInfoBoxView
    /**
     * The editors without a suffix belong to the first contact, and the ones ending in 2 belong to
     * the second. The second set is checked and submitted only while secondContactContainer is
     * visible.
     */
    private lateinit var contactName: InvoiceInfoEditView
    private lateinit var contactDept: InvoiceInfoEditView
    private lateinit var contactJobPosition: InvoiceInfoEditView
    private lateinit var contactEmail: InvoiceInfoEditView
    private lateinit var contactPhone: InvoiceInfoEditView
    private lateinit var contactMobilePhone: InvoiceInfoEditView
    private lateinit var addContactBtn: Button
    /**
     * The visibility of this container is the single switch that decides whether the second
     * contact counts in checkContactFields and onWriteOffRegistered.
     */
    private lateinit var secondContactContainer: View
    private lateinit var contactName2: InvoiceInfoEditView
    private lateinit var contactDept2: InvoiceInfoEditView
    private lateinit var contactJobPosition2: InvoiceInfoEditView
    private lateinit var contactEmail2: InvoiceInfoEditView
    private lateinit var contactPhone2: InvoiceInfoEditView
    private lateinit var contactMobilePhone2: InvoiceInfoEditView

    private var postTradeUser: PostTradeUser? = null
    /**
     * Anyone can read this value, but only this class sets it, from the "registration" argument.
     * Its registrationFlag chooses the title, and the object itself is passed to
     * submitRegistration.
     */
    var writeOffRegistration: PostTradeWriteOffRegistration? = null
        private set

    /**
     * 是否批量报名
     */
    private var isBatch = false

    /**
     * year and productCode come from the arguments and are copied unchanged into the request map
     * by onWriteOffRegistered.
     */
    private var year: String? = null
    private var productCode: String? = null
    /**
     * The layout returned here must contain every id that initViews looks up, or the casts there
     * fail.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_post_trade_writeoff_registration_edit
    }

    override fun hasOwnTitleBar(): Boolean {
        return true
    }

    /**
     * 校验联系人信息字段
     * @param showToast 是否展示toast
     */
    private fun checkContactFields(showToast: Boolean): Boolean {
        // Every isValid test is paired with showToast. With showToast false, none of those tests
        // can return, so the call only marks bad email or phone lists through showError and then
        // returns true. With showToast true, the first failing field ends the check with false.
        if (!contactName.isValid && showToast) return false
        if (!contactDept.isValid && showToast) return false
        if (!contactJobPosition.isValid && showToast) return false
        if (!contactEmail.isValid && showToast) return false
        if (!TextUtils.isEmpty(contactEmail.value)) {
            val allEmailLegal = contactEmail.value.replace("；", ";").split(";").all { e ->
                return@all MiscUtils.isEmailStrict(e)
            }
            if (!allEmailLegal) {
                contactEmail.showError(); if (showToast) return false
            }
        }
        if (!contactPhone.isValid && showToast) return false
        // After the same semicolon normalising, a phone list such as "010-1234；" ends with ";" and
        // is marked as an error.
        if (!TextUtils.isEmpty(contactPhone.value)) {
            if (contactPhone.value.replace("；", ";").endsWith(";")) {
                contactPhone.showError(); if (showToast) return false
            } else if (contactPhone.value.replace("；", ";").replace(";", "").isEmpty()) {
                contactPhone.showError(); if (showToast) return false
            }
        }
        if (!contactMobilePhone.isValid && showToast) return false
        // A hidden second contact is not checked at all, even if its editors still hold text from
        // an earlier draft.
        if (secondContactContainer.visibility == View.VISIBLE) {
            if (!contactName2.isValid && showToast) return false
            if (!contactDept2.isValid && showToast) return false
            if (!contactJobPosition2.isValid && showToast) return false
            if (!contactEmail2.isValid && showToast) return false
            if (!TextUtils.isEmpty(contactEmail2.value)) {
                val allEmailLegal = contactEmail2.value.replace("；", ";").split(";").all { e ->
                    return@all MiscUtils.isEmailStrict(e)
                }
                if (!allEmailLegal) {
                    contactEmail2.showError(); if (showToast) return false
                }
            }
            if (!contactPhone2.isValid && showToast) return false
            if (!TextUtils.isEmpty(contactPhone2.value)) {
                if (contactPhone2.value.replace("；", ";").endsWith(";")) {
                    contactPhone2.showError(); if (showToast) return false
                } else if (contactPhone2.value.replace("；", ";").replace(";", "").isEmpty()) {
                    contactPhone2.showError(); if (showToast) return false
                }
            }
            if (!contactMobilePhone2.isValid && showToast) return false
        }
        return true
    }


    /**
     * 加载表单数据
     */
    private fun loadFormData() {
        // 1. 加载我方信息
        val myApp = MyApplication.getInstance()
        val userInfo = myApp.userInfo
        // The account and nickname use safe calls, so a null user leaves these boxes holding null.
        selfAccount.value = userInfo?.loginname
        selfUsername.value = userInfo?.nickName
        // Constant.USER_FROM is compared with the string "2". That case gets one label, and every
        // other value gets the other.
        selfUserFrom.value = if (Constant.USER_FROM == 2.toString()) "本币" else "外汇"
        // param3 is parsed as a JSON object, and only its instnCnFullNm field is shown as the
        // organisation name.
        val jsonFromParam3 = JSONObject.parseObject(userInfo.param3)
        selfOrgName.value =
            jsonFromParam3.getString("instnCnFullNm")
        // 2. 加载上次输入的联系人信息(*暂用草稿数据)
        val loadContactInfoJSONStr = PreferenceUtils.getString2(
            "work_post_trade_registration_info" + myApp.identifier2, null
        )
        // When no draft has been saved, an empty JSONObject is used, so every getString below
        // returns null for its key.
        val loadContactInfoMap = if (loadContactInfoJSONStr.isNullOrEmpty()) JSONObject()
        else JSON.parseObject(loadContactInfoJSONStr)
        // In every setValue call, only the first contact's name, department, job, email and phone
        // editors get true as the third argument. Both mobile-phone editors and all second-contact
        // editors get false.
        contactName.setValue(loadContactInfoMap.getString("contactName"), 30, true, true);
        contactName2.setValue(loadContactInfoMap.getString("contactName2"), 30, false, true);
        contactDept.setValue(loadContactInfoMap.getString("contactDept"), 100, true, true);
        contactDept2.setValue(loadContactInfoMap.getString("contactDept2"), 100, false, true);
        contactJobPosition.setValue(
            loadContactInfoMap.getString("contactJobPosition"),
            100,
            true,
            true
        );
        contactJobPosition2.setValue(
            loadContactInfoMap.getString("contactJobPosition2"),
            100,
            false,
            true
        );
        contactEmail.setValue(loadContactInfoMap.getString("contactEmail"), 100, true, true);
        contactEmail2.setValue(loadContactInfoMap.getString("contactEmail2"), 100, false, true);
        // DigitsKeyListener limits typing to digits, + * # -, full-width brackets and both
        // semicolons. The semicolons let several numbers share one field, matching the split rules
        // in checkContactFields.
        contactPhone.getInfoContent().keyListener =
            DigitsKeyListener.getInstance("0123456789+*#-（）;；")
        contactPhone2.getInfoContent().keyListener =
            DigitsKeyListener.getInstance("0123456789+*#-（）;；")
        contactPhone.setValue(loadContactInfoMap.getString("contactPhone"), 100, true, true);
        contactPhone2.setValue(loadContactInfoMap.getString("contactPhone2"), 100, false, true);
        contactMobilePhone.setValue(
            loadContactInfoMap.getString("contactMobilePhone"),
            20,
            false,
            true
        );
        contactMobilePhone2.setValue(
            loadContactInfoMap.getString("contactMobilePhone2"),
            20,
            false,
            true
        );
    }

    /**
     * 是否已填充（临时保存）
     * @return 是否已输入字段
     */
    private fun hasInputContent(): Boolean {
        // The values of editors reporting isChanged are joined into one string, and the method
        // returns true only when that string is not empty. If every changed field has been
        // cleared, nothing is appended and the result is false. Hidden second-contact editors are
        // included.
        return !TextUtils.isEmpty(StringBuilder().apply {
            arrayOf(
                contactName,
                contactDept,
                contactJobPosition,
                contactEmail,
                contactPhone,
                contactMobilePhone,
                contactName2,
                contactDept2,
                contactJobPosition2,
                contactEmail2,
                contactPhone2,
                contactMobilePhone2
            ).forEach { edit ->
                if (edit.isChanged) {
                    append(edit.value)
                }
            }
        }.toString())
    }

    /**
     * 确认退出
     */
    private fun confirmClose() {
        // Without edited text the page switches at once. Both dialog buttons also call
        // showPage(1), but only the apply button saves the draft first. With a null
        // callBackHandle, no path leaves the page.
        if (hasInputContent()) {
            DialogUtils.showNormalDialog(activity,
                "页面信息已修改，是否保存后关闭",
                getString(R.string.apply),
                getString(R.string.cancel),
                {
                    // 保存联系人草稿
                    saveContactDraft()
                    callBackHandle?.showPage(1)
                }, {
                    callBackHandle?.showPage(1)
                })
        } else {
            callBackHandle?.showPage(1)
        }
    }

    /**
     * 保存联系人草稿
     */
    private fun saveContactDraft() {
        // All twelve values are written whether or not the second contact is visible, under the
        // same keys loadFormData reads. Each save replaces the whole previous draft for this
        // identifier2.
        val contactDraftJSONObject = JSONObject()
        contactDraftJSONObject["contactName"] = contactName.value
        contactDraftJSONObject["contactName2"] = contactName2.value
        contactDraftJSONObject["contactDept"] = contactDept.value
        contactDraftJSONObject["contactDept2"] = contactDept2.value
        contactDraftJSONObject["contactJobPosition"] = contactJobPosition.value
        contactDraftJSONObject["contactJobPosition2"] = contactJobPosition2.value
        contactDraftJSONObject["contactEmail"] = contactEmail.value
        contactDraftJSONObject["contactEmail2"] = contactEmail2.value
        contactDraftJSONObject["contactPhone"] = contactPhone.value
        contactDraftJSONObject["contactPhone2"] = contactPhone2.value
        contactDraftJSONObject["contactMobilePhone"] = contactMobilePhone.value
        contactDraftJSONObject["contactMobilePhone2"] = contactMobilePhone2.value
        val myApp = MyApplication.getInstance()
        PreferenceUtils.putString2(
            "work_post_trade_registration_info" + myApp.identifier2,
            contactDraftJSONObject.toString()
        )
    }

    /**
     * Instead of returning a new map, this fills the caller's okParams in place. usrNm is added
     * only when a postTradeUser argument was given, while year, productCode, date and
     * registrationFlag are always set, possibly to null.
     */
    override fun onWriteOffRegistered(
        postTradeWriteOffRegistration: PostTradeWriteOffRegistration?,
        isRegister: Boolean,
        okParams: HashMap<String, Any?>
    ) {
        // 用户账号
        postTradeUser?.also {
            okParams["usrNm"] = it.postTradeAccount
        }
        // 报名年度
        okParams["year"] = year
        // 产品代码
        okParams["productCode"] = productCode
        // 具体申请日期
        okParams["date"] = postTradeWriteOffRegistration?.date
        // 报名标识 0 未报名 1报名
        okParams["registrationFlag"] = if(isRegister) "1" else "0"
        // The list always holds exactly two maps in a fixed order: the first contact, then the
        // second.
        val userInfoList = ArrayList<HashMap<String, String>>()
        // 联系人信息1
        val contact1Info = hashMapOf<String, String>().apply {
            put("contactPersonName", contactName.value)
            put("department", contactDept.value)
            put("jobPosition", contactJobPosition.value)
            put("email", contactEmail.value)
            put("telephone", contactPhone.value)
            put("mobilePhone", contactMobilePhone.value)
        }
        userInfoList.add(contact1Info)
        // 联系人信息2
        val contact2Info = hashMapOf<String, String>()
        // When the second block is hidden, the second map still carries all six keys but with
        // empty strings. The request shape stays the same whether one or two contacts are entered.
        if (secondContactContainer.visibility == View.VISIBLE) {
            contact2Info.also {
                it["contactPersonName"] = contactName2.value
                it["department"] = contactDept2.value
                it["jobPosition"] = contactJobPosition2.value
                it["email"] = contactEmail2.value
                it["telephone"] = contactPhone2.value
                it["mobilePhone"] = contactMobilePhone2.value
            }
        } else {
            contact2Info.also {
                it["contactPersonName"] = ""
                it["department"] = ""
                it["jobPosition"] = ""
                it["email"] = ""
                it["telephone"] = ""
                it["mobilePhone"] = ""
            }
        }
        userInfoList.add(contact2Info)
        // 更新报名信息
        okParams["userInfoList"] = userInfoList
    }

    /**
     * The view interface requires this method, but this form has no list to show, so the call is
     * ignored.
     */
    override fun showRegistrationList(
        registrationList: MutableList<PostTradeWriteOffRegistration>,
        batchRegistrationMode: Int
    ) {
        // do nothing
    }

    /**
     * Entries are gathered in the order fail, other, success, and the total count chooses between
     * a toast and RegistrationResultDialog.
     */
    override fun onRegistrationResult(
        isRegister: Boolean,
        registrationResponse: RegistrationResponse
    ) {
        // 报名成功，展示结果
        // 1、 失败/成功/其它全部：展示结果
        // 2、 仅仅失败：展示结果
        // 3、 仅仅成功、仅仅其它：Toast
        val registrationInfoList = arrayListOf<RegistrationInfo>()
        registrationResponse.failData?. also {
            registrationInfoList.addAll(it)
        }
        registrationResponse.otherData?. also {
            registrationInfoList.addAll(it)
        }
        registrationResponse.successData?. also {
            registrationInfoList.addAll(it)
        }
        // All handling runs inside activity?.apply. If the fragment is detached, no toast, dialog,
        // draft save, event or removal happens.
        activity?.apply {
            val size = registrationInfoList.size
            // With exactly one entry, a non-empty successData means that entry is a success. Any
            // other single entry is a failure or other result and gets the dialog.
            when {
                // case 1, 2, 3 三种有且只有一种结果条目的情况
                size == 1 -> {
                    // case 3 仅仅成功、仅仅其它：Toast
                    if (registrationResponse.successData?.isNotEmpty() == true) {
                        // isRegister picks the toast text, so the same path serves both
                        // registering and cancelling.
                        if (isRegister) {
                            AlertDialogs.showToast("报名成功")
                        } else {
                            AlertDialogs.showToast("取消成功")
                        }
                        // 发送报名结果事件
                        saveContactDraft()
                        // The RegistrationResponse itself is posted on the default EventBus, so
                        // subscribers receive the same object that was shown here.
                        EventBus.getDefault().post(registrationResponse)
                        removeFragmentSelf()
                    } else {
                        // case 1, 2 展示结果
                        RegistrationResultDialog(
                            this,
                            true,
                            size,
                            registrationResponse,
                            isRegister
                        ).show()
                        removeFragmentSelf()
                    }
                }
                // 其余情况 展示结果
                else -> {
                    registrationResponse.successData?.apply {
                        if (size == registrationInfoList.size) {
                            // 全部成功时发送报名结果事件
                            EventBus.getDefault().post(registrationResponse)
                        }
                    }
                    // This branch also takes an empty response. For example, with no fail, other
                    // or success entries, size is 0 and the dialog opens with a count of 0. The
                    // draft is saved here before the dialog, whatever the result.
                    saveContactDraft()
                    // The second argument is false here and true in the single-entry branch, so
                    // the dialog can tell the two cases apart.
                    RegistrationResultDialog(
                        this,
                        false,
                        size,
                        registrationResponse,
                        isRegister
                    ).show()
                }
            }
            removeFragmentSelf()
        }

    }

    /**
     * The loading and error callbacks do nothing, so this form shows no progress indicator or
     * error view of its own.
     */
    override fun showLoading() {
        // do nothing
    }

    override fun hideLoading() {
        // do nothing
    }

    override fun onLoadError() {
        // do nothing
    }

    /**
     * super.initViews runs first, and the arguments are read before any view work because the
     * title and button text depend on isBatch and writeOffRegistration.
     */
    override fun initViews() {
        super.initViews()
        // If the arguments are missing, every field stays null, and isBatch falls back to false
        // through the elvis operator.
        writeOffRegistration =
            arguments?.getSerializable("registration") as PostTradeWriteOffRegistration?
        postTradeUser = arguments?.getSerializable("postTradeUser") as PostTradeUser?
        isBatch = arguments?.getBoolean("isBatch", false) ?: false
        year = arguments?.getString("year")
        productCode = arguments?.getString("productCode")

        // 设置标题
        val title: String = if (isBatch) "一键报名" else {
            // Outside batch mode, only a registrationFlag of "1" gives the modify title, and null
            // or any other value gives the register title.
            if ("1" == writeOffRegistration?.registrationFlag) {
                "修改报名"
            } else {
                "冲销报名"
            }
        }
        // The title-bar back action goes through confirmClose, the same path as the cancel button.
        setTitleBar(TitleBarConfigBuilder().setTitle(title).setLeftClick {
            // 关闭页面
            confirmClose()
        }.builder())


        selfAccount =
            findViewById(R.id.self_account) as CustomInfoBoxView
        selfUsername =
            findViewById(R.id.self_username) as CustomInfoBoxView
        selfUserFrom =
            findViewById(R.id.self_user_from) as CustomInfoBoxView
        selfOrgName =
            findViewById(R.id.self_org_name) as CustomInfoBoxView
        contactName =
            findViewById(R.id.contact_name) as InvoiceInfoEditView
        contactDept =
            findViewById(R.id.contact_dept) as InvoiceInfoEditView
        contactJobPosition =
            findViewById(R.id.contact_job_position) as InvoiceInfoEditView
        contactEmail =
            findViewById(R.id.contact_email) as InvoiceInfoEditView
        contactPhone =
            findViewById(R.id.contact_phone) as InvoiceInfoEditView
        contactMobilePhone =
            findViewById(R.id.contact_mobile_phone) as InvoiceInfoEditView
        addContactBtn =
            findViewById(R.id.add_cotact_btn) as Button
        secondContactContainer =
            findViewById(R.id.content2)
        contactName2 =
            findViewById(R.id.contact_name2) as InvoiceInfoEditView
        contactDept2 =
            findViewById(R.id.contact_dept2) as InvoiceInfoEditView
        contactJobPosition2 =
            findViewById(R.id.contact_job_position2) as InvoiceInfoEditView
       contactEmail2 =
            findViewById(R.id.contact_email2) as InvoiceInfoEditView
       contactPhone2 =
            findViewById(R.id.contact_phone2) as InvoiceInfoEditView
        contactMobilePhone2 =
            findViewById(R.id.contact_mobile_phone2) as InvoiceInfoEditView

        // The cancel button's id is taken from the R class of the cn.bertsir.zbar package, not
        // from the app's own R class.
        val btnCancel =
            findViewById(cn.bertsir.zbar.R.id.btn_cancel) as TextView
        val btnOk =
            findViewById(R.id.btn_ok) as TextView
        // The OK label follows isBatch, mirroring the batch check used for the title.
        btnOk.text = if (!isBatch) "报名本场" else "一键报名"
        btnCancel.setOnClickListener {
            confirmClose()
        }
        // The first call runs with false, so every bad email or phone list is marked at once. The
        // second call with true then stops on the first invalid field and blocks submission.
        btnOk.setOnClickListener {
            // 先校验联系人信息，再提交报名
            checkContactFields(false)
            if (!checkContactFields(true)) return@setOnClickListener
            // The presenter is a nullable reference, so a null presenter makes the click do
            // nothing after validation passes.
            presenter?.submitRegistration(true, writeOffRegistration)
        }
        // This class only ever writes true for this flag. Once the second contact has been added,
        // it stays open on later visits for the same identifier2.
        addContactBtn.setOnClickListener {
            addContactBtn.visibility = View.GONE
            secondContactContainer.visibility = View.VISIBLE
            // 记住 每次添加 联系人2可显示的状态
            PreferenceUtils.putBoolean2(
                "work_post_trade_registration_content2_state" + MyApplication.getInstance().identifier2,
                true
            )
        }
        // 读取 联系人2可显示的状态
        if (PreferenceUtils.getBoolean2(
                "work_post_trade_registration_content2_state" + MyApplication.getInstance().identifier2,
                false
            )
        ) {
            addContactBtn.visibility = View.GONE
            secondContactContainer.visibility = View.VISIBLE
        }

        // 加载数据
        loadFormData()

    }

    /**
     * Each call builds a fresh presenter, and this fragment keeps no state of its own in it.
     */
    override fun createPresenter(): PostTradeRegistrationPresenter {
        return PostTradeRegistrationPresenter()
    }

}
