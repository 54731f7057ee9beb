package com.ixbebex.ZHChat.utils.kotlin.dialog

import android.content.Context

open class DialogContent {
    /**
     * Reading content before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var content: String
    private var okText: String = "确认"
    private var cancelText: String = "取消"

    /**
     * Both actions start as the companion's shared no-op lambdas, so the getters return those same
     * instances until a setter replaces them.
     */
    private var okAction: () -> Unit = defaultOk
    private var cancelAction: () -> Unit = defaultCancel
    fun setContext(context: Context) {
    }

    open fun setCancelAction(cancelAction: () -> Unit) {
        this.cancelAction = cancelAction
    }

    fun getCancelAction() = cancelAction

    fun getCancelText(): String {
        return cancelText
    }

    fun getOkAction() = okAction

    fun getOkText(): String {
        return okText
    }

    open fun setOkAction(okAction: () -> Unit) {
        this.okAction = okAction
    }

    fun setOkText(okText: String) {
        this.okText = okText
    }

    fun setCancelText(cancelText: String) {
        this.cancelText = cancelText
    }

    companion object {
        private var defaultOk: () -> Unit = {
        }
        private var defaultCancel: () -> Unit = {
        }

        fun getDefaultCancel(): () -> Unit {
            return defaultCancel
        }

        fun getDefaultOk(): () -> Unit {
            return defaultOk
        }
    }
}
