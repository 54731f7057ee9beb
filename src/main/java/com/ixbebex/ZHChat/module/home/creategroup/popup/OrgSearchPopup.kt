/*
 * Shows a bottom popup where the user types an organization keyword, runs a paged search through
 * GroupViewRepository and picks one result. A search starts from the editor action or the confirm
 * view: it stores the keyword and asks for the first page. handleResult then updates pageIndex,
 * the list and the load-more state, but only if the reply still matches the search bar text.
 * Scrolling to the end asks again with the stored keyword. Tapping a row hands its OrgBean to the
 * listener, whose Boolean answer decides whether the popup closes.
 */
package com.ixbebex.ZHChat.module.home.creategroup.popup

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CustomListener2
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.model.OrgBean
import com.ixbebex.ZHChat.module.home.creategroup.adapter.OrgSearchAdapter
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.ScreenAdapter as ScreenUtil

import java.util.ArrayList

class OrgSearchPopup(context: Context) : BasePopupWindow(context) {

    lateinit var searchBar: SearchBarView
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: View
    lateinit var sureView: View
    lateinit var adapter: OrgSearchAdapter

    fun getSearchBarView() = searchBar

    /**
     * Resets to 0 on each fresh search and advances only after a load-more page comes back
     * non-empty.
     */
    private var pageIndex = 0
    private val pageSize = 20
    /**
     * This is the last submitted keyword, which load-more reuses; it is not the live text of the
     * search bar.
     */
    var keyword: String? = null

    private var listener: CustomListener2<OrgBean>? = null

    fun getListener(): CustomListener2<OrgBean>? = listener

    fun setListener(l: CustomListener2<OrgBean>?) {
        this.listener = l
    }

    init {
        initView(context)
    }

    fun initView(context: Context) {

        val parentView = View.inflate(context, R.layout.pop_org_search_panel_layout, null)

        this.searchBar = parentView.findViewById(R.id.search_edit)
        this.emptyLayout = parentView.findViewById(R.id.empty_layout)
        this.recyclerView = parentView.findViewById(R.id.recyclerView)
        this.sureView = parentView.findViewById(R.id.tv_sure)

        parentView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val key = getSearchBarView().toString()
            if (TextUtils.isEmpty(key)) {
                setEmptyVisible(true)
            } else {
                searchFromStart(getSearchBarView().toString())
            }
        }

        adapter = OrgSearchAdapter()
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The popup closes only when the listener returns true. With no listener, or a
                // false result, it stays open.
                listener?.onBack(adapter!!.data[position] as OrgBean)?.let { if (it) {
                    dismiss()
                }}
            }
        })

        // sureView is the same tv_sure view as above, so this listener replaces the one set
        // earlier.
        sureView.setOnClickListener {
            val key = parentView.findViewById<SearchBarView>(R.id.search_edit)?.text.toString()
            keyword = key
            if (TextUtils.isEmpty(key)) {
                setEmptyVisible(true)
            } else {
                searchFromStart(key)
            }
        }

        searchBar.setOnEditorActionListener { v, actionId, event ->
            val key = parentView.findViewById<SearchBarView>(R.id.search_edit)?.text.toString()
            keyword = key
            if (TextUtils.isEmpty(key)) {
                setEmptyVisible(true)
            } else {
                searchFromStart(key)
            }
            // Returning true consumes the editor action, whether or not a search started.
            true
        }
        searchBar.setOnInputChangeListener(NoOpSucceedListener)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setLoadMoreView(CustomLoadMoreView())
        // Load-more stays off until a search returns a full page, at which point handleResult
        // calls openLoadMore.
        adapter.setEnableLoadMore(false)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                keyword?.apply { requestOrgs(this, true) }
            }

        },recyclerView)


        contentView = parentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val screenUtil = ScreenUtil.getInstance(context)
        // The popup takes four ninths of the screen height, so a 1800 px screen gives an 800 px
        // popup.
        height = ScreenUtil.screenHeight * 4 / 9
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        animationStyle = R.style.AnimBottom
    }

    fun reset() {
        // Clears the keyword, the page and the search text, and shows the empty layout. A reused
        // popup therefore starts blank.
        keyword = ""
        pageIndex = 0
        contentView.findViewById<SearchBarView>(R.id.search_edit)?.setText("")
        setEmptyVisible(true)
    }

    private fun handleResult(
        content: String?,
        list: ArrayList<OrgBean>?,
        loadMore: Boolean
    ) {
        // A reply for a key that no longer matches the search bar text is dropped, so a slow,
        // out-of-date reply cannot overwrite newer results.
        if (TextUtils.equals(content, searchBar.text.toString())) {
            if (loadMore) {
                if (list != null && list.size > 0) {
                    pageIndex++
                }
            } else {
                pageIndex = 0
            }

            // With pageSize 20, a reply of 12 items marks the end and stops load-more. A reply of
            // exactly 20 keeps load-more open for another page.
            val isEnd = list == null || list.size < pageSize
            updateData(list, loadMore)

            if (isEnd) {
                adapter.loadMoreEnd(true)
            } else {
                adapter.openLoadMore()
                adapter.loadMoreComplete()
            }
        } else {
            AppLogger.debug("search key is not match")
        }
    }


    private fun requestOrgs(key: String, loadMore: Boolean) {
        // A fresh search always restarts at page 0. A load-more request sends the current
        // pageIndex unchanged.
        if (!loadMore) {
            pageIndex = 0
        }
        GroupViewRepository.searchOrgUsers(
            key, pageIndex, pageSize, loadMore,
            object : ICommonListener {
                override fun onSucceed(`object`: Any?) {
                    val list = `object` as ArrayList<OrgBean>?
                    handleResult(key, list, loadMore)
                }
                override fun onFailed(`object`: Any?) {}
            })

    }




    private fun searchFromStart(key: String) {
        requestOrgs(key, false)
    }

    private fun updateData(
        list: ArrayList<OrgBean>?, loadMore: Boolean
    ) {
        if (loadMore) {
            if (list != null) {
                adapter.addData(list)
            }
            // After appending, emptiness is judged on all rows loaded so far, not just the new
            // page.
            setEmptyVisible(adapter.data == null || adapter.data.isEmpty())
        } else {
            adapter.setNewData(list)
            // When the list is empty, setEmptyVisible(true) also clears the adapter again through
            // setNewData(null).
            setEmptyVisible(list == null || list.isEmpty())
        }
    }

    private fun setEmptyVisible(visible: Boolean) {
        if (visible) {
            // Showing the empty layout always drops the current rows as well.
            adapter.setNewData(null)
            emptyLayout.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the empty layout's space, unlike GONE.
            emptyLayout.visibility = View.INVISIBLE
        }
    }



}
