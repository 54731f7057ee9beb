/*
 * Shows the details screen for a one-to-one chat with another user: the user's avatar and
 * nickname, plus a footer with pin-to-top and notification switches, chat search, add or delete
 * friend, complaint, and a button to start a group with this user. initViews reads the
 * "identifier" extra, binds views, copies the locally stored conversation flags into the switches,
 * then loads the user asynchronously. When a user arrives, showUserInfo works out the friend and
 * group-type flags, and bindUserInfo sets footer visibility and attaches every click listener, so
 * the buttons do nothing until a load succeeds. Switch taps call remote APIs and update the local
 * flag and switch only on success; deleting a friend reloads the user, which repeats the same
 * display path.
 */
package com.ixbebex.ZHChat.module.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseActivity
import com.ixbebex.ZHChat.comet.TopConversationManager
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.model.BaseResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.Setting
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.creategroup.Stranger
import com.ixbebex.ZHChat.module.complain.ComplainActivity
import com.ixbebex.ZHChat.module.find.friend.ApplyAddFriendDetailActivity
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.home.chatmessage.search.SearchChatUI
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupManager
import com.ixbebex.ZHChat.module.selectcontact.SelectContactConfig
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider
import com.ixbebex.ZHChat.module.user.view.UserInfoForChatFooterPage
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.SettingFlagUtils
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo
import com.ixbebex.ZHChat.utils.kotlin.AlertDialogs
import com.ixbebex.ZHChat.ui.toast.CustomToast
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

class ContactDetailForChatActivity : BaseActivity() {

    /**
     * Identifier of the user being shown, taken from the "identifier" extra; the conversation key
     * and every remote call are keyed on it.
     */
    private var userIdentifier: String? = null
    /**
     * Private conversation key built from the login identifier and userIdentifier in
     * refreshFooterState; the switch handlers write their setting flags under it.
     */
    private var conversationId: String? = null
    /**
     * Local settings for this conversation; bit flag 4 is read as pin-to-top and flag 2 as
     * notifications, and the switch handlers write to the same object.
     */
    private var setting: Setting? = null
    /**
     * Set from isContactAllowed on each load; decides whether the footer shows delete or
     * add-friend actions.
     */
    private var isFriend = false
    /**
     * True when the login user's group view has groupType "2"; this hides the operate buttons. It
     * is only reassigned when a group view is found, so a later load with none keeps the old
     * value.
     */
    private var isOwnGroupSpecial = false
    /**
     * True when the shown user's group view has groupType "2"; this suppresses the delete button
     * for friends. Like the field above, it keeps its old value when no group view is found.
     */
    private var isEnterGroupSpecial = false
    private var ownUserInfo: UserInfo? = null
    private var enterUserInfo: UserInfo? = null

    private lateinit var itemUserDetailIcon: ImageView
    private lateinit var itemUserDetailName: TextView
    private lateinit var footerView: UserInfoForChatFooterPage
    private lateinit var itemAddGroupMember: ImageView

    /**
     * Order matters: views must be bound before refreshFooterState touches footerView, and the
     * async load comes last so showUserInfo finds the views ready.
     */
    override fun initViews() {
        setImmersiveStatusBar(true, titleBarView)
        ownUserInfo = MyApplication.getInstance().userInfo
        userIdentifier = intent.getStringExtra("identifier")
        setTitle("聊天详情")
        // With no identifier the method returns before binding views, so only the title and status
        // bar are set up.
        if (TextUtils.isEmpty(userIdentifier)) {
            AppLogger.w("identifier is null ~")
            return
        }
        findIds()

        titleBarView.setBackgroundColor(resources.getColor(R.color.transparent))
        setTitleBarLineVisibility(View.GONE)
        refreshFooterState()
        loadUserInfoFromCache()
    }

    private fun findIds() {
        itemUserDetailIcon = findViewById(R.id.item_user_detail_icon)
        itemUserDetailName = findViewById(R.id.item_user_detail_name)
        footerView = findViewById(R.id.footerView)
        itemAddGroupMember = findViewById(R.id.item_add_group_member)
    }

