package com.ixbebex.ZHChat.module.communicate.verify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.groupnotification.GroupNotificationFragment;

/**
 * 验证消息：好友验证与群通知两页。带 groupInviteId 打开时直接显示群通知页，并选中该条邀请。
 */
public class VerifyMessageActivity extends BaseActivity {

    private static final String EXTRA_GROUP_INVITE_ID = "groupInviteId";
    private static final String TAG_FRIEND = "verify_friend";
    private static final String TAG_GROUP = "verify_group";

    private TextView tvFriendVerify;
    private TextView tvGroupNotification;
    private FriendNoticeFragment friendFragment;
    private GroupNotificationFragment groupFragment;
    private Fragment currentFragment;

    public static void newIntent(Context context) {
        newIntent(context, null);
    }

    public static void newIntent(Context context, String groupInviteId) {
        Intent intent = new Intent(context, VerifyMessageActivity.class);
        intent.putExtra(EXTRA_GROUP_INVITE_ID, groupInviteId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_verify_message;
    }

    @Override
    protected void initViews() {
        setIMTitle("验证消息");
        tvFriendVerify = findViewById(R.id.tv_friend_verify);
        tvGroupNotification = findViewById(R.id.tv_group_notification);
        friendFragment = (FriendNoticeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRIEND);
        if (friendFragment == null) {
            friendFragment = new FriendNoticeFragment();
        }
        String groupInviteId = getIntent().getStringExtra(EXTRA_GROUP_INVITE_ID);
        groupFragment = (GroupNotificationFragment) getSupportFragmentManager().findFragmentByTag(TAG_GROUP);
        if (groupFragment == null) {
            groupFragment = new GroupNotificationFragment();
            groupFragment.setInviteId(groupInviteId);
        }
        tvFriendVerify.setOnClickListener(v -> showPage(friendFragment));
        tvGroupNotification.setOnClickListener(v -> showPage(groupFragment));
        showPage(TextUtils.isEmpty(groupInviteId) ? friendFragment : groupFragment);
    }

    private void showPage(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment other = fragment == friendFragment ? groupFragment : friendFragment;
        if (other.isAdded()) {
            transaction.hide(other);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.verify_container, fragment, fragment == friendFragment ? TAG_FRIEND : TAG_GROUP);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        tvFriendVerify.setSelected(fragment == friendFragment);
        tvGroupNotification.setSelected(fragment == groupFragment);
    }
}
