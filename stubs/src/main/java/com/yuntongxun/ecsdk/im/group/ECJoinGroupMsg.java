/*
 * Stand-in for the Yuntongxun IM SDK's ECJoinGroupMsg: the group notice that tells that a member
 * joined.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECJoinGroupMsg extends ECGroupNoticeMessage {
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
