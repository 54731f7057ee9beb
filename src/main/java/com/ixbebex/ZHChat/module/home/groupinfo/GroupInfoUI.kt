/*
 * Shows one chat group's profile screen and lets the current user act on it: edit the avatar,
 * name, introduction and labels as owner or admin, switch mute and pinning, browse members and
 * announcements, and quit, dissolve or ask to join. The group arrives as a serialized Groupbean or
 * as an id. The local database copy replaces it, and then the bean built in the member-load
 * callback replaces that, so every later step reads the group field. refreshView derives the role
 * flags, the conversation key and the Setting row and fills the widgets, and setupViews binds
 * handlers that read those flags, so refreshView must run first. Results come back through the
 * GroupInfoView callbacks from GroupInfoPresenter, through onActivityResult for request codes 11
 * and 15, and through EventBus RefreshGroup events, which may replace the group and rerun
 * refreshView and loadMembers.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ContextMenu
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.alibaba.fastjson2.JSON
import com.alibaba.fastjson2.JSONObject
import com.yuntongxun.ecsdk.ECDevice
import com.yuntongxun.ecsdk.ECError
import com.yuntongxun.ecsdk.ECGroupManager
import com.yuntongxun.ecsdk.im.ECGroup
import com.ixbebex.ZHChat.ActivityTracker
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.base.BaseMVPActivity
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.helper.ZHContentMenuPopHelper
import com.ixbebex.ZHChat.common.menu.ActionMenu
import com.ixbebex.ZHChat.common.pop.ZHBottomListPopWindow
import com.ixbebex.ZHChat.commonview.SettingItem
import com.ixbebex.ZHChat.graph.ScrollLinearLayoutManager
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.GroupAnnounceResponse
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.NewGroupMemberResponse
import com.ixbebex.ZHChat.model.QuiteGroupBean
import com.ixbebex.ZHChat.model.RefreshGroup
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.Setting
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.complain.ComplainActivity
import com.ixbebex.ZHChat.module.find.group.AddGroupRequestHelper
import com.ixbebex.ZHChat.module.home.chatmessage.search.SearchChatUI
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupManager
import com.ixbebex.ZHChat.module.home.creategroup.GroupMemberHelper
import com.ixbebex.ZHChat.module.home.expression.SpacingItemDecoration
import com.ixbebex.ZHChat.module.home.groupinfo.announcement.GroupAnnouncementListActivity
import com.ixbebex.ZHChat.module.home.groupinfo.card.EditGroupActivity
import com.ixbebex.ZHChat.module.home.groupinfo.manage.EditGroupIntroduceUI
import com.ixbebex.ZHChat.module.home.groupinfo.manage.GroupInfoSettingActivity
import com.ixbebex.ZHChat.module.home.groupinfo.manage.SeeGroupMemberUI
import com.ixbebex.ZHChat.module.home.groupinfo.member.GroupMemberAdapter
import com.ixbebex.ZHChat.module.home.groupinfo.specialorg.SpecialGroupOrgDialog
import com.ixbebex.ZHChat.module.home.groupview.ManagerFragment
import com.ixbebex.ZHChat.module.home.groupview.MoveToGroupActivity
import com.ixbebex.ZHChat.module.label.UserLabelDetailUI
import com.ixbebex.ZHChat.module.label.UserLabelManageUI
import com.ixbebex.ZHChat.module.me.ewm.GroupEWMActivity
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity
import com.ixbebex.ZHChat.module.me.myinfo.UpdateAvatarActivity
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.ResultCallback
import com.ixbebex.ZHChat.ronglian.DeviceUtils
import com.ixbebex.ZHChat.ui.toast.CustomToast
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.LoadingDialogUtil
import com.ixbebex.ZHChat.utils.SettingFlagUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.cache.BeanConverter
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao
import com.ixbebex.ZHChat.utils.database.DataBaseUtil
import com.ixbebex.ZHChat.utils.database.GroupDataUtil
import com.ixbebex.ZHChat.utils.database.GroupSearchQueries
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

// ==================== GroupInfoUI（主Activity） ====================

class GroupInfoUI : BaseMVPActivity<GroupInfoView, GroupInfoPresenter>(), GroupInfoView {

    /**
     * Both entry points put the extras that initViews reads: "group" carries a serialized
     * Groupbean, and "groupId" carries only the id, which is used when no bean was passed.
     */
    companion object launcher {
        fun start(context: Context, group: Groupbean?) {
            val intent = Intent(context, GroupInfoUI::class.java)
            intent.putExtra("group", group)
            context.startActivity(intent)
        }

        /**
         * The caller passes only the id, so initViews takes the group from the local database, or
         * from the member-load callback when the database has none.
         */
        fun startWithGroupId(context: Context, groupId: String?) {
            val intent = Intent(context, GroupInfoUI::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): GroupInfoPresenter = GroupInfoPresenter()

    // ==================== 状态字段 ====================

    private var group: Groupbean? = null
    /**
     * Key of this group's conversation, rebuilt in refreshView from the signed-in user's
     * identifier and the group id. It names the Setting row and is passed to the mute and pin flag
     * writers.
     */
    private var conversationId: String? = null
    /**
     * Per-conversation settings row. ensureSetting makes it non-null before any flag is written.
     */
    private var setting: Setting? = null
    /**
     * Role flags computed in refreshView from the local database. The click handlers read these
     * fields when clicked, not when bound, so they follow the latest refresh.
     */
    private var isMember = false
    private var isOwner = false
    private var isAdmin = false
    /**
     * Membership row whose getSubID is compared with the current user to set isOwner, and which is
     * used to load the owner's profile.
     */
    private var relationship: RelationshipBean? = null
    /**
     * Set only by the member-load callback in initViews. When present, refreshView fills the owner
     * line and the common-friend count from it.
     */
    private var allMemberResponse: AllMemberGroupBeanResponse? = null

    // 成员列表
    private var memberAdapter: GroupMemberAdapter? = null
    /**
     * Preview list handed to memberAdapter: at most four members followed by one empty UserInfo,
     * rebuilt on every loadMembers draw.
     */
    private val memberList = ArrayList<UserInfo>()

    // 部分 view 引用
    private lateinit var avatarItem: SettingItem
    /**
     * Unlike the other view references this one is not private. refreshView loads the group's URL
     * avatar into it.
     */
    lateinit var avatarView: ImageView
    private lateinit var nameText: TextView
    private lateinit var memberCountText: TextView
    private lateinit var nameItem: SettingItem
    private lateinit var idItem: SettingItem
    private lateinit var typeItem: SettingItem
    private lateinit var labelContainer: View
    private lateinit var labelRecycler: RecyclerView
    private lateinit var labelShadowView: View
    private lateinit var introduceItem: SettingItem
    private lateinit var announcementItem: SettingItem
    private lateinit var searchContentItem: SettingItem
    private lateinit var disturbItem: SettingItem
    private lateinit var stickyItem: SettingItem
    private lateinit var moveItem: SettingItem
    private lateinit var manageItem: SettingItem
    private lateinit var ownerTipText: TextView
    private lateinit var ownerNameText: TextView
    private lateinit var ownerRoleView: ImageView
    private lateinit var ownerDeptText: TextView
    private lateinit var friendRelationText: TextView
    private lateinit var manageCancelButton: Button
    private lateinit var manageArrowView: ImageView
    private lateinit var memberRecycler: RecyclerView
    private lateinit var memberTitleParent: View
    private lateinit var memberParent: View

    // ==================== View 初始化 ====================

    override fun initViews() {
        // Registered here and unregistered in onDestroy, so updateGroupInfo only receives events
        // while the activity exists.
        EventBus.getDefault().register(this)
        setImmersiveStatusBar(true, titleBarView)
        setTitleBarLineVisibility(View.GONE)
        titleBarView.setBackgroundColor(Color.TRANSPARENT)
        setTitle(getString(R.string.groups))

        avatarItem = findViewById(R.id.group_info_avatar)
        avatarView = findViewById(R.id.group_avatar_iv)
        nameText = findViewById(R.id.group_name_tv)
        memberCountText = findViewById(R.id.group_member_count)
        nameItem = findViewById(R.id.group_info_name)
        idItem = findViewById(R.id.group_info_id)
        typeItem = findViewById(R.id.group_info_type)
        labelContainer = findViewById(R.id.group_info_label)
        labelRecycler = findViewById(R.id.labelRecyclerView)
        labelShadowView = findViewById(R.id.labelShadow)
        introduceItem = findViewById(R.id.group_introduce)
        announcementItem = findViewById(R.id.group_announcement)
        searchContentItem = findViewById(R.id.group_search_content)
        disturbItem = findViewById(R.id.group_disturb)
        stickyItem = findViewById(R.id.group_manage_sticky)
        moveItem = findViewById(R.id.group_move)
        manageItem = findViewById(R.id.group_manage)
        ownerTipText = findViewById(R.id.group_owner_tip)
        ownerNameText = findViewById(R.id.group_owner_name)
        ownerRoleView = findViewById(R.id.group_owner_role)
        ownerDeptText = findViewById(R.id.group_owner_dept)
        friendRelationText = findViewById(R.id.group_friend_relation)
        manageCancelButton = findViewById(R.id.group_manage_cancel)
        manageArrowView = findViewById(R.id.group_manage_arrow_right)
        memberRecycler = findViewById(R.id.group_member_rv)
        memberTitleParent = findViewById(R.id.group_member_title_parent)
        memberParent = findViewById(R.id.group_member_parent)

        // 解析 Intent
        val intent = getIntent()
        // Resolution order is the passed bean, then the local database copy by id, then the bean
        // rebuilt from the member load. Each later source replaces the earlier one.
        if (intent != null) {
            if (intent.hasExtra("group")) {
                group = intent.getSerializableExtra("group") as? Groupbean
            }
            // The id comes from the passed bean, or from the "groupId" extra when no bean was
            // passed. It is still null when neither extra is present.
            var groupId = group?.getMultiChatID()
            if (group == null) {
                groupId = intent.getStringExtra("groupId")
            }
            // A database copy overrides the passed bean whenever one exists for the id.
            val localGroup = GroupDataUtil.getGroup(this, groupId)
            if (localGroup != null) {
                group = localGroup
            }
            // The listener runs when member data is available, possibly after the calls below have
            // already drawn the screen, so it redraws everything with the rebuilt group.
            CreateGroupManager.getInstance().loadGroupMembers(groupId, object : CacheLoadListener<AllMemberGroupBeanResponse> {
                override fun onCacheLoader(data: AllMemberGroupBeanResponse) {
                    allMemberResponse = data
                    // The rebuilt bean may lack an avatar. For example, an old URL "a" with an
                    // empty new one keeps "a". An old "a" with a new "b" keeps "b" and records it
                    // with GroupAvatarUtil under this group id. Equal URLs change nothing.
                    val oldAvatar: String? = group?.getMultiChatAvatar()
                    group = BeanConverter().toGroupBean(data)
                    if (TextUtils.isEmpty(group?.getMultiChatAvatar())) {
                        group?.setMultiChatAvatar(oldAvatar)
                    } else if (!Objects.equals(group?.getMultiChatAvatar(), oldAvatar)) {
                        val element = groupId
                        if (element != null) {
                            GroupAvatarUtil.updateGroupAvatarPath(element, group?.getMultiChatAvatar())
                        }
                    }
                    // refreshView must come before setupViews because the adapter, the edit
                    // handlers and the switch states depend on the role flags and the setting it
                    // sets.
                    refreshView()
                    setupViews()
                }
            })
        }

        // First draw uses whatever group is known now. With no group, both calls return at once
        // and the member-load callback draws later.
        refreshView()
        setupViews()
        // Fills the member preview from the database, or asks the presenter to load members when
        // the database holds none for this group.
        loadMembers(false)
        // isMember was just set by refreshView, so announcements are requested only for groups the
        // user belongs to. The answer arrives in showGroupAnnounce.
        if (isMember) {
            presenter.loadGroupAnnouncement(group?.getMultiChatID())
        }
    }

    override fun setContentView(): Int = R.layout.activity_group_info2

    // ==================== 核心方法：刷新视图 ====================

    fun refreshView() {
        // Without a group nothing is drawn and the role flags keep their previous values.
        val g = group ?: return

        val self = MyApplication.getInstance().getIdentifier2()
        // The search-content handler in setupViews builds the same key the same way.
        conversationId = AesUtil.buildGroupConversationKey(self, g.getMultiChatID())

        // Membership comes from the local database only. A group not stored as related to the user
        // hides every member-only row below.
        isMember = GroupDataUtil.isRelatedToGroup(this, g.getMultiChatID())
        relationship = DataBaseUtil.getGroupMember(this, g.getMultiChatID())
        // The user is owner when the membership row's sub id equals the current user's identifier.
        // When no row is found, isOwner keeps its earlier value.
        if (relationship != null) {
            isOwner = TextUtils.equals(self, relationship!!.getSubID())
        }
        // Admin is checked only for non-owners, by comparing a second relationship lookup's sub id
        // with the current user.
        if (!isOwner) {
            val admin = DataBaseUtil.getGroupRelationship(this, g.getMultiChatID())
            isAdmin = Objects.equals(self, admin?.getSubID())
        }

        // Looked up by conversation key. When no row exists, ensureSetting creates and stores a
        // default, and the group is given that same instance.
        setting = ConversationSettingDao.findSetting(this, conversationId)
        ensureSetting()
        g.setSetting(setting)

        // 群头像
        val accessoryImageView = avatarItem.getAccessoryImg()
        // With no avatar URL, the image is composed from the members' photos through BitmapSetter,
        // and nothing is loaded when there are no photos. With a URL, it is loaded rounded into
        // both the header view and the row's accessory image. In both cases the accessory is 36dp
        // square.
        if (LinkTextUtils.isEmptyText(g.getMultiChatAvatar())) {
            val groupPhotos = g.getMemberPhotos()
            if (groupPhotos != null) {
                // The cast requires getMemberPhotos to return an ArrayList. Any other List type
                // throws ClassCastException here.
                GroupAvatarUtil.loadAvatarBitmap(groupPhotos as ArrayList<String>, BitmapSetter(accessoryImageView, this))
                accessoryImageView.getLayoutParams().height = DensityUtil2.dpToPx(36f)
                accessoryImageView.getLayoutParams().width = DensityUtil2.dpToPx(36f)
            }
        } else {
            val avatarUrl = g.getMultiChatAvatar()
            ImageLoadHelper.loadGroupImageRounded(this, avatarUrl, avatarView)
            ImageLoadHelper.loadGroupImageRounded(this, g.getMultiChatAvatar(), accessoryImageView)
            accessoryImageView.getLayoutParams().height = DensityUtil2.dpToPx(36f)
            accessoryImageView.getLayoutParams().width = DensityUtil2.dpToPx(36f)
        }
        // The avatar, name, type and introduction rows all give their check text a 20dp minimum
        // width.
        val avatarCheckedText = avatarItem.getCheckedTextView()
        avatarCheckedText.setMinWidth(DensityUtil2.dpToPx(20f))

        // 群名
        nameText.setText(g.getMultiChatName())
        nameItem.setAccessoryText(g.getMultiChatName())
        val nameCheckedText = nameItem.getCheckedTextView()
        nameCheckedText.setMinWidth(DensityUtil2.dpToPx(20f))

        // 群ID
        idItem.setAccessoryText(g.getMultiChatID())
        // Only the width of the id row's accessory image is set, to 20dp. Its height keeps the
        // layout value.
        val idImageView = idItem.getAccessoryImg()
        idImageView.getLayoutParams().width = DensityUtil2.dpToPx(20f)

        // 群类型
        if (g.isDoubleGroup()) {
            // Double-institution groups show the check text and get a handler in setupViews that
            // opens SpecialGroupOrgDialog. Regular groups hide it.
            typeItem.setAccessoryText("双机构群")
            typeItem.getCheckedTextView().setVisibility(View.VISIBLE)
            typeItem.getCheckedTextView().setMinWidth(DensityUtil2.dpToPx(20f))
        } else {
            typeItem.setAccessoryText("常规群")
            typeItem.getCheckedTextView().setVisibility(View.GONE)
        }

        // 标签
        showLabels(g.getLabels())

        // 介绍
        if (isOwner || isAdmin) {
            // Owners and admins get accessory type 1 and an "add" prompt when the introduction is
            // empty, and setupViews opens the editor for them. Everyone else sees the text with
            // accessory type 0. Non-empty text is multi-line and capped at six ems wide, so long
            // introductions wrap.
            introduceItem.getCheckedTextView().setMinWidth(DensityUtil2.dpToPx(20f))
            introduceItem.setAccessoryType(1)
            // getIntroduce is used without a null check, so it must return a non-null string.
            if (g.getIntroduce().isEmpty()) {
                // show empty hint
                introduceItem.setAccessoryText("添加")
            } else {
                introduceItem.getAccessoryText().setSingleLine(false)
                introduceItem.getAccessoryText().setMaxLines(Integer.MAX_VALUE)
                introduceItem.getAccessoryText().setMaxEms(6)
                introduceItem.setAccessoryText(g.getIntroduce())
            }
        } else {
            introduceItem.setAccessoryType(0)
            introduceItem.getAccessoryText().setSingleLine(false)
            introduceItem.getAccessoryText().setMaxLines(Integer.MAX_VALUE)
            introduceItem.getAccessoryText().setMaxEms(6)
            introduceItem.setAccessoryText(g.getIntroduce())
        }

        // 群主信息
        val ownerStyle = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(3f), 0, Color.parseColor("#F2AC33"))
        ownerTipText.setBackground(ownerStyle)

        // The owner's profile comes from the user cache. Non-members see only the nickname's first
        // character followed by "**": a nickname "张三" shows as "张**", and an empty one shows as
        // "**". Members see the full nickname, plus the verified badge and organisation name.
        if (relationship != null) {
            val userInfoCache2 = UserInfoCache2.getInstance(this)
            userInfoCache2.loadUserAsync(relationship?.getSubID(), object : CacheLoadListener<UserInfo> {
                override fun onCacheLoader(data: UserInfo) {
                    val displayName: String
                    if (isMember) {
                        displayName = data.getNickName()
                    } else {
                        if (data.getNickName().length > 0) {
                            displayName = String.format("%s**", data.getNickName().substring(0, 1))
                        } else {
                            displayName = "**"
                        }
                    }
                    ownerNameText.setText(displayName)
                    val levelDrawable = BadgeUtils.getVerifiedBadgeDrawable(this@GroupInfoUI, data.getRole())
                    ownerRoleView.setImageDrawable(levelDrawable)
                    ownerDeptText.setText(data.getOrganizationBean()?.getName())
                }
            })
        }

        // When member-load data is present, it sets the owner name, badge and organisation
        // directly, with the organisation prefixed by "@".
        if (allMemberResponse != null) {
            ownerNameText.setText(allMemberResponse!!.getGroupLeaderName())
            val roleType = allMemberResponse!!.getRoleType()
            // roleType must be a numeric string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            val levelDrawable = BadgeUtils.getVerifiedBadgeDrawable(this, Integer.parseInt(roleType))
            ownerRoleView.setImageDrawable(levelDrawable)
            ownerDeptText.setText("@" + allMemberResponse!!.getOrgName())

            val descStr = "群内有" + allMemberResponse!!.getFriendCount() + "个共同好友"
            val ssb = SpannableStringBuilder(descStr)
            // The span starts after the three-character prefix and stops before the five-character
            // suffix, so only the count is coloured. For 12 friends the text has 10 characters,
            // and indexes 3 to 5 cover "12".
            ssb.setSpan(ForegroundColorSpan(getResources().getColor(R.color.ytx_color_normal)), 3, ssb.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            friendRelationText.setText(ssb)
        }

        // 显示/隐藏控件
        labelContainer.setVisibility(if (isMember && Constant.isFromLocal()) View.VISIBLE else View.GONE)
        memberParent.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        announcementItem.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        manageItem.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        searchContentItem.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        disturbItem.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        stickyItem.setVisibility(if (isMember) View.VISIBLE else View.GONE)
        moveItem.setVisibility(if (isMember) View.VISIBLE else View.GONE)

        // 底部按钮
        if (g.getType() == 1) {
            // The type check comes first, so a type-1 group shows a disabled join button even to
            // its owner. Otherwise the owner gets a disabled quit button, members an enabled red
            // quit button, and non-members an enabled join button.
            manageCancelButton.setText("加入")
            manageCancelButton.setEnabled(false)
            manageCancelButton.setBackgroundResource(R.drawable.ytx_btn_shape_disable_bg)
        } else if (isOwner) {
            manageCancelButton.setText(getString(R.string.group_chat_quit))
            manageCancelButton.setEnabled(false)
            manageCancelButton.setBackgroundResource(R.drawable.ytx_btn_shape_disable_bg)
        } else if (isMember) {
            manageCancelButton.setText(getString(R.string.group_chat_quit))
            manageCancelButton.setEnabled(true)
            manageCancelButton.setBackgroundResource(R.drawable.bg_f45b5b_btn)
        } else {
            manageCancelButton.setText("加入")
            manageCancelButton.setEnabled(true)
            manageCancelButton.setBackgroundResource(R.drawable.ytx_blue_btn_style)
        }
    }

    // ==================== 点击事件绑定 ====================

    fun setupViews() {
        // Runs from initViews and again from the member-load callback. Listeners are reassigned on
        // each run, but the adapter is created only once.
        if (group == null) return

        // 群成员列表 Adapter
        (memberRecycler.getItemAnimator() as DefaultItemAnimator).setSupportsChangeAnimations(false)
        // With change animations off and a zero add duration, replacing the preview data in
        // loadMembers is not animated.
        memberRecycler.getItemAnimator()?.setAddDuration(0L)

        if (memberAdapter == null) {
            memberAdapter = GroupMemberAdapter()
            memberAdapter!!.bindToRecyclerView(memberRecycler)
            // The listener reads group, isAdmin and isOwner when an item is clicked, so it needs
            // no rebinding after a refresh.
            memberAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                    val viewType = adapter.getItemViewType(position)
                    // View type 2 invites members through the presenter and passes whether the
                    // user is owner or admin. A double-institution group refuses the invite with a
                    // dialog unless exactly two organisations are set.
                    if (viewType == 2) {
                        if (group != null && group!!.isDoubleGroup()) {
                            if (group == null) {
                                DialogUtils.showSecondarySingleButtonDialog(this@GroupInfoUI, "双机构群请先联系群主补全第二家机构信息，再添加群成员", "确认", null)
                                return
                            }
                            if (group!!.getGroupOrg() == null || group!!.getGroupOrg().size != 2) {
                                DialogUtils.showSecondarySingleButtonDialog(this@GroupInfoUI, "双机构群请先联系群主补全第二家机构信息，再添加群成员", "确认", null)
                                return
                            }
                        }
                        presenter.inviteMembers(this@GroupInfoUI, group, isAdmin || isOwner)
                    } else {
                        var member: UserInfo? = null
                        if (memberAdapter != null) {
                            member = memberAdapter!!.getItem(position) as UserInfo?
                        }
                        // Other items open a profile: the user's own entry opens MyInfoActivity,
                        // and anyone else opens ContactMoreDetailActivity. Items without an
                        // identifier do nothing.
                        if (member != null && !TextUtils.isEmpty(member.getIdentifier())) {
                            val self = MyApplication.getInstance().getIdentifier2()
                            if (Objects.equals(member.getIdentifier(), self)) {
                                val intent = Intent(this@GroupInfoUI, MyInfoActivity::class.java)
                                startActivity(intent)
                            } else {
                                ContactMoreDetailActivity.start(this@GroupInfoUI, member.getIdentifier())
                            }
                        }
                    }
                }
            })
        }

        // 群主/管理员权限控制
        if (isAdmin || isOwner) {
            // Owners and admins see the edit markers on the avatar and name rows and get editors
            // for avatar, name and introduction. Each handler still returns when isMember is false
            // at click time.
            avatarItem.getCheckedTextView().setVisibility(View.VISIBLE)
            avatarItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isMember) return
                    val g = group ?: return
                    UpdateAvatarActivity.startForGroup(this@GroupInfoUI.getActivity(), g.getMultiChatID(), g.getMultiChatAvatar())
                }
            })

            nameItem.getCheckedTextView().setVisibility(View.VISIBLE)
            nameItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isMember) return
                    // Request code 11 is answered in onActivityResult, which reads the new name
                    // from the "newGroup" extra.
                    EditGroupActivity.start(this@GroupInfoUI, group, 11)
                }
            })

            introduceItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isMember) return
                    EditGroupIntroduceUI.start(this@GroupInfoUI, group)
                }
            })
        } else {
            avatarItem.getCheckedTextView().setVisibility(View.GONE)
            nameItem.getCheckedTextView().setVisibility(View.GONE)
        }

        // 复制群ID
        idItem.setOnClickListener(object : View.OnClickListener {
            // Copies the current group id to the clipboard right after showing the confirmation
            // toast.
            override fun onClick(v: View?) {
                CustomToast.showAppToast("群ID已复制")
                DeviceUtils.copyToClipboard(this@GroupInfoUI, group?.getMultiChatID())
            }
        })

        // 双机构群类型
        if (group != null && group!!.isDoubleGroup()) {
            // Only double-institution groups get this handler. Rows bound during an earlier run
            // keep their old handler.
            typeItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isMember) return
                    SpecialGroupOrgDialog(this@GroupInfoUI, group, 1).show()
                }
            })
        }

        // 群公告
        announcementItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Started for a result, but onActivityResult acts only on request codes 11 and 15.
                GroupAnnouncementListActivity.startForResult(this@GroupInfoUI, group?.getMultiChatID())
            }
        })

        // 群成员
        memberTitleParent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SeeGroupMemberUI.start(this@GroupInfoUI, group)
            }
        })

        // 群管理
        manageItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GroupInfoSettingActivity.start(this@GroupInfoUI, group)
            }
        })

        // 查找聊天内容
        searchContentItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Builds the conversation key from the current user and group id at click time,
                // for the chat search screen.
                val self = MyApplication.getInstance().getIdentifier2()
                val convKey = AesUtil.buildGroupConversationKey(self, group?.getMultiChatID())
                SearchChatUI.start(getActivity(), convKey)
            }
        })

        // 消息免打扰
        disturbItem.setChecked(setting != null && SettingFlagUtils.isFlag2Set(setting!!.getSetting1()))
        // The initial state comes from flag 2 of setting1. A click does not toggle directly. The
        // presenter gets the current state, and only a true result flips the switch, ensures a
        // Setting exists and stores the new flag under conversationId. A false result leaves
        // everything unchanged.
        disturbItem.getCheckedTextView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showLoading()
                presenter.updateGroupNotice(group?.getMultiChatID(), disturbItem.isChecked(), object : CommonListener<Boolean> {
                    override fun onBack(result: Boolean?) {
                        hideLoading()
                        if (!result!!) return
                        // Toggled only after success, so isChecked already holds the new state
                        // when the flag is written below.
                        disturbItem.toggleChecked()
                        ensureSetting()
                        SettingFlagUtils.setFlag2(conversationId, disturbItem.isChecked(), setting)
                    }
                })
            }
        })

        // 置顶聊天
        stickyItem.setChecked(setting != null && SettingFlagUtils.isFlag4Set(setting!!.getSetting1()))
        // Same pattern as the mute switch, using flag 4 of setting1 and
        // presenter.updateMessageTop.
        stickyItem.getCheckedTextView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showLoading()
                presenter.updateMessageTop(group?.getMultiChatID(), stickyItem.isChecked(), object : CommonListener<Boolean> {
                    override fun onBack(result: Boolean?) {
                        hideLoading()
                        if (!result!!) return
                        stickyItem.toggleChecked()
                        ensureSetting()
                        SettingFlagUtils.setFlag4(conversationId, stickyItem.isChecked(), setting)
                    }
                })
            }
        })

        // 移动分组
        moveItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (group != null) {
                    // The value from ManagerFragment.getGroupViewType is passed as the request
                    // code.
                    val requestCode = ManagerFragment.getGroupViewType()
                    val groupId = group!!.getMultiChatID()
                    MoveToGroupActivity.start(getActivity(), requestCode, groupId)
                }
            }
        })

        // 退出群/申请加入
        manageCancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Type-1 groups ignore the button, matching the disabled state set in refreshView.
                // Members get the quit or dissolve menu, and non-members start the join flow.
                if ((group != null && group!!.getType() == 1)) return
                if (isMember) {
                    showManageMenu()
                } else {
                    // A double-institution group with exactly one organisation cannot be joined
                    // yet. The dialog explains this and no request is sent.
                    if (group != null && group!!.isDoubleGroup()) {
                        if (group != null && group!!.getGroupOrg() != null && group!!.getGroupOrg().size == 1) {
                            DialogUtils.showSecondarySingleButtonDialog(this@GroupInfoUI, "双机构群请先联系群主补全第二家机构信息，再申请加入", "确认", null)
                            return
                        }
                    }
                    // fetchGroupDetail hides this dialog when the group manager is missing, when
                    // the detail request fails, or when the status query answers.
                    showLoading()
                    fetchGroupDetail()
                }
            }
        })

        // 群投诉
        findViewById<View>(R.id.group_manage_complaint).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the complaint screen with no extras, so it receives nothing about this
                // group.
                startActivity(Intent(this@GroupInfoUI.getActivity(), ComplainActivity::class.java))
            }
        })

        // 群管理箭头
        manageArrowView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GroupEWMActivity.start(this@GroupInfoUI.getActivity(), group)
            }
        })
    }

    // ==================== GroupInfoView 回调 ====================

    override fun showGroupMembers(response: NewGroupMemberResponse?) {
        // Receives the server member list. A null response changes nothing. Otherwise the list is
        // handed to presenter.syncGroupMembers, and loadMembers(true) redraws from the database.
        // With submit true it always draws, even when the query is still empty, so it never asks
        // the presenter again.
        if (response != null) {
            if (memberList.size > 0) {
                memberList.clear()
            }
            val memberInfos = response.getMemberInfos()
            presenter?.syncGroupMembers(this, group, memberInfos)
            loadMembers(true)
        }
    }

    override fun showGroupAnnounce(response: GroupAnnounceResponse?) {
        // A found announcement shows its title as detail text with 6dp vertical padding and empty
        // check text. Null shows the "not set" string with no padding instead. Gravity is
        // right-aligned in both cases.
        if (response != null) {
            announcementItem.setVerticalWrapPadding(DensityUtil2.dpToPx(6f).toFloat())
            announcementItem.setDetailText(response.getTitle())
            announcementItem.setCheckText("")
        } else {
            announcementItem.setVerticalWrapPadding(0f)
            announcementItem.setDetailText(null)
            announcementItem.setCheckText(getString(R.string.group_detail_not_set))
        }
        announcementItem.setCheckTextGravity(Gravity.RIGHT or Gravity.END)
    }

    override fun onQuitGroupSuccess(response: QuiteGroupBean?) {
        // Only error code 0 leads on to presenter.dissolveGroup with the current group.
        if (response != null && response.getErr_code() == 0) {
            presenter?.dissolveGroup(this, group)
        }
    }

    override fun showErrorMessage(message: String?) {
        CustomToast.showAppToast(message)
    }

    // ==================== 辅助方法 ====================

    private fun ensureSetting() {
        // Creates a default row only when none exists: keyed by conversationId, with setting1 0
        // and an empty setting2, stored at once through replaceSetting. It relies on refreshView
        // having set conversationId first, otherwise the key would be null.
        if (setting != null) return
        setting = Setting()
        setting!!.setSettingkey(conversationId)
        setting!!.setSetting1(0)
        setting!!.setSetting2("")
        ConversationSettingDao.replaceSetting(this, setting)
    }

    private fun loadMembers(submit: Boolean) {
        // Only for members. It reads up to four members of this group from the local database,
        // with keyword "%", ordered by role and then by join time.
        val g = group ?: return
        if (!isMember) return

        val option = HashSearchOption()
        option.put("keyword", "%")
        option.put("limit", 4)
        option.put("offset", 0)
        option.put("restrainGroupId", g.getMultiChatID() as String)
        option.put("orderGroupMemberRole", true)
        option.put("orderGroupMemberJoinTime", true)

        val result = GroupSearchQueries.searchGroupMembers(option)
        // With submit false and no local rows, the presenter is asked to load members and the
        // preview is left as it was. When showGroupMembers receives them, it calls this method
        // again with submit true.
        if (!submit && result.size < 1) {
            presenter.loadGroupMembers(group?.getMultiChatID())
        } else {
            // The title shows the database's full member count, not the preview size.
            val count = DataBaseUtil.getGroupMemberCount(this, group?.getMultiChatID())
            memberCountText.setText(String.format("查看%s名群成员", count))
            memberList.clear()
            var i = 0
            // For example, seven stored members return four rows because of the limit, and the
            // empty UserInfo makes five adapter items. With submit true and no rows, only the
            // empty item remains.
            val max = minOf(4, result.size)
            while (i < max) {
                val bean = result[i]
                memberList.add(bean.getUserInfo())
                i++
            }
            // The blank entry is appended after the members on every draw.
            memberList.add(UserInfo())
            memberAdapter?.setNewData(memberList)
        }
    }

    fun showLabels(labels: MutableList<UserLabelInfo>?) {
        // Labels exist only when Constant.isFromLocal is true. Otherwise the row is hidden and
        // nothing is bound.
        if (!Constant.isFromLocal()) {
            labelContainer.setVisibility(View.GONE)
            return
        }
        labelContainer.setVisibility(View.VISIBLE)

        var adapter: RecyclerView.Adapter<*>? = labelRecycler.getAdapter()
        // On the first call only, this sets up a horizontal layout manager with scrolling off, 6dp
        // right spacing per item and a UserLabelAdapter. Later calls reuse that adapter.
        if (adapter == null) {
            val layoutManager = ScrollLinearLayoutManager(this)
            layoutManager.setCanHorizontalScroll(false)
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            labelRecycler.setLayoutManager(layoutManager)
            labelRecycler.addItemDecoration(SpacingItemDecoration(HashMap<String, Int?>().apply {
                put("right_decoration", DensityUtil2.dpToPx(6f))
            }))

            adapter = UserLabelAdapter(R.layout.item_user_label_info, null)
            labelRecycler.setAdapter(adapter)
        }

        if (adapter is CommonQuickAdapter<*>) {
            // Shared by item clicks and the whole row. When the only label is the placeholder, the
            // manage screen gets an empty list instead. Owners and admins open the manager with
            // request code 15, handled in onActivityResult. Others open the detail screen with the
            // adapter's data, placeholder included.
            val toDetail = Runnable runnable@{
                @Suppress("UNCHECKED_CAST")
                val labelAdapter = adapter as CommonQuickAdapter<UserLabelInfo>
                val data = labelAdapter.getData()
                var labelList = data
                val count = data.size
                if (count == 1 && "9999".equals(data[0].labelType)) {
                    labelList = ArrayList()
                }
                if (isAdmin || isOwner) {
                    UserLabelManageUI.launchForGroup(this@GroupInfoUI, labelList, group?.getMultiChatID(), 15)
                } else {
                    UserLabelDetailUI.launch(this@GroupInfoUI, data)
                }
            }

            (adapter as CommonQuickAdapter<*>).setOnItemClickListener(RunnableItemClickListener(toDetail))
            labelContainer.setOnClickListener(RunnableClickListener(toDetail))

            // 没有标签时放一个类型为 9999 的占位标签
            if (labels != null && labels.isEmpty()) {
                // The placeholder text depends on role: "暂未设置" (not set yet) for ordinary viewers
                // and "添加" (add) for owners and admins. It is added to the caller's list itself. A
                // null list gets no placeholder and is passed to the adapter as is.
                val label = UserLabelInfo()
                if (!isOwner && !isAdmin) {
                    label.labelName = "暂未设置"
                } else {
                    label.labelName = "添加"
                }
                label.labelType = "9999"
                labels.add(label)
            }
            @Suppress("UNCHECKED_CAST")
            val labelAdapter = adapter as CommonQuickAdapter<UserLabelInfo>
            labelAdapter.setNewData(labels)
            // The check waits 100ms so the new labels are laid out. Scrolling is switched on only
            // for the check, because RecyclerView reports no horizontal scroll range while its
            // layout manager cannot scroll horizontally. The shadow shows when more labels lie
            // past the right edge, and scrolling is then switched off again.
            labelRecycler.postDelayed(Runnable {
                val lm = labelRecycler.getLayoutManager() as ScrollLinearLayoutManager?
                lm?.setCanHorizontalScroll(true)
                if (labelRecycler.canScrollHorizontally(1)) {
                    labelShadowView.setVisibility(View.VISIBLE)
                } else {
                    labelShadowView.setVisibility(View.GONE)
                }
                lm?.setCanHorizontalScroll(false)
            }, 100L)
        }
    }

    private fun showManageMenu() {
        // Bottom-list popup anchored on the quit button. Its header asks owners to confirm
        // dissolving and others to confirm quitting, and it offers a single item.
        val helper = ZHContentMenuPopHelper(getActivity(), ZHContentMenuPopHelper.ListType.BOTTOM_LIST)
        helper.setAnchorView(manageCancelButton)
        helper.registerListenerForView(manageCancelButton, object : View.OnCreateContextMenuListener {
            override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
                menu!!.setHeaderTitle(if (isOwner) "是否确认解散该群？" else "是否确定退出该群？")
                menu.add(R.string.apply)
            }
        }, object : ActionMenu.OnActionMenuItemSelectedListener {
            override fun OnActionMenuSelected(item: MenuItem?, position: Int) {
                // The action depends on group type, not on role. Type 0 quits through the
                // presenter, answered in onQuitGroupSuccess. Type 1 calls dissolveGroup directly.
                // Other types do nothing.
                if (group != null && group!!.getType() == 0) {
                    presenter.quitGroup(group?.getMultiChatID())
                } else if (group != null && group!!.getType() == 1) {
                    presenter?.dissolveGroup(this@GroupInfoUI, group)
                }
            }
        })
        helper.show()
        // The text listener is set after show and colours the menu item text red.
        helper.setOnBuildActionMenuTextListener(object : ActionMenu.OnBuildActionMenuTextListener {
            override fun OnBuildActionMenuText(textView: TextView?, item: MenuItem?) {
                textView!!.setTextColor(getResources().getColor(R.color.color_F45B5B))
            }
        })
        (helper.getListPop() as ZHBottomListPopWindow).setShowCancel(true)
    }

    private fun fetchGroupDetail() {
        // Join flow: group detail from ECDevice's group manager, then the presenter's status
        // query, then either an approval hint or a join request followed by a member reload.
        val groupManager = ECDevice.getECGroupManager()
        if (groupManager != null) {
            groupManager.getGroupDetail(group?.getMultiChatID(), object : ECGroupManager.OnGetGroupDetailListener {
                override fun onGetGroupDetailComplete(error: ECError, detail: ECGroup?) {
                    // Only error code 200 continues. Any other code just hides the loading dialog.
                    if (error.errorCode == 200) {
                        if (group != null) {
                            // Invitation audit is true only when the detail's permission is
                            // NEED_AUTH, so a null detail counts as no audit.
                            group!!.setInvitationAudit(detail != null && detail.getPermission() == ECGroup.Permission.NEED_AUTH)
                        }
                        if (presenter != null) {
                            presenter.queryGroupStatus(group, object : CommonListener<Boolean> {
                                override fun onBack(result: Boolean?) {
                                    hideLoading()
                                    if (result!!) {
                                        // When the status query returns true, groups needing
                                        // approval show only a hint. Otherwise
                                        // AddGroupRequestHelper sends the request with the
                                        // detail's owner and the screen redraws. Members are then
                                        // loaded, synced through GroupMemberSync, and redrawn. A
                                        // failed member load does nothing further.
                                        if (group != null && group!!.isInvitationAudit()) {
                                            DialogUtils.showSecondarySingleButtonDialog(this@GroupInfoUI, getString(R.string.approved_by_group_owner_hint), "确认", null)
                                        } else {
                                            AddGroupRequestHelper.getInstance().addGroup(this@GroupInfoUI, group, detail?.getOwner())
                                            refreshView()
                                            GroupMemberHelper.getInstance().loadMemberInfos(group?.getMultiChatID(), object : ResultCallback<List<NewGroupMemberResponse.MemberInfo>> {
                                                override fun onSuccess(result: List<NewGroupMemberResponse.MemberInfo>) {
                                                    GroupMemberSync.syncGroupMembers(getActivity(), group, result)
                                                    refreshView()
                                                    loadMembers(false)
                                                }

                                                override fun onFail(code: Int, message: String?) {
                                                }
                                            })
                                        }
                                    }
                                }
                            })
                        }
                    } else {
                        hideLoading()
                    }
                }
            })
        } else {
            hideLoading()
        }
    }

    // ==================== 生命周期 ====================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results that carry data are handled.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Request code 11 comes from the name editor started in setupViews. The new name is
            // copied into the group and both name texts.
            if (requestCode == 11 && data != null) {
                if (group != null) {
                    group!!.setMultiChatName(data.getStringExtra("newGroup"))
                }
                nameText.setText(group?.getMultiChatName())
                nameItem.setAccessoryText(group?.getMultiChatName())
            } else if (requestCode == 15 && data != null) {
                // Request code 15 comes from the label manager. The labels are merged into the
                // group's param1 JSON under "labels", keeping its other keys. The group is then
                // saved to the database and to the in-memory cache before the row is redrawn. For
                // example, param1 {"a":1} becomes {"a":1,"labels":[...]}, and an empty param1
                // starts from a new object.
                val labels = data.getParcelableArrayListExtra<UserLabelInfo>("labels")
                if (group != null) {
                    // 更新 param1
                    var param = JSONObject()
                    if (!TextUtils.isEmpty(group!!.getParam1())) {
                        param = JSON.parseObject(group!!.getParam1())
                    }
                    param.put("labels", labels)
                    group!!.setParam1(param.toString())

                    DataBaseUtil.saveGroup(MyApplication.getInstance(), group)
                    GroupCache.getInstance(MyApplication.getInstance()).putToMemory(group!!.getMultiChatID(), group)
                    showLabels(labels)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super, mirroring the registration at the start of initViews.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler updates views and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateGroupInfo(event: RefreshGroup) {
        // An event carrying a bean applies only when its id matches the shown group. The bean then
        // replaces the group before the type decides what to redraw.
        val updateGroup = event.getGroupbean()
        if (updateGroup != null) {
            val type = event.getType()
            if (!TextUtils.equals(group?.getMultiChatID(), updateGroup.getMultiChatID())) return
            group = updateGroup
            when (type) {
                // Types 34 and 35 reload only the member preview. Types 36, 37, 39, 41 and 48
                // redraw everything and reload members. Type 33 updates only the two name texts.
                35, 34 -> loadMembers(false)
                36, 37, 39, 41, 48 -> {
                    refreshView()
                    loadMembers(false)
                }
                38 -> {
                    // Type 38 re-reads the owner row and shows a dissolution dialog on the top
                    // activity, with FinishBackToGroupInfo as its action. The owner's nickname
                    // comes from the user cache, or from the member-load response when the cache
                    // has none, and may still be null.
                    relationship = DataBaseUtil.getGroupMember(this, updateGroup.getMultiChatID())
                    var leaderName = UserInfoCache2.getInstance(this).getNickName(relationship?.getSubID())
                    if (leaderName == null && allMemberResponse != null) {
                        leaderName = allMemberResponse!!.getGroupLeaderName()
                    }
                    DialogUtils.showSecondarySingleButtonDialog(
                        ActivityTracker.getTopActivity(),
                        "${group?.getMultiChatName()}群已被${leaderName}解散",
                        getString(R.string.apply),
                        FinishBackToGroupInfo
                    )
                }
                33 -> {
                    nameText.setText(updateGroup.getMultiChatName())
                    nameItem.setAccessoryText(group?.getMultiChatName())
                }
            }
        }
        // Separately from the bean check, an event whose group id matches and whose type is 40
        // shows the removed-from-group dialog, unless this activity is already finishing.
        var groupId = event.getGroupId()
        if (groupId != null && TextUtils.equals(group?.getMultiChatID(), groupId)) {
            if (isFinishing()) return
            if (event.getType() == 40) {
                DialogUtils.showSecondarySingleButtonDialog(
                    ActivityTracker.getTopActivity(),
                    "您已被移出群聊",
                    getString(R.string.apply),
                    FinishBackToGroupInfoAlt
                )
            }
        }
    }

    /**
     * Paired with hideLoading around the mute, pin and join requests.
     */
    override fun showLoading() {
        LoadingDialogUtil.showLoading(this)
    }

    override fun hideLoading() {
        LoadingDialogUtil.dismissLoading()
    }
}
