/*
 * Shows the members of one contact group passed in the launching intent, and lets the user search
 * them, add and remove members one at a time or in batches, rename the group or delete it. Members
 * are read from the local database on a background thread in loadMembers, which runs on every
 * resume and after each change. Each change follows the same order: a GroupViewRepository call,
 * then matching relationship rows are inserted into or deleted from the local database, then the
 * list is reloaded. A select mode, flagged on the member adapter, keeps selectedUsers and an
 * avatar strip in step, and the strip's count drives the batch-remove button. Search mode swaps
 * the member list for a result list while an animation hides the title bar and widens the cancel
 * button.
 */
package com.ixbebex.ZHChat.module.communicate.contactgroups

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.ContextMenu
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.common.menu.ActionMenu
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow
import com.ixbebex.ZHChat.adapter.SearchResultAdapter
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.commonview.SearchHolderView
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.SearchResult
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.communicate.contactgroups.adapter.ContactGroupsMemberAdapter
import com.ixbebex.ZHChat.module.communicate.contactgroups.view.ContactGroupsMemberPop
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.home.groupview.ModifyGroupNameActivity
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher
import com.ixbebex.ZHChat.module.selectcontact.callback.SelectContactEntryCallback
import com.ixbebex.ZHChat.module.selectcontact.w.SearchResultBuilder
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.SlideRecyclerView
import com.ixbebex.ZHChat.utils.IdGenerator
import com.ixbebex.ZHChat.utils.ClickUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.database.FriendGroupViewHelper
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.utils.searcher.Searcher
import com.ixbebex.ZHChat.utils.searcher.SearchResult2
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption

import java.io.Serializable
import java.util.LinkedHashMap

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Activity that shows one contact group's members; the group is read from the "groupViewInfo"
 * extra that Launcher.start puts on the intent.
 */
class ContactGroupsMemberUI : BaseActivity() {

    /**
     * Holds search hits while search mode is on and is hidden otherwise.
     */
    lateinit var searchRecyclerView: RecyclerView

    /**
     * Member list with swipe menus; initViews turns swiping off for groups whose bottom bar is
     * disabled.
     */
    lateinit var recyclerView: SlideRecyclerView

    lateinit var searchEdit: SearchBarView

    lateinit var searchText: SearchHolderView

    lateinit var tvCancel: TextView
    lateinit var contactGroupingBottom: View
    lateinit var titleBar: View
    lateinit var searchParentLayout: View
    lateinit var addBtn: View
    lateinit var removeBtn: View
    lateinit var selectContactParent: View
    lateinit var selectRecyclerView: RecyclerView
    lateinit var selectRemoveBtn: Button
    lateinit var selectArrowIv: View
    /**
     * Adapters are created in initListeners, so initViews must call that method before anything
     * touches them.
     */
    private lateinit var searchAdapter: SearchResultAdapter
    private lateinit var memberAdapter: ContactGroupsMemberAdapter
    /**
     * Avatars of the users ticked in select mode, kept in the same order and with the same
     * contents as selectedUsers.
     */
    private lateinit var selectAdapter: CommonQuickAdapter<UserInfo>

    /**
     * Created on the first call to showSelectPop and reused by later calls.
     */
    private var menuHelper: ZHContentMenuPopHelper? = null

    /**
     * Renamed in place by onActivityResult so later menu actions see the new name.
     */
    private var groupViewInfo: GroupViewInfo? = null

    /**
     * The latest popup opened from the arrow; submitRemoval dismisses it after the server accepts
     * a removal.
     */
    private var selectPop: ContactGroupsMemberPop? = null

    override fun setContentView(): Int = R.layout.contact_groups_member_ui

    private val searchHelper = Searcher()

