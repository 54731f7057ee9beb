/*
 * Shows one conversation's messages as a paged list in a search screen, and acts as the chat
 * adapter host so rows can build context menus and act on messages. doSearch turns the keyword,
 * mode, sender filter and time cursors into a HashSearchOption and runs it on Searcher.
 * SearchResultCallback then places the page in the SearchChatAdapter by mode and moves the
 * minTime/maxTime cursors that the next older or newer page query uses. Each result is enriched
 * and its sender loaded asynchronously, and every late arrival triggers refreshChatItem. A
 * calendar child fragment feeds onDateSelected, which stores jumpTime and reloads from that
 * moment.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.filter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View

import cn.com.chinamoney.ideal.rmb.R
import com.google.gson.Gson
import com.ixbebex.ZHChat.chat.MessageSyncHelper
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.common.menu.ActionMenu
import com.ixbebex.ZHChat.model.ChatMessage
import com.ixbebex.ZHChat.model.DynamicGraph
import com.ixbebex.ZHChat.model.EventMessage
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList2
import com.ixbebex.ZHChat.model.ImageInfo
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchChatBean
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessagePresenter
import com.ixbebex.ZHChat.module.home.chatmessage.search.adapter.SearchChatAdapter
import com.ixbebex.ZHChat.module.home.chatmessage.search.calendar.MessageCalendarFragment
import com.ixbebex.ZHChat.module.home.expression.helper.ExpressionHelper
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.OrganizationCache
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.ChatMessageDb
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class ChatSearchFragment : BaseSearchChatFragment(), ChatAdapterHost, View.OnCreateContextMenuListener, ActionMenu.OnActionMenuItemSelectedListener {
    /**
     * One Searcher instance serves every query this fragment issues.
     */
    private val searchExecutor = Searcher()
    /**
     * Stays 0 until initViews reads it from the conversation id; isReadOnly treats only the value
     * 1 as read-only.
     */
    private var chatType: Int? = 0
    /**
     * Set to the first result's local id after a date jump and cleared about 50 ms later by
     * ClearJumpTargetTask; rows read it through getReceiverId.
     */
    private var highlightMessageId: String? = null

    /**
     * 上一次结束查询的时候查询结果时间戳的最小值
     */
    private var minTime: String? = null

    /**
     * 上一次结束查询的时候查询结果时间戳的最大值
     */
    private var maxTime: String? = null

    /**
     * 用于指定跳转的时间戳
     */
    private var jumpTime: String? = null

    /**
     * 对消息进行转发、图片编辑等操作
     */
    private var actionHandler: ChatMessagePresenter? = null

    /**
     * 弹出菜单
     */
    private var contextMenuHelper: ZHContentMenuPopHelper? = null

    /**
     * 日历
     */
    private var calendarFragment: MessageCalendarFragment? = null
    override fun getActivity2(): Activity? =
        activity

    /**
     * Left empty.
     */
    override fun setLastItemPosition(position: Int) {}
    override fun getChatName(): String? =
        null

    override fun getAdapter2(): BaseQuickAdapter<*, *>? =
        adapter

    override fun isEditable(): Boolean =
        false

    /**
     * A null chatType counts as not read-only, so the result is true only when the type is exactly
     * 1.
     */
    override fun isReadOnly(): Boolean {
            return chatType != null && chatType == 1
        }

    override fun getFooter(): ChattingFooter? =
        null

    override fun getConversationId2(): String? =
        conversationId

    /**
     * Adds no menu items for views without a ChattingViewTag, tags with a negative position, type
     * 1 messages whose param1 contains "customtype=1401", or type 21 messages; every other row
     * lets its renderer build the menu from the SearchChatBean.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val tag = v.tag as ChattingViewTag? ?: return
        val pos = tag.position
        if (tag.position < 0) {
            return  //没有position的child，不显示菜单
        }
        val adapter = adapter as SearchChatAdapter?
        if (adapter != null) {
            val item = adapter.getItem(pos) as SearchChatBean? ?: return
            if (item.messagetype == 1 && item.param1 != null && item.param1.contains("customtype=1401")) {
                return
            }
            if (item.messagetype == 21) {
                return
            }
            val chattingRow = adapter.getRowItem(pos)
            val handle = chattingRow?.buildContextMenu(menu, v, item, this)
            if (handle == true) {
            }
        }
    }

    /**
     * The popup helper is created once, in grid layout, and reused; each call re-anchors it to the
     * pressed view and passes this fragment in both listener arguments, so menu picks come back to
     * OnActionMenuSelected. Views whose tag has no detail get no popup.
     */
    override fun openContextMenu(view: View?) {
        val tag = view?.tag as ChattingViewTag? ?: return
        if (tag.detail == null) {
            return
        }
        if (contextMenuHelper == null) {
            contextMenuHelper = ZHContentMenuPopHelper(activity, ZHContentMenuPopHelper.ListType.GRID)
        }

        contextMenuHelper?.setAnchorView(view)
        contextMenuHelper?.registerListenerForView(view, this, this)
        //现在开始展示
        contextMenuHelper?.show()
    }

    /**
     * Needs conversationId before it runs, because the presenter and chatType are set up here from
     * it.
     */
    override fun initViews() {
        super.initViews()
        actionHandler = ChatMessagePresenter()
        chatType = AesUtil.getConversationType(conversationId)
        calculatorIcon?.visibility = View.VISIBLE
        searchParent?.visibility = View.VISIBLE

        calculatorIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The calendar icon works as a toggle: it hides the calendar when it is visible
                // and shows it in every other case, including before it has been created.
                if (calendarFragment != null && calendarFragment!!.isVisible) {
                    showCalendar(false)
                } else {
                    showCalendar(true)
                }
            }
        })
    }

    /**
     * The first load uses mode 0, the newest 20 messages.
     */
    override fun onLazyLoad() {
        doSearch(0, null)
    }

    /**
     * 调用本地搜索逻辑
     */
    override fun doSearch(searchMode: Int, keyword: String?) {
        // The calendar icon is hidden while a keyword is active; with no keyword the option
        // carries "%" in place of a keyword.
        val hasKeyword = !TextUtils.isEmpty(keyword)
        calculatorIcon?.visibility = if (hasKeyword) View.INVISIBLE else View.VISIBLE
        showCalendar(false)
        val searchOption = HashSearchOption()
        if (hasKeyword) {
            searchOption.put("keyword", keyword!!)
        } else {
            searchOption.put("keyword", "%")
        }
        // Modes: 1 resets both cursors and reads ascending after jumpTime; 2 reads ascending after
        // maxTime; 3 reads descending before minTime; any other value resets the cursors and reads
        // the newest first. Example: with a list spanning times 1000 to 2000, mode 3 asks for
        // messages before 1000, newest first.
        when (searchMode) {
            // 从跳转的时间戳开始加载
            1 -> {
                minTime = null
                maxTime = null
                if (jumpTime != null) {
                    searchOption.put("chatRestrainGreaterThanTime", jumpTime!!)
                }
                searchOption.put("chatOrderTimeAsc", java.lang.Boolean.TRUE)
            }
            // 加载比已有结果更新的消息
            2 -> {
                if (maxTime != null) {
                    searchOption.put("chatRestrainGreaterThanTime", maxTime!!)
                }
                searchOption.put("chatOrderTimeAsc", java.lang.Boolean.TRUE)
            }
            // 加载比已有结果更早的消息
            3 -> {
                if (minTime != null) {
                    searchOption.put("chatRestrainLessThanTime", minTime!!)
                }
                searchOption.put("chatOrderTimeDesc", java.lang.Boolean.TRUE)
            }
            else -> {
                minTime = null
                maxTime = null
                searchOption.put("chatOrderTimeDesc", java.lang.Boolean.TRUE)
            }
        }
        // Narrows the results to a single sender when a member has been picked.
        if (selectedMemberId != null) {
            searchOption.put("chatRestrainSender", selectedMemberId!!)
        }
        // Page size 20; the callback compares the page length with this same 20 to decide whether
        // paging in that direction can continue.
        searchOption.put("limit", 20)
        searchOption.put("searchFlag", 32768)
        searchOption.put("chatRestrainTableName", tableName)
        searchExecutor.search(searchOption, SearchResultCallback(searchMode, hasKeyword))
    }

    /**
     * Any data change closes the calendar.
     */
    override fun onDataChanged() {
        showCalendar(false)
    }

    /**
     * jumpTime holds the chosen date in epoch milliseconds as text. Both refresh and load-more are
     * enabled again, since a jump can be followed by paging in either direction.
     */
    fun onDateSelected(calendar: Calendar?) {
        this.jumpTime = calendar?.time?.time.toString()
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadmore(true)
        doSearch(1, null)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return SearchChatAdapter(this)
    }

    override fun getLongClickListener(): View.OnLongClickListener? =
        (adapter as SearchChatAdapter?)?.longClickListener

    /**
     * Returns a copy of the adapter's list, so callers cannot change the adapter's data through
     * it.
     */
    override fun getMessages(): List<ChatMessage>? {
            val adapter = adapter as SearchChatAdapter?
            return if (adapter != null && adapter.data != null) adapter.data.toList() else null
        }
    /**
     * Hands rows the id to highlight after a date jump, not a receiver.
     */
    override fun getReceiverId(): String? =
        highlightMessageId

    /**
     * 添加表情的回调
     */
    private val ExpressionAddListener: CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean?> = CommonListener<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean?> { bean ->
        //本地添加成功
        EventBus.getDefault().post(EventMessage(327733, bean))
        CustomToast.showAppToast("添加表情成功")
    }

    /**
     * 响应弹出菜单的点击事件
     * @param item
     */
    override fun OnActionMenuSelected(item: MenuItem, requestCode: Int) {
        // The menu item's groupId carries the adapter position of the message and its itemId
        // selects the action; negative positions are ignored.
        val groupId = item.groupId
        if (groupId < 0) {
            return  //非法的索引
        }
        val adapter = adapter
        // Nothing happens if the position no longer holds a message.
        val message = adapter?.getItem(groupId) as ChatMessage? ?: return
        when (item.itemId) {
            // 转发
            15 -> actionHandler?.forwardMessage(
                    activity, message)
            // 复制
            11 -> if (message.messagetype == 1) {
                // The clipboard is null when the fragment has no activity, and then nothing is
                // copied.
                val service = if (activity != null) activity!!.getSystemService(Context.CLIPBOARD_SERVICE) else null
                val clipboard = service as ClipboardManager?
                //新建的直接替换掉原有的数据
                //复制，把文字写入剪切板
                val iClip = ClipData.newPlainText("Label", message.content)
                clipboard?.setPrimaryClip(iClip)
            }
            // 定位到聊天记录中的位置
            17 -> ChatMessageActivity.startChatWithSearch(activity, message.localconversationID,
                    message.localmessageid, null, message.messagetime
            )
            // 添加到表情
            9 -> {
                // For type 2 the content is read as ImageInfo JSON and its remoteUrl is used, with
                // a failure toast if it is missing; for every other type the raw content is passed
                // as the path.
                val urlPath = if (message.messagetype == 2) {
                    val imageInfo = GsonUtils.fromJson(message.content, ImageInfo::class.java)
                    if (imageInfo == null || TextUtils.isEmpty(imageInfo.remoteUrl)) {
                        CustomToast.showAppToast("添加表情失败")
                        return
                    }
                    imageInfo.remoteUrl
                } else message.content
                ExpressionHelper.addCustomExpression(activity, urlPath, ExpressionAddListener)
            }
            // 编辑图片
            13 -> {
                // Reads the content as ImageInfo JSON and passes its remoteUrl to the presenter's
                // image editor.
                val imgMsg = Gson().fromJson(
                        message.content, ImageInfo::class.java
                )
                val url = imgMsg.remoteUrl
                actionHandler?.editPicture(url)
            }
        }
    }

    override fun getClickListener(): View.OnClickListener? {
        val _adapter = adapter as SearchChatAdapter?
        return _adapter?.clickListener
    }

    /**
     * Each call opens a transaction with slide animations. Showing adds a new calendar, built with
     * this conversation's arguments, into fragmentContainer the first time or whenever the old one
     * is not added; otherwise it shows the existing one. Hiding does nothing unless the calendar
     * is added. When fragmentContainer is null nothing is added or committed.
     */
    private fun showCalendar(show: Boolean) {
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.push_right_in,
                R.anim.push_right_out
        )
        if (show) {
            if (calendarFragment == null || !calendarFragment!!.isAdded) {
                if (fragmentContainer != null) {
                    val containerId = fragmentContainer!!.id
                    val conversationId = conversationId
                    val fragment = MessageCalendarFragment()
                    MessageCalendarFragment.launcher.applyArguments(conversationId, fragment)
                    calendarFragment = fragment
                    transaction.add(containerId, fragment)
                    transaction.commit()
                }
            } else {
                transaction.show(calendarFragment!!)
                transaction.commit()
            }
        } else {
            if (calendarFragment == null || !calendarFragment!!.isAdded) {
                return
            }
            transaction.hide(calendarFragment!!)
            transaction.commit()
        }
    }

    /**
     * Posted 50 ms after a date-jump result so the highlight id is in place while the new rows
     * bind, then cleared so later binds do not highlight again.
     */
    private inner class ClearJumpTargetTask : Runnable {
        override fun run() {
            highlightMessageId = null
        }
    }

    /**
     * Each search gets its own callback that keeps the mode and keyword flag it was started with,
     * so a page is placed by the query that produced it.
     */
    inner class SearchResultCallback(
            /**
             * 当前查询模式
             */
            private val searchMode: Int,
            /**
             * 是否有关键词过滤
             */
            private val hasKeyword: Boolean) : Searcher.SearchCallback() {
        override fun onResult(result: SearchResult2?) {
            // A null result changes nothing, not even the refresh indicators.
            if (result == null) {
                return
            }
            val searchResult = result.chats
            if (searchResult != null) {
                var i = 0
                val n = searchResult.size
                // Every result is enriched first, then its sender is loaded asynchronously;
                // SenderInfoLoader gets the bean, its index and the list, so the row can refresh
                // when the user arrives.
                while (i < n) {
                    val chat = searchResult[i]
                    enrichSearchResult(chat)
                    UserInfoCache2.getInstance(activity).loadUserAsync(chat?.sender, SenderInfoLoader(chat, i, searchResult))
                    i++
                }
                when (searchMode) {
                    // A date jump replaces the list, shows the first match at the top and stops
                    // both indicators.
                    1 -> {
                        if (searchResult.size > 0) {
                            highlightMessageId = searchResult[0].localmessageid
                        }
                        (adapter as SearchChatAdapter?)?.setNewData(searchResult)
                        //把第一条显示出来
                        recyclerView?.scrollToPosition(0)
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadmore()
                        refreshLayout?.postDelayed(ClearJumpTargetTask(), 50)
                    }
                    // Newer messages are appended; a page shorter than 20 means nothing newer
                    // remains, so load-more is turned off.
                    2 -> {
                        (adapter as SearchChatAdapter?)?.addData(searchResult)
                        refreshLayout?.finishLoadmore()
                        if (searchResult.size < 20) {
                            refreshLayout?.setEnableLoadmore(false)
                        }
                    }
                    // Example: a page of times 900, 800, 700 becomes 700, 800, 900 and is inserted
                    // before the earlier first item at 1000, keeping the list ascending; a short
                    // page turns pull-to-refresh off.
                    3 -> {
                        // 结果是按时间倒序查出的，翻转后再插到顶部
                        searchResult.reverse()
                        (adapter as SearchChatAdapter?)?.addData(0, searchResult)
                        refreshLayout?.finishRefresh()
                        if (searchResult.size < 20) {
                            refreshLayout?.setEnableRefresh(false)
                        }
                    }
                    else -> {
                        // The newest page comes in descending and is flipped to ascending, then
                        // the view scrolls to the last (newest) row and refresh is enabled for
                        // older pages.
                        searchResult.reverse()
                        (adapter as SearchChatAdapter?)?.setNewData(searchResult)
                        //把最后一条显示出来
                        if (recyclerView != null) {
                            recyclerView!!.scrollToPosition(adapter?.getData()?.size!! - 1)
                        }
                        refreshLayout?.setEnableRefresh(true)
                    }
                }

                //更新位置指针
                val list = (adapter as SearchChatAdapter?)?.getData()
                // The cursors are read from the list ends, which works because every mode leaves
                // the list ascending. Example: a list from 700 to 2000 gives minTime 700 and
                // maxTime 2000. After a reset both are null, so minTime is seeded from the first
                // item.
                if (list != null && !list.isEmpty()) {
                    if (minTime == null || maxTime == null) {
                        minTime = list[0].messagetime
                    }
                    if (minTime == null || list[0].messagetime.toLong() < minTime!!.toLong()) {
                        minTime = list[0].messagetime
                    }
                    if (maxTime == null || list[list.size - 1].messagetime.toLong() > maxTime!!.toLong()) {
                        maxTime = list[list.size - 1].messagetime
                    }
                }
                // The empty view appears only when a keyword search returns nothing; browsing
                // without a keyword keeps the list visible even when it is empty.
                if (hasKeyword && adapter != null && adapter!!.getData() != null && adapter!!.getData()!!.size == 0) {
                    emptyView?.visibility = View.VISIBLE
                    refreshLayout?.visibility = View.GONE
                } else {
                    emptyView?.visibility = View.GONE
                    refreshLayout?.visibility = View.VISIBLE
                }
            }
        }

        override fun onUpdate(result: SearchResult2?) {}
        /**
         * On failure only the indicators are stopped; the data and the time cursors stay as they
         * were.
         */
        override fun onError(throwable: Throwable) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
        }

        /**
         * 用户信息加载完毕小回调
         * 这个时候才去执行具体的消息内容的刷新逻辑
         */
        private inner class SenderInfoLoader
        /**
         * Receives the cached sender, attaches the organization found in OrganizationCache when
         * there is one, stores the sender on the bean and redraws that row.
         */
        internal constructor(private val bean: SearchChatBean?, private val index: Int, private val list: List<SearchChatBean>?) : CacheLoadListener<UserInfo> {
            override fun onCacheLoader(info: UserInfo?) {
                val orgInfo = OrganizationCache.getInstance(activity).get(info?.organizationId)
                if (orgInfo != null) {
                    info!!.organizationBean = orgInfo
                }
                if (bean != null) {
                    bean.senderInfo = info
                }
                refreshChatItem(bean ?: list!![index])
            }

        }
    }



    /**
     * 解析额外扩展内容
     */
    private fun enrichSearchResult(chat: SearchChatBean?) {
        // Type 13 content is JSON whose "content" field is itself a JSON string. An embedded
        // "ForeignSwapPrivacyList2" object is parsed directly; otherwise MessageSyncHelper fetches
        // it, the row is redrawn, and the rebuilt content is written back to this table by local
        // id.
        if (chat != null && chat.messagetype == 13) {
            try {
                val parentJson = JSONObject(chat.getContent())
                val content2 = parentJson.optString("content")
                val json1 = JSONObject(content2)
                val foreignSwapPrivacyList2 = json1.optJSONObject("ForeignSwapPrivacyList2")
                if (foreignSwapPrivacyList2 != null) {
                    val privacy = Gson().fromJson(foreignSwapPrivacyList2.toString(), ForeignSwapPrivacyList2::class.java)
                    chat.foreignSwapPrivacyList2 = privacy
                } else {
                    // 没有扩展内容时单独查询，并把结果写回数据库
                    MessageSyncHelper.queryPrivacyList(chat.getContent(), object : MessageSyncHelper.PrivacyListCallback {
                        override fun onSuccess(msgInfo: ForeignSwapPrivacyList2) {
                            chat.foreignSwapPrivacyList2 = msgInfo
                            refreshChatItem(chat)
                            chat.content = MessageSyncHelper.buildPrivacyContent(chat.content, msgInfo)
                            ChatMessageDb.updateMessageByLocalId(activity, tableName, chat)
                        }

                        override fun onError(msg: String) {}
                    })
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (chat != null && chat.messagetype == 14) {
            try {
                val parentJson = JSONObject(chat.getContent())
                val content2 = parentJson.optString("content")
                val json1 = JSONObject(content2)
                val userAccount = json1.optString("cardId")
                UserInfoCache2.getInstance(activity).loadUserAsync(userAccount, object : CacheLoadListener<UserInfo> {
                    override fun onCacheLoader(info: UserInfo?) {
                        val orgInfo = OrganizationCache.getInstance(activity).get(info?.organizationId)
                        if (orgInfo != null) {
                            info!!.organizationBean = orgInfo
                        }
                        chat.shareCardInfo = info
                        refreshChatItem(chat)
                    }

                })
            } catch (e: JSONException) {
                // A parse failure here leaves shareCardInfo unset and the message still listed.
                e.printStackTrace()
            }
        }
    }
}
