/*
 * Contact-picking screen for forwarding messages. It reads the messages passed under "msg_ret",
 * and when the user confirms a non-empty selection it shows a send dialog that summarizes them.
 * Before the dialog opens, image and file messages are checked against a local send permission.
 * After the user confirms, a file message whose local file is missing or empty stops the forward
 * with a notice. Otherwise the selected user IDs go to the pick callback stored in
 * SelectContactLauncher's config and the screen finishes.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import cn.com.chinamoney.ideal.rmb.R;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.RXMessage;
import com.ixbebex.ZHChat.model.rlmodel.UserData;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactUI;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactConfig;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRetransmitUI extends SelectContactUI {
    /**
     * Null when the extra is absent. setMessageSummary checks for that, but showSendDialog
     * iterates the list directly and needs it to be non-null.
     */
    List<RXMessage> retransmitMessages;

    @Override
    protected void initViews() {
        super.initViews();
        // Uses the same key that MsgForwardLauncher writes the message list under.
        retransmitMessages = getIntent().getParcelableArrayListExtra("msg_ret");
    }

    private void setMessageSummary(ChatSendDialog.DialogBuilder builder){
        // A missing or empty list leaves the dialog without a summary.
        if (retransmitMessages == null || retransmitMessages.size() == 0) {
            return;
        }
        RXMessage msg = retransmitMessages.get(0);
        // With several messages only their count is formatted into the merged summary, for example
        // 3. The first message is inspected only when there is exactly one.
        if (retransmitMessages.size() >1){
            builder.setMessage(getString(R.string.merger_forwarding, retransmitMessages.size()));
        } else if (msg.getMessageType() == UserData.messagType.MultiMsg){
            String chatMsg = getString(R.string.chat_record);
            String data = msg.getUserData();
            // User data is expected as a prefix, a comma and then JSON. For "tag,{...}" the comma
            // is at index 3, so parsing starts at index 4. With no comma, indexOf gives -1 and the
            // whole string is parsed; null user data throws here.
            String mergedData = data.substring(data.indexOf(",") + 1, data.length());
            try {
                JSONObject mergedDataInJSON = new JSONObject(mergedData);
                String mergeTitle = mergedDataInJSON.getString("merge_title");
                chatMsg = chatMsg + mergeTitle;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.setListener(new CustomAlertDialog.OnContentClickListener() {
                @Override
                public void onContentClick() {

                }
            });
            builder.setMessage(chatMsg);
        } else {
            ECMessage.Type msgType = msg.getType();
            if (msgType == ECMessage.Type.TXT) {
                String content = msg.getText();
                // Radio messages get a prefix label before their text.
                if (msg.isRadioMessage()) {
                    content = getString(R.string.app_radio) + content;
                }
                builder.setMessage(content);
            } else {
                if (msgType == ECMessage.Type.IMAGE) {
                    ECImageMessageBody imageBody = (ECImageMessageBody) msg.getBody();
                    // The image is added from its local path. A rich image also gets its
                    // "Rich_text" user-data value as the message text.
                    builder.addContent(imageBody.getLocalUrl(), true, 1);
                    if (msg.getMessageType() == UserData.messagType.RICH_IMAGE) {
                        String title = UserData.getInstance().getResultByKey(msg.getUserData(),"Rich_text");
                        builder.setMessage(title);
                    }
                } else if (msgType == ECMessage.Type.VIDEO ||
                        msgType == ECMessage.Type.LOCATION) {
                    // no summary for video and location messages
                } else if (msgType == ECMessage.Type.FILE) {
                    // The cast relies on FILE messages carrying an ECFileMessageBody.
                    ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
                    builder.setMessage(getString(R.string.app_file) + fileBody.getFileName());
                } else if (msgType == ECMessage.Type.RICH_TEXT) {
                    ECPreviewMessageBody previewBody = (ECPreviewMessageBody) msg.getBody();
                    // A plain substring test: user data containing both "id" and "releaseMethod"
                    // selects the advert prefix, otherwise the rich text prefix is used.
                    if (!TextUtils.isEmpty(msg.getUserData()) && msg.getUserData().contains("id") && msg.getUserData().contains("releaseMethod")) {
                        builder.setMessage(getString(R.string.app_advert) + previewBody.getTitle());
                    } else {
                        builder.setMessage(getString(R.string.app_rich) + previewBody.getTitle());
                    }
                    builder.setListener(new CustomAlertDialog.OnContentClickListener() {
                        @Override
                        public void onContentClick() {

                        }
                    });
                }
            }
        }
    }

    private void showSendDialog(List<Object> targets, List<String> users){
        // Only the first image or file message triggers the permission check, since one check
        // covers them all. If sending is forbidden, the send dialog is never shown.
        for (RXMessage msgItem : retransmitMessages) {
            if (msgItem.getType() == ECMessage.Type.IMAGE || msgItem.getType() == ECMessage.Type.FILE) {
                if (checkFileSendForbidden(getActivity())) {
                    return;
                }
                break;
            }
        }
        ChatSendDialog.DialogBuilder dialogBuilder = new ChatSendDialog.DialogBuilder(this);
        dialogBuilder.setData(targets);
        // The targets are set first, then the summary, before the dialog is shown.
        setMessageSummary(dialogBuilder);
        dialogBuilder.setTitle(R.string.send);
        dialogBuilder.setSendButton(false);
        dialogBuilder.show(new ChatSendDialog.ResultCallback() {
            @Override
            public void onResult(boolean codeChange, String backMark, int mark) {
                boolean isExistString = true;
                for (RXMessage msgItem : retransmitMessages) {
                    // Runs only when codeChange is true, and only for FILE messages whose body is
                    // an ECFileMessageBody.
                    if (msgItem.getType() == ECMessage.Type.FILE && codeChange && msgItem.getType() != ECMessage.Type.RICH_TEXT
                            && msgItem.getBody() instanceof ECFileMessageBody) {
                        ECFileMessageBody message = (ECFileMessageBody) msgItem.getBody();
                        // A missing path, or a file that is absent or zero bytes long (File.length
                        // gives 0 for a nonexistent file), blocks the whole forward. The loop
                        // stops at the first such file.
                        if (message == null || TextUtils.isEmpty(message.getLocalUrl()) || (new File(message.getLocalUrl()).length() <= 0)) {
                            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(MsgRetransmitUI.this);
                            builder.setTitleRes(R.string.tip);
                            builder.setMessageRes(R.string.chatting_message_multi_no_forward);
                            builder.setPositiveButtonRes(R.string.ok, new RetransmitCancelListener(MsgRetransmitUI.this));
                            CustomAlertDialog mAlertDialog = builder.create();
                            if (null != mAlertDialog) {
                                mAlertDialog.show();
                            }
                            isExistString = false;
                            break;
                        }
                    }
                }
                if (!isExistString) {
                    return;
                }
                // When codeChange is false nothing is forwarded and the screen stays open.
                if (codeChange) {
                    SelectContactConfig config = SelectContactLauncher.getInstance().config;
                    if (config != null && config.getPickCallback() != null) {
                        SearchRequester searchRequester = config.getPickCallback();
                        // Passes the selected user IDs with a null map and listener. The callback
                        // set by MsgForwardLauncher reads only the ID list.
                        searchRequester.searchContacts(users, null, null);
                    }
                    // Finishes even when no pick callback is configured.
                    finish();
                }
            }
        });
        dialogBuilder.shownDialog.show();
    }


    @Override
    public boolean confirmSelection(List<String> users) {
        // selectedUserMap's values become the dialog targets, while the ID list is kept for the
        // callback. A null or empty selection shows a toast asking the user to pick a contact and
        // returns false.
        if (users != null && users.size() > 0) {
            Collection<Object> objects = selectedUserMap.values();
            showSendDialog(new ArrayList<>(objects), users);
            return true;
        } else {
            CustomToast.showAppToast("请选择联系人");
            return false;
        }
    }

    public boolean checkFileSendForbidden(Context context) {
        // The check applies only when Constant.isFromLocal() is true; otherwise, or when
        // fileSendPermission is set, false is returned and sending goes ahead.
        if (!Constant.isFromLocal()) {
            return false;
        }
        if (UserPermission.fileSendPermission) {
            return false;
        }
        // A non-cancelable notice with one button that only dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您已被禁止发送图片/文件").
                setCancelable(false).setPositiveButton("确定", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        }).create();
        dialog.show();
        // The button color is set after show() because AlertDialog.getButton returns null until
        // the dialog has been shown.
        int color = context.getResources().getColor(R.color.color_E24545);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        // true tells showSendDialog to abort before the send dialog is built.
        return true;
    }
}
