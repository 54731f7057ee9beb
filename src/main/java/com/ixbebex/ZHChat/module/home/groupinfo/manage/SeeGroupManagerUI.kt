/*
 * Shows the administrators of one group, read from the "group" intent extra, and lets the group
 * owner add or remove them. setupMemberList decides ownership and binds the adapter.
 * refreshMemberList then loads members with relationship 103 and, for the owner, appends two
 * placeholder entries, "888" and "999". These are drawn as add and delete icons and open
 * SelectGroupManagerUI in mode 1 or 2. The list reloads after any RESULT_OK activity result and on
 * RefreshGroup events of type 36 or 41 for the same group. EventBus registration in initViews is
 * paired with unregistration in onDestroy.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.manage

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.RefreshGroup
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.database.GroupDataUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SeeGroupManagerUI : BaseActivity() {

    private var group: Groupbean? = null
    /**
     * Set in setupMemberList; refreshMemberList uses it to decide whether to append the add and
     * delete placeholders.
     */
    private var isOwner = false
    private var memberAdapter: MemberListAdapter? = null

    override fun setContentView(): Int {
        return R.layout.activity_see_group_manager_ui
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        setTitle("群管理员")

        intent?.let {
            group = it.getSerializableExtra("group") as? Groupbean
        }

        // Must run before refreshMemberList, which depends on isOwner and on memberAdapter; while
        // the adapter is still null, setNewData would be skipped.
        setupMemberList()
        refreshMemberList()
    }

    fun setupMemberList() {
        group ?: run {
            finish()
            return
        }

        val groupMember: RelationshipBean? = DataBaseUtil.getGroupMember(this, group?.getMultiChatID())
        val user = MyApplication.getInstance().identifier

        // Compares the current identifier with the subID of the member record fetched for this
        // group.
        isOwner = user == groupMember?.subID

        val recyclerView = findViewById<RecyclerView>(R.id.searchRecyclerView)
        recyclerView.itemAnimator = DefaultItemAnimator()
        memberAdapter = MemberListAdapter().also { it.bindToRecyclerView(recyclerView) }
        memberAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as UserInfo
            // Placeholder identifiers are matched first, so tapping them never opens a contact
            // page.
            when (item.identifier) {
                "999" -> {
                    SelectGroupManagerUI.start(this, group, 2)
                }

                "888" -> {
                    SelectGroupManagerUI.start(this, group, 1)
                }

                else -> {
                    ContactMoreDetailActivity.start(this, item.identifier)
                }
            }
        }
    }

    private fun refreshMemberList() {
        val managers =
            GroupDataUtil.getUsersByRelationship(group?.getMultiChatID(), 103)
        // Placeholders go after the real managers, add before delete, and their empty nickName
        // leaves the name label blank. The returned list must be mutable for these add calls.
        if (isOwner) {
            managers.add(UserInfo().apply {
                identifier = "888"
                nickName = ""
            })
            managers.add(UserInfo().apply {
                identifier = "999"
                nickName = ""
            })
        }
        memberAdapter?.setNewData(managers)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, so results from both SelectGroupManagerUI modes reload the
        // list.
        if (resultCode == RESULT_OK) {
            // 刷新群员列表
            refreshMemberList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGroupInfo(event: RefreshGroup) {
        event.groupbean?.let { groupbean ->
            val opt = event.type
            // Events for other groups, or without a groupbean, are ignored. Storing the new bean
            // means later SelectGroupManagerUI launches receive it.
            if (TextUtils.equals(group?.getMultiChatID(), groupbean.getMultiChatID())) {
                if (opt == 36) {
                    group = groupbean
                    refreshMemberList()
                } else if (opt == 41) {
                    group = groupbean
                    refreshMemberList()
                }
            }
        }
    }

    class MemberListAdapter :
        BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_group_member) {

        override fun convert(holder: BaseViewHolder?, item: UserInfo?) {
            item ?: return
            // Placeholders get fixed icons instead of an avatar, and the name below is still set.
            when (item.identifier) {
                "999" -> holder?.setImageResource(
                    R.id.item_group_member_icon,
                    R.mipmap.icon_group_manager_delete
                )

                "888" -> holder?.setImageResource(
                    R.id.item_group_member_icon,
                    R.mipmap.icon_group_manager_add
                )

                else -> ImageLoadHelper.loadAvatarPrefixed(
                    mContext, item.avatar,
                    holder?.getView<ImageView>(R.id.item_group_member_icon),
                )
            }
            holder?.setText(R.id.item_group_member_name, item.nickName)
        }

    }

    companion object Launcher {

        fun launch(context: Context, groupbean: Groupbean?) {
            val intent = Intent(context, SeeGroupManagerUI::class.java)
            // The key must match the one read in initViews; without a group, the activity finishes
            // in setupMemberList.
            intent.putExtra("group", groupbean)
            context.startActivity(intent)
        }

    }

}
