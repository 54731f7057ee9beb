/*
 * Lets the user search labels on the server page by page, tick a set of them and return that set
 * to the calling activity. Launcher.launch starts it for result with any preselected labels and an
 * isGroup flag. Typing, the IME search action and load-more all go through loadLabels, which calls
 * requestLabels with an offset of 0 or the current list size. Each response is dropped unless its
 * keyword still matches the search bar; otherwise it replaces or extends the adapter data and sets
 * the start/end range that convert colors. The confirm button returns selectedLabels under
 * "labels" with RESULT_OK.
 */
package com.ixbebex.ZHChat.module.label

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.api.ApiClient
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.user.LabelInfoSearch
import com.ixbebex.ZHChat.model.user.LabelSearchResponse
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.DelayedTextWatcher
import com.ixbebex.ZHChat.utils.LinkTextUtils

class UserLabelSearchUI : BaseActivity() {
    private var labels: List<LabelInfoSearch>? = null
    lateinit var tvCancel: TextView
    lateinit var recyclerview: RecyclerView
    lateinit var tvEmptyView: View
    var adapter: CommonQuickAdapter<LabelInfoSearch>? = null

    private var isGroup = false

    /**
     * Size of selectedLabels right after the launch labels are added, used by the confirm-button
     * rule.
     */
    var initialCount = 0

    lateinit var confirmBtn: Button
    var searchBar: EditText? = null
    /**
     * Selection is checked with contains and remove, so it depends on how LabelInfoSearch items
     * compare; entries are nullable because getItem may return null.
     */
    private val selectedLabels = arrayListOf<LabelInfoSearch?>()
    override fun setContentView(): Int {
        return R.layout.user_label_search_layout
    }

    override fun initViews() {
        setTitle("标签管理")
        labels = intent?.getParcelableArrayListExtra("labels")
        isGroup = intent?.getBooleanExtra("isGroup", false) ?: false
        tvCancel = findViewById(R.id.tv_cancel)
        recyclerview = findViewById(R.id.recyclerView)
        searchBar = findViewById(cn.bertsir.zbar.R.id.search_bar)
        tvEmptyView = findViewById(R.id.tv_empty_view)
        confirmBtn = findViewById(R.id.confirm_btn)
        // Stays disabled until the first tap in the list.
        confirmBtn.isEnabled = false

        bindButtons()
        // setupList must run before loadLabels so the adapter and the preselected set exist before
        // any response arrives.
        setupList()
        loadLabels(false, "")
    }


