/*
 * Shows a contact's detail page with a footer for sending a friend request, built on
 * BaseContactActivity's launch and binding flow. Once the base class hands a non-null user to
 * onUserInfoBound, click listeners are wired and the footer is filled with email and fixed phone.
 * Picking groups opens SelectGroupActivity, and its result in onActivityResult rewrites
 * groupViewIds and the group row title. Pressing agree sends the typed reason, the current
 * groupViewIds and the single identifier through UserApi.sendFriendRequest, leaving the screen on
 * success.
 */
package com.ixbebex.ZHChat.module.find.friend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.module.communicate.verify.SelectGroupActivity
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.user.BaseContactActivity
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.module.user.view.FooterPageForApplyAddFriend
import com.ixbebex.ZHChat.ui.toast.CustomToast

class ApplyAddFriendDetailActivity:BaseContactActivity() {
    /**
     * Group ids the request files the friend under; starts as the default group and is replaced
     * only in onActivityResult.
     */
    var groupViewIds: MutableList<String>? = mutableListOf(FriendGroupViewInfo.DEFAULT_ID)
        private set

    companion object {
        /**
         * The context is cast to Activity, so callers must pass an Activity; the identifier
         * travels through BaseContactActivity.launch.
         */
        fun start(context:Context,identifier:String) {
            val intent = Intent(context,ApplyAddFriendDetailActivity::class.java)
            BaseContactActivity.launch(context as Activity, intent, identifier)
        }
    }
    private fun submitFriendRequest() {
        // The note is read from the footer's et_mark field at press time, so whatever is typed
        // then is sent as the reason.
        val etMark = extraFooterView!!.findViewById<EditText>(R.id.et_mark)
        val reason = etMark.text.toString()
        UserApi.sendFriendRequest(
            reason,
            groupViewIds,
            arrayOf<String>(identifier!!),
            object:
                ICommonListener {
                override fun onFailed(obj: Any?) {
                    // Expects the failure payload to be the message string shown in the toast.
                    CustomToast.showAppToast(obj as String)
                }

                override fun onSucceed(obj: Any?) {
                    // Leaves the screen first, then shows the toast confirming the request was
                    // sent.
                    onBackPressed()
                    CustomToast.showAppToast("您的好友请求已发送，请等待对方验证")
                }
            })
    }

    /**
     * Three views, rl_skip, aiv_ewm and the arrow, all open the same more-detail screen; any
     * missing from the layout is skipped by the safe calls.
     */
    private fun bindClickListeners() {
        //查看详细资料
        findViewById<View>(R.id.rl_skip)?.let {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ContactMoreDetailActivity.start(activity, identifier!!)

                }
            })
        }
        findViewById<View>(R.id.aiv_ewm)?.let {
            it.setOnClickListener (object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ContactMoreDetailActivity.start(activity, identifier!!)

                }
            })
        }
        findViewById<View>(R.id.group_manage_arrow_right)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ContactMoreDetailActivity.start(activity, identifier!!)
            }
        })

        //同意按钮
        (extraFooterView as FooterPageForApplyAddFriend).agree_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitFriendRequest()
            }
        })

        //选择分组可点击
        findViewById<View>(R.id.group_view_select)?.let {
            it.isClickable = true
        }
        //选择分组
        findViewById<View>(R.id.group_view_select)?.let {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Hands the current groupViewIds to the picker and tags the launch with
                    // BatchSendAddMessageActivity.requestCode, the same code onActivityResult
                    // matches.
                    SelectGroupActivity.start(
                        activity,
                        ManagerFragment.getFriendViewType(),
                        groupViewIds,
                        BatchSendAddMessageActivity.requestCode
                    )
                }

            })

        }
    }

    override fun onUserInfoBound(userInfo: UserInfo?) {
        // Without a user nothing is wired, so listeners and footer contents exist only after a
        // successful bind.
        if (userInfo == null) {
            return
        }
        bindClickListeners()
        val footerView = extraFooterView as FooterPageForApplyAddFriend
        footerView.setEmailContent(userInfo.email)
        footerView.setTelContent(userInfo.fixedPhone)
        setContactState(inContacts)
    }

    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.rl_skip)?.let {
            it.setVisibility(View.VISIBLE)
        }
        //从本地引入
        if (Constant.isFromLocal()) {
            val settingItem = findViewById<SettingItem>(R.id.group_view_select)
            settingItem?.setTitleHintText("请选择")
            //选择分组
            val settingItemGroup = findViewById<SettingItem>(R.id.group_view_select)
            settingItemGroup?.setTitleText("")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results from the group picker are handled; anything else leaves the selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == BatchSendAddMessageActivity.requestCode) {
            //加好友分组
            if (data != null && data!!.hasExtra("groupViewInfos")) {
                val groupViewInfos =
                    data.getParcelableArrayListExtra<GroupViewInfo>("groupViewInfos")
                // Clearing first means a null or empty list leaves no groups selected and a blank
                // title.
                groupViewIds?.clear()
                val stringBuilder = StringBuilder()
                if (groupViewInfos != null) {
                    for (groupViewInfo in groupViewInfos) {
                        if (stringBuilder.length > 0) {
                            stringBuilder.append("、")
                        }
                        stringBuilder.append(groupViewInfo.groupViewName)
                        groupViewIds?.add(groupViewInfo.groupViewId)
                    }
                }
                val settingItem = findViewById<SettingItem>(R.id.group_view_select)
                settingItem?.setTitleText(stringBuilder.toString())
            } else {
                // Single-select result: type "1" maps back to the default group id, any other type
                // uses the item's id, or an empty string when it has none.
                val data: GroupManagerAdapter.IData? =
                    data!!.getSerializableExtra("groupViewInfo") as GroupManagerAdapter.IData?
                if ("1" == data?.type()) {
                    groupViewIds = mutableListOf(FriendGroupViewInfo.DEFAULT_ID)
                } else {
                    groupViewIds = mutableListOf(data!!.id() ?: "")
                }
                val settingItem = findViewById<SettingItem>(R.id.group_view_select)
                settingItem?.setTitleText(data?.name())
            }
        }
    }


    /**
     * Supplies the footer that the casts to FooterPageForApplyAddFriend elsewhere in this class
     * depend on.
     */
    override fun createFooterView(): FooterPageForApplyAddFriend {
        return FooterPageForApplyAddFriend(activity)
    }
}
