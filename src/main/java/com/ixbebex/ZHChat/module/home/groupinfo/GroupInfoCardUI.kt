/*
 * Shows a group's card to a user who may or may not belong to the group, and lets them open the
 * chat or ask to join it. initViews reads either a serialized Groupbean or a group id from the
 * launching Intent and binds what it has at once. It then asks CreateGroupManager for the member
 * list and rebinds when that answers. bindGroupInfo computes the conversation key and the
 * membership flag that the button handlers in bindClickListeners read. requestJoin checks the
 * dual-institution and audit rules and asks the presenter for the group status; on success it
 * reloads and syncs members before rebinding.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.ActivityTracker
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse
import com.ixbebex.ZHChat.model.GroupAnnounceResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.NewGroupMemberResponse
import com.ixbebex.ZHChat.model.QuiteGroupBean
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupManager
import com.ixbebex.ZHChat.module.home.creategroup.GroupMemberHelper
import com.ixbebex.ZHChat.module.me.ewm.GroupEWMActivity
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.ResultCallback
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.cache.BeanConverter
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.database.GroupDataUtil
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync

/**
 * 群信息卡片页面
 */
class GroupInfoCardUI : BaseMVPActivity<GroupInfoView, GroupInfoPresenter>(), GroupInfoView {

    /**
     * Current group. The member-load callback replaces it with the converted response, and while
     * it is null both bind methods return early.
     */
    private var groupBean: Groupbean? = null
    /**
     * Conversation key built in bindGroupInfo from the user identifier and the group id, and
     * handed to the chat screen.
     */
    private var encryptedGroupId: String? = null
    /**
     * Set only by the member-load callback. While it is null, the owner and mutual-friend section
     * stays unfilled and the name shows without a count.
     */
    private var groupMemberInfo: AllMemberGroupBeanResponse? = null
    /**
     * Sets the main button's label and whether a tap opens the chat or starts a join request. It
     * is recomputed on every bind.
     */
    private var isMember: Boolean = false
    private var relationshipBean: RelationshipBean? = null

    /**
     * These lateinit views are assigned in initViews, and reading one before that throws.
     */
    private lateinit var groupAvatarIv: ImageView
    private lateinit var groupNameTv: TextView
    private lateinit var groupIntroduce: SettingItem
    private lateinit var groupInfoType: SettingItem
    private lateinit var groupOwnerTip: TextView
    private lateinit var groupOwnerName: TextView
    private lateinit var groupOwnerRole: ImageView
    private lateinit var groupOwnerDept: TextView
    private lateinit var groupFriendRelation: TextView
    private lateinit var groupManageCancel: Button
    private lateinit var groupManageArrowRight: ImageView

    override fun setContentView(): Int = R.layout.activity_group_info_card

    override fun createPresenter(): GroupInfoPresenter = GroupInfoPresenter()

