/*
 * Shows a group chat invitation and lets the user accept it once. The invitation is text whose
 * part after the first comma is TextCodec-encoded JSON naming the group, the sender and an
 * operationState. It comes from a stored ChatMessage's param1 or from the "invite_info" extra.
 * parseInviteInfo() fills the name, inviter and avatar from the local database or the
 * ECGroupManager, queryOperationState() asks the server whether the invitation was already
 * handled, and acceptInvite() sends the acceptance. Each of them can end in updateButtonState(),
 * which locks the button with a final label and, the first time, writes the state back into the
 * message through saveOperationState().
 */
package com.ixbebex.ZHChat.module.home.invitemember;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.api.ApiCallback;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.LocalJoinGroupOperationState;
import com.ixbebex.ZHChat.model.base.ERSResponse2;
import com.ixbebex.ZHChat.utils.ImageLoader;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.TextCodec;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.ChatMessageDb;
import com.ixbebex.ZHChat.utils.groupavatar.GroupAvatarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GroupInviteConfirmActivity extends BaseActivity {

    @BindView(R.id.group_invite_avatar)
    ImageView mAvatar;
    @BindView(R.id.group_invite_name)
    BoldTextView mGroupInviteName;
    @BindView(R.id.group_invite_desc)
    BoldTextView mGroupInviteDesc;
    @BindView(R.id.group_invite_operate_btn)
    Button mGroupInviteOperateBtn;

    /**
     * The invitation message, replaced in initViews() by its stored copy when one exists. It is
     * null when the screen was opened with invite text only, and then saveOperationState() writes
     * nothing.
     */
    private ChatMessage chatMessage;
    /**
     * Network message id, sent as msgId by both server requests.
     */
    private String messageId;
    /**
     * The final state known for this invitation; empty means none is known yet. While it is
     * non-empty, updateButtonState() uses it instead of its argument and skips saving.
     */
    private String operationState;

    /**
     * initViews() prefers the "message" extra and falls back to the "invite_info" extra.
     */
    public static void startWithMessage(Context packageContext, ChatMessage cm) {
        Intent intent = new Intent(packageContext, GroupInviteConfirmActivity.class);
        intent.putExtra("message", cm);
        packageContext.startActivity(intent);
    }

    /**
     * netMsgId becomes messageId for the server requests. On this path chatMessage stays null, so
     * no state is saved back locally.
     */
    public static void startWithInvite(Context packageContext, String invite, String netMsgId) {
        Intent intent = new Intent(packageContext, GroupInviteConfirmActivity.class);
        intent.putExtra("invite_info", invite);
        intent.putExtra("msgId", netMsgId);
        packageContext.startActivity(intent);
    }


    private void parseInviteInfo(String invitation) {
        // Everything up to the first comma is dropped, so "customtype=201,ABC" leaves "ABC". With
        // no comma, indexOf gives -1 and the whole text is decoded.
        String temp = invitation.substring(invitation.indexOf(",") + 1);
        try {
            // Any decode or JSON failure, including a missing key after groupId, lands in the
            // catch below and leaves the views only as far as they were filled. JSON without
            // groupId is ignored.
            JSONObject object = new JSONObject(new String(TextCodec.decode(temp)));
            if (object.has("groupId")) {
                String groupId = object.getString("groupId");
                String groupName = object.getString("groupName");
                String login = object.getString("sender");
                String nickName = object.getString("senderName");
                operationState = object.getString("operationState");
                // "0" 表示尚未处理
                if ("0".equals(operationState)) {
                    operationState = "";
                }
                mGroupInviteName.setText(groupName);
                mGroupInviteDesc.setText(String.format("%s邀请你加入群聊", nickName));
                // When the cached nickname is found, it replaces the one from the JSON. The
                // callback checks isFinishing() and the view, so it does nothing on a closing
                // screen.
                UserInfoCache.getInstance(this).getUserInfo(login, userInfo -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (mGroupInviteDesc != null) {
                        if (userInfo != null) {
                            mGroupInviteDesc.setText(String.format("%s邀请你加入群聊", userInfo.getNickName()));
                        }
                    }
                });
                if (!StringUtils.isEmpty(groupId)) {
                    // For a group already stored locally, the title becomes the name plus the
                    // member count, for example "Team（5）". The avatar is the stored URL or, when
                    // that is empty, a bitmap composed from the member photos.
                    if (DataBaseUtil.hasGroup(this, groupId)) {
                        int count = FriendRequestDao.getGroupMemberCount(this, groupId);
                        Groupbean g = DataBaseUtil.getGroup(this, groupId);
                        if (g == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(g.getMultiChatAvatar())) {
                            List<String> urls = g.getMemberPhotos();
                            if (urls != null) {
                                // The cast needs the member photo list to be an ArrayList. The
                                // bitmap is applied through mAvatar.post so that setImageBitmap
                                // runs on the view's UI thread.
                                GroupAvatarUtil.Companion.composeAvatarBitmap((ArrayList<String>) urls, bitmap -> {
                                    if (mAvatar != null) {
                                        mAvatar.post(() -> {
                                            mAvatar.setImageBitmap(bitmap);
                                        });
                                    }
                                });
                            }
                        } else {
                            ImageLoader.loadGroupAvatar(getActivity(), g.getMultiChatAvatar(), mAvatar);
                        }
                        if (g != null) {
                            mGroupInviteName.setText(String.format("%s（%s）", g.getMultiChatName(), count));
                        }
                    } else {
                        // A group not stored locally shows the default avatar and asks the SDK for
                        // details. The title changes only when errorCode is 200.
                        ImageLoader.loadGroupAvatar(GroupInviteConfirmActivity.this, "", mAvatar);
                        ECGroupManager manager = ECDevice.getECGroupManager();
                        // Returning here also skips applying the stored operationState below.
                        if (manager == null)
                            return;
                        manager.getGroupDetail(groupId, (ecError, ecGroup) -> {
                            if (ecError.errorCode == 200) {
                                mGroupInviteName.setText(String.format("%s（%s）", ecGroup.getName(), ecGroup.getCount()));
                            }
                        });
                    }

                    // A state already stored in the message locks the button at once, without
                    // waiting for the server. Because operationState is then non-empty,
                    // updateButtonState() does not save it again.
                    if (!StringUtils.isEmpty(operationState)) {
                        updateButtonState(operationState);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logThrowable(GroupInviteConfirmActivity.class.getSimpleName(), e.getCause(), "");
        }
    }


    /**
     * Asks the server for the invitation's state. Null replies, non-zero error codes, an empty
     * body, an empty or "0" state and transport errors are all ignored.
     */
    private void queryOperationState() {
        ApiCallback<ERSResponse2<LocalJoinGroupOperationState>> callback = new ApiCallback<ERSResponse2<LocalJoinGroupOperationState>>() {
            @Override
            public void onSuccess(ERSResponse2<LocalJoinGroupOperationState> response) {
                if (response == null) {
                    return;
                }

                if (response.getError_code() != 0) {
                    return;
                }
                if (response.getBody() == null)
                    return;
                String state = response.getBody().getOperationState();
                if (StringUtils.isEmpty(state) || "0".equals(state)) {
                    return;
                }
                // Clearing operationState lets the server's state win over a stored one and be
                // saved. With "1" stored and the server returning "2", the button shows "已失效" and
                // "2" is written back.
                operationState = "";
                updateButtonState(state);
            }

            @Override
            public void onError(String msg) {
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("userFrom", Constant.USER_FROM);
        map.put("msgId", messageId);
        map.put("deviceType", "Android");
        ApiClient.getInstance().queryJoinGroupOperationState(map,callback);
    }

    private void updateButtonState(String state) {
        // A known operationState overrides the argument, so once a state is recorded, later calls
        // keep showing it.
        if (!StringUtils.isEmpty(operationState)) {
            state = operationState;
        }
        // When the button is gone or the screen is closing, nothing is shown or saved.
        if (mGroupInviteOperateBtn == null || isFinishing()) {
            return;
        }
        String text;
        // State "1" gives the agreed label, and every other state, such as "2", gives the expired
        // label. Either way the button is disabled and restyled as plain text.
        if ("1".equals(state)) {
            text = getString(R.string.Agreed);
        } else {
            text = "已失效";
        }
        mGroupInviteOperateBtn.setText(text);
        mGroupInviteOperateBtn.setEnabled(false);
        mGroupInviteOperateBtn.setTextColor(getResources().getColor(R.color.base_text_light_color));
        mGroupInviteOperateBtn.setTypeface(Typeface.DEFAULT_BOLD);
        mGroupInviteOperateBtn.setBackgroundColor(Color.TRANSPARENT);
        // Only the first recorded state is saved and then remembered. A later call, such as a
        // successful accept after the query, changes neither the label nor the stored value.
        if (StringUtils.isEmpty(operationState)) {
            saveOperationState(String.valueOf(state));
            operationState = String.valueOf(state);
        }
    }

    private void acceptInvite() {
        ApiCallback<BaseResponse> callback = new ApiCallback<BaseResponse>() {
            @Override
            public void onError2(BaseResponse baseResponse) {
                super.onError2(baseResponse);
                if (baseResponse == null) {
                    return;
                }
                // Error codes 100003 to 100006 each lock the button as state "2". Any other code
                // only shows the server message.
                switch (baseResponse.getError_code()) {
                    case 100003: {
                        updateButtonState("2");
                        break;
                    }
                    case 100004: {
                        updateButtonState("2");
                        break;
                    }
                    case 100005: {
                        updateButtonState("2");
                        break;
                    }
                    case 100006: {
                        updateButtonState("2");
                        break;
                    }
                }
                ToastUtils.show(baseResponse.getError_msg());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }
                // A reply with a non-zero code through onSuccess changes nothing. Only code 0
                // locks the button as agreed.
                if (response.getError_code() != 0) {
                    return;
                }
                updateButtonState("1");
            }

            @Override
            public void onError(String msg) {
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userlogin", MyApplication.getInstance().getLoginName());
        map.put("userFrom", Constant.USER_FROM);
        map.put("msgId", messageId);
        map.put("deviceType", "Android");
        ApiClient.getInstance().acceptGroupInvite(map, callback);
    }

    // 把操作状态写回消息内容并保存到本地数据库
    public void saveOperationState(String state) {
        // Does nothing without a message or param1. The JSON is rewritten only if it has groupId.
        if (chatMessage == null) {
            return;
        }
        if (StringUtils.isEmpty(chatMessage.getParam1()))
            return;
        String temp = chatMessage.getParam1();
        temp = temp.substring(temp.indexOf(",") + 1);
        try {
            JSONObject object = new JSONObject(new String(TextCodec.decode(temp)));
            if (object.has("groupId")) {
                object.put("operationState", state);
                // The stored text is rebuilt as the "customtype=201," prefix plus the re-encoded
                // JSON, so parseInviteInfo() can read the new operationState next time.
                chatMessage.setParam1("customtype=201," + TextCodec.encode(object.toString().getBytes()));
                // The row is matched by local id in the table for the message's conversation.
                ChatMessageDb.updateMessageByLocalId(this, FriendRequestDao.getMessageTableName(chatMessage.getLocalconversationID()), chatMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logThrowable(GroupInviteConfirmActivity.class.getSimpleName(), e.getCause(), "");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_invite_confirm_layout;
    }

    @Override
    protected void initViews() {
        setTitle("群聊邀请");

        // Without a message whose param1 is non-empty, the "invite_info" extra is used; without
        // either, nothing is parsed and the button gets no listener.
        ChatMessage message = (ChatMessage) getIntent().getSerializableExtra("message");
        this.chatMessage = message;
        String invite;
        if (message != null && !StringUtils.isEmpty(message.getParam1())) {
            // Reloads the stored copy by local id so that param1 carries any state saved earlier.
            // If none is found, the intent's copy is kept, and messageId is read from whichever
            // copy is used.
            ChatMessage temp = ChatMessageDb.findByLocalMessageId(this, FriendRequestDao.getMessageTableName(chatMessage.getLocalconversationID()), chatMessage.getLocalmessageid());
            if (temp != null) {
                chatMessage = temp;
            }
            messageId = this.chatMessage.getNetmessageid();
            invite = this.chatMessage.getParam1();
            parseInviteInfo(invite);
            // The accept listener is set before the state query returns, so a tap can go out
            // before the button is locked.
            mGroupInviteOperateBtn.setOnClickListener(view -> acceptInvite());
            queryOperationState();
        } else {
            invite = getIntent().getStringExtra("invite_info");
            if (!StringUtils.isEmpty(invite)) {
                messageId = getIntent().getStringExtra("msgId");
                parseInviteInfo(invite);
                mGroupInviteOperateBtn.setOnClickListener(view -> acceptInvite());
                queryOperationState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
