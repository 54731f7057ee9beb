/*
 * Shows the profile of a user who is not yet a friend and lets the current user open a private
 * chat with them or start a friend request. The screen starts from either a full UserInfo ("user"
 * extra) or a login string ("userString" extra). In the second case the profile arrives later
 * through UserInfoCache callbacks. The userInfo field is shared by every handler and stays null
 * until loaded, and both buttons do nothing while it is null. Adding a friend first runs a private
 * message check through ApiClient. It then either shows an error dialog or opens
 * PostScriptActivity with the user's identifier.
 */
package com.ixbebex.ZHChat.module.stranger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiCallback2;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.AddFriend;
import com.ixbebex.ZHChat.model.GetPrivateMsgVerifyResponse;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.rlmodel.ERSResponseHead;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.postscript.PostScriptActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.cache.CacheCallback;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class StrangerActivity extends BaseMVPActivity<StrangerView, StrangerPresenter> implements StrangerView {

    @BindView(R.id.item_user_detail_icon)
    ImageView mUserIcon;
    @BindView(R.id.item_user_detail_name)
    TextView mNameTv;
    @BindView(R.id.item_user_detail_sign)
    TextView mSignTv;
    @BindView(R.id.item_user_detail_role_iv)
    ImageView mRoleImg;
    // 用于显示组织的名字
    @BindView(R.id.item_user_detail_private_deptname)
    TextView mDeptNameTv;

    private UserInfo userInfo;
    private Context context = this;

    /**
     * 启动
     */
    public static void startWithUser(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, StrangerActivity.class);
        intent.putExtra("user", userInfo);
        context.startActivity(intent);
    }

    /**
     * Fills the views from userInfo and does nothing while it is null, so it is safe to call
     * before the async load finishes.
     */
    private void bindUserInfo() {
        if (userInfo != null) {

            // A null or empty avatar is passed to the loader as "".
            ImageLoader.loadImage(this, TextUtils.isEmpty(userInfo.getAvatar()) ? "" : userInfo
                    .getAvatar(), mUserIcon);
            mNameTv.setText(userInfo.getNickName());
            mSignTv.setText(userInfo.getSign());
            // Without an organization the department text is cleared, so no stale text stays in
            // the view.
            OrganizationBean organizationBean = userInfo.getOrganizationBean();
            if (organizationBean != null) {
                mDeptNameTv.setText(organizationBean.getNameAddAt());
            } else {
                mDeptNameTv.setText("");
            }
            // Roles 0 and any value outside 1 to 3 leave the role image as the layout set it.
            switch (userInfo.getRole()) {
                case 0: // 不显示角色
                    break;
                case 1: // 小v角色
                    mRoleImg.setImageResource(com.ixbebex.ZHChat.R.mipmap.icon_small_v);
                    break;
                case 2: // 大v用户
                    mRoleImg.setImageResource(com.ixbebex.ZHChat.R.mipmap.icon_big_v);
                    break;
                case 3: // 添加普通用户的标识
                    mRoleImg.setImageResource(com.ixbebex.ZHChat.R.mipmap.icon_normal_v);
                    break;
            }
        }
    }

    // 点击发送消息
    @OnClick({com.ixbebex.ZHChat.R.id.stranger_detail_sendmsg, com.ixbebex.ZHChat.R.id.stranger_detail_add_friend})
    protected void onClick(View view) {
        switch (view.getId()) {
            // 发送消息
            case com.ixbebex.ZHChat.R.id.stranger_detail_sendmsg:
                // Nothing happens until userInfo is set. When the screen is opened by login string,
                // it is only set once the cache callback runs.
                if (userInfo == null) {
                    break;
                }
                // The conversation key is built from the current user's identifier and the
                // stranger's identifier.
                ChatMessageActivity.startChatById(this, AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getUserIdentifier(), userInfo
                        .getIdentifier()), 1);
                break;

            // 添加好友
            case com.ixbebex.ZHChat.R.id.stranger_detail_add_friend:
                // requestAddFriend checks for a null userInfo itself.
                requestAddFriend();
                break;
        }
    }

    /**
     * Only "320" has message text; for any other code the dialog opens with an empty message and a
     * single confirm button.
     */
    private void showErrorDialog(String errorcode) {
        String content = "";
        switch (errorcode) {
            case "320":
                content = "该用户已被禁用，无法打开好友验证窗口";
                break;
        }
        AlertDialog errorDialog = new AlertDialog.Builder(getActivity()).setMessage(content).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // The button colour is set after show(), because AlertDialog.getButton returns null until
        // the dialog has been created by showing it.
        errorDialog.show();
        int colorDialog = getResources().getColor(com.ixbebex.ZHChat.R.color.color_3897F1);
        errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorDialog);
    }

    /**
     * Passes only a login string; initViews then loads the profile from UserInfoCache, and the
     * buttons stay inert until it arrives.
     */
    public static void newIntent(Context context, String userString) {
        Intent intent = new Intent(context, StrangerActivity.class);
        intent.putExtra("userString", userString);
        context.startActivity(intent);
    }

    /**
     * 发送添加好友请求
     */
    private void requestAddFriend() {
        if (userInfo == null) {
            return;
        }
        // The verify call runs before the postscript screen opens; error code 320 or 220 blocks
        // it, and every other result, error or not, opens PostScriptActivity.
        ApiClient.getInstance().getPrivateMsgVerify(userInfo.getIdentifier(), new ApiCallback2<GetPrivateMsgVerifyResponse>() {
            @Override
            public void onResult(ERSResponseHead head, GetPrivateMsgVerifyResponse result) {

                if ("320".equals(head.getError_code()) || "220".equals(head.getError_code())) {
                    showErrorDialog(head.getError_code());
                } else {
                    Intent intent = new Intent(StrangerActivity.this, PostScriptActivity.class);
                    // PostScriptActivity reads this extra as the receiver of the request.
                    intent.putExtra("addLogin", userInfo.getIdentifier());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onFriendAdded(AddFriend addFriend) {

    }

    @Override
    protected int setContentView() {
        return com.ixbebex.ZHChat.R.layout.activity_stranger_detail;
    }

    @Override
    public StrangerPresenter createPresenter() {
        return new StrangerPresenter();
    }

    @Override
    public void showToast(String msg) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to Toast.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    @Override
    protected void initViews() {
        // The "user" extra takes priority; the "userString" extra is only read when no UserInfo
        // came with the intent.
        setTitleBar(new TitleBarConfigBuilder().setTitle("个人资料").builder());
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo) intent.getSerializableExtra("user");
            if (userInfo == null) {
                String userString = intent.getStringExtra("userString");
                if (userString != null) {
                    UserInfoCache.getInstance(this).loadUserInfo(userString, new CacheCallback<UserInfo>() {
                        @Override
                        public void onCacheLoader(UserInfo userInfo) {
                            // The stored profile comes from this inner, second load of the same
                            // login.
                            UserInfoCache.getInstance(context)
                                    .loadUserInfo(userString, new CacheCallback<UserInfo>() {
                                        @Override
                                        public void onCacheLoader(UserInfo userInfo) {
                                            // The callback parameter shadows the field, so the
                                            // field has to be set through StrangerActivity.this.
                                            StrangerActivity.this.userInfo = userInfo;
                                            if (userInfo != null) {
                                                bindUserInfo();
                                            } else {
                                                // On a failed load the field stays null, so the chat
                                                // and add friend buttons keep doing nothing.
                                                Toast.makeText(context, "信息获取失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    // With neither extra present the error is only logged and the screen stays
                    // empty.
                    LogUtils.e("用户登录名不能为null");
                }
            } else {
                bindUserInfo();
            }
        }
    }

    /**
     * Dereferences both userInfo and the application's current UserInfo without checks, so it must
     * only run after both are loaded.
     */
    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("invitelogin", MyApplication.getInstance().getUserLogin());
        params.put("name", MyApplication.getInstance().getUserInfo().getNickName());
        params.put("parentid", MyApplication.getInstance().getUserInfo().getNickName());
        params.put("userlogin", userInfo.getLoginname());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("desc", MyApplication.getInstance().getToken());
        return params;
    }
}
