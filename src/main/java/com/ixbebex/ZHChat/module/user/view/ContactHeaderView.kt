/*
 * Fills a user profile header with the avatar, gender, role, organization, signature, passport
 * line, points and a row of medal icons. A host calls setHeaderViewContent with the user to show:
 * it stores that user, fills the views, builds the passport line and then binds the click
 * listeners. setMedalInfo separately stores a UserMedal, switches each medal icon between its
 * light and normal image, and chooses one of two medal sets using Constant.isFromForeign().
 * Long-pressing a medal goes through onClick, which reads the stored user and medal state to set
 * up a PerfectUserInfoDialog that is created once and reused. ownUserInfo has to be set before the
 * passport and verification taps run, and before the passport line is built for user type 2,
 * because those paths compare its identifier with the displayed user's.
 */
package com.ixbebex.ZHChat.module.user.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import cn.com.chinamoney.ideal.rmb.R

import com.alibaba.fastjson2.JSONObject
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.ICommonListener
import com.ixbebex.ZHChat.commonview.PerfectUserInfoDialog
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.IMUserInfoPassport
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.UserMedal
import com.ixbebex.ZHChat.module.me.accountmanager.AccountManagerActivity
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoActivity
import com.ixbebex.ZHChat.module.user.UserApi
import com.ixbebex.ZHChat.ronglian.util.ToastUtil
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.DialogUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache
import com.ixbebex.ZHChat.utils.resource.LanguageHelper

@SuppressLint("SetTextI18n")
class ContactHeaderView : LinearLayout {

    /**
     * Passport id last resolved by updatePassportView, from the local account cache, the server
     * query or the user's param3 JSON. Tapping the passport line opens account management only
     * when this is empty and the profile is the viewer's own.
     */
    private var passportId: CharSequence? = null
    /**
     * The user currently shown, set by setHeaderViewContent. The avatar preview and the medal
     * long-press read it, and onClick does nothing while it is null.
     */
    private var displayedUserInfo: UserInfo? = null
    /**
     * The signed-in user's info, set from outside. Its identifier is compared with
     * displayedUserInfo's to decide whether the viewer is looking at their own profile.
     */
    var ownUserInfo: UserInfo? = null

    /**
     * Medal flags stored by setMedalInfo. A flag equal to 1 means the medal is earned, and a null
     * object counts as no medals earned.
     */
    private var userMedal: UserMedal? = null
    /**
     * Created on the first medal long-press by resetTipDialog and reused after that.
     */
    private var tipDialog: PerfectUserInfoDialog? = null

    private var avatarView: ImageView? = null
    private var sexView: ImageView? = null

    private var avatarMedalView: ImageView? = null
    private var userInfoMedalView: ImageView? = null
    private var attendView: ImageView? = null
    private var tradeView: ImageView? = null
    private var friendView: ImageView? = null
    private var charityView: ImageView? = null
    private var rmbMakeView: ImageView? = null
    private var rmbPersonView: ImageView? = null
    private var rmbOrgView: ImageView? = null
    private var photographerView: ImageView? = null

    private var nameView: TextView? = null
    private var roleView: ImageView? = null
    private var deptView: TextView? = null

    private var signView: TextView? = null
    private var passportView: TextView? = null

    private var pointsLayout: View? = null
    private var pointsView: TextView? = null
    private var onlineView: View? = null