    /**
     * Users ticked in select mode. contains, remove and indexOf rely on UserInfo equality, and
     * leaving select mode clears the list.
     */
    val selectedUsers = mutableListOf<UserInfo>()
    override fun initViews() {
        // The cast to a nullable type gives null, not an exception, when the extra is missing.
        groupViewInfo = intent?.getSerializableExtra("groupViewInfo") as GroupViewInfo?
        val navViewInfo = FriendGroupViewRepo.findGroupView(this, MyApplication.getInstance().identifier)
        // True only for a groupType of exactly "2"; a failed lookup leaves navViewInfo null and
        // gives false.
        val isGroupMember = "2" == navViewInfo?.groupType
        setTitleBar(TitleBarConfigBuilder()
            .setTitle(groupViewInfo?.groupViewName)
            .setLeftClick {
                // Inside select mode the back arrow only leaves that mode; onKeyDown does the same
                // for the hardware back key.
                if (memberAdapter.selectMode) {
                    setSelectMode(false)
                } else {
                    onBackPressed()
                }
            }.apply {
                // The more icon shows when the id is known and lacks NOT_SET_ID, or when
                // isGroupMember is true. With a null id, contains yields null, and null == false
                // is false, so the icon depends on isGroupMember alone.
                if (groupViewInfo?.groupViewId?.contains(FriendGroupViewInfo.NOT_SET_ID) == false || isGroupMember) {
                    setRightImgRes(R.mipmap.icon_more)
                        .setRightClick {
                            showSelectPop()
                        }
                }
            }
            .builder())

        searchRecyclerView = findViewById(R.id.searchRecyclerView)
        recyclerView = findViewById(R.id.recyclerView)
        searchEdit = findViewById(R.id.search_edit)
        searchText = findViewById(R.id.search_text)
        tvCancel = findViewById(R.id.tvCancel)
        contactGroupingBottom = findViewById(R.id.contact_groups_bottom)
        titleBar = findViewById(R.id.titleBar)
        searchParentLayout = findViewById(R.id.search_parent_layout)
        addBtn = findViewById(R.id.addBtn)
        removeBtn = findViewById(R.id.removeBtn)
        selectContactParent = findViewById(R.id.select_contact_parent)
        selectRecyclerView = findViewById(R.id.selectRecyclerView)
        selectRemoveBtn = findViewById(R.id.selectRemoveBtn)
        selectArrowIv = findViewById(R.id.selectArrowIv)

        // For the unassigned group the bottom bar is removed and swiping is off. Setting isEnabled
        // to false also stops hideSearchMode from showing the bar again.
        if (groupViewInfo?.groupViewId?.contains(FriendGroupViewInfo.NOT_SET_ID) == true) {
            contactGroupingBottom.visibility = View.GONE
            recyclerView.setSlideSwitch(false)
            addBtn.isEnabled = false
            removeBtn.isEnabled = false
            contactGroupingBottom.isEnabled = false
        } else if (isGroupMember) {
            // In this case the bar stays on screen, dimmed to 0.7, but its buttons and swipe
            // removal do not respond.
            contactGroupingBottom.alpha = 0.7f
            addBtn.isEnabled = false
            removeBtn.isEnabled = false
            recyclerView.setSlideSwitch(false)
            contactGroupingBottom.isEnabled = false
        }
        // Must run after the findViewById calls, because the listeners and adapters it sets up
        // dereference these lateinit views.
        initListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //更改分组名称
        if (resultCode == Activity.RESULT_OK && requestCode == ManagerFragment.getModifyGroupRequestCode()) {
            val groupViewInfo = data?.getSerializableExtra("data") as GroupViewInfo?
            if (groupViewInfo != null) {
                // The title view is looked up as nullable, so a title bar without tvTitle is
                // skipped rather than crashing.
                findViewById<TextView?>(R.id.tvTitle)?.text = groupViewInfo.groupViewName
                this.groupViewInfo?.groupViewName = groupViewInfo.groupViewName
                // The new name is saved locally as a FriendGroupViewInfo of type "0" owned by the
                // current user, so other screens that read the repo see it.
                val friendGroupViewInfo = FriendGroupViewInfo()
                friendGroupViewInfo.friendViewId = groupViewInfo.groupViewId
                friendGroupViewInfo.friendViewName = groupViewInfo.groupViewName
                friendGroupViewInfo.sort = groupViewInfo.sort()
                friendGroupViewInfo.type = "0"
                friendGroupViewInfo.owner = MyApplication.getInstance().identifier
                FriendGroupViewRepo.saveOrUpdateView(this, friendGroupViewInfo)
            }
        }

    }
    /**
     * Back exits select mode first and consumes the key; only outside select mode does the
     * activity handle back as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (memberAdapter.selectMode) {
                setSelectMode(false)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initListeners() {
        // The text is cleared before leaving search mode, so reopening search starts empty.
        tvCancel.setOnClickListener {
            searchEdit.setText("")
            hideSearchMode()
            hideSoftKeyboard()
        }
        searchText.setOnClickListener {
            // Old results are dropped before search mode opens, so the hits from the last query do
            // not flash up.
            searchAdapter.setNewData(ArrayList())
            showSearchMode()
            // The keyboard is shown in a posted task, after showSearchMode has made the edit view
            // visible.
            searchText.post {
                KeyboardUtils.showSoftInput(searchEdit)
            }
        }
        searchEdit.setFreqeuence_during(200)
        searchEdit.setOnInputChangeListener {
            // An empty query clears the results instead of starting a search.
            if (searchEdit.text.toString().isEmpty()) {
                searchAdapter.setNewData(ArrayList())
                return@setOnInputChangeListener
            }
            searchUsers(it)
        }

        // Opens the contact picker with the current members. On selection the server is updated
        // first, then local relationship rows are inserted, then the list is reloaded.
        addBtn.setOnClickListener {
            //选择联系人
            SelectContactLauncher.launchAddContacts(this, memberAdapter.data, object :
                SelectContactEntryCallback() {

                override fun onCancel() {
                }

                override fun onSelected(userList: MutableList<String>?, extra: LinkedHashMap<String, Any>?, callback: CommonListener<Boolean>?): Boolean {
                    LoadingDialogUtil.show(this@ContactGroupsMemberUI)
                    GroupViewRepository.updateFriendViewIds(userList, listOf(groupViewInfo?.groupViewId), groupViewInfo?.groupViewId, object : CustomListener<BaseResponse3>{
                        override fun onBack(t: BaseResponse3?) {
                            LoadingDialogUtil.dismiss()
                            // The picker is told the request is done before the response is
                            // checked, so it closes even when the server returns null.
                            callback?.onBack(true)
                            // A null response skips the local insert and the reload, leaving the
                            // list as it was.
                            if (t == null) {
                                return
                            }
                            val list = mutableListOf<RelationshipBean>()
                            if (userList != null) {
                                for (u in userList) {
                                    val relationshipBean = RelationshipBean()
                                    // Each new row gets a fresh id from IdGenerator; mainID is
                                    // this group and subID is the picked user's identifier.
                                    relationshipBean.relationShipID = "${IdGenerator.getInstance().nextId()}"
                                    relationshipBean.mainID = groupViewInfo?.groupViewId
                                    relationshipBean.subID = u
                                    // This is the same relationShip value that the removal paths
                                    // match when deleting rows.
                                    relationshipBean.relationShip = 81008
                                    relationshipBean.owner = MyApplication.getInstance().identifier
                                    list.add(relationshipBean)
                                }
                            }
                            RelationshipDbUtil.insertRelationships(this@ContactGroupsMemberUI, list)
                            loadMembers()
                        }

                    })
                    return true
                }
            })
        }
        // Batch removal from the button; it does nothing while no user is selected and asks for
        // confirmation before submitRemoval.
        selectRemoveBtn.setOnClickListener {
            if (selectedUsers.isEmpty()) {
                return@setOnClickListener
            }
            AlertDialogs.showAlert(this) {
                content = "是否确认将已选用户移出该分组？"
                cancelText = "取消"
                okAction = {
                    val userIdentifiers = ArrayList<String>()
                    for (user in selectedUsers) {
                        userIdentifiers.add(user.identifier)
                    }
                    submitRemoval(userIdentifiers)
                }
            }
        }
        // Opens a popup of the selected avatars. isFastClick drops rapid repeat taps so several
        // popups are not stacked.
        selectArrowIv.setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            selectPop = ContactGroupsMemberPop(this@ContactGroupsMemberUI, selectAdapter.data)
            selectPop?.showAtLocation(contactGroupingBottom, Gravity.BOTTOM, 0, 0)
            selectPop?.listener = CommonListener { s ->
                if (s) {
                    val userIdentifiers = ArrayList<String>()
                    for (user in selectedUsers) {
                        userIdentifiers.add(user.identifier)
                    }
                    submitRemoval(userIdentifiers)
                }
            }
        }
        removeBtn.setOnClickListener {
            setSelectMode(true)
        }

        searchAdapter = SearchResultAdapter(this)
        searchAdapter.bindToRecyclerView(searchRecyclerView)

        memberAdapter = ContactGroupsMemberAdapter(this)
        memberAdapter.bindToRecyclerView(recyclerView)
        // Starts with no data; setSelectMode and toggleSelect fill it.
        selectAdapter = AvatarAdapter(R.layout.item_contact_groups_member_avatar, null)
        selectAdapter.bindToRecyclerView(selectRecyclerView)
        // Tapping an avatar unticks that user. The user is removed from selectedUsers, the member
        // row is redrawn so its tick clears, the avatar is dropped, and the button count is
        // updated.
        selectAdapter.setOnItemClickListener { adapter1, view, position ->
            val item = selectAdapter.getItem(position) as UserInfo?
            selectedUsers.remove(item)
            val indexOf = memberAdapter.data.indexOf(item)
            if (indexOf != -1) {
                memberAdapter.notifyItemChanged(indexOf)
            }
            // Removal is by position, after getItem has already read the item.
            selectAdapter.remove(position)
            refreshSelectState()
        }
        // Any open swipe menu is closed before the tap is handled.
        memberAdapter.setOnItemClickListener { _, view, position ->
            recyclerView.closeMenu()
            val item = memberAdapter.getItem(position)
            if (memberAdapter.selectMode) {
                //多选
                toggleSelect(item)
            } else {
                //查看用户信息
                item?.let {
                    ContactMoreDetailActivity.start(getActivity(), it.identifier)
                }
            }
        }
        // The swipe button removes one user after a confirmation dialog.
        memberAdapter.setOnItemChildClickListener { _, view, position ->
            recyclerView.closeMenu()
            val item = memberAdapter.getItem(position)
            when (view.id) {
                R.id.grouping_remove -> {
                    AlertDialogs.showAlert(this) {
                        content = "确认将该用户从分组中移出？"
                        cancelText = "取消"
                        okAction = {
                            val userIdentifiers = listOf(item?.identifier)
                            GroupViewRepository.deleteFriends(userIdentifiers, listOf(groupViewInfo?.groupViewId), object :CustomListener<BaseResponse3>{
                                override fun onBack(t: BaseResponse3?) {
                                    // The local row is deleted and the list reloaded whatever the
                                    // server response, unlike submitRemoval, which stops on null.
                                    RelationshipDbUtil.deleteBySubMainTypeOwner(this@ContactGroupsMemberUI, item?.identifier,
                                        groupViewInfo?.groupViewId, 81008, MyApplication.getInstance().identifier)
                                    loadMembers()
                                }
                            })
                        }
                    }
                }
            }
        }
        searchAdapter.setOnItemClickListener { adapter1, view, position ->
            (searchAdapter.data[position] as SearchResult?)?.getmSearchUserInfoBean()?.let {
                ContactMoreDetailActivity.start(getActivity(), it.user.identifier)
            }
        }
    }

    /**
     * Deletes the given users from this group on the server. On a non-null response it deletes the
     * matching local rows, leaves select mode, reloads the members and closes the popup. On null,
     * nothing changes and select mode stays on.
     */
    private fun submitRemoval(userIdentifiers: List<String>) {

        GroupViewRepository.deleteFriends(userIdentifiers, listOf(groupViewInfo?.groupViewId), object : CustomListener<BaseResponse3>{
            override fun onBack(t: BaseResponse3?) {
                if (t == null) {
                    return
                }
                val list = mutableListOf<RelationshipBean>()
                for (u in userIdentifiers) {
                    // These rows carry no relationShipID, unlike the rows the add flow inserts;
                    // they name the group, user, relationShip value and owner.
                    val relationshipBean = RelationshipBean()
                    relationshipBean.mainID = groupViewInfo?.groupViewId
                    relationshipBean.subID = u
                    relationshipBean.relationShip = 81008
                    relationshipBean.owner = MyApplication.getInstance().identifier
                    list.add(relationshipBean)
                }
                RelationshipDbUtil.deleteRelationships(this@ContactGroupsMemberUI, list)
                setSelectMode(false)
                loadMembers()
                selectPop?.dismiss()
            }
        })
    }

