package com.ixbebex.ZHChat.module.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.commonview.SettingItem;

/**
 * Binds the @BindView fields of ContactUserInfoActivity; unbind() clears them.
 */
public class ContactUserInfoActivityUnbinder<T extends ContactUserInfoActivity> implements Unbinder {
  protected T target;

  public ContactUserInfoActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mAvatarIv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_icon, "field 'mAvatarIv'", ImageView.class);
    target.mUserNameTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_name, "field 'mUserNameTv'", TextView.class);
    target.mOperateFriendBtn = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.operateFriendBtn, "field 'mOperateFriendBtn'", Button.class);
    target.mUserRoleIv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_role_iv, "field 'mUserRoleIv'", ImageView.class);
    target.mUserSexIv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_sex_iv, "field 'mUserSexIv'", ImageView.class);
    target.mUserDeptTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_private_deptname, "field 'mUserDeptTv'", TextView.class);
    target.mDelFriendBtn = finder.findRequiredViewAsType(source, R.id.delFriendBtn, "field 'mDelFriendBtn'", Button.class);
    target.mGender = finder.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", SettingItem.class);
    target.mUserSignTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_sign, "field 'mUserSignTv'", TextView.class);
    target.mUserAvatarMedalTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.iv_avatar_medal, "field 'mUserAvatarMedalTv'", ImageView.class);
    target.mUserInfoMedalTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.iv_userinfo_medal, "field 'mUserInfoMedalTv'", ImageView.class);
    target.iv_attend = finder.findRequiredViewAsType(source, R.id.iv_userinfo_attend, "field 'iv_attend'", ImageView.class);
    target.iv_trade = finder.findRequiredViewAsType(source, R.id.iv_userinfo_trade, "field 'iv_trade'", ImageView.class);
    target.iv_friend = finder.findRequiredViewAsType(source, R.id.iv_userinfo_friend, "field 'iv_friend'", ImageView.class);
    target.mUserPassportMedalTv = finder.findRequiredViewAsType(source, R.id.iv_passport_medal, "field 'mUserPassportMedalTv'", ImageView.class);
    target.mUserPassportIdTv = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.item_user_detail_passport_id, "field 'mUserPassportIdTv'", TextView.class);
    target.mUserLegalizell = finder.findRequiredViewAsType(source, R.id.ll_item_user_detail_legalize_view, "field 'mUserLegalizell'", LinearLayout.class);
    target.mMobile = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", SettingItem.class);
    target.mLandLine = finder.findRequiredViewAsType(source, R.id.land_line, "field 'mLandLine'", SettingItem.class);
    target.mEmail = finder.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", SettingItem.class);
    target.mAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", SettingItem.class);
    target.mMoreInfo = finder.findRequiredViewAsType(source, R.id.more_info, "field 'mMoreInfo'", SettingItem.class);
    target.mStrangerParent = finder.findRequiredViewAsType(source, R.id.stranger_parent, "field 'mStrangerParent'", LinearLayout.class);
    target.mStrangerSendMsgBtn = finder.findRequiredViewAsType(source, R.id.stranger_send_msg_btn, "field 'mStrangerSendMsgBtn'", Button.class);
    target.mStrangerAddFriendBtn = finder.findRequiredViewAsType(source, R.id.stranger_add_friend_btn, "field 'mStrangerAddFriendBtn'", Button.class);
    target.mSendMsgBtn = finder.findRequiredViewAsType(source, cn.com.chinamoney.ideal.rmb.R.id.send_msg_btn, "field 'mSendMsgBtn'", Button.class);
    target.mAddBlacklist = finder.findRequiredViewAsType(source, R.id.add_blacklist, "field 'mAddBlacklist'", SettingItem.class);
    target.mContactParent = finder.findRequiredViewAsType(source, R.id.contact_parent, "field 'mContactParent'", LinearLayout.class);
    target.mBlacklistParent = finder.findRequiredViewAsType(source, R.id.blacklist_parent, "field 'mBlacklistParent'", LinearLayout.class);
    target.mFriendRequestParent = finder.findRequiredViewAsType(source, R.id.friend_request_parent, "field 'mFriendRequestParent'", LinearLayout.class);
    target.refused_btn = finder.findRequiredViewAsType(source, R.id.refused_btn, "field 'refused_btn'", Button.class);
    target.group_set = finder.findRequiredView(source, R.id.group_set, "field 'group_set'");
    target.st_set = finder.findRequiredViewAsType(source, R.id.st_set, "field 'st_set'", SettingItem.class);
    target.screen = finder.findRequiredView(source, R.id.screen, "field 'screen'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mUserNameTv = null;
    target.mOperateFriendBtn = null;
    target.mUserRoleIv = null;
    target.mUserSexIv = null;
    target.mUserDeptTv = null;
    target.mDelFriendBtn = null;
    target.mGender = null;
    target.mUserSignTv = null;
    target.mUserAvatarMedalTv = null;
    target.mUserInfoMedalTv = null;
    target.iv_attend = null;
    target.iv_trade = null;
    target.iv_friend = null;
    target.mUserPassportMedalTv = null;
    target.mUserPassportIdTv = null;
    target.mUserLegalizell = null;
    target.mMobile = null;
    target.mLandLine = null;
    target.mEmail = null;
    target.mAddress = null;
    target.mMoreInfo = null;
    target.mStrangerParent = null;
    target.mStrangerSendMsgBtn = null;
    target.mStrangerAddFriendBtn = null;
    target.mSendMsgBtn = null;
    target.mAddBlacklist = null;
    target.mContactParent = null;
    target.mBlacklistParent = null;
    target.mFriendRequestParent = null;
    target.refused_btn = null;
    target.group_set = null;
    target.st_set = null;
    target.screen = null;

    this.target = null;
  }
}
