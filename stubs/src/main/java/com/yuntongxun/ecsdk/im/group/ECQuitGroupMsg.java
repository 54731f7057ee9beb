/*
 * Stand-in for the Yuntongxun IM SDK's ECQuitGroupMsg: the group notice that tells that a member
 * left.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {
    public String getDateCreated() {
        return text("dateCreated");
    }

    public String getMember() {
        return text("member");
    }

    public String getMsgId() {
        return text("msgId");
    }

    public String getSender() {
        return text("sender");
    }
}
