package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.manager.GroupChangeManager
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter3
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepositoryHolder
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.LogUtils
import com.ixbebex.ZHChat.utils.LoadingUtils
import com.ixbebex.ZHChat.utils.ResourceUtils
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.database.GroupViewDao
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@Deprecated(message = "群聊分组管理器好友分组管理器合在一起了，此页面废弃")
class MultipleChatGroupManagerActivity : BaseActivity() {
    var managerAdapter: GroupManagerAdapter3? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MultipleChatGroupManagerActivity::class.java))
        }
    }

    override fun setContentView(): Int =
        R.layout.multiple_chat_group_manager_activity

    override fun initViews() {
        configTitleBar()
        refreshData()
    }

    fun configTitleBar() {
        setTitleBar(
            TitleBarConfigBuilder().setLeftClick(View.OnClickListener { onBackPressed() })
                .setTitle("群聊分组管理器")
                .setRightText("添加分组")
                .setRightClick(View.OnClickListener {
                    AddGroupActivity.start(
                        activity,
                        ManagerFragment.FRIEND_FLAG,
                        null,
                        ManagerFragment.MULTIPLE_CHAT_FLAG
                    )
                })
                .builder()
        )
        // getColor with a theme argument exists only from API 23; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            findViewById<TextView>(cn.com.chinamoney.ideal.rmb.R.id.tvRight)
                .setTextColor(resources.getColor(R.color.color_212121, null))
        else
            findViewById<TextView>(cn.com.chinamoney.ideal.rmb.R.id.tvRight)
                .setTextColor(resources.getColor(R.color.color_212121))
    }

    private fun refreshData() {
        LoadingUtils.show(activity)
        // Loading runs on a new thread and the result is delivered on the main thread; the loading
        // indicator is dismissed on both success and error.
        Observable.just(activity)
            .map {
                ArrayList<com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter.IData>(GroupViewDao.getGroupViewInfos(activity))
            }.doOnError { LoadingUtils.dismiss() }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                LoadingUtils.dismiss()
                // A fresh adapter is built and bound on every load, so the click listener has to
                // be attached again afterwards.
                managerAdapter = GroupManagerAdapter3()
                managerAdapter?.bindToRecyclerView(findViewById<androidx.recyclerview.widget.RecyclerView>(cn.com.chinamoney.ideal.rmb.R.id.rv_recyclerView))
                managerAdapter?.setNewData(list)
                initAdapterListener()
            }
    }

    private fun initAdapterListener() {
        managerAdapter?.let {
            it.onItemChildClickListener =
                object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                        view: View,
                        position: Int
                    ) {
                        when (view.id) {
                            R.id.iv_sort_up -> {
                                // The first row has no predecessor to swap with.
                                if (position <= 0) {
                                    return
                                }
                                val info1 = adapter.data[position] as GroupViewInfo
                                val info2 = adapter.data[position - 1] as GroupViewInfo
                                // The moved row takes its predecessor's sort value. Rows are
                                // swapped locally only after the repository reports success, so a
                                // failed call leaves the list as it was.
                                GroupViewRepositoryHolder.updateSort(
                                    info1.groupViewId,
                                    info2.sort.toString(),
                                    object : CustomListener<Boolean> {
                                        override fun onBack(success: Boolean) {
                                            if (success) {
                                                LogUtils.log(TAG, "上移成功以后交换位置")
                                                adapter.data[position] = info2
                                                adapter.data[position - 1] = info1
                                                // Refreshes both swapped rows; moving row 3 up
                                                // rebinds rows 2 and 3.
                                                adapter.notifyItemRangeChanged(position - 1, 2)

                                                // Other screens are notified only after a successful
                                                // reorder.
                                                GroupChangeManager.getInstance()?.notifyGroupChanged()
                                            }
                                        }
                                    })
                            }
                            R.id.iv_sort_down -> {
                                // the last item has no successor to swap with
                                if (position + 1 >= adapter.data.size) {
                                    return
                                }

                                val info1 = adapter.data[position] as GroupViewInfo
                                val info2 = adapter.data[position + 1] as GroupViewInfo
                                // Mirror of the move-up case: the row takes its successor's sort
                                // value, and the swap waits for a successful repository call.
                                GroupViewRepositoryHolder.updateSort(
                                    info1.groupViewId,
                                    info2.sort.toString(),
                                    object : CustomListener<Boolean> {
                                        override fun onBack(success: Boolean) {
                                            if (success) {
                                                LogUtils.log(TAG, "下移成功以后交换位置")
                                                adapter.data[position] = info2
                                                adapter.data[position + 1] = info1
                                                // Refreshes both swapped rows; moving row 3 down
                                                // rebinds rows 3 and 4.
                                                adapter.notifyItemRangeChanged(position, 2)

                                                GroupChangeManager.getInstance()?.notifyGroupChanged()
                                            }
                                        }
                                    })
                            }
                            R.id.tv_group_title -> {
                                ModifyMultipleChatGroupNameActivity.start(
                                    activity,
                                    adapter.data[position] as GroupViewInfo
                                )
                            }
                            R.id.tv_group_operate -> {
                                // Both this and the adapter argument refer to the adapter bound in
                                // refreshData.
                                val info = managerAdapter!!.data[position]
                                        as GroupViewInfo
                                deleteGroupView(info, adapter, position)
                            }
                            else -> {
                            }
                        }
                    }
                }
        }
    }

    private fun deleteGroupView(
        info: GroupViewInfo,
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        position: Int
    ): Dialog =
        AlertDialogs
            .showAlert(this) {
                message("选定的分组将被删除，组内群聊将会移至“我的群聊”分组，是否确认删除该分组？")
                onPositive {
                    GroupViewRepositoryHolder
                        .removeGroupView(info.groupViewId, object : CustomListener<Boolean> {
                            override fun onBack(success: Boolean?) {
                                // A null result is treated like a failure, and nothing is removed.
                                if (success != null) {
                                    if (success) {
                                        adapter.remove(position)
                                        // Rebinds the row that is now last after the removal;
                                        // skipped when the list became empty.
                                        if (adapter.data.size > 0) {
                                            adapter.notifyItemChanged(adapter.data.size - 1)
                                        }
                                        // When the third row is removed, the row that slides into
                                        // index 2 is rebound as well.
                                        if (position == 2) {
                                            adapter.notifyItemChanged(2)
                                        }

                                        // Local records are reset and deleted only after the
                                        // remote removal succeeded, so a failed request keeps them
                                        // in place.
                                        GroupViewDao.resetGroupView(
                                            ResourceUtils.context,
                                            info.groupViewId
                                        )
                                        deleteDatabaseGroupView(info.groupViewId)
                                    }
                                }
                            }
                        })
                }
                // Cancelling just closes the dialog; nothing is removed.
                onNegative { }
            }

    private fun deleteDatabaseGroupView(groupViewId: String) {
        LogUtils.log(TAG, "deleteDatabaseGroupView id:$groupViewId")
        GroupViewDao.deleteGroupView(
            ResourceUtils.context,
            groupViewId
        )
    }
}
