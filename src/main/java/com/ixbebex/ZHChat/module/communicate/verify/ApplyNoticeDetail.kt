/*
 * A screen for accepting one friend request. It is opened through `start`, which passes a
 * serialized `FriendNotification` and an avatar URL. Tapping the group-view item opens
 * `SelectGroupActivity`, and `onActivityResult` turns its result into `groupViewIds` and a visible
 * title. The confirm button sends those ids with the acceptance. On success, or on a failure that
 * returns one of the listed codes, the updated `agreeStatus` is broadcast on EventBus as
 * `OPERATE_ADD_FRIEND_MSG`.
 */
package com.ixbebex.ZHChat.module.communicate.verify

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.common.MessageEvent
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.AgreeState
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.base.ERSResponse3
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.model.verify.FriendNotification
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil

import org.greenrobot.eventbus.EventBus

class ApplyNoticeDetail : BaseActivity() {
    /**
     * Set only when the selection screen returns a single `groupViewInfo` rather than a list.
     */
    private var selectedGroupView: GroupManagerAdapter.IData? = null
    /**
     * Filled in `initViews` from the intent extra. `sendApplyRequest` and the EventBus posts rely
     * on it.
     */
    lateinit var friendNotification: FriendNotification
    private var avatar: String? = null

    /**
     * Starts as the default id, so confirming without opening the selector sends the default
     * group. `onActivityResult` replaces or refills it.
     */
    var groupViewIds: MutableList<String> = arrayListOf(FriendGroupViewInfo.DEFAULT_ID);

    companion object {
        private val REQUEST_CODE_SELECT_GROUP = 2002

        /**
         * Exposes 2002. Inside the activity, `requestCode` resolves to this property when
         * `SelectGroupActivity` is started.
         */
        val requestCode: Int
            get() = REQUEST_CODE_SELECT_GROUP

        /**
         * The `context` must be an Activity, because the cast throws otherwise. The caller
         * receives the result under request code 10. The extra keys match those read in
         * `initViews`.
         */
        fun start(context: Context, avatar: String, friendNotification: FriendNotification) {
            val intent = Intent(context, ApplyNoticeDetail::class.java)
            intent.putExtra("friendNotification", friendNotification)
            intent.putExtra("avatar", avatar)
            (context as Activity).startActivityForResult(
                intent,
                10
            )
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_apply_notice_layout
    }



    /**
     * Shows the loading dialog, then calls `agreeFriendRequest` with `friendAddId`. That id must
     * be non-null, or `!!` throws before any request is made.
     */
    private fun sendApplyRequest(groupViewID:List<String>){
        LoadingDialogUtil.showLoading(activity)
        UserApi.agreeFriendRequest(friendNotification.friendAddId!!, 1, groupViewID,"",object : ICommonListener{
            override fun onFailed(t: Any?) {
                LoadingDialogUtil.dismissLoading()
                // The status is updated and broadcast only when the failure is an `ERSResponse3`
                // whose body is an `AgreeState` and whose code is one of the four listed. Any
                // other failure only hides the loading dialog, and the screen stays open.
                if (t is ERSResponse3<*>){
                    val resp = t
                    val body = resp.body
                    if (body is AgreeState){
                        if (resp.code == 10035 || resp.code == 10038 || resp.code == 10039 || resp.code == 10040) {
                            friendNotification.agreeStatus = body.agreeStatus
                            EventBus.getDefault().post(
                                MessageEvent(MessageEvent.OPERATE_ADD_FRIEND_MSG, friendNotification)
                            )
                        }
                    }
                }
            }

            override fun onSucceed(t: Any?) {
                LoadingDialogUtil.dismissLoading()
                // On success, the status becomes "1" before the event is posted. The caller then
                // gets `RESULT_OK` and the screen closes.
                friendNotification.agreeStatus = "1"
                EventBus.getDefault().post(
                    MessageEvent(MessageEvent.OPERATE_ADD_FRIEND_MSG, friendNotification)
                )
                setResult(RESULT_OK)
                onBackPressed()
            }

        })

    }

    override fun initViews() {
        // Throws if the extra is missing or is not a `FriendNotification`.
        friendNotification =
            intent.getSerializableExtra("friendNotification") as FriendNotification
        avatar = intent.getStringExtra("avatar")
        title = "好友申请"

        ImageLoadHelper.loadBitmapImage(
            activity, avatar, findViewById<ImageView>(
                R.id.iv_avatar
            )
        )
        setupClickListeners()
        // In this mode the item starts with an empty title and the "请选择" hint.
        if (Constant.isFromLocal()){
            findViewById<SettingItem>(R.id.group_view_select)?.setTitleHintText("请选择")
            findViewById<SettingItem>(R.id.group_view_select)?.setTitleText("")
        }
    }



    private fun setupClickListeners() {
        val groupViewSelect: SettingItem = findViewById(R.id.group_view_select)
        groupViewSelect.setClickable(true)
        groupViewSelect.setOnClickListener {
            // Passes the current `groupViewIds` and request code 2002, so the reply reaches
            // `onActivityResult` below.
            SelectGroupActivity.start(
                activity,
                ManagerFragment.getFriendViewType(),
                groupViewIds,
                requestCode
            )
        }

        findViewById<View?>(R.id.sure_btn)?.setOnClickListener(View.OnClickListener {
            sendApplyRequest(groupViewIds)
        })

        findViewById<View?>(R.id.cancel_btn)?.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles two result shapes: a list under "groupViewInfos", or a single item under
        // "groupViewInfo".
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_GROUP) {
            if(data!=null&&data.hasExtra("groupViewInfos")){
                val groupViewInfos: ArrayList<GroupViewInfo>? =
                    data.getParcelableArrayListExtra<GroupViewInfo>("groupViewInfos")
                // The list is cleared before it is refilled. If the parcelable list is null, the
                // ids stay empty and the title becomes "".
                groupViewIds.clear()
                var s:StringBuilder = StringBuilder()
                if(groupViewInfos!=null){
                    for (groupViewInfo in groupViewInfos) {
                        // Names are joined with "、". For example, the groups A and B show as
                        // "A、B", and their ids are added in the same order.
                        if (s.isNotEmpty()) {
                            s.append("、")
                        }
                        s.append(groupViewInfo.getGroupViewName())
                        groupViewIds.add(groupViewInfo.getGroupViewId())
                    }

                }
                findViewById<SettingItem>(R.id.group_view_select)?.setTitleText(s.toString())
                findViewById<SettingItem>(R.id.group_view_select)?.setTitleHintText("请选择")
            }else{
                // A single selection of type "1" maps to the default id. Any other type uses its
                // id, or "" when none is available.
                selectedGroupView =  data!!.getSerializableExtra("groupViewInfo") as GroupManagerAdapter.IData?
                groupViewIds = if ("1" == selectedGroupView?.type()) {
                    arrayListOf(FriendGroupViewInfo.DEFAULT_ID)
                } else {
                    arrayListOf(selectedGroupView?.id() ?: "")
                }
                findViewById<SettingItem>(R.id.group_view_select)?.setTitleText(selectedGroupView?.name())
            }

        }
    }
}