    /**
     * Sets the remove button from the avatar count. For example, 3 avatars give "移出(3)", enabled,
     * full opacity and a visible arrow. 0 gives plain "移出", disabled at 0.7 alpha, and an arrow
     * that is INVISIBLE, so it still takes up its space.
     */
    private fun refreshSelectState() {
        val selectListSize = selectAdapter.data.size
        if (selectListSize == 0) {
            selectRemoveBtn.text = "移出"
            selectRemoveBtn.isEnabled = false
            selectRemoveBtn.alpha = 0.7f
            selectArrowIv.visibility = View.INVISIBLE
        } else {
            selectRemoveBtn.text = "移出($selectListSize)"
            selectRemoveBtn.isEnabled = true
            selectRemoveBtn.alpha = 1f
            selectArrowIv.visibility = View.VISIBLE
        }
    }

    /**
     * Over 380 ms the fraction fv goes from 0 to 1. The top margin moves from 0 to minus the title
     * bar height, and the cancel width grows from 0 to 50dp. For example, with a 150px title bar
     * at fv 0.5, the margin is -75 and the cancel button is 25dp wide.
     */
    private fun showSearchMode() {
        val cutHeight = titleBar.height
        val cutWidth = ScreenAdapter.dp2px(getActivity(), 50f)
        val layoutParams = searchParentLayout.layoutParams as LinearLayout.LayoutParams
        val layoutParamsCancel = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.alpha = 0f
        tvCancel.animate().alpha(1f).setDuration(380).setUpdateListener { valueAnimator ->
            val fv = valueAnimator.animatedFraction
            searchRecyclerView.alpha = fv
            titleBar.alpha = 1 - fv
            // The params are reassigned on every frame so the view lays out again with the new
            // margin.
            layoutParams.topMargin = -(cutHeight * fv).toInt()
            searchParentLayout.layoutParams = layoutParams
            layoutParamsCancel.width = (cutWidth * fv).toInt()
            tvCancel.layoutParams = layoutParamsCancel
        }.start()

        // Visibility changes take effect at once; only alpha and sizes are animated.
        searchRecyclerView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        searchText.visibility = View.GONE
        searchEdit.visibility = View.VISIBLE
        contactGroupingBottom.visibility = View.GONE
    }

