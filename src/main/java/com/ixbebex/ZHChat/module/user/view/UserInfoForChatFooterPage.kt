/*
 * Inflates a chat user-detail footer layout into this LinearLayout and keeps references to its
 * rows, switches and action views, which callers show, hide or toggle through small methods. The
 * friend button and the delete row act as a pair: showOperateButton and showDeleteButton each make
 * one visible and the other gone, and hideOperateButtons hides both. Switch state is kept in each
 * ImageView's selected flag. The three constructors repeat the same inflate and eight lookups, so
 * a new child view must be added to each.
 */
package com.ixbebex.ZHChat.module.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.commonview.SettingItem

class UserInfoForChatFooterPage : LinearLayout{

    var settingFindChatLog: SettingItem
    var userDetailTopItem: View
    var userDetailTopSwitch : ImageView
    var userDetailNotificationSwitch : ImageView
    var operateFriendBtn : View
    var llDelete : View
    var tvClaims : View
    var userDetailNotificationItem : View

    constructor(context: Context?) : super(context) {
        View.inflate(this.context, R.layout.user_info_detail_for_chat_layout, this)
        settingFindChatLog = findViewById(R.id.setting_find_chat_log)
        userDetailTopItem = findViewById(R.id.user_detail_top_item)
        userDetailTopSwitch = findViewById(R.id.user_detail_top_switch)
        userDetailNotificationSwitch = findViewById(R.id.user_detail_notification_switch)
        operateFriendBtn = findViewById(R.id.operateFriendBtn)
        llDelete = findViewById(R.id.ll_delete)
        tvClaims = findViewById(R.id.tv_claims)
        userDetailNotificationItem = findViewById(R.id.user_detail_notification_item)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.user_info_detail_for_chat_layout, this)
        settingFindChatLog = findViewById(R.id.setting_find_chat_log)
        userDetailTopItem = findViewById(R.id.user_detail_top_item)
        userDetailTopSwitch = findViewById(R.id.user_detail_top_switch)
        userDetailNotificationSwitch = findViewById(R.id.user_detail_notification_switch)
        operateFriendBtn = findViewById(R.id.operateFriendBtn)
        llDelete = findViewById(R.id.ll_delete)
        tvClaims = findViewById(R.id.tv_claims)
        userDetailNotificationItem = findViewById(R.id.user_detail_notification_item)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        View.inflate(this.context, R.layout.user_info_detail_for_chat_layout, this)
        settingFindChatLog = findViewById(R.id.setting_find_chat_log)
        userDetailTopItem = findViewById(R.id.user_detail_top_item)
        userDetailTopSwitch = findViewById(R.id.user_detail_top_switch)
        userDetailNotificationSwitch = findViewById(R.id.user_detail_notification_switch)
        operateFriendBtn = findViewById(R.id.operateFriendBtn)
        llDelete = findViewById(R.id.ll_delete)
        tvClaims = findViewById(R.id.tv_claims)
        userDetailNotificationItem = findViewById(R.id.user_detail_notification_item)

    }
    /**
     * Goes further than hideOperateButtons: it also hides the claims view and the notification
     * row, and leaves the top row and the chat log row alone.
     */
    fun hideActionButtons(){
        operateFriendBtn.visibility = View.GONE
        llDelete.visibility = View.GONE
        tvClaims.visibility = View.GONE
        userDetailNotificationItem.visibility = View.GONE

    }

    /**
     * Leaves the claims view and the notification row as they are.
     */
    fun hideOperateButtons(){
        llDelete.visibility = View.GONE
        operateFriendBtn.visibility = View.GONE
    }


    fun showOperateButton(){
        operateFriendBtn.visibility = View.VISIBLE
        llDelete.visibility = View.GONE
    }

    /**
     * Only sets the selected flag; no listener is fired and no setting is saved here.
     */
    fun setTopSwitchSelected(isTop : Boolean){
        userDetailTopSwitch.isSelected = isTop
    }

    /**
     * Despite its parameter name, this drives the notification switch, not the top switch.
     */
    fun setNotificationSwitchSelected(isTop : Boolean){
        userDetailNotificationSwitch.isSelected = isTop
    }

    fun showDeleteButton(){
        operateFriendBtn.visibility = View.GONE
        llDelete.visibility = View.VISIBLE
    }

    /**
     * Only shows the top row; no method here hides it again.
     */
    fun showTopItem(){

        userDetailTopItem.visibility = View.VISIBLE
    }


}
