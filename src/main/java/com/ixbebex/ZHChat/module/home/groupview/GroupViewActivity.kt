/*
 * Base screen that shows contacts sorted into expandable groups, with a separate search mode;
 * subclasses supply the data, the adapters and what each action does. On every resume,
 * loadGroupList builds the group headers and their member rows on a background thread. Back on the
 * main thread, it fills the adapter, attaches the click handlers and re-expands the group
 * remembered in UserStatusCache under a key chosen by groupViewType. Tapping the search
 * placeholder animates into search mode, and Cancel animates back out. Long-pressing a member
 * opens a menu that hands off to setItemTop or removeItem. addItemToGroup, removeItemFromGroup and
 * isItemInGroup work on a group whose type equals groupKey; the first two only look at the group
 * in row 0.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.text.TextUtils
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.OnSucceedListener
import com.ixbebex.ZHChat.common.UserStatusCache
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.common.menu.ActionMenu
import com.ixbebex.ZHChat.commonview.SearchBarView
import com.ixbebex.ZHChat.commonview.SearchHolderView
import com.ixbebex.ZHChat.utils.KeyboardUtils
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ContactItem
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ExpandableGroupAdapter
import com.ixbebex.ZHChat.module.home.groupview.data.GroupViewItem
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.ExpandableCeilingRecyclerView
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.ScreenAdapter

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A is the adapter type for search results, which live in their own list apart from the expandable
 * group adapter; all lateinit fields are assigned in initViews and must not be touched before it
 * runs.
 */
abstract class GroupViewActivity<A: BaseQuickAdapter<*, *>>: BaseActivity() {

    lateinit var searchRecyclerView: RecyclerView
    lateinit var recyclerView: ExpandableCeilingRecyclerView
    lateinit var searchEdit: SearchBarView
    lateinit var searchText: SearchHolderView
    lateinit var tvGroupManager: TextView
    lateinit var tvCancel: TextView
    lateinit var rlParent: RelativeLayout
    lateinit var titleBar: View
    lateinit var llSearchParentLayout: View
    lateinit var frLayout: View
    lateinit var searchAdapter: A

    lateinit var mAdapter: ExpandableGroupAdapter

    abstract val searchHint: String
    abstract val groupKey: String
    abstract val titleText: String
    abstract fun createAdapter(): ExpandableGroupAdapter
    abstract val groupViewType: Int

    /**
     * Created on the first long press and reused afterwards, so every menu shares one popup
     * helper.
     */
    private var menuPopHelper: ZHContentMenuPopHelper? = null

    /**
     * Each animation frame at fraction f slides the search bar up by f times the title height; for
     * example, a 120 px title at f = 0.5 gives a top margin of -60. The same frame widens Cancel
     * from 0 to 50 dp, fades the search results in and fades the title out.
     */
    private fun enterSearchMode() {
        val titleHeight = titleBar.height
        val maxWidth = ScreenAdapter.dpToPxWithContext(activity, 50f)
        val llParams = llSearchParentLayout.layoutParams as RelativeLayout.LayoutParams
        val cancelParams = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.alpha = 0f
        tvCancel.animate().alpha(1f).setDuration(380).setUpdateListener {
            val f = it.animatedFraction
            frLayout.alpha = f
            titleBar.alpha = 1 - f
            llParams.topMargin = -(titleHeight * f).toInt()
            // Layout params are reassigned on every frame so the new margin and width trigger a
            // relayout.
            llSearchParentLayout.layoutParams = llParams
            cancelParams.width = (maxWidth * f).toInt()
            tvCancel.layoutParams = cancelParams
        }.start()
        // Visibility switches at once, while the animation above only drives alpha, margin and
        // width.
        frLayout.visibility = View.VISIBLE
        rlParent.visibility = View.GONE
        searchText.visibility = View.GONE
        searchEdit.visibility = View.VISIBLE
        searchEdit.hint = searchHint
        tvGroupManager.visibility = View.GONE
    }

