/*
 * Lets the user choose another group view to move a friend or a group chat into. initViews reads
 * viewType and groupId, then finds the view the item is in now and keeps it in selected. For a
 * friend with no view it falls back to a built-in default view. refreshData loads the candidate
 * views off the main thread, drops the excluded ones and wraps the rest as IData rows. Tapping a
 * row moves the item through GroupViewRepository or UserApi, and on success it returns the target
 * id under "targetViewId" with RESULT_OK and closes the screen.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.creategroup.adapter.MoveToGroupAdapter
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepository
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.database.FriendGroupViewHelper
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import com.ixbebex.ZHChat.utils.database.GroupViewDao

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class MoveToGroupActivity : BaseActivity() {
    var viewType: Int? = null
        private set
    var groupId: String? = null
        private set
    /**
     * Holds the view the item is in. The click handler replaces it with the tapped row and the
     * move methods read it.
     */
    var selected: GroupManagerAdapter.IData? = null


    override fun setContentView(): Int {
        return R.layout.activity_move_to_group_layout
    }

    override fun initViews() {
        viewType = intent.getIntExtra("viewType", 0)
        groupId = intent.getStringExtra("groupId")
        // getIntExtra falls back to 0, so viewType is never null here and only 0 takes the friend
        // branch.
        if (viewType == null || viewType != 0) {
            setTitle("移动群聊至")
            selected = GroupViewDao.getGroupViewOfGroup(activity, groupId)
        } else {
            setTitle("移动好友至")
            val friendGroupViewInfo = FriendGroupViewRepo
                    .findGroupViewByIdentifier(activity, groupId!!)
            selected = friendGroupViewInfo
            if (selected == null) {
                val defaultView = GroupViewInfo()
                defaultView.groupViewId = FriendGroupViewInfo.DEFAULT_ID
                defaultView.groupViewName = "我的好友"
                defaultView.groupType = "1"
                selected = defaultView
            }
        }
        refreshData()
    }

    /**
     * 加载分组信息列表
     */
    private fun refreshData() {
        LoadingDialogUtil.showLoading(activity)
        // Because of subscribeOn, both map steps and the database reads run on a new thread, while
        // the adapter setup runs on the main thread.
        Observable.just(activity)
                .map { _: Activity ->
                    if (viewType == null || viewType != 0) {
                        return@map GroupViewDao.getGroupViewInfos(
                                activity)
                    } else {
                        return@map FriendGroupViewHelper
                                .getAllGroupViews(activity)
                    }
                }
                .map(Func1<List<GroupViewInfo>?, ArrayList<GroupManagerAdapter.IData>> { result: List<GroupViewInfo>? ->
                    val datas = ArrayList<GroupManagerAdapter.IData>()
                    if (result != null) {
                        val count = result.size
                        for (i in 0 until count) {
                            val title = result[i]
                            // isItemAllowed returns true for excluded types, so a true result
                            // skips the row.
                            if (isItemAllowed(title.groupType)) {
                                continue
                            }
                            // isRestrictedMode is always false, so the current view is always
                            // dropped; with views A, B, C and B selected, the list is A, C.
                            if (!isRestrictedMode && (title.groupViewId == selected!!.id())) {
                                continue
                            }
                            val item = object : GroupManagerAdapter.IData {
                                override fun id(): String? {
                                    return title.id()
                                }

                                override fun name(): String {
                                    return title.groupViewName ?: ""
                                }

                                override fun sort(): String? {
                                    return title.sort()
                                }

                                override fun type(): String {
                                    return title.type()
                                }
                            }
                            datas.add(item)
                        }
                    }
                    datas
                })
                .doOnError { LoadingDialogUtil.dismissLoading() }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result: ArrayList<GroupManagerAdapter.IData> ->
                    LoadingDialogUtil.dismissLoading()
                    val mAdapter = MoveToGroupAdapter()
                    // The keyword is set to the id of the view the item is in now, before any tap.
                    mAdapter.setKeyword(selected!!.id())
                    mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.iDealRecyclerView))
                    mAdapter.onItemClickListener =
                            BaseQuickAdapter.OnItemClickListener { baseAdapter, view, position ->
                                val tappedData = mAdapter.data[position]
                                val targetGroupId = tappedData.id()
                                val sourceGroupId = groupId
                                val sourceSection = selected!!.type()
                                val previousSelected = selected
                                // Resolved from the view held before the tap, so this is the
                                // source view id. It is passed to moveToTarget as sourceViewId.
                                val trueTargetGroupId = resolveTargetId(sourceSection, selected!!.id())
                                mAdapter.setKeyword(targetGroupId)
                                // selected now points at the tapped row, and moveToGroup reads it
                                // as the target.
                                selected = tappedData
                                mAdapter.notifyDataSetChanged()

                                // A friend moves through moveToTarget and a group chat through
                                // moveToGroup. Any other type only updates the highlighted row.
                                if (viewType == null || viewType != ManagerFragment.getFriendViewType()) {
                                    if (viewType == null || viewType != ManagerFragment.getGroupViewType()) {
                                        return@OnItemClickListener
                                    }
                                    moveToGroup(mAdapter.data[position])
                                } else {
                                    // Resolved from the tapped row, so for a friend a type "1" or
                                    // "3" target is mapped to its fixed id.
                                    val targetViewId = resolveTargetId(selected!!.type(), selected!!.id())
                                    // The friend stays in its current view until the move succeeds
                                    // and the screen closes.
                                    selected = previousSelected
                                    // groupId here is the id from the intent extra, which this
                                    // method receives as its groupId parameter.
                                    moveToTarget(targetViewId!!, sourceGroupId!!, trueTargetGroupId!!)
                                }
                            }
                    // The data is set only after the click listener is attached.
                    mAdapter.setNewData(result)
                }
    }

    private val isRestrictedMode: Boolean
        get() = false

    /**
     * Only for a friend are types "1" and "3" mapped to the fixed DEFAULT_ID and
     * BLACK_LIST__ID. Any other type or mode returns targetGroupId unchanged.
     */
    fun resolveTargetId(type: String, targetGroupId: String?): String? {
        // Example: in friend mode, type "3" with id "x" gives BLACK_LIST__ID, while in group mode
        // the same input gives "x".
        var trueTargetGroupId = targetGroupId
        if (viewType != null && viewType == ManagerFragment.getFriendViewType()) {
            if ("1" == type) {
                trueTargetGroupId = FriendGroupViewInfo.DEFAULT_ID
            } else if ("3" == type) {
                trueTargetGroupId = FriendGroupViewInfo.BLACK_LIST__ID
            }
        }
        return trueTargetGroupId
    }

    /**
     * Returns true for the group view types that are left out of the target list.
     */
    private fun isItemAllowed(targetType: String): Boolean {
        // Group chats leave out type "0". Friends leave out "2" and "4", and also "3" when
        // groupId equals the current user's id. Every other mode leaves nothing out.
        if (viewType == null || viewType != ManagerFragment.getFriendViewType()) {
            return if (viewType == null || viewType != ManagerFragment.getGroupViewType()) {
                false
            } else (targetType == "0")
        }
        // This compares groupId with the current user's id; the !! throws if the extra was
        // missing.
        return if (this.groupId!!.equals(MyApplication.getInstance().userId)) {
            when (targetType) {
                "4", "3", "2" -> {
                    true
                }
                else -> {
                    false
                }
            }
        } else {
            (targetType == "4")
                    || (targetType == "2")
        }
    }

    /**
     * 移动到创建的分组
     */
    private fun moveToGroup(data: GroupManagerAdapter.IData) {
        // The loading dialog is dismissed in the callback, so on a failed move the screen stays
        // open with nothing returned.
        LoadingDialogUtil.showLoading(activity)
        GroupViewRepository.moveToGroupView(
                selected!!.id()!!,
                groupId!!,
                CustomListener<Boolean> {
                    LoadingDialogUtil.dismissLoading()
                    if (it) {
                        val resultData = Intent()
                        // At this point selected is the tapped row, so this is the target view id.
                        resultData.putExtra("targetViewId", selected!!.id()!!)
                        setResult(Activity.RESULT_OK, resultData)
                        onBackPressed()
                    }
                }
        )
    }

    private fun moveToTarget(
            targetViewId: String,
            groupId: String,
            sourceViewId: String?
    ) {
        LoadingDialogUtil.showLoading(activity)
        // A target equal to this id goes through UserApi.addBlacklist instead of
        // moveFriend.
        if (TextUtils.equals(targetViewId, "B999999")) {
            // The !! throws if the resolved source view id is null.
            UserApi.addBlacklist(groupId, sourceViewId!!, CustomListener<Boolean> {
                LoadingDialogUtil.dismissLoading()
                if (it) {
                    val resultData = Intent()
                    resultData.putExtra("targetViewId", targetViewId)
                    setResult(Activity.RESULT_OK, resultData)
                    onBackPressed()
                }
            })
        } else {
            GroupViewRepository.moveFriend(
                    targetViewId,
                    groupId,
                    sourceViewId!!,
                    CustomListener<Boolean> {
                        // Same rule as the blacklist path: only a true result sets RESULT_OK and
                        // closes the screen.
                        LoadingDialogUtil.dismissLoading()
                        if (it) {
                            val resultData = Intent()
                            resultData.putExtra("targetViewId", targetViewId)
                            setResult(Activity.RESULT_OK, resultData)
                            onBackPressed()
                        }
                    })
        }
    }

    companion object launcher {
        /**
         * The opening screen has to match this code in onActivityResult to read "targetViewId".
         */
        val requestCode = 2010
        fun start(context: Context, groupViewType: Int, groupId: String) {
            val intent = Intent(context, MoveToGroupActivity::class.java)
            intent.putExtra("viewType", groupViewType)
            intent.putExtra("groupId", groupId)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
