/*
 * Loads the friend or group-chat group views, depending on the viewType argument, and shows them
 * in a GroupManagerAdapter where the user can rename, delete, reorder and add groups. Reads run
 * off the main thread; each completed load rebuilds the adapter, rebinds its click handlers and
 * stores a JSON snapshot of the list in originalSnapshot. hasChanges compares the current list
 * against that snapshot, and notifyChanged reports the result to the listener after every edit.
 * saveChanges sends the edited list to GroupViewRepository, runs a sync, and then calls loadGroups
 * again, which resets the snapshot. Rename and add results come back through onActivityResult
 * using the request codes in the companion.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseFragment
import com.ixbebex.ZHChat.comet.GroupSync
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.creategroup.FriendGroup
import com.ixbebex.ZHChat.model.creategroup.GroupSet
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.service.SyncDataService
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.GsonUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.database.FriendGroupViewHelper
import com.ixbebex.ZHChat.utils.database.GroupViewDao
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 好友管理视图列表的分组视图管理部分
 */
class ManagerFragment : BaseFragment() {

    private val TAG = "ManagerFragment"

    var managerAdapter: GroupManagerAdapter? = null

    /**
     * Set only in initViews from the "viewType" argument and falls back to the friend view when
     * the argument is missing; nearly every branch in this class depends on it.
     */
    var viewType = FRIEND_VIEW_TYPE
        private set

    lateinit var tv_add_group: TextView

    lateinit var rv_recyclerView: RecyclerView

    /**
     * Row index recorded when a title is tapped, before the rename screen opens; updateGroupView
     * uses it when the returned item has an empty id.
     */
    var selectedPosition: Int? = null

    /**
     * JSON of the adapter data taken right after each load; it is the baseline for hasChanges and
     * is replaced on every successful reload.
     */
    var originalSnapshot: String? = null

    private var listener: ManagerActivity.RightPaneStateListener? = null

    override fun getLayoutId(): Int = R.layout.fragment_group_manager_layout

    override fun initViews() {
        viewType = arguments?.getInt("viewType",FRIEND_VIEW_TYPE)?: FRIEND_VIEW_TYPE

        rv_recyclerView = findView(R.id.rv_recyclerView)

        tv_add_group = findView(R.id.tv_add_group)

        // loadGroups needs both views found above, because its result handler binds to
        // rv_recyclerView and tv_add_group.
        loadGroups()
    }

