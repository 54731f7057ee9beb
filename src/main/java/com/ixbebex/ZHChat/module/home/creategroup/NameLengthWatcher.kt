/*
 * Watches text edits and, after each change, counts the characters left once the text is trimmed
 * and every space is removed.
 */
package com.ixbebex.ZHChat.module.home.creategroup

import android.text.Editable

import com.ixbebex.ZHChat.common.inter.CustomTextWatcher

/**
 * 名称长度变化监听器
 */
class NameLengthWatcher : CustomTextWatcher() {

    override fun afterTextChanged(editable: Editable?) {
        editable.toString().trim().replace(" ", "").length
    }
}
