/*
 * Stand-in for the Yuntongxun IM SDK's ECRemoveMemberMsg: the group notice that tells that a
 * member was removed.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECRemoveMemberMsg extends ECGroupNoticeMessage {
    public String getDateCreated() {
        return text("dateCreated");
    }

    public String getMember() {
        return text("member");
    }

    public String getMsgId() {
        return text("msgId");
    }

    public String getNickName() {
        return text("nickName");
    }
}
