/*
 * Drives a suggestion list under a bond search field. Edits pass through a DelayedTextWatcher, and
 * each search takes a new value of a shared sequence counter. A network reply is posted back to
 * the RecyclerView only if no newer search or clear has happened since. showSuggestions sizes the
 * list to at most four rows, creates the skinned adapter on first use, replaces its data and shows
 * the list only while the field has focus. Tapping a row writes its code into the field and passes
 * the item to the listener, while setOptions and attachThemeStyle supply the theme state and the
 * expanded background.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.model.BondBaseInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DelayedTextWatcher
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE
import com.ixbebex.ZHChat.utils.skin.ThemeAware


import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bond search dropdown helper.
 * It shows suggestions for [editText], calculates popup height by item count,
 * and emits [onBondSelected] when user picks a suggestion.
 */
class BondSearchDropdown(
    private val recyclerView: RecyclerView,
    private val editText: EditText
) : ThemeAware {

    /**
     * Receives the picked row's BondBaseInfo, which carries only showCode and bondShortName as
     * filled in by performSearch.
     */
    interface OnBondSelectedListener {
        fun onBondSelected(info: BondBaseInfo)
    }

    private val context: Context = recyclerView.context
    private var suggestionAdapter: BondSearchAdapter? = null
    /**
     * Row cap for the popup; longer result lists scroll inside the fixed maxHeight.
     */
    private val maxVisibleItems = 4
    private val itemHeight: Int
    /**
     * Full popup height is four rows plus 24dp; for example, 40px rows with 24dp converting to
     * 72px give 4*40+72 = 232px.
     */
    private val maxHeight: Int
    /**
     * Background for a non-empty list, built in attachThemeStyle; if that has not run yet,
     * showSuggestions assigns null and the view has no background.
     */
    private var background: Drawable? = null
    private var options: Options? = null
    /**
     * Search generation counter; a reply whose captured value no longer matches is dropped, so a
     * slow earlier response cannot overwrite newer results or a cleared field.
     */
    private var searchSeq = 0
    var listener: OnBondSelectedListener? = null

    init {
        // Registers with the skin system so setOptions and attachThemeStyle can be called on this
        // object.
        SkinUtils.skinThemeAware(context, this)
        val view = LayoutInflater.from(context).inflate(R.layout.item_bond_search_layout, null)
        // Inflated with no parent and measured with a 0 spec (UNSPECIFIED) only to learn the row's
        // natural height.
        view.measure(0, 0)
        // Row height is the measured item height, but never below 30dp.
        itemHeight = view.measuredHeight.coerceAtLeast(DensityUtil2.dpToPx(30f))
        maxHeight = itemHeight * maxVisibleItems + DensityUtil2.dpToPx(24f)
        setupListeners()
    }

    private fun setupListeners() {
        val delayedWatcher = DelayedTextWatcher()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Every edit scrolls back to the first row; empty text cancels the pending search and
            // bumps searchSeq so any in-flight reply is ignored, then collapses the list.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                recyclerView.scrollToPosition(0)
                if (LinkTextUtils.isEmptyText(s)) {
                    delayedWatcher.cancelPending()
                    searchSeq++
                    showSuggestions(mutableListOf<BondBaseInfo>())
                } else {
                    // Non-empty text goes to the debouncer, and the callback is set again on each
                    // edit so performSearch runs with the text it reports.
                    delayedWatcher.scheduleText(s.toString())
                    delayedWatcher.setCallback(
                        object : DelayedTextWatcher.TextCallback {
                            override fun onTextReady(text: String) {
                                performSearch(text)
                            }
                        })
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Refocusing with text already present searches at once without debounce; losing focus
        // only hides the list and keeps its data.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (!LinkTextUtils.isEmptyText(editText.text)) {
                    performSearch(editText.text.toString())
                }
            } else {
                recyclerView.visibility = View.GONE
            }
        }

        // The hint colour is picked once from whatever options holds at this point; later
        // setOptions calls do not change it.
        if (options != null && !options!!.isDefaultState) {
            editText.setHintTextColor(Color.parseColor("#67FFFFFF"))
        } else {
            editText.setHintTextColor(Color.parseColor("#FF869AA4"))
        }
    }

    private fun performSearch(s: String) {
        // Search by keyword and render dropdown suggestions.
        val params: MutableMap<String, Any> = HashMap()
        params["token"] = MyApplication.getInstance().token
        params["userlogin"] = MyApplication.getInstance().loginName
        params["key"] = s
        params["size"] = 50
        // Pre-increment gives this request the newest generation, which both tasks below compare
        // against.
        val seq = ++searchSeq
        ApiClient.getInstance().searchBondList(params, object : Callback<JSONObject> {
            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                // Collapses the list, but only if this request is still the latest one when the
                // task runs.
                val clearTask = object : Runnable {
                    override fun run() {
                        if (seq == searchSeq) showSuggestions(null)
                    }
                }
                // A null body, a non-zero code or a missing code key all collapse the list; code 0
                // with no result array leaves the list unchanged.
                val body = response.body()
                if (body == null) {
                    if (recyclerView != null) {
                        recyclerView.post(clearTask)
                    }
                    return
                }
                if (body.containsKey("code")) {
                    val code = body.getInteger("code")
                    if (code == 0) {
                        val resultArray = body.getJSONArray("result")
                        if (resultArray != null) {
                            val suggestions: MutableList<BondBaseInfo> = mutableListOf()
                            // Only showCode and bondShortName are copied from each entry; other
                            // BondBaseInfo fields keep their defaults.
                            for (i in 0 until resultArray.size) {
                                val base = BondBaseInfo()
                                val jsonObject = resultArray.getJSONObject(i)
                                base.showCode = jsonObject.getString("showCode")
                                base.bondShortName = jsonObject.getString("bondShortName")
                                suggestions.add(base)
                            }
                            val showTask = object : Runnable {
                                override fun run() {
                                    if (seq == searchSeq) showSuggestions(suggestions)
                                }
                            }
                            if (recyclerView != null) {
                                // UI changes go through recyclerView.post, so they run on the
                                // view's thread after the generation check.
                                recyclerView.post(showTask)
                            }
                        }
                    } else {
                        if (recyclerView != null) {
                            recyclerView.post(clearTask)
                        }
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.post(clearTask)
                    }
                }
            }

            // Failures do nothing, so the previous suggestions stay on screen.
            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
            }
        })
    }

    /**
     * Shows/hides dropdown:
     * - adjusts RecyclerView height by item count
     * - applies background by empty-state
     * - updates adapter data and visibility by focus state
     */
    fun showSuggestions(list: List<BondBaseInfo>?) {
        if (recyclerView == null) return

        val layoutParams = recyclerView.layoutParams

        // Null and empty are treated alike: height 0 and a flat colour instead of the themed
        // background.
        if (list == null || list.isEmpty()) {
            // Collapse popup when there is no suggestion.
            layoutParams.height = 0
            recyclerView.setLayoutParams(layoutParams)
            recyclerView.setBackgroundColor(context.resources.getColor(R.color.color_FAFAFA))
        } else {
            // Expand popup up to max visible rows.
            val size = list.size
            // With size 2 the height is maxHeight minus two rows, which is two rows plus the 24dp;
            // four or more items cap at maxHeight.
            layoutParams.height = if (size >= maxVisibleItems) {
                maxHeight
            } else {
                maxHeight - (maxVisibleItems - size) * itemHeight
            }
            recyclerView.layoutParams = layoutParams
            recyclerView.background = background
        }

        // The adapter is built once and reused; its click handler reads suggestionAdapter, so it
        // always indexes the current data.
        if (suggestionAdapter == null) {
            suggestionAdapter = BondSearchAdapter(ArrayList())
            SkinUtils.skinAdapterView(context, suggestionAdapter)
            suggestionAdapter!!.bindToRecyclerView(recyclerView)
            suggestionAdapter!!.setOnItemClickListener(object :
                BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    val adapter1 = suggestionAdapter
                    val bondBaseInfo = adapter1!!.getData().get(position) as BondBaseInfo
                    // setText triggers onTextChanged, so picking a row schedules a new search for
                    // the chosen code.
                    editText.setText(bondBaseInfo.showCode)
                    editText.setSelection(editText.getText().length)
                    adapter1.setSelectedPosition(position)
                    adapter1.notifyDataSetChanged()

                    // 回调监听
                    if (listener != null) {
                        listener!!.onBondSelected(bondBaseInfo)
                    }
                }
            })
        }

        val myAdapter = suggestionAdapter
        // Each new data set clears the selection mark before the rows rebind.
        myAdapter!!.setSelectedPosition(-1)
        myAdapter.setNewData(list)
        // Visibility follows focus, so results that arrive after the field lost focus stay hidden.
        if (editText.isFocused) {
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Rows show code and short name; selectedPosition decides which row keeps its background.
     */
    private class BondSearchAdapter(list: MutableList<BondBaseInfo?>?) :
        SkinQuickAdapter<BondBaseInfo?, BaseViewHolder?>(
            R.layout.item_bond_search_layout,
            list
        ) {
        private var selectedPosition = -1
        private val showHistoryIcon = false

        /**
         * Left empty because rows are filled in bindSkinItem, which also receives the theme style.
         */
        override fun convert(helper: BaseViewHolder?, item: BondBaseInfo?) {
        }

        override fun bindSkinItem(
            helper: BaseViewHolder?, item: BondBaseInfo?,
            themeStyle: THEMESTYLE?
        ) {
            if (item == null) return
            helper?.setText(R.id.bond_code, formatText(item.showCode))
            helper?.setText(R.id.bond_short_name, formatText(item.bondShortName))

            helper?.setVisible(R.id.bond_search_history_icon, showHistoryIcon)

            // Finds the row's position with indexOf, which compares by equals, and strips the
            // background from every row except the selected one.
            if (selectedPosition != mData.indexOf(item)) {
                if (helper != null) {
                    helper.itemView?.background = null
                }
            }
        }

        fun formatText(value: String?): String {
            // Null, empty and the literal string "null" all display as "--".
            return if (("null" == value) || TextUtils.isEmpty(value)) "--" else (value ?: "")
        }

        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
        }
    }

    /**
     * Only stores the options; attachThemeStyle reads them, so they must be set before it for the
     * non-default background to apply.
     */
    override fun setOptions(options: Options) {
        this.options = options
    }

    override fun attachThemeStyle() {
        // Non-default state gets the dark colour and default gets the light one, each used for
        // both colour arguments; the drawable takes effect on the next non-empty showSuggestions
        // call.
        background = if (options != null && !options!!.isDefaultState) {
            ViewDrawableHelper.createStrokedDrawable(
                0,
                6,
                context.resources.getColor(R.color.color_2F3B69),
                context.resources.getColor(R.color.color_2F3B69)
            )
        } else {
            ViewDrawableHelper.createStrokedDrawable(
                0,
                6,
                context.resources.getColor(R.color.color_EAF2F7),
                context.resources.getColor(R.color.color_EAF2F7)
            )
        }
    }
}
