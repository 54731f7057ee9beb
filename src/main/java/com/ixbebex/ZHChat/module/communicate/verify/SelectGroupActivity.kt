/*
 * Lets the user pick group views from local storage and hands the choice back to the caller as an
 * activity result. loadGroups reads either GroupViewDao or FriendGroupViewHelper on a new thread,
 * rewrites ids with resolveGroupId and drops rows through isExcludedGroup. It wraps the remaining
 * rows as GroupManagerAdapter.IData for MoveToGroupAdapter. When Constant.isFromLocal() is true
 * the screen is multi-select: taps toggle mAdapter.selectedItems, and the title bar's confirm
 * returns the list under "groupViewInfos". Otherwise a tap returns one item under "groupViewInfo"
 * at once, and a result is only set for the friend view type.
 */
package com.ixbebex.ZHChat.module.communicate.verify

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.creategroup.adapter.MoveToGroupAdapter
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.database.FriendGroupViewHelper
import com.ixbebex.ZHChat.utils.database.GroupViewDao
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SelectGroupActivity : BaseActivity() {
    private lateinit var mAdapter: MoveToGroupAdapter
    /**
     * Chosen by the caller and defaulting to 0 when the extra is missing. A value of 0 makes
     * loadGroups read FriendGroupViewHelper, and any other value reads GroupViewDao. The
     * ManagerFragment view types select the branches in the filter, id and result methods.
     */
    var viewType: Int? = null
    var fromLocal = false
    /**
     * Ids the caller passes in. In multi-select they are pre-ticked; in single-select only the
     * first becomes the adapter keyword.
     */
    var currentGroupIds: List<String>? = null

    override fun setContentView(): Int = R.layout.activity_select_group_layout

    override fun initViews() {
        viewType = intent.getIntExtra("viewType", 0)
        fromLocal = Constant.isFromLocal()
        currentGroupIds = intent.getStringArrayListExtra("currentGroupIds")
        if (fromLocal) {
            setTitleBar(TitleBarConfigBuilder()
                    .setTitle("选择分组")
                    .setLeftClick(View.OnClickListener { finish() })
                    .setRightText("确认")
                    .setRightClick(View.OnClickListener { returnSelectedGroups(mAdapter.selectedItems) })
                    .builder())
        } else setTitle("选择分组")
        mAdapter = MoveToGroupAdapter()
        mAdapter.setSelectMode(fromLocal)
        // 未从本地联系人跳转时，最多只能选择一个
        if (!fromLocal) {
            // This keyword must be set before loadGroups runs, because rows whose resolved id
            // equals it are left out of the list.
            if (currentGroupIds != null && !currentGroupIds!!.isEmpty()) {
                mAdapter.setKeyword(currentGroupIds!!.get(0))
            }
        }
        mAdapter.bindToRecyclerView(findViewById(R.id.iDealRecyclerView))
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val data = mAdapter.data[position] as GroupManagerAdapter.IData
                if (fromLocal) {
                    // selectedItems matches by wrapper instance. This works because the wrappers
                    // pre-ticked in loadGroups are the same objects placed in the adapter data.
                    if (mAdapter.selectedItems.contains(data)) {
                        mAdapter.selectedItems.remove(data)
                    } else
                        mAdapter.selectedItems.add(data)
                    mAdapter.notifyItemChanged(position)
                } else {
                    // Single-select marks the tapped row, redraws everything and returns at once.
                    // For any view type other than the friend type nothing is returned and the
                    // screen stays open.
                    mAdapter.setKeyword((mAdapter.data[position] as GroupManagerAdapter.IData).id())
                    mAdapter.notifyDataSetChanged()
                    returnSingleSelection(mAdapter.data[position] as GroupManagerAdapter.IData)
                }
            }
        })
        loadGroups()
    }

    private fun returnSelectedGroups(list: List<GroupManagerAdapter.IData>) {
        // Each picked item is converted to a GroupViewInfo; a null sort becomes 0.
        val data: ArrayList<GroupViewInfo> = arrayListOf()
        list.forEach { item ->
            GroupViewInfo().apply {
                this.setGroupViewId(item.id())
                this.setGroupType(item.type())
                this.setGroupViewName(item.name())
                this.setSort(item.sort()?.toInt() ?: 0)
            }.run {
                data.add(this)
            }
        }
        when (this@SelectGroupActivity.viewType) {
            ManagerFragment.getFriendViewType() -> {
                // putParcelableArrayListExtra returns the activity's own launch intent, so the
                // result also carries the incoming "currentGroupIds" and "viewType" extras.
                setResult(Activity.RESULT_OK, intent.putParcelableArrayListExtra("groupViewInfos", data))
                finish()
            }
            ManagerFragment.getGroupViewType() -> {
            }
        }
    }

    private fun loadGroups() {
        LoadingDialogUtil.showLoading(activity)
        // Both map steps run on a new thread and the list is applied on the main thread. doOnError
        // closes the loading dialog if reading fails.
        Observable.just(activity)
                .map {
                    if (viewType != 0)
                        GroupViewDao.getGroupViewInfos(activity)
                    else
                        FriendGroupViewHelper.getAllGroupViews(activity)
                }
                .map { list ->
                    val resList = arrayListOf<GroupManagerAdapter.IData>()
                    list?.forEach { item ->
                        item.setGroupViewId(resolveGroupId(item.type(), item.id()))
                        Logger.debug(Launcher.TAG, "groupViewId:" + item.getGroupViewId())
                        if (!isExcludedGroup(item.groupType, item.groupViewId)) {
                            if (item.groupViewId != mAdapter.getKeyword()) {
                                object : GroupManagerAdapter.IData {
                                    override fun id(): String? = item.id()
                                    override fun name(): String? = item.groupViewName
                                    override fun sort(): String? = item.sort()
                                    override fun type(): String = item.type()
                                }.run {
                                    // 加入到列表中
                                    resList.add(this)
                                    // 如果为本地界面转跳,默认勾选
                                    if (fromLocal && currentGroupIds?.contains(item.id()) == true) {
                                        mAdapter.selectedItems.add(this)
                                    }
                                }
                            }
                        }
                    }
                    resList
                }
                .doOnError { LoadingDialogUtil.dismissLoading() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LoadingDialogUtil.dismissLoading()
                    mAdapter.setNewData(it)
                })

    }


    /**
     * For the friend view type, types "2", "3" and "4" and ids containing NOT_SET_ID are dropped,
     * plus type "1" in multi-select. For the group view type only type "0" is dropped, and any
     * other view type keeps everything. Example: a friend-view item of type "1" is kept in
     * single-select but dropped when fromLocal is true.
     */
    fun isExcludedGroup(type: String, id: String?): Boolean {
        when (this.viewType) {
            ManagerFragment.getFriendViewType() -> {
                if (fromLocal && type == "1") {
                    return true
                }
                return type == "4" || type == "2" || type == "3" || (id != null && id!!.contains(FriendGroupViewInfo.NOT_SET_ID))
            }
            ManagerFragment.getGroupViewType() -> {
                return type == "0"
            }
            else -> return false
        }
    }

    /**
     * Only the friend view type rewrites ids: type "4" gives the literal "T999999", "1" gives
     * DEFAULT_ID and "3" gives BLACK_LIST__ID. An id containing NOT_SET_ID collapses to
     * NOT_SET_ID, which still contains NOT_SET_ID, so such rows are then excluded. Every other
     * case returns the id unchanged.
     */
    fun resolveGroupId(type: String, id: String?): String? {
        when (this.viewType) {
            ManagerFragment.getFriendViewType() -> {
                return if ("4" == type)
                    "T999999"
                else if ("1" == type) {
                    FriendGroupViewInfo.DEFAULT_ID
                } else if ("3" == type) {
                    FriendGroupViewInfo.BLACK_LIST__ID
                } else if (id != null && id.contains(FriendGroupViewInfo.NOT_SET_ID)) {
                    FriendGroupViewInfo.NOT_SET_ID
                } else id
            }
        }
        return id
    }

    private fun returnSingleSelection(data: GroupManagerAdapter.IData) {
        when (viewType) {
            ManagerFragment.getFriendViewType() -> {
                // RefuseNoticeDetail reads this extra back with getSerializableExtra and maps type
                // "1" to DEFAULT_ID.
                setResult(Activity.RESULT_OK, intent.putExtra("groupViewInfo", data))
                finish()
            }
            ManagerFragment.getGroupViewType() -> {
            }
        }
    }


    companion object Launcher {
        val TAG = "SelectGroupActivity"
        /**
         * currentGroupId must be an ArrayList or null because of the cast. select is the request
         * code the caller's onActivityResult receives.
         */
        fun start(context: Activity, viewType: Int, currentGroupId: List<String>?, select: Int) {
            val intent: Intent = Intent(context, SelectGroupActivity::class.java)
            intent.putStringArrayListExtra("currentGroupIds",currentGroupId as java.util.ArrayList<String>?)
            intent.putExtra("viewType", viewType)
            Logger.debug(TAG, "currentGroupId:" + currentGroupId)
            context.startActivityForResult(intent, select)
        }
    }
}