    private fun bindButtons() {
        confirmBtn.setOnClickListener {
            val intent = Intent().apply {
                // Sends a copy of the selection, including the labels passed in at launch unless
                // the user untoggled them.
                putParcelableArrayListExtra("labels", ArrayList(selectedLabels))
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        tvCancel.setOnClickListener {
            finish()
        }
    }

    private fun setupList() {
        searchBar?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    searchBar?.windowToken,
                    0
                )
                // Searches at once with the current text.
                loadLabels(false, searchBar?.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        val textChangedListener = DelayedTextWatcher()
        searchBar?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //no op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field cancels any scheduled keyword and reloads the unfiltered list
                // at once.
                if (LinkTextUtils.isEmptyText(s)) {
                    textChangedListener.cancelPending()
                    loadLabels(false, "")
                    return
                }
                textChangedListener.scheduleText(s.toString())
                // The callback is set again on every change; it always loads a fresh first page
                // for the delivered text.
                textChangedListener.setMessageListener(object : DelayedTextWatcher.TextCallback {
                    override fun onTextReady(text: String) {
                        loadLabels(false, text)
                    }
                })

            }

            override fun afterTextChanged(s: Editable?) {
                //no op
            }
        })
        // With no item animator, notifyItemChanged after a tap redraws the row without a change
        // animation.
        recyclerview.itemAnimator = null
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = object : CommonQuickAdapter<LabelInfoSearch>(R.layout.item_user_label_search, null) {
            override fun convert(helper: BaseViewHolder?, item: LabelInfoSearch?) {
                helper?.let {
                    it.getView<ImageView>(R.id.iv_select)?.let { view ->
                        view.isSelected = selectedLabels.contains(item)
                    }
                }
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#3897F1"))
                val builder = SpannableStringBuilder(item?.labelName)
                // start and end come from requestLabels; for example, hit indexes [2, 3, 4] give
                // start 2 and end 5, which colors characters 2 to 4 of the name.
                if (item!!.end!! <= builder.length) {
                    builder.setSpan(foregroundColorSpan, item.start!!, item.end!!, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                helper?.setText(R.id.tv_name, builder)
            }
        }
        adapter?.bindToRecyclerView(recyclerview)
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // An empty list never asks for more; otherwise the next page uses the text now in the
            // search bar.
            val size = adapter?.data?.size!!
            if (size == 0)
                return@RequestLoadMoreListener
            loadLabels(true, searchBar?.text.toString())
        }, recyclerview)
        // The list stays empty until the first response arrives.
        adapter?.setNewData(null)
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            if (selectedLabels.contains(item)) {
                selectedLabels.remove(item)
            } else {
                selectedLabels.add(item)

            }
            // The button is enabled whenever something is selected, or when the count differs from
            // the launch count; for example, if the screen opened with 2 labels and the user
            // removes both, 0 != 2 keeps it enabled so clearing can be confirmed.
            confirmBtn.isEnabled = selectedLabels.isNotEmpty() || selectedLabels.size != initialCount
            adapter?.notifyItemChanged(position)
        }
        labels?.let {
            // Added after the adapter is created but before any response, so the first rows drawn
            // already show these as ticked.
            selectedLabels.addAll(it)
            initialCount = selectedLabels.size
        }
    }

    fun loadLabels(isLoadMore: Boolean, keyword: String?) {
        if (isLoadMore) {
            // The offset is the number of rows loaded so far; for example, with 40 loaded the
            // server is asked for 20 rows starting at 40.
            val size = adapter?.data?.size ?: 0
            //只查已加载List后面的size条数据
            requestLabels(keyword, size, true)
            return
        }
        requestLabels(keyword, 0, false)
    }

    /**
     * 分页查询用户标签
     */
    fun requestLabels(keyword: String?, currentNum: Int, isLoadMore: Boolean) {
        val apiSubscriber = object : ApiSubscriber<ERSResponse3<LabelSearchResponse>>() {
            override fun onSuccess(t: ERSResponse3<LabelSearchResponse>?) {
                t ?: return
                // Drops out-of-date responses: a reply for "a" that arrives after the user typed
                // "ab" is ignored; a null keyword and an empty bar both compare as "".
                if ((keyword ?: "") != (searchBar?.text?.toString() ?: "")) return
                if (t.code == 0) {
                    onSearchFinished(true)
                    if (isLoadMore) {
                        if (t.body?.labels != null) {
                            adapter?.addData(t.body?.labels!!)
                        }
                        val size = adapter?.data?.size!!
                        // Stops paging once the loaded rows reach the server's count; with count
                        // 45, pages of 20, 20 and 5 leave 45 rows and end loading, while 40 rows
                        // only mark this page complete.
                        if (size >= t.body?.count!!) {
                            adapter?.loadMoreEnd()
                        } else {
                            adapter?.loadMoreComplete()
                        }
                    } else {
                        // A first-page result replaces all rows and turns load-more back on.
                        adapter?.setNewData(t.body?.labels)
                        adapter?.openLoadMore()
                        adapter?.loadMoreComplete()
                    }
                    // 搜索任意字词后 处理关键字高亮
                    if (!keyword.isNullOrEmpty()) {
                        // Ranges are rewritten for every loaded row, including earlier pages,
                        // after each successful response.
                        adapter?.data?.forEach {
                            val listIndex = it?.getIndexOfHits(it.labelName, keyword)
                            if (!listIndex.isNullOrEmpty()) {
                                it.start = listIndex[0]!!
                                it.end = listIndex.last()!! + 1
                            }
                        }
                    } else {
                        // 没有搜索关键字，清除原关键字位置
                        adapter?.data?.forEach {
                            it?.start = 0
                            it?.end = 0
                        }
                    }
                    adapter?.data?.let {
                        if (it.isEmpty()) {
                            tvEmptyView.visibility = View.VISIBLE
                            // Returns with the empty view shown; otherwise it is hidden below.
                            return@onSuccess
                        }
                    }
                    tvEmptyView.visibility = View.GONE
                } else if (isLoadMore) {
                    adapter?.loadMoreFail()
                }
            }

            override fun onError(errorMsg: String) {
                AppLogger.error(javaClass.name, errorMsg)
                if (isLoadMore) {
                    // Only a load-more request has a loading footer to mark as failed.
                    adapter?.loadMoreFail()
                }
            }
        }
        val param = HashMap<String, Any?>()
        // 标签适用对象 0：个人标签，1：群组标签
        if (isGroup) {
            param["type"] = 1
        } else {
            param["type"] = 0
        }
        // 已加载的条数
        param["currentNum"] = currentNum
        // 每页显示条数
        param["size"] = 20
        // 标签名称
        param["labelName"] = keyword
        param["userFrom"] = Constant.USER_FROM
        param["account"] = MyApplication.getInstance().identifier2
        param["token"] = MyApplication.getInstance().token
        ApiClient.getInstance().searchUserLabels(param, apiSubscriber)
    }

    /**
     * 搜索结束回调
     */
    fun onSearchFinished(result: Boolean) {}

    companion object Launcher {
        /**
         * The list cast needs an ArrayList at runtime; the chosen labels come back in the caller's
         * result for requestCode.
         */
        fun launch(context: Activity, data: List<LabelInfoSearch>?,isGroup:Boolean, requestCode: Int) {
            val intent = Intent(context, UserLabelSearchUI::class.java)
            data?.let {
                //标签集合
                intent.putParcelableArrayListExtra("labels", it as ArrayList<LabelInfoSearch>)
            }
            intent.putExtra("isGroup", isGroup)
            context.startActivityForResult(intent, requestCode)
        }
    }

}