    /**
     * Every constructor calls init, so the view references are ready whichever constructor
     * inflation uses.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        // Inflates the layout into this LinearLayout itself, so the findViewById calls below
        // search the inflated children.
        inflate(context, R.layout.item_user_detail_head_new, this)
        avatarView = findViewById(R.id.item_user_detail_icon)
        sexView = findViewById(R.id.item_user_detail_sex_iv)

        avatarMedalView = findViewById(R.id.iv_avatar_medal)
        userInfoMedalView = findViewById(R.id.iv_userinfo_medal)
        attendView = findViewById(R.id.iv_userinfo_attend)
        tradeView = findViewById(R.id.iv_userinfo_trade)
        friendView = findViewById(R.id.iv_userinfo_friend)
        charityView = findViewById(R.id.iv_charity_day)
        rmbMakeView = findViewById(R.id.iv_rmb_make_2023)
        rmbPersonView = findViewById(R.id.iv_rmb_2023_person)
        rmbOrgView = findViewById(R.id.iv_rmb_2023_org)
        photographerView = findViewById(R.id.iv_user_medal_photographer)

        nameView = findViewById(R.id.item_user_detail_name)
        roleView = findViewById(R.id.item_user_detail_role_iv)
        deptView = findViewById(R.id.item_user_detail_private_deptname)

        signView = findViewById(R.id.item_user_detail_sign)
        passportView = findViewById(R.id.item_user_detail_passport_id)

        pointsLayout = findViewById(R.id.points_ll)
        pointsView = findViewById(R.id.points_tv)
        onlineView = findViewById(R.id.v_online)
    }

    @DrawableRes
    private fun getGenderIcon(gender: String): Int {
        // Only the GENDER_MALE and GENDER_FEMALE constants get an icon. Empty, GENDER_SECRET or
        // any other string returns 0, meaning no resource.
        return when (gender) {
            GENDER_MALE -> R.mipmap.ic_male
            GENDER_FEMALE -> R.mipmap.ic_female
            else -> 0// 无性别或者为保密状态
        }
    }

    @DrawableRes
    private fun getRoleIcon(role: Int): Int {
        // Maps role 1, 2 and 3 to the small, big and normal icons, so role 2 gives icon_big_v. Any
        // other value returns 0, so no role icon is shown.
        return if (role == 1) {
            R.mipmap.icon_small_v
        } else if (role == 2) {
            R.mipmap.icon_big_v
        } else if (role == 3) {
            R.mipmap.icon_normal_v
        } else {
            0
        }
    }

    /**
     * Runs at the end of each setHeaderViewContent call. setOnClickListener replaces the previous
     * listener, so repeated calls do not stack handlers.
     */
    private fun bindClickListeners() {
        //积分规则
        findViewById<View>(R.id.points_tip_img).setOnClickListener {
            // Casts the context to Activity, so this view has to be hosted in an Activity context.
            DialogUtils.showIntegralRuleDialog(context as Activity)
        }

        avatarView?.setOnClickListener {
            // Leaves the listener without doing anything when there is no displayed user or its
            // avatar is null.
            var largeAvatar: String? =
                displayedUserInfo?.avatar ?: return@setOnClickListener
            // An avatar ending in "_thum" is treated as a thumbnail, and dropping the
            // five-character suffix gives the larger image. For example, "a/b_thum" becomes "a/b".
            if (largeAvatar!!.endsWith("_thum")) {
                largeAvatar = largeAvatar.substring(0, largeAvatar.length - 5)
            }
            val previewList = ArrayList<String>()
            previewList.add(largeAvatar)
            PreviewPhotoActivity.startPreview(
                context,
                242,
                previewList
            )
        }
        passportView?.setOnClickListener {
            // Only on the viewer's own profile with an empty passportId does the tap open account
            // management; otherwise it does nothing.
            val isSelf = ownUserInfo!!.identifier == displayedUserInfo?.identifier
            if (isSelf && TextUtils.isEmpty(passportId)) {
                AccountManagerActivity.startAccountManager(context)
            }
        }
        // The verification row shows a coming-soon toast on the viewer's own profile and ignores
        // taps on anyone else's.
        findViewById<View>(R.id.ll_item_user_detail_legalize_view).setOnClickListener {
            val isSelf = ownUserInfo!!.identifier == displayedUserInfo?.identifier
            if (isSelf) {
                ToastUtil.showShortToast(LanguageHelper.getAppString(R.string.coming_soon))
            }
        }
        // All ten medal views share one long-press handler. Returning true consumes the long
        // press.
        val views =
            arrayOf(
                avatarMedalView,
                userInfoMedalView,
                attendView,
                tradeView,
                friendView,
                charityView,
                rmbMakeView,
                rmbPersonView,
                rmbOrgView,
                photographerView
            )
        for (view in views) {
            view?.setOnLongClickListener {
                onClick(it)
                true
            }
        }
    }

