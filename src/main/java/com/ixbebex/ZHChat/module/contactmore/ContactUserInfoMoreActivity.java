/*
 * Shows one user's profile and adapts its buttons, masked fields and bottom menu to how the
 * signed-in user relates to that user. readIntentExtras takes an identifier or a serialized
 * UserInfo from the Intent and calls refreshUserInfo. That method merges the user with
 * UserInfoCache and the group type from FriendRequestDao, then picks one of five layouts. The
 * cache load, the presenter callbacks for delete, blacklist, friend request, passport and medals,
 * and the sticky EventBus events all end by calling refreshUserInfo again. The bottom menu view is
 * built on its first opening and then reused, and the EventBus registration made in initViews is
 * released in onDestroy.
 */
package com.ixbebex.ZHChat.module.contactmore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.model.rlmodel.delfriend.DelFriend;
import com.ixbebex.ZHChat.module.contact.ContactUserInfoPresenter;
import com.ixbebex.ZHChat.module.contact.ContactUserInfoView;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.me.myinfo.MyInfoActivity;
import com.ixbebex.ZHChat.module.postscript.PostScriptActivity;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.BottomPopupManager;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;
import com.ixbebex.ZHChat.utils.cache.FriendGroupService;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.v1.IdentifierUtils;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ContactUserInfoView of the presenter from createPresenter, so presenter results come
 * back through the overridden view methods. Every click on buttons, menu rows and medal icons goes
 * to the single onClick below, which tells them apart by view id.
 */
@Deprecated
public class ContactUserInfoMoreActivity extends BaseMVPActivity<ContactUserInfoView, ContactUserInfoPresenter> implements ContactUserInfoView, View.OnClickListener {