    private fun refreshFooterState() {
        val application = MyApplication.getInstance()
        // For example, viewing user B while logged in as A gives the key for the A–B private chat,
        // the same key the chat-log search later builds.
        conversationId = AesUtil.buildPrivateConversationKeyForUser(application.loginIdentifier, userIdentifier)

        setting = ConversationSettingDao.findSetting(this, conversationId)
        var isTopSet = false
        var isNotifySet = false
        // A stored setting drives both switches. Without one, both stay off, and ensureSetting's
        // result replaces the null so later setFlag calls get a non-null object.
        if (setting != null) {
            isTopSet = SettingFlagUtils.isFlag4Set(setting!!.setting1)
            isNotifySet = SettingFlagUtils.isFlag2Set(setting!!.setting1)
        } else {
            setting = SettingFlagUtils.ensureSetting(conversationId, setting)
        }

        footerView.setTopSwitchSelected(isTopSet)
        footerView.setNotificationSwitchSelected(isNotifySet)
    }

    /**
     * Loads from the user cache. Null results are dropped, and so are results that arrive after
     * the activity is destroyed, because the callback can outlive the screen.
     */
    private fun loadUserInfoFromCache() {
        UserInfoCache2.getInstance(activity).loadUserAsync(userIdentifier,
            object : CacheLoadListener<UserInfo?> {
                override fun onCacheLoader(ret: UserInfo?) {
                    if (ret == null) return
                    if (activity == null || activity.isDestroyed()) {
                        return
                    }
                    showUserInfo(ret)
                }
            })
    }

    /**
     * Runs on every successful user load, so a reload reattaches the listeners. setOnClickListener
     * replaces the old listener instead of adding a second one.
     */
    private fun bindClickListeners() {
        itemUserDetailIcon.setOnClickListener {
            ContactMoreDetailActivity.start(activity, userIdentifier!!)
        }

        // The "add to group" button is hidden when the shown user is the login user, because there
        // is no other person to preselect.
        itemAddGroupMember.visibility = if (TextUtils.equals(
                userIdentifier,
                MyApplication.getInstance().loginIdentifier
            )
        ) View.GONE else View.VISIBLE
        itemAddGroupMember.setOnClickListener {

            val configBuilder = SelectContactConfig.SelectContactConfigBuilder(activity)

            //创建拉人群聊
            val preselectedIds = ArrayList<String>()
            // The viewed user is both preselected and locked, so the picker starts with them and
            // they cannot be removed. The list stays empty when viewing yourself.
            if (!TextUtils.equals(
                    userIdentifier,
                    MyApplication.getInstance().loginIdentifier
                )
            ) {
                preselectedIds.add(userIdentifier!!)
            }
            configBuilder.setPreselectedIds(HashSet(preselectedIds))
            configBuilder.setLockedIds(preselectedIds)
            // The cap of 200 matches the hint text that getSearchTab returns below.
            configBuilder.setMaxCount(200)

            SelectContactLauncher.launchCreateGroup(
                activity,
                configBuilder,

                object : SearchRequester {
                    override fun clearSearch() {}
                    // Confirming the selection creates the group straight away with the chosen ids
                    // and shows a loading dialog. Both callbacks dismiss it. Returning false hands
                    // the result back to the launcher, and the listener argument is not used.
                    override fun searchContacts(
                        ids: List<String>,
                        search: LinkedHashMap<String, Any>?,
                        listener: CommonListener<Boolean>
                    ): Boolean {
                        LoadingDialogUtil.showLoading(activity)
                        CreateGroupManager.getInstance()
                            .createGroup(
                                activity,
                                null,
                                ids.toTypedArray(),
                                "0",
                                null,
                                object : CreateGroupManager.CreateGroupCallback {
                                    override fun onFailure(message: String?) {
                                        if (message != null) {
                                            AlertDialogs.showToast(message)
                                        }
                                        LoadingDialogUtil.dismissLoading()
                                    }

                                    override fun onSuccess(
                                        groupinfo: Groupbean?,
                                        status: MutableList<Stranger>?
                                    ) {
                                        LoadingDialogUtil.dismissLoading()
                                        // The group conversation key combines the login user's
                                        // identifier with the new group's multiChatID, and the
                                        // chat opens with type 1.
                                        val conversationKey = AesUtil.buildGroupConversationKey(
                                            MyApplication.getInstance().userInfo!!.identifier,
                                            groupinfo?.multiChatID
                                        )
                                        ChatMessageActivity.startChatById(
                                            activity,
                                            conversationKey,
                                            1
                                        )
                                    }
                                })
                        return false
                    }
                },

                object : SelectionProvider {
                    override fun getSearchTab(): Pair<Int?, String?>? {
                        return Pair<Int?, String?>(0, "单次邀请用户不超过200人")
                    }

                    // Reports every id as not selected; the preselection comes from the config
                    // builder instead.
                    override fun isSelectedFor(id: String?): Boolean {
                        return false
                    }
                })
        }

        // enterUserInfo is dereferenced here. It has a value because listeners are only attached
        // after showUserInfo assigns it.
        footerView.settingFindChatLog.setOnClickListener {
            SearchChatUI.start(
                activity,
                AesUtil.buildPrivateConversationKeyForUser(
                    MyApplication.getInstance().loginIdentifier,
                    enterUserInfo!!.identifier
                )
            )
        }

        // isSelected is the current state before the tap. A selected (pinned) switch leads to
        // cancelTop, an unselected one to setTop.
        footerView.userDetailTopSwitch.setOnClickListener { v: View ->
            updateTopChat(v.isSelected())
        }

        // An unselected switch sends flag 1 (turn on) and a selected one sends 0; the switch only
        // changes after the server confirms.
        footerView.userDetailNotificationSwitch.setOnClickListener { view ->
            updateNotificationSwitch(if (view.isSelected() == false) 1 else 0)
        }

        footerView.operateFriendBtn.setOnClickListener { openApplyAddFriend() }
        footerView.llDelete.setOnClickListener { showDeleteFriendDialog() }
        footerView.tvClaims.setOnClickListener {
            startActivity(
                Intent(activity, ComplainActivity::class.java)
            )
        }
    }