    override fun initViews() {
        setImmersiveStatusBar(true, findViewById(R.id.group_manage_title))
        setTitleBarLineVisibility(View.GONE)
        titleBarView!!.setBackgroundColor(Color.TRANSPARENT)
        setTitle(this@GroupInfoCardUI.getString(R.string.groups))


        groupAvatarIv = findViewById(R.id.group_avatar_iv)
        groupNameTv = findViewById(R.id.group_name_tv)
        groupIntroduce = findViewById(R.id.group_introduce)

        groupInfoType = findViewById(R.id.group_info_type)

        groupOwnerTip = findViewById(R.id.group_owner_tip)
        groupOwnerName = findViewById(R.id.group_owner_name)
        groupOwnerRole = findViewById(R.id.group_owner_role)
        groupOwnerDept = findViewById(R.id.group_owner_dept)
        groupFriendRelation = findViewById(R.id.group_friend_relation)

        groupManageCancel = findViewById(R.id.group_manage_cancel)
        groupManageArrowRight = findViewById(R.id.group_manage_arrow_right)

        // A serialized bean wins if one was passed; otherwise the id extra is used to read the
        // group from local storage.
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra(KEY_GROUP_BEAN)) {
                groupBean = intent.getSerializableExtra(KEY_GROUP_BEAN) as Groupbean
            }
            // The id comes from the bean when one was passed, so the member load works on both
            // launch paths.
            var groupId = groupBean?.multiChatID
            if (groupBean == null) {
                groupId = intent.getStringExtra(KEY_GROUP_ID)
                groupBean = GroupDataUtil.getGroup(this, groupId)
            }
            // The listener may fire after initViews returns. Each answer replaces groupBean with
            // the converted response and reruns both bind methods, so the listeners are attached
            // again every time.
            CreateGroupManager.getInstance()
                .loadGroupMembers(
                    groupId,
                    object : CacheLoadListener<AllMemberGroupBeanResponse> {
                        override fun onCacheLoader(response: AllMemberGroupBeanResponse?) {
                            groupBean = BeanConverter().toGroupBean(response)
                            groupMemberInfo = response
                            bindGroupInfo()
                            bindClickListeners()
                        }
                    })
        }
        // Fills the card from local data before the members arrive. With no bean both calls return
        // at once.
        bindGroupInfo()
        bindClickListeners()
    }

    fun bindClickListeners() {
        // Without a bean no listener is attached, so the views stay inert until the member load
        // delivers one.
        if (groupBean == null) return

        // Tapping the name opens the full group info screen and closes this card.
        groupNameTv!!.setOnClickListener {
            if (groupBean != null) {
                GroupInfoUI.start(this@GroupInfoCardUI, groupBean)
                finish()
            }
        }

        groupManageCancel!!.setOnClickListener {
            // Groups whose type is 1 ignore this button entirely.
            if (groupBean != null && groupBean!!.type == 1) return@setOnClickListener
            //已在群内直接跳转到聊天界面，否则申请加入
            if (isMember) {
                // Uses the key from the last bind and the top tracked activity as context, then
                // closes this card.
                ChatMessageActivity.startChatById(
                    ActivityTracker.getTopActivity(),
                    encryptedGroupId,
                    1
                )
                finish()
            } else {
                requestJoin()
            }
        }

        // Opens GroupEWMActivity with the current bean.
        groupManageArrowRight!!.setOnClickListener {
            GroupEWMActivity.start(getActivity(), groupBean)
        }
    }

    /**
     * 绑定群信息
     */
    fun bindGroupInfo() {
        if (groupBean == null) return

        val bean = groupBean ?: return
        val myId = MyApplication.getInstance().identifier2
        // The key depends on both the user identifier and the group id.
        val conversationId = AesUtil.buildGroupConversationKey(
            myId,
            bean.multiChatID
        )
        encryptedGroupId = conversationId
        // Membership comes from local group data rather than from the member response.
        isMember = GroupDataUtil.isRelatedToGroup(this@GroupInfoCardUI, groupBean?.multiChatID)
        val self = DataBaseUtil.getGroupMember(this@GroupInfoCardUI, groupBean?.multiChatID)
        relationshipBean = self
        TextUtils.equals(myId, self?.subID)
        // With no avatar URL, a composite bitmap is built from member photos, and nothing is drawn
        // if there are none. Posting keeps setImageBitmap on the view's thread, whichever thread
        // the callback uses.
        if (StringUtils.isEmptyText(bean.multiChatAvatar)) {
            val memberPhotos = bean.memberPhotos
            if (memberPhotos != null) {
                // The cast needs memberPhotos to be an ArrayList at runtime, or it throws
                // ClassCastException.
                GroupAvatarUtil.loadAvatarBitmap(
                    memberPhotos as ArrayList<String>, object : CustomListener<Bitmap> {
                        override fun onBack(bitmap: Bitmap?) {
                            groupAvatarIv.post {
                                groupAvatarIv.setImageBitmap(bitmap)
                            }
                        }
                    })
            }
        } else {
            ImageLoadHelper.loadGroupImage(
                this,
                bean.multiChatAvatar,
                groupAvatarIv
            )
        }
        groupNameTv!!.text = bean.multiChatName
        // Both branches hide the checked text; only the accessory label differs.
        if (bean.isDoubleGroup) {
            groupInfoType!!.setAccessoryText("双机构群")
            groupInfoType!!.getCheckedTextView()!!.visibility = View.GONE
        } else {
            groupInfoType!!.setAccessoryText("常规群")
            groupInfoType!!.getCheckedTextView()!!.visibility = View.GONE
        }
        // The introduction wraps over unlimited lines, but its width is capped at 6 ems.
        groupIntroduce!!.getAccessoryText()!!.setSingleLine(false)
        groupIntroduce!!.getAccessoryText()!!.maxLines = Int.MAX_VALUE
        groupIntroduce!!.getAccessoryText()!!.maxEms = 6
        groupIntroduce!!.setAccessoryType(0)
        groupIntroduce!!.setAccessoryText(bean.introduce)
        groupIntroduce!!.getCheckedTextView()!!.minWidth = DensityUtil2.dpToPx(20f)
        val memberInfo = groupMemberInfo
        if (memberInfo != null) {
            // Appends the member count, so a group named Rates with 12 members shows Rates(12).
            groupNameTv!!.text = groupBean?.multiChatName + "(" + memberInfo.memberCount + ")"
            // Builds the background for the owner tag with ViewDrawableHelper.
            val bd: GradientDrawable = ViewDrawableHelper.createStrokedDrawable(
                Color.TRANSPARENT, DensityUtil2.dpToPx(3f),
                Color.TRANSPARENT, Color.parseColor("#F2AC33")
            )
            groupOwnerTip!!.background = bd
            groupOwnerTip!!.text = "群主"
            groupOwnerName!!.text = memberInfo.groupLeaderName
            //群主职务
            val badge: Drawable? = BadgeUtils.getVerifiedBadgeDrawable(
                this, memberInfo.getRoleType()!!.toInt()
            )
            groupOwnerRole!!.setImageDrawable(badge)
            groupOwnerDept!!.text = "@" + memberInfo.orgName
            // The prefix 群内有 is 3 characters and the suffix 个共同好友 is 5, so the span from 3 to
            // length-5 colors only the count. For example, a count of 4 gives length 9 and the
            // span [3,4) covers just the 4.
            groupFriendRelation!!.text =
                SpannableStringBuilder("群内有" + groupMemberInfo?.friendCount + "个共同好友").apply {
                    setSpan(
                        ForegroundColorSpan(
                            this@GroupInfoCardUI.resources.getColor(
                                R.color.ytx_color_normal
                            )
                        ), 3, length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
        }
        //按钮逻辑
        if (isMember) {
            groupManageCancel!!.text = "发送消息"
        } else {
            groupManageCancel!!.text = "加入"
        }
    }

    /**
     * 请求加入群聊
     */
    private fun requestJoin() {
        // A dual-institution group that lists only one org cannot be joined. The user is told to
        // ask the owner to add the second org first.
        if (groupBean?.isDoubleGroup != null && groupBean?.isDoubleGroup!!) {
            // 双机构群
            if (groupBean?.groupOrg?.size == 1) {
                DialogUtils.showSecondarySingleButtonDialog(
                    this,
                    "双机构群请先联系群主补全第二家机构信息，再申请加入",
                    "确认",
                    null
                )
                return
            }
        }
        // The presenter reports the status through the callback, which hides the loading dialog
        // whatever the result. success must be non-null because of the !!.
        presenter?.queryGroupStatus(
            groupBean,
            object : CommonListener<Boolean?> {
                override fun onBack(success: Boolean?) {
                    hideLoading()
                    if (success!!) {
                        // If the group needs the owner's approval, only a notice dialog is shown
                        // and the card is not rebound.
                        if (groupBean?.isInvitationAudit == true) {
                            DialogUtils.showSecondarySingleButtonDialog(
                                this@GroupInfoCardUI,
                                this@GroupInfoCardUI.getString(R.string.approved_by_group_owner_hint),
                                "确认",
                                null
                            )
                        } else {
                            // The first rebind refreshes membership from local data. After the
                            // members load, GroupMemberSync stores them and the card is bound
                            // again.
                            bindGroupInfo()
                            GroupMemberHelper.getInstance().loadMemberInfos(
                                groupBean?.multiChatID,
                                object :
                                    ResultCallback<List<NewGroupMemberResponse.MemberInfo?>?> {
                                    override fun onSuccess(members: List<NewGroupMemberResponse.MemberInfo?>?) {
                                        GroupMemberSync.syncGroupMembers(
                                            getActivity(),
                                            groupBean,
                                            members
                                        )
                                        bindGroupInfo()
                                    }

                                    // Failures are ignored, and the card keeps the state from the
                                    // first rebind.
                                    override fun onFail(i: Int, msg: String) {
                                    }
                                })
                        }
                    }
                }
            })
    }

    /**
     * This view callback is left empty on this screen.
     */
    override fun onQuitGroupSuccess(reason: QuiteGroupBean?) {
    }

    /**
     * Called by the presenter while a request runs. It is paired with hideLoading, which the join
     * callback also calls.
     */
    override fun showLoading() {
        LoadingDialogUtil.showLoading(this)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }

    override fun showErrorMessage(msg: String?) {
    }

    /**
     * Member lists arrive through GroupMemberHelper instead, so this callback does nothing here.
     */
    override fun showGroupMembers(response: NewGroupMemberResponse?) {
    }

    override fun showGroupAnnounce(response: GroupAnnounceResponse?) {
    }

    companion object {
        /**
         * Intent extra keys. start sets only the id extra, so launches through it take the
         * database lookup path in initViews.
         */
        private const val KEY_GROUP_BEAN = "group"
        private const val KEY_GROUP_ID = "groupId"

        /**
         * Starts the card from any context with just a group id.
         */
        fun start(context: Context, groupId: String?) {
            val intent = Intent(context, GroupInfoCardUI::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            context.startActivity(intent)
        }
    }


}
