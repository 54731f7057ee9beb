/*
 * Activity that lists the user's friend groups in a swipeable list and can switch to a
 * contact-search mode that replaces the list. Groups come from the local database on a background
 * thread and go into the grouping adapter. They are reloaded on resume, after add or rename
 * screens return OK, after a delete, and when a sticky sync-complete event reports true. initViews
 * must run first: it binds every view and both adapters before initListeners attaches handlers to
 * them. Two animation methods switch between list mode and search mode, and tvCancel's animator
 * drives the other views' alpha, margin and width.
 */
package com.ixbebex.ZHChat.module.communicate.contactgroups

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.common.OnSucceedListener
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.commonview.SearchHolderView
import com.ixbebex.ZHChat.adapter.SearchResultAdapter
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.SearchResult
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.communicate.contactgroups.adapter.GroupingAdapter
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.groupview.AddGroupActivity
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.home.groupview.ModifyGroupNameActivity
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.module.selectcontact.w.SearchResultBuilder
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.SlideRecyclerView
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import com.ixbebex.ZHChat.utils.database.FriendGroupViewHelper as GroupViewHelper
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContactGroupsUI : BaseActivity() {

    /**
     * Assigned in initViews by findViewById; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchRecyclerView: RecyclerView
    lateinit var recyclerView: SlideRecyclerView
    lateinit var searchEdit: com.ixbebex.ZHChat.commonview.SearchBarView
    lateinit var searchText: SearchHolderView
    lateinit var tvCancel: TextView
    lateinit var contactGroupsBottom: View
    lateinit var titleBar: View
    lateinit var searchParentLayout: View
    lateinit var addBtn: View
    private lateinit var searchAdapter: SearchResultAdapter
    private lateinit var adapter: GroupingAdapter
    /**
     * A single Searcher instance is kept for the activity and reused for every query.
     */
    private val searchHelper = Searcher()

    private fun initListeners() {
        // Clears the query before leaving search mode, so the edit box is empty when search mode
        // is entered again.
        tvCancel.setOnClickListener { 
            searchEdit.setText("")
            animateFromSearchMode()
            hideSoftKeyboard()
        }
        searchText.setOnClickListener { 
            // Drops hits left over from the previous search session before search mode is shown.
            searchAdapter.setNewData(arrayListOf())
            animateToSearchMode()
            // Posting the call delays the keyboard until after the visibility changes made by
            // animateToSearchMode have been queued.
            searchText.post{
                KeyboardUtils.showSoftInput(searchEdit)
            }
        }
        searchEdit.setFreqeuence_during(200)
        searchEdit.setOnInputChangeListener( OnSucceedListener {
            // An empty query clears the results instead of running a search with an empty keyword.
            if (searchEdit.text.toString().isEmpty()) {
                searchAdapter.setNewData(arrayListOf())
                return@OnSucceedListener
            }
            searchContacts(it)
        })
        addBtn.setOnClickListener {
            // Collects the names of all groups whose type is not "1" and passes them to the add
            // screen. Its OK result returns under the new-group request code, which
            // onActivityResult handles by reloading.
            var userList = arrayListOf<String>()
            adapter.data.forEach {
                if (it.type() != "1") userList.add(it.groupViewName)
            }
            ManagerFragment.getFriendViewType().let { friendViewType ->
                AddGroupActivity.launcher.start(activity, friendViewType, userList, ManagerFragment.getNewGroupRequestCode())
            }
        }
        // Any open swipe menu is closed before the member screen opens. The item passed on can be
        // null if the position has no item.
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            recyclerView.closeMenu()
            // this.adapter is needed because the lambda parameter named adapter shadows the field.
            val item: GroupViewInfo? = this.adapter.getItem(position)
            ContactGroupsMemberUI.start(this, item)
        }
        adapter.setOnItemChildClickListener {  adapter: BaseQuickAdapter<*, *>, view: View, position: Int->
            recyclerView.closeMenu()
            val item: GroupViewInfo? = this.adapter.getItem(position)
            when(view.id) {
                R.id.grouping_rename -> {
                    run {
                        val userList = arrayListOf<String>()
                        this.adapter.data.forEach {
                            if (it.type() != "1") userList.add(it.groupViewName)
                        }
                        // The anonymous IData wraps the tapped item. name and type fall back to ""
                        // when the item is null, while id and sort stay null.
                        ModifyGroupNameActivity.launcher.start(
                            activity, userList ,   object : GroupManagerAdapter.IData{
                                override fun name() = item?.groupViewName ?: ""
                                override fun type() = item?.type() ?: ""
                                override fun id() = item?.id()
                                override fun sort() = item?.sort()

                            },
                            ManagerFragment.getModifyGroupRequestCode()
                        )
                    }
                }
                R.id.grouping_delete -> {
                    // Removes the group's local relationship rows and its group-view row, then
                    // reloads. It runs only from clearViewFriends' onBack, and it runs whatever
                    // response r holds, including null.
                    val callback = Runnable {
                        item?.also {
                            RelationshipDbUtil.deleteBySubMainType(this, it.groupViewId, MyApplication.getInstance().identifier2, 81007)
                            FriendGroupViewRepo.deleteFriendGroupView(this, it.groupViewId)
                        }
                        loadGroups()
                    }
                    (item?.count!!).also {
                        if (it > 0) { // 判断分组下是否有好友，有则弹窗提示
                            AlertDialogs.showAlert(this) {
                                content = "是否确认删除该分组？"
                                cancelText = "取消"
                                okAction = {
                                    GroupViewRepository.clearViewFriends(item!!.groupViewId, object : CustomListener<BaseResponse3> {
                                        override fun onBack(r: BaseResponse3?) {
                                            callback.run()
                                        }
                                    })
                                }
                            }
                        } else {
                            // A count of zero or less skips the confirmation and asks the server
                            // to clear the group at once.
                            GroupViewRepository.clearViewFriends(item!!.groupViewId, object : CustomListener<BaseResponse3> {
                                override fun onBack(r: BaseResponse3?) {
                                    callback.run()
                                }
                            })
                        }
                    }
                }
            }
        }
        // Only results that carry a user-info bean open the contact detail screen, keyed by that
        // user's identifier.
        searchAdapter.setOnItemClickListener { _, _, position ->
            (searchAdapter.data[position] as SearchResult?)?.apply {
                getmSearchUserInfoBean()?.also {
                    ContactMoreDetailActivity.start(activity, it.user.identifier)
                }
            }
        }
    }

    /**
     * The query asks for at most 50 hits starting at offset 0, with the listed flag, label and
     * friend-type restrictions. Each onUpdate replaces the whole result list.
     */
    fun searchContacts(matchKey:String) {
        val option = HashSearchOption()
        option.put("keyword", matchKey)
        option.put("limit", 50)
        option.put("offset", 0)
        option.put("searchFlag", 8)
        option.put("searchLabel", true)
        option.put("restrainFriendType", arrayOf("1", "0"))
        searchHelper.search(option, object: Searcher.SearchCallback(){
            override fun onUpdate(result: SearchResult2?) {
                super.onUpdate(result)
                // A null result passes null hitUsers to the builder. Its output is copied into a
                // fresh ArrayList before it goes to the adapter.
                SearchResultBuilder.buildSearchResultsWithLimit(this@ContactGroupsUI, result?.hitUsers, 2, 100, true).let {
                    val newList = arrayListOf<SearchResult>()
                    newList.addAll(it)
                    searchAdapter.setNewData(newList)
                }
            }
        })
    }

    /**
     * Reads and sorts the groups on a new thread, then hands the list to the adapter on the main
     * thread. The sort is by ascending sort value and is stable. Example: groups with sort 3, sort
     * 1, and a not-set group with sort 0 come out as 1, 3, then not-set. If the helper returns
     * null, null is emitted.
     */
    fun loadGroups() {
        Observable.just(activity).map {
            var newList = GroupViewHelper.getVisibleGroupViews(activity)
            // groups whose id marks them as "not set" are sorted last
            newList?.sortedWith(Comparator<GroupViewInfo> { o1, o2 ->
                compareValues(
                    if (o1.groupViewId?.contains(FriendGroupViewInfo.NOT_SET_ID) == true) Int.MAX_VALUE else o1.sort,
                    if (o2.groupViewId?.contains(FriendGroupViewInfo.NOT_SET_ID) == true) Int.MAX_VALUE else o2.sort
                )

            })
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // setNewData replaces the adapter's whole list, and this runs on the main thread
            // because of observeOn.
            adapter.setNewData(it)
        }
    }

    /**
     * Over 380 ms the animated fraction v goes from 0 to 1. The search list fades in, the title
     * bar fades out, the search bar's top margin goes from 0 to -h so it slides over the title
     * bar, and the cancel button widens to 50dp. Example: h = 150 px at v = 0.5 gives margin -75
     * and half the cancel width.
     */
    private fun animateToSearchMode() {
        // The height is read when the call is made. If titleBar has not been laid out yet, h is 0
        // and the bar does not slide.
        val h = titleBar.height
        val maxW = ScreenAdapter.dpToPxWithContext(activity, 50F)
        val searchBarParams = searchParentLayout.layoutParams as LinearLayout.LayoutParams
        val param = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.alpha = 0f
        tvCancel.animate()
            .alpha(1f)
            .setDuration(380)
            .setUpdateListener {
                val v = it.animatedFraction
                searchRecyclerView.alpha = v
                titleBar.alpha = 1 - v
                searchBarParams.topMargin = -(h * v).toInt()
                searchParentLayout.layoutParams = searchBarParams
                param.width = (maxW * v).toInt()
                tvCancel.layoutParams = param
            }
            .start()
        // These visibility switches happen at once, not at the end of the animation.
        searchRecyclerView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        searchText.visibility = View.GONE
        searchEdit.visibility = View.VISIBLE
        contactGroupsBottom.visibility = View.GONE
    }

    /**
     * Reverse of animateToSearchMode. The margin goes from -h back to 0 through (v - 1) * h, the
     * cancel width shrinks to 0, and the group list and title bar fade in.
     */
    private fun animateFromSearchMode() {
        val h = titleBar.height
        val maxW = ScreenAdapter.dpToPxWithContext(activity, 50F)
        val searchBarParams = searchParentLayout.layoutParams as LinearLayout.LayoutParams
        val param = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.animate()
            .alpha(0f)
            .setDuration(380)
            .setUpdateListener {
                val v = it.animatedFraction
                recyclerView.alpha =  v
                titleBar.alpha = v
                searchBarParams.topMargin = ((v - 1) * h).toInt()
                searchParentLayout.layoutParams = searchBarParams
                param.width = (maxW * (1 -v)).toInt()
                tvCancel.layoutParams = param
            }
            .start()
        searchRecyclerView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        searchText.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the edit's space in the layout.
        searchEdit.visibility = View.INVISIBLE
        contactGroupsBottom.visibility = View.VISIBLE
    }

    override fun setContentView(): Int {
        return R.layout.contact_groups_ui
    }

    override fun initViews() {
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, a sync event
        // posted earlier is delivered as soon as registration happens.
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.friend_groups))
        searchRecyclerView = findViewById<RecyclerView>(R.id.searchRecyclerView)
        recyclerView = findViewById(R.id.recyclerView)
        searchEdit = findViewById(R.id.search_edit)
        searchText = findViewById(R.id.search_text)
        tvCancel = findViewById(R.id.tvCancel)
        contactGroupsBottom = findViewById(R.id.contact_groups_bottom)
        titleBar = findViewById(R.id.titleBar)
        searchParentLayout = findViewById(R.id.search_parent_layout)
        addBtn = findViewById(R.id.addBtn)
        searchAdapter = SearchResultAdapter(this)
        searchAdapter.bindToRecyclerView(searchRecyclerView)
        adapter = GroupingAdapter()
        adapter.bindToRecyclerView(recyclerView)
        // Must come after both adapters are created, because it attaches listeners to them.
        initListeners()
    }

    /**
     * Results that are not OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when(requestCode) {
            ManagerFragment.getNewGroupRequestCode() -> {
                run {
                    loadGroups()
                }
            }
            ManagerFragment.getModifyGroupRequestCode() -> {
                run {
                    // With no "data" extra, nothing happens and no reload is done. If the extra is
                    // not a GroupViewInfo, the cast throws.
                    data?.getSerializableExtra("data")?.let{
                        val item = it as GroupViewInfo
                        // indexOf matches by equals. Only a group already in the list is saved
                        // locally, as type "0" and owned by the current identifier. The reload
                        // then runs either way.
                        if (adapter.data.indexOf(item) != -1) {
                            val groupInfo = FriendGroupViewInfo()
                            groupInfo.friendViewId = item.groupViewId
                            groupInfo.friendViewName = item.groupViewName
                            groupInfo.sort = item.sort()
                            groupInfo.type = "0"
                            groupInfo.owner = MyApplication.getInstance().identifier2
                            FriendGroupViewRepo.saveOrUpdateView(this, groupInfo)
                        }
                        loadGroups()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen returns to the foreground, which includes coming back from
        // the member screen.
        loadGroups()
    }

    /**
     * Only FRINEND_DATA_SYNC_COMPLETE is handled. Its message must be a Boolean, and the groups
     * are reloaded only when it is true. The sticky event is not removed here, so each new
     * registration receives it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateContactUserInfo(event: MessageEvent) {
        when(event.code) {
            MessageEvent.FRINEND_DATA_SYNC_COMPLETE -> {
                run {
                    if (event.message as Boolean) {
                        loadGroups()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Starts the activity with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ContactGroupsUI::class.java))
        }
    }
}
