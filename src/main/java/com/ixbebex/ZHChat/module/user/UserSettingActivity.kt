/*
 * Shows the settings screen for one contact, passed in the intent. It offers pin-to-top and
 * notification switches backed by a locally stored Setting, plus rows to move the contact to a
 * friend view, delete it, file a complaint, or blacklist it. initViews reads the extras, then
 * refreshSwitches builds settingKey and loads setting, bindListeners wires the click handlers, and
 * init decides which rows are visible. Network actions go through UserApi and
 * TopConversationManager, and their success callbacks update local data, then rerun
 * refreshSwitches or init so the screen matches. settingKey and setting are shared by the switch
 * handlers, so refreshSwitches must run before any switch can be clicked.
 */
package com.ixbebex.ZHChat.module.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.comet.TopConversationManager
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.BaseResponse
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.Setting
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.complain.ComplainActivity
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.home.groupview.MoveToGroupActivity
import com.ixbebex.ZHChat.service.SyncDataService
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.IdGenerator
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.SettingFlagUtils
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs

class UserSettingActivity : BaseActivity() {
    /**
     * Starts from the "isFriend" extra and is set to false after a delete, a blacklist or a move
     * into the blacklist view; init reads it to choose which rows to show.
     */
    private var isFriend:Boolean = false
    /**
     * Assigned in initViews from the "userInfo" extra; every other method reads
     * userInfo.identifier, so nothing may use it before initViews runs.
     */
    lateinit var userInfo: UserInfo
    /**
     * Key of this private conversation's Setting, rebuilt from the current user's identifier2 and
     * the contact's identifier on every refreshSwitches call.
     */
    var settingKey: String? = null
        private set
    /**
     * The Setting stored under settingKey, or null when none was found; the flag updates in the
     * switch callbacks receive it as an argument.
     */
    var setting: Setting? = null
        private set
    /**
     * True when the contact's group view has groupType "2"; it is only written when a group view
     * is found, so otherwise the earlier value stays.
     */
    private var isGroupType: Boolean = false

    override fun setContentView(): Int {
        return R.layout.user_setting_layout
    }

    override fun initViews() {
        // A hard cast, so a missing or wrongly typed extra throws here; the start helper in the
        // companion puts both extras this method reads.
        userInfo = intent.getSerializableExtra("userInfo") as UserInfo
        isFriend = intent.getBooleanExtra("isFriend", false)
        setTitle("设置")
        // The order matters: settingKey and setting must exist before the handlers from
        // bindListeners can use them, and init runs last to set row visibility.
        refreshSwitches()
        bindListeners()
        init()
    }

    /**
     * 重新生成 settingKey，读取本地 Setting 并刷新置顶与通知两个开关的 UI。
     */
    private fun refreshSwitches() {
        val myId = MyApplication.getInstance().identifier2
        settingKey = AesUtil.buildPrivateConversationKeyForUser(myId, userInfo.identifier)
        setting = ConversationSettingDao.findSetting(this, settingKey)
        val topFlag: Boolean
        val notificationFlag: Boolean
        // setting1 holds both switches as bit flags: flag 4 drives pin-to-top and flag 2 drives
        // notifications.
        if (setting != null) {
            topFlag = SettingFlagUtils.isFlag4Set(setting!!.setting1)
            notificationFlag = SettingFlagUtils.isFlag2Set(setting!!.setting1)
        } else {
            // With no stored Setting, ensureSetting is called with the key and the null setting,
            // and both switches are shown off.
            SettingFlagUtils.ensureSetting(settingKey, setting)
            topFlag = false
            notificationFlag = false
        }
        findViewById<View>(R.id.user_detail_top_switch)?.isSelected = topFlag
        findViewById<View>(R.id.user_detail_notification_switch)?.isSelected = notificationFlag
    }

