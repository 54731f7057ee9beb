/*
 * Inflates a footer layout into this LinearLayout and keeps references to its phone row, email row
 * and agree button. Callers reach these views directly or through the two setters. Each of the
 * three constructors repeats the same inflate and lookups, so a new child view must be wired in
 * all of them.
 */
package com.ixbebex.ZHChat.module.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.commonview.SettingItem

class FooterPageForApplyAddFriend :LinearLayout{

    var setting_tel: SettingItem
    var setting_email: SettingItem

    /**
     * Exposed without a listener, so any click handling is attached by the caller.
     */
    var agree_btn: Button

    constructor(context: Context?) : super(context) {
        View.inflate(this.context, R.layout.user_info_footer_for_apply_add_freind_layout, this)
        setting_tel = findViewById(R.id.setting_tel)
        setting_email = findViewById(R.id.setting_email)
        agree_btn = findViewById(R.id.agree_btn)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.user_info_footer_for_apply_add_freind_layout, this)
        setting_tel = findViewById(R.id.setting_tel)
        setting_email = findViewById(R.id.setting_email)
        agree_btn = findViewById(R.id.agree_btn)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        View.inflate(this.context, R.layout.user_info_footer_for_apply_add_freind_layout, this)
        setting_tel = findViewById(R.id.setting_tel)
        setting_email = findViewById(R.id.setting_email)
        agree_btn = findViewById(R.id.agree_btn)
    }

    /**
     * Passes the text straight to the email row's setContent, null included.
     */
    fun setEmailContent(s : String?){
        setting_email.setContent(s)
    }

    fun setTelContent(s: String?){
        setting_tel.setContent(s)
    }

}
