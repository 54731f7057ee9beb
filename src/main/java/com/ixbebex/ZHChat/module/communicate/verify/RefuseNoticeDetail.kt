/*
 * Shows a rejected friend request with its avatar and a note field. On confirm, it sends the
 * request id, the chosen group id and the note to UserApi.agreeFriendRequest, passing 0 as the
 * second argument. The notification and avatar arrive as intent extras written by Starter.start
 * and read in initViews, and friendNotification is lateinit, so initViews must run before any
 * button press. A group picked elsewhere comes back through onActivityResult and replaces
 * selectedGroupId, which the confirm button sends. Outcomes are posted on EventBus as MessageEvent
 * 1601 carrying the updated notification.
 */
package com.ixbebex.ZHChat.module.communicate.verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.AgreeState
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.model.verify.FriendNotification
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

/**
 * 查看未通过好友申请详情
 */
class RefuseNoticeDetail : BaseActivity() {
    private var selectedGroup: GroupManagerAdapter.IData? = null
    private var avatarUrl: String? = null
    lateinit var friendNotification: FriendNotification
    /**
     * Starts as the default group id, so confirming without picking a group sends DEFAULT_ID; only
     * onActivityResult changes it.
     */
    var selectedGroupId: String? = FriendGroupViewInfo.DEFAULT_ID

    companion object Starter {
        /**
         * Only results arriving with this request code are applied in onActivityResult.
         */
        private val REQUEST_CODE_SELECT_GROUP = 2002;
        fun start(context: Context, avatar: String, friendNotification: FriendNotification) {
            val intent: Intent = Intent(context, RefuseNoticeDetail::class.java)
            // The keys must match the ones read in initViews, where the notification is read back
            // with getSerializableExtra.
            intent.putExtra("friendNotification", friendNotification)
            intent.putExtra("avatar", avatar)
            context.startActivity(intent)
        }
    }


    private fun submitRefusal(groupId: String) {
        // Both callbacks dismiss this dialog, so every outcome of the request ends with it closed.
        LoadingDialogUtil.showLoading(activity)
        val mark_et = findViewById<EditText>(R.id.et_mark)
        UserApi.agreeFriendRequest(
                friendNotification.friendAddId!!,
                0,
                arrayListOf(groupId),
                mark_et.text.toString(),
                object : ICommonListener {
                    override fun onSucceed(res: Any?) {
                        // On success the local copy is marked "0" and posted as event 1601 before
                        // the screen closes.
                        friendNotification.agreeStatus = "0"
                        org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent(1601, friendNotification))
                        LoadingDialogUtil.dismissLoading()
                        onBackPressed()
                    }

                    override fun onFailed(data: Any?) {
                        LoadingDialogUtil.dismissLoading()
                        // The screen stays open on failure. Only an ERSResponse3 whose body is an
                        // AgreeState and whose code is 10038, 10035, 10039 or 10040 copies the
                        // server's agreeStatus into the notification and posts it; anything else
                        // just closes the dialog.
                        if (data is ERSResponse3<*>) {
                            val resModel: ERSResponse3<*> = data
                            if (resModel.body is AgreeState) {
                                when (data.code) {
                                    10038, 10035, 10039, 10040 -> {
                                        friendNotification.agreeStatus = (resModel.body as AgreeState).agreeStatus
                                        org.greenrobot.eventbus.EventBus.getDefault().post(MessageEvent(1601, friendNotification))
                                    }
                                }
                            }
                        }
                    }
                })
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.sure_btn)?.setOnClickListener { submitRefusal(selectedGroupId!!) }
        findViewById<View>(R.id.cancel_btn)?.setOnClickListener { onBackPressed() }
    }


    override fun setContentView(): Int {
        return R.layout.activity_refuse_notice_layout
    }

    override fun initViews() {
        // The extras are read before bindClickListeners wires the confirm button, whose handler
        // dereferences friendNotification.
        friendNotification = intent.getSerializableExtra("friendNotification") as FriendNotification
        avatarUrl = intent.getStringExtra("avatar")
        setTitle("好友申请")
        ImageLoadHelper.loadGroupImageRounded(activity, avatarUrl, findViewById<ImageView>(R.id.iv_avatar))
        bindClickListeners()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //更新选择的分组信息
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_GROUP) {
            // The item is read from the "groupViewInfo" extra written by
            // SelectGroupActivity.returnSingleSelection. Group type "1" is stored as DEFAULT_ID,
            // and any other type uses the item's own id. For example, an item with type "1" and id
            // "abc" yields selectedGroupId = DEFAULT_ID.
            selectedGroup = data!!.getSerializableExtra("groupViewInfo") as GroupManagerAdapter.IData?
            selectedGroupId = if ("1" == selectedGroup?.type()) FriendGroupViewInfo.DEFAULT_ID else selectedGroup?.id()
            findViewById<SettingItem>(R.id.group_view_select).setTitleText(selectedGroup?.name())
        }
    }

}