    /**
     * Switches the member adapter between normal and multi-select display and swaps the add and
     * remove buttons for the selection bar.
     */
    private fun setSelectMode(isSelectMode: Boolean) {
        if (isSelectMode) {
            memberAdapter.selectMode = true
            memberAdapter.notifyDataSetChanged()
            selectContactParent.visibility = View.VISIBLE
            addBtn.visibility = View.GONE
            removeBtn.visibility = View.GONE
            // The avatar strip is cleared on entry and selectedUsers is cleared on exit, so both
            // start empty in each select session.
            selectAdapter.setNewData(null)
            refreshSelectState()
        } else {
            memberAdapter.selectMode = false
            selectedUsers.clear()
            memberAdapter.notifyDataSetChanged()
            selectContactParent.visibility = View.GONE
            addBtn.visibility = View.VISIBLE
            // The remove button is hidden when the group has no members.
            removeBtn.visibility = if (memberAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Reverses showSearchMode. The margin goes from minus the title bar height back to 0, and the
     * cancel width shrinks from 50dp to 0 as fv goes from 0 to 1.
     */
    private fun hideSearchMode() {
        val cutHeight = titleBar.height
        val cutWidth = ScreenAdapter.dp2px(getActivity(), 50f)
        val layoutParams = searchParentLayout.layoutParams as LinearLayout.LayoutParams
        val layoutParamsCancel = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.animate().alpha(0f).setDuration(380).setUpdateListener { valueAnimator ->
            val fv = valueAnimator.animatedFraction
            recyclerView.alpha = fv
            titleBar.alpha = fv
            layoutParams.topMargin = (cutHeight * (fv - 1)).toInt()
            searchParentLayout.layoutParams = layoutParams
            layoutParamsCancel.width = (cutWidth * (1 - fv)).toInt()
            tvCancel.layoutParams = layoutParamsCancel
        }.start()
        searchRecyclerView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        searchText.visibility = View.VISIBLE
        searchEdit.visibility = View.INVISIBLE
        // Only an enabled bottom bar comes back, so it stays hidden after a search whenever
        // initViews disabled it.
        if (contactGroupingBottom.isEnabled) {
            contactGroupingBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the user to or removes them from both selectedUsers and the avatar strip, then updates
     * the button and redraws the user's row. A null info is never added, but the refresh still
     * runs.
     */
    fun toggleSelect(info: UserInfo?) {
        if (selectedUsers.contains(info)) {
            selectedUsers.remove(info)
            val indexOf = selectAdapter.data.indexOf(info)
            if (indexOf != -1) {
                selectAdapter.remove(indexOf)
            }
        } else {
            if (info != null) {
                selectedUsers.add(info)
                selectAdapter.addData(info)
            }
        }
        refreshSelectState()
        val indexOf = memberAdapter.data.indexOf(info)
        if (indexOf != -1) {
            memberAdapter.notifyItemChanged(indexOf)
        }
    }

    /**
     * Starts a search for matchKey limited to this group, with up to 50 hits from offset 0. The
     * user hits are turned into SearchResult rows that replace the result list.
     */
    fun searchUsers(matchKey: String) {
        searchHelper.search(HashSearchOption().apply {
            put("keyword", matchKey)
            put("limit", 50)
            put("offset", 0)
            put("searchFlag", 8)
            put("searchLabel", true)
            put("restrainFriendGroupsId", (groupViewInfo?.groupViewId ?: ""))
        }, object : Searcher.SearchCallback() {
            override fun onResult(result: SearchResult2?) {
                super.onResult(result)
                val results = mutableListOf<SearchResult>()
                results.addAll(SearchResultBuilder.buildSearchResultsWithLimit(this@ContactGroupsMemberUI, result?.getHitUsers(), 2, 100, true))
                searchAdapter.setNewData(results)
            }
        })
    }

    /**
     * Reads the group's users from the database on a new thread and hands them to the adapter on
     * the main thread. A null group id gives an empty id list through listOfNotNull. Each call
     * starts its own thread.
     */
    fun loadMembers() {
        Observable.just(getActivity())
            .map(object : Func1<Activity, List<UserInfo>> {
                override fun call(t: Activity?): List<UserInfo> {
                    return FriendGroupViewRepo.listUsersByGroupIds(getActivity(), listOfNotNull(groupViewInfo?.groupViewId))
                }
            }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Action1<List<UserInfo>> {
                override fun call(t: List<UserInfo>?) {
                    memberAdapter.setNewData(t)
                    // This depends on the list loaded, so the remove button hides when the group
                    // is empty.
                    removeBtn.visibility = if (memberAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Reloading here refreshes the list after a return from the contact detail or picker screens.
     */
    override fun onResume() {
        super.onResume()
        loadMembers()
    }

    /**
     * Opens the bottom menu anchored to the title bar's right icon. The listener is registered
     * again on every call, and both items do nothing while groupViewInfo is null.
     */
    fun showSelectPop() {
        if (menuHelper == null) {
            menuHelper = ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.BOTTOM_LIST)
            (menuHelper?.getListPop() as ZHBottomListPopWindow).setShowCancel(true)
        }
        menuHelper?.registerListenerForView(findViewById(R.id.ivRigth), ContextMenuCreator.instance, ActionMenu.OnActionMenuItemSelectedListener { menuItem, i ->
            if (groupViewInfo == null) {
                return@OnActionMenuItemSelectedListener
            }
            when (menuItem.itemId) {
                0 -> {
                    //更改分组名称
                    val groupViewInfos = FriendGroupViewHelper.getVisibleGroupViews(getActivity())
                    val list = ArrayList<String>()
                    if (groupViewInfos != null) {
                        for (info in groupViewInfos) {
                            if (info.type() == "0") {
                                list.add(info.groupViewName)
                            }
                        }
                    }
                    // The values are copied into locals so the IData passed on holds this moment's
                    // values, not later edits.
                    val type: String = groupViewInfo?.type() ?: ""
                    val id = groupViewInfo?.id()
                    val sort: String = groupViewInfo?.sort() ?: ""
                    val name = groupViewInfo?.groupViewName ?: ""
                    val iData = object : GroupManagerAdapter.IData {
                        override fun type(): String = type

                        override fun id(): String? = id

                        override fun sort(): String? = sort

                        override fun name(): String? = name
                    }
                    ModifyGroupNameActivity.start(getActivity(), list, iData, ManagerFragment.getModifyGroupRequestCode())
                }
                // Deletes the group. A group with members needs confirmation first; an empty one
                // is cleared straight away. After the clearViewFriends callback, whatever its
                // response, the task removes the local rows and group view and closes the screen.
                1 -> {
                    val task = Runnable {
                        groupViewInfo?.let {
                            RelationshipDbUtil.deleteBySubMainType(this@ContactGroupsMemberUI,
                                groupViewInfo?.groupViewId, MyApplication.getInstance().identifier, 81007)
                            FriendGroupViewRepo.deleteFriendGroupView(this@ContactGroupsMemberUI, it.groupViewId)
                        }

                        finish()
                    }
                    if (memberAdapter.data.size > 0) {
                        AlertDialogs.showAlert(this) {
                            content = "是否确认删除该分组？"
                            cancelText = "取消"
                            okAction = {
                                GroupViewRepository.clearViewFriends(groupViewInfo?.groupViewId, object :CustomListener<BaseResponse3>{
                                    override fun onBack(t: BaseResponse3?) {
                                        task.run()
                                    }
                                })
                            }
                        }
                    } else {
                        GroupViewRepository.clearViewFriends(groupViewInfo?.groupViewId, object :CustomListener<BaseResponse3>{
                            override fun onBack(t: BaseResponse3?) {
                                task.run()
                            }
                        })
                    }
                }
            }
        })
        menuHelper!!.show()
    }

    /**
     * Stateless singleton that fills the menu. The item ids 0 and 1 are the ones the when branches
     * in showSelectPop check.
     */
    class ContextMenuCreator private constructor() : View.OnCreateContextMenuListener {

        override fun onCreateContextMenu(menu: ContextMenu, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
            val actionMenu = menu as ActionMenu
            actionMenu.add(0, "更改分组名称")
            actionMenu.add(1, "删除分组")
        }

        companion object {
            val instance = ContextMenuCreator()

        }

    }

    /**
     * Loads each selected user's avatar, passing an empty string when the photo URL is empty.
     */
    class AvatarAdapter constructor(layoutResId: Int, data: MutableList<UserInfo>?) : CommonQuickAdapter<UserInfo>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder?, item: UserInfo?) {
            val demo = item?.itemPhotoUrl()
            if (TextUtils.isEmpty(demo)) {
                ImageLoadHelper.loadBitmapAvatar(mContext, "", helper?.getView<ImageView>(R.id.avatar_iv))
            } else {
                ImageLoadHelper.loadBitmapAvatar(mContext, demo, helper?.getView<ImageView>(R.id.avatar_iv))
            }
        }
    }

    /**
     * The extra key here must match the one initViews reads.
     */
    companion object Launcher {
        fun start(context: Context, groupViewInfo: GroupViewInfo?) {
            val intent = Intent(context, ContactGroupsMemberUI::class.java)
            intent.putExtra("groupViewInfo", groupViewInfo as Serializable)
            context.startActivity(intent)
        }
    }
}
