/*
 * Renames an existing group view. start passes a GroupViewInfo through the intent, and initViews
 * reads it back and pre-fills the name field. onNameConfirmed sends the new name to the
 * repository. On success, the locally stored group view gets the new name and is saved before the
 * screen closes; otherwise the response message is shown as a toast.
 */
package com.ixbebex.ZHChat.module.home.groupview

import android.content.Context
import android.content.Intent
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.model.BaseResponse3
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.module.home.groupview.repository.GroupViewRepositoryHolder
import com.ixbebex.ZHChat.utils.ResourceUtils
import com.ixbebex.ZHChat.ronglian.util.ToastUtils
import com.ixbebex.ZHChat.utils.database.GroupViewDao

/**
 * 群聊分组修改分组名称页面
 */
@Deprecated("群聊分组和好友分组修改分组名称页面合在一起了，此类弃用")
class ModifyMultipleChatGroupNameActivity : GroupViewUpdateActivity() {

    lateinit var groupViewInfo: GroupViewInfo

    override fun getTitleText(): String = "修改分组名称"

    override fun setContentView(): Int = R.layout.add_multiple_chat_group_activity

    override fun initViews() {
        // groupViewInfo is lateinit, so parseParam must run before the name field is filled below,
        // or that read throws.
        parseParam()
        super.initViews()
        ce_group_name.setText(groupViewInfo.groupViewName)
    }

    private fun parseParam() {
        // The cast throws if the extra is missing or is not a GroupViewInfo.
        groupViewInfo = intent.getSerializableExtra(EXTRA_GROUP_VIEW_INFO) as GroupViewInfo
    }

    override fun onNameConfirmed(input: String) {
        modifyGroupViewName(groupViewInfo.groupViewId, input)
    }

    private fun modifyGroupViewName(
        groupId: String,
        name: String
    ) {
        GroupViewRepositoryHolder.modifyGroupViewName(groupId, name, object : CustomListener<BaseResponse3> {
            override fun onBack(data: BaseResponse3?) {
                // A null response is ignored: no toast is shown and the screen stays open.
                if (data == null) return
                if (data.isSucceed) {
                    // Update the locally stored group view with the new name
                    val gvInfo = GroupViewDao.getGroupViewById(ResourceUtils.gptBContext, groupId)
                    gvInfo.groupViewName = name
                    GroupViewDao.saveGroupView(ResourceUtils.gptBContext, gvInfo)
                    onBackPressed()
                } else {
                    ToastUtils.showToast(data.msg())
                }
            }
        })
    }

    companion object {
        private const val EXTRA_GROUP_VIEW_INFO = "groupViewInfo";

        fun start(context: Context, groupViewInfo: GroupViewInfo) {
            val intent = Intent(context, ModifyMultipleChatGroupNameActivity::class.java)
            // The Serializable cast selects the putExtra overload that getSerializableExtra in
            // parseParam reads back.
            intent.putExtra(EXTRA_GROUP_VIEW_INFO, groupViewInfo as java.io.Serializable)
            context.startActivity(intent)
        }
    }
}