    /**
     * Intent key for the user's identifier string; readIntentExtras reads it into identifier,
     * which is used only when no UserInfo extra was passed.
     */
    public static String extraRecipients = "recipients";
    /**
     * Intent key for a serialized UserInfo; only startWithUserInfo writes it.
     */
    private static String extraUserInfo = "userinfo";
    /**
     * 跳转来源的Extra key
     * 不传默认为0，传1时允许添加好友
     */
    public static String extraFromType = "from_type";
    /**
     * Prefix passed to LogUtils.error by logError.
     */
    private String logTag = ContactUserInfoMoreActivity.class.getName() + "===>";
    @BindView(R.id.contact_parent) LinearLayout mContactParent;
    /**
     * Shares the chat branch of onClick with mStrangerSendMsgBtn: both open the chat with
     * contactInfo and close this screen.
     */
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.send_msg_btn) Button mSendMsgBtn;
    @BindView(R.id.delFriendBtn) Button mDelFriendBtn;
    @BindView(R.id.stranger_parent) LinearLayout mStrangerParent;
    @BindView(R.id.stranger_send_msg_btn) Button mStrangerSendMsgBtn;
    @BindView(R.id.stranger_add_friend_btn) Button mStrangerAddFriendBtn;
    /**
     * Rejects a pending friend request through the presenter; it is bound on its own in
     * bindClickListeners rather than through onClick.
     */
    @BindView(R.id.refused_btn) Button mRefusedBtn;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_icon) ImageView mAvatarIv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_sex_iv) ImageView mUserSexIv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.iv_avatar_medal) ImageView mUserAvatarMedalTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.iv_userinfo_medal) ImageView mUserInfoMedalTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_name) TextView mUserNameTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_role_iv) ImageView mUserRoleIv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_private_deptname) TextView mUserDeptTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_sign) TextView mUserSignTv;
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_passport_id) TextView mUserPassportIdTv;
    @BindView(R.id.iv_passport_medal) ImageView mUserPassportMedalTv;
    @BindView(R.id.gender) SettingItem mGender;
    @BindView(R.id.mobile) SettingItem mMobile;
    @BindView(R.id.land_line) SettingItem mLandLine;
    @BindView(R.id.email) SettingItem mEmail;
    @BindView(R.id.address) SettingItem mAddress;
    @BindView(R.id.sign) SettingItem mSign;
    @BindView(R.id.add_blacklist) SettingItem mAddBlacklist;
    @BindView(R.id.blacklist_parent) LinearLayout mBlacklistParent;
    @BindView(R.id.username) SettingItem mUserName;
    @BindView(R.id.org_name) SettingItem mOrgName;
    /**
     * Its text and visibility are reset on every refreshUserInfo. A click either opens the chat
     * or, when fromType is 1, accepts a friend request.
     */
    @BindView(cn.com.chinamoney.ideal.rmb.R.id.operateFriendBtn) Button mOperateFriendBtn;
    @BindView(R.id.friend_request_parent) LinearLayout mFriendRequestParent;
    @BindView(R.id.more_info) SettingItem mMoreInfo;
    /**
     * Created on the first showMoreMenu call and kept afterwards; while it is null,
     * refreshStickyOption does nothing and the menu rows in onClick skip their dismiss.
     */
    private PopupWindow moreMenuPopup;
    /**
     * Set together with shareCardView and callView in createBottomPopView, so all three stay null
     * until the menu is first opened.
     */
    private TextView topSettingText;
    private View shareCardView;
    private View callView;
    private String identifier;
    /**
     * Copied from the extraFromType extra; it stays 0 when the extra is absent, as with
     * startWithRecipients and startWithUserInfo.
     */
    private int fromType = 0;
    /**
     * 查询到的完整的用户信息
     */
    private UserInfo contactInfo;
    /**
     * Set true only by the branch of refreshUserInfo for a cached friend whose group type is
     * neither "2" nor "3", and never set back to false here; createBottomPopView checks it first.
     */
    private boolean isStranger;
    /**
     * Written by onBlacklistStateChanged; while it is true, refreshUserInfo uses the blacklist
     * layout even when the stored group type is not "3".
     */
    private boolean isBlacklisted = false;
    /**
     * Set true when the group type is "2" and never cleared here; createBottomPopView checks it
     * after isStranger.
     */
    private boolean isContact;
    /**
     * Recomputed from UserInfoCache on each refreshUserInfo. It decides the friend layout, the
     * chat check in onClick and the extra event in loadUserInfoFromCache.
     */
    private boolean isFriend;
    /**
     * Reloaded from MyApplication on each refreshUserInfo, with its group type taken from
     * FriendRequestDao. updatePassportId and the medal clicks compare its identifier with the
     * shown user's.
     */
    private UserInfo myInfo;//当前用户的个人信息
    /**
     * The attendance, trade and friend medal icons get click listeners only in updateMedalIcons,
     * once a medal result has arrived.
     */
    @BindView(R.id.iv_userinfo_attend)
    ImageView iv_attend;
    @BindView(R.id.iv_userinfo_trade)
    ImageView iv_trade;
    @BindView(R.id.iv_userinfo_friend)
    ImageView iv_friend;
    /**
     * 完善信息弹框
     */
    private MedalPopup perfectInfoDialog;
    /**
     * 护照号
     */
    private String passportId;
    /**
     * Setting that refreshStickyOption found or obtained for settingKey; the sticky-on-top
     * callbacks in onClick pass it to SettingFlagUtils.setFlag4.
     */
    Setting stickySetting;//置顶设置
    /**
     * Mirrors flag 4 of stickySetting's setting1 as read at the last refreshStickyOption; onClick
     * uses it to choose between setTop and cancelTop.
     */
    boolean isStickyOnTop;
    /**
     * Key of the private-conversation setting for the signed-in login and the shown user, built by
     * AesUtil in refreshStickyOption.
     */
    String settingKey;
    /**
     * Shown while the bottom menu is open and hidden 100 ms after the menu is dismissed.
     */
    @BindView(R.id.screen)
    View screen;//弹出菜单时的遮罩

    /**
     * 设置带更多菜单的标题栏
     */
    private void initTitleBarMenu() {
        // The right-hand icon opens the bottom menu through showSelectPop, which passes false, so
        // the call row is hidden when the menu is opened from here.
        setTitleBar(new TitleBarConfigBuilder()
                .setRightImgRes(R.mipmap.ic_more_vert_green)
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectPop();
                    }
                }).builder());
    }

    /**
     * Fills the detail rows in clear and gives most of them 12 dp vertical padding.
     * refreshUserInfo uses it for contacts (group type "2") and for cached friends. The gender row
     * stays blank when the gender is null or equals the localized secrecy string, and an empty
     * signature shows the not_set text.
     */
    private void fillPaddedContactFields() {
        String sex = contactInfo.getGender(ContactUserInfoMoreActivity.this);
        mUserSexIv.setVisibility(View.VISIBLE);
        // A switch on a null String throws NullPointerException in Java, so null is passed to
        // getGenderIconRes as an empty string, which maps to 0.
        mUserSexIv.setImageResource(getGenderIconRes(sex == null ? "" : sex));
        // dp2px turns 12 dp into pixels for the current screen density; the same value is used for
        // the top and bottom padding.
        int padding = DensityUtils.dp2px(ContactUserInfoMoreActivity.this, 12.0F);
        mGender.setCheckText(sex == null || TextUtils.equals(sex, getString(R.string.secrecy)) ? "" : sex);
        mMobile.getCheckedTextView().setPadding(0, padding, 0, padding);
        mMobile.setCheckText(contactInfo.getPhone());
        mLandLine.getCheckedTextView().setPadding(0, padding, 0, padding);
        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.getCheckedTextView().setPadding(0, padding, 0, padding);
        mEmail.setCheckText(contactInfo.getEmail());
        mAddress.getCheckedTextView().setPadding(0, padding, 0, padding);
        mAddress.setCheckText(contactInfo.getAddress());
        mSign.getCheckedTextView().setPadding(0, padding, 0, padding);
        mSign.setCheckText(TextUtils.isEmpty(contactInfo.getSign()) ? getString(R.string.not_set) : contactInfo.getSign());
    }

    /**
     * Writes gender, phone, landline, email and address in clear, without changing padding or the
     * signature row.
     */
    private void fillPlainContactFields() {
        mGender.setCheckText(contactInfo.getGender(ContactUserInfoMoreActivity.this));
        mMobile.setCheckText(contactInfo.getPhone());
        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.setCheckText(contactInfo.getEmail());
        mAddress.setCheckText(contactInfo.getAddress());
    }

    /**
     * Title bar without the right-hand menu icon, so in such a layout the bottom menu can open
     * only from the mobile row.
     */
    private void setEmptyTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .builder());
    }

    /**
     * 填充联系人信息，性别、手机和地址以掩码显示
     */
    private void fillContactDetails() {
        // Masks gender, mobile and address: any non-null value, even an empty string, becomes
        // "******", and null becomes empty. Landline, email and signature stay in clear, and the
        // sex icon is hidden. The mobile click handler in initViews ignores "******", so a masked
        // mobile row never opens the menu.
        int padding = DensityUtils.dp2px(ContactUserInfoMoreActivity.this, 12.0F);
        mUserSexIv.setVisibility(View.GONE);
        // Example: a sex of "" shows "******", while a null sex shows an empty row.
        mGender.setCheckText(contactInfo.getSex() == null ? "" : "******");
        mMobile.setCheckText(contactInfo.getPhone() == null ? "" : "******");
        mLandLine.getCheckedTextView().setPadding(0, padding, 0, padding);
        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.getCheckedTextView().setPadding(0, padding, 0, padding);
        mEmail.setCheckText(contactInfo.getEmail());
        mAddress.setCheckText(contactInfo.getAddress() != null ? "******" : "");
        mSign.getCheckedTextView().setPadding(0, padding, 0, padding);
        mSign.setCheckText(TextUtils.isEmpty(contactInfo.getSign()) ? getString(R.string.not_set) : contactInfo.getSign());
    }

    /**
     * 弹出确认删除联系人对话框
     */
    private void showDeleteFriendDialog() {
        // The dialog cannot be cancelled with the back key or by touching outside it. Only the
        // confirm button calls presenter.deleteFriend, whose answer arrives in
        // onDeleteFriendResult.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.delete_friends))
                .setMessage(getString(R.string.are_you_sure_you_want_to_delete_this_friend))
                .setCancelable(false).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteFriend();
                        dialog.dismiss();
                    }
                })
                .create();
        // AlertDialog.getButton returns the buttons only once the dialog has been shown, so the
        // red confirm colour and the black cancel colour are applied after show().
        dialog.show();
        int red = getResources().getColor(R.color.color_E24545);
        int black = getResources().getColor(R.color.color_212121);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(red);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(black);
    }

    /**
     * @param gender 性别
     * @return 性别对应的图标，无对应图标时为0
     */
    private int getGenderIconRes(String gender) {
        // Maps the Chinese and English gender labels to codes and the codes to an icon. "男" (1)
        // and "Male" (0) give ic_male, and "女" (3) and "Female" (2) give ic_female. The secrecy
        // labels (5 and 4), an empty string and any other text give 0. Example: "Female" sets 2,
        // misses the first code switch, and the second switch returns ic_female.
        int genderType = -1;//无性别
        switch (gender) {
            case "男":
                genderType = 1;
                break;
            case "Male":
                genderType = 0;
                break;
            case "女":
                genderType = 3;
                break;
            case "Female":
                genderType = 2;
                break;
            case "保密":
                genderType = 5;
                break;
            case "Secrecy":
                genderType = 4;
                break;
            default:
                break;
        }
        // This switch covers the codes of the Chinese labels; the next covers the English ones,
        // and the secrecy codes and -1 fall through both to return 0.
        switch (genderType) {
            case 1:
                return R.mipmap.ic_male;
            case 3:
                return R.mipmap.ic_female;
            default:
                break;
        }

        switch (genderType) {
            case 0:
                return R.mipmap.ic_male;
            case 2:
                return R.mipmap.ic_female;
            default:
                break;
        }
        return 0;
    }

    /**
     * Builds the local blacklist group for the signed-in user. S1 is the login followed by "110",
     * S2 the localized blacklist name, S3 the current time in milliseconds, S4 "3", and the owner
     * is the login. The group is saved through FriendRequestDao, and FriendGroupService then syncs
     * it with code 81002 for that login and S1.
     */
    private void addToBlacklistGroup() {
        FriendGroupInfo blackFriendGroupInfo = new FriendGroupInfo();
        blackFriendGroupInfo.setS1(MyApplication.getInstance().getUserLogin() + "110");
        blackFriendGroupInfo.setS2(getString(R.string.blacklist));
        blackFriendGroupInfo.setS3(System.currentTimeMillis() + "");
        blackFriendGroupInfo.setS4("3");
        blackFriendGroupInfo.setOwner(MyApplication.getInstance().getUserLogin());
        FriendRequestDao.saveFriendGroup(this, blackFriendGroupInfo);
        new FriendGroupService().syncFriendGroup(MyApplication.getInstance().getUserLogin(), blackFriendGroupInfo.getS1(), 81002);
    }

    /**
     * 刷新联系人详细信息
     */
    private void refreshUserInfo() {
        // Presenter callbacks, the cache callback and sticky events can arrive after finish();
        // returning here leaves the views untouched in that case.
        if (isFinishing()) {
            return;
        }
        if (contactInfo == null) {//未传入用户信息时，用标识创建一个UserInfo对象
            contactInfo = new UserInfo();
            contactInfo.setIdentifier(identifier);
        }

        // myInfo must be set before updatePassportId below, which compares its identifier with the
        // shown user's.
        myInfo = MyApplication.getInstance().getUserInfo();
        if (myInfo != null) {
            myInfo.setGrouptype(FriendRequestDao.getGroupType(myInfo.getIdentifier()));
        }
        //优先使用本地缓存中的用户信息
        UserInfo cacheUserInfo = UserInfoCache.getInstance(this).getUserInfo(contactInfo.getIdentifier());
        // A cached user replaces contactInfo as a whole, so the Intent's UserInfo or the
        // identifier-only object is dropped. Its group type is reloaded from FriendRequestDao, so
        // the branches below read the locally stored relation.
        if (cacheUserInfo != null) {
            contactInfo = cacheUserInfo;
            cacheUserInfo.setGrouptype(FriendRequestDao.getGroupType(cacheUserInfo.getIdentifier()));
        }
        isFriend = UserInfoCache.getInstance(this).isFriend(contactInfo.getIdentifier());

        // The avatar medal uses icon_avatar_click when an avatar URL is set and icon_avatar_normal
        // otherwise.
        String iconUrl = contactInfo.getAvatar();//用户头像
        ImageLoadHelper.loadImageInfo(this, iconUrl, mAvatarIv);
        if (!TextUtils.isEmpty(iconUrl)) {
            mUserAvatarMedalTv.setBackgroundResource(R.mipmap.icon_avatar_click);
        } else {
            mUserAvatarMedalTv.setBackgroundResource(R.mipmap.icon_avatar_normal);
        }

        String gender = contactInfo.getGender(this);
        // The profile medal uses the click icon only when gender, mobile, landline, email and
        // address are all filled and the gender is not "保密". Example: with every field set but an
        // empty address, the icon is icon_userinfo_normal. In mode two, updateMedal later replaces
        // this background with the server's medal state.
        if (!TextUtils.isEmpty(gender) && !TextUtils.equals("保密", gender) && !TextUtils.isEmpty(contactInfo.getPhone()) && !TextUtils.isEmpty(contactInfo.getFixedPhone())/*固定电话*/
                && !TextUtils.isEmpty(contactInfo.getEmail()) && !TextUtils.isEmpty(contactInfo.getAddress()) /*地址*/) {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.icon_userinfo_click);
        } else {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.icon_userinfo_normal);
        }

        mUserNameTv.setText(contactInfo.getNickName());

        // getRoleIconRes gives 0 for any role outside 1 to 3.
        mUserRoleIv.setImageResource(getRoleIconRes(contactInfo.getRole()));

        // In mode three the organization line is hidden. Otherwise it shows the organization name,
        // or an empty name when there is no organization.
        if (MyApplication.isModeThree()) {
            mUserDeptTv.setVisibility(View.GONE);
        } else {
            mUserDeptTv.setText(String.format(getResources().getString(R.string.str_org),
                    contactInfo.getOrganizationBean() != null ? contactInfo.getOrganizationBean().getName() : ""));
        }

        updatePassportId(contactInfo);

        if (TextUtils.isEmpty(contactInfo.getSign())) {
            mUserSignTv.setText(getString(R.string.not_set));
        } else {
            mUserSignTv.setText(contactInfo.getSign());
        }

        // The operate button is reset to visible blue with white text before the branches; only
        // the stranger branch hides it again.
        mOperateFriendBtn.setVisibility(View.VISIBLE);
        mOperateFriendBtn.setBackgroundResource(R.drawable.ytx_blue_btn_style);
        mOperateFriendBtn.setTextColor(getResources().getColor(R.color.white));

        // Layouts are tried in this order: group type "2" (contact), group type "3" or
        // isBlacklisted (blacklist), a cached friend, state 10, and finally stranger. Example:
        // group type null, isFriend false and state 10 give the masked layout that still shows the
        // send-message button. The same input with state 0 gives the stranger layout.
        if ("2".equals(contactInfo.getGrouptype())) {//联系人
            isContact = true;
            // In mode two the title bar keeps its menu; in any other mode the menu icon is
            // removed.
            if (MyApplication.isModeTwo()) {
                initTitleBarMenu();
            } else {
                setEmptyTitleBar();
            }
            fillPaddedContactFields();
            mOperateFriendBtn.setText(getString(R.string.send_message));
            mStrangerParent.setVisibility(View.GONE);
            mFriendRequestParent.setVisibility(View.GONE);
            mBlacklistParent.setVisibility(View.GONE);
            mContactParent.setVisibility(View.VISIBLE);
        } else if ("3".equals(contactInfo.getGrouptype()) || isBlacklisted) {//黑名单状态
            if (MyApplication.isModeTwo()) {
                initTitleBarMenu();
            } else {
                setEmptyTitleBar();
            }
            fillContactDetails();
            mOperateFriendBtn.setText(getString(R.string.send_message));
            mOperateFriendBtn.setVisibility(View.VISIBLE);
            mContactParent.setVisibility(View.VISIBLE);
            mStrangerParent.setVisibility(View.GONE);
            mAddBlacklist.setVisibility(View.GONE);
            mBlacklistParent.setVisibility(View.GONE);
            mDelFriendBtn.setVisibility(View.GONE);
            mFriendRequestParent.setVisibility(View.GONE);
        } else {
            // A cached friend without group type "2" or "3" gets the contact view in clear and the
            // title-bar menu in every mode, unlike the other layouts.
            if (isFriend) {
                isStranger = true;
                initTitleBarMenu();
                fillPaddedContactFields();
                mOperateFriendBtn.setText(getString(R.string.send_message));
                mStrangerParent.setVisibility(View.GONE);
                mFriendRequestParent.setVisibility(View.GONE);
                mBlacklistParent.setVisibility(View.GONE);
                mContactParent.setVisibility(View.VISIBLE);
            } else {
                if ((10 == contactInfo.getState())) {//自己在对方的黑名单之中
                    // Shows the same layout as the blacklist branch above.
                    if (MyApplication.isModeTwo()) {
                        initTitleBarMenu();
                    } else {
                        setEmptyTitleBar();
                    }
                    fillContactDetails();
                    mOperateFriendBtn.setText(getString(R.string.send_message));
                    mOperateFriendBtn.setVisibility(View.VISIBLE);
                    mContactParent.setVisibility(View.VISIBLE);
                    mStrangerParent.setVisibility(View.GONE);
                    mAddBlacklist.setVisibility(View.GONE);
                    mBlacklistParent.setVisibility(View.GONE);
                    mDelFriendBtn.setVisibility(View.GONE);
                    mFriendRequestParent.setVisibility(View.GONE);
                } else {
                    // Stranger layout: masked fields and visible stranger send and add buttons,
                    // with the operate button, the delete button and the blacklist rows hidden.
                    if (MyApplication.isModeTwo()) {
                        initTitleBarMenu();
                    } else {
                        setEmptyTitleBar();
                    }
                    fillContactDetails();
                    mContactParent.setVisibility(View.VISIBLE);
                    mStrangerParent.setVisibility(View.VISIBLE);
                    mAddBlacklist.setVisibility(View.GONE);
                    mBlacklistParent.setVisibility(View.GONE);
                    mDelFriendBtn.setVisibility(View.GONE);
                    mOperateFriendBtn.setVisibility(View.GONE);
                    mFriendRequestParent.setVisibility(View.GONE);
                }
            }
        }
        // Only mode two asks for medals, keyed by the login name; the result arrives in
        // updateMedal.
        if (contactInfo != null && MyApplication.isModeTwo()) {
            presenter.loadUserMedal(contactInfo.getLoginname());
        }
    }

    /**
     * Routes the action buttons, the avatar and the avatar, profile and passport medals to
     * onClick. It runs before readIntentExtras in initViews, and each listener reads contactInfo
     * only at click time.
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

        // Opens a new instance of this screen with the current contactInfo as the serialized
        // UserInfo extra, so that instance starts with fromType 0.
        mMoreInfo.getmCheckedTextViewParentView().setOnClickListener(v -> startWithUserInfo(ContactUserInfoMoreActivity.this, contactInfo));

        // Shows the loading indicator and asks the presenter to reject the request;
        // onFriendRequestHandled receives the answer.
        mRefusedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.handleFriendRequest(false);
            }
        });
    }

    /**
     * 更新护照信息
     *
     * @param contactInfo 要显示护照号的用户
     */
    private void updatePassportId(UserInfo contactInfo) {
        // The case is chosen by the signed-in user's type, not the shown user's. Type 1 hides the
        // passport line. Type 2 shows it: one's own profile uses the newest local account of type
        // 3, and anyone else's is requested from the presenter. Type 3 reads the number from the
        // shown user's param3 JSON, shows the username row and hides the organization row.
        switch (MyApplication.getInstance().getUserInfo().getUserType()) {
            case 1:
                mUserPassportIdTv.setVisibility(View.GONE);
                break;
            case 2:
                mUserPassportIdTv.setVisibility(View.VISIBLE);
                if (myInfo.getIdentifier().equals(contactInfo.getIdentifier())) {//自己
                    // On one's own profile, the identify value of the latest type-3 account is
                    // taken as the passport number; with no such account the text reads
                    // not_created.
                    LocalAccount accountInfo = LocalAccountCache.getInstance(MyApplication.appContext).getLatestAccountByType(3);
                    if (accountInfo == null) {
                        mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), getString(R.string.not_created)));
                    } else {
                        passportId = accountInfo.getIdentify();
                        mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), passportId));
                    }
                } else {//他人，向服务器查询
                    // The answer comes back in onPassportIdLoaded. Until then, the block at the
                    // end shows the passportId kept from an earlier call, or not_created.
                    presenter.loadPassportId(contactInfo.getIdentifier());
                }
                break;
            case 3:
                // The key is read only when parsing gives an object that contains "ipassport";
                // otherwise passportId keeps its earlier value.
                JSONObject jsonObject = JSON.parseObject(contactInfo.getParam3());
                if (jsonObject != null && jsonObject.containsKey("ipassport")) {
                    passportId = jsonObject.getString("ipassport");
                }
                mUserPassportIdTv.setVisibility(View.VISIBLE);

                mUserName.setCheckText(contactInfo.getNickName());
                mUserName.setVisibility(View.VISIBLE);
                mOrgName.setCheckText(contactInfo.getOrganizationBean() != null ? contactInfo.getOrganizationBean().getName() : "");
                mOrgName.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Runs after every case: a visible line is rewritten from the passportId field and shows
        // not_created when that field is null or empty. Type 1 leaves the line hidden, so it skips
        // this step.
        if (mUserPassportIdTv.getVisibility() == View.VISIBLE) {
            mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), TextUtils.isEmpty(passportId) ? getString(R.string.not_created) : passportId));
        }
    }

    /**
     * Builds the medal popup once and reuses it. Its cancel button only closes it, and its other
     * button closes it and opens MyInfoActivity. A popup that is already showing is closed first,
     * so the caller can set a new medal type and show it again.
     */
    private void ensurePerfectInfoDialog() {
        if (perfectInfoDialog == null) {
            perfectInfoDialog = new MedalPopup(ContactUserInfoMoreActivity.this) {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.perfect_userinf_cancle:
                            perfectInfoDialog.dismiss();
                            break;
                        case R.id.perfect_userinf_perfect:
                            perfectInfoDialog.dismiss();
                            Intent intent = new Intent(ContactUserInfoMoreActivity.this.getActivity(), MyInfoActivity.class);
                            ContactUserInfoMoreActivity.this.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        if (perfectInfoDialog.isShowing()) {
            perfectInfoDialog.dismiss();
        }
    }

    /**
     * 更新置顶按钮
     */
    private void refreshStickyOption() {
        // topSettingText exists only after createBottomPopView, so nothing happens before the menu
        // is first built. This runs on every menu opening and on EventMessage type 4.
        if (moreMenuPopup == null) {
            return;
        }
        // The setting is looked up by the key for the pair of signed-in login and shown user. With
        // a stored setting, flag 4 of setting1 decides whether the row offers cancel_top or
        // set_sticky_on_top.
        settingKey = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getUserLogin(), contactInfo.getIdentifier());
        final Setting setting = ConversationSettingDao.findSetting(this, settingKey);
        stickySetting = setting;
        if (setting != null) {
            isStickyOnTop = SettingFlagUtils.isFlag4Set(setting.getSetting1());
            topSettingText.setText(isStickyOnTop ? getString(R.string.cancel_top) : getString(R.string.set_sticky_on_top));
        } else {
            // With no stored setting, SettingFlagUtils.ensureSetting supplies the Setting used
            // later by the toggle, and the user counts as not on top.
            stickySetting = SettingFlagUtils.ensureSetting(settingKey, setting);
            isStickyOnTop = false;
            topSettingText.setText(getString(R.string.set_sticky_on_top));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, matching the registration in initViews so
        // sticky and normal events stop reaching this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * identifier and fromType are read before refreshUserInfo, which builds a UserInfo from
     * identifier when no UserInfo extra exists. This must run before loadUserInfoFromCache, which
     * reads contactInfo's identifier.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        identifier = intent.getStringExtra(extraRecipients);
        fromType = intent.getIntExtra(extraFromType, 0);
        contactInfo = (UserInfo) intent.getSerializableExtra(extraUserInfo);
        refreshUserInfo();
    }

    /**
     * @Deprecated 已经过时
     */
    @Deprecated
    public static void startWithRecipients(Context context, String recipientsName) {
        // Passes only the identifier, so fromType stays 0 and the operate button cannot accept a
        // friend request.
        Intent intent = new Intent(context, ContactUserInfoMoreActivity.class);
        intent.putExtra(extraRecipients, recipientsName);
        context.startActivity(intent);
    }

    /**
     * @Deprecated 已经过时
     */
    @Deprecated
    public static void startWithRecipientsAndType(Context mContext, String identifier, int fromType) {
        // Passes the identifier and fromType; a fromType of 1 lets the operate button accept a
        // pending friend request.
        Intent intent = new Intent(mContext, ContactUserInfoMoreActivity.class);
        intent.putExtra(extraRecipients, identifier);
        intent.putExtra(extraFromType, fromType);
        mContext.startActivity(intent);
    }

    /**
     * @Deprecated 已经过时
     */
    @Deprecated
    public static void startWithUserInfo(Context context, UserInfo userInfo) {
        // Passes the whole UserInfo and no identifier; refreshUserInfo then uses that object's own
        // identifier.
        Intent intent = new Intent(context, ContactUserInfoMoreActivity.class);
        intent.putExtra(extraUserInfo, userInfo);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_contact_userinfo_more;
    }

    @Override
    public ContactUserInfoPresenter createPresenter() {
        return new ContactUserInfoPresenter();
    }

    @Override
    protected void initViews() {
        // The menu icon is set here first; refreshUserInfo, reached through readIntentExtras, may
        // set the title bar again depending on layout and mode.
        initTitleBarMenu();
        if (getTitleBarView() != null) {
            getTitleBarView().setBackgroundColor(getResources().getColor(R.color.transparent));
            setTitleBarLineVisibility(View.GONE);
        }
        bindClickListeners();
        readIntentExtras();
        // Registering delivers any pending sticky MessageEvent or EventMessage straight away,
        // so it runs after readIntentExtras has set identifier and contactInfo.
        EventBus.getDefault().register(this);

        // Runs after readIntentExtras because it reads contactInfo's identifier.
        loadUserInfoFromCache();

        // Lets the user select and copy the email text.
        mEmail.getCheckedTextView().setTextIsSelectable(true);
        // The mobile row opens the menu with the call row only when it shows non-empty, unmasked text.
        mMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the row's text view, so it is whatever the current
                // layout wrote there, clear or masked.
                String phone = mMobile.getCheckedTextView().getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && !"******".equals(phone)) {
                    showMoreMenu(true);
                }
            }
        });
    }

    /**
     * When the cache loads, the state is copied onto the current contactInfo and the new value is
     * saved before the view is refreshed. It then posts 10005 with the loaded user, and 4099
     * as well when the user is a friend. The callback value must be non-null.
     */
    private void loadUserInfoFromCache() {
        UserInfoCache.getInstance(getActivity()).loadUserInfo(contactInfo.getIdentifier(), new CacheCallback<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo userInfo) {
                if (null != contactInfo) {
                    contactInfo.setState(userInfo.getState());
                }

                UserInfoCache.getInstance(getActivity()).saveUserInfo(contactInfo.getIdentifier(), userInfo);

                refreshUserInfo();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CONVERSATION, userInfo));
                // isFriend here is the value that refreshUserInfo just recomputed from the cache.
                if (isFriend) {
                    EventBus.getDefault().post(new EventMessage<>(4099));
                }
            }
        });
    }

    /**
     * Performs the same writes as fillPlainContactFields: five rows in clear, with padding and
     * signature untouched.
     */
    private void refillPlainContactFields() {
        mGender.setCheckText(contactInfo.getGender(ContactUserInfoMoreActivity.this));
        mMobile.setCheckText(contactInfo.getPhone());
        mLandLine.setCheckText(contactInfo.getFixedPhone());
        mEmail.setCheckText(contactInfo.getEmail());
        mAddress.setCheckText(contactInfo.getAddress());
    }

    @Override
    public void hideLoading() {
        // Closes the indicator opened by showLoading.
        LoadingUtils.dismiss();
    }

    @Override
    public void logError(String msg) {
        LogUtils.error(logTag, msg);
    }

    @Override
    public void updateMedal(UserMedal userMedal) {
        if (userMedal.getInfoMedal() == 1) {
            //个人资料完善
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.ic_userinfo_medal_bright);
        } else {
            mUserInfoMedalTv.setBackgroundResource(R.mipmap.ic_userinfo_medal_not_bright);
        }
        updateMedalIcons(userMedal);
    }

    /**
     * 显示更多菜单
     */
    public void showMoreMenu(boolean isCall) {
        // The first call inflates the menu view, shows it through BottomPopupManager anchored on
        // the avatar, and shows the mask at once; a dismiss listener hides the mask 100 ms later.
        // Later calls reuse the popup: they show it at the bottom centre only when it is hidden,
        // then show the mask after 100 ms. The call row and the sticky-on-top text are updated on
        // every call.
        if (moreMenuPopup == null) {
            moreMenuPopup = BottomPopupManager.getInstance().showBottomPopup(createBottomPopView(), mAvatarIv);
            moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
        } else if (!moreMenuPopup.isShowing()) {
            moreMenuPopup.showAtLocation(mAvatarIv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            screen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    screen.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
        // callView is non-null here because the first call builds the view; isCall is true only
        // when the menu is opened from the mobile row.
        callView.setVisibility(isCall ? View.VISIBLE : View.GONE);
        // refreshStickyOption must come after the popup exists, since it returns early while
        // moreMenuPopup is null.
        refreshStickyOption();
    }

    /**
     * The menu view is inflated once, so the rows it hides reflect isStranger and isContact at the
     * first opening, and a later layout change does not alter them. In mode two, isStranger shows
     * both the share-card group and the other group, and isContact hides the other group. Anyone
     * else also loses the share-card button and its divider. In other modes the share-card group
     * is hidden.
     */
    public View createBottomPopView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_user_edit, null);
        topSettingText = view.findViewById(R.id.setting_top_tv);

        this.shareCardView = view.findViewById(R.id.btn_share_card);
        this.callView = view.findViewById(R.id.btn_call_ll);

        // Each of the six rows is bound to this activity's onClick through ViewUtils.wrap.
        ViewUtils.wrap(view.findViewById(R.id.btn_add_black)).setOnClickListener(this);
        ViewUtils.wrap(view.findViewById(R.id.btn_delete)).setOnClickListener(this);
        ViewUtils.wrap(view.findViewById(R.id.btn_complain)).setOnClickListener(this);
        ViewUtils.wrap(view.findViewById(R.id.btn_setting_top)).setOnClickListener(this);
        ViewUtils.wrap(view.findViewById(R.id.btn_share_card)).setOnClickListener(this);
        ViewUtils.wrap(view.findViewById(R.id.btn_call_ll)).setOnClickListener(this);

        if (MyApplication.isModeTwo()) {
            //隐藏无权限功能
            if (isStranger) {
                view.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_other_view).setVisibility(View.VISIBLE);
            } else if (isContact) {
                view.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_other_view).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_share_card).setVisibility(View.GONE);
                view.findViewById(R.id.btn_share_card_line).setVisibility(View.GONE);
                view.findViewById(R.id.btn_other_view).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.btn_setting_sharecard_view).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDeleteFriendResult(DelFriend response) {
        List<DelFriend.Result> delFriendResultBeans = response.getResult();
        if (delFriendResultBeans.isEmpty()) {
            return;
        }
        for (DelFriend.Result bean : delFriendResultBeans) {
            if (TextUtils.equals("true", bean.getStatus())) {
                Toast.makeText(this, getString(R.string.delete_succeeded), Toast.LENGTH_SHORT).show();
                isFriend = false;
                refreshUserInfo();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.DELETE_UPDATE_CONTACT_USERINFO, 1));
            } else {
                Toast.makeText(this, getString(R.string.deletion_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void updateMedalIcons(UserMedal userMedal) {
        if (null != userMedal) {
            iv_attend.setOnClickListener(this);
            iv_trade.setOnClickListener(this);
            iv_friend.setOnClickListener(this);
            if (userMedal.getAttendanceMedal() == 1) {
                iv_attend.setBackgroundResource(R.mipmap.icon_honor_attend_light);
            } else {
                iv_attend.setBackgroundResource(R.mipmap.icon_honor_attend_normal);
            }
            if (userMedal.getTradeMedal() == 1) {
                iv_trade.setBackgroundResource(R.mipmap.icon_honor_trade_light);
            } else {
                iv_trade.setBackgroundResource(R.mipmap.icon_honor_trade_normal);
            }
            if (userMedal.getFriendMedal() == 1) {
                iv_friend.setBackgroundResource(R.mipmap.icon_honor_friend_light);
            } else {
                iv_friend.setBackgroundResource(R.mipmap.icon_honor_friend_normal);
            }
        }
    }

    /**
     * 构建设置接口的参数
     */
    @Override
    public HashMap<String, Object> buildSettingParams() {
        // The settingname list holds only the shown user's identifier; the login and token
        // identify the signed-in user.
        HashMap<String, Object> params = new HashMap<String, Object>();
        List<String> settingnameList = new ArrayList<>();
        params.put("userlogin", MyApplication.getInstance().getUserLogin());//用户帐号
        params.put("token", MyApplication.getInstance().getToken());//用户登录状态
        settingnameList.add(contactInfo.getIdentifier());
        params.put("settingname", settingnameList);
        params.put("useragent", "Android");
        return params;
    }

    /**
     * 构建联系人申请的接口参数
     */
    @Override
    public HashMap<String, String> buildFriendRequestParams(boolean isAgree) {
        // isAgree is sent as the string "true" or "false", and refusedMsg is always empty;
        // userlogin is the signed-in user and invitelogin the shown user.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userlogin", MyApplication.getInstance().getUserLogin());//自己
        params.put("useragent", "Android");
        params.put("token", MyApplication.getInstance().getToken());
        params.put("refusedMsg", "");
        params.put("invitelogin", contactInfo.getIdentifier());//对方
        if (isAgree) {
            params.put("isAgree", "true");
        } else {
            params.put("isAgree", "false");
        }
        return params;
    }

    /**
     * 处理好友申请的结果
     */
    @Override
    public void onFriendRequestHandled(BaseResponse request, boolean isAgree) {
        // A non-zero error code does nothing here. On success, the local request stored for the
        // signed-in login and the shown user gets isAgree as "true" or "false". Only when
        // FriendRequestDao reports that the update succeeded does the code toast, close the screen
        // and post code 10002 with the choice. finish() only schedules the close, so the post
        // after it still runs.
        if (request.getError_code() == 0) {
            FriendRequests friendRequest = FriendRequestDao.getFriendRequest(this, MyApplication.getInstance().getUserLogin(),
                    contactInfo.getIdentifier());
            if (friendRequest != null) {
                friendRequest.setIsAgree(isAgree + "");
            }
            boolean result = FriendRequestDao.updateFriendRequest(this, friendRequest);
            if (result) {
                if (isAgree) {
                    Toast.makeText(this, getString(R.string.added), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.rejected), Toast.LENGTH_SHORT).show();
                    finish();
                }
                EventBus.getDefault().post(new MessageEvent(10002, isAgree));
            } else {
                LogUtils.error(ContactUserInfoMoreActivity.class.getName(), "更新好友申请消息到数据库失败");
            }
        }
    }

    /**
     * Opens the menu without the call row; the title-bar icon uses it.
     */
    public void showSelectPop() {
        showMoreMenu(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both send buttons open the chat with contactInfo and close this screen.
        if (i == cn.com.chinamoney.ideal.rmb.R.id.send_msg_btn || i == R.id.stranger_send_msg_btn) {//发消息聊天
            ChatMessageActivity.startChatWithContact(this, contactInfo);
            finish();

        } else if (i == R.id.stranger_add_friend_btn) { // 加好友

            // In that case only a notice with a single closing button is shown. Otherwise
            // PostScriptActivity is opened with the identifier under "addLogin".
            if (10 == contactInfo.getState()) {//自己在对方的黑名单之中
                new AlertDialog.Builder(this).setMessage(getString(R.string.you_have_been_blocked))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                Intent intent = new Intent(this, PostScriptActivity.class);
                intent.putExtra("addLogin", contactInfo.getIdentifier());
                startActivity(intent);
            }
        } else if (i == cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_icon) { //查看好友大图
            // A null avatar URL does nothing. A trailing "_thum" (five characters) is cut off
            // before the preview. Example: "p/a_thum" becomes "p/a", while "p/a" is passed
            // unchanged.
            String iconUrl = contactInfo.getAvatar();//用户头像
            if (iconUrl != null) {
                if (iconUrl.endsWith("_thum")) {
                    iconUrl = iconUrl.substring(0, iconUrl.length() - 5);
                }
                List<String> iconUrls = new ArrayList<>();
                iconUrls.add(iconUrl);
                PreviewPhotoActivity.startPreview(this, 242, iconUrls);
            }
        } else if (i == R.id.btn_add_black) { // 加入黑名单
            // The menu is closed before the confirm dialog opens.
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
            DialogUtils.showConfirmDialog(getActivity(), getString(R.string.if_you_join_the_blacklist_you_will_no_longer_receive_messages), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //黑名单操作
                    int operate;
                    // The same row removes the user from the blacklist or adds them to it. Group
                    // type "3" sends operate 0 and anything else sends 1; the presenter's answer
                    // comes to onBlacklistStateChanged.
                    if ("3".equals(contactInfo.getGrouptype())) {//当前在黑名单之中
                        operate = 0;//取消拉黑
                    } else { //将联系人加入到黑名单
                        operate = 1;//添加进黑名单
                    }
                    presenter.operateBlacklist(operate, contactInfo.getIdentifier());
                }
            });
        } else if (i == cn.com.chinamoney.ideal.rmb.R.id.operateFriendBtn) { //发消息或处理好友申请
            // Chat is allowed for a cached friend, for group type "3" or "2", when the signed-in
            // user's own group type is "2", or when state is 10. Otherwise the button accepts a
            // friend request only when fromType is 1, and with any other fromType the click does
            // nothing.
            boolean ableChat = isFriend || "3".equals(contactInfo.getGrouptype()) || "2".equals(contactInfo.getGrouptype()) || "2".equals(myInfo.getGrouptype())
                    || 10 == contactInfo.getState();
            if (ableChat) {
                ChatMessageActivity.startChatWithContact(this, contactInfo);
                finish();
            } else {
                if (fromType == 1) {//同意好友申请
                    showLoading();
                    presenter.handleFriendRequest(true);
                }
            }
        } else if (i == R.id.btn_delete) {// 删除好友
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
            showDeleteFriendDialog();
        } else if (i == R.id.btn_complain) {// 投诉
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
            startActivity(new Intent(this, ComplainActivity.class));
        } else if (i == R.id.btn_setting_top) {// 设置置顶
            // Calls cancelTop when the conversation is on top and setTop otherwise. On success,
            // flag 4 of stickySetting is set to the opposite of isStickyOnTop. isStickyOnTop
            // itself is reread by refreshStickyOption only at the next menu opening or
            // EventMessage type 4. A failure shows the returned message. The menu is closed at
            // once, without waiting for the answer.
            if (isStickyOnTop) {
                TopConversationManager.getInstance().cancelTop(contactInfo.getIdentifier(), new TopConversationManager.TopCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        SettingFlagUtils.setFlag4(settingKey, !isStickyOnTop, stickySetting);
                    }

                    @Override
                    public void onFail(String errorno, String strinfo) {
                        ToastUtils.show(strinfo);
                    }
                });
            } else {
                TopConversationManager.getInstance().setTop(contactInfo.getIdentifier(), new TopConversationManager.TopCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        SettingFlagUtils.setFlag4(settingKey, !isStickyOnTop, stickySetting);
                    }

                    @Override
                    public void onFail(String errorno, String strinfo) {
                        ToastUtils.show(strinfo);
                    }
                });
            }
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
        } else if (i == R.id.btn_share_card) {// 点击分享名片
            if (moreMenuPopup != null) {
                moreMenuPopup.dismiss();
            }
            ChatForwarder.getInstance().showContactPicker(this, contactInfo);
        } else if (i == R.id.btn_call_ll) {// 点击拨打电话
            // ACTION_DIAL only opens the dialer with the number filled in from the mobile row's
            // current text; it places no call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mMobile.getCheckedTextView().getText().toString().trim()));
            startActivity(intent);
        } else if (i == cn.com.chinamoney.ideal.rmb.R.id.iv_avatar_medal) {//点击了徽章
            // The medal popups open only when viewing another user; on one's own profile these
            // clicks do nothing.
            if (!myInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                ensurePerfectInfoDialog();
                perfectInfoDialog.setMedalType(MedalPopup.MEDAL_AVATAR);
                perfectInfoDialog.show();
            }
        } else if (i == cn.com.chinamoney.ideal.rmb.R.id.iv_userinfo_medal) {//点击了徽章
            if (!myInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                ensurePerfectInfoDialog();
                perfectInfoDialog.setMedalType(MedalPopup.MEDAL_USER_INFO);
                perfectInfoDialog.show();
            }
        } else if (i == R.id.iv_userinfo_attend) {//点击了徽章
            if (!myInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                ensurePerfectInfoDialog();
                perfectInfoDialog.setMedalType(MedalPopup.MEDAL_ATTEND);
                perfectInfoDialog.show();
            }
        } else if (i == R.id.iv_userinfo_trade) {//点击了徽章
            if (!myInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                ensurePerfectInfoDialog();
                perfectInfoDialog.setMedalType(MedalPopup.MEDAL_TRADE);
                perfectInfoDialog.show();
            }
        } else if (i == R.id.iv_userinfo_friend) {//点击了徽章
            if (!myInfo.getIdentifier().equals(contactInfo.getIdentifier())) {
                ensurePerfectInfoDialog();
                perfectInfoDialog.setMedalType(MedalPopup.MEDAL_FRIEND);
                perfectInfoDialog.show();
            }
        }
    }

    private int getRoleIconRes(int role) {
        // Roles 1, 2 and 3 map to the small, big and normal badge icons; 0 and any other value
        // share the default branch and return 0.
        switch (role) {
            default:
            case 0:
                return 0;
            case 3:
                return R.mipmap.icon_normal_v;
            case 2:
                return R.mipmap.icon_big_v;
            case 1:
                return R.mipmap.icon_small_v;
        }
    }

    @Override
    public void onPassportIdLoaded(String passportId) {
        // A null answer is ignored, and an empty one shows not_created. The value is kept in
        // passportId, so the next updatePassportId reuses it.
        if (passportId != null) {
            this.passportId = passportId;
            mUserPassportIdTv.setText(String.format(getResources().getString(R.string.str_passport_id), TextUtils.isEmpty(passportId) ? getString(R.string.not_created) : passportId));
        }
    }

    @Override
    public void onBlacklistStateChanged(boolean isBlacklisted) {
        // The flag is stored before the lookups so the refresh at the end picks the layout from
        // it. Nothing is written locally unless a blacklist group (type "3") exists, and both
        // directions end in refreshUserInfo.
        this.isBlacklisted = isBlacklisted;
        List<FriendGroupInfo> friendGroups = FriendRequestDao.getFriendGroups("3");//黑名单分组
        if (isBlacklisted) {//加入黑名单
            if (friendGroups != null && friendGroups.size() > 0) {
                String ident = MyApplication.getInstance().getUserLogin();
                String friendGrouptype = contactInfo.getGrouptype();//当前联系人所在的分组编号
                List<FriendGroupInfo> cacheFriendGroups = FriendRequestDao.getFriendGroups(friendGrouptype);//联系人所在分组
                // Before the contact joins the blacklist group, its relationship with its current
                // group is deleted, provided that group exists locally.
                if (cacheFriendGroups != null && cacheFriendGroups.size() > 0) {//联系人分组存在
                    //先将联系人从原分组中删除
                    String ossFriendGroupId = IdentifierUtils.getGroupId(contactInfo.getIdentifier());
                    String currentFriendGroupId;
                    if ("0".equals(ossFriendGroupId)) {//没有已保存的分组编号时，使用本地分组信息并加上前缀
                        // The id is made to start with the login once: with login "abc", an S1 of
                        // "abc7" or of "7" both give "abc7".
                        currentFriendGroupId = ident + cacheFriendGroups.get(0).getS1().replace(ident, "");
                    } else {//使用已保存的分组编号
                        currentFriendGroupId = ossFriendGroupId;
                    }
                    FriendRequestDao.deleteRelationship(this, contactInfo.getIdentifier(), currentFriendGroupId);
                }
                //拉进黑名单组
                RelationshipBean relationshipBean = new RelationshipBean();
                // The new relationship gets a generated id, the blacklist group as main id, the
                // contact as sub id, relationship code 1001, the current time and empty params. It
                // is then saved through FriendRequestDao.
                relationshipBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                // Applies the same prefix rule to the first blacklist group.
                String groupId = ident + friendGroups.get(0).getS1().replace(ident, "");
                relationshipBean.setMainID(groupId);
                relationshipBean.setOwner(ident);
                relationshipBean.setSubID(contactInfo.getIdentifier());
                relationshipBean.setRelationShip(1001);
                relationshipBean.setLastOperationTime(System.currentTimeMillis());
                relationshipBean.setParam1("");
                relationshipBean.setParam2("");
                relationshipBean.setParam3("");
                relationshipBean.setUniversalInfo("");
                FriendRequestDao.saveRelationship(getActivity(), relationshipBean);
            }
            refreshUserInfo();
        } else {//移出黑名单
            if (friendGroups != null && friendGroups.size() > 0) {
                // Removal goes through FriendRequestDao.removeFromBlacklist for the shown user,
                // again only when a blacklist group exists.
                FriendRequestDao.removeFromBlacklist(getActivity(), contactInfo.getIdentifier());
            }
            refreshUserInfo();
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(ContactUserInfoMoreActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateContactUserInfo(MessageEvent event) {
        int messageCode = event.code;
        if (MessageEvent.BLACK_UPDATE_CONTACT_USERINFO == messageCode) {
            int operateType = (int) event.message;
            if (1 == operateType) {
                refreshUserInfo();
            } else if (2 == operateType) {
                // Operate type 2 sets state 10 on contactInfo before the refresh, and type 1 only
                // refreshes; other values are ignored.
                contactInfo.setState(10);
                refreshUserInfo();
            }
        } else if (MessageEvent.DELETE_UPDATE_CONTACT_USERINFO == messageCode) {//好友删除
            int operateType = (int) event.message;
            // Both operate types clear isFriend before refreshing, and other values are ignored.
            if (1 == operateType) {
                isFriend = false;
                refreshUserInfo();
            } else if (2 == operateType) {
                isFriend = false;
                refreshUserInfo();
            }
        } else if (MessageEvent.UPDATE_CONTACT_FRAGMENT == messageCode) {
            boolean refreshFlag = (Boolean) event.message;
            // Refreshes only when the message is true.
            if (refreshFlag) {
                refreshUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateContactUserInfo(EventMessage event) {
        // Only type 4 is handled. It rereads the sticky-on-top setting, which does nothing until
        // the menu has been built.
        if (event.getType() == 4) {
            refreshStickyOption();
        }
    }

}