    /**
     * 绑定各设置项的点击事件。
     */
    private fun bindListeners() {
        findViewById<View>(R.id.move_contact)?.setOnClickListener {
            MoveToGroupActivity.launcher.start(
                activity, ManagerFragment.getFriendViewType(), userInfo.identifier
            )
        }

        findViewById<View>(R.id.user_detail_top_switch)?.setOnClickListener {
            // The switch's selected state is the current state, so passing it tells setTopStatus
            // whether to cancel or set pinning; the switch itself only changes in a success
            // callback.
            setTopStatus(it.isSelected)
        }

        findViewById<View>(R.id.user_detail_notification_switch)?.setOnClickListener {
            val currentOn = findViewById<View>(R.id.user_detail_notification_switch)?.isSelected ?: false
            // Selected means notifications are on now, so the request asks for the opposite: a
            // deselected switch gives newFlag 1, a selected one gives 0.
            val newFlag = if (currentOn) 0 else 1
            updateNotificationSetting(newFlag)
        }

        findViewById<View>(R.id.ll_delete)?.setOnClickListener {
            showDeleteFriendDialog()
        }

        findViewById<View>(R.id.tv_claims)?.setOnClickListener {
            startActivity(Intent(activity, ComplainActivity::class.java))
        }

        findViewById<View>(R.id.user_detail_black_list_switch)?.setOnClickListener {
            // 已在黑名单中时不处理
            if (it.isSelected) return@setOnClickListener

            // Only reached when the switch is not selected; nothing happens until the user
            // confirms the dialog.
            AlertDialogs.showAlert(this) {
                setContent("是否确认移至黑名单？(删除好友)")
                setOkAction {
                    // Blacklisting is two calls in sequence: the friend is deleted first, and the
                    // blacklist add runs only after the delete succeeds.
                    UserApi.deleteFriend(userInfo.identifier, object : ICommonListener {
                        override fun onSucceed(t: Any?) {
                            UserApi.addBlacklist(userInfo.identifier, FriendGroupViewInfo.BLACK_LIST__ID, object : CustomListener<Boolean> {
                                override fun onBack(data: Boolean?) {
                                        // data is nullable, so both null and false take the
                                        // failure branch.
                                        if (data == true){
                                            //添加成功
                                            val groupViews = FriendGroupViewRepo.listGroupViewsByIdentifier(
                                                this@UserSettingActivity,
                                                userInfo.identifier
                                            )
                                            // Removes the contact from each local group view it
                                            // belonged to; a null list skips this. Then one
                                            // relationship under the blacklist view is inserted,
                                            // so locally the contact ends up listed only there.
                                            groupViews?.forEach {
                                                RelationshipDbUtil.deleteByOwner(
                                                    this@UserSettingActivity,
                                                    userInfo.identifier,
                                                    it.groupViewId
                                                )
                                            }
                                            val owner = MyApplication.getInstance().identifier2
                                            val relation = RelationshipBean()
                                            relation.relationShipID = "" + IdGenerator.getInstance().nextId().toString()
                                            // Same "<owner>+<id>" form that onActivityResult
                                            // builds for view ids; for an owner "u1" this gives
                                            // "u1+" followed by BLACK_LIST__ID.
                                            relation.mainID = "$owner+${FriendGroupViewInfo.BLACK_LIST__ID}"
                                            relation.owner = owner
                                            relation.subID = userInfo.identifier
                                            relation.relationShip = 81008
                                            relation.lastOperationTime = System.currentTimeMillis()
                                            DataBaseUtil.insertRelationship(activity, relation)
                                            // setIsFriend only changes the field; init must follow
                                            // so the friend-only rows are hidden.
                                            setIsFriend(false)
                                            init()
                                        } else {
                                            // The friend is already deleted, so the screen must
                                            // still switch to the non-friend state.
                                            setIsFriend(false)
                                            CustomToast.showAppToast("移至黑名单失败")
                                            init()
                                        }
                                }
                            })
                        }

                        // The delete failed, so isFriend and the rows stay as they were.
                        override fun onFailed(t: Any?) {
                            CustomToast.showAppToast("移至黑名单失败")
                        }

                    })
                }
                setCancelAction {}
            }
        }
    }