    /**
     * For non-friends this shows the add-friend button and the top item; friends are handled in
     * updateFooterForOwner.
     */
    private fun refreshFooterActions() {
        if (isFriend) return
        footerView.showOperateButton()
        footerView.showTopItem()
    }

    /**
     * Footer setup runs in a fixed order: the friend layout, then the non-friend layout, then the
     * listeners. The group-type-"2" check runs last so that hiding the operate buttons overrides
     * anything shown before it.
     */
    private fun bindUserInfo(ret: UserInfo?) {
        if (ret == null) return
        updateFooterForOwner()
        refreshFooterActions()
        bindClickListeners()

        if (isOwnGroupSpecial) {
            footerView.hideOperateButtons()
        }
    }

    /**
     * Friends always get the top item. Viewing yourself hides the action buttons, and for anyone
     * else the delete button appears unless their group type is "2".
     */
    private fun updateFooterForOwner() {
        if (isFriend) {
            footerView.showTopItem()
            if (TextUtils.equals(userIdentifier, MyApplication.getInstance().loginIdentifier)) {
                footerView.hideActionButtons()
            } else {
                if (!isEnterGroupSpecial) {
                    footerView.showDeleteButton()
                }
            }
        }
    }

    /**
     * Repeats the destroyed-activity check because reloadUserInfo also calls this from an async
     * callback. Both group lookups go through ownUserInfo and enterUserInfo, which must not be
     * null at this point.
     */
    private fun showUserInfo(ret: UserInfo) {
        if (activity == null || activity.isDestroyed()) {
            return
        }
        enterUserInfo = ret
        isFriend = UserInfoCache2.getInstance(this).isContactAllowed(ret.identifier)
        val ship = FriendGroupViewRepo.findGroupView(activity, ownUserInfo!!.identifier)
        if (ship != null) {
            isOwnGroupSpecial = "2" == ship!!.groupType
        }
        val ship1 = FriendGroupViewRepo.findGroupView(activity, enterUserInfo!!.identifier)
        if (ship1 != null) {
            isEnterGroupSpecial = "2" == ship1!!.groupType
            if ("3" == ship1!!.groupType) {
            }
        }
        // The avatar goes through the group-avatar loader, and a medal badge is drawn over the
        // same ImageView based on medalType.
        ImageLoadHelper.loadGroupAvatar(this, ret.avatar, itemUserDetailIcon)
        BadgeUtils.showMedalBadge(itemUserDetailIcon, ret.medalType)
        itemUserDetailName.text = ret.nickName
        bindUserInfo(ret)
    }

