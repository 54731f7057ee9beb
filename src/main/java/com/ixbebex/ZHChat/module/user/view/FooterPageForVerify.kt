/*
 * Inflates a verification footer layout into this LinearLayout. It keeps references to its phone
 * and email rows, the agree and refuse buttons, a no-care view and a mark text field. None of
 * these get listeners here, so callers wire the buttons, read et_mark themselves and use the two
 * setters to fill the rows. All three constructors repeat the same inflate and six lookups, so any
 * added child view has to be looked up in each.
 */
package com.ixbebex.ZHChat.module.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.commonview.SettingItem

class FooterPageForVerify : LinearLayout {

    var setting_tel: SettingItem
    var setting_email: SettingItem

    var agree_btn: Button
    var tv_no_care: View
    var refused_btn: Button
    /**
     * Holds free text typed by the user; this class never reads or clears it.
     */
    var et_mark: EditText

    constructor(context: Context?) : super(context) {
        View.inflate(this.context, R.layout.user_info_detail_for_verify_layout, this)
        setting_tel = findViewById(R.id.setting_tel)
        setting_email = findViewById(R.id.setting_email)
        agree_btn = findViewById(R.id.agree_btn)
        tv_no_care = findViewById(R.id.tv_no_care)
        refused_btn = findViewById(R.id.refused_btn)
        et_mark = findViewById(R.id.et_mark)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.user_info_detail_for_verify_layout, this)
        setting_tel = findViewById(R.id.setting_tel)
        setting_email = findViewById(R.id.setting_email)
        agree_btn = findViewById(R.id.agree_btn)
        tv_no_care = findViewById(R.id.tv_no_care)
        refused_btn = findViewById(R.id.refused_btn)
        et_mark = findViewById(R.id.et_mark)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        View.inflate(this.context, R.layout.user_info_detail_for_verify_layout, this)
        setting_tel = findViewById(R.id.setting_tel)
        setting_email = findViewById(R.id.setting_email)
        agree_btn = findViewById(R.id.agree_btn)
        tv_no_care = findViewById(R.id.tv_no_care)
        refused_btn = findViewById(R.id.refused_btn)
        et_mark = findViewById(R.id.et_mark)
    }

    fun setEmailContent(s: String?) {
        setting_email.setContent(s)
    }

    /**
     * Forwards the phone text to the phone row unchanged.
     */
    fun setTelContent(s: String?) {
        setting_tel.setContent(s)
    }
}