    //长按徽章
    fun onClick(v: View) {
        // Closes any open tip dialog, or creates it, before setting it up for the pressed medal.
        if (displayedUserInfo == null) return
        resetTipDialog()

        // boolean is true when the medal is not earned, or for the avatar medal when no avatar is
        // set. itemType selects the dialog content. An id outside the list leaves 0 and false.
        var boolean = false
        var itemType = 0

        // Uses safe calls, so when ownUserInfo is null and a user is displayed, isSelf is false.
        val isSelf = ownUserInfo?.identifier == displayedUserInfo?.identifier

        when (v.id) {
            //头像
            R.id.iv_avatar_medal -> {
                boolean = TextUtils.isEmpty(displayedUserInfo?.avatar)
                itemType = PerfectUserInfoDialog.TYPE_AVATAR
            }
            //完善信息
            R.id.iv_userinfo_medal -> {
                // Profile completeness here comes from UserInfo.showInfoMedal, and the flag is
                // true when that returns false.
                boolean = !displayedUserInfo!!.showInfoMedal()
                itemType = PerfectUserInfoDialog.TYPE_PROFILE
            }
            //出勤
            R.id.iv_userinfo_attend -> {
                // This comparison is also true when userMedal is null, so with no medal data every
                // medal is reported as not earned.
                boolean = userMedal?.attendanceMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_ACTIVE
            }
            //交易
            R.id.iv_userinfo_trade -> {
                boolean = userMedal?.tradeMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_DEALER
            }
            //朋友
            R.id.iv_userinfo_friend -> {
                boolean = userMedal?.friendMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_SOCIAL
            }
            //慈善义捐日徽章
            R.id.iv_charity_day -> {
                boolean = userMedal?.charityMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_CHARITY
            }
            R.id.iv_rmb_make_2023 -> {
                boolean = userMedal?.rmbMakeMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_RMB_2023_MAKE
            }
            R.id.iv_rmb_2023_person -> {
                boolean = userMedal?.rmbPersonMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_RMB_2023_PERSON
            }
            R.id.iv_rmb_2023_org -> {
                boolean = userMedal?.rmbOrgMedal != 1

                itemType = PerfectUserInfoDialog.TYPE_RMB_2023_ORG
            }

            //摄影
            R.id.iv_user_medal_photographer -> {
                boolean = userMedal?.fxPhotoMedal != 1
                itemType = PerfectUserInfoDialog.TYPE_PHOTOGRAPHER
            }
        }
        // Passes the medal type, the not-earned flag, whether this is the viewer's own profile,
        // and a fixed false.
        tipDialog?.updateBadge(itemType, boolean, isSelf, false)
        tipDialog?.show()
    }