    /**
     * Shows the loading dialog on the caller's thread, reads the database on a new thread and
     * handles the result on the main thread; a failure only dismisses the loading dialog and
     * leaves any existing adapter unchanged.
     */
    private fun loadGroups() {
        LoadingDialogUtil.showLoading(activity)
        Observable.just(activity)
            .map(object : Func1<FragmentActivity?, List<GroupViewInfo>?> {
                override fun call(activity: FragmentActivity?): List<GroupViewInfo>? {
                    val data = if (viewType == FRIEND_VIEW_TYPE) {
                        val allGroupViews = FriendGroupViewHelper.getAllGroupViews(this@ManagerFragment.activity)
                        // In the friend view, entries whose type is "3" are left out of the
                        // managed list.
                        allGroupViews?.filter { "3" != it.type() }
                    } else {
                        GroupViewDao.getGroupViewInfos(this@ManagerFragment.activity)
                    }
                    return data
                }

            })
            .doOnError { it.printStackTrace() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<List<GroupViewInfo>?> {
                override fun call(t: List<GroupViewInfo>?) {
                    LoadingDialogUtil.dismissLoading()
                    managerAdapter = object : GroupManagerAdapter() {
                        // Returns false for positions past the end so that canMoveDown can test
                        // pos + 1 on the last row without indexing out of range.
                        override fun isFixedItem(position: Int): Boolean {
                            if (position >= managerAdapter!!.itemCount) {
                                return false
                            }
                            val type = managerAdapter!!.data[position].type()
                            return isFixedType(type)
                        }

                        // Both view types use the same rule: a row can move down only if it is not
                        // fixed, not last, and the row below is not fixed. Example: with [fixed,
                        // A, B], A at 1 can move down, but B at 2 cannot because itemCount - 1 ==
                        // 2.
                        override fun canMoveDown(pos: Int): Boolean {
                            return when {
                                isFixedItem(pos) -> false
                                viewType == FRIEND_VIEW_TYPE -> {
                                    managerAdapter!!.itemCount - 1 != pos && !isFixedItem(pos + 1)
                                }
                                viewType == GROUP_VIEW_TYPE -> {
                                    managerAdapter!!.itemCount - 1 != pos && !isFixedItem(pos + 1)
                                }
                                else -> true
                            }
                        }

                        override fun canMoveUp(pos: Int): Boolean {
                            if (isFixedItem(pos)) {
                                return false
                            }
                            if (pos <= 0) {
                                return true
                            }
                            // A non-fixed row cannot move up past a fixed row, so fixed groups
                            // stay at the top.
                            return !isFixedItem(pos - 1)
                        }
                    }
                    managerAdapter?.bindToRecyclerView(rv_recyclerView)
                    managerAdapter?.setNewData(t)
                    // The snapshot is taken after setNewData so that it matches the loaded order
                    // exactly; later edits are measured against it.
                    originalSnapshot = GsonUtils.toJson(managerAdapter!!.data)
                    bindClickListeners()
                    notifyChanged()
                }
            }, Action1<Throwable> { LoadingDialogUtil.dismissLoading() })
    }

