/*
 * Lets the user pick a member of the current conversation and returns the choice through
 * setResult, with an "allMember" flag and the chosen "userinfo". initViews reads the conversation
 * id from the intent and derives searchMode and receiverId from it. It then runs
 * prepareSearchHelper, setupListeners and a first empty search in that order, because the adapter
 * only exists once setupListeners has run. In mode 0 the list is built locally from at most two
 * cached users. In any other mode it is fetched from Searcher 20 rows at a time, and load-more is
 * wired only for mode 1. Each change in the search bar reruns the search.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.OnSucceedListener
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.model.OrganizationBean
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.home.chatmessage.search.adapter.SearchMemberAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption
import java.util.Locale

class SelectChatMemberUI : BaseActivity(){
    private var recyclerView: RecyclerView? = null
    private var search_edit: SearchBarView? = null
    private var emptyView: TextView? = null
    private var cancel: TextView? = null
    /**
     * Empty when the intent has no "conversationId" extra; both searchMode and receiverId are
     * parsed from it.
     */
    lateinit var conversationId: String
    /**
     * Set in prepareSearchHelper, for mode 1 only, when the current user's id equals subID of the
     * group member record.
     */
    private var isSubscribed: Boolean = false
    private var searchHelper: Searcher? = null
    private var adapter: SearchMemberAdapter? = null
    private var searchMode = -1 // 检索模式，由 AesUtil 从会话 ID 解析。
    /**
     * Used as the other user's id in mode 0 and as the group id to restrict the search otherwise.
     */
    private var receiverId = ""
    override fun setContentView(): Int {
        return R.layout.activity_select_chat_member_ui
    }

    private fun searchMembers(input: String?) {
        loadMembers(input, false)
    }

    /**
     * Null or empty input is the default listing; it gets a synthetic "全部成员" row with a null
     * identifier at the top, unless this call is a load-more.
     */
    private fun loadMembers(input: String?, isLoadMore: Boolean) {
        if (searchMode == 0) {
            val memberList = ArrayList<SearchGroupBean>()
            val temp = java.util.ArrayList<UserInfo>()
            val groupId: String = receiverId

            //先找出聊天对象， 与当前用户。
            //聊天对象一共两个，如果第一个聊天对象是自己，那么只会有第一个。A与B聊天列表里A的位置是B，B的位置是A
            //如果第一个不是自己，那么所有聊天对象会取两个
            if (groupId == MyApplication.getInstance().identifier2) {
                // Self chat: only the cached record for this id is listed, with no all-members
                // row.
                val groupInfo = UserInfoCache2.getInstance(this).getUser(receiverId)
                if (groupInfo != null) {
                    temp.add(groupInfo)
                }
            } else {
                val userInfo = UserInfoCache2.getInstance(this).getUser(MyApplication.getInstance().identifier2)
                val group = UserInfoCache2.getInstance(this).getUser(receiverId)
                if (group != null) {
                    temp.add(group)
                }
                if (userInfo != null) { //放到末尾
                    temp.add(userInfo)
                }
                // The all-members row is added only for a two-person chat with no filter. It goes
                // into the still-empty list first, so it stays ahead of the matched users.
                if (!isLoadMore && (input == null || input.isEmpty())) {
                    val allMembers = SearchGroupBean()
                    val userInfo1 = UserInfo()
                    userInfo1.identifier = null
                    userInfo1.nickName = "全部成员"
                    allMembers.userInfo = userInfo1
                    memberList.add(0, allMembers)
                }
            }
            for (t in temp) {
                // Null input matches every user. Otherwise a user matches when the nickname or
                // organization name contains the input case-sensitively, or the organization code
                // contains it ignoring case, so "" matches anyone with one of those fields
                // non-null.
                var match = input == null
                if (input != null) {
                    val nickName = t.nickName
                    if (nickName != null) {
                        match = match or nickName.contains(input)
                    }
                    val organizationBean: OrganizationBean? = t.organizationBean
                    val name: String? = organizationBean?.name
                    if (name != null) {
                        match = match or name.contains(input)
                    }
                    val organization: OrganizationBean? = t.organizationBean
                    val code: String? = organization?.code?.lowercase(Locale.getDefault())
                    if (code != null) {
                        val lowerCase = input.lowercase(Locale.getDefault())
                        match = match or code.contains(lowerCase)
                    }
                }
                if (match) {
                    val temSearchGroupBean = SearchGroupBean()
                    temSearchGroupBean.userInfo = t
                    temSearchGroupBean.organizationBean = t.organizationBean
                    memberList.add(temSearchGroupBean)
                }
            }
            adapter?.setNewData(memberList)
            // The empty view appears only while the bar has text and nothing matched, so an empty
            // list with no query stays blank.
            if ((search_edit?.getText()?.length ?: 0) > 0) {
                emptyView?.setVisibility(if (memberList.size > 0) View.GONE else View.VISIBLE)
            } else {
                emptyView?.setVisibility(View.GONE)
            }
            return
        }
        val groupId: String = receiverId
        val isDefault = input == null || input.isEmpty()
        // An empty query is sent as "%", and only that default listing is ordered by member role
        // and join time.
        val keyword: String = (if (isDefault) "%" else input) ?: ""
        val option = HashSearchOption()
        option.put("keyword", keyword)
        // Page size; the callback treats a load-more page shorter than 20 as the last one.
        option.put("limit", 20)
        option.put("searchFlag", 128)
        option.put("restrainGroupId", groupId)
        if (isDefault) {
            option.put("orderGroupMemberRole", true)
            option.put("orderGroupMemberJoinTime", true)
        }
        if (isLoadMore && adapter != null) {
            // In the default listing the first adapter row is the local all-members row, not a
            // search hit, so it is left out of the offset: 21 rows shown gives offset 20.
            val offset = if (isDefault) {
                adapter!!.getData().size - 1
            } else {
                adapter!!.getData().size
            }
            option.put("offset", offset)
        }
        searchHelper?.search(option, object : Searcher.SearchCallback() {
            override fun onUpdate(searchResult: SearchResult2?) {
                super.onUpdate(searchResult)
                val groups: MutableList<SearchGroupBean?>? = searchResult?.getGroups()
                if (groups != null) {

                    // As in mode 0, the placeholder is put in front of the first page of an
                    // unfiltered search only.
                    if (!isLoadMore && (input == null || input.isEmpty())) {
                        val allMembers = SearchGroupBean()
                        val userInfo1 = UserInfo()
                        userInfo1.identifier = null
                        userInfo1.nickName = "全部成员"
                        allMembers.userInfo = userInfo1
                        groups.add(0, allMembers)
                    }
                    if (isLoadMore) {
                        adapter?.addData(groups)
                        if (groups.size < 20) {
                            adapter?.loadMoreEnd()
                        } else {
                            adapter?.loadMoreComplete()
                        }
                    } else {
                        adapter?.setNewData(groups)
                        adapter?.openLoadMore()
                        adapter?.loadMoreComplete()
                    }
                    if ((search_edit?.getText()?.length ?: 0) > 0) {
                        emptyView?.setVisibility(if (adapter?.getData()?.size!! > 0) View.GONE else View.VISIBLE)
                    } else {
                        emptyView?.setVisibility(View.GONE)
                    }
                }
            }
        })
    }

    private fun setupListeners() {
        // 关闭动画。
        recyclerView?.setItemAnimator(null)
        adapter = SearchMemberAdapter()
        adapter!!.bindToRecyclerView(recyclerView)
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The all-members choice is recognised by a null identifier together with the
                // "全部成员" nickname, the same pair set on the placeholder rows; rows without
                // userInfo are ignored.
                val searchResult = adapter.getItem(position)!! as SearchGroupBean
                val chatUesrInfo = searchResult.userInfo
                if(chatUesrInfo != null) {
                    val intent = Intent()
                    intent.putExtra(
                        "allMember",
                        chatUesrInfo.identifier == null && chatUesrInfo.nickName == "全部成员"
                    )
                    intent.putExtra("userinfo", chatUesrInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

        })
        // The load-more request is dropped while the list is empty and otherwise reuses the
        // current bar text, so an empty bar pages the default listing.
        if (searchMode == 1) {
            adapter?.setEnableLoadMore(true)
            adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    val size = adapter?.getData()?.size!!
                    if (size == 0) {
                        return
                    }
                    loadMembers(search_edit?.getText().toString(), true)
                }
            }, recyclerView)
        }
        search_edit?.setOnInputChangeListener(object : OnSucceedListener {
            override fun onSucceed(sucMsg: String?) {
                // An emptied bar searches with null rather than "". In mode 0 this matters: null
                // lists every user, while "" lists only those with a nickname, organization name
                // or code.
                if(search_edit?.getText().toString().isEmpty()) {
                    //输入框删除到空之后
                    emptyView?.setVisibility(View.GONE)
                    searchMembers(null)
                }else {
                    searchMembers(search_edit?.getText().toString())
                }
            }
        })
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun clearFocus() {
        super.clearFocus()
        search_edit?.clearFocus()
    }

    /**
     * For mode 1 it records whether the current user is subID of this group's member record. A
     * Searcher is created in every mode, although mode 0 never calls it.
     */
    fun prepareSearchHelper() {
        if (searchMode == 1) {
            val groupBean: RelationshipBean? =
                DataBaseUtil.getGroupMember(this, receiverId)
            val currentId = MyApplication.getInstance().identifier2
            isSubscribed = currentId == groupBean?.subID
            if (!isSubscribed) {
                val groupRelationship: RelationshipBean? =
                    DataBaseUtil.getGroupRelationship(this, receiverId)
                currentId == groupRelationship?.subID
            }
        }
        searchHelper = Searcher()
    }



    override fun initViews() {
        val intent = getIntent()
        conversationId = intent?.getStringExtra("conversationId") ?: ""
        // searchMode has to be set before prepareSearchHelper and setupListeners run, because both
        // branch on it.
        searchMode = AesUtil.getConversationType(conversationId)
        receiverId = AesUtil.getLastField(conversationId)
        recyclerView = findViewById(R.id.searchRecyclerView)
        search_edit = findViewById(R.id.search_edit)
        emptyView = findViewById(R.id.tv_empty_view)
        cancel = findViewById(R.id.tvCancel)
        prepareSearchHelper()
        setupListeners()
        searchMembers(null)
    }
}