    private fun resetTipDialog() {
        // The anonymous subclass handles the dialog buttons. Cancel only dismisses, while the
        // perfect button dismisses and then opens MyInfoActivity.
        if (tipDialog == null) {
            tipDialog = object : PerfectUserInfoDialog(
                context
            ) {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.perfect_userinf_cancle -> {
                            tipDialog!!.dismiss()
                        }
                        R.id.perfect_userinf_perfect -> {
                            tipDialog!!.dismiss()
                            context.startActivity(Intent(context, MyInfoActivity::class.java))
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        // Dismisses a dialog that is still showing, so onClick can set it up again and show it
        // fresh.
        if (tipDialog!!.isShowing) {
            tipDialog!!.dismiss()
        }
    }

    private fun updatePassportView(userInfo: UserInfo) {
        // The passport line depends on the signed-in user's type, not the displayed user's. Type 1
        // hides it, type 2 uses the cache or a server query, and type 3 parses the displayed
        // user's param3. Other types leave the line unchanged.
        val iMusrType = MyApplication.getInstance().userInfo.userType
        if (iMusrType == 1) {
            passportView!!.visibility = GONE
            return
        }
        when (iMusrType) { //根据用户类型显示不同的护照信息
            2 -> {
                passportView!!.visibility = VISIBLE
                // 进入个人详情时，展示护照信息，若对方护照为空，则代表没有创建护照
                if (ownUserInfo!!.identifier == userInfo.identifier) {
                    //本人,先查本地
                    val account =
                        LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccountByType(3)
                    // On the viewer's own profile, the latest local account of type 3 supplies the
                    // id. With no such account the line shows the not-created text and passportId
                    // becomes empty, which enables the account-management tap.
                    if (account == null) {
                        passportView!!.text = String.format(
                            resources.getString(R.string.str_passport_id),
                            LanguageHelper.getAppString(
                                R.string.not_created
                            )
                        )
                    }
                    passportId = if (account == null) "" else account.identify
                    if (account != null) {
                        passportView!!.text = String.format(
                            resources.getString(R.string.str_passport_id),
                            passportId
                        )
                    }
                } else {
                    // For another user the id is fetched from the server. Each callback returns
                    // early if passportView is null.
                    UserApi.queryUserInfo(userInfo.identifier, object : ICommonListener {
                        override fun onFailed(o: Any?) {
                            if (passportView == null) return
                            if (passportView != null) {
                                // On failure the line shows the not-created text and passportId is
                                // left unchanged.
                                passportView!!.text = String.format(
                                    resources.getString(R.string.str_passport_id),
                                    LanguageHelper.getAppString(
                                        R.string.not_created
                                    )
                                )
                            }
                        }

                        override fun onSucceed(o: Any?) {
                            if (passportView == null) return
                            // Only an IMUserInfoPassport result updates passportId. The line then
                            // shows that id, or the not-created text when it is empty.
                            if (o != null && o is IMUserInfoPassport) {
                                passportId = o.data
                            }
                            if (passportId != null) {
                                passportView!!.text = String.format(
                                    resources.getString(R.string.str_passport_id),
                                    if (passportId != null && !TextUtils.isEmpty(
                                            passportId
                                        )
                                    ) passportId else LanguageHelper.getAppString(R.string.not_created)
                                )
                            }
                        }
                    })
                }
            }
            3 -> {
                passportView!!.visibility = VISIBLE
                // The displayed user's param3 is parsed as JSON. If it has an "ipassport" key,
                // that value becomes passportId; otherwise the earlier value stays.
                val param3 = JSONObject.parseObject(userInfo.getParam3())
                if (param3 != null && param3.containsKey("ipassport")) {
                    passportId = param3.getString("ipassport")
                }
                passportView!!.text = String.format(
                    resources.getString(R.string.str_passport_id),
                    if (!TextUtils.isEmpty(passportId)) passportId else ""
                )
            }
        }
    }

    fun setHeaderViewContent(userInfo: UserInfo) {
        // Returns without storing anything if init did not find the avatar view.
        if (avatarView == null) return
        displayedUserInfo = userInfo
        val avatar = userInfo.avatar
        ImageLoadHelper.loadGroupAvatar(context, avatar, avatarView)
        // Overlays the medal badge chosen by the user's medalType on the avatar.
        BadgeUtils.showMedalBadge(avatarView, userInfo.medalType)

        sexView?.let {
            var gender = userInfo.getGender(context)
            // Turns a null or empty gender into "", so getGenderIcon receives a non-null value and
            // returns 0.
            if (TextUtils.isEmpty(gender)) {
                gender = ""
            }
            it.setImageResource(getGenderIcon(gender))
        }

        // The avatar medal uses its clicked image whenever an avatar is set.
        if (!TextUtils.isEmpty(avatar)) {
            avatarMedalView?.setBackgroundResource(R.mipmap.icon_avatar_click)
        } else {
            avatarMedalView?.setBackgroundResource(R.mipmap.icon_avatar_normal)
        }

        // Own-profile status here compares with MyApplication's identifier2, not ownUserInfo. The
        // online dot is made visible for the viewer's own profile and is not hidden here for
        // others.
        val isSelf = userInfo.identifier == MyApplication.getInstance().identifier2
        if (isSelf) {
            onlineView?.visibility = VISIBLE
        }
        // The profile medal lights only when every check holds: gender set and not GENDER_SECRET,
        // and phone, fixed phone, email and address all non-empty. A user with everything except
        // fixedPhone gets the normal icon.
        var isShowInfoMedal =
            !TextUtils.isEmpty(userInfo.getGender(context)) && !TextUtils.equals(
                GENDER_SECRET, userInfo.getGender(context)
            )
        isShowInfoMedal =
            isShowInfoMedal && !TextUtils.isEmpty(userInfo.phone) && !TextUtils.isEmpty(
                userInfo.fixedPhone
            )
        isShowInfoMedal =
            isShowInfoMedal && !TextUtils.isEmpty(userInfo.email) && !TextUtils.isEmpty(
                userInfo.address
            )
        if (isShowInfoMedal) {
            userInfoMedalView!!.setBackgroundResource(R.mipmap.icon_userinfo_click)
        } else {
            userInfoMedalView!!.setBackgroundResource(R.mipmap.icon_userinfo_normal)
        }
        nameView?.text = userInfo.nickName
        roleView?.setImageResource(getRoleIcon(userInfo.role))

        // In mode three the department line is hidden. Otherwise it shows str_org filled with the
        // organization name, or "" when there is no organization.
        if (MyApplication.isModeThree()) {
            deptView?.visibility = GONE
        } else {
            deptView?.text = String.format(
                resources.getString(R.string.str_org),
                userInfo.getOrganizationBean()?.name ?: ""
            )
        }

        //护照ID
        updatePassportView(userInfo)

        //个性签名
        if (TextUtils.isEmpty(userInfo.getSign())) {
            // An empty signature falls back to the default signature string.
            signView?.text = context.getString(R.string.str_default_sign)
        } else {
            signView?.text = userInfo.getSign()
        }

        // Listeners are bound after displayedUserInfo is set, because their handlers read it.
        bindClickListeners()
    }

    fun setMedalInfo(userMedal: UserMedal?) {
        // This is independent of setHeaderViewContent and can be called before or after it.
        // Passing null resets every medal to its normal image.
        this.userMedal = userMedal
        // Each medal gets its light image only when its flag is exactly 1.
        if (userMedal != null && userMedal.attendanceMedal == 1) {
            attendView?.setImageResource(R.mipmap.icon_honor_attend_light)
        } else {
            attendView?.setImageResource(R.mipmap.icon_honor_attend_normal)
        }
        if (userMedal != null && userMedal.tradeMedal == 1) {
            tradeView?.setImageResource(R.mipmap.icon_honor_trade_light)
        } else {
            tradeView?.setImageResource(R.mipmap.icon_honor_trade_normal)
        }
        if (userMedal != null && userMedal.friendMedal == 1) {
            friendView?.setImageResource(R.mipmap.icon_honor_friend_light)
        } else {
            friendView?.setImageResource(R.mipmap.icon_honor_friend_normal)
        }

        if (userMedal != null && userMedal.charityMedal == 1) {
            charityView?.setImageResource(R.mipmap.icon_medal_charity_light)
        } else {
            charityView?.setImageResource(R.mipmap.icon_medal_charity_normal)
        }

        if (userMedal != null && userMedal.rmbMakeMedal == 1) {
            rmbMakeView?.setImageResource(R.mipmap.icon_medal_rmb_2023_make_light)
        } else {
            rmbMakeView?.setImageResource(R.mipmap.icon_medal_rmb_2023_make_normal)
        }
        if (userMedal != null && userMedal.rmbPersonMedal == 1) {
            rmbPersonView?.setImageResource(R.mipmap.icon_medal_rmb_2023_person_light)
        } else {
            rmbPersonView?.setImageResource(R.mipmap.icon_medal_rmb_2023_person_normal)
        }
        if (userMedal != null && userMedal.rmbOrgMedal == 1) {
            rmbOrgView?.setImageResource(R.mipmap.icon_medal_rmb_2023_org_light)
        } else {
            rmbOrgView?.setImageResource(R.mipmap.icon_medal_rmb_2023_org_normal)
        }
        if (userMedal != null && userMedal.fxPhotoMedal == 1) {
            photographerView?.setImageResource(R.mipmap.icon_medal_photographer_light)
        } else {
            photographerView?.setImageResource(R.mipmap.icon_medal_photographer_normal)
        }


        //动态设置徽章显示隐藏
        if (!Constant.isFromForeign()) {
            // When not from foreign, the rmb medals are shown and the attendance, trade, friend
            // and photographer medals are hidden. Otherwise the rmb medals are hidden and the
            // photographer medal is shown, while attendance, trade and friend keep their current
            // visibility. The charity medal is not touched in either branch.
            attendView?.visibility = GONE
            tradeView?.visibility = GONE
            friendView?.visibility = GONE
            photographerView?.visibility = GONE
            rmbMakeView?.visibility = VISIBLE
            rmbPersonView?.visibility = VISIBLE
            rmbOrgView?.visibility = VISIBLE
        } else {

            rmbMakeView?.visibility = GONE
            rmbPersonView?.visibility = GONE
            rmbOrgView?.visibility = GONE
            photographerView?.visibility = VISIBLE
        }

    }

    fun setPointContent(content: String?) {
        // Null or empty content shows "0". Content longer than six characters is cut to six
        // followed by "...", so "1234567" becomes "123456...".
        if (TextUtils.isEmpty(content)) {
            pointsView?.text = 0.toString()
        } else if (content!!.length > 6) {
            pointsView?.text = "${content.substring(0, 6)}..."
        } else {
            pointsView?.text = content
        }
    }

    fun setPointsLayoutVisible(visible: Boolean) {
        // GONE removes the points row from layout instead of leaving a blank space.
        pointsLayout?.visibility = if (visible) VISIBLE else GONE
    }

    fun setSexVisible(visible: Boolean) {
        if (visible) {
            sexView?.visibility = VISIBLE
        } else {
            sexView?.visibility = GONE
        }
    }

    /**
     * These gender values are compared with the strings returned by UserInfo.getGender for the
     * icon choice and the profile-medal check.
     */
    companion object {
        private const val GENDER_MALE = "男"
        private const val GENDER_FEMALE = "女"
        private const val GENDER_SECRET = "保密"
    }
}
