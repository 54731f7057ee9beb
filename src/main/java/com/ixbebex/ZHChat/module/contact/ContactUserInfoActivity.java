/*
 * Shows one user's profile page and changes its layout, title bar and action buttons to match how
 * that user relates to the logged-in user. initViews reads the intent extras and draws the page at
 * once from cached data through refreshUserInfo, then asks the presenter for fresh data. The
 * presenter callbacks (user info, passport id, blacklist, friend request, delete, medals) write
 * into contactInfo and the flags isFriend and isBlocked, then draw the page again. The click
 * handlers read the same contactInfo and loginUserInfo. A bottom popup, built on first use, offers
 * blacklist, delete, complain, pin-to-top and share-card actions, and EventBus events and a local
 * broadcast keep the page in step with other screens or close it.
 */
package com.ixbebex.ZHChat.module.contact;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.commonview.MedalPopup;
import com.ixbebex.ZHChat.comet.TopConversationManager;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.model.rlmodel.delfriend.DelFriend;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.contactmore.ContactUserInfoMoreActivity;
import com.ixbebex.ZHChat.module.group.SelectGroupActivity;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.me.accountmanager.AccountManagerActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.postscript.PostScriptActivity;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.v1.IdentifierUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class ContactUserInfoActivity extends BaseMVPActivity<ContactUserInfoView, ContactUserInfoPresenter>
        implements ContactUserInfoView, View.OnClickListener {

    /**
     * Key for a serialized UserInfo put by launchWithUser and read in loadIntentExtras; when it is
     * absent, contactInfo starts null and refreshUserInfo builds it from EXTRA_RECIPIENTS.
     */
    private static String EXTRA_USER_INFO = "userinfo";
    /**
     * Key for the viewed user's identifier; refreshUserInfo uses it only when no UserInfo extra
     * was passed, to build a stub UserInfo to look up in the cache.
     */
    public static String EXTRA_RECIPIENTS = "recipients";
    /**
     * Key for the request note; in the friend-request view a non-empty value is shown as the
     * remark in place of the note stored by FriendRequestDao.
     */
    public static String EXTRA_NOTE_MESSAGE = "noteMessage";
    /**
     * A new page sends this action in initViews, while it only registers its own receiver in
     * onResume. So an earlier instance, still registered because it unregisters only in onDestroy,
     * finishes, and the new page does not close itself.
     */
    public final static String ACTION_FINISH = "action.finish";

    /**
     * Key for fromType; 1 selects the friend-request layout in refreshUserInfo and the accept path
     * of operateFriendBtn, and a missing extra reads as 0.
     */
    public static String EXTRA_FROM_TYPE = "from_type";
    /**
     * Profile being shown. A cache hit in refreshUserInfo or a server response in onUserInfoLoaded
     * replaces it as a whole, so code should not hold on to an old reference.
     */
    private UserInfo contactInfo;
    private String recipientId;

    /**
     * Views bound by ButterKnife from activity_contact_userinfo; some ids come from a second
     * generated R class, so the layout has to define those ids as well.
     */
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_icon)
    ImageView mAvatarIv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_name)
    TextView mUserNameTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.operateFriendBtn)
    Button mOperateFriendBtn;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_role_iv)
    ImageView mUserRoleIv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_sex_iv)
    ImageView mUserSexIv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_private_deptname)
    TextView mUserDeptTv;

    @BindView(R.id.delFriendBtn)
    Button mDelFriendBtn;
    @BindView(R.id.gender)
    SettingItem mGender;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_sign)
    TextView mUserSignTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.iv_avatar_medal)
    ImageView mUserAvatarMedalTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.iv_userinfo_medal)
    ImageView mUserInfoMedalTv;
    @BindView(R.id.iv_userinfo_attend)
    ImageView iv_attend;
    @BindView(R.id.iv_userinfo_trade)
    ImageView iv_trade;
    @BindView(R.id.iv_userinfo_friend)
    ImageView iv_friend;
    @BindView(R.id.iv_passport_medal)
    ImageView mUserPassportMedalTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_passport_id)
    TextView mUserPassportIdTv;
    @BindView(R.id.ll_item_user_detail_legalize_view)
    LinearLayout mUserLegalizell;
    @BindView(R.id.mobile)
    SettingItem mMobile;
    @BindView(R.id.land_line)
    SettingItem mLandLine;
    @BindView(R.id.email)
    SettingItem mEmail;
    @BindView(R.id.address)
    SettingItem mAddress;
    @BindView(R.id.more_info)
    SettingItem mMoreInfo;
    @BindView(R.id.stranger_parent)
    LinearLayout mStrangerParent;
    @BindView(R.id.stranger_send_msg_btn)
    Button mStrangerSendMsgBtn;
    @BindView(R.id.stranger_add_friend_btn)
    Button mStrangerAddFriendBtn;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.send_msg_btn)
    Button mSendMsgBtn;
    @BindView(R.id.add_blacklist)
    SettingItem mAddBlacklist;
    @BindView(R.id.contact_parent)
    LinearLayout mContactParent;
    @BindView(R.id.blacklist_parent)
    LinearLayout mBlacklistParent;
    @BindView(R.id.friend_request_parent)
    LinearLayout mFriendRequestParent;
    @BindView(R.id.refused_btn)
    Button refused_btn;
    @BindView(R.id.group_set)
    View group_set;
    @BindView(R.id.st_set)
    SettingItem st_set;
    @BindView(R.id.screen)
    View screen;

    /**
     * Recomputed from UserInfoCache on every refreshUserInfo call; onUserInfoLoaded and
     * loadCachedUserInfo read it right after that call to decide whether to post EventMessage
     * 4099.
     */
    private boolean isFriend;
    /**
     * Set only by onBlacklistChanged. refreshUserInfo and the operateFriendBtn handler treat true
     * the same as group type "3".
     */
    private boolean isBlocked;
    /**
     * 1 means the page was opened for a pending friend request (see launchWithIdAndType); any
     * other value uses the friend, state-10 or stranger layouts.
     */
    private int fromType = 0;
    /**
     * Fetched again from MyApplication on each refreshUserInfo, with its group type read from
     * FriendRequestDao. Comparing its identifier with contactInfo's tells own profile from someone
     * else's.
     */
    private UserInfo loginUserInfo;
    /**
     * Remark passed in the intent; when empty, the friend-request view falls back to the stored
     * request note.
     */
    private String remarkName;

    /**
     * Built once by ensureMedalPopup and reused by every medal click; each click sets its content
     * again before show().
     */
    private MedalPopup medalPopup;
    /**
     * Passport id shown on the passport line. For the user's own profile, an empty value makes a
     * tap on that line open AccountManagerActivity.
     */
    private CharSequence passportId;
    /**
     * Group picked in SelectGroupActivity; buildAgreeParams sends its S1 as iarparentid when a
     * request is accepted, and nothing is sent while it is null.
     */
    private FriendGroupInfo friendGroup;
    //底部弹出框
    private PopupWindow bottomPopup;
    private View shareCardView;
    /**
     * Label in the popup that updateTopSettingText switches between cancel_top and
     * set_sticky_on_top.
     */
    private TextView settingTopTv;
    /**
     * Only createBottomPopView reads these two flags, and it runs once when the popup is first
     * built, so the popup layout follows the relation at that moment even if a later refresh
     * changes it.
     */
    private boolean isContactFriend;//是否是好友，弹框显示不一样
    private boolean isSpecialRelation;//分组类型为 2 时，弹框显示不一样
    boolean isSettingTop;//是否置顶

    /**
     * Stored conversation setting for this contact and its key, loaded by updateTopSettingText.
     * The pin callbacks in onClick write flag 4 of chatSetting through SettingFlagUtils under the
     * same key.
     */
    Setting chatSetting;
    String chatSettingKey;
    /**
     * Request code for SelectGroupActivity; onActivityResult accepts a result only when the code
     * matches.
     */
    private final int requestCode = 104;

    /**
     * Prefix for messages logged by showError.
     */
    private String logTag = ContactUserInfoActivity.class.getName() + "===>";

    @Override
    protected int setContentView() {
        return R.layout.activity_contact_userinfo;
    }

    /**
     * Steps run in this order: close earlier pages, register for events, set up the title bar and
     * listeners, read the extras and draw from cache, then ask the server. requestUserInfo reads
     * contactInfo, which loadIntentExtras makes non-null.
     */
    @Override
    protected void initViews() {
        //通知正在监听 ACTION_FINISH 的页面关闭
        Intent intent = new Intent();
        intent.setAction(ACTION_FINISH);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        // Both subscribers are sticky, so the latest sticky event of each type is delivered during
        // this call as well as on later posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Default title bar with the more menu; refreshUserInfo may swap it for a back-only bar
        // depending on relation and mode.
        setTitleBarWithMore();
        getTitleBarView().setBackgroundColor(getResources().getColor(R.color.transparent));
        setTitleBarLineVisibility(View.GONE);
        hideProgress();
        bindClickListeners();
        // Draws the page from the intent and the local cache first; the server result arrives
        // later in onUserInfoLoaded, which draws it again.
        loadIntentExtras();
        presenter.requestUserInfo(this, contactInfo.getIdentifier());
        // Lets the user select and copy the email text.
        mEmail.getCheckedTextView().setTextIsSelectable(true);
    }

    /**
     * Layout for a pending friend request: shows every detail row, including gender, mobile and
     * address, which the other layouts hide.
     */
    private void showRequestInfo() {
        // A null gender is mapped to an empty string because a Java switch on a null String throws
        // NullPointerException inside getGenderIcon.
        mUserSexIv.setImageResource(getGenderIcon(contactInfo.getGender(this) == null ? "" : contactInfo.getGender(this)));
        mGender.setVisibility(View.VISIBLE);
        mMobile.setVisibility(View.VISIBLE);
        mAddress.setVisibility(View.VISIBLE);

        mGender.setCheckText(contactInfo.getGender(getActivity()));
        mMobile.setCheckText(contactInfo.getPhone());
        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.setCheckText(contactInfo.getEmail());
        mAddress.setCheckText(contactInfo.getAddress());
    }

    /**
     * Layout for friends and special-group contacts: gender appears only as the icon next to the
     * name, and only landline and email rows get text.
     */
    private void showContactInfo() {
        mUserSexIv.setVisibility(View.VISIBLE);
        mUserSexIv.setImageResource(getGenderIcon(contactInfo.getGender(this) == null ? "" : contactInfo.getGender(this)));
        mGender.setVisibility(View.GONE);
        mMobile.setVisibility(View.GONE);
        mAddress.setVisibility(View.GONE);

        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.setCheckText(contactInfo.getEmail());
    }

    /**
     * Layout for the user's own profile. The sex icon is hidden when getGenderIcon returns 0, so
     * no empty icon takes up space.
     */
    private void showLimitedInfo() {
        String gender = contactInfo.getGender(this) == null ? "" : contactInfo.getGender(this);
        if (getGenderIcon(gender) != 0) {
            mUserSexIv.setVisibility(View.VISIBLE);
            mUserSexIv.setImageResource(getGenderIcon(gender));
        } else {
            mUserSexIv.setVisibility(View.GONE);
        }
        mGender.setVisibility(View.GONE);
        mMobile.setVisibility(View.GONE);
        mAddress.setVisibility(View.GONE);

        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.setCheckText(contactInfo.getEmail());
    }

    /**
     * Back-only title bar with no right menu, so showSelectPop cannot be opened from this layout.
     */
    private void setBackTitleBar() {
        setTitleBar(new TitleBarConfigBuilder().
                setTitle(LanguageHelper.getAppString(R.string.Return)).builder());
    }

    /**
     * Title bar whose right icon opens the bottom popup through showSelectPop.
     */
    private void setTitleBarWithMore() {
        setTitleBar(new TitleBarConfigBuilder().setRightImgRes(R.mipmap.ic_more_vert_green).setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPop();
            }
        }).setTitle(LanguageHelper.getAppString(R.string.Return)).builder());
    }

    /**
     * Layout for strangers, group type "3" and state 10: hides the sex icon and the gender, mobile
     * and address rows, leaving only landline and email filled.
     */
    private void hideDetailInfo() {
        mUserSexIv.setVisibility(View.GONE);
        mGender.setVisibility(View.GONE);
        mMobile.setVisibility(View.GONE);
        mAddress.setVisibility(View.GONE);
        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.setCheckText(contactInfo.getEmail());
    }


    /**
     * Confirm dialog for deleting the friend; it cannot be dismissed by back or outside taps.
     * Confirming calls presenter.deleteFriend, whose result is handled in onDeleteFriendResult.
     */
    private void showDeleteFriendDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(LanguageHelper.getAppString(R.string.Delete_friend)).setMessage(LanguageHelper.getAppString(R.string.Confirm_delete_friends)).setCancelable(false).setNegativeButton(LanguageHelper.getAppString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(LanguageHelper.getAppString(R.string.Sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteFriend();
                dialog.dismiss();
            }
        }).create();
        dialog.show();
        // Button colours and caps are set after show() because AlertDialog.getButton returns null
        // until the dialog has been shown.
        int red = getResources().getColor(R.color.color_E24545);
        int black = getResources().getColor(R.color.color_212121);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(red);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(black);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Maps role 1, 2 and 3 to their badge icons; any other role gives 0, and setImageResource(0)
     * leaves the role view without an image.
     */
    private int getRoleIcon(int role) {
        switch (role) {
            case 1:
                return R.mipmap.icon_small_v;
            case 2:
                return R.mipmap.icon_big_v;
            case 3:
                return R.mipmap.icon_normal_v;
            default:
                return 0;
        }
    }

    /**
     * Two literals map to the ic_male and ic_female icons; the third literal and any other text
     * give 0, which callers treat as no icon. The argument must not be null.
     */
    private int getGenderIcon(String gender) {
        switch (gender) {
            case "男":
                return R.mipmap.ic_male;
            case "女":
                return R.mipmap.ic_female;
            case "保密":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Main render: works out the relation between the logged-in user and contactInfo and sets the
     * title bar, detail rows, buttons and sections for it. Every presenter callback and event
     * handler that changes state calls it again.
     */
    private void refreshUserInfo() {
        // Opened with an id only: a stub holding just the identifier, so the cache lookup and
        // later requests have something to key on.
        if (contactInfo == null) {
            contactInfo = new UserInfo();
            contactInfo.setIdentifier(recipientId);
        }

        loginUserInfo = MyApplication.getInstance().getUserInfo();
        if (loginUserInfo != null)
            loginUserInfo.setGrouptype(FriendRequestDao.getGroupType(loginUserInfo.getIdentifier()));

        // A cached copy, when present, fully replaces contactInfo and gets its group type from
        // FriendRequestDao, the same way as the logged-in user.
        UserInfo localUser = UserInfoCache.getInstance(this).getUserInfo(contactInfo.getIdentifier());
        if (localUser != null) {
            contactInfo = localUser;
            localUser.setGrouptype(FriendRequestDao.getGroupType(localUser.getIdentifier()));
        }
        isFriend = UserInfoCache.getInstance(this).isFriend(contactInfo.getIdentifier());
        String avatar = contactInfo.getAvatar();
        ImageLoader.loadAvatar(this, avatar, mAvatarIv);

        // Avatar medal uses the "click" background only when the avatar URL is non-empty.
        if (!TextUtils.isEmpty(avatar)) {
            mUserAvatarMedalTv.setBackgroundResource(R.mipmap.icon_avatar_click);
        } else {
            mUserAvatarMedalTv.setBackgroundResource(R.mipmap.icon_avatar_normal);
        }

        // Info medal is lit only when gender is set and is not the third literal, and phone, fixed
        // phone, email and address are all non-empty. Example: everything filled except email
        // gives icon_userinfo_normal.
        if (TextUtils.isEmpty(contactInfo.getGender(this)) || TextUtils.equals("保密", contactInfo.getGender(this)) || TextUtils.isEmpty(contactInfo.getPhone()) || TextUtils.isEmpty(contactInfo.getFixedPhone()) || TextUtils.isEmpty(contactInfo.getEmail()) || TextUtils.isEmpty(contactInfo.getAddress())) {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.icon_userinfo_normal);
        } else {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.icon_userinfo_click);
        }

        mUserNameTv.setText(contactInfo.getNickName());
        mUserRoleIv.setImageResource(getRoleIcon(contactInfo.getRole()));
        // In mode three the organisation line is hidden; otherwise it shows the organisation name,
        // or an empty name when there is none.
        if (MyApplication.isModeThree()) {
            mUserDeptTv.setVisibility(View.GONE);
        } else {
            mUserDeptTv.setText(String.format(getResources().getString(R.string.str_org), contactInfo.getOrganizationBean() != null ? contactInfo.getOrganizationBean().getName() : ""));
        }

        updatePassportId(contactInfo);
        // An empty signature falls back to str_default_sign; the friend-request branch below may
        // overwrite this line with the remark.
        if (TextUtils.isEmpty(contactInfo.getSign())) {
            mUserSignTv.setText(getString(R.string.str_default_sign));
        } else {
            mUserSignTv.setText(contactInfo.getSign());
        }

        // Someone else's profile. Branch order decides ties: group type "2" on either side wins,
        // then type "3" or isBlocked, then friend, then fromType 1, then state 10, then stranger.
        // Example: a friend whose group type is "3" gets the type-3 layout.
        if (!loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
            mOperateFriendBtn.setVisibility(View.VISIBLE);
            mOperateFriendBtn.setBackgroundResource(R.drawable.ytx_blue_btn_style);
            mOperateFriendBtn.setTextColor(getResources().getColor(R.color.white));
            mUserLegalizell.setVisibility(View.GONE);
            // Group type "2" on either side marks a special relation; only mode two keeps the more
            // menu, and the popup it opens uses isSpecialRelation.
            if ("2".equals(contactInfo.getGrouptype()) || "2".equals(loginUserInfo.getGrouptype())) {
                isSpecialRelation = true;
                if (MyApplication.isModeTwo()) {
                    setTitleBarWithMore();
                } else {
                    setBackTitleBar();
                }
                showContactInfo();
                mOperateFriendBtn.setText(getString(R.string.send_message));
                mStrangerParent.setVisibility(View.GONE);
                mFriendRequestParent.setVisibility(View.GONE);
                mBlacklistParent.setVisibility(View.VISIBLE);
                mContactParent.setVisibility(View.VISIBLE);
            } else if ("3".equals(contactInfo.getGrouptype()) || isBlocked) {
                if (MyApplication.isModeTwo()) {
                    setTitleBarWithMore();
                } else {
                    setBackTitleBar();
                }
                hideDetailInfo();
                mOperateFriendBtn.setText(getString(R.string.send_message));
                mOperateFriendBtn.setVisibility(View.VISIBLE);
                mContactParent.setVisibility(View.VISIBLE);
                mBlacklistParent.setVisibility(View.VISIBLE);
                mStrangerParent.setVisibility(View.GONE);
                mFriendRequestParent.setVisibility(View.GONE);
                mDelFriendBtn.setVisibility(View.GONE);
                mAddBlacklist.setVisibility(View.GONE);

            } else {
                // Only this branch sets isContactFriend, and it always keeps the more menu
                // whatever the mode.
                if (isFriend) {
                    isContactFriend = true;
                    setTitleBarWithMore();
                    showContactInfo();
                    mOperateFriendBtn.setText(getString(R.string.send_message));
                    mStrangerParent.setVisibility(View.GONE);
                    mFriendRequestParent.setVisibility(View.GONE);
                    mContactParent.setVisibility(View.VISIBLE);
                    mBlacklistParent.setVisibility(View.VISIBLE);
                } else {
                    // Pending friend request: operateFriendBtn becomes the accept button, and the
                    // friend-request section with the refuse button is shown.
                    if (fromType == 1) {
                        if (MyApplication.isModeTwo()) {
                            setTitleBarWithMore();
                        } else {
                            setBackTitleBar();
                        }
                        showRequestInfo();
                        mFriendRequestParent.setVisibility(View.VISIBLE);
                        mOperateFriendBtn.setText(getString(R.string.new_friends_confirm));
                        mOperateFriendBtn.setVisibility(View.VISIBLE);
                        mStrangerParent.setVisibility(View.GONE);
                        mDelFriendBtn.setVisibility(View.GONE);
                        mContactParent.setVisibility(View.GONE);
                        // The remark from the intent wins. Otherwise the stored note for this
                        // login name and contact is shown, or the sign line is cleared when there
                        // is none.
                        if (TextUtils.isEmpty(remarkName)) {
                            String myLoginName = MyApplication.getInstance().getLoginName();
                            String s = FriendRequestDao.getRequestNote(this, myLoginName, contactInfo.getIdentifier());
                            if (StringUtils.isEmpty(s)) {
                                mUserSignTv.setText("");
                            } else {
                                mUserSignTv.setText(getString(R.string.str_remark, s));
                            }
                        } else {
                            mUserSignTv.setText(getString(R.string.str_remark, remarkName));
                        }

                        // In local mode the refuse button is hidden and a group chooser is shown;
                        // its result comes back through onActivityResult into friendGroup and
                        // st_set.
                        if (Constant.isFromLocal()) {
                            refused_btn.setVisibility(View.GONE);
                            group_set.setVisibility(View.VISIBLE);
                            group_set.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SelectGroupActivity.Companion.start(ContactUserInfoActivity.this.getActivity(), requestCode);
                                }
                            });
                        }
                    } else if (10 == contactInfo.getState()) {
                        if (MyApplication.isModeTwo()) {
                            setTitleBarWithMore();
                        } else {
                            setBackTitleBar();
                        }
                        hideDetailInfo();
                        mOperateFriendBtn.setText(getString(R.string.send_message));
                        mOperateFriendBtn.setVisibility(View.VISIBLE);
                        mContactParent.setVisibility(View.VISIBLE);
                        mBlacklistParent.setVisibility(View.VISIBLE);
                        mStrangerParent.setVisibility(View.GONE);
                        mFriendRequestParent.setVisibility(View.GONE);
                        mDelFriendBtn.setVisibility(View.GONE);
                        mAddBlacklist.setVisibility(View.GONE);
                    } else {
                        if (MyApplication.isModeTwo()) {
                            setTitleBarWithMore();
                        } else {
                            setBackTitleBar();
                        }
                        hideDetailInfo();
                        mContactParent.setVisibility(View.VISIBLE);
                        mBlacklistParent.setVisibility(View.VISIBLE);
                        mStrangerParent.setVisibility(View.VISIBLE);
                        mAddBlacklist.setVisibility(View.GONE);
                        mDelFriendBtn.setVisibility(View.GONE);
                        mOperateFriendBtn.setVisibility(View.GONE);
                        mFriendRequestParent.setVisibility(View.GONE);
                        mUserLegalizell.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Own profile: back-only title bar, limited details and no friend actions.
            setBackTitleBar();
            showLimitedInfo();
            mContactParent.setVisibility(View.VISIBLE);
            mBlacklistParent.setVisibility(View.VISIBLE);
            mStrangerParent.setVisibility(View.GONE);
            mFriendRequestParent.setVisibility(View.GONE);
            mDelFriendBtn.setVisibility(View.GONE);
            mOperateFriendBtn.setVisibility(View.GONE);
            mUserLegalizell.setVisibility(View.VISIBLE);
        }
        mUserLegalizell.setVisibility(View.GONE);
        // In mode two, also asks the presenter to look up the contact by login name.
        if (contactInfo != null && MyApplication.isModeTwo()) {
            presenter.queryByLoginName(contactInfo.getLoginname());
        }
    }

    /**
     * Most views route to onClick(View). The more-info row is handled here: on the user's own
     * profile it opens MyInfoActivity, otherwise it opens the more-info page and finishes this
     * one.
     */
    private void bindClickListeners() {
        mOperateFriendBtn.setOnClickListener(this);
        mSendMsgBtn.setOnClickListener(this);
        mStrangerSendMsgBtn.setOnClickListener(this);
        mStrangerAddFriendBtn.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mUserAvatarMedalTv.setOnClickListener(this);
        mUserInfoMedalTv.setOnClickListener(this);
        mUserPassportMedalTv.setOnClickListener(this);
        mUserPassportIdTv.setOnClickListener(this);
        mUserLegalizell.setOnClickListener(this);
        mMoreInfo.getmCheckedTextViewParentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactInfo != null && TextUtils.equals(contactInfo.getIdentifier(), MyApplication.getInstance().getLoginName())) {
                    startActivity(new Intent(ContactUserInfoActivity.this, MyInfoActivity.class));
                } else {
                    ContactUserInfoMoreActivity.startWithUserInfo(ContactUserInfoActivity.this, contactInfo);
                    finish();
                }
            }
        });

        // The refuse listener is bound only outside local mode, which matches refreshUserInfo
        // hiding the button in local mode. It sends a refusal through handleFriendRequest(false).
        if (!Constant.isFromLocal()) {
            refused_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideProgress();
                    presenter.handleFriendRequest(false);
                }
            });
        }
    }

    /**
     * Chooses how to show the passport id from the logged-in user's type: 1 hides the line; 2
     * reads the newest local account of type 3 for oneself or asks the presenter for others; 3
     * parses the ipassport key from the contact's param3 JSON.
     */
    private void updatePassportId(UserInfo user) {
        int userType = MyApplication.getInstance().getUserInfo().getUserType();
        if (userType == 1) {
            mUserPassportIdTv.setVisibility(View.GONE);
        } else if (userType == 2) {
            mUserPassportIdTv.setVisibility(View.VISIBLE);
            if (loginUserInfo.getIdentifier().equals(user.getIdentifier())) {
                LocalAccount localAccount = LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccountByType(3);
                if (localAccount == null) {
                    mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), LanguageHelper.getAppString(R.string.not_created)));
                } else {
                    passportId = "";
                    if (localAccount != null) {
                        passportId = localAccount.getIdentify();
                    }
                    mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), passportId));
                }
            } else {
                // Asynchronous; the text is filled in by onPassportIdLoaded or blanked by
                // showError.
                presenter.requestPassportId(user.getIdentifier());
            }
        } else if (userType == 3) {
            mUserPassportIdTv.setVisibility(View.VISIBLE);
            // param3 is JSON text. A null parse result or a missing ipassport key leaves
            // passportId as it was, and an empty value prints an empty id.
            JSONObject jsonObject = JSON.parseObject(user.getParam3());
            if (jsonObject != null && jsonObject.containsKey("ipassport")) {
                passportId = jsonObject.getString("ipassport");
            }
            mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), !TextUtils.isEmpty(passportId) ? passportId : ""));
        }
    }

    /**
     * Creates the shared medal popup once. Its cancel button dismisses it, and its
     * complete-profile button dismisses it and opens MyInfoActivity. An open popup is dismissed so
     * the caller can set new content and show it again.
     */
    private void ensureMedalPopup() {
        if (medalPopup == null) {
            medalPopup = new MedalPopup(ContactUserInfoActivity.this) {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.perfect_userinf_cancle:
                            medalPopup.dismiss();
                            break;
                        case R.id.perfect_userinf_perfect:
                            medalPopup.dismiss();
                            ContactUserInfoActivity.this.startActivity(new Intent(ContactUserInfoActivity.this.getActivity(), MyInfoActivity.class));
                            break;
                    }
                }
            };
        }
        if (medalPopup.isShowing()) {
            medalPopup.dismiss();
        }
    }

    /**
     * Syncs the pin label with the stored conversation setting. It returns early until the popup
     * exists, because settingTopTv is only found in createBottomPopView.
     */
    private void updateTopSettingText() {
        if (bottomPopup == null) {
            return;
        }
        // Key built by AesUtil from the login name and the contact identifier; the pin callbacks
        // in onClick write under the same key.
        chatSettingKey = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getLoginName(), contactInfo.getIdentifier());
        chatSetting = ConversationSettingDao.findSetting(this, chatSettingKey);
        if (null != chatSetting) {
            // Flag 4 of setting1 set means the conversation is pinned, and the label then offers
            // cancel_top.
            isSettingTop = SettingFlagUtils.isFlag4Set(chatSetting.getSetting1());
            settingTopTv.setText(isSettingTop ? LanguageHelper.getAppString(R.string.cancel_top) : LanguageHelper.getAppString(R.string.set_sticky_on_top));
        } else {
            // No stored setting: SettingFlagUtils.ensureSetting supplies one for the key so the
            // pin callbacks have an object to write to, and the contact counts as not pinned.
            chatSetting = SettingFlagUtils.ensureSetting(chatSettingKey, chatSetting);
            isSettingTop = false;
            settingTopTv.setText(LanguageHelper.getAppString(R.string.set_sticky_on_top));
        }
    }

    /**
     * Reads all four extras before rendering. Missing strings read as null and a missing fromType
     * reads as 0; refreshUserInfo copes with a null contactInfo by building a stub from
     * recipientId.
     */
    private void loadIntentExtras() {
        recipientId = getIntent().getStringExtra(EXTRA_RECIPIENTS);
        remarkName = getIntent().getStringExtra(EXTRA_NOTE_MESSAGE);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        contactInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_USER_INFO);
        refreshUserInfo();
    }

    /**
     * Passes a full UserInfo with fromType left at 0, so a non-friend opens in the state-10 or
     * stranger layout.
     */
    @Deprecated
    public static void launchWithUser(Context context, UserInfo info) {
        Intent intent = new Intent(context, ContactUserInfoActivity.class);
        intent.putExtra(EXTRA_USER_INFO, info);
        context.startActivity(intent);
    }

    /**
     * The parameter named intent holds the viewed user's identifier, which becomes
     * EXTRA_RECIPIENTS.
     */
    @Deprecated
    public static void launchWithId(Context context, String intent) {
        Intent i = new Intent(context, ContactUserInfoActivity.class);
        i.putExtra(EXTRA_RECIPIENTS, intent);
        context.startActivity(i);
    }

    /**
     * Like launchWithId; a fromType of 1 opens the friend-request layout.
     */
    @Deprecated
    public static void launchWithIdAndType(Context context, String intent, int fromType) {
        Intent i = new Intent(context, ContactUserInfoActivity.class);
        i.putExtra(EXTRA_RECIPIENTS, intent);
        i.putExtra(EXTRA_FROM_TYPE, fromType);
        context.startActivity(i);
    }

    /**
     * Friend-request entry that also passes the note, shown as the remark in place of the stored
     * request note.
     */
    @Deprecated
    public static void launchWithIdNoteType(Context context, String intent, String noteMessage, int fromType) {
        Intent i = new Intent(context, ContactUserInfoActivity.class);
        i.putExtra(EXTRA_RECIPIENTS, intent);
        i.putExtra(EXTRA_NOTE_MESSAGE, noteMessage);
        i.putExtra(EXTRA_FROM_TYPE, fromType);
        context.startActivity(i);
    }

    /**
     * Loads the user through UserInfoCache's callback: copies the response state onto the current
     * contactInfo, draws again, stores the response, posts UPDATE_CONVERSATION, and posts
     * EventMessage 4099 when the refreshed isFriend is true.
     */
    private void loadCachedUserInfo() {
        UserInfoCache.getInstance(getActivity()).loadUserInfo(contactInfo.getIdentifier(), new CacheCallback<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo response) {
                if (contactInfo != null) {
                    contactInfo.setState(response.getState());
                }
                refreshUserInfo();
                UserInfoCache.getInstance(getActivity()).putUserInfo(contactInfo.getIdentifier(), response);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CONVERSATION, response));
                if (isFriend) {
                    EventBus.getDefault().post(new EventMessage(4099));
                }
            }
        });
    }

    @Override
    protected boolean isNeedNfcMode() {
        return false;
    }

    /**
     * Presenter that carries out the requests whose results arrive in the callbacks below.
     */
    @Override
    public ContactUserInfoPresenter createPresenter() {
        return new ContactUserInfoPresenter();
    }

    /**
     * Request body for settings: login name, token, user agent, and a settingname list with
     * exactly one entry, the contact's identifier.
     */
    @Override
    public HashMap<String, Object> buildSettingParams() {
        HashMap<String, Object> params = new HashMap<>();
        List<String> names = new ArrayList<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        names.add(contactInfo.getIdentifier());
        params.put("settingname", names);
        params.put("useragent", "Android");
        return params;
    }

    /**
     * Server result for requestUserInfo. Results arriving after the page starts finishing are
     * ignored. A null response still draws the page from existing data but skips caching and
     * events.
     */
    @Override
    public void onUserInfoLoaded(UserInfo response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (response != null) {
            contactInfo.setState(response.getState());
            contactInfo = response;
        }
        refreshUserInfo();
        stopRefresh();
        if (response == null) {
            return;
        }

        // Caches the response, tells conversation lists to update, and posts EventMessage 4099
        // when refreshUserInfo has just found the contact to be a friend.
        UserInfoCache.getInstance(getActivity()).putUserInfo(response.getIdentifier(), response);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CONVERSATION, response));
        if (isFriend) {
            EventBus.getDefault().post(new EventMessage(4099));
        }
    }

    /**
     * A null id is ignored and the line keeps its current text; a non-null id is stored and shown.
     */
    @Override
    public void onPassportIdLoaded(String passportId) {
        if (passportId != null) {
            this.passportId = passportId;
            mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), passportId == null || TextUtils.isEmpty(passportId) ? "" : passportId));
        }
    }

    /**
     * Moves the contact's local relationship after a blacklist change. Blocking removes it from
     * its old group and adds relationship 1001 under the first group of type "3", then draws
     * again. Unblocking deletes the blacklist relationship and does not draw again.
     */
    @Override
    public void onBlacklistChanged(boolean block) {
        isBlocked = block;
        List<FriendGroupInfo> friendsGroup = FriendRequestDao.getGroupsByType("3");
        if (block) {
            if (friendsGroup != null && friendsGroup.size() > 0) {
                String myLoginName = MyApplication.getInstance().getLoginName();
                List<FriendGroupInfo> oldGroup = FriendRequestDao.getGroupsByType(contactInfo.getGrouptype());
                if (oldGroup != null && oldGroup.size() > 0) {
                    // When the identifier yields parent id "0", the parent is rebuilt as login
                    // name plus the first old group's S1 with the login name removed. Example:
                    // login "u1" with S1 "u1g" or "g" both give "u1g".
                    String iar_parent_id = IdentifierUtils.getParentId(contactInfo.getIdentifier());
                    if ("0".equals(iar_parent_id)) {
                        iar_parent_id = myLoginName + oldGroup.get(0).getS1().replace(myLoginName, "");
                    }
                    FriendRequestDao.deleteRelationship(this, contactInfo.getIdentifier(), iar_parent_id);
                }

                // New relationship row with a fresh id from IdGenerator, the first type-3 group as
                // main id (same prefix rule as above), the contact as sub id, the current time,
                // and empty extra fields.
                RelationshipBean relationShip = new RelationshipBean();
                relationShip.setRelationShipID("" + IdGenerator.getInstance().nextId());
                relationShip.setMainID(myLoginName + friendsGroup.get(0).getS1().replace(myLoginName, ""));
                relationShip.setOwner(myLoginName);
                relationShip.setSubID(contactInfo.getIdentifier());
                relationShip.setRelationShip(1001);
                relationShip.setLastOperationTime(System.currentTimeMillis());
                relationShip.setParam1("");
                relationShip.setParam2("");
                relationShip.setParam3("");
                relationShip.setUniversalInfo("");
                FriendRequestDao.insertRelationship(getActivity(), relationShip);
            }
            refreshUserInfo();
        } else {
            if (friendsGroup != null && friendsGroup.size() > 0) {
                FriendRequestDao.deleteBlacklistRelationship(getActivity(), contactInfo.getIdentifier());
            }
        }
    }

    /**
     * Request body for answering a friend request. Accepting sends isAgree "true" plus iarparentid
     * when a group was chosen; refusing sends isAgree "false". refusedMsg is always empty.
     */
    @Override
    public HashMap<String, String> buildAgreeParams(boolean agree) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("useragent", "Android");
        params.put("token", MyApplication.getInstance().getToken());
        params.put("refusedMsg", "");
        params.put("invitelogin", contactInfo.getIdentifier());
        if (agree) {
            params.put("isAgree", "true");
            if (friendGroup != null) {
                params.put("iarparentid", friendGroup.getS1());
            }
        } else {
            params.put("isAgree", "false");
        }
        return params;
    }

    @Override
    public void hideProgress() {

    }

    /**
     * Acts only on error code 0. It writes "true" or "false" into the stored request, and only
     * when that write succeeds it shows a toast, finishes, and posts MessageEvent 10002 with the
     * outcome. A failed write is only logged, and the page stays open.
     */
    @Override
    public void onFriendRequestHandled(BaseResponse response, boolean succeed) {
        if (response.getError_code() == 0) {
            String myLoginName = MyApplication.getInstance().getLoginName();
            FriendRequests requests = FriendRequestDao.getFriendRequest(this, myLoginName, contactInfo.getIdentifier());
            if (requests != null) {
                requests.setIsAgree(succeed + "");
            }
            boolean result = FriendRequestDao.updateFriendRequest(this, requests);
            if (result) {
                if (succeed) {
                    // An accepted request from a contact in state 10 also clears the local
                    // blacklist relationship through onBlacklistChanged(false).
                    if (contactInfo.getState() == 10) {
                        onBlacklistChanged(false);
                    }
                    Toast.makeText(this, getString(R.string.added), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, LanguageHelper.getAppString(R.string.Rejected), Toast.LENGTH_SHORT).show();
                    finish();
                }
                EventBus.getDefault().post(new MessageEvent(10002, succeed));
            } else {
                LogUtils.log(ContactUserInfoActivity.class.getName(), "更新好友申请消息到数据库失败");
            }

        }
    }

    @Override
    public void stopRefresh() {

    }

    /**
     * Any error blanks the passport line, which is the fallback when requestPassportId fails, and
     * logs the message under logTag.
     */
    @Override
    public void showError(String msg) {
        if (mUserPassportIdTv != null) {
            mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), ""));
        }
        LogUtils.log(logTag, msg);
    }

    /**
     * Replaces the info-medal background chosen in refreshUserInfo: 1 gives the bright icon, any
     * other value the dim one. Then binds the three honour medals.
     */
    @Override
    public void onMedalLoaded(UserMedal response) {
        if (response.getInfoMedal() == 1) {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.ic_userinfo_medal_bright);
        } else {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.ic_userinfo_medal_not_bright);
        }
        bindMedalClicks(response);

    }

    /**
     * Ignores a null response. Each listener keeps this response: on one's own profile the popup
     * gets true for a medal not yet earned (value other than 1), while others get the generic
     * view. Backgrounds light up only for value 1.
     */
    @Override
    public void bindMedalClicks(final UserMedal response) {
        if (response != null) {
            iv_attend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureMedalPopup();
                    if (!loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                        medalPopup.showOthersMedal(MedalPopup.TYPE_ATTENDANCE);
                    } else {
                        medalPopup.showOwnMedal(MedalPopup.TYPE_ATTENDANCE, 1 != response.getAttendanceMedal(), true, false);
                    }
                    medalPopup.show();
                }
            });
            iv_trade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureMedalPopup();
                    if (!loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                        medalPopup.showOthersMedal(MedalPopup.TYPE_TRADE);
                    } else {
                        medalPopup.showOwnMedal(MedalPopup.TYPE_TRADE, 1 != response.getTradeMedal(), true, false);
                    }
                    medalPopup.show();
                }
            });
            iv_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureMedalPopup();

                    if (!loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                        medalPopup.showOthersMedal(MedalPopup.TYPE_FRIEND);
                    } else {
                        medalPopup.showOwnMedal(MedalPopup.TYPE_FRIEND, 1 != response.getFriendMedal(), true, false);
                    }
                    medalPopup.show();
                }
            });

            if (response.getAttendanceMedal() == 1) {
                iv_attend.setBackgroundResource(R.mipmap.icon_honor_attend_light);
            } else {
                iv_attend.setBackgroundResource(R.mipmap.icon_honor_attend_normal);
            }

            if (response.getTradeMedal() == 1) {
                iv_trade.setBackgroundResource(R.mipmap.icon_honor_trade_light);
            } else {
                iv_trade.setBackgroundResource(R.mipmap.icon_honor_trade_normal);
            }

            if (response.getFriendMedal() == 1) {
                iv_friend.setBackgroundResource(R.mipmap.icon_honor_friend_light);
            } else {
                iv_friend.setBackgroundResource(R.mipmap.icon_honor_friend_normal);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_icon: {
                // A thumbnail URL ending in "_thum" loses those 5 characters so the preview shows
                // the full image, e.g. "img/a_thum" becomes "img/a". A null avatar opens nothing.
                String image = contactInfo.getAvatar();
                if (image != null) {
                    if (image.endsWith("_thum")) {
                        image = image.substring(0, image.length() - 5);
                    }
                    List<String> photoInfos = new ArrayList<>();
                    photoInfos.add(image);
                    PreviewPhotoActivity.startPreview(this, 242, photoInfos);
                }
                break;
            }
            case cn.com.chinamoney.ideal.rmb.R.id.operateFriendBtn: {
                // These are the conditions under which refreshUserInfo labels the button
                // send_message. If none holds, the button only acts in the friend-request view.
                boolean isReply = isFriend || "3".equals(contactInfo.getGrouptype()) || isBlocked || "2".equals(contactInfo.getGrouptype()) || "2".equals(loginUserInfo.getGrouptype())
                        || (fromType != 1 && 10 == contactInfo.getState());
                // Every layout that labels the button send_message opens the chat and closes this
                // page.
                if (isReply) {
                    ChatMessageActivity.startChatWithContact(this, contactInfo);
                    finish();
                } else if (fromType == 1) {
                    hideProgress();
                    presenter.handleFriendRequest(true);
                }
                break;
            }
            case cn.com.chinamoney.ideal.rmb.R.id.send_msg_btn:
            // Both send buttons open the chat with the same contact and close this page.
            case R.id.stranger_send_msg_btn: {
                ChatMessageActivity.startChatWithContact(this, contactInfo);
                finish();
                break;
            }
            case R.id.stranger_add_friend_btn: {
                // For state 10 the user only sees a confirm dialog, and the method returns before
                // the postscript page is opened.
                if (10 == contactInfo.getState()) {
                    AlertDialog dialog = new AlertDialog.Builder(this).setMessage(LanguageHelper.getAppString(R.string.you_have_been_blocked)).setCancelable(false).setPositiveButton(LanguageHelper.getAppString(R.string.Sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                    return;
                }
                // Opens the page for writing a request note, passing the contact identifier as
                // addLogin.
                Intent intent = new Intent(this, PostScriptActivity.class);
                intent.putExtra("addLogin", contactInfo.getIdentifier());
                startActivity(intent);
                break;
            }
            case cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_passport_id: {
                // Only on one's own profile with no passport id does a tap open account
                // management; otherwise the tap does nothing.
                if (loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier()) && TextUtils.isEmpty(passportId)) {
                    AccountManagerActivity.startAccountManager(this);
                }
                break;
            }
            case R.id.ll_item_user_detail_legalize_view: {
                // Only on one's own profile does a tap show the coming_soon toast.
                if (loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                    ToastUtils.show(LanguageHelper.getAppString(R.string.coming_soon));
                }
                break;
            }
            // Others see the generic avatar medal; on one's own profile the popup gets true when
            // the user's avatar is empty.
            case cn.com.chinamoney.ideal.rmb.R.id.iv_avatar_medal: {
                if (!loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                    ensureMedalPopup();
                    medalPopup.showOthersMedal(MedalPopup.TYPE_AVATAR);
                    medalPopup.show();
                } else {
                    ensureMedalPopup();
                    medalPopup.showOwnProfileMedal(MedalPopup.TYPE_AVATAR, TextUtils.isEmpty(loginUserInfo.getAvatar()));
                    medalPopup.show();
                }
                break;
            }
            // On one's own profile the popup gets true when the logged-in user does not qualify
            // for the info medal.
            case cn.com.chinamoney.ideal.rmb.R.id.iv_userinfo_medal: {
                if (!loginUserInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                    ensureMedalPopup();
                    medalPopup.showOthersMedal(MedalPopup.TYPE_INFO);
                    medalPopup.show();
                } else {
                    ensureMedalPopup();
                    medalPopup.showOwnProfileMedal(MedalPopup.TYPE_INFO, !loginUserInfo.showInfoMedal());
                    medalPopup.show();
                }
                break;
            }
            // The popup buttons are routed here by createBottomPopView. After confirmation the
            // blacklist operation gets 0 when the contact is already in group type "3" and 1
            // otherwise.
            case R.id.btn_add_black: {
                if (bottomPopup != null) {
                    bottomPopup.dismiss();
                }
                DialogUtils.showConfirmDialog(getActivity(), LanguageHelper.getAppString(R.string.if_you_join_the_blacklist_you_will_no_longer_receive_messages), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.operateBlacklist("3".equals(contactInfo.getGrouptype()) ? 0 : 1, contactInfo.getIdentifier());
                    }
                });
                break;
            }
            case R.id.btn_complain: {
                if (bottomPopup != null) {
                    bottomPopup.dismiss();
                }
                startActivity(new Intent(this, ComplainActivity.class));
                break;
            }
            case R.id.btn_delete: {
                if (bottomPopup != null) {
                    bottomPopup.dismiss();
                }
                showDeleteFriendDialog();
                break;
            }
            // isSettingTop is the value read when the popup was last shown. The popup closes
            // before the server answers. On success flag 4 is stored as the opposite value; the
            // label catches up on the next showSelectPop or EventMessage type 4.
            case R.id.btn_setting_top: {
                if (isSettingTop) {
                    TopConversationManager.getInstance().cancelTop(contactInfo.getIdentifier(), new TopConversationManager.TopCallback() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            SettingFlagUtils.setFlag4(chatSettingKey, !isSettingTop, chatSetting);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            ToastUtils.show(message);
                        }
                    });
                } else {
                    TopConversationManager.getInstance().setTop(contactInfo.getIdentifier(), new TopConversationManager.TopCallback() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            SettingFlagUtils.setFlag4(chatSettingKey, !isSettingTop, chatSetting);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            ToastUtils.show(message);
                        }
                    });
                }
                if (bottomPopup != null) {
                    bottomPopup.dismiss();
                }
                break;
            }
            case R.id.btn_share_card: {
                if (bottomPopup != null) {
                    bottomPopup.dismiss();
                }
                // Lets the user pick a chat to which this contact's card is forwarded.
                ChatForwarder.getInstance().showContactPicker(this, contactInfo);
                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register in initViews and the receiver registration in onResume.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    /**
     * Closes this page when a newer instance sends ACTION_FINISH.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Result of the group chooser. The chosen group is kept for buildAgreeParams, and its S2
     * becomes the title of the group row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            FriendGroupInfo s = (FriendGroupInfo) data.getSerializableExtra("data");
            friendGroup = s;
            if (s != null)
                st_set.setTitleText(s.getS2());
        }
    }

    /**
     * Inflates pop_user_edit and routes its five buttons to onClick(View). In mode two, friends
     * get the share/top section and the other section, special relations get only share/top, and
     * the rest get share/top without the share-card button. Other modes hide the share/top
     * section.
     */
    public View createBottomPopView() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_user_edit, null);
        settingTopTv = popView.findViewById(R.id.setting_top_tv);
        shareCardView = popView.findViewById(R.id.btn_share_card);
        ViewUtils.wrap(popView.findViewById(R.id.btn_add_black)).setOnClickListener(this);
        ViewUtils.wrap(popView.findViewById(R.id.btn_delete)).setOnClickListener(this);
        ViewUtils.wrap(popView.findViewById(R.id.btn_complain)).setOnClickListener(this);
        ViewUtils.wrap(popView.findViewById(R.id.btn_setting_top)).setOnClickListener(this);
        ViewUtils.wrap(popView.findViewById(R.id.btn_share_card)).setOnClickListener(this);
        if (MyApplication.isModeTwo()) {
            if (isContactFriend) {
                popView.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.btn_other_view).setVisibility(View.VISIBLE);
            } else if (isSpecialRelation){
                popView.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.btn_other_view).setVisibility(View.GONE);

            } else {
                popView.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.VISIBLE);
                popView.findViewById(R.id.btn_share_card).setVisibility(View.GONE);
                popView.findViewById(R.id.btn_share_card_line).setVisibility(View.GONE);
                popView.findViewById(R.id.btn_other_view).setVisibility(View.GONE);
            }
        } else {
            popView.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.GONE);
        }

        return popView;
    }

    /**
     * First call builds and shows the popup and shows the dim overlay at once. Later calls show it
     * again only if it is closed, with the overlay after 100 ms. Dismissal hides the overlay after
     * 100 ms.
     */
    public void showSelectPop() {

        if (bottomPopup == null) {
            bottomPopup = BottomPopupManager.getInstance().showBottomPopup(createBottomPopView(), mAvatarIv);
            bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    screen.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screen.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            });
            screen.setVisibility(View.VISIBLE);
        } else {
            if (!bottomPopup.isShowing()) {
                updateTopSettingText();
                bottomPopup.showAtLocation(mAvatarIv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                screen.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screen.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }
        // Runs after the first build so the pin label is set as soon as settingTopTv exists.
        updateTopSettingText();
    }

    /**
     * One toast per result entry; any entry with status "true" also finishes the page, and an
     * empty list does nothing.
     */
    @Override
    public void onDeleteFriendResult(DelFriend response) {
        List<DelFriend.Result> result = response.getResult();
        if (!result.isEmpty()) {
            for (DelFriend.Result result1 : result) {
                if (TextUtils.equals("true", result1.getStatus())) {
                    Toast.makeText(this, LanguageHelper.getAppString(R.string.delete_succeeded), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, LanguageHelper.getAppString(R.string.deletion_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Events from other screens. Blacklist code 1 draws again and code 2 sets state 10 first;
     * delete codes 1 and 2 clear isFriend and draw again; a true contact-fragment flag draws
     * again. The message must be an Integer for the first two and a boolean for the third.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateContactUserInfo(MessageEvent event) {
        int type = event.code;
        if (MessageEvent.BLACK_UPDATE_CONTACT_USERINFO == type) {
            Integer code = (Integer) event.message;
            if (code == 1) {
                refreshUserInfo();
            } else if (code == 2) {
                contactInfo.setState(10);
                refreshUserInfo();
            }
        } else if (MessageEvent.DELETE_UPDATE_CONTACT_USERINFO == type) {
            Integer code = (Integer) event.message;
            if (code == 1) {
                isFriend = false;
                refreshUserInfo();
            } else if (code == 2) {
                isFriend = false;
                refreshUserInfo();
            }
        } else if (MessageEvent.UPDATE_CONTACT_FRAGMENT == type) {
            boolean code = (boolean) event.message;
            if (code) {
                refreshUserInfo();
            }
        }
    }

    /**
     * EventMessage type 4 syncs the pin label; it does nothing until the popup has been built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateContactUserInfo(EventMessage event) {
        if (event.getType() == 4) {
            updateTopSettingText();
        }
    }
}
