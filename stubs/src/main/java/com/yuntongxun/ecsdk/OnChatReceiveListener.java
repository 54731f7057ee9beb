/*
 * Stand-in for the Yuntongxun IM SDK's OnChatReceiveListener: what the SDK calls, on the main
 * thread, for each message, group notice and message notice it receives for the logged-in user.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

public interface OnChatReceiveListener {
    void OnReceivedMessage(ECMessage message);

    void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

    void onReceiveMessageNotify(ECMessageNotify notify);

    void onReceiveOfflineMessage(List<ECMessage> messages);

    void onReceiveOfflineMessageCompletion();

    int onGetOfflineMessage();

    void onOfflineMessageCount(int count);

    void onReceiveDeskMessage(ECMessage message);

    void onProgress(String msgId, int total, int progress);

    void onServicePersonVersion(int version);

    void onSoftVersion(String version, int mode);
}