    /**
     * Sets row visibility from whether the contact is the current user, isFriend, the contact's
     * group view and Constant.isFromLocal(). It only changes views and flags, so it can be rerun
     * after any state change.
     */
    private fun init() {
        val groupViewInfo = FriendGroupViewRepo.findGroupView(
            this.activity, userInfo.identifier
        )
        if (groupViewInfo != null) {
            isGroupType = "2" == groupViewInfo.groupType
        }
        // For the current user's own entry, the move, notification, delete and complaint rows are
        // hidden and the method stops; the blacklist row is left as the layout has it.
        if (userInfo.identifier.equals(MyApplication.getInstance().identifier2)) { //当是自己的时候 不显示选项
            findViewById<View>(R.id.move_contact)?.visibility = View.GONE
            findViewById<View>(R.id.user_detail_notification_item)?.visibility = View.GONE
            findViewById<View>(R.id.ll_delete)?.visibility = View.GONE
            findViewById<View>(R.id.tv_claims)?.visibility = View.GONE
            return
        }
        if (isFriend) { //是好友的时候 显示选项
            if (isGroupType) { // 群组类型 不显示选项
                findViewById<View>(R.id.move_contact)?.visibility = View.GONE
                findViewById<View>(R.id.ll_delete)?.visibility = View.GONE
                findViewById<View>(R.id.tv_claims)?.visibility = View.GONE
            } else { //非群组类型 显示选项
                // isFromLocal chooses which of the two rows is shown: the blacklist row when true,
                // the move row when false.
                if (Constant.isFromLocal()){
                    findViewById<View>(R.id.user_detail_black_list_item)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.move_contact)?.visibility = View.GONE
                }else{
                    findViewById<View>(R.id.user_detail_black_list_item)?.visibility = View.GONE
                    findViewById<View>(R.id.move_contact)?.visibility = View.VISIBLE
                }


                findViewById<View>(R.id.ll_delete)?.visibility = View.VISIBLE
                findViewById<View>(R.id.tv_claims)?.visibility = View.VISIBLE
            }

            // Runs for group-type friends too, so when a group view exists it sets the blacklist
            // and move rows again after the branch above. In local mode, the blacklist switch is
            // selected when groupType is "3".
            val groupViewInfo = FriendGroupViewRepo.findGroupView(
                this.activity, userInfo.identifier
            )
            if (groupViewInfo != null) {
                if (Constant.isFromLocal()){
                    findViewById<View>(R.id.user_detail_black_list_switch)?.isSelected = "3" == groupViewInfo.groupType
                    findViewById<View>(R.id.user_detail_black_list_item)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.move_contact)?.visibility = View.GONE
                }else{
                    findViewById<View>(R.id.user_detail_black_list_item)?.visibility = View.GONE
                    findViewById<View>(R.id.move_contact)?.visibility = View.VISIBLE
                }
            }

        } else { //不是好友 不显示选项
            // A non-friend keeps only the complaint row; move, delete and blacklist are hidden.
            findViewById<View>(R.id.move_contact)?.visibility = View.GONE
            findViewById<View>(R.id.ll_delete)?.visibility = View.GONE
            findViewById<View>(R.id.tv_claims)?.visibility = View.VISIBLE
            findViewById<View>(R.id.user_detail_black_list_item)?.visibility = View.GONE
        }
    }

    /**
     * 通过网络提交通知开关的 flag，成功后更新本地 Setting 并刷新开关 UI。
     */
    private fun updateNotificationSetting(flag: Int) {
        LoadingDialogUtil.showLoading(this.activity)
        // The loading dialog is dismissed only in onBack; on a false result the local Setting and
        // the switch are left unchanged.
        UserApi.setFriendNotice(userInfo.identifier, flag, object : CustomListener<Boolean> {
            override fun onBack(data: Boolean) {
                LoadingDialogUtil.dismissLoading()
                if (data) {
                    // flag 1 stores notifications as on and 0 as off, matching the value sent to
                    // the server.
                    SettingFlagUtils.setFlag2(settingKey, flag == 1, setting)
                    findViewById<View>(R.id.user_detail_notification_switch)?.isSelected = flag == 1
                    // Reloads setting from ConversationSettingDao, so both switches reflect what
                    // was actually stored.
                    refreshSwitches()
                }
            }
        })
    }

    /**
     * Asks for confirmation, then deletes the friend. On success isFriend becomes false and init
     * hides the friend-only rows; on failure only a toast is shown.
     */
    private fun showDeleteFriendDialog() {
        AlertDialogs.showAlert(this) {
            setContent(getStrings(R.string.Confirm_delete_friends))
            setOkAction {

                UserApi.deleteFriend(userInfo.identifier, object : ICommonListener {
                    override fun onSucceed(t: Any?) {
                        setIsFriend(false)
                        CustomToast.showAppToast("删除成功")
                        init()
                    }

                    override fun onFailed(t: Any?) {
                        CustomToast.showAppToast("删除失败")
                    }

                })
            }
            setCancelAction {
            }
        }
    }

    /**
     * 通过网络设置置顶/取消置顶，成功后更新本地 Setting 与 UI。
     */
    private fun setTopStatus(currentSelected: Boolean) {
        LoadingDialogUtil.showLoading(this.activity)
        // A selected switch means the conversation is pinned now, so this branch unpins it.
        if (currentSelected) {
            // 取消置顶
            TopConversationManager.getInstance().cancelTop(
                userInfo.identifier,
                object : TopConversationManager.TopCallback {
                    override fun onSuccess(response: BaseResponse) {
                        LoadingDialogUtil.dismissLoading()
                        // Unlike the pin branch, this one sets the switch directly and does not
                        // rerun refreshSwitches.
                        SettingFlagUtils.setFlag4(settingKey, false, setting)
                        val querySetting = setting!!
                        AppLogger.d("setSetting1", "querySetting:" + querySetting.setting1)
                        findViewById<View>(R.id.user_detail_top_switch)?.isSelected = false
                    }

                    override fun onFail(error: String, errmsg: String) {
                        CustomToast.showAppToast(errmsg)
                        LoadingDialogUtil.dismissLoading()
                    }
                }
            )
        } else {
            // 设置置顶
            TopConversationManager.getInstance().setTop(
                userInfo.identifier,
                object : TopConversationManager.TopCallback {
                    // The local flag and the switch change only after the server accepts the
                    // request.
                    override fun onSuccess(response: BaseResponse) {
                        LoadingDialogUtil.dismissLoading()
                        SettingFlagUtils.setFlag4(settingKey, true, setting)
                        findViewById<View>(R.id.user_detail_top_switch)?.isSelected = true
                        // 刷新开关状态
                        refreshSwitches()
                    }

                    override fun onFail(error: String, errmsg: String) {
                        // 失败时不做修改本地数据，只显示提示信息
                        LoadingDialogUtil.dismissLoading()
                        CustomToast.showAppToast(errmsg)
                    }
                }
            )
        }
    }

    /**
     * Only updates the field; callers run init afterwards so the rows follow the new value.
     */
    fun setIsFriend(isFriend:Boolean){
        this.isFriend = isFriend
    }

    /**
     * Handles the result of MoveToGroupActivity. The returned view id is rewritten to the
     * "<owner>+<id>" form for the default and blacklist views. A move into the blacklist marks the
     * contact as non-friend, reruns init, syncs and returns without touching the group label. Any
     * other target updates tvGroupName when the view is found locally, then syncs friend views.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == MoveToGroupActivity.launcher.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    // A missing extra becomes an empty string, so the contains checks below still
                    // run without a null check.
                    var targetViewId = intent.getStringExtra("targetViewId") ?: ""
                    if (targetViewId.contains(FriendGroupViewInfo.DEFAULT_ID)){ //默认视图
                        val owner = MyApplication.getInstance().identifier2
                        targetViewId = "$owner+${FriendGroupViewInfo.DEFAULT_ID}"
                    }else if (targetViewId.contains(FriendGroupViewInfo.BLACK_LIST__ID)){ //黑名单
                        val owner = MyApplication.getInstance().identifier2
                        targetViewId = "$owner+${FriendGroupViewInfo.BLACK_LIST__ID}"
                        setIsFriend(false)
                        init()
                        SyncDataService.syncFriendViewsDefault()
                        return
                    }
                    val groupViewInfo = FriendGroupViewRepo.findViewById(
                        this.activity, targetViewId
                    )
                    if (groupViewInfo != null) {
                        findViewById<TextView>(R.id.tvGroupName)?.text = groupViewInfo.friendViewName
                    }

                    // Runs whether or not the target view was found locally, so the friend views
                    // are synced after every non-blacklist move.
                    SyncDataService.syncFriendViewsDefault()
                }

            }

        }
    }

    companion object {
        /**
         * Puts the two extras under the same keys that initViews reads, so this is the way to open
         * the screen without the cast in initViews failing.
         */
        fun start(context: Context, userInfo: UserInfo, isFriend: Boolean) {
            val intent = Intent(context, UserSettingActivity::class.java)
            intent.putExtra("userInfo", userInfo)
            intent.putExtra("isFriend", isFriend)
            context.startActivity(intent)
        }
    }
}
