/*
 * Shows one friend request and lets the user accept it, refuse it or open a chat with the inviter.
 * start() stores a FriendRequests in the KEY_FRIEND_REQUESTS extra, and initViews() reads it back
 * through populateViews() to fill the header views. The accept and refuse buttons set agreed and
 * then call the presenter's handleFriendRequest(). getRequestParams() turns agreed and the stored
 * request into the request fields. onFriendRequestResult() handles the server reply: it saves the
 * choice to the local database, posts an EventBus event and closes the screen.
 */
package com.ixbebex.ZHChat.module.handler;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 处理好友申请
 */
@Deprecated
public class HandlerFriendReqActivity extends BaseMVPActivity<FriendReqView, FriendReqPresenter> implements
        FriendReqView {

    /**
     * Extra key shared by start() and populateViews(). The value is read back with
     * getSerializableExtra() and cast to FriendRequests.
     */
    public static final String KEY_FRIEND_REQUESTS = "friendRequests";

    @BindView(R.id.iv_user_img)
    ImageView iv_user_img;
    @BindView(R.id.iv_user_role)
    ImageView iv_user_role;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_desc)
    TextView tv_user_desc;
    @BindView(R.id.tv_user_org_name)
    TextView tv_user_org_name;
    @BindView(R.id.btn_agree)
    TextView btn_agree;
    @BindView(R.id.btn_disagree)
    TextView btn_disagree;
    @BindView(R.id.btn_sendMsg)
    TextView btn_sendMsg;
    /**
     * Set by the tapped button before the request is sent, because getRequestParams() and
     * onFriendRequestResult() both read it.
     */
    private boolean agreed = false;

    /**
     * The request being handled, read once from the intent in populateViews(). It stays null when
     * the intent carries none, and then every header view keeps its layout default.
     */
    private FriendRequests friendRequest;
    private String refusedMsg;

    private void populateViews() {
        friendRequest = (FriendRequests) getIntent().getSerializableExtra(KEY_FRIEND_REQUESTS);
        if (friendRequest != null) {
            ImageLoader.loadUserAvatar(HandlerFriendReqActivity.this, friendRequest.getUserimg(), iv_user_img);
            tv_user_name.setText(friendRequest.getName());
            tv_user_desc.setText(friendRequest.getDesc());
            // Roles 1, 2 and 3 each pick a badge icon. Any other role leaves iv_user_role as the
            // layout set it.
            switch (friendRequest.getRole()) {
                case 1: {
                    iv_user_role.setImageResource(R.mipmap.icon_small_v);
                    break;
                }
                case 2: {
                    iv_user_role.setImageResource(R.mipmap.icon_big_v);
                    break;
                }
                case 3: {
                    iv_user_role.setImageResource(R.mipmap.icon_normal_v);
                    break;
                }
            }
            // A literal "null" string is treated like a missing organisation name, so both fall
            // back to the placeholder label.
            if (friendRequest.getOrg_name() != null && !"null".equals(friendRequest.getOrg_name())) {
                tv_user_org_name.setText(friendRequest.getOrg_name());
            } else {
                tv_user_org_name.setText("示例机构");
            }
        }
    }

    public static void start(Context context, FriendRequests friendRequests) {
        Intent intent = new Intent(context, HandlerFriendReqActivity.class);
        intent.putExtra(KEY_FRIEND_REQUESTS, friendRequests);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_handler_friend_req;
    }

    @Override
    public void onFriendRequestResult(BaseResponse baseResponse) {
        // Error code 0 is success. Any other code shows a toast and logs the server message, and
        // the screen stays open.
        if (baseResponse.getError_code() == 0) {
            // agreed + "" yields "true" or "false", the same strings getRequestParams() sends as
            // isAgree.
            friendRequest.setIsAgree(agreed + "");
            boolean bool = FriendRequestDao.updateFriendRequest(HandlerFriendReqActivity.this, friendRequest);
            // When the database update fails, the outcome is only logged. No toast is shown, no
            // event is posted and the screen stays open.
            if (bool) {
                if(agreed) {
                    Toast.makeText(HandlerFriendReqActivity.this, getString(R.string.added), Toast.LENGTH_SHORT).show();
                    // finish() only asks the activity to close, so execution continues and the
                    // event below is still posted.
                    this.finish();
                }else{
                    Toast.makeText(HandlerFriendReqActivity.this, "已拒绝", Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                // Event code 10002 carries the accept or refuse choice to EventBus subscribers.
                EventBus.getDefault().post(new MessageEvent(10002, agreed));
            } else {
                LogUtils.log(HandlerFriendReqActivity.class.getName(), "更新好友申请消息到数据库失败");
            }
        } else {
            Toast.makeText(HandlerFriendReqActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
            Log.e(HandlerFriendReqActivity.class.getName(), baseResponse.getError_msg());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public FriendReqPresenter createPresenter() {
        return new FriendReqPresenter();
    }

    @OnClick({R.id.btn_agree, R.id.btn_disagree, R.id.btn_sendMsg})
    public void btnOnclick(View view) {
        // Accept and refuse differ only in the value written to agreed before the same presenter
        // call.
        switch (view.getId()) {
            case R.id.btn_agree: {
                agreed = true;
                presenter.handleFriendRequest();
                break;
            }
            case R.id.btn_disagree:
                agreed = false;
                presenter.handleFriendRequest();
                break;
            case R.id.btn_sendMsg: {
                // The chat screen receives the inviter login encrypted with the current user id,
                // the same scheme as the group chat ids.
                ChatMessageActivity.startChatById(HandlerFriendReqActivity.this,
                        AesUtil.encrypt(MyApplication.getInstance().getUserId2(), friendRequest.getInvitelogin()),1);
                break;
            }
        }
    }

    @Override
    public HashMap<String, String> getRequestParams() {
        // userlogin and invitelogin come from the stored request and token comes from the
        // application. refusedMsg is always sent as an empty string, and isAgree as "true" or
        // "false" from agreed.
        HashMap<String, String> map = new HashMap<>();
        map.put("userlogin", friendRequest.getUserlogin());
        map.put("useragent", "Android");
        map.put("token", MyApplication.getInstance().getToken());
        map.put("refusedMsg", "");
        map.put("invitelogin", friendRequest.getInvitelogin());
        if (agreed) {
            map.put("isAgree", "true");
        } else {
            map.put("isAgree", "false");
        }
        return map;
    }

    @Override
    protected void initViews() {
        setTitleBar(new TitleBarConfigBuilder().setTitle("详细资料").builder());
        populateViews();
    }
}
