/*
 * Searches the stored messages of one conversation by text and shows the hits in a paged list,
 * where tapping a hit opens the chat at that message. initViews reads the conversation id,
 * resolves its message table and counts its rows, then wires up the refresh layout, the adapter
 * and the search box. queryMessages is the only query path, reached from the keyboard search
 * action, pull-to-refresh and load-more. The isNewSearch flag is set just before each call and
 * decides whether results replace the list from offset zero or are appended after the rows already
 * shown. Each hit's sender is then loaded asynchronously and merged back into its row through
 * updateMessageItem.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.OrganizationBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.OrganizationCache
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.ChatMessageDb
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.view.ClearableEditText
import java.util.Timer
import java.util.TimerTask

class SearchChatMessageActivity : BaseActivity(), View.OnClickListener {
    private lateinit var  recyclerView: RecyclerView
    private lateinit var  adapter: ChatMessageAdapter
    private lateinit var  emptyView: View
    private lateinit var  cancelText: TextView
    private lateinit var  searchEdit: ClearableEditText
    private lateinit var  emptyText: TextView

    private lateinit var conversationId: String
    private lateinit var tableName: String
    private val selfActivity = this
    /**
     * True for a fresh query that replaces the list from offset 0, and false for load-more, which
     * appends. queryMessages only reads this flag, so every caller must set it first.
     */
    private var isNewSearch = true
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * The row count of the conversation's table is taken once in initViews and never refreshed
     * afterward, and every query passes it unchanged.
     */
    private var totalCount= 0

    override fun initViews() {
        conversationId = intent?.getStringExtra("conversationId") ?: ""
        tableName = DataBaseUtil.getChatMessageTable(conversationId)
        totalCount = DataBaseUtil.getChatMessageCount(this ,  tableName)

        recyclerView = findViewById<RecyclerView>(R.id.rv_main)
        emptyView = findViewById<View>(R.id.tv_empty_view)
        cancelText = findViewById<TextView>(R.id.tv_cancel)
        searchEdit= findViewById<ClearableEditText>(R.id.search_bar)
        emptyText = findViewById<TextView>(R.id.tv_empty_tv)
        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        smartRefreshLayout.setRefreshFooter(NormalClassicsFooter(activity))
        smartRefreshLayout.setEnableFooterTranslationContent(false)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setEnableRefresh(true)
         // Load-more keeps the current keyword and continues from the end of the rows already
         // shown.
         smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                isNewSearch = false
                queryMessages()
            }
        })
        // Pull-to-refresh reruns the keyword as a new search, and load-more is re-enabled because
        // an earlier short page may have turned it off.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isNewSearch = true
                smartRefreshLayout.setEnableLoadmore(true)
                queryMessages()
            }
        })

        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = ChatMessageAdapter(this )
        recyclerView.setAdapter(adapter)

        initListeners()
        // The box is limited to a single line with the search IME action, so the keyboard's action
        // key reaches the editor action listener as IME_ACTION_SEARCH.
        searchEdit.setSingleLine()
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        searchEdit.setLines(1)
        showKeyboard()
    }

    override fun setContentView(): Int {
        return R.layout.activity_search_chatmessage
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_cancel -> finish()
        }
    }

    private fun initListeners() {
        cancelText.setOnClickListener(this)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit, including clearing, enables the right button, but results are not queried
            // again until the search action fires.
            override fun afterTextChanged(s: Editable) {
                setRightButtonEnable(true)
            }
        })
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action runs a query, yet true is returned for every action, so
                // the editor consumes them all.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    isNewSearch = true
                    queryMessages()
                }
                return true
            }
        })
        searchEdit.setListener(object : ClearableEditText.OnClearListener {
            // Clearing the box empties the result list, but it leaves the visibility of the empty
            // view and the refresh layout as it was.
            override fun onClear() {
                if (adapter.getmData() != null) {
                    adapter.getmData().clear()
                    adapter.notifyDataSetChanged()
                }
            }
        })
        adapter.setOnClickListener(object : BaseRecyclerAdapter.ItemClickListener<ChatMessage> {
            override fun onItemClick(itemData: ChatMessage, position: Int) {
                // Opens the chat at the tapped message and passes the box's current text as the
                // keyword, together with the message time.
                ChatMessageActivity.startChatWithSearch(selfActivity, itemData.getLocalconversationID(), itemData.getLocalmessageid(), searchEdit.getText().toString(), itemData.getMessagetime())
            }
        })
    }

    fun showKeyboard() {
        searchEdit.setFocusable(true)
        searchEdit.setFocusableInTouchMode(true)
        searchEdit.requestFocus()
        // A Timer waits 200 ms after focus, then the keyboard is requested on the UI thread, and
        // the cursor then moves to the end of any existing text.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                selfActivity.runOnUiThread {
                    val inputManager = selfActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(searchEdit, 0)
                    searchEdit.setSelection(searchEdit.getEditableText().length)
                }
            }
        }, 200)
    }

    /**
     * The database search returns its list directly, so the query finishes on the calling thread
     * before any running refresh or load-more animation is closed.
     */
    private fun queryMessages() {
        var start = 0
        if(!isNewSearch){
            // Load-more resumes at the number of rows already shown. For example, after one full
            // page of 25 rows the next query starts at 25.
            start = adapter.getItemCount()
        }
        val list: List<ChatMessage> = ChatMessageDb.searchMessagesByContent(this, tableName, searchEdit.getText().toString(), start,totalCount)
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
        if (list.isEmpty() || list.size <= 0) {
            // An empty new search hides the list and shows the empty view with the keyword. An
            // empty load-more only turns load-more off and keeps the rows already shown.
            if (isNewSearch) {
                smartRefreshLayout.setVisibility(View.GONE)
                emptyView.setVisibility(View.VISIBLE)
                emptyText.setText(searchEdit.getText().toString())
            } else {
                smartRefreshLayout.setEnableLoadmore(false)
            }
        } else {
            if (isNewSearch) {
                smartRefreshLayout.setVisibility(View.VISIBLE)
                emptyView.setVisibility(View.GONE)
                // The adapter receives the keyword before the new rows are handed to it.
                adapter.setKeyword(searchEdit.getText().toString())
                adapter.refreshData(list)
            } else {
                adapter.addDataRefresh(list)
            }
            val size = list.size
            for (i in 0 until size) {
                val chatMessage = list[i]
                // Sender details arrive through a callback for each message. The callback attaches
                // the sender's organization when the organization cache has it, then replaces that
                // message's row, so a row can be bound before its sender info is set.
                UserInfoCache2.getInstance(selfActivity).loadUserAsync(chatMessage.getSender(), object : CacheLoadListener<UserInfo?> {
                    override fun onCacheLoader(`object`: UserInfo?) {
                        val orgCache: OrganizationCache = OrganizationCache.getInstance(selfActivity)
                        val organizationBean: OrganizationBean? = orgCache.get(`object`!!.getOrganizationId())
                        if (organizationBean != null) {
                            `object`.setOrganizationBean(organizationBean)
                        }
                        chatMessage.setSenderInfo(`object`)
                        updateMessageItem(chatMessage)
                    }
                })
            }
            if (list.size >= 25) { //一页刚好有25条,说明不是最后一页，继续加加载
                smartRefreshLayout.setEnableLoadmore(true)
            } else { //无下一页，禁止加载
                smartRefreshLayout.setEnableLoadmore(false)
            }


        }
    }

    /**
     * Locks on the activity so that concurrent calls edit the adapter list one at a time. A
     * message that is no longer in the list, such as one dropped by a newer search, is ignored.
     * The payload 1 passed to notifyItemChanged reaches the adapter's payload-aware bind.
     */
    fun updateMessageItem(msg: ChatMessage?) {
        synchronized(this) {
            if (adapter.getmData() != null) {
                val index = adapter.getmData().indexOf(msg)
                if (index >= 0) {
                    adapter.getmData().set(index, msg)
                    adapter.notifyItemChanged(index, 1)
                }
            }
        }
    }
}
