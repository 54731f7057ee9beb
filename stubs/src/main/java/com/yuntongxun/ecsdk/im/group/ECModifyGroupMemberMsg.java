/*
 * Stand-in for the Yuntongxun IM SDK's ECModifyGroupMemberMsg: the group notice that tells of a
 * member's changed group card (modifyDoc, JSON).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECModifyGroupMemberMsg extends ECGroupNoticeMessage {
    public String getDateCreated() {
        return text("dateCreated");
    }

    public String getMember() {
        return text("member");
    }

    public String getModifyDoc() {
        return text("modifyDoc");
    }

    public String getMsgId() {
        return text("msgId");
    }

    public String getNickName() {
        return text("nickName");
    }
}
