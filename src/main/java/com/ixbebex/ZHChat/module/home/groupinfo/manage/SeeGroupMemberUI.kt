/*
 * Shows a group's members from the local search index and lets the user filter them by keyword.
 * initViews registers with EventBus, binds the views, loads the group and the caller's owner and
 * admin flags, and then setupListeners wires the adapter and runs the first unfiltered search.
 * Tapping the placeholder slides the search bar over the title and empties the list, and cancel
 * reverses the animation and reloads every member. Rows open a detail screen, a child view starts
 * a friend request and a long press goes to ItemLongClickListener. Update events for the same
 * group rerun the current search.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.OnSucceedListener
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.commonview.SearchHolderView
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.RefreshGroup
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.find.friend.ApplyAddFriendDetailActivity
import com.ixbebex.ZHChat.module.home.groupinfo.member.GroupMemberSearchAdapter
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption

import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SeeGroupMemberUI : BaseActivity() {
    private var recyclerView: RecyclerView? = null
    private var searchHolder: SearchHolderView? = null
    private var searchBar: SearchBarView? = null
    private var cancelText: TextView? = null
    private var searchParentLayout: LinearLayout? = null
    private var emptyView: View? = null

    /**
     * Both flags are set in loadGroupAndRoles. isAdmin is only checked when the user is not the
     * owner, so for an owner it stays false.
     */
    internal var isOwner = false
    internal var isAdmin = false
    /**
     * Comes from the intent extra and is replaced by matching RefreshGroup events. Every search is
     * limited to its multiChatID.
     */
    internal var group: Groupbean? = null

    /**
     * Created at the end of loadGroupAndRoles, and until then the safe call makes a search do
     * nothing.
     */
    private var searchHelper: Searcher? = null
    private var memberAdapter: GroupMemberSearchAdapter? = null //搜索群成员
    companion object Launcher {
        fun start(context: Context, group: Groupbean?) {
            val intent = Intent(context, SeeGroupMemberUI::class.java)
            // The group goes in under the "group" key, which loadGroupAndRoles reads back as a
            // Serializable.
            intent.putExtra("group", group)
            context.startActivity(intent)
        }
    }


    private fun searchGroupMembers(keyword: String?) {
        // Returns without touching the list when there is no group or the group has no
        // multiChatID.
        if (group == null) return
        val groupId = group!!.multiChatID ?: return
        // A null or empty keyword is replaced with "%", and the limit of Int.MAX_VALUE means
        // results are not paged.
        val searchWord = if (keyword == null || keyword.isEmpty()) "%" else keyword
        val option = HashSearchOption()
        option.put("keyword", searchWord)
        option.put("limit", Int.MAX_VALUE)
        option.put("searchFlag", 128)
        option.put("restrainGroupId", groupId)

        // Only the unfiltered list is sorted by role and then by join time. Keyword results keep
        // the searcher's order.
        if (keyword == null || keyword.isEmpty()) {
            option.put("orderGroupMemberRole", true) // 角色排序
            option.put("orderGroupMemberJoinTime", true) // 入群时间排序
        }
        searchHelper?.search(option, object : Searcher.SearchCallback() {
            override fun onUpdate(result: SearchResult2?) {
                super.onUpdate(result)
                val dataList: List<SearchGroupBean?>? = result?.getGroups()
                // A null result leaves the adapter and the empty view as they were. The empty view
                // only appears when the bar holds text and nothing matched, so an empty unfiltered
                // result shows a blank list.
                if (dataList != null) {
                    memberAdapter?.setNewData(dataList)
                    if (searchBar != null && searchBar!!.text != null && searchBar!!.text!!.length > 0) {
                        emptyView?.visibility =
                            if (dataList.size <= 0) View.VISIBLE else View.GONE
                    } else {
                        emptyView?.visibility = View.GONE
                    }
                }
            }
        })
    }
    /**
     * Reverses showSearchBar over 380 ms. As the fraction f goes from 0 to 1, the title fades in,
     * the search layout's top margin moves from minus the title height to 0, and the cancel text
     * fades out while its width shrinks from 50dp to 0. For example, with a 120 px title at f =
     * 0.5 the margin is -60 and the cancel text is 25dp wide.
     */
    private fun hideSearchBar() {
        val titleBar = findViewById<View>(R.id.titleBar)
        val tittleBarHeight = titleBar.height
        val cancleWidth = ScreenAdapter.dpToPxWithContext(activity, 50f)
        // Both casts require the search layout and the cancel text to sit inside a LinearLayout.
        val parentLayoutparams = searchParentLayout?.layoutParams as LinearLayout.LayoutParams
        val cancleLayoutparams = cancelText?.layoutParams as LinearLayout.LayoutParams

        cancelText?.animate()?.alpha(0f)?.setDuration(380)?.setUpdateListener { animation ->
            val value = animation.getAnimatedFraction()
            titleBar.alpha = value
            parentLayoutparams.topMargin = (tittleBarHeight * (value - 1)).toInt()
            searchParentLayout?.setLayoutParams(parentLayoutparams)

            cancleLayoutparams.width = (cancleWidth * (1 - value)).toInt()
            cancelText?.setLayoutParams(cancleLayoutparams)
        }?.start()

        searchHolder?.visibility = View.VISIBLE

        // INVISIBLE, unlike GONE, keeps the bar's space in the layout while the placeholder
        // becomes visible again.
        searchBar?.visibility = View.INVISIBLE

        emptyView?.visibility = View.GONE  //这个不是动画类型 就直接隐藏了
    }


    override fun clearFocus() {
        super.clearFocus()
        // Also removes focus from the search bar, in addition to whatever the base class clears.
        if (searchBar != null) searchBar!!.clearFocus()
    }

    private fun setupListeners() {
        // With no item animator, setNewData replaces the rows without change animations.
        recyclerView?.itemAnimator = null

        // The adapter has to exist before the listeners below are set and before the first search
        // at the end fills it.
        memberAdapter = GroupMemberSearchAdapter().apply { bindToRecyclerView(recyclerView) }

        memberAdapter?.onItemLongClickListener = ItemLongClickListener(this)

        memberAdapter?.onItemClickListener =
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<Any?, BaseViewHolder?>,
                    view: View,
                    position: Int
                ) {
                    // 点击成员进入详情
                    val bean = adapter.getItem(position) as SearchGroupBean
                    val userInfo = bean.getUserInfo()
                    // Rows without user info are ignored. The cast takes every item to be a
                    // SearchGroupBean, which is what searchGroupMembers feeds in.
                    if (userInfo != null) {
                        ContactMoreDetailActivity.start(this@SeeGroupMemberUI,userInfo.identifier)
                    }
                }
            }


        memberAdapter?.setOnItemChildClickListener(object  : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View,
                position: Int
            ) {
                // 申请添加好友
                val userInfo: UserInfo? = (adapter.getItem(position) as SearchGroupBean).getUserInfo()
                if (userInfo != null)
                ApplyAddFriendDetailActivity.start(activity, userInfo.identifier)
            }

        })
        // Any other text reruns searchGroupMembers with that text, so each change in input starts
        // a new search.
        searchBar?.setOnInputChangeListener(object  : OnSucceedListener{
            override fun onSucceed(content: String?) {
                // Clearing the text empties the list instead of showing every member. The full
                // list returns only through the cancel button (the field is hidden by then).
                if (searchBar?.text
                        .toString().isEmpty() && searchBar?.visibility == View.VISIBLE
                ) {
                    //如果将搜索的内容清除完毕的话，需要把列表的隐藏起来。
                    emptyView?.visibility = View.GONE
                    memberAdapter?.setNewData(ArrayList())
                } else  searchGroupMembers(
                    searchBar?.text
                        .toString()
                )
            }

        })
        searchHolder?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                // The list is emptied first, so nothing shows until the user types. The keyboard
                // request is posted so that it runs after this click has made the bar visible.
                memberAdapter?.setNewData(ArrayList())
                showSearchBar()
                searchHolder?.post(object :Runnable{
                    override fun run() {
                        KeyboardUtils.showSoftInput(searchBar)
                    }

                })
            }

        })
        cancelText?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                // Clears the text, animates back and reloads the full list in role and join-time
                // order.
                searchBar?.clearText()
                hideSearchBar()
                searchGroupMembers(
                    null
                )
            }

        })
        searchGroupMembers(null)
    }

    override fun setContentView(): Int {
        return R.layout.activity_see_group_member_ui
    }


    /**
     * Mirrors hideSearchBar. The cancel text starts fully transparent and reaches full opacity
     * over 380 ms while the title fades out, the top margin goes from 0 to minus the title height,
     * and the cancel width grows from 0 to 50dp. The title height is read when this is called, so
     * the title must already be laid out.
     */
    private fun showSearchBar() {
        val titleBar = findViewById<View>(R.id.titleBar)
        val tittleBarHeight = titleBar.height
        val cancleWidth = ScreenAdapter.dpToPxWithContext(activity, 50f)
        val parentLayoutparams =
            searchParentLayout?.layoutParams as LinearLayout.LayoutParams?
        val cancleLayoutparams =
            cancelText?.layoutParams as LinearLayout.LayoutParams?

        cancelText?.alpha = 0f
        cancelText?.animate()?.alpha(1f)?.setDuration(380)?.setUpdateListener { animation ->
            val value = animation.getAnimatedFraction()
            titleBar.alpha = 1 - value

            parentLayoutparams?.topMargin = -(tittleBarHeight * value).toInt()
            searchParentLayout?.setLayoutParams(parentLayoutparams)

            cancleLayoutparams?.width = (cancleWidth * value).toInt()
            cancelText?.setLayoutParams(cancleLayoutparams)
        }?.start()

        // Visibility changes take effect at once, and only the margin, alpha and width are
        // animated.
        searchHolder?.visibility = View.GONE

        searchBar?.visibility = View.VISIBLE

    }

    fun loadGroupAndRoles() {
        var intent = intent
        if (intent != null) {
            // A missing or non-Groupbean extra leaves group null, and the activity then finishes.
            // setupListeners still runs from initViews afterwards, and its first search returns
            // early.
            group = intent.getSerializableExtra("group") as? Groupbean
        }

        if (group == null) {
            finish()
            return
        }

        // isOwner is true when the subID of the record returned here matches the current user's
        // identifier. The admin check compares the same way against the relationship record.
        val owner = DataBaseUtil.getGroupMember(this,group!!.multiChatID)


        val instance = MyApplication.getInstance()
        val selfId: String? = instance.getIdentifier2()
        isOwner = Objects.equals(selfId, owner?.subID)

        if (!isOwner) {
            val admin = DataBaseUtil.getGroupRelationship(this,group?.multiChatID)

            isAdmin = Objects.equals(selfId, admin?.subID)
        }

        searchHelper = Searcher()
    }



    /**
     * The order matters. EventBus registration here pairs with unregister in onDestroy, and the
     * views, group and searchHelper must all be set before setupListeners runs its first search.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        setTitle(
            getString(R.string.Group_Member)
        )

        recyclerView = findViewById<RecyclerView?>(R.id.searchRecyclerView)
        searchHolder = findViewById<SearchHolderView?>(R.id.search_text)
        searchBar = findViewById<SearchBarView?>(R.id.search_edit)
        cancelText = findViewById<TextView?>(R.id.tvCancel)
        searchParentLayout = findViewById<LinearLayout?>(R.id.ll_search_parent_layout)
        emptyView = findViewById<View?>(R.id.tv_empty_view)
        loadGroupAndRoles()
        setupListeners()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Only type 41 events for the same multiChatID replace the stored
     * group and rerun the search with the bar's text. An empty bar reloads the ordered full list,
     * and all other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGroupInfo(refreshGroup: RefreshGroup) {
        val updatedGroup = refreshGroup.getGroupbean()
        if (updatedGroup != null) {
            val type = refreshGroup.getType()
            if (TextUtils.equals(
                    group?.multiChatID,
                    updatedGroup.multiChatID
                ) && type == 41
            ) {
                group = updatedGroup
                searchGroupMembers(
                    searchBar?.text
                        .toString()
                )
            }
        }
    }

}