    /**
     * Reverses enterSearchMode: the top margin goes from -titleHeight back to 0, and Cancel
     * shrinks from 50 dp to 0.
     */
    private fun exitSearchMode() {
        val titleHeight = titleBar.height
        val maxWidth = ScreenAdapter.dpToPxWithContext(activity, 50f)
        val llParams = llSearchParentLayout.layoutParams as RelativeLayout.LayoutParams
        val cancelParams = tvCancel.layoutParams as LinearLayout.LayoutParams
        tvCancel.animate().alpha(0f).setDuration(380).setUpdateListener {
            val f = it.animatedFraction
            rlParent.alpha = f
            titleBar.alpha = f
            llParams.topMargin = (titleHeight * (f - 1f)).toInt()
            llSearchParentLayout.layoutParams = llParams
            cancelParams.width = (maxWidth * (1 - f)).toInt()
            tvCancel.layoutParams = cancelParams
        }.start()
        frLayout.visibility = View.GONE
        rlParent.visibility = View.VISIBLE
        searchText.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the edit field keeps its space inside the search bar.
        searchEdit.visibility = View.INVISIBLE
        tvGroupManager.visibility = View.VISIBLE
    }

    private fun initListeners() {
        tvGroupManager.setOnClickListener {
            ManagerActivity.start(activity, groupViewType)
        }
        // Clears the query before leaving, so an old keyword is gone the next time search mode
        // opens.
        tvCancel.setOnClickListener {
            searchEdit.setText("")
            exitSearchMode()
            hideSoftKeyboard()
        }
        // Clears earlier results first, so stale hits never show when search reopens.
        searchText.setOnClickListener {
            searchAdapter.setNewData(ArrayList())
            enterSearchMode()
            // Posted so the keyboard request runs after searchEdit has been made visible by
            // enterSearchMode.
            searchText.post(object : Runnable {
                override fun run() {
                    KeyboardUtils.showSoftInput(this@GroupViewActivity, searchEdit)
                }
            })
        }
        searchEdit.setFreqeuence_during(200)
        searchEdit.setOnInputChangeListener(object : OnSucceedListener {
            override fun onSucceed(s: String) {
                // Emptiness is judged from the field's current text rather than from s; an empty
                // field clears the results instead of running a search.
                val edittext = searchEdit.text
                val value = edittext.toString()

                if (value.length == 0) {
                    searchAdapter.setNewData(ArrayList())
                    return
                }

                searchByKeyword(s)

            }
        })
    }

    /**
     * Always returns true, even for rows that are not contacts, so the long press counts as
     * handled whenever it reaches here.
     */
    private fun showItemContextMenu(
        view: View,
        groupItem: MultiItemEntity,
        itemData: MultiItemEntity,
        index: Int
    ) : Boolean {
        if (itemData !is ContactItem)
            return true
        val itemId = itemData.itemId()
        // The pin state comes from membership in the groupKey group; a null id is searched as an
        // empty string.
        val isTop = isItemInGroup(itemId ?: "")
        if (groupItem is GroupViewItem) {
            if (menuPopHelper == null)
                menuPopHelper = ZHContentMenuPopHelper(
                    activity,
                    ZHContentMenuPopHelper.ListType.GRID2
                )
            // A new menu builder and selection listener are registered on each long press, so
            // isTop, groupItem and index reflect the row just pressed.
            menuPopHelper!!.registerListenerForView(
                view,
                object : View.OnCreateContextMenuListener {
                    override fun onCreateContextMenu(
                        menu: ContextMenu,
                        view: View?,
                        menuInfo: ContextMenu.ContextMenuInfo?
                    ) {
                        val actionMenu = menu as ActionMenu
                        actionMenu.add(0, if (isTop) "取消置顶" else "设为置顶")
                        // The remove entry (id 1) is offered only when groupViewType is 0 and the
                        // pressed group's type is "3".
                        if (groupViewType == 0 && TextUtils.equals(groupItem.type, "3"))
                            actionMenu.add(1, "移除")
                    }
                },
                object : ActionMenu.OnActionMenuItemSelectedListener {
                    override fun OnActionMenuSelected(item: MenuItem?, position: Int) {
                        // Menu ids map to actions: 0 calls setItemTop with the pin state captured
                        // above, and 1 calls removeItem.
                        when(item!!.itemId) {

                            0 -> { setItemTop(groupItem, itemData, index, isTop) }

                            1 -> { removeItem(groupItem, itemData, index) }

                        }
                    }
                }
            )
            menuPopHelper!!.show()
        }
        return true
    }

