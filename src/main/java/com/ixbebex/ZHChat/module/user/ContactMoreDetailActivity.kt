/*
 * Shows another user's extended profile in a footer page and routes its buttons to the QR code,
 * add-friend, card-sharing, chat and settings screens. Once the base class hands over user info,
 * onUserInfoBound chooses the footer actions from inContacts, isOwnGroupTwo and
 * isContactGroupThree, attaches click listeners and fills the profile fields. Every footer step
 * casts extraFooterView to UserMoreInfoFooterPage, the type that createFooterView returns. The
 * companion start sends the signed-in user to MyInfoActivity rather than this screen.
 */
package com.ixbebex.ZHChat.module.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.module.Forward.ChatForwarder
import com.ixbebex.ZHChat.module.find.friend.ApplyAddFriendDetailActivity
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.me.ewm.UserQrCodeActivity
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity
import com.ixbebex.ZHChat.module.user.view.UserMoreInfoFooterPage
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

class ContactMoreDetailActivity : BaseContactActivity() {

    override fun createFooterView(): View = UserMoreInfoFooterPage(activity)

    override fun onUserInfoBound(info: UserInfo?) {
        // A null info leaves the footer untouched, with no actions, listeners or field values set.
        info ?: return
        showFooterActions()
        updateFooterButtons()
        bindFooterListeners()            // 绑定按钮点击

        val footer = extraFooterView as UserMoreInfoFooterPage
        // Gender, address and mobile are shown only to contacts or when isOwnGroupTwo holds.
        // Otherwise each is masked as "******". The fields set after this branch are always shown.
        val visible = inContacts || isOwnGroupTwo
        if (visible) {
            footer.setGenderContent(info.getGender(activity))
            footer.setAddressContent(info.address)
            footer.setMobileContent(info.phone)
            setContactState(true)
        } else {
            footer.setGenderContent("******")
            footer.setAddressContent("******")
            footer.setMobileContent("******")
            setContactState(false)
        }
        footer.setDprtmnt(info.dprtmnt)
        footer.setInstitution(info.organizationBean.name)
        footer.setEmailContent(info.email)
        footer.setTelContent(info.fixedPhone)
        footer.setSignContent(info.sign)
        footer.setLabel(info.labels)
    }

    private fun showFooterActions() {
        // Share-card actions appear under the same condition that unmasks gender, address and
        // mobile below.
        if (inContacts || isOwnGroupTwo) {
            val footer = extraFooterView as UserMoreInfoFooterPage
            footer.showShareCardActions()
        }
    }

    private fun updateFooterButtons() {
        // Only non-contacts get a choice here: isContactGroupThree picks the stranger actions, and
        // any other non-contact gets the add-friend actions.
        if (!inContacts) {
            val footer = extraFooterView as UserMoreInfoFooterPage
            if (isContactGroupThree) {
                footer.showStrangerActions()
            } else {
                footer.showAddFriendActions()
            }
        }
    }

    private fun bindFooterListeners() {
        findViewById<View>(R.id.ll_qrcode).setOnClickListener {
            UserQrCodeActivity.launch(activity, contactInfo)
        }
        val footer = extraFooterView as UserMoreInfoFooterPage
        footer.addFriendBtn.setOnClickListener { addFriend() }
        // The card being shared is contactInfo as it stands when the button is tapped, not the
        // info passed to onUserInfoBound.
        footer.share_card_btn.setOnClickListener { ChatForwarder.getInstance().showContactPicker(this,contactInfo) }
        footer.sendMsgBtn.setOnClickListener {
            ChatMessageActivity.startChatWithContact(this, contactInfo)
            // Finishing after the chat starts means that going back from the chat skips this
            // profile screen.
            finish()
        }
    }

    private fun addFriend() {
        // If contactInfo or its identifier is null, the tap does nothing.
        val identifier = contactInfo?.getIdentifier() ?: return
        ApplyAddFriendDetailActivity.start(activity, identifier)
    }

    override fun initViews() {
        super.initViews()
        TitleBarConfigBuilder()
            .setRightImgRes(R.mipmap.icon_chat_manager)
            .setRightClick {
                // Settings opens only once contactInfo is loaded, and it is told whether the user
                // is a contact.
                contactInfo?.let {
                    UserSettingActivity.start(activity, it, inContacts)
                } ?: return@setRightClick
            }
            .setTitle(LanguageHelper.getAppString(R.string.Return))
            .builder().let { setTitleBar(it) }
    }

    companion object {

        fun start(context: Context?, identifier: String) {
            // A match sends the current user to MyInfoActivity, started for a result with the base
            // class's request code. Any other identifier goes through BaseContactActivity.launch
            // to open this screen.
            if (identifier == MyApplication.getInstance().currentUserIdentifier) {
                (context as Activity).startActivityForResult(
                    Intent(context, MyInfoActivity::class.java),
                    BaseContactActivity.requestCode()
                )
            } else {
                val intent = Intent(context, ContactMoreDetailActivity::class.java)
                BaseContactActivity.launch(context as Activity, intent, identifier )
            }
        }
    }
}
