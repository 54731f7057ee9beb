/*
 * Sets up the settings screen, which sets its layout and title and then wires six clickable items.
 * Two items open dialogs, built with the activity that activityOf returns. Two open
 * ComplainActivity with type 1 and different notice titles. The last two start AgreeActivity with
 * type 1 or 2. Everything happens in initViews, so the views must exist in
 * activity_my_setting_layout.
 */
package com.ixbebex.ZHChat.module.user;

import android.app.Activity;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.commonview.SettingItem;
import com.ixbebex.ZHChat.module.complain.ComplainActivity;
import com.ixbebex.ZHChat.module.login.AgreeActivity;
import com.ixbebex.ZHChat.module.me.dialog.GroupInviteDialog;
import com.ixbebex.ZHChat.module.me.dialog.StrangerChatDialog;

public final class MySettingActivity extends BaseActivity {

    /**
     * Static helper used by the dialog click handlers to pass the activity from
     * BaseActivity.getActivity into the dialog constructors.
     */
    public static final Activity activityOf(MySettingActivity activity) {
        return activity.getActivity();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_my_setting_layout;
    }

    @Override
    protected void initViews() {


        setTitle("设置");
        SettingItem elseContactChat = findViewById(R.id.else_contact_chat);//陌生人聊天设置
        View groupChatVerify = findViewById(R.id.group_chat_verify);//群邀请设置
        findViewById(R.id.privacy_layout);
        View modifyUserInfo
                = findViewById(R.id.modify_user_info);

        View logoutAccount
                = findViewById(R.id.logout_account);
        View aboutUserLicense
                = findViewById(R.id.about_user_license);
        View aboutPrivacy
                = findViewById(R.id.about_privacy);
        elseContactChat.setOnClickListener(v -> new StrangerChatDialog(activityOf(MySettingActivity.this)).show());
        groupChatVerify.setOnClickListener(v -> new GroupInviteDialog(activityOf(MySettingActivity.this)).show());
        // The modify and logout items both open the complaint screen with type 1; only the notice
        // title passed to it differs.
        modifyUserInfo.setOnClickListener(v -> {
            ComplainActivity.openComplain(this, 1, "修改个人信息须知");
        });
        logoutAccount.setOnClickListener(v -> {
            ComplainActivity.openComplain(this, 1, "注销个人信息须知");
        });

        //《用户协议》
        aboutUserLicense.setOnClickListener(v ->
                AgreeActivity.startWithType(MySettingActivity.this, 1));
        //《用户隐私政策》
        aboutPrivacy.setOnClickListener(v ->
                AgreeActivity.startWithType(MySettingActivity.this, 2));

    }
}