    abstract fun isGroupEditable(parentInfo: GroupViewItem) : Boolean

    abstract fun setItemTop(parentInfo: GroupViewItem, itemData: ContactItem, position: Int, isTop: Boolean)

    abstract fun removeItem(parentInfo: GroupViewItem, itemData: ContactItem, position: Int)

    abstract fun onMemberClick(groupItem: MultiItemEntity, position: Int)

    abstract fun loadGroupInfos(): List<GroupViewInfo>

    abstract fun getGroupMembers(groupViewId: String) : MutableList<ContactItem>?

    fun loadGroupList() {
        // Loading spinner on, then loadGroupInfos and getGroupMembers run on a new thread because
        // they are subclass-supplied and may block.
        recyclerView.releaseHeaderView()
        LoadingDialogUtil.showLoading(activity)
        Observable.just(activity)
            .map<List<GroupViewInfo>> {
                loadGroupInfos()
            }
            .map<ArrayList<MultiItemEntity>> {
                val entities = ArrayList<MultiItemEntity>()
                if (it != null) {
                    for (info in it) {
                        // Each group becomes a header row with its members attached as sub items;
                        // a group whose member list is null is still added, just empty.
                        val bean = GroupViewItem(info, groupViewType)
                        val arrayList = getGroupMembers(info.groupViewId)
                        if (arrayList != null) {

                            for (item in arrayList) {
                                bean.addSubItem(item)
                            }

                        }
                        entities.add(bean)
                    }
                }
                entities
            }
            .doOnError(DismissOnErrorAction)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LoadingDialogUtil.dismissLoading()
                mAdapter.setNewData(it)
                // Friend lists (type 0) and other group views remember their expanded group under
                // separate cache keys.
                val groupExpandKey = if (groupViewType == 0) UserStatusCache.FRIEND_GROUP_EXPAND_KEY else UserStatusCache.GROUP_VIEW_EXPAND_KEY
                // Listeners are reinstalled on every load, replacing those from the previous
                // resume.
                mAdapter.setOnItemClickListener(object :
                    BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        if (mAdapter.data[position] !is MultiItemEntity)
                            return
                        val item: MultiItemEntity = mAdapter.data[position] as MultiItemEntity
                        when(item.itemType) {
                            0 -> {
                                val multiItemEntity = mAdapter.data[position] as GroupViewItem
                                val groupViewId = multiItemEntity.groupViewInfo.id()
                                // Storing the key itself marks that the group was collapsed
                                if (multiItemEntity.isExpanded()) {
                                    AppLogger.debug(TAG, "expandId:$groupExpandKey")
                                    UserStatusCache.putCache(groupExpandKey, groupExpandKey)
                                } else {
                                    AppLogger.debug(TAG, "expandId:$groupViewId")
                                    UserStatusCache.putCache(groupExpandKey, groupViewId)
                                }
                            }

                            // Member rows sit right after their header in the flat list, so
                            // scanning back from the clicked row finds the owning group; for
                            // example, in [G0, m, m, G1, m] a click at 4 checks 4, then 3, and
                            // finds G1.
                            1 -> {
                                var groupView: GroupViewItem? = null
                                val data = adapter.data
                                if (data != null) {
                                    for (index in position downTo  0) {
                                        if (data[index] is GroupViewItem) {
                                            groupView = data[index] as GroupViewItem
                                            break
                                        }
                                    }
                                }
                                if (groupView == null) return
                                onMemberClick(groupView, position)
                            }
                        }
                    }
                })

                // Only member rows (type 1) can open the context menu; any other row returns
                // false, so the long press goes unhandled.
                mAdapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {

                    override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
                        val itemData = mAdapter.data[position]
                        when((itemData as MultiItemEntity).itemType) {
                            1 -> {
                                var group: GroupViewItem? = null
                                val data = adapter.data
                                if (data != null) {
                                    for(index in position downTo 0){
                                        if (data[index] is GroupViewItem){
                                            group = data[index] as GroupViewItem
                                            break
                                        }
                                    }
                                }
                                if (group != null) {
                                    return showItemContextMenu(
                                        view,
                                        group,
                                        adapter.getItem(position) as MultiItemEntity,
                                        position
                                    )
                                }
                            }
                        }
                        return false
                    }
                })
                // Restores the expanded group: the sentinel value gives -2 and keeps everything
                // collapsed, and a stored id gives the index of the matching header. For example,
                // "g42" with headers [g7, g42] gives 1.
                val cachedValue = UserStatusCache.takeCache(groupExpandKey)
                // -2: all groups stay collapsed, -1: no remembered group found
                var expandIndex = -1
                if (cachedValue != null) {
                    if (cachedValue == groupExpandKey) {
                        expandIndex = -2
                    } else {
                        val data = mAdapter.data
                        if (data != null) {
                            val iterator = data.iterator()
                            var index = 0
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                if (next is GroupViewItem && TextUtils.equals(cachedValue as String, next.groupViewInfo.id())) {
                                    expandIndex = index
                                    break
                                }
                                index++
                            }
                        }
                    }
                }
                // With no usable cached value, the first group whose type is "1" is expanded
                // instead.
                if (expandIndex > -1)
                    mAdapter.expand(expandIndex)
                else if (expandIndex != -2) {
                    // Fall back to expanding the first group of type "1"
                    val data = mAdapter.data
                    if (data != null) {
                        val iterator = data.iterator()
                        var index = 0
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next is GroupViewItem && TextUtils.equals("1", next.groupViewInfo.type())) {
                                if (index > -1) {
                                    mAdapter.expand(index)
                                    mAdapter.notifyItemChanged(index)
                                    AppLogger.debug(TAG, "expand:$index")
                                }
                                break
                            }
                            index++
                        }
                    }
                }
                // Posted so the ceiling header is refreshed after the new rows are laid out.
                recyclerView.post(HeaderRefreshTask(recyclerView))
            }, {
                AppLogger.debug(TAG, "loadGroupList failed: ${it.message}")
            })
    }

    /**
     * Only the first row is considered, and it must be the groupKey group. The count goes up by
     * one and the contact is prepended to its sub items; if the group is expanded, a row is also
     * inserted at position 1, right under the header, so the visible list stays in step.
     */
    fun addItemToGroup(itemData: ContactItem) : Boolean {
        mAdapter.data?.get(0)?.let { multiItemEntity ->
            if (multiItemEntity is GroupViewItem && multiItemEntity.type == groupKey) {
                val info = multiItemEntity.groupViewInfo
                info.setGroupCount(info.groupCount + 1)
                AppLogger.debug(TAG, "it = $info  count: ${info.groupCount}")
                multiItemEntity.addSubItem(0, itemData)
                if (multiItemEntity.isExpanded)
                    mAdapter.addData(1, itemData)
                return true
            }
        }
        return false
    }

    /**
     * Works on the group in row 0, which must pass isGroupEditable, and returns true on every
     * path. The count drops by one and the contact leaves the sub items; its visible row is
     * removed only when parentInfo is editable.
     */
    fun removeItemFromGroup(parentInfo: GroupViewItem, itemData: ContactItem, position: Int) : Boolean {
        mAdapter.data?.get(0)?.let { multiItemEntity ->
            if (multiItemEntity is GroupViewItem && isGroupEditable(multiItemEntity)) {
                val info = multiItemEntity.groupViewInfo
                info.setGroupCount(info.groupCount - 1)
                multiItemEntity.removeSubItem(itemData)
                if (isGroupEditable(parentInfo)) {
                    var index = 0
                    // Finds the first ContactItem row with a matching id; such a row exists only
                    // while the row-0 group is expanded.
                    for (entity in mAdapter.data) {
                        if (entity is ContactItem && TextUtils.equals(entity.itemId(), itemData.itemId())) {
                            mAdapter.remove(index)
                            break
                        }
                        index++
                    }
                }
                // Once the count falls below 1, the group is collapsed first so its member rows
                // go, and then the empty header at row 0 is removed.
                if (multiItemEntity.groupViewInfo.groupCount < 1) {
                    mAdapter.collapse(0)
                    mAdapter.remove(0)
                } else {
                    if (isGroupEditable(parentInfo)) {
                        // Resetting the adapter with its own data rebinds every row, after which
                        // the list scrolls back to the top.
                        mAdapter.setNewData(mAdapter.data)
                        recyclerView.smoothScrollToPosition(0)
                    } else {
                        mAdapter.notifyItemChanged(0, position - 1)
                    }
                }
                recyclerView.post(HeaderRefreshRunnable(recyclerView))
                return true
            }
        }
        // Even when nothing changed, the header is refreshed and true is returned.
        recyclerView.post(HeaderRefreshRunnable(recyclerView))
        return true
    }

    override fun setContentView() = R.layout.multiple_chat_group_activity

    override fun initViews() {
        setTitle(titleText)
        searchRecyclerView = findViewById(R.id.searchRecyclerView)
        recyclerView = findViewById(R.id.recyclerView)
        searchEdit = findViewById(R.id.search_edit)
        searchText = findViewById(R.id.search_text)
        tvGroupManager = findViewById(R.id.tv_group_manager)
        tvCancel = findViewById(R.id.tvCancel)
        rlParent = findViewById(R.id.rl_parent)
        titleBar = findViewById(R.id.titleBar)
        llSearchParentLayout = findViewById(R.id.ll_search_parent_layout)
        frLayout = findViewById(R.id.fr_layout)

        // Listeners only reach searchAdapter inside click callbacks, which cannot fire before it
        // is assigned a few lines below.
        initListeners()

        searchText.hint = searchHint

        recyclerView.declareParentLayout(rlParent)

        searchAdapter = createSearchAdapter().also{
            it.bindToRecyclerView(searchRecyclerView)
            // Clicks on search results are forwarded to the subclass along with the typed adapter.
            it.setOnItemClickListener { _, view, position ->
                onSearchItemClick(searchAdapter, view, position)
            }
        }


        mAdapter = createAdapter().also {
            it.bindToRecyclerView(recyclerView)
        }
    }

    abstract fun onSearchItemClick(adapter: A, view: View, position: Int)

    abstract fun createSearchAdapter(): A

    abstract fun searchByKeyword(keyword: String)

    /**
     * Reloading on every resume picks up changes made elsewhere, such as on the screen opened by
     * the group manager button.
     */
    override fun onResume() {
        super.onResume()
        loadGroupList()
    }

    /**
     * Checks the sub items of the first group whose type equals groupKey, whether or not that
     * group is expanded; that group alone decides the answer, and later groups are never checked.
     */
    fun isItemInGroup(itemId: String): Boolean {
        mAdapter.data?.forEach {
            if (it is GroupViewItem && it.type == groupKey) {
                val subItems = it.subItems
                if (subItems != null) {
                    for (contactItem in subItems) {
                        val contactId = contactItem.itemId()
                        if (itemId == contactId) {
                            return true
                        }
                    }
                }
                return false
            }
        }
        return false
    }
}
