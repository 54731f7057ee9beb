/*
 * Serves as the shared base for search pages inside one conversation, where a subclass supplies
 * the adapter and the actual search. initViews reads the conversation id from the arguments,
 * derives the message table and the receiver id, binds the views and refresh layout, and creates
 * the adapter through createAdapter. bindListeners then sends each trigger through doSearch with
 * one of the PAGE_* modes: typing (debounced), the keyboard search action, pull to refresh, load
 * more, scrolling up near the top, and a member choice. selectedMemberId holds the member filter
 * that subclasses read; null stands for all members.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BasePresenter
import com.ixbebex.ZHChat.base.BaseView2
import com.ixbebex.ZHChat.base.LazyFragment
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchChatBean
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsHeader
import com.ixbebex.ZHChat.module.home.chatmessage.search.SelectChatMemberUI
import com.ixbebex.ZHChat.module.home.chatmessage.search.adapter.FileSearchAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.DelayedTextWatcher
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.view.ClearableEditText

abstract class BaseSearchChatFragment : LazyFragment<BaseView2, BasePresenter<BaseView2>>() {

    /**
     * The view fields are assigned only in initViews and are read-only outside this class.
     */
    var searchParent: View? = null
        private set
    private var memberNameView: TextView? = null
    var searchEdit: ClearableEditText? = null
        private set
    var calculatorIcon: View? = null
        private set

    var emptyView: View? = null
        private set
    var fragmentContainer: FrameLayout? = null
        private set
    var refreshLayout: SmartRefreshLayout? = null
        private set
    var recyclerView: RecyclerView? = null
        private set
    lateinit var conversationId: String
    lateinit var tableName: String
    /**
     * The last field of the conversation id; when it equals the app's identifier2, the current
     * user is preselected as the member filter.
     */
    private var receiverId: String = ""
    var adapter: BaseQuickAdapter<*, *>? = null
        private set

    // 选中的成员ID，为 null 表示全部成员
    var selectedMemberId: String? = null
        private set

    /**
     * requireActivity throws when the fragment is not attached, so read this only while attached.
     */
    val hostActivity: FragmentActivity
        get() = requireActivity()

    /**
     * 子类创建对应的适配器
     */
    abstract fun createAdapter(): BaseQuickAdapter<*, *>
    /**
     * page is one of PAGE_SEARCH_CLEAR, PAGE_LOAD_MORE or PAGE_REFRESH. keyword is null when the
     * box is emptied and otherwise holds the current text.
     */
    abstract fun doSearch(page: Int, keyword: String?)

    /**
     * Does nothing on clear; it only gives setListener a listener to hold.
     */
    private object EmptyClearListener : ClearableEditText.OnClearListener {

        override fun onClear() {
        }
    }

    /**
     * Finds the bean by equality in the adapter's data and redraws just that row with payload 1.
     * This happens only for a FileSearchAdapter; other adapters and beans not in the list are
     * ignored.
     */
    fun refreshChatItem(bean: SearchChatBean?) {
        val currentAdapter = adapter
        if (currentAdapter == null || currentAdapter.data == null) {
            return
        }
        val dataList: List<*> = currentAdapter.getData()
        val index = dataList.indexOf(bean)
        if (index >= 0) {
            if (currentAdapter is FileSearchAdapter) {
                (currentAdapter as FileSearchAdapter).notifyItemChanged(index, 1)
            }
        }
    }

    private fun bindListeners() {
        // Load more and pull to refresh both search again with whatever text is in the box at that
        // moment.
        refreshLayout?.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                doSearch(PAGE_LOAD_MORE, searchEdit?.text.toString())
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                doSearch(PAGE_REFRESH, searchEdit?.text.toString())
            }
        })
        // Opens the member picker for this conversation; its result is handled in onActivityResult
        // under REQUEST_SELECT_MEMBER.
        memberNameView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(context, SelectChatMemberUI::class.java)
                i.putExtra("conversationId", conversationId)
                startActivityForResult(i, REQUEST_SELECT_MEMBER)
            }
        })
        // One instance is kept for all keystrokes, so emptying the box can call cancelPending on
        // text scheduled by earlier typing.
        val delayedTextWatcher = DelayedTextWatcher()
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty text resets the results at once with a null keyword. Other text is
                // scheduled, and its callback runs the reset search with the text handed back.
                if (LinkTextUtils.isEmptyText(s)) {
                    delayedTextWatcher.cancelPending()
                    doSearch(PAGE_SEARCH_CLEAR, null)
                } else {
                    delayedTextWatcher.scheduleText(s.toString())
                    delayedTextWatcher.setCallback(object : DelayedTextWatcher.TextCallback{
                        override fun onTextReady(text: String?) {
                            doSearch(PAGE_SEARCH_CLEAR, text)
                        }
                    })
                }
            }
        })
        searchEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A search action on an empty box is swallowed without a search. Every action
                // returns true, so the editor never goes on to its default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    if (searchEdit!!.text.toString().isEmpty()) return true
                    doSearch(PAGE_SEARCH_CLEAR, searchEdit?.text.toString())
                }
                return true
            }
        })
        searchEdit?.setListener(EmptyClearListener)
    }

    override fun initViews() {
        arguments?.getInt(KEY_CHAT_TYPE)
        // A missing argument gives an empty id, which is still used to derive the table and
        // receiver id.
        conversationId = arguments?.getString(KEY_CONVERSATION_ID, "") ?: ""
        tableName = DataBaseUtil.getChatMessageTable(conversationId)
        AesUtil.getConversationType(conversationId)
        receiverId = AesUtil.getLastField(conversationId)
        searchParent = findView(R.id.search_parent)
        memberNameView = findView(R.id.member_name_tv) as TextView?
        searchEdit = findView(R.id.search_edit) as ClearableEditText?
        calculatorIcon = findView(R.id.calculator_iv)
        emptyView = findView(R.id.tv_empty_view)
        fragmentContainer = findView(R.id.fragment_container) as FrameLayout?
        refreshLayout = findView(R.id.smart_refresh) as SmartRefreshLayout?
        recyclerView = findView(R.id.recyclerView) as RecyclerView?
        val emptyText = findView(R.id.tv_empty_tv) as TextView?
        refreshLayout?.setRefreshHeader(NormalClassicsHeader(activity))
        refreshLayout?.setRefreshFooter(NormalClassicsFooter(activity))
        // Load more starts off and refresh on; nothing here turns load more on.
        refreshLayout?.setEnableFooterTranslationContent(false)
        refreshLayout?.setEnableLoadmore(false)
        refreshLayout?.setEnableRefresh(true)
        // ========== 初始化 RecyclerView ==========
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        adapter = createAdapter()
        adapter?.bindToRecyclerView(recyclerView)
        // The scroll trigger is added only on API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 接近顶部且向上滚动时刷新
                    if (recyclerView.computeVerticalScrollOffset() <= 200) {
                        if (dy < 0) {
                            doSearch(PAGE_REFRESH, searchEdit?.text.toString())
                        }
                    }
                }
            })
        }
        // For this receiver the filter starts as the current user, labelled with the nickname
        // followed by the organization name when there is one.
        if (receiverId == MyApplication.getInstance().identifier2) {
            val user = MyApplication.getInstance().userInfo
            selectedMemberId = user?.getIdentifier()
            var org = ""
            if (user?.getOrganizationBean() != null && user.getOrganizationBean().getNameAddAt() != null) {
                org = user.getOrganizationBean().getNameAddAt()
            }
            memberNameView?.text = user?.getNickName() + org
        }
        bindListeners()
    }

    /**
     * Only an OK result from the member picker is acted on. A missing allMember extra counts as
     * true, which clears the filter; otherwise the chosen user's identifier and label are used.
     * Either way the results are then reset with the current text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_MEMBER) {
                val userinfo = data?.getSerializableExtra("userinfo") as UserInfo?
                if (data?.getBooleanExtra("allMember", true) == true) {
                    selectedMemberId = null
                    memberNameView?.text = "全部成员"
                } else {
                    selectedMemberId = userinfo?.getIdentifier()
                    var org = ""
                    if (userinfo?.getOrganizationBean() != null && userinfo.getOrganizationBean().getNameAddAt() != null) {
                        org = userinfo.getOrganizationBean().getNameAddAt()
                    }
                    memberNameView?.text = userinfo?.getNickName() + org
                }
                doSearch(PAGE_SEARCH_CLEAR, searchEdit?.text.toString())
            }
        }
    }

    override fun createPresenter(): BasePresenter<BaseView2>? {
        return null
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_chat_type_layout

    /**
     * Hook with an empty body for subclasses to override.
     */
    open fun onDataChanged() {}

    /** True while the page is added and has read its conversation and made its adapter (a page the pager dropped is not). */
    fun isDataReady(): Boolean = isAdded && this::tableName.isInitialized && adapter != null

    companion object {
        /**
         * There is no mode 1; doSearch gets only these three values from this class.
         */
        const val PAGE_SEARCH_CLEAR: Int = 0 // 初始加载或搜索时重置
        const val PAGE_LOAD_MORE: Int = 2 // 加载更多
        const val PAGE_REFRESH: Int = 3 // 刷新（下拉）

        const val KEY_CHAT_TYPE: String = "chatType"
        const val KEY_CONVERSATION_ID: String = "conversationId"
        private const val REQUEST_SELECT_MEMBER = 1

        /**
         * Stores the chat type and conversation id under the keys initViews reads and returns the
         * same fragment instance.
         */
        fun register(chatType: Int, conversationId: String?, fragment: BaseSearchChatFragment): BaseSearchChatFragment {
            return fragment.apply {
                arguments = Bundle().apply {
                    putInt(KEY_CHAT_TYPE, chatType)
                    putString(KEY_CONVERSATION_ID, conversationId)
                }
            }
        }
    }
}