    private fun bindClickListeners() {
        tv_add_group.setOnClickListener {
            // The names of the existing groups are passed to AddGroupActivity, together with the
            // name of the pinned group prepended when it is not already first.
            val names = ArrayList<String>()
            managerAdapter!!.data.forEach {
                names.add(it.name() ?: "")
            }

            if (viewType == FRIEND_VIEW_TYPE) {
                if (names.isNotEmpty() && !names[0].startsWith("置顶好友")) {
                    names.add(0, "置顶好友")
                }
                // The limit check counts the prepended name. Example: 97 friend groups whose first
                // name is not the pinned one give 98 names, so adding is refused.
                if (names.size >= 98) {
                    AlertDialogs.showToast("好友分组已达99上限")
                    return@setOnClickListener
                }
            } else if (viewType == GROUP_VIEW_TYPE) {
                if (names.isNotEmpty() && !names[0].startsWith("置顶群聊")) {
                    names.add(0, "置顶群聊")
                }
                if (names.size >= 99) {
                    AlertDialogs.showToast("群聊分组已达99上限")
                    return@setOnClickListener
                }
            }
            AddGroupActivity.launcher.start(activity, viewType, names, NEW_GROUP_REQUEST_CODE)
        }

        managerAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_group_title -> {
                        val names = ArrayList<String>()
                        managerAdapter!!.data.forEach {
                            names.add(it.name() ?: "")
                        }
                        // The position is stored before launching the rename screen because the
                        // result arrives later in onActivityResult.
                        selectedPosition = position
                        ModifyGroupNameActivity.launcher.start(activity, names, adapter.data[position] as GroupManagerAdapter.IData, MODIFY_GROUP_REQUEST_CODE)
                    }
                    R.id.tv_group_operate -> {
                        // Fixed groups ignore the delete tap.
                        if (managerAdapter!!.isFixedItem(position)) {
                            return
                        }
                        val groupViewInfo = adapter.data[position] as GroupViewInfo
                        deleteGroupView(groupViewInfo, adapter, position)
                    }
                    R.id.iv_sort_up -> {
                        if (!managerAdapter!!.canMoveUp(position)) {
                            return
                        }
                        val oldGroup = adapter.data[position] as GroupViewInfo
                        val prevGroup = adapter.data[position - 1] as GroupViewInfo
                        // Swaps the sort values with the also idiom: prevGroup.sort is read before
                        // it is overwritten. Example: old.sort=5 and prev.sort=4 become 4 and 5,
                        // and the list entries are then swapped, so sort still rises with
                        // position.
                        oldGroup.sort = prevGroup.sort.also { prevGroup.sort = oldGroup.sort }
                        adapter.data[position] = prevGroup
                        adapter.data[position - 1] = oldGroup
                        // Both rows are refreshed because each row's up/down availability depends
                        // on its neighbours.
                        adapter.notifyItemRangeChanged(position - 1, 2)
                    }
                    R.id.iv_sort_down -> {
                        if (!managerAdapter!!.canMoveDown(position)) {
                            return
                        }
                        val oldGroup = adapter.data[position] as GroupViewInfo
                        val nextGroup = adapter.data[position + 1] as GroupViewInfo
                        oldGroup.sort = nextGroup.sort.also { nextGroup.sort = oldGroup.sort }
                        adapter.data[position] = nextGroup
                        adapter.data[position + 1] = oldGroup
                        adapter.notifyItemRangeChanged(position, 2)
                    }
                }
                // Runs after every child click, even an ignored one, so the listener always gets a
                // freshly computed hasChanges.
                notifyChanged()
            }
        })
    }

    /**
     * Appends a group and refreshes the row that was last before, because its canMoveDown result
     * depended on it being last.
     */
    fun addGroupItem(data: GroupManagerAdapter.IData) {
        managerAdapter!!.addData(data)
        val preLastPos = managerAdapter!!.data.size - 2
        if (preLastPos > -1) {
            managerAdapter!!.notifyItemChanged(preLastPos)
        }
        (rv_recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(managerAdapter!!.itemCount - 1, 0)
        notifyChanged()
    }

    /**
     * Returns true when nothing changed, so the caller can leave at once; otherwise it shows a
     * dialog, returns false, and the dialog content reports the choice through customListener.
     */
    fun checkForBackDialog(customListener: CustomListener<Boolean>): Boolean {
        if (hasChanges()) {
            AlertDialogs.showAlertFragment(this, CheckForBackDialogContent(customListener))
            return false
        }
        return true
    }

    /**
     * Only asks for confirmation here; the dialog content receives this fragment, the adapter and
     * the position needed to remove the row.
     */
    private fun deleteGroupView(info: GroupViewInfo, adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int): Dialog {
        return AlertDialogs.showAlertFragment(this, DeleteGroupDialogContent(this, adapter, position))
    }

    fun checkForChangeDialog(customListener: CustomListener<Boolean>): Boolean {
        if (hasChanges()) {
            // Confirming reloads from the database, which discards the edits and resets the
            // snapshot, and then reports true.
            AlertDialogs.showAlertFragment(this) {
                loadGroups()
                customListener.onBack(true)
            }
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NEW_GROUP_REQUEST_CODE) {
                if (data != null) {
                    val groupName = data.getStringExtra("name")
                    val groupViewInfo = GroupViewInfo()
                    // A new group has a name and a type but no id; type "0" in the friend view and
                    // "2" in the group view are not among the fixed types, so the new row can be
                    // moved and deleted.
                    groupViewInfo.setGroupViewName(groupName)
                    if (viewType == FRIEND_VIEW_TYPE) {
                        groupViewInfo.setGroupType("0")
                    } else {
                        groupViewInfo.setGroupType("2")
                    }
                    addGroupItem(groupViewInfo)
                }
            } else if (requestCode == MODIFY_GROUP_REQUEST_CODE) {
                if (data != null) {
                    // The rename screen returns the whole edited item, which may carry an id or
                    // rely on selectedPosition.
                    val groupViewInfo = data.getSerializableExtra("data") as GroupViewInfo
                    updateGroupView(groupViewInfo)
                }
            }
        }
    }

    fun notifyChanged() {
        listener?.onEnabledChanged(hasChanges())
    }

    /**
     * Builds the friend view save request: fixed types and the entry with id "3" or the blacklist
     * name are skipped, and the rest are numbered from "1" in their current list order. Example:
     * [fixed, A, B] gives A sort "1" and B sort "2".
     */
    fun buildFriendGroups(): List<FriendGroup> {
        var index = 0
        val result = mutableListOf<FriendGroup>()
        for (wrapper in managerAdapter!!.data) {
            val type = wrapper.type()
            if (isFixedType(type)) {
                continue
            }
            if (viewType == FRIEND_VIEW_TYPE && ("3" == wrapper.id() || "黑名单" == wrapper.name())) {
                continue
            }
            // The id passes through resolveGroupId, which can replace it based on the type.
            val id = resolveGroupId(type, wrapper.id())
            result.add(FriendGroup(id, wrapper.name(), (++index).toString()))
        }
        return result
    }

    /**
     * Same as buildFriendGroups for the group view, but ids are sent unchanged and the request is
     * logged as JSON.
     */
    fun buildGroupSets(): List<GroupSet> {
        var index = 0
        val result = mutableListOf<GroupSet>()
        for (wrapper in managerAdapter!!.data) {
            val type = wrapper.type()
            if (isFixedType(type)) {
                continue
            }
            result.add(GroupSet(wrapper.id(), wrapper.name(), (++index).toString()))
        }
        Logger.debug(TAG, "groupView param:" + GsonUtils.toJson(result))
        return result
    }

    // 固定分组不可删除、不可移动
    fun isFixedType(type: String): Boolean {
        // Friend view fixed types are "4", "1" and "2"; group view fixed types are "0" and "1";
        // any other viewType has no fixed groups.
        return if (viewType == FRIEND_VIEW_TYPE) {
            type == "4" || type == "1" || type == "2"
        } else if (viewType == GROUP_VIEW_TYPE) {
            type == "0" || type == "1"
        } else {
            false
        }
    }

    /**
     * Compares serialized JSON, so order and every serialized field count. Moving a row down and
     * back up gives equal JSON again and reports no change. Before the first load completes, the
     * snapshot is null and a non-null list counts as changed.
     */
    fun hasChanges(): Boolean {
        val currentList = managerAdapter!!.data
        val snapshot = originalSnapshot ?: return currentList != null
        return snapshot != GsonUtils.toJson(currentList)
    }

    fun setListener(l: ManagerActivity.RightPaneStateListener?) {
        listener = l
    }

    // id 为空时按选中位置更新，否则按 id 查找
    fun updateGroupView(data: GroupViewInfo) {
        // The branch with an empty id does nothing when selectedPosition is null or beyond the
        // last row.
        if (StringUtils.isEmpty(data.id())) {
            if (managerAdapter != null) {
                val size = managerAdapter!!.data.size
                val position = selectedPosition
                if (position != null) {
                    if (position > size - 1) {
                        return
                    }
                    managerAdapter!!.data[position] = data
                    val next = position + 1
                    if (next < managerAdapter!!.data.size) {
                        // The next row is refreshed too, when it exists, matching how moves
                        // refresh two rows.
                        managerAdapter!!.notifyItemRangeChanged(position, 2)
                    } else {
                        managerAdapter!!.notifyItemChanged(position)
                    }
                }
            }
        } else {
            if (managerAdapter != null) {
                val size = managerAdapter!!.data.size
                for (i in 0 until size) {
                    // Only the first row with the same id is replaced.
                    if (TextUtils.equals(managerAdapter!!.data[i].id(), data.id())) {
                        managerAdapter!!.data[i] = data
                        val next = i + 1
                        if (next < managerAdapter!!.data.size) {
                            managerAdapter!!.notifyItemRangeChanged(i, 2)
                            break
                        }
                        managerAdapter!!.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
        notifyChanged()
    }

    /**
     * Shows the loading dialog, then saves the list built for the current view type. A null or
     * failed response dismisses the dialog, and a failure also shows the server message. On
     * success the loading dialog stays up until the sync finishes and the list is reloaded.
     */
    fun saveChanges() {
        LoadingDialogUtil.showLoading(activity)
        if (viewType == FRIEND_VIEW_TYPE) {
            GroupViewRepository.saveUserViewInfo(buildFriendGroups(), object : CustomListener<BaseResponse3> {
                override fun onBack(br: BaseResponse3?) {
                    if (br == null || !br.isSucceed) LoadingDialogUtil.dismissLoading()
                    if(br != null) {
                        if (br.isSucceed) {
                            SyncDataService.fetchFriendViews(true, object : CommonListener<Boolean> {
                                override fun onBack(b: Boolean?) {
                                    if (activity != null) {
                                        // The reload is posted on the RecyclerView, and only while
                                        // the fragment is attached to an activity, so that it runs
                                        // on the main thread.
                                        rv_recyclerView.postDelayed({
                                            CustomToast.showAppToast("保存成功")
                                            LoadingDialogUtil.dismissLoading()
                                            loadGroups()
                                        }, 10)
                                    }
                                }
                            })
                        } else {
                            CustomToast.showAppToast(br.msg())
                        }
                    }
                }
            })
        } else if (viewType == GROUP_VIEW_TYPE) {
            GroupViewRepository.saveViewList(buildGroupSets(), object : CustomListener<BaseResponse3> {
                override fun onBack(br: BaseResponse3?) {
                    if (br == null || !br.isSucceed) LoadingDialogUtil.dismissLoading()
                    if(br != null) {
                        if (br.isSucceed) {
                            GroupSync.syncGroups(activity, object : CustomListener<Boolean> {
                                override fun onBack(br: Boolean?) {
                                    CustomToast.showAppToast("保存成功")
                                    LoadingDialogUtil.dismissLoading()
                                    // The sync callback may arrive off the main thread, so the
                                    // reload is moved onto the UI thread; if the fragment is
                                    // detached, no reload happens.
                                    activity?.runOnUiThread { loadGroups() }
                                }

                            })
                        } else {
                            CustomToast.showAppToast(br.msg())
                        }
                    }
                }

            })
        }
    }

    /**
     * In the friend view, types "4", "1" and "3" map to fixed ids; every other case, including the
     * whole group view, returns the given id unchanged.
     */
    fun resolveGroupId(type: String, id: String?): String? {
        if (viewType == FRIEND_VIEW_TYPE) {
            if ("4" == type) {
                return "T999999"
            } else if ("1" == type) {
                return FriendGroupViewInfo.DEFAULT_ID
            } else if ("3" == type) {
                return FriendGroupViewInfo.BLACK_LIST__ID
            }
        }
        return id
    }

    companion object Factory {
        private const val FRIEND_VIEW_TYPE = 0

        private const val GROUP_VIEW_TYPE = 1

        /**
         * The request codes are exposed through the getters below so that callers outside this
         * fragment can match or forward results.
         */
        private const val NEW_GROUP_REQUEST_CODE = 9000

        private const val MODIFY_GROUP_REQUEST_CODE = 8000

        fun getNewGroupRequestCode(): Int {
            return NEW_GROUP_REQUEST_CODE
        }

        fun getModifyGroupRequestCode(): Int {
            return MODIFY_GROUP_REQUEST_CODE
        }

        fun getFriendViewType(): Int {
            return FRIEND_VIEW_TYPE
        }

        fun getGroupViewType(): Int {
            return GROUP_VIEW_TYPE
        }

        /**
         * Stores viewType in the arguments, where initViews reads it back.
         */
        fun newInstance(viewType: Int): ManagerFragment {
            val fragment = ManagerFragment()
            val bundle = Bundle()
            bundle.putInt("viewType", viewType)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
