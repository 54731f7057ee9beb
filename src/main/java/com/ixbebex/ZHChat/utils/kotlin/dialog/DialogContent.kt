/*
 * Holds a dialog's text, button labels and callbacks, with defaults for all but content and
 * context. Each value can be set through its renamed JVM accessor, its explicit set and get
 * methods or the builder-style methods, and all of them write the same backing field.
 */
package com.ixbebex.ZHChat.utils.kotlin.dialog

import android.content.Context

open class DialogContent {
    /**
     * Reading content before it is assigned throws UninitializedPropertyAccessException.
     * Callers either assign the properties or call the setters below; both change the same values.
     */
    @set:JvmName("assignContent")
    lateinit var content: String
    /**
     * The JvmName renames stop the generated accessors from clashing on the JVM with hand-written
     * methods of the same signature, such as setContext or getOkText.
     */
    @get:JvmName("contextValue") @set:JvmName("assignContext")
    var context: Context? = null
    @get:JvmName("okTextValue") @set:JvmName("assignOkText")
    var okText: String = "确认"
    @get:JvmName("cancelTextValue") @set:JvmName("assignCancelText")
    var cancelText: String = "取消"

    /**
     * Both actions start as the shared no-op lambdas of the companion object.
     */
    @get:JvmName("okActionValue") @set:JvmName("assignOkAction")
    var okAction: () -> Unit = defaultOk
    @get:JvmName("cancelActionValue") @set:JvmName("assignCancelAction")
    var cancelAction: () -> Unit = defaultCancel

    fun setContent(content: String) {
        this.content = content
    }

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Open, so a subclass can change the action before it is stored; direct property writes skip
     * such an override.
     */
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

    /** The builder names some screens use: the text, the confirming action and the cancelling one. */
    fun message(text: String) {
        content = text
    }

    /**
     * onConfirm and onPositive write the same field, as do onCancel and onNegative, so whichever
     * is called last wins.
     */
    fun onConfirm(action: () -> Unit) {
        okAction = action
    }

    fun onPositive(action: () -> Unit) {
        okAction = action
    }

    fun onCancel(action: () -> Unit) {
        cancelAction = action
    }

    fun onNegative(action: () -> Unit) {
        cancelAction = action
    }

    companion object {
        /**
         * JvmField exposes the lambdas to Java as static fields with no generated getter, so the
         * explicit getDefault methods below do not clash.
         */
        @JvmField
        val defaultOk: () -> Unit = {
        }
        @JvmField
        val defaultCancel: () -> Unit = {
        }

        fun getDefaultCancel(): () -> Unit {
            return defaultCancel
        }

        fun getDefaultOk(): () -> Unit {
            return defaultOk
        }
    }
}
