/*
 * Provides a base screen for entering a group view name, and subclasses supply the title and act
 * on the confirmed name. initViews reads the "nameList" extra of existing names, binds the views,
 * builds the cancel/done title bar and then installs the listeners. While typing, the done button
 * is enabled only for non-blank text, and input is cut back to 20 display units. Duplicate names
 * show an error when focus is lost or done is tapped, and otherwise a valid trimmed name goes to
 * onNameConfirmed.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.text.Editable
import android.view.View
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.KeyboardManager
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.common.inter.CustomTextWatcher
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.view.ClearableEditText

abstract class GroupViewUpdateActivity : BaseActivity() {

    /**
     * When the extra is missing this stays null and isDuplicateName always returns false.
     */
    private var nameList: List<String>? = null
    lateinit var ce_group_name: ClearableEditText
    lateinit var tv_error: TextView

    lateinit var root_view: View

    override fun initViews() {
        nameList = intent.getStringArrayListExtra("nameList")
        ce_group_name = findViewById(R.id.ce_group_name)
        tv_error = findViewById(R.id.tv_error)
        root_view = findViewById(R.id.root_view)

        setupTitleBar()

        // The views must be bound before setupListeners, because every listener reads them.
        setupListeners()
    }

    fun setupTitleBar() {
        setTitleBar(TitleBarConfigBuilder()
                .setLeftText("取消")
                .setLeftClick(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                })
                .setTitle(getTitleText())
                .setRightText("完成")
                .setRightClick(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The duplicate check runs before validity. It compares the trimmed
                        // text against each name, and the confirmed name is trimmed too.
                        if (isDuplicateName()) {
                            showError(getString(R.string.group_view_already_exist))
                        } else if (isNameValid()) {
                            onNameConfirmed(ce_group_name.text.toString().trim())
                        }
                    }
                })
                .builder())

        // Hides the left icon, so only the "取消" text remains.
        findViewById<View>(R.id.ivLeft).visibility = View.GONE
    }


    /**
     * By default only non-empty text, as judged by LinkTextUtils, is valid. Subclasses may add
     * rules.
     */
    open fun isNameValid(): Boolean {
        return !LinkTextUtils.isEmptyText(ce_group_name.text.toString())
    }

    /**
     * Matching is exact and case-sensitive after the trim, and inner spaces still count, so "a b"
     * does not match "ab".
     */
    private fun isDuplicateName(): Boolean {
        nameList?.run {
            for (item in this) {
                if (item == ce_group_name.text.toString().trim()) {
                    return true
                }
            }
        }
        return false
    }

    abstract fun onNameConfirmed(name: String)

    abstract fun getTitleText(): String

    private fun setupListeners() {
        ce_group_name.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                val text = editable.toString()
                // Done is enabled only when some character other than a space remains. For example
                // "  " gives false and " a " gives true. Every edit also hides the error.
                val validText = text.trim().replace(" ", "").length > 0
                findViewById<TextView>(R.id.tvRight).isEnabled = validText
                findViewById<View>(R.id.rightPane).isEnabled = validText
                tv_error.visibility = View.GONE
            }
        })

        // Setting empty text here fires the first watcher, so the done button starts disabled. The
        // length watcher is not attached yet and does not run.
        ce_group_name.setText("")
        ce_group_name.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 过滤输入超出20字符限制
                val len = computeDisplayLength(ce_group_name.text.toString())
                if (len > 20) {
                    val text: Editable? = ce_group_name.text
                    text?.delete(ce_group_name.selectionStart - 1, ce_group_name.selectionEnd)
                }
            }
        })

        ce_group_name.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus runs the duplicate check without waiting for done.
                if (!hasFocus && isDuplicateName()) {
                    showError(getString(R.string.group_view_already_exist))
                }
            }
        }

        KeyboardManager.createKeyboardListenerOnPage(root_view, ce_group_name, object : KeyboardManager.OnKeyboardChangeListener {
            override fun onKeyboardUp() {
            }

            override fun onKeyboardDown() {
                ce_group_name?.run {
                    // Clearing focus when the keyboard closes triggers the focus listener's
                    // duplicate check.
                    ce_group_name?.clearFocus()
                }
            }

            override fun onGlobalLayout(isVisible: Boolean) {

            }
        })
    }

    private fun showError(msg: String) {
        tv_error.text = msg
        tv_error.visibility = View.VISIBLE
        // The error text starts slightly squashed and animates back to full height, which draws
        // attention to it.
        tv_error.scaleY = 0.87f
        tv_error.animate().scaleY(1f).start()

    }

    /**
     * Characters that LinkTextUtils counts as Chinese add 2 and all others add 1, one char at a
     * time. For example, "群组ab" gives 2+2+1+1 = 6.
     */
    fun computeDisplayLength(charSequence: CharSequence): Int {
        val len = charSequence.length
        var count = 0
        for (i in 0 until len) {
            count += if (LinkTextUtils.containsChinese(charSequence[i].toString())) 2 else 1
        }
        Logger.debug(TAG, "len:$count")
        return count
    }

    override fun setContentView(): Int {
        return R.layout.add_multiple_chat_group_activity
    }
}
