/*
 * Shows a form for one contact: a fixed institution name, contact fields, a remark box and
 * business-scope check boxes, inflated from one layout. Host code loads data and chooses a mode
 * through setContactInfo. It checks input with validateAll and reads results either into a
 * ContactVerb or into a parameter map. The business scope moves between the check boxes and a
 * comma-joined string of their labels. Mode 2 switches the form to read-only display with edit and
 * delete buttons. Clicks on save, edit and delete are passed to listeners the host may set at any
 * time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults
import com.ixbebex.ZHChat.utils.TabLayoutUtils
import com.ixbebex.ZHChat.utils.MiscUtils

import java.util.regex.Pattern

class ChargeContactInfoView : LinearLayout {

    private lateinit var chineseFullNameView: InvoiceInfoEditView
    private lateinit var contactTelView: InvoiceInfoEditView
    private lateinit var contactMobileView: InvoiceInfoEditView
    private lateinit var contactNameView: InvoiceInfoEditView
    private lateinit var contactEmailView: InvoiceInfoEditView

    private lateinit var editParentView: View
    private lateinit var remarkEditText: EditText
    private lateinit var departmentCheckBox: CheckBox
    private lateinit var moneyCheckBox: CheckBox
    private lateinit var proxyCheckBox: CheckBox
    private lateinit var businessCheckBox: CheckBox
    private lateinit var moneyBusinessCheckBox: CheckBox

    private lateinit var saveButton: Button
    private lateinit var editButton: Button
    private lateinit var deleteButton: Button

    private lateinit var businessTextView: TextView

    private lateinit var businessLayout: LinearLayout
    /**
     * The button handlers read these properties on each click, so a listener assigned after
     * construction still takes effect; while one is null, its click does nothing.
     */
    var onSaveListener: OnClickListener? = null
    var onEditListener: OnClickListener? = null
    var onDelListener: OnClickListener? = null

    /**
     * Each constructor inflates the same layout before initView, because initView finds every
     * child by id; initListener comes last because it needs the buttons initView has just found.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_charge_member_detail_info_add_or_edit_layout, this)
        initView()
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_charge_member_detail_info_add_or_edit_layout, this)
        initView()
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_charge_member_detail_info_add_or_edit_layout, this)
        initView()
        initListener()
    }

    private fun initView() {
        chineseFullNameView = findViewById(R.id.cv_ChineseFullName)
        contactTelView = findViewById(R.id.cv_contactTel)
        contactMobileView = findViewById(R.id.cv_contactMobilePhone)
        contactNameView = findViewById(R.id.cv_contactName)
        contactEmailView = findViewById(R.id.cv_contactEmail)
        editParentView = findViewById(R.id.btn_edit_parent)
        remarkEditText = findViewById(R.id.et_remark)
        departmentCheckBox = findViewById(R.id.cb_lb_department)
        moneyCheckBox = findViewById(R.id.cb_lb_money)
        proxyCheckBox = findViewById(R.id.cb_lb_proxy)
        businessCheckBox = findViewById(R.id.cb_fb_business)
        moneyBusinessCheckBox = findViewById(R.id.cb_fb_money_business)
        saveButton = findViewById(R.id.btn_save_invoice)
        editButton = findViewById(R.id.btn_edit_invoice)
        deleteButton = findViewById(R.id.btn_del_invoice)
        businessTextView = findViewById(R.id.business_tv)
        businessLayout = findViewById(R.id.ll_business)
        // The full-name field can never be edited; dropping its background makes it look like
        // plain text, and setContactInfo fills it from FinancialDefaults.
        chineseFullNameView.infoContent.isEnabled = false
        chineseFullNameView.infoContent.background = null
        initInputs()
    }

    private fun initListener() {
        saveButton.setOnClickListener {
            onSaveListener?.onClick(it)
        }
        editButton.setOnClickListener {
            onEditListener?.onClick(it)
        }
        deleteButton.setOnClickListener {
            onDelListener?.onClick(it)
        }
    }

    private fun initInputs() {
        // Typing here is limited to digits and the listed punctuation, so several landline numbers
        // with separators fit, while the mobile field below takes digits only.
        contactTelView.infoContent.keyListener =
            DigitsKeyListener.getInstance("0123456789()-,;.\\/")
        contactMobileView.infoContent.keyListener = DigitsKeyListener.getInstance("0123456789")
        // Each field is reset to its own current value with 20 for name and mobile and 100 for tel
        // and email; setContactInfo repeats these calls with false as the third argument in
        // read-only mode.
        contactNameView.setValue(contactNameView.getValue(), 20, true, true)
        contactMobileView.setValue(contactMobileView.getValue(), 20, true, true)
        contactTelView.setValue(contactTelView.getValue(), 100, true, true)
        contactEmailView.setValue(contactEmailView.getValue(), 100, true, true)
    }

    /**
     * The && chain short-circuits, so checks stop at the first failing field in the order name,
     * mobile, tel, email, and only that field shows its error.
     */
    fun validateAll(): Boolean {
        return (validateField(contactNameView) && validateField(contactMobileView)
                && validateField(contactTelView) && validateField(
            contactEmailView
        ))
    }

    /**
     * The when matches the given view against the four field views; any other view passes. Name
     * and tel only need to be non-empty, mobile must pass isMobileNumber and email must pass
     * MiscUtils.isEmailStrict.
     */
    private fun validateField(editView: InvoiceInfoEditView): Boolean {
        when (editView) {
            contactNameView -> {
                if (TextUtils.isEmpty(editView.getValue())) {
                    editView.showError()
                    return false
                }
            }
            contactTelView -> {
                if (TextUtils.isEmpty(editView.getValue())) {
                    editView.showError()
                    return false
                }
            }
            contactMobileView -> {
                if (!isMobileNumber(editView.getValue())) {
                    editView.showError()
                    return false
                }
            }
            contactEmailView -> {
                if (!MiscUtils.isEmailStrict(editView.getValue())) {
                    editView.showError()
                    return false
                }
            }
        }
        return true
    }

    /**
     * A null argument leaves the form unread and returns null; otherwise the same object is filled
     * in place and returned. Nothing is validated here, so callers run validateAll first when they
     * need checked values.
     */
    fun fillContactVerb(contactVerb: ContactVerb?): ContactVerb? {
       contactVerb?.businessScope = getCheckedContent()
        contactVerb?.contactName = contactNameView.getValue()
        contactVerb?.contactPhone = contactMobileView.getValue()
        contactVerb?.contactTel = contactTelView.getValue()
        contactVerb?.contactMail = contactEmailView.getValue()
        contactVerb?.remark = remarkEditText.text.toString()
        return contactVerb
    }

    /**
     * Builds a new map on each call with the same field values as fillContactVerb, plus
     * defaultContact set to 0 and institution code and name read from FinancialDefaults at call
     * time.
     */
    fun getParams(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["businessScope"] = getCheckedContent()
        map["contactName"] = contactNameView.getValue()
        map["contactPhone"] = contactMobileView.getValue()
        map["contactTel"] = contactTelView.getValue()
        map["contactMail"] = contactEmailView.getValue()
        map["remark"] = remarkEditText.text.toString()
        map["defaultContact"] = 0
        map["instnCfetsCd"] = FinancialDefaults.instnCfetsCd
        map["instnCfetsName"] = FinancialDefaults.orgFullNm
        return map
    }

    /**
     * A null string returns early and leaves every check box as it is.
     */
    fun setCheckBoxState(str: String?) {
        if (str == null) {
            return
        }
        val list = TabLayoutUtils.getAllChildViews(businessLayout)
        val checked =
            list.filter { if (it is CheckBox) it.isChecked else false }
        list.forEach {
            if (it is CheckBox) {
                // A box is checked when its label appears anywhere in the string, so "X,Y" checks
                // the boxes labelled X and Y and unchecks all others.
                it.isChecked = str.contains(it.text.toString())
            }
        }
    }

    /**
     * Mode 2 makes the form read-only; modes 0 and 1 keep it editable and colour the required
     * marker on the scope label.
     */
    fun setContactInfo(contactVerb: ContactVerb?, mode: Int) {
        // The institution name is set even when contactVerb is null, so a new contact still shows
        // it.
        chineseFullNameView.setValue(FinancialDefaults.orgFullNm)
        contactVerb?.let {
            contactNameView.setValue(it.contactName)
            contactMobileView.setValue(it.contactPhone)
            contactTelView.setValue(it.contactTel)
            contactEmailView.setValue(it.contactMail)
            // A null remark leaves any text already in the remark box in place.
            it.remark?.let { remark ->
                remarkEditText.setText(remark)
            }
            setCheckBoxState(it.businessScope)
        }
        // Hides the save button and its parent and shows edit and delete. It then disables every
        // field and check box and clears the remark hint, so read-only mode shows only the loaded
        // values.
        if (mode == 2) {
            editParentView.visibility = View.GONE
            saveButton.visibility = View.GONE
            editButton.visibility = View.VISIBLE
            deleteButton.visibility = View.VISIBLE
            chineseFullNameView.infoContent.isEnabled = false
            chineseFullNameView.infoContent.background = null

            contactNameView.infoContent.isEnabled = false
            contactNameView.infoContent.background = null

            contactMobileView.infoContent.isEnabled = false
            contactMobileView.infoContent.background = null

            contactTelView.infoContent.isEnabled = false
            contactTelView.infoContent.background = null

            contactEmailView.infoContent.isEnabled = false
            contactEmailView.infoContent.background = null

            remarkEditText.isEnabled = false
            remarkEditText.hint = ""

            departmentCheckBox.isEnabled = false
            moneyCheckBox.isEnabled = false
            proxyCheckBox.isEnabled = false

            businessCheckBox.isEnabled = false
            moneyBusinessCheckBox.isEnabled = false
            contactNameView.setValue(contactNameView.getValue(), 20, false, true)
            contactMobileView.setValue(contactMobileView.getValue(), 20, false, true)
            contactTelView.setValue(contactTelView.getValue(), 100, false, true)
            contactEmailView.setValue(contactEmailView.getValue(), 100, false, true)

        }
        // The label "业务范围(多选)*" has 9 characters, so the span from index 8 to the length 9 colours
        // only the trailing asterisk.
        if (mode == 1 || mode == 0) {
            val spannable = SpannableString("业务范围(多选)*")
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#F45B5B")),
                8,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            businessTextView.text = spannable
        }
    }

    /**
     * Labels of checked boxes are joined in layout order, so checked boxes labelled X and Y give
     * "X,Y", and no checked box gives an empty string; setCheckBoxState reads this format back.
     */
    fun getCheckedContent(): String {
        val checked =
            TabLayoutUtils.getAllChildViews(businessLayout).filter { if (it is CheckBox) it.isChecked else false }
        val sb = StringBuilder("")
        checked.forEach {
            if (it is CheckBox) {
                sb.append(it.text.toString()).append(
                    ","
                )
            }
        }
        var str = sb.toString()
        // The loop adds a comma after every label, so the last one is cut off here.
        if (str.endsWith(",")) {
            str = str.substring(0, str.length - 1)
        }
        return str
    }

    /**
     * A null value fails. Otherwise matches() must cover the whole string: a 1, then one character
     * from the bracketed class, then 0 to 18 digits. That allows lengths of 2 to 20, so
     * "13812345678" passes and "12345" fails.
     */
    fun isMobileNumber(mobiles: String?): Boolean {
        if (mobiles == null) {
            return false
        }
        return Pattern.compile("(1[3，4，5，6，7，8，9])\\d{0,18}$").matcher(mobiles).matches()
    }

}
