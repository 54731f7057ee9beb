/*
 * Routes a scanned value either to an existing group chat or to the join-group request screen, and
 * opens a contact's detail page. In the chat case the scanner screen is left open; in the join
 * case it is finished when present.
 */
package com.ixbebex.ZHChat.module.me.ewm;

import android.app.Activity;
import android.content.Context;

import cn.bertsir.zbar.QRActivity;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.groupchat.ApplyToEnterGroupActivity;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;

public class QrScanRouter {
    public static void handleScanResult(Activity activity, String nextValue) {
        if (GroupDataUtil.isRelatedToGroup(activity, nextValue)) {

            // The conversation key combines the current user's identifier with the scanned value.
            String conversationId = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), nextValue);

            ChatMessageActivity.startChatById(activity, conversationId, 1);
            return;
        }

        ApplyToEnterGroupActivity.newIntent(activity, nextValue);
        Activity qrActivity = QRActivity.instance;
        if (qrActivity != null) {
            qrActivity.finish();
        }
    }

    public static void openContactDetail(Context context, String identifier, QrActionHelper dialog) {
        // The helper argument only gates the call; it is not otherwise used.
        if (null == dialog) {
            return;
        }
        ContactMoreDetailActivity.Companion.start(context,identifier);
    }
}
