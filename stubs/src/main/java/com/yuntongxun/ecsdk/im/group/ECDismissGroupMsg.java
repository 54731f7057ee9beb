/*
 * Stand-in for the Yuntongxun IM SDK's ECDismissGroupMsg: the group notice that tells that the
 * group was dismissed.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECDismissGroupMsg extends ECGroupNoticeMessage {
    public String getAdmin() {
        return text("admin");
    }

    public String getDateCreated() {
        return text("dateCreated");
    }

    public String getMsgId() {
        return text("msgId");
    }
}