    private fun openApplyAddFriend() {
        ApplyAddFriendDetailActivity.start(activity, enterUserInfo!!.identifier)
    }

    /**
     * Only OK sends the delete request. On success the user is reloaded so the friend flags and
     * footer are recomputed; a failure just shows the error text, and cancel does nothing.
     */
    private fun showDeleteFriendDialog() {
        AlertDialogs.showAlert(this) {
            setContent(getStrings(R.string.Confirm_delete_friends))
            setOkAction {
                UserApi.deleteFriend(userIdentifier, object : ICommonListener {
                    override fun onSucceed(data: Any?) {
                        this@ContactDetailForChatActivity.reloadUserInfo()
                    }

                    override fun onFailed(errmsg: Any?) {
                        if (errmsg != null) {
                            AlertDialogs.showToast(errmsg.toString())
                        }
                    }
                })
            }

            setCancelAction { }
        }
    }

    /**
     * Does nothing until a user has loaded. The loading dialog closes on every callback, but a
     * false result leaves both the stored flag and the switch unchanged.
     */
    private fun updateNotificationSwitch(flag: Int) {
        if (enterUserInfo == null) return
        LoadingDialogUtil.showLoading(activity)
        UserApi.setFriendNotice(
            enterUserInfo!!.identifier,
            flag,
            object : CustomListener<Boolean> {
                override fun onBack(enumType: Boolean) {
                    LoadingDialogUtil.dismissLoading()
                    if (enumType) {
                        SettingFlagUtils.setFlag2(conversationId, flag == 1, setting)
                        footerView.userDetailNotificationSwitch?.setSelected(flag == 1)
                    }
                }
            })
    }

    /**
     * Both branches close the loading dialog in success and failure alike. On success, flag 4 and
     * the switch are set together so the stored and displayed states stay in step; a failure shows
     * the server message.
     */
    private fun updateTopChat(topChat: Boolean) {
        LoadingDialogUtil.showLoading(activity)
        if (topChat) {
            TopConversationManager.getInstance().cancelTop(userIdentifier, object : TopConversationManager.TopCallback {
                override fun onSuccess(response: BaseResponse) {
                    LoadingDialogUtil.dismissLoading()
                    SettingFlagUtils.setFlag4(conversationId, false, setting)
                    footerView.userDetailTopSwitch.isSelected = false
                }

                override fun onFail(code: String, errorMessage: String) {
                    CustomToast.showAppToast(errorMessage)
                    LoadingDialogUtil.dismissLoading()
                }
            })
        } else {
            TopConversationManager.getInstance().setTop(userIdentifier, object : TopConversationManager.TopCallback {
                override fun onSuccess(response: BaseResponse) {
                    LoadingDialogUtil.dismissLoading()
                    SettingFlagUtils.setFlag4(conversationId, true, setting)
                    footerView.userDetailTopSwitch.isSelected = true
                }

                override fun onFail(code: String, errorMessage: String) {
                    LoadingDialogUtil.dismissLoading()
                    CustomToast.showAppToast(errorMessage)
                }
            })
        }
    }

    /**
     * Same guards as loadUserInfoFromCache but uses loadRemoteUser. It is public so the delete
     * callback can reach it through the outer class reference.
     */
    fun reloadUserInfo() {
        UserInfoCache2.getInstance(activity).loadRemoteUser(userIdentifier,
            object : CacheLoadListener<UserInfo?> {
                override fun onCacheLoader(ret: UserInfo?) {
                    if (ret == null) return
                    if (activity == null || activity.isDestroyed()) {
                        return
                    }
                    showUserInfo(ret)
                }
            })
    }

    override fun setContentView(): Int {
        return R.layout.activity_contact_userinfo_for_chat
    }

    companion object Launcher {
        /**
         * The context is cast to Activity for startActivityForResult, so passing a non-Activity
         * context throws ClassCastException. The identifier goes in under the "identifier" key
         * that initViews reads.
         */
        fun start(context: Context, identifier: String) {
            val intent = Intent(context, ContactDetailForChatActivity::class.java)
            intent.putExtra("identifier", identifier)
            (context as Activity).startActivityForResult(intent, BaseContactActivity.requestCode())
        }
    }
}
