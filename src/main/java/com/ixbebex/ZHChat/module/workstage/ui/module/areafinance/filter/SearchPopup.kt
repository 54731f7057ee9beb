/*
 * Shows a search box prefilled with keyWord, with a hint chosen from the tab types in Result, and
 * reports searches through SearchCallback. Submitting non-empty text with the keyboard's search
 * action reports that text with fromPopupDismiss false, clears the callback and dismisses the
 * popup. Every dismissal then runs the dismiss listener, which may report again if the callback is
 * still set, and hides the soft keyboard 100 ms later on a Timer.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.bertsir.zbar.R
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import java.util.Timer
import java.util.TimerTask

/**
 * 搜索Popup弹窗
 */
class SearchPopup(
        contentView: View,
        width: Int,
        height: Int,
        private val keyWord: String,
        private var result: Result?
) : BasePopupWindow(contentView, width, height) {
    private var searchBar: EditText? = null
    /**
     * Set when a search is submitted, so that the later dismissal does not also report an empty
     * keyword.
     */
    private var searchSubmitted = false
    private val context: Context = contentView.context

    interface SearchCallback {
        fun onSearch(keyword: String, fromPopupDismiss: Boolean)
    }

    /**
     * Set to null after a submitted search, so each submission produces only one onSearch call.
     */
    var callback: SearchCallback? = null

    init {
        isShowMask = false
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = 0

        // The decision uses the text at the moment of dismissal. With keyWord "abc", closing
        // without an edit reports ("abc", true), while closing after editing it to "abd" reports
        // ("", false). The clear icon and the mask empty the text first, so they report ("",
        // false) unless keyWord was "" already.
        setOnDismissListener(PopupWindow.OnDismissListener {
            if (callback != null) {
                if (keyWord == searchBar!!.text.toString()) {
                    callback!!.onSearch(keyWord, true)
                } else if (!this@SearchPopup.searchSubmitted) {
                    callback!!.onSearch("", false)
                }
            }
            // The task runs once and cancels its Timer in finally, so the timer thread ends even
            // if hideKeyboard throws.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        hideKeyboard()
                    } finally {
                        timer.cancel()
                    }
                }
            }, 100L)
        })
        initViews()
    }

    private fun initViews() {
        searchBar = contentView.findViewById(R.id.search_bar)
        val ivClear = contentView.findViewById<ImageView>(cn.com.chinamoney.ideal.rmb.R.id.iv_clear)
        // Clears the text before dismissing, so the dismiss listener treats this as an abandoned
        // search.
        ivClear.setOnClickListener {
            searchBar?.setText("")
            dismiss()
        }
        contentView.findViewById<View>(cn.com.chinamoney.ideal.rmb.R.id.bond_search_mask).setOnClickListener {
            searchBar?.setText("")
            dismiss()
        }

        searchBar?.requestFocus()
        searchBar?.setText(keyWord)
        // Posted so that the cursor is placed at the end of keyWord after setText has been
        // applied.
        searchBar?.post(Runnable { searchBar?.setSelection(keyWord.length) })

        // Hint文案
        var hint: String? = null
        // The childTabType states are checked before tabType. If nothing matches, the hint stays
        // null and the layout's own hint is kept.
        result?.apply {
            if (this.childTabType == AreaFinanceFragment.STATE_PENDING || this.childTabType == AreaFinanceFragment.STATE_QUOTED) {
                hint = "请输入报价机构"
            } else if (this.childTabType == AreaFinanceFragment.TYPE_RESERVED_S || this.childTabType == AreaFinanceFragment.TYPE_RESERVED_T) {
                hint = "请输入报价机构、姓名"
            } else if (this.tabType == AreaFinanceFragment.TAB_OFFER || this.tabType == AreaFinanceFragment.TAB_DEAL) {
                hint = "请输入订单编号/交易员/机构"
            } else if (this.tabType == AreaFinanceFragment.TAB_APPLY) {
                hint = "请输入申报人/行社名称/交易对手"
            }
        }

        if (hint != null) {
            searchBar?.setHint(hint)
        }
        searchBar?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        searchBar?.setInputType(InputType.TYPE_CLASS_TEXT)
        searchBar?.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, event  ->
            Logger.debug("mSearchBar", "onEditorAction,$actionId")
            // An empty query returns true, which consumes the action and keeps the popup open.
            // Other action IDs fall through to false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 搜索，进行自己要的操作...
                val search = searchBar?.text.toString()
                if ("" == search) {
                    return@OnEditorActionListener true
                } else {
                    searchSubmitted = true
                    if (callback != null) {
                        callback!!.onSearch(search, false)
                        // Clearing the callback before dismiss stops the dismiss listener from
                        // reporting a second time.
                        callback = null
                    }
                    dismiss()
                }
            }
            false
        })
        KeyboardUtils.showSoftInput(context, searchBar)

        val resources = context.getResources()

        // 搜索图标设置
        val searchIcon = ContextCompat.getDrawable(context, cn.com.chinamoney.ideal.rmb.R.mipmap.bond_market_search_icon)
        val drawable = DrawableUtils.tint(context, searchIcon, resources.getColor(cn.com.chinamoney.ideal.rmb.R.color.color_3897F1))
        searchBar?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        // 内容文本颜色
        searchBar?.setTextColor(resources.getColor(cn.com.chinamoney.ideal.rmb.R.color.color_323435))
        searchBar?.setHintTextColor(Color.parseColor("#FF869AA4"))

        // 背景设置
        ViewDrawableHelper.setStrokedBackground(searchBar,
                DensityUtil2.dpToPx(1f),
                100,
                resources.getColor(cn.com.chinamoney.ideal.rmb.R.color.color_3897F1),
                resources.getColor(cn.com.chinamoney.ideal.rmb.R.color.color_EAF2F7)
        )

        // 清空按钮
        val clearIcon = ContextCompat.getDrawable(context, cn.com.chinamoney.ideal.rmb.R.mipmap.bond_market_clear_icon)
        ivClear.setImageDrawable(DrawableUtils.tint(context, clearIcon, resources.getColor(cn.com.chinamoney.ideal.rmb.R.color.color_3897F1)))
    }

    fun hideKeyboard() {
        // Hides the keyboard from whichever view has focus in the Activity's window, and does
        // nothing when no focused view or window token is present.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        val view = (context as Activity).getCurrentFocus()
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }
}
