/*
 * Lets the user send one friend request to several accounts at once, with a note and a chosen set
 * of group views. The companion start method sends a one-friend list to
 * ApplyAddFriendDetailActivity and passes larger lists as the "friends" extra. initViews reads
 * that extra, shows up to three avatars and a count, and wires the listeners. Tapping the group
 * item opens SelectGroupActivity under requestCode, and onActivityResult rewrites groupIds from
 * either a GroupViewInfo list or a single IData. Sending gathers each friend's account and hands
 * the note, groupIds and accounts to UserApi.sendFriendRequest.
 */
package com.ixbebex.ZHChat.module.find.friend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.communicate.verify.SelectGroupActivity
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.home.groupview.data.AvatarData
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.ImageLoadHelper

class BatchSendAddMessageActivity : BaseActivity() {

    /**
     * Starts as a one-element list holding DEFAULT_ID, so sending without ever opening the group
     * picker still targets the default group; only this class can replace the list.
     */
    var groupIds: MutableList<String>? = mutableListOf(FriendGroupViewInfo.DEFAULT_ID)
        private set
    /**
     * Set only in the single-selection branch of onActivityResult, where its type, id and name
     * decide groupIds and the shown title.
     */
    private var selectedGroupViewData: GroupManagerAdapter.IData? = null

    lateinit var friends: List<AvatarData>
    lateinit var ivAvatar1: ImageView
    lateinit var ivAvatar2: ImageView
    lateinit var ivAvatar3: ImageView
    lateinit var tvDesc: TextView
    lateinit var etMark: EditText
    lateinit var groupViewSelect: SettingItem
    lateinit var sureBtn: Button


    override fun initViews() {
        // The cast relies on the extra being the ArrayList of AvatarData that start puts under
        // "friends".
        friends = intent.getSerializableExtra("friends") as ArrayList<AvatarData>
        setTitle("好友验证")
        ivAvatar1 = findViewById(R.id.iv_avatar1)
        ivAvatar2 = findViewById(R.id.iv_avatar2)
        ivAvatar3 = findViewById(R.id.iv_avatar3)
        tvDesc = findViewById(R.id.tv_desc)
        sureBtn = findViewById(R.id.sure_btn)
        etMark = findViewById(R.id.et_mark)
        groupViewSelect = findViewById(R.id.group_view_select)
        showAvatars()
        bindListeners()
    }

    override fun setContentView(): Int {
        return R.layout.activity_batch_send_add_friend_message_layout
    }

    private fun bindListeners() {
        // When Constant.isFromLocal() is true, the group item's title is emptied and a hint text
        // is shown in its place.
        if (Constant.isFromLocal()) {
            groupViewSelect.setTitleText("")
            groupViewSelect.setTitleHintText("请选择")
        }
        groupViewSelect.isClickable = true
        groupViewSelect.setOnClickListener {
            // The current groupIds go along to the picker, and requestCode lets onActivityResult
            // recognise the reply.
            SelectGroupActivity.start(activity, ManagerFragment.getFriendViewType(), groupIds, requestCode)
        }
        sureBtn.setOnClickListener {
            sendBatchMessages()
        }
    }

    private fun sendBatchMessages() {
        val mark = etMark.text.toString()
        // Accounts are collected in the same order as friends, then turned into an array for the
        // request.
        val ids = arrayListOf<String>()
        friends.forEach {
            ids.add(it.account)
        }
        UserApi.sendFriendRequest(mark, groupIds, ids.toTypedArray(), object :ICommonListener{
            override fun onFailed(message: Any?) {
                CustomToast.showAppToast(message as String)
            }

            override fun onSucceed(values: Any?) {
                // On success the screen is closed first, then the toast is shown.
                onBackPressed()
                CustomToast.showAppToast("发送成功")
            }

        })
    }

    private fun showAvatars() {
        // Only indices 0 to 2 have image views, so with five friends three avatars become visible
        // and the rest are skipped.
        for (i in friends.indices) {
            when (i) {
                0 -> {
                    ivAvatar1.visibility = View.VISIBLE
                    ImageLoadHelper.loadBitmapImage(activity, friends[i].avatar, ivAvatar1)
                }
                1 -> {
                    ivAvatar2.visibility = View.VISIBLE
                    ImageLoadHelper.loadBitmapImage(activity, friends[i].avatar, ivAvatar2)
                }
                2 -> {
                    ivAvatar3.visibility = View.VISIBLE
                    ImageLoadHelper.loadBitmapImage(activity, friends[i].avatar, ivAvatar3)
                }
            }
        }
        // The count uses the full list size, not the number of avatars shown.
        tvDesc.text = "您准备添加" + friends.size + "个好友"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Companion is named because the requestCode parameter shadows the companion property of
        // the same name.
        if (resultCode == Activity.RESULT_OK && requestCode == Companion.requestCode) {
            if (data != null && data.hasExtra("groupViewInfos")) {
                val groupViewInfos =
                    data.getParcelableArrayListExtra<GroupViewInfo>("groupViewInfos")

                // 清空旧的分组 ID 列表
                groupIds?.clear()

                // 显示选中的分组名称
                val groupNames = StringBuilder()
                // Names are joined with a separator and ids kept in step; picking groups A and B
                // shows "A、B" and leaves groupIds as [idA, idB], since the list was cleared above.
                groupViewInfos?.forEach { groupInfo ->
                    if (groupNames.isNotEmpty()) groupNames.append("、")
                    groupNames.append(groupInfo.groupViewName)
                    groupIds?.add(groupInfo.groupViewId)  // 保存 groupViewId
                }

                // 设置分组名称显示
                findViewById<SettingItem>(R.id.group_view_select)?.setTitleText(groupNames.toString())
            } else {
                // 单个分组处理
                selectedGroupViewData = data!!.getSerializableExtra("groupViewInfo") as GroupManagerAdapter.IData?

                // 类型为 "1" 时使用默认分组
                if ("1" == selectedGroupViewData?.type()) {
                    // A type of "1" maps to the default group id rather than the item's own id.
                    groupIds = mutableListOf(FriendGroupViewInfo.DEFAULT_ID)
                } else {
                    // A null id becomes an empty string, so groupIds still holds exactly one
                    // element.
                    groupIds = mutableListOf(selectedGroupViewData!!.id() ?: "")
                }

                groupViewSelect.setTitleText(selectedGroupViewData?.name())
            }
        }
    }

    companion object {
        val requestCode: Int = 2002

        fun start(context: Context, friends:ArrayList<AvatarData>) {
            val intent = Intent(context, BatchSendAddMessageActivity::class.java)
            // A single friend goes to the detail screen for that account, and this activity is not
            // started.
            if (friends.size == 1) {
                ApplyAddFriendDetailActivity.start(context, friends[0].account)
                return
            }
            intent.putExtra("friends", friends)
            context.startActivity(intent)
        }
    }
}
