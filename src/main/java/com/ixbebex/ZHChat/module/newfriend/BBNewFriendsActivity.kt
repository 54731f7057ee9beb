package com.ixbebex.ZHChat.module.newfriend

import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.FriendRequests
import com.ixbebex.ZHChat.module.contact.ContactUserInfoActivity
import com.ixbebex.ZHChat.module.contactmore.ContactUserInfoMoreActivity
import com.ixbebex.ZHChat.module.find.FindFriendsOrGroupsActivity
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.db.FriendRequestDao
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 新的朋友页面
 */
@Deprecated("各个形态统一页面和接口了，此页面废弃")
class BBNewFriendsActivity : NewFriendActivity() {
    lateinit var waitForAcceptAdapter: BBNewFriendAdapter
    var waitForAcceptList: ArrayList<FriendRequests> = ArrayList() //待验证的好友请求列表
    var acceptedList: ArrayList<FriendRequests> = ArrayList()       //已处理的好友请求列表

    val requestCode = 112

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, BBNewFriendsActivity::class.java))
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        //选中状态变化监听
        waitForAcceptAdapter.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                findViewById<Button>(R.id.btn_accept_all).isEnabled = waitForAcceptAdapter.checkedItems().isNotEmpty()//更新全部接受按钮状态
                // With no pending requests this gives 0 >= 0, so check-all reads as checked.
                findViewById<CheckBox>(R.id.cbCheckAll).isChecked = waitForAcceptAdapter.checkedItems().size >= waitForAcceptList.size
            }
        })
        //item长按监听
        waitForAcceptAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            onItemLongClick(0, position, waitForAcceptAdapter)
            true
        }
        //item点击监听
        waitForAcceptAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemClick(waitForAcceptAdapter.getItem(position)!!)
        }
        waitForAcceptAdapter.bindToRecyclerView(rv_new_friend)
    }

    /**
     * 查看好友的详情
     *
     * @param friendRequest 好友请求
     */
    private fun onItemClick(friendRequest: FriendRequests) {
        //既未同意也未拒绝时 type 为 1
        val type = if ("1" != friendRequest.isAgree && "0" != friendRequest.isAgree) 1 else 0
        if (type == 1) {
            ContactUserInfoActivity.launchWithIdNoteType(this, friendRequest.invitelogin, friendRequest
                    .desc, type)
        } else {
            ContactUserInfoMoreActivity.startWithRecipientsAndType(this, friendRequest.invitelogin, type)
        }
    }

    /**
     * item长按,显示删除的dialog
     *
     * @param adapterPosition 位置
     * @param position        位置
     * @param adapter         适配器
     */
    private fun onItemLongClick(adapterPosition: Int, position: Int, adapter: BBNewFriendAdapter) {
        //分组的header不能进行删除操作
        if ("header" == adapter.data[position].param3) {
            return
        }
        //如果是多选状态并且是待接受状态不需要被删除
        if (adapter.isMultiChoice() && "2" == adapter.data[position].isAgree) {
            return
        }

        val fr = adapter.data[position]

        AlertDialogs.showAlert(this) {//删除申请dialog
            message("确认要删除这条申请吗?")
            onConfirm {
                // The request is deleted by its param2 id, and the same id is matched again in
                // deleteInviteSucceed.
                presenter.deleteInvite(adapterPosition, fr.param2)
            }
            onCancel {}
        }.show()
    }

    /**
     * 选择全选时中"接受全部"按钮和"取消全选按钮"的展示状态
     *
     * @param isShow true:显示 false:隐藏
     */
    private fun setViewShow(view: View, isShow: Boolean) {
        if (isShow) {
            view.visibility = View.VISIBLE
        } else if (!isShow) {
            view.visibility = View.GONE
        }
    }

    override fun onAddFriendEvent() {
        super.onAddFriendEvent()
        presenter.loadFriendRequests(activity, false)
    }

    override fun setData(list: MutableList<FriendRequests>?) {
        //强制重置成头部状态
        showHeaderState(0)
        this.requests = list
        waitForAcceptAdapter.uncheckAll()//去掉多选状态,进入页面取消选中
        waitForAcceptAdapter.setMultiChoice(false)
        waitForAcceptList.clear()
        acceptedList.clear()
        if (requests != null) {
            for (o in requests!!) {
                // Only these six isAgree values are kept. Any other value, including null, lands
                // in neither list and is not shown.
                when (o.isAgree) {//  "true" 同意  "false"拒绝  1 同意  0拒绝
                    "true", "1",
                    "false", "0" -> acceptedList
                            .add(o)    //0 已拒绝 1 已同意 true 同意 false 拒绝
                    "", "2" -> waitForAcceptList
                            .add(o)      //"" 待确定 2 待确定
                }
            }
        }
        // Both comparators put the larger createTime first, so the newest request comes first. For
        // example, times 100 and 200 compare to 1, so 200 is placed before 100.
        waitForAcceptList.sortWith(CreateTimeComparator())//根据申请时间将待接受好友进行排序
        acceptedList.sortWith(CreateTimeSortComparator())//根据申请时间将已处理好友进行排序

        val list = ArrayList<FriendRequests>().apply {
            addAll(waitForAcceptList)
            // The "header" separator row goes in only when both the pending and the processed
            // groups are non-empty. Deleting and long-pressing both treat it as a non-data row.
            if (acceptedList.size > 0 && waitForAcceptList.isNotEmpty()) {
                //说明有了一个分组并且待接受不为空，用来加一个已处理的header
                add(FriendRequests().apply { param3 = "header" })
            }
            addAll(acceptedList)
        }

        waitForAcceptAdapter.setNewData(list)

        if (list.size > 0) {
            val headerItem = list[0]
            val endItem = list[list.size - 1]
            // Only isAgree "2" counts as pending here, though setData also files "" as pending. A
            // first row with "" is treated as having no pending group.
            val isHeaderHolder = "2" != headerItem.isAgree || "header" == headerItem.param3

            val isEndHolder = "2" == endItem.isAgree
            if (isHeaderHolder) { //待接受列表不存在
                findViewById<CheckBox>(R.id.cbCheckAll).isChecked = false
                showHeaderState(0)
            } else { //列表存在
                findViewById<CheckBox>(R.id.cbCheckAll).isChecked = waitForAcceptAdapter.checkedItems().size >= waitForAcceptList.size
            }
        } else {
            showEmptyView()
        }
    }

    /**
     * 不同功能下展示不同的头部
     */
    fun showHeaderState(state: Int) {

        // State 0 shows only the multi-choice button. State 1 shows check-all, accept-all and
        // cancel. Any other state hides all four.
        if (state == 0) {
            findViewById<CheckBox>(R.id.cbCheckAll).isChecked = false
        }
        setViewShow(findViewById<CheckBox>(R.id.cbCheckAll), state == 1)
        setViewShow(findViewById<Button>(R.id.btn_accept_all), state == 1)
        setViewShow(findViewById<Button>(R.id.btn_cancel), state == 1)
        setViewShow(btn_multiple_choice, state == 0)
    }

    /**
     * 接受全部点击
     */
    fun acceptAll() {
        val friendRequests = waitForAcceptAdapter.checkedRequests()
        // Does nothing when no request is checked. Otherwise the result comes back to
        // onActivityResult under requestCode.
        if (friendRequests != null && friendRequests.size > 0) {
            BBNewFriendsAddTipsActivity.launch(activity, friendRequests, requestCode)
        }
    }

    override fun checkBtn() {
        // Multi-choice is enabled only when at least one pending request is not already agreed or
        // refused. An empty list disables it.
        var betterEnable = waitForAcceptList.let {
            if (it.size > 0) {
                it.any { fr ->
                    !("true" == fr.isAgree || "1" == fr.isAgree
                            || "false" == fr.isAgree
                            || "0" == fr.isAgree)
                }
            } else {
                false
            }
        }
        btn_multiple_choice.isEnabled = betterEnable
    }

    override fun initViews() {
        setTitleBar(TitleBarConfigBuilder().setTitle(getString(R.string.new_friends))
                .setRightText(getString(R.string.add_friends_groups))
                .setRightClick {
                    //进入查找好友或群组页面
                    FindFriendsOrGroupsActivity.newIntent(this@BBNewFriendsActivity)
                }
                .builder())
        titleBarView.findViewById<TextView>(cn.com.chinamoney.ideal.rmb.R.id.tvRight).setTextColor(Color.parseColor("#212121"))
        val mLayoutManager = LinearLayoutManager(this)
        rv_new_friend.layoutManager = mLayoutManager
        (rv_new_friend.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        waitForAcceptAdapter = BBNewFriendAdapter(this, null)
        findViewById<CheckBox>(R.id.cbCheckAll).setOnClickListener {
            // By the time the click listener runs, the box has already toggled, so isChecked holds
            // the new state.
            if (findViewById<CheckBox>(R.id.cbCheckAll).isChecked) {//全选
                findViewById<CheckBox>(R.id.cbCheckAll).isChecked = true
                waitForAcceptAdapter.checkAll()
            } else {//取消全选
                findViewById<CheckBox>(R.id.cbCheckAll).isChecked = false
                waitForAcceptAdapter.uncheckAll()
            }
            findViewById<Button>(R.id.btn_accept_all).isEnabled = waitForAcceptAdapter.checkedItems().isNotEmpty()//更新全部接受按钮状态
        }
        findViewById<Button>(R.id.btn_accept_all).setOnClickListener {
            acceptAll()
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            waitForAcceptAdapter.cancelMultiChoice()
            findViewById<Button>(R.id.btn_accept_all).isEnabled = waitForAcceptAdapter.checkedItems().isNotEmpty()//更新全部接受按钮状态
            showHeaderState(0)
        }

        btn_multiple_choice.setOnClickListener {
            waitForAcceptAdapter.startMultiChoice()
            showHeaderState(1)
        }

        showHeaderState(0)
        // 初始化适配器
        initAdapter()
        //注册事件分发
        EventBus.getDefault().register(this)
        presenter.attachView(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Multi-choice is left on every return. The list is reloaded only for this page's
        // requestCode with RESULT_OK.
        waitForAcceptAdapter.cancelMultiChoice()
        showHeaderState(0)
        if (requestCode == this@BBNewFriendsActivity.requestCode && resultCode == Activity.RESULT_OK) {
            presenter.loadFriendRequests(activity, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //通知其他页面刷新
        EventBus.getDefault().post(MessageEvent(10004, true))
        EventBus.getDefault().post(MessageEvent(11004, true))
    }

    override fun addFriendRequest(friendRequests: MutableList<FriendRequests>?) {
        if (friendRequests != null) {
            // The map returns the same list unchanged. The chain's effect is to hand the result
            // back on the main thread, where setData touches views.
            Observable.just(friendRequests).map(CreateTimeIdentityMapper.instance)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<MutableList<FriendRequests>> {
                        override fun call(data: MutableList<FriendRequests>?) {
                            if (data != null && data.size > 0) {
                                showListView()
                                setData(data)
                            } else {
                                showEmptyView()
                            }
                            checkBtn()
                        }
                    })
        } else {
            showEmptyView()
            checkBtn()
        }
    }

    override fun deleteInviteSucceed(adapterPosition: Int, id: String?) {
        var friendRequests: FriendRequests? = null
        // index counts the rows before the one whose param2 matches id. If nothing matches,
        // friendRequests stays null and nothing is removed.
        var index = 0

        val data = waitForAcceptAdapter.data

        if (data != null) {
            for (fr in data) {
                if (!TextUtils.equals(fr.param2, id)) {
                    index++
                } else {
                    waitForAcceptList.remove(fr)
                    waitForAcceptAdapter.removeChecked(fr.userlogin)
                    friendRequests = fr
                    break
                }
            }

            if (friendRequests != null) {
                if (index < waitForAcceptAdapter.data.size) {
                    acceptedList.remove(waitForAcceptAdapter.data[index])
                    waitForAcceptAdapter.remove(index)
                }
                friendRequests.let {
                    FriendRequestDao.deleteFriendRequest(activity, friendRequests.invitelogin, MyApplication.getInstance()
                            .getAccount())

                }
            }
        }
        //更新多选按钮状态
        checkBtn()

        if (data != null && !data.isEmpty()) {
            val headerItem = data[0]
            val endItem = data[data.size - 1]
            val isHeaderHolder = "2" != headerItem.isAgree || "header" == headerItem.param3

            val isEndHolder = "2" == endItem.isAgree

            // After a delete the separator can be left at the edge of the list. Here it is dropped
            // when it ends up first, meaning no pending rows are left.
            if (isHeaderHolder) { //待接受列表不存在
                if ("header" == headerItem
                                .param3) { //正好第一位是分组的header
                    waitForAcceptAdapter.remove(0)
                }
                showHeaderState(0)
            } else {
                if (isEndHolder) {
                    if ("header" == endItem
                                    .param3) { //正好最后一位是分组的header
                        waitForAcceptAdapter.remove(data.size - 1)
                    }
                }
            }
            tv_no_data_prompt.visibility = View.GONE
        } else {
            showEmptyView()
        }
    }


    class CreateTimeIdentityMapper : Func1<MutableList<FriendRequests>, MutableList<FriendRequests>> {
        companion object {
            val instance = CreateTimeIdentityMapper()
        }

        override fun call(friendRequests: MutableList<FriendRequests>): MutableList<FriendRequests> {
            return friendRequests
        }
    }

    class CreateTimeComparator : Comparator<FriendRequests> {
        override fun compare(lhs: FriendRequests, rhs: FriendRequests): Int {
            if ((rhs.createTime - lhs.createTime) > 0) {
                return 1
            }
            return if ((rhs.createTime - lhs.createTime) == 0L) 0 else -1
        }

    }

    class CreateTimeSortComparator : Comparator<FriendRequests> {
        override fun compare(lhs: FriendRequests, rhs: FriendRequests): Int {
            if ((rhs.createTime - lhs.createTime) > 0) {
                return 1
            }
            return if ((rhs.createTime - lhs.createTime) == 0L) 0 else -1
        }

    }
}
