/*
 * Shows a settings screen with four bound rows, each opening another screen when tapped. Both
 * account rows open ComplainActivity with type 1, and the two agreement rows open AgreeActivity
 * with type 1 or 2.
 */
package com.ixbebex.ZHChat.module.me.setting;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.login.AgreeActivity;

@Deprecated
public class SettingActivity extends BaseActivity
{
    @BindView(R.id.modify_user_info)
    SettingItem mModifyUserInfo;
    @BindView(R.id.logout_account)
    SettingItem mLogoutAccount;
    @BindView(R.id.about_user_license)
    SettingItem mUserLicense;
    @BindView(R.id.about_privacy)
    SettingItem mPrivacy;

    @Override
    protected int setContentView()
    {
        // The layout comes from com.ixbebex.ZHChat.R, while the bound view ids use the imported
        // R. Every bound id must exist in this layout, or binding fails.
        return com.ixbebex.ZHChat.R.layout.activity_setting;
    }

    @Override
    protected void initViews()
    {
        setTitle("设置");
        // Both account rows pass the same type 1 to the complaint screen, so only the title string
        // tells the two requests apart.
        mModifyUserInfo.setOnClickListener(view -> ComplainActivity.openComplain(this, 1, "修改个人信息须知"));

        mLogoutAccount.setOnClickListener(view -> ComplainActivity.openComplain(this, 1, "注销个人信息须知"));

        // The license row passes type 1 and the privacy row passes type 2; AgreeActivity decides
        // what each type shows.
        mUserLicense.setOnClickListener(view -> AgreeActivity.startWithType(this, 1));
        mPrivacy.setOnClickListener(view -> AgreeActivity.startWithType(this, 2));
    }
}
